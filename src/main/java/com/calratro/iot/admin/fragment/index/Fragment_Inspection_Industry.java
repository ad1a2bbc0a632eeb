/*
 * Shows one tab of task statistics by fetching a list from the task statistic endpoint and handing
 * it to an InspectionAdapter. The statistic kind and the tab id come from the fragment arguments.
 * The kind picks both the column headings and the task type sent to the server. Sticky EventBus
 * messages addressed to this tab overwrite the area, industry and time filters, and each one
 * starts a new request. The request task is built once, and its callback reads the filter fields
 * when it runs, so every request uses the latest values.
 */
package com.calratro.iot.admin.fragment.index;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.third.bcache.BFactoryHelper;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.activity.index.adapter.InspectionAdapter;
import com.calratro.iot.admin.fragment.base.BaseFragment;
import com.calratro.iot.admin.process.common.DelegateRespCallback;
import com.calratro.iot.admin.process.common.DelegateRespTask;
import com.calratro.iot.admin.util.GdcPreferUtil;
import com.calratro.iot.admin.util.http.OkHttpUtil;
import com.calratro.iot.admin.vo.EventMessage;
import com.calratro.iot.admin.vo.ResData;
import com.calratro.iot.admin.vo.StatisticListVo;
import com.calratro.iot.admin.vo.UserVO;
import com.calratro.iot.admin.vo.enums.InspectionType;
import com.calratro.iot.admin.vo.params.AreaIndustryParams;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * [describe] 巡检列表
 */
public class Fragment_Inspection_Industry extends BaseFragment {

    /**
     * Inflated on the first onCreateView and reused afterwards, so the filters, rows and EventBus
     * registration survive the view being detached and reattached.
     */
    private View rootView;

    /**
     * Id of this tab. An EventMessage is handled only when its type string equals this number; for
     * example, 3 matches type "3". It comes from the "extra_data" argument and stays 0 when that
     * argument is absent.
     */
    private int industryType = 0;
    private int type = 1;//统计类型，对应InspectionType
    private int timeType = 0;//0 昨天，1 上周，其他 上月

    private String areaSids = "";//地区
    private String industrys = "";//行业

    private InspectionAdapter adapter;

    private TextView tvName;
    private RecyclerView recyclerView;

    private TextView tvXuncha;
    private TextView tvWanchen;

