/*
 * Shows a list of image URLs. Glide loads each one into ivFile, and a tap opens an
 * OnImageClickListener for that URL.
 */
package com.calratro.iot.admin.activity.index.jiance.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.activity.base.listener.OnImageClickListener;

import java.util.List;

public class ImageFileAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private int screenWidth;
    private Context mContext;

    /**
     * screenWidth is a pixel width given by the caller, and the URL list becomes the adapter's
     * data.
     */
    public ImageFileAdapter(Context context, int screenWidth, List<String> fileUrlList) {
        super(R.layout.item_image_file, fileUrlList);
        mContext = context;
        this.screenWidth = screenWidth;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView ivFile = helper.getView(R.id.ivFile);
        // 设置图片的高度
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ivFile.getLayoutParams();
        // The height is half of screenWidth with integer division, so 1081 gives 540. The width
        // stays as the layout sets it.
        layoutParams.height = screenWidth / 2;

        // 加载图片
        Glide.with(mContext).asDrawable()
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                .apply(RequestOptions.priorityOf(Priority.NORMAL))
                .apply(RequestOptions.fitCenterTransform(mContext))
                .load(item)
                .into(ivFile);

        // A new listener is attached on every bind, so a recycled view always opens its current
        // item's URL.
        ivFile.setOnClickListener(new OnImageClickListener(mContext, item));
    }
}
