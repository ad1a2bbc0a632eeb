// Stand-in for XPopup 1.x (com.lxj.xpopup), not served; see README.
package com.lxj.xpopup.interfaces;

public interface OnSelectListener {

    void onSelect(int position, String text);
}
