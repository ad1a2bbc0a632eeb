/*
 * Backs a four-column grid of picked media, where an item with id -1 is a camera placeholder and
 * every other item is an image loaded from a URL or a local file. appendData and removeData keep a
 * list of OSSvo upload entries in step with the real items, keyed by file name and sharing one
 * bucket prefix, and getOss hands that list to callers. Deleting a cell removes the item, its
 * upload entry and any local file. It then appends a camera placeholder when the grid is below
 * maxCount and has none.
 */
package com.calratro.iot.admin.activity.comm.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.third.adapter.BaseListAdapter;
import com.bumptech.glide.Glide;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.activity.comm.vo.MultiMediaVo;
import com.calratro.iot.admin.activity.comm.vo.OSSvo;
import com.calratro.iot.admin.util.DensityUtil;
import com.calratro.iot.admin.util.FileSizeUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MultiMediaAdapter extends BaseListAdapter<MultiMediaVo> {
    /**
     * Its current width sizes every cell, so it must already be laid out when getView runs.
     */
    private GridView gridView;
    //支持最多的图片数量
    private int maxCount = 1;

    /**
     * The one prefix given to every upload entry that appendData creates.
     */
    private String bucket = String.format(Locale.CHINA, "app/ownerDepApp/%s", "");

    /**
     * Created on the first append of a real item, so getOss returns null until one is added.
     */
    private List<OSSvo> oss;

    public MultiMediaAdapter(Context context, GridView gridView) {
        super(context);
        this.gridView = gridView;
    }

    public MultiMediaAdapter(Context context, GridView gridView, int maxCount) {
        super(context);
        this.gridView = gridView;
        this.maxCount = maxCount;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.grid_item_multimedia, null);
            holder = new ViewHolder();
            holder.ivMenuIcon = (ImageView) convertView.findViewById(R.id.ivMenuIcon);
            //删除
            holder.lldelete = (LinearLayout) convertView.findViewById(R.id.lldelete);
            convertView.setTag(holder);
        }
        //设置每个项的宽度
        int itemWidth = (gridView.getWidth() - DensityUtil.dip2px(getContext(), 10.0F) * 3) / 4;
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(itemWidth, itemWidth);
        holder.ivMenuIcon.setLayoutParams(rlp);

        final MultiMediaVo vo = getItem(position);
        // The camera placeholder has no delete button and shows a centred icon, while real images
        // are stretched to fill the square cell.
        if (vo.getId() == -1) {
            //显示相机
            holder.lldelete.setVisibility(View.GONE);
            Glide.with(getContext()).load(R.drawable.ibtn_multimedia_camera).into(holder.ivMenuIcon);
            holder.ivMenuIcon.setScaleType(ImageView.ScaleType.CENTER);

        } else {
            holder.lldelete.setVisibility(View.VISIBLE);
            // Only paths starting with "http" are loaded as URLs. Any other path is treated as a
            // local file.
            if (vo.getMediaPath().startsWith("http")) {
                Glide.with(getContext()).load(vo.getMediaPath()).into(holder.ivMenuIcon);
            } else {
                File imgFile = new File(vo.getMediaPath());
                Glide.with(getContext()).load(imgFile).into(holder.ivMenuIcon);
            }
            holder.ivMenuIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        // The listener is set again on every bind, replacing the one from the item this recycled
        // row showed before, so position always refers to the row's current item.
        holder.lldelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeData(position);

                // 如果不满，增加一项相机
                if (getCount() < maxCount && !hasCameraSlot()) {
                    appendData(new MultiMediaVo(-1, ""));
                }
            }
        });


        return convertView;
    }

    @Override
    public void appendData(MultiMediaVo item) {
        super.appendData(item);

        if (item != null && item.getId() != -1) {
            if (oss == null) {
                oss = new ArrayList<>();
            }
            oss.add(new OSSvo(FileSizeUtil.getFileNameByPath(item.getMediaPath()), bucket));
        }
    }

    @Override
    public void removeData(int position) {
        try {
            MultiMediaVo item = getItem(position);
            // Drops the item's upload entry and deletes the local file before dropping the row. A
            // remote path has no local file and is left alone. Any error is caught, so the row is
            // still removed.
            if (item != null && item.getId() != -1) {
                // Only the first entry whose file name matches is removed, so each deleted row
                // drops at most one of any duplicate entries.
                for (int i = 0; oss != null && i < oss.size(); i++) {
                    if (TextUtils.equals(oss.get(i).getFileName(), FileSizeUtil.getFileNameByPath(item.getMediaPath()))) {
                        oss.remove(i);
                        break;
                    }
                }
                File f = new File(item.getMediaPath());
                if (f.exists()) {
                    f.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.removeData(position);
    }

    public List<OSSvo> getOss() {
        return oss;
    }

    /**
     * Does a linear scan over the current items for the id -1 placeholder.
     */
    private boolean hasCameraSlot() {
        for (int i = 0; i < getCount(); i++) {
            MultiMediaVo item = getItem(i);
            if (item != null && item.getId() == -1) {
                return true;
            }
        }
        return false;
    }

    class ViewHolder {
        public ImageView ivMenuIcon;
        public LinearLayout lldelete;
    }

}
