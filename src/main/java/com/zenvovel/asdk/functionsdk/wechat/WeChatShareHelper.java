/*
 * Offers two WeChat share targets through FunctionManager, chat as scene 1 and Moments as scene 2,
 * and turns ShareParams into SendMessageToWX requests. share validates the input. Text is sent
 * directly. Every other type first gets a Bitmap from getBitmap, which tries in-memory data, then
 * an existing file path, then a URL downloaded behind a loading dialog. bitmapShare then picks a
 * builder by share type, and each builder ends in sendReq. sendReq stores the listener statically,
 * and handleShareResp later maps WeChat's errCode onto it, so only the latest request's listener
 * hears the result.
 */
package com.zenvovel.asdk.functionsdk.wechat;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.zenvovel.asdk.core.dialog.LoadingDialog;
import com.zenvovel.asdk.core.log.LogUtils;
import com.zenvovel.asdk.core.net.OkHttpUtil;
import com.zenvovel.asdk.core.net.download.DownloadCallback;
import com.zenvovel.asdk.core.plugins.function.entity.ShareItem;
import com.zenvovel.asdk.core.plugins.function.entity.ShareParams;
import com.zenvovel.asdk.core.plugins.function.listener.ShareCallback;
import com.zenvovel.asdk.core.plugins.function.listener.ShareListener;
import com.zenvovel.asdk.core.util.ResUtils;
import com.zenvovel.asdk.function.FunctionManager;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

public class WeChatShareHelper {
    /**
     * Written by sendReq and never cleared; handleShareResp drops responses while it is still
     * null.
     */
    public static ShareListener shareListener;

    public static void addShareItem(final IWXAPI api) {

        // One callback serves both items; sendReq chooses the destination from
        // shareParams.getScene(), not from which item was tapped.
        ShareCallback shareCallback = new ShareCallback() {
            @Override
            public void onShare(ShareParams shareParams) {
                share(shareParams, api);
            }
        };
        ShareItem sessionShareItem = new ShareItem.Builder()
                .shareTypeList(getWeChatShareType())
                .scene(1)
                .content("微信")
                .drawableResId(ResUtils.getIdentifier("zenvovel_asdk_plugin_channel_wechat_share_session", "drawable"))
                .shareCallback(shareCallback)
                .build();
        // Uses the shorter type list, so mini program (type 5) is not offered for Moments.
        ShareItem timelineShareItem = new ShareItem.Builder()
                .shareTypeList(getWeChatTimelineShareType())
                .scene(2)
                .content("朋友圈")
                .drawableResId(ResUtils.getIdentifier("zenvovel_asdk_plugin_channel_wechat_share_timeline", "drawable"))
                .shareCallback(shareCallback)
                .build();
        FunctionManager.getInstance().addShareItem(sessionShareItem);
        FunctionManager.getInstance().addShareItem(timelineShareItem);

    }

    /**
     * Types 0 to 5 follow share and bitmapShare: 0 text, 1 image, 2 music, 3 video, 4 web page, 5
     * mini program.
     */
    public static ArrayList<Integer> getWeChatShareType() {
        ArrayList<Integer> arrayList = new ArrayList<>();
        arrayList.add(0);
        arrayList.add(1);
        arrayList.add(2);
        arrayList.add(3);
        arrayList.add(4);
        arrayList.add(5);
        return arrayList;
    }

    public static ArrayList<Integer> getWeChatTimelineShareType() {
        ArrayList<Integer> arrayList = new ArrayList<>();
        arrayList.add(0);
        arrayList.add(1);
        arrayList.add(2);
        arrayList.add(3);
        arrayList.add(4);
        return arrayList;
    }

    public static void share(final ShareParams shareParams, final IWXAPI api) {

        // There is no listener to report to, so a null argument is only logged.
        if (shareParams == null) {
            LogUtils.printE("分享参数为空，无法进行分享");
            return;
        }
        // Checked before any bitmap work, so nothing is decoded or downloaded when WeChat is
        // absent; reports -103.
        if (!api.isWXAppInstalled()) {
            shareParams.getShareListener().onFail(-103, "微信APP未安装，无法分享");
            return;
        }

        LogUtils.d("shareInfo:" + shareParams.toString());

        //如果是文本分享，直接分享文本
        if (shareParams.getShareType() == 0) {
            shareText(shareParams, api);
            return;
        }

        //其他类型分享，需要先获取bitmap，再执行分享
        getBitmap(shareParams, new DownloadCallback<Bitmap>() {
            @Override
            public void onSuccess(Bitmap data) {
                if (data == null) {
                    LogUtils.printE("data is empty,share fail");
                    shareParams.getShareListener().onFail(-105, "除了文字分享，其他类型分享必须传有效的图片参数(imageData、imagePath、imageUrl)");
                } else {
                    bitmapShare(shareParams, api, data);
                }
            }

            @Override
            public void onFail(int code, String message) {
                LogUtils.printE("code:" + code + ",msg:" + message);
                // Download failures keep the code and message from the download layer.
                shareParams.getShareListener().onFail(code, message);
            }
        });

    }

