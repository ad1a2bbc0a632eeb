/*
 * Binds AreaVO items to rows with one radio button each and keeps at most one row checked: convert
 * checks the button only when the row's adapter position equals selectedPosition, and registers
 * the button as a clickable child of the row.
 */
package com.calratro.iot.admin.fragment.index.adapter;

import android.widget.RadioButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.vo.AreaVO;

public class HostStrategyAdapter extends BaseQuickAdapter<AreaVO, BaseViewHolder> {
    int selectedPosition=-1;

    public HostStrategyAdapter() {
        super(R.layout.listitem_host_strategy);
    }

    @Override
    protected void convert(BaseViewHolder helper, AreaVO item) {
        RadioButton rb=helper.getView(R.id.rbjingqing);
        if (helper.getAdapterPosition() == selectedPosition) {
            rb.setChecked(true);
        }else {
            rb.setChecked(false);
        }
        helper.setText(R.id.rbjingqing,item.getName());
        helper.addOnClickListener(R.id.rbjingqing);
    }

    /**
     * 返回-1表示没有选中，有选择时就返回实际的选中值
     */
    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // The whole list is redrawn so the previously checked row is rebound and cleared, not just
        // the newly chosen one.
        notifyDataSetChanged();
    }

}
