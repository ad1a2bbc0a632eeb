/*
 * Binds one list row per common-sense item. It reuses a recycled row or inflates a new one, and
 * keeps the row's child views in a holder stored as the view's tag. It then fills in the name, the
 * creator, the formatted creation date and an optional image loaded through Glide.
 */
package com.calratro.iot.admin.activity.mine.commonsenses.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.third.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.adapter.base.BasePagingListAdapter;
import com.calratro.iot.admin.util.DateUtil;
import com.calratro.iot.admin.vo.CommonSenseVO;

public class CommonSensesListAdapter extends BasePagingListAdapter<CommonSenseVO> {

    /**
     * Keeps the row's child views in the row's tag, so a recycled row needs no findViewById
     * lookups.
     */
    class ViewHolder {
        TextView tvName;
        TextView tvCreateUser;
        TextView tvCreateTime;
        ImageView imageView;
    }

    public CommonSensesListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int positon, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A non-null convertView is a recycled row built earlier by the else branch, so its tag
        // already holds a ViewHolder.
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.listitem_mine_common_senses, null);
            viewHolder = new ViewHolder();
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            viewHolder.tvCreateUser = (TextView) convertView.findViewById(R.id.tvCreateUser);
            viewHolder.tvCreateTime = (TextView) convertView.findViewById(R.id.tvCreateTime);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
            // The first branch can cast the tag back on reuse only because the holder is stored
            // here.
            convertView.setTag(viewHolder);
        }
        CommonSenseVO obj = getItem(positon);
        viewHolder.tvName.setText(obj.getName());

        // Starts as null, so a missing date or a formatting exception gives empty text. This also
        // clears any date left over from the recycled row's previous item.
        String dateStr = null;
        if (obj.getCreateTime() != null) {
            try {
                dateStr = DateUtil.sdf_DD.format(obj.getCreateTime());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        viewHolder.tvCreateTime.setText(dateStr);

        viewHolder.tvCreateUser.setText(obj.getCreateUser());
        // Visibility is set in both branches because a recycled row keeps the state of its
        // previous item. A blank URL hides the image, so the old picture is not shown.
        if (StringUtils.isBlank(obj.getImageUrl())) {
            viewHolder.imageView.setVisibility(View.GONE);
        } else {
            viewHolder.imageView.setVisibility(View.VISIBLE);
            // Caches images on disk with DiskCacheStrategy.ALL, loads at normal priority and
            // scales each image to fit inside the view.
            Glide.with(getContext()).asDrawable()
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                    .apply(RequestOptions.priorityOf(Priority.NORMAL))
                    .apply(RequestOptions.fitCenterTransform(getContext()))
                    .load(obj.getImageUrl()).into(viewHolder.imageView);
        }
        return convertView;
    }
}
