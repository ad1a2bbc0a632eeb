/*
 * Shows a paged, pull-to-refresh list of device-state rows fetched by one reused CommRespTask and
 * filtered only by the owner department's org id. Both gestures go through loadData, which builds
 * PaginationParams from the adapter's paging state and starts the query. QueryDataCallback then
 * replaces or appends rows, toggles the empty view, and enables load-more only after a full page.
 * A sticky "dep" bus event replaces the department and reloads the list.
 */
package com.calratro.iot.admin.activity.index.jiance.fragment.huozai;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.third.bcache.BFactoryHelper;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.loadmore.SwipeRefreshHelper;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.activity.base.BaseCompatActivity;
import com.calratro.iot.admin.activity.index.jiance.ShiShiJianCeActivity;
import com.calratro.iot.admin.adapter.FireStateListAdapter;
import com.calratro.iot.admin.fragment.base.BaseFragment;
import com.calratro.iot.admin.process.common.CommRespCallback;
import com.calratro.iot.admin.process.common.CommRespTask;
import com.calratro.iot.admin.service.bus.MessageEvent;
import com.calratro.iot.admin.util.GdcPreferUtil;
import com.calratro.iot.admin.vo.NotifiesVO;
import com.calratro.iot.admin.vo.OwnerDepartmentVO;
import com.calratro.iot.admin.vo.ResData;
import com.calratro.iot.admin.vo.enums.LoadDataType;
import com.calratro.iot.admin.vo.params.PaginationParams;
import com.calratro.iot.admin.widget.ImprovedSwipeLayout;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 实时监测-火警设备状态
 *
 * 
 */
