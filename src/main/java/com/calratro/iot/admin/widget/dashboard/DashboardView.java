package com.calratro.iot.admin.widget.dashboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 仪表盘：从 startAngle 起顺时针扫 sweepAngle 度表示 0 到 maxValue，外圈色带、大小刻度和刻度值，
 * 指针指向实时值，中心圆内显示单位和实时值。半径等长度单位 dp，字号单位 sp。
 */
public class DashboardView extends View {

    /**
     * 每个大刻度分成的小刻度数
     */
    private static final int SMALL_SLICES = 5;

    private int radius = 110;
    private int arcColor = 0xFF6EACE4;
    private int textColor = 0xFF212121;
    private int tvColor = 0xFF212121;
    private int bgColor = 0xFFFFFFFF;
    private int startAngle = 150;
    private int sweepAngle = 240;
    private int pointerRadius = 80;
    private int circleRadius = 8;
    private int bigSliceCount = 5;
    private float maxValue = 100;
    private int measureTextSize = 14;
    private int headerRadius = 50;
    private String headerTitle = "";
    private int headerTextSize = 16;
    private int stripeWidth = 20;
    private List<HighlightCR> stripeHighlight = new ArrayList<>();
    private float realTimeValue;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final DecimalFormat format = new DecimalFormat("#.##");

    public DashboardView(Context context) {
        this(context, null);
    }

    public DashboardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DashboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (dp(radius) * 2) + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = Math.min(dp(radius), Math.min(cx, cy));
        // 视图小于 radius 时，长度和字号按同一比例缩小
        float k = r / dp(radius);
        float measureText = sp(measureTextSize) * k;
        float headerText = sp(headerTextSize) * k;
        canvas.drawColor(bgColor);

        // 外圈色带：没有设色带时用 arcColor 画整段
        float stripe = dp(stripeWidth) * k;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stripe);
        rect.set(cx - r + stripe / 2, cy - r + stripe / 2, cx + r - stripe / 2, cy + r - stripe / 2);
        if (stripeHighlight.isEmpty()) {
            paint.setColor(arcColor);
            canvas.drawArc(rect, startAngle, sweepAngle, false, paint);
        } else {
            for (HighlightCR cr : stripeHighlight) {
                paint.setColor(cr.getColor());
                canvas.drawArc(rect, cr.getStartAngle(), cr.getSweepAngle(), false, paint);
            }
        }

        // 刻度和刻度值
        int slices = Math.max(bigSliceCount, 1) * SMALL_SLICES;
        float tickOuter = r - stripe;
        paint.setColor(arcColor);
        paint.setTextSize(measureText);
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i <= slices; i++) {
            boolean big = i % SMALL_SLICES == 0;
            double angle = Math.toRadians(startAngle + sweepAngle * i / (float) slices);
            float len = dp(big ? 10 : 5) * k;
            float cos = (float) Math.cos(angle);
            float sin = (float) Math.sin(angle);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp(big ? 2 : 1));
            paint.setColor(arcColor);
            canvas.drawLine(cx + tickOuter * cos, cy + tickOuter * sin, cx + (tickOuter - len) * cos, cy + (tickOuter - len) * sin, paint);
            if (big) {
                float textR = tickOuter - len - measureText;
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(textColor);
                String text = format.format(maxValue * i / slices);
                canvas.drawText(text, cx + textR * cos, cy + textR * sin - (paint.ascent() + paint.descent()) / 2, paint);
            }
        }

        // 指针
        float value = Math.max(0, Math.min(realTimeValue, maxValue));
        double pointerAngle = Math.toRadians(startAngle + (maxValue > 0 ? sweepAngle * value / maxValue : 0));
        float pr = Math.min(dp(pointerRadius) * k, tickOuter);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(3));
        paint.setColor(arcColor);
        canvas.drawLine(cx, cy, cx + pr * (float) Math.cos(pointerAngle), cy + pr * (float) Math.sin(pointerAngle), paint);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(cx, cy, dp(circleRadius) * k, paint);

        // 底部单位和实时值
        float headerY = cy + dp(headerRadius) * k;
        paint.setTextSize(headerText);
        paint.setColor(textColor);
        canvas.drawText(headerTitle, cx, headerY, paint);
        paint.setColor(tvColor);
        canvas.drawText(format.format(realTimeValue), cx, headerY + headerText * 1.3f, paint);
    }

    public void setRadius(int radius) {
        this.radius = radius;
        requestLayout();
    }

    public void setArcColor(int arcColor) {
        this.arcColor = arcColor;
        invalidate();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        invalidate();
    }

    /**
     * 实时值文字的颜色
     */
    public void setTvColor(int tvColor) {
        this.tvColor = tvColor;
        invalidate();
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
        invalidate();
    }

    public void setStartAngle(int startAngle) {
        this.startAngle = startAngle;
        invalidate();
    }

    public void setSweepAngle(int sweepAngle) {
        this.sweepAngle = sweepAngle;
        invalidate();
    }

    public void setPointerRadius(int pointerRadius) {
        this.pointerRadius = pointerRadius;
        invalidate();
    }

    public void setCircleRadius(int circleRadius) {
        this.circleRadius = circleRadius;
        invalidate();
    }

    public void setBigSliceCount(int bigSliceCount) {
        this.bigSliceCount = bigSliceCount;
        invalidate();
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    public void setMeasureTextSize(int measureTextSize) {
        this.measureTextSize = measureTextSize;
        invalidate();
    }

    /**
     * 中心文字到圆心的距离
     */
    public void setHeaderRadius(int headerRadius) {
        this.headerRadius = headerRadius;
        invalidate();
    }

    public void setHeaderTitle(String headerTitle) {
        this.headerTitle = headerTitle;
        invalidate();
    }

    public void setHeaderTextSize(int headerTextSize) {
        this.headerTextSize = headerTextSize;
        invalidate();
    }

    public void setStripeWidth(int stripeWidth) {
        this.stripeWidth = stripeWidth;
        invalidate();
    }

    public void setStripeHighlightColorAndRange(List<HighlightCR> stripeHighlight) {
        this.stripeHighlight = stripeHighlight == null ? new ArrayList<HighlightCR>() : stripeHighlight;
        invalidate();
    }

    public void setRealTimeValue(float realTimeValue) {
        this.realTimeValue = realTimeValue;
        invalidate();
    }
}
