/*
 * Drives a home screen that pairs a Baidu map of cached departments with a dismissible alarm
 * banner and a panel showing the selected department. onCreateView builds the view once; initView
 * wires widgets and map callbacks, and initData registers activity listeners, shows any unread
 * cached alarm and fills the panel. Once the map has loaded, onMapLoaded configures it, drops two
 * markers per department, draws the cached grid polygon, then zooms and centres on the markers.
 * Cached data is read through CacheDao keyed by the "accName" preference, and tapping a marker can
 * rewrite the cached company and broadcast the change.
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
import com.calratro.iot.admin.widget.CustomMarqueeTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 首页V1
 */
public class Fragment_IndexV1 extends BaseFragment implements View.OnClickListener,
        BaiduMap.OnMapLoadedCallback, BaiduMap.OnMarkerClickListener {

    private View rootView;
    private BaiduMap mBaiduMap;
    private TextureMapView mMapView;
    /**
     * One descriptor is shared by the plain marker of every department in setCacheMapStatus.
     */
    BitmapDescriptor bdBlue = BitmapDescriptorFactory.fromResource(R.drawable.icon_position_blue);

    /**
     * Alarm banner widgets; viewAlarm is hidden in initView and shown only by setAlarmText, which
     * is why several callers check it for null first.
     */
    private CustomMarqueeTextView mtvAlarm;
    private View viewAlarm;
    private ImageButton ibtnAlarmClose;
    private View viewMapDetails;
    private TextView tvMapName;
    private TextView tvMapAddress;
    private Button btnMapDetails;

    /**
     * Runs from onMapLoaded and again on every onResume, so gesture, scale, POI, traffic and
     * zoom-range settings are reapplied whenever the fragment returns to the front.
     */
    private void configMap() {
        mBaiduMap.getUiSettings().setZoomGesturesEnabled(true);//缩放手势
        mBaiduMap.getUiSettings().setOverlookingGesturesEnabled(true);//俯仰手势
        mBaiduMap.getUiSettings().setRotateGesturesEnabled(true);//旋转手势
        mMapView.showScaleControl(true);//设置是否在地图上显示比例尺
        mBaiduMap.showMapPoi(true);//是否显示地图中的标注
        mBaiduMap.setTrafficEnabled(false);//路况
        mMapView.showZoomControls(false);//设置地图缩放控件按钮是否显示
        mBaiduMap.setMaxAndMinZoomLevel(20.0F, 3.0F);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView outlives view recreation, so initView and initData, and therefore the listener
        // registration in initData, run only for the first inflation.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_index, container, false);
            initView();
            initData();
        }
        // A reused rootView can still be attached to the container from an earlier pass, and
        // Android refuses to add a view that already has a parent, so it is detached first.
        ViewGroup vg = (ViewGroup) rootView.getParent();
        if (vg != null) {
            vg.removeView(rootView);
        }

        return rootView;
    }

    private void initView() {
        viewAlarm = rootView.findViewById(R.id.viewAlarm);
        viewAlarm.setVisibility(View.GONE);
        mtvAlarm = (CustomMarqueeTextView) rootView.findViewById(R.id.mtvAlarm);
        mtvAlarm.setOnClickListener(this);
        ibtnAlarmClose = (ImageButton) rootView.findViewById(R.id.ibtnAlarmClose);
        ibtnAlarmClose.setOnClickListener(this);

        viewMapDetails = rootView.findViewById(R.id.viewMapDetails);
        tvMapName = (TextView) rootView.findViewById(R.id.tvMapName);
        tvMapAddress = (TextView) rootView.findViewById(R.id.tvMapAddress);
        btnMapDetails = (Button) rootView.findViewById(R.id.btnMapDetails);
        btnMapDetails.setOnClickListener(this);

        // Custom styling is switched on before getMap, and the load and marker-click callbacks are
        // registered here so that onMapLoaded and onMarkerClick can fire once the map is ready.
        mMapView = (TextureMapView) rootView.findViewById(R.id.bmapView);
        //定制地图样式
        MapView.setMapCustomEnable(true);
        mBaiduMap = mMapView.getMap();
        //显示定位
        mBaiduMap.setMyLocationEnabled(true);
        //地图加载监听
        mBaiduMap.setOnMapLoadedCallback(this);
        //设置标注物点击监听
        mBaiduMap.setOnMarkerClickListener(this);
    }

    private void initData() {
        // Each listener is added only when the host activity has the matching type, so under any
        // other activity the panel and banner update only from the cache read below.
        FragmentActivity activity = getActivity();
        if(activity instanceof BaseCompatActivity){
            ((BaseCompatActivity)activity).addCompanyUpdateListener(new BaseCompatActivity.CompanyUpdateListener() {
                @Override
                public void update() {
                    initMapDetails();
                }
            });
        }
        if(activity instanceof MainActivity){
            ((MainActivity)activity).addAlarmUpdateListener(new MainActivity.AlarmUpdateListener() {
                @Override
                public void update(NotifiesVO notifiesVO) {
                    // A missing alarm or one already marked read hides the banner; any other alarm
                    // replaces the banner text.
                    if(notifiesVO==null||notifiesVO.isReaded()){
                        if(viewAlarm!=null){
                            viewAlarm.setVisibility(View.GONE);
                        }
                    }else{
                        setAlarmText(notifiesVO);
                    }
                }
            });
        }
        // INDEX_ALARM holds the latest alarm for this account; an unread one is shown at once,
        // before any listener update arrives.
        String accName = getPreferUtil().getString("accName", "");
        CacheDao cacheDao = BFactoryHelper.getBFactory().getBean(CacheDao.class);
        UserCacheVo userCache = cacheDao.getUserCache(accName, UserCacheType.INDEX_ALARM);
        if (userCache != null) {
            NotifiesVO notifiesVO = json4Obj(userCache.getContent(), NotifiesVO.class);
            if (!notifiesVO.isReaded()) {
                setAlarmText(notifiesVO);
            }
        }
        initMapDetails();
    }

    /**
     * Builds the banner text from title, content and creation time, each joined by two spaces.
     * Example: title "A", content "B" and a formatted time "t" give "A  B  t"; a blank title gives
     * "B  t"; if both are blank the banner is hidden and the text is left as it was.
     */
    private void setAlarmText(NotifiesVO notifiesVO){
        Long ctime = notifiesVO.getCtime();
        String timeText = null;

        // A null or non-positive ctime, or a formatting exception, leaves timeText null, and the
        // time part is then left off.
        if (ctime != null && ctime > 0) {
            try {
                timeText = DateUtil.sdf_Time.format(new Date(ctime));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (StringUtils.isBlank(notifiesVO.getContent()) && StringUtils.isBlank(notifiesVO.getTitle())) {
            if(viewAlarm!=null){
                viewAlarm.setVisibility(View.GONE);
            }
        } else if (StringUtils.isBlank(notifiesVO.getContent())) {
            if(viewAlarm!=null){
                viewAlarm.setVisibility(View.VISIBLE);
            }
            mtvAlarm.setText(StringUtils.isBlank(timeText)?notifiesVO.getTitle():notifiesVO.getTitle() + "  " + timeText);
        } else if (StringUtils.isBlank(notifiesVO.getTitle())) {
            if(viewAlarm!=null){
                viewAlarm.setVisibility(View.VISIBLE);
            }
            mtvAlarm.setText(StringUtils.isBlank(timeText)?notifiesVO.getContent():notifiesVO.getContent() + "  " + timeText);
        } else {
            if(viewAlarm!=null){
                viewAlarm.setVisibility(View.VISIBLE);
            }
            String text = notifiesVO.getTitle() + "  " + notifiesVO.getContent();
            if (!StringUtils.isBlank(timeText)) {
                text = text + "  " + timeText;
            }
            mtvAlarm.setText(text);
        }
    }

    /**
     * Fills the details panel from the department held by GdcPreferUtil, or hides the panel when
     * none is stored; it also runs on each company-update callback.
     */
    private void initMapDetails(){
        GdcPreferUtil gdcPreferUtil = BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class);
        OwnerDepartmentVO ownerDepartmentVO = gdcPreferUtil.getOwnerDepartmentVo();
        if(ownerDepartmentVO!=null){
            tvMapName.setText("单位名称：" + ownerDepartmentVO.getOrgName());
            tvMapAddress.setText("单位地址：" + ownerDepartmentVO.getAddress());
            viewMapDetails.setVisibility(View.VISIBLE);
        }else{
            viewMapDetails.setVisibility(View.GONE);
        }
    }

    /******************************************** 地图相关 ********************************************/
    @Override
    public void onMapLoaded() {
        // Map configuration waits for the load callback, and markers are placed only afterwards.
        configMap();
        setCacheMapStatus();
    }

    /**
     * 设置单位标志点集合并移至最佳显示状态
     */
    private void setCacheMapStatus() {
        // DEPARTMENTS holds the cached department list as text that json4Objs turns into
        // OwnerDepartmentVO objects.
        String accName = getPreferUtil().getString("accName", "");
        CacheDao cacheDao = BFactoryHelper.getBFactory().getBean(CacheDao.class);
        List<OwnerDepartmentVO> ownerDepartmentVos = null;
        UserCacheVo userCache = cacheDao.getUserCache(accName, UserCacheType.DEPARTMENTS);
        if (userCache != null) {
            ownerDepartmentVos = json4Objs(userCache.getContent(), OwnerDepartmentVO.class);
        }

        // Existing overlays are cleared before the early return, so an empty or missing list
        // leaves a blank map without the grid polygon.
        mBaiduMap.clear();

        if (ownerDepartmentVos == null || ownerDepartmentVos.size() <= 0) {
            return;
        }

        List<Double> doubleyList = new ArrayList<>();
        List<Double> doublexList = new ArrayList<>();
        OwnerDepartmentVO vo = null;
        for (int i = 0; i < ownerDepartmentVos.size(); i++) {
            vo = ownerDepartmentVos.get(i);
            if (StringUtils.isBlank(vo.getPosition())) {
                continue;
            }
            // Position is "longitude,latitude": index 1 becomes the latitude and index 0 the
            // longitude of the LatLng.
            String[] arrays = vo.getPosition().split(",");
            if (arrays.length < 2) {
                continue;
            }
            LatLng position = new LatLng(Double.parseDouble(arrays[1]), Double.parseDouble(arrays[0]));
            // Two markers go on the same point, the blue icon and a label drawn from
            // pop_index_marker with the department name; both use the loop index as z-index, so
            // later departments sit above earlier ones.
            MarkerOptions markerOptions = new MarkerOptions().position(position).icon(bdBlue);
            markerOptions.animateType(MarkerOptions.MarkerAnimateType.grow);
            markerOptions.zIndex(i);
            Marker marker = (Marker) mBaiduMap.addOverlay(markerOptions);
            //标注物信息窗
            View popContentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_index_marker, null);
            TextView tvTitle = (TextView) popContentView.findViewById(R.id.tvTitle);
            tvTitle.setText(vo.getOrgName());
            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(popContentView);
            markerOptions = new MarkerOptions().position(position).icon(bitmapDescriptor);
            markerOptions.animateType(MarkerOptions.MarkerAnimateType.grow);
            markerOptions.zIndex(i);
            // Only the label marker carries the department in its extra info, so onMarkerClick
            // updates the panel and cache only when the label is tapped.
            marker = (Marker) mBaiduMap.addOverlay(markerOptions);
            Bundle bundle = new Bundle();
            bundle.putSerializable("extra_data", vo);
            marker.setExtraInfo(bundle);
            double tempy = position.latitude;
            double tempx = position.longitude;
            doubleyList.add(tempy);
            doublexList.add(tempx);
        }

        // If no department had a usable position the extremes stay 0.0, and the distance and
        // centre below are then worked out from the point (0, 0).
        double ymax = 0.0;
        double ymin = 0.0;
        double xmax = 0.0;
        double xmin = 0.0;
        if (doubleyList.size() > 0) {
            ymax = Collections.max(doubleyList);
            ymin = Collections.min(doubleyList);
        }

        if (doublexList.size() > 0) {
            xmax = Collections.max(doublexList);
            xmin = Collections.min(doublexList);
        }
        // The distance between the bounding box's north-east and south-west corners decides the
        // zoom level below.
        double distance = GeoHasher.GetDistance(ymax, xmax, ymin, xmin);

        // 各缩放级别对应的比例尺距离（米），用于选取能容纳所有标志点的级别
        int f[] = {10, 20, 50, 100, 200, 500, 1000, 2000, 5000, 10000, 20000, 25000, 50000, 100000, 200000, 500000, 1000000, 2000000};
        Log.i("info", "maxLatitude==" + ymax + ";minLatitude==" + ymin + ";maxLongitude==" + xmax + ";minLongitude==" + xmin);
        Log.i("info", "distance==" + distance);
        final int ls = 5;
        for (int i = 0; i < f.length; i++) {
            // The first scale entry greater than distance times 1000 picks zoom 18 - i + 5.
            // Example: a product of 150 first fits under 200 at index 4, giving zoom 19. If no
            // entry is larger, the zoom is left unchanged.
            if (f[i] - (distance * 1000) > 0) {
                mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(18 - i + ls).build()));
                break;
            }
        }

        // The grid polygon is drawn after clear, otherwise clear would remove it along with the
        // old markers.
        createScopeCoordinatesOverlays();

        // The centre is the middle of the bounding box, applied as a second status update after
        // the zoom step.
        LatLng center = new LatLng((ymax + ymin) / 2, (xmax + xmin) / 2);
        Log.i("info", "center==" + center);
        MapStatusUpdate status = MapStatusUpdateFactory.newLatLng(center);
        mBaiduMap.setMapStatus(status);

    }

    /**
     * 根据缓存的网格管理范围坐标绘制网格多边形
     */
    private void createScopeCoordinatesOverlays() {
        // GRID_ADMINS holds scope coordinates as "longitude,latitude" pairs separated by
        // semicolons; blank pairs are skipped and pairs that fail to parse as numbers are dropped.
        String accName = getPreferUtil().getString("accName", "");
        CacheDao cacheDao = BFactoryHelper.getBFactory().getBean(CacheDao.class);
        UserCacheVo cacheVo = cacheDao.getUserCache(accName, UserCacheType.GRID_ADMINS);
        if (cacheVo != null) {
            GridAdminVO gridAdminVO = json4Obj(cacheVo.getContent(), GridAdminVO.class);
            if (gridAdminVO != null && StringUtils.isNotBlank(gridAdminVO.getScopeCoordinates())) {
                String value = gridAdminVO.getScopeCoordinates();
                String points[] = value.split(";");
                if (points != null && points.length > 0) {
                    List<LatLng> latLngs = new ArrayList<>();
                    for (String point : points) {
                        if (StringUtils.isNotBlank(point)) {
                            String xy[] = point.split(",");
                            LatLng latLng = null;
                            try {
                                latLng = new LatLng(Double.parseDouble(xy[1]), Double.parseDouble(xy[0]));
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            if (latLng != null) {
                                latLngs.add(latLng);
                            }
                        }
                    }
                    // Fewer than three valid points cannot form an area, so no polygon is added.
                    // Stroke and fill share one RGB value, and the fill's lower alpha byte makes
                    // it more see-through than the outline.
                    if (latLngs.size() > 2) {
                        PolygonOptions options = new PolygonOptions()
                                .points(latLngs)
                                .stroke(new Stroke(2, 0xCC6DD1CC))
                                .fillColor(0x506DD1CC);
                        mBaiduMap.addOverlay(options);
                    }
                }
            }
        }
    }

    /******************************************** 监听事件 ********************************************/
    @Override
    public void onClick(View v) {
        // The grid screen opens only while GdcPreferUtil holds a department, which is also when
        // the panel is visible.
        if(v.getId()==R.id.btnMapDetails){
            GdcPreferUtil gdcPreferUtil = BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class);
            OwnerDepartmentVO ownerDepartmentVO = gdcPreferUtil.getOwnerDepartmentVo();
            if(ownerDepartmentVO!=null){
                Intent intent = new Intent(getActivity(), IndexFunGridActivity.class);
                startActivity(intent);
            }
        } else if (v.getId() == R.id.ibtnAlarmClose) {
            // The dialog callback receives whichever dialog button was pressed; only btnConfirm
            // marks the alarm read, and either button closes the dialog.
            showCustomAlert("温馨提示", "确定忽略本次报警吗？", "暂不", "忽略", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (view.getId() == R.id.btnConfirm) {
                        String accName = getPreferUtil().getString("accName", "");
                        CacheDao cacheDao = BFactoryHelper.getBFactory().getBean(CacheDao.class);
                        UserCacheVo userCache = cacheDao.getUserCache(accName, UserCacheType.INDEX_ALARM);
                        if (userCache != null) {
                            // The flag is written back through toString, and initData later parses
                            // that text with json4Obj, so toString has to yield text that json4Obj
                            // can read back into the object.
                            NotifiesVO notifiesVO = json4Obj(userCache.getContent(), NotifiesVO.class);
                            notifiesVO.setReaded(true);
                            cacheDao.insertOrUpdate(accName, UserCacheType.INDEX_ALARM, notifiesVO.toString());
                        }
                        viewAlarm.setVisibility(View.GONE);
                    }
                    customDialogDismiss();
                }
            });
        } else if (v.getId() == R.id.mtvAlarm) {
            // Opens the message centre with a MsgVo built from the ALARM message type under
            // "key_msgs".
            Intent intent = new Intent(getActivity(), MsgCenterActivity.class);
            MsgVo msg = new MsgVo(MessageType.ALARM.getType());
            intent.putExtra("key_msgs", msg);
            startActivity(intent);
        }
    }

    /**
     * 标志物点击事件
     *
     * @param marker
     * @return
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        // Only label markers created in setCacheMapStatus carry an "extra_data" bundle, so blue
        // markers and any other overlays skip the panel and cache work.
        Bundle bundle = marker.getExtraInfo();
        if (bundle != null) {
            if (bundle.containsKey("extra_data")) {
                OwnerDepartmentVO ownerDepartment = (OwnerDepartmentVO) bundle.getSerializable("extra_data");
                tvMapName.setText("单位名称：" + ownerDepartment.getOrgName());
                tvMapAddress.setText("单位地址：" + ownerDepartment.getAddress());
                String accName = getPreferUtil().getString("accName", "");
                CacheDao cacheDao = BFactoryHelper.getBFactory().getBean(CacheDao.class);
                OwnerDepartmentVO company = null;
                UserCacheVo userCache = cacheDao.getUserCache(accName, UserCacheType.COMPANY);
                if (userCache != null) {
                    company = json4Obj(userCache.getContent(), OwnerDepartmentVO.class);
                }
                // The cache is rewritten and the update broadcast sent when the ids differ or when
                // name, address or position is blank or differs; a department with any blank field
                // therefore triggers both on every tap, even when it is the cached company.
                if (company != null) {
                    if (!(company.getOrgId() == ownerDepartment.getOrgId()
                            && StringUtils.isNotBlank(ownerDepartment.getOrgName())
                            && ownerDepartment.getOrgName().equals(company.getOrgName())
                            && StringUtils.isNotBlank(ownerDepartment.getAddress())
                            && ownerDepartment.getAddress().equals(company.getAddress())
                            && StringUtils.isNotBlank(ownerDepartment.getPosition())
                            && ownerDepartment.getPosition().equals(company.getPosition()))) {
                        cacheDao.update(accName, UserCacheType.COMPANY, ownerDepartment.toString());
                        // 发送广播更新company
                        getActivity().sendBroadcast(new Intent("com.calratro.iot.admin.update.company"));
                    }
                } else {
                    // With no cached company yet, the tapped department is inserted rather than
                    // updated, and the same broadcast is sent.
                    cacheDao.insert(accName, UserCacheType.COMPANY, ownerDepartment.toString());
                    // 发送广播更新company
                    getActivity().sendBroadcast(new Intent("com.calratro.iot.admin.update.company"));

                }
            }
        }

        // The method returns false on every path, including after the cache has been updated.
        return false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * 父Activity不可见时调用的方法
     */
    @Override
    public void onPause() {
        // The map view is hidden before it is paused, and onResume reverses both steps in the same
        // order.
        if (mMapView != null) {
            mMapView.setVisibility(View.INVISIBLE);
            mMapView.onPause();
        }
        super.onPause();
    }

    /**
     * 父Activity可见时调用的方法
     */
    @Override
    public void onResume() {
        if (mMapView != null) {
            mMapView.setVisibility(View.VISIBLE);
            mMapView.onResume();
        }
        super.onResume();
        // configMap runs after the map view resumes, so the map settings are applied again each
        // time the fragment comes back.
        configMap();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Location display is turned off and the map reference dropped before the map view is
        // destroyed, so the null checks in onPause and onResume guard against a cleared reference.
        Log.e("f_index", "onDestroy");
        if (mBaiduMap != null) {
            mBaiduMap.setMyLocationEnabled(false);
            mBaiduMap = null;
        }
        if (mMapView != null) {
            mMapView.onDestroy();
        }
    }
}
