/*
 * Shows a ranked list that mixes two record types in one layout, keyed by view type 0 and 1.
 * convert casts each item according to its view type and fills the count and name. It then numbers
 * the row from its adapter position, registers the details click, and alternates the background
 * colour between even and odd rows.
 */
package com.calratro.iot.admin.fragment.index.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.vo.AreaCountVo;
import com.calratro.iot.admin.vo.DepSafetyIndexVo;

import java.util.List;

public class NoResponseAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    public NoResponseAdapter(List<MultiItemEntity> data) {
        super(data);
        // Both types share one layout, and only the getters that fill it differ. Type 0 items must
        // be AreaCountVo and type 1 items DepSafetyIndexVo, or the casts below fail.
        addItemType(0, R.layout.item_noresponse);
        addItemType(1, R.layout.item_noresponse);
    }

    @Override
    protected void convert(BaseViewHolder holder, MultiItemEntity item) {
        switch (holder.getItemViewType()) {
            case 0:
                AreaCountVo vo = (AreaCountVo) item;
                holder.setText(R.id.tvPolice, ""+vo.getCountAlarms())
                        .setText(R.id.tvName, vo.getOrgName());
                break;
            case 1:
                DepSafetyIndexVo vo1 = (DepSafetyIndexVo) item;
                holder.setText(R.id.tvPolice, ""+vo1.getAlarmCount())
                       .setText(R.id.tvName, vo1.getName());
                break;
        }
        // The rank is the 1-based adapter position, so position 2 shows "3".
        holder.setText(R.id.tvSort, "" + (holder.getAdapterPosition() + 1));
        // Taps on llDetails are reported through the adapter's child-click listener, which the
        // owner registers.
        holder.addOnClickListener(R.id.llDetails);

        // Even positions (0, 2, 4) get the first colour and odd positions the second. The colour
        // is set on every bind because rows are recycled.
        if (holder.getAdapterPosition() % 2 == 0) {
            holder.setBackgroundColor(R.id.llItem, Color.parseColor("#FFFFFF"));
        } else {
            holder.setBackgroundColor(R.id.llItem, Color.parseColor("#FFF7EC"));
        }
    }
}
