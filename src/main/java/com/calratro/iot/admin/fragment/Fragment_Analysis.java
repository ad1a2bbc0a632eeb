/*
 * Shows a grid of analysis report tiles and opens the matching report screen when one is tapped.
 * onCreateView builds the view once and reuses it, initView wires the pull-to-refresh layout and
 * the grid click handler, and initData runs onRefresh, which goes to loadData to fill the adapter.
 * Tiles are told apart only by their displayed title, so the click handler compares each title
 * against the same string resources loadData uses.
 */
package com.calratro.iot.admin.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.calratro.iot.admin.R;
import com.calratro.iot.admin.activity.analysis.DailyReportActivity;
import com.calratro.iot.admin.activity.analysis.SmartFireFenxiActivity;
import com.calratro.iot.admin.activity.base.BaseCompatActivity;
import com.calratro.iot.admin.adapter.FunGridAdapter;
import com.calratro.iot.admin.fragment.base.BaseFragment;
import com.calratro.iot.admin.vo.IconTitleVo;
import com.calratro.iot.admin.widget.ImprovedSwipeLayout;

public class Fragment_Analysis extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

	private View rootView;
	private ImprovedSwipeLayout swipeLayout;
	private GridView gridView;
	private FunGridAdapter adapter;

	public Fragment_Analysis() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept in rootView, so setup and data loading run only on the first
		// call; later calls return the same tree.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.include_fun_grid, container, false);
			initView();
			initData();
		}
		// A reused view may still be attached to the container from an earlier pass, and adding a
		// child that already has a parent throws, so it is detached first.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	private void initView() {
		swipeLayout = (ImprovedSwipeLayout) rootView.findViewById(R.id.swipeLayout);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);
		// The pull gesture is disabled, so onRefresh runs only when called directly, as from
		// initData.
		swipeLayout.setEnabled(false);
		adapter = new FunGridAdapter(getActivity());
		gridView = (GridView) rootView.findViewById(R.id.gridView);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				IconTitleVo item = (IconTitleVo) parent.getItemAtPosition(position);
				String title = item.getTitle();
				// getString needs the fragment attached to an activity, hence the isAdded check
				// before any title comparison.
				if (title != null && isAdded()) {
					if (title.equals(getString(R.string.title_menu_anal_fun_ribao))) {
						DailyReportActivity.actionStart(getActivity(), null,
								DailyReportActivity.QueryType.REPORT_DAY.getType());
					}else if (title.equals(getString(R.string.title_menu_anal_fun_zhoubao))) {
						showSnackToast("暂未开通！");
					}else if (title.equals(getString(R.string.title_menu_anal_fun_yuebao))) {
						DailyReportActivity.actionStart(getActivity(), null,
								DailyReportActivity.QueryType.REPORT_MONTH.getType());
					} else if (title.equals(getString(R.string.title_menu_anal_fun_tongji))) {
						SmartFireFenxiActivity.actionStart(getActivity());
					}
				}
			}
		});
	}

	private void initData() {
		FragmentActivity activity = getActivity();
		if (activity instanceof BaseCompatActivity) {
			((BaseCompatActivity) activity).addCompanyUpdateListener(new BaseCompatActivity.CompanyUpdateListener() {
				@Override
				public void update() {
				}
			});
		}
		onRefresh();
	}

	@Override
	public void onRefresh() {
		loadData();
	}

	private void loadData() {
		// Rebuilds the tile list from scratch; the order of appends is the order shown in the
		// grid, here the daily report tile and then the monthly one.
		adapter.clearDatasNotNotify();
		adapter.appendData(new IconTitleVo(R.drawable.ic_anal_fun_ribao, getString(R.string.title_menu_anal_fun_ribao)));
		adapter.appendData(new IconTitleVo(R.drawable.ic_anal_fun_yuebao, getString(R.string.title_menu_anal_fun_yuebao)));
		swipeLayout.setRefreshing(false);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
