// Stand-in for Glide 4's RequestListener (com.bumptech.glide), see README.
package com.bumptech.glide.request;

import android.support.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;

public interface RequestListener<R> {

    /** Returning true stops the error/placeholder drawable from being set on the target. */
    boolean onLoadFailed(@Nullable GlideException e, Object model, Target<R> target, boolean isFirstResource);

    /** Returning true stops the resource from being set on the target. */
    boolean onResourceReady(R resource, Object model, Target<R> target, DataSource dataSource, boolean isFirstResource);
}
