// Stand-in for Glide 4's RequestBuilder (com.bumptech.glide), see README. Fetches on a background thread
// (http/https through OkHttp, files, content Uris, resource ids), decodes, and hands the result to the target
// and listener on the main thread.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import okhttp3.Request;
import okhttp3.Response;

public class RequestBuilder<T> {

    /** The latest request per ImageView; an older result that arrives late is dropped (recycled rows). */
    private static final Map<ImageView, Object> ACTIVE = new WeakHashMap<>();

    private final Context mContext;
    private final RequestOptions mOptions = new RequestOptions();
    private Object mModel;
    private RequestListener<T> mListener;

    RequestBuilder(Context context) {
        mContext = context;
    }

    public RequestBuilder<T> apply(RequestOptions options) {
        mOptions.apply(options);
        return this;
    }

    public RequestBuilder<T> load(Object model) {
        mModel = model;
        return this;
    }

    public RequestBuilder<T> listener(RequestListener<T> listener) {
        mListener = listener;
        return this;
    }

    /**
     * There is no main-thread check here, whereas Glide's into(ImageView) throws
     * IllegalArgumentException when called off the main thread.
     */
    public Target<T> into(final ImageView view) {
        Target<T> target = new Target<T>() {
            @Override
            public void onResourceReady(T resource, Transition<? super T> transition) {
                view.setImageDrawable((Drawable) resource);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                view.setImageDrawable(errorDrawable);
            }
        };
        start(target, view);
        return target;
    }

    public <Y extends Target<T>> Y into(Y target) {
        // A custom target is never asked for its size, so the fetch sees 0 by 0, and an earlier
        // request into the same target is not cleared. Glide calls getSize first and clears the
        // target's previous request.
        start(target, null);
        return target;
    }

    private void start(final Target<T> target, final ImageView view) {
        final Object token = new Object();
        // Size is read at call time, so a view that is not laid out yet gives 0, whereas Glide
        // waits for the view to be measured before loading.
        final int width = view != null ? view.getWidth() : 0;
        final int height = view != null ? view.getHeight() : 0;
        if (view != null) {
            // A newer request only marks this one stale, and the older fetch still runs to the
            // end, whereas Glide clears and cancels a view's previous request.
            ACTIVE.put(view, token);
            if (mOptions.getPlaceholderId() != 0) {
                view.setImageDrawable(ContextCompat.getDrawable(mContext, mOptions.getPlaceholderId()));
            }
        }
        final Object model = mModel;
        Glide.get(mContext).executor.execute(() -> {
            Drawable result = null;
            GlideException error = null;
            // Only REMOTE or LOCAL is reported, so with no caches the stub never gives the memory
            // or disk cache sources Glide can report.
            DataSource source = model instanceof String && ((String) model).matches("(?i)https?://.*") ? DataSource.REMOTE : DataSource.LOCAL;
            try {
                result = fetch(model, width, height);
            } catch (GlideException e) {
                error = e;
            } catch (Exception e) {
                error = new GlideException("Failed to load " + model, e);
            }
            final Drawable resource = result;
            final GlideException failure = error;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (view != null && ACTIVE.get(view) != token) {
                    return;
                }
                if (view != null) {
                    ACTIVE.remove(view);
                }
                deliver(target, model, resource, failure, source);
            });
        });
    }

    @SuppressWarnings("unchecked")
    private void deliver(Target<T> target, Object model, Drawable resource, GlideException failure, DataSource source) {
        if (resource != null) {
            if (mListener == null || !mListener.onResourceReady((T) resource, model, target, source, true)) {
                target.onResourceReady((T) resource, null);
            }
        } else if (mListener == null || !mListener.onLoadFailed(failure, model, target, true)) {
            int id = mOptions.getErrorId() != 0 ? mOptions.getErrorId() : mOptions.getPlaceholderId();
            target.onLoadFailed(id != 0 ? ContextCompat.getDrawable(mContext, id) : null);
        }
    }

    private Drawable fetch(Object model, int width, int height) throws Exception {
        if (model == null) {
            throw new GlideException("Model is null");
        }
        if (model instanceof Integer) {
            Drawable d = ContextCompat.getDrawable(mContext, (Integer) model);
            if (d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() != null) {
                return new BitmapDrawable(mContext.getResources(), mOptions.transform(((BitmapDrawable) d).getBitmap(), width, height));
            }
            return d;
        }
        byte[] bytes;
        String text = model.toString();
        if (model instanceof String && text.matches("(?i)https?://.*")) {
            try (Response response = Glide.get(mContext).client.newCall(new Request.Builder().url(text).build()).execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    throw new GlideException("HTTP " + response.code() + " for " + text);
                }
                bytes = response.body().bytes();
            }
        } else if (model instanceof File || (model instanceof String && !text.contains("://"))) {
            bytes = read(new FileInputStream(model instanceof File ? (File) model : new File(text)));
        } else {
            Uri uri = model instanceof Uri ? (Uri) model : Uri.parse(text);
            bytes = "file".equals(uri.getScheme()) ? read(new FileInputStream(uri.getPath()))
                    : read(mContext.getContentResolver().openInputStream(uri));
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (bitmap == null) {
            throw new GlideException("Cannot decode " + text);
        }
        bitmap = mOptions.transform(bitmap, width, height);
        // BitmapFactory decodes a single frame, so a GIF here is one transformed bitmap plus its
        // delay list, whereas Glide decodes every frame.
        int[] delays = gifDelays(bytes);
        return delays != null && delays.length > 0 ? new GifDrawable(mContext.getResources(), bitmap, delays)
                : new BitmapDrawable(mContext.getResources(), bitmap);
    }

    private static byte[] read(InputStream in) throws Exception {
        if (in == null) {
            throw new GlideException("No data");
        }
        try (InputStream is = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = is.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }

    /** Frame delays (ms) of a GIF from its graphic control blocks, or null when the data is no GIF. */
    private static int[] gifDelays(byte[] b) {
        if (b.length < 13 || b[0] != 'G' || b[1] != 'I' || b[2] != 'F') {
            return null;
        }
        List<Integer> frames = new ArrayList<>();
        int delay = 0;
        int p = 13;
        if ((b[10] & 0x80) != 0) p += 3 << ((b[10] & 7) + 1);
        while (p < b.length) {
            int block = b[p++] & 0xff;
            if (block == 0x21 && p < b.length) {
                int label = b[p++] & 0xff;
                if (label == 0xf9 && p + 3 < b.length) {
                    delay = ((b[p + 2] & 0xff) | (b[p + 3] & 0xff) << 8) * 10;
                }
                p = skipSubBlocks(b, p);
            } else if (block == 0x2c && p + 9 <= b.length) {
                int packed = b[p + 8] & 0xff;
                p += 9;
                if ((packed & 0x80) != 0) p += 3 << ((packed & 7) + 1);
                p = skipSubBlocks(b, p + 1);
                // very short delays are shown at 100 ms, as browsers do
                frames.add(delay < 20 ? 100 : delay);
                delay = 0;
            } else {
                break;
            }
        }
        int[] out = new int[frames.size()];
        for (int i = 0; i < out.length; i++) out[i] = frames.get(i);
        return out;
    }

    private static int skipSubBlocks(byte[] b, int p) {
        while (p < b.length) {
            int n = b[p++] & 0xff;
            if (n == 0) break;
            p += n;
        }
        return p;
    }
}
