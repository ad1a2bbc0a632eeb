/*
 * Shows the details of one fire-fighting facility. The launching intent's serialized "extra_data"
 * record is bound to the views at once. The same device is then fetched by id from the server, and
 * the views are rebound when the reply has code 201. That record field is shared by the binding
 * code, the plan-file button (which opens an image viewer on the plan file) and the camera button
 * (which looks up a camera by the device's camera number and opens a live-play screen). Both
 * network tasks are kept in fields, created on first use and cancelled in onDestroy.
 */
package com.calratro.iot.admin.activity.index;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.third.util.StringUtils;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.activity.PicMultiTouchActivity;
import com.calratro.iot.admin.activity.base.BaseCompatActivity;
import com.calratro.iot.admin.activity.index.jiance.EZRealPlayActivity;
import com.calratro.iot.admin.process.common.CommRespCallback;
import com.calratro.iot.admin.process.common.CommRespTask;
import com.calratro.iot.admin.process.common.DelegateRespCallback;
import com.calratro.iot.admin.process.common.DelegateRespTask;
import com.calratro.iot.admin.util.DateUtil;
import com.calratro.iot.admin.util.http.OkHttpUtil;
import com.calratro.iot.admin.vo.CameraMonitorVO;
import com.calratro.iot.admin.vo.FireFightingDeviceVO;
import com.calratro.iot.admin.vo.ResData;
import com.calratro.iot.admin.vo.ThumbVo;

import java.util.Locale;

/**
 * @desc 消防设施概要
 */
public class FireFightingDeviceDetailsActivity extends BaseCompatActivity implements View.OnClickListener {

    /**
     * Current device record: set from the intent, replaced by the server copy after a successful
     * load, and written to and read from the saved-state bundle under "extra_data".
     */
    private FireFightingDeviceVO fireFightingDeviceVo;

    private TextView tvTitle, tvName, tvImpPartName, tvSystemForm, tvServiceTime, tvFloor, tvAreaNum, tvBitNum,
            tvDeviceType, tvServiceState, tvProductName, tvProductTel, tvMaintenanceName, tvMaintenanceTel,
            tvRunState, tvStateChangeTime, tvStateDescription, tvCameraNum, tvShootingAngle;

    private ImageButton ibtnBindCamera, ibtnFile;

    /**
     * Original plan-button image, captured in initView so bindData can put it back after switching
     * to the disabled image.
     */
    private Drawable ibtnFileDrawable;

    /**
     * Divider and camera section, shown only when the bound record has a non-blank camera number.
     */
    private View viewLineCameraTop, viewCamera;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Save UI state changes to the savedInstanceState.
        // This bundle will be passed to onCreate if the process is killed and restarted.
        if (fireFightingDeviceVo != null) {
            // Uses the same key as the intent extra, so onRestoreInstanceState finds it; a null
            // record is simply not saved.
            outState.putSerializable("extra_data", fireFightingDeviceVo);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restore UI state from the savedInstanceState.
        // This bundle has also been passed to onCreate.
        if (savedInstanceState.containsKey("extra_data")) {
            // Restoring only sets the field; the views are not rebound here.
            fireFightingDeviceVo = (FireFightingDeviceVO) savedInstanceState.getSerializable("extra_data");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView, or the platform rejects it.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_fire_fighting_devices_details);
        // initView must run before initData, because bindData writes into the views looked up
        // there.
        initView(true);
        initData();
    }

