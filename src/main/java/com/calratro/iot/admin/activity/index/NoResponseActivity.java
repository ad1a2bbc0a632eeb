/*
 * Shows a ranked list of areas with their alarm counts, loaded from one of two HTTP endpoints
 * chosen by the integer "key_type" intent extra. initData reads the extras, sets the title and
 * calls autoRefresh on the swipe layout; both refresh listeners land in onRefresh, which runs
 * areaCount for type 0 and depSafetyIndex for any other type except -1. Each task builds request
 * parameters in the background, then parses the response, sorts the rows by alarm count largest
 * first and reverses them when sortType is 1. It then loads them into the shared adapter and
 * reapplies any search text. Typing in the search box filters the adapter, the search icon clears
 * it, and the sort menu item toggles sortType and reverses the loaded list in place.
 */
package com.calratro.iot.admin.activity.index;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.third.bcache.BFactoryHelper;
import com.chanven.lib.cptr.loadmore.SwipeRefreshHelper;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.activity.base.BaseCompatActivity;
import com.calratro.iot.admin.activity.index.adapter.NoResponseListAdapter;
import com.calratro.iot.admin.process.common.DelegateRespCallback;
import com.calratro.iot.admin.process.common.DelegateRespTask;
import com.calratro.iot.admin.util.GdcPreferUtil;
import com.calratro.iot.admin.util.http.OkHttpUtil;
import com.calratro.iot.admin.vo.AreaCountVo;
import com.calratro.iot.admin.vo.AreaVO;
import com.calratro.iot.admin.vo.DepSafetyIndexVo;
import com.calratro.iot.admin.vo.ResData;
import com.calratro.iot.admin.vo.UserVO;
import com.calratro.iot.admin.vo.params.AreaIndustryParams;
import com.calratro.iot.admin.widget.ImprovedSwipeLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 未响应报警
 */
