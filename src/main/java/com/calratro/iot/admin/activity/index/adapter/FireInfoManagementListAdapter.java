/*
 * Lists fire information records and narrows them by a typed query. getView fills a recycled row
 * with the fire position, alarm type and fire reason, hiding the remaining view. The first filter
 * run copies the shown data into mOriginalValues, which from then on is the full set for every
 * query. clearDatas and clearAndAppendData keep that copy in step with the shown list. Matching
 * runs on the filter's worker thread, and publishResults applies the result on the UI thread.
 */
package com.calratro.iot.admin.activity.index.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.android.third.util.StringUtils;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.adapter.base.BasePagingListAdapter;
import com.calratro.iot.admin.vo.FireInfoManagementVO;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FireInfoManagementListAdapter extends BasePagingListAdapter<FireInfoManagementVO> implements Filterable {

    /** 锁对象，支持并发操作 **/
    private final Object mLock = new Object();

    /** 过滤器 **/
    private MyFilter mFilter;

    /** 原始值 **/
    private List<FireInfoManagementVO> mOriginalValues;

    public FireInfoManagementListAdapter(Context context){
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Reused rows already hold their ViewHolder in the tag, so views are looked up only once.
        if(convertView != null){
            viewHolder = (ViewHolder) convertView.getTag();
        }else{
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.listitem_third_col_rt, null);
            viewHolder = new ViewHolder();
            viewHolder.tvName = convertView.findViewById(R.id.tvName);
            viewHolder.tvResistFireName = convertView.findViewById(R.id.tvResistFireName);
            viewHolder.tvBuildingName = convertView.findViewById(R.id.tvBuildingName);
            viewHolder.tvChargePersonTel = convertView.findViewById(R.id.tvChargePersonTel);
            convertView.setTag(viewHolder);
        }
        FireInfoManagementVO buildingVO = getItem(position);
        viewHolder.tvName.setText(buildingVO.getFirePosition());//起火位置
        viewHolder.tvResistFireName.setText(buildingVO.getAlarmTypeName());//预警分类
        // Hidden on every bind, so each row shows only three values whatever the layout declares.
        viewHolder.tvBuildingName.setVisibility(View.GONE);
        viewHolder.tvChargePersonTel.setText(buildingVO.getFireReason());//起火原因

        return convertView;
    }

    @Override
    public void clearDatas() {
        // Before the first filter run there is nothing to clear besides the base list.
        if(mOriginalValues != null){
            synchronized (mLock){
                mOriginalValues.clear();
            }
        }
        super.clearDatas();
    }

    @Override
    public void clearAndAppendData(List<FireInfoManagementVO> datas){
        // Replacing the full set here means a later query searches the new records, not an
        // outdated snapshot.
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
        // One filter is created on first request and reused after that.
        if(mFilter == null){
            mFilter = new MyFilter();
        }
        return mFilter;
    }

    private class MyFilter extends Filter{

        @Override
        protected FilterResults performFiltering(CharSequence prefix){
            FilterResults results = new FilterResults();

            // The first run snapshots the shown records as the full set, so later queries never
            // search an already narrowed list.
            if(mOriginalValues == null){
                synchronized (mLock){
                    mOriginalValues = new ArrayList<FireInfoManagementVO>(getDatas());
                }
            }

            if(prefix != null && prefix.length() != 0){
                String prefixString = prefix.toString().toLowerCase(Locale.CHINA);
                final List<FireInfoManagementVO> values;
                synchronized (mLock){
                    values = new ArrayList<FireInfoManagementVO>(mOriginalValues);
                }
                final int count = values.size();

                final List<FireInfoManagementVO> newValues = new ArrayList<FireInfoManagementVO>(count);

                for(int i=0; i<count; i++){
                    final FireInfoManagementVO value = values.get(i);
                    final String name = value.getFirePosition();
                    final String pinyin = value.getPinyin();
                    final String shortPinyin = value.getShortPinyin();

                    // Fire position, held in the local called name, is tried first, then pinyin
                    // and short pinyin. The else-if chain adds each record at most once.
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
                // A null or empty query yields a copy of the entire full set.
                synchronized (mLock){
                    final ArrayList<FireInfoManagementVO> list = new ArrayList<FireInfoManagementVO>(mOriginalValues);
                    results.values = list;
                    results.count = list.size();
                }
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            ArrayList<FireInfoManagementVO> values = (ArrayList<FireInfoManagementVO>) results.values;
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
        TextView tvResistFireName;
        TextView tvBuildingName;
        TextView tvChargePersonTel;
    }

}
