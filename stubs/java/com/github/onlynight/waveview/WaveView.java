// Stand-in for WaveView (com.github.onlynight.waveview), not served; see README.
// Draws two still waves at the water level; the waves are not animated.
package com.github.onlynight.waveview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class WaveView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private float waveRange;
    private float waveHeightPercent;
    private int wave1Color;
    private int wave2Color;
    private boolean started;

    public WaveView(Context context) {
        super(context);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The stand-in's waves stand still, so the speed has nothing to drive. */
    public void setWaveSpeed(float waveSpeed) {
    }

    /** Wave amplitude in px. */
    public void setWaveRange(float waveRange) {
        this.waveRange = waveRange;
        invalidate();
    }

    /** Water level, 0 (empty) to 1 (full). */
    public void setWaveHeightPercent(float waveHeightPercent) {
        this.waveHeightPercent = waveHeightPercent;
        invalidate();
    }

    public void setWave1Color(int wave1Color) {
        this.wave1Color = wave1Color;
        invalidate();
    }

    public void setWave2Color(int wave2Color) {
        this.wave2Color = wave2Color;
        invalidate();
    }

    public void start() {
        started = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!started || getWidth() == 0) {
            return;
        }
        float level = getHeight() * (1 - Math.max(0f, Math.min(1f, waveHeightPercent)));
        drawWave(canvas, level, (float) Math.PI, wave2Color);
        drawWave(canvas, level, 0f, wave1Color);
    }

    private void drawWave(Canvas canvas, float level, float phase, int color) {
        int w = getWidth(), h = getHeight();
        path.reset();
        path.moveTo(0, h);
        for (int x = 0; x <= w; x += 4) {
            path.lineTo(x, level + waveRange * (float) Math.sin(2 * Math.PI * x / w + phase));
        }
        path.lineTo(w, h);
        path.close();
        paint.setColor(color);
        canvas.drawPath(path, paint);
    }
}
