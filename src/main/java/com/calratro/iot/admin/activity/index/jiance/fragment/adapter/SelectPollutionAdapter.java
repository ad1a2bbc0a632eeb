/*
 * Lists pollution sources by name and shows a check icon beside the one whose id matches the
 * stored selection. Callers read and change that selection through the getter and setter, and the
 * setter redraws the list so the icon moves to the new row.
 */
package com.calratro.iot.admin.activity.index.jiance.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calratro.iot.admin.R;
import com.calratro.iot.admin.adapter.base.BasePagingListAdapter;
import com.calratro.iot.admin.vo.PollutionSourceVO;

/**
 * 查询污染源适配器
 */
public class SelectPollutionAdapter extends BasePagingListAdapter<PollutionSourceVO> {

    /**
     * 查询污染源选择的项
     */
    private PollutionSourceVO selectVO;

    public PollutionSourceVO getSelectVO() {
        return selectVO;
    }

    /**
     * notifyDataSetChanged makes every visible row rerun getView, so the check icon moves to the
     * new selection; passing null clears every icon.
     */
    public void setSelectVO(PollutionSourceVO selectVO) {
        this.selectVO = selectVO;
        notifyDataSetChanged();
    }

    public SelectPollutionAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row reuses the holder stored in its tag, which skips the view lookups.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(getContext()).inflate(
                    R.layout.listitem_selectpollution, null);
            holder = new ViewHolder();
            holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            holder.ivIcon = (ImageView) convertView.findViewById(R.id.ivIcon);
            convertView.setTag(holder);
        }
        final PollutionSourceVO vo = getItem(position);
        holder.tvName.setText(vo.getName());
        // With no selection, or with ids that differ, the icon is hidden; it is set on every bind
        // so recycled rows never keep a stale mark.
        if (selectVO != null && selectVO.getId() == vo.getId()) {
            holder.ivIcon.setVisibility(View.VISIBLE);
        } else {
            holder.ivIcon.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        TextView tvName;
        ImageView ivIcon;
    }

}
