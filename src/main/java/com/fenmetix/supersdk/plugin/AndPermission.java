/*
 * Turns plugin events from the event bus into permission actions: requesting permissions, opening
 * the system settings page, or reporting which permissions are already granted. The request and
 * check paths store the Unity target object and callback name from the event in fields. They
 * expand short names with the "android.permission." prefix and build a map from short name to "-1"
 * (not granted) or "0" (granted). The map is sent as JSON by permissionCallback, which reads the
 * stored target when it runs, so a later event's target receives any result delivered after it.
 */
package com.fenmetix.supersdk.plugin;

import android.app.Activity;
import android.os.Looper;
import android.text.TextUtils;

import com.fenmetix.library.permission.OnPermission;
import com.fenmetix.library.permission.PermissionHandle;
import com.fenmetix.libsupersdk.bus.BusProvider;
import com.fenmetix.libsupersdk.bus.Subscribe;
import com.fenmetix.libsupersdk.event.PluginEvent;
import com.fenmetix.libsupersdk.util.JSONUtil;
import com.fenmetix.libsupersdk.util.LogUtil;
import com.fenmetix.supersdk.SuperSDKMessager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 处理权限插件的事件
 *
 */
public class AndPermission {
    private final static String TYPE_CHECK_PERMISSION = "AndroidCheckPermission";
    private final static String TYPE_GOTO_PERMISSION = "SuperSDKGoToPermission";
    private final static String TYPE_CONSENT_PERMISSION = "SuperSDKConsentPermission";   // 检查是否已获取权限

    private static final int REQUEST_CODE = 10009;      // 前往系统设置页面请求码

    private Activity mActivity;
    private String unityObj, unityPluginCallback;

