/*
 * Image viewer. It reads the ThumbVo from the "extra_data" extra, splits its address on commas
 * into urls, and shows one page per address in a ViewPager with an "n/total" counter. Each page is
 * an ImageView loaded by Glide, with its own ScaleGestureDetector and ScaleListener for pinch
 * zoom. The touch listener keeps the pager from taking the gesture while two fingers are down or
 * while the image is zoomed.
 */
package com.calratro.iot.admin.activity;

import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.third.util.StringUtils;
import com.bumptech.glide.Glide;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.activity.base.BaseCompatActivity;
import com.calratro.iot.admin.vo.ThumbVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片查看：extra_data 为 ThumbVo，地址以逗号分隔时逐张翻页；双指缩放
 */
public class PicMultiTouchActivity extends BaseCompatActivity {

    /** 最大放大倍数（相对于适应屏幕） */
    private static final float MAX_SCALE = 4f;

    private ViewPager viewPager;
    private TextView tvPicNum;
    /**
     * Filled once in initData. The adapter and the page counter both read it, so it must not
     * change after setAdapter.
     */
    private final List<String> urls = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_pic_multi_touch);
        initView(true);
        initData();
    }

    @Override
    protected void initView(boolean backDefault) {
        super.initView(backDefault);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tvPicNum = (TextView) findViewById(R.id.tvPicNum);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The position starts at 0, so the first page shows "1/total".
                tvPicNum.setText((position + 1) + "/" + urls.size());
            }
        });
    }

    private void initData() {
        setTitle("图片");
        ThumbVo thumbVo = (ThumbVo) getIntent().getSerializableExtra("extra_data");
        if (thumbVo != null) {
            // The local path is used only when the item is marked local and that path is not
            // blank. Otherwise the remote url is used.
            String url = thumbVo.isLocalResource() && StringUtils.isNotBlank(thumbVo.getLocalUrl())
                    ? thumbVo.getLocalUrl() : thumbVo.getUrl();
            if (StringUtils.isNotBlank(url)) {
                // For example, "a.jpg, ,b.jpg" gives ["a.jpg", "b.jpg"]. Blank pieces are skipped
                // and the others are trimmed.
                for (String item : url.split(",")) {
                    if (StringUtils.isNotBlank(item)) {
                        urls.add(item.trim());
                    }
                }
            }
        }
        // No usable address closes the page before any adapter is set.
        if (urls.isEmpty()) {
            showSnackToast("没有图片！");
            finish();
            return;
        }
        // onPageSelected does not fire for the first page, so the counter is set here by hand.
        viewPager.setAdapter(new PicPagerAdapter());
        tvPicNum.setText("1/" + urls.size());
    }

    class PicPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its ImageView, so the page and its key are the same
            // object.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Every page gets a new ImageView and detector, so the zoom state is kept per page and
            // starts again when a page is rebuilt.
            final ImageView imageView = new ImageView(PicMultiTouchActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            Glide.with(PicMultiTouchActivity.this).load(urls.get(position)).into(imageView);
            final ScaleGestureDetector detector = new ScaleGestureDetector(PicMultiTouchActivity.this,
                    new ScaleListener(imageView));
            imageView.setOnTouchListener((v, event) -> {
                detector.onTouchEvent(event);
                // 放大后不让翻页抢走手势
                v.getParent().requestDisallowInterceptTouchEvent(event.getPointerCount() > 1
                        || imageView.getScaleType() == ImageView.ScaleType.MATRIX);
                // Returning true takes every touch, which keeps the detector receiving the whole
                // gesture.
                return true;
            });
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view returned by instantiateItem is removed, so pages that are dropped do not
            // pile up in the pager.
            container.removeView((View) object);
        }
    }

    /**
     * 以适应屏幕的矩阵为基准缩放，缩回原大小时恢复适应屏幕
     */
    static class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        /**
         * Keeps the total zoom of one page, relative to the fitted image, between 1 and MAX_SCALE.
         */
        private final ImageView imageView;
        /**
         * Total zoom so far. 1 means the image is fitted to the screen.
         */
        private float scale = 1f;

        ScaleListener(ImageView imageView) {
            this.imageView = imageView;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // The new total is clamped to [1, MAX_SCALE]. For example, at scale 3.5 a gesture
            // factor of 1.5 would give 5.25, which is clamped to 4.
            float target = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
            // Only the step from the old total is applied to the matrix. In the example above that
            // is 4 / 3.5 ≈ 1.143, so the image never goes past the limit.
            float factor = target / scale;
            scale = target;
            if (scale <= 1f) {
                // Going back to FIT_CENTER drops the custom matrix. The next zoom then starts
                // again from the fitted matrix.
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                return true;
            }
            // The current image matrix is copied first. Coming from FIT_CENTER, it already holds
            // the fit-to-screen transform, so the zoom builds on the fitted image.
            Matrix matrix = new Matrix(imageView.getImageMatrix());
            imageView.setScaleType(ImageView.ScaleType.MATRIX);
            // The scale is taken around the point between the two fingers, so that point stays
            // under the fingers.
            matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
            imageView.setImageMatrix(matrix);
            return true;
        }
    }
}
