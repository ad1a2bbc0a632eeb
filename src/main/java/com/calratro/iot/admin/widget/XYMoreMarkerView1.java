/*
 * Shows a tooltip on an MPAndroidChart chart for the highlighted entry and draws a filled,
 * outlined speech-bubble box with an arrow pointing at the touched point. refreshContent builds
 * the text from the label list and the per-series value lists, using the entry's x value as the
 * index into each list. getOffsetForDrawingAtPoint decides where the box sits relative to the
 * point, and draw repeats the same decisions so that the arrow matches that placement.
 */
package com.calratro.iot.admin.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.widget.TextView;

import com.calratro.iot.admin.R;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import java.util.List;

public class XYMoreMarkerView1 extends MarkerView {

    private TextView tvContent;
    /**
     * Labels indexed by the entry's x value truncated to an int, shared across all series.
     */
    private final List<String> stepListModels;
    /**
     * One value list per series, each indexed by the same x position; its order matches titles.
     */
    private final List<List<String>> yXAxisValues;
    /**
     * Its size picks the text mode: exactly one title shows a single label and the entry's own y
     * value.
     */
    private final List<String> titles;
    private static final float STOKE_WIDTH = 5f;
    private static final float CIRCLE_OFFSET = 10f;
    /**
     * Distance between the box edge and the point; the arrow tip stops CIRCLE_OFFSET short of it.
     */
    public static final int ARROW_SIZE = 40;

