/*
 * Renders each bus route option as a two-line row built in code rather than from a layout file: a
 * name line, then a grey line with time, distance and an optional fare. A new row stores its text
 * views in a ViewHolder tag, and a recycled row reads that tag back, so only the text is reset.
 */
package com.calratro.iot.admin.activity.messagecenter.position.baidu.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.third.adapter.BaseListAdapter;
import com.calratro.iot.admin.activity.messagecenter.position.baidu.vo.BmapBusRouteVo;

import java.util.Locale;

/**
 * 公交路线方案列表：每行方案名（出租车、换乘线路或“方案 n”）和用时、距离、票价
 */
public class BaiduBusRouteAdapter extends BaseListAdapter<BmapBusRouteVo> {

    public BaiduBusRouteAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            LinearLayout layout = new LinearLayout(getContext());
            layout.setOrientation(LinearLayout.VERTICAL);
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getContext().getResources().getDisplayMetrics());
            layout.setPadding(padding, padding, padding, padding);
            holder = new ViewHolder();
            holder.tvName = new TextView(getContext());
            holder.tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            holder.tvName.setTextColor(0xFF333333);
            holder.tvInfo = new TextView(getContext());
            holder.tvInfo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            holder.tvInfo.setTextColor(0xFF999999);
            layout.addView(holder.tvName);
            layout.addView(holder.tvInfo);
            convertView = layout;
            convertView.setTag(holder);
        }
        BmapBusRouteVo vo = getItem(position);
        String name = vo.getName() == null ? "" : vo.getName().replaceAll("\\s*->\\s*$", "");
        // A taxi option always shows the taxi label, whatever its name. A name that is empty here
        // gets a 1-based plan number, so position 0 reads as plan 1.
        if (vo.isTexi()) {
            name = "出租车";
        } else if (name.isEmpty()) {
            name = "方案 " + (position + 1);
        }
        holder.tvName.setText(name);
        // 用时单位秒，距离单位米
        String info = String.format(Locale.CHINA, "约%d分钟 · %.1f公里", (vo.getDuration() + 59) / 60, vo.getDistance() / 1000f);
        // A fare of zero or less is left out; any other fare is shown to whole yuan, so 3.4
        // appears as 3.
        if (vo.getPrice() > 0) {
            info += String.format(Locale.CHINA, " · %.0f元", vo.getPrice());
        }
        holder.tvInfo.setText(info);
        return convertView;
    }

    class ViewHolder {
        TextView tvName;
        TextView tvInfo;
    }
}
