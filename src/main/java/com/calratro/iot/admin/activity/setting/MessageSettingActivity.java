/*
 * Edits and saves message-cleaning settings and the notification sound choice. initData fills the
 * form from the cached MessageSettingCacheVo, and the three radio buttons select one cleaning
 * mode, enabling only that mode's pair of fields. The sound row opens MessageSettingAudioActivity,
 * whose result sets currentAudioIndex. attemptSave validates all four numbers whatever the mode,
 * then writes only the chosen mode's values plus the sound index back through GdcPreferUtil and
 * closes the screen. currentAudioIndex is saved across recreation; onCreate always refills the
 * form from the cache.
 */
package com.calratro.iot.admin.activity.setting;

import android.content.Intent;
import android.media.Ringtone;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.third.bcache.BFactoryHelper;
import com.android.third.util.StringUtils;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.activity.base.BaseCompatActivity;
import com.calratro.iot.admin.activity.setting.vo.MessageSettingCacheVo;
import com.calratro.iot.admin.util.GdcPreferUtil;
import com.calratro.iot.admin.util.RingtoneUtils;

/** 消息设置 */
public class MessageSettingActivity extends BaseCompatActivity implements TextView.OnEditorActionListener,
        CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    
    /**
     * The three mode buttons; onCheckedChanged unchecks the other two itself, keeping a single one
     * checked.
     */
    RadioButton rbtnCleaningBranches;
    RadioButton rbtnCleaningDays;
    RadioButton rbtnCleaningManual;

    private EditText etCleaningBranches;
    private EditText etCleaningBranchesMin;
    private EditText etCleaningDays;
    private EditText etCleaningDaysMin;
    private TextView tvMessageSettingAudioName;
    
    /**
     * Obtained from BFactoryHelper in initView; initData, attemptSave and onCheckedChanged all
     * read the cache through it, so initView has to run first.
     */
    private GdcPreferUtil gdcPreferUtil = null;
    /** 当前选择的铃声 */
    private int currentAudioIndex = -1;
    
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // 恢复当前铃声索引
        if (savedInstanceState.containsKey("currentAudioIndex")) {
            // This callback runs after onCreate, so the saved index replaces the one initData read
            // from the cache, and the label is refreshed to match.
            currentAudioIndex = savedInstanceState.getInt("currentAudioIndex", -1);
            showAudioName();
        }
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // 保存当前铃声索引
        outState.putInt("currentAudioIndex", currentAudioIndex);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to come before setContentView, since window features can only be requested before
        // content is added.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_setting_message);
        
        // Runs before initData, which needs gdcPreferUtil and the view references.
        initView(true);
        // 设置标题
        setTitle(R.string.title_activity_message_setting);
        initData();
    }
    
    @Override
    protected void initView(boolean isInitView) {
        super.initView(isInitView);
        gdcPreferUtil = BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class);
        rbtnCleaningBranches = (RadioButton)findViewById(R.id.rbtnCleaningBranches);
        rbtnCleaningBranches.setOnCheckedChangeListener(this);
        // Tapping a label beside a mode's fields selects that mode, the same as tapping its radio
        // button.
        findViewById(R.id.tvCleaningBranches).setOnClickListener(this);
        findViewById(R.id.tvCleaningBranchesMin).setOnClickListener(this);
        rbtnCleaningDays = (RadioButton)findViewById(R.id.rbtnCleaningDays);
        rbtnCleaningDays.setOnCheckedChangeListener(this);
        findViewById(R.id.tvCleaningDays).setOnClickListener(this);
        findViewById(R.id.tvCleaningDaysMin).setOnClickListener(this);
        rbtnCleaningManual = (RadioButton)findViewById(R.id.rbtnCleaningManual);
        rbtnCleaningManual.setOnCheckedChangeListener(this);

        etCleaningBranches = (EditText) findViewById(R.id.etCleaningBranches);
        // All four fields start disabled; initData or onCheckedChanged enables the pair for the
        // checked mode.
        etCleaningBranches.setEnabled(false);
        etCleaningBranchesMin = (EditText) findViewById(R.id.etCleaningBranchesMin);
        etCleaningBranchesMin.setEnabled(false);
        etCleaningDays = (EditText) findViewById(R.id.etCleaningDays);
        etCleaningDays.setEnabled(false);
        etCleaningDaysMin = (EditText) findViewById(R.id.etCleaningDaysMin);
        etCleaningDaysMin.setEnabled(false);
        
        findViewById(R.id.viewMessageSettingAudio).setOnClickListener(this);
        tvMessageSettingAudioName = (TextView)findViewById(R.id.tvMessageSettingAudioName);
        
        findViewById(R.id.btnSave).setOnClickListener(this);
    }
    
    private void initData(){
        MessageSettingCacheVo cacheVo = gdcPreferUtil.getMessageSettingCache();
        // Any cleaning type other than branches or days is shown as manual, with no field enabled.
        // Checking a button here also fires onCheckedChanged.
        if(cacheVo.getCleaningType()==MessageSettingCacheVo.CLEANINGTYPE_BRANCHES){
            rbtnCleaningBranches.setChecked(true);
            etCleaningBranches.setEnabled(true);
            etCleaningBranchesMin.setEnabled(true);
        }else if(cacheVo.getCleaningType()==MessageSettingCacheVo.CLEANINGTYPE_DAYS){
            rbtnCleaningDays.setChecked(true);
            etCleaningDays.setEnabled(true);
            etCleaningDaysMin.setEnabled(true);
        }else {
            rbtnCleaningManual.setChecked(true);
        }
        // All four values are shown even for inactive modes, so the stored numbers are visible
        // before a mode is switched.
        etCleaningBranches.setText(String.valueOf(cacheVo.getBranches()));
        etCleaningBranchesMin.setText(String.valueOf(cacheVo.getBranchesMin()));
        etCleaningDays.setText(String.valueOf(cacheVo.getDays()));
        etCleaningDaysMin.setText(String.valueOf(cacheVo.getDaysMin()));
        // 获取当前铃声
        currentAudioIndex = cacheVo.getAudioPosition();
        showAudioName();
    }

    /**
     * -1 means following the system sound, shown as 跟随系统; other values are looked up through
     * RingtoneUtils. If no ringtone is found, the previous label stays.
     */
    private void showAudioName() {
        if(currentAudioIndex==-1){
            tvMessageSettingAudioName.setText("跟随系统");
        }else{
            Ringtone currentRingtone = RingtoneUtils.instance(getApplicationContext())
                .getRingtone(2, currentAudioIndex);
            if(currentRingtone!=null) tvMessageSettingAudioName.setText(currentRingtone.getTitle(getApplicationContext()));
        }
    }
    
    @Override
    public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
        // Any of these ids, or IME_NULL, runs the same save path as the Save button; other actions
        // return false and are left to default handling.
        if (id == R.id.etCleaningBranches || id == R.id.etCleaningBranchesMin || 
            id == R.id.etCleaningDays || id == R.id.etCleaningDaysMin || 
            id == EditorInfo.IME_NULL) {
            attemptSave();
            return true;
        }
        return false;
    }
    
    // 尝试保存
    private void attemptSave() {
        // Clears earlier error marks so only problems found in this pass are shown.
        etCleaningBranches.setError(null);
        etCleaningBranchesMin.setError(null);
        etCleaningDays.setError(null);
        etCleaningDaysMin.setError(null);
        
        String etCleaningBranchesVal = etCleaningBranches.getText().toString();
        String etCleaningBranchesMinVal = etCleaningBranchesMin.getText().toString();
        String etCleaningDaysVal = etCleaningDays.getText().toString();
        String etCleaningDaysMinVal = etCleaningDaysMin.getText().toString();

        boolean cancel = false;
        View focusView = null;

        // The checks form one else-if chain, so at most one error is shown and focused: the first
        // empty field in form order, otherwise the first broken range rule.
        if (StringUtils.isBlank(etCleaningBranchesVal)) {
            etCleaningBranches.setError(getString(R.string.error_field_required));
            focusView = etCleaningBranches;
            cancel = true;
        } else if (StringUtils.isBlank(etCleaningBranchesMinVal)) {
            etCleaningBranchesMin.setError(getString(R.string.error_field_required));
            focusView = etCleaningBranchesMin;
            cancel = true;
        } else if (StringUtils.isBlank(etCleaningDaysVal)) {
            etCleaningDays.setError(getString(R.string.error_field_required));
            focusView = etCleaningDays;
            cancel = true;
        } else if (StringUtils.isBlank(etCleaningDaysMinVal)) {
            etCleaningDaysMin.setError(getString(R.string.error_field_required));
            focusView = etCleaningDaysMin;
            cancel = true;
        } else {
            int exNum = Integer.parseInt(etCleaningBranchesVal);
            int targetNum = Integer.parseInt(etCleaningBranchesMinVal);
            int exNum2 = Integer.parseInt(etCleaningDaysVal);
            int targetNum2 = Integer.parseInt(etCleaningDaysMinVal);
            // Rules: branches 50–500, branches minimum 10–300 and below branches, days 5–90, days
            // minimum 5–50 and below days. Example: branches 100 with minimum 120 fails with
            // 必须小于100; branches 100 with minimum 5 passes that check but fails the 10–300 range.
            // All four are checked even when another mode is selected.
            if (exNum<50||exNum>500) {
                etCleaningBranches.setError("50~500之间取值");
                focusView = etCleaningBranches;
                cancel = true;
            } else if(exNum<=targetNum){
                etCleaningBranchesMin.setError("必须小于"+exNum);
                focusView = etCleaningBranchesMin;
                cancel = true;
            } else if (targetNum<10||targetNum>300) {
                etCleaningBranchesMin.setError("10~300之间取值");
                focusView = etCleaningBranchesMin;
                cancel = true;
            } else if (exNum2<5||exNum2>90) {
                etCleaningDays.setError("5~90之间取值");
                focusView = etCleaningDays;
                cancel = true;
            } else if(exNum2<=targetNum2){
                etCleaningDaysMin.setError("必须小于"+exNum2);
                focusView = etCleaningDaysMin;
                cancel = true;
            } else if (targetNum2<5||targetNum2>50) {
                etCleaningDaysMin.setError("5~50之间取值");
                focusView = etCleaningDaysMin;
                cancel = true;
            }
        }
        // focusView is set whenever cancel is, since each failing branch assigns both.
        if (cancel) {
            // There was an error;don't attempt save immediately focus the first form field with an error
            focusView.requestFocus();
        } else {
            // 保存到缓存中
            MessageSettingCacheVo cacheVo = gdcPreferUtil.getMessageSettingCache();
            // Starts from the stored settings and overwrites only the chosen mode's numbers, so
            // on-screen values of the other mode are not saved.
            if(rbtnCleaningBranches.isChecked()){
                cacheVo.setCleaningType(MessageSettingCacheVo.CLEANINGTYPE_BRANCHES);
                cacheVo.setBranches(Integer.parseInt(etCleaningBranchesVal));
                cacheVo.setBranchesMin(Integer.parseInt(etCleaningBranchesMinVal));
            }else if(rbtnCleaningDays.isChecked()){
                cacheVo.setCleaningType(MessageSettingCacheVo.CLEANINGTYPE_DAYS);
                cacheVo.setDays(Integer.parseInt(etCleaningDaysVal));
                cacheVo.setDaysMin(Integer.parseInt(etCleaningDaysMinVal));
            }else{
                // Manual mode writes no numbers; the stored ones stay as they were.
                cacheVo.setCleaningType(MessageSettingCacheVo.CLEANINGTYPE_MANUAL);
            }
            // 设置当前选择的提示音索引
            cacheVo.setAudioPosition(currentAudioIndex);
            gdcPreferUtil.saveMessageSettingCache(cacheVo);

            showSnackToast("保存成功！");
            finish();
        }
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSave:
                attemptSave();
                break;
            case R.id.tvCleaningBranches:
            case R.id.tvCleaningBranchesMin:
                rbtnCleaningBranches.setChecked(true);
                break;
            case R.id.tvCleaningDays:
            case R.id.tvCleaningDaysMin:
                rbtnCleaningDays.setChecked(true);
                break;
            case R.id.viewMessageSettingAudio:
                // Passes the current index to the picker; request code 100 is matched in
                // onActivityResult.
                Intent audioIntent = new Intent(this, MessageSettingAudioActivity.class);
                audioIntent.putExtra("currentAudioIndex", currentAudioIndex);
                startActivityForResult(audioIntent, 100);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or another request code leaves the index unchanged; a result without
        // AudioPosition sets it to -1. The choice stays in memory until the user saves.
        if(requestCode==100 && resultCode==RESULT_OK){
            currentAudioIndex = data.getIntExtra("AudioPosition", -1);
            // 将当前铃声的名称显示到视图
            showAudioName();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Unchecking events, including those caused by the setChecked(false) calls below, are
        // ignored, so only the newly checked button acts.
        if(b){
            MessageSettingCacheVo cacheVo = gdcPreferUtil.getMessageSettingCache();
            switch (compoundButton.getId()){
                case R.id.rbtnCleaningBranches:
                    rbtnCleaningDays.setChecked(false);
                    rbtnCleaningManual.setChecked(false);
                    etCleaningBranches.setEnabled(true);
                    etCleaningBranchesMin.setEnabled(true);
                    etCleaningDays.setEnabled(false);
                    etCleaningDaysMin.setEnabled(false);
                    // The fields of the mode being left are disabled and reset to their cached
                    // values, dropping unsaved edits in them.
                    etCleaningDays.setText(String.valueOf(cacheVo.getDays()));
                    etCleaningDaysMin.setText(String.valueOf(cacheVo.getDaysMin()));
                    break;
                case R.id.rbtnCleaningDays:
                    rbtnCleaningBranches.setChecked(false);
                    rbtnCleaningManual.setChecked(false);
                    etCleaningBranches.setEnabled(false);
                    etCleaningBranchesMin.setEnabled(false);
                    etCleaningDays.setEnabled(true);
                    etCleaningDaysMin.setEnabled(true);
                    etCleaningBranches.setText(String.valueOf(cacheVo.getBranches()));
                    etCleaningBranchesMin.setText(String.valueOf(cacheVo.getBranchesMin()));
                    break;
                case R.id.rbtnCleaningManual:
                    rbtnCleaningBranches.setChecked(false);
                    rbtnCleaningDays.setChecked(false);
                    etCleaningBranches.setEnabled(false);
                    etCleaningBranchesMin.setEnabled(false);
                    etCleaningDays.setEnabled(false);
                    etCleaningDaysMin.setEnabled(false);
                    // Manual mode disables all four fields and resets each to its cached value.
                    etCleaningBranches.setText(String.valueOf(cacheVo.getBranches()));
                    etCleaningBranchesMin.setText(String.valueOf(cacheVo.getBranchesMin()));
                    etCleaningDays.setText(String.valueOf(cacheVo.getDays()));
                    etCleaningDaysMin.setText(String.valueOf(cacheVo.getDaysMin()));
                    break;
            }
        }
    }

}
