/*
 * Binds fire-fighting devices (groups) and their measure points (children) to an expandable list,
 * and filters the devices by text. Group rows show name, location and online state, plus a config
 * link when the monitor type is AIR_SWITCH. Child rows choose their value, unit and control
 * widgets from the point's type code, and pass clicks to OnSwitcClickListener with an action type.
 * When the last child of a full page of points is bound, ChildViewisBottomListener is called to
 * ask for more. Filtering keeps an unfiltered copy in mOriginalValues, guarded by mLock, which the
 * clear methods keep in step, and refresh() redraws through a Handler.
 */
package com.calratro.iot.admin.activity.index.jiance.fragment.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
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
import com.calratro.iot.admin.activity.index.jiance.fragment.airswitch.AirSwitchConfigActivity;
import com.calratro.iot.admin.adapter.listener.OnFireFightingDevicesFilterListener;
import com.calratro.iot.admin.vo.FireFightingDeviceVO;
import com.calratro.iot.admin.vo.MeasurePointVO;
import com.calratro.iot.admin.vo.enums.RealTimeMonitorType;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 实时监测界面，分组列表数据适配器
 */
public class JianCeAirExpListAdapter extends BaseExpandableAdapter<FireFightingDeviceVO> implements Filterable {
    private OnSwitcClickListener onSwitcClickListener; // 消防电源开/关点击事件处理对象
    private OnGroupViewClickListener onGroupViewClickListener; // 消防设备视图点击事件处理对象
    private boolean switchControlledEnable = false; // 是否可以控制消防电源开/关，默认不可以
    /**
     * When true, getChildView stops showing the load-more row and stops asking for more points,
     * even if the last page of points was full.
     */
    private boolean isNoData = false;
    /**
     * Picks the group config link (AIR_SWITCH) and the child value display (FAN, PUMP); a null
     * value matches neither case.
     */
    private RealTimeMonitorType realTimeMonitorType;
    /**
     * Created only by the three-argument constructor; refresh() posts to it.
     */
    private Handler handler;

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
     * 点击设备消防部件的图标处理事件接口
     */
    public interface OnSwitcClickListener {
        /**
         * 点击设备消防部件的图标时候执行
         *
         * @param v     触发该动作的视图对象
         * @param point 设备的消防部件
         * @param type  3-消音，4-复位，5-电源开/关，9-自检
         */
        void onClick(View v, MeasurePointVO point, String type);
    }

    /**
     * 点击设备视图处理事件接口
     */
    public interface OnGroupViewClickListener {
        /**
         * 点击设备视图的时候执行
         *
         * @param v      触发该动作的视图对象
         * @param device 当前点着的设备
         */
        void onClick(View v, FireFightingDeviceVO device);
    }

    /**
     * 启用或禁用点击消防电源开/关
     */
    public void setSwitchControlledEnable(boolean switchControlledEnable) {
        this.switchControlledEnable = switchControlledEnable;
    }

    public JianCeAirExpListAdapter(Context context) {
        super(context);
    }

