/*
 * Shows a grouped record list in which each head entry shows its time and value as given, and each
 * detail entry shows an hour-minute time built from milliseconds plus its value. The library picks
 * the layout from each entry's item type.
 */
package com.calratro.iot.admin.activity.index.jiance.fragment.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.util.DateUtil;
import com.calratro.iot.admin.vo.RecordHeadVO;
import com.calratro.iot.admin.vo.RuntimeRecordVO;

import java.util.List;

public class RecordAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * Item type values; each entry's getItemType must return one of these to get a layout.
     */
    public static final int TYPE_LEVEL_0 = 0;
    public static final int TYPE_LEVEL_1 = 1;

    public RecordAdapter(List<MultiItemEntity> data) {
        super(data);
        // Type 0 uses the head layout and type 1 uses the detail layout.
        addItemType(TYPE_LEVEL_0, R.layout.item_record_head);
        addItemType(TYPE_LEVEL_1, R.layout.item_record);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        // The view type decides the cast, so type-0 entries must be RecordHeadVO and type-1
        // entries must be TempBean.
        switch (helper.getItemViewType()) {
            case TYPE_LEVEL_0:
                final RecordHeadVO titleVO = (RecordHeadVO) item;
                helper.setText(R.id.tvTime, titleVO.getTime())
                        .setText(R.id.tvVaule,titleVO.getValue())
                ;
                break;
            case TYPE_LEVEL_1:
                final RuntimeRecordVO.TempBean detailBean = (RuntimeRecordVO.TempBean) item;
                // The detail time is a millisecond value that DateUtil turns into hour-minute
                // text.
                helper.setText(R.id.tvTime, DateUtil.getHMbyTimeMillis(detailBean.getTime()))
                        .setText(R.id.tvVaule, detailBean.getValue());
                break;
        }
    }
}
