/*
 * Edits the rectification suggestion of a CheckStandardVo passed in "extra_data" and returns it.
 * The editor is filled from the passed object, and saving writes the edited text back and hands
 * the same object to the caller with RESULT_OK.
 */
package com.calratro.iot.admin.activity.business.investigation;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;
import android.widget.EditText;

import com.calratro.iot.admin.R;
import com.calratro.iot.admin.activity.base.BaseCompatActivity;
import com.calratro.iot.admin.vo.CheckStandardVo;

/**
 * 整改建议
 */
public class RectificationOpinionsActivity extends BaseCompatActivity{

    private EditText edRectificationSuggestion;

    private CheckStandardVo standardVo = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_rectification_opinions);
        initView(true);
    }

    @Override
    protected void initView(boolean buildBaseView) {
        super.initView(buildBaseView);
        setTitle("整改意见");
        edRectificationSuggestion = (EditText) findViewById(R.id.edRectificationSuggestion);
        Intent intent = getIntent();
        if(intent.hasExtra("extra_data")){
            standardVo = (CheckStandardVo)intent.getSerializableExtra("extra_data");
        }
        // Without a passed object the editor stays empty.
        if(standardVo!=null){
            edRectificationSuggestion.setText(standardVo.getRectificationSuggestion());
        }

    }

    @Override
    protected int getOptionsMenuResId() {
        return R.menu.menu_save_title;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_save) {
            save();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void save() {
        // With no object to update, the screen closes without calling setResult, so the caller
        // receives RESULT_CANCELED.
        if (standardVo == null) {
            finish();
            return;
        }
        Intent i = new Intent();
        // The text is written into the same object that came in, which is then returned under the
        // same "extra_data" key.
        standardVo.setRectificationSuggestion(edRectificationSuggestion.getText().toString());
        i.putExtra("extra_data",standardVo);
        setResult(RESULT_OK, i);
        finish();
    }
}
