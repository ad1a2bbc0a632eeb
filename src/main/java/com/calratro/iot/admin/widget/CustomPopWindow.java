/*
 * Wraps a PopupWindow. PopupWindowBuilder collects the settings, and the private constructor
 * applies them once when create is called. The window always wraps its content in both dimensions
 * and gets a transparent background. The show and dismiss methods forward to the wrapped window,
 * and getPopupWindow exposes it for any other setting.
 */
package com.calratro.iot.admin.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 包装 PopupWindow，由 PopupWindowBuilder 配置内容、动画、焦点和外部点击关闭
 */
public class CustomPopWindow {

    private final PopupWindow mPopupWindow;

    private CustomPopWindow(PopupWindowBuilder builder) {
        mPopupWindow = new PopupWindow(builder.context);
        mPopupWindow.setContentView(builder.view);
        mPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setFocusable(builder.focusable);
        // -1 is the builder's marker for "no animation chosen", so in that case the window keeps
        // its own default animation.
        if (builder.animationStyle != -1) {
            mPopupWindow.setAnimationStyle(builder.animationStyle);
        }
        mPopupWindow.setOutsideTouchable(builder.outsideTouchable);
        // 需要背景，外部点击才能关闭
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    public PopupWindow getPopupWindow() {
        return mPopupWindow;
    }

    public void showAsDropDown(View anchor) {
        mPopupWindow.showAsDropDown(anchor);
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        mPopupWindow.showAtLocation(parent, gravity, x, y);
    }

    public void dissmiss() {
        mPopupWindow.dismiss();
    }

    public static class PopupWindowBuilder {
        private final Context context;
        private View view;
        /**
         * Until the setters say otherwise, the defaults are: no animation override, not focusable,
         * and not dismissed by outside touches.
         */
        private int animationStyle = -1;
        private boolean focusable;
        private boolean outsideTouchable;

        public PopupWindowBuilder(Context context) {
            this.context = context;
        }

        public PopupWindowBuilder setView(View view) {
            this.view = view;
            return this;
        }

        public PopupWindowBuilder setAnimationStyle(int animationStyle) {
            this.animationStyle = animationStyle;
            return this;
        }

        public PopupWindowBuilder setFocusable(boolean focusable) {
            this.focusable = focusable;
            return this;
        }

        public PopupWindowBuilder setOutsideTouchable(boolean outsideTouchable) {
            this.outsideTouchable = outsideTouchable;
            return this;
        }

        /**
         * Each call builds a new PopupWindow from the builder's current values, so one builder can
         * create several windows.
         */
        public CustomPopWindow create() {
            return new CustomPopWindow(this);
        }
    }
}
