/*
 * Shows the device list for one switchroom, which arrives in the fragment arguments under
 * "extra_data", under a header of line counts. Each refresh (first load, pull-to-refresh, search
 * or clear) starts two background requests through DelegateRespTask. One fills the three header
 * counts and the other loads the first page of the list. Reaching the end of the list loads
 * further pages into the same adapter. Both callbacks read the shared switchroomVO, and each
 * callback and task is created once and reused; a new request is dropped while the previous one of
 * the same kind is still running.
 */
package com.calratro.iot.admin.activity.index.jiance.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.third.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.activity.index.jiance.BoxInfoActivity;
import com.calratro.iot.admin.activity.index.jiance.adapter.GatewayAdapter;
import com.calratro.iot.admin.fragment.base.BaseFragment;
import com.calratro.iot.admin.process.common.DelegateRespCallback;
import com.calratro.iot.admin.process.common.DelegateRespTask;
import com.calratro.iot.admin.util.http.OkHttpUtil;
import com.calratro.iot.admin.vo.GatewayListVO;
import com.calratro.iot.admin.vo.GatewayVO;
import com.calratro.iot.admin.vo.PopMenuVO;
import com.calratro.iot.admin.vo.ResData;
import com.calratro.iot.admin.vo.SwitchroomVO;
import com.calratro.iot.admin.vo.enums.LoadDataType;
import com.calratro.iot.admin.vo.params.DefeneParams;
import com.calratro.iot.admin.vo.params.ElecParams;
import com.calratro.iot.admin.widget.ImprovedSwipeLayout;
import com.calratro.iot.admin.widget.SearchEditText;

import java.util.ArrayList;
import java.util.List;

public class GatewayFragment extends BaseFragment implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener {
    private View                                rootView;
    private TextView name, tvCount, name1, tvCount1,
            name2, tvCount2;
    private SwitchroomVO switchroomVO;


    private SearchEditText edtSearch;

    private ImprovedSwipeLayout swipeLayout;
    private RecyclerView        recyclerView;
    private GatewayAdapter adapter;

