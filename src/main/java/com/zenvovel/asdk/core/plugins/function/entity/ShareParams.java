/*
 * Carries everything one share request needs on its way from the game to a share plug-in. That is
 * a type code, text fields, URLs, three possible image sources, mini-program fields, a scene and a
 * listener for the result. The game fills it in and passes it to FunctionManager.share. That
 * method sets the scene from the tapped item and then hands the same object to the item's
 * callback.
 */
package com.zenvovel.asdk.core.plugins.function.entity;

import android.graphics.Bitmap;

import com.zenvovel.asdk.core.plugins.function.listener.ShareListener;

/**
 * What the game shares. Types other than text need an image: imageData, imagePath or imageUrl.
 */
public class ShareParams {
    // 0 text, 1 image, 2 music, 3 video, 4 web page, 5 mini program
    private int shareType;
    /**
     * Body of a text share; in the tests, an empty value makes a text share fail with code -104.
     */
    private String text;
    private String title;
    private String url;
    private String musicUrl;
    /**
     * One of three image sources; the tests clear it to make the plug-in use imagePath or imageUrl
     * instead.
     */
    private Bitmap imageData;
    private String imagePath;
    /**
     * Remote image; with no bitmap set, the tests see it downloaded while a LoadingDialog shows.
     */
    private String imageUrl;
    /**
     * Mini-program fields for share type 5; the tests expect them in the request's
     * WXMiniProgramObject.
     */
    private String wxUserName;
    private String wxPath;
    /**
     * Boxed, so it can be null when unset, while the int fields fall back to 0.
     */
    private Integer wxMiniProgramType;
    // set by the share dialog from the tapped item
    private int scene;
    /**
     * Told how WeChat answered; the tests expect success, cancel, or onFail with a negative code.
     */
    private ShareListener shareListener;

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMusicUrl() {
        return musicUrl;
    }

    public void setMusicUrl(String musicUrl) {
        this.musicUrl = musicUrl;
    }

    public Bitmap getImageData() {
        return imageData;
    }

    public void setImageData(Bitmap imageData) {
        this.imageData = imageData;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getWxUserName() {
        return wxUserName;
    }

    public void setWxUserName(String wxUserName) {
        this.wxUserName = wxUserName;
    }

    public String getWxPath() {
        return wxPath;
    }

    public void setWxPath(String wxPath) {
        this.wxPath = wxPath;
    }

    public Integer getWxMiniProgramType() {
        return wxMiniProgramType;
    }

    public void setWxMiniProgramType(Integer wxMiniProgramType) {
        this.wxMiniProgramType = wxMiniProgramType;
    }

    public int getScene() {
        return scene;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public ShareListener getShareListener() {
        return shareListener;
    }

    public void setShareListener(ShareListener shareListener) {
        this.shareListener = shareListener;
    }
}
