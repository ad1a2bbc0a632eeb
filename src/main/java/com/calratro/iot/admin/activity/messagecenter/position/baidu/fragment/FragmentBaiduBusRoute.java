/*
 * Keeps a Baidu location client reporting the user's position and plans mass-transit routes from
 * that position to a destination passed in the fragment arguments. A new search starts on the
 * first fix and whenever the fix moves more than 2 metres. Results come back through the
 * route-plan callbacks, become BmapBusRouteVo rows in the adapter, and a tap opens the route
 * detail or shows a taxi alert. mLocationData is the shared last-known position: the location
 * listener and the orientation sensor both replace it, and it is the start point for retries
 * driven by routeFail and reRoute.
 */
package com.calratro.iot.admin.activity.messagecenter.position.baidu.fragment;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.third.util.ViewUtil;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PriceInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteLine;
import com.baidu.mapapi.search.route.MassTransitRoutePlanOption;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.activity.messagecenter.position.baidu.BaiduBusRouteActivity;
import com.calratro.iot.admin.activity.messagecenter.position.baidu.adapter.BaiduBusRouteAdapter;
import com.calratro.iot.admin.activity.messagecenter.position.baidu.vo.BmapBusRouteVo;
import com.calratro.iot.admin.fragment.base.BaseFragment;

import java.util.List;

/**
 * 公交路线方案
 */
