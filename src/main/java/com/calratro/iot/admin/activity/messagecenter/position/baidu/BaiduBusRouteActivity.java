/*
 * Shows one transit route, passed in the launching intent under "extra_data", on a Baidu map, with
 * a bottom sheet that lists the step instructions and a summary line for time, distance, walking
 * and fare. onCreate applies any custom map style, inflates the layout and wires views and
 * listeners in initView. The rest of the setup waits for onMapLoaded, which configures the map,
 * starts location, then draws the route and fills the text in initData. The location listener and
 * the orientation sensor share the current position, accuracy and heading fields, which requestLoc
 * and each other read back. The lifecycle methods pause and resume the map, the location client
 * and the sensor.
 */
package com.calratro.iot.admin.activity.messagecenter.position.baidu;

import android.content.Context;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.third.util.StringUtils;
import com.android.third.util.ViewUtil;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.MassTransitRouteOverlay;
import com.baidu.mapapi.overlayutil.TransitRouteOverlay;
import com.baidu.mapapi.search.route.MassTransitRouteLine;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.utils.DistanceUtil;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.activity.base.BaseCompatActivity;
import com.calratro.iot.admin.activity.messagecenter.position.baidu.adapter.StringRecyclerAdapter;
import com.calratro.iot.admin.activity.messagecenter.position.baidu.vo.BmapBusRouteVo;
import com.calratro.iot.admin.activity.messagecenter.position.baidu.vo.MyPoiModel;
import com.calratro.iot.admin.util.DensityUtil;
import com.calratro.iot.admin.util.DeviceUtil;
import com.calratro.iot.admin.widget.v7.DividerItemDecoration;

import java.io.File;
import java.util.List;
import java.util.Locale;

/**
 * 百度地图-公交换乘路线展示
 */
public class BaiduBusRouteActivity extends BaseCompatActivity implements SensorEventListener, BaiduMap.OnMapLoadedCallback, BaiduMap.OnMarkerClickListener, BaiduMap.OnMapStatusChangeListener, View.OnClickListener {
    private TextureMapView mMapView;
    private LocationClient mLocClient;
    private FloatingActionButton fabLocation;
    private FrameLayout mLayNavigation;
    private Button btnZoomIn;
    private Button btnZoomOut;
    private CardView cardZoom;
    private TextView tvInfo;
    private TextView tvDuration;
    private RecyclerView recyclerDetails;
    private StringRecyclerAdapter instructionsAdapter;
    /**
     * Route being shown; initData reads it from the intent, and it is saved and restored under the
     * same "extra_data" key.
     */
    private BmapBusRouteVo bmapBusRouteVo;
    /**
     * Set in initData only when the first step group begins with a walk that has an end location;
     * it then holds that walk's end point.
     */
    private MyPoiModel mPoiFirst;

    /**
     * 传感器管理器
     */
    private SensorManager mSensorManager;

    /**
     * 方向传感器x方向的值
     */
    private Double lastX = 0.0;
    /**
     * Heading in whole degrees, shared by sensor updates and location fixes so both push the same
     * direction.
     */
    private int mCurrentDirection = 0;

    /**
     * 当前的经纬度
     */
    private double mCurrentLat = 0.0;
    private double mCurrentLon = 0.0;
    private MyLocationListenner myListener = new MyLocationListenner();
    /**
     * 是否是第一次定位
     */
    boolean isFirstLoc = true;
    private BaiduMap mBaiduMap;
    /**
     * Last location data pushed to the map, replaced by both sensor updates and location fixes.
     */
    private MyLocationData mLocationData;
    /**
     * Radius of the last fix, reused so sensor-driven updates keep the same accuracy circle.
     */
    private float mCurrentAccracy;
    private BottomSheetBehavior mBehavior;

