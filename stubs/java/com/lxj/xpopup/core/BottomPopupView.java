// Stand-in for XPopup 1.x (com.lxj.xpopup), not served; see README. Shown full width at the bottom.
package com.lxj.xpopup.core;

import android.content.Context;
import android.support.annotation.NonNull;

public class BottomPopupView extends BasePopupView {

    public BottomPopupView(@NonNull Context context) {
        super(context);
    }
}
