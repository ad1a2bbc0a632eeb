/*
 * Shows a bottom popup that lists records fetched from the server, filtered by the fireType given
 * at construction, by an optional category picked from a dropdown menu and by an optional date
 * picked from a date picker. onCreate binds the views, builds the category menu for "bj" or "gz",
 * runs the first query and then prepares the date picker. Picking a category or a date stores it
 * in select or thisTime and calls loadData again. QueryDataCallback reads those fields when it
 * builds the request, turns the category label into a type code and gives the parsed list to the
 * adapter.
 */
package com.calratro.iot.admin.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.android.third.bcache.BFactoryHelper;
import com.android.third.util.StringUtils;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.activity.index.dialog.CommPopMenu;
import com.calratro.iot.admin.fragment.index.adapter.PopSafeAdapter;
import com.calratro.iot.admin.process.common.DelegateRespCallback;
import com.calratro.iot.admin.process.common.DelegateRespTask;
import com.calratro.iot.admin.util.DateUtil;
import com.calratro.iot.admin.util.GdcPreferUtil;
import com.calratro.iot.admin.util.http.OkHttpUtil;
import com.calratro.iot.admin.vo.OperationVO;
import com.calratro.iot.admin.vo.PopMenuVO;
import com.calratro.iot.admin.vo.ResData;
import com.calratro.iot.admin.vo.UserVO;
import com.calratro.iot.admin.vo.enums.LastDateParams;
import com.calratro.iot.admin.vo.enums.LoadDataType;
import com.calratro.iot.admin.widget.datepicker.CustomDatePicker;
import com.calratro.iot.admin.widget.datepicker.DateFormatUtils;
import com.calratro.iot.admin.widget.toast.ToastUtil;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.widget.VerticalRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class CustomSafePopup extends BottomPopupView implements View.OnClickListener{
    private QueryDataCallback queryDataCallback;
    /**
     * One task is reused for every query, and loadData checks isFinished on it so that requests do
     * not overlap.
     */
    private DelegateRespTask queryTask;
    private PopSafeAdapter adapter;
    private TextView textView;
    private ImageView imgCha;
    private ImageView ivCancel;
    private AutoCompleteTextView searchText;
    private LinearLayout llDate;
    /**
     * Filled once in onCreate. Each name must match a label tested in doInBackground, or choosing
     * it sends no type filter.
     */
    private List<PopMenuVO> popMenuVoS = new ArrayList();

    private  VerticalRecyclerView recyclerView;

    private CustomDatePicker mDatePicker;
    private CommPopMenu popMenu;
    /**
     * Label of the chosen category. While it is null or blank, no type filter is sent.
     */
    private String select=null;
    /**
     * Date string from the picker. While it is null or blank, no date filter is sent.
     */
    private String thisTime=null;
    /**
     * Must not be null, because onCreate calls equals on it. A value other than "bj" or "gz"
     * leaves both the title and the menu empty.
     */
    private String fireType;
    private String bjType;

    /**
     * The popup opens with no category chosen, so the first query is unfiltered.
     */
    public  CustomSafePopup(@NonNull Context context, String fireType) {
        super(context);
        this.fireType = fireType;
    }

    /**
     * bjType chooses a category in advance: onCreate copies it into select and shows it as the
     * title, so the very first query is already filtered.
     */
    public  CustomSafePopup(@NonNull Context context, String fireType,String bjType) {
        super(context);
        this.fireType = fireType;
        this.bjType = bjType;
    }
    @Override
    protected void onCreate() {
        super.onCreate();
        textView=findViewById(R.id.text);
        imgCha=findViewById(R.id.imgCha);
        ivCancel=findViewById(R.id.ivCancel);
        searchText=findViewById(R.id.searchText);
        llDate=findViewById(R.id.llDate);
        searchText.setOnClickListener(this);
        imgCha.setOnClickListener(this);
        llDate.setOnClickListener(this);
        recyclerView=findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter=new PopSafeAdapter();
        recyclerView.setAdapter(adapter);
        // A preset category takes the title; only without one does the title come from fireType.
        if(StringUtils.isNotBlank(bjType)){
            select=bjType;
            textView.setText(bjType);
        }else {
            if(fireType.equals("bj")){
                textView.setText("当前报警总数");
            }else if(fireType.equals("gz")){
                textView.setText("故障总数");
            }

        }
        // The menu options depend on fireType, and each name has a matching branch in
        // doInBackground.
        if(fireType.equals("bj")){
            PopMenuVO popMenuVO=new PopMenuVO();
            popMenuVO.setName("低报警");
            popMenuVoS.add(popMenuVO);
            PopMenuVO popMenuV1=new PopMenuVO();
            popMenuV1.setName("漏水报警");
            popMenuVoS.add(popMenuV1);
            PopMenuVO popMenuV2=new PopMenuVO();
            popMenuV2.setName("出水报警");
            popMenuVoS.add(popMenuV2);
            PopMenuVO popMenuV3=new PopMenuVO();
            popMenuV3.setName("撞击报警");
            popMenuVoS.add(popMenuV3);
            PopMenuVO popMenuV4=new PopMenuVO();
            popMenuV4.setName("开盖报警");
            popMenuVoS.add(popMenuV4);
        }else if(fireType.equals("gz")){
            PopMenuVO popMenuVO=new PopMenuVO();
            popMenuVO.setName("出水传感器故障");
            popMenuVoS.add(popMenuVO);
            PopMenuVO popMenuV1=new PopMenuVO();
            popMenuV1.setName("撞击传感器故障");
            popMenuVoS.add(popMenuV1);
            PopMenuVO popMenuV2=new PopMenuVO();
            popMenuV2.setName("电池电压低故障");
            popMenuVoS.add(popMenuV2);
        }
        // The first query starts before the date picker exists. initDate must still run here,
        // because openDate uses mDatePicker as soon as llDate is tapped.
        loadData();
        initDate();
    }

    /**
     * The menu is built on the first tap and reused after that. The listener is set again on every
     * open and replaces the previous one.
     */
    private void showPop(View view){
        if (popMenu == null) {
            popMenu = new CommPopMenu(getContext(), popMenuVoS, view);
        }
        popMenu.setOnItemClickListener(new CommPopMenu.OnItemClickListener() {
            @Override
            public void onItemClick(PopMenuVO item,int position) {
                // Stores the label for the next request, shows it in the search field and queries
                // again.
                select=item.getName();
                searchText.setText(item.getName());
                loadData();
            }
        });
        popMenu.show();
    }

    /**
     * On the first call this only creates the callback and skips the busy check. Later calls
     * return at once while queryTask is not finished, so taps made during a request are dropped,
     * not queued. For example, if a category is picked and then a date right away, the second
     * request is skipped, although thisTime is still stored.
     */
    private void loadData() {
        if (queryDataCallback == null) {
            queryDataCallback = new QueryDataCallback();
        } else if (queryTask != null && !queryTask.isFinished()) {
            return;
        }
        if (queryTask == null) {
            queryTask = new DelegateRespTask(getContext(), queryDataCallback);
        }
        queryTask.execute();
    }

    /**
     * Routes taps by view id; only the three views registered in onCreate reach this method.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgCha:
                dismiss();
                break;
            case R.id.llDate:
                openDate(v);
                break;
            case R.id.searchText:
                showPop(v);
                break;

        }

    }

    /**
     * doInBackground builds and sends the request, and onPostExecute puts the result into the
     * list. Because the request reads select, thisTime and fireType from the popup when it runs,
     * each run uses the latest choices.
     */
    class QueryDataCallback implements DelegateRespCallback<ResData> {

        /**
         * 开始页
         */
        int pageStart;

        /**
         * 每页数据大小
         */
        int pageSize;

        /**
         * 加载数据类型
         */
        LoadDataType loadDataType;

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
            // Asks for page 1 with up to 5000 rows, so the list has no paging.
            LastDateParams params = new LastDateParams();
            params.setCurrentPage("1");
            params.setPageSize("5000");
            params.setFireType(fireType);
            // Turns the chosen label into the type code the server expects. A label with no branch
            // sends no type.
            if(StringUtils.isNotBlank(select)){
                if(select.equals("低报警")){
                    params.setType("203");
                }else  if(select.equals("漏水报警")){
                    params.setType("212");
                }else  if(select.equals("出水报警")){
                    params.setType("213");
                }else  if(select.equals("撞击报警")){
                    params.setType("214");
                }else  if(select.equals("开盖报警")){
                    params.setType("215");
                }else  if(select.equals("出水传感器故障")){
                    params.setType("617");
                }else  if(select.equals("撞击传感器故障")){
                    params.setType("618");
                }else  if(select.equals("电池电压低故障")){
                    params.setType("615");
                }
            }
            if(StringUtils.isNotBlank(thisTime)){
                params.setThisTime(thisTime);
            }
            // The organisation id comes from the stored user and is left out when there is no user
            // or no id.
            UserVO userVo = BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class).getUserVo();
            if (userVo != null && userVo.getOrgId() != null) {
                params.setOrgId(userVo.getOrgId().toString());
            }
            ResData model = OkHttpUtil.getResDataCommon(getContext(), "http://server.example/mcaw/hydrant/latest_date", params.toString());
            if(model.getCode()!=201){
                return model;
            }
            return model;
        }

        @Override
        public void onPostExecute(ResData data) {
            // Only code 201 counts as success. Any other code shows the server message and leaves
            // the current list unchanged.
            if(data.getCode()!=201){
                ToastUtil.showToast(getContext(),data.getMessage());
                return;
            }
            // json4Objs gives null for blank or unreadable data, and that null is passed on to
            // setNewData as it is.
            List<OperationVO> groupVoList = json4Objs(data.getData(), OperationVO.class);
            adapter.setNewData(groupVoList);
        }


        @Override
        public void onFinish() {

        }

    }
    /**
     * Parses a JSON array into a list of clazz with fastjson. It returns null, not an empty list,
     * for blank input or on a parse error, and it logs the error message.
     */
    protected <T> List<T>  json4Objs(String json, Class<T> clazz){
        if(StringUtils.isBlank(json)){
            return null;
        }
        List<T> senslist = null;
        try {
            senslist = JSONArray.parseArray(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("fast_json_objs", e.getMessage());
            return null;
        }
        return senslist;
    }
    /**
     * Opens the picker on the current date. initDate must have run first, or mDatePicker is null.
     */
    public void openDate(View view) {
        mDatePicker.show(DateUtil.getCurrDate());

    }

    /**
     * Builds the picker once with a fixed range of selectable dates. A chosen timestamp is
     * formatted into thisTime and starts a new query.
     */
    private void initDate() {
        long start = DateFormatUtils.str2Long("2009-05-01", false);
        long end = DateFormatUtils.str2Long("2100-05-01", false);
        mDatePicker = new CustomDatePicker(getContext(), new CustomDatePicker.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
                thisTime= DateFormatUtils.long2Str(timestamp, false);
                loadData();
            }
        }, start, end);
        mDatePicker.setCancelable(false);
        // 不显示时和分
        mDatePicker.setCanShowPreciseTime(false);
        // 不允许循环滚动
        mDatePicker.setScrollLoop(false);
        // 不允许滚动动画
        mDatePicker.setCanShowAnim(false);
    }

    /**
     * The layout must contain every id looked up in onCreate.
     */
    @Override
    protected int getImplLayoutId() {
        return R.layout.custom_safe_popup;
    }
}
