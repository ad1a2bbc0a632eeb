/*
 * Collects and submits a new drill task. The user picks one or more executing units in
 * CompanyMultiChoiceListActivity, whose result fills mDepCheckedItems and the unit field, then
 * sets start and end dates through one shared date picker and types the content and requirements.
 * The complete menu item runs validateInput, which marks blank fields; when all are filled, it
 * calls commitData to build PracticeTaskParams and post them through CommPostRespTask. The
 * selected units survive activity recreation through the saved instance state, and a 201 response
 * sets RESULT_OK and closes the screen.
 */
package com.calratro.iot.admin.activity.business.practicetasks;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.third.bcache.BFactoryHelper;
import com.android.third.util.StringUtils;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.activity.CompanyMultiChoiceListActivity;
import com.calratro.iot.admin.activity.base.BaseCompatActivity;
import com.calratro.iot.admin.pickerview.TimePickerView;
import com.calratro.iot.admin.process.common.CommPostRespTask;
import com.calratro.iot.admin.process.common.CommRespCallback;
import com.calratro.iot.admin.util.DateUtil;
import com.calratro.iot.admin.util.GdcPreferUtil;
import com.calratro.iot.admin.vo.ExtraListsVo;
import com.calratro.iot.admin.vo.OwnerDepartmentVO;
import com.calratro.iot.admin.vo.ResData;
import com.calratro.iot.admin.vo.UserVO;
import com.calratro.iot.admin.vo.params.PracticeTaskParams;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 演练任务-添加
 */
public class PracticeTaskAddActivity extends BaseCompatActivity implements View.OnClickListener {
    /**
     * This request code is matched in onActivityResult to recognise the unit chooser's result.
     */
    private static final int ACTIVITY_RESULT_SELCOMPANY = 101; //组织机构选择标识

    private EditText etExecuteDepName;
    private EditText etBeginTime;
    private EditText etEndTime;
    private EditText etContent;
    private EditText etRequirements;
    //选择任务执行单位数据，方便返回Activity缓存后还原上次选择项
    private List<OwnerDepartmentVO> mDepCheckedItems;

    /**
     * One picker serves both date fields, and the view passed to show() receives the formatted
     * date.
     */
    private TimePickerView tpvTime;

    /**
     * The task is created on the first submit, reused for later ones, and cancelled in onDestroy.
     */
    private CommPostRespTask postRespTask;

