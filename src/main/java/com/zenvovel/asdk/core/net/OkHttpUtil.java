/*
 * Fetches a remote image over HTTP with one shared OkHttp client and decodes it to a Bitmap. The
 * request runs on OkHttp's worker threads, and each outcome is posted back to the main looper. The
 * DownloadCallback therefore gets its onSuccess or onFail on the main thread.
 */
package com.zenvovel.asdk.core.net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.zenvovel.asdk.core.net.download.DownloadCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OkHttpUtil {
    /**
     * One client for all downloads, so they share its connection pool and dispatcher threads.
     */
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * Downloads an image with a GET and answers on the main thread, where callers touch their
     * dialogs. An I/O error answers -1, a status outside 2xx answers that status.
     */
    public static void download(String url, final DownloadCallback<Bitmap> callback) {
        // Made on each call and bound to the main looper, because the OkHttp callbacks below run
        // on a background thread.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                mainHandler.post(() -> callback.onFail(-1, e.getMessage()));
            }

            @Override
            public void onResponse(Call call, final Response response) {
                // try-with-resources closes the body on both the non-2xx path and the decode path,
                // which releases the connection.
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        mainHandler.post(() -> callback.onFail(response.code(), response.message()));
                        return;
                    }
                    // BitmapFactory returns null for bytes it cannot decode, and that null is
                    // still handed to onSuccess.
                    final Bitmap bitmap = BitmapFactory.decodeStream(body.byteStream());
                    mainHandler.post(() -> callback.onSuccess(bitmap));
                }
            }
        });
    }
}
