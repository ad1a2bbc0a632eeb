package com.calratro.iot.admin.widget.popup;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.TypedValue;
import android.widget.TextView;

import com.lxj.xpopup.core.AttachPopupView;

/**
 * 依附在“评分标准”图标旁的气泡，显示该检查项的评分标准
 */
public class CustomInvestionPopupView extends AttachPopupView {

    private final String criterion;

    public CustomInvestionPopupView(@NonNull Context context, String criterion) {
        super(context);
        this.criterion = criterion;
    }

    @Override
    protected void initPopupContent() {
        TextView textView = new TextView(getContext());
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        textView.setPadding(padding, padding, padding, padding);
        textView.setBackgroundColor(0xFFFFFFFF);
        textView.setTextColor(0xFF333333);
        textView.setText(criterion);
        addView(textView);
    }
}
