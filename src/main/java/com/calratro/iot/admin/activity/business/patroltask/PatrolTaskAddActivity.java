/*
 * Form screen for creating a patrol task. initView binds the input fields; for the clickable ones
 * it registers the activity as click listener plus a watcher that clears the field's error once it
 * holds non-blank text. initData sets the title and builds a year-month-day picker. Tapping the
 * execute-department field opens CompanyMultiChoiceListActivity with the current selection.
 * onActivityResult stores the chosen departments in mDepCheckedItems, which instance state
 * preserves, and shows their names. commitData builds a DrillTaskVO from the department ids,
 * content, requirements, the user's org id and parsed dates, then posts it. A 201 reply ends the
 * screen with RESULT_OK.
 */
package com.calratro.iot.admin.activity.business.patroltask;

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
import com.calratro.iot.admin.vo.DrillTaskVO;
import com.calratro.iot.admin.vo.ExtraListsVo;
import com.calratro.iot.admin.vo.OwnerDepartmentVO;
import com.calratro.iot.admin.vo.ResData;
import com.calratro.iot.admin.vo.UserVO;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 巡查任务增加
 * 
 */
public class PatrolTaskAddActivity extends BaseCompatActivity implements View.OnClickListener {

    /**
     * 执行单位选择
     */
    private final static int ACTIVITY_RESULT_SELCOMPANY = 101;

    private EditText etTitle;
    private EditText etExecuteDepName;
    private EditText etPatrolType, etPatrolPoints;
    private EditText etPatrolUser;
    private EditText etStrategy;
    private EditText etDeviationTime;
    /**
     * Built once in initData and shared by every date field; the view passed to show is the one
     * whose text gets set.
     */
    private TimePickerView tpvTime;

    /**
     * Created on the first submission and reused for later ones, together with its callback.
     */
    private CommPostRespTask postRespTask;

    /**
     * Departments picked in the chooser; set to null when nothing is chosen, and read by
     * commitData to build the id list.
     */
    private List<OwnerDepartmentVO> mDepCheckedItems;

    // onSaveInstanceState, onRestoreInstanceState -- START

