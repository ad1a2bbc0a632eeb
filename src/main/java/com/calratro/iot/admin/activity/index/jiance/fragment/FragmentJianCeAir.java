/*
 * Shows one monitoring category as a paged, expandable list of devices, where each device expands
 * to its own paged list of measure points. Device pages come from the first real-time endpoint in
 * queryBaseData and point pages from the second in querySecListData. Point results are handed to
 * MyHandler on the main thread before the adapter is updated. For the air-switch category, a
 * gateway list is loaded first; the chosen gateway's id becomes the module filter for device
 * queries and for the timing-task screen. Shared counters (currenPage, childCurrenPage,
 * listExpandedPosition, currentDeviceId) tie requests, responses and expansion together, and
 * switch commands post to a control endpoint and then reload the list.
 */
package com.calratro.iot.admin.activity.index.jiance.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.third.bcache.BFactoryHelper;
import com.android.third.util.StringUtils;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.loadmore.SwipeRefreshHelper;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.activity.index.jiance.PointRecFullScreenActivity;
import com.calratro.iot.admin.activity.index.jiance.ShiShiJianCeActivity;
import com.calratro.iot.admin.activity.index.jiance.fragment.adapter.JianCeAirExpListAdapter;
import com.calratro.iot.admin.activity.index.jiance.fragment.adapter.SelectPollutionAdapter;
import com.calratro.iot.admin.activity.index.jiance.fragment.airswitch.AirSwitchTimingTaskActivity;
import com.calratro.iot.admin.adapter.listener.OnFireFightingDevicesFilterListener;
import com.calratro.iot.admin.fragment.base.BaseFragment;
import com.calratro.iot.admin.process.common.CommRespCallback;
import com.calratro.iot.admin.process.common.CommRespTask;
import com.calratro.iot.admin.process.common.DelegateRespCallback;
import com.calratro.iot.admin.process.common.DelegateRespTask;
import com.calratro.iot.admin.process.timerTask.CommTimerTask;
import com.calratro.iot.admin.service.bus.MessageEvent;
import com.calratro.iot.admin.util.GdcPreferUtil;
import com.calratro.iot.admin.util.http.OkHttpUtil;
import com.calratro.iot.admin.vo.DeviceParams;
import com.calratro.iot.admin.vo.FireFightingDeviceVO;
import com.calratro.iot.admin.vo.MeasurePointVO;
import com.calratro.iot.admin.vo.OwnerDepartmentVO;
import com.calratro.iot.admin.vo.PollutionSourceVO;
import com.calratro.iot.admin.vo.ResData;
import com.calratro.iot.admin.vo.enums.RealTimeMonitorType;
import com.calratro.iot.admin.vo.params.AirSwitchDeviceParams;
import com.calratro.iot.admin.vo.params.GatewayParams;
import com.calratro.iot.admin.vo.params.SwitchControlParams;
import com.calratro.iot.admin.widget.ImprovedSwipeLayout;
import com.calratro.iot.admin.widget.dialog.PasswordDialog;

import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The implemented listener interfaces are wired up in initView: the swipe layout calls onRefresh,
 * the expandable list calls onChildClick, the two header views call onClick, and the adapter calls
 * childViewBottom.
 */
public class FragmentJianCeAir extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        ExpandableListView.OnChildClickListener,View.OnClickListener,JianCeAirExpListAdapter.ChildViewisBottomListener {

    /**
     * Message codes for mHandler: the first carries a loaded page of measure points, the second a
     * delayed request to load the next point page.
     */
    private static final int WHAT_QUERY_SECLISTDATA = 1;
    private static final int LOAD_MORE_SECLISTDATA = 2;

