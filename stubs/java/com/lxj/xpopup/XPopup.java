// Stand-in for XPopup 1.x (com.lxj.xpopup), not served; see README.
package com.lxj.xpopup;

import android.content.Context;
import android.view.View;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.PopupInfo;
import com.lxj.xpopup.impl.AttachListPopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.lxj.xpopup.interfaces.XPopupCallback;

public class XPopup {

    private final Context context;
    private final PopupInfo popupInfo = new PopupInfo();
    private BasePopupView popupView;

    private XPopup(Context context) {
        this.context = context;
    }

    public static XPopup get(Context context) {
        return new XPopup(context);
    }

    public XPopup hasShadowBg(boolean hasShadowBg) {
        popupInfo.hasShadowBg = hasShadowBg;
        return this;
    }

    public XPopup atView(View atView) {
        popupInfo.atView = atView;
        return this;
    }

    /** 0 leaves a side unlimited. */
    public XPopup maxWidthAndHeight(int maxWidth, int maxHeight) {
        popupInfo.maxWidth = maxWidth;
        popupInfo.maxHeight = maxHeight;
        return this;
    }

    public XPopup moveUpToKeyboard(boolean moveUpToKeyboard) {
        popupInfo.moveUpToKeyboard = moveUpToKeyboard;
        return this;
    }

    public XPopup setPopupCallback(XPopupCallback callback) {
        popupInfo.xPopupCallback = callback;
        return this;
    }

    public XPopup asCustom(BasePopupView popupView) {
        this.popupView = popupView;
        return this;
    }

    /** A list under atView; picking row i calls onSelect(i, data[i]) and closes it. */
    public XPopup asAttachList(String[] data, int[] iconIds, OnSelectListener selectListener) {
        popupView = new AttachListPopupView(context, data, iconIds, selectListener);
        return this;
    }

    public void show() {
        if (popupView != null) {
            popupView.popupInfo = popupInfo;
            popupView.show();
        }
    }
}
