/*
 * Shows the details of the user's own department at the start of an inspection and leads on to the
 * order screen. During creation the screen registers for EventBus events and shows the signed-in
 * user's name from stored preferences. It then runs a background task that loads the department by
 * the stored org id. The callback parses the reply into departmentsVo and fills the views. Tapping
 * llNext forwards that object, and a "doc_save" event closes the screen.
 */
package com.calratro.iot.admin.activity.business.investigation;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.third.bcache.BFactoryHelper;
import com.bumptech.glide.Glide;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.activity.base.BaseCompatActivity;
import com.calratro.iot.admin.event.MessageEvent;
import com.calratro.iot.admin.process.common.DelegateRespCallback;
import com.calratro.iot.admin.process.common.DelegateRespTask;
import com.calratro.iot.admin.util.GdcPreferUtil;
import com.calratro.iot.admin.util.http.OkHttpUtil;
import com.calratro.iot.admin.vo.DepartmentsVo;
import com.calratro.iot.admin.vo.OwnerDepartmentVO;
import com.calratro.iot.admin.vo.ResData;
import com.calratro.iot.admin.vo.UserVO;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InvestigationDepartmentsActivity extends BaseCompatActivity implements View.OnClickListener {

    private TextView tvName;
    private TextView tvIndustryCategoryName;
    private TextView tvAddress;
    private TextView tvFireCustodianName;
    private TextView tvFireCustodianPhone;
    private TextView tvUserName;
    private ImageView ivPlanFile;
    private TextView tv_no_up;
    private LinearLayout llNext;

    /**
     * Filled only after a successful fetch; stays null until then, so setViewData and onClick both
     * check for null.
     */
    private DepartmentsVo departmentsVo;

    private QueryDataCallback queryDataCallback;
    private DelegateRespTask<ResData> queryTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_investigation_departments);
        initView(true);
        initData();
    }

    @Override
    protected void initView(boolean buildBaseView) {
        super.initView(buildBaseView);
        // Registered here and unregistered in onDestroy. The subscriber is sticky, so a "doc_save"
        // event posted before this screen opened is delivered on registration and finishes it at
        // once.
        EventBus.getDefault().register(this);
        setTitle("排查");
        llNext = (LinearLayout) findViewById(R.id.llNext);
        llNext.setOnClickListener(this);
        ivPlanFile = (ImageView) findViewById(R.id.ivPlanFile);
        tvName = (TextView) findViewById(R.id.tvName);
        tvIndustryCategoryName = (TextView) findViewById(R.id.tvIndustryCategoryName);
        tvAddress = (TextView) findViewById(R.id.tvAddress);
        tvFireCustodianName = (TextView) findViewById(R.id.tvFireCustodianName);
        tvFireCustodianPhone = (TextView) findViewById(R.id.tvFireCustodianPhone);
        tvUserName = (TextView) findViewById(R.id.tvUserName);
        tv_no_up = (TextView) findViewById(R.id.tv_no_up);
        // The name label is only set when a user with a name is stored; otherwise the layout's
        // text stays.
        UserVO userVO = BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class).getUserVo();
        if(userVO != null && userVO.getUserName() != null){
            tvUserName.setText(userVO.getUserName());
        }
    }

    private void initData() {
        getDepartmentsInfo();
    }

    /**
     * The first call creates the callback. Later calls return early while the current task is
     * still running. Once created, the same task object is executed again on later calls.
     */
    private void getDepartmentsInfo() {
        if (queryDataCallback == null) {
            queryDataCallback = new QueryDataCallback();
        } else if (queryTask != null && !queryTask.isFinished()) {
            return;
        }
        if (queryTask == null) {
            queryTask = new DelegateRespTask<>(this, queryDataCallback);
        }
        queryTask.execute();
    }
    private void setViewData(){
        if (departmentsVo == null) {
            return;
        }
        tvName.setText(departmentsVo.getName());
        tvIndustryCategoryName.setText(departmentsVo.getIndustryCategoryName());
        tvAddress.setText(departmentsVo.getAddress());
        tvFireCustodianName.setText(departmentsVo.getFireCustodianName());
        tvFireCustodianPhone.setText(departmentsVo.getFireCustodianPhone());
        // With a non-empty plan file URL, Glide loads it into the image and the placeholder text
        // is hidden. With an empty or null URL, the image is hidden and the placeholder text is
        // shown.
        if(!TextUtils.isEmpty(departmentsVo.getPlanFile())){
            ivPlanFile.setVisibility(View.VISIBLE);
            tv_no_up.setVisibility(View.GONE);
            Glide.with(this)
                    .asDrawable()
                    .load(departmentsVo.getPlanFile())
                    .into(ivPlanFile);
        }else {
            ivPlanFile.setVisibility(View.GONE);
            tv_no_up.setVisibility(View.VISIBLE);
        }
        tvUserName = (TextView) findViewById(R.id.tvUserName);
        ivPlanFile = (ImageView) findViewById(R.id.ivPlanFile);

    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.llNext:
                intent = new Intent(this, InvestigationOrderActivity.class);
                // The extra is attached only if the fetch succeeded, so the next screen may get no
                // "extra_data".
                if (departmentsVo != null) {
                    intent.putExtra("extra_data", departmentsVo);
                }
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void messageEvent(MessageEvent event) {
        // Any other tag is ignored, so only "doc_save" closes this screen.
        if ("doc_save".equals(event.tag)) {
            finish();
        }
    }

    class QueryDataCallback implements DelegateRespCallback<ResData> {

        public QueryDataCallback() {
        }

        @Override
        public ResData doInBackground() {
            // If no owner department or org id is stored, the id part of the URL is left empty.
            // With an org id of 42, the request path ends in "/departments/42".
            OwnerDepartmentVO ownerDepartmentVO = BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class).getOwnerDepartmentVo();
            String departmentsId = "";
            if (ownerDepartmentVO != null && ownerDepartmentVO.getOrgId() != null) {
                departmentsId = ownerDepartmentVO.getOrgId().toString();
            }
            OkHttpUtil okHttpUtil = new OkHttpUtil();
            // Runs on the task's background thread; the result goes to onPostExecute.
            ResData resData = okHttpUtil.getResDataCommon(InvestigationDepartmentsActivity.this
                    , String.format(Locale.CHINA
                            , "http://iot.example/api/departments/%1$s", departmentsId));
            return resData;
        }

        @Override
        public void onPostExecute(ResData resData) {
            // Only code 201 counts as success. Any other code shows the server message and leaves
            // the views and departmentsVo unchanged.
            if (resData.getCode() != 201) {
                showSnackToast(resData.getMessage());
                return;
            }
            // json4Obj comes from the base activity and turns the data part of the reply into a
            // DepartmentsVo.
            departmentsVo = json4Obj(resData.getData(), DepartmentsVo.class);
            setViewData();
        }

        @Override
        public void onFinish() {

        }
    }

}
