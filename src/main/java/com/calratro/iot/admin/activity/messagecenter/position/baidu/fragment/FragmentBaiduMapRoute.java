/*
 * Shows a route on a Baidu map from the device's current position to a destination passed in the
 * fragment arguments, and hands the chosen route to a separate navigation screen. Once the map
 * finishes loading, it applies the map settings, marks the destination, and starts location
 * updates. Each location fix that moves far enough starts a walking, biking or driving route
 * search, depending on the navigation type argument. The asynchronous search callbacks draw the
 * route overlay and fill the distance, duration and step list in a bottom sheet. Shared fields
 * hold the last position, the last route line per mode, and retry flags that connect the location
 * listener, search callbacks and lifecycle methods.
 */
package com.calratro.iot.admin.activity.messagecenter.position.baidu.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetBehavior.BottomSheetCallback;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.amap.api.navi.model.NaviLatLng;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMapLoadedCallback;
import com.baidu.mapapi.map.BaiduMap.OnMapStatusChangeListener;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.BikingRouteOverlay;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteLine;
import com.baidu.mapapi.search.route.BikingRoutePlanOption;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.activity.messagecenter.position.amp.NavigationByAmapActivity;
import com.calratro.iot.admin.activity.messagecenter.position.baidu.adapter.StringRecyclerAdapter;
import com.calratro.iot.admin.activity.messagecenter.position.baidu.vo.TypeNavigation;
import com.calratro.iot.admin.fragment.base.BaseFragment;
import com.calratro.iot.admin.util.DensityUtil;
import com.calratro.iot.admin.widget.v7.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the listener for orientation sensor events, map load and map status changes, route plan
 * results and its own button clicks, so every callback runs against the fields below.
 */