    public XYMoreMarkerView1(Context context, List<String> stepListModels, List<List<String>> yXAxisValues, List<String> titles) {
        super(context, R.layout.custom_marker_view);
        this.stepListModels = stepListModels;
        this.yXAxisValues = yXAxisValues;
        this.titles = titles;
        tvContent = findViewById(R.id.tvContent);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        String strTemp;
        if (titles.size() == 1) {
            strTemp = "";
            try {
                // A fractional x such as 3.7 reads index 3; an out-of-range index is caught,
                // leaving only the y value.
                if (stepListModels != null) strTemp = stepListModels.get((int) e.getX()) + "  ";
            } catch (Exception ignored) {
            }
            strTemp += e.getY();
        } else {
            StringBuilder stringBuilder = new StringBuilder();
            int k = -1;
            // k advances in step with the loop so that titles.get(k) pairs each series with its
            // title.
            for (List<String> yvalues : yXAxisValues) {
                k++;
                // When stepListModels is null, nothing is appended for any series and the text
                // stays empty.
                if (stepListModels != null) {
                    try {
                        stringBuilder.append(titles.get(k)).append("：").append(stepListModels.get((int) e.getX())).append("  ");
                    } catch (Exception ignored) {
                    }
                    try {
                        // Every series but the last title's ends with a newline, so the lines
                        // stack without a trailing break.
                        if (k < titles.size() - 1) {
                            stringBuilder.append(yvalues.get((int) e.getX())).append("\n");
                        } else {
                            stringBuilder.append(yvalues.get((int) e.getX()));
                        }
                    } catch (Exception ignored) {
                        stringBuilder.append("");
                    }
                }
            }
            strTemp = stringBuilder.toString();
        }
        tvContent.setText(strTemp);
        // Called after setText so the base class sizes the view to the new text before it is
        // drawn.
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffsetForDrawingAtPoint(float xpos, float ypos) {
        MPPointF offset = getOffset();
        Chart chart = getChartView();
        float width = getWidth();
        float height = getHeight();
        // With height 100: ypos 120 ≤ 140 puts the box 40 below the point; ypos 300 gives offset.y
        // = −145, so its bottom lies 45 above the point.
        if (ypos <= height + ARROW_SIZE) {
            offset.y = ARROW_SIZE;
        } else {
            offset.y = -height - ARROW_SIZE - STOKE_WIDTH;
        }
        float xoff = 0;
        // With width 200 and a chart width of 1000: xpos 900 shifts the box fully left (−200),
        // xpos 400 centres it (−100), and xpos 80 leaves it at 0.
        if (xpos > chart.getWidth() - width) {
            xoff = -width;
        } else {
            xoff = 0;
            if (xpos > width / 2) {
                xoff = -width / 2;
            }
        }
        offset.x = xoff;

        return offset;

    }

    @Override
    public void draw(Canvas canvas, float posX, float posY) {
        // 描边
        final Paint strokePaint = new Paint();
        strokePaint.setStrokeWidth(STOKE_WIDTH);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setColor(Color.parseColor("#128BF5"));
        // 填充
        final Paint fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.parseColor("#128BF5"));

        Chart chart = getChartView();
        float width = getWidth();
        float height = getHeight();
        // Reusing the offset keeps the bubble outline aligned with the text drawn at the end.
        MPPointF offset = this.getOffsetForDrawingAtPoint(posX, posY);
        final int saveId = canvas.save();
        final Path path = new Path();
        // This test and the x tests below must mirror getOffsetForDrawingAtPoint, or the arrow
        // would point away from the box.
        if (posY <= height + ARROW_SIZE) {
            // 上凸，箭头在上
            path.moveTo(0, 0);
            if (posX > chart.getWidth() - width) {
                // 左移
                path.lineTo(width - ARROW_SIZE, 0);
                // The tip sits 30 above the box top, which is 40 below the point, so it stops 10
                // short of the point.
                path.lineTo(width, -(ARROW_SIZE - CIRCLE_OFFSET));
                path.lineTo(width, 0);
            } else {
                if (posX > width / 2) {
                    //中心
                    path.lineTo(width / 2 - ARROW_SIZE / 2, 0);
                    path.lineTo(width / 2, -(ARROW_SIZE - CIRCLE_OFFSET));
                    path.lineTo(width / 2 + ARROW_SIZE / 2, 0);
                } else {
                    // 右移
                    path.lineTo(0, -(ARROW_SIZE - CIRCLE_OFFSET));
                    path.lineTo(ARROW_SIZE, 0);
                }
            }
            path.lineTo(width + 0, 0);
            path.lineTo(width + 0, height + 0);
            path.lineTo(0, height + 0);
            path.lineTo(0, 0);
            // Path coordinates are relative to the box's top-left corner, so the whole shape moves
            // to the point plus the offset.
            path.offset(offset.x + posX, offset.y + posY);
        } else {
            // 下凹，箭头在下
            path.moveTo(0, 0);
            path.lineTo(width + 0, 0);
            path.lineTo(width + 0, height + 0);
            if (posX > chart.getWidth() - width) {
                // 左移
                path.lineTo(width, height + ARROW_SIZE - CIRCLE_OFFSET);
                path.lineTo(width - ARROW_SIZE, height);
                path.lineTo(0, height);
            } else {
                if (posX > width / 2) {
                    // 中心
                    path.lineTo(width / 2 + ARROW_SIZE / 2, height);
                    // The tip reaches height + 30, still 15 above the point because the box bottom
                    // sits 45 above it.
                    path.lineTo(width / 2, height + ARROW_SIZE - CIRCLE_OFFSET);
                    path.lineTo(width / 2 - ARROW_SIZE / 2, height);
                    path.lineTo(0, height);
                } else {
                    // 右移
                    path.lineTo(ARROW_SIZE, height);
                    path.lineTo(0, height + ARROW_SIZE - CIRCLE_OFFSET);
                    path.lineTo(0, height);
                }
            }
            path.lineTo(0, 0);
            path.offset(offset.x + posX, offset.y + posY);
        }

        // The fill goes first so the stroke stays visible on top of it.
        canvas.drawPath(path, fillPaint);
        canvas.drawPath(path, strokePaint);

        // Moves the origin to the box corner so the inflated layout's text draws inside the
        // bubble; restoreToCount then undoes the shift for later chart drawing.
        canvas.translate(posX + offset.x, posY + offset.y);
        draw(canvas);
        canvas.restoreToCount(saveId);
    }
}
