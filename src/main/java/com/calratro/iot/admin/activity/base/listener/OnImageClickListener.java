/*
 * Click handler that starts PicMultiTouchActivity, passing its stored url wrapped in a ThumbVo
 * under the extra_data key.
 */
package com.calratro.iot.admin.activity.base.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.android.third.util.StringUtils;
import com.calratro.iot.admin.activity.PicMultiTouchActivity;
import com.calratro.iot.admin.vo.ThumbVo;

public class OnImageClickListener implements View.OnClickListener {
    private Context context;
    private String url;

    public OnImageClickListener(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        // A missing context, or a url that StringUtils counts as blank, turns the click into a
        // no-op and no activity is started.
        if (context == null || StringUtils.isBlank(url))
            return;
        Intent intent = new Intent(context, PicMultiTouchActivity.class);
        intent.putExtra("extra_data", new ThumbVo(url));
        context.startActivity(intent);
    }
}
