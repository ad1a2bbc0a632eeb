package com.calratro.iot.admin.widget.dialog.adapter;

import android.support.v4.content.ContextCompat;

import com.calratro.iot.admin.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部多选对话框的列表：已选项以位置字符串记在 list 中，点击行（ll_menu）由对话框调用 setItemclick 切换选中
 */
abstract class SelectDialogAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {

    private final List<String> list = new ArrayList<>();

    SelectDialogAdapter() {
        super(R.layout.menu_list_item);
    }

    protected abstract String getName(T item);

    @Override
    protected void convert(BaseViewHolder helper, T item) {
        helper.setText(R.id.tv_menu_item, getName(item));
        helper.addOnClickListener(R.id.ll_menu);
        boolean selected = list.contains(String.valueOf(helper.getAdapterPosition()));
        helper.setTextColor(R.id.tv_menu_item, ContextCompat.getColor(mContext, selected ? R.color.defaultSkinColor : R.color.text_black));
    }

    /**
     * 切换 position（十进制字符串）的选中状态
     */
    public void setItemclick(String position) {
        if (!list.remove(position)) {
            list.add(position);
        }
        notifyDataSetChanged();
    }

    public List<String> getList() {
        return list;
    }

    /**
     * 换成给定的选中项（复制一份）
     */
    public void setList(List<String> selected) {
        list.clear();
        list.addAll(selected);
        notifyDataSetChanged();
    }
}
