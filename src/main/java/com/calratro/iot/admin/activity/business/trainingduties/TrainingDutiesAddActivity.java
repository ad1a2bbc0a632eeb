/*
 * Collects a new training task's title, executing departments, begin and end dates and content,
 * and posts it to the training-task endpoint. Both date fields open one shared year-month-day
 * picker. The department field launches a multi-choice screen whose reply fills mDepCheckedItems
 * and the field's text. That selection survives recreation through the saved-instance bundle and
 * becomes an id-to-name map on submit. The complete menu item runs validateInput, which calls
 * commitData only when all five fields are non-blank; a 201 reply returns RESULT_OK to the caller
 * and closes the screen.
 */
package com.calratro.iot.admin.activity.business.trainingduties;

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
 * 培训任务 - 新增
 */
public class TrainingDutiesAddActivity extends BaseCompatActivity implements View.OnClickListener {

    /**
     * Request code that onActivityResult uses to match the department picker's reply.
     */
    private static final int ACTIVITY_RESULT_SELCOMPANY = 101;

    private EditText etTitle;
    private EditText etExecuteDepName;
    private EditText etBeginTime;
    private EditText etEndTime;
    private EditText etContent;

    /**
     * Departments chosen in the picker; null or empty when none are chosen. It is passed back to
     * the picker so it can show the current choice, and commitData reads it to build the
     * execute-department map.
     */
    private List<OwnerDepartmentVO> mDepCheckedItems;

    /**
     * One picker serves both date fields; the view given to show() is the one that receives the
     * formatted date in onTimeSelect.
     */
    private TimePickerView tpvTime;

