/*
 * Plays an HLS camera stream and lets the user submit an in/out record for that camera. The
 * "extra_data" intent extra is either a CameraMonitorVO, whose stream address is used and whose
 * record buttons stay visible, or a plain address string, which hides the record controls. A blank
 * address closes the screen. onCreate runs initView, initData, then initTransition, which starts
 * playback at once or after the shared-element enter transition. service builds an InspectRecordVO
 * from the camera, department, cached user and the time since initData, and posts it through one
 * reused CommPostRespTask, finishing on code 201.
 */
package com.calratro.iot.admin.activity.index.jiance;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewCompat;
import android.transition.Transition;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.android.third.bcache.BFactoryHelper;
import com.android.third.util.StringUtils;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.activity.base.BaseCompatActivity;
import com.calratro.iot.admin.gsyvideoplayer.listener.OnTransitionListener;
import com.calratro.iot.admin.gsyvideoplayer.video.SampleVideo;
import com.calratro.iot.admin.process.common.CommPostRespTask;
import com.calratro.iot.admin.process.common.CommRespCallback;
import com.calratro.iot.admin.util.DeviceUtil;
import com.calratro.iot.admin.util.GdcPreferUtil;
import com.calratro.iot.admin.vo.CameraMonitorVO;
import com.calratro.iot.admin.vo.InspectRecordVO;
import com.calratro.iot.admin.vo.OwnerDepartmentVO;
import com.calratro.iot.admin.vo.ResData;
import com.calratro.iot.admin.vo.UserVO;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

import java.io.Serializable;
import java.util.Date;

/**
 * 录像摄像机
 */

public class GSYVideoMonitorActivity extends BaseCompatActivity implements View.OnClickListener {
    private static final String TAG = "VideoActivity";
    /**
     * Boolean intent extra asking for the shared-element entry; read once in onCreate into
     * isTransition.
     */
    private final static String TRANSITION = "TRANSITION";
    /**
     * Transition name given to the player so it pairs with the calling screen's shared element.
     */
    private final static String IMG_TRANSITION = "IMG_TRANSITION";

    private CameraMonitorVO cameraMonitorVo;
    private String hlsAddr;
    /**
     * Millisecond timestamp taken at the end of initData; service sends it as the record's start
     * time.
     */
    private long startTime;

    /**
     * 索引信息VO
     */
    private OwnerDepartmentVO ownerDepartmentVo;

    /**
     * 缓存中的用户VO
     */
    private GdcPreferUtil gdcPreferUtil;

    private boolean isTransition;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only non-null or non-blank values are written, so the containsKey checks in
        // onRestoreInstanceState leave missing fields untouched.
        if (this.cameraMonitorVo != null) {
            outState.putSerializable("extra_data", this.cameraMonitorVo);
        }
        if (StringUtils.isNotBlank(this.hlsAddr)) {
            outState.putString("hlsAddr", this.hlsAddr);
        }
        outState.putLong("startTime", this.startTime);
        if (this.ownerDepartmentVo != null) {
            outState.putSerializable("dep", this.ownerDepartmentVo);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState.containsKey("extra_data")) {
            this.cameraMonitorVo = (CameraMonitorVO) savedInstanceState.getSerializable("extra_data");
        }
        if (savedInstanceState.containsKey("hlsAddr")) {
            this.hlsAddr = savedInstanceState.getString("hlsAddr");
        }
        if (savedInstanceState.containsKey("startTime")) {
            this.startTime = savedInstanceState.getLong("startTime");
        }
        if (savedInstanceState.containsKey("dep")) {
            this.ownerDepartmentVo = (OwnerDepartmentVO) savedInstanceState.getSerializable("dep");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds the content.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_video_monitor_gsy);

        // Read before initTransition, which decides between immediate and deferred playback from
        // this flag.
        isTransition = getIntent().getBooleanExtra(TRANSITION, false);

