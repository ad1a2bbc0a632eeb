/*
 * Binds notification messages to list rows, with the layout of each row decided by the MessageType
 * fixed at construction and by which fields each message carries. The type controls whether the
 * history and operation bars show, which icon marks the title, whether a state seal is drawn and
 * whether an attachment line can appear. The video, history and position buttons are enabled only
 * when the message has a stream address, point id or device id. Clicks on those buttons and on the
 * attachment's look link are forwarded with their message to the listener registered through
 * setOnAlarmButtonClickListener. Each visibility and enabled state is set on both branches because
 * row views are recycled between messages.
 */
package com.calratro.iot.admin.activity.messagecenter.fragment.adapter;

import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.third.util.StringUtils;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.adapter.base.BasePagingListAdapter;
import com.calratro.iot.admin.util.ConvertUtil;
import com.calratro.iot.admin.util.HtmlUtil;
import com.calratro.iot.admin.vo.NotifiesVO;
import com.calratro.iot.admin.vo.enums.MessageType;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 消息列表适配器
 *
 */
public class MsgCenterListAdapter extends BasePagingListAdapter<NotifiesVO>
{

    private MessageType messageType;
    /**
     * The pattern has no zero padding, so month 3, day 5 at 09:07:02 is shown as "3-5 9:7:2".
     */
    private SimpleDateFormat sdfMD;
    /**
     * Stays null until setOnAlarmButtonClickListener is called; clicks made before that are
     * ignored.
     */
    OnAlarmButtonClickListener onAlarmButtonClickListener;
    /**
     * Read only in getView, so a change takes effect on rows as they are next bound.
     */
    private boolean showOperationView = true;

    public MsgCenterListAdapter(Context context, MessageType messageType)
    {
        super(context);
        this.messageType = messageType;
        sdfMD = new SimpleDateFormat("M-d H:m:s", Locale.CHINA);
    }

    public void setShowOperationView(boolean showOperationView) {
        this.showOperationView = showOperationView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder = null;
        if(convertView != null){
            viewHolder = (ViewHolder) convertView.getTag();
        }else{
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.listitem_msgcenter_comm, null);
            viewHolder = new ViewHolder();
            viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
            viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
            viewHolder.tvContent = (TextView) convertView.findViewById(R.id.tvContent);
            viewHolder.btnVideo = (Button) convertView.findViewById(R.id.btnVideo);
            viewHolder.btnHistory = (Button) convertView.findViewById(R.id.btnHistory);
            viewHolder.btnPosition = (Button) convertView.findViewById(R.id.btnPosition);
            viewHolder.viewOperation = convertView.findViewById(R.id.viewOperation);
            viewHolder.viewOperationLine = convertView.findViewById(R.id.viewOperationLine);
            viewHolder.viewPosition = convertView.findViewById(R.id.viewPosition);
            viewHolder.viewPositionRightLine = convertView.findViewById(R.id.viewPositionRightLine);
            viewHolder.viewHistory = convertView.findViewById(R.id.viewHistory);
            viewHolder.viewHistoryRightLine = convertView.findViewById(R.id.viewHistoryRightLine);
            viewHolder.viewVideo = convertView.findViewById(R.id.viewVideo);
            viewHolder.ivState = (ImageView) convertView.findViewById(R.id.ivState);
            viewHolder.llFile = (LinearLayout) convertView.findViewById(R.id.llFile);
            viewHolder.tvFileName = (TextView) convertView.findViewById(R.id.tvFileName);
            viewHolder.tvLook = (TextView) convertView.findViewById(R.id.tvLook);

            convertView.setTag(viewHolder);
        }

        // The history entry and its right divider appear only for WARNING lists; for other types
        // they are hidden, whatever the button's enabled state.
        if(messageType == MessageType.WARNING) {
            viewHolder.viewHistory.setVisibility(View.VISIBLE);
            viewHolder.viewHistoryRightLine.setVisibility(View.VISIBLE);
        } else {
            viewHolder.viewHistory.setVisibility(View.GONE);
            viewHolder.viewHistoryRightLine.setVisibility(View.GONE);
        }

