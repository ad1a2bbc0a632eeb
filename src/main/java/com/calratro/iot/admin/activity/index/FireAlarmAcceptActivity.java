/*
 * Shows a paged list of fire-alarm acceptance records from the server, with pull-to-refresh,
 * load-more, sorting on the device and a text search in a drop-down menu. loadData fills the
 * single QueryDataCallback with page bounds and runs it through a reused DelegateRespTask.
 * doInBackground sends pagination params with the stored department's org id and parses the rows;
 * onPostExecute merges them into allDatas and the adapter, applies the current sort again and
 * turns load-more on or off. mSortFlag is shared by the menu listener and the callback and is kept
 * in the saved state. Tapping a row opens FireAlarmAcceptDetailsActivity with that row.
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
import com.calratro.iot.admin.activity.index.adapter.FireAlarmAcceptListAdapter;
import com.calratro.iot.admin.process.common.DelegateRespCallback;
import com.calratro.iot.admin.process.common.DelegateRespTask;
import com.calratro.iot.admin.util.GdcPreferUtil;
import com.calratro.iot.admin.util.http.OkHttpUtil;
import com.calratro.iot.admin.vo.ConditionVo;
import com.calratro.iot.admin.vo.FireAlarmAcceptVO;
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
 * 火警受理列表
 */

