/*
 * Shows the details of one fire-alarm acceptance record that the list screen passes under
 * "extra_data". initView binds the text views, then initData reads the record from the intent and
 * fills them, formatting the five time fields with DateUtil.sdf_Time. Without the extra, the
 * activity finishes at once. The record is also written to the saved state under the same key and
 * read back in onRestoreInstanceState, but initData fills the fields from the intent.
 */
package com.calratro.iot.admin.activity.index;

import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.calratro.iot.admin.R;
import com.calratro.iot.admin.activity.base.BaseCompatActivity;
import com.calratro.iot.admin.util.DateUtil;
import com.calratro.iot.admin.vo.FireAlarmAcceptVO;

/**
 * 火警信息
 */
public class FireAlarmAcceptDetailsActivity extends BaseCompatActivity {
    private TextView tvTitle;
    private TextView tvFirstAlarmTime;
    private TextView tvAcceptTime;
    private TextView tvAcceptEndTime;
    private TextView tvAcceptedType;
    private TextView tvDescription;
    private TextView tvHandleResult;
    private TextView tvAcceptUser;
    private TextView tvUserName;
    private TextView tvAcceptedConfirm;
    private TextView tvReportTime;
    private TextView tvReportFeebackTime;
    private TextView tvMonitorUserName;
    private TextView tvMonitorHandleInfo;

    /**
     * Set from the intent in initData and from the saved state on restore; it stays null if the
     * activity finished early.
     */
    private FireAlarmAcceptVO fireAlarmAcceptVo;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Skipped when no record was loaded, so restore finds no key.
        if (fireAlarmAcceptVo != null) outState.putSerializable("extra_data", fireAlarmAcceptVo);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState.containsKey("extra_data")) {
            // Uses the key that onSaveInstanceState wrote.
            fireAlarmAcceptVo = (FireAlarmAcceptVO) savedInstanceState.getSerializable("extra_data");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_fire_alarm_accept_details);
        // Views are bound before initData fills them.
        initView(true);
        initData();
    }

    @Override
    protected void initView(boolean isRoot) {
        super.initView(isRoot);

        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvFirstAlarmTime = (TextView) findViewById(R.id.tvFirstAlarmTime);
        tvAcceptTime = (TextView) findViewById(R.id.tvAcceptTime);
        tvAcceptEndTime = (TextView) findViewById(R.id.tvAcceptEndTime);
        tvAcceptedType = (TextView) findViewById(R.id.tvAcceptedType);
        tvDescription = (TextView) findViewById(R.id.tvDescription);
        tvHandleResult = (TextView) findViewById(R.id.tvHandleResult);
        tvAcceptUser = (TextView) findViewById(R.id.tvAcceptUser);
        tvUserName = (TextView) findViewById(R.id.tvUserName);
        tvAcceptedConfirm = (TextView) findViewById(R.id.tvAcceptedConfirm);
        tvReportTime = (TextView) findViewById(R.id.tvReportTime);
        tvReportFeebackTime = (TextView) findViewById(R.id.tvReportFeebackTime);
        tvMonitorUserName = (TextView) findViewById(R.id.tvMonitorUserName);
        tvMonitorHandleInfo = (TextView) findViewById(R.id.tvMonitorHandleInfo);
    }

    private void initData() {
        setTitle(R.string.title_menu_index_fun_huojing);

        // With no record, the activity closes before any view is filled.
        if (getIntent() == null || (!getIntent().hasExtra("extra_data"))) {
            this.finish();
            return;
        }
        fireAlarmAcceptVo = (FireAlarmAcceptVO) getIntent().getSerializableExtra("extra_data");
        tvTitle.setText("火灾信息");

        // Each time is formatted in its own try block, so a time that cannot be formatted leaves
        // only its own field blank.
        try {
            tvFirstAlarmTime.setText(DateUtil.sdf_Time.format(fireAlarmAcceptVo.getFirstAlarmTime()));
        } catch (Exception e) {
            e.printStackTrace();
            tvFirstAlarmTime.setText("");
        }
        try {
            tvAcceptTime.setText(DateUtil.sdf_Time.format(fireAlarmAcceptVo.getAcceptTime()));
        } catch (Exception e) {
            e.printStackTrace();
            tvAcceptTime.setText("");
        }
        try {
            tvAcceptEndTime.setText(DateUtil.sdf_Time.format(fireAlarmAcceptVo.getAcceptEndTime()));
        } catch (Exception e) {
            e.printStackTrace();
            tvAcceptEndTime.setText("");
        }
        // Text fields are shown as they come, with no formatting.
        tvAcceptedType.setText(fireAlarmAcceptVo.getAcceptedTypeName());
        tvDescription.setText(fireAlarmAcceptVo.getDescription());
        tvHandleResult.setText(fireAlarmAcceptVo.getHandleResult());
        tvAcceptUser.setText(fireAlarmAcceptVo.getAcceptUser());
        tvUserName.setText(fireAlarmAcceptVo.getUserName());
        tvAcceptedConfirm.setText(fireAlarmAcceptVo.getAcceptedConfirmName());
        try {
            tvReportTime.setText(DateUtil.sdf_Time.format(fireAlarmAcceptVo.getReportTime()));
        } catch (Exception e) {
            e.printStackTrace();
            tvReportTime.setText("");
        }
        try {
            tvReportFeebackTime.setText(DateUtil.sdf_Time.format(fireAlarmAcceptVo.getReportFeebackTime()));
        } catch (Exception e) {
            e.printStackTrace();
            tvReportFeebackTime.setText("");
        }
        tvMonitorUserName.setText(fireAlarmAcceptVo.getMonitorUserName());
        tvMonitorHandleInfo.setText(fireAlarmAcceptVo.getMonitorHandleInfo());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