    /**
     * 初始化地图设置
     */
    private void configMap(){
        mBaiduMap.getUiSettings().setZoomGesturesEnabled(true);//设置是否允许缩放手势
        mBaiduMap.getUiSettings().setOverlookingGesturesEnabled(true);//设置是否允许俯仰角
        mBaiduMap.getUiSettings().setRotateGesturesEnabled(true);//设置是否允许旋转角
        mMapView.showScaleControl(true);//是否显示比例尺控件
        mBaiduMap.showMapPoi(true);//设置是否显示底图标注
        mBaiduMap.setTrafficEnabled(true);//是否开启底图实时交通图
        mMapView.showZoomControls(false);
        mBaiduMap.setMaxAndMinZoomLevel(20, 3);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The route is saved only when present, which is why onRestoreInstanceState checks for the
        // key first.
        if(null != bmapBusRouteVo){
            outState.putParcelable("extra_data", bmapBusRouteVo);
        }
        // The map view keeps its own state in the same bundle.
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The key is absent when no route was saved, so the field is left unchanged then.
        if(savedInstanceState.containsKey("extra_data")){
            bmapBusRouteVo = (BmapBusRouteVo) savedInstanceState.getParcelable("extra_data");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        //设置自定义的地图样式，前提是地图加载前
        try{
            String customConfigFilePath = DeviceUtil.getBaiduNavPathDir(this) + File.separator + "custom_map_config.json";
            File f = new File(customConfigFilePath);
            // The custom style is applied only when the config file already exists in the app's
            // Baidu directory.
            if(f.exists()) {
                TextureMapView.setCustomMapStylePath(customConfigFilePath);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        setContentView(R.layout.activity_baidumap_route);
        initView(true);

        setTitle("位置");
    }

    @Override
    protected void initView(boolean enableBackNavigation){
        super.initView(enableBackNavigation);
        btnZoomIn = (Button)findViewById(R.id.btnZoomIn);
        btnZoomIn.setOnClickListener(this);
        btnZoomOut = (Button)findViewById(R.id.btnZoomOut);
        btnZoomOut.setOnClickListener(this);
        fabLocation = (FloatingActionButton)findViewById(R.id.fabLocation);
        fabLocation.setOnClickListener(this);
        // The navigation button gets the click listener but is hidden at once, and onClick has no
        // case for it.
        findViewById(R.id.fabNavigation).setOnClickListener(this);
        findViewById(R.id.fabNavigation).setVisibility(View.GONE);
        cardZoom = (CardView)findViewById(R.id.cardZoom);
        tvInfo = (TextView)findViewById(R.id.tvInfo);
        tvDuration = (TextView)findViewById(R.id.tvDuration);
        recyclerDetails = (RecyclerView)findViewById(R.id.rvDetails);
        // 使用LinearLayoutManager
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // 设置RecyclerView布局管理器为LinearLayoutManager
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerDetails.setLayoutManager(layoutManager);
        // Divider thickness is 0.7 dp converted to pixels for this screen.
        recyclerDetails.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL, DensityUtil.dip2px(this,0.7f)));
        instructionsAdapter = new StringRecyclerAdapter(this);
        recyclerDetails.setAdapter(instructionsAdapter);

        //获取传感器管理器
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);

        //初始化地图
        mMapView = (TextureMapView)findViewById(R.id.mapBaidu);
        mBaiduMap = mMapView.getMap();
        // Map-dependent setup waits for this callback; see onMapLoaded.
        mBaiduMap.setOnMapLoadedCallback(this);
        // This listener lasts only until setMassTransitOverlay hands marker clicks to the route
        // overlay.
        mBaiduMap.setOnMarkerClickListener(this);
        mBaiduMap.setOnMapStatusChangeListener(this);
        mLayNavigation = (FrameLayout)findViewById(R.id.layNavigation);
        // The callback hides the location button and zoom card while the sheet is dragging,
        // settling or expanded, and shows them again once it collapses; any other state leaves
        // their visibility as it was.
        mBehavior = BottomSheetBehavior.from(mLayNavigation);
        mBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if(newState == BottomSheetBehavior.STATE_COLLAPSED){
                    fabLocation.setVisibility(View.VISIBLE);
                    cardZoom.setVisibility(View.VISIBLE);
                } else if(newState == BottomSheetBehavior.STATE_DRAGGING ||
                        newState == BottomSheetBehavior.STATE_SETTLING ||
                        newState == BottomSheetBehavior.STATE_EXPANDED){
                    fabLocation.setVisibility(View.GONE);
                    cardZoom.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
    }

    /**
     * 设置定位
     */
    public void initLocationSdk(){
        //定位初始化
        mLocClient = new LocationClient(this);
        // The listener is registered before start so that no fix is missed.
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式
        // Coordinates come back as gcj02, the system the map draws in, so fixes can be plotted
        // without conversion.
        option.setCoorType("gcj02");//设置返回的坐标类型为gcj02
        option.setOpenGps(true);//可选,设置是否使用gps,默认false,使用gps时，可以设置setLocationNotify()
        // While started, the client delivers a fix about once a second, and each one runs
        // MyLocationListenner.onReceiveLocation.
        option.setScanSpan(1000);//可选,设置发起定位请求的间隔，int类型，单位ms
        option.setIsNeedAddress(false);//可选，设置是否需要地址信息，默认不需要
        mLocClient.setLocOption(option);

        BitmapDescriptor currentMarker = BitmapDescriptorFactory.fromResource(R.drawable.icon_position_geo);
        // NORMAL mode does not follow the user; the true flag lets the heading from the sensor
        // turn the marker icon.
        MyLocationConfiguration configuration = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, currentMarker);
        mBaiduMap.setMyLocationConfiguration(configuration);
        mBaiduMap.setMyLocationEnabled(true);

        mLocClient.start();

        // This is cleared right after start, so the listener's first-fix centring runs only if
        // isFirstLoc is set true again.
        isFirstLoc = false;
    }

