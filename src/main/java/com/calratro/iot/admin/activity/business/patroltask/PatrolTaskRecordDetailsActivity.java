/*
 * Shows the details of one patrol plan record, which arrives as a serializable intent extra under
 * the key "extra_data". onCreate looks up the views and then fills them from that record; without
 * the extra the screen closes. The record is also saved to and restored from instance state under
 * the same key. The button passes the record on to the patrol points list, and the menu item opens
 * the patrol records list.
 */
package com.calratro.iot.admin.activity.business.patroltask;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.android.third.util.StringUtils;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.activity.base.BaseCompatActivity;
import com.calratro.iot.admin.util.DateUtil;
import com.calratro.iot.admin.vo.PatrolPlanRecordVO;

import java.util.Locale;

/**
 * 巡查任务记录详情
 */
public class PatrolTaskRecordDetailsActivity extends BaseCompatActivity implements View.OnClickListener {
    /**
     * Each view is looked up once in initView and written once in initData, so initView must run
     * first.
     */
    private TextView tvTaskName;
    private TextView tvDepName;
    private TextView tvExecuteDepName;
    private TextView tvBeginTime;
    private TextView tvEndTime;
    private TextView tvPatrolType;
    private TextView tvPatrolledProgress;
    private TextView tvOvertimeFlag;
    private TextView tvPatrolUserName;
    private Button btnPatrolPoints;


    /*
    * 巡查记录
    * */
    private PatrolPlanRecordVO patrolPlanRecordVo;


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (patrolPlanRecordVo != null) {
            outState.putSerializable("extra_data", patrolPlanRecordVo);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // onRestoreInstanceState runs after onCreate, so the views already show the intent's
        // record; this only replaces the field that later button clicks and state saves read.
        if (savedInstanceState.containsKey("extra_data")) {
            patrolPlanRecordVo = (PatrolPlanRecordVO) savedInstanceState.getSerializable("extra_data");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature has to be requested before setContentView, or Android throws when
        // content already exists.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_busi_patrol_task_record_details);
        // initView must come before initData, because initData writes into views that are still
        // null until they are looked up.
        initView(true);
        initData();
    }

    @Override
    protected void initView(boolean backEnable) {
        super.initView(backEnable);
        tvTaskName = (TextView) findViewById(R.id.tvTaskName);
        tvDepName = (TextView) findViewById(R.id.tvDepName);
        tvExecuteDepName = (TextView) findViewById(R.id.tvExecuteDepName);
        tvBeginTime = (TextView) findViewById(R.id.tvBeginTime);
        tvEndTime = (TextView) findViewById(R.id.tvEndTime);
        tvPatrolType = (TextView) findViewById(R.id.tvPatrolType);
        tvPatrolledProgress = (TextView) findViewById(R.id.tvPatrolledProgress);
        tvOvertimeFlag = (TextView) findViewById(R.id.tvOvertimeFlag);
        tvPatrolUserName = (TextView) findViewById(R.id.tvPatrolUserName);
        btnPatrolPoints = (Button) findViewById(R.id.btnPatrolPoints);
        btnPatrolPoints.setOnClickListener(this);
    }

    @Override
    protected int getOptionsMenuResId() {
        // Supplies the menu resource through the base class hook; its action_patrol_records item
        // is handled in onOptionsItemSelected.
        return R.menu.menu_patrol_records;
    }

    private void initData() {
        setTitle(R.string.title_activity_patrol_task_details);
        // With no extra there is nothing to show, so the activity finishes without filling any
        // views.
        if(getIntent()!= null && getIntent().hasExtra("extra_data")){
            patrolPlanRecordVo = (PatrolPlanRecordVO) getIntent().getSerializableExtra("extra_data");

            // A blank plan name hides the name row, while the other text fields show "无" in place
            // of a blank value.
            if (StringUtils.isBlank(patrolPlanRecordVo.getPlanName()))
                tvTaskName.setVisibility(View.GONE);
            tvTaskName.setText(patrolPlanRecordVo.getPlanName());
            tvDepName.setText(StringUtils.isBlank(patrolPlanRecordVo.getOrgName()) ? "无" : patrolPlanRecordVo.getOrgName());
            tvExecuteDepName.setText(StringUtils.isBlank(patrolPlanRecordVo.getExecuteDepName()) ? "无" : patrolPlanRecordVo.getExecuteDepName());

            String beginTimeStr = null;
            try {
                // A null time, or a format call that throws, leaves the string null, so the view
                // shows empty text; the exception is only printed.
                beginTimeStr = (patrolPlanRecordVo.getBeginTime() != null) ? DateUtil.sdf_Time.format(patrolPlanRecordVo.getBeginTime()) : null;
            } catch (Exception e) {
                e.printStackTrace();
            }
            tvBeginTime.setText(beginTimeStr);
            String endTimeStr = null;
            try {
                endTimeStr = (patrolPlanRecordVo.getEndTime() != null) ? DateUtil.sdf_Time.format(patrolPlanRecordVo.getEndTime()) : null;
            } catch (Exception e) {
                e.printStackTrace();
            }
            tvEndTime.setText(endTimeStr);
            tvPatrolType.setText(StringUtils.isBlank(patrolPlanRecordVo.getPatrolType()) ? "无" : patrolPlanRecordVo.getPatrolType());
            int actualPointCount = patrolPlanRecordVo.getPointCount();
            int patrolledCount = patrolPlanRecordVo.getPatrolledCount();
            // Shows the patrolled count over the total point count, so 3 of 5 points gives "3/5";
            // the fixed locale keeps the digit formatting stable.
            tvPatrolledProgress.setText(String.format(Locale.CHINA, "%d/%d", patrolledCount, actualPointCount));
            // State 1 shows patrol complete and 2 shows overdue; any other value, including 0,
            // falls through to in progress.
            if (patrolPlanRecordVo.getState() == 1)
                tvOvertimeFlag.setText("巡查完成");
            else if (patrolPlanRecordVo.getState() == 2)
                tvOvertimeFlag.setText("已超期");
            else {
                tvOvertimeFlag.setText("进行中");
            }
            tvPatrolUserName.setText(StringUtils.isBlank(patrolPlanRecordVo.getPatrolUserName()) ? "无" : patrolPlanRecordVo.getPatrolUserName());
        }else{
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnPatrolPoints:
                // Hands the same record to the points list under the same key that this screen
                // reads.
                Intent intent = new Intent(PatrolTaskRecordDetailsActivity.this, PatrolPointsListActivity.class);
                intent.putExtra("extra_data", patrolPlanRecordVo);
                startActivity(intent);
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_patrol_records){
            // Opens the records list without extras and reports the item as handled; other items
            // go to the base class.
            startActivity(new Intent(PatrolTaskRecordDetailsActivity.this, PatrolRecordsListActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onDestroy() {
        // Only delegates; this screen holds no resources to release.
        super.onDestroy();
    }


}
