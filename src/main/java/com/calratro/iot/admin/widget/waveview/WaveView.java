package com.calratro.iot.admin.widget.waveview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 水位波浪：圆内按 进度/最大值 的高度画一道波浪并填充。setProgress 时进度从旧值动画到新值，
 * 过程中回调 onPorgress(false, …)，到达时回调 onPorgress(true, …)。
 */
public class WaveView extends View {

    private long max = 100;
    private long progress;
    private float shownProgress;
    private int waveColor = 0xFF6EACE4;
    private waveProgressListener progressListener;
    private ValueAnimator animator;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setWaveColor(int waveColor) {
        this.waveColor = waveColor;
        invalidate();
    }

    public void setProgressListener(waveProgressListener listener) {
        this.progressListener = listener;
    }

    public void setProgress(long progress) {
        this.progress = Math.max(0, Math.min(progress, max));
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(shownProgress, this.progress);
        animator.setDuration(600);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                shownProgress = (Float) animation.getAnimatedValue();
                boolean done = animation.getAnimatedFraction() >= 1f;
                if (progressListener != null) {
                    progressListener.onPorgress(done, done ? WaveView.this.progress : (long) shownProgress, max);
                }
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float r = Math.min(w, h) / 2;
        float cx = w / 2;
        float cy = h / 2;
        // 外圈
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(r / 30);
        paint.setColor(waveColor);
        canvas.drawCircle(cx, cy, r, paint);
        if (max <= 0) {
            return;
        }
        // 水面高度，波峰为半径的 1/12
        float level = cy + r - 2 * r * shownProgress / max;
        float amplitude = r / 12;
        path.reset();
        path.moveTo(cx - r, level);
        for (float x = 0; x <= 2 * r; x += 2) {
            path.lineTo(cx - r + x, level + amplitude * (float) Math.sin(x / r * 2 * Math.PI));
        }
        path.lineTo(cx + r, cy + r);
        path.lineTo(cx - r, cy + r);
        path.close();
        canvas.save();
        Path clip = new Path();
        clip.addCircle(cx, cy, r, Path.Direction.CW);
        canvas.clipPath(clip);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(path, paint);
        canvas.restore();
    }

    public interface waveProgressListener {
        void onPorgress(boolean done, long present, long max);
    }
}
