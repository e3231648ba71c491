/*
 * Describes one target in the share dialog: the share types it accepts, its scene, label, icon,
 * and the callback that performs the share. FunctionManager.share lists an item only when its type
 * list contains the params' share type. On a tap it copies this item's scene into the params and
 * then calls the item's callback.
 */
package com.zenvovel.asdk.core.plugins.function.entity;

import com.zenvovel.asdk.core.plugins.function.listener.ShareCallback;

import java.util.List;

/**
 * An entry of the share dialog: it is listed only for the share types in its shareTypeList.
 */
public class ShareItem {
    /**
     * Matched with contains() against ShareParams.getShareType(). For example, a list of [0, 1]
     * shows the item for text and image shares only. share() reads it without a null check, so
     * every registered item needs a non-null list.
     */
    private final List<Integer> shareTypeList;
    private final int scene;
    private final String content;
    private final int drawableResId;
    /**
     * Run on the main thread after the dialog closes, with the scene already written into the
     * params.
     */
    private final ShareCallback shareCallback;

    /**
     * Keeps the reference to the Builder's list, so later changes to that list change which shares
     * list this item.
     */
    private ShareItem(Builder builder) {
        shareTypeList = builder.shareTypeList;
        scene = builder.scene;
        content = builder.content;
        drawableResId = builder.drawableResId;
        shareCallback = builder.shareCallback;
    }

    public List<Integer> getShareTypeList() {
        return shareTypeList;
    }

    public int getScene() {
        return scene;
    }

    public String getContent() {
        return content;
    }

    public int getDrawableResId() {
        return drawableResId;
    }

    public ShareCallback getShareCallback() {
        return shareCallback;
    }

    public static class Builder {
        private List<Integer> shareTypeList;
        private int scene;
        private String content;
        private int drawableResId;
        private ShareCallback shareCallback;

        public Builder shareTypeList(List<Integer> shareTypeList) {
            this.shareTypeList = shareTypeList;
            return this;
        }

        public Builder scene(int scene) {
            this.scene = scene;
            return this;
        }

        public Builder content(String content) {
            this.content = content;
            return this;
        }

        public Builder drawableResId(int drawableResId) {
            this.drawableResId = drawableResId;
            return this;
        }

        public Builder shareCallback(ShareCallback shareCallback) {
            this.shareCallback = shareCallback;
            return this;
        }

        public ShareItem build() {
            return new ShareItem(this);
        }
    }
}
