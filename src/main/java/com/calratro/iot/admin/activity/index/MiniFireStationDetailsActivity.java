/*
 * Shows one mini fire station passed as a serializable MiniFireStationVO under the intent extra
 * "extra_data", and closes when that extra is missing. Views are looked up in initView before
 * initData fills them, so the call order in onCreate matters. The same object is saved to and
 * restored from the instance state under the same key.
 */
package com.calratro.iot.admin.activity.index;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.calratro.iot.admin.R;
import com.calratro.iot.admin.activity.base.BaseCompatActivity;
import com.calratro.iot.admin.vo.MiniFireStationVO;

/**
 * 微型消防站详情
 */
public class MiniFireStationDetailsActivity extends BaseCompatActivity {

    private MiniFireStationVO miniFireStationVo;

    private TextView tvTitle;
    private TextView tvName;
    private TextView tvDepName;
    private TextView tvCode;
    private TextView tvAddress;
    private TextView tvChargePerson;
    private TextView tvPhone;
    private TextView tvDutyPhone;
    private TextView tvPersonCount;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is saved when no station was loaded.
        if (miniFireStationVo != null) {
            outState.putSerializable("extra_data", miniFireStationVo);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The system calls this after onCreate, so it only resets the field; the views were
        // already filled from the intent.
        if (savedInstanceState.containsKey("extra_data")) {
            miniFireStationVo = (MiniFireStationVO) savedInstanceState.getSerializable("extra_data");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_mini_fire_stations_details);
        initView(true);
        initData();
    }

    @Override
    protected void initView(boolean isInit) {
        super.initView(isInit);

        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvName = (TextView) findViewById(R.id.tvName);
        tvDepName = (TextView) findViewById(R.id.tvDepName);
        tvCode = (TextView) findViewById(R.id.tvCode);
        tvAddress = (TextView) findViewById(R.id.tvAddress);
        tvChargePerson = (TextView) findViewById(R.id.tvChargePerson);
        tvPhone = (TextView) findViewById(R.id.tvPhone);
        tvDutyPhone = (TextView) findViewById(R.id.tvDutyPhone);
        tvPersonCount = (TextView) findViewById(R.id.tvPersonCount);
    }

    private void initData() {

        setTitle(R.string.title_menu_index_fun_xiaofangzhan);

        Intent intent = getIntent();
        // Finishing and returning here keeps the setText calls below from reading a null station.
        if (intent == null || intent.hasExtra("extra_data") == false) {
            finish();
            return;
        }
        miniFireStationVo = (MiniFireStationVO) intent.getSerializableExtra("extra_data");

        tvTitle.setText("微型消防站信息");
        tvName.setText(miniFireStationVo.getName());
        tvDepName.setText(miniFireStationVo.getOrgName());
        tvCode.setText(miniFireStationVo.getCode());
        tvAddress.setText(miniFireStationVo.getAddress());
        tvChargePerson.setText(miniFireStationVo.getChargePerson());
        tvPhone.setText(miniFireStationVo.getPhone());
        tvDutyPhone.setText(miniFireStationVo.getDutyPhone());
        // A null person count is shown as 0 with the 人 suffix, e.g. "0人"; otherwise the count is
        // shown followed by 人.
        tvPersonCount.setText((miniFireStationVo.getPersonCount() == null ? 0 : miniFireStationVo.getPersonCount()) + "人");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
