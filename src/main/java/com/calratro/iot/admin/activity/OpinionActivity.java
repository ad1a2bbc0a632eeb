/*
 * Feedback form. The text is posted as JSON {"content": …} through CommPostRespTask. The page
 * closes when the server returns code 201. One task is reused, and a new submit is ignored while
 * that task is still running.
 */
package com.calratro.iot.admin.activity;

import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.android.third.util.StringUtils;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.activity.base.BaseCompatActivity;
import com.calratro.iot.admin.process.common.CommPostRespTask;
import com.calratro.iot.admin.process.common.CommRespCallback;
import com.calratro.iot.admin.vo.ResData;

/**
 * 建议反馈
 */
public class OpinionActivity extends BaseCompatActivity {

    private EditText etContent;

    private CommPostRespTask postRespTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_opinion);
        initView(true);
    }

    @Override
    protected void initView(boolean backDefault) {
        super.initView(backDefault);
        setTitle("建议反馈");
        etContent = (EditText) findViewById(R.id.etContent);
        Button btnSubmit = (Button) findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(v -> submit());
    }

    private void submit() {
        // The old error is cleared first, so a valid retry does not keep showing it.
        etContent.setError(null);
        String content = etContent.getText().toString().trim();
        if (StringUtils.isBlank(content)) {
            etContent.setError(getString(R.string.error_field_required));
            etContent.requestFocus();
            return;
        }
        hideSoftInput(etContent);
        // The task is built on the first submit. After that, taps are dropped until the previous
        // request finishes, which stops duplicate posts.
        if (postRespTask == null) {
            postRespTask = new CommPostRespTask(this, new SubmitCallback());
        } else if (!postRespTask.isFinished()) {
            return;
        }
        // The progress dialog opens only after the duplicate check, so a dropped tap never leaves
        // a dialog that nothing will close.
        updateProgressDialog("正在提交...");
        JSONObject params = new JSONObject();
        params.put("content", content);
        postRespTask.execute("http://mcaw.example/mcaw/suggest_feedback", params.toJSONString());
    }

    @Override
    protected void onDestroy() {
        if (postRespTask != null) {
            // The request is cancelled so its callback does not act on a destroyed activity.
            postRespTask.cancelTasks();
        }
        super.onDestroy();
    }

    class SubmitCallback implements CommRespCallback {

        @Override
        public void onPostExecute(ResData resData) {
            // Only code 201 is treated as success. Other codes show the server's message and keep
            // the text so the user can retry.
            if (resData.getCode() != 201) {
                showSnackToast(resData.getMessage());
                return;
            }
            showSnackToast("提交成功！");
            finish();
        }

        @Override
        public void onFinish() {
            // The dialog is closed whether the request succeeded or failed.
            closeProgressDialog();
        }
    }
}
