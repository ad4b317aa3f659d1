/*
 * Each setter looks up the child again on every call and casts it to TextView or ImageView where
 * the setter needs one.
 */
package com.evberia.academy.vowifi.base.adapter;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder with setters addressed by child view id.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * V is inferred from the caller's assignment, so a wrong type fails there with
     * ClassCastException; an id missing from the row gives null.
     */
    public <V extends View> V getView(int id) {
        return itemView.findViewById(id);
    }

    /**
     * The view must be a TextView.
     */
    public void setText(int id, CharSequence text) {
        ((TextView) getView(id)).setText(text);
    }

    public void setVisibility(int id, int visibility) {
        getView(id).setVisibility(visibility);
    }

    public void setOnClickListener(int id, View.OnClickListener listener) {
        getView(id).setOnClickListener(listener);
    }

    public void setOnLongClickListener(int id, View.OnLongClickListener listener) {
        getView(id).setOnLongClickListener(listener);
    }

    public void setBackgroundColor(int id, int color) {
        getView(id).setBackgroundColor(color);
    }

    public void setBackgroundResource(int id, int res) {
        getView(id).setBackgroundResource(res);
    }

    /**
     * Both image setters need the view with this id to be an ImageView.
     */
    public void setImageBitmap(int id, Bitmap bitmap) {
        ((ImageView) getView(id)).setImageBitmap(bitmap);
    }

    public void setImageUri(int id, Uri uri) {
        ((ImageView) getView(id)).setImageURI(uri);
    }
}