public class FireAlarmAcceptActivity extends BaseCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    private RFilterQueryDropDownMenu dropDownMenu;
    private ImprovedSwipeLayout swipeLayout;
    private ListView listView;
    private FireAlarmAcceptListAdapter adapter;
    /**
     * Rows of the most recent response only; onPostExecute overwrites it on each success.
     */
    private List<FireAlarmAcceptVO> datas;
    /**
     * All rows loaded since the last refresh, in the order the server returned them.
     */
    private List<FireAlarmAcceptVO> allDatas = new ArrayList<>();
    /**
     * Created on the first load and reused; loadData starts nothing while it is unfinished.
     */
    private DelegateRespTask queryTask;
    /**
     * A single instance whose type and page fields loadData rewrites before each execute.
     */
    private QueryDataCallback queryDataCallback;
    private SwipeRefreshHelper mSwipeRefreshHelper;

    /**
     * 排序方式：0，默认，1，名称，2，时间，3，状态
     */
    private int mSortFlag = 0;
    private View viewDataNull;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Kept so a recreated screen sorts later results the same way; onPostExecute reads
        // mSortFlag when results arrive.
        outState.putInt("SortType", mSortFlag);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        if (savedInstanceState.containsKey("SortType")) {
            mSortFlag = savedInstanceState.getInt("SortType");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_comtbar_listview_divnull_h10_filterquery);
        // initView must come first because initData uses swipeLayout and dropDownMenu, which
        // initView looks up.
        initView(true);
        initData();
    }

    @Override
    protected void initView(boolean isRoot) {
        super.initView(isRoot);
        swipeLayout = (ImprovedSwipeLayout) findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);

        viewDataNull = findViewById(R.id.viewDataNull);
        adapter = new FireAlarmAcceptListAdapter(this);
        listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Closes the keyboard the search field may have opened before leaving the screen.
                FireAlarmAcceptActivity.this.hideSoftInput(dropDownMenu);
                FireAlarmAcceptVO e = (FireAlarmAcceptVO) parent.getItemAtPosition(position);
                if (e == null) return;
                Intent in = new Intent(mContext, FireAlarmAcceptDetailsActivity.class);
                // FireAlarmAcceptDetailsActivity reads the row back with getSerializableExtra
                // under the same "extra_data" key.
                in.putExtra("extra_data", e);
                startActivity(in);
            }
        });

        // Swipe gestures from the helper go through onRefresh, so both refresh paths use
        // LoadDataType.REFRESH.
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

        dropDownMenu = (RFilterQueryDropDownMenu) findViewById(R.id.dropDownMenu);
        dropDownMenu.addMenuSelectListener(onDefultMenuSelectListener);
        dropDownMenu.addMenuToggleListener(onDefultMenuToggleListener);
        dropDownMenu.addConditionsMenuSelectListener(onConditionsMenuSelectListener);
    }

    private void initData() {
        setTitle(R.string.title_menu_index_fun_huojing);

        // The only load started here; loadData is not called directly.
        swipeLayout.autoRefresh();
        initDropDown();
    }

    private void initDropDown() {
        // The position of each item is the selectIndex seen by onDefultMenuSelectListener and the
        // mSortFlag value; "排序" at title index 0 is the sort menu it checks for.
        String menuItems[] = {"默认", "名称", "时间", "状态"};
        String titles[] = {"排序", "搜索"};
        List<ConditionVo> cvs = new ArrayList<>();
        // One condition with widget 4 and a single map entry; onConfirmClick treats exactly this
        // shape as a local text search.
        ConditionVo cv = new ConditionVo();
        cv.setId(1L);
        HashMap<String, String> tmp = new HashMap<>();
        tmp.put("edittext", "搜索");
        cv.setMap(tmp);
        cv.setWidget(4);
        cvs.add(cv);
        dropDownMenu.initViewData(titles, menuItems, cvs);
    }

    @Override
    public void onRefresh() {
        loadData(LoadDataType.REFRESH);
    }

    private void loadData(LoadDataType ldt) {
        // The first call only creates the callback; on later calls an existing, unfinished task
        // makes the call return, so a refresh and a load-more never overlap.
        if (queryDataCallback == null)
            queryDataCallback = new QueryDataCallback();
        else {
            if (queryTask == null) {
                //NOP
            } else if (queryTask.isFinished()) {
                //NOP
            } else return;
        }

        queryDataCallback.setLoadDataType(ldt);
        if (ldt == LoadDataType.LOADMORE) {
            // Load-more moves the start forward by one page; a refresh starts again from the
            // initial start and asks for getAllPageSize() rows at once.
            queryDataCallback.setPageStart(adapter.pageStartIncreasing());
            queryDataCallback.setPageSize(adapter.getPageSize());
        } else {
            queryDataCallback.setPageStart(adapter.getPageStartInit());
            queryDataCallback.setPageSize(adapter.getAllPageSize());
        }
        if (queryTask == null) queryTask = new DelegateRespTask(this, queryDataCallback);
        queryTask.execute();
    }


    /**
     * 菜单选择监听实例
     */
    DropDownMenu.OnDefultMenuSelectListener onDefultMenuSelectListener = new DropDownMenu.OnDefultMenuSelectListener() {
        @Override
        public void onSelectDefaultMenu(int titleIndex, int selectIndex, String data) {
            if (titleIndex == 0) {
                // With nothing loaded there is nothing to sort, and mSortFlag keeps its old value.
                if (allDatas == null || allDatas.size() == 0) return;
                // Sorting works on a copy, so allDatas stays in the order the server returned for
                // the default option.
                final List<FireAlarmAcceptVO> newDatas = new ArrayList<>();
                newDatas.addAll(allDatas);
                switch (selectIndex) {
                    case 0: //默认
                        mSortFlag = 0;
                        // A copy is passed, so later appends to allDatas do not change the
                        // adapter's list.
                        adapter.clearAndAppendData(new ArrayList<>(allDatas));
                        break;
                    case 1://名称
                        mSortFlag = 1;
                        // Every sort runs on all loaded rows in server order, not on the rows
                        // currently shown.
                        Collections.sort(newDatas, nameComparatorAsc);
                        adapter.clearAndAppendData(newDatas);
                        break;
                    case 2://时间
                        mSortFlag = 2;
                        Collections.sort(newDatas, dateComparatorDesc);
                        adapter.clearAndAppendData(newDatas);
                        break;
                    case 3://状态
                        mSortFlag = 3;
                        Collections.sort(newDatas, stateComparatorAsc);
                        adapter.clearAndAppendData(newDatas);
                        break;
                }
            }
        }
    };

    /**
     * 菜单切换监听实例
     */
    DropDownMenu.OnDefultMenuToggleListener onDefultMenuToggleListener = new DropDownMenu.OnDefultMenuToggleListener() {
        @Override
        public void menuToggle(boolean isOpen) {
            // Closing the menu also closes the keyboard.
            if (!isOpen) FireAlarmAcceptActivity.this.hideSoftInput(dropDownMenu);
        }
    };

    RFilterQueryDropDownMenu.OnConditionsMenuSelectListener onConditionsMenuSelectListener = new RFilterQueryDropDownMenu.OnConditionsMenuSelectListener() {
        @Override
        public void onConfirmClick(List<ConditionVo> conditionVos) {
            // Exactly one widget-4 condition filters the rows already in the adapter by its only
            // map value, with no request. Any other selection cancels the running query and
            // reloads.
            if (conditionVos != null && conditionVos.size() == 1 && conditionVos.get(0).getWidget() == 4) {
                String[] kk = conditionVos.get(0).getMap().keySet().toArray(new String[conditionVos.get(0).getMap().size()]);
                String value = (String) conditionVos.get(0).getMap().get(kk[0]);
                adapter.getFilter().filter(value);

                FireAlarmAcceptActivity.this.hideSoftInput(dropDownMenu);
            } else {
                // Cancelling first matters because loadData returns early while a task is
                // unfinished.
                if (queryTask != null) queryTask.cancelTasks();
                onRefresh();
            }
        }
    };

    private Comparator<FireAlarmAcceptVO> nameComparatorAsc = new Comparator<FireAlarmAcceptVO>() {
        @Override
        public int compare(FireAlarmAcceptVO holder1, FireAlarmAcceptVO holder2) {
            // A Collator for Locale.CHINA orders the Chinese organisation names by collation rules
            // instead of by char code.
            return Collator.getInstance(Locale.CHINA).compare(holder1.getOrgName(), holder2.getOrgName());
        }
    };

    private Comparator<FireAlarmAcceptVO> dateComparatorDesc = new Comparator<FireAlarmAcceptVO>() {
        @Override
        public int compare(FireAlarmAcceptVO holder1, FireAlarmAcceptVO holder2) {
            // Arguments are swapped, so the newest first alarm comes first.
            return holder2.getFirstAlarmTime().compareTo(holder1.getFirstAlarmTime());
        }
    };

    private Comparator<FireAlarmAcceptVO> stateComparatorAsc = new Comparator<FireAlarmAcceptVO>() {
        @Override
        public int compare(FireAlarmAcceptVO holder1, FireAlarmAcceptVO holder2) {
            // Confirm codes compare as numbers, and a blank code counts as 0; for example "",
            // "1.5" and "2" sort in that order.
            return Double.valueOf(StringUtils.isBlank(holder1.getAcceptedConfirmCode()) ? "0" : holder1.getAcceptedConfirmCode()).compareTo(Double.valueOf(StringUtils.isBlank(holder2.getAcceptedConfirmCode()) ? "0" : holder2.getAcceptedConfirmCode()));
        }
    };

    @Override
    protected void onDestroy() {
        // Cancelled so no callback touches the views after the screen is gone.
        if (queryTask != null) queryTask.cancelTasks();
        super.onDestroy();
    }

    /**
     * loadData sets the fields before each execute; doInBackground builds the request from them,
     * and onPostExecute uses loadDataType to choose between replacing and appending.
     */
    class QueryDataCallback implements DelegateRespCallback<ResData> {
        LoadDataType loadDataType;
        int pageStart;
        int pageSize;

        public QueryDataCallback() {
        }

        public void setLoadDataType(LoadDataType ldt) {
            loadDataType = ldt;
        }

        public void setPageStart(int pageStart) {
            this.pageStart = pageStart;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        @Override
        public ResData doInBackground() {
            PaginationParams p = new PaginationParams(pageStart, pageSize);
            GdcPreferUtil preferUtil = BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class);
            OwnerDepartmentVO departmentVO = preferUtil.getOwnerDepartmentVo();
            // Without a stored department with an org id, the request is sent without one.
            if (departmentVO != null && departmentVO.getOrgId() != null) {
                p.setOrgId(departmentVO.getOrgId().toString());
            }
            OkHttpUtil okHttpUtil = new OkHttpUtil();
            ResData resData = okHttpUtil.getResDataCommon(FireAlarmAcceptActivity.this, "http://server.example/api/fire_accepts", p.toString());
            // 201 is the success code here; any other response is returned unchanged so
            // onPostExecute can show its message.
            if (resData.getCode() != 201) return resData;
            List<FireAlarmAcceptVO> tmpDatas = json4Objs(resData.getData(), FireAlarmAcceptVO.class);
            if (tmpDatas != null && tmpDatas.size() > 0) {
                for (FireAlarmAcceptVO vo : tmpDatas) {
                    // Pinyin is built here, before the rows reach the UI thread.
                    vo.buildPinyin();
                }
            }
            // The result carries only code, message and the parsed list in transSparams; the raw
            // data is dropped.
            ResData rd = new ResData(resData.getCode(), resData.getMessage());
            rd.setTransSparams(tmpDatas);
            return rd;
        }

        @Override
        public void onPostExecute(ResData resData) {
            // On failure a refresh empties both lists, a failed load-more keeps the rows already
            // shown, and load-more is disabled in both cases.
            if (resData.getCode() != 201) {
                FireAlarmAcceptActivity.this.showSnackToast(resData.getMessage());
                if (loadDataType == LoadDataType.REFRESH) {
                    adapter.clearDatas();
                    allDatas.clear();
                }
                mSwipeRefreshHelper.setLoadMoreEnable(false);
            } else {
                datas = (List<FireAlarmAcceptVO>) resData.getTransSparams();
                if (datas != null && datas.size() > 0) {
                    viewDataNull.setVisibility(View.GONE);

                    List<FireAlarmAcceptVO> newDatas = new ArrayList<>();
                    if (loadDataType == LoadDataType.REFRESH) {
                        // allDatas is reset to server order, while the copy shown is sorted by
                        // mSortFlag; 0 leaves server order.
                        allDatas = new ArrayList<>(datas);
                        newDatas.addAll(datas);
                        if (mSortFlag == 1) {
                            Collections.sort(newDatas, nameComparatorAsc);
                        } else if (mSortFlag == 2) {
                            Collections.sort(newDatas, dateComparatorDesc);
                        } else if (mSortFlag == 3) {
                            Collections.sort(newDatas, stateComparatorAsc);
                        }
                        adapter.clearAndAppendData(newDatas);
                    } else {
                        // The new page is added to the server-order list, merged with the rows on
                        // screen, and the whole set is sorted again.
                        allDatas.addAll(datas);
                        newDatas = new ArrayList<>(adapter.getDatas());
                        newDatas.addAll(datas);
                        if (mSortFlag == 1) {
                            Collections.sort(newDatas, nameComparatorAsc);
                        } else if (mSortFlag == 2) {
                            Collections.sort(newDatas, dateComparatorDesc);
                        } else if (mSortFlag == 3) {
                            Collections.sort(newDatas, stateComparatorAsc);
                        }
                        adapter.clearAndAppendData(newDatas);
                    }
                } else if (loadDataType == LoadDataType.REFRESH) {
                    adapter.clearDatas();
                    allDatas.clear();
                    viewDataNull.setVisibility(View.VISIBLE);
                }
                if (loadDataType == LoadDataType.REFRESH) {
                    // Load-more stays on only after a full page: with a page size of 10, 10 rows
                    // enable it and 7 rows disable it. A refresh compares against getAllPageSize()
                    // because that is the size it asked for.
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
            // Both indicators stop whatever the outcome.
            mSwipeRefreshHelper.refreshComplete();
            mSwipeRefreshHelper.loadMoreComplete(true);
        }
    }
}
