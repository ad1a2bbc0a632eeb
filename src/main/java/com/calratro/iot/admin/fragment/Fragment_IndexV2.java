/*
 * Shows the home screen: a dismissible scrolling alarm banner, a panel with the selected unit's
 * name and address, and a Baidu map with one marker per cached department. The view is built once
 * and reused; initData wires listeners on the host activity and loads cached alarm and company
 * data. Once the map has loaded, onMapLoaded configures gestures and draws markers, an optional
 * grid polygon, a zoom level and a center from the per-account cache. Tapping a marker updates the
 * panel and the cached company record, then sends a broadcast. The lifecycle callbacks keep the
 * map view paused, resumed and destroyed along with the fragment.
 */
package com.calratro.iot.admin.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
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
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.activity.MainActivity;
import com.calratro.iot.admin.activity.base.BaseCompatActivity;
import com.calratro.iot.admin.activity.index.IndexFunGridActivity;
import com.calratro.iot.admin.activity.messagecenter.MsgCenterActivity;
import com.calratro.iot.admin.database.CacheDao;
import com.calratro.iot.admin.database.vo.UserCacheType;
import com.calratro.iot.admin.database.vo.UserCacheVo;
import com.calratro.iot.admin.fragment.base.BaseFragment;
import com.calratro.iot.admin.util.DateUtil;
import com.calratro.iot.admin.util.GdcPreferUtil;
import com.calratro.iot.admin.util.GeoHasher;
import com.calratro.iot.admin.vo.GridAdminVO;
import com.calratro.iot.admin.vo.MsgVo;
import com.calratro.iot.admin.vo.NotifiesVO;
import com.calratro.iot.admin.vo.OwnerDepartmentVO;
import com.calratro.iot.admin.vo.enums.MessageType;
import com.calratro.iot.admin.widget.MarqueeTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 首页
 */