    private ImprovedSwipeLayout swipeLayout;
    private ExpandableListView eListView;
    private View viewDataNull;
    private JianCeAirExpListAdapter realTimeMonitorAdapter = null;
    private CommRespTask querySecDataTask;
    private DelegateRespTask queryGatewaySwitchTask;
    private QueryGatewaySwitchDataCallback queryGatewaySwitchDataCallback;
    private CommTimerTask commTimerTask;
    private PasswordDialog passwordDialog;
    /**
     * "0" means no building filter, so queryBaseData leaves the building id out of the request.
     */
    private String buildingId = "0"; //建筑
    /**
     * Holds -2 right after a refresh (expand the first group once data arrives), -1 when the
     * tracked group was collapsed, or the index of the one expanded group.
     */
    private int listExpandedPosition = -2;// 记录展开项
    private OwnerDepartmentVO ownerDepartmentVo;//用户单位
    private RealTimeMonitorType realTimeMonitorType = RealTimeMonitorType.ELECTRICALFIRE;    //实时监测 -- 那个类型的TAB
    private View rootView;
    /**
     * Number of device pages already loaded; the request asks for page currenPage + 1, so 0 means
     * the next response replaces the list rather than appending.
     */
    private int currenPage = 0;
    /**
     * Number of point pages already loaded for the expanded device; reset to 0 on each expand so
     * the first response replaces that device's points.
     */
    private int childCurrenPage = 0; //点击展开的
    /**
     * Device whose points were requested last; both the point response and a delayed load-more are
     * matched against it, so results for a device that is no longer current are dropped.
     */
    private String currentDeviceId;
    private TextView tvGatewaySwitch;
    private LinearLayout llSelect;
    private TextView tvTiming;
    private ListView listView;
    private CommRespTask baseDataTask;
    private SelectPollutionAdapter pollutionAdapter;
    /**
     * Id of the selected gateway, sent as the module filter; it stays "0" until the gateway list
     * loads or the user picks one.
     */
    private String defaultModelId = "0";
    private SwipeRefreshHelper mSwipeRefreshHelper;

    /**
     * Called by the adapter when the expanded device's child rows reach the bottom. The next point
     * page is requested 500 ms later, and only if the device id is still current when the message
     * is handled; expanding another group removes pending messages of this kind.
     */
    @Override
    public void childViewBottom(String id) {
        Message msg = mHandler.obtainMessage(LOAD_MORE_SECLISTDATA);
        Bundle bundle = new Bundle();
        bundle.putString("extra_deviceid", id);
        msg.setData(bundle);
        mHandler.sendMessageDelayed(msg, 500);
    }

    /**
     * Runs on the thread that created mHandler and applies point-page results to the adapter. It
     * also turns the delayed load-more messages into requests.
     */
    class MyHandler extends Handler {
        WeakReference<FragmentJianCeAir> mObject;

