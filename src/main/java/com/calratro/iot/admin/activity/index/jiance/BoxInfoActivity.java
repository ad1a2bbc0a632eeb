/*
 * Shows the live readings of one distribution box. The switch room object and a model id arrive in
 * the launching intent, a request posts them to the device real value endpoint, and the reply
 * fills the header text, the status icons and a three-column grid of readings. onCreate binds the
 * views, then initData reads the extras and calls onRefresh, which goes through loadData to a
 * reused DelegateRespTask driven by the inner QueryDataCallback. That callback builds the request
 * in doInBackground, writes the views and stores the reply in item in onPostExecute, and stops the
 * swipe spinner in onFinish. Tapping the header image opens a full-screen view for the stored
 * item's part id.
 */
package com.calratro.iot.admin.activity.index.jiance;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.third.util.StringUtils;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.activity.base.BaseCompatActivity;
import com.calratro.iot.admin.activity.index.jiance.adapter.BoxInfoAdapter;
import com.calratro.iot.admin.process.common.DelegateRespCallback;
import com.calratro.iot.admin.process.common.DelegateRespTask;
import com.calratro.iot.admin.util.http.OkHttpUtil;
import com.calratro.iot.admin.vo.GatewayListVO;
import com.calratro.iot.admin.vo.RealValueBean;
import com.calratro.iot.admin.vo.ResData;
import com.calratro.iot.admin.vo.StatisticVO;
import com.calratro.iot.admin.vo.SwitchroomVO;
import com.calratro.iot.admin.vo.enums.LoadDataType;
import com.calratro.iot.admin.vo.params.ElecParams;
import com.calratro.iot.admin.widget.ImprovedSwipeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 配电箱详情页面
 */
