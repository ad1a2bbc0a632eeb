/*
 * Shows one overview's detail lists as five swipeable category tabs (fire, alarm, warning, fault,
 * hidden hazard), each a Fragment_Overview_Detail. Title, category and time range come from intent
 * extras read in onNewIntent, and the organisation id comes from the "dep" extra in initData.
 * Every tab receives the same id and time range through its argument bundle. The pager opens on
 * the tab for the requested category, and fragments report themselves through setSelectedFragment
 * so the page listener can refresh them.
 */
package com.calratro.iot.admin.activity.overview;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.Window;

import com.android.third.widget.tabLayout.SmartTabLayout;
import com.android.third.widget.tabLayout.util.v4.FragmentPagerItemAdapter;
import com.android.third.widget.tabLayout.util.v4.FragmentPagerItems;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.activity.base.BaseCompatActivity;
import com.calratro.iot.admin.activity.messagecenter.fragment.Fragment_MessageCenter;
import com.calratro.iot.admin.activity.overview.frgment.Fragment_Overview_Detail;
import com.calratro.iot.admin.fragment.base.BaseFragment;
import com.calratro.iot.admin.vo.enums.OverviewType;

/**
 * 概览明细
 */
public class OverviewDetailActivity extends BaseCompatActivity implements BaseFragment.BackHandledInterface {
    /**
     * 当前时间类型
     */
    private String currentDateValue = "thisDay";
    /**
     * 概览类别
     */
    private OverviewType mOverviewType = OverviewType.FLAMINGFIRE;
    private ViewPager vpager;
    private FragmentPagerItemAdapter viewPagerAdapter;
    private FragmentManager fragmentManager;
    /**
     * 当前选中的Fragment
     */
    private BaseFragment mBackHandedFragment;

    private SmartTabLayout tabLayout;
    /**
     * 组织ID
     */
    private String orgId;
    private String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题栏
        setContentView(R.layout.activity_overview_detail);
        // Views are looked up before the intent is read, but both must finish before initData,
        // which builds the tabs from those fields.
        initView(true);
        if (getIntent() != null)
            onNewIntent(getIntent());
        initData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reads the activity's current intent; "key_type" falls back to 1 when absent, and a
        // missing "date" extra replaces the "thisDay" default with null.
        name = getIntent().getStringExtra("name");
        currentDateValue = getIntent().getStringExtra("date");
        mOverviewType = OverviewType.getType(getIntent().getIntExtra("key_type", 1));
    }


    @Override
    protected void initView(boolean isInitToolbar) {
        super.initView(isInitToolbar);
        fragmentManager = getSupportFragmentManager();
        vpager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (SmartTabLayout) findViewById(R.id.tabLayout);
    }

    private void initData() {
        setTitle(name);
        Intent intent = getIntent();
        // orgId must be set here, before the creator chain below, because createNavTypeBundle
        // copies its current value into each tab's arguments.
        if (intent.hasExtra("dep")) {
            orgId = intent.getStringExtra("dep");
        }

        FragmentPagerItems.Creator creator = FragmentPagerItems.with(this);
        creator.add("火警", Fragment_Overview_Detail.class, createNavTypeBundle(OverviewType.FLAMINGFIRE))
                .add("报警", Fragment_Overview_Detail.class, createNavTypeBundle(OverviewType.FIRE))
                .add("预警", Fragment_Overview_Detail.class, createNavTypeBundle(OverviewType.WARN))
                .add("故障", Fragment_Overview_Detail.class, createNavTypeBundle(OverviewType.FAULT))
                .add("隐患", Fragment_Overview_Detail.class, createNavTypeBundle(OverviewType.HIDDENHAZARD));
        viewPagerAdapter = new FragmentPagerItemAdapter(fragmentManager, creator.create());
        vpager.setAdapter(viewPagerAdapter);
        tabLayout.setViewPager(vpager);
        // The tab index is the category's type value minus one, so a type value of 1 (the default
        // key_type) selects the first tab and 5 selects the fifth.
        vpager.setCurrentItem(mOverviewType.getType() - 1);
        tabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Nothing is refreshed until some fragment has called setSelectedFragment.
                if (null == mBackHandedFragment)
                    return;
                // 当前选中的是消息中心Fragment时刷新
                if (mBackHandedFragment instanceof Fragment_MessageCenter) {
                    ((Fragment_MessageCenter) mBackHandedFragment).onRefresh();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Builds one tab's arguments: the category's type value under "extra_data" plus the shared
     * "dep" and "date" values as they stand at call time.
     */
    private Bundle createNavTypeBundle(OverviewType type) {
        Bundle bundle = new Bundle();
        bundle.putInt("extra_data", type.getType());
        bundle.putString("dep", orgId);
        bundle.putString("date", currentDateValue);
        return bundle;
    }

    @Override
    public void setSelectedFragment(BaseFragment mBackHandedFragment) {
        this.mBackHandedFragment = mBackHandedFragment;
    }
}