    /**
     * Only this constructor sets the load-more listener and the Handler; with the one-argument
     * constructor bottomListener stays null, so getChildView never checks for load-more.
     */
    public JianCeAirExpListAdapter(Context context, ChildViewisBottomListener bottomListener, RealTimeMonitorType realTimeMonitorType) {
        super(context);
        this.bottomListener = bottomListener;
        this.realTimeMonitorType = realTimeMonitorType;
        // Handler() without a Looper binds to the Looper of the thread running this constructor,
        // so refresh() from any thread makes the redraw run on that thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                JianCeAirExpListAdapter.this.notifyDataSetChanged();
                super.handleMessage(msg);
            }
        };
    }

    @Override
    public MeasurePointVO getChild(int groupPosition, int childPosition) {
        // Returns null when the point list is null, the index is past its end, or getGroup or the
        // lookup throws; an exception is only printed.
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
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row reports itself selectable, so child clicks reach the list's child click
        // listener.
        return true;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A missing group or a null point list gives 0, so that device shows as a group with no
        // children.
        FireFightingDeviceVO fireFightingDeviceVO = getGroup(groupPosition);
        if (fireFightingDeviceVO == null) return 0;
        List<MeasurePointVO> points = fireFightingDeviceVO.getMeasurePoints();
        if (points != null) {
            return points.size();
        }
        return 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolderGroup holder;
        // Standard view-holder reuse: the holder is built once per inflated row and read back from
        // the tag later, so each field below must be set on every bind or a recycled row keeps old
        // values.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.listitem_realtimemonitor_group, parent, false);
            holder = new ViewHolderGroup(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderGroup) convertView.getTag();
        }
        // Any exception while binding is printed, and the row is returned as far as it was bound.
        try {
            final FireFightingDeviceVO item = getGroup(groupPosition);
            holder.tvDeviceName.setText(item.getName());
            holder.tvDeviceLoc.setText(item.getImpPartName());

            if (realTimeMonitorType == RealTimeMonitorType.AIR_SWITCH) {
                holder.tvConfig.setVisibility(View.VISIBLE);
            } else {
                holder.tvConfig.setVisibility(View.GONE);
            }

            holder.tvState.setVisibility(View.VISIBLE);
            holder.ivState.setVisibility(View.VISIBLE);
            // Example: code "1" shows 离线 in the offline colour, and "0" or any other non-blank
            // code shows 在线; a blank code hides both the text and the icon.
            if (StringUtils.isNotBlank(item.getPartStateCode())) {//1为离线，否则为在线
                if (item.getPartStateCode().equals("1")) {
                    holder.tvState.setText("离线");
                    holder.tvState.setTextColor(ContextCompat.getColor(getContext(), R.color.offline));
                    holder.ivState.setImageResource(R.drawable.icon_point_state_offline);
                } else {
                    holder.tvState.setText("在线");
                    holder.tvState.setTextColor(ContextCompat.getColor(getContext(), R.color.online));
                    holder.ivState.setImageResource(R.drawable.icon_point_state_online);
                }
            } else {
                holder.tvState.setVisibility(View.GONE);
                holder.ivState.setVisibility(View.GONE);
            }

            // A new listener is set on every bind so it holds this position's device, not the
            // device a recycled row showed last. It opens AirSwitchConfigActivity with the device
            // in the bundle under "extra_data", and then tells the group listener.
            holder.tvConfig.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("extra_data", item);
                    AirSwitchConfigActivity.actionStart(getContext(), AirSwitchConfigActivity.class, bundle, 0);

                    if (onGroupViewClickListener != null) {
                        onGroupViewClickListener.onClick(v, item);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Set only by the three-argument constructor.
     */
    private JianCeAirExpListAdapter.ChildViewisBottomListener bottomListener;

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolderItem holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.listitem_realtimemonitor_child, parent, false);
            holder = new ViewHolderItem(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderItem) convertView.getTag();
        }
        final MeasurePointVO item = getChild(groupPosition, childPosition);
        if (bottomListener != null) {
        //判断子数据数是否是最后一项，并且总数除于50是否能余数为0并且是否有数据返回
            if (childPosition == getGroup(groupPosition).getMeasurePoints().size() - 1 && getGroup(groupPosition).getMeasurePoints().size() % 50 == 0 && ! isNoData) {
                // Example: with 100 points, child 99 bound and isNoData false, 100 % 50 == 0, so
                // the row shows and childViewBottom gets the group id. With 120 points, or with
                // child 98, the row hides. The callback fires again each time this last row is
                // rebound.
                holder.llLoadMore.setVisibility(View.VISIBLE);
                bottomListener.childViewBottom(getGroup(groupPosition).getId().toString());
            } else {
                holder.llLoadMore.setVisibility(View.GONE);
            }
        }
        holder.tvPointName.setText(item.getName());
        //显示值
        if ((item.getDisplayIcon() != null && item.getDisplayIcon() == 1) || ! ((realTimeMonitorType == RealTimeMonitorType.FAN)
                || (realTimeMonitorType == RealTimeMonitorType.PUMP))) {
            // The raw value shows when the point has display icon 1 or the monitor type is neither
            // FAN nor PUMP. Otherwise value "0" reads 上线, and anything else, null included, reads
            // 离线.
            holder.tvPointValue.setText(item.getPointValue());
        } else {
            if ("0".equals(item.getPointValue())) {
                holder.tvPointValue.setText("上线");
            } else {
                holder.tvPointValue.setText("离线");
            }
        }
        //趋势图
        holder.ivGraphLine.setVisibility((item.getDisplayIcon() != null && item.getDisplayIcon() == 1) ? View.VISIBLE : View.GONE);
