/*
 * Binds menu entries into a list where each row shows the entry name. A row is drawn in the skin
 * colour when its item reports itself as selected, and otherwise in black text. Taps on ll_menu
 * are routed to the adapter's child-click listener.
 */
package com.calratro.iot.admin.fragment.index.adapter;

import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.vo.PopMenuVO;

public class PopMenuAdapter extends BaseQuickAdapter<PopMenuVO, BaseViewHolder> {

    public PopMenuAdapter(int selectedPos) {
        super(R.layout.menu_list_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, PopMenuVO item) {
        helper.setText(R.id.tv_menu_item, item.getName());
        helper.addOnClickListener(R.id.ll_menu);
        // Selection is read from each item, so the owner must change isSelect on the items and
        // refresh the list to move the highlight.
        if (item.isSelect()) {
            helper.setTextColor(R.id.tv_menu_item, ContextCompat.getColor(mContext, R.color.defaultSkinColor));
        } else {
            helper.setTextColor(R.id.tv_menu_item, ContextCompat.getColor(mContext, R.color.text_black));
        }
    }
}
