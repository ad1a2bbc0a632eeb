/*
 * Binds an expandable list where each group is a fire-fighting device and each child is one of its
 * measure points, and lets a search narrow the device groups. getChildView decides from the point
 * type code and the monitor type whether a row shows a value with unit and state icon, or a
 * control image. Taps on control images go through SwitcClickListener to the listener given to
 * setOnSwitcClickListener, together with a type string. When the last child of a full page of
 * points is bound, the bottom listener is asked for more. MyFilter keeps an unfiltered snapshot in
 * mOriginalValues, which clearDatas and clearAndAppendData keep in step, while the displayed list
 * holds the filtered result.
 */
package com.calratro.iot.admin.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.third.adapter.BaseExpandableAdapter;
import com.android.third.util.StringUtils;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.adapter.listener.OnFireFightingDevicesFilterListener;
import com.calratro.iot.admin.vo.FireFightingDeviceVO;
import com.calratro.iot.admin.vo.MeasurePointVO;
import com.calratro.iot.admin.vo.enums.RealTimeMonitorType;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 实时监测列表适配器
 * 带自定义筛选器，用于搜索时按名称、安装部位过滤
 *
 */
public class RealTimeMonitorExpListAdapter extends BaseExpandableAdapter<FireFightingDeviceVO> implements Filterable {

    /**
     * 筛选的原数据集
     */
    private List<FireFightingDeviceVO> mOriginalValues;
    /**
     * 筛选监听器
     */
    private OnFireFightingDevicesFilterListener onFilterListener;
    /**
     * 筛选器
     */
    private MyFilter mFilter;
    /**
     * 多线程对象锁
     */
    private final Object mLock = new Object();

    /**
     * Receives taps on control images with the point and a type string; when null, a tap only
     * changes the local switch state in SwitcClickListener.
     */
    private OnSwitcClickListener onSwitcClickListener;
    /**
     * While false, ivSwitchControlled stays hidden for every point, whatever its display button
     * flag.
     */
    private boolean switchControlledEnable = false;
    /**
     * When null, getChildView skips the load-more check, so llLoadMore visibility is left as the
     * recycled row had it.
     */
    private ChildViewisBottomListener bottomListener;

    /**
     * Set to true once no further points are available; it suppresses the load-more row even when
     * a group's size is still a multiple of 50.
     */
    private boolean isNoData = false;
    /**
     * Only the three-argument constructor creates it; refresh depends on it being set.
     */
    private Handler handler;
    /**
     * FAN and PUMP select the start/stop image branch in getChildView; other values fall through
     * to the plain value row.
     */
    RealTimeMonitorType realTimeMonitorType;


    public RealTimeMonitorType getRealTimeMonitorType() {
        return realTimeMonitorType;
    }

    public void setRealTimeMonitorType(RealTimeMonitorType realTimeMonitorType) {
        this.realTimeMonitorType = realTimeMonitorType;
    }

    public void setNoData(boolean noData) {
        isNoData = noData;
    }

    /**
     * Fired from getChildView with the group's device id as text when the last point of a full
     * page is bound.
     */
    public interface ChildViewisBottomListener {
        void childViewBottom(String id);
    }


    public RealTimeMonitorExpListAdapter(Context context) {
        super(context);
    }