        MyHandler(FragmentJianCeAir f) {
            mObject = new WeakReference<>(f);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FragmentJianCeAir magnetFragment = mObject.get();
            switch (msg.what) {
                case WHAT_QUERY_SECLISTDATA:
                    //更新item 的第二个列表数据
                    try {
                        Bundle bundle = msg.getData();
                        String id = bundle.getString("extra_deviceid");
                        String data = bundle.getString("extra_data");
                        // The response is applied only while a group is expanded and that group is
                        // still the device the data was requested for; otherwise it is discarded.
                        if (listExpandedPosition >= 0) {
                            FireFightingDeviceVO temp = realTimeMonitorAdapter.getGroup(listExpandedPosition);
                            //若展开项没有变化
                            if (temp.getId().toString().equals(id)) {
                                // Parsing goes through the fragment instance from the weak
                                // reference; any failure here, including a null instance, is
                                // caught below and the result is skipped.
                                List<MeasurePointVO> list = magnetFragment.json4Objs(data, MeasurePointVO.class);
                                if (list != null) {
                                    if (list.size() > 0) {
                                        //更新相应deviceId的集合
                                        for (int i = 0; i < realTimeMonitorAdapter.getGroupCount(); i++) {
                                            // Walks the groups again to find the matching device
                                            // by id, rather than reusing the expanded index.
                                            FireFightingDeviceVO item = realTimeMonitorAdapter.getGroup(i);
                                            if (item != null && item.getId().toString().equals(id)) {
                                                // First page replaces the device's points and later
                                                // pages append. Example: after expanding, page 1
                                                // replaces and childCurrenPage becomes 1; a bottom
                                                // scroll then requests page 2, whose items are
                                                // appended and the counter becomes 2.
                                                if (childCurrenPage == 0) {
                                                    item.setMeasurePoints(list);
                                                } else {
                                                    item.appendMeasurePoints(list);
                                                }
                                                childCurrenPage++;
                                                realTimeMonitorAdapter.refresh();
                                                break;
                                            }
                                        }
                                    } else {
                                        // An empty page marks the adapter as having no more point
                                        // data for this device; a null parse result changes
                                        // nothing.
                                        realTimeMonitorAdapter.setNoData(true);
                                        realTimeMonitorAdapter.refresh();
                                    }

                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case LOAD_MORE_SECLISTDATA:
                    String id = msg.getData().getString("extra_deviceid");
                    // Drops the request if another device was requested after this message was
                    // posted.
                    if(currentDeviceId.equals(id)) {
                        querySecListData(id);
                    }
                    break;
            }
        }
    }

    /**
     * Created on the thread that constructs the fragment, so handleMessage runs there too.
     */
    Handler mHandler = new MyHandler(this);

    @Override
    protected void onRestoreState(Bundle savedInstanceState) {
        super.onRestoreState(savedInstanceState);
        // Restores the expanded index and the category type saved by onSaveState under the same
        // keys.
        if (savedInstanceState.containsKey("listExpandedPosition")) {
            //记录展开项
            this.listExpandedPosition = savedInstanceState.getInt("listExpandedPosition");
        }
        if (savedInstanceState.containsKey("extra_navtype")) {
            this.realTimeMonitorType = RealTimeMonitorType.getType(savedInstanceState.getInt("extra_navtype"));
        }
    }

    @Override
    protected void onSaveState(Bundle outState) {
        super.onSaveState(outState);
        outState.putInt("listExpandedPosition", this.listExpandedPosition);
        if (this.realTimeMonitorType != null) {
            // The category is stored as its int code and mapped back with
            // RealTimeMonitorType.getType on restore.
            outState.putInt("extra_navtype", this.realTimeMonitorType.getType());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy. Because onMessageEvent is sticky, the
        // most recent department event is delivered immediately at registration.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across view recreation, so views are bound and the first load
        // starts only once per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_shishijiance_air, container, false);
            initView();
            initData();
        }
        // A cached view may still be attached to its previous container, and a View can have only
        // one parent, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initView() {
        // The category passed in the arguments overrides the default and decides the adapter mode,
        // the gateway bar and which load initData starts.
        if (getArguments().containsKey("extra_data")) {
            this.realTimeMonitorType = RealTimeMonitorType.getType(getArguments().getInt("extra_data"));
        }
        //下拉刷新
        swipeLayout = (ImprovedSwipeLayout) rootView.findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);// 设置监听器
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);
        eListView = (ExpandableListView) rootView.findViewById(R.id.eListView);
        viewDataNull = rootView.findViewById(R.id.viewDataNull);
        this.llSelect = (LinearLayout) rootView.findViewById(R.id.llSelect);
        this.tvGatewaySwitch = (TextView) rootView.findViewById(R.id.tvGatewaySwitch);
        this.tvGatewaySwitch.setOnClickListener(this);
        this.tvTiming = (TextView) rootView.findViewById(R.id.tvTiming);
        this.tvTiming.setOnClickListener(this);
        this.listView = (ListView) rootView.findViewById(R.id.listView);
        pollutionAdapter = new SelectPollutionAdapter(getContext());
        listView.setAdapter(pollutionAdapter);
        realTimeMonitorAdapter = new JianCeAirExpListAdapter(getActivity(),this,realTimeMonitorType);
        eListView.setAdapter(realTimeMonitorAdapter);
        realTimeMonitorAdapter.setOnFilterListener(mOnFireFightingDevicesFilterListener);
        realTimeMonitorAdapter.setOnSwitcClickListener(mOnSwitcClickListener);
        eListView.setOnGroupExpandListener(mOnGroupExpandListener);
        eListView.setOnGroupCollapseListener(mOnGroupCollapseListener);
        eListView.setOnChildClickListener(this);
        // The helper's refresh callback goes to onRefresh and its load-more callback to
        // queryBaseData. Load-more stays off until a first page has been loaded.
        mSwipeRefreshHelper = new SwipeRefreshHelper(swipeLayout);
        mSwipeRefreshHelper.setLoadMoreEnable(false);
        mSwipeRefreshHelper.setOnSwipeRefreshListener(new SwipeRefreshHelper.OnSwipeRefreshListener() {
            @Override
            public void onfresh() {
                //下拉刷新
                onRefresh();
            }
        });
        mSwipeRefreshHelper.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                //加载更多
                queryBaseData();
            }
        });
        // The gateway selector and timing button only apply to the air-switch category.
        if(realTimeMonitorType == RealTimeMonitorType.AIR_SWITCH){
            llSelect.setVisibility(View.VISIBLE);
        }else {
            llSelect.setVisibility(View.GONE);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PollutionSourceVO item = (PollutionSourceVO) parent.getItemAtPosition(position);
                if (item == null) {
                    return;
                }
                // Choosing a gateway makes it the module filter, closes the dropdown, resets
                // paging and reloads the device list from page 1.
                defaultModelId = "" + item.getId();
                pollutionAdapter.setSelectVO(item);
                listView.setVisibility(View.GONE);
                tvGatewaySwitch.setBackgroundResource(R.drawable.dropdownmenu_menu_bg);
                tvGatewaySwitch.setText(item.getName());
                currenPage = 0;
                mSwipeRefreshHelper.autoRefresh();
            }
        });
    }

    private void initData() {
        // 如果父类中也有数据,优先判断
        ownerDepartmentVo = ((ShiShiJianCeActivity) getActivity()).getOwnerDepartmentVo();
        if (ownerDepartmentVo == null) {
            //用户基本信息
            GdcPreferUtil gdcPreferUtil = BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class);
            ownerDepartmentVo = gdcPreferUtil.getOwnerDepartmentVo();
        }

        // Switch controls in the child rows are turned on only for these two categories.
        if (realTimeMonitorType == RealTimeMonitorType.CONTROL || realTimeMonitorType == RealTimeMonitorType.SUPPLYPOWER) {
            this.realTimeMonitorAdapter.setSwitchControlledEnable(true);
        }
        // Only the smoke category loads devices right away. The air-switch category loads gateways
        // first and refreshes in that callback; other categories start no load here.
        if(realTimeMonitorType == RealTimeMonitorType.SMOKE){
            mSwipeRefreshHelper.autoRefresh();
        } else if(realTimeMonitorType == RealTimeMonitorType.AIR_SWITCH){
            loadGatewaySwitchData();
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tvGatewaySwitch:
                // Toggles the gateway dropdown and swaps the button background to match its open
                // state.
                if (listView.getVisibility() == View.VISIBLE) {
                    listView.setVisibility(View.GONE);
                    tvGatewaySwitch.setBackgroundResource(R.drawable.dropdownmenu_menu_bg);
                }else {
                    listView.setVisibility(View.VISIBLE);
                    tvGatewaySwitch.setBackgroundResource(R.drawable.dropdownmenu_menu_selected_bg);
                }
                break;
            case R.id.tvTiming:
                Bundle timeBundle = new Bundle();
                timeBundle.putString("key_model_id", defaultModelId);
                // The timing screen opens only after at least one device has been loaded. It
                // receives the selected gateway id and the current department.
                if(realTimeMonitorAdapter.getDatas() ==null || realTimeMonitorAdapter.getDatas().size()==0){
                    showSnackToast("暂无数据");
                }else {
                    timeBundle.putSerializable("extra_data", ownerDepartmentVo);
                    AirSwitchTimingTaskActivity.actionStart(getActivity(), AirSwitchTimingTaskActivity.class, timeBundle, 0);
                }
                break;
        }
    }

    /**
     * Runs when the adapter publishes a new device list and decides which group to expand. Each
     * expandGroup call also fires mOnGroupExpandListener, which reloads that group's first point
     * page.
     */
    OnFireFightingDevicesFilterListener mOnFireFightingDevicesFilterListener = new OnFireFightingDevicesFilterListener() {
        @Override
        public void publishResults(List<FireFightingDeviceVO> list) {
            if (list == null || list.size() == 0) {
                return;
            }
            // Position restoring is only attempted for a small list (fewer than 50 groups) and an
            // index below 20; other cases fall to the branches further down.
            if (listExpandedPosition >= 0 && listExpandedPosition < 20 && realTimeMonitorAdapter.getGroupCount() < 50) {
                boolean hadFound = false;
                int newPosition = 0;
                // If the previously expanded group already had points, the group with the same id
                // is searched for in the adapter data. Its points are copied over and its index is
                // used. Example: the tracked index is 3 and that device sits at index 5 in the
                // data, so group 5 is expanded.
                if (listExpandedPosition < realTimeMonitorAdapter.getGroupCount()) {
                    FireFightingDeviceVO group = realTimeMonitorAdapter.getGroup(listExpandedPosition);
                    if (group.getMeasurePoints() != null && group.getMeasurePoints().size() > 0) {
                        for (FireFightingDeviceVO item : realTimeMonitorAdapter.getDatas()) {
                            if (item.getId().equals(group.getId())) {
                                item.setMeasurePoints(group.getMeasurePoints());
                                hadFound = true;
                                break;
                            }
                            newPosition++;
                        }
                    }
                }
                // If the device was not found, the old index is reused while it is still in range,
                // otherwise the first group is expanded.
                if (!hadFound) {
                    if (realTimeMonitorAdapter.getGroupCount() > listExpandedPosition) {
                        eListView.expandGroup(listExpandedPosition);
                    } else {
                        eListView.expandGroup(0);
                    }
                } else {
                    eListView.expandGroup(newPosition);
                }
            } else if (listExpandedPosition == -2) {
                // -2 is the post-refresh marker, so the first group is expanded.
                eListView.expandGroup(0);
            } else {
                // For -1 nothing is expanded. For an index of at least 20 it is re-expanded if
                // still in range, or group 0 is expanded if the list is now shorter.
                if (realTimeMonitorAdapter.getGroupCount() > listExpandedPosition) {
                    if (listExpandedPosition >= 0) {
                        eListView.expandGroup(listExpandedPosition);
                    }
                } else {
                    eListView.expandGroup(0);
                }
            }
        }
    };

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        FireFightingDeviceVO group = realTimeMonitorAdapter.getGroup(groupPosition);
        if (group == null) {
            return false;
        }
        MeasurePointVO measurePointVO = realTimeMonitorAdapter.getChild(groupPosition, childPosition);
        // Only points with a non-zero display icon open the full-screen view. The device name and
        // part name are copied into the point first so that screen can show them. Returning false
        // leaves the click unconsumed.
        if (measurePointVO != null && measurePointVO.getDisplayIcon() != 0) {
            measurePointVO.setDeviceName(group.getName());
            measurePointVO.setDeviceImpPartName(group.getImpPartName());
            Intent intent = new Intent(getActivity(), PointRecFullScreenActivity.class);
            intent.putExtra("extra_data", measurePointVO);
            intent.putExtra("extra_type", this.realTimeMonitorType);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
        }
        return false;
    }

    ExpandableListView.OnGroupExpandListener mOnGroupExpandListener = new ExpandableListView.OnGroupExpandListener() {
        @Override
        public void onGroupExpand(int groupPosition) {
            // Collapses every other group so at most one device is open; each collapse goes
            // through mOnGroupCollapseListener.
            for (int i = 0; i < realTimeMonitorAdapter.getGroupCount(); i++) {
                if (groupPosition != i) {
                    eListView.collapseGroup(i);
                }
            }
            // The index is recorded before the null check, so it is tracked even if no device is
            // found at that position.
            listExpandedPosition = groupPosition;
            final FireFightingDeviceVO item = realTimeMonitorAdapter.getGroup(groupPosition);
            if (item == null) {
                return;
            }
            // Drops pending load-more requests for the previous device, clears the no-data flag,
            // and starts this device's points from page 1.
            mHandler.removeMessages(LOAD_MORE_SECLISTDATA);
            realTimeMonitorAdapter.setNoData(false);
            childCurrenPage = 0;
            querySecListData(item.getId().toString());
        }
    };

    ExpandableListView.OnGroupCollapseListener mOnGroupCollapseListener = new ExpandableListView.OnGroupCollapseListener() {
        @Override
        public void onGroupCollapse(int groupPosition) {
            // Only collapsing the tracked group clears the index to -1 and stops the timer task.
            // Collapses of other groups during an expand leave it untouched.
            if (listExpandedPosition == groupPosition) {
                listExpandedPosition = -1;
                if (commTimerTask != null) {
                    commTimerTask.destroy();
                }
            }
        }
    };

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Resets both paging counters and sets the -2 marker so the first group expands after
        // reload. Load-more is enabled here and then set from the size of the first page.
        listExpandedPosition = -2;
        currenPage = 0;
        childCurrenPage = 0;
        realTimeMonitorAdapter.setNoData(false);
        mSwipeRefreshHelper.setLoadMoreEnable(true);
        queryBaseData();
    }

    private void querySecListData(String id) {
        // Set before the request because the response callback reads this field, not the argument,
        // when it tags the result.
        currentDeviceId = id;
        DeviceParams deviceParams = new DeviceParams();
        // The server page number is one more than the count already loaded.
        deviceParams.setCurrentPage("" + (childCurrenPage + 1));
        deviceParams.setPartId(id);
        // One task and callback are reused. A repeat call cancels the running request first, so
        // only the latest device's points are expected back.
        if (querySecDataTask == null) {
            querySecDataTask = new CommRespTask(getActivity(), new CommRespCallback() {
                @Override
                public void onPostExecute(ResData resData) {
                    // Only a 201 code with non-blank data is forwarded to the handler; other
                    // responses are ignored with no message shown.
                    if (resData.getCode() == 201 && StringUtils.isBlank(resData.getData()) == false) {
                        Message msg = mHandler.obtainMessage(WHAT_QUERY_SECLISTDATA);
                        Bundle bundle = new Bundle();
                        bundle.putString("extra_deviceid", currentDeviceId);
                        bundle.putString("extra_data", resData.getData());
                        msg.setData(bundle);
                        mHandler.sendMessage(msg);
                    }
                }

                @Override
                public void onFinish() {
                }
            });
        } else {
            querySecDataTask.cancelTasks();
        }
        deviceParams.setSystemForm("22");
        querySecDataTask.execute("http://iot-platform.example/mcaw/control/real_time_data_second", deviceParams.toString());
    }

    private void loadGatewaySwitchData(){
        if (queryGatewaySwitchDataCallback == null) {
            queryGatewaySwitchDataCallback = new QueryGatewaySwitchDataCallback();
        } else {
            // While a gateway request is still running, further calls return without starting
            // another.
            if (queryGatewaySwitchTask != null && !queryGatewaySwitchTask.isFinished()) {
                return;
            }
        }
        if (queryGatewaySwitchTask == null) {
            queryGatewaySwitchTask = new DelegateRespTask<>(getContext(), queryGatewaySwitchDataCallback);
        }
        queryGatewaySwitchTask.execute();
    }

    class QueryGatewaySwitchDataCallback implements DelegateRespCallback<ResData> {

        @Override
        public ResData doInBackground() {
            ResData resData;
            GatewayParams gatewayParams = new GatewayParams();
            // The department filter is added only when a department with an org id is known.
            if (ownerDepartmentVo != null && ownerDepartmentVo.getOrgId() != null) {
                gatewayParams.setOrgId(ownerDepartmentVo.getOrgId().toString());
            }
            gatewayParams.setComMouldCodes("4");
            OkHttpUtil okHttpUtil = new OkHttpUtil();
            resData = okHttpUtil.getResDataCommon(getContext(), "http://iot-platform.example/mcaw/control/gateway", gatewayParams.toString());
            return resData;
        }

        @Override
        public void onPostExecute(ResData resData) {
            // Non-201 responses show the server's message and leave the current selection
            // unchanged.
            if(resData.getCode() != 201) {
                showSnackToast(resData.getMessage());
                return;
            }
            List<PollutionSourceVO> list = json4Objs(resData.getData(), PollutionSourceVO.class);
            if (list != null && list.size() > 0) {
                // The first gateway becomes the default selection and filter, and its name is
                // shown on the selector. A refresh from page 1 is then started through the helper;
                // an empty list starts nothing.
                defaultModelId = "" + list.get(0).getId();
                pollutionAdapter.setSelectVO(list.get(0));
                pollutionAdapter.clearAndAppendData(list);
                tvGatewaySwitch.setText(list.get(0).getName());
                currenPage = 0;
                mSwipeRefreshHelper.autoRefresh();
            }
        }

        @Override
        public void onFinish() {

        }
    }

    private void queryBaseData() {
        if (baseDataTask == null) {
            // One task and callback are created once and reused for refreshes, load-more and
            // department changes.
            baseDataTask = new CommRespTask(getActivity(), new CommRespCallback() {
                @Override
                public void onPostExecute(ResData resData) {
                    List<FireFightingDeviceVO> list = null;
                    if (resData.getCode() == 201) {
                        list = json4Objs(resData.getData(), FireFightingDeviceVO.class);
                    }
                    // Any later-page response, even an empty or failed one, ends the helper's
                    // load-more state.
                    if (currenPage != 0) {
                        mSwipeRefreshHelper.loadMoreComplete(true);
                    }
                    if (list != null && list.size() != 0) {
                        viewDataNull.setVisibility(View.GONE);
                        // Page 1 replaces the list and expands the first group; later pages append
                        // and re-expand the tracked group. A page with fewer than 50 items is
                        // taken as the last one. Example: 50 items on page 1 leave load-more on,
                        // and 12 items on page 2 turn it off and mark no more data.
                        if (currenPage == 0) {
                            realTimeMonitorAdapter.clearAndAppendData(list);
                            eListView.expandGroup(0);
                            if (list.size() < 50) {
                                mSwipeRefreshHelper.setLoadMoreEnable(false);
                            } else {
                                mSwipeRefreshHelper.setLoadMoreEnable(true);
                            }
                        } else {
                            realTimeMonitorAdapter.appendDatas(list);
                            if (listExpandedPosition >= 0) {
                                eListView.expandGroup(listExpandedPosition);
                            }
                            if (list.size() < 50) {
                                mSwipeRefreshHelper.setLoadMoreEnable(false);
                                mSwipeRefreshHelper.setNoMoreData();
                            } else {
                                mSwipeRefreshHelper.setLoadMoreEnable(true);
                            }
                        }
                        // Only incremented after a non-empty page, so an empty or failed request
                        // asks for the same page next time.
                        currenPage++;
                    } else {
                        if (list == null) {
                            // A null list means the request failed or the data did not parse. For
                            // codes 10001 and -9 the server's own message is shown; all others get
                            // a generic network error text.
                            if (resData.getCode() != 10001 && resData.getCode() != -9) {
                                showSnackToast("网络异常");
                            } else {
                                showSnackToast(resData.getMessage());
                            }
                        } else {
                            // An empty but valid later page means the end of the list has been
                            // reached.
                            if (currenPage != 0) {
                                mSwipeRefreshHelper.setNoMoreData();
                                mSwipeRefreshHelper.setLoadMoreEnable(false);
                            }
                        }
                        // When the first page yields nothing, the list is cleared and the
                        // empty-state view is shown.
                        if (currenPage == 0) {
                            realTimeMonitorAdapter.clearDatas();
                            mSwipeRefreshHelper.setLoadMoreEnable(false);
                            viewDataNull.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onFinish() {
                    // Runs after each request finishes, whatever its result, so the
                    // pull-to-refresh spinner always stops.
                    swipeLayout.setRefreshing(false);
                }
            });
        } else {
            // A request still in flight is cancelled so that only the newest query's page reaches
            // the callback.
            if (!baseDataTask.isFinished()) {
                baseDataTask.cancelTasks();
            }
        }
        AirSwitchDeviceParams params = new AirSwitchDeviceParams();
        // Each filter is sent only when it has a value: building, department and selected gateway.
        if (!buildingId.equals("0")) {
            params.setBuildingId(buildingId);
        }
        if (ownerDepartmentVo != null && ownerDepartmentVo.getOrgId() != null) {
            params.setOrgId(ownerDepartmentVo.getOrgId().toString());
        }
        if (StringUtils.isNotBlank(defaultModelId)) {
            params.setModuleId(defaultModelId);
        }
        params.setCurrentPage("" + (currenPage + 1));
        params.setSystemForm("22");
        baseDataTask.execute("http://iot-platform.example/mcaw/control/real_time_data_first", params.toString());
    }

    JianCeAirExpListAdapter.OnSwitcClickListener mOnSwitcClickListener = new JianCeAirExpListAdapter.OnSwitcClickListener() {
        @Override
        public void onClick(View view, MeasurePointVO measurePointVO, String type) {
            // Type "5" needs a password, so it goes through the dialog first. Other types are sent
            // straight away with no password.
            if ("5".equals(type)) {
                showPasswordDialog(measurePointVO);
            } else {
                switchControlled(measurePointVO, null, type);
            }
        }
    };

    /**
     * One dialog is reused. A visible instance is dismissed first, and a new listener binds the
     * currently clicked point, so the entered code goes to that point.
     */
    private void showPasswordDialog(MeasurePointVO measurePointVO) {
        if (passwordDialog == null) {
            passwordDialog = new PasswordDialog(getActivity());
        } else {
            if (passwordDialog.isShowing()) {
                passwordDialog.dismiss();
            }
        }
        passwordDialog.setOnInputCompleteListener(new OnInputCompleteListener(measurePointVO));
        passwordDialog.show();
    }

    /**
     * Holds the point the password was requested for and sends the type "5" command with the
     * entered code.
     */
    class OnInputCompleteListener implements PasswordDialog.OnInputCompleteListener {

        MeasurePointVO point;

        public OnInputCompleteListener(MeasurePointVO point) {
            this.point = point;
        }

        @Override
        public void inputComplete(String code) {
            switchControlled(point, code, "5");
        }
    }

    private CommRespTask switchTask;
    SwitchCommonRespCallback switchCommonCallback;

    class SwitchCommonRespCallback implements CommRespCallback {
        /**
         * Set before each request by switchControlled, so result messages match the command being
         * sent; "5" is the default.
         */
        String type = "5";

        public SwitchCommonRespCallback() {
        }

        public void setType(String type) {
            this.type = type;
        }

        @Override
        public void onPostExecute(ResData resData) {
            String msg = "";
            // Types "3", "4" and "9" get specific result labels; any other non-"5" type gets an
            // empty label.
            if ("3".equals(type)) {//消音
                msg = "消音";
            } else if ("4".equals(type)) {
                msg = "复位";
            } else if ("9".equals(type)) {
                msg = "自检";
            }
            if (resData.getCode() != 201) {
                if ("5".equals(type)) {
                    showSnackToast("您的操作已失败。");
                } else {
                    showSnackToast(msg + "下发失败！");
                }
                return;
            }
            if ("5".equals(type)) {
                showSnackToast("您的操作已成功。请等待数据更新");
            } else {
                showSnackToast(msg + "下发成功！");
            }
            // A successful command reloads the whole list from page 1 so new point values can be
            // shown.
            onRefresh();
        }

        @Override
        public void onFinish() {
            // Runs after every request, whatever its outcome, closing the password dialog and the
            // progress dialog.
            if (passwordDialog != null) {
                passwordDialog.dismiss();
            }
            closeProgressDialog();
        }
    }

    /**
     * One switch request runs at a time. On the first call the callback is created, and later
     * calls return while the previous task is still running.
     */
    private void switchControlled(MeasurePointVO measurePointVO, String code, String type) {
        if (switchCommonCallback == null) {
            switchCommonCallback = new SwitchCommonRespCallback();
        } else {
            if (switchTask != null && !switchTask.isFinished()) {
                return;
            }
        }

        // The shared callback's type is updated before the reused task executes, so the response
        // is reported for this command.
        switchCommonCallback.setType(type);

        if (switchTask == null) {
            switchTask = new CommRespTask(getActivity(), switchCommonCallback);
        }


        // The progress dialog opened here is closed in SwitchCommonRespCallback.onFinish.
        updateProgressDialog("正在提交···");
        SwitchControlParams params = new SwitchControlParams();
        if (ownerDepartmentVo != null && ownerDepartmentVo.getOrgId() != null) {
            params.setOrgId(ownerDepartmentVo.getOrgId().toString());
        }
        // The point's id and current value are sent with the department, the password (null unless
        // the type is "5") and the command type.
        params.setPointId(measurePointVO.getId().toString());
        params.setPointValue(measurePointVO.getPointValue());
        params.setPassWord(code);
        params.setType(type);
        switchTask.execute("http://iot-platform.example/mcaw/control/switch_control", params.toString());
    }

    @Override
    public void onDestroy() {
        //移除在消息循环对列的消息
        mHandler.removeMessages(WHAT_QUERY_SECLISTDATA);
        // Cancels running device and switch requests and stops the timer task before the fragment
        // goes away. Pending point results are removed from the queue above.
        if (baseDataTask != null) {
            baseDataTask.cancelTasks();
        }
        if (commTimerTask != null) {
            commTimerTask.destroy();
        }
        if (switchTask != null) {
            switchTask.cancelTasks();
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 用户单位切换后重新加载数据
     *
     * @param messageEvent
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onMessageEvent(MessageEvent messageEvent) {
        // Sticky delivery on ThreadMode.POSTING means the last "dep" event also arrives right
        // after registration in onCreate. A new department resets paging, reloads gateways and
        // reloads the device list from page 1.
        if (messageEvent != null) {
            if (messageEvent.message.equals("dep")) {
                if (messageEvent.object instanceof OwnerDepartmentVO) {
                    ownerDepartmentVo = (OwnerDepartmentVO) messageEvent.object;
                    currenPage = 0;
                    loadGatewaySwitchData();
                    queryBaseData();
                }
            }
        }
    }
}