//状态图标
        if ("1".equals(item.getState())) {
            // Only state "1" gets the online icon; null or any other value gets the offline icon.
            // The icon is hidden again at the end of this method.
            holder.ivPointState.setImageResource(R.drawable.icon_point_state_online);
        } else {
            holder.ivPointState.setImageResource(R.drawable.icon_point_state_offline);
        }
//监测点的单位
        if (StringUtils.isBlank(item.getUnit())) {//单位空的时候显示A
            // A blank unit keeps the placeholder "A" but is INVISIBLE rather than GONE, so the
            // unit still takes its space in the row layout.
            holder.tvPointUnit.setText("A");
            holder.tvPointUnit.setVisibility(View.INVISIBLE);
        } else {
            holder.tvPointUnit.setText(item.getUnit());
            holder.tvPointUnit.setVisibility(View.VISIBLE);
        }
        // Reset to visible on every bind because the control-type branches below hide it on rows
        // that may be recycled.
        holder.tvPointValue.setVisibility(View.VISIBLE);
//控制按钮图标
        if (switchControlledEnable && item.getDisplayButton() == 1) {
//电源开/关,0-开，1-关
            if ("1".equals(item.getPointValue())) {
                // Example: value "1" disables the button, and "0" or null enables it; the button
                // becomes visible in both cases.
                holder.ivSwitchControlled.setEnabled(false);
            } else {
                holder.ivSwitchControlled.setEnabled(true);
            }
            holder.ivSwitchControlled.setVisibility(View.VISIBLE);
            // Action type 5. setSwitchState is not called on this listener, so its switchState
            // starts at 0 and the first click writes "1" into the point.
            holder.ivSwitchControlled.setOnClickListener(new SwitcClickListener(item, "5"));
        } else {
            holder.ivSwitchControlled.setVisibility(View.GONE);
            // Clearing the listener stops a recycled row from firing for the point it showed
            // before.
            holder.ivSwitchControlled.setOnClickListener(null);
        }

        // Hidden by default; only the 20300 branch shows it again.
        holder.llSeekbar.setVisibility(View.GONE);
        // Control types 40003, 40004 and 40005 show only the action icon, hide state, value and
        // unit, and send action types 3, 4 and 9.
        if ("40003".equals(item.getPointTypeCode())) {//消音
            holder.ivControlled.setVisibility(View.VISIBLE);
            holder.ivControlled.setImageResource(R.drawable.icon_xiaoyin);
            holder.ivPointState.setVisibility(View.GONE);
            holder.tvPointValue.setVisibility(View.GONE);
            holder.tvPointUnit.setVisibility(View.GONE);
            holder.ivControlled.setOnClickListener(new SwitcClickListener(item, "3"));
        } else if ("40004".equals(item.getPointTypeCode())) {//复位
            holder.ivControlled.setVisibility(View.VISIBLE);
            holder.ivControlled.setImageResource(R.drawable.icon_fuwei);
            holder.ivPointState.setVisibility(View.GONE);
            holder.tvPointValue.setVisibility(View.GONE);
            holder.tvPointUnit.setVisibility(View.GONE);
            holder.ivControlled.setOnClickListener(new SwitcClickListener(item, "4"));
        } else if ("40005".equals(item.getPointTypeCode())) {//自检
            holder.ivControlled.setVisibility(View.VISIBLE);
            holder.ivControlled.setImageResource(R.drawable.icon_zijian);
            holder.ivPointState.setVisibility(View.GONE);
            holder.tvPointValue.setVisibility(View.GONE);
            holder.tvPointUnit.setVisibility(View.GONE);
            holder.ivControlled.setOnClickListener(new SwitcClickListener(item, "9"));
        } else if ("20300".equals(item.getPointTypeCode())) {//开关
            holder.ivControlled.setVisibility(View.GONE);
            holder.ivPointState.setVisibility(View.GONE);
            holder.tvPointValue.setVisibility(View.GONE);
            holder.tvPointUnit.setVisibility(View.GONE);
            holder.llSeekbar.setVisibility(View.VISIBLE);
            // The listener starts from the point's current value so its first click toggles from
            // it. Value "1" starts at 1 (on background, 开 shown) and a click writes "0"; any other
            // value starts at 0 and a click writes "1".
            SwitcClickListener switcClickListener = new SwitcClickListener(item, "5");
            switcClickListener.setIvControl(holder.llSeekbar);
            if ("1".equals(item.getPointValue())) {
                switcClickListener.setSwitchState(1);
                holder.llSeekbar.setBackgroundResource(R.drawable.btn_bg_on_coners20);
                holder.tvKai.setVisibility(View.VISIBLE);
                holder.tvGuan.setVisibility(View.GONE);
            } else {
                switcClickListener.setSwitchState(0);
                holder.tvKai.setVisibility(View.GONE);
                holder.tvGuan.setVisibility(View.VISIBLE);
                holder.llSeekbar.setBackgroundResource(R.drawable.btn_bg_off_coners20);
            }
            holder.llSeekbar.setOnClickListener(switcClickListener);
        } else if ("10800".equals(item.getPointTypeCode())) {
            holder.ivControlled.setVisibility(View.GONE);
            holder.ivPointState.setVisibility(View.VISIBLE);
            holder.tvPointValue.setVisibility(View.VISIBLE);
            if (StringUtils.isNotBlank(item.getPointValue())) {
                if (StringUtils.isBlank(item.getUnit())) {
                    if (item.getPointValue().contains("-")) {
                        holder.tvPointUnit.setText("C");
                        holder.tvPointUnit.setVisibility(View.VISIBLE);
                        holder.tvPointValue.setText(item.getPointValue().replace("-", ""));
                    } else if (item.getPointValue().equals("0.0")) {
                        holder.tvPointUnit.setText("A");
                        holder.tvPointUnit.setVisibility(View.INVISIBLE);
                        holder.tvPointValue.setText(item.getPointValue());
                    } else {
                        holder.tvPointUnit.setText("L");
                        holder.tvPointUnit.setVisibility(View.VISIBLE);
                        holder.tvPointValue.setText(item.getPointValue());
                    }
                } else {
                    // A non-blank unit shows as given, and the value text set earlier stays
                    // unchanged.
                    holder.tvPointUnit.setText(item.getUnit());
                    holder.tvPointUnit.setVisibility(View.VISIBLE);
                }
            } else {
                // A blank value keeps the text set earlier and hides the unit while keeping its
                // space.
                holder.tvPointUnit.setText("A");
                holder.tvPointUnit.setVisibility(View.INVISIBLE);
            }
        } else {
//无状态
            holder.ivControlled.setVisibility(View.GONE);
            // Any other type shows state and value, and hides a blank unit while keeping its
            // space.
            holder.ivPointState.setVisibility(View.VISIBLE);
            holder.tvPointValue.setVisibility(View.VISIBLE);
            if (StringUtils.isBlank(item.getUnit())) {
                holder.tvPointUnit.setVisibility(View.INVISIBLE);
            } else {
                holder.tvPointUnit.setVisibility(View.VISIBLE);
            }
        }
        // These two lines run after every branch, so the state icon and trend icon end up hidden
        // on every child row, whatever was set above.
        holder.ivPointState.setVisibility(View.GONE);
        holder.ivGraphLine.setVisibility(View.GONE);
        return convertView;
    }

    /**
     * 设置点击消防设备视图处理事件接口对象
     */
    public void setOnGroupViewClickListener(OnGroupViewClickListener onClickListener) {
        this.onGroupViewClickListener = onClickListener;
    }

    /**
     * 设置点击设备消防部件的图标事件处理接口对象
     */
    public void setOnSwitcClickListener(OnSwitcClickListener onSwitcClickListener) {
        this.onSwitcClickListener = onSwitcClickListener;
    }

    /**
     * One instance is made per bind and holds the point and action type passed to
     * OnSwitcClickListener. For type "5" it flips switchState between 0 and 1 and writes the new
     * state into the point's value as "1" or "0" before calling the outer listener, so that
     * listener sees the requested state. Other types pass through unchanged, and with no outer
     * listener the point is still changed.
     */
    class SwitcClickListener implements View.OnClickListener {
        MeasurePointVO point;
        String type;
        /**
         * Only 0 or 1 is toggled; any other value makes onClick leave the point unchanged.
         */
        int switchState = 0;
        LinearLayout llSeekbar;

        public SwitcClickListener(MeasurePointVO point, String type) {
            this.point = point;
            this.type = type;
        }

        public void setSwitchState(int switchState) {
            this.switchState = switchState;
        }

        public void setIvControl(LinearLayout ivControlled) {
            this.llSeekbar = ivControlled;
        }

        @Override
        public void onClick(View v) {
            if (type.equals("5")) {
                if (switchState == 0) {
                    switchState = 1;
                    point.setPointValue("1");
                } else if (switchState == 1) {
                    switchState = 0;
                    point.setPointValue("0");
                }
            }
            if (onSwitcClickListener != null) {
                onSwitcClickListener.onClick(v, point, type);
            }
        }
    }

    @Override
    public void clearDatas() {
        // mOriginalValues exists only after the first filter run; clearing it as well stops a
        // later filter from bringing back removed devices.
        if (mOriginalValues != null) {
            synchronized (mLock) {
                mOriginalValues.clear();
            }
        }
        super.clearDatas();
    }

    @Override
    public void clearAndAppendData(List<FireFightingDeviceVO> datas) {
        // Also replaces the unfiltered copy with datas, so the next filter searches the new data;
        // before any filter run only the shown list changes.
        if (mOriginalValues != null) {
            synchronized (mLock) {
                mOriginalValues.clear();
                mOriginalValues.addAll(datas);
            }
        }
        super.clearAndAppendData(datas);
    }

    /**
     * Caches the group row's child views once per inflated row.
     */
    private static class ViewHolderGroup {
        private View convertView;
        private TextView tvDeviceName;
        private TextView tvDeviceLoc;
        private TextView tvConfig;
        private TextView tvState;
        private ImageView ivSwitch;
        private ImageView ivState;

        public ViewHolderGroup(View itemView) {
            this.convertView = itemView;
            tvDeviceName = (TextView) convertView.findViewById(R.id.tvDeviceName);
            tvDeviceLoc = (TextView) convertView.findViewById(R.id.tvDeviceLoc);
            tvConfig = (TextView) convertView.findViewById(R.id.tvConfig);
            tvState = (TextView) convertView.findViewById(R.id.tvState);
            ivSwitch = (ImageView) convertView.findViewById(R.id.ivSwitch);
            ivState = (ImageView) convertView.findViewById(R.id.ivState);
        }
    }

    /**
     * 当前消防电指点子节点的ViewHolder
     */
    private static class ViewHolderItem {
        private View convertView;
        private TextView tvPointName;
        private TextView tvPointValue;
        private TextView tvPointUnit;
        private ImageView ivGraphLine;
        private ImageView ivPointState;
        private ImageView ivSwitchControlled;
        private LinearLayout llLoadMore;
        private ImageView ivControlled;
        private LinearLayout llSeekbar;
        private TextView tvKai, tvGuan;

        public ViewHolderItem(View itemView) {
            this.convertView = itemView;
            tvPointName = (TextView) convertView.findViewById(R.id.tvPointName);
            tvPointValue = (TextView) convertView.findViewById(R.id.tvPointValue);
            tvPointUnit = (TextView) convertView.findViewById(R.id.tvPointUnit);
            ivGraphLine = (ImageView) convertView.findViewById(R.id.ivGraphLine);
            ivPointState = (ImageView) convertView.findViewById(R.id.ivPointState);
            ivSwitchControlled = (ImageView) convertView.findViewById(R.id.ivSwitchControlled);
            llLoadMore = (LinearLayout) convertView.findViewById(R.id.llLoadMore);
            ivControlled = (ImageView) convertView.findViewById(R.id.ivControlled);
            llSeekbar = (LinearLayout) convertView.findViewById(R.id.llSeekbar);
            tvKai = (TextView) convertView.findViewById(R.id.tvKai);
            tvGuan = (TextView) convertView.findViewById(R.id.tvGuan);
        }
    }

    /**
     * Null until performFiltering first runs; after that it holds the full list, while the shown
     * list holds only the matches.
     */
    private List<FireFightingDeviceVO> mOriginalValues;  // 盛放原始数据
    private MyFilter mFilter; // 过滤器
    private final Object mLock = new Object(); // 同步锁，向mOriginalValues填充数据的时候同步用的锁

    @Override
    public Filter getFilter() {
        // Created once and reused, so all filter calls share one instance.
        if (mFilter == null) {
            mFilter = new MyFilter();
        }
        return mFilter;
    }

    private class MyFilter extends Filter {

        /**
         * Runs on the Filter's worker thread, which is why mOriginalValues is read and written
         * under mLock. The first run takes a snapshot of the list shown at that moment as the
         * unfiltered data.
         */
        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults result = new FilterResults();
            if (mOriginalValues == null) {
                synchronized (mLock) {
                    mOriginalValues = new ArrayList<>(getDatas());
                }
            }
            // A null or empty prefix restores a copy of every device.
            if (prefix == null || prefix.length() == 0) {
                synchronized (mLock) {
                    List<FireFightingDeviceVO> list = new ArrayList<>(mOriginalValues);
                    result.values = list;
                    result.count = list.size();
                }
            } else {
                // Matching is a case-insensitive substring test on name or location, lowercased
                // with the Chinese locale. For example, prefix "AB" becomes "ab" and matches a
                // name "Pump ab-1" or a location "xAbc". A device matched by both fields is added
                // once.
                String prefixString = prefix.toString().toLowerCase(Locale.CHINA);
                final List<FireFightingDeviceVO> values;
                // Only the copy is made under the lock; matching runs on the copy, so the clear
                // methods are not blocked while it runs.
                synchronized (mLock) {
                    values = new ArrayList<>(mOriginalValues);
                }
                final int count = values.size();
                final List<FireFightingDeviceVO> newValues = new ArrayList<>(count);
                for (int i = 0; i < count; i++) {
                    final FireFightingDeviceVO dataModel = values.get(i);
                    final String code = dataModel.getName();
                    final String name = dataModel.getImpPartName();
                    if (StringUtils.isNotBlank(code) && code.toLowerCase(Locale.CHINA).contains(prefixString)) {
                        newValues.add(dataModel);
                    } else if (StringUtils.isNotBlank(name) && name.toLowerCase(Locale.CHINA).contains(prefixString)) {
                        newValues.add(dataModel);
                    }
                }
                result.values = newValues;
                result.count = newValues.size();
            }
            return result;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread; the cast holds because performFiltering always stores an
            // ArrayList.
            final ArrayList<FireFightingDeviceVO> filterList = (ArrayList<FireFightingDeviceVO>) results.values;
            // Swaps the shown list without notifying, then sends one notification: changed when
            // there are matches, invalidated when there are none.
            clearAndAppendDataNotNotify(filterList);
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }

            // The filter listener gets the filtered list after the adapter has been notified.
            if (onFilterListener != null) {
                onFilterListener.publishResults(filterList);
            }
        }
    }

    private OnFireFightingDevicesFilterListener onFilterListener;

    /**
     * 设置消防设备过滤完成回调接口对象
     */
    public void setOnFilterListener(OnFireFightingDevicesFilterListener onFilterListener) {
        this.onFilterListener = onFilterListener;
    }


    /**
     * 通过Handler通知列表刷新
     */
    public void refresh() {
        // Posts an empty message; handleMessage then calls notifyDataSetChanged on the Handler's
        // thread, so this can be called from a background thread.
        handler.sendMessage(new Message());
    }


    /**
     * Gets, as text, the id of the device whose last child row was bound while its point count was
     * a non-zero multiple of 50 and isNoData was false.
     */
    public interface ChildViewisBottomListener {
        void childViewBottom(String groupid);
    }

}
