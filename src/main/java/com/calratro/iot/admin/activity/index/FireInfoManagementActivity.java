/*
 * Lists fire records for the user's organisation, with pull-to-refresh, paged load-more, and a
 * drop-down menu for sorting and text search. Every refresh or load-more goes through loadData,
 * which fills the single shared QueryDataCallback with paging values and runs the shared
 * DelegateRespTask. The callback's background step sends the query and parses the rows, and its
 * result step merges them into allDatas and the adapter. allDatas keeps server order while the
 * adapter shows the rows sorted by mSortFlag, so choosing a new sort re-sorts a copy without a new
 * request. Tapping a row opens the details screen with that record.
 */
package com.calratro.iot.admin.activity.index;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.third.bcache.BFactoryHelper;
import com.android.third.util.StringUtils;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.loadmore.SwipeRefreshHelper;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.activity.base.BaseCompatActivity;
import com.calratro.iot.admin.activity.index.adapter.FireInfoManagementListAdapter;
import com.calratro.iot.admin.process.common.DelegateRespCallback;
import com.calratro.iot.admin.process.common.DelegateRespTask;
import com.calratro.iot.admin.util.GdcPreferUtil;
import com.calratro.iot.admin.util.http.OkHttpUtil;
import com.calratro.iot.admin.vo.ConditionVo;
import com.calratro.iot.admin.vo.FireInfoManagementVO;
import com.calratro.iot.admin.vo.OwnerDepartmentVO;
import com.calratro.iot.admin.vo.ResData;
import com.calratro.iot.admin.vo.enums.LoadDataType;
import com.calratro.iot.admin.vo.params.PaginationParams;
import com.calratro.iot.admin.widget.ImprovedSwipeLayout;
import com.calratro.iot.admin.widget.RDropmenu.RFilterQueryDropDownMenu;
import com.hyg.dropdownmenu.DropDownMenu;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 火灾信息
 */
