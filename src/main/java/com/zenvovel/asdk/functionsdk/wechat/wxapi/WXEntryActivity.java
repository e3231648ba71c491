/*
 * Receives WeChat's replies through the intent that started it, passes each to the matching helper
 * and finishes at once without showing anything. Sign-in replies go to WeChatAuthHelper and share
 * replies go to WeChatShareHelper. Replies of other types are ignored.
 */
package com.zenvovel.asdk.functionsdk.wechat.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zenvovel.asdk.functionsdk.wechat.WeChatAuthHelper;
import com.zenvovel.asdk.functionsdk.wechat.WeChatFunction;
import com.zenvovel.asdk.functionsdk.wechat.WeChatShareHelper;

/**
 * WeChat answers the app's &lt;package&gt;.wxapi.WXEntryActivity; this one hands each answer on and closes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the appId the plug-in stored; handleIntent dispatches the reply to onReq or onResp
        // below.
        WXAPIFactory.createWXAPI(this, WeChatFunction.appId).handleIntent(getIntent(), this);
        // Finished inside onCreate, so the activity never stays on screen over the game.
        finish();
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Routing goes by the reply's command type, not by any state held in this activity.
        if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            WeChatAuthHelper.handleAuth(baseResp);
        } else if (baseResp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            WeChatShareHelper.handleShareResp(baseResp);
        }
    }
}