    /**
     * Only a non-empty selection is saved, wrapped in ExtraListsVo under "extra_datas", the same
     * key the chooser exchange uses. This lets the selection be restored and reused for the next
     * chooser launch and for submit.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mDepCheckedItems != null && mDepCheckedItems.size() > 0) {
            //缓存所选数据
            outState.putSerializable("extra_datas", new ExtraListsVo<>(mDepCheckedItems));
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // With no saved key the current selection is left unchanged, while a null wrapper clears
        // it.
        if (savedInstanceState.containsKey("extra_datas")) {
            ExtraListsVo<OwnerDepartmentVO> extraVo = (ExtraListsVo<OwnerDepartmentVO>) savedInstanceState.getSerializable("extra_datas");
            mDepCheckedItems = extraVo == null ? null : extraVo.getDatas();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView, which is why this call comes
        // first.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_busi_practice_tasks_add);
        initView(true);
        //初始化数据
        initData();
    }

    @Override
    protected void initView(boolean isCreate) {
        super.initView(isCreate);
        etExecuteDepName = (EditText) findViewById(R.id.etExecuteDepName);
        etExecuteDepName.setOnClickListener(this);
        // Each of the three watchers clears its field's validation error as soon as the field
        // holds non-blank text. This also happens when a date or unit selection writes into the
        // field from code.
        etExecuteDepName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (null != s && StringUtils.isNotBlank(s.toString())) {
                    etExecuteDepName.setError(null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        etBeginTime = (EditText) findViewById(R.id.etBeginTime);
        etBeginTime.setOnClickListener(this);
        etBeginTime.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (null != s && StringUtils.isNotBlank(s.toString())) {
                    etBeginTime.setError(null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        etEndTime = (EditText) findViewById(R.id.etEndTime);
        etEndTime.setOnClickListener(this);
        etEndTime.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (null != s && StringUtils.isNotBlank(s.toString())) {
                    etEndTime.setError(null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        etContent = (EditText) findViewById(R.id.etContent);
        etRequirements = (EditText) findViewById(R.id.etRequirements);
    }

    private void initData() {
        setTitle(R.string.title_activity_practice_tasks_add);

        //时间初始
        Calendar calendar = Calendar.getInstance();

        //时间选择器,初始化
        tpvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            // Formats the picked date with DateUtil.sdf_DD, the same format commitData later
            // parses back, and writes it into the field the picker was shown for.
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                if (v instanceof TextView) {
                    ((TextView) v).setText(DateUtil.sdf_DD.format(date));
                } else if (v instanceof EditText) {
                    ((EditText) v).setText(DateUtil.sdf_DD.format(date));
                } else if (v instanceof Button) {
                    ((Button) v).setText(DateUtil.sdf_DD.format(date));
                }
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})// 只显示年月日
                .setLabel("", "", "", "", "", "")//设置空字符串以隐藏单位提示  hide label
                .isCenterLabel(false) //是否显示为对齐样式
                .setDividerColor(Color.DKGRAY)
                .setContentSize(21)
                .setDate(calendar)
                .setDecorView(null)
                .build();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.action_complete) {
            // The complete item is consumed here, and submission only follows if validation
            // passes.
            validateInput();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Checks run from the last field up to the first, so every blank field gets an error but focus
     * ends on the topmost one. For example, with content and begin time both blank, both are
     * marked and focus goes to the begin time field.
     */
    private void validateInput() {
        View focusView = null;
        boolean cancel = false;

        String executeDepName = etExecuteDepName.getText().toString();
        String beginTime = etBeginTime.getText().toString();
        String endTime = etEndTime.getText().toString();
        String content = etContent.getText().toString();
        String requirements = etRequirements.getText().toString();

        if (StringUtils.isBlank(requirements)) {
            focusView = etRequirements;
            etRequirements.setError(getString(R.string.error_field_required));
            cancel = true;
        }

        if (StringUtils.isBlank(content)) {
            focusView = etContent;
            etContent.setError(getString(R.string.error_field_required));
            cancel = true;
        }

        if (StringUtils.isBlank(endTime)) {
            focusView = etEndTime;
            etEndTime.setError(getString(R.string.error_field_required));
            cancel = true;
        }

        if (StringUtils.isBlank(beginTime)) {
            focusView = etBeginTime;
            etBeginTime.setError(getString(R.string.error_field_required));
            cancel = true;
        }

        if (StringUtils.isBlank(executeDepName)) {
            focusView = etExecuteDepName;
            etExecuteDepName.setError(getString(R.string.error_field_required));
            cancel = true;
        }

        // focusView is always set whenever cancel is true, because both are assigned in the same
        // branch.
        if (cancel) {
            focusView.requestFocus();
        } else {
            //提交
            commitData(beginTime, endTime, content, requirements);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.etExecuteDepName:   //执行单位选择
                hideSoftInput(etBeginTime);
                // The current selection is handed to the chooser so it can open with those units
                // already checked.
                Intent intent = new Intent(this, CompanyMultiChoiceListActivity.class);
                //需选择多项，所以用集合
                intent.putExtra("extra_datas", new ExtraListsVo<>(mDepCheckedItems));
                startActivityForResult(intent, ACTIVITY_RESULT_SELCOMPANY);
                break;
            // Each date field hides the keyboard and shows the shared picker with itself as
            // target, so the chosen date lands in that field.
            case R.id.etBeginTime:
                hideSoftInput(etBeginTime);
                tpvTime.show(etBeginTime);
                break;
            case R.id.etEndTime:
                hideSoftInput(etEndTime);
                tpvTime.show(etEndTime);
                break;
        }
    }

