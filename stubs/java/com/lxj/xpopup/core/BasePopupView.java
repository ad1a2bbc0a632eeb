// Stand-in for XPopup 1.x (com.lxj.xpopup), not served; see README.
// A popup is shown in its own Dialog window: centred, at the bottom, or under the view it is attached to.
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.lxj.xpopup.impl.PartShadowPopupView;

public abstract class BasePopupView extends FrameLayout {

    public PopupInfo popupInfo = new PopupInfo();
    private Dialog dialog;
    private boolean created;
    private boolean showing;

    public BasePopupView(@NonNull Context context) {
        super(context);
    }

    /** The layout inflated into the popup on its first show; 0 for none. */
    protected int getImplLayoutId() {
        return 0;
    }

    protected void initPopupContent() {
        if (getImplLayoutId() != 0) {
            LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, true);
        }
    }

    protected void onCreate() {
    }

    protected void onShow() {
    }

    protected void onDismiss() {
    }

    public void show() {
        if (showing) {
            return;
        }
        if (!created) {
            created = true;
            initPopupContent();
            onCreate();
        }
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(this);
        dialog.setOnDismissListener(d -> dismiss());
        setupWindow(dialog.getWindow());
        showing = true;
        // The popup appears and leaves at once in this stub, with no show or dismiss animation,
        // unlike XPopup, which animates each popup in and out; onShow() and the callback's
        // onShow() therefore run straight after dialog.show().
        dialog.show();
        onShow();
        if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.onShow();
    }

    public void dismiss() {
        if (!showing) {
            return;
        }
        showing = false;
        dialog.dismiss();
        onDismiss();
        if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.onDismiss();
    }

    private void setupWindow(Window window) {
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        if (this instanceof BottomPopupView) {
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.gravity = Gravity.BOTTOM;
        } else if (this instanceof AttachPopupView && popupInfo.atView != null) {
            int[] loc = new int[2];
            popupInfo.atView.getLocationOnScreen(loc);
            boolean fullWidth = this instanceof PartShadowPopupView;
            lp.width = fullWidth ? WindowManager.LayoutParams.MATCH_PARENT : WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.TOP | Gravity.START;
            lp.x = fullWidth ? 0 : loc[0];
            lp.y = loc[1] + popupInfo.atView.getHeight();
        }
        if (popupInfo.hasShadowBg) {
            lp.dimAmount = 0.5f;
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        window.setAttributes(lp);
        window.setSoftInputMode(popupInfo.moveUpToKeyboard ? WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                : WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(limit(widthMeasureSpec, popupInfo.maxWidth), limit(heightMeasureSpec, popupInfo.maxHeight));
    }

    private static int limit(int spec, int max) {
        if (max <= 0) {
            return spec;
        }
        int size = MeasureSpec.getMode(spec) == MeasureSpec.UNSPECIFIED ? max : Math.min(MeasureSpec.getSize(spec), max);
        return MeasureSpec.makeMeasureSpec(size, MeasureSpec.AT_MOST);
    }
}
