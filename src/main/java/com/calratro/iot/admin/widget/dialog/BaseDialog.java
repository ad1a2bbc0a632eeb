/*
 * Base for dialogs whose content comes from a subclass's createCustomView, placed on screen by
 * getGravity and faded by getAlpha. Each constructor sets up the window in a fixed order, and
 * show() applies the size and alpha again once the window is showing.
 */
package com.calratro.iot.admin.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

public abstract class BaseDialog extends Dialog {
    public BaseDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature has to run before content is set, so this order must stay.
        // createCustomView runs inside the superclass constructor, before the subclass's own field
        // initializers; a subclass field assigned there must have no initializer, or it is reset
        // afterwards.
        setContentView(createCustomView(context));
        getWindow().getAttributes().gravity = getGravity();
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));//不加这句代码，对话框是有背景的，而且对话框不是充满的
    }

    public BaseDialog(Context context, int style) {
        super(context, style);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(createCustomView(context));
        getWindow().getAttributes().gravity = getGravity();
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));//不加这句代码，对话框是有背景的，而且对话框不是充满的
    }

    protected abstract View createCustomView(Context context);

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // -1 is MATCH_PARENT, so the window fills both dimensions; this is set after
            // super.show() so the values apply to the window as shown.
            params.width = -1;
            params.height = -1;
            params.alpha = getAlpha();
            window.setAttributes(params);
            window.getDecorView().setPadding(0, 0, 0, 0);
        }
    }

    /**
     * 在屏幕的哪个位置弹出
     */
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    protected float getAlpha() {
        return 1F;
    }

    protected void hideSoftInput(View paramView) {
        if (paramView != null) {
            InputMethodManager imm = (InputMethodManager) this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(paramView.getWindowToken(), 0);
        }
    }
}
