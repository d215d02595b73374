/*
 * PermissionHandle.finish calls this with its own given and denied lists, not copies.
 */
package com.fenmetix.library.permission;

import java.util.List;

/**
 * The result of a permission request; isSuccess when nothing was denied.
 */
public interface OnPermission {
    void permissionResult(boolean isSuccess, List<String> givePermissions, List<String> denyPermissions);
}
