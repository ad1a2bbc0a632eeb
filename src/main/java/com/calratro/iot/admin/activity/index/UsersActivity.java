/*
 * Shows a paged list of users and opens a user's detail screen when a row is tapped. A pull-down
 * swipe or the initial auto refresh reloads the list from the first page, and scrolling to the
 * bottom asks for the next page. Both paths go through loadData, which builds pagination
 * parameters from the adapter, adds the owning organisation id when one is stored, and runs a
 * single reusable CommRespTask. QueryDataCallback receives each reply and decides whether to
 * replace or append rows and whether further load-more is allowed.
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
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.loadmore.SwipeRefreshHelper;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.activity.base.BaseCompatActivity;
import com.calratro.iot.admin.activity.index.adapter.UserListAdapter;
import com.calratro.iot.admin.process.common.CommRespCallback;
import com.calratro.iot.admin.process.common.CommRespTask;
import com.calratro.iot.admin.util.GdcPreferUtil;
import com.calratro.iot.admin.vo.OwnerDepartmentVO;
import com.calratro.iot.admin.vo.ResData;
import com.calratro.iot.admin.vo.UserVO;
import com.calratro.iot.admin.vo.enums.LoadDataType;
import com.calratro.iot.admin.vo.params.PaginationParams;
import com.calratro.iot.admin.widget.ImprovedSwipeLayout;

import java.util.List;

/**
 * 人员列表
 *
 */
public class UsersActivity extends BaseCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    private ImprovedSwipeLayout swipeLayout;
    private ListView listView;
    private UserListAdapter adapter;
    private SwipeRefreshHelper mSwipeRefreshHelper;

    private View viewDataNull;

    /**
     * Created on the first load and then reused, and its loadDataType is overwritten before every
     * request, so it always handles the reply as the kind of load last started.
     */
    private QueryDataCallback queryDataCallback;
    //加载数据
    private CommRespTask queryTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView, or Android throws when the
        // content is already set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_comtbar_listview_divnull_h10);
        // Views must exist before initData, because initData uses swipeLayout.
        initView(true);
        initData();
    }

    @Override
    protected void initView(boolean hasBackBtn) {
        super.initView(hasBackBtn);
        swipeLayout = (ImprovedSwipeLayout) findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);
        viewDataNull = findViewById(R.id.viewDataNull);
        adapter = new UserListAdapter(this);
        listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UserVO item = (UserVO) parent.getItemAtPosition(position);
                // Skips taps on rows that have no user object, such as a header or footer.
                if (item == null) {
                    return;
                }
                Intent intent = new Intent(mContext, UsersDetailsActivity.class);
                // UsersDetailsActivity reads this same key with getSerializableExtra.
                intent.putExtra("extra_data", item);
                startActivity(intent);
            }
        });
        mSwipeRefreshHelper = new SwipeRefreshHelper(swipeLayout);
        mSwipeRefreshHelper.setOnSwipeRefreshListener(new SwipeRefreshHelper.OnSwipeRefreshListener() {
            @Override
            public void onfresh() {
                // Routes the helper's refresh callback into onRefresh, so it runs the same REFRESH
                // load as the swipe gesture.
                onRefresh();
            }
        });
        mSwipeRefreshHelper.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                //向上滚动
                loadData(LoadDataType.LOADMORE);
            }
        });
    }

    private void initData() {
        setTitle(R.string.title_menu_index_fun_renyuan);
        // The first load is started through the swipe layout rather than by calling loadData
        // directly.
        swipeLayout.autoRefresh();
    }

    @Override
    public void onRefresh() {
        //下拉刷新
        loadData(LoadDataType.REFRESH);
    }

    /**
     * Only one request runs at a time. On the first call the callback is created and no task
     * exists yet. On later calls the method returns early while queryTask is unfinished, so a
     * load-more requested during a refresh is dropped rather than queued.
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
        if (queryTask == null) {
            queryTask = new CommRespTask(this, queryDataCallback);
        }
        PaginationParams params;
        // Load-more asks for the next page from adapter.pageStartIncreasing() with the normal page
        // size. A refresh starts again from the initial page with getAllPageSize(), so its reply
        // can replace the whole list.
        if (loadDataType == LoadDataType.LOADMORE) {
            //向上
            params = new PaginationParams(adapter.pageStartIncreasing(), adapter.getPageSize());
        } else {
            //向下
            params = new PaginationParams(adapter.getPageStartInit(), adapter.getAllPageSize());
        }
        OwnerDepartmentVO ownerDepartmentVo = BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class).getOwnerDepartmentVo();
        // The organisation filter is added only when preferences hold a department with a non-null
        // orgId. Otherwise the request carries no orgId.
        if (ownerDepartmentVo != null && ownerDepartmentVo.getOrgId() != null) {
            params.setOrgId(ownerDepartmentVo.getOrgId().toString());
        }
        queryTask.execute("http://mcaw.api.example/mcaw/users", params.toString());
    }

    @Override
    protected void onDestroy() {
        if (queryTask != null) {
            // Cancels any pending query before the activity is torn down.
            queryTask.cancelTasks();
        }
        super.onDestroy();
    }

    class QueryDataCallback implements CommRespCallback {
        LoadDataType loadDataType;

        public QueryDataCallback() {
        }

        public void setLoadDataType(LoadDataType loadDataType) {
            this.loadDataType = loadDataType;
        }

        @Override
        public void onPostExecute(ResData resData) {
            // 201 is the only code treated as success. On any other code a refresh empties the
            // list, and load-more is switched off until a later successful reply turns it on.
            if (resData.getCode() != 201) {
                showSnackToast(resData.getMessage());
                if (loadDataType == LoadDataType.REFRESH) {
                    adapter.clearDatas();
                }
                mSwipeRefreshHelper.setLoadMoreEnable(false);
                return;
            }

            List<UserVO> resultList = json4Objs(resData.getData(), UserVO.class);
            // An empty or missing result on load-more leaves the rows as they are. Only a refresh
            // clears them and shows the empty view.
            if (resultList != null && resultList.size() > 0) {
                viewDataNull.setVisibility(View.GONE);
                if (loadDataType == LoadDataType.REFRESH) {
                    adapter.clearAndAppendData(resultList);
                } else {
                    adapter.appendDatas(resultList);
                }
            } else if (loadDataType == LoadDataType.REFRESH) {
                adapter.clearDatas();
                viewDataNull.setVisibility(View.VISIBLE);
            }
            // A null list counts as zero rows, so the checks below switch off load-more.
            int resultSize = resultList == null ? 0 : resultList.size();
            // A short reply means no more pages remain. For example, if the page size is 10, a
            // reply of 7 rows disables load-more, while a reply of 10 keeps it enabled. A refresh
            // is compared against getAllPageSize and a load-more against getPageSize.
            if (loadDataType == LoadDataType.REFRESH) {
                if (adapter.getAllPageSize() > resultSize) {
                    //数据量不够，禁用加载
                    mSwipeRefreshHelper.setLoadMoreEnable(false);
                } else {
                    mSwipeRefreshHelper.setLoadMoreEnable(true);
                }
            } else {
                if (adapter.getPageSize() > resultSize) {
                    mSwipeRefreshHelper.setLoadMoreEnable(false);
                } else {
                    mSwipeRefreshHelper.setLoadMoreEnable(true);
                }
            }
        }

        @Override
        public void onFinish() {
            // Runs after every reply, so both the refresh and load-more indicators are stopped
            // whichever kind of load was started.
            mSwipeRefreshHelper.refreshComplete();
            mSwipeRefreshHelper.loadMoreComplete(true);
        }
    }

}
