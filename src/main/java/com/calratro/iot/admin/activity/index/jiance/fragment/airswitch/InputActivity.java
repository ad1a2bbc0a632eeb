/*
 * Edits one configuration value passed in as an AirConfigParams under "extra_data", sends it with
 * a PUT, and returns the new value with RESULT_OK. For the overvoltage type, it shows an under
 * field and an over field filled from a value of the form "under-over". Saving then becomes a
 * chain of two requests: the over value first under type overvoltage, then, on success, the under
 * value under type undervoltage. After the chain, the combined "under-over" string is returned.
 * One progress dialog spans both requests.
 */
package com.calratro.iot.admin.activity.index.jiance.fragment.airswitch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.android.third.util.StringUtils;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.activity.base.BaseCompatActivity;
import com.calratro.iot.admin.process.common.DelegateRespCallback;
import com.calratro.iot.admin.process.common.DelegateRespTask;
import com.calratro.iot.admin.util.http.OkHttpUtil;
import com.calratro.iot.admin.vo.ResData;
import com.calratro.iot.admin.vo.params.AirConfigParams;

/**
 * 智控电表--修改普通参数界面
 *
 */

public class InputActivity extends BaseCompatActivity implements View.OnClickListener {

    private EditText etContent;
    private Button btnSave;
    private AirConfigParams params;
    //过压
    private EditText etOver;
    //欠压
    private EditText etUnder;
    //过压欠压输入布局
    private LinearLayout llVoltage;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putSerializable("extra_data", params);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            params = (AirConfigParams) savedInstanceState.getSerializable("extra_data");
        }
    }

    /**
     * The cast means the caller must be an AirSwitchConfigActivity; any other context throws
     * ClassCastException.
     */
    public static void actionStart(Context context, Class<?> cls, Bundle bundle, int requestCode) {
        // 参数传递
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        ((AirSwitchConfigActivity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input);
        initView(true);
        initData();
    }

    @Override
    protected void initView(boolean isFirst) {
        super.initView(isFirst);
        etContent = (EditText) findViewById(R.id.etContent);
        etOver = (EditText) findViewById(R.id.etOver);
        etUnder = (EditText) findViewById(R.id.etUnder);
        llVoltage = (LinearLayout) findViewById(R.id.llVoltage);
        btnSave = (Button) findViewById(R.id.btnSave);
        btnSave.setOnClickListener(this);
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent.hasExtra("extra_data")) {
            //配置参数需要指明是哪一个参数即标识型号，type,设备id
            params = (AirConfigParams) intent.getSerializableExtra("extra_data");
            if (params != null) {
                etContent.setText(params.getValue());
                // Puts the cursor at the end of the prefilled text. A null value skips this step.
                if (params.getValue() != null) {
                    etContent.setSelection(params.getValue().length());
                }
                //判断是否是过压欠压类型(过压欠压需要拆分-)
                if ("overvoltage".equals(params.getType())) {
                    llVoltage.setVisibility(View.VISIBLE);
                    etContent.setVisibility(View.GONE);
                    if (StringUtils.isNotBlank(params.getValue())) {
                        // Example: "180-260" puts 180 in the under field and 260 in the over
                        // field. A value without "-" fills only the under field.
                        String values[] = params.getValue().split("-");
                        etUnder.setText(values[0]);
                        etUnder.setSelection(values[0].length());
                        if (values.length > 1) {
                            etOver.setText(values[1]);
                            etOver.setSelection(values[1].length());
                        }
                    }
                } else {
                    llVoltage.setVisibility(View.GONE);
                    etContent.setVisibility(View.VISIBLE);
                }

            }
        }
        if (intent.hasExtra("key_title")) {
            setTitle(intent.getStringExtra("key_title"));
        } else {
            setTitle("修改参数");
        }

    }


    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btnSave:
                String str = etContent.getText().toString().trim();
                // Both voltage types enter the two-step path. The type is reset to overvoltage so
                // that the chain always starts with the over value.
                if ("overvoltage".equals(params.getType()) || "undervoltage".equals(params.getType())) {
                    params.setType("overvoltage");
                    params.setValue(etOver.getText().toString());
                    save(params);
                } else {
                    params.setValue(str);
                    save(params);
                }

                break;
        }
    }

    //提交请求
    private DelegateRespTask saveTask;
    private SaveCallback saveCallback;


    /**
     * A save requested while the previous one is still running is dropped. The params object is
     * shared, so type changes made by the chain are seen by both this method and SaveCallback.
     */
    private void save(AirConfigParams params) {
        if (saveCallback == null) {
            saveCallback = new SaveCallback();
        } else {
            // 如果任务没完成,则直接退出
            if (saveTask != null && !saveTask.isFinished()) {
                return;
            }
        }
        saveCallback.setConfigParams(params);
        if (saveTask == null) {
            saveTask = new DelegateRespTask<>(mContext, saveCallback);
        }
        // The second, undervoltage step does not open a new dialog, because the one from the first
        // step is still open.
        if(!"undervoltage".equals(params.getType())){
            showProgressDialog("正在提交···");
        }
        saveTask.execute();
    }

    class SaveCallback implements DelegateRespCallback<ResData> {

        AirConfigParams configParams;

        public void setConfigParams(AirConfigParams configParams) {
            this.configParams = configParams;
        }

        @Override
        public ResData doInBackground() {
            OkHttpUtil http = new OkHttpUtil();
            return http.putResDataCommon(mContext, "http://mcaw.example/mcaw/control/config", configParams.toString());
        }

        @Override
        public void onPostExecute(ResData res) {
            // onFinish leaves the dialog open for the overvoltage step, so a failure in that step
            // closes it here.
            if (res.getCode() != 201) {
                if ("overvoltage".equals(params.getType())) {
                    closeProgressDialog();
                }
                showSnackToast(res.getMessage());
            } else {
                // Success of the over value starts the second request, which sends the under value
                // under the undervoltage type.
                if ("overvoltage".equals(params.getType())) {
                    params.setType("undervoltage");
                    params.setValue(etUnder.getText().toString());
                    save(params);
                } else {

                    showSnackToast(res.getMessage());
                    //参数传递
                   Intent intent = new Intent();
                    if ("undervoltage".equals(params.getType())) {
                        // Rebuilds the same "under-over" format that initData splits, so the
                        // caller receives the pair as one string.
                        intent.putExtra("extra_data", etUnder.getText().toString() + "-" + etOver.getText().toString());
                    } else {
                        intent.putExtra("extra_data", params.getValue());
                    }
                    setResult(Activity.RESULT_OK, intent);
                    finish();

                }


            }
        }

        @Override
        public void onFinish() {
            //关闭动画提醒(过压欠压需要两次提交显示动画)
            if (!"overvoltage".equals(params.getType())) {
                closeProgressDialog();
            }

        }
    }
}
