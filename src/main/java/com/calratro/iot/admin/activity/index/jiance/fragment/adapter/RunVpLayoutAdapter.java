/*
 * Binds each monitor group as one row that holds a swipeable banner of its data pages. Before the
 * banner gets the list, every page in the group is stamped with the group's name and the total
 * page count, for CommVpHolderView to show.
 */
package com.calratro.iot.admin.activity.index.jiance.fragment.adapter;

import com.android.third.widget.convenientbanner.ConvenientBanner;
import com.android.third.widget.convenientbanner.holder.CBViewHolderCreator;
import com.android.third.widget.convenientbanner.transforms.DefaultTransformer;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.vo.MonitorNewVO;

public class RunVpLayoutAdapter extends BaseQuickAdapter<MonitorNewVO, BaseViewHolder> {

    public RunVpLayoutAdapter() {
        super(R.layout.recycle_item_run_vp);
    }

    @Override
    protected void convert(BaseViewHolder helper, MonitorNewVO item) {
        // For a group with 3 pages, each page gets the group name and the size "3", and the banner
        // receives all 3 pages with the indicator and transformer.
        for (int i = 0; i < item.getData().size(); i++) {
            item.getData().get(i).setName(item.getName());
            item.getData().get(i).setSize("" + item.getData().size());
            ConvenientBanner convenientBanner = helper.getView(R.id.vp_water_layout);
            // Swiping and indicator dots are on only with two or more pages; a single page sets
            // both to false.
            convenientBanner.setManualPageable(item.getData().size() > 1);
            convenientBanner.setPointViewVisible(item.getData().size() > 1);
            convenientBanner.setPages(new CBViewHolderCreator<CommVpHolderView>() {
                @Override
                public CommVpHolderView createHolder() {
                    return new CommVpHolderView();
                }
            }, item.getData())
                    .setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused})
                    .setPageTransformer(new DefaultTransformer());
        }
    }

}
