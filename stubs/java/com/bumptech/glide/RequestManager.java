// Stand-in for Glide 4's RequestManager (com.bumptech.glide), see README.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class RequestManager {

    private final Context mContext;

    RequestManager(Context context) {
        mContext = context;
    }

    public RequestBuilder<Drawable> asDrawable() {
        return new RequestBuilder<>(mContext);
    }

    /** model: a URL or path String, a File, a Uri or a resource id. */
    public RequestBuilder<Drawable> load(Object model) {
        return asDrawable().load(model);
    }
}
