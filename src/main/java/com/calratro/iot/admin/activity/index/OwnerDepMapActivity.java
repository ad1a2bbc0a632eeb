/*
 * Shows the selected owner department and the user's cached departments as markers on a Baidu map,
 * with an optional grid-scope polygon and an alarm banner. onCreate applies a custom style file if
 * one exists, builds the views, shows the selected department's details and registers a
 * push-message receiver. When the map reports it has loaded, onMapLoaded redraws every cached
 * department, picks a zoom level from how far apart they are, and centers the map. Tapping a
 * marker that differs from the cached company stores it as the new company and broadcasts the
 * change. The lifecycle methods pass each state change on to the MapView, and onDestroy
 * unregisters the receiver that initData registered.
 */
package com.calratro.iot.admin.activity.index;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.third.bcache.BFactoryHelper;
import com.android.third.util.StringUtils;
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
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.activity.base.BaseCompatActivity;
import com.calratro.iot.admin.activity.messagecenter.MsgCenterActivity;
import com.calratro.iot.admin.database.CacheDao;
import com.calratro.iot.admin.database.vo.UserCacheType;
import com.calratro.iot.admin.database.vo.UserCacheVo;
import com.calratro.iot.admin.util.DeviceUtil;
import com.calratro.iot.admin.util.GdcPreferUtil;
import com.calratro.iot.admin.util.GeoHasher;
import com.calratro.iot.admin.vo.GridAdminVO;
import com.calratro.iot.admin.vo.MsgVo;
import com.calratro.iot.admin.vo.NotifiesVO;
import com.calratro.iot.admin.vo.OwnerDepartmentVO;
import com.calratro.iot.admin.vo.enums.MessageType;
import com.calratro.iot.admin.widget.MarqueeTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 地图
 */
public class OwnerDepMapActivity extends BaseCompatActivity implements View.OnClickListener,BaiduMap.OnMapLoadedCallback, BaiduMap.OnMarkerClickListener{

