// Stand-in for Glide 4's RequestOptions (com.bumptech.glide), see README. The Context variants of the
// transforms exist in no published 4.x.
package com.bumptech.glide.request;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class RequestOptions {

    private static final int FIT_CENTER = 1, CIRCLE_CROP = 2;

    private int placeholderId;
    private int errorId;
    private int transform;

    public static RequestOptions diskCacheStrategyOf(DiskCacheStrategy strategy) {
        return new RequestOptions().diskCacheStrategy(strategy);
    }

    public static RequestOptions priorityOf(Priority priority) {
        return new RequestOptions().priority(priority);
    }

    public static RequestOptions placeholderOf(int resourceId) {
        return new RequestOptions().placeholder(resourceId);
    }

    public static RequestOptions errorOf(int resourceId) {
        return new RequestOptions().error(resourceId);
    }

    public static RequestOptions fitCenterTransform(Context context) {
        RequestOptions options = new RequestOptions();
        options.transform = FIT_CENTER;
        return options;
    }

    public static RequestOptions circleCropTransform(Context context) {
        return new RequestOptions().circleCrop(context);
    }

    /** The stand-in keeps no cache, so every strategy loads afresh. */
    public RequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        return this;
    }

    public RequestOptions placeholder(int resourceId) {
        placeholderId = resourceId;
        return this;
    }

    public RequestOptions error(int resourceId) {
        errorId = resourceId;
        return this;
    }

    /** Loads run in the order they are started, whatever their priority. */
    public RequestOptions priority(Priority priority) {
        return this;
    }

    public RequestOptions circleCrop(Context context) {
        transform = CIRCLE_CROP;
        return this;
    }

    /** Copies what the other options set; a later transform replaces an earlier one. */
    public RequestOptions apply(RequestOptions other) {
        // Glide's own apply copies every option that was set on the other options, even a resource
        // id of 0; here an id or transform of 0 counts as not set and leaves the current value in
        // place.
        if (other.placeholderId != 0) placeholderId = other.placeholderId;
        if (other.errorId != 0) errorId = other.errorId;
        if (other.transform != 0) transform = other.transform;
        return this;
    }

    public int getPlaceholderId() {
        return placeholderId;
    }

    public int getErrorId() {
        return errorId;
    }

    /** Applies the transform: fit-center shrinks to the target size (when known), circle-crop cuts a centred circle. */
    public Bitmap transform(Bitmap src, int targetWidth, int targetHeight) {
        int w = src.getWidth(), h = src.getHeight();
        if (transform == FIT_CENTER && targetWidth > 0 && targetHeight > 0 && (w > targetWidth || h > targetHeight)) {
            float scale = Math.min((float) targetWidth / w, (float) targetHeight / h);
            return Bitmap.createScaledBitmap(src, Math.max(1, Math.round(w * scale)), Math.max(1, Math.round(h * scale)), true);
        }
        // Glide's circle crop scales the image so the circle's diameter is the shorter side of the
        // target size; this stub ignores the target size and cuts the circle at the source's own
        // shorter side, so a 300x200 source always gives a 200x200 result.
        if (transform == CIRCLE_CROP && w > 0 && h > 0) {
            int size = Math.min(w, h);
            Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            BitmapShader shader = new BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            Matrix m = new Matrix();
            m.setTranslate(-(w - size) / 2f, -(h - size) / 2f);
            shader.setLocalMatrix(m);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(shader);
            new Canvas(out).drawCircle(size / 2f, size / 2f, size / 2f, paint);
            return out;
        }
        return src;
    }
}
