/*
 * Holds one doodle action: its type, user URI, page, brush color and width, a list of layer
 * points, sticker geometry and free content. Instances are made only through the nested Builder,
 * whose constructor requires the action type. The private constructor copies each builder field,
 * but the layers list is shared by reference, so layers added to the builder after build also
 * appear in the built action. DefaultDoodleActionCodec reads the getters when encoding and fills a
 * Builder when parsing.
 */
package com.evberia.academy.vowifi.android.ui.weidgets.cloud;

import java.util.ArrayList;
import java.util.List;

public class DoodleAction {
    private String userUri;
    private int    actionType;
    private int    pageId;
    private int    color;
    private float  brushWidth;
    /**
     * Each inner list holds three strings, in the order layer type, x, y, as both addLayer
     * overloads write them and as the codec reads them.
     */
    private List<List<String>> layers;
    /**
     * The emoji, name, position, size and rotation fields are encoded by the codec only for action
     * type 22.
     */
    private String emojiUnicode;
    private String stickerName;
    private float  stickerX;
    private float  stickerY;
    private float  stickerWidth;
    private float  stickerHeight;
    private int    rotation;
    /**
     * For type 22 the codec stores this as the sticker's user-defined string; for other types it
     * is sent as it is, and only when non-empty.
     */
    private String content;

    private DoodleAction(Builder builder) {
        actionType = builder.actionType;
        userUri = builder.userUri;
        pageId = builder.pageId;
        color = builder.color;
        brushWidth = builder.brushWidth;
        layers = builder.layers;
        emojiUnicode = builder.emojiUnicode;
        stickerName = builder.stickerName;
        stickerX = builder.stickerX;
        stickerY = builder.stickerY;
        stickerWidth = builder.stickerWidth;
        stickerHeight = builder.stickerHeight;
        rotation = builder.rotation;
        content = builder.content;
    }

    public String getUserUri() {
        return userUri;
    }

    public int getActionType() {
        return actionType;
    }

    public int getPageId() {
        return pageId;
    }

    public int getColor() {
        return color;
    }

    public float getBrushWidth() {
        return brushWidth;
    }

    /**
     * Returns the live list rather than a copy; it is never null for a built action because the
     * Builder constructor creates it.
     */
    public List<List<String>> getLayers() {
        return layers;
    }

    public String getEmojiUnicode() {
        return emojiUnicode;
    }

    public String getStickerName() {
        return stickerName;
    }

    public float getStickerX() {
        return stickerX;
    }

    public float getStickerY() {
        return stickerY;
    }

    public float getStickerWidth() {
        return stickerWidth;
    }

    public float getStickerHeight() {
        return stickerHeight;
    }

    public int getRotation() {
        return rotation;
    }

    public String getContent() {
        return content;
    }

    public static final class Builder {
        private int    actionType;
        private String userUri;
        private int    pageId;
        private int    color;
        private float  brushWidth;
        private List<List<String>> layers;
        private String emojiUnicode;
        private String stickerName;
        private float  stickerX;
        private float  stickerY;
        private float  stickerWidth;
        private float  stickerHeight;
        private int    rotation;
        private String content;

        /**
         * Page, color and width start at 0 and layers start empty; the string fields stay null and
         * the sticker numbers stay 0 until they are set.
         */
        public Builder(int actionType) {
            this.actionType = actionType;
            this.pageId = 0;
            this.color = 0;
            this.brushWidth = 0.0f;
            this.layers = new ArrayList<>();
        }

        /**
         * Package-private form that stores strings unchanged, as the codec gets them from the
         * parsed path JSON.
         */
        Builder addLayer(String type, String x, String y) {
            List<String> layer = new ArrayList<String>();
            layer.add(type);
            layer.add(x);
            layer.add(y);
            layers.add(layer);
            return this;
        }

        /**
         * Converts with String.valueOf, so addLayer(2, 1.5f, 3f) stores ["2","1.5","3.0"], which
         * the codec later turns back with Integer.valueOf and Float.valueOf.
         */
        public Builder addLayer(int type, float x, float y) {
            List<String> layer = new ArrayList<String>();
            layer.add(String.valueOf(type));
            layer.add(String.valueOf(x));
            layer.add(String.valueOf(y));
            layers.add(layer);
            return this;
        }

        public Builder setUserUri(String userUri) {
            this.userUri = userUri;
            return this;
        }

        public Builder setPageId(int pageId) {
            this.pageId = pageId;
            return this;
        }

        public Builder setColor(int color) {
            this.color = color;
            return this;
        }

        public Builder setBrushWidth(float brushWidth) {
            this.brushWidth = brushWidth;
            return this;
        }

        public Builder setEmojiUnicode(String emojiUnicode) {
            this.emojiUnicode = emojiUnicode;
            return this;
        }

        public Builder setStickerName(String stickerName) {
            this.stickerName = stickerName;
            return this;
        }

        public Builder setStickerX(float stickerX) {
            this.stickerX = stickerX;
            return this;
        }

        public Builder setStickerY(float stickerY) {
            this.stickerY = stickerY;
            return this;
        }

        public Builder setStickerWidth(float stickerWidth) {
            this.stickerWidth = stickerWidth;
            return this;
        }

        public Builder setStickerHeight(float stickerHeight) {
            this.stickerHeight = stickerHeight;
            return this;
        }

        public Builder setRotation(int rotation) {
            this.rotation = rotation;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        /**
         * Can be called more than once; each result shares this builder's layers list.
         */
        public DoodleAction build() {
            return new DoodleAction(this);
        }
    }
}