    public RealTimeMonitorExpListAdapter(Context context, ChildViewisBottomListener bottomListener,
            RealTimeMonitorType realTimeMonitorType) {
        super(context);
        this.bottomListener = bottomListener;
        this.realTimeMonitorType = realTimeMonitorType;

        // A Handler made without a Looper binds to the looper of the thread running this
        // constructor, so refresh can post from any thread and notifyDataSetChanged runs on that
        // looper's thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                notifyDataSetChanged();
                super.handleMessage(msg);
            }
        };
    }

    public void setSwitchControlledEnable(boolean enable) {
        this.switchControlledEnable = enable;
    }

    /**
     * Returns null instead of throwing when the device has no point list or childPosition is past
     * its end; an exception from getGroup is printed and also yields null.
     */
    @Override
    public MeasurePointVO getChild(int groupPosition, int childPosition) {
        try {
            List<MeasurePointVO> points = getGroup(groupPosition).getMeasurePoints();
            if (points != null && points.size() > childPosition) {
                return points.get(childPosition);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public View
    getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup
            parent) {
        final ViewHolderItem viewHolderItem;
        // Rows are recycled through the holder in the view tag, so a row may still carry
        // visibility, images and listeners from another point type; each branch below resets what
        // it uses.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(
                    R.layout.listitem_realtimemonitor_child, parent, false);

            viewHolderItem = new ViewHolderItem();
            viewHolderItem.tvPointName = (TextView) convertView.findViewById(R.id.tvPointName);
            viewHolderItem.tvPointValue = (TextView) convertView.findViewById(R.id.tvPointValue);
            viewHolderItem.tvPointUnit = (TextView) convertView.findViewById(R.id.tvPointUnit);
            viewHolderItem.ivGraphLine = (ImageView) convertView.findViewById(R.id.ivGraphLine);
            viewHolderItem.ivPointState = (ImageView) convertView.findViewById(R.id.ivPointState);
            viewHolderItem.ivSwitchControlled = (ImageView) convertView.findViewById(R.id.ivSwitchControlled);
            viewHolderItem.llLoadMore = (LinearLayout) convertView.findViewById(R.id.llLoadMore);
            viewHolderItem.ivControlled = (ImageView) convertView.findViewById(R.id.ivControlled);
            convertView.setTag(viewHolderItem);
        } else {
            viewHolderItem = (ViewHolderItem) convertView.getTag();
        }

        MeasurePointVO point = getChild(groupPosition, childPosition);
        if (this.bottomListener != null) {
            // Example: a group with 100 points binding child 99 gives 100 % 50 == 0, so the
            // load-more row shows and more points are requested; with 73 points nothing is
            // requested, since a short page means the end was reached.
            if ((childPosition == getGroup(groupPosition).getMeasurePoints().size() - 1)
                    && ((getGroup(groupPosition).getMeasurePoints().size()) % 50 == 0) && !isNoData) {
                viewHolderItem.llLoadMore.setVisibility(View.VISIBLE);
                bottomListener.childViewBottom(getGroup(groupPosition).getId() + "");
            } else {
                viewHolderItem.llLoadMore.setVisibility(View.GONE);
            }
        }

        viewHolderItem.tvPointName.setText(point.getName());
        viewHolderItem.ivGraphLine.setVisibility(point.getDisplayIcon() != null && (point.getDisplayIcon() == 1) ?
                View.VISIBLE : View.GONE);
        if ("1".equals(point.getState())) {
            viewHolderItem.ivPointState.setImageResource(R.drawable.icon_point_state_online);
        } else {
            viewHolderItem.ivPointState.setImageResource(R.drawable.icon_point_state_offline);
        }
        // With no unit, a placeholder text set INVISIBLE still takes its layout space, unlike
        // GONE, so the row keeps the same shape as rows that have a unit.
        if (StringUtils.isBlank(point.getUnit())) {
            viewHolderItem.tvPointUnit.setText("A");
            viewHolderItem.tvPointUnit.setVisibility(View.INVISIBLE);
        } else {
            viewHolderItem.tvPointUnit.setText(point.getUnit());
            viewHolderItem.tvPointUnit.setVisibility(View.VISIBLE);
        }
        // Value is shown by default here; the control branches further down hide it again.
        viewHolderItem.tvPointValue.setVisibility(View.VISIBLE);
        viewHolderItem.tvPointValue.setText(point.getPointValue());
        // The extra switch image appears only when switching is enabled and the point asks for a
        // button; it is disabled while the point value is "1".
        if (switchControlledEnable && point.getDisplayButton() == 1) {
            if ("1".equals(point.getPointValue())) {
                viewHolderItem.ivSwitchControlled.setEnabled(false);
            } else {
                viewHolderItem.ivSwitchControlled.setEnabled(true);
            }
            viewHolderItem.ivSwitchControlled.setVisibility(View.VISIBLE);
            // Type "5" makes SwitcClickListener flip its switchState before forwarding the tap.
            viewHolderItem.ivSwitchControlled.setOnClickListener(new SwitcClickListener(point, "5"));
        } else {
            viewHolderItem.ivSwitchControlled.setVisibility(View.GONE);
            viewHolderItem.ivSwitchControlled.setOnClickListener(null);
        }

        // Codes 40003 to 40006 replace state, value and unit with one control image; each sends a
        // different type string to onSwitcClickListener.
        if ("40003".equals(point.getPointTypeCode())) {//消音
            viewHolderItem.ivControlled.setVisibility(View.VISIBLE);
            viewHolderItem.ivControlled.setImageResource(R.drawable.icon_xiaoyin);
            viewHolderItem.ivPointState.setVisibility(View.GONE);
            viewHolderItem.tvPointValue.setVisibility(View.GONE);
            viewHolderItem.tvPointUnit.setVisibility(View.GONE);
            viewHolderItem.ivControlled.setOnClickListener(new SwitcClickListener(point, "3"));
        } else if ("40004".equals(point.getPointTypeCode())) {//复位
            viewHolderItem.ivControlled.setVisibility(View.VISIBLE);
            viewHolderItem.ivControlled.setImageResource(R.drawable.icon_fuwei);
            viewHolderItem.ivPointState.setVisibility(View.GONE);
            viewHolderItem.tvPointValue.setVisibility(View.GONE);
            viewHolderItem.tvPointUnit.setVisibility(View.GONE);
            viewHolderItem.ivControlled.setOnClickListener(new SwitcClickListener(point, "4"));
        } else if ("40005".equals(point.getPointTypeCode())) {//自检
            viewHolderItem.ivControlled.setVisibility(View.VISIBLE);
            viewHolderItem.ivControlled.setImageResource(R.drawable.icon_zijian);
            viewHolderItem.ivPointState.setVisibility(View.GONE);
            viewHolderItem.tvPointValue.setVisibility(View.GONE);
            viewHolderItem.tvPointUnit.setVisibility(View.GONE);
            viewHolderItem.ivControlled.setOnClickListener(new SwitcClickListener(point, "9"));
        } else if ("40006".equals(point.getPointTypeCode())) {//重启
            viewHolderItem.ivControlled.setVisibility(View.VISIBLE);
            viewHolderItem.ivControlled.setImageResource(R.drawable.icon_chongqi);
            viewHolderItem.ivPointState.setVisibility(View.GONE);
            viewHolderItem.tvPointValue.setVisibility(View.GONE);
            viewHolderItem.tvPointUnit.setVisibility(View.GONE);
            viewHolderItem.ivControlled.setOnClickListener(new SwitcClickListener(point, "15"));
        } else if ("20300".equals(point.getPointTypeCode())||"20100".equals(point.getPointTypeCode())) //开关类点位
        {
            // Switch points show an on image when the value is "1" and an off image otherwise;
            // 20100 uses its own image pair and gets no click listener, so only 20300 rows respond
            // to taps. The extra switch image is hidden so only one control shows.
            viewHolderItem.ivControlled.setVisibility(View.VISIBLE);
            viewHolderItem.ivPointState.setVisibility(View.GONE);
            viewHolderItem.tvPointValue.setVisibility(View.GONE);
            viewHolderItem.tvPointUnit.setVisibility(View.GONE);
            viewHolderItem.ivSwitchControlled.setVisibility(View.GONE);
            // The listener is seeded with the current state, so its first tap flips from what the
            // image shows.
            SwitcClickListener clickListener = new SwitcClickListener(point, "5");
            clickListener.setIvControl(viewHolderItem.ivControlled);
            if ("1".equals(point.getPointValue()))
            {
                if ("20100".equals(point.getPointTypeCode())) {
                    viewHolderItem.ivControlled.setImageResource(R.drawable.icon_kai_wei);
                } else {
                    viewHolderItem.ivControlled.setImageResource(R.drawable.icon_kai);
                }

                clickListener.setSwitchState(1);
            } else {
                if ("20100".equals(point.getPointTypeCode())) {
                    viewHolderItem.ivControlled.setImageResource(R.drawable.icon_he_wei);
                } else {
                    viewHolderItem.ivControlled.setImageResource(R.drawable.icon_guan);
                }

                clickListener.setSwitchState(0);
            }
            if ("20100".equals(point.getPointTypeCode())) {
                viewHolderItem.ivControlled.setOnClickListener(null);
            } else {
                viewHolderItem.ivControlled.setOnClickListener(clickListener);
            }
        } else if ("10800".equals(point.getPointTypeCode())) { // 10800 类型单独处理单位显示
            // For 10800 with a value but no unit, the unit is derived from the value text; a point
            // that does have a unit keeps the value text set above.
            viewHolderItem.ivControlled.setVisibility(View.GONE);
            viewHolderItem.ivPointState.setVisibility(View.VISIBLE);
            viewHolderItem.tvPointValue.setVisibility(View.VISIBLE);
            if (StringUtils.isNotBlank(point.getPointValue())) {
                if (StringUtils.isBlank(point.getUnit())) {
                    // Example: "-12.5" is shown as "12.5" with unit "C"; replace removes every
                    // minus sign, not just a leading one.
                    if (point.getPointValue().contains("-")) {
                        viewHolderItem.tvPointUnit.setText("C");
                        viewHolderItem.tvPointUnit.setVisibility(View.VISIBLE);
                        viewHolderItem.tvPointValue.setText(point.getPointValue().replace("-", ""));
                    } else if(point.getPointValue().equals("0.0")){
                        viewHolderItem.tvPointUnit.setText("A");
                        viewHolderItem.tvPointUnit.setVisibility(View.INVISIBLE);
                        viewHolderItem.tvPointValue.setText(point.getPointValue());
                    }else{
                        viewHolderItem.tvPointUnit.setText("L");
                        viewHolderItem.tvPointUnit.setVisibility(View.VISIBLE);
                        viewHolderItem.tvPointValue.setText(point.getPointValue());
                    }
                } else {
                    viewHolderItem.tvPointUnit.setText(point.getUnit());
                    viewHolderItem.tvPointUnit.setVisibility(View.VISIBLE);
                }
            } else {
                // A blank value keeps an invisible placeholder unit, as for points without a unit.
                viewHolderItem.tvPointUnit.setText("A");
                viewHolderItem.tvPointUnit.setVisibility(View.INVISIBLE);
            }
        } else if ((realTimeMonitorType == RealTimeMonitorType.FAN || realTimeMonitorType == RealTimeMonitorType.PUMP)
                && point.getDisplayButton() != 1) {// 风机、水泵且不显示按钮时用启停图标展示状态
            // Reached only for FAN or PUMP monitors whose point has no button; every other monitor
            // type uses the last branch.
            final String value = point.getPointValue();

            // These four codes keep the numeric value with its state icon; any other code becomes
            // a start/stop image that cannot be tapped.
            if ("15018".equals(point.getPointTypeCode()) ||
                "15019".equals(point.getPointTypeCode()) ||
                "15020".equals(point.getPointTypeCode()) ||
                "15021".equals(point.getPointTypeCode())) {

                viewHolderItem.ivControlled.setVisibility(View.GONE);
                viewHolderItem.ivControlled.setOnClickListener(null);
                viewHolderItem.ivPointState.setVisibility(View.VISIBLE);
                viewHolderItem.tvPointValue.setText(value);
            } else {
                viewHolderItem.ivPointState.setVisibility(View.GONE);
                viewHolderItem.tvPointValue.setVisibility(View.GONE);
                viewHolderItem.tvPointUnit.setVisibility(View.GONE);
                viewHolderItem.ivControlled.setVisibility(View.VISIBLE);
                viewHolderItem.ivControlled.setOnClickListener(null);

                // Both integer and decimal spellings are matched, so "0" and "0.0" give the start
                // image, while "1" and "1.0" give the stop image.
                if ("0".equals(value) || "0.0".equals(value)) {
                    viewHolderItem.ivControlled.setImageResource(R.drawable.icon_state_monitor_start);
                } else if ("1".equals(value) || "1.0".equals(value)) {
                    viewHolderItem.ivControlled.setImageResource(R.drawable.icon_state_monitor_stop);
                }
            }
        } else {
            // Restores state, value and unit, since a recycled row may have had them hidden by a
            // control branch.
            viewHolderItem.ivControlled.setVisibility(View.GONE);
            viewHolderItem.ivPointState.setVisibility(View.VISIBLE);
            viewHolderItem.tvPointValue.setVisibility(View.VISIBLE);
            if (StringUtils.isBlank(point.getUnit())) {
                viewHolderItem.tvPointUnit.setVisibility(View.INVISIBLE);
            } else {
                viewHolderItem.tvPointUnit.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    /**
     * A new instance is made on every bind, so switchState starts from setSwitchState, or 0 if it
     * was never called, and a toggle lasts only while this row shows this point.
     */
    class SwitcClickListener implements View.OnClickListener {
        MeasurePointVO point;// 监控点
        String type;
        int switchState = 0;
        ImageView ivControl;

        public SwitcClickListener(MeasurePointVO point, String type) {
            this.point = point;
            this.type = type;
        }

        public void setSwitchState(int switchState) {
            this.switchState = switchState;
        }

        public void setIvControl(ImageView ivControl) {
            this.ivControl = ivControl;
        }

        /**
         * Only type "5" toggles the state between 0 and 1; every type is then forwarded unchanged
         * with the bound point.
         */
        @Override
        public void onClick(View v) {
            // 类型 5 为开关切换，点击时翻转开关状态
            if (type.equals("5")) {
                if (switchState == 0) {
                    switchState = 1;
                } else if (switchState == 1) {
                    switchState = 0;
                }
            }
            if (onSwitcClickListener != null) {
                onSwitcClickListener.onClick(v, point, type);
            }
        }
    }

    public void setOnSwitcClickListener(OnSwitcClickListener onSwitcClickListener) {
        this.onSwitcClickListener = onSwitcClickListener;
    }

    public interface OnSwitcClickListener {
        void onClick(View view, MeasurePointVO point, String type);
    }

    private static class ViewHolderItem {
        private TextView tvPointName;
        private TextView tvPointUnit;
        private TextView tvPointValue;
        private ImageView ivGraphLine;
        private ImageView ivPointState;
        private ImageView ivSwitchControlled;
        private ImageView ivControlled;
        private LinearLayout llLoadMore;
    }

    /**
     * Returns 0 for a missing device or a device with no point list, so such groups expand to
     * nothing.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        FireFightingDeviceVO device = getGroup(groupPosition);
        if (device == null) {
            return 0;
        }
        List<MeasurePointVO> points = device.getMeasurePoints();
        if (points != null) {
            return points.size();
        } else {
            return 0;
        }
    }

    /**
     * Group rows show the device name and its install location, with the holder reused through the
     * view tag.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolderGroup viewHolderGroup;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(
                    R.layout.listitem_realtimemonitor_group, parent, false);

            viewHolderGroup = new ViewHolderGroup();
            viewHolderGroup.tvDeviceName = (TextView) convertView.findViewById(R.id.tvDeviceName);
            viewHolderGroup.tvDeviceLoc = (TextView) convertView.findViewById(R.id.tvDeviceLoc);
            convertView.setTag(viewHolderGroup);
        } else {
            viewHolderGroup = (ViewHolderGroup) convertView.getTag();
        }

        // A failing lookup is printed and the row keeps the texts of whatever device it showed
        // before.
        try {
            FireFightingDeviceVO device = getGroup(groupPosition);
            viewHolderGroup.tvDeviceName.setText(device.getName());
            viewHolderGroup.tvDeviceLoc.setText(device.getImpPartName());// 安装部位
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    private static class ViewHolderGroup {
        private TextView tvDeviceName;
        private TextView tvDeviceLoc;
    }

    /**
     * Returning true lets taps on child rows reach the list's child click handling.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Clears the filter snapshot as well, so a later filter cannot bring back devices that were
     * removed.
     */
    @Override
    public void clearDatas() {
        if (mOriginalValues != null) {
            synchronized (mLock) {
                mOriginalValues.clear();
            }
        }
        super.clearDatas();
    }

    /**
     * Replaces the snapshot only once filtering has created one; before that, the first filter
     * copies it from the current data.
     */
    @Override
    public void clearAndAppendData(List<FireFightingDeviceVO> data) {
        if (mOriginalValues != null) {
            synchronized (mLock) {
                mOriginalValues.clear();
                mOriginalValues.addAll(data);
            }
        }
        super.clearAndAppendData(data);
    }

    /**
     * One filter instance is created on first use and reused afterwards.
     */
    @Override
    public Filter getFilter() {
        if (mFilter == null) {
            mFilter = new MyFilter();
        }
        return mFilter;
    }

    public void setOnFilterListener(OnFireFightingDevicesFilterListener onRefreshListener) {
        this.onFilterListener = onRefreshListener;
    }

    /**
     * Filters devices by name or install location; results replace the displayed list without
     * touching the snapshot.
     */
    private class MyFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            //FilterResults封装过滤的结果
            FilterResults results = new FilterResults();
            // The first filtering copies the displayed data as the unfiltered source; later calls
            // reuse that copy.
            if (mOriginalValues == null) {
                synchronized (mLock) {
                    mOriginalValues = new ArrayList<>(getDatas());
                }
            }
            // An empty or null constraint returns a full copy of the snapshot, which restores the
            // unfiltered list.
            if (constraint == null || constraint.length() == 0) {
                synchronized (mLock) {
                    List<FireFightingDeviceVO> list = new ArrayList<>(mOriginalValues);
                    results.values = list;
                    results.count = list.size();
                }
            } else {
                // Both sides are lowercased, so the match ignores case: constraint "Pump" finds a
                // device named "Fire PUMP 2".
                String prefixString = constraint.toString().toLowerCase(Locale.CHINA);
                final List<FireFightingDeviceVO> values;
                synchronized (mLock) {
                    values = new ArrayList<>(mOriginalValues);
                }
                final int count = values.size();
                final List<FireFightingDeviceVO> newValues = new ArrayList<>(count);
                for (int i = 0; i < count; i++) {
                    final FireFightingDeviceVO value = values.get(i);
                    final String valueText1 = value.getName();
                    final String valueText2 = value.getImpPartName();

                    // The else-if adds a device at most once even when both name and location
                    // match; blank fields never match.
                    if (StringUtils.isNotBlank(valueText1) && valueText1.toLowerCase(Locale.CHINA).contains(prefixString)) {
                        newValues.add(value);
                    } else if (StringUtils.isNotBlank(valueText2) && valueText2.toLowerCase(Locale.CHINA).contains(prefixString)) {
                        newValues.add(value);
                    }
                }

                results.values = newValues;
                results.count = newValues.size();
            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The cast holds because performFiltering always stores an ArrayList in
            // results.values.
            ArrayList<FireFightingDeviceVO> newData = (ArrayList<FireFightingDeviceVO>) results.values;
            // 过滤结果赋值给对应的集合
            clearAndAppendDataNotNotify(newData);
            // 有结果时刷新界面，否则置为无效
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
            // The listener receives the same list that is now displayed, which may be empty.
            if (onFilterListener != null) {
                onFilterListener.publishResults(newData);
            }
        }
    }

    /**
     * Posts an empty message so the handler calls notifyDataSetChanged on its looper's thread.
     */
    public void refresh() {
        Message msg = new Message();
        handler.sendMessage(msg);
    }
}
