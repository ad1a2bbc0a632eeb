/*
 * Lets the user create or edit a timed on/off job for one switch point: pick a time of day, choose
 * on or off, tick weekdays, then submit from the save menu item. The point id and an optional
 * existing AirTimingTasksVO arrive as intent extras under "extra_deviceid" and "timetask", and the
 * same keys carry them through the instance state. Whether a task was passed decides the path:
 * with none, save() builds a fresh VO and posts it through a CommPostRespTask; with one, update()
 * writes the form back into that object and sends it with OkHttpUtil's PUT helper inside a
 * DelegateRespTask. Both paths treat response code 201 as success, return RESULT_OK to the caller
 * and finish; onDestroy cancels whichever task was created.
 */
package com.calratro.iot.admin.activity.index.jiance.fragment.airswitch;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.android.third.util.StringUtils;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.activity.base.BaseCompatActivity;
import com.calratro.iot.admin.process.common.CommPostRespTask;
import com.calratro.iot.admin.process.common.CommRespCallback;
import com.calratro.iot.admin.process.common.DelegateRespCallback;
import com.calratro.iot.admin.process.common.DelegateRespTask;
import com.calratro.iot.admin.util.http.OkHttpUtil;
import com.calratro.iot.admin.vo.AirTimingTasksVO;
import com.calratro.iot.admin.vo.ResData;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class AddTimingTaskActivity extends BaseCompatActivity implements View.OnClickListener {

    private TextView tvTime;
    private LinearLayout llTime;
    private ImageView ivOn;
    private RelativeLayout rlOn;
    private ImageView ivOff;
    private RelativeLayout rlOff;
    private TextView tvWeek;
    private LinearLayout llWeek;
    private LinearLayout llWeekSelect;

    /**
     * Id of the point the task belongs to; sent unchanged as pointId in both the new and the
     * edited task.
     */
    private String pointId;
    /**
     * onState and offState always hold opposite values (1 and 0), set together through control();
     * onState is what gets sent as switchStatus.
     */
    private int onState = 1;
    private int offState = 0;
    /**
     * Null means create mode, non-null means edit mode; this single check in onOptionsItemSelected
     * chooses between save() and update().
     */
    AirTimingTasksVO timingTask;

    /**
     * The context is cast to BaseCompatActivity, so it must be an activity of that type for the
     * result to come back to it.
     */
    public static void actionStart(Context context, Class<?> klass, Bundle bundle, int requestCode) {
        Intent intent = new Intent(context, klass);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        ((BaseCompatActivity)context).startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both keys match the intent extras, so a recreated screen finds the same point id and
        // task it was opened with.
        if (outState != null) {
            outState.putString("extra_deviceid", pointId);
        }
        if (outState != null && timingTask != null) {
            outState.putSerializable("timetask", timingTask);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            pointId = savedInstanceState.getString("extra_deviceid");
            timingTask = (AirTimingTasksVO)savedInstanceState.getSerializable("timetask");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_air_switch_add_timing_task);
        initView(true);
        initData();
    }

    @Override
    protected void initView(boolean hasSubmitButton) {
        super.initView(hasSubmitButton);
        tvTime = (TextView) findViewById(R.id.tvTime);
        llTime = (LinearLayout) findViewById(R.id.llTime);
        llTime.setOnClickListener(this);
        ivOn = (ImageView) findViewById(R.id.ivOn);
        rlOn = (RelativeLayout) findViewById(R.id.rlOn);
        rlOn.setOnClickListener(this);
        ivOff = (ImageView) findViewById(R.id.ivOff);
        rlOff = (RelativeLayout) findViewById(R.id.rlOff);
        rlOff.setOnClickListener(this);
        tvWeek = (TextView) findViewById(R.id.tvWeek);
        llWeek = (LinearLayout) findViewById(R.id.llWeek);
        llWeekSelect = (LinearLayout) findViewById(R.id.llWeekSelect);
        llWeek.setOnClickListener(this);
    }

    /**
     * Reads the launch extras, then fills the form; bindData needs the views from initView, so
     * onCreate calls initView first.
     */
    private void initData() {
        setTitle(R.string.title_activity_add_timing_task);
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("extra_deviceid")) {
            pointId = intent.getStringExtra("extra_deviceid");
        }
        if (intent != null && intent.hasExtra("timetask")) {
            timingTask = (AirTimingTasksVO) intent.getSerializableExtra("timetask");
        }
        this.bindData();
    }

    /**
     * With no task the form gets defaults and returns early: a time five minutes ahead, "on"
     * selected and no weekdays ticked.
     */
    private void bindData() {
        if (timingTask == null) {
            // 1000 * 60 * 5 is 300000 ms, so a device clock reading 13:58 shows "14:03"; the
            // format always yields two-digit HH:mm, which showTime later parses.
            String time = new SimpleDateFormat("HH:mm", Locale.CHINA).format(System.currentTimeMillis() + 1000 * 60 * 5);
            tvTime.setText(time);
            onState = 1;
            offState = 0;
            control(1, R.drawable.ic_radio_button_checked_black_24dp,0,R.drawable.ic_radio_button_unchecked_black_24dp);
            return;
        }

        // A blank stored time falls back to the same five-minutes-ahead default as create mode.
        if (StringUtils.isNotBlank(timingTask.getTime())) {
            tvTime.setText(timingTask.getTime());
        } else {
            String time = new SimpleDateFormat("HH:mm", Locale.CHINA).format(System.currentTimeMillis() + 1000 * 60 * 5);
            tvTime.setText(time);
        }

        //状态
        if (StringUtils.isNotBlank(timingTask.getSwitchStatus()) && "1".equals(timingTask.getSwitchStatus())) {
            // Only the exact string "1" counts as on; null, blank or any other value selects off.
            onState = 1;
            offState = 0;
            control(1, R.drawable.ic_radio_button_checked_black_24dp,0,R.drawable.ic_radio_button_unchecked_black_24dp);
        } else {
            onState = 0;
            offState = 1;
            control(0, R.drawable.ic_radio_button_unchecked_black_24dp,1,R.drawable.ic_radio_button_checked_black_24dp);
        }

        //星期选择
        if (StringUtils.isNotBlank(timingTask.getWeeks())) {
            // Checkbox at child index i stands for weekday number i + 1, the same mapping save()
            // and update() use when building the string.
            for (int i = 0; i < llWeekSelect.getChildCount(); i++) {
                CheckBox cb = (CheckBox) llWeekSelect.getChildAt(i);
                // The test is a substring match on the stored text, so "1,3,5" ticks the boxes at
                // indexes 0, 2 and 4; boxes are only ever checked here, never cleared.
                if (timingTask.getWeeks().contains((i + 1) + "")) {
                    cb.setChecked(true);
                }
            }
        }

    }

    /**
     * Each of the two radio rows flips the selection rather than forcing its own option: tapping
     * either row when "on" is selected switches to "off", and the reverse.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llTime:
                showTime();
                break;
            case R.id.rlOff:
                if (offState == 0) {
                    control(0, R.drawable.ic_radio_button_unchecked_black_24dp,1,R.drawable.ic_radio_button_checked_black_24dp);
                } else {
                    control(1, R.drawable.ic_radio_button_checked_black_24dp,0,R.drawable.ic_radio_button_unchecked_black_24dp);
                }
                break;
            case R.id.rlOn:
                if (onState == 0) {
                    control(1, R.drawable.ic_radio_button_checked_black_24dp,0,R.drawable.ic_radio_button_unchecked_black_24dp);
                } else {
                    control(0, R.drawable.ic_radio_button_unchecked_black_24dp,1,R.drawable.ic_radio_button_checked_black_24dp);
                }
                break;
        }
    }

    /**
     * Keeps the two state fields and the two radio images in step; callers pass matching pairs (1
     * with the checked icon, 0 with the unchecked one).
     */
    private void control(int on, int onResId, int off, int offResId) {
        onState = on;
        ivOn.setImageResource(onResId);
        offState = off;
        ivOff.setImageResource(offResId);
    }

    /**
     * Seeds the picker with the hour and minute currently shown, splitting "HH:mm" on the colon,
     * so tvTime must always hold that form.
     */
    private void showTime() {
        String time = tvTime.getText().toString();
        String times[] = time.split(":");

        Calendar c = Calendar.getInstance(Locale.CHINA);
        new TimePickerDialog(mContext, TimePickerDialog.THEME_HOLO_LIGHT, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int i, int i1) {
                // The "00" pattern pads single digits, e.g. hour 7 and minute 5 become "07:05",
                // keeping the text parseable by the next showTime call.
                DecimalFormat fmt = new DecimalFormat("00");
                String hourStr = fmt.format(i);
                String minuteStr = fmt.format(i1);
                tvTime.setText(hourStr + ":" + minuteStr);
            }
        }, Integer.valueOf(times[0]), Integer.valueOf(times[1]), true).show();
    }

    /**
     * Created once on first save and reused for later attempts on this screen.
     */
    CommPostRespTask saveTimingTask;

    private void save() {
        // The callback shows the server message in both outcomes; only code 201 also sets
        // RESULT_OK and finishes.
        if (saveTimingTask == null) {
            saveTimingTask = new CommPostRespTask(mContext, new CommRespCallback() {
                @Override
                public void onPostExecute(ResData data) {
                    if (data.getCode() != 201) {
                        showSnackToast(data.getMessage());
                    } else {
                        showSnackToast(data.getMessage());
                        setResult(RESULT_OK);
                        finish();
                    }
                }
                @Override
                public void onFinish() {
                    closeProgressDialog();
                }
            });
        }

        AirTimingTasksVO vo = new AirTimingTasksVO();
        vo.setTime(tvTime.getText().toString());
        vo.setPointId(pointId);
        // Sends "1" for on or "0" for off, taken from onState.
        vo.setSwitchStatus(onState + "");
        // New tasks are always submitted with jobStatus "1".
        vo.setJobStatus("1");

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < llWeekSelect.getChildCount(); i++) {
            CheckBox cb = (CheckBox) llWeekSelect.getChildAt(i);
            if (cb.isChecked()) {
                sb.append(i + 1);
                sb.append(",");
            }
        }
        // Drops the trailing comma: boxes at indexes 0 and 2 give "1,3," then "1,3"; with nothing
        // ticked the create request sends "0".
        String weeks = sb.toString().length() > 0 ? sb.toString().substring(0, sb.toString().length() - 1) : "0";
        vo.setWeeks(weeks);
        this.showProgressDialog("加载中···");
        saveTimingTask.execute("http://iot-server.example/mcaw/control/device_part/switch", vo.toString());
    }

    /**
     * 更新定时任务
     */
    DelegateRespTask updateTask;
    /**
     * Unlike save(), the request is built inside doInBackground, and it mutates the passed-in task
     * so its other fields (such as jobStatus) go back to the server as they were.
     */
    private void update() {
        if (updateTask == null) {
            updateTask = new DelegateRespTask(mContext, new DelegateRespCallback<ResData>() {
                @Override
                public ResData doInBackground() {
                    timingTask.setTime(tvTime.getText().toString());
                    timingTask.setSwitchStatus(onState + "");
                    timingTask.setPointId(pointId);
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < llWeekSelect.getChildCount(); i++) {
                        CheckBox cb = (CheckBox) llWeekSelect.getChildAt(i);
                        if (cb.isChecked()) {
                            sb.append(i + 1);
                            sb.append(",");
                        }
                    }
                    // Same week string as in save(), except that no ticked days gives an empty
                    // string here instead of "0".
                    String weeks = sb.toString().length() > 0 ? sb.toString().substring(0, sb.toString().length() - 1) : "";
                    timingTask.setWeeks(weeks);
                    // Same address as the create request, but sent through the PUT helper with the
                    // whole edited task as the body.
                    return OkHttpUtil.PutResDataCommon(mContext, "http://iot-server.example/mcaw/control/device_part/switch", timingTask.toString(), false);
                }
                @Override
                public void onPostExecute(ResData data) {
                    if (data.getCode() != 201) {
                        showSnackToast(data.getMessage());
                    } else {
                        showSnackToast(data.getMessage());
                        setResult(RESULT_OK);
                        finish();
                    }
                }
                @Override
                public void onFinish() {
                    closeProgressDialog();
                }
            });
        }
        updateTask.execute();
    }

    /**
     * 返回选项菜单资源Id
     */
    @Override
    protected int getOptionsMenuResId() {
        return R.menu.menu_save;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();
        // The progress dialog shown here is closed by the onFinish callback of whichever task
        // runs.
        if (itemId == R.id.action_save) {
            showProgressDialog("正在提交···");
            if (timingTask == null) {
                save();
            } else {
                update();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Cancels pending requests so their callbacks do not touch views or finish an activity that is
     * already destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (updateTask != null) {
            updateTask.cancelTasks();
        }
        if (saveTimingTask != null) {
            saveTimingTask.cancelTasks();
        }
    }
}
