/*
 * Has no members beyond a constructor; each instance keeps its own data and filter state.
 */
package com.calratro.iot.admin.activity.index.adapter;

import android.content.Context;

/**
 * 地图页另一种搜索模式（单位）用的候选列表，与 SeachCompanyAdapter 相同，各自保存数据
 */
public class SeachCompanyAdapter1 extends SeachCompanyAdapter {

    public SeachCompanyAdapter1(Context context) {
        super(context);
    }
}