    private QueryDataCallback queryDataCallback;
    private DelegateRespTask<ResData>  queryTask;
    /**
     * Holds one PopMenuVO per adapter row in the same order; it is rebuilt on refresh, appended to
     * on load more, and handed to the adapter after each change.
     */
    private List<PopMenuVO> popMenuVoS = new ArrayList<>();
    private DefenceCallback defenceCallback;
    private DelegateRespTask defenceRespTask;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across view recreation, so inflation, listener setup and the
        // first load happen only once per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_elec_gateway, container, false);
            initView();
            initData();
        }
        // A reused view may still be attached to its previous container, and adding a view that
        // already has a parent throws IllegalStateException, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initView() {
        name = rootView.findViewById(R.id.name);
        tvCount = rootView.findViewById(R.id.tvCount);
        name1 = rootView.findViewById(R.id.name1);
        tvCount1 = rootView.findViewById(R.id.tvCount1);
        name2 = rootView.findViewById(R.id.name2);
        tvCount2 = rootView.findViewById(R.id.tvCount2);
        edtSearch = rootView.findViewById(R.id.edtSearch);
        // Search and clear both restart from the first page, because QueryDataCallback reads the
        // current search text as its name filter on every request.
        edtSearch.setOnSearchClickListener(new SearchEditText.OnSearchClickListener() {
            @Override
            public void onSearchClick(View view) {
                onRefresh();
            }

            @Override
            public void onClearClick() {
                onRefresh();
            }
        });

        swipeLayout = rootView.findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setBackgroundResource(R.drawable.bg_rc_radius8_white);
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        adapter = new GatewayAdapter(0,this);
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Hides the pull-to-refresh spinner before a page is appended, so only the
                // load-more footer shows progress.
                swipeLayout.setRefreshing(false);
                adapter.setEnableLoadMore(true);
                loadData(LoadDataType.LOADMORE);
            }
        }, recyclerView);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                GatewayListVO item= (GatewayListVO) adapter.getItem(position);
                if(view.getId()==R.id.viewItem){
                    // Rows whose part type code is "102" or whose device type is "1" ignore the
                    // tap; all others open BoxInfoActivity with the device id and the switchroom
                    // passed on as extras.
                    if(!"102".equals(item.getPartTypeCode())&&!"1".equals(item.getDeviceType())){
                        Intent intent = new Intent(getContext(), BoxInfoActivity.class);
                        intent.putExtra("key_model_id", item.getDeviceId());
                        intent.putExtra("extra_data", switchroomVO);
                        GatewayFragment.this.startActivity(intent);
                    }
                }
            }
        });
    }

    private void initData() {
        // Arguments must be set before the view is created; without "extra_data", switchroomVO
        // stays null even though both callbacks read it in doInBackground.
        if (getArguments().containsKey("extra_data")) {
            switchroomVO = (SwitchroomVO) getArguments().getSerializable("extra_data");
        }
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // The header counts are requested again on every refresh, alongside the first page of the
        // list.
        loadState();
        loadData(LoadDataType.REFRESH);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    /**
     * On the first call the callback is created; on later calls the method returns early while
     * queryTask is still running, so a refresh that arrives during a load-more request (or the
     * other way round) is dropped. The paging values are stored on the callback before execute
     * because doInBackground reads them. A refresh restarts at getPageStartInit with
     * getAllPageSize, and a load more advances the start with pageStartIncreasing and uses
     * getPageSize.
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
        if (loadDataType == LoadDataType.LOADMORE) {
            queryDataCallback.setPageStart(adapter.pageStartIncreasing());
            queryDataCallback.setPageSize(adapter.getPageSize());
        } else {
            queryDataCallback.setPageStart(adapter.getPageStartInit());
            queryDataCallback.setPageSize(adapter.getAllPageSize());
        }
        if (queryTask == null) {
            queryTask = new DelegateRespTask<>(getContext(), queryDataCallback);
        }
        queryTask.execute();
    }

    /**
     * Uses the same guard as loadData: the callback is built once, and a call made while the
     * header request is still running does nothing.
     */
    private void loadState() {
        if (defenceCallback == null) {
            defenceCallback = new DefenceCallback();
        } else {
            if (defenceRespTask != null && !defenceRespTask.isFinished()) {
                return;
            }
        }
        if (defenceRespTask == null) {
            defenceRespTask = new DelegateRespTask<>(getContext(), defenceCallback);
        }
        defenceRespTask.execute();
    }

    /**
     * 加载头部的线路数量
     */
    class DefenceCallback implements DelegateRespCallback<ResData> {

        @Override
        public ResData doInBackground() {
            // The switchroom's org id, id (turned into a string) and important part type identify
            // which header counts to return.
            DefeneParams params = new DefeneParams();
            params.setOrgId(switchroomVO.getOrgId());
            params.setImpPartId(switchroomVO.getId() + "");
            params.setImportantPartType(switchroomVO.getImportantPartType());
            OkHttpUtil httpClient = new OkHttpUtil();
            ResData resData = httpClient.getResDataCommon(getContext(), "http://iot-server.example/mcaw/switch_box/place_head", params.toString());
            return resData;
        }

        @Override
        public void onFinish() {
        }

        @Override
        public void onPostExecute(ResData result) {
            // Any code other than 201 is shown as a snack message and the header labels keep their
            // previous text.
            if (result.getCode() != 201) {
                showSnackToast(result.getMessage());
            } else {
                GatewayVO vo = json4Obj(result.getData(), GatewayVO.class);
                if (vo != null) {
                    // The first label shows the distribution circuit and incoming line values
                    // combined, and the other two labels show incoming lines and distribution
                    // circuits separately.
                    tvCount.setText((vo.getDistributionCircuitNum() + vo.getIncomingLineNum()) + "");
                    tvCount1.setText(vo.getIncomingLineNum() + "");
                    tvCount2.setText(vo.getDistributionCircuitNum() + "");
                }
            }


        }
    }

    /**
     * Carries the paging settings that loadData sets before each run; one instance serves both
     * refresh and load more.
     */
    class QueryDataCallback implements DelegateRespCallback<ResData> {

        private LoadDataType loadDataType;
        private int          pageStart;
        private int          pageSize;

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
            ElecParams params = new ElecParams(pageStart, pageSize);
            params.setOrgId(switchroomVO.getOrgId());
            params.setImpPartId(switchroomVO.getId() + "");
            // The part type is sent only when it is not blank and is parsed as a long, so a
            // non-numeric value would throw NumberFormatException on the background thread.
            if (StringUtils.isNotBlank(switchroomVO.getImportantPartType())) {
                params.setImportantPartType(Long.parseLong(switchroomVO.getImportantPartType()));
            }
            // The search box text becomes the name filter; an empty box sends an empty name.
            params.setName(edtSearch.getText().toString());
            OkHttpUtil httpClient = new OkHttpUtil();
            ResData resData = httpClient.getResDataCommon(getActivity(), "http://iot-server.example/mcaw/switch_box/device_list", params.toString());
            // A failed response is returned unchanged so onPostExecute can show its message. On
            // success the list is parsed here, off the main thread, and carried to onPostExecute
            // in a new ResData through setTransSparams.
            if (resData.getCode() != 201) {
                return resData;
            }
            List<GatewayListVO> lstData = json4Objs(resData.getData(), GatewayListVO.class);
            ResData data = new ResData(resData.getCode(), resData.getMessage());
            data.setTransSparams(lstData);
            return data;
        }

        @Override
        public void onFinish() {
            // Resets both loading indicators so the list can be pulled or scrolled again.
            adapter.setEnableLoadMore(true);
            swipeLayout.setRefreshing(false);
        }

        @Override
        public void onPostExecute(ResData result) {
            if (result.getCode() != 201) {
                showSnackToast(result.getMessage());
                // A failed refresh empties the list, while a failed load more keeps the rows
                // already shown. loadMoreFail then marks the footer as failed.
                if (loadDataType == LoadDataType.REFRESH) {
                    adapter.setNewData(null);
                }
                adapter.loadMoreFail();
            } else {
                List<GatewayListVO> lstData = result.getTransSparams();
                if (lstData != null && lstData.size() > 0) {
                    for (int i = 0; i < lstData.size(); i++) {
                        // Rows whose control list is null or empty are left unchanged; for the
                        // others the server's own list is extended in place before the adapter
                        // receives it.
                        if(lstData.get(i).getControl()!=null&&lstData.get(i).getControl().size()>0){
                            // 设备类型为 "1" 时追加 110 与 120 两个控制项，否则只追加 120
                            if("1".equals(lstData.get(i).getDeviceType())){
                                GatewayListVO.ControlBean bean =new GatewayListVO.ControlBean();
                                bean.setKey("110");
                                bean.setValue("110");
                                GatewayListVO.ControlBean bean1 =new GatewayListVO.ControlBean();
                                bean1.setKey("120");
                                bean1.setValue("120");
                                lstData.get(i).getControl().add(bean);
                                lstData.get(i).getControl().add(bean1);
                            }else {
                                GatewayListVO.ControlBean bean =new GatewayListVO.ControlBean();
                                bean.setKey("120");
                                bean.setValue("120");
                                lstData.get(i).getControl().add(bean);
                            }
                        }
                    }
                    // A refresh replaces both the adapter data and popMenuVoS, and a load more
                    // appends to both, so row positions in the two lists stay aligned.
                    if (loadDataType == LoadDataType.REFRESH) {
                        adapter.setNewData(lstData);
                        popMenuVoS.clear();
                        for (int i = 0; i < lstData.size(); i++) {
                            popMenuVoS.add(new PopMenuVO(lstData.get(i).getDeviceName(), lstData.get(i).getDeviceId(),false,lstData.get(i).getModelSid(),lstData.get(i).getNum(),lstData.get(i).getProductNum(),lstData.get(i).getState()));
                        }
                        adapter.setPopMenuVoS(popMenuVoS);
                    } else {
                        adapter.addData(lstData);
                        for (int i = 0; i < lstData.size(); i++) {
                            popMenuVoS.add(new PopMenuVO(lstData.get(i).getDeviceName(), lstData.get(i).getDeviceId(),false,lstData.get(i).getModelSid(),lstData.get(i).getNum(),lstData.get(i).getProductNum(),lstData.get(i).getState()));
                        }
                        adapter.setPopMenuVoS(popMenuVoS);
                    }
                } else {
                    // An empty refresh clears the list; an empty load more adds nothing.
                    if (loadDataType == LoadDataType.REFRESH) {
                        adapter.setNewData(null);
                    }
                }
                // A page shorter than requested means there is no more data. For example, if
                // getAllPageSize is 20 and a refresh returns 12 rows, 20 > 12 and
                // loadMoreEnd(true) stops further paging; 20 rows would call loadMoreComplete and
                // allow the next page. Load more compares against getPageSize in the same way, and
                // an empty page (size 0) always ends paging.
                if (loadDataType == LoadDataType.REFRESH) {
                    if (lstData == null || adapter.getAllPageSize() > lstData.size()) {
                        adapter.loadMoreEnd(true);
                    } else {
                        adapter.loadMoreComplete();
                    }
                } else {
                    if (lstData == null || adapter.getPageSize() > lstData.size()) {
                        adapter.loadMoreEnd(true);
                    } else {
                        adapter.loadMoreComplete();
                    }
                }
            }
        }
    }
}
