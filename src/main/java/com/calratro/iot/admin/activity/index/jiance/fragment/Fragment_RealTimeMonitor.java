/*
 * Shows a paged, expandable list of monitored devices for one monitoring category, where each
 * device group loads its own measure points page by page. queryBaseData fetches device pages
 * filtered by building, department and category and fills the adapter. Expanding a group collapses
 * every other group, records listExpandedPosition and requests that device's first child page. The
 * child result is posted through MyHandler and merged into the matching group. Reaching the last
 * child posts a delayed load-more for the same device. Switch points send a control command,
 * sometimes after a password dialog, and a successful command or a department event from EventBus
 * refreshes the list from page one.
 */
package com.calratro.iot.admin.activity.index.jiance.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.android.third.bcache.BFactoryHelper;
import com.android.third.util.StringUtils;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.loadmore.SwipeRefreshHelper;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.activity.index.dialog.MonitorControlPasswordDialog;
import com.calratro.iot.admin.activity.index.jiance.PointRecFullScreenActivity;
import com.calratro.iot.admin.adapter.RealTimeMonitorExpListAdapter;
import com.calratro.iot.admin.adapter.listener.OnFireFightingDevicesFilterListener;
import com.calratro.iot.admin.fragment.base.BaseFragment;
import com.calratro.iot.admin.process.common.CommRespCallback;
import com.calratro.iot.admin.process.common.CommRespTask;
import com.calratro.iot.admin.process.timerTask.CommTimerTask;
import com.calratro.iot.admin.service.bus.MessageEvent;
import com.calratro.iot.admin.util.GdcPreferUtil;
import com.calratro.iot.admin.vo.ConditionVo;
import com.calratro.iot.admin.vo.DeviceParams;
import com.calratro.iot.admin.vo.FireFightingDeviceVO;
import com.calratro.iot.admin.vo.MeasurePointVO;
import com.calratro.iot.admin.vo.OwnerDepartmentVO;
import com.calratro.iot.admin.vo.ResData;
import com.calratro.iot.admin.vo.enums.RealTimeMonitorType;
import com.calratro.iot.admin.vo.params.RealTimeParams;
import com.calratro.iot.admin.vo.params.SwitchControlParams;
import com.calratro.iot.admin.widget.ImprovedSwipeLayout;
import com.calratro.iot.admin.widget.RDropmenu.RFilterQueryDropDownMenu;
import com.hyg.dropdownmenu.DropDownMenu;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 消防设备实时监测
 */
public class Fragment_RealTimeMonitor extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, ExpandableListView.OnChildClickListener, RealTimeMonitorExpListAdapter.ChildViewisBottomListener {
    /**
     * Inflated once and cached, so onCreateView can hand back the same view tree, with its list
     * state, when the view is recreated.
     */
    private View rootView;
    private View viewDataNull;
    private RFilterQueryDropDownMenu dropDownMenu;
    private ImprovedSwipeLayout swipeLayout;
    private ExpandableListView eListView;
    //核心适配器 Adapter
    private RealTimeMonitorExpListAdapter realTimeMonitorAdapter=null;
    private CommTimerTask commTimerTask; //访问子项定时任务
    private boolean querySecDataEnable=false;
    private OwnerDepartmentVO ownerDepartmentVo;      //当前所属部门vo实体

    /**
     * Created lazily and reused for the initial load, pull-to-refresh, load-more and filter
     * queries. A call that arrives while it is still running cancels the earlier request first.
     */
    private CommRespTask baseDataTask; //全局task对象 页面初始化加载 和 下拉刷新 执行

    private CommRespTask querySecDataTask; //测点数据查询对象

    private CommRespTask switchTask; //按钮遥控对象
    /**
     * The value "0" means no building filter; in that case queryBaseData leaves the building id
     * out of the request.
     */
    private String buildingId="0"; //所在建筑物id

    /**
     * Encodes the expansion state: -2 means nothing has been expanded yet, -1 means the tracked
     * group was collapsed, and any value of 0 or more is the index of the open group. The value is
     * saved and restored with the instance state.
     */
    private int listExpandedPosition = -2;
    /**
     * The device whose child list was requested most recently. A delayed load-more message for any
     * other device is dropped.
     */
    private String currentDeviceId;

    /**
     * The default category applies unless the arguments or the saved state supply one. It decides
     * the request filters and whether switch control is enabled.
     */
    private RealTimeMonitorType realTimeMonitorType = RealTimeMonitorType.ELECTRICALFIRE;