public class FragmentBaiduBusRoute extends BaseFragment implements SensorEventListener,
        OnGetRoutePlanResultListener {

    private View rootView;

    private TextView tvNoData;
    private ListView listView;
    private BaiduBusRouteAdapter baiduBusRouteAdapter;

    // 用于方向传感器
    private Double lastX = 0.0;
    // 方向传感器
    private SensorManager mSensorManager;
    /**
     * Heading in whole degrees, truncated from the sensor's X value and stamped into every
     * MyLocationData built here.
     */
    private int mCurrentDirection = 0;
    /**
     * Coordinates and radius of the latest fix, kept so the sensor path can rebuild MyLocationData
     * without a new fix.
     */
    private double mCurrentLat = 0.0;
    private double mCurrentLon = 0.0;
    private float mCurrentAccracy;
    // 定位相关
    private LocationClient mLocClient;
    private MyLocationListenner myListener = new MyLocationListenner();
    /**
     * Baseline for the 2-metre movement check and start point for retried searches; null until the
     * first fix or the first sensor update.
     */
    private MyLocationData mLocationData;

    // 路线规划检索
    private RoutePlanSearch mSearch = null;
    /**
     * Set after any failed mass-transit search and never cleared in this class, so from then on
     * every time the fragment becomes visible it searches again.
     */
    private boolean routeFail = false;
    /**
     * Allows one automatic retry after a failed search; cleared once the retry is sent and
     * re-armed by the next successful result.
     */
    private boolean reRoute = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so initView and initData run only once per fragment
        // instance even if the view is requested again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_baidu_route_bus, container, false);
            initView();
            initData();
        }
        // The cached view may still be attached to its previous container, and returning a view
        // that already has a parent makes the framework throw when it adds it.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initView() {
        this.tvNoData = (TextView) rootView.findViewById(R.id.tvNoData);
        this.listView = (ListView) rootView.findViewById(R.id.listView);
        // 列表
        baiduBusRouteAdapter = new BaiduBusRouteAdapter(getActivity());
        listView.setAdapter(baiduBusRouteAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows come straight from the adapter, so a null item just ignores the click.
                BmapBusRouteVo vo = (BmapBusRouteVo) parent.getItemAtPosition(position);
                if (vo == null) {
                    return;
                }
                // Taxi rows have no route line to show, so only the taxi description appears, in
                // an alert.
                if (vo.isTexi()) {// 出租车
                    ViewUtil
                            .showAlert(getActivity(), false, null, new String[]{"出租车", vo.getName(), "确定"});
                } else {// 公交、轻轨规划路线
                    // A row whose name is exactly this text opens nothing.
                    if ("实时公交".equals(vo.getName())) {
                        return;
                    }
                    Intent intent = new Intent(getActivity(), BaiduBusRouteActivity.class);
                    intent.putExtra("extra_data", vo);
                    startActivity(intent);
                }
            }
        });
        // Only the manager is fetched here; the listener is registered in onResume and removed in
        // onStop.
        mSensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        // Created once and destroyed in onDestroy; all route results come back to this fragment's
        // callbacks.
        mSearch = RoutePlanSearch.newInstance();
        mSearch.setOnGetRoutePlanResultListener(this);
    }

    private void initData() {
        initLocationSdk();
    }

    /**
     * 初始化定位相关代码
     */
    public void initLocationSdk() {
        mLocClient = new LocationClient(getActivity());
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式为高精度
        option.setCoorType("gcj02");// 设置返回的定位结果坐标系
        option.setOpenGps(true);// 设置是否使用gps
        // One fix per second, each delivered to MyLocationListenner.onReceiveLocation.
        option.setScanSpan(1000);// 设置发起定位请求的间隔
        option.setIsNeedAddress(false);// 设置是否需要地址信息
        mLocClient.setLocOption(option);
        // Starts locating right away; onResume checks isStarted so it does not start the client a
        // second time.
        mLocClient.start();
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        double x = sensorEvent.values[SensorManager.DATA_X];
        // A row is rebuilt only when the heading jumps more than one degree since the previous
        // event, e.g. lastX 90.0 and x 91.5 rebuilds, x 90.8 does not. Since lastX is updated on
        // every event, a drift of 0.8 per event never triggers a rebuild. Before any fix the
        // coordinates used are still the 0.0 defaults.
        if (Math.abs(x - lastX) > 1.0) {
            mCurrentDirection = (int) x;
            mLocationData =
                    new MyLocationData.Builder().accuracy(mCurrentAccracy)
                            .direction(mCurrentDirection).latitude(mCurrentLat).longitude(mCurrentLon)
                            .build();
        }
        lastX = x;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {
        // Results can arrive after the fragment is detached, and touching getActivity or the views
        // then would fail.
        if (!isAdded()) {
            return;
        }
        if (transitRouteResult != null && transitRouteResult.error == SearchResult.ERRORNO.NO_ERROR
                && transitRouteResult.getRouteLines() != null
                && !transitRouteResult.getRouteLines().isEmpty()) {
            // Rows are replaced without a notification so the list redraws once, after every row
            // is added.
            baiduBusRouteAdapter.clearDatasNotNotify();
            List<TransitRouteLine> list = transitRouteResult.getRouteLines();
            for (int i = 0; i < list.size(); i++) {
                TransitRouteLine transitRouteLine = list.get(i);
                List<TransitRouteLine.TransitStep> transitStepList = transitRouteLine.getAllStep();
                StringBuffer buffer = new StringBuffer();
                for (int j = 0; j < transitStepList.size(); j++) {
                    TransitRouteLine.TransitStep transitStep = transitStepList.get(j);
                    if (transitStep.getStepType() == TransitRouteLine.TransitStep.TransitRouteStepType.BUSLINE
                            || transitStep.getStepType() == TransitRouteLine.TransitStep.TransitRouteStepType.SUBWAY) {
                        buffer.append(transitStep.getVehicleInfo().getTitle());
                        buffer.append(" -> ");
                    }
                }
                BmapBusRouteVo vo = new BmapBusRouteVo();
                vo.setName(buffer.toString());
                vo.setDistance(transitRouteLine.getDistance());
                vo.setDuration(transitRouteLine.getDuration());
                baiduBusRouteAdapter.appendDataNotNotify(vo);
            }
            // All lines may be added yet the count is still checked, so the list shows only when
            // it has rows, otherwise the empty message shows.
            if (baiduBusRouteAdapter.getCount() > 0) {
                tvNoData.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                baiduBusRouteAdapter.notifyDataSetChanged();
            } else {
                tvNoData.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }
        } else {
            // A failed or empty result empties the list and shows the empty message.
            tvNoData.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            baiduBusRouteAdapter.clearDatas();
        }
    }

    @Override
    public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {
        if (!isAdded()) {
            return;
        }
        if (massTransitRouteResult != null && massTransitRouteResult.error == SearchResult.ERRORNO.NO_ERROR
                && massTransitRouteResult.getRouteLines() != null
                && !massTransitRouteResult.getRouteLines().isEmpty()) {
            // A success re-arms the single automatic retry for the next failure.
            reRoute = true;

            baiduBusRouteAdapter.clearDatasNotNotify();
            List<MassTransitRouteLine> massTransitRouteLineList = massTransitRouteResult.getRouteLines();
            for (MassTransitRouteLine massTransitRouteLine : massTransitRouteLineList) {
                // Sums every ticket price on the line, e.g. 2.0 and 3.0 give 5.0; a line without
                // price info gets 0.0.
                double price = 0.0;
                if (massTransitRouteLine.getPriceInfo() != null
                        && !massTransitRouteLine.getPriceInfo().isEmpty()) {
                    for (PriceInfo priceInfo : massTransitRouteLine.getPriceInfo()) {
                        price += priceInfo.getTicketPrice();
                    }
                }
                BmapBusRouteVo vo = new BmapBusRouteVo();
                vo.setLine(massTransitRouteLine);
                vo.setPrice(price);
                vo.setName("");
                vo.setTexi(false);
                // Same-city is decided by comparing the origin's and destination's city ids,
                // giving the same flag for every row of one result.
                if (massTransitRouteResult.getDestination().getCityId() == massTransitRouteResult.getOrigin()
                        .getCityId()) {// 同城
                    vo.setSameCity(true);
                } else {// 异地
                    vo.setSameCity(false);
                }
                vo.setDistance(massTransitRouteLine.getDistance());
                vo.setDuration(massTransitRouteLine.getDuration());
                baiduBusRouteAdapter.appendDataNotNotify(vo);
            }
            // A taxi row is appended after the transit rows only when its distance and duration
            // are both positive.
            if (massTransitRouteResult.getTaxiInfo() != null
                    && massTransitRouteResult.getTaxiInfo().getDistance() > 0
                    && massTransitRouteResult.getTaxiInfo().getDuration() > 0) {
                BmapBusRouteVo vo = new BmapBusRouteVo();
                vo.setPrice(massTransitRouteResult.getTaxiInfo().getTotalPrice());
                vo.setName(massTransitRouteResult.getTaxiInfo().getDesc());
                vo.setTexi(true);
                if (massTransitRouteResult.getDestination().getCityId() == massTransitRouteResult
                        .getOrigin()
                        .getCityId()) {// 同城
                    vo.setSameCity(true);
                } else {// 异地
                    vo.setSameCity(false);
                }
                vo.setDistance(massTransitRouteResult.getTaxiInfo().getDistance());
                vo.setDuration(massTransitRouteResult.getTaxiInfo().getDuration());
                baiduBusRouteAdapter.appendDataNotNotify(vo);
            }
            if (baiduBusRouteAdapter.getCount() > 0) {
                tvNoData.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                baiduBusRouteAdapter.notifyDataSetChanged();
            } else {
                tvNoData.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }
        } else {
            tvNoData.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            baiduBusRouteAdapter.clearDatas();

            // The flag lets setUserVisibleHint repeat the search later, when the fragment becomes
            // visible again.
            routeFail = true;
            // Retries once from the last known position; clearing reRoute stops a second failure
            // from looping until a success re-arms it.
            if (reRoute && mLocationData != null) {
                routeSearch(new LatLng(mLocationData.latitude, mLocationData.longitude));
                reRoute = false;
            }
        }
    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
    }

    @Override
    public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {
    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {
    }

    private void routeSearch(LatLng startPos) {
        try {
            // 规划路线
            PlanNode stNode = PlanNode.withLocation(startPos);// 开始
            // The argument holds longitude first, then latitude: "116.40,39.91" becomes
            // LatLng(39.91, 116.40).
            String endStr = getArguments().getString("extra_datas");
            String[] endStrs = endStr.split(",");
            PlanNode enNode =
                    PlanNode.withLocation(new LatLng(Double.parseDouble(endStrs[1]), Double.parseDouble(endStrs[0])));// 目的地
            MassTransitRoutePlanOption option = new MassTransitRoutePlanOption().from(stNode).to(enNode);
            mSearch.masstransitSearch(option);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null fix leaves position, baseline and route unchanged.
            if (location == null) {
                return;
            }
            mCurrentLat = location.getLatitude();
            mCurrentLon = location.getLongitude();
            mCurrentAccracy = location.getRadius();
            // Built now but stored only after the movement check, so the check compares against
            // the previous baseline.
            MyLocationData locData =
                    new MyLocationData.Builder().accuracy(location.getRadius())
                            // 设置方向信息
                            .direction(mCurrentDirection).latitude(location.getLatitude())
                            .longitude(location.getLongitude()).build();

            LatLng latLngNew = new LatLng(location.getLatitude(), location.getLongitude());

            // 首次定位或位置移动超过2米时重新规划路线
            boolean freshMap = false;
            // The first fix always triggers a search. Later fixes search only when DistanceUtil
            // reports more than 2.0 metres from the baseline, e.g. 1.5 m does not and 3 m does.
            if (mLocationData == null) {
                freshMap = true;
            } else {
                LatLng latLngOld = new LatLng(mLocationData.latitude, mLocationData.longitude);
                double distance = DistanceUtil.getDistance(latLngNew, latLngOld);
                if (distance > 2.0) {
                    freshMap = true;
                }
            }
            if (freshMap) {
                routeSearch(latLngNew);
            }
            // Stored even when no search ran, so small moves are each measured from the latest
            // fix, not from the last search point.
            mLocationData = locData;
        }

        public void onReceivePoi(BDLocation location) {
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only becoming visible matters; hiding the fragment changes nothing.
        if (!isVisibleToUser) {
            return;
        }
        // Needs a known position; before the first fix or sensor update nothing is searched.
        if (routeFail && mLocationData != null) {
            routeSearch(new LatLng(mLocationData.latitude, mLocationData.longitude));
        }
    }

    @Override
    public void onPause() {
        // Location updates stop while the fragment is paused, so no searches are sent in the
        // background.
        if (mLocClient != null && mLocClient.isStarted()) {
            mLocClient.stop();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // Restarts updates stopped in onPause; the first fix after that is compared with the
        // pre-pause baseline.
        if (mLocClient != null && !mLocClient.isStarted()) {
            mLocClient.start();
        }
        super.onResume();
        // 为了方向传感器
        if (mSensorManager != null) {
            // 发出注册申请
            mSensorManager.registerListener(this,
                    mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_UI);
        }
    }

    /**
     * 在停止或注销窗口的时候，停止方向传感器
     */
    @Override
    public void onStop() {
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
        }
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // The client is stopped with the view even though the cached view and listener stay, and
        // onResume starts it again if this instance is shown again.
        if (mLocClient != null) {
            mLocClient.stop();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Released only when the fragment itself is destroyed, because the search object outlives
        // view recreation.
        if (mSearch != null) {
            mSearch.destroy();
        }
        super.onDestroy();
    }
}
