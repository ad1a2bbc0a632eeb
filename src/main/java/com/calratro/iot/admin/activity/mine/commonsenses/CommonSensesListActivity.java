/*
 * Loads a paged list of items from a server into a pull-to-refresh list, and tapping a row opens
 * the detail screen for that item. A refresh, started on launch or by a swipe, and a load-more,
 * started at the end of the list, both go through loadData. loadData sets the page bounds on one
 * shared callback and runs one reused task. The callback fetches and parses a page and pulls the
 * first image URL out of each item's HTML content. It then replaces or appends the adapter data
 * and turns further load-more on or off depending on whether a full page arrived. onDestroy
 * cancels any running query.
 */
package com.calratro.iot.admin.activity.mine.commonsenses;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.loadmore.SwipeRefreshHelper;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.activity.base.BaseCompatActivity;
import com.calratro.iot.admin.activity.mine.commonsenses.adapter.CommonSensesListAdapter;
import com.calratro.iot.admin.process.common.DelegateRespCallback;
import com.calratro.iot.admin.process.common.DelegateRespTask;
import com.calratro.iot.admin.util.HtmlUtil;
import com.calratro.iot.admin.util.http.OkHttpUtil;
import com.calratro.iot.admin.vo.CommonSenseVO;
import com.calratro.iot.admin.vo.ResData;
import com.calratro.iot.admin.vo.enums.LoadDataType;
import com.calratro.iot.admin.vo.params.PublicityParams;
import com.calratro.iot.admin.widget.ImprovedSwipeLayout;

import java.util.List;

/**
 * 消防常识
 */
