// Stand-in for Glide 4's GifDrawable (com.bumptech.glide), see README. It shows the first frame and keeps the
// frame delays read from the GIF (getDelay is in no published Glide).
package com.bumptech.glide.load.resource.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

public class GifDrawable extends BitmapDrawable {

    private final int[] delays;

    /** frameDelays: one delay in milliseconds per frame. */
    public GifDrawable(Resources res, Bitmap firstFrame, int[] frameDelays) {
        super(res, firstFrame);
        delays = frameDelays.clone();
    }

    /** Frames are not animated by the stand-in, so there is no loop to limit. */
    public void setLoopCount(int loopCount) {
    }

    public int getFrameCount() {
        return delays.length;
    }

    public int getDelay(int frame) {
        return delays[frame];
    }
}