    public AndPermission() {
        // Registration happens only when the instance is built on the main thread; built
        // elsewhere, it is never registered with the bus.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            BusProvider.getInstance().register(this);
        }
    }

    /**
     * 处理权限事件
     *
     * @param event 事件
     */
    @Subscribe
    public void permission(PluginEvent event) {
        String type = event.getType();
        // The event context must be an Activity, or the cast throws; it is stored for the
        // settings, request and check calls.
        mActivity = (Activity) event.getContext();
        if (TYPE_CHECK_PERMISSION.equals(type)) {          // 请求权限
            doRequestPermission(event);
        } else if (TYPE_GOTO_PERMISSION.equals(type)) {    // 前往系统设置页面
            PermissionHandle.gotoPermissionSettings(mActivity, REQUEST_CODE);
        } else if (TYPE_CONSENT_PERMISSION.equals(type)) {  // 检查权限
            consentPermission(event);
        }
    }

    /**
     * 请求权限
     *
     * @param event 事件
     */
    private void doRequestPermission(PluginEvent event) {
        unityObj = event.getParams("UNITY_OBJ");
        unityPluginCallback = event.getParams("UNITY_PLUGIN_CALLBACK");
        String[] permissions = handlePermissions(event.getParams("permission"));
        String explainTitle = event.getParams("explainTitle");
        LogUtil.d("解释标题: " + explainTitle);
        String explainContent = event.getParams("explainContent");
        LogUtil.d("解释内容: " + explainContent);
        String explainSettingTitle = event.getParams("explainSettingTitle");
        LogUtil.d("去设置标题: " + explainSettingTitle);
        String explainSettingContent = event.getParams("explainSettingContent");
        LogUtil.d("去设置内容: " + explainSettingContent);
        // parseBoolean gives false for a missing value or any text other than "true" in any case,
        // so only an explicit true triggers enablePermissionRequest.
        boolean isNecessary = Boolean.parseBoolean(event.getParams("isNecessary"));
        if (isNecessary) {
            PermissionHandle.enablePermissionRequest(mActivity, permissions);
        }
        PermissionHandle.prepare().permission(permissions)
                .explain(explainTitle, explainContent)
                .forwardSetting(explainSettingTitle, explainSettingContent)
                .request(mActivity, new OnPermission() {
                    @Override
                    public void permissionResult(boolean isSuccess, List<String> givePermissions, List<String> denyPermissions) {
                        LogUtil.d("游戏请求权限返回 是否成功 " + isSuccess);
                        Map<String, String> map = handlePermissionsResult(denyPermissions, givePermissions);
                        permissionCallback(JSONUtil.mapToJsonStr(map));
                    }
                });
        // This runs as soon as request() returns, not inside the result callback below.
        PermissionHandle.ignorePermissionRequest(mActivity, permissions);
    }

    /**
     * 检查是否已获取权限
     *
     * @param event 事件
     */
    private void consentPermission(PluginEvent event) {
        unityObj = event.getParams("UNITY_OBJ");
        unityPluginCallback = event.getParams("UNITY_PLUGIN_CALLBACK");
        String[] permissions = handlePermissions(event.getParams("permission"));
        List<String> permissionsList = new ArrayList<>();
        Collections.addAll(permissionsList, permissions);
        List<String> consentedPermissionList = PermissionHandle.isPermissionConsented(mActivity, permissions);
        // What remains are the requested permissions not reported as consented. For
        // "CAMERA,RECORD_AUDIO" with only android.permission.CAMERA consented, the map becomes
        // {CAMERA: "0", RECORD_AUDIO: "-1"}.
        permissionsList.removeAll(consentedPermissionList);
        Map<String, String> map = handlePermissionsResult(permissionsList, consentedPermissionList);
        String jsonStr = JSONUtil.mapToJsonStr(map);
        permissionCallback(jsonStr);
    }

    /**
     * 处理权限字符串分割与连接
     * 权限名称拼接上包名
     *
     * @param permissions 原权限字符串
     * @return 解析后的权限数组
     */
    private String[] handlePermissions(String permissions) {
        String[] permissionArrays;
        // Parts are not trimmed, so "CAMERA, RECORD_AUDIO" yields "android.permission.
        // RECORD_AUDIO" for the second entry. A null string throws here. For example,
        // "CAMERA,READ_PHONE_STATE" becomes android.permission.CAMERA and
        // android.permission.READ_PHONE_STATE.
        if (permissions.contains(",")) {
            permissionArrays = permissions.split(",");
            for (int i = 0; i < permissionArrays.length; i++) {
                permissionArrays[i] = "android.permission" + "." + permissionArrays[i];
            }
        } else {
            permissionArrays = new String[]{"android.permission" + "." + permissions};
        }
        return permissionArrays;
    }

    /**
     * 拼装给游戏的权限数据
     *
     * @param denyPermissions 未获取的权限
     * @param grantPermission 已获取的权限
     * @return 未获取为 -1 , 已获取为 0
     */
    private Map<String, String> handlePermissionsResult(List<String> denyPermissions, List<String> grantPermission) {
        String packName = "android.permission.";
        Map<String, String> sendMap = new HashMap<>();
        if (denyPermissions != null && !denyPermissions.isEmpty()) {
            for (String deny : denyPermissions) {
                // replace strips every occurrence of the prefix, turning android.permission.CAMERA
                // back into CAMERA, the form the caller sent.
                sendMap.put(deny.replace(packName, ""), "-1");
            }
        }
        // Granted entries are written after denied ones, so a name present in both lists ends up
        // as "0".
        if (grantPermission != null && !grantPermission.isEmpty()) {
            for (String given : grantPermission) {
                sendMap.put(given.replace(packName, ""), "0");
            }
        }
        return sendMap;
    }

    /**
     * 数据返回给游戏方
     *
     * @param str 参数
     */
    private void permissionCallback(String str) {
        LogUtil.d("权限插件请求结果: " + str);
        // If either the target object or the callback name is empty, the result is only logged and
        // never sent.
        if (!TextUtils.isEmpty(unityObj) && !TextUtils.isEmpty(unityPluginCallback)) {
            SuperSDKMessager.sendMessage(3, unityObj, unityPluginCallback, str);
        }
    }
}
