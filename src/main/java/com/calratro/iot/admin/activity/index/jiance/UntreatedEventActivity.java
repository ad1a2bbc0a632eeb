/*
 * Lists transmission-device events in three tabs, each a Fragment_Untreated_event for the same
 * device id with a different event type. The id comes from the "key_tab_id" intent extra. initView
 * finds the pager and tab strip that initData then fills.
 */
package com.calratro.iot.admin.activity.index.jiance;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import com.android.third.widget.tabLayout.SmartTabLayout;
import com.android.third.widget.tabLayout.util.v4.FragmentPagerItemAdapter;
import com.android.third.widget.tabLayout.util.v4.FragmentPagerItems;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.activity.base.BaseCompatActivity;
import com.calratro.iot.admin.activity.index.jiance.fragment.Fragment_Untreated_event;

public class UntreatedEventActivity  extends BaseCompatActivity {

    private FragmentManager fragmentManager;
    private SmartTabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * Device id as a string; it stays null when the extra is absent, and every tab then gets null.
     */
    private String id;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_untreated_event);
        initView(true);
        initData();
    }

    @Override
    protected void initView(boolean backable) {
        super.initView(backable);
        fragmentManager = getSupportFragmentManager();
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (SmartTabLayout) findViewById(R.id.tabLayout);
    }


    private void initData() {
        setTitle("传输装置事件");
        if(getIntent().hasExtra("key_tab_id")){
            Bundle bundle = getIntent().getExtras();
            // Read with getString, so an id put into the intent as a number rather than a string
            // comes back null.
            id = bundle.getString("key_tab_id");
        }
        // The tabs get event types "0", "1" and "806", in that order and passed as strings.
        FragmentPagerItemAdapter pagerItemAdapter = new FragmentPagerItemAdapter(
                fragmentManager,
                FragmentPagerItems.with(mContext).
                        add("报警事件", Fragment_Untreated_event.class,creatBundle(id,"0")).
                        add("故障事件",Fragment_Untreated_event.class,creatBundle(id,"1")).
                        add("反馈事件",Fragment_Untreated_event.class,creatBundle(id,"806")).
                        create());
        viewPager.setAdapter(pagerItemAdapter);
        tabLayout.setViewPager(viewPager);
    }

    /**
     * The event type goes under "extra_type" and the id under "key_type"; the adapter gives this
     * bundle to the tab's fragment as its arguments.
     */
    private Bundle creatBundle(String id,String eventType){
        Bundle bundle = new Bundle();
        bundle.putString("extra_type",eventType);//事件类型
        bundle.putString("key_type",id);
        return  bundle;
    }
}
