/*
 * Shows a navigation summary. initView reads three things from the launching intent: the travel
 * mode, an optional start point and an end text. It titles the screen by mode and fills three text
 * views with the start, the end and the straight-line distance between them. onCreate must set the
 * layout before initView looks up those views.
 */
package com.calratro.iot.admin.activity.messagecenter.position.amp;

import android.location.Location;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.amap.api.navi.model.NaviLatLng;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.activity.base.BaseCompatActivity;
import com.calratro.iot.admin.activity.messagecenter.position.baidu.vo.TypeNavigation;

import java.util.Locale;

/**
 * 导航：start 为当前位置（NaviLatLng，可无），end 为目的地 "经度,纬度"，extra_navtype 出行方式；
 * 显示起终点与直线距离
 */
public class NavigationByAmapActivity extends BaseCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature has to be requested before setContentView adds content, so these two
        // calls cannot swap places.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_navigation_amap);
        initView(true);
    }

    @Override
    protected void initView(boolean backDefault) {
        super.initView(backDefault);
        TextView tvStart = (TextView) findViewById(R.id.tvStart);
        TextView tvEnd = (TextView) findViewById(R.id.tvEnd);
        TextView tvDistance = (TextView) findViewById(R.id.tvDistance);

        // A missing extra defaults to walking. An unknown code makes getType return null, and the
        // title choice below treats null as walking.
        TypeNavigation type = TypeNavigation.getType(getIntent().getIntExtra("extra_navtype", TypeNavigation.WALK.getTypeInt()));
        setTitle(getString(type == TypeNavigation.DRIVE ? R.string.tab_menu_position_drive
                : type == TypeNavigation.BIKE ? R.string.tab_menu_position_cycling : R.string.tab_menu_position_walk) + "导航");

        NaviLatLng start = getIntent().getParcelableExtra("start");
        NaviLatLng end = null;
        try {
            // 目的地为 "经度,纬度"
            String[] strArray = getIntent().getStringExtra("end").split(",");
            // The text is longitude first, so index 1 becomes the latitude argument: "120.5,30.25"
            // gives latitude 30.25 and longitude 120.5. If the extra is missing, has only one part
            // or holds a non-number, the call throws and end stays null.
            end = new NaviLatLng(Double.parseDouble(strArray[1]), Double.parseDouble(strArray[0]));
        } catch (Exception e) {
            e.printStackTrace();
        }
        tvStart.setText("起点：" + (start == null ? "未获取到当前位置" : format(start)));
        tvEnd.setText("终点：" + (end == null ? "无位置信息！" : format(end)));
        if (start != null && end != null) {
            float[] results = new float[1];
            Location.distanceBetween(start.getLatitude(), start.getLongitude(), end.getLatitude(), end.getLongitude(), results);
            // distanceBetween stores metres in results[0], so 1534.2 shows as 1.53 km and 850.4 as
            // 850 m.
            tvDistance.setText("直线距离：" + (results[0] >= 1000
                    ? String.format(Locale.CHINA, "%.2f公里", results[0] / 1000)
                    : String.format(Locale.CHINA, "%.0f米", results[0])));
        } else {
            tvDistance.setText("直线距离：--");
        }
    }

    /**
     * Prints latitude, then longitude, to six decimals; Locale.CHINA keeps a dot as the decimal
     * separator.
     */
    private static String format(NaviLatLng latLng) {
        return String.format(Locale.CHINA, "%.6f, %.6f", latLng.getLatitude(), latLng.getLongitude());
    }
}
