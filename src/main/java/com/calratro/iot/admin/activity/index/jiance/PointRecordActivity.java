/*
 * Shows a monitoring point's header details and a tabbed history of its records. The caller
 * supplies the point id, a PointListVo for the header and the tab to open first as intent extras.
 * initView reads them and fills the four text views. initData then builds five tabs that all use
 * PointAlarmFragment, each given the same point id with a different numeric type, and selects the
 * requested tab. initView must run before initData because the pager, tab strip and id that
 * initData uses are set there.
 */
package com.calratro.iot.admin.activity.index.jiance;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.android.third.widget.tabLayout.SmartTabLayout;
import com.android.third.widget.tabLayout.util.v4.FragmentPagerItemAdapter;
import com.android.third.widget.tabLayout.util.v4.FragmentPagerItems;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.activity.base.BaseCompatActivity;
import com.calratro.iot.admin.activity.index.jiance.fragment.PointAlarmFragment;
import com.calratro.iot.admin.util.DateUtil;
import com.calratro.iot.admin.vo.PointListVo;

import java.util.Date;

public class PointRecordActivity extends BaseCompatActivity {
    private FragmentManager fragmentManager;
    private SmartTabLayout tabLayout;
    private ViewPager     viewPager;

    /**
     * Point id from "key_tab_id"; every tab gets it as an int, converted through its decimal
     * string.
     */
    private Long id;
    private TextView tv_device_name;
    private TextView tvXing;
    private TextView tvPlace;
    private TextView tvTime;
    private PointListVo pointListVo;
    /**
     * Index of the tab to show first, from "extra_position", default 0.
     */
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point_record);
        initView(true);
        initData();
    }

    @Override
    protected void initView(boolean backable) {
        super.initView(backable);
        fragmentManager = getSupportFragmentManager();
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (SmartTabLayout) findViewById(R.id.tabLayout);
        tv_device_name = ((TextView) findViewById(R.id.tv_device_name));
        tvXing = ((TextView) findViewById(R.id.tvXing));
        tvPlace = ((TextView) findViewById(R.id.tvPlace));
        tvTime = ((TextView) findViewById(R.id.tvTime));

        //由Intent传递参数
        if (getIntent().hasExtra("key_tab_id")) {
            id=getIntent().getLongExtra("key_tab_id",0);
            pointListVo= (PointListVo) getIntent().getSerializableExtra("key_title");
            position = getIntent().getIntExtra("extra_position",0);

            tv_device_name.setText(pointListVo.getName());

            tvXing.setText(pointListVo.getStateName());

            tvPlace.setText(pointListVo.getPosition());

            Date updateTime = pointListVo.getUpdateTime();
            if(updateTime!=null){
                // If formatting throws, format stays null, and setText(null) leaves the view
                // empty, the same result as the branch with no update time.
                String format = null;
                try {
                    format = DateUtil.sdf_MIN.format(pointListVo.getUpdateTime());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                tvTime.setText(format);
            }else{
                tvTime.setText("");
            }
        }

    }

    private void initData() {
        setTitle("历史记录");

        // Tab order fixes each tab's type: indexes 0 to 4 receive types 1, 2, 3, 7 and 5, so after
        // the third tab the type is not the index plus one.
        FragmentPagerItems.Creator creator = FragmentPagerItems.with(mContext);
        FragmentPagerItemAdapter pagerItemAdapter = new FragmentPagerItemAdapter(fragmentManager,creator
                .add(R.string.tab_index_fun_jiance_huozai_baojing, PointAlarmFragment.class,createNavTypeBundle( Integer.valueOf(id +""),1))
                .add(R.string.tab_index_fun_jiance_huozai_guzhang, PointAlarmFragment.class,createNavTypeBundle( Integer.valueOf(id+""),2))
                .add(R.string.tab_index_fun_jiance_huozai_pingbi, PointAlarmFragment.class,createNavTypeBundle(Integer.valueOf(id+""),3))
                .add(R.string.tab_index_fun_jiance_feed_back, PointAlarmFragment.class,createNavTypeBundle( Integer.valueOf(id+""),7))
                .add(R.string.tab_index_fun_jiance_dz, PointAlarmFragment.class,createNavTypeBundle( Integer.valueOf(id+""),5))
                .create());
        viewPager.setAdapter(pagerItemAdapter);
        // The tab strip builds its tabs from the pager's adapter, so the adapter has to be set
        // first.
        tabLayout.setViewPager(viewPager);

        // ViewPager clamps out-of-range values, so position 9 opens the fifth tab (index 4) and a
        // negative value opens the first.
        viewPager.setCurrentItem(position);
    }

    /**
     * Packs the point id under "extra_ids" and the record type under "extra_navtype"; the adapter
     * hands this bundle to the tab's fragment as its arguments.
     */
    public Bundle createNavTypeBundle(int swid, int navType) {
        Bundle bundle = new Bundle();
        bundle.putInt("extra_ids", swid);
        bundle.putInt("extra_navtype", navType);
        return bundle;
    }
}
