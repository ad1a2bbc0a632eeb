/*
 * Shows a two-column grid of cameras for the current department, with pull-to-refresh, load-more
 * and a text filter. Tapping a camera opens a live-play screen. onCreate registers with EventBus,
 * so a sticky department event can replace the department and reload the grid. The view is
 * inflated once. initView wires the grid, the search box, and a SwipeRefreshHelper that turns
 * pulls and load-more into loadData calls. loadData builds pagination params and runs one
 * CommRespTask with a reused QueryDataCallback. The callback fills or extends the adapter, then
 * turns load-more on or off by comparing the page size with the rows received.
 */
package com.calratro.iot.admin.activity.index.jiance.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.android.third.bcache.BFactoryHelper;
import com.chanven.lib.cptr.loadmore.GridViewWithHeaderAndFooter;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.loadmore.SwipeRefreshHelper;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.activity.base.BaseCompatActivity;
import com.calratro.iot.admin.activity.index.jiance.EZRealPlayActivity;
import com.calratro.iot.admin.activity.index.jiance.ShiShiJianCeActivity;
import com.calratro.iot.admin.adapter.VideoMonitorGridAdapter;
import com.calratro.iot.admin.fragment.base.BaseFragment;
import com.calratro.iot.admin.process.common.CommRespCallback;
import com.calratro.iot.admin.process.common.CommRespTask;
import com.calratro.iot.admin.service.bus.MessageEvent;
import com.calratro.iot.admin.util.GdcPreferUtil;
import com.calratro.iot.admin.vo.CameraMonitorVO;
import com.calratro.iot.admin.vo.OwnerDepartmentVO;
import com.calratro.iot.admin.vo.ResData;
import com.calratro.iot.admin.vo.enums.LoadDataType;
import com.calratro.iot.admin.vo.params.PaginationParams;
import com.calratro.iot.admin.widget.ImprovedSwipeLayout;
import com.calratro.iot.admin.widget.SearchEditText;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 视频监控-摄像头
 */
