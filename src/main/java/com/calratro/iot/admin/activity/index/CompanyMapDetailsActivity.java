/*
 * Shows a Baidu map with two switchable layers, company units and hydrant monitoring points. Each
 * layer is fetched from a server, drawn as clustered pins and searchable through an autocomplete
 * box. The text of tvRightTitle acts as the mode switch: it names the layer a tap will load, so
 * units are on screen while it reads "消防栓" and hydrants while it reads "单位", and most handlers
 * branch on it. Data goes from a DelegateRespTask callback into the lists, the search adapters and
 * setMapMarkData or setFireMapMarkData, which fill the shared items list and the cluster manager
 * and set zoom and centre. Tapping a pin or a search result opens one shared bubble plus a bottom
 * panel. Unit taps also fetch counts and cache the unit, while hydrant taps store ids that
 * navigation reads and onDestroy removes.
 */
package com.calratro.iot.admin.activity.index;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.third.bcache.BFactoryHelper;
import com.android.third.util.StringUtils;
import com.android.third.widget.tabLayout.SmartTabLayout;
import com.android.third.widget.tabLayout.util.v4.FragmentPagerItemAdapter;
import com.android.third.widget.tabLayout.util.v4.FragmentPagerItems;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.clusterutil.clustering.Cluster;
import com.baidu.mapapi.clusterutil.clustering.ClusterItem;
import com.baidu.mapapi.clusterutil.clustering.ClusterManager;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MapViewLayoutParams;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.activity.base.BaseCompatActivity;
import com.calratro.iot.admin.activity.business.investigation.InvestigationActivity;
import com.calratro.iot.admin.activity.index.adapter.SeachCompanyAdapter;
import com.calratro.iot.admin.activity.index.adapter.SeachCompanyAdapter1;
import com.calratro.iot.admin.activity.index.buildings.BuildingsActivity;
import com.calratro.iot.admin.activity.index.jiance.ShiShiJianCeActivity;
import com.calratro.iot.admin.activity.messagecenter.MsgCenterActivity;
import com.calratro.iot.admin.activity.messagecenter.position.InstallPositionActivity;
import com.calratro.iot.admin.database.CacheDao;
import com.calratro.iot.admin.database.vo.UserCacheType;
import com.calratro.iot.admin.database.vo.UserCacheVo;
import com.calratro.iot.admin.fragment.index.MapEventFragment;
import com.calratro.iot.admin.fragment.index.MapMonitorFragment;
import com.calratro.iot.admin.process.common.DelegateRespCallback;
import com.calratro.iot.admin.process.common.DelegateRespTask;
import com.calratro.iot.admin.util.DeviceUtil;
import com.calratro.iot.admin.util.GdcPreferUtil;
import com.calratro.iot.admin.util.GeoHasher;
import com.calratro.iot.admin.util.SPUtils;
import com.calratro.iot.admin.util.http.OkHttpUtil;
import com.calratro.iot.admin.util.livedatabus.LiveDataBus;
import com.calratro.iot.admin.vo.OverviewVO;
import com.calratro.iot.admin.vo.OwnerDepartmentVO;
import com.calratro.iot.admin.vo.PositionVO;
import com.calratro.iot.admin.vo.ResData;
import com.calratro.iot.admin.vo.UserVO;
import com.calratro.iot.admin.vo.enums.LoadDataType;
import com.calratro.iot.admin.vo.params.AreaIndustryParams;
import com.calratro.iot.admin.vo.params.NewFireParams;
import com.calratro.iot.admin.vo.params.NewPaginationParams;
import com.calratro.iot.admin.widget.NoScrollViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 单位地图
 */
