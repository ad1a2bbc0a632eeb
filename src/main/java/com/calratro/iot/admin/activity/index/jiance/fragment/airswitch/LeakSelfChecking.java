/*
 * Shows a screen with a single self-check button and the air switch config title. initView binds
 * the button to this activity as its click listener, and onClick routes that button's id to
 * check(). actionStart opens the screen for a result from a BaseCompatActivity caller.
 */
package com.calratro.iot.admin.activity.index.jiance.fragment.airswitch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.calratro.iot.admin.R;
import com.calratro.iot.admin.activity.base.BaseCompatActivity;

/**
 * 漏电保护器--自检
 *
 */

public class LeakSelfChecking extends BaseCompatActivity implements View.OnClickListener {

    private Button btnSelfChecking ;

    /**
     * 跳转到本页面
     *
     * @param context
     * @param cls
     * @param bundle
     * @param requestCode
     */
    public static void actionStart(Context context, Class<?> cls, Bundle bundle, int requestCode) {
        // 参数传递
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        ((BaseCompatActivity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self_checking);
        initView(true);
        initData();
    }

    @Override
    protected void initView(boolean isFirst) {
        super.initView(isFirst);
        btnSelfChecking = (Button) findViewById(R.id.btnSelfChecking);
        btnSelfChecking.setOnClickListener(this);
    }

    private void initData() {
        setTitle(R.string.title_activity_air_switch_config);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Only the self-check button is handled; clicks from any other view id fall through
            // and do nothing.
            case R.id.btnSelfChecking:
                check();
                break;
        }
    }

    /**
     * 自检
     */
    private void check() {

    }
}