        // NOTICE rows never show the operation bar, even when showOperationView is true.
        if (showOperationView && messageType != MessageType.NOTICE) {
            viewHolder.viewOperation.setVisibility(View.VISIBLE);
            viewHolder.viewOperationLine.setVisibility(View.VISIBLE);
        } else {
            viewHolder.viewOperation.setVisibility(View.GONE);
            viewHolder.viewOperationLine.setVisibility(View.GONE);
        }
        NotifiesVO notifies = getItem(position);

        viewHolder.tvTitle.setText(ConvertUtil.notNull(notifies.getOrgName(), notifies.getTitle()));
        if (messageType == MessageType.ALARM) {
            viewHolder.tvTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_msgcenter_warn_baojing, 0, 0, 0);
            viewHolder.ivState.setVisibility(View.VISIBLE);
        } else if (messageType == MessageType.WARNING) {
            viewHolder.tvTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_msgcenter_warn_yujing, 0, 0, 0);
            viewHolder.ivState.setVisibility(View.VISIBLE);
        } else if (messageType == MessageType.FAILURE) {
            viewHolder.tvTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_msgcenter_warn_guzhang, 0, 0, 0);
            viewHolder.ivState.setVisibility(View.VISIBLE);
        } else if (messageType == MessageType.NOTICE && StringUtils.isNotBlank(notifies.getTitle())){
            viewHolder.tvTitle.setText("系统公告");
            viewHolder.ivState.setVisibility(View.GONE);
        } else {
            viewHolder.tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            viewHolder.ivState.setVisibility(View.GONE);
        }

        // The seal image is chosen only for types that show it: "1", "2" and "3" select responded,
        // processed and repaired, and any other state, including null, selects untreated.
        if (messageType != MessageType.NOTICE) {
            if ("1".equals(notifies.getState())) {
                viewHolder.ivState.setImageResource(R.drawable.ic_seal_responsed);
            } else if ("2".equals(notifies.getState())) {
                viewHolder.ivState.setImageResource(R.drawable.ic_seal_processed);
            } else if ("3".equals(notifies.getState())) {
                viewHolder.ivState.setImageResource(R.drawable.ic_seal_repaired);
            } else {
                viewHolder.ivState.setImageResource(R.drawable.ic_seal_untreated);
            }
        }

        // The attachment line shows only for NOTICE messages with a file name; every other case
        // hides it so a recycled row cannot keep a previous message's file.
        if (StringUtils.isNotBlank(notifies.getFileName())) {
            if (messageType == MessageType.NOTICE){
                viewHolder.tvFileName.setText(notifies.getFileName());
                viewHolder.llFile.setVisibility(View.VISIBLE);
            } else {
                viewHolder.llFile.setVisibility(View.GONE);
            }
        } else {
            viewHolder.llFile.setVisibility(View.GONE);
        }

        // The time prefers ctime in epoch milliseconds; a null or non-positive ctime, or a
        // formatting failure, leaves dateStr null, and the row then falls back to the message's
        // time text, or to empty text if that is blank too.
        Long ctime = notifies.getCtime();
        String dateStr = null;
        if(ctime != null && ctime > 0) {
            try {
                dateStr = sdfMD.format(new Date(ctime));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if(StringUtils.isNotBlank(dateStr)){
            viewHolder.tvTime.setText(dateStr);
        }else if(StringUtils.isBlank(notifies.getTime())) {
            viewHolder.tvTime.setText("");
        } else {
            viewHolder.tvTime.setText(notifies.getTime());
        }
        // Unlike the hidden-hazard list, blank content is removed with GONE so the row shrinks;
        // non-blank content is passed through HtmlUtil.filterHtml before display.
        if(StringUtils.isBlank(notifies.getContent())){
            viewHolder.tvContent.setVisibility(View.GONE);
        }else{
            viewHolder.tvContent.setText(HtmlUtil.filterHtml(notifies.getContent()));
            viewHolder.tvContent.setVisibility(View.VISIBLE);
        }

        // The video button is enabled only when the message has a stream address; text color and
        // icon switch with it so a disabled button also looks disabled.
        if(StringUtils.isBlank(notifies.getHlsAddr())){
            viewHolder.btnVideo.setEnabled(false);
            viewHolder.btnVideo.setTextColor(ContextCompat.getColor(getContext(), R.color.btnUnabled));
            viewHolder.btnVideo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_video_disabled, 0, 0, 0);
        }else{
            viewHolder.btnVideo.setEnabled(true);
            viewHolder.btnVideo.setTextColor(ContextCompat.getColor(getContext(), R.color.list_content));
            viewHolder.btnVideo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_video, 0, 0, 0);
        }
        if(StringUtils.isNotBlank(notifies.getPointId())){
            viewHolder.btnHistory.setEnabled(true);
            // Context.getColor exists from API 23; older devices take the same color resource
            // through ContextCompat.
            if (Build.VERSION.SDK_INT >= 23) {
                viewHolder.btnHistory.setTextColor(getContext().getColor(R.color.list_content));
            } else {
                viewHolder.btnHistory.setTextColor(ContextCompat.getColor(getContext(), R.color.list_content));
            }
            viewHolder.btnHistory.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_graph, 0, 0, 0);
        }else{
            viewHolder.btnHistory.setEnabled(false);
            if (Build.VERSION.SDK_INT >= 23) {
                viewHolder.btnHistory.setTextColor(getContext().getColor(R.color.btnUnabled));
            } else {
                viewHolder.btnHistory.setTextColor(ContextCompat.getColor(getContext(), R.color.btnUnabled));
            }
            viewHolder.btnHistory.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_graph_disabled, 0, 0, 0);
        }
        // The position button depends on the device id in the same way as the history button
        // depends on the point id.
        if(StringUtils.isNotBlank(notifies.getDeviceId())){
            viewHolder.btnPosition.setEnabled(true);
            if (Build.VERSION.SDK_INT >= 23) {
                viewHolder.btnPosition.setTextColor(getContext().getColor(R.color.list_content));
            } else {
                viewHolder.btnPosition.setTextColor(ContextCompat.getColor(getContext(), R.color.list_content));
            }
            viewHolder.btnPosition.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_position, 0, 0, 0);
        }else{
            viewHolder.btnPosition.setEnabled(false);
            if (Build.VERSION.SDK_INT >= 23) {
                viewHolder.btnPosition.setTextColor(getContext().getColor(R.color.btnUnabled));
            } else {
                viewHolder.btnPosition.setTextColor(ContextCompat.getColor(getContext(), R.color.btnUnabled));
            }
            viewHolder.btnPosition.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_position_disabled, 0, 0, 0);
        }
        // New listeners are made on every bind so that each holds the message now shown; a
        // recycled button therefore reports its current row, not the one it was first built for.
        // The look link gets a listener even while the attachment line is hidden.
        viewHolder.btnVideo.setOnClickListener(new onButtonClickListener(notifies));
        viewHolder.btnHistory.setOnClickListener(new onButtonClickListener(notifies));
        viewHolder.btnPosition.setOnClickListener(new onButtonClickListener(notifies));
        viewHolder.tvLook.setOnClickListener(new onButtonClickListener(notifies));
        return convertView;
    }

    /**
     * Holds the row's child views so findViewById runs once per inflated row rather than on every
     * bind.
     */
    class ViewHolder{
        TextView tvTitle;
        TextView tvTime;
        TextView tvContent;
        Button btnVideo;
        Button btnHistory;
        Button btnPosition;
        ImageView ivState;
        LinearLayout llFile;
        TextView tvFileName;
        TextView tvLook;

        View viewOperation;
        View viewOperationLine;
        View viewVideo;
        View viewPosition;
        View viewPositionRightLine;
        View viewHistory;
        View viewHistoryRightLine;
    }

    /**
     * 按钮点击回调，传回被点击的视图及对应的消息。
     */
    public interface OnAlarmButtonClickListener{
        /**
         * v is the clicked view, the video, history or position button or the look link, so
         * callers can tell the action apart by its id.
         */
        void onClick(View v, NotifiesVO notifies);
    }

    /**
     * 设置点击事件的接口。
     */
    public void setOnAlarmButtonClickListener(OnAlarmButtonClickListener onAlarmButtonClickListener){
        this.onAlarmButtonClickListener = onAlarmButtonClickListener;
    }

    /**
     * Looks up the adapter's listener when clicked rather than when bound, so a listener set after
     * rows are drawn still gets their clicks.
     */
    class onButtonClickListener implements View.OnClickListener{

        private NotifiesVO message;

        public onButtonClickListener(NotifiesVO message)
        {
            this.message = message;
        }

        @Override
        public void onClick(View v)
        {
            if(onAlarmButtonClickListener != null){
                onAlarmButtonClickListener.onClick(v, message);
            }

        }
    }

}
