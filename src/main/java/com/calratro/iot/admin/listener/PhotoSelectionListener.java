package com.calratro.iot.admin.listener;

/**
 * 拍照或者从相册选择照片
 */
public interface PhotoSelectionListener {
    /**
     * @param type 1 拍照，2 相册
     */
    void selectionPhoto(int type);
}
