/*
 * Builds a PopupWindow in steps: the nested builder collects a content view, a focus flag and a
 * size through chained setters, and create hands them all to the private constructor in one call.
 * A builder used with no setters yields an unfocusable popup with a null content view, sized to
 * wrap its content.
 */
package com.evberia.academy.vowifi.base.widgets.popup;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A PopupWindow made through PopupBuilderImpl.
 */
public class PopupBuilder extends PopupWindow {

    /**
     * Private, so instances come only from PopupBuilderImpl.create, which resolves the size before
     * calling here.
     */
    private PopupBuilder(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    public static class PopupBuilderImpl {

        private View contentView;
        private boolean focusable;
        private int width;
        private int height;

        /**
         * The popup takes its context from the content view, so the context is not kept.
         */
        public PopupBuilderImpl(Context context) {
        }

        public PopupBuilderImpl setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public PopupBuilderImpl setFocusable(boolean focusable) {
            this.focusable = focusable;
            return this;
        }

        /**
         * Sizes in pixels; 0 means wrap_content.
         */
        public PopupBuilderImpl setSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public PopupBuilder create() {
            // Each zero dimension becomes WRAP_CONTENT before construction; for example,
            // setSize(300, 0) gives a popup 300 pixels wide whose height follows the content.
            return new PopupBuilder(contentView,
                    width == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : width,
                    height == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : height,
                    focusable);
        }
    }
}