    private DelegateRespTask queryTaskStatisticListTask;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Setup runs once per fragment instance. initView goes first because it reads the
        // arguments and builds the adapter that the first response fills.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_inspection_industry, container, false);
            initView();
            initData();
        }
        // A view can have only one parent, so the cached view is removed from the container it was
        // last added to; otherwise Android throws when the new container adds it.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initData(){
        taskStatisticList();
    }

    private void initView() {
        if (getArguments() != null && getArguments().containsKey("extra_data")) {
            industryType = getArguments().getInt("extra_data");
        }
        if (getArguments() != null && getArguments().containsKey("key_type")) {
            type = getArguments().getInt("key_type");
        }
        tvXuncha = (TextView) rootView.findViewById(R.id.tvXuncha);
        tvWanchen = (TextView)rootView.findViewById(R.id.tvWanchen);
        // Reset to visible because only the hazard-count kind hides the second column. A type that
        // matches no branch keeps the layout's own heading texts.
        tvWanchen.setVisibility(View.VISIBLE);
        if(type == InspectionType.INSPECTION.getTypeInt()){
            tvXuncha.setText("巡查次");
            tvWanchen.setText("完成次");
        }
        else if(type == InspectionType.TRAIN.getTypeInt()){
            tvXuncha.setText("培训次");
            tvWanchen.setText("完成次");
        }
        else if(type == InspectionType.DRILL.getTypeInt()){
            tvXuncha.setText("演练次");
            tvWanchen.setText("完成次");
        }
        else if(type == InspectionType.DANGERNUM.getTypeInt()){
            tvXuncha.setText("隐患数量");
            tvWanchen.setVisibility(View.GONE);
        }
        else if(type == InspectionType.DANGERHANDLE.getTypeInt()){
            tvXuncha.setText("隐患数量");
            tvWanchen.setText("处理数量");
        }

        tvName = (TextView) rootView.findViewById(R.id.tvName);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new InspectionAdapter(type);
        recyclerView.setAdapter(adapter);
        // After industryType is read, so that a sticky filter event delivered here finds its tab.
        EventBus.getDefault().register(this);
    }

    //请求任务统计列表
    private void taskStatisticList() {

        // The task and its callback are created only once. The callback reads type, industrys,
        // areaSids and timeType inside doInBackground, so each later execute sends the values
        // current at that moment.
        if(queryTaskStatisticListTask == null){
            queryTaskStatisticListTask = new DelegateRespTask<ResData>(getContext(), new DelegateRespCallback<ResData>() {
                @Override
                public ResData doInBackground() {
                    AreaIndustryParams params = new AreaIndustryParams();
                    UserVO userVo = BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class).getUserVo();
                    // The monitor id is sent only when a stored user has an org id; otherwise the
                    // parameter stays unset.
                    if(userVo != null && userVo.getOrgId() != null){
                        params.setMonitorId(userVo.getOrgId().toString());
                    }
                    params.setIndustryCategory(industrys);
                    params.setAreaSid(areaSids);
                    // Asks for one page of up to 10000 rows, so the whole list arrives in a single
                    // response.
                    params.setPageSize("10000");
                    params.setCurrentPage("1");

                    if(type == InspectionType.INSPECTION.getTypeInt()){
                        params.setTaskType("patrol");
                    }
                    else if(type == InspectionType.TRAIN.getTypeInt()){
                        params.setTaskType("train");
                    }
                    else if(type == InspectionType.DRILL.getTypeInt()){
                        params.setTaskType("drill");
                    }
                    else if(type == InspectionType.DANGERNUM.getTypeInt()){
                        // Both hazard kinds query the same "hidden" task type; they differ only in
                        // their headings and in the type given to the adapter.
                        params.setTaskType("hidden");
                    }
                    else if(type == InspectionType.DANGERHANDLE.getTypeInt()){
                        params.setTaskType("hidden");
                    }

                    if(timeType == 0){
                        params.setDateType("yesterday");
                    }
                    else if(timeType == 1){
                        params.setDateType("lastWeek");
                    }
                    else{
                        // Any timeType other than 0 or 1, for example 2 from a filter message,
                        // means last month.
                        params.setDateType("lastMonth");
                    }

                    OkHttpUtil okHttpUtil = new OkHttpUtil();
                    return okHttpUtil.getResDataCommon(getContext(), "http://iot.example/api/task_statistic/list", params.toString());
                }

                @Override
                public void onPostExecute(ResData resData) {
                    // Code 201 marks success. Any other code shows the server's message and keeps
                    // the current rows, and a null parse result also leaves the rows unchanged.
                    if (resData.getCode() == 201) {
                        List<StatisticListVo> list = json4Objs(resData.getData(), StatisticListVo.class);
                        if (list != null) {
                            adapter.replaceData(list);
                        }
                    } else {
                        showSnackToast(resData.getMessage());
                    }
                }

                @Override
                public void onFinish() {
                }
            });
        }
        queryTaskStatisticListTask.execute();
    }

    /**
     * Being sticky, the latest filter message posted before registration is still delivered when
     * initView registers. ThreadMode.MAIN delivers it on the main thread, where the request is
     * started.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void messageEvent(EventMessage eventMessage) {
        if (eventMessage.getType().equals("" + industryType)) {
            // Key "0" sets the area, key "1" sets the industry, and any other key sets the time
            // range. For the time range the value must be a decimal integer, or parseInt throws
            // NumberFormatException. Each accepted message then requests again with all current
            // filters.
            if (eventMessage.getKey().equals("0")) {
                areaSids = eventMessage.getValue();
            } else if (eventMessage.getKey().equals("1")) {
                industrys = eventMessage.getValue();
            } else {
                timeType = Integer.parseInt(eventMessage.getValue());
            }
            taskStatisticList();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView, so the destroyed fragment stops receiving
        // filter messages.
        EventBus.getDefault().unregister(this);
    }
}
