/*
 * Shows the details of one important part (a building location record) and lets the user open the
 * live view of the camera bound to it. onCreate binds the views, and initData reads the record
 * passed in the intent under "extra_data". The record is drawn at once through initViewData, then
 * fetched again from the server by id, and initViewData redraws the screen when the reply parses.
 * The camera name, the bind icon and the camera button always use oldImportantPartVo, the record
 * first received from the intent, even after the server copy replaces importantPartVo. Tapping the
 * camera button looks up the camera by its code and starts the video player with its HLS address.
 */
package com.calratro.iot.admin.activity.index;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.third.util.StringUtils;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.activity.GSYVideoPlayerActivity;
import com.calratro.iot.admin.activity.base.BaseCompatActivity;
import com.calratro.iot.admin.process.common.CommRespCallback;
import com.calratro.iot.admin.process.common.CommRespTask;
import com.calratro.iot.admin.process.common.DelegateRespCallback;
import com.calratro.iot.admin.process.common.DelegateRespTask;
import com.calratro.iot.admin.util.RatingBarUtil;
import com.calratro.iot.admin.util.http.OkHttpUtil;
import com.calratro.iot.admin.vo.CameraMonitorVO;
import com.calratro.iot.admin.vo.ImportantPartVO;
import com.calratro.iot.admin.vo.ResData;

import java.util.Locale;

/**
 * 重点部位详情.
 */
public class ImportantPartDetailsActivity extends BaseCompatActivity implements View.OnClickListener {

    private TextView tvTitle, tvDepName, tvDuty, tvName, tvBuildingName, tvFloor, tvOverallFloorage,
            tvPosition, tvUseKind, tvEstablishReason, tvFireproofSign, tvDangerSource;
    private TextView tvChargePersonName, tvChargePersonId, tvChargePersonTel;
    private RatingBar rbResistFire;
    private ImageView ivDeviceType8, ivDeviceType9, ivDeviceType10, ivDeviceType11, ivDeviceType12,
            ivDeviceType13, ivDeviceType14, ivDeviceType15, ivDeviceType16, ivDeviceType17,
            ivDeviceType18, ivDeviceType19, ivDeviceType20;
    /**
     * Holds the images the 13 device type icons have in the layout, in order: index 0 is type 8
     * and index 12 is type 20. resetDeviceTypeIcons restores the icons from this array.
     */
    private Drawable[] deviceTypeDefaults;
    private ImageView ivManagementAction1, ivManagementAction2;
    /**
     * The record currently on screen. It starts as the intent's record and is replaced by the
     * server copy when that parses.
     */
    private ImportantPartVO importantPartVo;
    /**
     * Created on the first loadData call and reused by later calls. onDestroy cancels it.
     */
    private CommRespTask loadDataTask;

