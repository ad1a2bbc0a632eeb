/*
 * Binds NotifiesVO records into list rows for one overview category fixed at construction. The
 * category decides the title source, the title icon and which timestamp field is shown. The
 * record's state code picks a status seal, and the presence of a video address or a device id
 * enables the video and position buttons. Button taps are forwarded with the row's record to the
 * OnAlarmButtonClickListener set by the host, and setShowOperationView can hide the button bar on
 * every row.
 */
package com.calratro.iot.admin.activity.overview;

import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.third.util.StringUtils;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.adapter.base.BasePagingListAdapter;
import com.calratro.iot.admin.util.ConvertUtil;
import com.calratro.iot.admin.util.HtmlUtil;
import com.calratro.iot.admin.vo.NotifiesVO;
import com.calratro.iot.admin.vo.enums.OverviewType;
import com.orhanobut.logger.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 概览明细adapter
 */
public class OverviewDetailAdapter extends BasePagingListAdapter<NotifiesVO> {
    /**
     * Fixed for the adapter's lifetime; each row uses it for its title, icon and timestamp
     * choices.
     */
    private OverviewType mOverviewType;


    /**
     * 按钮点击 接口
     */
    OnAlarmButtonClickListener onAlarmButtonClickListener;
    private boolean showOperationView = true;
    private SimpleDateFormat sdfMD;

    public OverviewDetailAdapter(Context context, OverviewType overviewType) {
        super(context);
        mOverviewType = overviewType;
        // The pattern has no year and no zero padding, so 5 March at 09:07:03 formats as "3-5
        // 9:7:3".
        sdfMD = new SimpleDateFormat("M-d H:m:s", Locale.CHINA);
    }