public class Fragment_SsjcHuoZai_ZhuangTai extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
	private View rootView;
	private ImprovedSwipeLayout swipeLayout;
	private View viewDataNull;
  private FireStateListAdapter alarmAdapter;
	private ListView listView;
	/**
	 * Org filter for the query, taken from the host activity, from preferences or from a "dep"
	 * event. When it or its org id is null, the request carries no org id.
	 */
	private OwnerDepartmentVO ownerDepartmentVo;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A sticky "dep" event posted earlier arrives during this call, before the adapter exists,
		// so the event handler only stores the department.
		EventBus.getDefault().register(this);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view, adapter and helper are built only once; later calls hand back the cached view,
		// so initData and its first load also run once.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.listview_divider_h0_swipe, container, false);
			initView();
			initData();
		}
		// The cached view can still belong to a previous container, and a View may have only one
		// parent.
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
		viewDataNull = rootView.findViewById(R.id.viewDataNull);

    alarmAdapter = new FireStateListAdapter(getActivity());
		listView = (ListView) rootView.findViewById(R.id.listView);
		listView.setAdapter(alarmAdapter);
		
		// Pull-to-refresh and the load-more footer both lead to loadData, with REFRESH or LOADMORE
		// respectively.
		mSwipeRefreshHelper = new SwipeRefreshHelper(swipeLayout);
		mSwipeRefreshHelper.setOnSwipeRefreshListener(new SwipeRefreshHelper.OnSwipeRefreshListener() {
			@Override
			public void onfresh() {
				onRefresh();
			}
		});
		mSwipeRefreshHelper.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void loadMore() {
				loadData(LoadDataType.LOADMORE);
			}
		});
	}
	
	private void initData() {
		/* 获取所属公司 */
		FragmentActivity activity = super.getActivity();
		if (activity instanceof BaseCompatActivity) {
			((BaseCompatActivity)activity).addCompanyUpdateListener(new BaseCompatActivity.CompanyUpdateListener() {
				@Override
				public void update() {

				}
			});
		}
		// The host must be a ShiShiJianCeActivity or this cast throws ClassCastException. The
		// activity's value replaces any department a sticky event stored earlier; preferences are
		// used only when the activity returns null.
		ownerDepartmentVo = ((ShiShiJianCeActivity)super.getActivity()).getOwnerDepartmentVo();
		if (ownerDepartmentVo == null) {
			ownerDepartmentVo = BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class).getOwnerDepartmentVo();
		}

		swipeLayout.autoRefresh();
		onRefresh();
	}

	private SwipeRefreshHelper mSwipeRefreshHelper;
	private CommRespTask queryTask;
	private QueryDataCallback queryDataCallback;
	
	@Override
	public void onRefresh() {
		loadData(LoadDataType.REFRESH);
	}
	
	/**
	 * Only one query runs at a time. The task and callback are reused, and calls made while the
	 * task is unfinished are dropped. A department event cancels the unfinished query first.
	 */
	private void loadData(LoadDataType _loadDataType) {
		if (queryDataCallback == null) {
			queryDataCallback = new QueryDataCallback();
		} else if (queryTask != null && !queryTask.isFinished()) {
			return;
		}
		queryDataCallback.setLoadDataType(_loadDataType);
		if (queryTask == null) {
			queryTask = new CommRespTask(getActivity(), queryDataCallback);
		}
		PaginationParams p;
		// Load-more moves the adapter's page start forward and requests getPageSize rows. A
		// refresh starts over with getAllPageSize rows, which the callback then uses as the
		// full-page mark.
		if (_loadDataType == LoadDataType.LOADMORE) {
			p = new PaginationParams(alarmAdapter.pageStartIncreasing(), alarmAdapter.getPageSize());
		} else {
			p = new PaginationParams(alarmAdapter.getPageStartInit(), alarmAdapter.getAllPageSize());
		}
		if (ownerDepartmentVo != null && ownerDepartmentVo.getOrgId() != null) {
			p.setOrgId(ownerDepartmentVo.getOrgId().toString());
		}

		queryTask.execute("http://iot-server.example/api/fire/state", p.toString());

	}
	
	@Override
	public void onDestroyView() {
		// Cancels an unfinished query when the view goes away, and keeps the task for reuse.
		if (queryTask != null) {
			queryTask.cancelTasks();
		}
		super.onDestroyView();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate, ending bus delivery to this fragment.
		EventBus.getDefault().unregister(this);
	}
	class QueryDataCallback implements CommRespCallback {
		LoadDataType loadDataType;
		public void setLoadDataType(LoadDataType loadDataType) {
			this.loadDataType = loadDataType;
		}
		@Override
		public void onPostExecute(ResData data) {
			// Code 201 is the only success path; other codes surface the server message.
			if (data.getCode() == 201) {
				List<NotifiesVO> alarmDatas = json4Objs(data.getData(), NotifiesVO.class);
				if (alarmDatas != null && alarmDatas.size() > 0) {
					// Sorting happens per page, so rows appended by load-more are not merged into
					// one order. NotifiesVO must implement Comparable for this call.
					Collections.sort(alarmDatas);
					// 获取下一页数据 > 刷新
					if (loadDataType == LoadDataType.REFRESH) {
						alarmAdapter.clearAndAppendData(alarmDatas);
						viewDataNull.setVisibility(View.GONE);
					} else {
						alarmAdapter.appendDatas(alarmDatas);
					}
				} else if (loadDataType == LoadDataType.REFRESH) {
					alarmAdapter.clearDatas();
					viewDataNull.setVisibility(View.VISIBLE);
				}
				// 刷新正常
				if (loadDataType == LoadDataType.REFRESH) {
					// Load-more stays enabled only after a full page: if getAllPageSize were 20, a
					// refresh of 19 rows turns it off and 20 rows turns it on. A null list turns
					// it off.
					if (alarmDatas == null || alarmAdapter.getAllPageSize() > alarmDatas.size()) {// 如果列表小于每页大小，说明没有下一页
						mSwipeRefreshHelper.setLoadMoreEnable(false);
					} else {
						mSwipeRefreshHelper.setLoadMoreEnable(true);
					}
				} else {
					if (alarmDatas == null || alarmAdapter.getPageSize() > alarmDatas.size()) {// 如果列表小于每页大小，说明没有下一页
						mSwipeRefreshHelper.setLoadMoreEnable(false);
					} else {
						mSwipeRefreshHelper.setLoadMoreEnable(true);
					}
				}
			} else {
				showSnackToast(data.getMessage());
				// 错误重置页码 > 刷新
				if (loadDataType == LoadDataType.REFRESH) {
					// On failure only a refresh clears the rows, and the empty view is not shown.
					alarmAdapter.clearDatas();
				}
				mSwipeRefreshHelper.setLoadMoreEnable(false); //错误则不允许加载更多
			}
		}
		@Override
		public void onFinish() {
			// Called once per query, so both indicators stop whichever load ran.
			mSwipeRefreshHelper.refreshComplete();
			mSwipeRefreshHelper.loadMoreComplete(true);
		}
	}
	
	@Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
	public void onMessageEvent(MessageEvent event) {
		if (event != null && event.message.equals("dep") && event.object instanceof OwnerDepartmentVO) {
			ownerDepartmentVo = (OwnerDepartmentVO) event.object;
			// A null adapter means the view is not built yet, so the department is only stored and
			// the first load comes from initData.
			if (alarmAdapter != null) {
				if (queryTask != null) {
					queryTask.cancelTasks();
				}
				onRefresh();
			}
		}
	}
}
