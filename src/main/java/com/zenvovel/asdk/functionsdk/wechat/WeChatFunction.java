/*
 * Plugin that wires the WeChat API into the host. setParam stores appId statically, and onCreate
 * uses it to create and register an IWXAPI, so setParam must run first. onCreate also re-registers
 * whenever WeChat broadcasts its refresh action and passes the same api to the share and auth
 * helpers. onDestroy removes the receiver.
 */
package com.zenvovel.asdk.functionsdk.wechat;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.zenvovel.asdk.core.plugins.function.api.DefaultFunction;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

public class WeChatFunction extends DefaultFunction {
    public static String appId;
    private BroadcastReceiver broadcastReceiver;
    private IWXAPI api;

    @Override
    public void setParam(JSONObject jsonObject) {
        // Static, so every instance shares the appId from the latest setParam call.
        appId = jsonObject.optString("appId");

        super.setParam(jsonObject);
    }

    @Override
    public void onCreate(Activity activity) {
        api = WXAPIFactory.createWXAPI(activity, appId, true);
        api.registerApp(appId);

        broadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // 将该app注册到微信
                api.registerApp(appId);
            }
        };

        // 监听微信刷新广播，重新注册appId
        activity.registerReceiver(broadcastReceiver, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));

        // Both helpers keep this api in their item callbacks, so a later onCreate adds new items
        // rather than updating these ones.
        WeChatShareHelper.addShareItem(api);
        WeChatAuthHelper.addAuthItem(api);
    }

    @Override
    public void onDestroy(Activity activity) {
        // 依赖的activity销毁，取消广播注册
        if (broadcastReceiver != null) {
            activity.unregisterReceiver(broadcastReceiver);
            // Nulling makes a repeated onDestroy skip unregistering, which would otherwise throw
            // IllegalArgumentException for an unknown receiver.
            broadcastReceiver = null;
        }

        super.onDestroy(activity);
    }
}
