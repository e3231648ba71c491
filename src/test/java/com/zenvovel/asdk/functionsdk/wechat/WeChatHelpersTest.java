/*
 * Drives WeChatShareHelper and WeChatAuthHelper through FunctionManager's dialogs, with a Mockito
 * IWXAPI that reports WeChat as installed and records each sendReq. Each test opens a dialog, taps
 * an item by its label and reads back the last request sent. Other tests feed replies through
 * WXEntryActivity.onResp and check what reaches the game's ShareListener or AuthCallback. JUnit
 * runs GameHost's @Before first, which clears FunctionManager, so the lists hold only the items
 * added here.
 */
package com.zenvovel.asdk.functionsdk.wechat;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Looper;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.*;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.zenvovel.asdk.core.dialog.LoadingDialog;
import com.zenvovel.asdk.core.net.download.DownloadCallback;
import com.zenvovel.asdk.core.plugins.function.entity.ShareParams;
import com.zenvovel.asdk.core.plugins.function.listener.AuthCallback;
import com.zenvovel.asdk.core.plugins.function.listener.ShareListener;
import com.zenvovel.asdk.core.util.ResUtils;
import com.zenvovel.asdk.function.FunctionListenerHelper;
import com.zenvovel.asdk.function.FunctionManager;
import com.zenvovel.asdk.functionsdk.wechat.wxapi.WXEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.mockito.ArgumentCaptor;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * Shares and sign-ins started from the dialogs, with WeChat stood in by a mock IWXAPI.
 */
public class WeChatHelpersTest extends GameHost {
    /**
     * Stands in for WeChat; every call returns Mockito defaults except isWXAppInstalled.
     */
    private final IWXAPI api = mock(IWXAPI.class);
    private final AuthCallback callback = mock(AuthCallback.class);

    @Before
    public void loadPlugIn() {
        // Stubbed true; WeChatFunctionTest covers the case where WeChat is missing.
        when(api.isWXAppInstalled()).thenReturn(true);
        // Adds the items straight to FunctionManager, without going through WeChatFunction or its
        // params.
        WeChatShareHelper.addShareItem(api);
        WeChatAuthHelper.addAuthItem(api);
    }

    /** The request WeChat got last. */
    private BaseReq sent() {
        // Captures every sendReq argument; getValue gives the latest, and atLeastOnce fails the
        // test if nothing was sent.
        ArgumentCaptor<BaseReq> req = ArgumentCaptor.forClass(BaseReq.class);
        verify(api, atLeastOnce()).sendReq(req.capture());
        return req.getValue();
    }

    private SendMessageToWX.Req share(ShareParams params, String chat) {
        FunctionManager.getInstance().share(params);
        // The tap runs the item's callback before it returns, so the request is already recorded
        // when sent() reads it.
        tap(chat);
        return (SendMessageToWX.Req) sent();
    }

    /**
     * Opens the bind dialog with the shared mock callback and taps its only item.
     */
    private SendAuth.Req bind() {
        FunctionManager.getInstance().bindAccount(callback);
        tap("微信");
        return (SendAuth.Req) sent();
    }

    @Test
    public void miniProgramsGoToChatsOnlyAndCancelCloses() {
        // Type 5 lists only the chat item; the timeline item does not accept mini programs.
        FunctionManager.getInstance().share(params(5));
        assertEquals(Arrays.asList("微信"), listed(false));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Clicking cancel must close the dialog without any call to WeChat.
        dialog.findViewById(ResUtils.getIdentifier("zenvovel_asdk_plugin_dialog_cancel_tv", "id")).performClick();
        assertFalse(dialog.isShowing());
        verifyNoInteractions(api);
    }

    @Test
    public void textGoesToTheTappedSceneAndEmptyTextFails() {
        // Tapping the timeline item puts WXSceneTimeline in the request, and the text lands in a
        // WXTextObject.
        SendMessageToWX.Req req = share(params(0), "朋友圈");
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertEquals("text", ((WXTextObject) req.message.mediaObject).text);

        ShareParams empty = params(0);
        // Empty text fails with -104 before any request; times(1) counts only the first share's
        // sendReq.
        empty.setText("");
        FunctionManager.getInstance().share(empty);
        tap("微信");
        verify(empty.getShareListener()).onFail(eq(-104), anyString());
        verify(api, times(1)).sendReq(any());
    }

    @Test
    public void eachMediaTypeBuildsItsOwnObject() {
        // Tapping the chat item gives WXSceneSession, and an image share carries non-empty image
        // bytes and a thumbnail.
        SendMessageToWX.Req image = share(params(1), "微信");
        assertEquals(SendMessageToWX.Req.WXSceneSession, image.scene);
        assertTrue(((WXImageObject) image.message.mediaObject).imageData.length > 0);
        assertNotNull(image.message.thumbData);
        // Music takes its title from the params' title and its description from their text.
        WXMediaMessage music = share(params(2), "朋友圈").message;
        assertEquals("http://127.0.0.1/song.mp3", ((WXMusicObject) music.mediaObject).musicUrl);
        assertEquals("title/text", music.title + "/" + music.description);
        // Video and web-page shares both read the params' url field.
        assertEquals("http://127.0.0.1/page", ((WXVideoObject) share(params(3), "微信").message.mediaObject).videoUrl);
        assertEquals("http://127.0.0.1/page", ((WXWebpageObject) share(params(4), "微信").message.mediaObject).webpageUrl);
        ShareParams miniProgram = params(5);
        // Set here because params() leaves the boxed mini-program type null.
        miniProgram.setWxMiniProgramType(2);
        WXMiniProgramObject mp = (WXMiniProgramObject) share(miniProgram, "微信").message.mediaObject;
        assertEquals("gh_user pages/index 2", mp.userName + " " + mp.path + " " + mp.miniprogramType);
    }

