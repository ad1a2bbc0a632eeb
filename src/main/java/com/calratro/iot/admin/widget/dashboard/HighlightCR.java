package com.calratro.iot.admin.widget.dashboard;

/**
 * 表盘外圈的一段色带：起始角度、扫过角度（度）和颜色
 */
public class HighlightCR {

    private final int startAngle;
    private final int sweepAngle;
    private final int color;

    public HighlightCR(int startAngle, int sweepAngle, int color) {
        this.startAngle = startAngle;
        this.sweepAngle = sweepAngle;
        this.color = color;
    }

    public int getStartAngle() {
        return startAngle;
    }

    public int getSweepAngle() {
        return sweepAngle;
    }

    public int getColor() {
        return color;
    }
}
