/*
 * Holds one tappable entry of a grid dialog: an icon resource, a label, a scene number and the
 * callback run on a tap. The Builder fixes every field except state. State is the only mutable
 * field, and it stays null until a dialog writes it.
 */
package com.zenvovel.asdk.core.plugins.function.entity;

/**
 * An entry of a grid dialog, such as a bind-account channel. The state is set by the dialog that
 * shows it, just before its callback runs.
 */
public class GridItem {
    /**
     * Passed on to whoever handles the tap; it is 0 when the Builder never sets it.
     */
    private final int scene;
    private final String content;
    private final int drawableResId;
    private final GridCallback gridCallback;
    /**
     * FunctionManager.bindAccount writes the pending request's state here just before it calls
     * gridCallback, so a later tap overwrites it.
     */
    private String state;

    private GridItem(Builder builder) {
        scene = builder.scene;
        content = builder.content;
        drawableResId = builder.drawableResId;
        gridCallback = builder.gridCallback;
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

    public GridCallback getGridCallback() {
        return gridCallback;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * Fields the caller leaves unset keep Java defaults, 0 for ints and null for content and
     * callback, and build() accepts them as they are.
     */
    public static class Builder {
        private int scene;
        private String content;
        private int drawableResId;
        private GridCallback gridCallback;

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

        public Builder gridCallback(GridCallback gridCallback) {
            this.gridCallback = gridCallback;
            return this;
        }

        public GridItem build() {
            return new GridItem(this);
        }
    }
}