        initView(true);
        initData();
        initTransition();
    }
    //播放视频
    SampleVideo videoPlayer;

    @Override
    protected void initView(boolean enableBack) {
        super.initView(enableBack);
        videoPlayer = (SampleVideo) findViewById(R.id.video_player);

        //增加封面
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(R.drawable.ic_video_default);
        // A default cover image stays on the player until the video renders; the title is shown
        // while the back and fullscreen buttons are hidden.
        videoPlayer.setThumbImageView(imageView);
        videoPlayer.getTitleTextView().setVisibility(View.VISIBLE);
        videoPlayer.getBackButton().setVisibility(View.GONE);
        videoPlayer.getFullscreenButton().setVisibility(View.GONE);

        //外部辅助的旋转，帮助全屏
        orientationUtils = new OrientationUtils(this, videoPlayer);

        videoPlayer.getFullscreenButton().setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        orientationUtils.resolveByClick();
                    }
                }
        );

        videoPlayer.setIsTouchWiget(false);
        //设置返回key
        videoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });



        // Bound here because initData may hide viewService and needs these views ready.
        viewService = findViewById(R.id.viewService);
        ibtnUp = (ImageButton) findViewById(R.id.ibtnUp);
        ibtnUp.setOnClickListener(this);
        ibtnDown = (ImageButton) findViewById(R.id.ibtnDown);
        ibtnDown.setOnClickListener(this);
        ibtnLeft = (ImageButton) findViewById(R.id.ibtnLeft);
        ibtnLeft.setOnClickListener(this);
        ibtnRight = (ImageButton) findViewById(R.id.ibtnRight);
        ibtnRight.setOnClickListener(this);
        btnInService = (Button) findViewById(R.id.btnInService);
        btnInService.setOnClickListener(this);
        btnOutService = (Button) findViewById(R.id.btnOutService);
        btnOutService.setOnClickListener(this);
    }

    private void initData() {
        setTitle(R.string.title_menu_busi_fun_chagang);
        Intent intent = getIntent();
        // Without this extra no video is set up and hlsAddr stays null, but the department and
        // start time below are still initialised.
        if (intent.hasExtra("extra_data")) {
            Serializable serializable = null;
            // A failed deserialisation is only logged; serializable stays null and the code falls
            // back to reading the extra as a String.
            try {
                serializable = getIntent().getSerializableExtra("extra_data");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (serializable != null) {
                if (serializable instanceof CameraMonitorVO) {
                    this.cameraMonitorVo = (CameraMonitorVO) serializable;
                    this.hlsAddr = cameraMonitorVo.getHlsAddr();
                } else if (serializable instanceof String) {
                    this.hlsAddr = (String) serializable;
                    // 影藏出库和入库操作
                    viewService.setVisibility(View.GONE);
                    hiddenEditMenu();
                }
            } else {
                this.hlsAddr = getIntent().getStringExtra("extra_data");
                // 影藏出库和入库操作
                viewService.setVisibility(View.GONE);
                hiddenEditMenu();
            }
            // Only a warning: setup continues even when no network is found.
            if (!DeviceUtil.checkNetWorkStatus(this)) {
                showSnackToast("没有检测到可用网络，请检查网络是否开启！");
            }
            if (StringUtils.isNotBlank(hlsAddr)) {
                videoPlayer.setUp(hlsAddr, true, null);
            } else {
                // With no address there is nothing to play, so the user is told and the activity
                // finishes.
                showSnackToast("视频地址为空");
                finish();
            }
        }

        gdcPreferUtil = BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class);
        // Cached department is the default; a "dep" intent extra overrides it.
        ownerDepartmentVo = gdcPreferUtil.getOwnerDepartmentVo();
        if (intent.hasExtra("dep")) {
            ownerDepartmentVo = (OwnerDepartmentVO) intent.getSerializableExtra("dep");
        }

        // 获取当前时间
        startTime = System.currentTimeMillis();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem item = menu.findItem(R.id.action_inspect_records);
        // The inspection-records item is only offered when a CameraMonitorVO is known, since its
        // code is what the next screen needs.
        if (cameraMonitorVo == null) {
            item.setVisible(false);
        } else {
            item.setVisible(true);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_inspect_records) {
            Intent intent = new Intent(this, InspectRecordsActivity.class);
            if (cameraMonitorVo != null) {
                // The camera code goes in "extra_data"; "dep" is passed even when
                // ownerDepartmentVo is null.
                intent.putExtra("extra_data", cameraMonitorVo.getCode());
            }
            intent.putExtra("dep", ownerDepartmentVo);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected int getOptionsMenuResId() {
        return R.menu.menu_inspect_records;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback follows the activity lifecycle: paused here, resumed in onResume.
        videoPlayer.onVideoPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoPlayer.onVideoResume();
    }

    @Override
    protected void onDestroy() {
        // Cancels any pending submission before the player is released, so its callback does not
        // act on a destroyed screen.
        if (serviceTask != null) {
            serviceTask.cancelTasks();
        }
        GSYVideoManager.releaseAllVideos();
        super.onDestroy();
        if (orientationUtils != null)
            orientationUtils.releaseListener();
    }

    OrientationUtils orientationUtils;

    @Override
    public void onBackPressed() {
        // Screen type 0 makes back trigger the fullscreen button and consumes the press instead of
        // leaving.
        if (orientationUtils.getScreenType() == 0) {
            videoPlayer.getFullscreenButton().performClick();
            return;
        }
        // Detaches callbacks and releases the player before leaving, so no playback events arrive
        // during the exit.
        videoPlayer.setVideoAllCallBack(null);
        GSYVideoManager.releaseAllVideos();
        // With a shared-element entry, super runs the return transition; otherwise the activity
        // finishes after 500 ms with a fade.
        if (isTransition && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            super.onBackPressed();
        } else {
            (new Handler()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    GSYVideoMonitorActivity.this.finish();
                    overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                }
            }, 500);
        }
    }

    private void initTransition() {
        if (isTransition && Build.VERSION.SDK_INT >= 21) {
            // Entry is postponed while the transition name and listener are set up; playback is
            // then left to the listener.
            postponeEnterTransition();
            ViewCompat.setTransitionName(videoPlayer, IMG_TRANSITION);
            addTransitionListener();
            startPostponedEnterTransition();
        } else {
            // Without a transition, or below API 21, playback starts immediately.
            videoPlayer.startPlayLogic();
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private boolean addTransitionListener() {
        // Returns whether a listener was attached; with no shared-element enter transition nothing
        // is added.
        transition = getWindow().getSharedElementEnterTransition();
        if (transition != null) {
            transition.addListener(new OnTransitionListener() {
                @Override
                public void onTransitionEnd(Transition transition) {
                    super.onTransitionEnd(transition);
                    videoPlayer.startPlayLogic();
                    // The listener removes itself so playback starts only once per transition.
                    transition.removeListener(this);
                }
            });
            return true;
        }
        return false;
    }

    private Transition transition;


    private View viewService;
    private ImageButton ibtnUp;
    private ImageButton ibtnDown;
    private ImageButton ibtnLeft;
    private ImageButton ibtnRight;
    private Button btnInService;
    private Button btnOutService;
    private CommPostRespTask serviceTask;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The four direction buttons only show a "not available" message.
            case R.id.ibtnUp:
                showSnackToast("暂未开通！");
                break;
            case R.id.ibtnDown:
                showSnackToast("暂未开通！");
                break;
            case R.id.ibtnLeft:
                showSnackToast("暂未开通！");
                break;
            case R.id.ibtnRight:
                showSnackToast("暂未开通！");
                break;
            case R.id.btnInService:
                // The in button sends result 1 and the out button sends result 0.
                service(1);
                break;
            case R.id.btnOutService:
                service(0);
                break;
            default:
                break;
        }
    }

    /**
     * 提交出库和入库记录
     */
    private void service(int type) {
        // Nothing is submitted without a camera, which is the case when only a bare address was
        // passed.
        if (cameraMonitorVo == null) {
            return;
        }
        updateProgressDialog("正在提交···");

        // The task is created on first use and reused for later submissions; its onFinish always
        // closes the progress dialog opened above.
        if (serviceTask == null) {
            serviceTask = new CommPostRespTask(this, new CommRespCallback() {

                @Override
                public void onFinish() {
                    closeProgressDialog();
                }

                @Override
                public void onPostExecute(ResData resData) {
                    int code = resData.getCode();
                    // Only 201 counts as success; any other code shows the server message and
                    // keeps the screen open.
                    if (code != 201) {
                        showSnackToast(resData.getMessage());
                        return;
                    }
                    showSnackToast("提交成功！");
                    finish();
                }
            });
        }
        InspectRecordVO inspectRecordVo = new InspectRecordVO();
        if (cameraMonitorVo != null) {
            inspectRecordVo.setCameraCode(cameraMonitorVo.getCode());
        }
        inspectRecordVo.setResult(type);

        // 设置公司Id
        if (ownerDepartmentVo != null && ownerDepartmentVo.getOrgId() != null) {
            // 当前被检的公司
            inspectRecordVo.setCheckedOrgId(ownerDepartmentVo.getOrgId());
        }

        if (gdcPreferUtil != null) {
            UserVO userVo = gdcPreferUtil.getUserVo();
            if (userVo != null && userVo.getOrgId() != null) {
                // 操作者的公司
                inspectRecordVo.setOrgId(userVo.getOrgId());
                // 操作者名称
                inspectRecordVo.setUserName(userVo.getUserName());
            }

            // 用户Id
            if (userVo != null && userVo.getId() != null) {
                // The user id is converted to a string by concatenation.
                inspectRecordVo.setUserId(userVo.getId() + "");
            }
        }

        inspectRecordVo.setStartTime(new Date(startTime));
        // The end time is the moment of submission, so the record covers the span from initData
        // until now.
        inspectRecordVo.setEndTime(new Date(System.currentTimeMillis()));


        // The record's toString() result is posted as the request body.
        serviceTask.execute("http://iot-server.example/api/inspect_records", inspectRecordVo.toString());
    }
}
