/*
 * Prepares a camera preview screen and checks that the camera SDK can be reached. The address
 * comes from the RTSP extra or, when that is blank, from the camera's HLS address; with neither,
 * the screen closes. A background task then calls the SDK's device list, and any exception becomes
 * an error message. The status text shows either that message or the address.
 */
package com.calratro.iot.admin.activity.index.jiance;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.android.third.util.StringUtils;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.activity.base.BaseCompatActivity;
import com.calratro.iot.admin.process.common.DelegateRespCallback;
import com.calratro.iot.admin.process.common.DelegateRespTask;
import com.calratro.iot.admin.start.SystemApplication;
import com.calratro.iot.admin.vo.CameraMonitorVO;
import com.videogo.exception.BaseException;

/**
 * 萤石云摄像头实时预览：extra_data 为 CameraMonitorVO，或 com.videogo.EXTRA_RTSP_URL 为预览地址
 */
public class EZRealPlayActivity extends BaseCompatActivity {

    private TextView tvName;
    private TextView tvState;

    /**
     * Holds the address shown once the check succeeds.
     */
    private String playUrl;

    /**
     * Kept so onDestroy can cancel the check.
     */
    private DelegateRespTask<String> checkTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_ez_real_play);
        initView(true);
        initData();
    }

    @Override
    protected void initView(boolean backDefault) {
        super.initView(backDefault);
        tvName = (TextView) findViewById(R.id.tvName);
        tvState = (TextView) findViewById(R.id.tvState);
    }

    private void initData() {
        setTitle(R.string.title_activity_camera);
        Intent intent = getIntent();
        // An explicit RTSP address wins; the camera's HLS address is used only when this is blank.
        playUrl = intent.getStringExtra("com.videogo.EXTRA_RTSP_URL");
        CameraMonitorVO cameraMonitorVo = (CameraMonitorVO) intent.getSerializableExtra("extra_data");
        if (cameraMonitorVo != null) {
            tvName.setText(cameraMonitorVo.getName());
            if (StringUtils.isBlank(playUrl)) {
                playUrl = cameraMonitorVo.getHlsAddr();
            }
        }
        if (StringUtils.isBlank(playUrl)) {
            showSnackToast("视频地址为空");
            // Finishes and returns, so no check is started for a missing address.
            finish();
            return;
        }
        tvState.setText("正在连接...");
        checkTask = new DelegateRespTask<>(this, new CheckAccessTokenCallback());
        checkTask.execute();
    }

    @Override
    protected void onDestroy() {
        if (checkTask != null) {
            checkTask.cancelTasks();
        }
        super.onDestroy();
    }

    /**
     * 检查萤石云SDK的访问令牌，失败时给出原因
     */
    class CheckAccessTokenCallback implements DelegateRespCallback<String> {

        @Override
        public String doInBackground() {
            try {
                // Asks for a single item only to see whether the call throws; the result itself is
                // discarded.
                SystemApplication.getOpenSDK().getDeviceList(0, 1);
                return null;
            } catch (BaseException e) {
                // Error code 400031 picks the bad-network tip; any other code picks the
                // login-expired text.
                return getString(e.getErrorCode() == 400031 ? R.string.tip_of_bad_net : R.string.login_expire);
            }
        }

        @Override
        public void onPostExecute(String errorMsg) {
            if (errorMsg != null) {
                tvState.setText(errorMsg);
                showSnackToast(errorMsg);
            } else {
                // Shows the play address as the status once the check passed.
                tvState.setText(playUrl);
            }
        }

        @Override
        public void onFinish() {
        }
    }
}
