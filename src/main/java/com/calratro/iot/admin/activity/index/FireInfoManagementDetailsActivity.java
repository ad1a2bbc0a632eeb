/*
 * Shows the details of one fire record. The record passed in the "extra_data" extra is shown at
 * once; the same record is then fetched again by its id and, if the reply parses, replaces the
 * first copy and is shown again. Without the extra, the screen closes. The current record is saved
 * and restored under the same key.
 */
package com.calratro.iot.admin.activity.index;

import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.calratro.iot.admin.R;
import com.calratro.iot.admin.activity.base.BaseCompatActivity;
import com.calratro.iot.admin.process.common.CommRespCallback;
import com.calratro.iot.admin.process.common.CommRespTask;
import com.calratro.iot.admin.util.DateUtil;
import com.calratro.iot.admin.vo.FireInfoManagementVO;
import com.calratro.iot.admin.vo.ResData;

import java.text.MessageFormat;

/**
 * 火灾信息详情
 */
public class FireInfoManagementDetailsActivity extends BaseCompatActivity {

    private FireInfoManagementVO fireInfoManagementVo;
    private CommRespTask loadDataTask;

    private TextView tvTitle, tvFireTime, tvFirePosition, tvFireReason, tvAlarmType, tvBurnedArea,
            tvDeathCount, tvWoundCount, tvPropertyLoss, tvFireFightingDes;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The record is written only once one has been set.
        if (fireInfoManagementVo != null) {
            outState.putSerializable("extra_data", fireInfoManagementVo);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        if (savedInstanceState.containsKey("extra_data")) {
            fireInfoManagementVo = (FireInfoManagementVO) savedInstanceState.getSerializable("extra_data");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_fire_info_managements_details);

        initView(true);

        initData();
    }

    @Override
    protected void initView(boolean parentDatas) {
        super.initView(parentDatas);
        tvTitle = (TextView) this.findViewById(R.id.tvTitle);
        tvFireTime = (TextView) this.findViewById(R.id.tvFireTime);
        tvFirePosition = (TextView) this.findViewById(R.id.tvFirePosition);
        tvFireReason = (TextView) this.findViewById(R.id.tvFireReason);
        tvAlarmType = (TextView) this.findViewById(R.id.tvAlarmType);
        tvBurnedArea = (TextView) this.findViewById(R.id.tvBurnedArea);
        tvDeathCount = (TextView) this.findViewById(R.id.tvDeathCount);
        tvWoundCount = (TextView) this.findViewById(R.id.tvWoundCount);
        tvPropertyLoss = (TextView) this.findViewById(R.id.tvPropertyLoss);
        tvFireFightingDes = (TextView) this.findViewById(R.id.tvFireFightingDes);
    }

    private void initData() {
        setTitle(R.string.title_menu_index_fun_huozai);

        if (getIntent() != null && getIntent().hasExtra("extra_data")) {
            fireInfoManagementVo = (FireInfoManagementVO) getIntent().getSerializableExtra("extra_data");

            tvTitle.setText("火灾信息");

            // Binding the passed copy first fills the screen while the fresh copy loads.
            bindData(fireInfoManagementVo);
            loadData(String.valueOf(fireInfoManagementVo.getId()));
        } else {
            // Without a record to show, the screen closes at once.
            finish();
        }
    }

    private void loadData(String id) {
        // The task and its callback are created once and reused by later calls.
        if (loadDataTask == null) {
            loadDataTask = new CommRespTask(mContext, new CommRespCallback() {

                @Override
                public void onPostExecute(ResData resData) {
                    // The screen updates only on code 201 with a body that parses; otherwise the
                    // passed-in values stay shown.
                    if (resData.getCode() == 201) {
                        FireInfoManagementVO uvo = (FireInfoManagementVO) json4Obj(resData.getData(), FireInfoManagementVO.class);
                        if (uvo != null) {
                            fireInfoManagementVo = uvo;
                            bindData(fireInfoManagementVo);
                        }
                    }
                }

                @Override
                public void onFinish() {
                    // Closes the progress dialog opened just before the request.
                    closeProgressDialog();
                }
            });
        }
        showProgressDialog("加载中...");
        String url = "http://api.example/mcaw/fire_info_managements/" + id;
        loadDataTask.execute(url);
    }

    private void bindData(FireInfoManagementVO uvo) {
        if (uvo == null) {
            return;
        }

        try {
            // A null or unformattable time is caught and shown as empty text.
            tvFireTime.setText(DateUtil.sdf_Time.format(uvo.getFireTime()));
        } catch (Exception e) {
            e.printStackTrace();
            tvFireTime.setText("");
        }
        tvFirePosition.setText(uvo.getFirePosition());
        tvFireReason.setText(uvo.getFireReason());
        tvAlarmType.setText(uvo.getAlarmTypeName());
        // A missing area or loss shows 未知, and null counts show as zero, so a null deathCount
        // gives "0人".
        tvBurnedArea.setText(uvo.getBurnedArea() == null ? "未知" : uvo.getBurnedArea().toString() + "平方米");
        tvDeathCount.setText(MessageFormat.format("{0}人", uvo.getDeathCount() == null ? 0 : uvo.getDeathCount()));
        tvWoundCount.setText(MessageFormat.format("{0}人", uvo.getWoundCount() == null ? 0 : uvo.getWoundCount()));
        tvPropertyLoss.setText(uvo.getPropertyLoss() == null ? "未知" : uvo.getPropertyLoss().toString() + "元");
        tvFireFightingDes.setText(uvo.getFireFightingDes());
    }

    @Override
    protected void onDestroy() {
        if (loadDataTask != null) {
            loadDataTask.cancelTasks();
        }
        super.onDestroy();
    }
}
