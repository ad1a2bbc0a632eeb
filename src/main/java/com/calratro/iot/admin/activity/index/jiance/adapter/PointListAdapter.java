/*
 * Binds each PointListVo of a paged list to new_point_list_item and shows only its name.
 */
package com.calratro.iot.admin.activity.index.jiance.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.adapter.base.BasePageQuickAdapter;
import com.calratro.iot.admin.vo.PointListVo;

public class PointListAdapter extends BasePageQuickAdapter<PointListVo, BaseViewHolder> {

    public PointListAdapter(int type) {
        super(R.layout.new_point_list_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, PointListVo item) {
        helper.setText(R.id.name, item.getName());
    }
}
