/*
 * A vertical numeric keypad built from an inflated layout, whose taps are forwarded to an
 * OnKeyboardClickListener. Every constructor calls initView, which looks up the keys, gives each
 * one a background drawable and registers this view as their click handler. onClick sends a digit
 * key's label text to setEditTextValue and a press on the delete key to removeEditTextValue, and
 * it does nothing while no listener is set. setEnabled switches the digit keys and the delete key
 * together with the container.
 */
package com.calratro.iot.admin.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.android.third.util.ViewUtil;
import com.calratro.iot.admin.R;

/**
 * 定制数字键盘。
 */

public class CustomNumberKeyboardView extends LinearLayout implements View.OnClickListener {

    /**
     * Fields for the keys found in include_number_keyboard. btnNumNone gets a background but no
     * click listener and is left out of setEnabled, so it never reaches onClick.
     */
    private Button btnNum1,
            btnNum2,
            btnNum3,
            btnNum4,
            btnNum5,
            btnNum6,
            btnNum7,
            btnNum8,
            btnNum9,
            btnNumNone,
            btnNum0;
    /**
     * Declared as an ImageButton, unlike the other keys, so onClick has to find it by id.
     */
    private ImageButton btnNumDel;

    /**
     * May stay null. onClick checks it before each call, so taps made before a listener is set are
     * dropped.
     */
    private OnKeyboardClickListener onKeyboardClickListener;

    public CustomNumberKeyboardView(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        initView();
    }