    /**
     * Its checked button switches the map between the default style and the custom style file set
     * in onCreate.
     */
    private RadioGroup rgDayAndNight;
    private TextView tvMapName;
    private TextView tvMapAddress;
    /**
     * Panel holding the name and address labels; it is hidden whenever no owner department is
     * selected.
     */
    private View viewMapDetails;
    private MapView mMapView;
    // 标记资源
    BitmapDescriptor bdBlue = BitmapDescriptorFactory
            .fromResource(R.drawable.icon_position_blue);
    private BaiduMap mBaiduMap;
    private Button btnMapDetails;
    /**
     * Label view drawn above the chosen department's marker. It is inflated once and reused, so at
     * most one label is on the map at a time.
     */
    private View viewBaiduMarker;
    //警报提示
    private View viewAlarm;
    /**
     * Scrolls the latest push message's content; clicking it opens the alarm list.
     */
    private MarqueeTextView mtvAlarm;
    private ImageButton ibtnAlarmClose;
    /**
     * 接收广播
     */
    private BroadcastReceiver mReceive = new BroadcastReceiver() {
        // Fills and shows the alarm banner for each push broadcast that carries a message. The
        // intent filter registered in initData admits only this action.
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "com.calratro.iot.admin.received.message.jpush":
                    if (intent.hasExtra("key_msgs")) {
                        MsgVo msg = (MsgVo) intent.getSerializableExtra("key_msgs");
                        // The broadcast can arrive while the activity is closing, so the banner is
                        // only updated while it is still running.
                        if (!isFinishing()) {
                            viewAlarm.setVisibility(View.VISIBLE);
                            mtvAlarm.setText(msg.getContent());
                            mtvAlarm.startScroll();
                        }
                    }
                    break;
            }
        }
    };

    /**
     * 地图初始化参数
     */
    private void configMap() {
        // 获取手势
        mBaiduMap.getUiSettings().setZoomGesturesEnabled(true);// 是否允许缩放手势
        // Along with zoom and rotate gestures, this is re-applied on every onResume and again when
        // the map finishes loading.
        mBaiduMap.getUiSettings().setOverlookingGesturesEnabled(true);// 是否允许俯视手势
        mBaiduMap.getUiSettings().setRotateGesturesEnabled(true);// 是否允许旋转手势
        // 获取比例尺
        mMapView.showScaleControl(true);
        // 地图标记
        mBaiduMap.showMapPoi(true);
        //设置地图模式
        mBaiduMap.setTrafficEnabled(false);
        mMapView.showZoomControls(false);
        //设置地图缩放级别
        mBaiduMap.setMaxAndMinZoomLevel(20, 3);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The custom style path is set before setContentView, so it is already in place when the
        // layout creates the MapView.
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        try {
            // An optional style file in the app's navigation directory; if it is absent, the map
            // keeps its default style.
            String customStyleFilePath = DeviceUtil.getBaiduNavPathDir(this) + File.separator + "custom_map_config.json";
            if (new File(customStyleFilePath).exists()) {
                //MapView控件调用 setCustomMapStylePath(setting.json_file)
                MapView.setCustomMapStylePath(customStyleFilePath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // initView must run before initData, because initMapDetails writes to the name, address
        // and panel views that initView looks up.
        setContentView(R.layout.activity_index_owner_dep_map);
        initView(true);
        initData();
    }

    @Override
    protected void initView(boolean showScan) {
        // The alarm banner starts hidden and only appears once the receiver gets a push message.
        super.initView(showScan);
        //警报
        viewAlarm = findViewById(R.id.viewAlarm);
        viewAlarm.setVisibility(View.GONE);
        mtvAlarm = (MarqueeTextView) findViewById(R.id.mtvAlarm);
        mtvAlarm.setOnClickListener(this);
        ibtnAlarmClose = (ImageButton) findViewById(R.id.ibtnAlarmClose);
        ibtnAlarmClose.setOnClickListener(this);
        rgDayAndNight = (RadioGroup) findViewById(R.id.rgDayAndNight);
        viewMapDetails = findViewById(R.id.viewMapDetails);
        tvMapName = (TextView) findViewById(R.id.tvMapName);
        tvMapAddress = (TextView) findViewById(R.id.tvMapAddress);
        btnMapDetails = (Button) findViewById(R.id.btnMapDetails);
        btnMapDetails.setOnClickListener(this);
        //地图
        mMapView = (MapView) findViewById(R.id.bmapView);
        // The listeners below are on the BaiduMap, which is why it is fetched here; onMapLoaded
        // later draws the markers.
        mBaiduMap = mMapView.getMap();
        //开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        //地图加载完成监听
        mBaiduMap.setOnMapLoadedCallback(this);
        //标记点击监听
        mBaiduMap.setOnMarkerClickListener(this);
        //白天/夜间样式切换
        rgDayAndNight.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Checking the day button turns the custom style off; any other checked id turns
                // it on.
                if (checkedId == R.id.rbDay) {
                    MapView.setMapCustomEnable(false);
                } else {
                    MapView.setMapCustomEnable(true);
                }
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        setTitle("地图");
        initMapDetails(true);
        // Paired with unregisterReceiver in onDestroy; the receiver lives exactly as long as the
        // activity.
        IntentFilter filter = new IntentFilter("com.calratro.iot.admin.received.message.jpush");
        registerReceiver(mReceive, filter);
    }

    @Override
    protected void updateCompany() {
        // When the selected company changes, the details panel and label are refreshed and the map
        // recentres on the new company when no grid scope is cached.
        super.updateCompany();
        initMapDetails(true);
    }

    /**
     * 获取当前单位详情、绘制单位坐标
     *
     * @param isMove 是否移动地图坐标
     */
    private void initMapDetails(boolean isMove) {
        // Reads the selected department from preferences; if there is none, the details panel is
        // hidden and nothing is drawn.
        OwnerDepartmentVO ownerDepartmentVO = BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class).getOwnerDepartmentVo();
        if (ownerDepartmentVO != null) {
            tvMapName.setText("单位名称：" + ownerDepartmentVO.getOrgName());
            tvMapAddress.setText("单位地址：" + ownerDepartmentVO.getAddress());
            viewMapDetails.setVisibility(View.VISIBLE);
            if (StringUtils.isNotBlank(ownerDepartmentVO.getPosition())) {
                // Positions are stored as "longitude,latitude", so index 1 becomes the latitude
                // and index 0 the longitude. For example, "116.40,39.91" gives LatLng(39.91,
                // 116.40).
                String[] position = ownerDepartmentVO.getPosition().split(",");
                if (position != null && position.length >= 2) {
                    LatLng latLng = new LatLng(Double.parseDouble(position[1]), Double.parseDouble(position[0]));
                    showInfoWindow(ownerDepartmentVO, latLng);
                    // Recenters only when no grid scope is cached. With a scope, setCacheMapStatus
                    // centers on the middle of all the markers instead.
                    if (isMove) {
                        String accName = getPreferUtil().getString("accName", "");
                        CacheDao cacheDao = BFactoryHelper.getBFactory().getBean(CacheDao.class);
                        UserCacheVo userCacheVo = cacheDao.getUserCache(accName, UserCacheType.GRID_ADMINS);
                        String[] scopeCoordinatesArr = null;
                        if (userCacheVo != null) {
                            GridAdminVO gridAdmin = json4Obj(userCacheVo.getContent(), GridAdminVO.class);
                            if (gridAdmin != null && StringUtils.isNotBlank(gridAdmin.getScopeCoordinates())) {
                                scopeCoordinatesArr = gridAdmin.getScopeCoordinates().split(";");
                            }
                        }
                        // A missing cache entry, an unparsable entry and a blank coordinate string
                        // all arrive here as null, so each of them recenters on the department.
                        if (scopeCoordinatesArr == null || scopeCoordinatesArr.length == 0) {
                            MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(latLng);
                            mBaiduMap.setMapStatus(u);
                        }
                    }
                }
            }
        } else {
            viewMapDetails.setVisibility(View.GONE);
        }
    }

    @Override
    public void onMapLoaded() {
        // Every load starts in day style, whichever radio button is checked.
        MapView.setMapCustomEnable(false);
        configMap();
        // Markers are drawn only after the map reports it has loaded, so zoom and center updates
        // apply to a ready map.
        setCacheMapStatus();
    }

    /**
     * 设置缓存坐标
     */
    private void setCacheMapStatus() {
        // The DEPARTMENTS cache entry is looked up for the saved account name. If there is no
        // entry, or its list is empty, the map is still cleared but nothing is drawn.
        String accName = getPreferUtil().getString("accName", "");
        CacheDao cacheDao = BFactoryHelper.getBFactory().getBean(CacheDao.class);
        UserCacheVo userCacheVo = cacheDao.getUserCache(accName, UserCacheType.DEPARTMENTS);
        //获取缓存单位列表
        List<OwnerDepartmentVO> departmentVOList = null;
        if (userCacheVo != null) {
            departmentVOList = json4Objs(userCacheVo.getContent(), OwnerDepartmentVO.class);
        }
        // Removes all previous markers and polygons. The label view is a child of the MapView, not
        // an overlay, so clearing does not remove it.
        mBaiduMap.clear();
        if (departmentVOList != null && departmentVOList.size() > 0) {
            //区域坐标
            String[] scopeCoordinatesArr = null;
            // The GRID_ADMINS cache is read the same way as in initMapDetails; it decides whether
            // a scope polygon is drawn and where the map is centered.
            userCacheVo = cacheDao.getUserCache(accName, UserCacheType.GRID_ADMINS);
            if (userCacheVo != null) {
                GridAdminVO gridAdmin = json4Obj(userCacheVo.getContent(), GridAdminVO.class);
                if (gridAdmin != null && StringUtils.isNotBlank(gridAdmin.getScopeCoordinates())) {
                    scopeCoordinatesArr = gridAdmin.getScopeCoordinates().split(";");
                }
            }
            //获取当前选择单位
            OwnerDepartmentVO currentOwnerDepartment = BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class).getOwnerDepartmentVo();
            //最大距离计算
            List<Double> listX = new ArrayList<>();
            List<Double> listY = new ArrayList<>();
            // Departments with a blank position, or one without a comma, get no marker and do not
            // count toward the bounding box.
            for (int index = 0; index < departmentVOList.size(); index++) {
                OwnerDepartmentVO ownerDepartmentVO = departmentVOList.get(index);
                if (StringUtils.isBlank(ownerDepartmentVO.getPosition())) {
                    continue;
                }
                String[] position = ownerDepartmentVO.getPosition().split(",");
                if (position == null || position.length < 2) {
                    continue;
                }
                // The department travels inside the marker under "extra_data", which is where
                // onMarkerClick reads it back.
                Bundle bundle = new Bundle();
                bundle.putSerializable("extra_data", ownerDepartmentVO);
                // 坐标点（纬度、经度）
                LatLng latLng = new LatLng(Double.parseDouble(position[1]), Double.parseDouble(position[0]));
                MarkerOptions markerOptions = new MarkerOptions().position(latLng).icon(bdBlue);
                //设置marker的出面及动画
                markerOptions.animateType(MarkerOptions.MarkerAnimateType.grow);
                // A later entry in the list is drawn above an earlier one where markers overlap.
                markerOptions.zIndex(index);
                Marker marker = (Marker) mBaiduMap.addOverlay(markerOptions);
                marker.setExtraInfo(bundle);
                // The label goes on the marker whose name, address and position all equal the
                // selected department's.
                if (currentOwnerDepartment != null) {
                    try {
                        // A null name or address on a cached entry throws inside this try; the
                        // error is printed, that marker gets no label, and the loop goes on.
                        if (ownerDepartmentVO.getOrgName().equals(currentOwnerDepartment.getOrgName())
                                && ownerDepartmentVO.getAddress().equals(currentOwnerDepartment.getAddress())
                                && ownerDepartmentVO.getPosition().equals(currentOwnerDepartment.getPosition())) {
                            showInfoWindow(ownerDepartmentVO, latLng);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // listX collects latitudes and listY collects longitudes; their extremes form the
                // bounding box used for zoom and centering.
                double x = latLng.latitude;
                double y = latLng.longitude;
                listX.add(x);
                listY.add(y);
            }
            //最大距离计算
            double x1 = 0;
            double x2 = 0;
            // With no valid positions the extremes stay at 0.
            if (listX.size() > 0) {
                x1 = Collections.max(listX);
                x2 = Collections.min(listX);
            }
            double y1 = 0;
            double y2 = 0;
            if (listY.size() > 0) {
                y1 = Collections.max(listY);
                y2 = Collections.min(listY);
            }
            // Distance between the two bounding-box corners (max latitude, max longitude) and (min
            // latitude, min longitude).
            double mGE = GeoHasher.GetDistance(x1, y1, x2, y2);
            // Scale steps in ascending order; the index of the first step that fits decides the
            // zoom.
            int[] level = new int[]{10, 20, 50, 100, 200, 500, 1000, 2000, 5000, 10000, 20000, 25000, 50000, 100000, 200000, 500000, 1000000, 2000000};
            Log.i("info", "maxLatitude==" + x1 + ";minLatitude==" + x2 + ";maxLongitude==" + y1 + ";minLongitude==" + y2);
            Log.i("info", "distance==" + mGE);
            // 取第一个能容纳全部单位的比例尺对应的缩放级别
            for (int i = 0; i < level.length; i++) {
                // Takes the first step larger than 1000 times the distance. With mGE = 0.3 the
                // product is 300, the first step above it is 500 at index 5, and the zoom is 23 -
                // 5 = 18. If no step is large enough, the zoom is left unchanged.
                if (level[i] - 1000 * mGE > 0) {
                    // 18 - i + 5 equals 23 - i, so index 0 gives 23 and the last index, 17, gives
                    // 6. A single department (distance 0) takes index 0.
                    MapStatus ms = new MapStatus.Builder().zoom(18 - i + 5).build();
                    mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(ms));
                    break;
                }
            }
            //创建区域坐标覆盖物
            if (scopeCoordinatesArr != null && scopeCoordinatesArr.length > 0) {
                createScopeCoordinatesOverlays(scopeCoordinatesArr);
            }
            // With a grid scope and at least one marker, the map centers on the middle of the
            // bounding box. Otherwise it falls back to the selected department's own position.
            if (scopeCoordinatesArr != null && scopeCoordinatesArr.length > 0 && listX.size() > 0) {
                LatLng center = new LatLng((x1 + x2) / 2, (y1 + y2) / 2);
                Log.i("info", "center==" + center);
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(center);
                mBaiduMap.setMapStatus(u);
            } else if (currentOwnerDepartment != null && StringUtils.isNotBlank(currentOwnerDepartment.getPosition())) {
                String[] position = currentOwnerDepartment.getPosition().split(",");
                if (position != null && position.length >= 2) {
                    MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(new LatLng(Double.parseDouble(position[1]), Double.parseDouble(position[0])));
                    mBaiduMap.setMapStatus(u);
                }
            }
        }
    }

    /**
     * 创建区域坐标覆盖物
     *
     * @param scopeCoordinatesArr 区域坐标（"经度,纬度"）
     */
    private void createScopeCoordinatesOverlays(String[] scopeCoordinatesArr) {
        // Blank entries and entries that fail to parse are skipped, so the polygon uses only the
        // well-formed vertices, in their original order.
        List<LatLng> latLngList = new ArrayList<>();
        for (String position : scopeCoordinatesArr) {
            if (StringUtils.isNotBlank(position)) {
                // Each vertex has the same "longitude,latitude" layout as department positions.
                String[] latLng = position.split(",");
                LatLng point = null;
                try {
                    // A missing second field or a non-numeric value leaves point null, and the
                    // vertex is dropped.
                    point = new LatLng(Double.parseDouble(latLng[1]), Double.parseDouble(latLng[0]));
                } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
                if (point != null) {
                    latLngList.add(point);
                }
            }
        }
        // A polygon needs at least three vertices; with fewer, nothing is drawn.
        if (latLngList.size() > 2) {
            // The outline is 2 wide; the stroke and fill colors are given as ARGB ints.
            PolygonOptions ooPolygon = new PolygonOptions().points(latLngList).stroke(new Stroke(2, 0xCC6DD1CC)).fillColor(0x506DD1CC);
            mBaiduMap.addOverlay(ooPolygon);
        }
    }

    @Override
    public void onClick(View v) {
        // The grid screen opens only while a department is selected.
        if (v.getId() == R.id.btnMapDetails) {
            OwnerDepartmentVO ownerDepartmentVO = BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class).getOwnerDepartmentVo();
            if (ownerDepartmentVO != null) {
                startActivity(new Intent(OwnerDepMapActivity.this, IndexFunGridActivity.class));
            }
        } else if (v.getId() == R.id.ibtnAlarmClose) {
            // Asks for confirmation before dismissing. The listener handles both dialog buttons
            // and closes the dialog in either case.
            showCustomAlert("温馨提示", "确定忽略本次报警吗？", "暂不", "忽略", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the confirm button marks the alarm as read and hides the banner; the
                    // other button just closes the dialog.
                    if (v.getId() == R.id.btnConfirm) {
                        String accName = getPreferUtil().getString("accName", "");
                        CacheDao cacheDao = BFactoryHelper.getBFactory().getBean(CacheDao.class);
                        UserCacheVo userCacheVo = cacheDao.getUserCache(accName, UserCacheType.INDEX_ALARM);
                        if (userCacheVo != null) {
                            NotifiesVO notifies = json4Obj(userCacheVo.getContent(), NotifiesVO.class);
                            // The cached INDEX_ALARM notification is marked read and written back
                            // under the same account and type, as notifies.toString().
                            notifies.setReaded(true);
                            cacheDao.insertOrUpdate(accName, UserCacheType.INDEX_ALARM, notifies.toString());
                        }
                        // Stops the marquee only if it is still scrolling, then hides the banner.
                        if (!mtvAlarm.isPaused()) {
                            mtvAlarm.stopScroll();
                        }
                        viewAlarm.setVisibility(View.GONE);
                    }
                    // Runs for both buttons, so the dialog always closes.
                    customDialogDismiss();
                }
            });
        } else if (v.getId() == R.id.mtvAlarm) {
            // The MsgVo built from the alarm message type tells the message center which messages
            // to show.
            Intent intent = new Intent(this, MsgCenterActivity.class);
            intent.putExtra("key_msgs", new MsgVo(MessageType.ALARM.getType()));
            startActivity(intent);
        }
    }

    /**
     * 显示标记
     *
     * @param ownerDepartmentVO 单位
     * @param latLng            坐标点
     */
    private void showInfoWindow(OwnerDepartmentVO ownerDepartmentVO, LatLng latLng) {
        // On later calls the existing label is detached before it is added again at the new
        // position; the first call inflates it.
        if (viewBaiduMarker != null) {
            mMapView.removeView(viewBaiduMarker);
        } else {
            viewBaiduMarker = LayoutInflater.from(this).inflate(R.layout.pop_index_marker, null);
        }
        // The title is replaced on every call, so the reused view always shows the department it
        // was last placed for.
        TextView tvTitle = viewBaiduMarker.findViewById(R.id.tvTitle);
        tvTitle.setText(ownerDepartmentVO.getOrgName());
        // In mapMode the label is anchored to the coordinate and moves with the map; the -37 y
        // offset lifts it above the marker icon.
        MapViewLayoutParams params = new MapViewLayoutParams.Builder()
                .layoutMode(MapViewLayoutParams.ELayoutMode.mapMode)
                .position(latLng)
                .width(ViewGroup.LayoutParams.WRAP_CONTENT)
                .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                .yOffset(-37)
                .build();
        // The label is added as a child of the MapView, and onDestroy removes it along with all
        // other child views.
        mMapView.addView(viewBaiduMarker, params);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Only markers created in setCacheMapStatus carry "extra_data"; any other marker falls
        // through to return false unchanged.
        Bundle bundle = marker.getExtraInfo();
        if (bundle != null && bundle.containsKey("extra_data")) {
            OwnerDepartmentVO item = (OwnerDepartmentVO) bundle.getSerializable("extra_data");
            showInfoWindow(item, marker.getPosition());
            tvMapName.setText("单位名称：" + item.getOrgName());
            tvMapAddress.setText("单位地址：" + item.getAddress());
            //当前选择单位
            OwnerDepartmentVO ownerDepartment = null;
            String accName = getPreferUtil().getString("accName", "");
            CacheDao cacheDao = BFactoryHelper.getBFactory().getBean(CacheDao.class);
            // The stored COMPANY entry is compared with the tapped department to decide whether
            // anything changed.
            UserCacheVo userCacheVo = cacheDao.getUserCache(accName, UserCacheType.COMPANY);
            if (userCacheVo != null) {
                ownerDepartment = json4Obj(userCacheVo.getContent(), OwnerDepartmentVO.class);
            }
            if (ownerDepartment != null) {
                // Ids, names, addresses and positions must all match, and the tapped department's
                // name, address and position must not be blank. A blank field counts as a change,
                // so the cache is rewritten.
                boolean flag = ownerDepartment.getOrgId().equals(item.getOrgId())
                        && StringUtils.isNotBlank(item.getOrgName())
                        && item.getOrgName().equals(ownerDepartment.getOrgName())
                        && StringUtils.isNotBlank(item.getAddress())
                        && item.getAddress().equals(ownerDepartment.getAddress())
                        && StringUtils.isNotBlank(item.getPosition())
                        && item.getPosition().equals(ownerDepartment.getPosition());
                // Tapping the current company again moves the label and refreshes the panel, but
                // writes nothing and sends no broadcast.
                if (flag) {
                    return false;
                }
                // If a COMPANY entry exists it is updated; otherwise a new one is inserted. Either
                // way the department is stored as item.toString().
                cacheDao.update(accName, UserCacheType.COMPANY, item.toString());
            } else {
                cacheDao.insert(accName, UserCacheType.COMPANY, item.toString());
            }
            //更新单位
            Intent intent = new Intent("com.calratro.iot.admin.update.company");
            // The broadcast is sent after the cache write, so anything that acts on the update
            // reads the newly stored company.
            sendBroadcast(intent);
        }
        // Returns false on every path, including the unchanged-company path above.
        return false;
    }

    @Override
    public void onPause() {
        // The map is hidden and paused before the superclass pause, and made visible and resumed
        // before the superclass resume.
        if (mMapView != null) {
            mMapView.setVisibility(View.INVISIBLE);
            mMapView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (mMapView != null) {
            mMapView.setVisibility(View.VISIBLE);
            mMapView.onResume();
        }
        super.onResume();
        // Gesture, scale and zoom-range settings are applied again on every resume, not only when
        // the map first loads.
        configMap();
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onDestroy() {
        Log.e("f_index", "onDestroy");
        // Overlays are cleared and the location layer is turned off before the reference is
        // dropped; the null check keeps the teardown from running on a missing map.
        if (mBaiduMap != null) {
            mBaiduMap.hideInfoWindow();
            mBaiduMap.clear();
            // 关闭定位图层
            mBaiduMap.setMyLocationEnabled(false);
            mBaiduMap = null;
        }
        if (mMapView != null) {
            // Detaches the reused label view before the MapView itself is destroyed.
            mMapView.removeAllViews();
            mMapView.onDestroy();
        }
        // Matches the registerReceiver call in initData.
        unregisterReceiver(mReceive);
        super.onDestroy();
    }
}
