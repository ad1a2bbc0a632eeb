/*
 * Shows an organisation's energy report for a chosen day or month. The report appears either as
 * native cards filled from a JSON query or, for a month whose data query yields nothing usable, as
 * a web page whose address is fetched from the server first. The launch intent sets the report
 * mode and the unit. A date popup or a year-month wheel picks the period, and each reload passes
 * through upIncludeDailyData, which stores type and date in fields that the background query reads
 * when it runs. QueryDataCallback chooses between cards and web page, and the web path keeps its
 * loadUrl arguments so the refresh button can replay them.
 */
package com.calratro.iot.admin.activity.analysis;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.design.card.MaterialCardView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.third.bcache.BFactoryHelper;
import com.android.third.util.StringUtils;
import com.android.third.util.ViewUtil;
import com.android.third.widget.webview.ProgressWebView;
import com.android.third.widget.wheelview.WheelMain;
import com.chanven.lib.cptr.loadmore.SwipeRefreshHelper;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.activity.CompanyListActivity;
import com.calratro.iot.admin.activity.analysis.adapter.ElecTopFiveAdapter;
import com.calratro.iot.admin.activity.base.BaseCompatActivity;
import com.calratro.iot.admin.activity.base.MyWebViewClient;
import com.calratro.iot.admin.process.common.CommRespCallback;
import com.calratro.iot.admin.process.common.CommRespTask;
import com.calratro.iot.admin.process.common.DelegateRespCallback;
import com.calratro.iot.admin.process.common.DelegateRespTask;
import com.calratro.iot.admin.util.DateUtil;
import com.calratro.iot.admin.util.DeviceUtil;
import com.calratro.iot.admin.util.GdcPreferUtil;
import com.calratro.iot.admin.util.http.OkHttpUtil;
import com.calratro.iot.admin.vo.IncludeDailyVo;
import com.calratro.iot.admin.vo.OwnerDepartmentVO;
import com.calratro.iot.admin.vo.ResData;
import com.calratro.iot.admin.vo.params.DateParams;
import com.calratro.iot.admin.vo.params.IncludeDailyParams;
import com.calratro.iot.admin.widget.ImprovedSwipeLayout;
import com.calratro.iot.admin.widget.calendar.DatePopView;
import com.calratro.iot.admin.widget.calendar.DateView;
import com.calratro.iot.admin.widget.wheel.WheelDateView;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * <p>Description:设备能源报表</p>
 */