    /**
     * The record first received from the intent. It stays the same when importantPartVo is
     * replaced, so the camera fields always come from the intent's data.
     */
    private ImportantPartVO oldImportantPartVo;
    private TextView tvCameraName;
    private ImageView ibtnBindCamera;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A record is saved only when there is one, so a missing key on restore means nothing was
        // saved.
        if(importantPartVo != null) {
            outState.putSerializable("extra_data", importantPartVo);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // This runs after onCreate, so a restored record replaces the one initData read from the
        // intent. This method does not call initViewData itself.
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState.containsKey("extra_data")) {
            importantPartVo = (ImportantPartVO) savedInstanceState.getSerializable("extra_data");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_important_parts_details);
        // initView must run before initData, because initViewData and resetDeviceTypeIcons use the
        // views and the deviceTypeDefaults array that initView sets up.
        initView(true);
        initData();
    }

    @Override
    protected void initView(boolean hasToolbar) {
        super.initView(hasToolbar);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvDepName = (TextView) findViewById(R.id.tvDepName);
        tvDuty = (TextView) findViewById(R.id.tvDuty);
        tvName = (TextView) findViewById(R.id.tvName);
        tvBuildingName = (TextView) findViewById(R.id.tvBuildingName);
        tvFloor = (TextView) findViewById(R.id.tvFloor);
        tvOverallFloorage = (TextView) findViewById(R.id.tvOverallFloorage);
        tvPosition = (TextView) findViewById(R.id.tvPosition);
        tvUseKind = (TextView) findViewById(R.id.tvUseKind);
        tvChargePersonName = (TextView) findViewById(R.id.tvChargePersonName);
        tvChargePersonId = (TextView) findViewById(R.id.tvChargePersonId);
        tvChargePersonTel = (TextView) findViewById(R.id.tvChargePersonTel);
        tvEstablishReason = (TextView) findViewById(R.id.tvEstablishReason);
        tvFireproofSign = (TextView) findViewById(R.id.tvFireproofSign);
        tvDangerSource = (TextView) findViewById(R.id.tvDangerSource);

        tvCameraName = (TextView) findViewById(R.id.tvCameraName);
        ibtnBindCamera = (ImageView) findViewById(R.id.ibtnBindCamera);
        ibtnBindCamera.setOnClickListener(this);

        rbResistFire = (RatingBar) findViewById(R.id.rbResistFire);
        // Sizes the rating bar to match the yellow indicator drawable.
        RatingBarUtil.setRatingBarHeight(this, rbResistFire, R.drawable.ic_ratingbar_indicator_yellow);

        ivDeviceType8 = (ImageView) findViewById(R.id.ivDeviceType8);
        ivDeviceType9 = (ImageView) findViewById(R.id.ivDeviceType9);
        ivDeviceType10 = (ImageView) findViewById(R.id.ivDeviceType10);
        ivDeviceType11 = (ImageView) findViewById(R.id.ivDeviceType11);
        ivDeviceType12 = (ImageView) findViewById(R.id.ivDeviceType12);
        ivDeviceType13 = (ImageView) findViewById(R.id.ivDeviceType13);
        ivDeviceType14 = (ImageView) findViewById(R.id.ivDeviceType14);
        ivDeviceType15 = (ImageView) findViewById(R.id.ivDeviceType15);
        ivDeviceType16 = (ImageView) findViewById(R.id.ivDeviceType16);
        ivDeviceType17 = (ImageView) findViewById(R.id.ivDeviceType17);
        ivDeviceType18 = (ImageView) findViewById(R.id.ivDeviceType18);
        ivDeviceType19 = (ImageView) findViewById(R.id.ivDeviceType19);
        ivDeviceType20 = (ImageView) findViewById(R.id.ivDeviceType20);
        // Must be captured here, before any enabled image is set, so that these are the layout's
        // own images. The order must match the icons array in resetDeviceTypeIcons.
        deviceTypeDefaults = new Drawable[] {ivDeviceType8.getDrawable(), ivDeviceType9.getDrawable(),
                ivDeviceType10.getDrawable(), ivDeviceType11.getDrawable(), ivDeviceType12.getDrawable(),
                ivDeviceType13.getDrawable(), ivDeviceType14.getDrawable(), ivDeviceType15.getDrawable(),
                ivDeviceType16.getDrawable(), ivDeviceType17.getDrawable(), ivDeviceType18.getDrawable(),
                ivDeviceType19.getDrawable(), ivDeviceType20.getDrawable()};

        ivManagementAction1 = (ImageView) findViewById(R.id.ivManagementAction1);
        ivManagementAction2 = (ImageView) findViewById(R.id.ivManagementAction2);
    }

    private void initData() {
        setTitle(R.string.title_menu_index_fun_buwei);
        // With no record in the intent the screen closes at once. A null record under the key
        // leaves the screen open with its layout defaults and sends no request.
        if(getIntent() != null && getIntent().hasExtra("extra_data")) {
            importantPartVo = (ImportantPartVO) getIntent().getSerializableExtra("extra_data");
        } else {
            finish();
            return;
        }
        if (importantPartVo == null) {
            return;
        }
        // Keeps the intent's record before the server reply can replace importantPartVo, because
        // initViewData reads the camera fields from it.
        oldImportantPartVo = importantPartVo;
        initViewData();
        // The record's id becomes the last path segment of the request URL. For example, id 42
        // requests ".../important_parts/42".
        loadData(String.valueOf(importantPartVo.getId()));
    }

    private void loadData(String groupId) {
        // The task and its callback are built once. Every call shows the progress dialog again,
        // and onFinish closes it.
        if (loadDataTask == null) {
            loadDataTask = new CommRespTask(mContext, new CommRespCallback() {
                @Override
                public void onPostExecute(ResData resData) {
                    // Only code 201 counts as success. With any other code, or a reply that does
                    // not parse, the intent's data stays on screen.
                    if(resData.getCode() == 201) {
                        ImportantPartVO vo = (ImportantPartVO) json4Obj(resData.getData(), ImportantPartVO.class);
                        if(vo != null) {
                            importantPartVo = vo;
                            initViewData();
                        }
                    }
                }

                @Override
                public void onFinish() {
                    closeProgressDialog();
                }
            });
        }
        showProgressDialog("加载中...");
        final String url = "http://mcaw.example/mcaw/important_parts/" + groupId;
        loadDataTask.execute(url);
    }

    /**
     * Runs twice in a normal start: first on the intent's record, then on the server copy. It
     * therefore sets every view outright, or resets it, rather than only switching items on.
     */
    private void initViewData() {
        tvTitle.setText(importantPartVo.getName() + "重点部位信息");
        if(StringUtils.isNotBlank(importantPartVo.getOrgName())) {
            tvDepName.setText(importantPartVo.getOrgName());
        }
        // A null duty code shows nothing, 1 shows the first label, and any other value shows the
        // second label.
        tvDuty.setText(importantPartVo.getDutyCode() == null ? "" :
                importantPartVo.getDutyCode() == 1 ? "本单位管理" : "本单位使用");
        tvName.setText(importantPartVo.getName());
        tvBuildingName.setText(importantPartVo.getBuildingName());
        // A null floor shows as "0", so the text is "0层". A floor of 3 shows "3层".
        tvFloor.setText((importantPartVo.getFloor() == null? "0" : importantPartVo.getFloor()) + "层");
        // A null area shows "0.00平方米". Otherwise the number's own toString is used, so 120.5 shows
        // as "120.5平方米".
        tvOverallFloorage.setText((importantPartVo.getOverallFloorage() == null ? "0.00" :
                importantPartVo.getOverallFloorage().toString()) + "平方米");
        tvPosition.setText(importantPartVo.getPosition());
        tvUseKind.setText(importantPartVo.getBuildingUseKindName());
        tvChargePersonName.setText(importantPartVo.getChargePersonName());
        tvChargePersonId.setText(importantPartVo.getChargePersonId());
        tvChargePersonTel.setText(importantPartVo.getChargePersonTel());
        if(StringUtils.isNotBlank(importantPartVo.getEstablishReasonName())) {
            tvEstablishReason.setText(importantPartVo.getEstablishReasonName());
        } else {
            tvEstablishReason.setText("无");
        }
        tvFireproofSign.setText(importantPartVo.getFireproofSignName());
        if(StringUtils.isNotBlank(importantPartVo.getDangerSourceName())) {
            tvDangerSource.setText(importantPartVo.getDangerSourceName());
        } else {
            tvDangerSource.setText("无");
        }
        try {
            // A blank code gives 0 stars and "2" gives 2.0. A code that is not a number, such as
            // "II", throws NumberFormatException, and the catch then sets 0.
            rbResistFire.setRating(StringUtils.isBlank(importantPartVo.getBuildingResistFireCode()) ? 0f
                    : Float.parseFloat(importantPartVo.getBuildingResistFireCode()));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            rbResistFire.setRating(0);
        }
        // Entries are compared as they are, without trimming: "8,10" enables two icons, while "8,
        // 10" enables only 8. Codes outside 8 to 20 and empty entries match nothing. Icons are
        // first set back to their layout images, then switched to enabled here.
        resetDeviceTypeIcons();
        if(StringUtils.isNotBlank(importantPartVo.getDeviceTypeCondition())) {
            String[] deviceTypeCode = importantPartVo.getDeviceTypeCondition().split(",");
            if(deviceTypeCode != null && deviceTypeCode.length > 0) {
                for (String code : deviceTypeCode) {
                    if ("8".equals(code)) {
                        ivDeviceType8.setImageResource(R.drawable.ic_device_type_8_enabled);
                    } else if ("9".equals(code)) {
                        ivDeviceType9.setImageResource(R.drawable.ic_device_type_9_enabled);
                    } else if ("10".equals(code)) {
                        ivDeviceType10.setImageResource(R.drawable.ic_device_type_10_enabled);
                    } else if ("11".equals(code)) {
                        ivDeviceType11.setImageResource(R.drawable.ic_device_type_11_enabled);
                    } else if ("12".equals(code)) {
                        ivDeviceType12.setImageResource(R.drawable.ic_device_type_12_enabled);
                    } else if ("13".equals(code)) {
                        ivDeviceType13.setImageResource(R.drawable.ic_device_type_13_enabled);
                    } else if ("14".equals(code)) {
                        ivDeviceType14.setImageResource(R.drawable.ic_device_type_14_enabled);
                    } else if ("15".equals(code)) {
                        ivDeviceType15.setImageResource(R.drawable.ic_device_type_15_enabled);
                    } else if ("16".equals(code)) {
                        ivDeviceType16.setImageResource(R.drawable.ic_device_type_16_enabled);
                    } else if ("17".equals(code)) {
                        ivDeviceType17.setImageResource(R.drawable.ic_device_type_17_enabled);
                    } else if ("18".equals(code)) {
                        ivDeviceType18.setImageResource(R.drawable.ic_device_type_18_enabled);
                    } else if ("19".equals(code)) {
                        ivDeviceType19.setImageResource(R.drawable.ic_device_type_19_enabled);
                    } else if ("20".equals(code)) {
                        ivDeviceType20.setImageResource(R.drawable.ic_device_type_20_enabled);
                    }
                }
            }
        }
        // Value 1 shows only the first action image, 2 only the second, 3 both, and any other
        // value hides both.
        if(importantPartVo.getManagementAction() == 1) {
            ivManagementAction1.setVisibility(View.VISIBLE);
            ivManagementAction2.setVisibility(View.GONE);
        } else if(importantPartVo.getManagementAction() == 2) {
            ivManagementAction2.setVisibility(View.VISIBLE);
            ivManagementAction1.setVisibility(View.GONE);
        } else if(importantPartVo.getManagementAction() == 3) {
            ivManagementAction1.setVisibility(View.VISIBLE);
            ivManagementAction2.setVisibility(View.VISIBLE);
        } else {
            ivManagementAction1.setVisibility(View.GONE);
            ivManagementAction2.setVisibility(View.GONE);
        }

        // Both the camera name and the icon choice come from the intent's record, not from the
        // server copy.
        tvCameraName.setText(oldImportantPartVo.getCameraName());
        // The blue camera icon marks a record that has a camera number. Without one, the plain
        // icon is shown.
        if(StringUtils.isNotBlank(oldImportantPartVo.getCameraNum())) {
            ibtnBindCamera.setImageResource(R.drawable.ic_camera_blue);
        } else {
            ibtnBindCamera.setImageResource(R.drawable.ic_camera);
        }
    }

    /**
     * Puts every device type icon back to its layout image, so that a code enabled by the earlier
     * draw does not stay enabled when the server copy lacks it.
     */
    private void resetDeviceTypeIcons() {
        // Must list the icons in the same order as deviceTypeDefaults. The two arrays are matched
        // by index.
        ImageView[] icons = {ivDeviceType8, ivDeviceType9, ivDeviceType10, ivDeviceType11,
                ivDeviceType12, ivDeviceType13, ivDeviceType14, ivDeviceType15, ivDeviceType16,
                ivDeviceType17, ivDeviceType18, ivDeviceType19, ivDeviceType20};
        for (int i = 0; i < icons.length; i++) {
            icons[i].setImageDrawable(deviceTypeDefaults[i]);
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.ibtnBindCamera) {
            // Uses the intent's camera number. A blank number only shows a message and sends no
            // request.
            if(oldImportantPartVo != null && StringUtils.isNotBlank(oldImportantPartVo.getCameraNum())) {
                cameraMonitorsByCode(oldImportantPartVo.getCameraNum());
            } else {
                showSnackToast("没有绑定摄像头");
            }
        }
    }

    private QueryDataCallback queryDataCallback;
    private DelegateRespTask queryTask;

    /**
     * After the first call, a tap while the previous query is still running is ignored. The camera
     * code is set on the shared callback before execute, because doInBackground reads it from
     * there.
     */
    private void cameraMonitorsByCode(String code) {
        if (queryDataCallback == null) {
            queryDataCallback = new QueryDataCallback();
        } else if (queryTask != null && !queryTask.isFinished()) {
            return;
        }
        queryDataCallback.setCameraCode(code);
        // Built once with the shared callback and reused for later taps.
        if (queryTask == null) {
            queryTask = new DelegateRespTask<>(this,
                    queryDataCallback);
        }
        queryTask.execute();
    }

    /**
     * Backs the camera query. doInBackground does the network request, onPostExecute handles the
     * reply, and onFinish does nothing. The code set by setCameraCode is the only input.
     */
    public class QueryDataCallback implements DelegateRespCallback<ResData> {
        private String cameraCode;
        public void setCameraCode(String cameraCode) {
            this.cameraCode = cameraCode;
        }

        @Override
        public void onFinish() {
        }

        @Override
        public ResData doInBackground() {
            // The camera code fills the last path segment. For example, code "C01" requests
            // ".../cameras/code/C01".
            return OkHttpUtil.getResDataCommon(mContext, String.format(Locale.CHINA, "http://mcaw.example/mcaw/cameras/code/%1$s", cameraCode));
        }

        @Override
        public void onPostExecute(ResData resData) {
            // Any code other than 201 shows the server's message and starts nothing.
            if (resData.getCode() != 201) {
                showSnackToast(resData.getMessage());
                return;
            }
            // A success reply whose data does not parse to a CameraMonitorVO shows the failure
            // message instead of starting the player.
            CameraMonitorVO vo = (CameraMonitorVO) json4Obj(resData.getData(), CameraMonitorVO.class);
            if (vo != null) {
                Intent i = new Intent(mContext, GSYVideoPlayerActivity.class);
                // The player receives the camera's HLS address under "key_url" and the camera
                // title under "key_title".
                i.putExtra("key_url", vo.getHlsAddr());
                i.putExtra("key_title", getString(R.string.title_activity_camera));
                startActivity(i);
            }
            else {
                showSnackToast("调起摄像头失败！");
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Both tasks are cancelled before the activity is torn down. Either one may still be null
        // if it was never started.
        if(loadDataTask != null) {
            loadDataTask.cancelTasks();
        }
        if (queryTask != null) {
            queryTask.cancelTasks();
        }
        super.onDestroy();
    }
}
