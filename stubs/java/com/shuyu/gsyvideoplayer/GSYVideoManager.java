// Stand-in for GSYVideoPlayer's media manager (com.shuyu.gsyvideoplayer; not served; ijkplayer
// native), see README. It knows the player that last started and releases it.
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public class GSYVideoManager {
    private static GSYBaseVideoPlayer playing;

    public static void setPlaying(GSYBaseVideoPlayer player) {
        playing = player;
    }

    public static void releaseAllVideos() {
        if (playing != null) {
            playing.release();
            playing = null;
        }
    }
}