    /**
     * Counts device pages that have already loaded. Requests ask for currenPage+1, so the first
     * request asks for page "1". The count only advances when a page has items.
     */
    private int currenPage=0; //当前页码
    /**
     * Counts child pages loaded for the expanded device. It is reset to 0 on group expand and on
     * refresh, so the first child response replaces the group's points instead of appending to
     * them.
     */
    private int childCurrenPage=0; //子列表页码

    private static final int WHAT_QUERY_SECLISTDATA=1; //子列表线程
    private static final int LOAD_MORE_SECLISTDATA=2; // 底部分页查询
    /**
     * The handler keeps only a WeakReference to the fragment. It serialises child results and
     * load-more requests into handleMessage.
     */
    Handler mHandler = new MyHandler(this);

    @Override
    public void childViewBottom(String deviceId) {//当是最后一个并且展开的
        // The adapter calls this when the last child of the expanded group is shown. The 500 ms
        // delay lets onGroupExpand remove the message with removeMessages when the user switches
        // groups first.
        Message message=mHandler.obtainMessage(LOAD_MORE_SECLISTDATA);
        Bundle bundle=new Bundle();
        bundle.putString("extra_deviceid",deviceId);
        message.setData(bundle);
        mHandler.sendMessageDelayed(message,500);
    }

    @Override
    protected void onRestoreState(Bundle savedInstanceState) {
        super.onRestoreState(savedInstanceState);
        // Each value is restored only when its key was saved, so the field defaults stay in place
        // otherwise.
        if(savedInstanceState.containsKey("listExpandedPosition")){
            listExpandedPosition = savedInstanceState.getInt("listExpandedPosition");
        }
        if(savedInstanceState.containsKey("extra_data")){
            // The category is stored as its int code and mapped back through
            // RealTimeMonitorType.getType.
            realTimeMonitorType=RealTimeMonitorType.getType(savedInstanceState.getInt("extra_data"));
        }
    }

