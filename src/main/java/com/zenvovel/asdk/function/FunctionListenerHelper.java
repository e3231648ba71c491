package com.zenvovel.asdk.function;

import com.zenvovel.asdk.core.plugins.function.listener.AuthCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the game's callbacks under the state that a plug-in's request carries, until its answer comes.
 */
public class FunctionListenerHelper {
    private static final FunctionListenerHelper instance = new FunctionListenerHelper();
    private final Map<String, AuthCallback> authCallbacks = new HashMap<>();

    public static FunctionListenerHelper getInstance() {
        return instance;
    }

    public void putAuthCallback(String state, AuthCallback authCallback) {
        authCallbacks.put(state, authCallback);
    }

    public AuthCallback getAuthCallback(String state) {
        return authCallbacks.get(state);
    }
}
