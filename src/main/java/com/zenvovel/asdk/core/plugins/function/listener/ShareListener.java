/*
 * Tells the game whether a share succeeded, was cancelled or failed.
 */
package com.zenvovel.asdk.core.plugins.function.listener;

public interface ShareListener {
    void onSuccess();

    void onCancel();

    void onFail(int code, String message);
}
