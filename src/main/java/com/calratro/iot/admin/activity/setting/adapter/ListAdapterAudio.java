/*
 * Binds AudioVo rows to a name label and a radio button, caching the two views in a ViewHolder
 * stored on each row's tag so recycled rows skip findViewById. Single selection is kept by
 * setChecked, which unchecks every item before checking one and then refreshes the list.
 */
package com.calratro.iot.admin.activity.setting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.third.adapter.BaseListAdapter;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.activity.setting.adapter.vo.AudioVo;

public class ListAdapterAudio extends BaseListAdapter<AudioVo> {

    public ListAdapterAudio(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.listitem_setting_message_audio, parent, false);
            holder = new ViewHolder();
            holder.tvAudioName = (TextView) convertView.findViewById(R.id.tvAudioName);
            holder.rbtnChecked = (RadioButton) convertView.findViewById(R.id.rbtnChecked);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        AudioVo vo = getItem(position);
        holder.tvAudioName.setText(vo.getName());
        // The radio state comes only from the item's flag, so a recycled row never keeps the
        // previous item's check.
        holder.rbtnChecked.setChecked(vo.isChecked());

        return convertView;
    }

    /**
     * 设置选中位置
     */
    public void setChecked(int position) {
        // Clearing every flag first ensures that at most one item is checked after the call.
        for (AudioVo vo: getDatas()) {
            vo.setChecked(false);
        }
        AudioVo audio = getItem(position);
        audio.setChecked(true);
        notifyDataSetChanged();
    }

    static class ViewHolder {
        TextView tvAudioName;
        RadioButton rbtnChecked;
    }
}
