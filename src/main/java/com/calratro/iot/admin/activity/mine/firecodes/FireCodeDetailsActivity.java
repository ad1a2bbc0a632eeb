/*
 * Shows the full record of one fire code, which the list screen passes in under the "extra_data"
 * intent extra. onCreate inflates the layout, initView looks up every field view, and initData
 * reads the extra into those views. initData also formats three dates and renders the content as
 * rich text. The record is kept in fireCodeVo and is written to, and read back from, the
 * saved-instance bundle under the same key.
 */
package com.calratro.iot.admin.activity.mine.firecodes;

import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.calratro.iot.admin.R;
import com.calratro.iot.admin.activity.base.BaseCompatActivity;
import com.calratro.iot.admin.util.DateUtil;
import com.calratro.iot.admin.vo.FireCodeVO;
import com.calratro.iot.admin.widget.richtext.RichText;

public class FireCodeDetailsActivity extends BaseCompatActivity {

    private TextView tvName;
    private TextView tvFireLaw;
    private TextView tvPromulgateOffice;
    private TextView tvApproveOffice;
    private TextView tvPromulgateNo;
    private TextView tvPromulgateDate;
    private TextView tvImplementDate;
    private TextView tvCreateTime;
    private TextView tvCreateUser;
    private RichText rtvContent;
    /**
     * Set from the intent in initData and from saved state in onRestoreInstanceState. It is saved
     * only when non-null.
     */
    private FireCodeVO fireCodeVo;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Skipping null means that a screen which finished before reading the extra saves nothing
        // under the key.
        if (fireCodeVo != null) {
            outState.putSerializable("extra_data", fireCodeVo);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // onRestoreInstanceState runs after onCreate. By the time this replaces the field,
        // initData has already filled the views from the intent.
        if (savedInstanceState.containsKey("extra_data")) {
            fireCodeVo = (FireCodeVO) savedInstanceState.getSerializable("extra_data");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature has to be requested before setContentView adds content to the window.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_mine_fire_code_details);
        // initView must run before initData, because initData writes into the views that initView
        // looks up.
        initView(true);
        initData();
    }

    @Override
    protected void initView(boolean isHideKeyboard) {
        super.initView(isHideKeyboard);
        tvName = (TextView) findViewById(R.id.tvName);
        tvFireLaw = (TextView) findViewById(R.id.tvFireLaw);
        tvPromulgateOffice = (TextView) findViewById(R.id.tvPromulgateOffice);
        tvApproveOffice = (TextView) findViewById(R.id.tvApproveOffice);
        tvPromulgateNo = (TextView) findViewById(R.id.tvPromulgateNo);
        tvPromulgateDate = (TextView) findViewById(R.id.tvPromulgateDate);
        tvImplementDate = (TextView) findViewById(R.id.tvImplementDate);
        tvCreateTime = (TextView) findViewById(R.id.tvCreateTime);
        tvCreateUser = (TextView) findViewById(R.id.tvCreateUser);
        rtvContent = (RichText) findViewById(R.id.rtvContent);
    }

    private void initData() {
        setTitle(R.string.title_activity_fire_regulations);
        // Without the "extra_data" extra there is nothing to show, so the screen closes. The
        // return stops the field filling below, which would otherwise dereference a null record.
        if (getIntent() == null || !getIntent().hasExtra("extra_data")) {
            finish();
            return;
        }
        // The key matches the one the list screen's item click puts on the intent.
        fireCodeVo = (FireCodeVO) getIntent().getSerializableExtra("extra_data");
        tvName.setText(fireCodeVo.getName());
        tvFireLaw.setText(fireCodeVo.getFireLawName());
        tvPromulgateOffice.setText(fireCodeVo.getPromulgateOffice());
        tvApproveOffice.setText(fireCodeVo.getApproveOffice());
        tvPromulgateNo.setText(fireCodeVo.getPromulgateNo());

        // All three dates follow the same pattern. A null date or a formatting exception leaves
        // dateStr null, so the field shows empty text instead of stopping the screen.
        String dateStr = null;
        if (fireCodeVo.getPromulgateDate() != null) {
            try {
                dateStr = DateUtil.sdf_DD.format(fireCodeVo.getPromulgateDate());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        tvPromulgateDate.setText(dateStr);

        // Reset here so that a date formatted for the field above is not shown when this date is
        // null or fails to format.
        dateStr = null;
        if (fireCodeVo.getImplementDate() != null) {
            try {
                dateStr = DateUtil.sdf_DD.format(fireCodeVo.getImplementDate());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        tvImplementDate.setText(dateStr);

        dateStr = null;
        if (fireCodeVo.getCreateTime() != null) {
            try {
                dateStr = DateUtil.sdf_DD.format(fireCodeVo.getCreateTime());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        tvCreateTime.setText(dateStr);

        tvCreateUser.setText(fireCodeVo.getCreateUserName());

        // The content goes to the RichText widget rather than to a plain TextView.
        rtvContent.setRichText(fireCodeVo.getContent());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
