/*
 * load casts request.target to an ImageView outside the try block, so a wrong target type throws
 * to the caller instead of reaching the error path. decode then chooses between a drawable
 * resource and a stream or file, and decodeStream picks the source. circleCrop runs only after a
 * decode succeeds, and onSuccess receives the bitmap that was actually shown, cropped or not.
 */
package com.evberia.academy.vowifi.android.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.evberia.academy.vowifi.base.image.ImageEngine;
import com.evberia.academy.vowifi.base.image.ImageRequest;

import java.io.IOException;
import java.io.InputStream;

/**
 * The app's image engine: decodes a request's resource, content/file URI, path or file on the
 * calling thread and sets it on the target ImageView. The placeholder shows first and the error
 * image replaces it on failure. A width and height make large images decode at a reduced size.
 */
public class AppEventListener implements ImageEngine {

    @Override
    public void load(ImageRequest request) {
        ImageView target = (ImageView) request.target;
        if (request.placeholderId != 0) {
            target.setImageResource(request.placeholderId);
        }
        Bitmap bitmap;
        // A null result is turned into an exception here, so every failure, thrown or silent,
        // takes the single error path below.
        try {
            bitmap = decode(target.getContext(), request);
            if (bitmap == null) {
                throw new IOException("cannot decode image");
            }
        } catch (Exception e) {
            if (request.errorId != 0) {
                target.setImageResource(request.errorId);
            }
            if (request.listener != null) {
                request.listener.onError(e);
            }
            // Returning here skips the crop and onSuccess, so a listener gets exactly one of its
            // two callbacks.
            return;
        }
        if (request.circleCrop) {
            bitmap = circleCrop(bitmap);
        }
        target.setImageBitmap(bitmap);
        if (request.listener != null) {
            request.listener.onSuccess(bitmap);
        }
    }

    private Bitmap decode(Context context, ImageRequest request) throws IOException {
        // With no URI, path or file set, resId is the source; the drawable is rendered into an
        // ARGB_8888 bitmap at its intrinsic size, or at the requested size (at least 1) when it
        // reports none.
        if (request.uri == null && request.path == null && request.file == null) {
            Drawable drawable = ContextCompat.getDrawable(context, request.resId);
            int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : Math.max(request.width, 1);
            int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : Math.max(request.height, 1);
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            drawable.setBounds(0, 0, w, h);
            drawable.draw(new Canvas(bitmap));
            return bitmap;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = request.config;
        // Bounds are read first so the sample size can be chosen. For a 1000x500 image and a
        // 400x400 request, min(2, 1) = 1, so the smaller ratio keeps both sides at least as large
        // as requested.
        if (request.width > 0 && request.height > 0) {
            options.inJustDecodeBounds = true;
            // Each call opens a new stream, because the bounds pass consumes the first one.
            decodeStream(context, request, options);
            options.inSampleSize = Math.max(1, Math.min(options.outWidth / request.width, options.outHeight / request.height));
            options.inJustDecodeBounds = false;
        }
        return decodeStream(context, request, options);
    }

    private Bitmap decodeStream(Context context, ImageRequest request, BitmapFactory.Options options) throws IOException {
        if (request.uri != null) {
            try (InputStream in = context.getContentResolver().openInputStream(request.uri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        }
        // A URI wins over a file, and a file wins over a path.
        return BitmapFactory.decodeFile(request.file != null ? request.file.getPath() : request.path, options);
    }

    /**
     * The largest centred circle of the bitmap, transparent outside it.
     */
    private Bitmap circleCrop(Bitmap source) {
        // The opaque circle is drawn first; SRC_IN then keeps source pixels only inside it. A
        // 300x200 source gives size 200 and is drawn 50 px to the left, so the circle covers its
        // centre.
        int size = Math.min(source.getWidth(), source.getHeight());
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, (size - source.getWidth()) / 2f, (size - source.getHeight()) / 2f, paint);
        return out;
    }
}
