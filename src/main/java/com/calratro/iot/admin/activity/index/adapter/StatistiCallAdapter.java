/*
 * Binds each OperationVO to one grid cell, putting its value into tvCount and its type name into
 * tvName.
 */
package com.calratro.iot.admin.activity.index.adapter;

import com.calratro.iot.admin.R;
import com.calratro.iot.admin.vo.OperationVO;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 统计页的报警/故障分类格子：数量和类别名
 */
public class StatistiCallAdapter extends BaseQuickAdapter<OperationVO, BaseViewHolder> {

    public StatistiCallAdapter() {
        // The layout id is handed to BaseQuickAdapter, which inflates one cell per item and calls
        // convert to fill it.
        super(R.layout.item_statistic_call);
    }

    @Override
    protected void convert(BaseViewHolder helper, OperationVO item) {
        helper.setText(R.id.tvCount, item.getValue());
        helper.setText(R.id.tvName, item.getTypeName());
    }
}
