// Stand-in for XPopup 1.x (com.lxj.xpopup), not served; see README. The settings XPopup passes to a popup.
package com.lxj.xpopup.core;

import android.view.View;

import com.lxj.xpopup.interfaces.XPopupCallback;

public class PopupInfo {
    public boolean hasShadowBg = true;
    public View atView;
    public int maxWidth;
    public int maxHeight;
    public boolean moveUpToKeyboard = true;
    public XPopupCallback xPopupCallback;
}