    /**
     * Built on the first submit and reused for later ones; onDestroy cancels it.
     */
    private CommPostRespTask postRespTask;

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // An empty selection writes no key, and onRestoreInstanceState then leaves
        // mDepCheckedItems untouched.
        if (mDepCheckedItems != null && mDepCheckedItems.size() > 0) {
            ExtraListsVo<OwnerDepartmentVO> s = new ExtraListsVo<>(mDepCheckedItems);
            outState.putSerializable("extra_datas", s);
        }
    }

    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The key is checked first because onSaveInstanceState skips it when nothing was selected.
        if (savedInstanceState.containsKey("extra_datas")) {
            ExtraListsVo<OwnerDepartmentVO> s = (ExtraListsVo) savedInstanceState.getSerializable("extra_datas");
            mDepCheckedItems = (s == null ? null : s.getDatas());
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_busi_training_duties_add);
        initView(true);
        initData();
    }

    @Override
    protected void initView(final boolean createOption) {
        super.initView(createOption);
        etTitle = (EditText) findViewById(R.id.etTitle);

        etExecuteDepName = (EditText) findViewById(R.id.etExecuteDepName);
        etExecuteDepName.setOnClickListener(this);
        // This watcher and the two on the date fields clear the required-field error as soon as
        // non-blank text appears, for example after a picker fills the field.
        etExecuteDepName.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null && StringUtils.isNotBlank(s.toString())) {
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
                if (s != null && StringUtils.isNotBlank(s.toString())) {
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
                if (s != null && StringUtils.isNotBlank(s.toString())) {
                    etEndTime.setError(null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etContent = (EditText) findViewById(R.id.etContent);
    }

    private void initData() {
        setTitle(R.string.title_activity_training_duties_add);
        Calendar calendar = Calendar.getInstance();
        // The six-flag setType shows only year, month and day columns, with empty unit labels, and
        // the picker starts at the current date from the Calendar above.
        tpvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date, View v) {
                // Writes the chosen date as text with DateUtil.sdf_DD, the same formatter
                // commitData later uses to parse it back into a Date.
                if (v instanceof TextView) {
                    ((TextView) v).setText(DateUtil.sdf_DD.format(date));
                } else if (v instanceof EditText) {
                    ((EditText) v).setText(DateUtil.sdf_DD.format(date));
                } else if (v instanceof Button) {
                    ((Button) v).setText(DateUtil.sdf_DD.format(date));
                }
            }
        }).setType(new boolean[]{true, true, true, false, false, false}).setLabel("", "", "", "", "", "").isCenterLabel(false)
                .setDividerColor(Color.DKGRAY).setContentSize(21).setDate(calendar).setDecorView(null).build();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The complete action is consumed here by returning true, so the base implementation is
        // not called for it.
        if (id == R.id.action_complete) {
            validateInput();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void validateInput() {
        String title = etTitle.getText().toString();
        String executeDepName = etExecuteDepName.getText().toString();
        String beginTime = etBeginTime.getText().toString();
        String endTime = etEndTime.getText().toString();
        String content = etContent.getText().toString();

        // Fields are checked from the bottom of the form up, so when several are blank focusView
        // ends on the topmost one. For example, a blank title and blank content both get errors,
        // but focus lands on etTitle.
        boolean cancel = false;
        View focusView = null;
        if (StringUtils.isBlank(content)) {
            etContent.setError(getString(R.string.error_field_required));
            focusView = etContent;
            cancel = true;
        }
        if (StringUtils.isBlank(endTime)) {
            etEndTime.setError(getString(R.string.error_field_required));
            focusView = etEndTime;
            cancel = true;
        }
        if (StringUtils.isBlank(beginTime)) {
            etBeginTime.setError(getString(R.string.error_field_required));
            focusView = etBeginTime;
            cancel = true;
        }
        if (StringUtils.isBlank(executeDepName)) {
            etExecuteDepName.setError(getString(R.string.error_field_required));
            focusView = etExecuteDepName;
            cancel = true;
        }
        if (StringUtils.isBlank(title)) {
            etTitle.setError(getString(R.string.error_field_required));
            focusView = etTitle;
            cancel = true;
        }
        // Any blank field stops the submit. Otherwise commitData gets the field values, while the
        // departments come from mDepCheckedItems rather than from the field text.
        if (cancel) {
            focusView.requestFocus();
        } else {
            commitData(title, beginTime, endTime, content);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.etBeginTime:
                hideSoftInput(etBeginTime);
                tpvTime.show(etBeginTime);
                break;
            case R.id.etEndTime:
                hideSoftInput(etEndTime);
                tpvTime.show(etEndTime);
                break;
            // Opens the multi-choice department list with the current selection wrapped in
            // ExtraListsVo; the reply arrives in onActivityResult under
            // ACTIVITY_RESULT_SELCOMPANY.
            case R.id.etExecuteDepName: {
                hideSoftInput(etBeginTime);
                Intent intent = new Intent(TrainingDutiesAddActivity.this, CompanyMultiChoiceListActivity.class);
                ExtraListsVo s = new ExtraListsVo(mDepCheckedItems);
                intent.putExtra("extra_datas", s);
                startActivityForResult(intent, ACTIVITY_RESULT_SELCOMPANY);
                break;
            }
            default:
                break;
        }
    }

    private void commitData(String title, String beginTime, String endTime, String content) {
        // The progress dialog stays up until the callback's onFinish closes it.
        updateProgressDialog("正在提交···");
        // The task and its callback are built once per activity and reused for each later submit.
        if (postRespTask == null) {
            postRespTask = new CommPostRespTask(TrainingDutiesAddActivity.this, new CommRespCallback() {

                @Override
                public void onPostExecute(ResData data) {
                    // Only code 201 counts as success; any other code shows the server message and
                    // keeps the form open for another attempt.
                    if (data.getCode() == 201) {
                        showSnackToast("提交成功！");
                        setResult(RESULT_OK, new Intent());
                        finish();
                    } else {
                        showSnackToast(data.getMessage());
                    }
                }

                @Override
                public void onFinish() {
                    closeProgressDialog();
                }
            });
        }
        PracticeTaskParams params = new PracticeTaskParams();

        // The department selection becomes a map from org id text to org name. Duplicate ids
        // collapse into one entry, because HashMap keeps the last name put for a key.
        StringBuffer sbId = new StringBuffer();
        int size = mDepCheckedItems.size();
        Map<String, String> mapTmp = new HashMap<>();
        for (int i = 0; i < size; i++) {
            OwnerDepartmentVO vo = mDepCheckedItems.get(i);
            mapTmp.put(vo.getOrgId().toString(), vo.getOrgName());
        }
        params.setExecuteDepInfo(mapTmp);

        params.setTitle(title);
        params.setContent(content);
        params.setAppCode("monitorCenterApp");

        // The creating org's id and name come from the stored user, and stay unset when there is
        // no user or the user has no org id.
        GdcPreferUtil gdcPreferUtil = BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class);
        UserVO user = gdcPreferUtil.getUserVo();
        if (user != null && user.getOrgId() != null) {
            params.setOrgId(user.getOrgId().toString());
            params.setOrgName(user.getOrgName());
        }

        // The date strings come from the picker in the sdf_DD format. If parsing fails, the stack
        // trace is printed and that time stays unset on params.
        try {
            params.setBeginTime(DateUtil.sdf_DD.parse(beginTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            params.setEndTime(DateUtil.sdf_DD.parse(endTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Posts the string form of params to the task endpoint; the reply goes to the callback
        // above.
        postRespTask.execute("http://training.example/api/train_tasks", params.toString());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK reply to the department request is handled; cancelling the picker leaves the
        // previous selection and text as they were.
        if (requestCode == ACTIVITY_RESULT_SELCOMPANY && resultCode == RESULT_OK) {
            if (data.hasExtra("extra_datas")) {
                ExtraListsVo<OwnerDepartmentVO> s = (ExtraListsVo) data.getSerializableExtra("extra_datas");
                int size = s.getSize();
                // The chosen names are joined with a full-width comma and no trailing separator;
                // for example, departments A and B give "A，B".
                if (size > 0) {
                    mDepCheckedItems = s.getDatas();
                    StringBuffer names = new StringBuffer();
                    for (int i = 0; i < size; i++) {
                        names.append(mDepCheckedItems.get(i).getOrgName());
                        if (i != size - 1) {
                            names.append("，");
                        }
                    }
                    etExecuteDepName.setText(names.toString());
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
        // Cancels any submit still in flight before the activity goes away.
        if (postRespTask != null) {
            postRespTask.cancelTasks();
        }
        super.onDestroy();
    }

    /**
     * Supplies this screen's menu resource; onOptionsItemSelected reacts to its action_complete
     * item.
     */
    @Override
    protected int getOptionsMenuResId() {
        return R.menu.menu_complete;
    }
}
