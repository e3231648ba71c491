/*
 * Receives the result of an asynchronous download: its data, or a code and message.
 */
package com.zenvovel.asdk.core.net.download;

public interface DownloadCallback<T> {
    void onSuccess(T data);

    void onFail(int code, String message);
}