public class CompanyMapDetailsActivity extends BaseCompatActivity implements View.OnClickListener, TextWatcher,
        BaiduMap.OnMapLoadedCallback, BaiduMap.OnMarkerClickListener {

    /**
     * Written by both showInfoWindow and showFireInfoWindow, so they show whichever pin or search
     * result was opened last, unit or hydrant.
     */
    private TextView tvOrgName;
    private TextView tvOrgAddress;

    private LinearLayout llDepInfo;
    private LinearLayout llMore;
    private LinearLayout llFireAlarmAccept;
    private LinearLayout llShiShiJianCe;
    private LinearLayout llBuildings;
    private LinearLayout llImportantPart;
    private LinearLayout llFireFightingDevice;
    private LinearLayout llBuildingDocument;
    private LinearLayout llUsers;
    private LinearLayout llMiniFireStation;
    private LinearLayout llPaicha;

    private AutoCompleteTextView searchText;
    private ImageView ivCancel;
    private ImageView ivOpen;

    private TextView tvAlarmNumber;
    private ImageView ivAlarmNumberRanking;
    private TextView tvUntreatedNumber;
    private ImageView ivAlarmUntreatedNumberRanking;
    private TextView tvWarningNumber;
    private ImageView ivWarningNumberRanking;
    private TextView tvFailureNumber;
    private ImageView ivFailureNumberRanking;
    private TextView tvFalseAlarmNumber;
    private ImageView ivFalseAlarmNumberRanking;
    private TextView tvHiddenHazardNumber;
    private ImageView ivHiddenHazardNumberRanking;

    /**
     * Shown only while hydrants are on the map; the title toggle hides it again when units are
     * reloaded.
     */
    private TextView rbStatistics;//统计

    /**
     * Its text must be exactly "消防栓" or "单位". Any other text matches no branch in the search,
     * item-click, text-change and toggle handlers, so those would do nothing.
     */
    private TextView tvRightTitle;
    private LinearLayout llOrgInfo;//单位信息

    private LinearLayout llFireOrgInfo;//消防栓信息
    private LinearLayout llFireMore;
    private TextView tvFireName;
    private ImageView img;
    private TextView tvFireAddress;
    private LinearLayout llFireInfoManagement;//火灾信息管理
    private ImageView ivFireOpen;
    private TextView tvNavigation;//导航


    /**
     * Going by the callbacks, seachCompanyAdapter is filled with the hydrant list by
     * QueryFireDataCallback and serves search while the title reads "单位". seachCompanyAdapter1
     * gets each unit page from QueryDataCallback and serves search while the title reads "消防栓".
     */
    private SeachCompanyAdapter seachCompanyAdapter;//单位
    private SeachCompanyAdapter1 seachCompanyAdapter1;//消防栓
    private RadioGroup rgDayAndNight;//白天 黑夜

    /**
     * Two tabs, monitoring and events, each built from its own empty bundle by creatBundle.
     */
    private NoScrollViewPager vpager;
    private SmartTabLayout tabLayout;
    private FragmentManager fragmentManager;
    private FragmentPagerItemAdapter viewPagerAdapter;

    private BaiduMap mBaiduMap;
    private MapView mMapView;
    /**
     * One bubble view, inflated on first use and then reused. It is removed from mMapView before
     * every re-add and when the map is touched.
     */
    private View viewBaiduMarker;//气泡布局
    private MapStatus mMapStatus;

    /**
     * Read from the launching intent's "key_type" extra in initView.
     */
    private String orgId;//页面传入

    /**
     * Set by MyLocationListener on each fix. QueryDataCallback also overwrites them on its
     * background thread from the user profile's position, which wins when present. Both stay 0
     * until one of these writes them.
     */
    private double latitude;
    private double longitude;
    private MyLocationListener myListener;
    /**
     * Created and started in initData; onDestroy unregisters the listener and stops it, so it must
     * exist before the activity is destroyed.
     */
    public LocationClient mLocationClient = null;

    /**
     * queryTask is replaced by a new task for every unit page. queryFireTask is created once and
     * re-executed. queryDepartmentsInfoTask is replaced on each unit tap.
     */
    private DelegateRespTask queryTask;
    private DelegateRespTask queryDepartmentsInfoTask;
    private DelegateRespTask queryFireTask;

    private QueryDataCallback queryDataCallback;

    /**
     * Groups MyItem pins into clusters. initView registers it as the map's status-change and
     * marker-click listener, so it re-clusters on zoom and receives pin taps.
     */
    private ClusterManager<MyItem> mClusterManager;

    /**
     * Plain pin returned by MyItem for unit items.
     */
    private BitmapDescriptor bdBlue = BitmapDescriptorFactory.fromResource(R.drawable.icon_position_blue);
    private BitmapDescriptor fireBdBlue = BitmapDescriptorFactory.fromResource(R.drawable.icon_position_rsfirehyrand);

    /**
     * Replaced by each unit page as it arrives, so it holds only the latest page, not all loaded
     * units.
     */
    private List<OwnerDepartmentVO> ownerDepartments = new ArrayList<>();//单位
    /**
     * Hydrant list from the single hydrant request, replaced on each toggle into hydrant mode.
     */
    private List<OwnerDepartmentVO> ownerDepartments1 = new ArrayList<>();//消防栓

    /**
     * Every MyItem given to the cluster manager. Unit pages append to it, and only the title
     * toggle clears it, so later unit pages are drawn together with earlier ones. For example,
     * after pages 1 and 2 of 2000 units each it holds up to 4000 items.
     */
    private List<MyItem> items = new ArrayList<>();

    /**
     * Counts units received across all pages and is compared with 8000 and the server's total to
     * decide whether to fetch another page.
     */
    private int loadSize = 0; // 已加载数据条数
    /**
     * Page number of the last unit request. It starts at 1 and is incremented before each
     * follow-up request, so the second page is requested as 2.
     */
    private int pageSize = 1;//页码

    /**
     * Written by showFireInfoWindow from the last hydrant opened and read by navigation. A blank
     * position or install place keeps the previous value.
     */
    private String partId;//部位id
    private String orgID;//单位id
    private String position;//经纬度
    private String positionName;//安装地点


    /**
     * Hydrant pins chosen by partStateCode "1" to "5", in the order given by the status note
     * below; both setFireMapMarkData and MyItem pick from them.
     */
    private BitmapDescriptor FireBdBlue1= BitmapDescriptorFactory.fromResource(R.mipmap.icon_fire_offl_line);//离线
    private BitmapDescriptor FireBdBlue2 = BitmapDescriptorFactory.fromResource(R.mipmap.icon_fire_call);//报警
    private BitmapDescriptor FireBdBlue3 = BitmapDescriptorFactory.fromResource(R.mipmap.icon_fire_early);//预警
    private BitmapDescriptor FireBdBlue4= BitmapDescriptorFactory.fromResource(R.mipmap.icon_fire_gz);//故障
    private BitmapDescriptor FireBdBlue5 = BitmapDescriptorFactory.fromResource(R.mipmap.icon_fire_normal);//正常
//    图标状态：1离线、2报警、3预警、4故障、5正常


    private QueryFireDataCallback queryFireDataCallback;

    /**
     * The order of steps matters. The title feature and the custom style path are set before
     * setContentView inflates the layout with the MapView. initView runs before initData because
     * the delayed first load and its callbacks use the views, map and cluster manager created
     * there.
     */
    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features have to be requested before content is set; Android rejects the request
        // once the content view exists.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        //加载自定义地图
        try {
            // The style file is applied only if it exists. An exception while building the path is
            // printed and the map keeps its default look. The same custom style is what the night
            // option switches on.
            String cusPath = DeviceUtil.getBaiduNavPathDir(this) + File.separator + "custom_map_config.json";
            File file = new File(cusPath);
            if (file.exists()) {
                MapView.setCustomMapStylePath(cusPath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.activity_company_map_details);
        initView(true);
        initData();
    }

    /**
     * Binds views and click listeners, chooses the search adapter from the title text, and wires
     * the search box, the day/night switch, the tabs and the map listeners. mBaiduMap and
     * mClusterManager are created before any listener that uses them is registered.
     */
    @Override
    protected void initView(boolean rightEnable) {
        super.initView(rightEnable);

        ivOpen = (ImageView) findViewById(R.id.ivOpen);
        ivOpen.setOnClickListener(this);

        ivFireOpen = (ImageView) findViewById(R.id.ivFireOpen);
        ivFireOpen.setOnClickListener(this);

        tvFireName = (TextView) findViewById(R.id.tvFireName);
        img = (ImageView) findViewById(R.id.img);
        tvFireAddress = (TextView) findViewById(R.id.tvFireAddress);

        tvNavigation = (TextView) findViewById(R.id.tvNavigation);
        tvNavigation.setOnClickListener(this);

        rbStatistics = (TextView) findViewById(R.id.rbStatistics);
        rbStatistics.setOnClickListener(this);

        llMore = (LinearLayout) findViewById(R.id.llMore);

        searchText = (AutoCompleteTextView) findViewById(R.id.searchText);
        ivCancel = (ImageView) findViewById(R.id.ivCancel);
        ivCancel.setOnClickListener(this);

        llDepInfo = (LinearLayout) findViewById(R.id.llDepInfo);

        llFireAlarmAccept = (LinearLayout) findViewById(R.id.llFireAlarmAccept);
        llFireAlarmAccept.setOnClickListener(this);

        llShiShiJianCe = (LinearLayout) findViewById(R.id.llShiShiJianCe);
        llShiShiJianCe.setOnClickListener(this);

        llBuildings = (LinearLayout) findViewById(R.id.llBuildings);
        llBuildings.setOnClickListener(this);

        llImportantPart = (LinearLayout) findViewById(R.id.llImportantPart);
        llImportantPart.setOnClickListener(this);

        llFireFightingDevice = (LinearLayout) findViewById(R.id.llFireFightingDevice);
        llFireFightingDevice.setOnClickListener(this);

        llBuildingDocument = (LinearLayout) findViewById(R.id.llBuildingDocument);
        llBuildingDocument.setOnClickListener(this);

        llUsers = (LinearLayout) findViewById(R.id.llUsers);
        llUsers.setOnClickListener(this);

        llMiniFireStation = (LinearLayout) findViewById(R.id.llMiniFireStation);
        llMiniFireStation.setOnClickListener(this);

        llFireInfoManagement = (LinearLayout) findViewById(R.id.llFireInfoManagement);
        llFireInfoManagement.setOnClickListener(this);

        llPaicha = (LinearLayout) findViewById(R.id.llPaicha);
        llPaicha.setOnClickListener(this);

        tvAlarmNumber = (TextView) findViewById(R.id.tvAlarmNumber);
        ivAlarmNumberRanking = (ImageView) findViewById(R.id.ivAlarmNumberRanking);

        tvUntreatedNumber = (TextView) findViewById(R.id.tvUntreatedNumber);
        ivAlarmUntreatedNumberRanking = (ImageView) findViewById(R.id.ivAlarmUntreatedNumberRanking);

        tvWarningNumber = (TextView) findViewById(R.id.tvWarningNumber);
        ivWarningNumberRanking = (ImageView) findViewById(R.id.ivWarningNumberRanking);

        tvFailureNumber = (TextView) findViewById(R.id.tvFailureNumber);
        ivFailureNumberRanking = (ImageView) findViewById(R.id.ivFailureNumberRanking);

        tvFalseAlarmNumber = (TextView) findViewById(R.id.tvFalseAlarmNumber);
        ivFalseAlarmNumberRanking = (ImageView) findViewById(R.id.ivFalseAlarmNumberRanking);

        tvHiddenHazardNumber = (TextView) findViewById(R.id.tvHiddenHazardNumber);
        ivHiddenHazardNumberRanking = (ImageView) findViewById(R.id.ivHiddenHazardNumberRanking);

        tvRightTitle = (TextView) findViewById(R.id.tvRightTitle);
        tvRightTitle.setOnClickListener(this);

        tvOrgName = (TextView) findViewById(R.id.tvOrgName);
        tvOrgAddress = (TextView) findViewById(R.id.tvOrgAddress);
        llOrgInfo = (LinearLayout) findViewById(R.id.llOrgInfo);
        seachCompanyAdapter = new SeachCompanyAdapter(this);
        seachCompanyAdapter1 = new SeachCompanyAdapter1(this);
        // Chooses the adapter for the layer currently shown. With the title "消防栓" units are on
        // screen, so the unit adapter seachCompanyAdapter1 is attached.
        if (tvRightTitle.getText().toString().equals("消防栓")) {
            searchText.setAdapter(seachCompanyAdapter1);
            seachCompanyAdapter1.setType("单位");
        } else if (tvRightTitle.getText().toString().equals("单位")) {
            searchText.setAdapter(seachCompanyAdapter);
            seachCompanyAdapter.setType("消防栓");
        }
        searchText.addTextChangedListener(this);
        // Position i indexes the current data of the adapter attached for the mode, so the branch
        // must match the adapter set above. Any exception, such as a position string without a
        // comma or a non-numeric part, is caught and ignored, and the map stays where it was.
        searchText.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    // Unit result: the unit panel is shown and the map is zoomed to 18 first, then
                    // re-centred, so the result is shown close up.
                    if (tvRightTitle.getText().toString().equals("消防栓")) {
                        OwnerDepartmentVO ownerDepartment = seachCompanyAdapter1.getDatas().get(i);
                        if (ownerDepartment == null) {
                            return;
                        }
                        llOrgInfo.setVisibility(View.VISIBLE);
                        searchText.setText(ownerDepartment.getOrgName());
                        String positionStr = ownerDepartment.getPosition();
                        // Positions are "longitude,latitude". For example, "116.40,39.91" splits
                        // into ["116.40","39.91"] and becomes LatLng(39.91, 116.40).
                        String[] positionStrArr = positionStr.split(",");
                        LatLng point = new LatLng(Double.parseDouble(positionStrArr[1]), Double.parseDouble(positionStrArr[0]));
                        // 定义地图状态
                        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(point);
                        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(18).build()));
                        // 改变地图状态 移动地图至指定经纬度
                        mBaiduMap.setMapStatus(mapStatusUpdate);

                        showInfoWindow(ownerDepartment, point);
                    } else if (tvRightTitle.getText().toString().equals("单位")) {
                        // Hydrant result: it opens the hydrant bubble without changing zoom or
                        // showing the unit panel, and like the other hydrant paths it posts true
                        // on the "MAP_MONITOR" channel for whatever observes it.
                        OwnerDepartmentVO ownerDepartment1 = seachCompanyAdapter.getDatas().get(i);
                        if (ownerDepartment1 == null) {
                            return;
                        }
                        searchText.setText(ownerDepartment1.getDeviceName());
                        String positionStr = ownerDepartment1.getPosition();
                        String[] positionStrArr = positionStr.split(",");
                        LatLng point = new LatLng(Double.parseDouble(positionStrArr[1]), Double.parseDouble(positionStrArr[0]));
                        showFireInfoWindow(ownerDepartment1, point);
                    LiveDataBus.get().with("MAP_MONITOR", Boolean.class).postValue(true);
                    }

                } catch (Exception e) {

                }
            }
        });

        rgDayAndNight = (RadioGroup) findViewById(R.id.rgDayAndNight);
        rgDayAndNight.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The day option turns off the custom style loaded in onCreate and any other
                // option turns it on. If no style file was found, enabling has no file to apply.
                if (checkedId == R.id.rbDay) {
                    MapView.setMapCustomEnable(false);
                } else {
                    MapView.setMapCustomEnable(true);
                }
            }
        });
        //获取页面传入的id信息
        Intent intent = getIntent();
        orgId = intent.getStringExtra("key_type");

        mMapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();

        // Built with this map before it is registered as the map's listener below; it then owns
        // marker taps and clustering.
        mClusterManager = new ClusterManager<MyItem>(this, mBaiduMap);

        //开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        // onMapLoaded runs once the map has rendered and applies configMap there.
        mBaiduMap.setOnMapLoadedCallback(this);

        llFireOrgInfo = (LinearLayout) findViewById(R.id.llFireOrgInfo);
        llFireMore = (LinearLayout) findViewById(R.id.llFireMore);

        tabLayout = (SmartTabLayout) findViewById(R.id.tabLayout);
        vpager = (NoScrollViewPager) findViewById(R.id.viewpager);
        fragmentManager = getSupportFragmentManager();
        // Each tab gets its own empty bundle from creatBundle, so the two fragments never share
        // one Bundle instance.
        viewPagerAdapter = new FragmentPagerItemAdapter(fragmentManager,
                FragmentPagerItems.with(this)
                        .add("监测", MapMonitorFragment.class, creatBundle())
                        .add("事件", MapEventFragment.class, creatBundle())
                        .create()
        );
        vpager.setAdapter(viewPagerAdapter);
        // With only two pages, a limit of 2 keeps both fragments alive when switching tabs.
        vpager.setOffscreenPageLimit(2);
        tabLayout.setViewPager(vpager);

        // 添加聚合点击事件
        mBaiduMap.setOnMapStatusChangeListener(mClusterManager);
        //设置maker点击时的响应
        mBaiduMap.setOnMarkerClickListener(mClusterManager);

        // Zooms into a tapped cluster: the bounds are grown to include every pin in it and then
        // fitted to the MapView's current pixel width and height with an animation. A cluster of
        // three pins a few streets apart ends up framing exactly those three.
        mClusterManager.setOnClusterClickListener(new ClusterManager.OnClusterClickListener<MyItem>() {
            @Override
            public boolean onClusterClick(Cluster<MyItem> cluster) {
                float f = mBaiduMap.getMapStatus().zoom;
                List<MyItem> marks = (List<MyItem>) cluster.getItems();
                // 创建LatLngBounds.Builder对象
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                for (MyItem item : marks) {
                    builder = builder.include(item.getPosition());
                }
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLngBounds(builder.build(), mMapView.getWidth(), mMapView.getHeight());
                mBaiduMap.animateMapStatus(u);
                return false;
            }
        });

        mClusterManager.setOnClusterItemClickListener(new ClusterManager.OnClusterItemClickListener<MyItem>() {
            @Override
            public boolean onClusterItemClick(MyItem item) {
                // Only items carrying a department open a panel. Items created in hydrant mode
                // open the hydrant bubble, all others open the unit panel.
                if (item.getOwnerDepartment() != null) {
                    if ("单位".equals(item.tvRightTitle)) {
                        showFireInfoWindow(item.getOwnerDepartment(), item.getPosition());
                        // Posted only on the hydrant path, matching the search-result and
                        // onMarkerClick hydrant paths.
                        LiveDataBus.get().with("MAP_MONITOR", Boolean.class).postValue(true);
                    } else {
                        showInfoWindow(item.getOwnerDepartment(), item.getPosition());
                        llOrgInfo.setVisibility(View.VISIBLE);
                    }
                }
                return false;
            }
        });

        // 设置地图触摸事件监听
        BaiduMap.OnMapTouchListener onMapTouchListener = new BaiduMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                llOrgInfo.setVisibility(View.GONE);
                if (viewBaiduMarker != null) {
                    mMapView.removeView(viewBaiduMarker);
                    searchText.setText(null);
                }
            }
        };
        mBaiduMap.setOnMapTouchListener(onMapTouchListener);

    }

    /**
     * Sets the title, starts location updates, and schedules the first unit load two seconds
     * later. A fix that arrives in that window is used as the request coordinates when the user
     * profile has no position.
     */
    private void initData() {
        setTitle("地图");//设置header的title name
        // 定位初始化
        mLocationClient = new LocationClient(getApplicationContext());
        //通过LocationClientOption设置LocationClient相关参数
        LocationClientOption option = new LocationClientOption();
        option.setIsNeedAddress(true);
        option.setIsNeedAddress(true);
        //设置locationClientOption
        mLocationClient.setLocOption(option);
        //注册LocationListener监听器
        myListener = new MyLocationListener();
        // The listener must be registered before start so the first fix is not missed; onDestroy
        // unregisters it.
        mLocationClient.registerLocationListener(myListener);
        //开启定位
        mLocationClient.start();

        //查询安全单位的地址信息
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Page 1 of the unit layer. The progress dialog shown in onMapLoaded is closed
                // when this request finishes.
                loadData(1);

            }
        }, 2000);
    }

    private void loadData(int position) {
        // A new load is started only when there is no callback yet, no task, or the previous task
        // has finished. A call made while a query is still running is ignored. Each load gets a
        // new task bound to its own callback.
        if (queryDataCallback == null || queryTask == null || queryTask.isFinished()) {
            queryDataCallback = new QueryDataCallback();
            // The argument is the page number, not a size: loadData(3) makes the callback send
            // currentPage "3" with a fixed page size of 2000.
            queryDataCallback.setPageSize(position);
            queryTask = new DelegateRespTask(this, queryDataCallback);
            queryTask.execute();
        }
    }

    //消防栓
    private void loadFireData() {
        // One callback and one task are created on first use and then kept. A call while that task
        // is still running returns early. Otherwise the same task object is executed again.
        if (queryFireDataCallback == null) {
            queryFireDataCallback = new QueryFireDataCallback();
        } else if (queryFireTask != null && !queryFireTask.isFinished()) {
            return;
        }
        if (queryFireTask == null) {
            queryFireTask = new DelegateRespTask(this, queryFireDataCallback);
        }
        queryFireTask.execute();
    }

    /**
     * Runs after the map renders. It resets to the default (day) style, applies gestures and zoom
     * limits, and clears any overlays. It then shows the dialog that QueryDataCallback.onFinish
     * closes.
     */
    @Override
    public void onMapLoaded() {
        MapView.setMapCustomEnable(false);
        this.configMap();
        mBaiduMap.clear();

        showProgressDialog("正在加载中");
    }

    /**
     * Reads the marker's extra bundle. A value under "extra_data" is treated as a hydrant and
     * opens the hydrant bubble. Otherwise "extra_datas" is read as a unit and opens the unit
     * panel. Markers without a bundle return false and change nothing.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        Bundle b = marker.getExtraInfo();
        if (b == null) {
            return false;
        }
        if (b.getSerializable("extra_data") instanceof OwnerDepartmentVO) {
            //消防栓Vo
            OwnerDepartmentVO ownerDepartment = (OwnerDepartmentVO) b.getSerializable("extra_data");//消防栓
            if (ownerDepartment != null) {
                showFireInfoWindow(ownerDepartment, marker.getPosition());
                LiveDataBus.get().with("MAP_MONITOR", Boolean.class).postValue(true);

            }
        } else {
            OwnerDepartmentVO deps = (OwnerDepartmentVO) b.getSerializable("extra_datas");//单位
            if (deps != null) {
                showInfoWindow(deps, marker.getPosition());
                llOrgInfo.setVisibility(View.VISIBLE);
            }
        }
        return false;
    }

    /**
     * Cluster entry tying a map point to its record and to the title text captured at creation.
     * Its icon and tap behaviour therefore follow the mode it was created in, even after the title
     * changes.
     */
    public class MyItem implements ClusterItem {
        private final LatLng mPosition;
        private OwnerDepartmentVO ownerDepartment;
        private String tvRightTitle;

        private MyItem(LatLng mPosition, OwnerDepartmentVO ownerDepartment, String tvRightTitle) {
            this.mPosition = mPosition;
            this.ownerDepartment = ownerDepartment;
            this.tvRightTitle = tvRightTitle;
        }

        public OwnerDepartmentVO getOwnerDepartment() {
            return ownerDepartment;
        }

        @Override
        public LatLng getPosition() {
            return mPosition;
        }

        @Override
        public BitmapDescriptor getBitmapDescriptor() {
            // This uses the same inverted label. "消防栓" means the item is a unit and gets the plain
            // blue pin. "单位" means the item is a hydrant, and its pin is chosen from
            // partStateCode. Each code 1–5 has its own pin, and any code outside 1–5 returns
            // null.
            if (tvRightTitle.equals("消防栓")) {
                return bdBlue;
            } else if (tvRightTitle.equals("单位")) {
                if (ownerDepartment.getPartStateCode().equals("1")) {
                    return FireBdBlue1;
                } else if (ownerDepartment.getPartStateCode().equals("2")) {
                    return FireBdBlue2;
                } else if (ownerDepartment.getPartStateCode().equals("3")) {
                    return FireBdBlue3;
                } else if (ownerDepartment.getPartStateCode().equals("4")) {
                    return FireBdBlue4;
                } else if (ownerDepartment.getPartStateCode().equals("5")) {
                    return FireBdBlue5;
                }
            }
            return null;
        }
    }

    //消防栓
    private void setFireMapMarkData(List<OwnerDepartmentVO> ownerDepartments) {
        // clear removes every overlay, including earlier pins, before drawing. A null or empty
        // list returns here and leaves the map blank.
        mBaiduMap.clear();
        if (ownerDepartments == null || ownerDepartments.size() <= 0) {
            return;
        }
        List<Double> latitudeS = new ArrayList<>();
        List<Double> longitudeS = new ArrayList<>();
        OwnerDepartmentVO ownerDepartment = null;
        OwnerDepartmentVO firstDepartment = null;
        // Entries with a blank position or with no comma are skipped, so one bad record does not
        // stop the rest from being drawn or counted in the bounds.
        for (int i = 0; i < ownerDepartments.size(); i++) {
            OwnerDepartmentVO ownerDepartment1 = ownerDepartments.get(i);
            if (StringUtils.isBlank(ownerDepartment1.getPosition())) {
                continue;
            }
            String positionStr = ownerDepartment1.getPosition();
            String[] poitionStrArr = positionStr.split(",");
            if (poitionStrArr == null || poitionStrArr.length < 2) {
                continue;
            }
            Bundle bundle = new Bundle();
            bundle.putSerializable("extra_data", ownerDepartment1);//消防栓Vo

            // Same "longitude,latitude" order as elsewhere: index 1 is latitude and index 0 is
            // longitude.
            LatLng point = new LatLng(Double.parseDouble(poitionStrArr[1]), Double.parseDouble(poitionStrArr[0]));//位置信息

            MarkerOptions option = null;

            if (ownerDepartment1.getPartStateCode().equals("1")) {
                option = new MarkerOptions().position(point).icon(FireBdBlue1);
            } else if (ownerDepartment1.getPartStateCode().equals("2")) {
                option = new MarkerOptions().position(point).icon(FireBdBlue2);
            } else if (ownerDepartment1.getPartStateCode().equals("3")) {
                option = new MarkerOptions().position(point).icon(FireBdBlue3);
            } else if (ownerDepartment1.getPartStateCode().equals("4")) {
                option = new MarkerOptions().position(point).icon(FireBdBlue4);
            } else if (ownerDepartment1.getPartStateCode().equals("5")) {
                option = new MarkerOptions().position(point).icon(FireBdBlue5);
            }


            // In hydrant mode the title reads "单位" here, so MyItem chooses its pin from
            // partStateCode instead of the plain blue one.
            items.add(new MyItem(point, ownerDepartment1, tvRightTitle.getText().toString()));
            if (firstDepartment == null && ownerDepartment1 != null) {
                firstDepartment = ownerDepartment1;
            }

            double latitude = point.latitude;
            double longitude = point.longitude;
            latitudeS.add(latitude);
            longitudeS.add(longitude);
            int index = ownerDepartments.size() - 1;

        }

        // No clearItems call here: the title toggle already emptied items and the cluster manager
        // before loadFireData, so only this list's hydrants are added.
        mClusterManager.addItems(items);

        // ownerDepartment is never set inside the loop, so whenever at least one entry had a
        // usable position it becomes that first entry.
        if (ownerDepartment == null && firstDepartment != null) {
            String positionStr = firstDepartment.getPosition();
            String[] poitionStrArr = positionStr.split(",");
            LatLng point = new LatLng(Double.parseDouble(poitionStrArr[1]), Double.parseDouble(poitionStrArr[0]));
            ownerDepartment = firstDepartment;
        }

        //求最大纬度与最小纬度(东北和西南方向要显示的两个点)
        double latMax = 0;
        double latMin = 0;
        if (latitudeS.size() > 0) {
            latMax = Collections.max(latitudeS);
            latMin = Collections.min(latitudeS);
        }


        //求最大经度与最小经度
        double lonMax = 0;
        double lonMin = 0;
        if (longitudeS.size() > 0) {
            lonMax = Collections.max(longitudeS);
            lonMin = Collections.min(longitudeS);
        }

        // The result is multiplied by 1000 and compared with the table below. For example, a
        // distance of 0.3 gives 300, and the first entry above 300 is 500 at index 5.
        double distance = GeoHasher.GetDistance(latMax, lonMax, latMin, lonMin);//距离
        int[] distances = {10, 20, 50, 100, 200, 500, 1000, 2000, 5000, 1000, 2000, 25000, 50000, 100000, 200000, 500000, 1000000, 2000000};

        Log.i("info", "maxLatitude==" + latMax + ";" + "minLatitude==" + latMin + ";" + "maxLongitude==" + lonMax + ";" + "minLongitude==" + lonMin);
        Log.i("info", "distance==" + distance);

        // The zoom is 18 - i + 8. In the 0.3 example i is 5, giving zoom 21. If nothing in the
        // table exceeds the value, the loop ends without setting a zoom.
        for (int i = 0; i < distances.length; i++) {
            if (distances[i] - distance * 1000 > 0) {
                mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(18 - i + 8).build()));
                break;
            }
        }

        // ownerDepartment is the first entry with a usable position. The map therefore centres
        // on that entry, not on the middle of the bounds.
        if (ownerDepartment != null) {
            String positionStr = ownerDepartment.getPosition();
            String[] poitionStrArr = positionStr.split(",");
            if (poitionStrArr == null || poitionStrArr.length < 2) {
                return;
            }
            LatLng point = new LatLng(Double.parseDouble(poitionStrArr[1]), Double.parseDouble(poitionStrArr[0]));
            MapStatusUpdate newMapStatus = MapStatusUpdateFactory.newLatLng(point);
            mBaiduMap.setMapStatus(newMapStatus);
        } else {
            // Reached only when no entry had a usable position, so every bound is 0 and the centre
            // is LatLng(0, 0).
            LatLng point = new LatLng((latMax + latMin) / 2, (lonMax + lonMin) / 2);
            Log.i("info", "center==" + point);
            MapStatusUpdate newMapStatus = null;
            newMapStatus = MapStatusUpdateFactory.newLatLng(point);
            mBaiduMap.setMapStatus(newMapStatus);
        }
    }

    //单位
    private void setMapMarkData(List<OwnerDepartmentVO> ownerDepartments) {
        // Same preconditions as the hydrant version: every overlay is cleared first, and a null or
        // empty page returns with the map blank.
        mBaiduMap.clear();
        if (ownerDepartments == null || ownerDepartments.size() <= 0) {
            return;
        }
        List<Double> latitudeS = new ArrayList<>();
        List<Double> longitudeS = new ArrayList<>();
        OwnerDepartmentVO ownerDepartment = null;
        // Rows with a blank position or no comma are skipped. Every other row is appended to the
        // shared items list, which also still holds the pins from earlier pages.
        for (int i = 0; i < ownerDepartments.size(); i++) {
            OwnerDepartmentVO ownerDepartment1 = ownerDepartments.get(i);
            if (StringUtils.isBlank(ownerDepartment1.getPosition())) {
                continue;
            }
            String positionStr = ownerDepartment1.getPosition();
            String[] poitionStrArr = positionStr.split(",");
            if (poitionStrArr == null || poitionStrArr.length < 2) {
                continue;
            }
            Bundle bundle = new Bundle();
            bundle.putSerializable("extra_datas", ownerDepartment1);
            LatLng point = new LatLng(Double.parseDouble(poitionStrArr[1]), Double.parseDouble(poitionStrArr[0]));

            items.add(new MyItem(point, ownerDepartment1, tvRightTitle.getText().toString()));

            double latitude = point.latitude;
            double longitude = point.longitude;
            latitudeS.add(latitude);
            longitudeS.add(longitude);
            int index = ownerDepartments.size() - 1;
            // The first usable row of this page is kept as the point to centre on after zooming.
            if (ownerDepartment == null) {
                ownerDepartment = ownerDepartment1;
            }

        }
        // Clearing first and then re-adding the whole accumulated list keeps each earlier page's
        // items in the cluster manager once, not twice.
        mClusterManager.clearItems();
        mClusterManager.addItems(items);

        //求最大纬度与最小纬度(东北和西南方向要显示的两个点)
        double latMax = 0;
        double latMin = 0;
        if (latitudeS.size() > 0) {
            latMax = Collections.max(latitudeS);
            latMin = Collections.min(latitudeS);
        }


        //求最大经度与最小经度
        double lonMax = 0;
        double lonMin = 0;
        if (longitudeS.size() > 0) {
            lonMax = Collections.max(longitudeS);
            lonMin = Collections.min(longitudeS);
        }

        double distance = GeoHasher.GetDistance(latMax, lonMax, latMin, lonMin);//距离
        int[] distances = {10, 20, 50, 100, 200, 500, 1000, 2000, 5000, 1000, 2000, 25000, 50000, 100000, 200000, 500000, 1000000, 2000000};

        Log.i("info", "maxLatitude==" + latMax + ";" + "minLatitude==" + latMin + ";" + "maxLongitude==" + lonMax + ";" + "minLongitude==" + lonMin);
        Log.i("info", "distance==" + distance);

        // Same table lookup as the hydrant layer but with an offset of 12. A value of 300 picks
        // index 5, giving zoom 18 - 5 + 12 = 25.
        for (int i = 0; i < distances.length; i++) {
            if (distances[i] - distance * 1000 > 0) {
                mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(18 - i + 12).build()));
                break;
            }

        }

        // The map is centred on the first usable row of this page, not on the middle of the
        // bounds; the else branch only runs when no row was usable.
        if (ownerDepartment != null) {
            String positionStr = ownerDepartment.getPosition();
            String[] poitionStrArr = positionStr.split(",");

            if (poitionStrArr == null || poitionStrArr.length < 2) {
                return;
            }

            LatLng point = new LatLng(Double.parseDouble(poitionStrArr[1]), Double.parseDouble(poitionStrArr[0]));
            MapStatusUpdate newMapStatus = MapStatusUpdateFactory.newLatLng(point);
            mBaiduMap.setMapStatus(newMapStatus);
        } else {
            LatLng point = new LatLng((latMax + latMin) / 2, (lonMax + lonMin) / 2);
            Log.i("info", "center==" + point);
            MapStatusUpdate newMapStatus = MapStatusUpdateFactory.newLatLng(point);
            mBaiduMap.setMapStatus(newMapStatus);
        }
    }

    //单位
    private void showInfoWindow(OwnerDepartmentVO ownerDepartmentVO, LatLng point) {
        // The single bubble must be detached before re-adding, because Android refuses to add a
        // view that already has a parent. On first use it is inflated instead.
        if (viewBaiduMarker != null) {
            mMapView.removeView(viewBaiduMarker);
        } else {
            viewBaiduMarker = LayoutInflater.from(this)
                    .inflate(R.layout.pop_index_marker, null);
        }
        TextView tvTitle = (TextView) viewBaiduMarker.findViewById(R.id.tvTitle);
        tvTitle.setText(ownerDepartmentVO.getOrgName());
        //定义Maker坐标点
        MapViewLayoutParams.Builder builder = new MapViewLayoutParams.Builder();
        // mapMode anchors the bubble to the given coordinate so it moves with the map. yOffset -37
        // lifts it above the pin.
        MapViewLayoutParams mapViewLayoutParams = builder.layoutMode(
                MapViewLayoutParams.ELayoutMode.mapMode)
                .position(point)
                .width(MapViewLayoutParams.WRAP_CONTENT)
                .height(MapViewLayoutParams.WRAP_CONTENT)
                .yOffset(-37).build();
        mMapView.addView(viewBaiduMarker, mapViewLayoutParams);

        tvOrgName.setText(ownerDepartmentVO.getOrgName());
        tvOrgAddress.setText(ownerDepartmentVO.getAddress());

        //查询单位统计数据
        departmentsInfo(ownerDepartmentVO.getOrgId());

        // 将对象存入缓存
        String accName = getPreferUtil().getString("accName", "");
        CacheDao cacheDao = (CacheDao) BFactoryHelper.getBFactory().getBean(CacheDao.class);
        UserCacheVo userCacheVo = cacheDao.getUserCache(accName, UserCacheType.COMPANY);
        OwnerDepartmentVO cacheOwnerDepartmentVO = null;
        if (userCacheVo != null) {
            cacheOwnerDepartmentVO = json4Obj(userCacheVo.getContent(), OwnerDepartmentVO.class);
        }
        // With no cached unit, or one without an org id, a new row is inserted; otherwise the
        // existing row is only updated when something differs.
        if (cacheOwnerDepartmentVO == null || cacheOwnerDepartmentVO.getOrgId() == null) {
            cacheDao.insert(accName, UserCacheType.COMPANY, ownerDepartmentVO.toString());
        } else {
            // The update runs when the org id differs, or when the new name, address or position
            // is blank or differs from the cached one. Reopening the same unit with unchanged
            // non-blank fields writes nothing.
            if (!cacheOwnerDepartmentVO.getOrgId().equals(ownerDepartmentVO.getOrgId())
                    || !StringUtils.isNotBlank(ownerDepartmentVO.getOrgName())
                    || !ownerDepartmentVO.getOrgName().equals(cacheOwnerDepartmentVO.getOrgName())
                    || !StringUtils.isNotBlank(ownerDepartmentVO.getAddress())
                    || !ownerDepartmentVO.getAddress().equals(cacheOwnerDepartmentVO.getAddress())
                    || !StringUtils.isNotBlank(ownerDepartmentVO.getPosition())
                    || !ownerDepartmentVO.getPosition().equals(cacheOwnerDepartmentVO.getPosition())) {
                cacheDao.update(accName, UserCacheType.COMPANY, ownerDepartmentVO.toString());
            }
        }
    }

    //消防栓
    private void showFireInfoWindow(OwnerDepartmentVO ownerDepartmentVO, LatLng point) {
        // This is the same bubble view as showInfoWindow, so opening a hydrant replaces a unit
        // bubble and the reverse; it is detached before re-adding for the same reason.
        if (viewBaiduMarker != null) {
            mMapView.removeView(viewBaiduMarker);
        } else {
            viewBaiduMarker = LayoutInflater.from(this)
                    .inflate(R.layout.pop_index_marker, null);
        }
        TextView tvTitle = (TextView) viewBaiduMarker.findViewById(R.id.tvTitle);
        tvTitle.setText(ownerDepartmentVO.getDeviceName());
        //定义Maker坐标点
        MapViewLayoutParams.Builder builder = new MapViewLayoutParams.Builder();
        MapViewLayoutParams mapViewLayoutParams = builder.layoutMode(
                MapViewLayoutParams.ELayoutMode.mapMode)
                .position(point)
                .width(MapViewLayoutParams.WRAP_CONTENT)
                .height(MapViewLayoutParams.WRAP_CONTENT)
                .yOffset(-37).build();
        mMapView.addView(viewBaiduMarker, mapViewLayoutParams);

        // partId and the org id are stored under "extra_data" and "extra_archivestype" in SPUtils
        // for other screens to read; onDestroy removes both keys.
        if (ownerDepartmentVO.getPartId() != null) {
            partId = ownerDepartmentVO.getPartId();//部位id
            SPUtils.getInstance().put("extra_data", partId);
        }
        if (ownerDepartmentVO.getOrgId() != null) {
            orgID = String.valueOf(ownerDepartmentVO.getOrgId());//单位id
            SPUtils.getInstance().put("extra_archivestype", orgID);
        }
        // A blank position or install place keeps the value from the previously opened hydrant,
        // which navigation will then use.
        if (StringUtils.isNotBlank(ownerDepartmentVO.getPosition())) {
            position = ownerDepartmentVO.getPosition();//经纬度
        }
        if (StringUtils.isNotBlank(ownerDepartmentVO.getInstallPlace())) {
            positionName = ownerDepartmentVO.getInstallPlace();//安装地点
        }
        // This unbraced if guards the whole if/else below: a blank code leaves the icon unchanged,
        // code "1" shows the grey icon and any other code the normal one.
        if (StringUtils.isNotBlank(ownerDepartmentVO.getPartStateCode()))
            if (ownerDepartmentVO.getPartStateCode().equals("1")) {
                img.setImageResource(R.mipmap.icon_wechat_gary);
            } else {
                img.setImageResource(R.mipmap.icon_wechat);
            }

        // The shared unit panel fields are also filled with the hydrant's name and place,
        // alongside the hydrant panel.
        tvOrgName.setText(ownerDepartmentVO.getDeviceName());
        tvOrgAddress.setText(ownerDepartmentVO.getInstallPlace());
        tvFireName.setText(ownerDepartmentVO.getDeviceName());
        tvFireAddress.setText(ownerDepartmentVO.getInstallPlace());
    }


    /**
     * 查询单位统计数据
     *
     * @param orgId 单位id，为空时不限定单位
     */
    private void departmentsInfo(final Long orgId) {
        // Each call replaces the field with a new task, so quick successive taps each start their
        // own request. A code of 201 is what this code treats as success.
        queryDepartmentsInfoTask = new DelegateRespTask(this, new DelegateRespCallback<ResData>() {
            @Override
            public ResData doInBackground() {
                // Page 1 with a size of 10000, narrowed to one unit when orgId is non-null; only
                // the first returned entry is used.
                NewPaginationParams newPaginationParams = new NewPaginationParams(1, 10000);
                if (orgId != null)
                    newPaginationParams.setOrgId(orgId);

                return OkHttpUtil.getResDataCommon(CompanyMapDetailsActivity.this, "http://iot.example/mcaw/home_page/ranking", newPaginationParams.toString());
            }

            @Override
            public void onPostExecute(ResData data) {
                // On a failed response the message is shown and every count is reset to zero, so
                // stale numbers from a previous unit are not left on screen.
                if (data.getCode() != 201) {
                    showSnackToast(data.getMessage());
                    upDepInfo(null);
                    return;
                }

                List<OverviewVO> items = json4Objs(data.getData(), OverviewVO.class);
                if (items != null && items.size() > 0) {
                    upDepInfo(items.get(0));
                } else {
                    upDepInfo(null);
                }
            }

            @Override
            public void onFinish() {

            }
        });
        queryDepartmentsInfoTask.execute();
    }

    /**
     * 初始化单位视图显示
     */
    private void upDepInfo(final OverviewVO item) {
        // Each count starts at 0. A null item makes the first getter throw, the exception is
        // caught, and all six fields show 0. If a later getter throws, the counts read before it
        // are still shown.
        int alarmCountSum = 0;
        int alarmUnhandledCount = 0;
        int warnCountSum = 0;
        int faultCountSum = 0;
        int alarmMisinfo = 0;
        int hiddenCountSum = 0;
        try {
            alarmCountSum = item.getAlarmCountSum();
            alarmUnhandledCount = item.getAlarmUnhandledCount();
            warnCountSum = item.getWarnCountSum();
            faultCountSum = item.getFaultCountSum();
            alarmMisinfo = item.getAlarmMisinfo();
            hiddenCountSum = item.getHiddenCountSum();
            item.getAlarmChain();
            item.getWarnChain();
            item.getFaultChain();
            item.getMisinfoChain();
            item.getHiddenChain();
        } catch (Exception e) {
            e.printStackTrace();
        }
        tvAlarmNumber.setText(String.valueOf(alarmCountSum));
        tvUntreatedNumber.setText(String.valueOf(alarmUnhandledCount));
        tvWarningNumber.setText(String.valueOf(warnCountSum));
        tvFailureNumber.setText(String.valueOf(faultCountSum));
        tvFalseAlarmNumber.setText(String.valueOf(alarmMisinfo));
        tvHiddenHazardNumber.setText(String.valueOf(hiddenCountSum));

        // The summary area only opens the message centre when data was loaded; with null it stops
        // responding to taps.
        if (item == null) {
            llDepInfo.setOnClickListener(null);
        } else {
            llDepInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(CompanyMapDetailsActivity.this, MsgCenterActivity.class);
                    // The unit id is sent as text, so an org id of 42 becomes "42".
                    intent.putExtra("dep", item.getOrgId() + "");
                    startActivity(intent);
                }
            });
        }

    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.rbStatistics:
                intent = new Intent(this, StatisticsActivity.class);
                startActivity(intent);
                break;
            case R.id.tvNavigation:
                navigation();
                break;
            case R.id.ivOpen:
                // While the extra menu is visible the down arrow is shown; collapsing it switches
                // to the up arrow. The hydrant panel toggle below follows the same rule.
                if (llMore.getVisibility() == View.VISIBLE) {
                    llMore.setVisibility(View.GONE);
                    ivOpen.setImageResource(R.drawable.ic_keyboard_arrow_up_black_40dp);
                } else {
                    llMore.setVisibility(View.VISIBLE);
                    ivOpen.setImageResource(R.drawable.ic_keyboard_arrow_down_black_40dp);
                }
                break;
            case R.id.ivFireOpen:
                if (llFireMore.getVisibility() == View.VISIBLE) {
                    llFireMore.setVisibility(View.GONE);
                    ivFireOpen.setImageResource(R.drawable.ic_keyboard_arrow_up_black_40dp);
                } else {
                    llFireMore.setVisibility(View.VISIBLE);
                    ivFireOpen.setImageResource(R.drawable.ic_keyboard_arrow_down_black_40dp);
                }
                break;
            case R.id.ivCancel:
                // Setting empty text runs onTextChanged, which swaps back to the search icon and
                // clears the filter.
                searchText.setText("");
                break;
            case R.id.llFireAlarmAccept:
                startDetailsType(getString(R.string.title_menu_index_fun_huojing));
                break;
            case R.id.llShiShiJianCe:
                startDetailsType(getString(R.string.title_menu_index_fun_jiance));
                break;
            case R.id.llBuildings:
                startDetailsType(getString(R.string.title_menu_index_fun_jianzhu));
                break;
            case R.id.llImportantPart:
                startDetailsType(getString(R.string.title_menu_index_fun_buwei));
                break;
            case R.id.llFireFightingDevice:
                startDetailsType(getString(R.string.title_menu_index_fun_sheshi));
                break;
            case R.id.llBuildingDocument:
                startDetailsType(getString(R.string.title_menu_index_fun_tudang));
                break;
            case R.id.llUsers:
                startDetailsType(getString(R.string.title_menu_index_fun_renyuan));
                break;
            case R.id.llMiniFireStation:
                startDetailsType(getString(R.string.title_menu_index_fun_xiaofangzhan));
                break;
            case R.id.llFireInfoManagement:
                startDetailsType(getString(R.string.title_menu_index_fun_huozai));
                break;
            case R.id.llPaicha:
                intent = new Intent(this, InvestigationActivity.class);
                startActivity(intent);
                break;
            case R.id.tvRightTitle:
                // The pins and the bubble of the current layer are removed before switching, so
                // the two layers never share clusters.
                items.clear();
                mClusterManager.clearItems();
                if (viewBaiduMarker != null) {
                    mMapView.removeView(viewBaiduMarker);
                }
                // The title names the layer being loaded. "消防栓" here means hydrants are requested
                // and the title becomes "单位", with the hydrant adapter attached for search.
                if (tvRightTitle.getText().toString().equals("消防栓")) {
                    tvRightTitle.setText("单位");
                    llOrgInfo.setVisibility(View.GONE);
                    llFireOrgInfo.setVisibility(View.GONE);
                    rgDayAndNight.setVisibility(View.GONE);
                    rbStatistics.setVisibility(View.VISIBLE);
                    searchText.setHint("消防栓名称");
                    seachCompanyAdapter.setType("消防栓");
                    searchText.setAdapter(seachCompanyAdapter);
                    loadFireData();
                } else if (tvRightTitle.getText().toString().equals("单位")) {
                    tvRightTitle.setText("消防栓");
                    llOrgInfo.setVisibility(View.GONE);
                    llFireOrgInfo.setVisibility(View.GONE);
                    rgDayAndNight.setVisibility(View.VISIBLE);
                    rbStatistics.setVisibility(View.GONE);
                    searchText.setHint("单位名称");
                    seachCompanyAdapter1.setType("单位");
                    searchText.setAdapter(seachCompanyAdapter1);
                    // Only the unit path shows the dialog, because only QueryDataCallback.onFinish
                    // closes it. loadData(1) requests page 1 again, with loadSize and the page
                    // field carried over from earlier loads.
                    showProgressDialog("正在加载中");
                    loadData(1);
                }
                break;
        }
    }

    /**
     * 根据菜单名称打开对应页面
     *
     * @param type 菜单名称
     */
    private void startDetailsType(String type) {

        // The menu text is compared with the same string resources that onClick passed in. Text
        // matching none of them starts nothing.
        Intent intent = null;
        if (type.equals(getString(R.string.title_menu_index_fun_jianzhu))) {//建筑
            intent = new Intent(this, BuildingsActivity.class);
        } else if (type.equals(getString(R.string.title_menu_index_fun_jiance))) {//实时监测

            intent = new Intent(this, ShiShiJianCeActivity.class);
            intent.putExtra("action", "IndexFunGrid");

        } else if (type.equals(getString(R.string.title_menu_index_fun_huojing))) {//火警处置
            intent = new Intent(this, FireAlarmAcceptActivity.class);
        } else if (type.equals(getString(R.string.title_menu_index_fun_sheshi))) {//设施统计
            intent = new Intent(this, FireFightingDeviceActivity.class);
        } else if (type.equals(getString(R.string.title_menu_index_fun_tudang))) {//图档视图
            intent = new Intent(this, BuildingDocumentActivity.class);
        } else if (type.equals(getString(R.string.title_menu_index_fun_buwei))) {//重点部位
            intent = new Intent(this, ImportantPartActivity.class);
        } else if (type.equals(getString(R.string.title_menu_index_fun_renyuan))) {//单位用户
            intent = new Intent(this, UsersActivity.class);
        } else if (type.equals(getString(R.string.title_menu_index_fun_xiaofangzhan))) {//微型消防站
            intent = new Intent(this, MiniFireStationActivity.class);
        } else if (type.equals(getString(R.string.title_menu_index_fun_huozai))) {//火灾信息管理
            intent = new Intent(this, FireInfoManagementActivity.class);
        }


        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // This also runs for programmatic setText calls, so clearing the box after a load or a map
        // touch resets the filter. The icon shows cancel while there is text and search when
        // empty.
        String search = charSequence.toString();
        if (search != null && search.length() > 0) {
            ivCancel.setImageResource(R.drawable.ic_cancel_black_25dp);
        } else {
            ivCancel.setImageResource(R.drawable.ic_search_black_24dp);
        }
        if (tvRightTitle.getText().toString().equals("消防栓")) {
            seachCompanyAdapter1.getFilter().filter(search);
        } else if (tvRightTitle.getText().toString().equals("单位")) {
            seachCompanyAdapter.getFilter().filter(search);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }


    //单位
    class QueryDataCallback implements DelegateRespCallback<ResData> {

        /**
         * pageSize here carries the page number set by loadData; loadDataType and pageStart are
         * not read by the methods below.
         */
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
            AreaIndustryParams params = new AreaIndustryParams();
            // Page number from loadData and a fixed page size of 2000, so 8000 units span four
            // pages.
            params.setCurrentPage(String.valueOf(pageSize));
            params.setPageSize(String.valueOf(2000));
            //获取地址
            GdcPreferUtil preferUtil = (GdcPreferUtil) BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class);
            UserVO userVO = preferUtil.getUserVo();
            if (userVO != null && userVO.getPosition() != null) {
                // The profile stores "longitude,latitude", so index 1 is latitude and index 0 is
                // longitude, as with the pins.
                String[] position = userVO.getPosition().split(",");
                latitude = Double.parseDouble(position[1]);
                longitude = Double.parseDouble(position[0]);
            }

            params.setLat(String.valueOf(latitude));
            params.setLon(String.valueOf(longitude));
            OkHttpUtil okHttpUtil = new OkHttpUtil();
            ResData resData = okHttpUtil.getResDataCommon(CompanyMapDetailsActivity.this
                    , "http://iot.example/mcaw/departments/map/distance", params.toString());
            if (resData.getCode() != 201) {
                return resData;
            }
            return resData;
        }

        @Override
        public void onPostExecute(ResData data) {
            if (data.getCode() != 201) {
                showSnackToast(data.getMessage());
                mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(18).build()));
                return;
            }

            // Only this page's rows are parsed. loadSize grows by their count, and a null list
            // counts as zero.
            ownerDepartments = json4Objs(data.getData(), OwnerDepartmentVO.class);
            loadSize += ownerDepartments == null ? 0 : ownerDepartments.size();
            if (ownerDepartments != null && ownerDepartments.size() > 0) {
                seachCompanyAdapter1.clearAndAppendData(ownerDepartments);
                searchText.setText(null);
                setMapMarkData(ownerDepartments);
                // Another page is requested while fewer than 8000 units are loaded and fewer than
                // the server's total. With a total of 5000, pages give 2000, then 4000 (page 3
                // requested), then 6000, and loading stops.
                if (loadSize < 8000 && loadSize < data.getTotalCount()) {
                    loadData(++pageSize);
                }

            } else {
                // An empty page leaves the pins already drawn and just zooms to 18.
                mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(18).build()));
            }
        }

        @Override
        public void onFinish() {
            // Closes the dialog opened in onMapLoaded or by the title toggle.
            closeProgressDialog();
        }
    }

    /**
     * 查询消防栓数据
     */
    class QueryFireDataCallback implements DelegateRespCallback<ResData> {


        @Override
        public ResData doInBackground() {
            // One request, page 1 with size 5000, filtered by the device type id and without name
            // or state filters.
            NewFireParams params = new NewFireParams();
            params.setDeviceName(null);
            params.setCurrentPage("1");
            params.setPageSize("5000");
            params.setDeviceTypeSids("36540113");
            params.setPartStateCode(null);
            OkHttpUtil okHttpUtil = new OkHttpUtil();
            ResData resData = okHttpUtil.getResDataCommon(CompanyMapDetailsActivity.this, "http://iot.example/mcaw/hydrant", params.toString());

            if (resData.getCode() != 201) {
                return resData;
            }

            // The list is parsed on the background thread and carried in a new ResData's transfer
            // slot, so onPostExecute only casts it.
            List<OwnerDepartmentVO> list = json4Objs(resData.getData(), OwnerDepartmentVO.class);
            ResData newResData = new ResData(resData.getCode(), resData.getMessage());
            newResData.setTransSparams(list);
            return newResData;
        }

        @Override
        public void onPostExecute(ResData data) {
            if (data.getCode() != 201) {
                showSnackToast(data.getMessage());
                // On failure the map zooms out to level 10 and the hydrant panel's visibility is
                // left as it was.
                mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(10).build()));
                return;
            }
            ownerDepartments1 = (List<OwnerDepartmentVO>) data.getTransSparams();
            if (ownerDepartments1 != null && ownerDepartments1.size() > 0) {
                llFireOrgInfo.setVisibility(View.VISIBLE);
                seachCompanyAdapter.clearAndAppendData(ownerDepartments1);
                searchText.setText(null);
                setFireMapMarkData(ownerDepartments1);
            } else {
                // An empty result hides the hydrant panel, zooms out to level 10 and asks the user
                // to install hydrant monitoring terminals.
                llFireOrgInfo.setVisibility(View.GONE);
                mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(10).build()));
                showSnackToast("未查询到消防栓相关数据，请先安装消防栓智能监测终端！");
            }
        }

        @Override
        public void onFinish() {

        }
    }

    public class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Each fix overwrites the shared coordinates; they are only used by the next unit
            // request, and only when the profile has no position.
            longitude = bdLocation.getLongitude();
            latitude = bdLocation.getLatitude();

        }

    }

    private void configMap() {
        //控制手势
        mBaiduMap.getUiSettings().setZoomGesturesEnabled(true);
        mBaiduMap.getUiSettings().setOverlookingGesturesEnabled(true);
        mBaiduMap.getUiSettings().setRotateGesturesEnabled(true);
        //显示比例尺控制
        this.mMapView.showScaleControl(true);
        //设置为false，地图就不会显示兴趣点
        mBaiduMap.showMapPoi(true);
        //关闭交通图
        mBaiduMap.setTrafficEnabled(false);
        //隐藏缩放控件
        mMapView.showZoomControls(false);
        // 设置地图的最大和最小缩放级别
        mBaiduMap.setMaxAndMinZoomLevel(20, 3);
    }

    private Bundle creatBundle() {
        // A new empty bundle per call, so each tab fragment gets its own arguments object.
        Bundle bundle = new Bundle();
        return bundle;
    }

    /**
     * 打开安装位置页面，传入坐标和安装地点
     */
    private void navigation() {
        // Uses the position and install place of the last hydrant opened; if none has been opened,
        // both are null.
        PositionVO positionVO = new PositionVO();
        positionVO.setPosition(position);
        positionVO.setPositionName(positionName);
        Intent intent = new Intent(this, InstallPositionActivity.class);
        intent.putExtra("extra_data", positionVO);
        intent.putExtra("extra_type", "company");
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the ids that showFireInfoWindow stored, so other screens don't pick them up
        // after this map is closed.
        SPUtils.getInstance().remove("extra_data");
        SPUtils.getInstance().remove("extra_archivestype");
        // The listener is unregistered before the client stops so no fix reaches this activity
        // afterwards; the MapView is then destroyed.
        mLocationClient.unRegisterLocationListener(myListener);
        mLocationClient.stop();
        mMapView.onDestroy();
    }

}
