package com.calratro.iot.admin.widget.calendar;

/**
 * 弹出内容的显示/隐藏回调
 */
public interface ViewBaseAction {

    void show();

    void hide();
}
