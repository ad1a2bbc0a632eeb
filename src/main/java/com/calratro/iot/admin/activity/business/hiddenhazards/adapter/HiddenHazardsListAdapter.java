/*
 * Binds each hidden-hazard record from the paging list into a reused row view. Each row shows the
 * organisation name, discovery and finish times formatted from epoch-millisecond strings, the
 * processor, the custodian, the content, and a state label with a matching seal icon. Rows are
 * recycled through a ViewHolder stored in the view's tag, so findViewById runs only when a row is
 * first inflated.
 */
package com.calratro.iot.admin.activity.business.hiddenhazards.adapter;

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

public class HiddenHazardsListAdapter extends BasePagingListAdapter<HiddenHazardVO> {

    public HiddenHazardsListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A recycled view's tag must be the ViewHolder set in the else branch below, or the cast
        // fails.
        if(convertView != null){
            viewHolder = (ViewHolder) convertView.getTag();
        }else{
            // With a null parent the inflater does not apply the root layout parameters from the
            // XML to the row.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.listitem_business_hidden_hazardss, null);
            viewHolder = new ViewHolder();
            viewHolder.tvDepName = (TextView) convertView.findViewById(R.id.tvDepName);
            viewHolder.tvDiscoveryTime = (TextView) convertView.findViewById(R.id.tvDiscoveryTime);
            viewHolder.tvFinishTime = (TextView) convertView.findViewById(R.id.tvFinishTime);
            viewHolder.tvProcessor = (TextView) convertView.findViewById(R.id.tvProcessor);
            viewHolder.tvCustodianName = (TextView) convertView.findViewById(R.id.tvCustodianName);
            viewHolder.tvContent = (TextView) convertView.findViewById(R.id.tvContent);
            viewHolder.tvState = (TextView) convertView.findViewById(R.id.tvState);
            viewHolder.ivState = (ImageView)convertView.findViewById(R.id.ivState);
            convertView.setTag(viewHolder);
        }
        HiddenHazardVO model = (HiddenHazardVO)getItem(position);
        viewHolder.tvDepName.setText(model.getOrgName());
        // Times are stored as millisecond-count strings: "1500000000000" is parsed to a long,
        // wrapped in a Date and formatted with DateUtil.sdf_Time. A blank or non-numeric value
        // leaves the text null, which blanks the TextView instead of keeping a recycled row's old
        // time.
        String discoveryTime = null;
        if(StringUtils.isNotBlank(model.getDiscoveryTime())){
            try {
                discoveryTime = DateUtil.sdf_Time.format(new Date(Long.parseLong(model.getDiscoveryTime())));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        viewHolder.tvDiscoveryTime.setText(discoveryTime);
        String finishTime = null;
        if(StringUtils.isNotBlank(model.getFinishTime())){
            try {
                finishTime = DateUtil.sdf_Time.format(new Date(Long.parseLong(model.getFinishTime())));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        viewHolder.tvFinishTime.setText(finishTime);
        viewHolder.tvProcessor.setText(model.getProcessor());
        viewHolder.tvCustodianName.setText(model.getCustodianName());
        viewHolder.tvContent.setText(model.getContent());
        // State "2" maps to processed and "1" to in progress. Null, blank or any other code shows
        // the untreated seal and label.
        if("2".equals(model.getState())){
            viewHolder.ivState.setImageResource(R.drawable.ic_seal_processed);
            viewHolder.tvState.setText("已处理");
        }else if("1".equals(model.getState())){
            viewHolder.ivState.setImageResource(R.drawable.ic_seal_processing);
            viewHolder.tvState.setText("处理中");
        }else{
            viewHolder.ivState.setImageResource(R.drawable.ic_seal_untreated);
            viewHolder.tvState.setText("未处理");
        }
        return convertView;
    }

    /**
     * Caches the row's child views so rebinding a recycled row skips the view lookups.
     */
    class ViewHolder {

        TextView tvDepName,tvDiscoveryTime,tvFinishTime,tvProcessor,tvCustodianName,tvContent,tvState;
        ImageView ivState;

    }

}