public class NoResponseActivity extends BaseCompatActivity implements SwipeRefreshLayout.OnRefreshListener, View
        .OnClickListener {
    /**
     * Each task is built on the first refresh of its mode and the same instance is executed again
     * on later refreshes.
     */
    private DelegateRespTask queryAreaCountTask;
    private DelegateRespTask querydepSafetyIndexTask;
    private NoResponseListAdapter adapter;
    private ListView listView;
    private EditText edtSearch;
    private ImageView ivSearch;
    private ImprovedSwipeLayout swipeLayout;
    private SwipeRefreshHelper mSwipeRefreshHelper;
    /**
     * The 0 default is replaced in initData, which stores -1 when the extra is missing; -1
     * disables loading in onRefresh.
     */
    private int policeType = 0;//0-区域超时未响应警情 1-区域周安全指数 其他-区域月安全指数
    /**
     * 0 keeps the descending order the comparators produce, and 1 reverses it to ascending; it is
     * read after every load and toggled by the sort menu item.
     */
    private int sortType = 0;
    /**
     * May be null: then the request sends an empty area sid and the title falls back to the type's
     * default text.
     */
    private AreaVO valueBean;//父菜单传过来
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call has to stay above
        // it.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_comtbar_listview_divh0_search_edit);
        // initView must run before initData, because initData calls autoRefresh on swipeLayout,
        // which is only assigned here.
        initView(true);
        initData();
    }
    
    @Override
    protected void initView(boolean backDefault) {
        super.initView(backDefault);
        swipeLayout = (ImprovedSwipeLayout) findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(
                R.color.blue,
                R.color.nred,
                R.color.green);
        edtSearch = (EditText) findViewById(R.id.edtSearch);
        ivSearch = (ImageView) findViewById(R.id.ivSearch);
        ivSearch.setOnClickListener(this);
        adapter = new NoResponseListAdapter(this);
        listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A row tap does nothing but hide the keyboard.
                hideSoftInput(edtSearch);
            }
        });
        // The helper's refresh callback routes into the same onRefresh, and both tasks end the
        // spinner through this helper's refreshComplete.
        mSwipeRefreshHelper = new SwipeRefreshHelper(swipeLayout);
        mSwipeRefreshHelper.setOnSwipeRefreshListener(new SwipeRefreshHelper.OnSwipeRefreshListener() {
            @Override
            public void onfresh() {
                onRefresh();
            }
        });
        
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            
            }
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering runs on every change, so the visible rows always match the current
                // text; an empty string comes through here too when the clear icon empties the
                // box.
                adapter.getFilter().filter(s.toString());
                // The icon shows search when the box is empty and cancel otherwise; tapping it in
                // either state clears the text (see onClick).
                if (s.toString().length() == 0) {
                    ivSearch.setImageResource(R.drawable.ic_search_black_24dp);
                } else {
                    ivSearch.setImageResource(R.drawable.ic_cancel_black_25dp);
                }
            }
            
            @Override
            public void afterTextChanged(Editable s) {
            
            }
        });
    }
    
    private void initData() {
        // A missing extra yields -1, which leaves the title unchanged here and makes onRefresh
        // only stop the spinner.
        policeType = getIntent().getIntExtra("key_type", -1);
        valueBean = (AreaVO) getIntent().getSerializableExtra("extra_data");
        if (policeType != -1) {
            if (policeType == 0) {
                setTitle(valueBean != null ? valueBean.getName() : "区域超时未响应警情");
            } else if (policeType == 1) {
                setTitle(valueBean != null ? valueBean.getName() : "区域周安全指数");
            } else {
                setTitle(valueBean != null ? valueBean.getName() : "区域月安全指数");
            }
        }
        // Nothing else in this class starts the first request, so the initial load depends on this
        // call.
        swipeLayout.autoRefresh();
    }
    
    private void areaCount() {
        if (queryAreaCountTask == null) {
            queryAreaCountTask = new DelegateRespTask<ResData>(this,
                    new DelegateRespCallback<ResData>() {
                        @Override
                        public ResData doInBackground() {
                            AreaIndustryParams params = new AreaIndustryParams();
                            // With no stored user or no org id, the monitor id is simply not set
                            // on the request.
                            final UserVO userVo = ((GdcPreferUtil) BFactoryHelper.getBFactory().getBean(GdcPreferUtil
                                    .class)).getUserVo();
                            if (null != userVo && null != userVo.getOrgId()) {
                                params.setMonitorId(userVo.getOrgId().toString());
                            }
                            // Page size and size of 10000 on page 1 ask for the whole result in a
                            // single page.
                            params.setPageSize("10000");
                            params.setCurrentPage("1");
                            params.setSize("10000");
                            if (valueBean == null) {
                                params.setAreaSid("");
                            } else {
                                params.setAreaSid(valueBean.getSid());
                            }
                            // This endpoint is always queried with the month window, since this
                            // method only runs for type 0.
                            params.setDateType("month");
                            params.setOrderType("desc");
                            params.setTarget("2");
                            OkHttpUtil okHttpUtil = new OkHttpUtil();
                            // The ResData returned here is what onPostExecute receives.
                            return okHttpUtil.getResDataCommon(NoResponseActivity.this,
                                    "http://iot.example/mcaw/alarm_overtime_handle/area_count", params.toString());
                        }
                        
                        @Override
                        public void onPostExecute(ResData rd) {
                            // Only code 201 counts as success; any other code leaves the current
                            // list untouched and, unlike depSafetyIndex, shows no message.
                            if (rd.getCode() != 201) {
                                return;
                            }
                            List<AreaCountVo> objs = json4Objs(rd.getData(), AreaCountVo.class);
                            // A null parse result also leaves the adapter's current data
                            // unchanged.
                            if (objs != null) {
                                Collections.sort(objs, new Comparator<AreaCountVo>() {
                                    @Override
                                    public int compare(AreaCountVo o1, AreaCountVo o2) {
                                        // Subtracting o1 from o2 sorts largest count first: counts
                                        // 3, 9, 5 become 9, 5, 3, and with sortType 1 the reverse
                                        // below gives 3, 5, 9.
                                        return o2.getCountAlarms() - o1.getCountAlarms();
                                    }
                                });
                                if (sortType == 1) {
                                    Collections.reverse(objs);
                                }
                                // Data is swapped without notifying so the view is refreshed
                                // exactly once, either by the filter pass or by
                                // notifyDataSetChanged.
                                adapter.clearAndAppendDataNotNotify(objs);
                                String filter = edtSearch.getText().toString();
                                // Reapplying the current search text keeps a refreshed list
                                // filtered the same way as before the reload.
                                if (!TextUtils.isEmpty(filter)) {
                                    adapter.getFilter().filter(filter);
                                } else {
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }
                        
                        @Override
                        public void onFinish() {
                            mSwipeRefreshHelper.refreshComplete();
                        }
                    });
        }
        queryAreaCountTask.execute();
    }
    
    private void depSafetyIndex() {
        if (querydepSafetyIndexTask == null) {
            querydepSafetyIndexTask = new DelegateRespTask<ResData>(this,
                    new DelegateRespCallback<ResData>() {
                        @Override
                        public ResData doInBackground() {
                            
                            AreaIndustryParams params = new AreaIndustryParams();
                            final UserVO userVo = ((GdcPreferUtil) BFactoryHelper.getBFactory().getBean(GdcPreferUtil
                                    .class)).getUserVo();
                            if (null != userVo && null != userVo.getOrgId()) {
                                params.setMonitorId(userVo.getOrgId().toString());
                            }
                            // Type 1 asks for the current week; every other type reaching this
                            // method asks for the current month.
                            if (policeType == 1) {
                                params.setDateType("thisWeek");
                            } else {
                                params.setDateType("thisMonth");
                            }
                            params.setSort("desc");
                            if (valueBean != null)
                                params.setAreaSid(valueBean.getSid());
                            else
                                params.setAreaSid("");
                            // Unlike areaCount, size is 100 here while page size stays 10000.
                            params.setSize("100");
                            params.setPageSize("10000");
                            params.setCurrentPage("1");
                            params.setTarget("2");
                            OkHttpUtil okHttpUtil = new OkHttpUtil();
                            return okHttpUtil.getResDataCommon(NoResponseActivity.this,
                                    "http://iot.example/mcaw/risk_report/dep_safety_index", params.toString());
                        }
                        
                        @Override
                        public void onPostExecute(ResData rd) {
                            if (rd.getCode() != 201) {
                                // On a non-201 code the server's message is shown and the list is
                                // kept as it was.
                                showSnackToast(rd.getMessage());
                                return;
                            }
                            // The parse result is null-checked below, so a failed parse leaves the
                            // adapter's data unchanged.
                            List<DepSafetyIndexVo> objs = json4Objs(rd.getData(), DepSafetyIndexVo.class);
                            if (objs != null) {
                                // Safety-index rows are copied into AreaCountVo so the same
                                // adapter and sort serve both modes. The name, the alarm count
                                // and the org id are carried over.
                                List<AreaCountVo> lists = new ArrayList<>();
                                for (int i = 0; i < objs.size(); i++) {
                                    DepSafetyIndexVo lv = objs.get(i);
                                    AreaCountVo areaCountVo = new AreaCountVo();
                                    areaCountVo.setOrgName(lv.getName());
                                    areaCountVo.setCountAlarms(lv.getAlarmCount());
                                    areaCountVo.setOrgId(lv.getOrgId());
                                    lists.add(areaCountVo);
                                }
                                Collections.sort(lists, new Comparator<AreaCountVo>() {
                                    @Override
                                    public int compare(AreaCountVo o1, AreaCountVo o2) {
                                        return o2.getCountAlarms() - o1.getCountAlarms();
                                    }
                                });
                                // Same ordering rule as areaCount: descending by count, reversed
                                // when sortType is 1.
                                if (sortType == 1) {
                                    Collections.reverse(lists);
                                }
                                // Same single-refresh pattern as areaCount: swap without
                                // notifying, then filter or notify once.
                                adapter.clearAndAppendDataNotNotify(lists);
                                String filter = edtSearch.getText().toString();
                                if (!TextUtils.isEmpty(filter)) {
                                    adapter.getFilter().filter(filter);
                                } else {
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }
                        
                        @Override
                        public void onFinish() {
                            mSwipeRefreshHelper.refreshComplete();
                        }
                    });
        }
        querydepSafetyIndexTask.execute();
    }
    
    @Override
    public void onRefresh() {
        // Any non-negative type other than 0, or any negative one except -1, goes to the
        // safety-index request.
        if (policeType != -1) {
            if (policeType == 0) {
                areaCount();
            } else {//安全指数
                depSafetyIndex();
            }
        } else {
            // Without a valid type no request runs, so the spinner must be stopped here or it
            // would keep spinning.
            mSwipeRefreshHelper.refreshComplete();
        }
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each tap flips sortType between 0 and 1 and relabels the menu item to match.
        if (item.getItemId() == R.id.action_sort) {
            if (sortType == 0) {
                sortType = 1;
                editMenuTitle("降序", R.id.action_sort);
            } else {
                sortType = 0;
                editMenuTitle("升序", R.id.action_sort);
            }
            // The loaded list is always sorted in the current order, so reversing it in place flips the
            // order without sorting again.
            Collections.reverse(adapter.getDatas());//反转当前列表顺序
            // The adapter receives the new value so its own handling follows the same order as the
            // reversed data.
            adapter.setSortType(sortType);
            
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivSearch) {
            // Clearing the text fires onTextChanged with an empty string, which resets the filter
            // and restores the search icon.
            edtSearch.setText("");
        }
    }
    
    @Override
    protected int getOptionsMenuResId() {
        // Supplies the menu resource that holds action_sort, the item handled in
        // onOptionsItemSelected.
        return R.menu.menu_sort;
    }
}
