/*
 * Shows a grid of business function tiles and starts the screen for the tapped one, but only once
 * a company has been chosen. onCreateView inflates and wires the view once, keeping it in
 * rootView, then initData calls onRefresh, which goes to loadData to fill the adapter with fixed
 * tiles. On each tap the click handler first asks the GdcPreferUtil bean from the BFactory for the
 * owner department; if there is none it opens the company list instead of the chosen screen. Tiles
 * are matched to screens by their title text, so loadData and the click handler must use the same
 * string resources.
 */
package com.calratro.iot.admin.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.android.third.bcache.BFactoryHelper;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.activity.CompanyListActivity;
import com.calratro.iot.admin.activity.base.BaseCompatActivity;
import com.calratro.iot.admin.activity.business.VideoListActivity;
import com.calratro.iot.admin.activity.business.hiddenhazards.HiddenHazardsListActivity;
import com.calratro.iot.admin.activity.business.investigation.InvestigationActivity;
import com.calratro.iot.admin.activity.business.patroltask.PatrolTasksActivity;
import com.calratro.iot.admin.activity.business.practicetasks.PracticeTaskListActivity;
import com.calratro.iot.admin.activity.business.rectification.RectificationNoticesListActivity;
import com.calratro.iot.admin.activity.business.testmanagements.TestManagementsListActivity;
import com.calratro.iot.admin.activity.business.trainingduties.TrainingDutiesListActivity;
import com.calratro.iot.admin.activity.index.jiance.ShiShiJianCeActivity;
import com.calratro.iot.admin.adapter.FunGridAdapter;
import com.calratro.iot.admin.fragment.base.BaseFragment;
import com.calratro.iot.admin.util.GdcPreferUtil;
import com.calratro.iot.admin.vo.IconTitleVo;
import com.calratro.iot.admin.widget.ImprovedSwipeLayout;

public class Fragment_Business extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

	private View rootView;
	private ImprovedSwipeLayout swipeLayout;
	private GridView gridView;
	private FunGridAdapter adapter;

	public Fragment_Business() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Only the first call inflates and initialises; later calls reuse the cached tree, so
		// tiles are not rebuilt.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.include_fun_grid, container, false);
			initView();
			FragmentActivity activity = getActivity();
			if (activity instanceof BaseCompatActivity) {
				((BaseCompatActivity) activity).addCompanyUpdateListener(new BaseCompatActivity.CompanyUpdateListener() {
					@Override
					public void update() {
					}
				});
			}
			initData();
		}
		// Detach the reused view from any old parent, since a view that already has a parent
		// cannot be added to the new container.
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
		// With the pull gesture off, the list is filled only through the direct onRefresh call in
		// initData.
		swipeLayout.setEnabled(false);

		adapter = new FunGridAdapter(getActivity());
		gridView = (GridView) rootView.findViewById(R.id.gridView);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The item comes from the adapter as an IconTitleVo, the type loadData appends.
				IconTitleVo item = (IconTitleVo) parent.getItemAtPosition(position);
				String title = item.getTitle();
				// isAdded guards the getString calls below, which need an attached activity.
				if (title != null && isAdded()) {
					// No company selected yet: let the user pick one first
					if (BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class).getOwnerDepartmentVo() == null) {
						Intent intent = new Intent(getActivity(), CompanyListActivity.class);
						// This tap only starts the picker, with request code 2001 for its result;
						// the tapped tile's screen is not opened here.
						startActivityForResult(intent, 2001);
					} else {
						// Stays null when the title matches no branch, for example a tile added to
						// the grid with a new string, and then nothing is started.
						Intent intent = null;
						// Each branch only picks the target activity class; the single
						// startActivity below launches it.
						if (title.equals(getString(R.string.title_menu_busi_fun_jiance))) {
							intent = new Intent(getActivity(), ShiShiJianCeActivity.class);
						} else if (title.equals(getString(R.string.title_menu_busi_fun_chagang))) {
							intent = new Intent(getActivity(), VideoListActivity.class);
						} else if (title.equals(getString(R.string.title_menu_busi_fun_xuncha))) {
							intent = new Intent(getActivity(), PatrolTasksActivity.class);
						} else if (title.equals(getString(R.string.title_menu_busi_fun_yinhuan))) {
							intent = new Intent(getActivity(), HiddenHazardsListActivity.class);
						} else if (title.equals(getString(R.string.title_menu_busi_fun_peixun))) {
							intent = new Intent(getActivity(), TrainingDutiesListActivity.class);
						} else if (title.equals(getString(R.string.title_menu_busi_fun_yanlian))) {
							intent = new Intent(getActivity(), PracticeTaskListActivity.class);
						} else if (title.equals(getString(R.string.title_menu_busi_fun_jianc))) {
							intent = new Intent(getActivity(), TestManagementsListActivity.class);
						} else if (title.equals(getString(R.string.title_menu_busi_fun_zhenggai))) {
							intent = new Intent(getActivity(), RectificationNoticesListActivity.class);
						} else if (title.equals(getString(R.string.title_menu_busi_fun_paicha))) {
							intent = new Intent(getActivity(), InvestigationActivity.class);
						}
						if (intent != null) {
							startActivity(intent);
						}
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
		// Rebuilds the eight tiles in grid order; each title comes from the same resource the
		// click handler compares against, so changing one string changes both sides together.
		adapter.clearDatasNotNotify();
		adapter.appendData(
				new IconTitleVo(R.drawable.ic_index_fun_jiance, getString(R.string.title_menu_busi_fun_jiance)));
		adapter.appendData(
				new IconTitleVo(R.drawable.ic_busi_fun_chagang, getString(R.string.title_menu_busi_fun_chagang)));
		adapter.appendData(
				new IconTitleVo(R.drawable.ic_busi_fun_xuncha, getString(R.string.title_menu_busi_fun_xuncha)));
		adapter.appendData(
				new IconTitleVo(R.drawable.ic_busi_fun_yinhuan, getString(R.string.title_menu_busi_fun_yinhuan)));
		adapter.appendData(
				new IconTitleVo(R.drawable.ic_busi_fun_peixun, getString(R.string.title_menu_busi_fun_peixun)));
		adapter.appendData(
				new IconTitleVo(R.drawable.ic_busi_fun_yanlian, getString(R.string.title_menu_busi_fun_yanlian)));
		adapter.appendData(new IconTitleVo(R.drawable.ic_busi_fun_jiance, getString(R.string.title_menu_busi_fun_jianc)));
		adapter.appendData(
				new IconTitleVo(R.drawable.ic_busi_fun_zhenggai, getString(R.string.title_menu_busi_fun_zhenggai)));
		// Clears the refresh indicator after the synchronous rebuild, whichever way onRefresh was
		// reached.
		swipeLayout.setRefreshing(false);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
