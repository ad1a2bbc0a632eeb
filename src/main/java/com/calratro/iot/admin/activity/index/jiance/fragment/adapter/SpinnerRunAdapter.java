/*
 * Supplies a one-line text row for each important-part item, showing its name, for a spinner or
 * list. Rows are recycled, and the view lookup is cached in a ViewHolder stored as the view's tag.
 */
package com.calratro.iot.admin.activity.index.jiance.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calratro.iot.admin.R;
import com.calratro.iot.admin.adapter.base.BasePagingListAdapter;
import com.calratro.iot.admin.vo.ImportantPartsVO;

public class SpinnerRunAdapter extends BasePagingListAdapter<ImportantPartsVO> {
    public SpinnerRunAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            // New rows use the route_inputs layout and keep its single text view in the holder.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.route_inputs, null);
            holder = new ViewHolder();
            holder.online_user_list_item_textview = (TextView) convertView.findViewById(R.id.online_user_list_item_textview);
            convertView.setTag(holder);
        }
        ImportantPartsVO vo = getItem(position);
        // A null item leaves the text untouched, so a recycled row keeps whatever text it showed
        // before.
        if (vo != null) {
            holder.online_user_list_item_textview.setText(vo.getName());
        }
        return convertView;
    }

    /**
     * Holds the single text view so that recycled rows skip findViewById.
     */
    class ViewHolder {
        TextView online_user_list_item_textview;
    }
}
