/*
 * Binds each fire-code record into a recycled list row, showing its name, promulgation date,
 * issuing office and HTML-filtered content; paging comes from BasePagingListAdapter.
 */
package com.calratro.iot.admin.activity.mine.firecodes.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calratro.iot.admin.R;
import com.calratro.iot.admin.adapter.base.BasePagingListAdapter;
import com.calratro.iot.admin.util.DateUtil;
import com.calratro.iot.admin.util.HtmlUtil;
import com.calratro.iot.admin.vo.FireCodeVO;

/**
 * 消防规范适配器
 */
public class FireCodesListAdapter extends BasePagingListAdapter<FireCodeVO> {

    public FireCodesListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A recycled row already carries its holder in the view tag, so inflation and the four
        // view lookups happen only when a row is created for the first time.
        ViewHolder viewHolder = null;
        if (view != null) {
            viewHolder = (ViewHolder) view.getTag();
        } else {
            view = LayoutInflater.from(getContext()).inflate(R.layout.listitem_mine_fire_codes, null);
            viewHolder = new ViewHolder();
            viewHolder.tvName = (TextView) view.findViewById(R.id.tvName);
            viewHolder.tvPromulgateDate = (TextView) view.findViewById(R.id.tvPromulgateDate);
            viewHolder.tvPromulgateOffice = (TextView) view.findViewById(R.id.tvPromulgateOffice);
            viewHolder.tvContent = (TextView) view.findViewById(R.id.tvContent);
            view.setTag(viewHolder);
        }
        FireCodeVO item = getItem(i);
        viewHolder.tvName.setText(item.getName());
        // Stays null when the record has no date or formatting throws, so the date view is set to
        // empty text instead of keeping a recycled row's previous date.
        String date = null;
        if (item.getPromulgateDate() != null) {
            try {
                date = DateUtil.sdf_DD.format(item.getPromulgateDate());
            } catch (Exception e){
                e.printStackTrace();
            }

        }
        viewHolder.tvPromulgateDate.setText(date);
        viewHolder.tvPromulgateOffice.setText(item.getPromulgateOffice());
        // Content goes through HtmlUtil.filterHtml first, so the text view gets the filtered
        // string and not the raw stored markup.
        String source = HtmlUtil.filterHtml(item.getContent());
        viewHolder.tvContent.setText(source);
        return view;
    }

    class ViewHolder {
        TextView tvName;
        TextView tvPromulgateDate;
        TextView tvPromulgateOffice;
        TextView tvContent;
    }

}