public class FragmentBaiduMapRoute extends BaseFragment
    implements SensorEventListener, OnMapLoadedCallback, OnMapStatusChangeListener,
    OnGetRoutePlanResultListener, OnClickListener {

  private LinearLayout mLayPlanAll; //路线方案列表布局（汽车有多个方案）
  private LinearLayout mLayPlan0; //路线方案布局（汽车只有一个方案）
  private TextView tvInfo; //总里程和红绿灯数
  private TextView tvDuration; //所需时间
  private RecyclerView recyclerDetails; //行驶方案详情列表
  private StringRecyclerAdapter instructionsAdapter; //行驶方案详情列表适配器

  private FrameLayout mLayNavigation; //BottomSheet布局
  private BottomSheetBehavior mBehavior; //BottomSheetBehavior
  private View rootView;
  /**
   * Previous orientation reading; onSensorChanged compares each new reading against it to skip
   * changes of one degree or less.
   */
  private Double lastX = 0.0;
  /**
   * Heading in whole degrees, taken from the orientation sensor and put into every MyLocationData
   * built here.
   */
  private int mCurrentDirection = 0;
  /**
   * Latitude and longitude of the latest fix. They stay 0.0 until the first fix arrives, and
   * requestLoc uses them as they are.
   */
  private double mCurrentLat = 0.0;
  private double mCurrentLon = 0.0;
  /**
   * Radius of the latest fix, reused when onSensorChanged rebuilds the location data with a new
   * heading.
   */
  private float mCurrentAccracy;
  private Button btnZoomIn;
  private Button btnZoomOut;
  private TextureMapView mMapView;
  private BaiduMap mBaiduMap;
  private CardView cardZoom;
  // UI相关
  private FloatingActionButton fabLocation;
  // 定位相关
  private LocationClient mLocClient;
  /**
   * Last location data shown on the map. It stays null until the first fix and is then used as the
   * route search start, the retry start and the navigation start point.
   */
  private MyLocationData mLocationData;
  private MyLocationListenner myListener = new MyLocationListenner();
  private SensorManager mSensorManager;
  /**
   * setCacheMapStatus and requestLoc also clear this, so the first fix does not move the camera
   * away from the destination or the user's choice.
   */
  boolean isFirstLoc = true; // 是否首次定位

  private RoutePlanSearch mSearch = null;    // 搜索模块，也可去掉地图模块独立使用

  /**
   * Marker icon for the destination that setCacheMapStatus places.
   */
  BitmapDescriptor bdA = BitmapDescriptorFactory
      .fromResource(R.drawable.icon_position_red);

  private BikingRouteLine mBikingRouteLine = null; //骑行
  private WalkingRouteLine mWalkingRouteLine = null; //步行
  private DrivingRouteLine mDrivingRouteLine = null; //汽车
  /**
   * Kept between searches so the same plan stays selected. It is clamped when a new result has
   * fewer plans.
   */
  private int mDrivingRouteLineIndex = 0; //汽车方案
  /**
   * Set when any route search fails, and checked when the page becomes visible again to repeat the
   * search. None of the code shown here sets it back to false.
   */
  private boolean routeFail = false;
  /**
   * Allows one automatic retry after a failed search. A failure clears it after retrying, and a
   * success sets it again. A second failure in a row therefore shows the "no route" message.
   */
  private boolean reRoute = true;

  /**
   * Enables zoom, overlook and rotate gestures, the scale bar, POIs and traffic, and hides the
   * built-in zoom controls in favour of the custom buttons. Zoom is limited to levels 3 through
   * 20. It runs after the map loads and again on every onResume.
   */
  private void configMap() {
    mBaiduMap.getUiSettings().setZoomGesturesEnabled(true);
    mBaiduMap.getUiSettings().setOverlookingGesturesEnabled(true);
    mBaiduMap.getUiSettings().setRotateGesturesEnabled(true);
    mMapView.showScaleControl(true);
    mBaiduMap.showMapPoi(true);
    mBaiduMap.setTrafficEnabled(true);
    mMapView.showZoomControls(false);
    mBaiduMap.setMaxAndMinZoomLevel(20, 3);
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // The inflated view is cached across view re-creation and is only rebuilt after onDestroyView
    // clears rootView, so initView runs once per view lifetime.
    if (rootView == null) {
      rootView = inflater.inflate(R.layout.fragment_baidumap_route, container, false);
      initView();
    }
    // A view can have only one parent, so the cached view is detached from its previous container
    // before being returned again.
    ViewGroup parent = (ViewGroup) rootView.getParent();
    if (parent != null) {
      parent.removeView(rootView);
    }
    return rootView;
  }

  /**
   * Binds the widgets, sets up the step list and bottom sheet, and registers this fragment for map
   * load and map status events. It also creates the route search object. Location is not started
   * here: onMapLoaded does that after the map is ready.
   */
  private void initView() {
    btnZoomIn = (Button) rootView.findViewById(R.id.btnZoomIn);
    btnZoomIn.setOnClickListener(this);
    btnZoomOut = (Button) rootView.findViewById(R.id.btnZoomOut);
    btnZoomOut.setOnClickListener(this);

    fabLocation = (FloatingActionButton) rootView.findViewById(R.id.fabLocation);
    fabLocation.setOnClickListener(this);
    FloatingActionButton fabNavigation = (FloatingActionButton) rootView
        .findViewById(R.id.fabNavigation);
    fabNavigation.setOnClickListener(this);
    cardZoom = (CardView) rootView.findViewById(R.id.cardZoom);

    mLayPlan0 = (LinearLayout) rootView.findViewById(R.id.layPlan0);
    mLayPlanAll = (LinearLayout) rootView.findViewById(R.id.layPlanAll);
    tvInfo = (TextView) rootView.findViewById(R.id.tvInfo);
    tvDuration = (TextView) rootView.findViewById(R.id.tvDuration);
    recyclerDetails = (RecyclerView) rootView.findViewById(R.id.rvDetails);
    LinearLayoutManager llmNavigation = new LinearLayoutManager(getActivity());
    llmNavigation.setOrientation(LinearLayoutManager.VERTICAL);
    recyclerDetails.setLayoutManager(llmNavigation);
    recyclerDetails.addItemDecoration(new DividerItemDecoration(getActivity(),
        LinearLayoutManager.VERTICAL, DensityUtil.dip2px(getActivity(), 0.7F)));
    instructionsAdapter = new StringRecyclerAdapter(getActivity());
    recyclerDetails.setAdapter(instructionsAdapter);
    // Only the manager is obtained here. The sensor listener is registered in onResume and
    // unregistered in onStop.
    mSensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);

    // 地图初始化
    mMapView = (TextureMapView) rootView.findViewById(R.id.mapBaidu);

    // 获取地图控制器
    mBaiduMap = mMapView.getMap();
    // 开启定位图层
    mBaiduMap.setMyLocationEnabled(true);
    // 地图载入回调监听
    mBaiduMap.setOnMapLoadedCallback(this);
    // 地图缩放状态监听
    mBaiduMap.setOnMapStatusChangeListener(this);

    mLayNavigation = (FrameLayout) rootView.findViewById(R.id.layNavigation);
    // The layout for this view must use a CoordinatorLayout parent with bottom sheet behavior,
    // otherwise BottomSheetBehavior.from throws.
    mBehavior = BottomSheetBehavior.from(mLayNavigation);
    mBehavior.setBottomSheetCallback(new BottomSheetCallback() {
      @Override
      public void onStateChanged(@NonNull View bottomSheet, int newState) {
        // The location button and zoom card show only while the sheet is collapsed. Moving,
        // settling or expanded states hide them, and STATE_HIDDEN leaves them as they are.
        if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
          fabLocation.setVisibility(View.VISIBLE);
          cardZoom.setVisibility(View.VISIBLE);
        } else if (newState == BottomSheetBehavior.STATE_SETTLING
            || newState == BottomSheetBehavior.STATE_DRAGGING
            || newState == BottomSheetBehavior.STATE_EXPANDED) {
          fabLocation.setVisibility(View.GONE);
          cardZoom.setVisibility(View.GONE);
        }
      }

      @Override
      public void onSlide(@NonNull View bottomSheet, float slideOffset) {
//          slideOffset>=0 表示 STATE_COLAPSED向STATE_EXPANDED滑动
//          slideOffset<0 表示 STATE_HIDDEN向STATE_COLAPSED滑动
      }
    });

    // 初始化搜索模块，注册事件监听
    mSearch = RoutePlanSearch.newInstance();
    // Results for every search started by routeSearch come back through the onGet...RouteResult
    // methods of this fragment.
    mSearch.setOnGetRoutePlanResultListener(this);
  }

  /**
   * 初始化定位相关代码 该方法需要在onMapLoaded之后调用
   */
  public void initLocationSdk() {
    // 定位初始化
    mLocClient = new LocationClient(getActivity());
    // myListener receives every fix. With the scan span set below, fixes keep coming about once
    // per second until the client is stopped.
    mLocClient.registerLocationListener(myListener);
    LocationClientOption option = new LocationClientOption();
    option.setLocationMode(LocationMode.Hight_Accuracy);// 设置定位模式
    option.setCoorType("gcj02");// 设置返回的定位结果坐标类型为gcj02
    option.setOpenGps(true);
    option.setScanSpan(1000);// 设置发起定位请求的间隔时间为1000ms
    option.setIsNeedAddress(false);
    mLocClient.setLocOption(option);

    BitmapDescriptor mIconLocation = BitmapDescriptorFactory
        .fromResource(R.drawable.icon_position_geo);
    // NORMAL mode keeps the camera still while the location layer draws the custom icon.
    // requestLoc switches between this mode and COMPASS.
    MyLocationConfiguration myLocationConfiguration = new MyLocationConfiguration(
        MyLocationConfiguration.LocationMode.NORMAL, true, mIconLocation);
    mBaiduMap.setMyLocationConfiguration(myLocationConfiguration);
    mLocClient.start();
  }

  /**
   * Marks the destination from the "extra_datas" argument and moves the camera to it at zoom 18.
   * Any parse or index error is caught and printed, so the map keeps its default view without a
   * marker.
   */
  private void setCacheMapStatus() {
    Bundle bundle = getArguments();
    String latLng = bundle.getString("extra_datas");
    // The argument is expected as "x,y". The first field is passed as longitude and the second as
    // latitude, as the LatLng(y, x) call below shows.
    String[] strArray = latLng.split(",");

    // 缓存的地图状态
    try {
      double x = Double.parseDouble(strArray[0]);
      double y = Double.parseDouble(strArray[1]);
      LatLng pt = new LatLng(y, x);
      OverlayOptions ooA = new MarkerOptions().position(pt).icon(bdA);
      // Clearing first leaves only the destination marker. Later route overlays clear the map
      // again, which also removes this marker.
      mBaiduMap.clear();
      mBaiduMap.addOverlay(ooA);
      // Stops the first location fix from moving the camera away from the destination.
      isFirstLoc = false;

      MapStatus.Builder builder = new MapStatus.Builder();
      builder.target(pt).zoom(18.0f);
      mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Handles the two zoom buttons, the location button and the navigation button.
   */
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btnZoomIn: {
        float max = mBaiduMap.getMaxZoomLevel();
        // Each tap changes zoom by half a level. For example, zoom 17.0 becomes 17.5.
        // onMapStatusChangeFinish then enables or disables the buttons at the limits.
        float distance = 0.5f;
        float zoom = mBaiduMap.getMapStatus().zoom;
        if (zoom <= max) {
          MapStatus.Builder builder = new MapStatus.Builder();
          builder.zoom(zoom + distance);
          mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        }
        break;
      }
      case R.id.btnZoomOut: {
        float min = mBaiduMap.getMinZoomLevel();
        float distance = 0.5f;
        float zoom = mBaiduMap.getMapStatus().zoom;
        if (zoom >= min) {
          MapStatus.Builder builder = new MapStatus.Builder();
          builder.zoom(zoom - distance);
          mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        }
        break;
      }
      case R.id.fabLocation: {
        requestLoc();
        break;
      }
      case R.id.fabNavigation: {
        try {
          Bundle bundle = getArguments();
          String latLng = bundle.getString("extra_datas");
          // The same type value that chose the route search also chooses which stored route line
          // is sent to the navigation screen.
          TypeNavigation typeNavigation = TypeNavigation
              .getType(bundle.getInt("extra_navtype"));

          Intent intent = new Intent(getActivity(), NavigationByAmapActivity.class);
          // The destination is passed on as the raw "x,y" string. The start point is added only
          // after at least one location fix.
          intent.putExtra("end", latLng);
          if (mLocationData != null) {
            NaviLatLng naviLatLng = new NaviLatLng(mLocationData.latitude, mLocationData.longitude);
            intent.putExtra("start", naviLatLng);
          }
          intent.putExtra("extra_navtype", typeNavigation.getTypeInt());
          // A route line is attached only if it matches the navigation type and the last search
          // for that mode succeeded. Otherwise a "no route" message is shown and nothing is
          // started.
          if (typeNavigation == TypeNavigation.WALK && mWalkingRouteLine != null) {
            intent.putExtra("extra_data", mWalkingRouteLine);
          } else if (typeNavigation == TypeNavigation.BIKE && mBikingRouteLine != null) {
            intent.putExtra("extra_data", mBikingRouteLine);
          } else if (typeNavigation == TypeNavigation.DRIVE && mDrivingRouteLine != null) {
            intent.putExtra("extra_data", mDrivingRouteLine);
          } else {
            this.showSnackToast("未找到路线");
            return;
          }
          startActivity(intent);
        } catch (Exception e) {
          e.printStackTrace();
          showSnackToast("路程太长，建议采用其他出行方式！");
        }
        break;
      }
      default:
        break;
    }
  }

  /**
   * Cycles the location button through three steps. If the camera is more than 1 meter from the
   * current position, it recenters at zoom 18. If it is already there, it switches to COMPASS
   * mode. From COMPASS, it goes back to NORMAL and resets the camera angle.
   */
  private void requestLoc() {
    isFirstLoc = false;
    MapStatus mapStatus = mBaiduMap.getMapStatus();
    BitmapDescriptor mIconLocation = BitmapDescriptorFactory
        .fromResource(R.drawable.icon_position_geo);
    // Before initLocationSdk sets a configuration, the else branch applies the same
    // recenter-or-compass rule.
    if (mBaiduMap.getLocationConfiguration() != null) {
      if (mBaiduMap.getLocationConfiguration().locationMode
          == MyLocationConfiguration.LocationMode.COMPASS) {
        mBaiduMap.setMyLocationConfiguration(new MyLocationConfiguration(
            MyLocationConfiguration.LocationMode.NORMAL, true, mIconLocation));
        fabLocation.setImageResource(R.drawable.ic_my_location_24dp);
        MapStatus.Builder builder = new MapStatus.Builder();
        // Sets rotation to 0 and overlook to 90 degrees on the animated status so the view returns
        // to a flat, north-up map.
        builder = builder.rotate(0).overlook(90f);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
      } else {
        LatLng ll = new LatLng(mCurrentLat, mCurrentLon);
        double distance = DistanceUtil.getDistance(mapStatus.target, ll);
        // For example, a center 0.5 m from the fix counts as already centered and turns on compass
        // mode, while 30 m away only recenters.
        if (distance > 1d) {
          MapStatus.Builder builder = new MapStatus.Builder();
          builder.target(ll).zoom(18.0f);
          mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        } else {
          mBaiduMap.setMyLocationConfiguration(new MyLocationConfiguration(
              MyLocationConfiguration.LocationMode.COMPASS, true, mIconLocation));
          fabLocation.setImageResource(R.drawable.ic_my_location_compass_24dp);
        }
      }
    } else {
      LatLng ll = new LatLng(mCurrentLat, mCurrentLon);
      double distance = DistanceUtil.getDistance(mapStatus.target, ll);
      if (distance > 1d) {
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(ll).zoom(18.0f);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
      } else {
        mBaiduMap.setMyLocationConfiguration(new MyLocationConfiguration(
            MyLocationConfiguration.LocationMode.COMPASS, true, mIconLocation));
        fabLocation.setImageResource(R.drawable.ic_my_location_compass_24dp);
      }
    }
    // The client is null until the map has loaded. If it is already started, the call just resumes
    // delivery of fixes.
    if (mLocClient != null) {
      mLocClient.start();
    }
  }

  @Override
  public void onMapLoaded() {
    // 启用自定义地图样式
    TextureMapView.setMapCustomEnable(true);
    // Order matters here. The map settings come first, then the destination marker (which clears
    // isFirstLoc), and only then location updates, so the first fix neither recenters the map nor
    // arrives before the map is ready.
    configMap();
    setCacheMapStatus();
    initLocationSdk();
  }

  /**
   * Receives location fixes, keeps the shared position fields up to date, and starts a new route
   * search when the user has moved.
   */
  public class MyLocationListenner implements BDLocationListener {

    @Override
    public void onReceiveLocation(BDLocation location) {
      // map view 销毁后不在处理新接收的位置
      if (location == null || mMapView == null) {
        return;
      }
      mCurrentLat = location.getLatitude();
      mCurrentLon = location.getLongitude();
      mCurrentAccracy = location.getRadius();
      MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius())
          // 此处设置开发者获取到的方向信息，顺时针0-360
          .direction(mCurrentDirection).latitude(location.getLatitude())
          .longitude(location.getLongitude()).build();
      LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
      mBaiduMap.setMyLocationData(locData);
      // Recenters on the user only if no destination was marked and the location button has not
      // been used yet.
      if (isFirstLoc) {
        isFirstLoc = false;
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(ll).zoom(18.0f);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
      }
      // A search runs on the first fix, or when the new fix is more than 2 meters from the stored
      // data. For example, moving 1.5 m starts no search, while moving 3 m does.
      if (mLocationData == null || DistanceUtil.getDistance(ll,
          new LatLng(mLocationData.latitude, mLocationData.longitude))
          > 2) {
        routeSearch(ll);
      }
      // Stored after the distance check so the comparison above uses the previous position.
      mLocationData = locData;
    }

    /**
     * Has no override annotation and does nothing here.
     */
    public void onReceivePoi(BDLocation poiLocation) {

    }
  }

  @Override
  public void onSensorChanged(SensorEvent sensorEvent) {
    // With the orientation sensor, DATA_X is the azimuth in degrees, and it becomes the heading of
    // the location icon.
    double x = sensorEvent.values[SensorManager.DATA_X];
    // Changes of one degree or less are skipped to limit redraws, for example 120.4 to 121.2. The
    // reading is still stored in lastX below.
    if (Math.abs(x - lastX) > 1.0) {
      mCurrentDirection = (int) x;
      // Rebuilds the location data from the cached position with the new heading. This also
      // replaces mLocationData, so the listener's 2 m check compares against the same coordinates.
      mLocationData = new MyLocationData.Builder().accuracy(mCurrentAccracy)
          // 此处设置开发者获取到的方向信息，顺时针0-360
          .direction(mCurrentDirection).latitude(mCurrentLat).longitude(mCurrentLon).build();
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

  /**
   * 地图状态改变结束
   *
   * @param mapStatus 地图状态改变结束后的地图状态
   */
  @Override
  public void onMapStatusChangeFinish(MapStatus mapStatus) {
    // At or above the maximum level, only zoom-in is disabled. At or below the minimum, only
    // zoom-out is disabled. Any level in between enables both buttons in their normal text color.
    if (mBaiduMap.getMaxZoomLevel() <= mapStatus.zoom) {
      btnZoomIn.setTextColor(Color.parseColor("#bbbbbb"));
      btnZoomIn.setEnabled(false);
    } else if (mBaiduMap.getMinZoomLevel() >= mapStatus.zoom) {
      btnZoomOut.setTextColor(Color.parseColor("#bbbbbb"));
      btnZoomOut.setEnabled(false);
    } else {
      btnZoomOut.setTextColor(Color.parseColor("#757575"));
      btnZoomOut.setEnabled(true);
      btnZoomIn.setTextColor(Color.parseColor("#757575"));
      btnZoomIn.setEnabled(true);
    }
  }

  @Override
  public void onMapStatusChange(MapStatus mapStatus) {
  }

  @Override
  public void onGetWalkingRouteResult(WalkingRouteResult result) {
    //步行路线规划
    if (!isAdded()) {
      return;
    }
    if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR
        || result.getRouteLines() == null || result.getRouteLines().isEmpty()) {
      tvDuration.setText("");
      instructionsAdapter.clearDatas();
      mWalkingRouteLine = null;
      routeFail = true;
      // The retry uses the stored location data rather than the fix that started the failed
      // search, and it runs only once in a row because of reRoute.
      if (reRoute && mLocationData != null) {
        routeSearch(new LatLng(mLocationData.latitude, mLocationData.longitude));
        reRoute = false;
        return;
      }
      this.showSnackToast("未找到路线");
      tvInfo.setText("未找到路线");
      return;
    }
    reRoute = true;
    // Only the first returned walking route is used.
    mWalkingRouteLine = result.getRouteLines().get(0);
    // 生成route overlay
    setWalkingOverlay(mWalkingRouteLine);

    List<String> instructions = new ArrayList<String>();
    List<WalkingRouteLine.WalkingStep> allStep = mWalkingRouteLine.getAllStep();
    for (int i = 0; i < allStep.size(); i++) {
      String instruction = allStep.get(i).getInstructions();
      instructions.add(instruction);
    }
    instructionsAdapter.clearAndAppendData(instructions);

    StringBuilder value = new StringBuilder();
    int distance = mWalkingRouteLine.getDistance();
    // Distances under 1000 m are shown in whole meters, others in kilometers with one decimal. For
    // example, 850 shows as 850 meters and 2345 as 2.3 kilometers.
    if (1000 > distance) {
      value.append(distance).append("米");
    } else {
      double kilometer = distance / 1000.0;
      value.append(String.format("%.1f", kilometer)).append("公里");
    }
    tvInfo.setText(value);

    // Seconds are truncated to minutes. Up to 60 minutes shows minutes only, so 3600 s shows as 60
    // minutes. Above that it shows hours and minutes, so 3900 s gives 65 minutes, which shows as 1
    // hour 5 minutes.
    int minute = mWalkingRouteLine.getDuration() / 60;
    String duration = "";
    if (minute <= 60) {
      duration += minute + "分钟";
    } else {
      int hour = minute / 60;
      duration += hour + "小时";
      minute = minute % 60;
      duration += minute + "分钟";
    }
    tvDuration.setText(duration);
  }

  @Override
  public void onGetTransitRouteResult(TransitRouteResult result) {

  }

  @Override
  public void onGetMassTransitRouteResult(MassTransitRouteResult result) {

  }

  @Override
  public void onGetDrivingRouteResult(DrivingRouteResult result) {
    //驾车路线规划
    if (!isAdded()) {
      return;
    }
    if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR
        || result.getRouteLines() == null || result.getRouteLines().isEmpty()) {
      tvDuration.setText("");
      instructionsAdapter.clearDatas();
      mDrivingRouteLine = null;
      mLayPlanAll.setVisibility(View.GONE);
      mLayPlan0.setVisibility(View.VISIBLE);
      routeFail = true;
      if (reRoute && mLocationData != null) {
        routeSearch(new LatLng(mLocationData.latitude, mLocationData.longitude));
        reRoute = false;
        return;
      }
      this.showSnackToast("未找到路线");
      tvInfo.setText("未找到路线");
      return;
    }
    reRoute = true;
    List<DrivingRouteLine> routeLines = result.getRouteLines();
    // With a single plan, the index is reset and the info text adds the number of traffic lights
    // after the distance.
    if (routeLines.size() == 1) {
      mDrivingRouteLineIndex = 0;
      mLayPlanAll.setVisibility(View.GONE);
      mLayPlan0.setVisibility(View.VISIBLE);
      mDrivingRouteLine = routeLines.get(0);
      setDrivingOverlay(mDrivingRouteLine);

      List<String> instructions = new ArrayList<String>();
      List<DrivingRouteLine.DrivingStep> allStep = mDrivingRouteLine.getAllStep();
      for (int i = 0; i < allStep.size(); i++) {
        String instruction = allStep.get(i).getInstructions();
        instructions.add(instruction);
      }
      instructionsAdapter.clearAndAppendData(instructions);

      StringBuilder value = new StringBuilder();
      int distance = mDrivingRouteLine.getDistance();
      if (1000 > distance) {
        value.append(distance).append("米");
      } else {
        double kilometer = distance / 1000.0;
        value.append(String.format("%.1f", kilometer)).append("公里");
      }
      int lightNum = mDrivingRouteLine.getLightNum();
      // Zero lights is shown as "no traffic lights" instead of a count.
      if (lightNum == 0) {
        value.append(" - ").append("没有红绿灯");
      } else {
        value.append(" - ").append(lightNum).append("个红绿灯");
      }
      tvInfo.setText(value);

      int minute = mDrivingRouteLine.getDuration() / 60;
      String duration = "";
      if (minute <= 60) {
        duration += minute + "分钟";
      } else {
        int hour = minute / 60;
        duration += hour + "小时";
        minute = minute % 60;
        duration += minute + "分钟";
      }
      tvDuration.setText(duration);
    } else {
      // With several plans, the button row is rebuilt from scratch each time, so buttons from
      // earlier results never pile up.
      mLayPlanAll.setVisibility(View.VISIBLE);
      mLayPlan0.setVisibility(View.GONE);
      mLayPlanAll.removeAllViews();
      int count = routeLines.size();
      // At most three plans are shown, and any further ones are ignored.
      if (count > 3) {
        count = 3;
      }
      // Keeps the earlier selection in range. For example, if plan 2 was selected and the new
      // result has two plans, plan 1 is selected instead.
      if (mDrivingRouteLineIndex >= count) {
        mDrivingRouteLineIndex = count - 1;
      }
      for (int i = 0; i < count; i++) {
        DrivingRouteLine routeLine = routeLines.get(i);
        // Each button shows three lines: distance, traffic lights and duration, using the same
        // formats as the single-plan view.
        StringBuffer value = new StringBuffer();
        int distance = routeLine.getDistance();
        if (1000 > distance) {
          value.append(distance).append("米");
        } else {
          double kilometer = distance / 1000.0;
          value.append(String.format("%.1f", kilometer)).append("公里");
        }
        value.append("\n");
        int lightNum = routeLine.getLightNum();
        if (lightNum == 0) {
          value.append("没有");
        } else {
          value.append(lightNum).append("个");
        }
        value.append("红绿灯\n");
        int minute = routeLine.getDuration() / 60;
        String duration = "";
        if (minute <= 60) {
          duration += minute + "分钟";
        } else {
          int hour = minute / 60;
          duration += hour + "小时";
          minute = minute % 60;
          duration += minute + "分钟";
        }
        value.append(duration);
        Button button = new Button(getActivity());
        button.setText(value.toString());
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
        button.setGravity(Gravity.CENTER);
        button.setLineSpacing(0f, 1.2f);
        button.setOnClickListener(new OnRoutePlanClickListener(routeLine, i));
        // Only the selected plan's button is highlighted, and only that plan is drawn and listed.
        // The other buttons use the normal selector background.
        if (i == mDrivingRouteLineIndex) {
          button.setBackgroundResource(R.color.map_colorPressed);
          button.setTextColor(ContextCompat.getColor(getActivity(), R.color.defaultSkinColor));
          setDrivingOverlay(routeLine);
          mDrivingRouteLine = routeLine;
          List<String> instructions = new ArrayList<String>();
          List<DrivingRouteLine.DrivingStep> allStep = mDrivingRouteLine.getAllStep();
          for (int j = 0; j < allStep.size(); j++) {
            String instruction = allStep.get(j).getInstructions();
            instructions.add(instruction);
          }
          instructionsAdapter.clearAndAppendData(instructions);
        } else {
          button.setTextColor(Color.parseColor("#ff333333"));
          button.setBackgroundResource(R.drawable.bg_btn_poi_selector);
        }
        // Zero width with weight 1 splits the row evenly among the plan buttons.
        LayoutParams layoutParams = new LayoutParams(0, LayoutParams.MATCH_PARENT,
            1f);
        mLayPlanAll.addView(button, layoutParams);
        // A thin divider goes between buttons but not after the last one. The click handler skips
        // dividers because they are not Buttons.
        if (i < count - 1) {
          View divider = new View(getActivity());
          divider.setBackgroundResource(R.color.list_divider);
          LinearLayout.LayoutParams dividerParams =
              new LinearLayout.LayoutParams(
                  DensityUtil.dip2px(getActivity(), 0.4F), LayoutParams.MATCH_PARENT);
          mLayPlanAll.addView(divider, dividerParams);
        }
      }
    }
  }

  /**
   * Remembers one driving plan and its position in the row, so a tap can make that plan the shared
   * selection.
   */
  class OnRoutePlanClickListener implements OnClickListener {

    private DrivingRouteLine drivingRouteLine; //汽车方案
    private int drivingRouteLineIndex; //汽车方案序号

    public OnRoutePlanClickListener(DrivingRouteLine drivingRouteLine,
        int drivingRouteLineIndex) {
      this.drivingRouteLine = drivingRouteLine;
      this.drivingRouteLineIndex = drivingRouteLineIndex;
    }

    @Override
    public void onClick(View v) {
      // Updating both shared fields keeps the next driving result and the navigation button on the
      // plan the user chose.
      mDrivingRouteLineIndex = drivingRouteLineIndex;
      mDrivingRouteLine = drivingRouteLine;
      setDrivingOverlay(drivingRouteLine);
      List<String> instructions = new ArrayList<String>();
      List<DrivingRouteLine.DrivingStep> allStep = mDrivingRouteLine.getAllStep();
      for (int i = 0; i < allStep.size(); i++) {
        String instruction = allStep.get(i).getInstructions();
        instructions.add(instruction);
      }
      instructionsAdapter.clearAndAppendData(instructions);
      // Restyles buttons by identity with the tapped view. This works because each result rebuilds
      // the row with fresh buttons.
      for (int i = 0; i < mLayPlanAll.getChildCount(); i++) {
        View child = mLayPlanAll.getChildAt(i);
        if (child instanceof Button) {
          Button button = (Button) child;
          if (child == v) {
            button.setBackgroundResource(R.color.map_colorPressed);
            button.setTextColor(ContextCompat.getColor(getActivity(), R.color.defaultSkinColor));
          } else {
            button.setBackgroundResource(R.drawable.bg_btn_poi_selector);
            button.setTextColor(Color.parseColor("#ff333333"));
          }
        }
      }
    }
  }

  @Override
  public void onGetIndoorRouteResult(IndoorRouteResult result) {

  }

  @Override
  public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {
    //自行车路线规划
    if (!isAdded()) {
      return;
    }
    if (bikingRouteResult == null || bikingRouteResult.error != SearchResult.ERRORNO.NO_ERROR
        || bikingRouteResult.getRouteLines() == null || bikingRouteResult.getRouteLines().isEmpty()) {
      tvDuration.setText("");
      instructionsAdapter.clearDatas();
      mBikingRouteLine = null;
      routeFail = true;
      if (reRoute && mLocationData != null) {
        routeSearch(new LatLng(mLocationData.latitude, mLocationData.longitude));
        reRoute = false;
        return;
      }
      this.showSnackToast("未找到路线");
      tvInfo.setText("未找到路线");
      return;
    }
    reRoute = true;
    // Only the first returned biking route is used.
    mBikingRouteLine = bikingRouteResult.getRouteLines().get(0);
    // 生成route overlay
    setBikeOverlay(mBikingRouteLine);

    List<String> instructions = new ArrayList<String>();
    List<BikingRouteLine.BikingStep> allStep = mBikingRouteLine.getAllStep();
    for (int i = 0; i < allStep.size(); i++) {
      String instruction = allStep.get(i).getInstructions();
      instructions.add(instruction);
    }
    instructionsAdapter.clearAndAppendData(instructions);

    StringBuilder value = new StringBuilder();
    int distance = mBikingRouteLine.getDistance();
    if (1000 > distance) {
      value.append(distance).append("米");
    } else {
      double kilometer = distance / 1000.0;
      value.append(String.format("%.1f", kilometer)).append("公里");
    }
    tvInfo.setText(value);

    int minute = mBikingRouteLine.getDuration() / 60;
    String duration = "";
    if (minute <= 60) {
      duration += minute + "分钟";
    } else {
      int hour = minute / 60;
      duration += hour + "小时";
      minute = minute % 60;
      duration += minute + "分钟";
    }
    tvDuration.setText(duration);
  }

  /**
   * Clears the map, draws the biking route and lets the overlay handle marker taps.
   */
  private void setBikeOverlay(BikingRouteLine bikingRouteLine) {
    //规划路线
    mBaiduMap.clear();
    BikingRouteOverlay overlay = new BikingRouteOverlay(mBaiduMap);
    mBaiduMap.setOnMarkerClickListener(overlay);
    overlay.setData(bikingRouteLine);
    overlay.addToMap();
    // The camera fits the whole route only when not in COMPASS mode, so a user following their
    // heading is not moved away.
    if (mMapView != null && mBaiduMap.getLocationConfiguration() != null
        && mBaiduMap.getLocationConfiguration().locationMode
        != MyLocationConfiguration.LocationMode.COMPASS) {
      overlay.zoomToSpan();
    }
  }

  /**
   * Same as setBikeOverlay for a driving plan. It also runs each time the user picks a different
   * plan.
   */
  private void setDrivingOverlay(DrivingRouteLine drivingRouteLine) {
    //规划路线
    mBaiduMap.clear();
    DrivingRouteOverlay overlay = new DrivingRouteOverlay(mBaiduMap);
    mBaiduMap.setOnMarkerClickListener(overlay);
    overlay.setData(drivingRouteLine);
    overlay.addToMap();
    if (mMapView != null && mBaiduMap.getLocationConfiguration() != null
        && mBaiduMap.getLocationConfiguration().locationMode
        != MyLocationConfiguration.LocationMode.COMPASS) {
      overlay.zoomToSpan();
    }
  }

  /**
   * Same as setBikeOverlay for the walking route.
   */
  private void setWalkingOverlay(WalkingRouteLine walkingRouteLine) {
    //规划路线
    mBaiduMap.clear();
    WalkingRouteOverlay overlay = new WalkingRouteOverlay(mBaiduMap);
    mBaiduMap.setOnMarkerClickListener(overlay);
    overlay.setData(walkingRouteLine);
    overlay.addToMap();
    if (mMapView != null && mBaiduMap.getLocationConfiguration() != null
        && mBaiduMap.getLocationConfiguration().locationMode
        != MyLocationConfiguration.LocationMode.COMPASS) {
      overlay.zoomToSpan();
    }
  }

  /**
   * Starts an asynchronous search from the given point to the destination in the arguments, for
   * the mode in "extra_navtype". The result arrives later in the matching onGet...RouteResult
   * method.
   */
  private void routeSearch(LatLng myLatLng) {
    try {
      PlanNode stNode = PlanNode.withLocation(myLatLng);
      Bundle bundle = getArguments();
      String latLng = bundle.getString("extra_datas");
      // The destination uses the same "x,y" format as setCacheMapStatus: the first field is
      // longitude, the second latitude.
      String[] strArray = latLng.split(","); // 获取坐标信息
      double x = Double.parseDouble(strArray[0]);
      double y = Double.parseDouble(strArray[1]);
      PlanNode enNode = PlanNode.withLocation(new LatLng(y, x));
      TypeNavigation typeNavigation = TypeNavigation
          .getType(bundle.getInt("extra_navtype"));
      // A type other than walk, bike or drive starts no search, so no result callback follows.
      if (typeNavigation == TypeNavigation.WALK) {
        // 步行路线规划
        mSearch.walkingSearch(new WalkingRoutePlanOption()
            .from(stNode).to(enNode));
      } else if (typeNavigation == TypeNavigation.BIKE) {
        // 自行车路线规划
        mSearch.bikingSearch((new BikingRoutePlanOption())
            .from(stNode).to(enNode));
      } else if (typeNavigation == TypeNavigation.DRIVE) {
        // 驾车路线规划
        mSearch.drivingSearch(new DrivingRoutePlanOption()
            .from(stNode).to(enNode));
      }
    } catch (Exception e) {
      // Parse errors or missing arguments are only printed, so no search starts and the panel
      // stays unchanged.
      e.printStackTrace();
    }
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    if (!isVisibleToUser) {
      collapsedBottomSheet();
      if (mMapView != null) {
        mMapView.setVisibility(View.INVISIBLE);
      }
    } else {
      if (mMapView != null) {
        mMapView.setVisibility(View.VISIBLE);
      }
      //页切换回来时重新进行路线规划
      if (routeFail && mLocationData != null) {
        routeSearch(new LatLng(mLocationData.latitude, mLocationData.longitude));
      }
    }
  }

  /**
   * Only an expanded sheet is collapsed, so settling or dragging states are left alone.
   */
  private void collapsedBottomSheet() {
    if (mBehavior != null && mBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
      mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }
  }

  @Override
  public void onPause() {
    if (mMapView != null) {
      mMapView.setVisibility(View.INVISIBLE);
      mMapView.onPause();
    }
    if (mLocClient != null && mLocClient.isStarted()) {
      mLocClient.stop();
    }
    collapsedBottomSheet();
    super.onPause();
  }

  @Override
  public void onResume() {
    // The location client is restarted only if it exists, meaning the map had loaded before the
    // pause.
    if (mMapView != null) {
      mMapView.setVisibility(View.VISIBLE);
      mMapView.onResume();
    }
    if (mLocClient != null && !mLocClient.isStarted()) {
      mLocClient.start();
    }
    super.onResume();
    // Registered on every resume and removed in onStop. The UI delay is enough to update the icon
    // heading.
    if (mSensorManager != null) {
      mSensorManager.registerListener(this,
          mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
          SensorManager.SENSOR_DELAY_UI);
    }
    // Applies the map settings again on every resume.
    configMap();
  }

  @Override
  public void onStop() {
    // 取消注册传感器监听
    if (mSensorManager != null) {
      mSensorManager.unregisterListener(this);
    }
    super.onStop();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // 视图销毁后地图控件已被置空
    if (mMapView != null) {
      mMapView.onSaveInstanceState(outState);
    }
  }

  @Override
  public void onDestroyView() {
    // 退出时销毁定位
    if (mBaiduMap != null) {
      mBaiduMap.hideInfoWindow();
      mBaiduMap.setMyLocationEnabled(false);
    }
    if (mLocClient != null) {
      mLocClient.stop();
    }
    if (mMapView != null) {
      mMapView.onDestroy();
      // Setting this to null makes the location listener and onSaveInstanceState skip map work
      // after destruction.
      mMapView = null;
    }
    if (mSearch != null) {
      mSearch.destroy();
      mSearch = null;
    }
    // Without this, onCreateView would return a view whose map has already been destroyed.
    rootView = null;
    super.onDestroyView();
  }
}
