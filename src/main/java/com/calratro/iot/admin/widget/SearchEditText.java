/*
 * Adds search behavior to an EditText. The constructor loads the clear icon, sets the search IME
 * action and watches text changes to show or hide the icon. Search requests from the IME action or
 * an Enter key-up go through search, which hides the soft keyboard and then calls the listener. A
 * tap on the icon empties the field, and the watcher then hides the icon.
 */
package com.calratro.iot.admin.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 搜索输入框：软键盘“搜索”或回车触发 onSearchClick；有文字时右侧显示清除图标，点击清空并触发 onClearClick
 */
public class SearchEditText extends EditText {

    private final Drawable clearDrawable;
    /**
     * Tracks whether the clear icon is currently in the end slot; onTouchEvent checks it to decide
     * whether a tap can mean "clear".
     */
    private boolean clearShown;
    private OnSearchClickListener onSearchClickListener;

    public SearchEditText(Context context) {
        this(context, null);
    }

    public SearchEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public SearchEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        clearDrawable = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel);
        // setCompoundDrawables uses the drawable's bounds, so the icon is sized here to 1.2 times
        // the text size; for example, 42 px text gives a 50 px square.
        int size = (int) (getTextSize() * 1.2f);
        clearDrawable.setBounds(0, 0, size, size);
        setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showClearIcon(s.length() > 0);
            }
        });
    }

    public void setOnSearchClickListener(OnSearchClickListener listener) {
        this.onSearchClickListener = listener;
    }

    private void showClearIcon(boolean visible) {
        // Skips calls that change nothing, since the watcher runs on every edit.
        if (visible == clearShown) {
            return;
        }
        clearShown = visible;
        Drawable end = visible ? clearDrawable : null;
        // 保留左侧（起始）图标，布局里可能用相对或绝对方式设置
        Drawable[] relative = getCompoundDrawablesRelative();
        // Showing and hiding both go through this same test. As long as the start icon is
        // unchanged, the clear icon is therefore removed from the same slot it was placed in.
        if (relative[0] != null) {
            setCompoundDrawablesRelative(relative[0], relative[1], end, relative[3]);
        } else {
            Drawable[] drawables = getCompoundDrawables();
            setCompoundDrawables(drawables[0], drawables[1], end, drawables[3]);
        }
    }

    private void search() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
        if (onSearchClickListener != null) {
            onSearchClickListener.onSearchClick(this);
        }
    }

    @Override
    public void onEditorAction(int actionCode) {
        // Other IME actions keep the default EditText handling.
        if (actionCode == EditorInfo.IME_ACTION_SEARCH) {
            search();
        } else {
            super.onEditorAction(actionCode);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            search();
            // Consumed, so the Enter key-up does not also reach the default handling.
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && clearShown
                && event.getX() >= getWidth() - getPaddingRight() - clearDrawable.getBounds().width()) {
            // Clearing the text runs the watcher, which hides the icon. Returning true keeps the
            // EditText from handling the tap as well.
            setText("");
            if (onSearchClickListener != null) {
                onSearchClickListener.onClearClick();
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    public interface OnSearchClickListener {
        void onSearchClick(View view);

        void onClearClick();
    }
}
