/*
 * Opens a real-time monitoring page for a switch room passed as the "extra_data" intent extra.
 * initView finds the pager and tab strip, and initData builds a single tab showing GatewayFragment
 * with that room in its arguments.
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
import com.calratro.iot.admin.activity.index.jiance.fragment.GatewayFragment;
import com.calratro.iot.admin.vo.SwitchroomVO;

/**
* 电力网
*/
public class PowerNetActivity extends BaseCompatActivity{
	private FragmentManager fragmentManager;
	private SmartTabLayout tabLayout;
	private ViewPager viewPager;

    private SwitchroomVO switchroomVO;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_power_net);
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
		setTitle("实时监测");

        // Null when the caller gave no extra; the tab's bundle then carries null.
        switchroomVO = (SwitchroomVO) getIntent().getSerializableExtra("extra_data");
		FragmentPagerItemAdapter pagerItemAdapter = new FragmentPagerItemAdapter(
				fragmentManager,
				FragmentPagerItems.with(mContext).
						add("数据展示", GatewayFragment.class,createBundle(switchroomVO,null)).
						create());
		viewPager.setAdapter(pagerItemAdapter);
		// The tab strip reads its tabs from the adapter, so the adapter is set on the pager first.
		tabLayout.setViewPager(viewPager);
	}

    /**
     * Stores the room under "extra_data" and deviceNo under "key_type"; the only caller passes
     * null for deviceNo, so that key holds null.
     */
    protected Bundle createBundle(SwitchroomVO vo, String deviceNo) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_data", vo);
        bundle.putSerializable("key_type", deviceNo);
        return bundle;
    }

}
