package com.calratro.iot.admin.widget.dialog.adapter;

import com.calratro.iot.admin.vo.DictionaryVO;

/**
 * 行业多选列表
 */
public class IndustryDialogAdapter extends SelectDialogAdapter<DictionaryVO> {

    @Override
    protected String getName(DictionaryVO item) {
        return item.getName();
    }
}
