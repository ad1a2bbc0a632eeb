// Stand-in for the maker's utility library com.android.third (not available), see README.
package com.android.third.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

public class ViewUtil {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Background selector from drawable or color ids; -1 leaves a state out.
     */
    public static Drawable newSelector(Context context, int idNormal, int idPressed, int idFocused, int idUnable) {
        StateListDrawable bg = new StateListDrawable();
        if (idPressed != -1) {
            bg.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, ContextCompat.getDrawable(context, idPressed));
        }
        if (idFocused != -1) {
            bg.addState(new int[]{android.R.attr.state_focused, android.R.attr.state_enabled}, ContextCompat.getDrawable(context, idFocused));
        }
        if (idUnable != -1) {
            bg.addState(new int[]{-android.R.attr.state_enabled}, ContextCompat.getDrawable(context, idUnable));
        }
        if (idNormal != -1) {
            bg.addState(new int[]{}, ContextCompat.getDrawable(context, idNormal));
        }
        return bg;
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * texts: title, message, button text (default 确定). A cancel (Back) calls the listener with BUTTON_NEGATIVE.
     */
    public static void showAlert(Context context, boolean cancelable, DialogInterface.OnClickListener listener, String... texts) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setCancelable(cancelable);
        if (listener != null) {
            builder.setOnCancelListener(dialog -> listener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE));
        }
        if (texts.length > 0) {
            builder.setTitle(texts[0]);
        }
        if (texts.length > 1) {
            builder.setMessage(texts[1]);
        }
        builder.setPositiveButton(texts.length > 2 ? texts[2] : "确定", listener).show();
    }

    /**
     * texts: a message alone, or title, message, button texts (defaults 确定 / 取消). Both buttons
     * call the listener with BUTTON_POSITIVE or BUTTON_NEGATIVE.
     */
    public static void showAlertWithCancel(Context context, DialogInterface.OnClickListener listener, String... texts) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (texts.length == 1) {
            builder.setTitle("提示").setMessage(texts[0]);
        } else if (texts.length > 1) {
            builder.setTitle(texts[0]).setMessage(texts[1]);
        }
        builder.setPositiveButton(texts.length > 2 ? texts[2] : "确定", listener)
                .setNegativeButton(texts.length > 3 ? texts[3] : "取消", listener)
                .show();
    }
}