    @Override
    protected void initView(boolean actionBar) {
        super.initView(actionBar);
        tvTitle = findViewById(R.id.tvTitle);
        tvName = findViewById(R.id.tvName);
        tvImpPartName = findViewById(R.id.tvImpPartName);
        tvSystemForm = findViewById(R.id.tvSystemForm);
        tvServiceTime = findViewById(R.id.tvServiceTime);
        tvFloor = findViewById(R.id.tvFloor);
        tvAreaNum = findViewById(R.id.tvAreaNum);
        tvBitNum = findViewById(R.id.tvBitNum);
        tvDeviceType = findViewById(R.id.tvDeviceType);
        tvServiceState = findViewById(R.id.tvServiceState);
        tvProductName = findViewById(R.id.tvProductName);
        tvProductTel = findViewById(R.id.tvProductTel);
        tvMaintenanceName = findViewById(R.id.tvMaintenanceName);
        tvMaintenanceTel = findViewById(R.id.tvMaintenanceTel);
        tvRunState = findViewById(R.id.tvRunState);
        tvStateChangeTime = findViewById(R.id.tvStateChangeTime);
        tvStateDescription = findViewById(R.id.tvStateDescription);
        tvCameraNum = findViewById(R.id.tvCameraNum);
        tvShootingAngle = findViewById(R.id.tvShootingAngle);
        ibtnBindCamera = findViewById(R.id.ibtnBindCamera);
        ibtnBindCamera.setOnClickListener(this);
        ibtnFile = findViewById(R.id.ibtnFile);
        ibtnFile.setOnClickListener(this);
        // Captured before bindData can replace the image with the disabled one.
        ibtnFileDrawable = ibtnFile.getDrawable();
        viewLineCameraTop = findViewById(R.id.viewLineCameraTop);
        viewCamera = findViewById(R.id.viewCamera);
    }

    private void initData() {
        setTitle(R.string.title_menu_index_fun_sheshi);
        // Without the extra the screen closes; with the extra present but null it stays open with
        // empty views and no server load.
        if (getIntent() != null && getIntent().hasExtra("extra_data")) {
            fireFightingDeviceVo = (FireFightingDeviceVO) getIntent().getSerializableExtra("extra_data");
            if (fireFightingDeviceVo == null) {
                return;
            }
            bindData(fireFightingDeviceVo);
            loadData(String.valueOf(fireFightingDeviceVo.getId()));
        } else {
            finish();
        }
    }

    private CommRespTask loadDataTask;

    private void loadData(String id) {
        // The task and its callback are built once and reused; the callback writes the shared
        // record field.
        if (loadDataTask == null) {
            loadDataTask = new CommRespTask(mContext, new CommRespCallback() {
                @Override
                public void onPostExecute(ResData t) {
                    // Only code 201 counts as success; any other code, or a parse result of null,
                    // leaves the intent's data on screen.
                    if (t.getCode() == 201) {
                        FireFightingDeviceVO vo = (FireFightingDeviceVO) json4Obj(t.getData(), FireFightingDeviceVO.class);
                        if (vo != null) {
                            fireFightingDeviceVo = vo;
                            bindData(fireFightingDeviceVo);
                        }
                    }
                }

                @Override
                public void onFinish() {
                    closeProgressDialog();
                }
            });
        }
        // The dialog is shown before execute and closed in onFinish.
        showProgressDialog("加载中...");
        // The id is appended to the path, e.g. id 12 gives ".../mcaw/devices/12".
        String url = "http://iot-server.example/mcaw/devices/" + id;
        loadDataTask.execute(url);
    }