public class Fragment_IndexV2 extends BaseFragment implements View.OnClickListener, BaiduMap.OnMapLoadedCallback,
        BaiduMap.OnMarkerClickListener {

    private View rootView;
    private MarqueeTextView mtvAlarm;
    private ImageButton ibtnAlarmClose;
    private TextureMapView mMapView;
    private BaiduMap mBaiduMap;
    private View viewMapDetails;
    private TextView tvMapName;
    private TextView tvMapAddress;
    private Button btnMapDetails;
    private View viewBaiduMarker;
    private View viewAlarm;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The inflated view is kept in rootView, so initView and initData run only on the first
        // call; later calls return the same view with its listeners and map already set up.
        if (rootView == null) {
            rootView = layoutInflater.inflate(R.layout.fragment_index, viewGroup, false);
            initView();
            initData();
        }
        // The reused view may still belong to the container from an earlier creation, and a view
        // can have only one parent, so it is detached before being returned for the framework to
        // attach again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initView() {
        viewAlarm = rootView.findViewById(R.id.viewAlarm);
        viewAlarm.setVisibility(View.GONE);
        mtvAlarm = (MarqueeTextView) rootView.findViewById(R.id.mtvAlarm);
        mtvAlarm.setOnClickListener(this);
        ibtnAlarmClose = (ImageButton) rootView.findViewById(R.id.ibtnAlarmClose);
        ibtnAlarmClose.setOnClickListener(this);
        viewMapDetails = rootView.findViewById(R.id.viewMapDetails);
        tvMapName = (TextView) rootView.findViewById(R.id.tvMapName);
        tvMapAddress = (TextView) rootView.findViewById(R.id.tvMapAddress);
        btnMapDetails = (Button) rootView.findViewById(R.id.btnMapDetails);
        btnMapDetails.setOnClickListener(this);
        // The detail panel views looked up above are filled in by initMapDetails and
        // onMarkerClick; btnMapDetails opens the grid function screen only when a company is
        // stored.
        mMapView = (TextureMapView) rootView.findViewById(R.id.bmapView);
        // 定制地图
        MapView.setMapCustomEnable(true);
        // 开启定位图层
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMyLocationEnabled(true);
        // These callbacks route map loading to onMapLoaded, which draws the overlays, and marker
        // taps to onMarkerClick.
        mBaiduMap.setOnMapLoadedCallback(this);
        mBaiduMap.setOnMarkerClickListener(this);
    }


    private void initData() {
        // Listeners are added only when the host activity is the matching type, so under any other
        // host the panel and banner are filled only from the cache read below.
        final FragmentActivity activity = getActivity();
        if (activity instanceof BaseCompatActivity) {
            ((BaseCompatActivity)activity).addCompanyUpdateListener(new BaseCompatActivity.CompanyUpdateListener() {
                @Override
                public void update() {
                    // Passing true lets initMapDetails recenter the map on the new company when no
                    // grid scope is cached.
                    initMapDetails(true);
                }
            });
        }
        if (activity instanceof MainActivity) {
            ((MainActivity)activity).addAlarmUpdateListener(new MainActivity.AlarmUpdateListener() {
                @Override
                public void update(NotifiesVO vo) {
                    // An unread notification replaces the banner text, while a null or already
                    // read one hides the banner.
                    if ((vo != null) && (!vo.isReaded())) {
                        setAlarmText(vo);
                    } else {
                        if (viewAlarm != null) viewAlarm.setVisibility(View.GONE);
                    }
                }
            });
        }

        // The cached alarm is stored per account under the accName preference and read as JSON
        // into a NotifiesVO; it is shown only while not marked read, which the confirm action in
        // onClick sets.
        String accName = getPreferUtil().getString("accName", "");
        CacheDao cacheDao = BFactoryHelper.getBFactory().getBean(CacheDao.class);

        UserCacheVo cacheVo4Alarm = cacheDao.getUserCache(accName, UserCacheType.INDEX_ALARM);
        if (cacheVo4Alarm != null) {
            NotifiesVO notify = json4Obj(cacheVo4Alarm.getContent(), NotifiesVO.class);
            if (!notify.isReaded()) {
                setAlarmText(notify);
            }
        }

        // False here fills the panel and info window but leaves the map camera alone, because
        // onMapLoaded sets zoom and center later.
        initMapDetails(false);
    }

    /**
     * 设置首页的告警信息
     *
     * @param notify
     */
    private void setAlarmText(NotifiesVO notify) {
        Long ctime = notify.getCtime();
        String time = null;
        // The time suffix is added only for a positive ctime; if formatting throws, the text is
        // shown without a time.
        if ((ctime != null) && (ctime > 0)) {
            try {
                Date date = new Date(ctime);
                time = DateUtil.sdf_Time.format(date);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        boolean t = StringUtils.isBlank(notify.getTitle());
        boolean c = StringUtils.isBlank(notify.getContent());
        // The four branches pick the banner text from which fields are blank: both blank hides the
        // banner, otherwise the non-blank parts are joined with two spaces and the time is
        // appended. For example, title "Fire", blank content and time "12:30" give "Fire  12:30".
        if (c && t) {
            if (viewAlarm != null) viewAlarm.setVisibility(View.GONE);
        } else if (c) {
            if (viewAlarm != null) viewAlarm.setVisibility(View.VISIBLE);
            String title = StringUtils.isBlank(time) ? notify.getTitle() : notify.getTitle() + "  " + time;
            // The text is set and the marquee restarted only when the text changes, so repeated
            // updates with the same alarm do not restart the scroll.
            if (!mtvAlarm.getText().toString().equals(title)) {
                mtvAlarm.setText(title);
                mtvAlarm.startScroll();
            }
        } else if (t) {
            if (viewAlarm != null) viewAlarm.setVisibility(View.VISIBLE);
            String content = StringUtils.isBlank(time) ? notify.getContent() : notify.getContent() + "  " + time;
            if (!mtvAlarm.getText().toString().equals(content)) {
                mtvAlarm.setText(content);
                mtvAlarm.startScroll();
            }
        } else {
            if (viewAlarm != null) viewAlarm.setVisibility(View.VISIBLE);
            // With both fields present, the time is checked separately because the title and
            // content are always joined first.
            String text = notify.getTitle() + "  " + notify.getContent();
            if (!StringUtils.isBlank(time)) {
                text = text + "  " + time;
            }
            if (!mtvAlarm.getText().toString().equals(text)) {
                mtvAlarm.setText(text);
                mtvAlarm.startScroll();
            }
        }
    }

    /**
     * 初始化单位详情框
     */
    private void initMapDetails(boolean isCompanyUpdate) {
        // The company comes from GdcPreferUtil; if it is null the panel is hidden and the map is
        // left as it is.
        OwnerDepartmentVO companyVo = BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class).getOwnerDepartmentVo();
        if (companyVo != null) {
            tvMapName.setText("单位名称：" + companyVo.getOrgName());
            tvMapAddress.setText("单位地址：" + companyVo.getAddress());
            viewMapDetails.setVisibility(View.VISIBLE);
            if (StringUtils.isNotBlank(companyVo.getPosition())) {
                String postion = companyVo.getPosition();
                // Positions are stored as "longitude,latitude", so marks[1] becomes the latitude;
                // for example "116.40,39.91" gives LatLng(39.91, 116.40).
                String[] marks = postion.split(",");
                if ((marks != null) && (marks.length >= 2)) {
                    LatLng point = new LatLng(Double.parseDouble(marks[1]), Double.parseDouble(marks[0]));
                    showInfoWindow(companyVo, point);

                    // After a company change, the map recenters on the company only when the
                    // cached grid has no scope coordinates; with a scope, setCacheMapStatus
                    // handles centering.
                    if (isCompanyUpdate) {
                        String accName = getPreferUtil().getString("accName", "");
                        CacheDao cacheDao = BFactoryHelper.getBFactory().getBean(CacheDao.class);

                        UserCacheVo cacheVo = cacheDao.getUserCache(accName, UserCacheType.GRID_ADMINS);
                        GridAdminVO vo = cacheVo != null ? json4Obj(cacheVo.getContent(), GridAdminVO.class) : null;

                        String[] scopeCoordinates = null;
                        if ((vo != null) && (StringUtils.isNotBlank(vo.getScopeCoordinates()))) {
                            scopeCoordinates = vo.getScopeCoordinates().split(";");
                        }
                        if ((scopeCoordinates == null) || (scopeCoordinates.length == 0)) {
                            MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(point);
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
        // configMap runs first so gesture and zoom limits are set before setCacheMapStatus moves
        // the camera.
        configMap();
        setCacheMapStatus();
    }

    /**
     * Built once when the fragment is created and shared as the icon of every department marker.
     */
    BitmapDescriptor bdBlue = BitmapDescriptorFactory
            .fromResource(R.drawable.icon_position_blue);

    /**
     * 设置首页的地图状态
     */
    private void setCacheMapStatus() {
        String accName = getPreferUtil().getString("accName", "");
        CacheDao cacheDao = BFactoryHelper.getBFactory().getBean(CacheDao.class);
        UserCacheVo cacheVo = cacheDao.getUserCache(accName, UserCacheType.DEPARTMENTS);
        // The department list is read as a JSON array from the per-account cache; without it the
        // map is cleared and nothing else changes.
        List<OwnerDepartmentVO> list = cacheVo != null ? json4Objs(cacheVo.getContent(), OwnerDepartmentVO.class) : null;
        //清除所有覆盖物 ，并设置地图状态
        mBaiduMap.clear();
        if ((list != null) && (list.size() > 0)) {

            UserCacheVo cacheVo_grid = cacheDao.getUserCache(accName, UserCacheType.GRID_ADMINS);
            GridAdminVO vo = cacheVo_grid != null ? json4Obj(cacheVo_grid.getContent(), GridAdminVO.class) : null;

            String[] scopeCoordinates = null;
            if ((vo != null) && (StringUtils.isNotBlank(vo.getScopeCoordinates()))) {
                scopeCoordinates = vo.getScopeCoordinates().split(";");
            }

            // The stored company is used below to decide which marker gets the info window and
            // where to center when there is no grid scope.
            OwnerDepartmentVO companyVo = BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class).getOwnerDepartmentVo();
            //存放纬度信息
            List<Double> latitudes = new ArrayList<Double>();
            //存放经度信息
            List<Double> longitudes = new ArrayList<Double>();

            for (int i = 0; i < list.size(); i++) {
                OwnerDepartmentVO vo2 = list.get(i);
                // Departments with a blank position or fewer than two comma-separated parts get no
                // marker and do not count toward the bounds.
                if (StringUtils.isBlank(vo2.getPosition())) {
                    continue;
                }
                String[] marks = vo2.getPosition().split(",");
                if ((marks == null) || (marks.length < 2)) {
                    continue;
                }
                Bundle bundle = new Bundle();
                // The department is attached under "extra_data" so onMarkerClick can read it back
                // from the tapped marker.
                bundle.putSerializable("extra_data", vo2);

                LatLng point = new LatLng(Double.parseDouble(marks[1]), Double.parseDouble(marks[0]));
                MarkerOptions options = new MarkerOptions().position(point).icon(bdBlue);
                options.animateType(MarkerOptions.MarkerAnimateType.grow);
                // The zIndex follows list order, so later departments draw above earlier ones
                // where they overlap.
                options.zIndex(i);
                Marker marker = (Marker) mBaiduMap.addOverlay(options);
                marker.setExtraInfo(bundle);

                // The info window opens on the department whose name, address and position all
                // match the stored company; an exception while comparing, such as a null name, is
                // caught so the loop goes on to the next department.
                try {
                    if ((companyVo != null)
                            &&(vo2.getOrgName().equals(companyVo.getOrgName()))
                            && (vo2.getAddress().equals(companyVo.getAddress())) && (vo2.getPosition().equals(companyVo.getPosition()))) {
                        showInfoWindow(vo2, point);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                double lat = point.latitude;
                double lon = point.longitude;
                // Each marked point adds its latitude and longitude, so the max and min below span
                // all drawn markers.
                latitudes.add(lat);
                longitudes.add(lon);

            }
            // The bounds start at 0.0 and stay there when no department has a usable position. The
            // distance below is then computed from zeros, and the view is not centered on them.
            double maxLat = 0.0;
            double minLat = 0.0;
            double maxLon = 0.0;
            double minLon = 0.0;
            double distance = 0.0;
            if (latitudes.size() > 0) {
                maxLat = Collections.max(latitudes);
                minLat = Collections.min(latitudes);
            }
            if (longitudes.size() > 0) {
                maxLon = Collections.max(longitudes);
                minLon = Collections.min(longitudes);
            }
            // The distance between the corners of the bounding box picks the zoom level.
            distance = GeoHasher.GetDistance(maxLat, maxLon, minLat, minLon);
            // The loop takes the first entry of a that is greater than distance times 1000 and
            // sets zoom 23 minus its index. For example, a distance of 3.0 gives 3000; the first
            // larger entry is 5000 at index 8, so the zoom is 15. A distance of 0 matches index 0
            // and gives 23. If no entry is larger, the zoom is not changed.
            int[] a = {10,20,50,100,200,500,1000,2000,5000,10000,20000,25000,50000,100000,200000,500000,1000000,2000000};
            Log.i("info","maxLatitude=="+maxLat+";minLatitude=="+minLat+";maxLongitude=="+maxLon+";minLongitude=="+minLon);
            Log.i("info","distance=="+distance);
            for (int i = 0;i<a.length;i++){
                if (a[i]-(distance*1000)>0){
                    int j = 18-i+5;
                    MapStatus mMapStatus = new MapStatus.Builder()
                            .zoom(j)
                            .build();
                    //地图的缩放比例
                    MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
                    mBaiduMap.setMapStatus(mMapStatusUpdate);
                    break;
                }
            }
            // With a grid scope, the polygon is drawn and the camera moves to the middle of the
            // department bounding box; without one, it moves to the stored company position, if
            // that parses.
            if((scopeCoordinates != null) && (scopeCoordinates.length > 0)) {
                createScopeCoordinatesOverlays(scopeCoordinates);
                if (latitudes.size() > 0) {
                    // The center is the midpoint of the extremes, not the average of all points;
                    // for latitudes 30 and 32 it is 31.
                    LatLng point = new LatLng((maxLat+minLat)/2, (maxLon+minLon)/2);
                    Log.i("info","center=="+point);
                    MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(point);
                    mBaiduMap.setMapStatus(u);
                }
            } else {
                if ((companyVo != null) && StringUtils.isNotBlank(companyVo.getPosition())) {
                    String postion = companyVo.getPosition();
                    String[] marks = postion.split(",");
                    if ((marks != null) && (marks.length >= 2)) {
                        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(new LatLng(Double.parseDouble(marks[1]), Double.parseDouble(marks[0])));
                        mBaiduMap.setMapStatus(u);
                    }
                }
            }
        }
    }

    /**
     * 绘制网格范围的多边形覆盖物
     *
     * @param coordinates 坐标数组，每个元素为以逗号(,)分隔的经度和纬度
     */
    private void createScopeCoordinatesOverlays(String[] coordinates) {
        //地图上的绘制
        List<LatLng> latLngs = new ArrayList<LatLng>();
        // Each element is "longitude,latitude", reversed into LatLng the same way as department
        // positions; blank elements and ones that fail to parse as numbers are skipped.
        for (String coordinate : coordinates) {
            if (StringUtils.isBlank(coordinate)) {
                continue;
            }
            String[] arr = coordinate.split(",");

            LatLng latLng = null;
            try {
                latLng = new LatLng(Double.parseDouble(arr[1]), Double.parseDouble(arr[0]));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if (latLng != null) {
                latLngs.add(latLng);
            }
        }
        // At least three valid points are needed before a polygon is drawn; with fewer, no scope
        // overlay appears.
        if (latLngs.size()>2) {
            PolygonOptions overlayOptions = new PolygonOptions().points(latLngs)
                    .stroke(new Stroke(2, 0xCC6DD1CC))
                    .fillColor(0x506DD1CC);
            mBaiduMap.addOverlay(overlayOptions);
        }
    }

    @Override
    public void onClick(View v) {
        // 跳转到首页网格功能页面(单位详情)
        if (v.getId() == R.id.btnMapDetails) {
            // The details screen opens only when a company is stored, matching the panel being
            // hidden when it is not.
            if (BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class).getOwnerDepartmentVo() != null) {
                Intent intent = new Intent(getActivity(), IndexFunGridActivity.class);
                startActivity(intent);
            }
        } else if (v.getId() == R.id.ibtnAlarmClose) {
            showCustomAlert("温馨提示", "确定忽略本次报警吗？", "暂不", "忽略", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the confirm button marks the alarm read. It rewrites the cached record
                    // with readed set to true, so initData will not show it again, and the banner
                    // is hidden. Either button dismisses the dialog.
                    if (view.getId() == R.id.btnConfirm) {
                        String accName = getPreferUtil().getString("accName", "");
                        CacheDao cacheDao = BFactoryHelper.getBFactory().getBean(CacheDao.class);
                        UserCacheVo cacheVo4Alarm = cacheDao.getUserCache(accName, UserCacheType.INDEX_ALARM);
                        if (cacheVo4Alarm != null) {
                            NotifiesVO notify = json4Obj(cacheVo4Alarm.getContent(), NotifiesVO.class);
                            notify.setReaded(true);
                            cacheDao.insertOrUpdate(accName, UserCacheType.INDEX_ALARM, notify.toString());
                        }
                        viewAlarm.setVisibility(View.GONE);
                    }
                    customDialogDismiss();
                }
            });
        } else if (v.getId() == R.id.mtvAlarm) {
            Intent intent = new Intent(getActivity(), MsgCenterActivity.class);
            // The message center is opened with a MsgVo of the alarm message type.
            MsgVo msgVo = new MsgVo(MessageType.ALARM.getType());
            intent.putExtra("key_msgs", msgVo);
            startActivity(intent);
        }
    }

    private void showInfoWindow(OwnerDepartmentVO vo, LatLng point) {
        // A single popup view is reused. It is removed from the map before being added again, so
        // only one info window shows and the view never has two parents.
        if (viewBaiduMarker != null) {
            mMapView.removeView(viewBaiduMarker);
        } else {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            viewBaiduMarker = inflater.inflate(R.layout.pop_index_marker, null);
        }
        ((TextView) viewBaiduMarker.findViewById(R.id.tvTitle)).setText(vo.getOrgName());
        MapViewLayoutParams p = new MapViewLayoutParams.Builder().layoutMode(MapViewLayoutParams.ELayoutMode.mapMode).position(point)
                .width(ViewGroup.LayoutParams.WRAP_CONTENT)
                .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                .yOffset(-37)
                .build();
        mMapView.addView(viewBaiduMarker, p);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        Bundle bundle = marker.getExtraInfo();
        if (bundle != null && bundle.containsKey("extra_data")) {
            // Only markers carrying "extra_data", as set in setCacheMapStatus, are handled; other
            // taps fall through and return false.
            OwnerDepartmentVO vo = (OwnerDepartmentVO) bundle.getSerializable("extra_data");
            showInfoWindow(vo, marker.getPosition());
            tvMapName.setText("单位名称：" + vo.getOrgName());
            tvMapAddress.setText("单位地址：" + vo.getAddress());
            OwnerDepartmentVO companyVo = null;
            String accName = getPreferUtil().getString("accName", "");
            CacheDao cacheDao = BFactoryHelper.getBFactory().getBean(CacheDao.class);
            // The tapped department is compared with the COMPANY record cached for this account,
            // not with GdcPreferUtil.
            UserCacheVo cacheVo = cacheDao.getUserCache(accName, UserCacheType.COMPANY);
            if (cacheVo != null) {
                companyVo = json4Obj(cacheVo.getContent(), OwnerDepartmentVO.class);
            }
            if (companyVo != null) {
                // If the tapped department matches the cached company on id, name, address and
                // position, nothing is written and no broadcast is sent. Any difference updates
                // the cached record, a missing record is inserted, and the company update
                // broadcast goes out.
                if ((companyVo.getOrgId() == vo.getOrgId())
                        && StringUtils.isNotBlank(vo.getOrgName()) && vo.getOrgName().equals(companyVo.getOrgName())
                        && StringUtils.isNotBlank(vo.getAddress()) && vo.getAddress().equals(companyVo.getAddress())
                        && StringUtils.isNotBlank(vo.getPosition()) && vo.getPosition().equals(companyVo.getPosition())) {
                    return false;
                }
                // 修改缓存
                cacheDao.update(accName, UserCacheType.COMPANY, vo.toString());
            } else {
                // 插入缓存
                cacheDao.insert(accName, UserCacheType.COMPANY, vo.toString());
            }
            getActivity().sendBroadcast(new Intent("com.calratro.iot.admin.update.company"));
        }
        return false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onPause() {
        // The map view is hidden before being paused and shown again in onResume before being
        // resumed.
        if (mMapView != null) {
            mMapView.setVisibility(View.INVISIBLE);
            mMapView.onPause();
        }
        super.onPause();
    }

    /**
     * 配置地图
     */
    private void configMap() {
        // 地图手势操作
        mBaiduMap.getUiSettings().setZoomGesturesEnabled(true);
        mBaiduMap.getUiSettings().setOverlookingGesturesEnabled(true);
        mBaiduMap.getUiSettings().setRotateGesturesEnabled(true);
        // 显示地图上的比例尺
        mMapView.showScaleControl(true);
        // 是否显示地图上的POI元素标识(如：银行 学校 公园等 以小图标进行显示)
        mBaiduMap.showMapPoi(true);
        // 是否显示地图上的路况
        mBaiduMap.setTrafficEnabled(false);
        // 是否显示地图上的放/缩按钮
        mMapView.showZoomControls(false);
        // Zoom is limited to levels 3 through 20; configMap also runs on each resume, so these
        // settings are applied again.
        mBaiduMap.setMaxAndMinZoomLevel(20, 3);
    }

    @Override
    public void onResume() {
        if (mMapView != null) {
            mMapView.setVisibility(View.VISIBLE);
            mMapView.onResume();
        }

        super.onResume();
        // configMap runs after super.onResume so the UI settings are applied again each time the
        // fragment returns.
        configMap();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("f_index", "onDestroy");
        // Turning off the location layer and dropping the map reference before destroying the view
        // means later callbacks find mBaiduMap null.
        if (mBaiduMap != null) {
            mBaiduMap.setMyLocationEnabled(false);
            mBaiduMap = null;
        }
        if (mMapView != null) {
            mMapView.onDestroy();
        }
    }

}
