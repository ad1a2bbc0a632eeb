/*
 * Shows the timing tasks of one air switch as swipeable rows with the time, the repeat days, an
 * on/off action tag and an enable toggle. Delete taps and row taps both go to one
 * OnViewClickListener set by the host, which tells them apart by the view it receives. Tapping the
 * toggle flips the item's jobStatus in place and sends the item to the server through one reused
 * DelegateRespTask. On a 201 reply, the hosting AirSwitchTimingTaskActivity reloads its task list.
 * setPointId should be called before any toggle so that the request carries the point id.
 */
package com.calratro.iot.admin.activity.index.jiance.fragment.airswitch.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.third.adapter.BaseListAdapter;
import com.android.third.util.StringUtils;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.activity.index.jiance.fragment.airswitch.AirSwitchTimingTaskActivity;
import com.calratro.iot.admin.process.common.DelegateRespCallback;
import com.calratro.iot.admin.process.common.DelegateRespTask;
import com.calratro.iot.admin.util.ToastUtils;
import com.calratro.iot.admin.util.http.OkHttpUtil;
import com.calratro.iot.admin.vo.AirTimingTasksVO;
import com.calratro.iot.admin.vo.MeasurePointVO;
import com.calratro.iot.admin.vo.ResData;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

/**
 * 空开 定时任务 右边
 */

public class AirSwitchTimingTaskAdapter extends BaseListAdapter<AirTimingTasksVO> {

    /**
     * Receives both delete taps and row taps; while it is null, those taps do nothing.
     */
    private OnViewClickListener onViewClickListener;

    private UpdateCallback updateCallback;

    /**
     * 更新
     */
    private DelegateRespTask updateTask;

    public void setPointId(String pointId) {
        this.pointId = pointId;
    }

    /**
     * Copied into each task before it is sent, but only when it is not blank.
     */
    private String pointId;

    public void setPoint(MeasurePointVO point) {
        this.point = point;
    }

    MeasurePointVO point;

    public AirSwitchTimingTaskAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.listitem_timing_task_right, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final AirTimingTasksVO item = getItem(position);
        if (item == null) {
            return convertView;
        }
        // 删除
        holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onViewClickListener != null) {
                    onViewClickListener.click(v, position, item);
                }
            }
        });
        // A one-element array lets the toggle listener, which is created before this item's state
        // is known, read at click time the value set further down.
        final int[] switchState = {0};
        // 定时任务 开关
        holder.ivSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while a previous update is still running, so only one request
                // is in flight at a time.
                if (updateTask != null && !updateTask.isFinished()) {
                    return;
                }
                // A current state of 0 (disabled) sends jobStatus "1", and a state of 1 sends "0";
                // the item itself is changed before the request goes out.
                if (switchState[0] == 0) {
                    item.setJobStatus("1");
                    update(item);
                } else {
                    item.setJobStatus("0");
                    update(item);
                }
            }
        });

        // 时间
        holder.tvTime.setText(item.getTime());
        String week = "";
        // Maps each repeat digit to a weekday name: 1 is Sunday through 7 is Saturday, and 0 means
        // no repeat. For example, "2,4" becomes "周一,周三". The replacement text contains no digits,
        // so later replacements never alter earlier output.
        if (StringUtils.isNotBlank(item.getWeeks())) {
            week = item.getWeeks().replace("1", "周日").replace("2", "周一")
                    .replace("3", "周二").replace("4", "周三").replace("5", "周四")
                    .replace("6", "周五").replace("7", "周六").replace("0", "无重复");
        }
        // 周
        holder.tvWeek.setText(week);
        // "switchStatus": "1", 1 开, 0 关
        if ("1".equals(item.getSwitchStatus())) {
            holder.tvStateTag.setText("开");
            holder.tvStateTag.setBackgroundResource(R.drawable.bg_tag_green);
        } else {
            holder.tvStateTag.setText("关");
            holder.tvStateTag.setBackgroundResource(R.drawable.bg_tag_red);
        }
        // "jobStatus": "1" 1 可用, 0 禁用
        if ("1".equals(item.getJobStatus())) {
            holder.ivSwitch.setImageResource(R.drawable.icon_kai);
            switchState[0] = 1;
        } else {
            holder.ivSwitch.setImageResource(R.drawable.icon_guan);
            switchState[0] = 0;
        }

        // item
        holder.viewItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onViewClickListener != null) {
                    onViewClickListener.click(v, position, item);
                }
            }
        });
        return convertView;
    }

    /**
     * Callback for delete and row taps, giving the tapped view, its list position and the task.
     */
    public interface OnViewClickListener {
        void click(View view, int position, AirTimingTasksVO item);
    }

    public void setOnViewClickListener(OnViewClickListener listener) {
        this.onViewClickListener = listener;
    }

    /**
     * The callback and task are created on the first call and reused afterwards. From then on, a
     * task that is still running makes this method return without sending. The callback holds only
     * the latest item, and that item's toString becomes the request body.
     */
    private void update(AirTimingTasksVO param) {
        if (updateCallback == null) {
            updateCallback = new UpdateCallback();
        } else {
            if (updateTask != null && !updateTask.isFinished()) {
                return;
            }
        }
        updateCallback.setTasksVO(param);
        if (updateTask == null) {
            updateTask = new DelegateRespTask(getContext(), updateCallback);
        }
        updateTask.execute();
    }

    class UpdateCallback implements DelegateRespCallback<ResData> {

        AirTimingTasksVO tasksVO;

        public void setTasksVO(AirTimingTasksVO tasksVO) {
            this.tasksVO = tasksVO;
        }

        @Override
        public ResData doInBackground() {
            // pointId replaces the item's own point id only when it is not blank.
            if (StringUtils.isNotBlank(pointId)) {
                tasksVO.setPointId(pointId);
            }
            return OkHttpUtil.PutResDataCommon(getContext(), "http://mcaw.example/mcaw/control/device_part/switch", tasksVO.toString(), false);
        }

        @Override
        public void onFinish() {

        }

        @Override
        public void onPostExecute(ResData resData) {
            // Only 201 counts as success and triggers the activity reload; the server message is
            // toasted in every case.
            if (resData.getCode() == 201) {
                AirSwitchTimingTaskActivity activity = (AirSwitchTimingTaskActivity) getContext();
                if (activity != null) {
                    activity.loadTimgingTask("");
                }
            }
            ToastUtils.showShortToast(resData.getMessage());
        }
    }

    class ViewHolder {
        public SwipeMenuLayout swipeMenuLayout;
        public TextView tvDelete;
        public View viewItem;
        public TextView tvTime;
        public TextView tvWeek;
        public TextView tvStateTag;
        public ImageView ivSwitch;
        public View rootView;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            tvTime = rootView.findViewById(R.id.tvTime);
            tvWeek = rootView.findViewById(R.id.tvWeek);
            tvStateTag = rootView.findViewById(R.id.tvStateTag);
            tvDelete = rootView.findViewById(R.id.tvDelete);
            ivSwitch = rootView.findViewById(R.id.ivSwitch);
            swipeMenuLayout = rootView.findViewById(R.id.swipeMenuLayout);
            viewItem = rootView.findViewById(R.id.viewItem);
        }
    }
}