public class CommonSensesListActivity extends BaseCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    private ImprovedSwipeLayout swipeLayout;
    private ListView listView;
    private View viewDataNull;
    private CommonSensesListAdapter adapter;

    /**
     * The callback and the task are created on the first load and reused after that, so the page
     * settings live on the callback between loads.
     */
    private QueryDataCallback queryDataCallback;
    private DelegateRespTask queryTask;
    private SwipeRefreshHelper mSwipeRefreshHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_comtbar_listview_divnull_h10);
        initView(true);
        initData();
    }

    @Override
    protected void initView(boolean renderRightButton) {
        super.initView(renderRightButton);
        swipeLayout = (ImprovedSwipeLayout) findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);
        viewDataNull = findViewById(R.id.viewDataNull);
        adapter = new CommonSensesListAdapter(this);
        listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CommonSenseVO commonSenseVO = (CommonSenseVO) parent.getItemAtPosition(position);
                if (commonSenseVO == null) {
                    return;
                }
                Intent intent = new Intent(mContext, CommonSenseDetailsActivity.class);
                // The item travels as a serializable extra under "extra_data", the key the detail
                // screen reads. Without that key the detail screen finishes at once.
                intent.putExtra("extra_data", commonSenseVO);
                startActivity(intent);
            }
        });
        //自动加载更多
        mSwipeRefreshHelper = new SwipeRefreshHelper(swipeLayout);
        // The helper's refresh callback goes to onRefresh, so a swipe through either the layout or
        // the helper ends in the same loadData(REFRESH) call.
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
        setTitle(R.string.title_activity_fire_commonsense);
        swipeLayout.autoRefresh();//开始执行刷新数据
    }

    /**
     * 当前页下拉时，此方法被调用
     *
     * @see SwipeRefreshLayout.OnRefreshListener#onRefresh()
     */
    @Override
    public void onRefresh() {
        loadData(LoadDataType.REFRESH);
    }

    private void loadData(LoadDataType loadDataType) {
        // Only the first call skips the busy check; the task is always null at that point anyway.
        // After that, a new load is dropped, not queued, while the previous task is unfinished, so
        // a refresh and a load-more never overlap on the shared callback.
        if (queryDataCallback == null) {
            queryDataCallback = new QueryDataCallback();
        } else {
            if (queryTask != null && !queryTask.isFinished()) {
                return;
            }
        }
        queryDataCallback.setLoadDataType(loadDataType);
        if (loadDataType == LoadDataType.LOADMORE) {
            // A load-more takes the next page start from the adapter and asks for one page. A
            // refresh goes back to the initial start and asks for getAllPageSize items in one
            // request.
            queryDataCallback.setPageStart(adapter.pageStartIncreasing());
            queryDataCallback.setPageSize(adapter.getPageSize());
        } else {
            queryDataCallback.setPageStart(adapter.getPageStartInit());
            queryDataCallback.setPageSize(adapter.getAllPageSize());
        }
        // The same task object is executed for every load after the first.
        if (queryTask == null) {
            queryTask = new DelegateRespTask<>(this, queryDataCallback);
        }
        queryTask.execute();
    }

    /**
     * Holds the load type and page bounds that loadData writes before each execute. These fields
     * stay consistent for a whole request only because loadData refuses to start while a task is
     * still running.
     */
    class QueryDataCallback implements DelegateRespCallback<ResData> {

        LoadDataType loadDataType;

        int pageStart;
        int pageSize;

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
            PublicityParams params = new PublicityParams(this.pageStart, this.pageSize);
            params.setDataStateCode("3");
            String url = "http://server.example/mcaw/common_senses";
            ResData resData = new OkHttpUtil().getResDataCommon(
                    CommonSensesListActivity.this, url, params.toString());
            // Any code other than 201 returns the response unchanged, so onPostExecute can show
            // its message.
            if (resData.getCode() != 201) {
                return resData;
            }
            List<CommonSenseVO> lst = json4Objs(resData.getData(), CommonSenseVO.class);
            // 提取图片路径
            if (lst != null && lst.size() > 0) {
                for (CommonSenseVO item : lst) {
                    // Only the first image URL found in each item's content becomes its imageUrl.
                    // Items with no image keep the imageUrl they were parsed with.
                    List<String> imgUrls = HtmlUtil.getImgStr(item.getContent());
                    if (imgUrls != null && imgUrls.size() > 0) {
                        item.setImageUrl(imgUrls.get(0));
                    }
                }
            }
            // The new ResData keeps the code and message but carries the parsed list in
            // transSparams, which onPostExecute casts back to a List of CommonSenseVO.
            resData = new ResData(resData.getCode(), resData.getMessage());
            resData.setTransSparams(lst);
            return resData;
        }

        @Override
        public void onPostExecute(ResData resData) {
            // A failed refresh empties the list, while a failed load-more keeps the rows already
            // shown. In both cases load-more is turned off until a later successful load turns it
            // back on.
            if (resData.getCode() != 201) {
                showSnackToast(resData.getMessage());
                if (loadDataType == LoadDataType.REFRESH) {
                    //清空数据
                    adapter.clearDatas();
                }
                mSwipeRefreshHelper.setLoadMoreEnable(false);
            } else {
                List<CommonSenseVO> lst = (List<CommonSenseVO>) resData.getTransSparams();
                // A null or empty result on a refresh clears the list and shows the empty view. On
                // a load-more it leaves the adapter untouched and load-more is turned off.
                if (lst != null && lst.size() > 0) {
                    viewDataNull.setVisibility(View.GONE);
                    if (loadDataType == LoadDataType.REFRESH) {
                        adapter.clearAndAppendData(lst);
                    } else {
                        // 将数据追加到适配器
                        adapter.appendDatas(lst);
                    }
                } else if (loadDataType == LoadDataType.REFRESH) {
                    //清空数据
                    adapter.clearDatas();
                    viewDataNull.setVisibility(View.VISIBLE);
                }
                if (loadDataType == LoadDataType.REFRESH) {
                    // Load-more stays on only when a full page came back. For example, if
                    // getAllPageSize returns 20, a refresh that brings 20 items turns it on and
                    // one that brings 12 turns it off. A load-more result is compared with
                    // getPageSize in the same way.
                    if (lst != null && adapter.getAllPageSize() <= lst.size()) {
                        //表示有可能还有更多数据
                        mSwipeRefreshHelper.setLoadMoreEnable(true);
                    } else {
                        //实际加载数量少于预加载数量,直接显示"没有更多数据"
                        mSwipeRefreshHelper.setLoadMoreEnable(false);
                    }
                } else {
                    if (lst != null && adapter.getPageSize() <= lst.size()) {
                        //表示有可能还有更多数据
                        mSwipeRefreshHelper.setLoadMoreEnable(true);
                    } else {
                        //实际加载数量少于预加载数量,直接显示"没有更多数据"
                        mSwipeRefreshHelper.setLoadMoreEnable(false);
                    }
                }
            }
        }

        @Override
        public void onFinish() {
            // Both the refresh state and the load-more state are reset here, whichever kind of
            // load ran.
            mSwipeRefreshHelper.refreshComplete();
            mSwipeRefreshHelper.loadMoreComplete(true);
        }

    }

    @Override
    protected void onDestroy() {
        // queryTask stays null if no load ever started, so the check keeps cancelTasks from being
        // called on null.
        if (queryTask != null) {
            queryTask.cancelTasks();
        }
        super.onDestroy();
    }

}
