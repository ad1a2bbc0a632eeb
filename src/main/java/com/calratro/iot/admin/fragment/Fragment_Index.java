/*
 * Hosts a two-page tab view, overview and ranking, under a time-range spinner. onCreateView builds
 * the view once; initView wires the spinner to the time_filter_array entries, and initData
 * attaches the pages through the child fragment manager and links the tab strip to the pager.
 * Changing page shows or hides the spinner and swaps tab colours, and choosing a spinner entry
 * posts a time-range string on the default EventBus, which any subscriber for String events
 * receives.
 */
package com.calratro.iot.admin.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.android.third.widget.tabLayout.SmartTabLayout;
import com.android.third.widget.tabLayout.util.v4.FragmentPagerItemAdapter;
import com.android.third.widget.tabLayout.util.v4.FragmentPagerItems;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.fragment.base.BaseFragment;
import com.calratro.iot.admin.fragment.index.Fragment_Index_Overview;
import com.calratro.iot.admin.fragment.index.Fragment_Index_RankingV1;

import org.greenrobot.eventbus.EventBus;

public class Fragment_Index extends BaseFragment implements AdapterView.OnItemSelectedListener {

    private View rootView;
    private FragmentManager fragmentManager;
    private FragmentPagerItemAdapter viewPagerAdapter;

    private Spinner spinner;
    private SmartTabLayout tabLayout;
    private View viewTabLayoutContent;
    private ViewPager vpager;

    public Fragment_Index() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Setup runs only when rootView is first created; re-entry returns the cached view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_smarttablayout_center_index, container, false);
            initView();
            initData();
        }
        // Remove the cached view from its previous parent so it can be returned for a new
        // container.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initView() {
        // The pages live inside this fragment, so they are managed by the child fragment manager
        // rather than the activity's.
        fragmentManager = getChildFragmentManager();
        spinner = (Spinner) rootView.findViewById(R.id.sp_home_index);
        viewTabLayoutContent = rootView.findViewById(R.id.viewTabLayoutContent);
        vpager = (ViewPager) rootView.findViewById(R.id.viewpager);
        tabLayout = (SmartTabLayout) rootView.findViewById(R.id.tabLayout);

        ArrayAdapter<CharSequence> spAdapter = ArrayAdapter.createFromResource(getActivity(), R.array.time_filter_array,
                R.layout.main_spinner);
        // The closed spinner uses main_spinner; the open list uses toolbar_item_spinner_drop.
        spAdapter.setDropDownViewResource(R.layout.toolbar_item_spinner_drop);
        spinner.setAdapter(spAdapter);
        spinner.setOnItemSelectedListener(this);
    }

    private void initData() {
        viewPagerAdapter = new FragmentPagerItemAdapter(
                fragmentManager, FragmentPagerItems.with(getActivity())
                .add(R.string.tab_index_map_overview, Fragment_Index_Overview.class)
                .add(R.string.tab_index_map_ranking, Fragment_Index_RankingV1.class)
                .create());

        vpager.setAdapter(viewPagerAdapter);
        tabLayout.setViewPager(vpager);
        // Initial colours match page 0, because the listener below runs only when the selected
        // page changes.
        tabLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.index_overview_bg));
        // Switch spinner visibility and tab colours per page
        tabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Page 0 (overview) shows the spinner on the overview background; page 1 (ranking)
                // hides it and uses white. Other positions change nothing.
                if (position == 0) {
                    spinner.setVisibility(View.VISIBLE);
                    tabLayout.setDefaultTabTextColor(
                            ContextCompat.getColorStateList(getActivity(), R.color.custom_subtab_index_overview));
                    tabLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.index_overview_bg));
                    viewTabLayoutContent.setBackgroundColor(
                            ContextCompat.getColor(getActivity(), R.color.index_overview_bg));
                } else if (position == 1) {
                    spinner.setVisibility(View.GONE);
                    tabLayout.setDefaultTabTextColor(
                            ContextCompat.getColorStateList(getActivity(), R.color.custom_subtab_index_ranking));
                    tabLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
                    viewTabLayoutContent.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Maps spinner position to the range key: 0 gives thisDay, 1 gives thisWeek, and any other
        // position, such as 2, gives thisMonth.
        String time = "thisDay";
        if (position == 0) {
            time = "thisDay";
        } else if (position == 1) {
            time = "thisWeek";
        } else {
            time = "thisMonth";
        }
        // Broadcasts the key as a plain String event; the spinner sends no other data, so
        // subscribers learn only the chosen range.
        EventBus.getDefault().post(time);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
