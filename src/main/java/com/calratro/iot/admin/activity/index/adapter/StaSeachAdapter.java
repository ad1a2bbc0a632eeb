/*
 * Turns device mode on in its constructor, so candidates show and match only device names.
 */
package com.calratro.iot.admin.activity.index.adapter;

import android.content.Context;

/**
 * 统计页搜索框的设备候选：显示并搜索设备名称
 */
public class StaSeachAdapter extends SeachCompanyAdapter {

    public StaSeachAdapter(Context context) {
        super(context);
        setType("消防栓");
    }
}
