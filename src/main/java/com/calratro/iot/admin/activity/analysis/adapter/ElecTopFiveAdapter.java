/*
 * Binds ranking entries to the rows of a numbered list: each row shows the entry's name and value,
 * its 1-based rank, and a divider on every row except the last.
 */
package com.calratro.iot.admin.activity.analysis.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.vo.IncludeDailyVo;

public class ElecTopFiveAdapter extends BaseQuickAdapter<IncludeDailyVo.RankingBean, BaseViewHolder> {
    public ElecTopFiveAdapter() {
        super(R.layout.item_electopfive);
    }

    @Override
    protected void convert(BaseViewHolder helper, IncludeDailyVo.RankingBean item) {
        // A null item or a null field is shown as empty text, so a recycled row never keeps text
        // from its previous binding.
        if (item != null) {
            if (item.getName() != null) {
                helper.setText(R.id.tvName, item.getName());
            } else {
                helper.setText(R.id.tvName, "");
            }
            if (item.getValue() != null) {
                helper.setText(R.id.tvKm, item.getValue());
            } else {
                helper.setText(R.id.tvKm, "");
            }
        } else {
            helper.setText(R.id.tvName, "")
                    .setText(R.id.tvKm, "");
        }
        // The rank is the position plus one, so position 0 shows "1".
        helper.setText(R.id.tvNumber, (helper.getAdapterPosition() + 1) + "");
        // Only the last row hides its divider; with five entries, position 4 hides it and
        // positions 0 to 3 show it.
        if (helper.getAdapterPosition() == getData().size() - 1) {
            helper.setVisible(R.id.view, false);
        } else {
            helper.setVisible(R.id.view, true);
        }
    }
}
