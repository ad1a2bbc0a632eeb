/*
 * Banner page holder for images given as strings. createView builds a FrameLayout around a
 * full-size ImageView, and UpdateUI loads into that view, so createView must run first. Strings
 * that begin with http or ftp, in any case, load through Glide as URLs; all other strings load as
 * local file paths. A click reports the banner position to the listener given to
 * setOnClickListener.
 */
package com.calratro.iot.admin.adapter.holder;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.third.widget.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.calratro.iot.admin.R;

import java.io.File;
import java.util.Locale;

public class NetworkImageHolderView implements Holder<String> {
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
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        );
        layout.addView(imageView, layoutParams);
        return layout;
    }

    @Override
    public void UpdateUI(Context context, int position, String data) {
        //是否本地资源
        String sUrl = data.toLowerCase(Locale.CHINA);
        if(sUrl.startsWith("http") || sUrl.startsWith("ftp")) {
            // Shows the empty-data image at once, before the network request starts.
            imageView.setImageResource(R.drawable.ic_data_null);
            Glide.with(context).asDrawable()
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                    .apply(RequestOptions.placeholderOf(R.drawable.ic_data_null))
                    .apply(RequestOptions.priorityOf(Priority.HIGH))
                    .apply(RequestOptions.fitCenterTransform(context))
                    .load(data)
                    .into(imageView);
        } else {
            // Any string without those prefixes is treated as a file path, such as
            // "/sdcard/a.jpg".
            Glide.with(context).asDrawable()
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                    .apply(RequestOptions.placeholderOf(R.drawable.ic_data_null))
                    .apply(RequestOptions.priorityOf(Priority.HIGH))
                    .apply(RequestOptions.fitCenterTransform(context))
                    .load(Uri.fromFile(new File(data)))
                    .into(imageView);
        }
        // Each bind creates a new listener that holds this position, so clicks report the position
        // bound last.
        imageView.setOnClickListener(new OnImageViewClickListener(position));
    }

    public interface OnImageClickListener {
        void onClick(View view,int position);
    }
    /**
     * While it is null, clicks do nothing.
     */
    OnImageClickListener onClickListener;
    public void setOnClickListener(OnImageClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
    class OnImageViewClickListener implements View.OnClickListener{
        int position;
        public OnImageViewClickListener(int position) {
            this.position = position;
        }
        @Override
        public void onClick(View view) {
            if(onClickListener != null) {
                onClickListener.onClick(view,position);
            }
        }
    }
}