    @Override
    protected void onSaveState(Bundle outState) {
        super.onSaveState(outState);
        outState.putInt("listExpandedPosition",listExpandedPosition);
        if(realTimeMonitorType!=null) {
            outState.putInt("extra_data", realTimeMonitorType.getType());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated, wired and registered only on the first call. Later calls reuse
        // rootView, so initData and EventBus.register run once per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.expandlistview_filterquery, container, false);
            initView();
            initData();
            // Registration comes after initData because a sticky "dep" event is delivered during
            // register and calls onRefresh, which needs the adapter and mSwipeRefreshHelper to
            // exist already.
            EventBus.getDefault().register(this);
        }
        // A View can have only one parent, so the cached view is detached from its old container
        // before it is returned. Adding it again while attached would throw IllegalStateException.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initView() {
        // The category must be known before the adapter is built further down, because the adapter
        // takes realTimeMonitorType in its constructor.
        if (getArguments()!=null && getArguments().containsKey("extra_data")){
            realTimeMonitorType = RealTimeMonitorType.getType(getArguments().getInt("extra_data"));
        }
        viewDataNull = rootView.findViewById(R.id.viewDataNull);
        dropDownMenu = (RFilterQueryDropDownMenu) rootView.findViewById(R.id.dropDownMenu);
        dropDownMenu.addMenuSelectListener(new DropDownMenu.OnDefultMenuSelectListener() {
            @Override
            public void onSelectDefaultMenu(int menuIndex, int optionIndex, String selStr) {
                // Only menu 0, the building menu, starts a server query. Selections in any other
                // menu return without doing anything.
                switch (menuIndex){
                    case 0://建筑物
                        String id="0";
                        // Option 0 is the "all buildings" entry and maps to "0". Other options are
                        // shifted by one into getBuildings(); for example, optionIndex 3 reads
                        // getBuildings().get(2). Picking the building that is already active
                        // returns early and sends no request.
                        if(optionIndex==0){
                            if(buildingId.equals("0")){
                                return;
                            }
                            id="0";
                        }else{
                            id=String.valueOf(getBuildings().get(optionIndex-1).getId());
                            if(buildingId.equals(id)){
                                return;
                            }
                        }
                        buildingId=id;
                        break;
                    default:
                        return;
                }
                // Any request still in flight is cancelled so that its late result cannot
                // overwrite the newly filtered list.
                if(baseDataTask!=null) {
                    baseDataTask.cancelTasks();
                }
                queryBaseData(); // 菜单选择条件查询数据
            }
        });

        dropDownMenu.addMenuToggleListener(new DropDownMenu.OnDefultMenuToggleListener() {
            @Override
            public void menuToggle(boolean on) {
                // When the menu closes, the keyboard that may have opened for a text condition is
                // hidden.
                if(!on){
                    hideSoftInput(dropDownMenu);
                }
            }
        });

        dropDownMenu.addConditionsMenuSelectListener(new RFilterQueryDropDownMenu.OnConditionsMenuSelectListener() {
            @Override
            public void onConfirmClick(List<ConditionVo> selected) {
                // A single condition whose widget is 4 is applied as a local name filter on the
                // adapter's data. Any other selection, including an empty one or null, runs a new
                // server query.
                if(selected==null || selected.size()!=1 || selected.get(0).getWidget()!=4){
                    if(baseDataTask!=null) {
                        baseDataTask.cancelTasks();
                    }
                    queryBaseData(); // 菜单选择条件查询数据
                }else{
                    // The filter text is the value stored under the first key of that condition's
                    // map.
                    String [] keys = selected.get(0).getMap().keySet().toArray(new String[selected.get(0).getMap().size()]);
                    String name = (String) selected.get(0).getMap().get(keys[0]);
                    realTimeMonitorAdapter.getFilter().filter(name);
                    hideSoftInput(dropDownMenu);
                }
            }
        });

        //实例化适配器
        realTimeMonitorAdapter = new RealTimeMonitorExpListAdapter(getActivity(),this,realTimeMonitorType);
        // After a local filter publishes results, this restores which group is open. The
        // do/while(false) block acts as a breakable block: each break ends the checks once a group
        // has been chosen.
        realTimeMonitorAdapter.setOnFilterListener(new OnFireFightingDevicesFilterListener() {
            @Override
            public void publishResults(List<FireFightingDeviceVO> newList) {
                boolean isRemain = false;
                int exPosition=0;
                do{
                    // An empty or null filter result leaves the expansion untouched.
                    if (newList == null || newList.size() == 0) {
                        return;
                    } else {
                        // This path only runs for an open group at index 0 to 19 while fewer than
                        // 50 groups are shown. Its aim is to keep child points that are already
                        // loaded rather than refetch them.
                        if (listExpandedPosition >= 0 && listExpandedPosition < 20 && realTimeMonitorAdapter.getGroupCount() < 50) {// 如果展开组的位置在0~20
                            if (listExpandedPosition < realTimeMonitorAdapter.getGroupCount()) { // 如果当前展开的组 小于 组数
                                FireFightingDeviceVO group = (FireFightingDeviceVO) realTimeMonitorAdapter.getGroup(listExpandedPosition);
                                if (group.getMeasurePoints() != null && group.getMeasurePoints().size() > 0) {
                                    //获取数据源所有数据
                                    int index =0;
                                    // getDatas is walked with a running index to find the same
                                    // device by id. The group's loaded points are copied onto it,
                                    // and that index is the one expanded.
                                    for (Iterator<FireFightingDeviceVO> iterator=realTimeMonitorAdapter.getDatas().iterator() ; iterator.hasNext(); index++){
                                        FireFightingDeviceVO vo=  iterator.next();
                                        if(vo.getId().equals(group.getId())){//保留已加载的子项集合
                                            vo.setMeasurePoints(group.getMeasurePoints());
                                            isRemain = true;
                                            exPosition = index;
                                            break;
                                        }
                                    }
                                }
                            }
                            // If no loaded points were carried over, the old index is expanded
                            // when it still exists; otherwise group 0 is. For example, with
                            // position 12 and 5 groups, group 0 opens.
                            if (!isRemain) {
                                if (realTimeMonitorAdapter.getGroupCount() > listExpandedPosition) {
                                    eListView.expandGroup(listExpandedPosition);
                                } else {
                                    eListView.expandGroup(0); // 默认展开第一个
                                }
                            } else {
                                eListView.expandGroup(exPosition);
                            }
                            break;
                        }

                        // No group has ever been expanded, so the first group opens by default.
                        if (listExpandedPosition == -2) { // 展开的组最初 始化默认为-2
                            eListView.expandGroup(0); // 默认展开第一个
                            break;
                        }

                        // With -1, meaning collapsed, the count test always holds but the inner
                        // test fails, so the list stays collapsed. A valid index opens that group
                        // again.
                        if (realTimeMonitorAdapter.getGroupCount() > listExpandedPosition) { // 如果展开的组 小于 组数
                            if (listExpandedPosition >= 0) { // 且大于默认值
                                eListView.expandGroup(listExpandedPosition);
                            }
                            break;
                        }
                        // This is reached only when the old index is at least the group count, for
                        // example position 25 with 10 groups, so the first group opens.
                        eListView.expandGroup(0); // 以上都不满足默认展开第一个
                    }
                }while (false);
            }
        });

        realTimeMonitorAdapter.setOnSwitcClickListener(new RealTimeMonitorExpListAdapter.OnSwitcClickListener() {
            @Override
            public void onClick(View view, MeasurePointVO point, String commandId) {
                // Command "5" is sent only after a password has been entered in the dialog. Every
                // other command is sent at once with a null password.
                if ("5".equals(commandId)) {
                    showPwDialog(point);
                }else {
                    switchControlled(point,null, commandId);
                }
            }
        });
        swipeLayout = (ImprovedSwipeLayout) rootView.findViewById(R.id.swipeLayout);
        //设置下拉刷新监听器
        swipeLayout.setOnRefreshListener(this);
        //设置进度条的颜色变换
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);

