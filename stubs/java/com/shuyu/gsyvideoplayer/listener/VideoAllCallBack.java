// Stand-in for GSYVideoPlayer's VideoAllCallBack (com.shuyu.gsyvideoplayer; not served), see README.
package com.shuyu.gsyvideoplayer.listener;

public interface VideoAllCallBack {
}
