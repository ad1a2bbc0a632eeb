/*
 * Lists fire fighting devices and narrows them by a typed query. getView fills a recycled row with
 * the device name, event state, model and an icon chosen from the service state code. The first
 * filter run copies the shown data into mOriginalValues, which is then the full set each query
 * searches. clearDatas and clearAndAppendData keep that copy in step with the shown list.
 * Filtering runs on the filter's worker thread, and publishResults swaps the matches into the
 * shown list.
 */
package com.calratro.iot.admin.activity.index.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.third.util.StringUtils;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.adapter.base.BasePagingListAdapter;
import com.calratro.iot.admin.vo.FireFightingDeviceVO;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FireFightingDeviceListAdapter extends BasePagingListAdapter<FireFightingDeviceVO> implements Filterable {

    /** 锁对象，支持并发操作 **/
    private final Object mLock = new Object();

    /** 过滤器 **/
    private MyFilter mFilter;

    /** 原始值 **/
    private List<FireFightingDeviceVO> mOriginalValues;

    public FireFightingDeviceListAdapter(Context context){
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Recycled rows carry their ViewHolder as the tag, so view lookups happen only on
        // inflation.
        if(convertView != null){
            viewHolder = (ViewHolder) convertView.getTag();
        }else{
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.listitem_fire_fighting_devices, null);
            viewHolder = new ViewHolder();
            viewHolder.tvName = convertView.findViewById(R.id.tvName);
            viewHolder.tvModel = convertView.findViewById(R.id.tvModel);
            viewHolder.tvRunState = convertView.findViewById(R.id.tvRunState);
            viewHolder.ivServiceState = convertView.findViewById(R.id.ivServiceState);
            convertView.setTag(viewHolder);
        }
        FireFightingDeviceVO FireFightingDeviceVO = getItem(position);
        viewHolder.tvName.setText(FireFightingDeviceVO.getName());
        viewHolder.tvRunState.setText(FireFightingDeviceVO.getEventStateName());
        viewHolder.tvModel.setText(FireFightingDeviceVO.getModel());
        // Every branch sets an image, and equals on the constant tolerates a null code, so a
        // reused row never keeps the previous device's icon. Codes outside "0", "1" and "2", null
        // included, fall to the last branch.
        if("0".equals(FireFightingDeviceVO.getServerStateCode())){
            viewHolder.ivServiceState.setImageResource(R.drawable.icon_service_state_stop);//停用
        }else if("2".equals(FireFightingDeviceVO.getServerStateCode())){
            viewHolder.ivServiceState.setImageResource(R.drawable.icon_service_state_valid);//有效的
        }else if("1".equals(FireFightingDeviceVO.getServerStateCode())){
            viewHolder.ivServiceState.setImageResource(R.drawable.icon_service_state_test_run);//试运行
        }else{
            viewHolder.ivServiceState.setImageResource(R.drawable.icon_service_state_other);//其他
        }

        return convertView;
    }

    @Override
    public void clearDatas() {
        // With no full-set copy yet, only the base list needs clearing.
        if(mOriginalValues != null){
            synchronized (mLock){
                mOriginalValues.clear();
            }
        }
        super.clearDatas();
    }

    @Override
    public void clearAndAppendData(List<FireFightingDeviceVO> datas){
        // Keeps the full set equal to the new data, so a query after a reload searches the
        // reloaded devices.
        if(mOriginalValues != null){
            synchronized (mLock){
                mOriginalValues.clear();
                mOriginalValues.addAll(datas);
            }
        }
        super.clearAndAppendData(datas);
    }

    @Override
    public Filter getFilter() {
        // Built lazily on first request and then shared by all queries.
        if(mFilter == null){
            mFilter = new MyFilter();
        }
        return mFilter;
    }

    private class MyFilter extends Filter{

        @Override
        protected FilterResults performFiltering(CharSequence prefix){
            FilterResults results = new FilterResults();

            // The first run takes the currently shown devices as the full set, so later queries
            // start from every device rather than from the last matches.
            if(mOriginalValues == null){
                synchronized (mLock){
                    mOriginalValues = new ArrayList<FireFightingDeviceVO>(getDatas());
                }
            }

            if(prefix != null && prefix.length() != 0){
                String prefixString = prefix.toString().toLowerCase(Locale.CHINA);
                final List<FireFightingDeviceVO> values;
                synchronized (mLock){
                    // A copy taken under the lock lets the loop iterate without holding it.
                    values = new ArrayList<FireFightingDeviceVO>(mOriginalValues);
                }
                final int count = values.size();

                final List<FireFightingDeviceVO> newValues = new ArrayList<FireFightingDeviceVO>(count);

                for(int i=0; i<count; i++){
                    final FireFightingDeviceVO value = values.get(i);
                    final String name = value.getName();
                    final String pinyin = value.getPinyin();
                    final String shortPinyin = value.getShortPinyin();

                    // Tried in order: name, pinyin, short pinyin. The else-if chain stops at the
                    // first hit, so a device is never added twice.
                    if(StringUtils.isNotBlank(name) && name.toLowerCase(Locale.CHINA).contains(prefixString)){
                        newValues.add(value);
                    }else if(StringUtils.isNotBlank(pinyin) && pinyin.toLowerCase(Locale.CHINA).contains(prefixString)){
                        newValues.add(value);
                    }else if(StringUtils.isNotBlank(shortPinyin) && shortPinyin.toLowerCase(Locale.CHINA).contains(prefixString)){
                        newValues.add(value);
                    }
                }
                results.values = newValues;
                results.count = newValues.size();
            }else{
                // A null or empty query brings back a copy of the whole full set.
                synchronized (mLock){
                    final ArrayList<FireFightingDeviceVO> list = new ArrayList<FireFightingDeviceVO>(mOriginalValues);
                    results.values = list;
                    results.count = list.size();
                }
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            ArrayList<FireFightingDeviceVO> values = (ArrayList<FireFightingDeviceVO>) results.values;
            clearAndAppendDataNotNotify(values);
            if(results.count > 0){
                notifyDataSetChanged();
            }else{
                notifyDataSetInvalidated();
            }
        }

    }

    class ViewHolder{
        TextView tvName;
        TextView tvModel;
        TextView tvRunState;
        ImageView ivServiceState;
    }

}
