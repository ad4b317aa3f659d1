package com.evberia.academy.vowifi.base.widgets.dialog;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evberia.academy.vowifi.base.R;

import java.lang.ref.WeakReference;

/**Holds the root view of a dialog and caches the views found in it*/
public class ViewHolder {
    /**
     * The root layout
     */
    private View rootView = null;

    /**
     * Cache of views found by id
     */
    private SparseArray<WeakReference<View>> views = new SparseArray<>();

    /**Creates a holder without a root layout*/
    public ViewHolder() {
    }

    /**Inflates the given layout as the root layout*/
    public ViewHolder(Context context, int layoutId) {
        this();
        // With no parent, the root's layout_* attributes are ignored; the dialog size is set on
        // the window instead.
        rootView = LayoutInflater.from(context).inflate(layoutId, null);
    }

    /**
     *
     * @return root
     */
    public View getRootView() {
        return rootView;
    }

    /**
     * Finds the view with the given id, using the cache when possible
     *
     * @return T
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int resId) {
        // Views are cached weakly by id; a cleared entry falls back to a new lookup.
        WeakReference<View> reference = views.get(resId);
        View value = null;
        if (reference != null) {
            value = reference.get();
        }
        if (value == null) {
            // Needs a root view. Ids that are not found are not cached, so they are searched again
            // on every call.
            value = rootView.findViewById(resId);
            if (value != null) {
                views.put(resId, new WeakReference<>(value));
            }
        }
        // The cast is unchecked: asking for the wrong view type fails with ClassCastException at
        // the caller.
        return (T) value;
    }

    /**
     * Sets the image resource of the ImageView with the given id
     */
    public void setImageResource(int resId, int drawableId) {
        // Ids not found in the layout are ignored here and in the other setters.
        ImageView imageView = findView(resId);
        if (imageView != null) {
            imageView.setImageResource(drawableId);
        }
    }

    /**Sets the click listener of the view with the given id
     */
    public void setOnClickListener(int resId, View.OnClickListener listener) {
        View view = findView(resId);
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    /**
     * Text passed in with resId
     */
    public void setText(int resId, CharSequence text) {
        TextView textView = findView(resId);
        if (textView != null) {
            // A null text clears the view.
            if (text == null) text = "";
            textView.setText(text);
        }
    }

    /**
     * Specifies the resId color of the text
     */
    public void setTextColor(Context context, int resId, int color) {
        TextView textView = findView(resId);
        if (textView != null) {
            // color is a color resource id, not a color value; 0 selects text_gray_normal.
            if (color == 0) color = R.color.text_gray_normal;
            textView.setTextColor(context.getResources().getColor(color));
        }
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    /**
     * Specifies the visibility of the view
     */
    public void setVisibility(int resId, int visibility) {
        View view = findView(resId);
        if (view != null) {
            view.setVisibility(visibility);
        }
    }
}
