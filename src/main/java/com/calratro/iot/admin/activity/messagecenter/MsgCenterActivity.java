/*
 * Shows the message center as swipeable tabs, one Fragment_MessageCenter page per message type,
 * and jumps to the tab matching a message passed in the launching intent. onCreate finds the
 * views, builds the pages in initData, then hands its own intent to onNewIntent, so a launch
 * intent and a later one are routed the same way. Pages register themselves through
 * setSelectedFragment, and each page change refreshes the fragment registered last. initData must
 * run before onNewIntent, because setCurrentItem needs the pager's adapter.
 */
package com.calratro.iot.admin.activity.messagecenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Window;

import com.android.third.util.StringUtils;
import com.android.third.widget.tabLayout.SmartTabLayout;
import com.android.third.widget.tabLayout.util.v4.FragmentPagerItemAdapter;
import com.android.third.widget.tabLayout.util.v4.FragmentPagerItems;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.activity.base.BaseCompatActivity;
import com.calratro.iot.admin.activity.messagecenter.fragment.Fragment_MessageCenter;
import com.calratro.iot.admin.fragment.base.BaseFragment;
import com.calratro.iot.admin.vo.MsgVo;
import com.calratro.iot.admin.vo.enums.MessageType;

/**
 * 消息中心
 */
public class MsgCenterActivity extends BaseCompatActivity implements BaseFragment.BackHandledInterface {

    /**
     * Held so initData can build the pager adapter from the same manager that hosts the tab
     * fragments.
     */
    private FragmentManager fragmentManager;
    private SmartTabLayout tabLayout;
    private ViewPager vpager;
    private FragmentPagerItemAdapter viewPagerAdapter;

    /**
     * Department id from the optional "dep" extra; it stays null when that extra is absent.
     */
    private String orgId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_comm_smarttablayout);
        initView(true);
        initData();
        if (getIntent() != null) {
            // Routes the starting intent the same way as later ones, so a launch carrying a
            // message also opens its tab.
            onNewIntent(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String accName = getPreferUtil().getString("accName", "");
        String accPass = getPreferUtil().getString("accPassword", "");
        // If either stored credential is blank, the user is sent to log in again and no tab is
        // selected.
        if(StringUtils.isBlank(accName) || StringUtils.isBlank(accPass)){
            showSnackToast("登录超时，请重新登录！");
            reLogin();
            return;
        }
        if (intent != null) {
            Log.e("MsgCenter", "intent != null");
            if (intent.hasExtra("key_msgs")) {
                MsgVo msgVo = (MsgVo) intent.getSerializableExtra("key_msgs");
                // Tab indices follow the order in which initData adds the pages: ALARM 0, WARNING
                // 1, FAILURE 2, NOTICE 3.
                if (msgVo.getMtype() == MessageType.ALARM) {
                    vpager.setCurrentItem(0);
                } else if (msgVo.getMtype() == MessageType.WARNING) {
                    vpager.setCurrentItem(1);
                } else if (msgVo.getMtype() == MessageType.FAILURE) {
                    vpager.setCurrentItem(2);
                } else if (msgVo.getMtype() == MessageType.NOTICE) {
                    vpager.setCurrentItem(3);
                }
            }
        } else {
            Log.e("MsgCenter", "intent == null");
        }
    }

    @Override
    protected void initView(boolean savedInstanceState) {
        super.initView(savedInstanceState);
        fragmentManager = getSupportFragmentManager();
        vpager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (SmartTabLayout) findViewById(R.id.tabLayout);
    }

    private void initData() {
        setTitle(R.string.title_activity_message_center);

        Intent mIntent = getIntent();
        // Read here because createNavTypeBundle copies orgId into every tab's arguments, so it
        // must be set before the pages are added.
        if (mIntent.hasExtra("dep")) {
            this.orgId = mIntent.getStringExtra("dep");
        }

        FragmentPagerItems.Creator creator = FragmentPagerItems.with(this);
        creator.add(R.string.tab_message_center_baojing, Fragment_MessageCenter.class, createNavTypeBundle(MessageType.ALARM))
                .add(R.string.tab_message_center_yujing, Fragment_MessageCenter.class, createNavTypeBundle(MessageType.WARNING))
                .add(R.string.tab_message_center_guzhang, Fragment_MessageCenter.class, createNavTypeBundle(MessageType.FAILURE));

        // The notice tab is added only when orgId is blank, so a department-scoped center has
        // three tabs instead of four.
        if (StringUtils.isBlank(this.orgId)) {//只有系统消息中心的时候，才加载公告
            creator.add(R.string.tab_message_center_gonggao, Fragment_MessageCenter.class, createNavTypeBundle(MessageType.NOTICE));
        }

        // The adapter is built from the finished creator, so the tab list is fixed here and does
        // not change for the life of the activity.
        viewPagerAdapter = new FragmentPagerItemAdapter(fragmentManager, creator.create());
        vpager.setAdapter(viewPagerAdapter);

        // Called after setAdapter, since the tab strip takes its tab titles from the pager's
        // adapter.
        tabLayout.setViewPager(vpager);
        tabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // mBackHandedFragment is whichever fragment last called setSelectedFragment, so it
                // can be null before any page has registered.
                if (mBackHandedFragment == null) {
                    return;
                }
                if (mBackHandedFragment instanceof Fragment_MessageCenter) {
                    Fragment_MessageCenter fmc = (Fragment_MessageCenter) mBackHandedFragment;
                    fmc.onRefresh();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Each tab gets its own type code under "extra_data" and the shared orgId under "dep", which
     * may be null.
     */
    private Bundle createNavTypeBundle(MessageType type) {
        Bundle bundle = new Bundle();
        bundle.putInt("extra_data", type.getType());
        bundle.putString("dep", this.orgId);
        return bundle;
    }

    @Override
    public void setSelectedFragment(BaseFragment selectedFragment) {
        this.mBackHandedFragment = selectedFragment;
    }

    private BaseFragment mBackHandedFragment;

}
