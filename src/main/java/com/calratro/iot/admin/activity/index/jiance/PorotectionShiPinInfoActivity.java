/*
 * Plays a camera's live stream and lets the user submit an inspection result for that camera.
 * initData takes the intent's "extra_data", either a CameraMonitorVO whose stream address is used
 * or a bare address string, and prepares the player. initTransition then starts playback at once,
 * or after a shared-element enter animation ends. The two service buttons post an InspectRecordVO
 * covering the time from page start to submit, and a 201 reply closes the page. The camera object,
 * address and start time survive recreation, and the lifecycle methods pause, resume and release
 * the player and cancel the pending post.
 */
package com.calratro.iot.admin.activity.index.jiance;

import android.annotation.TargetApi;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewCompat;
import android.transition.Transition;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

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
import com.calratro.iot.admin.vo.ResData;
import com.calratro.iot.admin.vo.UserVO;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

import java.util.Date;

public class PorotectionShiPinInfoActivity extends BaseCompatActivity implements View.OnClickListener {

    private static final String TAG = "VideoActivity";

    SampleVideo                videoPlayer;
    OrientationUtils           orientationUtils;
    /**
     * Time in milliseconds when the page opened, set in initData or restored; it becomes the
     * inspection's start time.
     */
    private long startTime;

    private String hlsAddr;
    /**
     * Non-null only when the caller passed a camera object; service() submits nothing without it.
     */
    private CameraMonitorVO cameraMonitorVo;
    private View viewService;
    private Button btnInService;
    private Button btnOutService;
    private LinearLayout llOperation;

    /**
     * TRANSITION is the intent extra key for the animation flag; IMG_TRANSITION is the
     * shared-element name given to the player.
     */
    private static final String      TRANSITION = "TRANSITION";
    private static final String      IMG_TRANSITION = "IMG_TRANSITION";
    private              Transition  transition;
    /**
     * Created on the first submit and reused for later ones; cancelled in onDestroy.
     */
    private CommPostRespTask serviceTask;

    private ImageButton ibtnUp;
    private ImageButton ibtnDown;
    private ImageButton ibtnLeft;
    private ImageButton ibtnRight;

    /**
     * True only when the caller set the TRANSITION extra; together with API 21 or later it selects
     * the shared-element path in initTransition and onBackPressed.
     */
    private boolean isTransition;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if(cameraMonitorVo!=null){
            outState.putSerializable("extra_data", cameraMonitorVo);
        }
        if(StringUtils.isNotBlank(hlsAddr)){
            outState.putString("hlsAddr", hlsAddr);
        }
        outState.putLong("startTime", startTime);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // onRestoreInstanceState runs after onCreate, so these restored values replace what
        // initData set; a recreated page keeps its original start time, not the time of
        // recreation.
        if (savedInstanceState.containsKey("extra_data")) {
            java.io.Serializable o = savedInstanceState.getSerializable("extra_data");
            cameraMonitorVo = (CameraMonitorVO)o;
        }
        if(savedInstanceState.containsKey("hlsAddr")){
            hlsAddr = savedInstanceState.getString("hlsAddr");
        }
        if(savedInstanceState.containsKey("startTime")){
            startTime = savedInstanceState.getLong("startTime");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView, which is why this call comes
        // first.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_porotection_shi_pin_info);

        isTransition = getIntent().getBooleanExtra(TRANSITION, false);
        // Order matters: initData uses the views found in initView, and initTransition starts
        // playback of the source that initData set up.
        initView(true);
        initData();
        initTransition();
    }

