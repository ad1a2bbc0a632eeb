/*
 * Binds one second-level host row: its name, point count, six status counts from its statistic
 * object, a background chosen by state, and a camera icon that appears only when a camera code
 * exists. The parent NewFireHostAdapter creates this adapter for each expanded row and handles its
 * child clicks.
 */
package com.calratro.iot.admin.activity.index.jiance.fragment.adapter;

import android.content.Context;
import android.widget.LinearLayout;

import com.android.third.util.StringUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.adapter.base.BasePageQuickAdapter;
import com.calratro.iot.admin.vo.HostTwoVO;

public class NewFireTwoHostAdapter extends BasePageQuickAdapter<HostTwoVO, BaseViewHolder> {
    private Context context;

    /**
     * The layout is always recycler_item_new_fire_host_two.
     */
    public NewFireTwoHostAdapter(int layoutResId, Context context) {
        super(R.layout.recycler_item_new_fire_host_two);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, HostTwoVO item) {
        // Taps on the row body and on the camera icon go to the item-child listener that
        // NewFireHostAdapter sets.
        helper.addOnClickListener(R.id.ll).addOnClickListener(R.id.ivCamera);
        helper.setText(R.id.tvName, item.getName());
        helper.setText(R.id.tvPointUnit, item.getPointsNum());
        // Each of the six count fields comes from getStatistic(), so a row needs a non-null
        // statistic object to bind.
        helper.setText(R.id.tvNum, item.getStatistic().getZc());
        helper.setText(R.id.tvNum1, item.getStatistic().getHj());
        helper.setText(R.id.tvNum2, item.getStatistic().getFk());
        helper.setText(R.id.tvNum4, item.getStatistic().getGz());
        helper.setText(R.id.tvNum5, item.getStatistic().getPb());
        helper.setText(R.id.tvNum6, item.getStatistic().getDz());
        LinearLayout ll = helper.getView(R.id.ll);
        // Same state-to-background mapping as the parent rows; unknown or null states use the
        // normal drawable.
        if ("0".equals(item.getState())) {//正常
            ll.setBackgroundResource(R.drawable.shape_gradient_host_normal_bg);
        } else if ("2".equals(item.getState())) {//报警
            ll.setBackgroundResource(R.drawable.shape_gradient_host_bj_bg);
        } else if ("4".equals(item.getState())) {//故障
            ll.setBackgroundResource(R.drawable.shape_gradient_host_gz_bg);
        } else if ("1".equals(item.getState())) {//离线
            ll.setBackgroundResource(R.drawable.shape_gradient_host_lx_bg);
        } else if ("10".equals(item.getState())) {//反馈
            ll.setBackgroundResource(R.drawable.shape_gradient_host_fk_bg);
        } else {
            ll.setBackgroundResource(R.drawable.shape_gradient_host_normal_bg);
        }
        if (StringUtils.isNotBlank(item.getCameraCode())) {
            // In the quick-adapter library, setGone with true makes the view visible, so the
            // camera icon shows only for a non-blank camera code.
            helper.setGone(R.id.ivCamera, true);
        } else {
            helper.setGone(R.id.ivCamera, false);
        }
    }
}
