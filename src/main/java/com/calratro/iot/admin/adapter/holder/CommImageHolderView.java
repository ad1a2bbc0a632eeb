/*
 * Banner page holder that shows one ThumbVo image. createView builds a FrameLayout around a
 * full-size ImageView and keeps that view in imageView; UpdateUI then loads into it, so createView
 * must run first on the same instance. A local video with no path gets a fixed icon, other local
 * items load from a file through Glide, and remote items load from their URL. A click passes the
 * bound item to the listener given to setOnClickListener.
 */
package com.calratro.iot.admin.adapter.holder;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.third.util.StringUtils;
import com.android.third.widget.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.vo.ThumbVo;
import com.calratro.iot.admin.vo.enums.ThumbType;

import java.io.File;

public class CommImageHolderView implements Holder<ThumbVo> {
    /**
     * Set by createView and reused by every later UpdateUI on this holder.
     */
    private ImageView imageView;

    @Override
    public View createView(Context context) {
        //用代码创建翻页控件，外层FrameLayout包裹一个ImageView
        FrameLayout layout = new FrameLayout(context);
        layout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        ));
        imageView = new ImageView(context);
        // FIT_XY stretches the drawable to fill the view in both directions.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                );
        layout.addView(imageView, layoutParams);
        return layout;
    }

    @Override
    public void UpdateUI(Context context, int position, ThumbVo data) {
        //显示的是本地缩略图
        if(data.isLocalResource()) {
            //显示本地视频默认图标
            if(data.getThumbType() == ThumbType.VIDEO && StringUtils.isBlank(data.getLocalUrl())) {
                // With no local path there is nothing to load, so a fixed icon is set and Glide is
                // not called.
                imageView.setImageResource(R.drawable.ic_video_default);
            } else {
                // The placeholder shown during loading is the video icon for VIDEO items and the
                // empty-data image otherwise. getLocalUrl must be non-null here, because new
                // File(null) throws NullPointerException.
                Glide.with(context).asDrawable()
                        .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                        .apply(RequestOptions.placeholderOf(
                                data.getThumbType() == ThumbType.VIDEO ?
                                        R.drawable.ic_video_default : R.drawable.ic_data_null))
                        .apply(RequestOptions.priorityOf(Priority.HIGH))
                        .apply(RequestOptions.fitCenterTransform(context))
                        .load(Uri.fromFile(new File(data.getLocalUrl())))
                        .into(imageView);
            }
        }
        else {
            // Shows the empty-data image at once, before Glide starts its request.
            imageView.setImageResource(R.drawable.ic_data_null);
            Glide.with(context).asDrawable()
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                    .apply(RequestOptions.placeholderOf(R.drawable.ic_data_null))
                    .apply(RequestOptions.priorityOf(Priority.HIGH))
                    .apply(RequestOptions.fitCenterTransform(context))
                    .load(data.getUrl())
                    .into(imageView);
        }

        // Each bind creates a new listener that holds this item, so a click reports the ThumbVo
        // bound last to this view.
        imageView.setOnClickListener(new OnImageViewClickListener(data));
    }

    public interface OnImageClickListener {
        void onClick(View view,ThumbVo data);
    }
    /**
     * Package-private. While it is null, clicks do nothing.
     */
    CommImageHolderView.OnImageClickListener onClickListener;
    public void setOnClickListener(CommImageHolderView.OnImageClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
    class OnImageViewClickListener implements View.OnClickListener {
        ThumbVo data;
        public OnImageViewClickListener(ThumbVo data) {
            this.data = data;
        }
        @Override
        public void onClick(View view) {
            if(onClickListener != null) {
                onClickListener.onClick(view, data);
            }
        }
    }
}