    /**
     * 初始化数据
     */
    private void initData(){
        bmapBusRouteVo = (BmapBusRouteVo) getIntent().getParcelableExtra("extra_data");
        // Without a route the activity closes and nothing is drawn.
        if(bmapBusRouteVo == null){
            finish();
            return;
        }
        // An overlay failure is only logged, so the text summary below is still filled in.
        try {
            setMassTransitOverlay(bmapBusRouteVo.getLine());
        } catch (Exception e){
            e.printStackTrace();
        }
        int distance = bmapBusRouteVo.getDistance();
        String distanceText = "";
        // Under 1000 the distance is shown in metres, e.g. 850 gives "850米"; otherwise it is
        // one-decimal kilometres, e.g. 2500 gives 2.5 and "2.5公里".
        if(1000 > distance){
            distanceText = distance + "米";
        } else {
            distanceText = String.format("%.1f", (distance / 1000.d)) + "公里";
        }
        // Seconds become whole minutes by integer division; up to 60 minutes stays in minutes, so
        // 3600 s is "60分钟", while 5400 s is 90 minutes and becomes "1小时30分钟".
        int duration = bmapBusRouteVo.getDuration()/60;
        String durationText = "";
        if(duration <= 60){
            durationText = duration + "分钟";
        } else {
            durationText = (duration/60) + "小时" + (duration%60) + "分钟";
        }
        // Provisional text; it is replaced at the end of the step pass whenever steps exist.
        tvDuration.setText(durationText + " - " + distanceText);
        // Each outer entry is one leg of the route and each inner list holds the steps for that
        // leg.
        List<List<MassTransitRouteLine.TransitStep>> newSteps = bmapBusRouteVo.getLine().getNewSteps();
        if(null != newSteps && !newSteps.isEmpty()){
            // Items are added without notifying, and a single notifyDataSetChanged runs after the
            // whole list is built.
            instructionsAdapter.clearDatasNotNotify();
            int walkingDistance = 0;
            StringBuffer sbInfo = new StringBuffer();
            // Within one city only bus and train names go into the summary, and walking distance
            // is summed. A leg with several steps joins their names with " / " and adds only the
            // first step's instruction to the list.
            if (bmapBusRouteVo.isSameCity()) {
                //该换乘信息包含的线路信息
                for (List<MassTransitRouteLine.TransitStep> transitSteps : newSteps) {
                    if (transitSteps.size() == 1) {
                        MassTransitRouteLine.TransitStep step = transitSteps.get(0);
                        if (step.getVehileType() == MassTransitRouteLine.TransitStep.StepVehicleInfoType.ESTEP_BUS) {
                            // Example: legs [walk], [bus A], [bus B, bus C], [walk] build "A > B /
                            // C / ", which the trim below turns into "A > B / C".
                            sbInfo.append(step.getBusInfo().getName()).append(" > ");
                        } else if (step.getVehileType() == MassTransitRouteLine.TransitStep.StepVehicleInfoType.ESTEP_TRAIN) {
                            sbInfo.append(step.getTrainInfo().getName()).append(" > ");
                        } else if (step.getVehileType() == MassTransitRouteLine.TransitStep.StepVehicleInfoType.ESTEP_WALK) {
                            walkingDistance += step.getDistance();
                        }
                        instructionsAdapter.appendDataNotNotify(step.getInstructions());
                    } else {
                        for (MassTransitRouteLine.TransitStep step : transitSteps) {
                            if (step.getVehileType() == MassTransitRouteLine.TransitStep.StepVehicleInfoType.ESTEP_BUS) {
                                sbInfo.append(step.getBusInfo().getName()).append(" / ");
                            } else if (step.getVehileType() == MassTransitRouteLine.TransitStep.StepVehicleInfoType.ESTEP_TRAIN) {
                                sbInfo.append(step.getTrainInfo().getName()).append(" / ");
                            } else if (step.getVehileType() == MassTransitRouteLine.TransitStep.StepVehicleInfoType.ESTEP_WALK) {
                                walkingDistance += step.getDistance();
                            }
                        }
                        instructionsAdapter.appendDataNotNotify(transitSteps.get(0).getInstructions());
                    }
                }
            } else {
                // Across cities every step adds its own instruction, and plane and coach names are
                // also listed, each joined with " > ".
                for(List<MassTransitRouteLine.TransitStep> transitSteps : newSteps){
                    for(MassTransitRouteLine.TransitStep step : transitSteps){
                        instructionsAdapter.appendDataNotNotify(step.getInstructions());
                        if (step.getVehileType() == MassTransitRouteLine.TransitStep.StepVehicleInfoType.ESTEP_BUS) {
                            sbInfo.append(step.getBusInfo().getName()).append(" > ");
                        } else if (step.getVehileType() == MassTransitRouteLine.TransitStep.StepVehicleInfoType.ESTEP_TRAIN) {
                            sbInfo.append(step.getTrainInfo().getName()).append(" > ");
                        } else if (step.getVehileType() == MassTransitRouteLine.TransitStep.StepVehicleInfoType.ESTEP_PLANE) {
                            sbInfo.append(step.getPlaneInfo().getName()).append(" > ");
                        } else if (step.getVehileType() == MassTransitRouteLine.TransitStep.StepVehicleInfoType.ESTEP_COACH) {
                            sbInfo.append(step.getCoachInfo().getName()).append(" > ");
                        } else if (step.getVehileType() == MassTransitRouteLine.TransitStep.StepVehicleInfoType.ESTEP_WALK) {
                            walkingDistance += step.getDistance();
                        }
                    }
                }
            }
            // Only the first leg is checked, and only its first step, for a walk to a known end
            // point.
            List<MassTransitRouteLine.TransitStep> transitSteps = newSteps.get(0);
            if(null != transitSteps && !transitSteps.isEmpty() && (null != transitSteps.get(0).getEndLocation()) && (transitSteps.get(0).getVehileType() == MassTransitRouteLine.TransitStep.StepVehicleInfoType.ESTEP_WALK)){
                mPoiFirst = new MyPoiModel();
                mPoiFirst.setLongitude(transitSteps.get(0).getEndLocation().longitude);
                mPoiFirst.setLatitude(transitSteps.get(0).getEndLocation().latitude);
            }
            StringBuffer textTime = new StringBuffer();
            textTime.append(durationText);
            textTime.append(" - ");
            textTime.append(distanceText);
            // Walking distance uses the same metre or kilometre rule as the total distance.
            if(1000 > walkingDistance){
                textTime.append(" - 步行").append(walkingDistance).append("米");
            } else {
                textTime.append(" - 步行").append(String.format("%.1f", (walkingDistance/1000.d))).append("公里");
            }
            double cost = bmapBusRouteVo.getPrice();
            // The fare is appended only when positive, with two decimals in the Chinese locale,
            // e.g. 3.5 gives "3.50元".
            if(cost > 0d){
                textTime.append(" - ").append(String.format(Locale.CHINA, "%.2f元", cost));
            }
            tvDuration.setText(textTime);
            // Each separator is three characters long, so this removes exactly the one trailing
            // separator left by the last name.
            if(sbInfo.toString().endsWith(" / ") || sbInfo.toString().endsWith(" > ")) {
                sbInfo.delete(sbInfo.length() - 3, sbInfo.length());
            }
            tvInfo.setText(sbInfo);
            instructionsAdapter.notifyDataSetChanged();
        } else {
            // A route without steps shows a message and closes the screen.
            showSnackToast("没有路线");
            finish();
        }
    }