    @Override
    protected void initView(boolean backable) {
        super.initView(backable);
        videoPlayer = (SampleVideo) findViewById(R.id.video_player);
        //增加封面
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageResource(R.drawable.iv_camera_thumb_image);
        videoPlayer.setThumbImageView(imageView);
        //显示控制栏的标题。
        videoPlayer.getTitleTextView().setVisibility(View.VISIBLE);
        //隐藏返回按钮
        videoPlayer.getBackButton().setVisibility(View.GONE);
        //隐藏全屏按钮
        videoPlayer.getFullscreenButton().setVisibility(View.GONE);
        //旋转组建需要传视频窗口.
        orientationUtils = new OrientationUtils(this, videoPlayer);
        //设置全屏的按钮的事件
        videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击全屏.
                orientationUtils.resolveByClick();
            }
        });
        //禁止拖动
        videoPlayer. setIsTouchWiget(false);
        //返回按钮
        videoPlayer.getBackButton().setOnClickListener(v -> onBackPressed());

        viewService = findViewById(R.id.viewService);
        // The service panel and, below, the operation bar both start hidden.
        viewService.setVisibility(View.GONE);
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
        llOperation = (LinearLayout) findViewById(R.id.llOperation);
        llOperation.setVisibility(View.GONE);
    }

    private void initData() {
        setTitle(R.string.title_menu_smart_fire_jiankong);

        // Without this extra no address is set and the player is never set up, though startTime is
        // still recorded.
        if(getIntent().hasExtra("extra_data")){
            Object o = null;
            try {
                o = getIntent().getSerializableExtra("extra_data");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A bare address carries no camera code, so the service panel and edit menu are hidden
            // for it. If reading the extra threw or gave null, it is read again as a string.
            if(o!=null){
                if(o instanceof CameraMonitorVO){
                    cameraMonitorVo = (CameraMonitorVO)o;
                    hlsAddr = cameraMonitorVo.getHlsAddr();
                }else if(o instanceof String){
                    hlsAddr = (String) o;
                    viewService.setVisibility(View.GONE);
                    hiddenEditMenu();
                }
            }else{
                hlsAddr = getIntent().getStringExtra("extra_data");
                viewService.setVisibility(View.GONE);
                hiddenEditMenu();
            }

            // A missing network only produces a warning; the player is still set up with the
            // address.
            if(!DeviceUtil.checkNetWorkStatus(this)){
                showSnackToast("没有检测到可用网络，请检查网络是否开启！");
            }

            videoPlayer.setUp(hlsAddr, true, null);
        }

        startTime = System.currentTimeMillis();
    }

    @Override
    public void onClick(View v) {
        // The direction buttons only show a not-yet-available message; the out and in service
        // buttons submit result 0 and 1.
        switch (v.getId()){
            case R.id.ibtnDown:
            case R.id.ibtnLeft:
            case R.id.ibtnRight:
            case R.id.ibtnUp:
                showSnackToast("暂未开通！");
                break;
            case R.id.btnOutService:
                service(0);
                break;
            case R.id.btnInService:
                service(1);
                break;
        }
    }

    /**
     * Submits an inspection record for the current camera, with result being the value chosen in
     * onClick. Does nothing when no camera object was given.
     */
    private void service(int result){
        if(cameraMonitorVo!=null){
            updateProgressDialog("正在提交···");
            if (serviceTask == null) {
                serviceTask = new CommPostRespTask(this, new CommRespCallback() {

                    @Override
                    public void onPostExecute(ResData result) {
                        int code = result.getCode();
                        // Only code 201 counts as success, which shows a message and closes the
                        // page; any other code shows the server's message.
                        if (code != 201) {
                            showSnackToast(result.getMessage());
                        } else {
                            showSnackToast("提交成功！");
                            finish();
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Closes the progress dialog opened above, whether the post succeeded or
                        // failed.
                        closeProgressDialog();
                    }

                });
            }

            InspectRecordVO uploadInspectRecord = new InspectRecordVO();
            uploadInspectRecord.setCode(cameraMonitorVo.getCode());
            uploadInspectRecord.setResult(result);
            final GdcPreferUtil prefUtil = BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class);
            UserVO userVo = prefUtil.getUserVo();
            // The checked department and the organisation both come from the stored user's org id;
            // the user name is set only when that id exists.
            if(userVo!=null&&userVo.getOrgId()!=null){
                uploadInspectRecord.setCheckedDepId(userVo.getOrgId());
            }
            final UserVO vo = prefUtil.getUserVo();
            if(vo!=null&&vo.getOrgId()!=null) {
                uploadInspectRecord.setOrgId(vo.getOrgId());
                uploadInspectRecord.setUser(vo.getName());
            }
            // Example: a page opened at time T and submitted 90 s later sends start T and end T +
            // 90000 ms. The record travels as its toString() text.
            uploadInspectRecord.setStartTime(new Date(startTime));
            uploadInspectRecord.setEndTime(new Date(System.currentTimeMillis()));
            String url = "http://api.example/mcaw/inspect_records";
            serviceTask.execute(url,uploadInspectRecord.toString());
        }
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
    protected void onDestroy() {
        // Cancels any post still running before the activity is torn down.
        if(serviceTask!=null){
            serviceTask.cancelTasks();
        }
        super.onDestroy();
        // orientationUtils is created in initView; this check covers a page destroyed before that
        // ran.
        if (orientationUtils == null) {
            return;
        }
        orientationUtils.releaseListener();
    }


    @Override
    public void onBackPressed() {
        //先返回正常状态
        if (orientationUtils.getScreenType() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            videoPlayer.getFullscreenButton().performClick();
            return;
        }

        // Callbacks are cleared and all players released before the page closes.
        videoPlayer.setVideoAllCallBack(null);
        GSYVideoManager.releaseAllVideos();
        // With a shared-element entry the framework runs the return animation; otherwise finish is
        // delayed 500 ms and a fade is applied.
        if(isTransition && Build.VERSION.SDK_INT >= 21){
            super.onBackPressed();
        }else{
            //延迟关闭并淡出
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                    overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                }
            }, 500);
        }
    }

    /**
     * 初始化过渡动画
     */
    private void initTransition(){
        // The enter transition is held back while the player gets its shared-element name and
        // listener, then resumed. Without the flag, or below API 21, playback starts immediately.
        if (isTransition && Build.VERSION.SDK_INT >= 21) {
            postponeEnterTransition();
            ViewCompat.setTransitionName(videoPlayer, IMG_TRANSITION);
            addTransitionListener();
            startPostponedEnterTransition();
        } else {
            videoPlayer.startPlayLogic();
        }
    }


    /**
     * 通过OnTransitionListener获取共享动画的监听
     */
    @TargetApi(21)
    private boolean addTransitionListener() {
        // Returns whether the window had a shared-element enter transition to attach to. The
        // listener starts playback when that transition ends and removes itself so it fires once.
        transition = getWindow().getSharedElementEnterTransition();
        if (transition != null) {
            transition.addListener(new OnTransitionListener() {
                @Override
                public void onTransitionEnd(Transition transition) {
                    super.onTransitionEnd(transition);
                    videoPlayer.startPlayLogic();
                    transition.removeListener(this);
                }
            });
            return true;
        }
        return false;
    }
}
