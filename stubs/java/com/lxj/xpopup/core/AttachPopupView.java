// Stand-in for XPopup 1.x (com.lxj.xpopup), not served; see README. Shown under the view given by atView().
package com.lxj.xpopup.core;

import android.content.Context;
import android.support.annotation.NonNull;

public abstract class AttachPopupView extends BasePopupView {

    public AttachPopupView(@NonNull Context context) {
        super(context);
    }
}