public class DailyReportActivity extends BaseCompatActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
	/**
	 * Wraps a message in a centred block after two line breaks; every error shown inside the web
	 * view is formatted through this single %s slot.
	 */
	public static final String errorHtmlFormat = "<br/><br/><div align='center'>%s</div>";
	private ProgressWebView webview;
	private DatePopView datePopView;
	private WheelMain wheelMain;

	/**
	 * Together with type, this is read by QueryDataCallback.doInBackground when the task runs, so
	 * it must be set before loadData is called.
	 */
	String date = DateUtil.getCurrDate();
	/**
	 * Only the values "day" and "month" are ever assigned; anything other than "day" is rendered
	 * as a month report.
	 */
	String type = "day";
	private ScrollView scrollView;
	private TextView tvTitle;
	private RadioGroup rgSwitchBar;

	private LinearLayout wait_layout;

	TextView tvYesterday;
	TextView tvThisMonth;
	TextView tvLastMonth;
	TextView tv_cur_month_elec;
	TextView tv_yesterday_elec;
	TextView tvElecName;

	TextView tvAvgValue;
	TextView tvMaxValue;
	TextView tvMaxValueTime;

	LinearLayout llMonthElec;
	TextView tvAlarmCount;
	TextView tvAlarmProcessed;
	TextView tvWarnCount;
	TextView tvWarnProcessed;

	TextView tvRepairCount;
	TextView tvRepairedCount;
	TextView tvMaintainCount;
	TextView tvMaintainedCount;
	TextView tvDetectionCount;
	TextView tvDetectedCount;
	TextView tvPatrolCount;
	TextView tvPatrolledCount;
	TextView tvNoData;

	private RecyclerView recyElecTopFive;
	private RecyclerView recyYesterdayElecTopFive;
	private ElecTopFiveAdapter topFiveAdapter;
	private ElecTopFiveAdapter yesterdayTopFive;
	private OwnerDepartmentVO departmentVO;

	private ImprovedSwipeLayout swipeLayout;
	private SwipeRefreshHelper mSwipeRefreshHelper;
	private QueryDataCallback queryDataCallback;
	private DelegateRespTask queryTask;

	/**
	 * Holds the int code of a QueryType, not the enum itself; it is compared against getType()
	 * throughout and defaults to the day report.
	 */
	private int reportType = QueryType.REPORT_DAY.getType();
	private RelativeLayout viewWeb;
	private View viewQueryDate;
	private ImageView ivPreDate;
	private ImageView ivNextDate;
	private DateView dvQueryDate;
	private WheelDateView wheelDateView;
	MaterialCardView materialYesterDay;

	private TextView tvReportTitle;

	/**
	 * 恢复数据
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Only the web-load state is restored here, and no request is made. These values matter
		// when the refresh button replays loadUrl.
		super.onRestoreInstanceState(savedInstanceState);
		// 恢复当前网址
		if (savedInstanceState.containsKey("currentUrl")) {
			mCurrentUrl = savedInstanceState.getString("currentUrl");
		}
		if (savedInstanceState.containsKey("reQueryUrl")) {
			mReQueryUrl = savedInstanceState.getBoolean("reQueryUrl");
		}
		if (savedInstanceState.containsKey("queryType")) {
			mQueryType = QueryType.getType(savedInstanceState.getInt("queryType"));
		}
		if (savedInstanceState.containsKey("reqParams")) {
			mReqParams = savedInstanceState.getString("reqParams");
		}
	}

	/**
	 * 暂存数据
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The reQueryUrl flag is always written, but URL, type and parameters are written only
		// when non-null, so a missing key on restore means the field was never set.
		super.onSaveInstanceState(outState);
		// 保存当前网址
		if (mCurrentUrl != null) {
			outState.putString("currentUrl", mCurrentUrl);
		}
		outState.putBoolean("reQueryUrl", mReQueryUrl);
		if (mQueryType != null) {
			outState.putInt("queryType", mQueryType.getType());
		}
		if (mReqParams != null) {
			outState.putString("reqParams", mReqParams);
		}
	}

	/**
	 * The extra keys must match the ones initData reads. Omitting the department makes the screen
	 * fall back to the stored unit, or to a picker if none is stored.
	 */
	public static void actionStart(Context context, OwnerDepartmentVO department, int reportType) {
		Intent intent = new Intent(context, DailyReportActivity.class);
		intent.putExtra("extra_type", reportType);
		if (department != null) {
			intent.putExtra("extra_data", department);
		}
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views must exist before configWebview touches the web view and before initData triggers
		// the first load, so this order is required.
		setContentView(R.layout.include_daily);
		initView(true);
		configWebview();
		initData();
	}

	@Override
	protected void initView(boolean isNavBack) {
		super.initView(isNavBack);
		viewWeb = findViewById(R.id.viewWeb);

		tvReportTitle = findViewById(R.id.tvReportTitle);
		tvTitle = findViewById(R.id.tvTitle);
		rgSwitchBar = findViewById(R.id.rgSwitchBar);
		// The switch bar is never used on this screen; mode comes only from the intent's report
		// type.
		rgSwitchBar.setVisibility(View.GONE);

		viewQueryDate = findViewById(R.id.viewQueryDate);
		ivPreDate = findViewById(R.id.ivPreDate);
		ivPreDate.setOnClickListener(this);
		ivNextDate = findViewById(R.id.ivNextDate);
		ivNextDate.setOnClickListener(this);
		dvQueryDate = findViewById(R.id.dvQueryDate);
		// The popup is the day picker. Its select listener below reloads using the popup's own
		// selected date rather than the callback arguments.
		datePopView = new DatePopView(this);
		dvQueryDate.setValue(datePopView);

		wheelDateView = findViewById(R.id.wdvQueryMonth);
		// The year-month wheel uses its own layout. END_YEAR is set to next year so the wheel can
		// scroll one year past the current year.
		View daTeView = LayoutInflater.from(mContext).inflate(R.layout.wheel_yearmonth_picker, null);
		wheelMain = new WheelMain(daTeView);
		wheelMain.setTextSize(ViewUtil.dip2px(this, 16.5f));
		wheelMain.setScreenheight(this.getScreenHeight());
		int curYear = DateUtil.getCurrentYear();
		wheelMain.setEND_YEAR(curYear + 1);
		wheelMain.initDateTimePicker(curYear, DateUtil.getPreMonth(1));
		wheelDateView.setValue(wheelMain);

		datePopView.addOnSelectListener(new DatePopView.OnSelectListener() {
			@Override
			public void setValue(String value, String status, String select) {
				reloadDayReport(datePopView.getSelectDate());
			}
		});
		// Each wheel selection reformats year and month into the "yyyy-MM"-style string that the
		// month query expects.
		wheelDateView.setOnSelectListener(new WheelDateView.OnSelectListener() {
			@Override
			public void setValue(int year, int month) {
				reloadMonthReport(year, month);
			}
		});

		setDateQueryViewVisibility(View.VISIBLE);

		scrollView = findViewById(R.id.scrollView);
		tvYesterday = findViewById(R.id.tvYesterday);
		tvThisMonth = findViewById(R.id.tvThisMonth);
		tvLastMonth = findViewById(R.id.tvLastMonth);
		tvElecName = findViewById(R.id.tvElecName);

		tvAvgValue = findViewById(R.id.tvAvgValue);
		tvMaxValue = findViewById(R.id.tvMaxValue);
		tvMaxValueTime = findViewById(R.id.tvMaxValueTime);

		llMonthElec = findViewById(R.id.llMonthElec);
		materialYesterDay = findViewById(R.id.materialYesterDay);

		tv_cur_month_elec = findViewById(R.id.tv_cur_month_elec);
		tv_yesterday_elec = findViewById(R.id.tv_yesterday_elec);

		tvAlarmCount = findViewById(R.id.tvAlarmCount);
		tvAlarmProcessed = findViewById(R.id.tvAlarmProcessed);
		tvWarnCount = findViewById(R.id.tvWarnCount);
		tvWarnProcessed = findViewById(R.id.tvWarnProcessed);

		tvRepairCount = findViewById(R.id.tvRepairCount);
		tvRepairedCount = findViewById(R.id.tvRepairedCount);
		tvMaintainCount = findViewById(R.id.tvMaintainCount);
		tvMaintainedCount = findViewById(R.id.tvMaintainedCount);
		tvDetectionCount = findViewById(R.id.tvDetectionCount);
		tvDetectedCount = findViewById(R.id.tvDetectedCount);
		tvPatrolCount = findViewById(R.id.tvPatrolCount);
		tvPatrolledCount = findViewById(R.id.tvPatrolledCount);
		tvNoData = findViewById(R.id.tvNoData);

		// Two independent ranking lists each get their own adapter; initViewData replaces their
		// contents on every successful load.
		recyElecTopFive = findViewById(R.id.recyElecTopFive);
		recyElecTopFive.setLayoutManager(new LinearLayoutManager(this));
		topFiveAdapter = new ElecTopFiveAdapter();
		recyElecTopFive.setAdapter(topFiveAdapter);

		recyYesterdayElecTopFive = findViewById(R.id.recyYesterdayElecTopFive);
		recyYesterdayElecTopFive.setLayoutManager(new LinearLayoutManager(this));
		yesterdayTopFive = new ElecTopFiveAdapter();
		recyYesterdayElecTopFive.setAdapter(yesterdayTopFive);

		swipeLayout = findViewById(R.id.swipeLayout);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);
		// The helper's refresh callback and the layout's own pull gesture both end in onRefresh,
		// and QueryDataCallback.onFinish calls refreshComplete to stop the spinner.
		mSwipeRefreshHelper = new SwipeRefreshHelper(swipeLayout);
		mSwipeRefreshHelper.setOnSwipeRefreshListener(new SwipeRefreshHelper.OnSwipeRefreshListener() {
			@Override
			public void onfresh() {
				onRefresh();
			}
		});
		wait_layout = findViewById(R.id.wait_layout);
		webview = findViewById(R.id.wvContent);
		// Manual refresh clears every web cache and then replays the last loadUrl call; it does
		// not rerun the JSON data query.
		findViewById(R.id.ibtnRefresh).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clearWebViewCacheRefresh();
			}
		});
	}

	/**
	 * Reads the report mode and unit, then either starts the first load or asks the user for a
	 * unit first.
	 */
	private void initData() {
		Intent intent = getIntent();
		if (intent.hasExtra("extra_type")) {
			reportType = intent.getIntExtra("extra_type", QueryType.REPORT_DAY.getType());
		}
		// Preferences supply the unit only when the intent carries none.
		GdcPreferUtil gpUtil = BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class);
		// actionStart hands the unit under "extra_data" (the unit picked in CompanyListActivity TYPE_REPORT)
		departmentVO = intent.hasExtra("extra_data") ? (OwnerDepartmentVO) intent.getSerializableExtra("extra_data") : gpUtil.getOwnerDepartmentVo();
		// With no unit at all, nothing is loaded here; the request-code 2001 result in
		// onActivityResult calls initCalender once a unit is chosen.
		if (departmentVO == null) {
			Intent intent2 = new Intent(this, CompanyListActivity.class);
			intent2.putExtra("key_type", CompanyListActivity.TYPE_ALONE);
			startActivityForResult(intent2, 2001);
		} else {
			setTitle(departmentVO.getOrgName());

			initCalender();
		}
	}

	/**
	 * Switches the date widgets to the current report mode and immediately loads the default
	 * period. The hidden widget is reset with onPressBack so it does not stay in a half-open
	 * state.
	 */
	private void initCalender() {
		if (reportType == QueryType.REPORT_DAY.getType()) {
			tvReportTitle.setText("日报");
			// The popup is reset and moved to offset 0. The load that follows then uses the
			// current date computed directly from DateUtil rather than the popup's value.
			datePopView.resetDate();
			dvQueryDate.setQueryButtonClickListenerNull(false);
			dvQueryDate.setVisibility(View.VISIBLE);
			wheelDateView.onPressBack();
			wheelDateView.setVisibility(View.GONE);
			datePopView.toPreDDate(0);
			reloadDayReport(DateUtil.getPreDDate(DateUtil.getCurrDate(), 0));
		} else {
			tvReportTitle.setText("月报");
			dvQueryDate.onPressBack();
			dvQueryDate.setVisibility(View.GONE);
			wheelDateView.setVisibility(View.VISIBLE);

			// Month mode starts from whatever year and month the wheel currently holds, which
			// initView set when the wheel was built.
			WheelMain wheelMain = wheelDateView.getWheelMain();
			reloadMonthReport(wheelMain.getYear(), wheelMain.getMonth());
		}
	}

	/**
	 * Null checks let this be called whether or not those optional views exist in the inflated
	 * layout.
	 */
	protected void setDateQueryViewVisibility(int visibility) {
		if (viewQueryDate != null) {
			viewQueryDate.setVisibility(visibility);
		}
		if (ivPreDate != null) {
			ivPreDate.setVisibility(visibility);
		}
		if (ivNextDate != null) {
			ivNextDate.setVisibility(visibility);
		}
	}


	/**
	 * Reuses one callback and one task for all loads. A still-running query is cancelled before
	 * the task is executed again, so only the newest type and date produce a result.
	 */
	private void loadData() {
		if (queryDataCallback == null) {
			queryDataCallback = new QueryDataCallback();
		} else {
			if (queryTask != null && !queryTask.isFinished()) {
				queryTask.cancelTasks();
			}
		}
		if (queryTask == null) {
			queryTask = new DelegateRespTask<>(mContext, queryDataCallback);
		}
		// The task runs doInBackground off the main thread and then onPostExecute and onFinish, as
		// wired in QueryDataCallback.
		queryTask.execute();
	}

	@Override
	public void onRefresh() {
		loadData();
	}

	/**
	 * A null value object switches to the "no report" message. Otherwise every card is filled,
	 * with missing sections or empty strings shown as "0" and a missing peak time shown blank.
	 */
	private void initViewData(IncludeDailyVo vo) {
		if (vo != null) {
			scrollView.setVisibility(View.VISIBLE);
			tvNoData.setVisibility(View.GONE);
			if (vo.getEnergyMonitoring() != null) {
				// The top figure follows the response's own type. A day report shows yesterday's
				// total and anything else shows this month's total, so a month report repeats the
				// month value here.
				if ("day".equals(vo.getType())) {
					if (!TextUtils.isEmpty(vo.getEnergyMonitoring().getYesterday())) {
						tvYesterday.setText(vo.getEnergyMonitoring().getYesterday());
					} else {
						tvYesterday.setText("0");
					}
				} else {
					if (!TextUtils.isEmpty(vo.getEnergyMonitoring().getThisMonth())) {
						tvYesterday.setText(vo.getEnergyMonitoring().getThisMonth());
					} else {
						tvYesterday.setText("0");
					}
				}
				if (!TextUtils.isEmpty(vo.getEnergyMonitoring().getThisMonth())) {
					tvThisMonth.setText(vo.getEnergyMonitoring().getThisMonth());
				} else {
					tvThisMonth.setText("0");
				}
				if (!TextUtils.isEmpty(vo.getEnergyMonitoring().getLastMonth())) {
					tvLastMonth.setText(vo.getEnergyMonitoring().getLastMonth());
				} else {
					tvLastMonth.setText("0");
				}
			} else {
				tvYesterday.setText("0");
				tvThisMonth.setText("0");
				tvLastMonth.setText("0");
			}

			if (vo.getLoadMonitoring() != null) {
				if (!TextUtils.isEmpty(vo.getLoadMonitoring().getAvgValue())) {
					tvAvgValue.setText(vo.getLoadMonitoring().getAvgValue());
				} else {
					tvAvgValue.setText("0");
				}

				if (!TextUtils.isEmpty(vo.getLoadMonitoring().getMaxValue())) {
					tvMaxValue.setText(vo.getLoadMonitoring().getMaxValue());
				} else {
					tvMaxValue.setText("0");
				}

				if (!TextUtils.isEmpty(vo.getLoadMonitoring().getMaxValueTime())) {
					tvMaxValueTime.setText(vo.getLoadMonitoring().getMaxValueTime());
				} else {
					tvMaxValueTime.setText("");
				}
			} else {
				tvAvgValue.setText("0");
				tvMaxValue.setText("0");
				tvMaxValueTime.setText("");
			}

			// Ranking slots one to five are collected in order and null slots are skipped, so the
			// list holds zero to five items.
			List topFiveData = new ArrayList<>();
			if (vo.getThisMonthRanking() != null) {
				if (vo.getThisMonthRanking().getOne() != null) {
					topFiveData.add(vo.getThisMonthRanking().getOne());
				}
				if (vo.getThisMonthRanking().getTwo() != null) {
					topFiveData.add(vo.getThisMonthRanking().getTwo());
				}
				if (vo.getThisMonthRanking().getThree() != null) {
					topFiveData.add(vo.getThisMonthRanking().getThree());
				}
				if (vo.getThisMonthRanking().getFour() != null) {
					topFiveData.add(vo.getThisMonthRanking().getFour());
				}
				if (vo.getThisMonthRanking().getFive() != null) {
					topFiveData.add(vo.getThisMonthRanking().getFive());
				}
			}
			topFiveAdapter.replaceData(topFiveData);
			// The header count is the real list size, not a fixed five. For example, with slots
			// one, two and four present the list has 3 items and the header says the top 3.
			if (type.equals("day")) {
				tv_cur_month_elec.setText(MessageFormat.format("当月累计电量前{0}位", topFiveData.size()));
			} else {
				tv_cur_month_elec.setText(MessageFormat.format("月用电量前{0}位", topFiveData.size()));
			}

			List yesterdayTopFiveList = new ArrayList<>();
			if (vo.getYesterdayRanking() != null) {
				if (vo.getYesterdayRanking().getOne() != null) {
					yesterdayTopFiveList.add(vo.getYesterdayRanking().getOne());
				}
				if (vo.getYesterdayRanking().getTwo() != null) {
					yesterdayTopFiveList.add(vo.getYesterdayRanking().getTwo());
				}
				if (vo.getYesterdayRanking().getThree() != null) {
					yesterdayTopFiveList.add(vo.getYesterdayRanking().getThree());
				}
				if (vo.getYesterdayRanking().getFour() != null) {
					yesterdayTopFiveList.add(vo.getYesterdayRanking().getFour());
				}
				if (vo.getYesterdayRanking().getFive() != null) {
					yesterdayTopFiveList.add(vo.getYesterdayRanking().getFive());
				}
			}
			yesterdayTopFive.replaceData(yesterdayTopFiveList);
			// This header always uses the day wording, since the yesterday card is hidden in month
			// mode.
			tv_yesterday_elec.setText(MessageFormat.format("昨日电量前{0}位", yesterdayTopFiveList.size()));
			if (vo.getSafetyMonitoring() != null) {
				// Concatenating with "" turns the numeric counts into text for setText.
				tvAlarmCount.setText("" + vo.getSafetyMonitoring().getAlarmCount());
				tvAlarmProcessed.setText("" + vo.getSafetyMonitoring().getAlarmProcessed());
				tvWarnCount.setText("" + vo.getSafetyMonitoring().getWarnCount());
				tvWarnProcessed.setText("" + vo.getSafetyMonitoring().getWarnProcessed());
			} else {
				tvAlarmCount.setText("0");
				tvAlarmProcessed.setText("0");
				tvWarnCount.setText("0");
				tvWarnProcessed.setText("0");
			}

			if (vo.getDeviceManagement() != null) {
				tvRepairCount.setText("" + vo.getDeviceManagement().getRepairCount());
				tvRepairedCount.setText("" + vo.getDeviceManagement().getRepairedCount());
				tvMaintainCount.setText("" + vo.getDeviceManagement().getMaintainCount());
				tvMaintainedCount.setText("" + vo.getDeviceManagement().getMaintainedCount());
				tvDetectionCount.setText("" + vo.getDeviceManagement().getDetectionCount());
				tvDetectedCount.setText("" + vo.getDeviceManagement().getDetectedCount());
				tvPatrolCount.setText("" + vo.getDeviceManagement().getPatrolCount());
				tvPatrolledCount.setText("" + vo.getDeviceManagement().getPatrolledCount());
			} else {
				tvRepairCount.setText("0");
				tvRepairedCount.setText("0");
				tvMaintainCount.setText("0");
				tvMaintainedCount.setText("0");
				tvDetectionCount.setText("0");
				tvDetectedCount.setText("0");
				tvPatrolCount.setText("0");
				tvPatrolledCount.setText("0");
			}

		} else {
			scrollView.setVisibility(View.GONE);
			tvNoData.setVisibility(View.VISIBLE);

			// The message is chosen from the activity's current type field, because there is no
			// response object to consult.
			if (type.equals("day")) {
				tvNoData.setText("您所选择的日期没有日报");
			} else {
				tvNoData.setText("您所选择的月份没有月报");
			}
		}
	}


	/**
	 * Single entry point for every reload. It stores the period, relabels the cards for day or
	 * month, and starts the query. Day mode starts it through the swipe layout's autoRefresh,
	 * while month mode calls loadData directly.
	 */
	public void upIncludeDailyData(String type, String date) {
		this.type = type;
		this.date = date;

		if (type.equals("day")) {
			tvTitle.setText("设备能源管理日报");
			// The month-electricity block and the yesterday card apply only to day reports, so
			// month mode hides both.
			llMonthElec.setVisibility(View.VISIBLE);
			tvElecName.setText("昨日总电量");
			tv_cur_month_elec.setText("当月累计电量前5位");
			materialYesterDay.setVisibility(View.VISIBLE);
			//刷新日数据
			swipeLayout.autoRefresh();
		} else {
			tvTitle.setText("设备能源管理月报");
			llMonthElec.setVisibility(View.GONE);
			tvElecName.setText("月用电量");
			tv_cur_month_elec.setText("月用电量前5位");
			//刷新月数据
			materialYesterDay.setVisibility(View.GONE);
			loadData();
		}
		// Scrolls back to the top so a new period is not shown partway down the previous one.
		scrollView.fullScroll(ScrollView.FOCUS_UP);
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Uses the same picker and request code as initData, so the same result handler covers
		// both.
		if (item.getItemId() == R.id.menu_company) {
			Intent intent = new Intent(this, CompanyListActivity.class);
			intent.putExtra("key_type", CompanyListActivity.TYPE_ALONE);
			startActivityForResult(intent, 2001);
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	//回调刷新
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result without data, or with the wrong code, leaves the current unit and report in
		// place.
		if (requestCode == 2001 && resultCode == Activity.RESULT_OK) {
			if (data == null) {
				return;
			}
			if (data.hasExtra("extra_data")) {
				departmentVO = (OwnerDepartmentVO) data.getSerializableExtra("extra_data");
			}
			// If the result carries no unit, the previous one is kept and the report still
			// reloads. When no unit existed before, the queries are sent without an orgId.
			if (departmentVO != null) {
				setTitle(departmentVO.getOrgName());
			}
			initCalender();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// In day mode stepping is delegated to the date popup with offset 1 here and -1 for
			// the next button. In month mode the wheel steps by one month and the report reloads
			// explicitly from the wheel's new values.
			case R.id.ivPreDate: {
				if (reportType == QueryType.REPORT_DAY.getType()) {
					datePopView.toPreDDate(1);
				} else {
					wheelDateView.setMonth(false);
					WheelMain wheelMain = wheelDateView.getWheelMain();
					reloadMonthReport(wheelMain.getYear(), wheelMain.getMonth());
				}
				break;
			}
			case R.id.ivNextDate: {
				if (reportType == QueryType.REPORT_DAY.getType()) {
					datePopView.toPreDDate(-1);
				} else {
					wheelDateView.setMonth(true);
					WheelMain wheelMain = wheelDateView.getWheelMain();
					reloadMonthReport(wheelMain.getYear(), wheelMain.getMonth());
				}
				break;
			}
		}
	}

	private void reloadDayReport(String date) {
		upIncludeDailyData("day", date);
	}

	private void reloadMonthReport(int year, int month) {
		// The month is zero-padded to two digits and joined to the year by a hyphen, so month 3
		// becomes "-03" after the year.
		upIncludeDailyData("month", String.format(Locale.CHINA, "%1$d-%2$02d", year, month));
	}


	/**
	 * 配置Webview
	 */
	private void configWebview() {
		// The load listener shows the waiting overlay while a page loads and hides it when the
		// page finishes. The re-query path shows it earlier, before the address is known.
		MyWebViewClient webViewClient = new MyWebViewClient(mContext);
		webViewClient.setWebViewLoadListener(new MyWebViewClient.WebViewLoadListener() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				wait_layout.setVisibility(View.VISIBLE);
				StringUtils.isNotBlank(view.getTitle());
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				wait_layout.setVisibility(View.GONE);
			}
		});
		webview.setWebViewClient(webViewClient);
		webview.getSettings().setDefaultTextEncodingName("utf-8");
		webview.getSettings().setLoadsImagesAutomatically(true);
		webview.requestFocus();
		// Removes these named JavaScript interfaces from the web view.
		webview.removeJavascriptInterface("searchBoxJavaBridge_");
		webview.removeJavascriptInterface("accessibility");
		webview.removeJavascriptInterface("accessibilityTraversal");

		// 设置允许Cookie
		CookieManager manager = CookieManager.getInstance();
		manager.setAcceptCookie(true);
		// setAcceptThirdPartyCookies exists only from API 21, so older devices get only the global
		// cookie switch.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Log.d("cookie", "setAcceptThirdPartyCookies=true");
			manager.setAcceptThirdPartyCookies(webview, true);
		}

		WebSettings webSettings = webview.getSettings();
		webSettings.setDomStorageEnabled(true);
		webSettings.setDatabaseEnabled(true);
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setSupportMultipleWindows(false);
		//自适应屏幕
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webSettings.setLoadWithOverviewMode(true);

		// This directory must match the one that clearWebViewCacheRefresh deletes; changing one
		// without the other leaves stale cache behind.
		String dbCachePath = getFilesDir().getAbsolutePath() + "/webcache";
		webSettings.setDatabasePath(dbCachePath);
		webSettings.setAppCachePath(dbCachePath);
		webSettings.setAppCacheEnabled(true);
	}


	private void loadUrlDayReport(String date) {
		DateParams params = new DateParams(date.replaceAll("-", ""));
		if (departmentVO != null && departmentVO.getOrgId() != null) {
			params.setOrgId(departmentVO.getOrgId().toString());
		}
		loadUrl("https://mcaw.example/mcaw/page/report", params.toString(), true, QueryType.REPORT_DAY);
	}

	/**
	 * Hyphens are stripped from the stored month string before it is sent, and the unit id is
	 * added when known. The result is resolved through the re-query path as a month report.
	 */
	private void loadUrlMonthReport(String date) {
		DateParams params = new DateParams(date.replace("-", ""));
		if (departmentVO != null && departmentVO.getOrgId() != null) {
			params.setOrgId(departmentVO.getOrgId().toString());
		}
		loadUrl("https://mcaw.example/mcaw/page/month_report", params.toString(), true, QueryType.REPORT_MONTH);
	}

	/**
	 * Last URL passed to loadUrl. After a re-query succeeds this holds the resolved page address,
	 * not the lookup URL.
	 */
	private String mCurrentUrl;

	/**
	 * 加载Url地址
	 *
	 * @param url        网址
	 * @param reqParams  请求参数
	 * @param reQueryUrl 是否重新请求网页地址
	 * @param queryType  查询数据类型
	 */
	public void loadUrl(String url, String reqParams, boolean reQueryUrl, QueryType queryType) {
		// All four arguments are stored before the blank check, so a later replay repeats this
		// exact call, including a blank URL that does nothing.
		mCurrentUrl = url;
		mReqParams = reqParams;
		mReQueryUrl = reQueryUrl;
		mQueryType = queryType;

		if (StringUtils.isBlank(url)) {
			return;
		}
		// With reQueryUrl true the URL is a lookup endpoint, and its response supplies the real
		// page address. With false the URL is the page itself and is opened directly, after a
		// connectivity check.
		if (reQueryUrl) {
			reQueryUrl(url, reqParams, queryType);
		} else {
			//判断网络状态
			if (!DeviceUtil.checkNetWorkStatus(mContext)) {
				// When offline, the same message appears both as a snackbar and as an HTML error
				// inside the web view, so the page area is not left blank.
				showSnackToast("没有检测到可用网络，请检查网络是否开启！");
				webview.loadDataWithBaseURL(null,
					String.format(Locale.CHINA, errorHtmlFormat, "没有检测到可用网络，请检查网络是否开启！"),
					"text/html", "utf-8", null);
			} else {
				webview.loadUrl(url);
			}
		}
	}

	private boolean mReQueryUrl;
	private QueryType mQueryType;
	private String mReqParams;

	private CommRespTask queryUrlTask;

	/**
	 * Keeps one task. A running lookup is cancelled and the callback is replaced so the new query
	 * type picks the error wording. The overlay is shown here and hidden by the callback on
	 * failure or by onPageFinished on success.
	 */
	private void reQueryUrl(String url, String reqParams, QueryType queryType) {
		if (queryUrlTask == null) {
			queryUrlTask = new CommRespTask(mContext, new QueryUrlCallback(queryType));
		} else {
			if (!queryUrlTask.isFinished()) {
				queryUrlTask.cancelTasks();
			}
			queryUrlTask.setCallback(new QueryUrlCallback(queryType));
		}
		wait_layout.setVisibility(View.VISIBLE);
		queryUrlTask.execute(url, reqParams);
	}


	/**
	 * Turns a lookup response into either an error page or a direct page load, keeping the query
	 * type only to pick the message wording.
	 */
	class QueryUrlCallback implements CommRespCallback {

		private QueryType queryType;

		public QueryUrlCallback(QueryType queryType) {
			this.queryType = queryType;
		}

		@Override
		public void onPostExecute(ResData data) {
			// Any code other than 201 is treated as failure. Code -7 gets a report-not-found
			// message worded for the day or month, and other codes show the server's message.
			if (data.getCode() != 201) {
				wait_layout.setVisibility(View.GONE);
				if (data.getCode() == -7) {
					String tmpList = "未找到网页地址！";
					if (this.queryType == QueryType.REPORT_DAY) {
						tmpList = "您所选择的日期没有日报。";
					} else if (this.queryType == QueryType.REPORT_MONTH) {
						tmpList = "您所选择的月份没有月报。";
					}
					showSnackToast(tmpList);
					webview.loadDataWithBaseURL(null,
						String.format(Locale.CHINA, errorHtmlFormat, tmpList),
						"text/html", "utf-8", null);
				} else {
					showSnackToast(data.getMessage());
					String message = data.getMessage();
					// The server message is HTML-encoded before insertion so any markup in it
					// shows as text instead of being rendered.
					webview.loadDataWithBaseURL(null,
						String.format(Locale.CHINA, errorHtmlFormat, message == null ? null : TextUtils.htmlEncode(message)),
						"text/html", "utf-8", null);
				}
			} else {
				// A success response with a blank address is handled like the not-found case.
				if (StringUtils.isBlank(data.getData())) {
					wait_layout.setVisibility(View.GONE);
					String tmpTip = "未找到网页地址！";
					if (this.queryType == QueryType.REPORT_DAY) {
						tmpTip = "您所选择的日期没有日报。";
					} else if (this.queryType == QueryType.REPORT_MONTH) {
						tmpTip = "您所选择的月份没有月报。";
					}
					showSnackToast(tmpTip);
					webview.loadDataWithBaseURL(null,
						String.format(Locale.CHINA, errorHtmlFormat, tmpTip),
						"text/html", "utf-8", null);
				} else {
					// Loads the returned address directly with no parameters. Because this
					// overwrites the stored state, a later refresh reopens this page without
					// repeating the lookup.
					loadUrl(data.getData(), "", false, this.queryType);
				}
			}
		}

		@Override
		public void onFinish() {
		}
	}

	/**
	 * Runs the native report query and routes the result. Month reports fall back to the web page
	 * whenever the query fails or returns no data, while day reports show only the native cards or
	 * the no-data message.
	 */
	class QueryDataCallback implements DelegateRespCallback<ResData> {

		@Override
		public ResData doInBackground() {
			String url = "http://mcaw.example/mcaw/page/report_data";

			IncludeDailyParams params = new IncludeDailyParams();
			// type, date and departmentVO are read now, on the background thread, so they reflect
			// the most recent upIncludeDailyData call before execution.
			params.setDate(date);
			params.setType(type);
			if (departmentVO != null && departmentVO.getOrgId() != null) {
				params.setOrgId(departmentVO.getOrgId().toString());
			}

			ResData resData = OkHttpUtil.getResDataCommon(mContext, url, params.toString());
			return resData;
		}

		@Override
		public void onPostExecute(ResData resData) {
			// For a failed query, month mode switches to the web view and starts the page lookup,
			// while day mode shows the server message and the empty state.
			if (resData.getCode() != 201) {
				if ("month".equals(type)) {
					swipeLayout.setVisibility(View.GONE);
					viewWeb.setVisibility(View.VISIBLE);
					loadUrlMonthReport(date);
				} else {
					swipeLayout.setVisibility(View.VISIBLE);
					viewWeb.setVisibility(View.GONE);
					showSnackToast(resData.getMessage());
					initViewData(null);
				}
			} else {
				// A null body or an empty JSON object both count as no report. The no-data state
				// is shown first, and month mode then swaps in the web page.
				if (resData.getData() == null || resData.getData().equals("{}")) {
					initViewData(null);
					if ("month".equals(type)) {
						swipeLayout.setVisibility(View.GONE);
						viewWeb.setVisibility(View.VISIBLE);
						loadUrlMonthReport(date);
					}

				} else {
					// Only this branch fills the cards. It makes the native view visible and hides
					// the web view, so either view can win depending on which load finished last.
					IncludeDailyVo data = (IncludeDailyVo) json4Obj(resData.getData(), IncludeDailyVo.class);
					initViewData(data);
					swipeLayout.setVisibility(View.VISIBLE);
					viewWeb.setVisibility(View.GONE);
				}
			}
		}

		/**
		 * Stopping the refresh spinner here covers both success and failure.
		 */
		@Override
		public void onFinish() {
			mSwipeRefreshHelper.refreshComplete();
		}

	}


	/**
	 * Each step has its own exception handling so a failed cache clear does not stop the file
	 * deletion. A failure in the deletion block, however, skips the reload at its end.
	 */
	private void clearWebViewCacheRefresh() {
		try {
			webview.clearCache(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			try {
				deleteDatabase("webview.db");
				deleteDatabase("webviewCache.db");
			} catch (Exception e) {
				e.printStackTrace();
			}

			// These are the web cache directory set in configWebview and a cache-directory
			// subfolder, both removed recursively.
			File webFile = new File(getFilesDir().getAbsolutePath() + "/webcache");
			File webviewCacheDir = new File(getCacheDir().getAbsolutePath() + "/webviewCache");
			//删除webview 缓存目录
			if (webviewCacheDir.exists()) {
				deleteFile(webviewCacheDir);
			}
			//删除webview 缓存 缓存目录
			if (webFile.exists()) {
				deleteFile(webFile);
			}
			// Replays the last stored loadUrl call, so the page is fetched again with empty
			// caches.
			loadUrl(mCurrentUrl, mReqParams, mReQueryUrl, mQueryType);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Deletes depth-first: children of a directory are removed before the directory itself,
	 * because a non-empty directory cannot be deleted.
	 */
	public void deleteFile(File file) {
		if (file.exists()) {
			if (file.isFile()) {
				file.delete();
			} else if (file.isDirectory()) {
				File files[] = file.listFiles();
				for (int i = 0; i < files.length; i++) {
					this.deleteFile(files[i]);
				}
			}
			// Reached for both files and directories. For a file it is a second delete call, and
			// for a directory it removes the now-empty folder.
			file.delete();
		}
	}

	@Override
	protected void onDestroy() {
		// Both tasks are cancelled so their callbacks do not touch views after the activity is
		// gone.
		if (queryTask != null) {
			queryTask.cancelTasks();
		}
		if (queryUrlTask != null) {
			queryUrlTask.cancelTasks();
		}
		super.onDestroy();
	}


	/**
	 * 查询数据类型
	 */
	public enum QueryType {
		/**
		 * The int codes are what get stored in reportType, passed in extras and saved in the
		 * instance state.
		 */
		REPORT_DAY(1), REPORT_MONTH(2);
		private int type;

		public int getType() {
			return type;
		}

		QueryType(int type) {
			this.type = type;
		}

		/**
		 * Maps a stored code back to its constant. Only 1 and 2 are accepted; any other value
		 * throws, including a corrupted saved-state value.
		 */
		public static QueryType getType(int type) {
			if (type == REPORT_DAY.type) {
				return REPORT_DAY;
			} else if (type == REPORT_MONTH.type) {
				return REPORT_MONTH;
			} else {
				throw new IllegalArgumentException("参数类型不存在！");
			}
		}
	}

	/**
	 * Supplies the menu whose company item opens the unit picker in onOptionsItemSelected.
	 */
	@Override
	protected int getOptionsMenuResId() {
		return R.menu.menu_company;
	}
}
