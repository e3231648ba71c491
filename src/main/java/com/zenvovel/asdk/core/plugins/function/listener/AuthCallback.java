/*
 * Receives a sign-in result map, or the scene, code and message of a failure.
 */
package com.zenvovel.asdk.core.plugins.function.listener;

import java.util.Map;

public interface AuthCallback {
    void onSuccess(Map<String, Object> result);

    void onFail(int scene, int code, String message);
}