public class Fragment_VideoList extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * 根View
     */
    private View rootView;

    //----------------------公共------------------------
    private OwnerDepartmentVO ownerDepartmentVo;
    /**
     * mSwipeRefreshHelper wraps this layout and receives both the refresh listener and the
     * load-more listener. After each response, load-more is turned on or off through the helper.
     */
    private ImprovedSwipeLayout swipeLayout;
    private SwipeRefreshHelper mSwipeRefreshHelper;

    //----------------------数据-------------------------
    private GridViewWithHeaderAndFooter gridView;
    private VideoMonitorGridAdapter adapter;
    /**
     * Typing filters the adapter's current rows through its Filter; it does not start a new query.
     */
    private SearchEditText edtSearch;

    private View viewDataNull;


    /**
     * Registration happens before any view exists. A sticky department event can therefore arrive
     * while adapter is still null, and onMessageEvent checks for that case.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated once and reused. Before it is returned again, it is detached
        // from any previous parent, because a view can have only one parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.gridview_video_monitor, container, false);

            this.initView();
            this.initData();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initView() {

        viewDataNull = rootView.findViewById(R.id.viewDataNull);
        edtSearch = (SearchEditText) rootView.findViewById(R.id.edtSearch);
        this.swipeLayout = (ImprovedSwipeLayout) rootView.findViewById(R.id.swipeLayout);
        this.swipeLayout.setOnRefreshListener(this);
        this.swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);

        // The adapter holds the paging counters that loadData reads: the initial page, the page
        // size and the all-page size.
        adapter = new VideoMonitorGridAdapter(getActivity(), getScreenWidth());
        gridView = (GridViewWithHeaderAndFooter) rootView.findViewById(R.id.gridView);
        gridView.setNumColumns(2);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position with no item is ignored. Otherwise the camera and the current
                // department go to the live-play screen under the keys extra_data and dep.
                CameraMonitorVO monitor = (CameraMonitorVO) parent.getItemAtPosition(position);
                if (monitor == null) return;

                Intent intent = new Intent(getActivity(), EZRealPlayActivity.class);
                intent.putExtra("extra_data", monitor);
                intent.putExtra("dep", ownerDepartmentVo);
                startActivity(intent);
            }
        });

        // Pulls handled by the helper go to onRefresh, and its load-more callback calls loadData
        // with LOADMORE.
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

        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The filter runs on every keystroke, over whatever rows the adapter holds at that
                // moment.
                adapter.getFilter().filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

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
        // The host activity must be a ShiShiJianCeActivity because of this cast. Its department is
        // used first; the stored preference is read only when it returns null.
        ownerDepartmentVo = ((ShiShiJianCeActivity)getActivity()).getOwnerDepartmentVo();
        if(ownerDepartmentVo==null){
            ownerDepartmentVo = BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class).getOwnerDepartmentVo();
        }
        swipeLayout.autoRefresh();
    }


    @Override
    public void onRefresh() {
        loadData(LoadDataType.REFRESH);
    }

    /**
     * 查询任务
     */
    private CommRespTask queryTask;
    /**
     * 查询任务回调函数
     */
    private QueryDataCallback queryDataCallback;

    /**
     * 加载摄像头信息
     * @param loadDataType 加载数据类型
     */
    private void loadData(final LoadDataType loadDataType) {
        // One callback and one task are reused until a refresh replaces them. A load-more requested
        // while the previous task is unfinished is dropped; a refresh cancels that task and starts over.
        if(queryDataCallback == null) {
            queryDataCallback = new QueryDataCallback();
        }else{
            // When a refresh interrupts a running query, both the callback and the task are
            // replaced. The cancelled task keeps its own callback, and the new request starts with
            // fresh state.
            if(queryTask!=null && !queryTask.isFinished()){
                if(loadDataType != LoadDataType.REFRESH){
                    return;
                }
                queryTask.cancelTasks();
                queryDataCallback = new QueryDataCallback();
                queryTask = null;
            }
        }
        queryDataCallback.setLoadDataType(loadDataType);

        if(queryTask == null) {
            queryTask = new CommRespTask(getActivity(), queryDataCallback);
        }

        PaginationParams params;
        // Load-more advances the adapter's page counter on every request and asks for getPageSize
        // rows. A refresh asks for getAllPageSize rows from the initial page.
        if(loadDataType == LoadDataType.LOADMORE){
            params = new PaginationParams(this.adapter.pageStartIncreasing(),this.adapter.getPageSize()); // 当前页码（下一页）;
        }else{
            params = new PaginationParams(this.adapter.getPageStartInit(),this.adapter.getAllPageSize());
        }

        // orgId is added only when both the department and its org id are known.
        if(this.ownerDepartmentVo!=null && this.ownerDepartmentVo.getOrgId()!=null){
            params.setOrgId(ownerDepartmentVo.getOrgId().toString());
        }

        // Here the URL and the request body are passed to execute, so the callback needs only the
        // load type.
        queryTask.execute("http://api.service.example/mcaw/cameras", params.toString());
    }

    /**
     * Holds only the load type; the paging state lives in the adapter.
     */
    class QueryDataCallback implements CommRespCallback{
        LoadDataType loadDataType;

        public void setLoadDataType(LoadDataType loadDataType) {
            this.loadDataType = loadDataType;
        }

        @Override
        public void onPostExecute(ResData resData) {
            // Only code 201 counts as success. On failure a refresh clears the grid, and load-more
            // is switched off for either load type until a later full page turns it on again.
            if (resData.getCode() != 201) {
                showSnackToast(resData.getMessage());
                if (loadDataType == LoadDataType.REFRESH) {
                    adapter.clearDatas();
                }
                mSwipeRefreshHelper.setLoadMoreEnable(false);
            } else {
                List<CameraMonitorVO> dataList = json4Objs(resData.getData(), CameraMonitorVO.class);

                // On load-more, an empty or null page leaves the grid and the empty view
                // unchanged. On refresh it shows the empty view and clears the grid.
                if (dataList != null && dataList.size() > 0) {
                    viewDataNull.setVisibility(View.GONE);
                    if (loadDataType == LoadDataType.REFRESH) {
                        adapter.clearAndAppendData(dataList);
                    } else {
                        adapter.appendDatas(dataList);
                    }
                } else {
                    if (loadDataType == LoadDataType.REFRESH) {
                        viewDataNull.setVisibility(View.VISIBLE);
                        adapter.clearDatas();
                    }
                }

                //判断加载更多是否完成
                if (loadDataType == LoadDataType.REFRESH) {
                    // Load-more stays on only when the page came back full. Example: if
                    // getAllPageSize were 20, a refresh with 20 rows turns it on, and 15 rows or a
                    // null list turns it off. Load-more pages are compared with getPageSize.
                    if(dataList==null || adapter.getAllPageSize()>dataList.size()){
                        mSwipeRefreshHelper.setLoadMoreEnable(false);
                    }else{
                        mSwipeRefreshHelper.setLoadMoreEnable(true);
                    }
                } else {
                    if(dataList==null || adapter.getPageSize()>dataList.size()){
                        mSwipeRefreshHelper.setLoadMoreEnable(false);
                    }else{
                        mSwipeRefreshHelper.setLoadMoreEnable(true);
                    }
                }
            }
        }

        /**
         * Ends both the refresh indicator and the load-more indicator after each query, whichever
         * load type it was.
         */
        @Override
        public void onFinish() {
            mSwipeRefreshHelper.refreshComplete();
            mSwipeRefreshHelper.loadMoreComplete(true);
        }
    }

    /**
     * The query is cancelled along with the view, because its callback updates views such as
     * viewDataNull. The EventBus registration lasts until onDestroy.
     */
    @Override
    public void onDestroyView() {
        //取消任务
        if(queryTask!=null) {
            queryTask.cancelTasks();
        }
        super.onDestroyView();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * With sticky delivery, the last matching event posted before registration is also delivered,
     * right after register in onCreate. POSTING runs the handler on the poster's thread.
     */
    @Subscribe(sticky = true,
            threadMode = ThreadMode.POSTING)
    public void onMessageEvent(MessageEvent event) {
        // Only a "dep" event that carries an OwnerDepartmentVO is accepted. It replaces the
        // department and, once the views exist, reloads from the first page.
        if (event == null ||
                event.message.equals("dep") == false ||
                !(event.object instanceof OwnerDepartmentVO)) {
            return;
        }else{
            ownerDepartmentVo =  (OwnerDepartmentVO)event.object;
            // adapter is null until initView runs, so an event handled during onCreate only stores
            // the department.
            if (adapter != null) {
                // onRefresh goes through loadData, which cancels any unfinished query and reloads
                // from the first page for the new department.
                onRefresh();
            }
        }
    }

}