    @Override
    protected void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        // The list is wrapped in ExtraListsVo so it can be stored as one Serializable. It is saved
        // only when non-empty, so after restore an empty selection is simply null.
        if (mDepCheckedItems != null && mDepCheckedItems.size() > 0) {
            state.putSerializable("extra_datas", new ExtraListsVo<OwnerDepartmentVO>(mDepCheckedItems));
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState.containsKey("extra_datas")) {
            // A null wrapper gives a null selection instead of an exception.
            ExtraListsVo<OwnerDepartmentVO> extraListsVo = (ExtraListsVo<OwnerDepartmentVO>) savedInstanceState.getSerializable("extra_datas");
            mDepCheckedItems = extraListsVo == null ? null : extraListsVo.getDatas();
        }
    }

    // onSaveInstanceState, onRestoreInstanceState -- END

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or requesting the window feature fails.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_busi_patrol_task_add);
        initView(true);
        initData();
    }

    @Override
    protected void initView(boolean initActionBar) {
        super.initView(initActionBar);
        etTitle = (EditText) findViewById(R.id.etTitle);
        etExecuteDepName = (EditText) findViewById(R.id.etExecuteDepName);
        // A click, not typing, opens the chooser for this field; the text is filled from the
        // chooser's result.
        etExecuteDepName.setOnClickListener(this);
        etExecuteDepName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Once a value appears, any error set on the field is cleared; blank text leaves
                // an existing error in place. The other fields repeat the same watcher.
                if (s != null && StringUtils.isNotBlank(s.toString())) {
                    ((EditText) findViewById(R.id.etExecuteDepName)).setError(null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        //巡查点
        etPatrolPoints = (EditText) findViewById(R.id.etPatrolPoints);
        etPatrolPoints.setOnClickListener(this);
        etPatrolPoints.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null && StringUtils.isNotBlank(s.toString())) {
                    ((EditText) findViewById(R.id.etPatrolPoints)).setError(null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // 巡查类型
        etPatrolType = (EditText) findViewById(R.id.etPatrolType);
        etPatrolType.setOnClickListener(this);
        etPatrolType.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null && StringUtils.isNotBlank(s.toString())) {
                    ((EditText) findViewById(R.id.etPatrolType)).setError(null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // 巡查人员
        etPatrolUser = (EditText) findViewById(R.id.etPatrolUser);
        etPatrolUser.setOnClickListener(this);
        etPatrolUser.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null && StringUtils.isNotBlank(s.toString())) {
                    ((EditText) findViewById(R.id.etPatrolUser)).setError(null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // 巡查策略
        etStrategy = (EditText) findViewById(R.id.etStrategy);
        etStrategy.setOnClickListener(this);
        etStrategy.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null && StringUtils.isNotBlank(s.toString())) {
                    ((EditText) findViewById(R.id.etStrategy)).setError(null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // 允许偏离时间
        etDeviationTime = (EditText) findViewById(R.id.etDeviationTime);

    }

    private void initData() {
        setTitle(R.string.title_activity_practice_tasks_add);
        Calendar calendar = Calendar.getInstance();
        // The flags enable only year, month and day, with empty unit labels and the current date
        // preselected. The chosen date is written, formatted by DateUtil.sdf_DD, into the view the
        // picker was shown for.
        tpvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                if (v instanceof TextView) {
                    ((TextView) v).setText(DateUtil.sdf_DD.format(date));
                } else if (v instanceof EditText) {
                    ((EditText) v).setText(DateUtil.sdf_DD.format(date));
                } else if (v instanceof Button) {
                    ((Button) v).setText(DateUtil.sdf_DD.format(date));
                }
            }
        }).setType(new boolean[]{true, true, true, false, false, false}).setLabel("", "", "", "", "", "")
                .isCenterLabel(false).setDividerColor(Color.DKGRAY).setContentSize(21).setDate(calendar)
                .setDecorView(null).build();
    }

    @Override
    protected int getOptionsMenuResId() {
        return R.menu.menu_complete;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Consumes the complete action by returning true, so the base class never sees it.
        if (item.getItemId() == R.id.action_complete) {
            validateInput();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void validateInput() {
    }

    @Override
    public void onClick(View v) {
        // The two time ids open the shared date picker; the department field hides the keyboard
        // and launches the multi-choice chooser for a result.
        switch (v.getId()) {
            case R.id.etBeginTime:
                hideSoftInput(etPatrolType);
                tpvTime.show(etPatrolType);
                break;
            case R.id.etEndTime:
                hideSoftInput(etPatrolPoints);
                tpvTime.show(etPatrolPoints);
                break;
            case R.id.etExecuteDepName: // 执行单位名称
                hideSoftInput(etPatrolType);
                Intent intent = new Intent(PatrolTaskAddActivity.this, CompanyMultiChoiceListActivity.class);
                // Sends the current selection, possibly null when nothing was picked yet, so the
                // chooser can show it.
                intent.putExtra("extra_datas",
                        new ExtraListsVo<OwnerDepartmentVO>(mDepCheckedItems));
                startActivityForResult(intent, ACTIVITY_RESULT_SELCOMPANY);
        }
    }

    /**
     * 提交巡查维保数据
     *
     * @param practiceContent      巡查维保内容
     * @param practiceRequirements 巡查维保要求
     */
    private void commitData(String beginTime, String endTime, String practiceContent, String practiceRequirements) {
        // Shown before the request; onFinish closes it whether the post succeeded or failed.
        updateProgressDialog("正在提交···");
        if (postRespTask == null) {
            postRespTask = new CommPostRespTask(this, new CommRespCallback() {

                @Override
                public void onPostExecute(ResData data) {
                    // Only 201 means success. On any other code the message is shown and the form
                    // stays open, so the user can resubmit with the reused task.
                    if (data.getCode() != 201) {
                        PatrolTaskAddActivity.this.showSnackToast(data.getMessage());
                        return;
                    }
                    PatrolTaskAddActivity.this.showSnackToast("提交成功！");
                    PatrolTaskAddActivity.this.setResult(RESULT_OK);
                    // RESULT_OK tells the caller a task was created.
                    PatrolTaskAddActivity.this.finish();
                }

                @Override
                public void onFinish() {
                    closeProgressDialog();
                }
            });
        }
        DrillTaskVO drillTaskVo = new DrillTaskVO();
        StringBuffer sbExecuteDepIds = new StringBuffer();
        // Requires a non-null selection. Org ids are joined with a full-width comma, e.g. ids 3
        // and 7 give "3，7", while a department without an org id adds an empty entry, e.g. "3，".
        int size = mDepCheckedItems.size();
        OwnerDepartmentVO ownerDepartmentVo;
        for (int i = 0; i < size; i++) {
            ownerDepartmentVo = mDepCheckedItems.get(i);
            sbExecuteDepIds.append(ownerDepartmentVo.getOrgId() == null ? "" : ownerDepartmentVo.getOrgId().toString());
            if (i != size - 1) {
                sbExecuteDepIds.append("，");
            }
        }
        drillTaskVo.setExecuteDepIds(sbExecuteDepIds.toString());
        drillTaskVo.setPracticeContent(practiceContent);
        drillTaskVo.setRequirements(practiceRequirements);
        // The org id comes from the logged-in user, and is left unset when the user or its org id
        // is missing.
        GdcPreferUtil propUtil = BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class);
        UserVO userVo = propUtil.getUserVo();
        if (userVo != null && userVo.getOrgId() != null) {
            drillTaskVo.setOrgId(userVo.getOrgId());
        }
        // A date that sdf_DD cannot parse is logged and the field stays unset; the request is
        // still sent.
        try {
            drillTaskVo.setBeginTime(DateUtil.sdf_DD.parse(beginTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            drillTaskVo.setEndTime(DateUtil.sdf_DD.parse(endTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        postRespTask.execute("http://mcaw.example/mcaw/train_tasks", drillTaskVo.toString());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the chooser is handled, so cancelling it keeps the previous
        // selection and text.
        if (requestCode == ACTIVITY_RESULT_SELCOMPANY && resultCode == RESULT_OK) {
            if (data.hasExtra("extra_datas")) {
                ExtraListsVo<OwnerDepartmentVO> extraListsVo = (ExtraListsVo<OwnerDepartmentVO>) data.getSerializableExtra("extra_datas");
                // With one or more departments, the names are joined by a full-width comma, e.g.
                // "A，B". An empty result or a missing extra clears both the selection and the
                // field.
                int size = extraListsVo.getSize();
                if (size > 0) {
                    mDepCheckedItems = extraListsVo.getDatas();
                    StringBuffer sbOrgName = new StringBuffer();
                    for (int i = 0; i < size; i++) {
                        sbOrgName.append(mDepCheckedItems.get(i).getOrgName());
                        if (i != size - 1) {
                            sbOrgName.append("，");
                        }
                    }
                    etExecuteDepName.setText(sbOrgName.toString());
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
        // Cancels a pending submission so its callback cannot finish or touch a destroyed
        // activity.
        if (postRespTask != null) {
            postRespTask.cancelTasks();
        }
        super.onDestroy();
    }

}