    private static void bitmapShare(ShareParams shareParams, IWXAPI api, Bitmap bitmap) {
        // Types outside 1 to 5 reach default, where no request is sent and the listener is never
        // called.
        switch (shareParams.getShareType()) {
            case 1:
                shareImg(shareParams, api, bitmap);
                break;
            case 2:
                shareMusic(shareParams, api, bitmap);
                break;
            case 3:
                shareVideo(shareParams, api, bitmap);
                break;
            case 4:
                shareWebPage(shareParams, api, bitmap);
                break;
            case 5:
                shareMiniProgram(shareParams, api, bitmap);
                break;
            default:
                break;

        }
    }


    public static void shareText(ShareParams shareParams, IWXAPI api) {
        // Null or empty text fails with -104 before any request is built; the text is also used as
        // the description.
        if (TextUtils.isEmpty(shareParams.getText())) {
            LogUtils.printE("分享失败，text为空");
            shareParams.getShareListener().onFail(-104, "分享的文字不能为空");
            return;
        }

        WXTextObject textObject = new WXTextObject();
        textObject.text = shareParams.getText();
        WXMediaMessage mediaMessage = new WXMediaMessage();
        mediaMessage.mediaObject = textObject;
        mediaMessage.description = shareParams.getText();
        sendReq(shareParams, mediaMessage, api);
    }

    /**
     * bmpToByteArray recycles the bitmap, so the image object must be built from it before the
     * thumbnail line runs.
     */
    public static void shareImg(ShareParams shareParams, IWXAPI api, Bitmap bitmap) {
        WXImageObject imageObject = new WXImageObject(bitmap);
        WXMediaMessage mediaMessage = new WXMediaMessage();
        mediaMessage.mediaObject = imageObject;
        mediaMessage.thumbData = WeChatShareHelper.bmpToByteArray(bitmap, true);
        sendReq(shareParams, mediaMessage, api);
    }

    /**
     * Like the video, web page and mini program builders, this one uses the shared bitmap only as
     * a PNG thumbnail and recycles it in the process.
     */
    public static void shareMusic(ShareParams shareParams, IWXAPI api, Bitmap bitmap) {
        WXMusicObject musicObject = new WXMusicObject();
        musicObject.musicUrl = shareParams.getMusicUrl();
        WXMediaMessage mediaMessage = new WXMediaMessage();
        mediaMessage.mediaObject = musicObject;
        mediaMessage.title = shareParams.getTitle();
        mediaMessage.description = shareParams.getText();
        mediaMessage.thumbData = WeChatShareHelper.bmpToByteArray(bitmap, true);
        sendReq(shareParams, mediaMessage, api);
    }

    public static void shareVideo(ShareParams shareParams, IWXAPI api, Bitmap bitmap) {
        WXVideoObject videoObject = new WXVideoObject();
        // Video and web page shares both read their link from getUrl.
        videoObject.videoUrl = shareParams.getUrl();
        WXMediaMessage mediaMessage = new WXMediaMessage(videoObject);
        mediaMessage.title = shareParams.getTitle();
        mediaMessage.description = shareParams.getText();
        mediaMessage.thumbData = WeChatShareHelper.bmpToByteArray(bitmap, true);
        sendReq(shareParams, mediaMessage, api);
    }

    public static void shareWebPage(ShareParams shareParams, IWXAPI api, Bitmap bitmap) {
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = shareParams.getUrl();
        WXMediaMessage mediaMessage = new WXMediaMessage(webpageObject);
        mediaMessage.title = shareParams.getTitle();
        mediaMessage.description = shareParams.getText();
        mediaMessage.thumbData = WeChatShareHelper.bmpToByteArray(bitmap, true);
        sendReq(shareParams, mediaMessage, api);
    }

