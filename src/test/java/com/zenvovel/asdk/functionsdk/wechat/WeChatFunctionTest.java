/*
 * Loads WeChatFunction the way the host does, setParam then onCreate, against the real WeChat
 * OpenSDK under Robolectric, where WeChat is absent. One test checks the items the plug-in
 * registers and how long its refresh receiver lives. The other checks the error codes a share and
 * a sign-in give when WeChat is missing.
 */
package com.zenvovel.asdk.functionsdk.wechat;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zenvovel.asdk.core.plugins.function.entity.ShareParams;
import com.zenvovel.asdk.core.plugins.function.listener.AuthCallback;
import com.zenvovel.asdk.function.FunctionManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * The plug-in as a game loads it, with the real OpenSDK: WeChat is not installed here.
 */
public class WeChatFunctionTest extends GameHost {
    /**
     * The broadcast action the plug-in registers a receiver for while it is loaded.
     */
    private static final Intent REFRESH = new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP");

    private WeChatFunction load() throws Exception {
        WeChatFunction function = new WeChatFunction();
        // The appId reaches the plug-in only through setParam, which the host calls before
        // onCreate.
        function.setParam(new JSONObject().put("appId", "wx0123456789abcdef"));
        function.onCreate(activity);
        return function;
    }

    @Test
    public void loadingAddsTheItemsAndListensForRefreshUntilDestroyed() throws Exception {
        WeChatFunction function = load();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(REFRESH));
        FunctionManager.getInstance().share(params(0));
        // A text share (type 0) lists both WeChat items in the order they were registered.
        assertEquals(Arrays.asList("微信", "朋友圈"), listed(false));
        // No listed icon may be 0, the id a drawable name gets when it does not resolve.
        assertFalse(listed(true).contains(0));
        FunctionManager.getInstance().bindAccount(mock(AuthCallback.class));
        assertEquals(Arrays.asList("微信"), listed(false));
        assertNotEquals(0, listed(true).get(0));

        // Called twice, so the test also checks that a second onDestroy after the receiver is gone
        // does not throw.
        function.onDestroy(activity);
        function.onDestroy(activity);
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(REFRESH));
    }

    @Test
    public void withoutWeChatShareFailsWith103AndBindWithCode3() throws Exception {
        load();
        ShareParams params = params(0);
        FunctionManager.getInstance().share(params);
        tap("微信");
        // Without WeChat, the share listener gets onFail with code -103.
        verify(params.getShareListener()).onFail(eq(-103), anyString());

        AuthCallback callback = mock(AuthCallback.class);
        FunctionManager.getInstance().bindAccount(callback);
        tap("微信");
        // A failed bind reports scene 1 and code 3.
        verify(callback).onFail(eq(1), eq(3), anyString());
    }
}