    private void bindData(FireFightingDeviceVO vo) {
        tvTitle.setText(vo.getName() + "消防设施信息");
        tvName.setText(vo.getName());
        tvImpPartName.setText(vo.getImpPositionName());
        tvSystemForm.setText(vo.getSystemFormName());
        // If formatting throws, for example on a missing time, the trace is printed and the field
        // is blanked instead of keeping an older value.
        try {
            tvServiceTime.setText(DateUtil.sdf_DD.format(vo.getServiceTime()));
        } catch (Exception e) {
            e.printStackTrace();
            tvServiceTime.setText("");
        }
        // A missing floor displays as "0层"; floor 3 displays as "3层".
        tvFloor.setText(((vo.getFloor() == null ? 0 : vo.getFloor()) + "层"));
        // A blank area or bit number shows nothing, otherwise the suffix is added, e.g. "2"
        // becomes "2区".
        tvAreaNum.setText(StringUtils.isBlank(vo.getAreaNum()) ? "" : vo.getAreaNum() + "区");
        tvBitNum.setText(StringUtils.isBlank(vo.getBitNum()) ? "" : vo.getBitNum() + "号");
        tvDeviceType.setText(vo.getDeviceTypeName());
        tvServiceState.setText(vo.getServerStateName());
        tvProductName.setText(vo.getManufacturer());
        tvProductTel.setText(vo.getManufacturerTel());
        tvMaintenanceName.setText(vo.getMaintenance());
        tvMaintenanceTel.setText(vo.getMaintenanceTel());
        tvRunState.setText(vo.getEventStateName());
        try {
            tvStateChangeTime.setText(DateUtil.sdf_Time.format(vo.getEventStateChangeTime()));
        } catch (Exception e) {
            e.printStackTrace();
            tvStateChangeTime.setText("");
        }
        tvStateDescription.setText(vo.getStateDescription());
        // The button is disabled without a plan file; a later bind with a plan file re-enables it.
        if (StringUtils.isBlank(vo.getPlanFile())) {
            ibtnFile.setImageResource(R.drawable.ic_plane_graph_disabled);
            ibtnFile.setEnabled(false);
        } else {
            ibtnFile.setImageDrawable(ibtnFileDrawable);
            ibtnFile.setEnabled(true);
        }
        // When hidden, the camera number and angle views keep whatever text they had before.
        if (StringUtils.isNotBlank(vo.getCameraNum())) {
            tvCameraNum.setText(vo.getCameraNum());
            tvShootingAngle.setText(vo.getShootingAngle());
            viewLineCameraTop.setVisibility(View.VISIBLE);
            viewCamera.setVisibility(View.VISIBLE);
        } else {
            viewLineCameraTop.setVisibility(View.GONE);
            viewCamera.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // cameraMonitorsByCode is reached only from this button, which is always listened to
            // regardless of whether the section is visible.
            case R.id.ibtnBindCamera:
                cameraMonitorsByCode();
                break;
            case R.id.ibtnFile:
                Intent intent = new Intent(mContext, PicMultiTouchActivity.class);
                // bindData enables this button only for a non-blank plan file, which is wrapped in
                // a ThumbVo for the viewer.
                ThumbVo vo = new ThumbVo(fireFightingDeviceVo.getPlanFile());
                intent.putExtra("extra_data", vo);
                startActivity(intent);
                break;
        }
    }

    private DelegateRespTask queryTask;
    private QueryDataCallback queryDataCallback;

    /**
     * The first call only creates the callback. Later taps return early while a query is still
     * running, so repeated taps start no second request.
     */
    private void cameraMonitorsByCode() {
        if (queryDataCallback == null) {
            queryDataCallback = new QueryDataCallback();
        } else {
            if (queryTask != null && !queryTask.isFinished()) {
                return;
            }
        }
        // The camera code is read at tap time, so it reflects the most recently bound record.
        queryDataCallback.setCameraCode(fireFightingDeviceVo.getCameraNum());
        if (queryTask == null) {
            // Created once; later taps execute the same task object again.
            queryTask = new DelegateRespTask<>(this, queryDataCallback);
        }
        queryTask.execute();
    }

    /**
     * Callback for the camera lookup. doInBackground requests the camera by code, and
     * onPostExecute either opens the live-play screen or shows a snack message.
     */
    class QueryDataCallback implements DelegateRespCallback<ResData> {
        private String cameraCode;

        public void setCameraCode(String cameraCode) {
            this.cameraCode = cameraCode;
        }

        public QueryDataCallback() {
        }

        @Override
        public ResData doInBackground() {
            // The code fills the %1$s slot, e.g. "C01" gives ".../mcaw/cameras/code/C01".
            String url = String.format(Locale.CHINA, "http://iot-server.example/mcaw/cameras/code/%1$s", cameraCode);
            return OkHttpUtil.getResDataCommon(FireFightingDeviceDetailsActivity.this, url);
        }

        @Override
        public void onPostExecute(ResData data) {
            // A non-201 reply shows the server's message; a 201 reply that parses to null shows
            // the fixed failure text.
            if (data.getCode() == 201) {
                CameraMonitorVO vo = (CameraMonitorVO) json4Obj(data.getData(), CameraMonitorVO.class);
                if (vo != null) {
                    Intent intent = new Intent(FireFightingDeviceDetailsActivity.this, EZRealPlayActivity.class);
                    intent.putExtra("extra_data", vo);
                    startActivity(intent);
                } else {
                    showSnackToast("调起摄像头失败！");
                }
            } else {
                showSnackToast(data.getMessage());
            }
        }

        /**
         * No progress dialog is shown for this query, so there is nothing to close.
         */
        @Override
        public void onFinish() {

        }
    }

    @Override
    protected void onDestroy() {
        // Cancels any pending request before the base class tears down the activity.
        if (queryTask != null) queryTask.cancelTasks();
        if (loadDataTask != null) loadDataTask.cancelTasks();
        super.onDestroy();
    }

}
