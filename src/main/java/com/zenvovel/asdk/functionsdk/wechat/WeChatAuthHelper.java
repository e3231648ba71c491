/*
 * Adds a WeChat login entry to FunctionManager's bind-account grid and runs the WeChat
 * authorization round trip. Tapping the entry calls sendAuth. If WeChat is missing, sendAuth fails
 * at once through the callback registered for the item's state. Otherwise it stores that state
 * statically and sends a SendAuth request. handleAuth receives WeChat's response and looks up the
 * callback by the stored state, so sendAuth must run first.
 */
package com.zenvovel.asdk.functionsdk.wechat;

import com.zenvovel.asdk.core.log.LogUtils;
import com.zenvovel.asdk.core.plugins.function.entity.GridCallback;
import com.zenvovel.asdk.core.plugins.function.entity.GridItem;
import com.zenvovel.asdk.core.util.ResUtils;
import com.zenvovel.asdk.function.FunctionListenerHelper;
import com.zenvovel.asdk.function.FunctionManager;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.HashMap;
import java.util.Map;

public class WeChatAuthHelper {
    /**
     * Holds the state from the most recent sendAuth only; a second sendAuth before the response
     * arrives replaces it.
     */
    private static String state;

    public static void addAuthItem(final IWXAPI api) {
        GridCallback gridCallback = new GridCallback() {
            @Override
            public void onCallback(GridItem gridItem) {
                sendAuth(gridItem, api);
            }
        };
        // Scene 1 is the value this entry reports; handleAuth also hardcodes 1 when reporting
        // failure.
        GridItem weChatItem = new GridItem.Builder()
                .scene(1)
                .content("微信")
                .drawableResId(ResUtils.getIdentifier("zenvovel_asdk_plugin_channel_wechat_login", "drawable"))
                .gridCallback(gridCallback)
                .build();
        FunctionManager.getInstance().addBindAccountItem(weChatItem);
    }

    public static void sendAuth(GridItem gridItem, IWXAPI api) {
        if (!api.isWXAppInstalled()) {
            FunctionListenerHelper.getInstance().getAuthCallback(gridItem.getState())
                    .onFail(gridItem.getScene(), 3, "微信未安装，授权失败");
            LogUtils.e("微信未安装，授权失败");
            return;
        }
        LogUtils.d(gridItem.toString());
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = gridItem.getState();
        // Kept statically because handleAuth finds the callback by this value, not by resp.state.
        state = gridItem.getState();
        api.sendReq(req);
    }

    public static void handleAuth(BaseResp baseResp) {
        // Throws ClassCastException unless the caller passes only authorization responses here.
        SendAuth.Resp resp = (SendAuth.Resp) baseResp;
        LogUtils.e("resp.state:" + resp.state + ",resp.errCode:" + resp.errCode + "resp.errStr:" + resp.errStr);
        // Success hands the code, the echoed state and social_channel 1 to the callback as a map;
        // any other errCode forwards WeChat's code and message unchanged.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            Map<String, Object> map = new HashMap<>();
            map.put("auth_code", resp.code);
            map.put("state", resp.state);
            map.put("social_channel", 1);
            FunctionListenerHelper.getInstance().getAuthCallback(state).onSuccess(map);
        } else {
            FunctionListenerHelper.getInstance().getAuthCallback(state).onFail(1, resp.errCode, resp.errStr);
        }
    }
}
