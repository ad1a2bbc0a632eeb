// Stand-in for Glide 4's SimpleTarget (com.bumptech.glide), see README.
package com.bumptech.glide.request.target;

import android.graphics.drawable.Drawable;

public abstract class SimpleTarget<Z> implements Target<Z> {

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
    }
}
