/*
 * Shows a device's measurement curves as eight swipeable tabs. Each tab is a
 * FireBoxPowerFullScreenFragment that differs only by a two-letter type code and shares the "id"
 * intent extra. A date label above the pager is set to today's date, except on the first and sixth
 * pages, where it is cleared. Tapping the date row opens a date-only picker. Choosing a date
 * updates the label and posts an "event_refrsh" MessageEvent carrying that date on the default
 * EventBus, so subscribers can reload for it. initView must run before initData, because initData
 * uses the views and the fragment manager that initView binds.
 */
package com.calratro.iot.admin.activity.index.jiance;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.third.util.StringUtils;
import com.android.third.widget.tabLayout.SmartTabLayout;
import com.android.third.widget.tabLayout.util.v4.FragmentPagerItemAdapter;
import com.android.third.widget.tabLayout.util.v4.FragmentPagerItems;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.activity.base.BaseCompatActivity;
import com.calratro.iot.admin.activity.index.jiance.fragment.FireBoxPowerFullScreenFragment;
import com.calratro.iot.admin.event.MessageEvent;
import com.calratro.iot.admin.util.DateUtil;
import com.calratro.iot.admin.vo.ElecTransformerVO;
import com.calratro.iot.admin.widget.datepicker.CustomDatePicker;
import com.calratro.iot.admin.widget.datepicker.DateFormatUtils;

import org.greenrobot.eventbus.EventBus;

public class FireBoxPowerFullScreenActivity extends BaseCompatActivity implements View.OnClickListener {
    private FragmentManager fragmentManager;
    private SmartTabLayout tabLayout;
    private ViewPager viewPager;

    private ElecTransformerVO elecTransformerVO;

    private TextView tvDate;
    private LinearLayout llDate;

    private CustomDatePicker mDatePicker;

    private String modelType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fire_box_power_full_screen);
        // Must come before initData, which dereferences fragmentManager, viewPager, tabLayout and
        // tvDate bound here.
        initView(true);
        initData();
    }

    @Override
    protected void initView(boolean enableBack) {
        super.initView(enableBack);
        fragmentManager = getSupportFragmentManager();
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (SmartTabLayout) findViewById(R.id.tabLayout);
        llDate = (LinearLayout)findViewById(R.id.llDate);
        llDate.setOnClickListener(this);
        tvDate = (TextView)findViewById(R.id.tvDate);
    }

    private void initData() {
        setTitle("测点曲线");

        String id = getIntent().getStringExtra("id");
        // All tabs reuse one fragment class; only the "extra_type" code changes, e.g. the fourth
        // tab "功率因数" receives "gl" and the sixth "漏电" receives "ld".
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(
                fragmentManager, FragmentPagerItems.with(mContext)
                .add("负荷", FireBoxPowerFullScreenFragment.class,creatBundle("fh",id))
                .add("电流", FireBoxPowerFullScreenFragment.class,creatBundle("dl",id))
                .add("电压", FireBoxPowerFullScreenFragment.class,creatBundle("dy",id))
                .add("功率因数", FireBoxPowerFullScreenFragment.class,creatBundle("gl",id))
                .add("温度", FireBoxPowerFullScreenFragment.class,creatBundle("wd",id))
                .add("漏电", FireBoxPowerFullScreenFragment.class,creatBundle("ld",id))
                .add("频率", FireBoxPowerFullScreenFragment.class,creatBundle("pl",id))
                .add("电度", FireBoxPowerFullScreenFragment.class,creatBundle("dd",id))
                .create());
        viewPager.setAdapter(adapter);
        // Keeps one neighbouring page on each side alive, so adjacent fragments are not rebuilt on
        // every swipe.
        viewPager.setOffscreenPageLimit(1);
        tabLayout.setViewPager(viewPager);
        // Pages 0 (负荷) and 5 (漏电) show an empty date label; every other page shows today's date
        // from DateUtil.
        if (viewPager.getCurrentItem() != 0 && viewPager.getCurrentItem() != 5){
            tvDate.setText(DateUtil.getCurrDate());
        }else {
            tvDate.setText("");
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Same rule on every page change: swiping from 电流 (1) to 漏电 (5) clears the label,
                // swiping on to 频率 (6) fills it again.
                if (viewPager.getCurrentItem() != 0 && viewPager.getCurrentItem() != 5){
                    tvDate.setText(DateUtil.getCurrDate());
                }else {
                    tvDate.setText("");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        initDate();
    }

    /**
     * Builds the fragment arguments: "extra_data" carries the elecTransformerVO field as it is at
     * call time, "extra_type" the tab code, and "key_type" the device id passed in as key.
     */
    private Bundle creatBundle(String type,String key){
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_data",elecTransformerVO);
        bundle.putString("extra_type",type);
        bundle.putString("key_type",key);
        return bundle;
    }

    private void initDate() {
        // Picker bounds are millisecond timestamps parsed without a time part; dates outside this
        // span cannot be picked.
        long beginTimestamp = DateFormatUtils.str2Long("2009-05-01", false);
        long endTimestamp = DateFormatUtils.str2Long("2100-05-01", false);

        // 通过时间戳初始化日期，毫秒级别
        mDatePicker = new CustomDatePicker(this, new CustomDatePicker.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
                tvDate.setText(DateFormatUtils.long2Str(timestamp, false));
                // The event carries the picked date in the same string form shown in tvDate, so
                // label and subscribers agree.
                MessageEvent messageEvent=new MessageEvent("event_refrsh");
                messageEvent.setDate(DateFormatUtils.long2Str(timestamp, false));
                //发送日期刷新事件
                EventBus.getDefault().post(messageEvent);
            }
        }, beginTimestamp, endTimestamp);
        // 不允许点击屏幕或物理返回键关闭
        mDatePicker.setCancelable(false);
        // 不显示时和分
        mDatePicker.setCanShowPreciseTime(false);
        // 不允许循环滚动
        mDatePicker.setScrollLoop(false);
        // 不允许滚动动画
        mDatePicker.setCanShowAnim(false);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llDate:
                // A blank label (pages 0 and 5) opens the picker on today's date; otherwise it
                // opens on the date already shown.
                if (StringUtils.isNotBlank(tvDate.getText().toString())) {
                    mDatePicker.show(tvDate.getText().toString());
                } else {
                    mDatePicker.show(DateUtil.getCurrDate());
                }
                break;
            default:break;
        }
    }

    @Override
    protected void onDestroy() {
        // 回收资源
        mDatePicker.onDestroy();
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish() so the zoom animation replaces the default exit transition.
        overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
    }


}
