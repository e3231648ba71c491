package com.zenvovel.asdk.core.util;

import android.content.Context;

public class ResUtils {
    private static Context context;

    public static void init(Context context) {
        ResUtils.context = context;
    }

    /**
     * Looks a resource up by name, so plug-ins need no R ids of the app that packs them. 0 if missing.
     */
    public static int getIdentifier(String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
