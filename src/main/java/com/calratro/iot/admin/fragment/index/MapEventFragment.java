/*
 * Lists the latest events of one organisation in a pull-to-refresh list, showing one of two kinds
 * chosen by fireType "bj" or "gz". The organisation id is read from SPUtils. A tab tap, a pull, a
 * load-more or a true MAP_MONITOR signal each end in loadData. loadData reuses one
 * DelegateRespTask and one QueryDataCallback and drops calls while a request is still running. The
 * callback replaces the adapter's rows on a 201 response and ends the refresh state when the
 * request finishes.
 */
package com.calratro.iot.admin.fragment.index;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.loadmore.SwipeRefreshHelper;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.fragment.base.BaseFragment;
import com.calratro.iot.admin.fragment.index.adapter.MapEventAdapter;
import com.calratro.iot.admin.process.common.DelegateRespCallback;
import com.calratro.iot.admin.process.common.DelegateRespTask;
import com.calratro.iot.admin.util.SPUtils;
import com.calratro.iot.admin.util.http.OkHttpUtil;
import com.calratro.iot.admin.util.livedatabus.LiveDataBus;
import com.calratro.iot.admin.vo.MapEventVO;
import com.calratro.iot.admin.vo.ResData;
import com.calratro.iot.admin.vo.enums.LastDateParams;
import com.calratro.iot.admin.vo.enums.LoadDataType;
import com.calratro.iot.admin.widget.ImprovedSwipeLayout;

import java.util.List;

/**
 * [描 述] 地图事件页
 */
public class MapEventFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    /**
     * Sent as the org id. It is read from the "extra_archivestype" preference, is null when that
     * preference is unset, and is reread on each true MAP_MONITOR signal.
     */
    private String orgID;
    private View rootView;
    private TextView tvBj;
    private TextView tvFault;
    private RecyclerView recyclerView;
    private ImprovedSwipeLayout swipeLayout;
    private DelegateRespTask queryTask;

    private SwipeRefreshHelper mSwipeRefreshHelper;

    private QueryDataCallback queryDataCallback;

    private MapEventAdapter adapter;

    /**
     * Event kind sent to the server: "bj" after a tap on tvBj, "gz" after a tap on tvFault.
     */
    private String fireType = "bj";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built once. The view is detached from any earlier parent before being returned, because
        // a view may have only one parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.map_event_fragment, container, false);
            initView();
            initData();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initView() {
        orgID = SPUtils.getInstance().getString("extra_archivestype", null);

        swipeLayout = (ImprovedSwipeLayout) rootView.findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);

        mSwipeRefreshHelper = new SwipeRefreshHelper(swipeLayout);
        mSwipeRefreshHelper.setOnSwipeRefreshListener(new SwipeRefreshHelper.OnSwipeRefreshListener() {
            @Override
            public void onfresh() {
                onRefresh();
            }
        });
        // Load-more calls loadData exactly as a refresh does. The request always asks for page 1
        // with up to 5000 rows, so it reloads the whole list rather than appending a page.
        mSwipeRefreshHelper.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                loadData();
            }
        });

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);

        adapter = new MapEventAdapter();
        recyclerView.setAdapter(adapter);

        tvBj = (TextView) rootView.findViewById(R.id.tvBj);
        tvFault = (TextView) rootView.findViewById(R.id.tvFault);

        tvBj.setOnClickListener(this);
        tvFault.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Highlights the tapped tab, greys the other, sets fireType and reloads. A reload asked
        // for while a request is running is dropped by loadData.
        switch (v.getId()) {
            case R.id.tvBj:
                tvBj.setTextColor(getContext().getResources().getColor(R.color.titleBarIndexColor));
                tvFault.setTextColor(getContext().getResources().getColor(R.color.tab_menu_normal));
                fireType = "bj";
                onRefresh();
                break;
            case R.id.tvFault:
                tvBj.setTextColor(getContext().getResources().getColor(R.color.tab_menu_normal));
                tvFault.setTextColor(getContext().getResources().getColor(R.color.titleBarIndexColor));
                fireType = "gz";
                onRefresh();
                break;
        }
    }

    private void initData() {
        // The observer follows this fragment's lifecycle and is removed when the fragment is
        // destroyed. A null value throws on unboxing; false is ignored.
        LiveDataBus.get().with("MAP_MONITOR", Boolean.class).observe((LifecycleOwner) this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean value) {
                if (value) {
                    orgID = SPUtils.getInstance().getString("extra_archivestype", null);
                    onRefresh();
                }
            }
        });

        // Initial load, made after the observer is attached.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    private void loadData() {
        // The first call only creates the callback, and no task exists yet, so there is nothing to
        // wait for. Later calls return early while the task is unfinished, so taps, pulls and
        // signals that arrive during a request are ignored, not queued.
        if (queryDataCallback == null) {
            queryDataCallback = new QueryDataCallback();
        } else if (queryTask != null && !queryTask.isFinished()) {
            return;
        }
        // A single task is created and executed again for every reload, always with the same
        // callback.
        if (queryTask == null) {
            queryTask = new DelegateRespTask<ResData>(getContext(), queryDataCallback);
        }
        queryTask.execute();
    }

    /**
     * doInBackground reads orgID and fireType when it runs, so each execute uses the current tab
     * and organisation.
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
            LastDateParams params = new LastDateParams();
            params.setCurrentPage("1");
            params.setPageSize("5000");
            params.setOrgId(orgID);
            params.setFireType(fireType);
            OkHttpUtil okHttpUtil = new OkHttpUtil();
            ResData resData = okHttpUtil.getResDataCommon(getContext(), "http://iot.example/api/hydrant/latest_date", params.toString());
            // The response is returned whatever its code; onPostExecute tells success (201) from
            // failure.
            if (resData.getCode() != 201) {
                return resData;
            }
            return resData;
        }

        @Override
        public void onPostExecute(ResData resData) {
            // On 201 the parsed list replaces all of the adapter's rows. Otherwise the server's
            // message is shown and the rows stay.
            if (resData.getCode() == 201) {
                List<MapEventVO> list = json4Objs(resData.getData(), MapEventVO.class);
                adapter.setNewData(list);
            } else {
                showSnackToast(resData.getMessage());
            }
        }

        /**
         * Ends the pull or load-more state held by the helper once the request is done.
         */
        @Override
        public void onFinish() {
            mSwipeRefreshHelper.refreshComplete();
        }
    }
}
