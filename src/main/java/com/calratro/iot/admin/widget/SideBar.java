/*
 * A vertical index strip that splits its height evenly among the letters, draws each letter
 * centered in its slice and maps a touch y position back to a letter. onTouchEvent and onDraw
 * share choose, the highlighted index. A change of index notifies the listener and updates the
 * optional overlay text; lifting or cancelling the touch clears both.
 */
package com.calratro.iot.admin.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 右侧字母索引条：手指按下/滑过时报告所在字母，并在 setTextView 给的浮层上显示该字母
 */
public class SideBar extends View {

    /**
     * Default list of 27 entries, A to Z followed by #, which resetDatas replaces.
     */
    private String[] letters = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * -1 means no letter is highlighted.
     */
    private int choose = -1;
    private TextView mTextDialog;
    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTextView(TextView textDialog) {
        this.mTextDialog = textDialog;
    }

    /**
     * 换成列表里实际出现的分组字母
     */
    public void resetDatas(String[] datas) {
        // The caller's array is held directly, not copied. Null becomes an empty array, which
        // onDraw skips and onTouchEvent maps to index -1.
        letters = datas == null ? new String[0] : datas;
        choose = -1;
        requestLayout();
        invalidate();
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.onTouchingLetterChangedListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (letters.length == 0) {
            return;
        }
        // For example, 540 px of height and 27 letters give 20 px slices. Subtracting half of
        // ascent plus descent puts each letter's vertical center at its slice center, which is 70
        // px for D.
        float singleHeight = (float) getHeight() / letters.length;
        for (int i = 0; i < letters.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#3399ff") : Color.parseColor("#666666"));
            paint.setFakeBoldText(i == choose);
            canvas.drawText(letters[i], getWidth() / 2f, singleHeight * i + singleHeight / 2 - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Applies the same slicing in reverse: y = 75 in 540 px with 27 letters gives 3.75,
        // truncated to 3, which is D. A y just above the top, such as -10, gives -0.5 and also
        // truncates to 0.
        int c = letters.length == 0 ? -1 : (int) (event.getY() / getHeight() * letters.length);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            choose = -1;
            if (mTextDialog != null) {
                mTextDialog.setVisibility(View.INVISIBLE);
            }
            if (onTouchingLetterChangedListener != null) {
                onTouchingLetterChangedListener.actionUp();
            }
            invalidate();
            return true;
        }
        if (action == MotionEvent.ACTION_DOWN && onTouchingLetterChangedListener != null) {
            // actionDown is reported before any letter change from the same event.
            onTouchingLetterChangedListener.actionDown();
        }
        // Only a change of index is reported, so moving within one slice fires nothing.
        // Out-of-range values are ignored and keep the old highlight.
        if (c != choose && c >= 0 && c < letters.length) {
            choose = c;
            if (onTouchingLetterChangedListener != null) {
                onTouchingLetterChangedListener.onTouchingLetterChanged(letters[c]);
            }
            if (mTextDialog != null) {
                mTextDialog.setText(letters[c]);
                mTextDialog.setVisibility(View.VISIBLE);
            }
            invalidate();
        }
        // Always returns true, so the view keeps receiving the move and up events of the gesture.
        return true;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);

        void actionDown();

        void actionUp();
    }
}
