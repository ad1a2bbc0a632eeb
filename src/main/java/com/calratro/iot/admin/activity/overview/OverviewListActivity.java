/*
 * Shows overview lists as five category tabs (fire, alarm, warning, fault, hidden hazard), each a
 * Fragment_Overview_List, under a toolbar spinner that filters by time range. The "type" and
 * "dateType" extras are read first, because the spinner's initial selection, the starting tab and
 * every tab's arguments depend on them. A spinner choice is broadcast as a sticky DateTypeMessage
 * on EventBus carrying the position, and the sticky copy is removed in onDestroy.
 */
package com.calratro.iot.admin.activity.overview;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.android.third.widget.tabLayout.SmartTabLayout;
import com.android.third.widget.tabLayout.util.v4.FragmentPagerItemAdapter;
import com.android.third.widget.tabLayout.util.v4.FragmentPagerItems;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.activity.base.BaseCompatActivity;
import com.calratro.iot.admin.activity.messagecenter.fragment.Fragment_MessageCenter;
import com.calratro.iot.admin.activity.overview.frgment.Fragment_Overview_List;
import com.calratro.iot.admin.fragment.base.BaseFragment;
import com.calratro.iot.admin.vo.DateTypeMessage;
import com.calratro.iot.admin.vo.enums.OverviewType;
import com.orhanobut.logger.Logger;

import org.greenrobot.eventbus.EventBus;

/**
 * 概览列表
 */
public class OverviewListActivity extends BaseCompatActivity implements BaseFragment.BackHandledInterface {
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
    private String type;

    private String dateType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题栏
        setContentView(R.layout.activity_overview_list);
        // Must run before initView, which sets the spinner selection from dateType.
        if (getIntent() != null) {
            onNewIntent(getIntent());
        }
        initView(true);
        initData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A null intent leaves type and dateType at their current values.
        if (intent != null) {
            type = intent.getStringExtra("type");//火警/报警/预警/故障/隐患的位置
            dateType = intent.getStringExtra("dateType");//时间类型
        }
    }


    @Override
    protected void initView(boolean isInitToolbar) {
        super.initView(isInitToolbar);
        fragmentManager = getSupportFragmentManager();
        vpager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (SmartTabLayout) findViewById(R.id.tabLayout);
        Spinner timeFilterSpinner= (Spinner)findViewById(R.id.timeFilter);
        // 时间筛选Spinner的适配器
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.time_filter_array, R.layout.toolbar_item_spinner);
        adapter.setDropDownViewResource(R.layout.toolbar_item_spinner_drop);
        timeFilterSpinner.setAdapter(adapter);
        // Maps the range string to a position in time_filter_array: "thisDay" 0, "thisWeek" 1,
        // "thisMonth" 2; null or any other value falls back to 0.
        if("thisDay".equals(dateType)){
            timeFilterSpinner.setSelection(0);
        }else if("thisWeek".equals(dateType)){
            timeFilterSpinner.setSelection(1);
        }else if("thisMonth".equals(dateType)){
            timeFilterSpinner.setSelection(2);
        }else{
            timeFilterSpinner.setSelection(0);
        }

        timeFilterSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override

            public void onItemSelected(AdapterView<?> parent, View selectedView,
                                       int position, long id) {

                Logger.w("=== onItemSelected =" + position);
                // Posted as sticky so a subscriber that registers later still receives the latest
                // choice; the message carries only the spinner position, not a range string.
                EventBus.getDefault().postSticky(new DateTypeMessage(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void initData() {
        setTitle("概览");
        Intent intent = getIntent();
        // orgId must be set before the creator chain, because each tab's bundle copies it when
        // built.
        if (intent.hasExtra("dep")) {
            orgId = intent.getStringExtra("dep");
        }

        FragmentPagerItems.Creator creator = FragmentPagerItems.with(this);
        creator.add("火警", Fragment_Overview_List.class, createNavTypeBundle(OverviewType.FLAMINGFIRE))
                .add("报警", Fragment_Overview_List.class, createNavTypeBundle(OverviewType.FIRE))
                .add("预警", Fragment_Overview_List.class, createNavTypeBundle(OverviewType.WARN))
                .add("故障", Fragment_Overview_List.class, createNavTypeBundle(OverviewType.FAULT))
                .add("隐患", Fragment_Overview_List.class, createNavTypeBundle(OverviewType.HIDDENHAZARD));
        viewPagerAdapter = new FragmentPagerItemAdapter(fragmentManager, creator.create());
        vpager.setAdapter(viewPagerAdapter);
        tabLayout.setViewPager(vpager);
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
        // 根据传入的类型切换到对应页
        if("0".equals(type)){
            vpager.setCurrentItem(0);
        }else if("1".equals(type)){
            vpager.setCurrentItem(1);
        }else if("2".equals(type)){
            vpager.setCurrentItem(2);
        }else if("3".equals(type)){
            vpager.setCurrentItem(3);
        }else if("4".equals(type)){
            vpager.setCurrentItem(4);
        }
    }

    /**
     * Tab arguments are the category's type value under "extra_data", the shared org id under
     * "dep" and the range string under "dateType".
     */
    private Bundle createNavTypeBundle(OverviewType type) {
        Bundle bundle = new Bundle();
        bundle.putInt("extra_data", type.getType());
        bundle.putString("dep", orgId);
        bundle.putString("dateType", dateType);
        return bundle;
    }

    @Override
    public void setSelectedFragment(BaseFragment mBackHandedFragment) {
        this.mBackHandedFragment = mBackHandedFragment;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the sticky message on destroy keeps a later subscriber from starting with this
        // screen's time filter.
        DateTypeMessage msgDto = EventBus.getDefault().getStickyEvent(DateTypeMessage.class);
        if (msgDto != null) {
            //  Remove the cached EventBus message
            EventBus.getDefault().removeStickyEvent(msgDto);
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
    }
}
