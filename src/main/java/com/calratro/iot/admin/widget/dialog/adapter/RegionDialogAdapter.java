package com.calratro.iot.admin.widget.dialog.adapter;

import com.calratro.iot.admin.vo.AreaVO;

/**
 * 区域多选列表
 */
public class RegionDialogAdapter extends SelectDialogAdapter<AreaVO> {

    @Override
    protected String getName(AreaVO item) {
        return item.getName();
    }
}
