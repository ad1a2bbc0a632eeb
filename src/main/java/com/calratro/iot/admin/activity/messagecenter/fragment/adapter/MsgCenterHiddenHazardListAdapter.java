/*
 * Binds hidden-hazard records to rows of a list, reusing the shared message-center row layout.
 * getView inflates a row only when no recycled view is supplied and caches its child views in a
 * ViewHolder stored as the row's tag. It then fills the title, discovery time, content and a state
 * seal from the record at that position. The operation bar and its divider are hidden when the row
 * is built, and nothing here shows them again.
 */
package com.calratro.iot.admin.activity.messagecenter.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.third.util.StringUtils;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.adapter.base.BasePagingListAdapter;
import com.calratro.iot.admin.util.DateUtil;
import com.calratro.iot.admin.vo.HiddenHazardVO;

import java.util.Date;

/**
 * 隐患消息列表适配器
 *
 */
public class MsgCenterHiddenHazardListAdapter extends BasePagingListAdapter<HiddenHazardVO>
{
    public MsgCenterHiddenHazardListAdapter(Context context)
    {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder = null;
        if(convertView != null){
            // A recycled row always carries the holder set below at creation, so the cast cannot
            // find a different tag type from this adapter.
            viewHolder = (ViewHolder) convertView.getTag();
        }else{
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.listitem_msgcenter_comm, null);
            viewHolder = new ViewHolder();
            viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
            viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
            viewHolder.tvContent = (TextView) convertView.findViewById(R.id.tvContent);
            viewHolder.ivState = (ImageView) convertView.findViewById(R.id.ivState);
            viewHolder.viewOperation = convertView.findViewById(R.id.viewOperation);
            // The operation bar and its line are hidden only here, at inflation; recycled rows
            // keep them hidden because getView never makes them visible.
            viewHolder.viewOperation.setVisibility(View.GONE);
            viewHolder.viewOperationLine = convertView.findViewById(R.id.viewOperationLine);
            viewHolder.viewOperationLine.setVisibility(View.GONE);
            convertView.setTag(viewHolder);
        }

        HiddenHazardVO vo = getItem(position);
        viewHolder.tvTitle.setText(vo.getCustodianName());
        // Discovery time is expected as epoch milliseconds in text form, e.g. "60000" is one
        // minute after the epoch, formatted with DateUtil.sdf_MIN; a value that fails to parse is
        // logged, dateStr stays null and the time view shows no text.
        if(StringUtils.isNotBlank(vo.getDiscoveryTime())){
            String dateStr = null;
            try
            {
                dateStr = DateUtil.sdf_MIN.format(new Date(Long.parseLong(vo.getDiscoveryTime())));
            } catch(Exception e)
            {
                e.printStackTrace();
            }
            viewHolder.tvTime.setText(dateStr);
        }else{
            viewHolder.tvTime.setText("");
        }
        // Blank content is hidden as INVISIBLE, so the row keeps the space of the content line;
        // both branches set visibility because the view may be recycled from a row that had
        // content.
        if(StringUtils.isBlank(vo.getContent())){
            viewHolder.tvContent.setVisibility(View.INVISIBLE);
        }else{
            viewHolder.tvContent.setText(vo.getContent());
            viewHolder.tvContent.setVisibility(View.VISIBLE);
        }

        viewHolder.tvTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_msgcenter_hidden_hazards, 0, 0, 0);
        // State "1", "2" and "3" choose the responded, processed and repaired seals; any other
        // value, including null, shows the untreated seal.
        if("1".equals(vo.getState())) {
            viewHolder.ivState.setImageResource(R.drawable.ic_seal_responsed);
        } else if("2".equals(vo.getState())) {
            viewHolder.ivState.setImageResource(R.drawable.ic_seal_processed);
        } else if("3".equals(vo.getState())) {
            viewHolder.ivState.setImageResource(R.drawable.ic_seal_repaired);
        } else {
            viewHolder.ivState.setImageResource(R.drawable.ic_seal_untreated);
        }

        return convertView;
    }

    class ViewHolder{
        TextView tvTitle;
        TextView tvTime;
        TextView tvContent;
        ImageView ivState;
        View viewOperation;
        View viewOperationLine;
    }

}