    /**
     * The flag is applied in getView on every bind, so it affects rows bound after this call,
     * recycled rows included.
     */
    public void setShowOperationView(boolean showOperationView) {
        this.showOperationView = showOperationView;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (view != null) {
            viewHolder = (ViewHolder) view.getTag();
        } else {
            view = LayoutInflater.from(getContext()).inflate(R.layout.listitem_overview_detail, null);
            viewHolder = new ViewHolder();
            viewHolder.tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            viewHolder.tvTime = (TextView) view.findViewById(R.id.tvTime);
            viewHolder.tvContent = (TextView) view.findViewById(R.id.tvContent);
            viewHolder.btnVideo = (Button) view.findViewById(R.id.btnVideo);
            viewHolder.btnPosition = (Button) view.findViewById(R.id.btnPosition);
            viewHolder.viewOperation = view.findViewById(R.id.viewOperation);
            viewHolder.viewOperationLine = view.findViewById(R.id.viewOperationLine);
            viewHolder.viewPosition = view.findViewById(R.id.viewPosition);
            viewHolder.viewVideo = view.findViewById(R.id.viewVideo);
            viewHolder.ivState = (ImageView) view.findViewById(R.id.ivState);
            view.setTag(viewHolder);
        }
        // Visibility is reset on each bind because a recycled row may have been bound while the
        // flag had a different value.
        viewHolder.viewOperation.setVisibility(showOperationView ? View.VISIBLE : View.GONE);
        viewHolder.viewOperationLine.setVisibility(showOperationView ? View.VISIBLE : View.GONE);
        NotifiesVO item = getItem(i);
        // Hidden-hazard rows are titled from the device name and all other categories from the
        // organisation name, each paired with the record title in ConvertUtil.notNull.
        if (mOverviewType == OverviewType.HIDDENHAZARD) {
            viewHolder.tvTitle.setText(ConvertUtil.notNull(item.getDeviceName(), item.getTitle()));
        } else {
            viewHolder.tvTitle.setText(ConvertUtil.notNull(item.getOrgName(), item.getTitle()));
        }

        // Any category other than the four checked here, HIDDENHAZARD included, falls through to
        // the hidden-hazard icon.
        if (mOverviewType == OverviewType.FLAMINGFIRE) {
            viewHolder.tvTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.huojing, 0, 0, 0);// 左边画图标
        } else if (mOverviewType == OverviewType.FIRE) {
            viewHolder.tvTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_msgcenter_warn_baojing, 0, 0, 0);// 左边画图标
        } else if (mOverviewType == OverviewType.WARN) {
            viewHolder.tvTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_msgcenter_warn_yujing, 0, 0, 0);// 左边画图标
        } else if (mOverviewType == OverviewType.FAULT) {
            viewHolder.tvTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_msgcenter_warn_guzhang, 0, 0, 0);// 左边画图标
        } else {
            viewHolder.tvTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.yinhuan, 0, 0, 0);// 左边画图标
        }

        // State codes are compared as strings: "1" responded, "2" processed, "3" reported for
        // repair; null or any other value shows the untreated seal.
        if ("1".equals(item.getState())) {
            Logger.w("=== item = " + item.getState() + "，已响应");
            viewHolder.ivState.setImageResource(R.drawable.ic_seal_responsed);
        } else if ("2".equals(item.getState())) {
            Logger.w("=== item = " + item.getState() + "，已处理");
            viewHolder.ivState.setImageResource(R.drawable.ic_seal_processed);
        } else if ("3".equals(item.getState())) {
            Logger.w("=== item = " + item.getState() + "，已报修");
            viewHolder.ivState.setImageResource(R.drawable.ic_seal_repaired);
        } else {
            Logger.w("=== item = " + item.getState() + "，未处理");
            viewHolder.ivState.setImageResource(R.drawable.ic_seal_untreated);
        }

        String date = null;
        Long time = null;
        // Hidden hazards keep their timestamp in createTime, other categories in ctime.
        if (mOverviewType == OverviewType.HIDDENHAZARD) {
            time = item.getCreateTime();
        } else {
            time = item.getCtime();
        }
        // Null, zero and negative times are skipped, leaving date null so the text fallback below
        // is used.
        if (time != null && time > 0) {
            try {
                date = sdfMD.format(new Date(time));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Fallback order is the formatted timestamp, then the record's own time string, then empty
        // text; the empty text is set explicitly so a recycled row never keeps an old time.
        if (StringUtils.isNotBlank(date)) {
            viewHolder.tvTime.setText(date);
        } else {
            if (StringUtils.isBlank(item.getTime())) {
                viewHolder.tvTime.setText("");
            } else {
                viewHolder.tvTime.setText(item.getTime());
            }
        }
        // Blank content hides the view; otherwise visibility is restored, since a recycled row may
        // have been hidden.
        if (StringUtils.isBlank(item.getContent())) {
            viewHolder.tvContent.setVisibility(View.GONE);
        } else {
            viewHolder.tvContent.setText(HtmlUtil.filterHtml(item.getContent()));
            viewHolder.tvContent.setVisibility(View.VISIBLE);
        }
        // The video button is enabled only when the record has a non-blank HLS address, and its
        // colour and icon switch with that state.
        if (StringUtils.isBlank(item.getHlsAddr())) {
            viewHolder.btnVideo.setEnabled(false);
            viewHolder.btnVideo.setTextColor(ContextCompat.getColor(getContext(), R.color.btnUnabled));
            viewHolder.btnVideo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_video_disabled, 0, 0, 0); //设置左边图标
        } else {
            viewHolder.btnVideo.setEnabled(true);
            viewHolder.btnVideo.setTextColor(ContextCompat.getColor(getContext(), R.color.list_content));
            viewHolder.btnVideo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_video, 0, 0, 0); //设置左边图标
        }
        // The position button depends on a device id; on API 23 and later the colour is read from
        // the context directly, on older versions through ContextCompat.
        if (StringUtils.isNotBlank(item.getDeviceId())) {
            viewHolder.btnPosition.setEnabled(true);
            if (Build.VERSION.SDK_INT >= 23) {
                viewHolder.btnPosition.setTextColor(getContext().getColor(R.color.list_content));
            } else {
                viewHolder.btnPosition.setTextColor(ContextCompat.getColor(getContext(), R.color.list_content));
            }
            viewHolder.btnPosition.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_position, 0, 0, 0); //设置左边图标
        } else {
            viewHolder.btnPosition.setEnabled(false);
            if (Build.VERSION.SDK_INT >= 23) {
                viewHolder.btnPosition.setTextColor(getContext().getColor(R.color.btnUnabled));
            } else {
                viewHolder.btnPosition.setTextColor(ContextCompat.getColor(getContext(), R.color.btnUnabled));
            }
            viewHolder.btnPosition.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_position_disabled, 0, 0, 0); //设置左边图标
        }
        // Fresh listeners are attached on every bind so a recycled button reports this row's
        // record and not the one it was first bound with; both buttons share one callback, which
        // tells them apart by the view passed in.
        viewHolder.btnVideo.setOnClickListener(new onButtonClickListener(item));
        viewHolder.btnPosition.setOnClickListener(new onButtonClickListener(item));
        return view;
    }

    public void setOnAlarmButtonClickListener(OnAlarmButtonClickListener onAlarmButtonClickListener) {
        this.onAlarmButtonClickListener = onAlarmButtonClickListener;
    }

    static class ViewHolder {
        View viewVideo;
        View viewPosition;
        TextView tvTitle;
        TextView tvTime;
        TextView tvContent;
        Button btnVideo;
        Button btnPosition;
        View viewOperation;
        View viewOperationLine;
        ImageView ivState;
    }

    /**
     * Receives the tapped button view and the record of its row.
     */
    public interface OnAlarmButtonClickListener {
        void onClick(View view, NotifiesVO notifies);
    }

    class onButtonClickListener implements View.OnClickListener {
        /**
         * The record captured when the row was bound.
         */
        private NotifiesVO notifies;

        public onButtonClickListener(NotifiesVO notifies) {
            this.notifies = notifies;
        }

        @Override
        public void onClick(View view) {
            //未设置监听时不处理
            if (onAlarmButtonClickListener != null) {
                onAlarmButtonClickListener.onClick(view, notifies);
            }
        }
    }
}
