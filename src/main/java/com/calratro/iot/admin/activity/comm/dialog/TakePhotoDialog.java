/*
 * Shows a full-screen popup menu anchored to the bottom with take-photo, album and cancel buttons,
 * and reports the choice to a PhotoSelectionListener. The popup and its touch handling are built
 * once in the constructor. show toggles the popup open or closed. Every button click first
 * dismisses the popup, then sends 1 for the camera or 2 for the album, while cancel only closes
 * it.
 */
package com.calratro.iot.admin.activity.comm.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.calratro.iot.admin.R;
import com.calratro.iot.admin.listener.PhotoSelectionListener;

public class TakePhotoDialog implements View.OnClickListener {

    private PhotoSelectionListener listener;
    private PopupWindow popupWindow;
    private Button btnTakePhoto, btnTakeAlbum, btnCancel;
    private Activity mActivity;

    public TakePhotoDialog(Activity mActivity, PhotoSelectionListener listener) {
        this.mActivity = mActivity;
        this.listener = listener;
        init();
    }

    private void init() {
        // The popup is sized MATCH_PARENT in both directions and made focusable, so contentView
        // covers the whole screen and receives touches outside the menu itself.
        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_take_photo, null);
        btnTakePhoto = (Button) contentView.findViewById(R.id.btnTakePhoto);
        btnTakePhoto.setOnClickListener(this);
        btnCancel = (Button) contentView.findViewById(R.id.btnCancel);
        btnTakeAlbum = (Button) contentView.findViewById(R.id.btnTakeAlbum);
        btnTakeAlbum.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        //配置PopWindow宽与高
        popupWindow = new PopupWindow(contentView, RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Dismisses on a release above the top edge of the menu content. For example, with the
        // menu top at 1500px, a tap at y=800 closes the popup and a tap at y=1600 does not.
        // Returning true consumes every touch that reaches contentView.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
//				接收PopWindow点击事件
                int top = contentView.findViewById(R.id.viewPopupmenuContent).getTop();
//				获取触摸点的位置
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < top) {
                        popupWindow.dismiss();
                    }
                }
                return true;
            }
        });
        // This drawable is the popup's background and fills the screen area behind the menu
        // content.
        ColorDrawable dw = new ColorDrawable(0xa0000000);
        //设置Popupwindow的背景视图
        popupWindow.setBackgroundDrawable(dw);

        popupWindow.setAnimationStyle(R.style.ShareDialogStyleBottom);
    }

    /**
     * 显示弹出菜单
     */
    public void show(View view) {
        // Calling show while the popup is open closes it instead of showing it again.
        if (popupWindow.isShowing()) {
            dismiss();
        } else {
            popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * 关闭弹出菜单
     */
    public void dismiss() {
        popupWindow.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Dismissing before the switch closes the popup for every button. Cancel has no case, so
        // it only dismisses, while the other two buttons need a non-null listener.
        dismiss();
        switch (v.getId()) {
            case R.id.btnTakeAlbum:
                //从相册选择照片
                listener.selectionPhoto(2);
                break;
            case R.id.btnTakePhoto:
                //拍照获取照片
                listener.selectionPhoto(1);
                break;
        }
    }
}
