// Stand-in for QMUI 1.x dialogs (com.qmuiteam.qmui), not served for android.support; see README.
package com.qmuiteam.qmui.widget.dialog;

public class QMUIDialogAction {

    public interface ActionListener {
        void onClick(QMUIDialog dialog, int index);
    }
}
