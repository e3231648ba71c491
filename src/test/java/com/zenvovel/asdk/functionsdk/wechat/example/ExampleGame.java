/*
 * Drives one WeChatFunction through its whole life inside a test: it is configured, created on the
 * host activity, used for a share and then an account bind through FunctionManager, and finally
 * destroyed. Each flow prints the entries its dialog lists and then taps one entry, and the
 * results come back only through the printed callbacks.
 */
package com.zenvovel.asdk.functionsdk.wechat.example;

import com.zenvovel.asdk.core.plugins.function.entity.ShareParams;
import com.zenvovel.asdk.core.plugins.function.listener.AuthCallback;
import com.zenvovel.asdk.core.plugins.function.listener.ShareListener;
import com.zenvovel.asdk.function.FunctionManager;
import com.zenvovel.asdk.functionsdk.wechat.GameHost;
import com.zenvovel.asdk.functionsdk.wechat.WeChatFunction;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Map;

/**
 * A game hosting the plug-in under Robolectric: GameHost.startGame has built its activity and handed
 * it to FunctionManager.onCreate. It shares a text to a chat and binds an account, printing what the
 * dialogs list and what comes back.
 */
public class ExampleGame extends GameHost {
    @Test
    public void play() throws Exception {
        WeChatFunction weChat = new WeChatFunction();
        // setParam is called before onCreate, so the appId is already set when the function is
        // created on the activity.
        weChat.setParam(new JSONObject().put("appId", "wx0123456789abcdef"));
        weChat.onCreate(activity);

        ShareParams params = new ShareParams();
        params.setText("Come and play!");
        // The listener travels inside params, so share results reach it and not the caller.
        params.setShareListener(new ShareListener() {
            @Override
            public void onSuccess() {
                System.out.println("share: success");
            }

            @Override
            public void onCancel() {
                System.out.println("share: cancelled");
            }

            @Override
            public void onFail(int code, String message) {
                System.out.println("share: failed " + code + " " + message);
            }
        });
        FunctionManager.getInstance().share(params);
        System.out.println("share dialog lists " + listed(false));
        // Tapping the entry labelled 微信 chooses the plug-in from the dialog that share opened.
        tap("微信");

        FunctionManager.getInstance().bindAccount(new AuthCallback() {
            @Override
            public void onSuccess(Map<String, Object> result) {
                System.out.println("bind: success " + result);
            }

            @Override
            public void onFail(int scene, int code, String message) {
                System.out.println("bind: failed scene " + scene + ", code " + code + " " + message);
            }
        });
        System.out.println("bind dialog lists " + listed(false));
        tap("微信");
        // onDestroy runs only after both taps.
        weChat.onDestroy(activity);
    }
}
