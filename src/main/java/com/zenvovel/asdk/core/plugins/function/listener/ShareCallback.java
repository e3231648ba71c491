/*
 * Implemented by a share plug-in to send the params, whose scene is already set.
 */
package com.zenvovel.asdk.core.plugins.function.listener;

import com.zenvovel.asdk.core.plugins.function.entity.ShareParams;

public interface ShareCallback {
    void onShare(ShareParams shareParams);
}