    public CustomNumberKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        initView();
    }

    public CustomNumberKeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
        initView();
    }

    /**
     * Must run after the superclass constructor, because it inflates into this view and then
     * searches its children. Each findViewById cast assumes the layout gives that id the matching
     * widget type.
     */
    @TargetApi(16)
    private void initView() {
        // attachToRoot is true, so the inflated keys become direct children of this LinearLayout.
        LayoutInflater.from(getContext()).inflate(R.layout.include_number_keyboard, this, true);
        btnNum1 = (Button) findViewById(R.id.btnNum1);
        btnNum2 = (Button) findViewById(R.id.btnNum2);
        btnNum3 = (Button) findViewById(R.id.btnNum3);
        btnNum4 = (Button) findViewById(R.id.btnNum4);
        btnNum5 = (Button) findViewById(R.id.btnNum5);
        btnNum6 = (Button) findViewById(R.id.btnNum6);
        btnNum7 = (Button) findViewById(R.id.btnNum7);
        btnNum8 = (Button) findViewById(R.id.btnNum8);
        btnNum9 = (Button) findViewById(R.id.btnNum9);
        btnNumNone = (Button) findViewById(R.id.btnNumNone);
        btnNum0 = (Button) findViewById(R.id.btnNum0);
        btnNumDel = (ImageButton) findViewById(R.id.btnNumDel);

        // Keys 1, 2, 4, 5, 7 and 8 get the bottom-and-right line selector. Keys 3, 6 and 9 get the
        // bottom-line one, and key 0 gets the right-line one.
        setBackgroudRb(btnNum1);
        setBackgroudRb(btnNum2);
        setBackgroudB(btnNum3);
        setBackgroudRb(btnNum4);
        setBackgroudRb(btnNum5);
        setBackgroudB(btnNum6);
        setBackgroudRb(btnNum7);
        setBackgroudRb(btnNum8);
        setBackgroudB(btnNum9);
        // This key gets one fixed drawable rather than a selector, so it looks the same whether
        // pressed or not.
        setBackgroudV(btnNumNone, ContextCompat.getDrawable(getContext(), R.drawable.shape_keyboard_right_line_gray_pressed));
        setBackgroudR(btnNum0);
        setBackgroudDel(btnNumDel);

        // One shared listener serves all eleven keys. onClick tells them apart by id and widget
        // type.
        btnNum1.setOnClickListener(this);
        btnNum2.setOnClickListener(this);
        btnNum3.setOnClickListener(this);
        btnNum4.setOnClickListener(this);
        btnNum5.setOnClickListener(this);
        btnNum6.setOnClickListener(this);
        btnNum7.setOnClickListener(this);
        btnNum8.setOnClickListener(this);
        btnNum9.setOnClickListener(this);
        btnNum0.setOnClickListener(this);
        btnNumDel.setOnClickListener(this);
    }


    /**
     * The container and its keys are switched together, since disabling only the parent
     * LinearLayout would not stop its child buttons from taking clicks.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        btnNum1.setEnabled(enabled);
        btnNum2.setEnabled(enabled);
        btnNum3.setEnabled(enabled);
        btnNum4.setEnabled(enabled);
        btnNum5.setEnabled(enabled);
        btnNum6.setEnabled(enabled);
        btnNum7.setEnabled(enabled);
        btnNum8.setEnabled(enabled);
        btnNum9.setEnabled(enabled);
        btnNum0.setEnabled(enabled);
        btnNumDel.setEnabled(enabled);
    }

    public void setOnKeyboardClickListener(OnKeyboardClickListener onKeyboardClickListener) {
        this.onKeyboardClickListener = onKeyboardClickListener;
    }

    /**
     * The delete key is checked by id before the Button test, because ImageButton is an ImageView
     * and not a Button. Any other Button sends its displayed text, so changing a key's label in
     * the layout changes the value it enters.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnNumDel) {
            if (onKeyboardClickListener != null) {
                onKeyboardClickListener.removeEditTextValue();
            }
        } else if (v instanceof Button) {
            CharSequence value = ((Button) v).getText();
            if (onKeyboardClickListener != null) {
                onKeyboardClickListener.setEditTextValue(value);
            }
        }
    }

    /**
     * 功能：设置背景。
     * @param holderView
     */
    @TargetApi(16)
    private void setBackgroudV(View holderView, Drawable drawable) {
        // View.setBackground exists only from API 16 (JELLY_BEAN), so older devices take the
        // deprecated setBackgroundDrawable path. @TargetApi(16) suppresses the lint warning for
        // the newer call.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            holderView.setBackground(drawable);
        } else {
            holderView.setBackgroundDrawable(drawable);
        }
    }

    /**
     * 功能：设置白色背景，以及按下时的颜色。
     * @param holderView
     */
    @TargetApi(16)
    private void setBackgroudV(View holderView) {
        // Same version split as above. The drawable comes from ViewUtil.newSelector with white
        // resources around the keyboard pressed colour.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            holderView.setBackground(ViewUtil.newSelector(getContext(), R.drawable.white,
                    R.color.keyboard_pressed_bg,
                    -1,
                    R.color.white)
            );
        } else {
            holderView.setBackgroundDrawable(ViewUtil.newSelector(getContext(), R.drawable.white,
                    R.color.keyboard_pressed_bg,
                    -1,
                    R.color.white)
            );
        }
    }

    /**
     * 功能：设置背景的下边及右边边框，以及颜色。
     * @param holderView
     */
    @TargetApi(16)
    private void setBackgroudRb(View holderView) {
        // The first and last resources passed to ViewUtil.newSelector are the same, with the
        // pressed variant between them. The sibling methods below follow the same pattern and
        // differ only in the resource set.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            holderView.setBackground(ViewUtil.newSelector(getContext(), R.drawable.shape_keyboard_bottom_right_line_gray,
                    R.drawable.shape_keyboard_bottom_right_line_gray_pressed,
                    -1,
                    R.drawable.shape_keyboard_bottom_right_line_gray)
            );
        } else {
            holderView.setBackgroundDrawable(ViewUtil.newSelector(getContext(), R.drawable.shape_keyboard_bottom_right_line_gray,
                    R.drawable.shape_keyboard_bottom_right_line_gray_pressed,
                    -1,
                    R.drawable.shape_keyboard_bottom_right_line_gray)
            );
        }
    }

    /**
     * 功能：设置背景的下边边框，以及颜色。
     * @param holderView
     */
    @TargetApi(16)
    private void setBackgroudB(View holderView) {
        // Bottom-line resource set, used for keys 3, 6 and 9.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            holderView.setBackground(ViewUtil.newSelector(getContext(), R.drawable.shape_keyboard_bottom_line_gray,
                    R.drawable.shape_keyboard_bottom_line_gray_pressed,
                    -1,
                    R.drawable.shape_keyboard_bottom_line_gray)
            );
        } else {
            holderView.setBackgroundDrawable(ViewUtil.newSelector(getContext(), R.drawable.shape_keyboard_bottom_line_gray,
                    R.drawable.shape_keyboard_bottom_line_gray_pressed,
                    -1,
                    R.drawable.shape_keyboard_bottom_line_gray)
            );
        }
    }

    /**
     * 功能：设置背景的右边边框，以及颜色。
     * @param holderView
     */
    @TargetApi(16)
    private void setBackgroudR(View holderView) {
        // Right-line resource set, used only for key 0.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            holderView.setBackground(ViewUtil.newSelector(getContext(), R.drawable.shape_keyboard_right_line_gray,
                    R.drawable.shape_keyboard_right_line_gray_pressed,
                    -1,
                    R.drawable.shape_keyboard_right_line_gray)
            );
        } else {
            holderView.setBackgroundDrawable(ViewUtil.newSelector(getContext(), R.drawable.shape_keyboard_right_line_gray,
                    R.drawable.shape_keyboard_right_line_gray_pressed,
                    -1,
                    R.drawable.shape_keyboard_right_line_gray)
            );
        }
    }

    /**
     * 功能：设置背景的左右边框，以及颜色。
     * @param holderView
     */
    @TargetApi(16)
    private void setBackgroudLR(View holderView) {
        // Left-and-right line resource set, built with the same version split as the other
        // background helpers.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            holderView.setBackground(ViewUtil.newSelector(getContext(), R.drawable.shape_keyboard_left_right_line_gray,
                    R.drawable.shape_keyboard_left_right_line_gray_pressed,
                    -1,
                    R.drawable.shape_keyboard_left_right_line_gray)
            );
        } else {
            holderView.setBackgroundDrawable(ViewUtil.newSelector(getContext(), R.drawable.shape_keyboard_left_right_line_gray,
                    R.drawable.shape_keyboard_left_right_line_gray_pressed,
                    -1,
                    R.drawable.shape_keyboard_left_right_line_gray)
            );
        }
    }

    /**
     * 功能：设置删除键的背景，以及颜色。
     * @param holderView
     */
    @TargetApi(16)
    private void setBackgroudDel(View holderView) {
        // Uses colour resources instead of shape drawables, so the delete key has its own plain
        // and pressed colours.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            holderView.setBackground(ViewUtil.newSelector(getContext(), R.color.keyboard_del_bg,
                    R.color.keyboard_del_pressed_bg,
                    -1,
                    R.color.keyboard_del_bg)
            );
        } else {
            holderView.setBackgroundDrawable(ViewUtil.newSelector(getContext(), R.color.keyboard_del_bg,
                    R.color.keyboard_del_pressed_bg,
                    -1,
                    R.color.keyboard_del_bg)
            );
        }
    }

    /**
     * Callback for the keypad's owner, which decides which edit box a value goes into or is
     * removed from. Neither method receives the key view itself.
     */
    public interface OnKeyboardClickListener{

        /**
         * 功能：设置选中编辑框中的值。
         * @param value
         */
        void setEditTextValue(CharSequence value);

        /**
         * 功能：删除选中编辑框中的值。
         */
        void removeEditTextValue();
    }
}