public class FireInfoManagementActivity extends BaseCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    private ImprovedSwipeLayout swipeLayout;
    /**
     * Adds load-more to swipeLayout; its enable flag is reset after each result, based on how many
     * rows came back.
     */
    private SwipeRefreshHelper mSwipeRefreshHelper;
    private View viewDataNull;
    private ListView listView;
    private FireInfoManagementListAdapter adapter;
    /**
     * Created on the first load and reused for every later one; while it is unfinished, loadData
     * ignores new requests.
     */
    private DelegateRespTask queryTask;
    /**
     * One instance serves all loads, so its load type and page fields are overwritten before each
     * run.
     */
    private QueryDataCallback queryDataCallback;

    private RFilterQueryDropDownMenu dropDownMenu;

    /**
     * 排序参数：0-默认，1-按名称，2-按报警方式，3-按财产损失
     */
    private int mSortFlag = 0;
    /**
     * Holds only the rows from the latest response, not the accumulated list.
     */
    private List<FireInfoManagementVO> datas;
    /**
     * All rows loaded since the last refresh, in server order.
     */
    private List<FireInfoManagementVO> allDatas = new ArrayList<>();

    /**
     * Only the sort choice survives recreation; the rows themselves are fetched again by the
     * refresh that initData starts.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //排序参数
        outState.putInt("SortType", mSortFlag);
    }

    /**
     * The restored flag takes effect when refresh results reach onPostExecute, which sorts new
     * rows by mSortFlag.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        //排序参数
        if (savedInstanceState.containsKey("SortType")) {
            mSortFlag = savedInstanceState.getInt("SortType");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_comtbar_listview_divnull_h10_filterquery);

        // initView must run first because initData uses swipeLayout and dropDownMenu.
        initView(true);

        initData();
    }

    @Override
    protected void initView(boolean parentDatas) {
        super.initView(parentDatas);

        swipeLayout = (ImprovedSwipeLayout) this.findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);

        viewDataNull = this.findViewById(R.id.viewDataNull);

        adapter = new FireInfoManagementListAdapter(this);
        listView = (ListView) this.findViewById(R.id.listView);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Hides the keyboard that the search field may have opened before leaving for the
                // details screen.
                hideSoftInput(dropDownMenu);

                FireInfoManagementVO elem = (FireInfoManagementVO) parent.getItemAtPosition(position);
                if (elem == null) {
                    return;
                }

                Intent intent = new Intent(mContext, FireInfoManagementDetailsActivity.class);
                // The details screen reads this extra back as a Serializable under the same key.
                intent.putExtra("extra_data", elem);
                startActivityForResult(intent, 1);
            }
        });

        mSwipeRefreshHelper = new SwipeRefreshHelper(swipeLayout);
        // Pull-to-refresh through the helper and the swipe listener both end in onRefresh, so both
        // run a REFRESH query.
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

        dropDownMenu = (RFilterQueryDropDownMenu) this.findViewById(R.id.dropDownMenu);
        dropDownMenu.addMenuSelectListener(onDefultMenuSelectListener);
        dropDownMenu.addMenuToggleListener(onDefultMenuToggleListener);
        dropDownMenu.addConditionsMenuSelectListener(onConditionsMenuSelectListener);
    }

    private void initData() {
        setTitle(R.string.title_menu_index_fun_huozai);

        swipeLayout.autoRefresh();
        initDropDown();
    }

    /**
     * Handles the confirm button of the search panel built in initDropDown.
     */
    RFilterQueryDropDownMenu.OnConditionsMenuSelectListener onConditionsMenuSelectListener = new RFilterQueryDropDownMenu.OnConditionsMenuSelectListener() {

        @Override
        public void onConfirmClick(List<ConditionVo> conditionVos) {
            // Only the single search condition from initDropDown (widget 4) is handled locally:
            // its text filters the adapter's rows in memory and sends no request. Any other set of
            // conditions reloads from the first page.
            if (conditionVos != null && conditionVos.size() == 1 && conditionVos.get(0).getWidget() == 4) {
                // Takes the value under the map's first key; the search condition's map is set up
                // with a single entry.
                String[] mapKeys = conditionVos.get(0).getMap().keySet().toArray(new String[conditionVos.get(0).getMap().size()]);
                String value = (String) conditionVos.get(0).getMap().get(mapKeys[0]);

                adapter.getFilter().filter(value);

                hideSoftInput(dropDownMenu);
            } else {
                // loadData skips new loads while the task is unfinished, so the running query is
                // cancelled before the refresh.
                if (queryTask != null) {
                    queryTask.cancelTasks();
                }
                onRefresh();
            }
        }
    };

    DropDownMenu.OnDefultMenuToggleListener onDefultMenuToggleListener = new DropDownMenu.OnDefultMenuToggleListener() {
        @Override
        public void menuToggle(boolean current) {
            // Closing the menu (current false) also hides the keyboard.
            if (!current) {
                hideSoftInput(dropDownMenu);
            }
        }
    };

    DropDownMenu.OnDefultMenuSelectListener onDefultMenuSelectListener = new DropDownMenu.OnDefultMenuSelectListener() {
        @Override
        public void onSelectDefaultMenu(int m, int k, String s) {
            // m is the header index, and 0 is the 排序 header from initDropDown. k indexes the sorts
            // array, so k=2 picks 报警方式 and sets mSortFlag to 2.
            if (m == 0) {
                // With nothing loaded yet, the choice is ignored and mSortFlag keeps its old
                // value.
                if (allDatas == null || allDatas.size() == 0) {
                    return;
                }

                // Sorting works on a copy, so allDatas keeps the server order for 默认.
                List<FireInfoManagementVO> tmp = new ArrayList<>(allDatas);
                // Choice 0 shows the unsorted copy, which restores server order after an earlier
                // sort.
                switch (k) {
                    case 0:
                        mSortFlag = 0;
                        adapter.clearAndAppendData(tmp);
                        break;
                    case 1:
                        mSortFlag = 1;
                        Collections.sort(tmp, nameComparatorAsc);
                        adapter.clearAndAppendData(tmp);
                        break;
                    case 2:
                        mSortFlag = 2;
                        Collections.sort(tmp, alarmTypeComparatorAsc);
                        adapter.clearAndAppendData(tmp);
                        break;
                    case 3:
                        mSortFlag = 3;
                        Collections.sort(tmp, propertyLossComparatorAsc);
                        adapter.clearAndAppendData(tmp);
                        break;
                }
            }
        }
    };

    /**
     * Orders rows by fire position text using a Chinese-locale Collator rather than raw char
     * codes. A Collator is fetched on every comparison.
     */
    private Comparator<FireInfoManagementVO> nameComparatorAsc = new Comparator<FireInfoManagementVO>() {
        @Override
        public int compare(FireInfoManagementVO o1, FireInfoManagementVO o2) {
            return Collator.getInstance(Locale.CHINA).compare(o1.getFirePosition(), o2.getFirePosition());
        }
    };

    private Comparator<FireInfoManagementVO> alarmTypeComparatorAsc = new Comparator<FireInfoManagementVO>() {
        @Override
        public int compare(FireInfoManagementVO o1, FireInfoManagementVO o2) {
            // Blank codes count as 0, and codes are compared as numbers. So "10" sorts after "9",
            // where a plain string comparison would put it first.
            Double alarmTypeCode1 = Double.valueOf(StringUtils.isBlank(o1.getAlarmTypeCode()) ? "0" : o1.getAlarmTypeCode());
            Double alarmTypeCode2 = Double.valueOf(StringUtils.isBlank(o2.getAlarmTypeCode()) ? "0" : o2.getAlarmTypeCode());
            return alarmTypeCode1.compareTo(alarmTypeCode2);
        }
    };

    private Comparator<FireInfoManagementVO> propertyLossComparatorAsc = new Comparator<FireInfoManagementVO>() {
        @Override
        public int compare(FireInfoManagementVO o1, FireInfoManagementVO o2) {
            // Smallest property loss first, by the natural order of the loss values.
            return o1.getPropertyLoss().compareTo(o2.getPropertyLoss());
        }
    };

    /**
     * Builds two headers. 排序 has four options whose indices match mSortFlag 0 to 3. 搜索 has one
     * edit-text condition of widget type 4, which onConfirmClick recognises.
     */
    private void initDropDown() {
        String[] sorts = new String[]{"默认", "名称", "报警方式", "财产损失"};
        String[] headers = new String[]{"排序", "搜索"};

        List<ConditionVo> conditionVos = new ArrayList<ConditionVo>();
        ConditionVo filterYwyWei = new ConditionVo();
        filterYwyWei.setId(1L);
        HashMap<String, String> map0 = new HashMap<String, String>();
        map0.put("edittext", "搜索");
        filterYwyWei.setMap(map0);
        filterYwyWei.setWidget(4);
        conditionVos.add(filterYwyWei);

        dropDownMenu.initViewData(headers, sorts, conditionVos);
    }

    @Override
    public void onRefresh() {
        loadData(LoadDataType.REFRESH);
    }

    /**
     * The first call only creates the callback. After that, a call made while queryTask is still
     * running returns at once, so a refresh and a load-more never run at the same time.
     */
    private void loadData(LoadDataType loadDataType) {
        if (queryDataCallback == null) {
            queryDataCallback = new QueryDataCallback();
        } else {
            if (queryTask != null && !queryTask.isFinished()) {
                return;
            }
        }

        queryDataCallback.setLoadDataType(loadDataType);
        // Load-more asks the adapter for the next page start and the normal page size. A refresh
        // restarts at the initial page start and asks for getAllPageSize rows.
        if (loadDataType == LoadDataType.LOADMORE) {
            queryDataCallback.setPageStart(adapter.pageStartIncreasing());
            queryDataCallback.setPageSize(adapter.getPageSize());
        } else {
            queryDataCallback.setPageStart(adapter.getPageStartInit());
            queryDataCallback.setPageSize(adapter.getAllPageSize());
        }

        // The task is built once around the shared callback, and later loads execute it again.
        if (queryTask == null) {
            queryTask = new DelegateRespTask(this, queryDataCallback);
        }
        queryTask.execute();
    }

    @Override
    protected void onDestroy() {
        // Stops the shared query task as the screen is destroyed.
        if (queryTask != null) {
            queryTask.cancelTasks();
        }
        super.onDestroy();
    }

    /**
     * Carries the load type and paging of the current request. doInBackground builds, sends and
     * parses the query, onPostExecute applies the rows to the list, and onFinish ends both
     * progress indicators.
     */
    class QueryDataCallback implements DelegateRespCallback<ResData> {
        LoadDataType loadDataType;
        int pageStart;
        int pageSize;

        public QueryDataCallback() {
        }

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
            PaginationParams reqentity = new PaginationParams(pageStart, pageSize);

            GdcPreferUtil gdcPreferUtil = BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class);
            OwnerDepartmentVO ownerDepartmentVo = gdcPreferUtil.getOwnerDepartmentVo();
            // orgId is added only when a stored department with an id exists; otherwise the
            // request carries no orgId.
            if (ownerDepartmentVo != null && ownerDepartmentVo.getOrgId() != null) {
                reqentity.setOrgId(ownerDepartmentVo.getOrgId().toString());
            }

            String url = "http://api.example/mcaw/fire_info_managements";
            ResData resData = OkHttpUtil.getResDataCommon(FireInfoManagementActivity.this, url, reqentity.toString());
            // Any code other than 201 is passed through unchanged for onPostExecute to report.
            if (resData.getCode() != 201) {
                return resData;
            } else {
                List<FireInfoManagementVO> listKeyMsgs = json4Objs(resData.getData(), FireInfoManagementVO.class);

                if (listKeyMsgs != null && listKeyMsgs.size() > 0) {
                    for (FireInfoManagementVO elem : listKeyMsgs) {
                        // buildPinyin runs on every parsed row before the rows reach the list.
                        elem.buildPinyin();
                    }
                }
                // The new ResData keeps the code and message but carries the parsed list in
                // transSparams in place of the raw data.
                ResData resData2 = new ResData(resData.getCode(), resData.getMessage());
                resData2.setTransSparams(listKeyMsgs);
                return resData2;
            }
        }

        @Override
        public void onPostExecute(ResData resData) {
            // A failed refresh empties the list, while a failed load-more keeps the rows already
            // shown. In both cases load-more is switched off.
            if (resData.getCode() != 201) {
                showSnackToast(resData.getMessage());
                if (loadDataType == LoadDataType.REFRESH) {
                    adapter.clearDatas();
                }
                mSwipeRefreshHelper.setLoadMoreEnable(false);
            } else {
                datas = (List<FireInfoManagementVO>) resData.getTransSparams();

                if (datas != null && datas.size() > 0) {
                    viewDataNull.setVisibility(View.GONE);
                    //排序
                    List<FireInfoManagementVO> values = new ArrayList<>();
                    // On refresh, allDatas is replaced by the new rows in server order, and values
                    // holds the same rows sorted by mSortFlag. Flag 0 leaves them unsorted.
                    if (loadDataType == LoadDataType.REFRESH) {
                        values.addAll(datas);
                        allDatas = new ArrayList<>(datas);
                        if (mSortFlag == 1) {
                            Collections.sort(values, nameComparatorAsc);
                        } else if (mSortFlag == 2) {
                            Collections.sort(values, alarmTypeComparatorAsc);
                        } else if (mSortFlag == 3) {
                            Collections.sort(values, propertyLossComparatorAsc);
                        }

                        adapter.clearAndAppendData(values);
                    } else {
                        // On load-more, the new rows join the rows the adapter shows now and the
                        // whole list is re-sorted, so later-page rows can land between earlier
                        // ones. allDatas just appends them in server order.
                        List<FireInfoManagementVO> tmp = new ArrayList<FireInfoManagementVO>(adapter.getDatas());
                        tmp.addAll(datas);
                        allDatas.addAll(datas);

                        if (mSortFlag == 1) {
                            Collections.sort(tmp, nameComparatorAsc);
                        } else if (mSortFlag == 2) {
                            Collections.sort(tmp, alarmTypeComparatorAsc);
                        } else if (mSortFlag == 3) {
                            Collections.sort(tmp, propertyLossComparatorAsc);
                        }

                        adapter.clearAndAppendData(tmp);
                    }
                } else if (loadDataType == LoadDataType.REFRESH) {
                    //没有数据
                    adapter.clearDatas();
                    // An empty refresh also clears allDatas, so a later sort choice finds nothing
                    // and returns.
                    allDatas.clear();
                    viewDataNull.setVisibility(View.VISIBLE);
                }

                // Load-more stays on only when a full page came back. With a page size of 10, 10
                // rows keep it on and 7 turn it off. An empty or null load-more result turns it
                // off and leaves the list as it was.
                if (loadDataType == LoadDataType.REFRESH) {
                    if (datas != null && adapter.getAllPageSize() <= datas.size()) {
                        mSwipeRefreshHelper.setLoadMoreEnable(true);
                    } else {
                        mSwipeRefreshHelper.setLoadMoreEnable(false);
                    }
                } else {
                    if (datas != null && adapter.getPageSize() <= datas.size()) {
                        mSwipeRefreshHelper.setLoadMoreEnable(true);
                    } else {
                        mSwipeRefreshHelper.setLoadMoreEnable(false);
                    }
                }
            }
        }

        @Override
        public void onFinish() {
            // Both indicators are ended here, whichever kind of load ran.
            mSwipeRefreshHelper.refreshComplete();
            mSwipeRefreshHelper.loadMoreComplete(true);
        }
    }

}
