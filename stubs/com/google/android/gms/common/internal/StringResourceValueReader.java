// Stand-in for Google Play services' string resource reader (basement's own one reads basement's R
// class, which its AAR lacks): the app's string resource by name, or null if there is none.
package com.google.android.gms.common.internal;

import android.content.Context;

public class StringResourceValueReader {
    private final Context context;

    public StringResourceValueReader(Context context) {
        this.context = context;
    }

    public String getString(String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? null : context.getString(id);
    }
}
