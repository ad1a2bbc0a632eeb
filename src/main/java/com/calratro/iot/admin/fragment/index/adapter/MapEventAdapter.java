/*
 * Binds map event records into rows that show a formatted time above the event content, while the
 * list library creates and recycles the holders.
 */
package com.calratro.iot.admin.fragment.index.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.vo.MapEventVO;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MapEventAdapter extends BaseQuickAdapter<MapEventVO,BaseViewHolder> {

    private SimpleDateFormat sdfMD;

    public MapEventAdapter(){
        super(R.layout.map_event_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, MapEventVO item) {
        // A new formatter is built on every bind, so the field only ever holds the most recent
        // one. Its pattern gives month and day followed by a 24-hour time.
        sdfMD = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);

        // The value from getCtime is treated as milliseconds since the epoch. On any exception,
        // tvTime is not set during this bind.
        try {
            Date date = new Date( item.getCtime() ) ;
            String sdate = sdfMD.format(date);
            helper.setText(R.id.tvTime, sdate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        helper.setText(R.id.tvContent,item.getContent());
    }
}
