/*
 * Shows the inspection record screen. It sets the layout and title, supplies the menu_down_share
 * options menu, and hands every menu selection on to the base class.
 */
package com.calratro.iot.admin.activity.business.investigation;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;

import com.calratro.iot.admin.R;
import com.calratro.iot.admin.activity.base.BaseCompatActivity;

/**
 * 排查记录
 */
public class InvestigationInfoActivity extends BaseCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_investigation_info);
        initView(true);
        initData();
    }

    @Override
    protected void initView(boolean buildBaseView) {
        super.initView(buildBaseView);
        setTitle("排查记录");
    }

    private void initData() {
    }

    @Override
    protected int getOptionsMenuResId() {
        return R.menu.menu_down_share;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();
        return super.onOptionsItemSelected(item);
    }
}
