/*
 * Plays one video in full screen using the GSYVideoPlayer library. The URL and title come from the
 * "key_url" and "key_title" intent extras. onCreate builds the player and its OrientationUtils,
 * then starts playback. The pause and resume lifecycle calls are passed on to the player. Back
 * leaves landscape before it closes the page, and all videos are released both on back and in
 * onDestroy.
 */
package com.calratro.iot.admin.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.android.third.util.StringUtils;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.activity.base.BaseCompatActivity;
import com.calratro.iot.admin.gsyvideoplayer.video.SampleVideo;
import com.calratro.iot.admin.util.DeviceUtil;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

/**
 * 视频播放：key_url 视频地址，key_title 标题
 */
public class GSYVideoPlayerActivity extends BaseCompatActivity {

    private SampleVideo videoPlayer;

    private OrientationUtils orientationUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView, or the platform throws.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_gsy_video_player);
        initView(true);
        initData();
    }

    @Override
    protected void initView(boolean backDefault) {
        super.initView(backDefault);
        videoPlayer = (SampleVideo) findViewById(R.id.video_player);
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(R.drawable.ic_video_default);
        videoPlayer.setThumbImageView(imageView);
        // The player's own back button is hidden, so the toolbar set up by the base initView is
        // the only way back.
        videoPlayer.getBackButton().setVisibility(View.GONE);
        //外部辅助的旋转，帮助全屏
        orientationUtils = new OrientationUtils(this, videoPlayer);
        // OrientationUtils must exist before the listener runs, because the fullscreen button
        // hands each tap to it and it rotates the screen.
        videoPlayer.getFullscreenButton().setOnClickListener(v -> orientationUtils.resolveByClick());
    }

    private void initData() {
        String title = getIntent().getStringExtra("key_title");
        String url = getIntent().getStringExtra("key_url");
        setTitle(title);
        // A blank or missing URL closes the page at once. setUp and startPlayLogic are never
        // reached.
        if (StringUtils.isBlank(url)) {
            showSnackToast("视频地址为空");
            finish();
            return;
        }
        // Having no network only shows a warning. Playback is still tried below.
        if (!DeviceUtil.checkNetWorkStatus(this)) {
            showSnackToast("没有检测到可用网络，请检查网络是否开启！");
        }
        videoPlayer.setUp(url, true, title);
        videoPlayer.startPlayLogic();
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoPlayer.onVideoPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoPlayer.onVideoResume();
    }

    @Override
    public void onBackPressed() {
        // 全屏（横屏）时先恢复竖屏
        if (orientationUtils.getScreenType() == 0) {
            // Clicking the fullscreen button goes through resolveByClick, which turns the screen
            // back to portrait. Returning here keeps the activity open.
            videoPlayer.getFullscreenButton().performClick();
            return;
        }
        // The callback is detached before the release, so the player does not call back into an
        // activity that is finishing.
        videoPlayer.setVideoAllCallBack(null);
        GSYVideoManager.releaseAllVideos();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Videos are released here as well, which covers ways out that skip onBackPressed.
        // orientationUtils stops listening for sensor changes.
        GSYVideoManager.releaseAllVideos();
        orientationUtils.releaseListener();
        super.onDestroy();
    }
}