    public static void shareMiniProgram(ShareParams shareParams, IWXAPI api, Bitmap bitmap) {
        WXMiniProgramObject mpObject = new WXMiniProgramObject();
        mpObject.webpageUrl = shareParams.getUrl();
        // A missing mini program type defaults to the release version.
        mpObject.miniprogramType = shareParams.getWxMiniProgramType() == null ? WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE : shareParams.getWxMiniProgramType();
        // userName and path pass through from the wx fields unchanged; they are not checked here.
        mpObject.userName = shareParams.getWxUserName();
        mpObject.path = shareParams.getWxPath();
        WXMediaMessage mediaMessage = new WXMediaMessage(mpObject);
        mediaMessage.title = shareParams.getTitle();
        mediaMessage.description = shareParams.getText();
        mediaMessage.thumbData = WeChatShareHelper.bmpToByteArray(bitmap, true);
        sendReq(shareParams, mediaMessage, api);
    }

    public static void sendReq(ShareParams shareParams, WXMediaMessage mediaMessage, IWXAPI api) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Overwrites the previous listener, so with two overlapping shares only the second
        // listener gets a response.
        shareListener = shareParams.getShareListener();
        // Prefixing the millisecond clock gives each request its own transaction string.
        req.transaction = "transaction:" + System.currentTimeMillis();
        req.message = mediaMessage;
        // Scene 1 maps to chat, 2 to Moments, 3 to favorites; anything else becomes -1 and is sent
        // as-is.
        req.scene = getWeChatScene(shareParams.getScene());
        api.sendReq(req);
    }


    public static void handleShareResp(BaseResp baseResp) {
        if (shareListener == null) {
            return;
        }
        // Throws ClassCastException unless the caller passes only share responses here.
        SendMessageToWX.Resp resp = (SendMessageToWX.Resp) baseResp;
        // OK maps to onSuccess and user cancel to onCancel. Auth denied maps to -106, unsupported
        // to -107, and any other code to -108.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                shareListener.onSuccess();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                shareListener.onCancel();
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                shareListener.onFail(-106, "微信分享被拒绝");
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                shareListener.onFail(-107, "微信分享返回未知错误");
                break;
            default:
                shareListener.onFail(-108, "微信分享返回未知错误");
                break;
        }
    }

    public static void getBitmap(ShareParams shareParams, final DownloadCallback<Bitmap> callback) {

        // Sources are tried in a fixed order and the first usable one wins; for example, imageData
        // set alongside imageUrl means nothing is downloaded.
        if (shareParams.getImageData() != null) {
            callback.onSuccess(shareParams.getImageData());
            return;
        }

        // A path to a file that does not exist falls through to the URL check instead of failing.
        if (!TextUtils.isEmpty(shareParams.getImagePath()) && new File(shareParams.getImagePath()).exists()) {
            callback.onSuccess(BitmapFactory.decodeFile(shareParams.getImagePath()));
            return;
        }

        if (!TextUtils.isEmpty(shareParams.getImageUrl())) {
            // Needs FunctionManager's current activity to host the dialog while the download runs.
            final LoadingDialog loadingDialog = new LoadingDialog(FunctionManager.getInstance().getActivity());
            loadingDialog.show();
            OkHttpUtil.download(shareParams.getImageUrl(), new DownloadCallback<Bitmap>() {

                @Override
                public void onSuccess(Bitmap data) {
                    // The caller's callback runs, and may start the share, before the dialog is
                    // dismissed.
                    callback.onSuccess(data);
                    loadingDialog.dismiss();
                }

                @Override
                public void onFail(int code, String message) {
                    callback.onFail(code, message);
                    loadingDialog.dismiss();
                }
            });
            return;
        }
        // Reached only when no data, no existing file and no URL were given.
        callback.onFail(-105, "除了文字分享，其他类型分享必须传有效的图片参数(imageData、imagePath、imageUrl)");


    }

    /**
     * Encodes as PNG, which is lossless, so the quality value 100 has no effect. With needRecycle
     * true the caller's bitmap is unusable afterwards, and every call in this class passes true.
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {

        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);

        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            // Closing a ByteArrayOutputStream has no effect; the try block only satisfies the
            // checked exception.
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Only 1, 2 and 3 are mapped; -1 marks any other scene.
     */
    private static int getWeChatScene(int scene) {
        switch (scene) {
            case 1:
                return SendMessageToWX.Req.WXSceneSession;
            case 2:
                return SendMessageToWX.Req.WXSceneTimeline;
            case 3:
                return SendMessageToWX.Req.WXSceneFavorite;
            default:
                return -1;
        }
    }


}
