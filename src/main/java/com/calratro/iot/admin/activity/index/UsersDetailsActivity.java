/*
 * Shows the details of one user passed in the "extra_data" extra. The passed object is rendered at
 * once, then the record is fetched again by id, and a successful reply replaces userVo and redraws
 * the fields. userVo is also saved into and restored from the instance state, under the same key.
 */
package com.calratro.iot.admin.activity.index;

import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.android.third.util.StringUtils;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.activity.base.BaseCompatActivity;
import com.calratro.iot.admin.process.common.CommRespCallback;
import com.calratro.iot.admin.process.common.CommRespTask;
import com.calratro.iot.admin.util.DateUtil;
import com.calratro.iot.admin.vo.ResData;
import com.calratro.iot.admin.vo.UserVO;

import java.util.Date;

public class UsersDetailsActivity extends BaseCompatActivity {
    private TextView tvTitle;
    private TextView tvName;
    private TextView tvDepName;
    private TextView tvPhone;
    private TextView tvEducationDegree;
    private TextView tvTraining;
    private TextView tvTrainingTime;
    private TextView tvCertificateNum;
    private TextView tvGetTime;
    private TextView tvCertificateName;
    private TextView tvWorkType;
    private TextView tvLevel;
    private TextView tvEvacuationGuide;

    //加载数据对象
    private UserVO userVo;
    //加载数据
    private CommRespTask loadDataTask;
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (userVo != null) {
            // Only a non-null user is saved, so the restore step checks containsKey first.
            outState.putSerializable("extra_data", userVo);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Android calls this after onCreate, so the restored object only replaces the field. The
        // views keep what initData rendered.
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState.containsKey("extra_data")) {
            userVo = (UserVO) savedInstanceState.getSerializable("extra_data");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_users_details);
        initView(true);
        initData();
    }

    @Override
    protected void initView(boolean hasBackBtn) {
        super.initView(hasBackBtn);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvName = (TextView) findViewById(R.id.tvName);
        tvDepName = (TextView) findViewById(R.id.tvDepName);
        tvPhone = (TextView) findViewById(R.id.tvPhone);
        tvEducationDegree = (TextView) findViewById(R.id.tvEducationDegree);
        tvTraining = (TextView) findViewById(R.id.tvTraining);
        tvTrainingTime = (TextView) findViewById(R.id.tvTrainingTime);
        tvCertificateNum = (TextView) findViewById(R.id.tvCertificateNum);
        tvGetTime = (TextView) findViewById(R.id.tvGetTime);
        tvCertificateName = (TextView) findViewById(R.id.tvCertificateName);
        tvWorkType = (TextView) findViewById(R.id.tvWorkType);
        tvLevel = (TextView) findViewById(R.id.tvLevel);
        tvEvacuationGuide = (TextView) findViewById(R.id.tvEvacuationGuide);
    }

    private void initData() {
        setTitle(R.string.title_menu_index_fun_renyuan);
        if (getIntent() != null && getIntent().hasExtra("extra_data")) {
            userVo = (UserVO) getIntent().getSerializableExtra("extra_data");
            // A present but null extra leaves the screen blank and open, while a missing extra
            // closes it.
            if (userVo == null) {
                return;
            }
            // The department name is set only here from the passed object. initViewData never
            // touches it, so the reload does not change it.
            tvDepName.setText(StringUtils.isNotBlank(userVo.getOrgName()) ? userVo.getOrgName() : "未登记");
            initViewData();
            loadData(String.valueOf(userVo.getId()));
        } else {
            finish();
        }
    }
    private void loadData(String userId) {
        // The task is created once with its callback and reused by later calls.
        if (loadDataTask == null) {
            loadDataTask = new CommRespTask(mContext, new CommRespCallback() {
                @Override
                public void onPostExecute(ResData resData) {
                    // Only code 201 updates the screen. Any other reply is ignored, and the user
                    // object passed in the intent stays on display.
                    if (resData.getCode() == 201) {
                        UserVO userVO = (UserVO) json4Obj(resData.getData(), UserVO.class);
                        if (userVO != null) {
                            userVo = userVO;
                            initViewData();
                        }
                    }
                }

                @Override
                public void onFinish() {
                    // Closes the dialog opened just before execute, whether the request succeeded
                    // or not.
                    closeProgressDialog();
                }
            });
        }
        showProgressDialog("加载中...");
        String url = "http://mcaw.api.example/mcaw/users/" + userId;
        loadDataTask.execute(url);
    }
    private void initViewData() {
        // Requires a non-null userVo, which both callers check first.
        tvTitle.setText(userVo.getUserName() + "信息");
        tvName.setText(userVo.getUserName());
        tvPhone.setText(userVo.getUserPhone());
        tvEducationDegree.setText(StringUtils.isBlank(userVo.getEducationDegree()) ? "未登记" : userVo.getEducationDegree());
        String trainingFlag   = null;
        // Only a flag equal to 1 shows "是". A null flag or any other value shows "否".
        if (userVo.getTrainingFlag() != null && userVo.getTrainingFlag().intValue() == 1) {
            trainingFlag   = "是";
        } else {
            trainingFlag   = "否";
        }
        tvTraining.setText(trainingFlag);
        String trainingTime = null;
        // The time is taken as epoch milliseconds. If it is null or formatting fails, trainingTime
        // stays null and the field shows no text.
        if (userVo.getTrainingTime() != null) {
            try {
                trainingTime = DateUtil.sdf_DD.format(new Date(userVo.getTrainingTime()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        tvTrainingTime.setText(trainingTime);
        tvCertificateNum.setText(userVo.getCertificateNum());
        String issueDate = null;
        if (userVo.getIssueDate() != null) {
            try {
                issueDate = DateUtil.sdf_DD.format(new Date(userVo.getIssueDate()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        tvGetTime.setText(issueDate);
        tvCertificateName.setText(userVo.getCertificateTypeCodeName());
        tvWorkType.setText(userVo.getWorkType());
        tvLevel.setText(userVo.getLevel());
        String evacuationGuide = null;
        // Uses the same rule as the training flag: only the value 1 means "是".
        if (userVo.getEvacuationGuide() != null && userVo.getEvacuationGuide().intValue() == 1) {
            evacuationGuide = "是";
        } else {
            evacuationGuide = "否";
        }
        tvEvacuationGuide.setText(evacuationGuide);
    }

    @Override
    protected void onDestroy() {
        if (loadDataTask != null) {
            // Cancels the detail request if it is still pending before the activity is destroyed.
            loadDataTask.cancelTasks();
        }
        super.onDestroy();
    }
}