    /**
     * 设置复合交通换乘路线
     * @param line 路线
     */
    private void setMassTransitOverlay(MassTransitRouteLine line){
        // Clearing removes every earlier overlay and marker before the new route is drawn.
        mBaiduMap.clear();
        MassTransitRouteOverlay overlay = new MassTransitRouteOverlay(mBaiduMap);
        if(null != bmapBusRouteVo) {
            // The same-city flag is set before setData.
            overlay.setSameCity(bmapBusRouteVo.isSameCity());
        }
        // Marker clicks now go to the overlay instead of this activity's onMarkerClick.
        mBaiduMap.setOnMarkerClickListener(overlay);
        overlay.setData(line);
        overlay.addToMap();
        // The camera is fitted so the whole route is visible.
        overlay.zoomToSpan();
    }

    /**
     * 设置普通公交换乘路线
     * @param line 路线
     */
    private void setTransitOverlay(TransitRouteLine line){
        // Draws a single-mode transit route the same way as setMassTransitOverlay, without the
        // same-city flag.
        mBaiduMap.clear();
        //地图通过覆盖物设置路线
        TransitRouteOverlay overlay = new TransitRouteOverlay(mBaiduMap);
        mBaiduMap.setOnMarkerClickListener(overlay);
        overlay.setData(line);
        overlay.addToMap();
        // The camera is fitted to the route only when a location configuration exists and it is
        // not in compass mode, so a compass view is not moved away.
        if(mMapView != null && mBaiduMap.getLocationConfiguration() != null && (mBaiduMap.getLocationConfiguration().locationMode != MyLocationConfiguration.LocationMode.COMPASS)) {
            //地图自动缩放到起始点和终点
            overlay.zoomToSpan();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btnZoomIn:
                float zoomInLevel = mBaiduMap.getMaxZoomLevel();
                float zoomInLevelCur = mBaiduMap.getMapStatus().zoom;
                // Each tap zooms in by half a level while the current zoom is not above the map's
                // maximum; onMapStatusChangeFinish also disables the button at the limit.
                if(zoomInLevelCur <= zoomInLevel) {
                    MapStatus.Builder zoomInBuilder = new MapStatus.Builder();
                    zoomInBuilder.zoom(zoomInLevelCur + 0.5f);
                    mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(zoomInBuilder.build()));
                }
                break;
            case R.id.btnZoomOut:
                float zoomOutLevel = mBaiduMap.getMinZoomLevel();
                float zoomOutLevelCur = mBaiduMap.getMapStatus().zoom;
                // Zooming out mirrors zooming in: half a level down while the zoom is not below
                // the minimum.
                if(zoomOutLevelCur >= zoomOutLevel) {
                    MapStatus.Builder zoomOutBuilder = new MapStatus.Builder();
                    zoomOutBuilder.zoom(zoomOutLevelCur - 0.5f);
                    mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(zoomOutBuilder.build()));
                }
                break;
            case R.id.fabLocation:
                requestLoc();
                break;
            default:break;
        }
    }

    /**
     * 定位
     */
    private void requestLoc(){
        // Requires initLocationSdk to have run; a location client that is still null is skipped at
        // the end.
        isFirstLoc = false;
        MapStatus mapStatus = mBaiduMap.getMapStatus();
        BitmapDescriptor currentMarker = BitmapDescriptorFactory.fromResource(R.drawable.icon_position_geo);
        // Repeated taps cycle through the modes: when the map is away from the fix it is centred;
        // when already centred it switches to compass; from compass it goes back to normal and the
        // view is reset. A missing configuration is handled like normal mode.
        if (mBaiduMap.getLocationConfiguration() != null) {
            if(mBaiduMap.getLocationConfiguration().locationMode == MyLocationConfiguration.LocationMode.COMPASS){
                mBaiduMap.setMyLocationConfiguration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, currentMarker));
                fabLocation.setImageResource(R.drawable.ic_my_location_24dp);
                MapStatus.Builder builder = new MapStatus.Builder();
                // Leaving compass mode resets rotation to 0 and sets overlook to 90.
                builder.rotate(0.0f).overlook(90.0f);
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            } else {
                LatLng ll = new LatLng(mCurrentLat, mCurrentLon);
                double d = DistanceUtil.getDistance(mapStatus.target, ll);
                // The 1 metre threshold decides whether the map is still away from the user, e.g.
                // 30 m away recentres at zoom 18, while 0.4 m away switches to compass.
                if(d > 1d){
                    MapStatus.Builder builder = new MapStatus.Builder();
                    builder.target(ll).zoom(18.0f);
                    mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                } else {
                    mBaiduMap.setMyLocationConfiguration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.COMPASS, true, currentMarker));
                    fabLocation.setImageResource(R.drawable.ic_my_location_compass_24dp);
                }
            }
        } else {
            LatLng ll = new LatLng(mCurrentLat, mCurrentLon);
            double d = DistanceUtil.getDistance(mapStatus.target, ll);
            if(d > 1d){
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(ll).zoom(18.0f);
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            } else {
                mBaiduMap.setMyLocationConfiguration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.COMPASS, true, currentMarker));
                fabLocation.setImageResource(R.drawable.ic_my_location_compass_24dp);
            }
        }

        // The client is restarted after onPause may have stopped it; it is still null until the
        // map has loaded.
        if(null != mLocClient){
            mLocClient.start();
        }
    }

    @Override
    public void onMapLoaded() {
        // Setup runs in a fixed order: the custom style, map settings, location with its layer,
        // then the route. initData may finish the activity when the route is missing or empty.
        TextureMapView.setMapCustomEnable(true);
        configMap();
        initLocationSdk();
        initData();
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        // For TYPE_ORIENTATION sensors DATA_X is the azimuth in degrees, which becomes the marker
        // heading.
        double x = sensorEvent.values[SensorManager.DATA_X];
        // The location is pushed only on a change of more than one degree from the previous event,
        // e.g. 10.4 to 11.0 is skipped. Because lastX updates on every event, a slow turn of under
        // one degree per event never triggers a push.
        if (Math.abs(x - lastX) > 1.0) {
            mCurrentDirection = (int) x;
            // Position and accuracy come from the last fix, so only the heading changes here.
            mLocationData = new MyLocationData.Builder()
                    .accuracy(mCurrentAccracy)
                            // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(mCurrentDirection).latitude(mCurrentLat)
                    .longitude(mCurrentLon).build();
            mBaiduMap.setMyLocationData(mLocationData);
        }
        lastX = x;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        // At or above the maximum zoom, zoom-in is greyed and disabled; at or below the minimum,
        // zoom-out is. In those cases the other button keeps whatever state it had, and only the
        // middle range re-enables both.
        if(mBaiduMap.getMaxZoomLevel() <= mapStatus.zoom){
            btnZoomIn.setTextColor(Color.parseColor("#BBBBBB"));
            btnZoomIn.setEnabled(false);
        } else if(mBaiduMap.getMinZoomLevel() >= mapStatus.zoom){
            btnZoomOut.setTextColor(Color.parseColor("#BBBBBB"));
            btnZoomOut.setEnabled(false);
        } else {
            btnZoomOut.setTextColor(Color.parseColor("#757575"));
            btnZoomOut.setEnabled(true);
            btnZoomIn.setTextColor(Color.parseColor("#757575"));
            btnZoomIn.setEnabled(true);
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        String title = marker.getTitle();
        // Markers with a non-blank title show it in an alert; the click is always consumed by
        // returning true.
        if(StringUtils.isNotBlank(title)){
            ViewUtil.showAlert(this, false, null, new String[]{"提示", title, "确定"});
        }
        return true;
    }


    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // map view 销毁后不在处理新接收的位置
            if (bdLocation == null || mMapView == null) {
                return;
            }

            // These shared fields let sensor updates and requestLoc reuse the latest fix.
            mCurrentLat = bdLocation.getLatitude();
            mCurrentLon = bdLocation.getLongitude();
            mCurrentAccracy = bdLocation.getRadius();
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(bdLocation.getRadius())
                    .direction(mCurrentDirection)
                    .latitude(bdLocation.getLatitude())
                    .longitude(bdLocation.getLongitude()).build();

            LatLng ll  = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
            mBaiduMap.setMyLocationData(locData);
            if (isFirstLoc) {
                // A zero or Double.MIN_VALUE coordinate makes the first fix show a network
                // warning, but the map is still centred on it at zoom 18.
                if(bdLocation.getLatitude() == 0d || bdLocation.getLongitude() == 0d || bdLocation.getLatitude() == Double.MIN_VALUE || bdLocation.getLongitude() == Double.MIN_VALUE){
                    showSnackToast("无法获取到位置信息，请连接网络后再试");
                }
                isFirstLoc = false;
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(ll).zoom(18.0f);
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            }

            if (mLocationData != null) {
                double distance = DistanceUtil.getDistance(ll, new LatLng(mLocationData.latitude, mLocationData.longitude));

            }

            // Kept so that the next sensor update and the next fix can refer to it.
            mLocationData = locData;

        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    @Override
    public void onPause() {
        // MapView的生命周期与Activity同步，当activity挂起时需调用MapView.onPause()
        if(mMapView != null){
            // The map view is hidden before it is paused, and the location client is stopped so no
            // fixes arrive while paused.
            mMapView.setVisibility(View.INVISIBLE);
            mMapView.onPause();
        }
        //关闭定位
        if (mLocClient != null && mLocClient.isStarted()) {
            mLocClient.stop();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // MapView的生命周期与Activity同步，当activity恢复时需调用MapView.onResume()
        if(mMapView != null){
            mMapView.setVisibility(View.VISIBLE);
            mMapView.onResume();
        }
        //开启定位
        if(mLocClient != null && !mLocClient.isStarted()){
            // The client is null until onMapLoaded, so the first onResume does not start it; later
            // resumes restart it after onPause stopped it.
            mLocClient.start();
        }
        super.onResume();
        //为系统的方向传感器注册监听器
        if(mSensorManager != null) {
            // Orientation updates at UI rate feed onSensorChanged until onStop unregisters the
            // listener.
            mSensorManager.registerListener(this,
                    mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
                    SensorManager.SENSOR_DELAY_UI);
        }
        // Map settings are applied again on every resume.
        configMap();
    }

    @Override
    public void onStop() {
        //取消注册传感器监听
        if(mSensorManager != null) {
            mSensorManager.unregisterListener(this);
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        //关闭定位图层并销毁地图
        if(mBaiduMap != null) {
            mBaiduMap.hideInfoWindow();
            mBaiduMap.setMyLocationEnabled(false);
        }
        if(mMapView != null) {
            mMapView.onDestroy();
            mMapView = null;
        }
        super.onDestroy();
    }
}
