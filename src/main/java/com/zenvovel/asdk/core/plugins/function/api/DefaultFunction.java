package com.zenvovel.asdk.core.plugins.function.api;

import android.app.Activity;

import org.json.JSONObject;

/**
 * The base of function plug-ins: the host hands each its params, then the lifecycle of its activity.
 */
public abstract class DefaultFunction {
    public void setParam(JSONObject jsonObject) {
    }

    public void onCreate(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }
}
