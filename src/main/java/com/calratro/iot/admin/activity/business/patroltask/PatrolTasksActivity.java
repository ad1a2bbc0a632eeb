/*
 * Shows a paged list of patrol plan records for the selected owner department and lets the user
 * expand one record at a time to see its device patrol states. A pull-to-refresh or load-more
 * gesture goes through loadData into QueryDataCallback, which fetches a page and then replaces or
 * appends adapter rows. A row tap goes through itemClick, which either collapses the open record
 * or requests its device states, and DevicePatrolStateCallback then inserts a child row under the
 * tapped record. Both callbacks share expandItemRealPosition, the adapter and a detail panel
 * showing the record after the open child row.
 */
package com.calratro.iot.admin.activity.business.patroltask;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.third.bcache.BFactoryHelper;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.loadmore.SwipeRefreshHelper;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.activity.CompanyListActivity;
import com.calratro.iot.admin.activity.base.BaseCompatActivity;
import com.calratro.iot.admin.activity.business.patroltask.adapter.PatrolTasksAdapter;
import com.calratro.iot.admin.process.common.CommRespCallback;
import com.calratro.iot.admin.process.common.CommRespTask;
import com.calratro.iot.admin.process.common.DelegateRespCallback;
import com.calratro.iot.admin.process.common.DelegateRespTask;
import com.calratro.iot.admin.util.DateUtil;
import com.calratro.iot.admin.util.DensityUtil;
import com.calratro.iot.admin.util.GdcPreferUtil;
import com.calratro.iot.admin.util.SPUtils;
import com.calratro.iot.admin.util.http.OkHttpUtil;
import com.calratro.iot.admin.vo.DevicePatrolSateVO;
import com.calratro.iot.admin.vo.OwnerDepartmentVO;
import com.calratro.iot.admin.vo.PatrolPlanRecordVO;
import com.calratro.iot.admin.vo.ResData;
import com.calratro.iot.admin.vo.enums.LoadDataType;
import com.calratro.iot.admin.vo.params.PaginationParams;
import com.calratro.iot.admin.widget.ImprovedSwipeLayout;
import com.calratro.iot.admin.widget.v7.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PatrolTasksActivity extends BaseCompatActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

	private static final String TAG = "PatrolTasks";

	private ImprovedSwipeLayout swipeLayout;
	/**
	 * subtitle
	 */
	private TextView tvSubTitle;
	private SwipeRefreshHelper mSwipeRefreshHelper;
	private View viewDataNull;
	private RecyclerView recyclerView;
	private PatrolTasksAdapter adapter;

	/**
	 * 数据
	 */
	private OwnerDepartmentVO ownerDepartmentVo;
	/**
	 * Created once and reused for every page request; loadData drops a new request while this task
	 * is still running.
	 */
	private DelegateRespTask queryTask;
	private QueryDataCallback queryDataCallback;
	/**
	 * 设备巡检状态
	 */
	private CommRespTask queryDevicePatrolStateTask;
	/**
	 * Also reused across taps; before each request the callback is given the position of the row
	 * that asked.
	 */
	private DevicePatrolStateCallback devicePatrolStateCallback;
	/**
	 * Real (header-free) adapter position of the expanded record, or -1 when none is open; the
	 * child row holding its device states is inserted at this position plus one.
	 */
	private int expandItemRealPosition = -1;

	/**
	 * Detail panel that repeats the fields of the record two rows below the expanded one; tapping
	 * it acts like tapping that record.
	 */
	private View viewItemContent;
	private TextView tvPlanName;
	private TextView tvBeginTime;
	private TextView tvEndTime;
	private TextView tvDepName;
	private TextView tvPatrolUserName;
	private TextView tvEecuteDepName;
	private TextView tvState;
	private TextView tvPatrolledProgress;
	private ProgressBar pbPatrolledRate;

	@Override
	protected int getOptionsMenuResId() {
		return R.menu.menu_company;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_patrol_task);

		initView(true);
		initData();
	}

	@Override
	protected void initView(boolean isInit) {
		super.initView(isInit);
		tvSubTitle = (TextView) findViewById(R.id.tvSubTitle);

		viewItemContent = findViewById(R.id.viewItemContent);
		viewItemContent.setOnClickListener(this);
		tvPlanName = (TextView) findViewById(R.id.tvPlanName);
		tvBeginTime = (TextView) findViewById(R.id.tvBeginTime);
		tvEndTime = (TextView) findViewById(R.id.tvEndTime);
		tvDepName = (TextView) findViewById(R.id.tvDepName);
		tvPatrolUserName = (TextView) findViewById(R.id.tvPatrolUserName);
		tvEecuteDepName = (TextView) findViewById(R.id.tvEecuteDepName);
		tvState = (TextView) findViewById(R.id.tvState);
		tvPatrolledProgress = (TextView) findViewById(R.id.tvPatrolledProgress);
		pbPatrolledRate = (ProgressBar) findViewById(R.id.pbPatrolledRate);


		swipeLayout = (ImprovedSwipeLayout) findViewById(R.id.swipeLayout);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);
		viewDataNull = findViewById(R.id.viewDataNull);

		adapter = new PatrolTasksAdapter(this);
		// The wrapper adds header/footer support, so click positions it reports are mapped back
		// with getRealPosition before the inner adapter is indexed.
		RecyclerAdapterWithHF hf = new RecyclerAdapterWithHF(adapter);
		recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(OrientationHelper.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);

		// Thin transparent divider of 0.8dp converted to pixels, so rows are spaced but no line is
		// drawn.
		recyclerView.addItemDecoration(new DividerItemDecoration(this, 1, DensityUtil.dip2px(this, 0.8f), ContextCompat.getColor(this, R.color.transparent), false));
		recyclerView.setAdapter(hf);
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
				if (layoutManager instanceof LinearLayoutManager) {
					((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
				}
			}
		});

		hf.setOnItemClickListener(new RecyclerAdapterWithHF.OnItemClickListener() {
			@Override
			public void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder vh, int position) {
				Log.e(TAG, "onItemClick--" + position);
				int realPosition = adapter.getRealPosition(position);
				itemClick(realPosition);
			}
		});
		mSwipeRefreshHelper = new SwipeRefreshHelper(swipeLayout);
		// Both gestures end in loadData: pull-down via onRefresh with REFRESH, reaching the list
		// end with LOADMORE.
		mSwipeRefreshHelper.setOnSwipeRefreshListener(new SwipeRefreshHelper.OnSwipeRefreshListener() {
			@Override
			public void onfresh() {
				PatrolTasksActivity.this.onRefresh();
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
		setTitle(R.string.title_menu_busi_fun_xuncha);
		// Department stored in preferences; when none is stored the company picker opens, but the
		// refresh below still runs, so the first page is fetched without an org id filter.
		ownerDepartmentVo = BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class).getOwnerDepartmentVo();
		if (ownerDepartmentVo == null) {
			Intent intent = new Intent(this, CompanyListActivity.class);
			intent.putExtra("key_type", CompanyListActivity.TYPE_ALONE);
			startActivityForResult(intent, 2001);
		}
		swipeLayout.autoRefresh();
	}

	private void itemClick(int realPosition) {

		PatrolPlanRecordVO item = adapter.getItem(realPosition);

		if (item == null) {
			Log.e(TAG, "itemClick--item == null");
			return;
		}
		// Child rows hold device states and cannot be expanded themselves.
		if (item.getDataType() == PatrolPlanRecordVO.TYPE_CHILD) {
			Log.e(TAG, "itemClick--item == child");
			return;
		}
		// Collapse happens at once without a request: the index is cleared, the child row at
		// realPosition + 1 is removed if the adapter has that many rows, and the detail panel is
		// hidden.
		if (item.isExpand()) {
			// 关闭
			expandItemRealPosition = -1;
			item.setExpand(false);
			adapter.notifyItemChanged(realPosition);
			int itemCount = adapter.getItemCount();
			int nextRealPosition = realPosition + 1;
			if (itemCount > nextRealPosition) {
				adapter.removeFromPosition(nextRealPosition);
			}
			viewItemContent.setVisibility(View.GONE);
		} else {
			// 查询巡检状态---展开
			String planId = String.valueOf(item.getId());
			// Expanding waits for the server: the list changes only when DevicePatrolStateCallback
			// gets a successful, non-empty result.
			queryDevicePatrolState(realPosition, planId);
		}
	}

	private void initNextItemData(int nextRealPosition, PatrolPlanRecordVO vo) {
		// The tag keeps the row position so onClick can hand it to itemClick.
		viewItemContent.setTag(nextRealPosition);
		viewItemContent.setVisibility(View.VISIBLE);
		tvPlanName.setText(vo.getPlanName());
		String bDateStr = null;
		// A missing date or a formatting failure leaves the text field blank.
		if (vo.getBeginTime() != null) {
			try {
				bDateStr = DateUtil.sdf_DD.format(vo.getBeginTime());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		tvBeginTime.setText(bDateStr);
		String eDateStr = null;
		if (vo.getEndTime() != null) {
			try {
				eDateStr = DateUtil.sdf_DD.format(vo.getEndTime());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		tvEndTime.setText(eDateStr);
		tvDepName.setText(vo.getOrgName());
		tvPatrolUserName.setText(vo.getPatrolUserName());
		tvEecuteDepName.setText(vo.getExecuteDepName());
		// States 1 and 2 get their own labels; every other value gets the third label.
		if (vo.getState() == 1) {
			tvState.setText("已完成");
		} else if (vo.getState() == 2) {
			tvState.setText("已超期");
		} else {
			tvState.setText("进行中");
		}
		// Float division avoids integer truncation before scaling; the result is then truncated: 3
		// patrolled of 8 points gives 37.5 and shows 37.
		int progress = (int) ((float) vo.getPatrolledCount() / vo.getPointCount() * 100);
		tvPatrolledProgress.setText(progress + "%");
		pbPatrolledRate.setProgress(progress);

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.viewItemContent) {
			// The tag is set only by initNextItemData, so a panel that was never filled is
			// ignored.
			if (v.getTag() != null) {
				itemClick((Integer) v.getTag());
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Opens the same picker with the same request code 2001 used by initData, so both are
		// handled in onActivityResult.
		if (item.getItemId() == R.id.menu_company) {
			Intent intent = new Intent(this, CompanyListActivity.class);
			intent.putExtra("key_type", CompanyListActivity.TYPE_ALONE);
			startActivityForResult(intent, 2001);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 2001) {
			// Only OK results matter; OK with null data returns without refreshing, while OK
			// without the extra keeps the current department and still refreshes.
			if (resultCode == RESULT_OK) {
				if (data == null) {
					return;
				}
				if (data.hasExtra("extra_data")) {
					ownerDepartmentVo = (OwnerDepartmentVO) data.getSerializableExtra("extra_data");
				}
				swipeLayout.autoRefresh();
			}
		}
	}

	/**
	 * SwipeRefreshLayout
	 */
	@Override
	public void onRefresh() {
		loadData(LoadDataType.REFRESH);
	}

	private void loadData(LoadDataType loadDataType) {
		// The running-task check is reached only once the callback exists, i.e. after the first
		// request.
		if (queryDataCallback == null) {
			queryDataCallback = new QueryDataCallback();
		} else if (queryTask != null && !queryTask.isFinished()) {
			return;
		}
		queryDataCallback.setLoadDataType(loadDataType);
		// Load more asks the adapter for the next page start and one page size; refresh restarts
		// from the initial start with the size the adapter gives for a full reload.
		if (loadDataType == LoadDataType.LOADMORE) {
			queryDataCallback.setPageStart(adapter.pageStartIncreasing());
			queryDataCallback.setPageSize(adapter.getPageSize());
		} else {
			queryDataCallback.setPageStart(adapter.getPageStartInit());
			queryDataCallback.setPageSize(adapter.getAllPageSize());
		}
		if (queryTask == null) {
			queryTask = new DelegateRespTask<ResData>(this, queryDataCallback);
		}
		// The same task object is executed again for every request.
		queryTask.execute();
	}

	private void queryDevicePatrolState(final int realPosition, String planId) {
		if (devicePatrolStateCallback == null) {
			devicePatrolStateCallback = new DevicePatrolStateCallback();
		}
		if (queryDevicePatrolStateTask == null) {
			queryDevicePatrolStateTask = new CommRespTask(this, devicePatrolStateCallback);
		} else if (!queryDevicePatrolStateTask.isFinished()) {
			return;
		}
		// Set before execute; the callback reads it when the result arrives.
		devicePatrolStateCallback.setItemRealPosition(realPosition);
		queryDevicePatrolStateTask.execute(String.format(Locale.CHINA, "http://mcaw.example/mcaw/patrol_plan_records/device_patrol_state/%1$s", planId));
	}

	@Override
	protected void onDestroy() {
		// Cancels the list request so its callback does not touch views after the screen is gone.
		if (queryTask != null) {
			queryTask.cancelTasks();
		}
		super.onDestroy();
	}

	/**
	 * 查询巡检任务列表
	 */
	class QueryDataCallback implements DelegateRespCallback<ResData> {

		/**
		 * Set by loadData before each execute and read when the request runs and when its result
		 * is handled.
		 */
		LoadDataType loadDataType;
		int pageStart;
		int pageSize;

		public QueryDataCallback() {
		}

		/**
		 * @param loadDataType 加载类型
		 */
		public void setLoadDataType(LoadDataType loadDataType) {
			this.loadDataType = loadDataType;
		}

		public void setPageStart(int pageStart) {
			this.pageStart = pageStart;
		}

		public void setPageSize(int pageSize) {
			this.pageSize = pageSize;
		}

		@Override
		public ResData doInBackground() {
			PaginationParams params = new PaginationParams(pageStart, pageSize);
			// When a department with an org id is known, the id filters the request and is also
			// saved under "patroId".
			if (ownerDepartmentVo != null && ownerDepartmentVo.getOrgId() != null) {
				params.setOrgId(ownerDepartmentVo.getOrgId().toString());
				SPUtils.getInstance().put("patroId", ownerDepartmentVo.getOrgId().toString());
			}
			OkHttpUtil okHttpUtil = new OkHttpUtil();
			ResData resData = okHttpUtil.getResDataCommon(PatrolTasksActivity.this, "http://mcaw.example/mcaw/patrol_plan_records", params.toString());
			// Code 201 is the only success code here; other results go back unchanged so
			// onPostExecute can show their message.
			if (resData.getCode() != 201) {
				return resData;
			}
			// The data is parsed into records, which travel to onPostExecute on a new ResData
			// through setTransSparams.
			List<PatrolPlanRecordVO> paramsList = json4Objs(resData.getData(), PatrolPlanRecordVO.class);
			ResData returnData = new ResData(resData.getCode(), resData.getMessage());
			returnData.setTransSparams(paramsList);
			return returnData;
		}

		@Override
		public void onPostExecute(ResData resData) {
			// On failure a refresh empties the list and hides the panel, a load more keeps its
			// rows, and both turn load more off.
			if (resData.getCode() != 201) {
				showSnackToast(resData.getMessage());
				if (loadDataType == LoadDataType.REFRESH) {
					adapter.clearDatas();
					expandItemRealPosition = -1;
					viewItemContent.setVisibility(View.GONE);
				}
				mSwipeRefreshHelper.setLoadMoreEnable(false);
				return;
			}
			List<PatrolPlanRecordVO> paramsList = resData.getTransSparams();
			if (paramsList != null && paramsList.size() > 0) {
				tvSubTitle.setVisibility(View.VISIBLE);
				viewDataNull.setVisibility(View.GONE);
				// A refresh replaces all rows and then opens the first record, which starts a
				// device-state request.
				if (loadDataType == LoadDataType.REFRESH) {
					adapter.clearAndAppendData(paramsList);
					// 默认打开第一条
					itemClick(0);
				} else {
					adapter.appendDatas(paramsList);
				}
			} else {
				// An empty refresh shows the empty view; an empty load more changes nothing here.
				if (loadDataType == LoadDataType.REFRESH) {
					adapter.clearDatas();
					viewDataNull.setVisibility(View.VISIBLE);
					tvSubTitle.setVisibility(View.GONE);
					expandItemRealPosition = -1;
					viewItemContent.setVisibility(View.GONE);
				}
			}
			// The -1 reset runs right after itemClick(0) has only sent its request, so the
			// callback finds no open row in the replaced list to close.
			if (loadDataType == LoadDataType.REFRESH) {
				expandItemRealPosition = -1;
				// Load more stays on only when a full page came back: with a page size of 10, 10
				// rows enable it and 7 disable it.
				if (paramsList != null && adapter.getAllPageSize() <= paramsList.size()) {
					mSwipeRefreshHelper.setLoadMoreEnable(true);
				} else {
					mSwipeRefreshHelper.setLoadMoreEnable(false);
				}
			} else {
				if (paramsList != null && adapter.getPageSize() <= paramsList.size()) {
					mSwipeRefreshHelper.setLoadMoreEnable(true);
				} else {
					mSwipeRefreshHelper.setLoadMoreEnable(false);
				}
			}
		}

		@Override
		public void onFinish() {
			// Both indicators are stopped whatever the outcome, ending whichever one the request
			// started.
			mSwipeRefreshHelper.refreshComplete();
			mSwipeRefreshHelper.loadMoreComplete(true);
		}

	}

	/**
	 * 设备巡检状态结果处理
	 */
	class DevicePatrolStateCallback implements CommRespCallback {

		/**
		 * Real adapter position of the record that was tapped, set just before the request.
		 */
		int itemRealPosition;

		public void setItemRealPosition(int itemRealPosition) {
			this.itemRealPosition = itemRealPosition;
		}

		@Override
		public void onPostExecute(ResData resData) {
			// A failed or empty result leaves the list as it was and only shows a message.
			if (resData.getCode() != 201) {
				showSnackToast(resData.getMessage());
				return;
			}
			List<DevicePatrolSateVO> paramsList = json4Objs(resData.getData(), DevicePatrolSateVO.class);
			if (paramsList == null || paramsList.size() == 0) {
				showSnackToast("该设备暂无巡检状态！");
				return;
			}

			// The open record is closed and its child row removed first, so only one record is
			// expanded at a time.
			if (expandItemRealPosition >= 0) {
				PatrolPlanRecordVO lastItem = adapter.getItem(expandItemRealPosition);
				if (lastItem.isExpand()) {
					lastItem.setExpand(false);
					adapter.notifyItemChanged(expandItemRealPosition);
					int itemCount = adapter.getItemCount();
					if (itemCount > (expandItemRealPosition + 1)) {
						adapter.removeFromPosition(expandItemRealPosition + 1);
					}
				}
			}

			// Removing an earlier child row shifts later rows up by one: with record 2 open and
			// record 5 tapped, the child at 3 goes, record 5 moves to 4, and 4 is opened; tapping
			// record 1 instead keeps 1.
			if (expandItemRealPosition >= 0 && expandItemRealPosition < itemRealPosition) {
				// 关闭了前一项
				expandItemRealPosition = itemRealPosition - 1;
			} else {
				expandItemRealPosition = itemRealPosition;
			}

			adapter.getItem(expandItemRealPosition).setExpand(true);
			adapter.notifyItemChanged(expandItemRealPosition);
			// The child row is a synthetic record of type TYPE_CHILD that carries the device
			// states as children and goes right after the expanded record.
			PatrolPlanRecordVO vo = new PatrolPlanRecordVO();
			vo.setExpand(true);
			vo.setChildren(paramsList);
			vo.setDataType(PatrolPlanRecordVO.TYPE_CHILD);
			adapter.appendToPosition(vo, expandItemRealPosition + 1);

			// The expanded record is scrolled to the top with zero offset so its child row shows
			// below it.
			recyclerView.scrollToPosition(expandItemRealPosition);
			((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(expandItemRealPosition, 0);

			// 设置展开项之后一项的内容
			int nextRealPosition = expandItemRealPosition + 2;
			if (adapter.getItemCount() > nextRealPosition) {
				initNextItemData(nextRealPosition, adapter.getItem(nextRealPosition));
			} else {
				viewItemContent.setVisibility(View.GONE);
			}
		}

		private void testData() {
			if (expandItemRealPosition >= 0) {
				PatrolPlanRecordVO lastItem = adapter.getItem(expandItemRealPosition);
				if (lastItem.isExpand()) {
					lastItem.setExpand(false);
					adapter.notifyItemChanged(expandItemRealPosition);
					int itemCount = adapter.getItemCount();
					if (itemCount > (expandItemRealPosition + 1)) {
						adapter.removeFromPosition(expandItemRealPosition + 1);
					}
				}
			}
			List<DevicePatrolSateVO> paramsList = new ArrayList<>();
			paramsList.add(new DevicePatrolSateVO(1, "测试设备1", "1"));
			paramsList.add(new DevicePatrolSateVO(1, "测试设备2", "2"));
			paramsList.add(new DevicePatrolSateVO(2, "测试设备3", "3"));
			paramsList.add(new DevicePatrolSateVO(3, "测试设备3", "4"));
			paramsList.add(new DevicePatrolSateVO(4, "测试设备5", "5"));
			paramsList.add(new DevicePatrolSateVO(3, "测试设备6", "6"));
			paramsList.add(new DevicePatrolSateVO(1, "测试设备7", "7"));
			paramsList.add(new DevicePatrolSateVO(2, "测试设备8", "8"));
			PatrolPlanRecordVO vo = new PatrolPlanRecordVO();
			vo.setExpand(true);
			vo.setChildren(paramsList);
			vo.setDataType(PatrolPlanRecordVO.TYPE_CHILD);

			if (expandItemRealPosition >= 0 && expandItemRealPosition < itemRealPosition) {
				// 关闭了前一项
				expandItemRealPosition = itemRealPosition - 1;
			} else {
				expandItemRealPosition = itemRealPosition;
			}
			adapter.getItem(expandItemRealPosition).setExpand(true);
			adapter.notifyItemChanged(expandItemRealPosition);
			adapter.appendToPosition(vo, expandItemRealPosition + 1);
			recyclerView.scrollToPosition(expandItemRealPosition);
			((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(expandItemRealPosition, 0);
		}

		/**
		 * Nothing to do when the device-state request ends; all updates happen in onPostExecute.
		 */
		@Override
		public void onFinish() {
		}

	}


}