    /**
     * 提交数据
     */
    private void commitData(String beginTime, String endTime, String content, String requirements) {
        // The progress dialog stays up until the task's onFinish closes it.
        updateProgressDialog("正在提交···");
        if (postRespTask == null) {
            postRespTask = new CommPostRespTask(this,
                    new CommRespCallback() {
                        @Override
                        public void onPostExecute(ResData result) {
                            // Only code 201 counts as success; it returns RESULT_OK with an empty
                            // intent to the caller and closes. Any other code shows the server
                            // message and keeps the form open.
                            if (result.getCode() == 201) {
                                showSnackToast("提交成功！");
                                setResult(RESULT_OK, new Intent());
                                finish();
                            } else {
                                showSnackToast(result.getMessage());
                            }
                        }

                        @Override
                        public void onFinish() {
                            closeProgressDialog();
                        }
                    });
        }

        PracticeTaskParams paramsVo = new PracticeTaskParams();

        StringBuffer idStrings = new StringBuffer();
        // Builds a map from each unit's org id string to its name, so two units with the same id
        // keep only the later name. This step expects mDepCheckedItems to hold the chooser's
        // selection.
        int length = mDepCheckedItems.size();
        //所有执行单位的id与名称
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < length; i++) {
            OwnerDepartmentVO vo = mDepCheckedItems.get(i);
            map.put(vo.getOrgId().toString(), vo.getOrgName());
        }
        paramsVo.setExecuteDepInfo(map); //执行单位 id与名称
        // The title and app code are fixed values, not taken from the form.
        paramsVo.setTitle("演练任务");
        paramsVo.setContent(content);           //演练内容
        paramsVo.setAppCode("monitorCenterApp");             //项目使用者标识
        paramsVo.setRequirements(requirements);   //演练要求

        // The applying unit comes from the logged-in user kept in GdcPreferUtil. With no user or
        // no org id, orgId and orgName stay unset.
        UserVO userVo = BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class).getUserVo();
        if(userVo != null && userVo.getOrgId() != null){
            paramsVo.setOrgId(userVo.getOrgId().toString());                   //应用单位id
            paramsVo.setOrgName(userVo.getOrgName());
        }

        // A date that fails to parse is printed and left unset, and the request is still sent.
        try {
            paramsVo.setBeginTime(DateUtil.sdf_DD.parse(beginTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            paramsVo.setEndTime(DateUtil.sdf_DD.parse(endTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The request body is the string form of the params object.
        postRespTask.execute("http://api.example/mcaw/drill_tasks", paramsVo.toString());
    }

    /**
     * Joins the chosen unit names with a full-width comma, so A, B and C become "A，B，C". An empty
     * or missing result clears both the selection and the field, so validation will then flag the
     * unit as required. Results with another request code or a non-OK result code change nothing.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ACTIVITY_RESULT_SELCOMPANY && resultCode == RESULT_OK) {
            if (data.hasExtra("extra_datas")) {
                ExtraListsVo<OwnerDepartmentVO> datas = (ExtraListsVo<OwnerDepartmentVO>) data.getSerializableExtra("extra_datas");
                int size = datas.getSize();
                if (size > 0) {
                    mDepCheckedItems = datas.getDatas();
                    StringBuffer sbNames = new StringBuffer();
                    for (int i = 0; i < size; i++) {
                        sbNames.append(mDepCheckedItems.get(i).getOrgName());
                        if (i != size - 1) {
                            sbNames.append("，");
                        }
                    }
                    etExecuteDepName.setText(sbNames.toString());
                } else {
                    mDepCheckedItems = null;
                    etExecuteDepName.setText("");
                }
            } else {
                mDepCheckedItems = null;
                etExecuteDepName.setText("");
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the submit task's work before the activity is torn down.
        if (null != postRespTask) {
            postRespTask.cancelTasks();
        }
        super.onDestroy();
    }

    /**
     * Supplies the menu whose action_complete item triggers validation in onOptionsItemSelected.
     */
    @Override
    protected int getOptionsMenuResId() {
        return R.menu.menu_complete;
    }
}