public class BoxInfoActivity extends BaseCompatActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Shows the refresh spinner and calls onRefresh when the user pulls down.
     */
    private ImprovedSwipeLayout swipeLayout;
    /**
     * Last successful reply. It stays null until a load succeeds, so onClick does nothing before
     * then.
     */
    private GatewayListVO item;
    private RecyclerView recyclerView;
    private BoxInfoAdapter adapter;
    /**
     * Created on the first load and reused for every later load. loadData checks isFinished on it
     * to drop overlapping refreshes.
     */
    private DelegateRespTask<ResData> queryTask;
    /**
     * Created lazily in loadData. Its loadDataType decides whether a failed reply also empties the
     * grid.
     */
    private QueryDataCallback queryDataCallback;
    private TextView tvName,tvTowName,tvToady,tvShi,tvState,tvDongShi;
    private ImageView ivOnine,ivOline,iv,ivState,line;
    private LinearLayout llState;
    /**
     * Taken from the extra_data extra. doInBackground reads its org id, id and important part type
     * on every request.
     */
    private SwitchroomVO switchroomVO;
    /**
     * Read from the key_model_id extra and sent as the request's device id. It stays null when
     * that extra is absent.
     */
    private String deviceId = null;//modelId

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_box_info);
        // Views must be bound before initData, because initData writes tvName and the state row
        // and then starts the first load.
        initView(true);
        initData();
    }

    @Override
    protected void initView(boolean hasSwipeBack) {
        super.initView(hasSwipeBack);
        tvName=findViewById(R.id.tvName);
        tvTowName=findViewById(R.id.tvTowName);
        tvToady=findViewById(R.id.tvToady);
        tvShi=findViewById(R.id.tvShi);
        ivOnine=findViewById(R.id.ivOnine);
        tvState=findViewById(R.id.tvState);
        ivOline=findViewById(R.id.ivOline);
        iv=findViewById(R.id.iv);
        ivState=findViewById(R.id.ivState);
        llState=findViewById(R.id.llState);
        line = findViewById(R.id.line);
        // Only the iv image is clickable here. It leads to the full-screen view in onClick.
        iv.setOnClickListener(this);
        tvDongShi=findViewById(R.id.tvDongShi);
        swipeLayout = (ImprovedSwipeLayout) findViewById(R.id.swipeLayout);
        // A pull gesture on this layout calls onRefresh, which goes through the same loadData path
        // as the first load.
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setBackgroundResource(R.drawable.bg_rc_radius8_white);
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        adapter = new BoxInfoAdapter();
        // Nested scrolling is turned off so the grid moves with its scrolling parent instead of
        // scrolling on its own.
        recyclerView.setNestedScrollingEnabled(false);
        // Items flow left to right in rows of three. For example, seven readings fill rows of 3, 3
        // and 1.
        GridLayoutManager manager = new GridLayoutManager(this, 3);// 每行显示3个条目
        manager.setOrientation(GridLayoutManager.VERTICAL);//默认垂直
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
    }

    private void initData(){
        setTitle("配电箱监测");
        // Both values come from the launching intent; a missing extra yields null for either.
        switchroomVO = (SwitchroomVO) getIntent().getSerializableExtra("extra_data");
        deviceId =  getIntent().getStringExtra("key_model_id");

        if(switchroomVO!=null){
            tvName.setText(switchroomVO.getName());
            // Only part type code 88 shows the state row and its divider, and any other code hides
            // both. Because equals is called on the literal, a null code is handled and simply
            // hides them.
            if ("88".equals(switchroomVO.getPartTypeCode())){
                llState.setVisibility(View.VISIBLE);
                line.setVisibility(View.VISIBLE);
            }else {
                llState.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
            }
        }
        // Starts the first load at once, through the same path a pull-to-refresh takes.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Every load started here is a REFRESH, so a failed reply also clears the grid.
        loadData(LoadDataType.REFRESH);
    }

    @Override
    public void onClick(View v) {
        // item is set only by a successful reply, so taps before the first success are ignored.
        if (item == null) {
            return;
        }
        Intent intent = new Intent(BoxInfoActivity.this, FireBoxPowerFullScreenActivity.class);
        // The full-screen view receives the part id of the last loaded device under the id extra.
        intent.putExtra("id", item.getPartId());
        startActivity(intent);

    }

    /**
     * Starts a load unless one is already running. On the first call only the callback is created,
     * with no task to check. On later calls the method returns early while the existing task has
     * not finished, so repeated pulls do not stack requests. The load type is set on the shared
     * callback before execute because onPostExecute reads it.
     */
    private void loadData(LoadDataType loadDataType) {
        if (queryDataCallback == null) {
            queryDataCallback = new QueryDataCallback();
        } else if (!(queryTask == null || queryTask.isFinished())) {
            return;
        }
        queryDataCallback.setLoadDataType(loadDataType);
        // The task is built once with this activity and the shared callback, and later loads call
        // execute on the same instance.
        if (queryTask == null) {
            queryTask = new DelegateRespTask<>(this, queryDataCallback);
        }
        queryTask.execute();
    }

    /**
     * Supplies the three steps that DelegateRespTask drives: doInBackground builds and sends the
     * request, onPostExecute applies the reply to the views, and onFinish stops the spinner.
     */
    class QueryDataCallback implements DelegateRespCallback<ResData> {
        LoadDataType loadDataType;
        int pageStart, pageSize;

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
            // The request body is the string form of ElecParams, filled from the switch room extra
            // plus deviceId.
            ElecParams inParams = new ElecParams();
            inParams.setOrgId(switchroomVO.getOrgId());
            // The numeric id is turned into text by string concatenation.
            inParams.setImpPartId(switchroomVO.getId() + "");
            // The part type is sent only when non-blank. It must then parse as a decimal long,
            // because Long.parseLong throws NumberFormatException otherwise.
            if (StringUtils.isNotBlank(switchroomVO.getImportantPartType())) {
                inParams.setImportantPartType(Long.parseLong(switchroomVO.getImportantPartType()));
            }
            inParams.setDeviceId(deviceId);
            String url = "http://iot.example/mcaw/switch_box/device_real_value";
            ResData resData = OkHttpUtil.getResDataCommon(BoxInfoActivity.this, url, inParams.toString());
            // 201 is the success code for this endpoint. Any other reply is returned unchanged so
            // that onPostExecute can show its message.
            if (resData.getCode() != 201) {
                return resData;
            }
            // On success the data payload is parsed into a GatewayListVO. It is wrapped in a new
            // ResData that keeps the code and message and carries the parsed object as its trans
            // param.
            GatewayListVO resultData = (GatewayListVO) json4Obj(resData.getData(), GatewayListVO.class);
            ResData data = new ResData(resData.getCode(), resData.getMessage());
            data.setTransParam(resultData);
            return data;
        }

        @Override
        public void onPostExecute(ResData resData) {
            // On failure the server message is shown, the grid is emptied when the load was a
            // refresh, and the adapter is told that loading more failed.
            if (resData.getCode() != 201) {
                showSnackToast(resData.getMessage());
                if (loadDataType == LoadDataType.REFRESH) {
                    adapter.setNewData(null);
                }
                adapter.loadMoreFail();
                return;
            }
            // Kept in the field so that onClick can read its part id later.
            item = (GatewayListVO) resData.getTransParam();
            if (item != null) {
                tvTowName.setText(item.getDeviceName());
                // A state of 1 shows the red dot and offline text. Any other value, including
                // null, shows the green dot and online text.
                if ("1".equals(item.getState())){
                    ivOnine.setImageResource(R.drawable.bg_point_red);
                    tvState.setText("离线");
                }else {
                    ivOnine.setImageResource(R.drawable.ic_circle_dot_green);
                    tvState.setText("在线");
                }
                // An air state of 1 picks the stopped monitor icon; anything else picks the
                // started icon.
                if ("1".equals(item.getAirState())){
                    ivState.setImageResource(R.drawable.icon_state_monitor_stop);
                }else {
                    ivState.setImageResource(R.drawable.icon_state_monitor_start);
                }
                //0--在线
                //1--离线
                if ("1".equals(item.getModelState())){
                    // The model state image follows the 0/1 meaning noted above, with any value
                    // other than 1 treated as online.
                    ivOline.setImageResource(R.drawable.icon_box_info_lixian);
                }else {
                    ivOline.setImageResource(R.drawable.icon_box_info_zaixian);
                }
                if (item.getRealValue() != null){
                    // Each electricity reading is matched by name. The entry named 今日电量 goes to
                    // tvToady, and every other entry overwrites tvDongShi and tvShi in turn, so
                    // the last such entry in the list is what stays on screen.
                    if (item.getRealValue().getElectricityReading() != null && item.getRealValue().getElectricityReading().size() > 0){
                        for (int i = 0; i<item.getRealValue().getElectricityReading().size(); i++){
                            if ("今日电量".equals(item.getRealValue().getElectricityReading().get(i).getName())){
                                String name = item.getRealValue().getElectricityReading().get(i).getName();
                                String value = item.getRealValue().getElectricityReading().get(i).getValue();
                                // The unit is appended only when it is not blank. For example,
                                // value 12.5 with unit kWh shows 12.5kWh, and with a blank unit it
                                // shows just 12.5.
                                if (StringUtils.isNotBlank(item.getRealValue().getElectricityReading().get(i).getUnit())){
                                    tvToady.setText(value+item.getRealValue().getElectricityReading().get(i).getUnit());
                                }else {
                                    tvToady.setText(value);
                                }

                            }else {
                                String name = item.getRealValue().getElectricityReading().get(i).getName();
                                // A blank name leaves the label that was already on tvDongShi.
                                if (StringUtils.isNotBlank(name)){
                                    tvDongShi.setText(name);
                                }
                                // Value and unit are joined directly. For example, value 300 with
                                // unit kWh shows 300kWh.
                                String yValueText = item.getRealValue().getElectricityReading().get(i).getValue()+item.getRealValue().getElectricityReading().get(i).getUnit();
                                tvShi.setText(yValueText);
                            }
                        }
                    }
                    // The grid list is rebuilt from scratch on each successful reply. When
                    // realValue is null this whole block is skipped and the grid keeps its
                    // previous items.
                    List<StatisticVO.PointsVO> items = new ArrayList<>();
                    if (item.getRealValue() != null){
                        // The model is compared exactly and case-sensitively with 3p, 3PN and
                        // 3PNL. Models outside that set list current, leakage, voltage,
                        // temperature and power in that order. Models in the set list current,
                        // temperature, leakage and power, with no voltage.
                        if (!("3p".equals(item.getModel())||"3PN".equals(item.getModel())||"3PNL".equals(item.getModel()))){
                            if (item.getRealValue().getElectricCurrent() != null && item.getRealValue().getElectricCurrent().size() > 0){
                                for (int i = 0; i<item.getRealValue().getElectricCurrent().size(); i++){
                                    // Each reading is copied field by field into a PointsVO, the
                                    // item type handed to BoxInfoAdapter.
                                    StatisticVO.PointsVO vo = new StatisticVO.PointsVO();
                                    vo.setUnit(item.getRealValue().getElectricCurrent().get(i).getUnit());
                                    vo.setName(item.getRealValue().getElectricCurrent().get(i).getName());
                                    vo.setValue(item.getRealValue().getElectricCurrent().get(i).getValue());
                                    items.add(vo);
                                }
                            }
                            // Null or empty groups are skipped, so they add nothing to the grid
                            // and do not shift the order of the groups that follow.
                            if (item.getRealValue().getLeakage() != null && item.getRealValue().getLeakage().size() > 0){
                                for (int i = 0; i<item.getRealValue().getLeakage().size(); i++){
                                    StatisticVO.PointsVO vo = new StatisticVO.PointsVO();
                                    vo.setUnit(item.getRealValue().getLeakage().get(i).getUnit());
                                    vo.setName(item.getRealValue().getLeakage().get(i).getName());
                                    vo.setValue(item.getRealValue().getLeakage().get(i).getValue());
                                    items.add(vo);
                                }
                            }

                            if (item.getRealValue().getVoltage() != null && item.getRealValue().getVoltage().size() > 0){
                                for (int i = 0; i<item.getRealValue().getVoltage().size(); i++){
                                    StatisticVO.PointsVO vo = new StatisticVO.PointsVO();
                                    vo.setUnit(item.getRealValue().getVoltage().get(i).getUnit());
                                    vo.setName(item.getRealValue().getVoltage().get(i).getName());
                                    vo.setValue(item.getRealValue().getVoltage().get(i).getValue());
                                    items.add(vo);
                                }
                            }
                            if (item.getRealValue().getTemperature() != null && item.getRealValue().getTemperature().size() > 0){
                                for (int i = 0; i<item.getRealValue().getTemperature().size(); i++){
                                    StatisticVO.PointsVO vo = new StatisticVO.PointsVO();
                                    vo.setUnit(item.getRealValue().getTemperature().get(i).getUnit());
                                    vo.setName(item.getRealValue().getTemperature().get(i).getName());
                                    vo.setValue(item.getRealValue().getTemperature().get(i).getValue());
                                    items.add(vo);
                                }
                            }

                            if (item.getRealValue().getPower() != null && item.getRealValue().getPower().size() > 0){
                                for (int i = 0; i<item.getRealValue().getPower().size(); i++){
                                    StatisticVO.PointsVO vo = new StatisticVO.PointsVO();
                                    vo.setUnit(item.getRealValue().getPower().get(i).getUnit());
                                    vo.setName(item.getRealValue().getPower().get(i).getName());
                                    vo.setValue(item.getRealValue().getPower().get(i).getValue());
                                    items.add(vo);
                                }
                            }

                            // Replaces the adapter's whole list. The list is empty when every
                            // group is null or empty.
                            adapter.setNewData(items);
                        }else {
                            // In this branch temperature comes before leakage, so the same reading
                            // lands in a different grid cell than in the other branch.
                            if (item.getRealValue().getElectricCurrent() != null && item.getRealValue().getElectricCurrent().size() > 0){
                                for (int i = 0; i<item.getRealValue().getElectricCurrent().size(); i++){
                                    StatisticVO.PointsVO vo = new StatisticVO.PointsVO();
                                    vo.setUnit(item.getRealValue().getElectricCurrent().get(i).getUnit());
                                    vo.setName(item.getRealValue().getElectricCurrent().get(i).getName());
                                    vo.setValue(item.getRealValue().getElectricCurrent().get(i).getValue());
                                    items.add(vo);
                                }
                            }
                            if (item.getRealValue().getTemperature() != null && item.getRealValue().getTemperature().size() > 0){
                                for (int i = 0; i<item.getRealValue().getTemperature().size(); i++){
                                    StatisticVO.PointsVO vo = new StatisticVO.PointsVO();
                                    vo.setUnit(item.getRealValue().getTemperature().get(i).getUnit());
                                    vo.setName(item.getRealValue().getTemperature().get(i).getName());
                                    vo.setValue(item.getRealValue().getTemperature().get(i).getValue());
                                    items.add(vo);
                                }
                            }
                            // Leakage is placed after temperature here, unlike the other branch
                            // where it follows current directly.
                            if (item.getRealValue().getLeakage() != null && item.getRealValue().getLeakage().size() > 0){
                                for (int i = 0; i<item.getRealValue().getLeakage().size(); i++){
                                    StatisticVO.PointsVO vo = new StatisticVO.PointsVO();
                                    vo.setUnit(item.getRealValue().getLeakage().get(i).getUnit());
                                    vo.setName(item.getRealValue().getLeakage().get(i).getName());
                                    vo.setValue(item.getRealValue().getLeakage().get(i).getValue());
                                    items.add(vo);
                                }
                            }

                            if (item.getRealValue().getPower() != null && item.getRealValue().getPower().size() > 0){
                                for (int i = 0; i<item.getRealValue().getPower().size(); i++){
                                    StatisticVO.PointsVO vo = new StatisticVO.PointsVO();
                                    vo.setUnit(item.getRealValue().getPower().get(i).getUnit());
                                    vo.setName(item.getRealValue().getPower().get(i).getName());
                                    vo.setValue(item.getRealValue().getPower().get(i).getValue());
                                    items.add(vo);
                                }
                            }
                            // Replaces the adapter's list with current, temperature, leakage and
                            // power readings only.
                            adapter.setNewData(items);
                        }
                    }
                }

            }
        }

        @Override
        public void onFinish() {
            // Stops the pull-to-refresh spinner that the swipe layout shows while the task runs.
            swipeLayout.setRefreshing(false);
        }
    }

}