    @Test
    public void anImagePathGivesTheThumbAndNoImageFails() throws Exception {
        // A real PNG file on disk, written from a 2x2 bitmap, so that imagePath can be decoded.
        File file = File.createTempFile("thumb", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            params(0).getImageData().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // With imageData cleared, the web-page share has to build its thumbnail from imagePath.
        ShareParams fromPath = params(4);
        fromPath.setImageData(null);
        fromPath.setImagePath(file.getPath());
        assertNotNull(share(fromPath, "微信").message.thumbData);

        ShareParams none = params(1);
        none.setImageData(null);
        // A path that does not exist gives no image, and the image share then fails with -105.
        none.setImagePath(file.getPath() + ".missing");
        FunctionManager.getInstance().share(none);
        tap("微信");
        verify(none.getShareListener()).onFail(eq(-105), anyString());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void anImageUrlIsDownloadedWhileTheLoadingDialogShows() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            // The two queued responses serve the two getBitmap calls in order: a short body first,
            // then a 404.
            server.enqueue(new MockResponse().setBody("\u0089PNG"));
            server.enqueue(new MockResponse().setResponseCode(404));
            // Bound to loopback; port 0 lets the system pick a free port.
            server.start(InetAddress.getByName("127.0.0.1"), 0);
            ShareParams params = params(1);
            params.setImageData(null);
            // With no bitmap set, the URL is the only image source left.
            params.setImageUrl(server.url("/image.png").toString());
            final boolean[] onMainThread = {false};
            DownloadCallback<Bitmap> served = mock(DownloadCallback.class);
            // Records whether onSuccess ran on the main thread, which is where OkHttpUtil posts
            // its result.
            doAnswer(call -> onMainThread[0] = Looper.myLooper() == Looper.getMainLooper()).when(served).onSuccess(notNull());

            WeChatShareHelper.getBitmap(params, served);
            Dialog loading = ShadowDialog.getLatestDialog();
            // getBitmap shows a LoadingDialog at once, before the download answers.
            assertTrue(loading instanceof LoadingDialog && loading.isShowing());
            // Results are posted to Robolectric's main looper, so it has to be idled before the
            // callback can run.
            idleUntilCalled(served);
            assertTrue(onMainThread[0]);
            // By the time the callback has run, the loading dialog is no longer showing.
            assertFalse(loading.isShowing());

            DownloadCallback<Bitmap> missing = mock(DownloadCallback.class);
            WeChatShareHelper.getBitmap(params, missing);
            idleUntilCalled(missing);
            // The 404 reaches onFail with that status, which OkHttpUtil forwards for any non-2xx
            // reply.
            verify(missing).onFail(eq(404), anyString());
        }
    }

    @Test
    public void weChatsShareAnswerReachesTheListenerOfTheLastShare() {
        // Cleared so that the first reply below finds no pending share listener.
        WeChatShareHelper.shareListener = null;
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).create().get();
        // WXEntryActivity finishes inside onCreate.
        assertTrue(entry.isFinishing());
        // A reply with no pending share must not throw.
        entry.onResp(new SendMessageToWX.Resp());

        ShareParams params = params(0);
        // This share stores its listener, and every reply below goes to it.
        share(params, "微信");
        // Each code maps to one call: OK to onSuccess and user cancel to onCancel. The three
        // errors between them give onFail with -106, -107 and -108.
        for (int errCode : new int[]{BaseResp.ErrCode.ERR_OK, BaseResp.ErrCode.ERR_USER_CANCEL,
                BaseResp.ErrCode.ERR_AUTH_DENIED, BaseResp.ErrCode.ERR_UNSUPPORT, BaseResp.ErrCode.ERR_SENT_FAILED}) {
            SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
            resp.errCode = errCode;
            entry.onResp(resp);
        }
        ShareListener listener = params.getShareListener();
        verify(listener).onSuccess();
        verify(listener).onCancel();
        for (int code : new int[]{-106, -107, -108}) {
            verify(listener).onFail(eq(code), anyString());
        }
    }

    @Test
    public void aTapSendsTheSignInRequestUnderTheCallbacksState() {
        SendAuth.Req req = bind();
        // Sign-in asks for the snsapi_userinfo scope.
        assertEquals("snsapi_userinfo", req.scope);
        // The request's state is the key under which bindAccount stored the callback.
        assertSame(callback, FunctionListenerHelper.getInstance().getAuthCallback(req.state));
    }

    @Test
    public void weChatsSignInAnswerReachesTheKeptCallback() {
        SendAuth.Req req = bind();
        // Replies are fed to onResp directly, with no intent from WeChat.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).create().get();
        SendAuth.Resp ok = new SendAuth.Resp();
        // A successful reply carries a code and echoes the request's state.
        ok.code = "code-1";
        ok.state = req.state;
        entry.onResp(ok);
        // The expected map holds auth_code from the reply, the state, and social_channel 1.
        Map<String, Object> result = new HashMap<>();
        result.put("auth_code", "code-1");
        result.put("state", req.state);
        result.put("social_channel", 1);
        verify(callback).onSuccess(result);

        SendAuth.Resp denied = new SendAuth.Resp();
        denied.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
        denied.errStr = "denied";
        // This reply sets no state, yet the same callback is expected to get scene 1, the error
        // code and errStr.
        entry.onResp(denied);
        verify(callback).onFail(1, BaseResp.ErrCode.ERR_AUTH_DENIED, "denied");
    }
}
