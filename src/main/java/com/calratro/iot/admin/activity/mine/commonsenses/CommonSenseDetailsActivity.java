/*
 * Shows one item passed in the starting intent under "extra_data": its name, its creation date,
 * its creator and its rich-text content. onCreate looks up the views before initData fills them,
 * and the activity finishes itself when the extra is missing. The loaded item is also written to
 * the saved state under the same key and read back on restore. The views are always filled from
 * the intent, never from the restored field.
 */
package com.calratro.iot.admin.activity.mine.commonsenses;

import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.calratro.iot.admin.R;
import com.calratro.iot.admin.activity.base.BaseCompatActivity;
import com.calratro.iot.admin.util.DateUtil;
import com.calratro.iot.admin.vo.CommonSenseVO;
import com.calratro.iot.admin.widget.richtext.RichText;

/**
 * 消防常识详情
 */
public class CommonSenseDetailsActivity extends BaseCompatActivity {

    private CommonSenseVO commonSenseVo;
    private TextView tvName;
    private TextView tvCreateTime;
    private TextView tvCreateUser;
    private RichText rtvContent;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // This is skipped when initData finished early, so the bundle holds the key only after an
        // item was loaded.
        if (commonSenseVo != null) {
            outState.putSerializable("extra_data", commonSenseVo);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The restored value only replaces the field. The views were already filled in onCreate
        // from the intent.
        if (savedInstanceState.containsKey("extra_data")) {
            commonSenseVo = (CommonSenseVO) savedInstanceState
                    .getSerializable("extra_data");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_mine_common_sense_details);
        // initView has to run first, because initData writes into the views it looks up.
        initView(true);
        initData();
    }

    @Override
    protected void initView(boolean renderRightButton) {
        super.initView(renderRightButton);
        tvName = (TextView) findViewById(R.id.tvName);
        tvCreateTime = (TextView) findViewById(R.id.tvCreateTime);
        tvCreateUser = (TextView) findViewById(R.id.tvCreateUser);
        rtvContent = (RichText) findViewById(R.id.rtvContent);
    }

    private void initData() {
        setTitle(R.string.title_activity_fire_commonsense);
        if (getIntent() == null || !getIntent().hasExtra("extra_data")) {
            //未获取到参数,直接返回
            finish();
            // The return stops the method from reading fields of an item that was never passed.
            return;
        }
        commonSenseVo = (CommonSenseVO) getIntent().getSerializableExtra("extra_data");
        tvName.setText(commonSenseVo.getName());
        String createTimeStr = null;
        // A null creation time, or a formatting exception, leaves createTimeStr null, and that
        // null is what reaches the date view.
        if (commonSenseVo.getCreateTime() != null) {
            try {
                createTimeStr = DateUtil.sdf_DD.format(commonSenseVo.getCreateTime());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        tvCreateTime.setText(createTimeStr);
        tvCreateUser.setText(commonSenseVo.getCreateUser());
        rtvContent.setRichText(commonSenseVo.getContent());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