        eListView = (ExpandableListView) rootView.findViewById(R.id.eListView);
        eListView.setAdapter(realTimeMonitorAdapter);
        eListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                for (int i = 0; i < realTimeMonitorAdapter.getGroupCount(); i++) {
                    if (groupPosition != i) {
                        eListView.collapseGroup(i);
                    }
                }
                listExpandedPosition = groupPosition;
                FireFightingDeviceVO group = (FireFightingDeviceVO) realTimeMonitorAdapter.getGroup(groupPosition);
                if (null == group) {
                    return;
                }
                // A pending load-more for the previous group is discarded. The noData flag and the
                // child page are reset, and the first child page for this device is requested.
                mHandler.removeMessages(LOAD_MORE_SECLISTDATA);
                realTimeMonitorAdapter.setNoData(false);
                childCurrenPage=0;
                querySecListData(String.valueOf(group.getId()));
            }
        });
        eListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                // Only the collapse of the tracked group clears the state. Collapses of other
                // groups are ignored.
                if (listExpandedPosition == groupPosition) {
                    listExpandedPosition = -1;
                    if (null != commTimerTask) commTimerTask.destroy();
                }
            }
        });
        eListView.setOnChildClickListener(this);
        // Load-more starts disabled. It is switched on by onRefresh or by a first page of 50
        // items, and each load-more gesture fetches the next page through queryBaseData.
        mSwipeRefreshHelper=new SwipeRefreshHelper(swipeLayout);
        mSwipeRefreshHelper.setLoadMoreEnable(false);
        mSwipeRefreshHelper.setOnSwipeRefreshListener(new SwipeRefreshHelper.OnSwipeRefreshListener() {
            @Override
            public void onfresh() {
                onRefresh();
            }
        });
        mSwipeRefreshHelper.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                queryBaseData();
            }
        });

    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Only a child with a non-null, nonzero display icon opens the full-screen view. The
        // group's name and part name are copied onto the child first so the next screen can show
        // them. The method always returns false.
        FireFightingDeviceVO group = realTimeMonitorAdapter.getGroup(groupPosition);
        if (null == group) return false;
        MeasurePointVO child = realTimeMonitorAdapter.getChild(groupPosition, childPosition);
        if(child==null ||child.getDisplayIcon()==null || child.getDisplayIcon() == 0) return false;

        child.setDeviceName(group.getName());
        child.setDeviceImpPartName(group.getImpPartName());

        Intent intent = new Intent(getActivity(), PointRecFullScreenActivity.class);
        intent.putExtra("extra_data", child);
        intent.putExtra("extra_type", realTimeMonitorType);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
        return false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the fragment becomes invisible, any open filter menu is closed so that it does not
        // stay open off screen.
        if (!isVisibleToUser && dropDownMenu != null) {
            dropDownMenu.closeMenu();
        }
    }

    @Override
    public void onRefresh() {
        //重置页码 重新查询
        currenPage=0;
        // Resetting both page counters makes the next device response replace the list, not append
        // to it. Load-more is enabled here and then set again from the size of the first page.
        childCurrenPage=0;
        realTimeMonitorAdapter.setNoData(false);
        mSwipeRefreshHelper.setLoadMoreEnable(true);
        queryBaseData();
    }

    @Override
    public void onStart() {
        super.onStart();
        // querySecDataEnable is true only while the fragment is started; onStop and onDestroy
        // clear it.
        querySecDataEnable = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        querySecDataEnable = false;
    }

    private SwipeRefreshHelper mSwipeRefreshHelper;
    private void initData() {
        // The department is read from preferences at start-up. A sticky "dep" event can replace it
        // later.
        GdcPreferUtil preferUtil = BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class);
        //设置当前部门数据
        ownerDepartmentVo = preferUtil.getOwnerDepartmentVo();
        // Switch buttons are enabled only for the CONTROL and SUPPLYPOWER categories.
        if(realTimeMonitorType==RealTimeMonitorType.CONTROL || realTimeMonitorType==RealTimeMonitorType.SUPPLYPOWER)
            realTimeMonitorAdapter.setSwitchControlledEnable(true);
        getBuildingsQueryTerms(); //获取建筑物数据（快速查询条件）
        queryBaseData(); // 查询数据
    }

    //分页查询设备基本数据集合
    private void queryBaseData(){
        // The task is created once, and its callback reads currenPage at the time each response
        // arrives.
        if(baseDataTask==null){
            baseDataTask = new CommRespTask(getActivity(), new CommRespCallback() {
                @Override
                public void onPostExecute(ResData resData) {
                    List<FireFightingDeviceVO> newObjList = null;
                    // Only code 201 is parsed. Any other code leaves newObjList null, which is
                    // then treated as an error.
                    if(resData.getCode()== 201) {
                        newObjList = json4Objs(resData.getData(),FireFightingDeviceVO.class);
                    }
                    // A nonzero page means this was a load-more request, so the footer's loading
                    // state is ended.
                    if(currenPage!=0) {
                        mSwipeRefreshHelper.loadMoreComplete(true);
                    }
                    if(newObjList==null||newObjList.size()==0) {
                        // A null list shows the server's own message for codes 10001 and -9, and a
                        // generic network error for any other code. An empty list on a later page
                        // marks the end of the data.
                        if(newObjList==null){
                            if(resData.getCode()==10001||resData.getCode()==-9){
                                showSnackToast(resData.getMessage());
                            }else{
                                showSnackToast("网络异常");
                            }
                        }else{
                            if(currenPage!=0){
                                mSwipeRefreshHelper.setNoMoreData();
                                mSwipeRefreshHelper.setLoadMoreEnable(false);
                            }
                        }

                        // On the first page, whether the result was an error or empty, the list is
                        // cleared, load-more is turned off and the empty view is shown.
                        if(currenPage==0){
                            realTimeMonitorAdapter.clearDatas();
                            mSwipeRefreshHelper.setLoadMoreEnable(false);
                            viewDataNull.setVisibility(View.VISIBLE);
                        }
                        return;
                    }
                    viewDataNull.setVisibility(View.GONE);

                    // The first page replaces all groups and re-opens the previous group when its
                    // index still exists, and group 0 otherwise. 50 is the full page size: for
                    // example, 50 items keep load-more on, while 37 items turn it off.
                    if(currenPage==0) {
                        realTimeMonitorAdapter.clearAndAppendData(newObjList);//清空集合 添加数据
                        if(listExpandedPosition>=0 && realTimeMonitorAdapter.getGroupCount() > listExpandedPosition){
                            eListView.expandGroup(listExpandedPosition);
                        }else {
                            eListView.expandGroup(0);
                        }
                        if(newObjList.size() < 50){
                            mSwipeRefreshHelper.setLoadMoreEnable(false);
                        }else{
                            mSwipeRefreshHelper.setLoadMoreEnable(true);
                        }
                    }else {
                        // A later page is appended, and the open group is re-expanded only if one
                        // was open. A short page also shows the no-more-data footer.
                        realTimeMonitorAdapter.appendDatas(newObjList); // 追加数据在adapter
                        if( listExpandedPosition>=0){
                            eListView.expandGroup(realTimeMonitorAdapter.getGroupCount() > listExpandedPosition ? listExpandedPosition : 0);
                        }
                        if(newObjList.size() < 50){
                            mSwipeRefreshHelper.setLoadMoreEnable(false);
                            mSwipeRefreshHelper.setNoMoreData();
                        }else{
                            mSwipeRefreshHelper.setLoadMoreEnable(true);
                        }
                    }
                    // The counter advances only after a page with items, so a failed load-more
                    // retries the same page number.
                    currenPage++; //分页
                }
                @Override
                public void onFinish() {
                    // The refresh spinner stops whether the request succeeded or failed.
                    swipeLayout.setRefreshing(false);
                }

            });
        }else if(!baseDataTask.isFinished()){
            baseDataTask.cancelTasks();
        }
        // Parameters are built fresh on each call. Building and department are sent only when they
        // are set, and the page number is sent as a string, for example currenPage 2 gives "3".
        RealTimeParams timeParams=new RealTimeParams();
        if(!buildingId.equals("0")) timeParams.setBuildingId(buildingId);
        if(ownerDepartmentVo!=null && ownerDepartmentVo.getOrgId()!=null) timeParams.setOrgId(ownerDepartmentVo.getOrgId().toString());
        timeParams.setCurrentPage(""+(currenPage+1));
        //电气火灾
        if(realTimeMonitorType==RealTimeMonitorType.ELECTRICALFIRE){
            // Each category sends fixed systemForms values, and some also send a deviceTypeSid.
            // querySecListData repeats the same mapping, so a change to one must be made in both.
            // A category that is not listed sends no systemForms.
            timeParams.setSystemForms(new String[]{"15"});
        //消防电源
        }else if(realTimeMonitorType==RealTimeMonitorType.FIREPOWER){
            timeParams.setSystemForms(new String[]{"16"});
        //供电
        }else if(realTimeMonitorType==RealTimeMonitorType.SUPPLYPOWER){
            timeParams.setSystemForms(new String[]{"15"});
        //工业气体
        }else if(realTimeMonitorType==RealTimeMonitorType.INDUSTRIALGASES){
            timeParams.setSystemForms(new String[]{"99"});
        //风机
        }else if(realTimeMonitorType==RealTimeMonitorType.FAN){
            timeParams.setDeviceTypeSid("36541001");
            timeParams.setSystemForms(new String[]{"5"});
        //水泵
        }else if(realTimeMonitorType==RealTimeMonitorType.PUMP){
            timeParams.setDeviceTypeSid("36540109");
            timeParams.setSystemForms(new String[]{"2"});
        //消防控制器
        }else if(realTimeMonitorType==RealTimeMonitorType.CONTROL){
            timeParams.setSystemForms(new String[]{"14"});
        //可燃气体
        }else if(realTimeMonitorType==RealTimeMonitorType.FLAMMABLE_GAS){
            timeParams.setDeviceTypeSid("36543307");
            timeParams.setSystemForms(new String[]{"28"});
        //门禁
        }else if(realTimeMonitorType==RealTimeMonitorType.ACCESS_CONTROL){
            timeParams.setSystemForms(new String[]{"9"});
        //独立烟感
        }else if(realTimeMonitorType==RealTimeMonitorType.DULISMOKE){
            timeParams.setDeviceTypeSid("36543303");
            timeParams.setSystemForms(new String[]{"28"});
        }
        baseDataTask.execute("https://iot.example/api/devices", timeParams.toString());
    }

    private void querySecListData(final String devId) {
        // currentDeviceId is set before the request so that later load-more messages can be
        // checked against it.
        currentDeviceId = devId;
        DeviceParams timeParams=new DeviceParams();
        timeParams.setDeviceId(devId);
        timeParams.setCurrentPage(""+(childCurrenPage+1));

        // A new task is built for every child request. Stale results are removed later in
        // handleMessage by comparing device ids.
        querySecDataTask = new CommRespTask(getActivity(), new CommRespCallback() {
            @Override
            public void onPostExecute(ResData resData) {
                // Only a code 201 response with non-blank data is forwarded to the handler. Any
                // other response is ignored here.
                if (resData.getCode() == 201 && !StringUtils.isBlank(resData.getData())) {
                    Message message=mHandler.obtainMessage(WHAT_QUERY_SECLISTDATA);
                    Bundle bundle=new Bundle();
                    bundle.putString("extra_deviceid",devId);
                    bundle.putString("extra_data",resData.getData());
                    message.setData(bundle);
                    mHandler.sendMessage(message);
                }
            }

            @Override
            public void onFinish() {

            }
        });

        //电气火灾
        if(realTimeMonitorType==RealTimeMonitorType.ELECTRICALFIRE){
            timeParams.setSystemForms(new String[]{"15"});
            //消防电源
        }else if(realTimeMonitorType==RealTimeMonitorType.FIREPOWER){
            timeParams.setSystemForms(new String[]{"16"});
            //供电
        }else if(realTimeMonitorType==RealTimeMonitorType.SUPPLYPOWER){
            timeParams.setSystemForms(new String[]{"15"});
            //工业气体
        }else if(realTimeMonitorType==RealTimeMonitorType.INDUSTRIALGASES){
            timeParams.setSystemForms(new String[]{"99"});
            //风机
        }else if(realTimeMonitorType==RealTimeMonitorType.FAN){
            timeParams.setDeviceTypeSid("36541001");
            timeParams.setSystemForms(new String[]{"5"});
            //水泵
        }else if(realTimeMonitorType==RealTimeMonitorType.PUMP){
            timeParams.setDeviceTypeSid("36540109");
            timeParams.setSystemForms(new String[]{"2"});
            //消防控制器
        }else if(realTimeMonitorType==RealTimeMonitorType.CONTROL){
            timeParams.setSystemForms(new String[]{"14"});
            //可燃气体
        }else if(realTimeMonitorType==RealTimeMonitorType.FLAMMABLE_GAS){
            timeParams.setDeviceTypeSid("36543307");
            timeParams.setSystemForms(new String[]{"28"});
            //门禁
        }else if(realTimeMonitorType==RealTimeMonitorType.ACCESS_CONTROL){
            timeParams.setSystemForms(new String[]{"9"});
            //独立烟感
        }else if(realTimeMonitorType==RealTimeMonitorType.DULISMOKE){
            timeParams.setDeviceTypeSid("36543303");
            timeParams.setSystemForms(new String[]{"28"});
        }

        querySecDataTask.execute("https://iot.example/api/measure_points", timeParams.toString());
    }

    /**
     * Handles two kinds of message: child-list results, and delayed load-more requests raised by
     * childViewBottom.
     */
    class MyHandler extends Handler {
        WeakReference<Fragment_RealTimeMonitor> mObject;
        MyHandler(Fragment_RealTimeMonitor mObject) {
            this.mObject = new WeakReference<Fragment_RealTimeMonitor>(mObject);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Fragment_RealTimeMonitor pd = mObject.get();
            switch (msg.what) {
                case WHAT_QUERY_SECLISTDATA:
                    try {
                        Bundle bundle=msg.getData();
                        String deviceId=bundle.getString("extra_deviceid");
                        String data=bundle.getString("extra_data");

                        // The result is applied only if a group is open and its id equals the
                        // device the response belongs to. A response for a group the user has
                        // since left is dropped. Any exception thrown here is caught and printed.
                        FireFightingDeviceVO group = (FireFightingDeviceVO) realTimeMonitorAdapter.getGroup(listExpandedPosition);
                        group.getId();

                        if(listExpandedPosition<0 ||!(group.getId()+"").equals(deviceId))
                            return;

                        List<MeasurePointVO> secDatas = pd.json4Objs(data, MeasurePointVO.class);
                        if(secDatas!=null){
                            if(secDatas.size()>0){
                                //找到对应设备 设置或追加子项数据
                                for (int i = 0; i < realTimeMonitorAdapter.getGroupCount(); i++) {
                                    FireFightingDeviceVO vo = (FireFightingDeviceVO) realTimeMonitorAdapter.getGroup(i);
                                    if (vo!=null && (vo.getId() + "").equals(deviceId)) {
                                        if(childCurrenPage==0){
                                            vo.setMeasurePoints(secDatas);
                                        }else {
                                            vo.appendMeasurePoints(secDatas);
                                        }
                                        childCurrenPage++;
                                        //刷新数据
                                        realTimeMonitorAdapter.refresh();
                                        break;
                                    }
                                }
                            }else{
                                // An empty child page sets the adapter's noData flag, so the list
                                // shows that nothing more is available.
                                realTimeMonitorAdapter.setNoData(true);
                                realTimeMonitorAdapter.refresh();
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                case LOAD_MORE_SECLISTDATA:
                    String deviceId =msg.getData().getString("extra_deviceid");
                    // The next child page is requested only if the device is still the current
                    // one. A message posted for a group the user has left is ignored.
                    if(currentDeviceId.equals(deviceId)){
                        querySecListData(deviceId);
                    }
                    break;
            }
        }
    }

    // 点击设备信息状态时候 显示对话框
    MonitorControlPasswordDialog pwDialog;
    /**
     * One dialog instance is reused. A visible dialog is dismissed, then given a new listener
     * bound to the clicked point before it is shown again.
     */
    private void showPwDialog(MeasurePointVO point) {
        if (pwDialog == null) {
            pwDialog = new MonitorControlPasswordDialog(getActivity());
        }else if (pwDialog.isShowing()) {
            pwDialog.dismiss();
        }
        pwDialog.setOnViewClickListener(new ViewClickListener(point));
        pwDialog.show();
    }

    //对话按钮监听器
    class ViewClickListener implements MonitorControlPasswordDialog.OnViewClickListener {
        MeasurePointVO point;

        public ViewClickListener(MeasurePointVO point) {
            this.point = point;
        }

        @Override
        public void onClick(View v, String value) {
            // A blank password shows a hint and keeps the dialog open without sending anything.
            if (StringUtils.isBlank(value)) {
                showSnackToast("请输入密码");
                return;
            }
            switchControlled(point,value, "5");
        }
    }

    // 点击设备信息状态时候 发送控制信号
    private void switchControlled(MeasurePointVO point, String pwd, String commandId) {
        // While a switch request is still running, further taps are ignored. Once the callback
        // exists, the task is created once and reused, and its command type is set before every
        // execution.
        if(switchCommonCallback==null){
            switchCommonCallback= new SwitchCommonRespCallback();
        }else if(switchTask!=null && !switchTask.isFinished()){
            return;
        }
        switchCommonCallback.setType(commandId);
        if(switchTask==null)
            switchTask = new CommRespTask(getActivity(),switchCommonCallback);

        updateProgressDialog("正在提交···");
        SwitchControlParams swparams=new SwitchControlParams();
        if(ownerDepartmentVo!=null && ownerDepartmentVo.getOrgId()!=null) swparams.setOrgId(ownerDepartmentVo.getOrgId().toString());
        swparams.setPointId(String.valueOf(point.getId()));
        // The value sent is the opposite of the point's current one: "0" becomes "1", and any
        // other value, null included, becomes "0". For example, a current value of "1" sends "0".
        if(TextUtils.equals(point.getPointValue(),"0")){
            swparams.setPointValue("1");
        }else{
            swparams.setPointValue("0");
        }
        // The password is null for every command except "5", which passes the value entered in the
        // dialog.
        swparams.setPassWord(pwd);
        swparams.setType(commandId);
        switchTask.execute("https://iot.example/api/measure_points/switch_control",swparams.toString());
    }

    SwitchCommonRespCallback switchCommonCallback;
    class SwitchCommonRespCallback implements CommRespCallback{
        /**
         * Command codes 3, 4 and 9 get a label for the result message. Any other code gets an
         * empty label, and code "5" uses its own wording.
         */
        String type= "5";

        public SwitchCommonRespCallback() {
        }

        public void setType(String type) {
            this.type = type;
        }

        @Override
        public void onPostExecute(ResData resData) {
            String typeString="";
            if ("3".equals(type)) typeString="消音";
            else if ("4".equals(type)) typeString="复位";
            else if ("9".equals(type)) typeString="自检";
            // On code 201 a success message is shown and the list refreshes from page one so the
            // new point values appear. Any other code shows a failure message.
            if (resData.getCode() == 201) {
                if ("5".equals(type)) {
                    showSnackToast("您的操作已成功。请等待数据更新");
                }else {
                    showSnackToast(typeString + "下发成功！");
                }
                onRefresh();
            } else {
                if ("5".equals(type)) {
                    showSnackToast("您的操作已失败。");
                }else {
                    showSnackToast(typeString+ "下发失败！");
                }
            }
        }

        @Override
        public void onFinish() {
            // This runs after success or failure: the password dialog and the progress dialog are
            // closed.
            if(pwDialog!=null) {
                pwDialog.dismiss();
            }
            closeProgressDialog();
        }
    }


    //页面销毁 销毁定时和线程
    @Override
    public void onDestroy() {
        // Pending handler messages are removed and every request is cancelled, so no callback
        // touches the views after destruction.
        EventBus.getDefault().unregister(this);
        querySecDataEnable = false;
        mHandler.removeMessages(WHAT_QUERY_SECLISTDATA);
        mHandler.removeMessages(LOAD_MORE_SECLISTDATA);
        if (null != querySecDataTask) {
            querySecDataTask.cancelTasks();
        }
        if (null != baseDataTask) {
            baseDataTask.cancelTasks();
        }
        if (null != commTimerTask) {
            commTimerTask.destroy();
        }
        if (null != switchTask) {
            switchTask.cancelTasks();
        }
        super.onDestroy();
    }

    /**
     * As a sticky subscriber, the fragment receives the last posted event as soon as it registers.
     * POSTING mode runs the handler on the thread that posts the event.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onMessageEvent(MessageEvent event) {
        // Only "dep" events that carry an OwnerDepartmentVO are handled. They replace the
        // department filter and reload the list from page one.
        if (event != null && event.message.equals("dep")) {
            if (event.object instanceof OwnerDepartmentVO) {
                ownerDepartmentVo = (OwnerDepartmentVO) event.object;
                onRefresh();
            }
        }
    }
}
