/*
 * Grid adapter over TabVo items that shows each item's id and can reorder its data. moveItem
 * builds a reordered copy and hands it to clearAndAppendData, which replaces the list.
 */
package com.calratro.iot.admin.activity.index.jiance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calratro.iot.admin.R;
import com.calratro.iot.admin.adapter.base.BasePagingListAdapter;
import com.calratro.iot.admin.vo.TabVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 可拖动排序的GridView
 */
public class DragGridAdapter extends BasePagingListAdapter<TabVo> {

    public DragGridAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A row is inflated only when no recycled view is given; otherwise its ViewHolder is read
        // back from the tag, which avoids a findViewById on every bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.grid_item_dynamic, null);
            holder = new ViewHolder();
            holder.tvTitle = convertView.findViewById(R.id.tvMenuTitle);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TabVo item = getItem(position);
        holder.tvTitle.setText(item.getId());
        return convertView;
    }

    /**
     * Moves the item at old to newPosition and shifts the items between by one place. getItem
     * reads the unchanged adapter data while newItems is edited. For example, [A,B,C,D] with old 0
     * and new 2 gives [B,C,A,D], and with old 3 and new 1 gives [A,D,B,C]. Equal positions leave
     * the list as it is.
     */
    public void moveItem(int old, int newPosition) {
        List<TabVo> newItems = new ArrayList<>();
        if (old < newPosition) {
            newItems.clear();
            for (TabVo item : getDatas()) {
                newItems.add(item);
            }
            TabVo itemOld = newItems.get(newPosition);
            newItems.remove(newPosition);
            newItems.add(newPosition, getItem(old));
            // The condition increments i, so the body runs with i from old+1 to newPosition. Each
            // pass refills slot i-1 from slot i, and the last pass puts the displaced item into
            // slot newPosition-1.
            for (int i = old; i++ < newPosition; ) {
                newItems.remove(i - 1);
                if (i != newPosition) {
                    newItems.add(i - 1, getItem(i));
                } else {
                    newItems.add(i - 1, itemOld);
                }
            }
        } else {
            newItems.clear();
            for (TabVo item : getDatas()) {
                newItems.add(item);
            }
            TabVo itemOld = newItems.get(newPosition);
            newItems.remove(newPosition);
            newItems.add(newPosition, getItem(old));
            for (int i = old - 1; i >= newPosition; i--) {
                newItems.remove(i + 1);
                if (i != old) {
                    newItems.add(i + 1, getItem(i));
                } else {
                    newItems.add(i + 1, itemOld);
                }
            }
        }
        clearAndAppendData(newItems);
    }


    class ViewHolder {
        TextView tvTitle;
    }
}
