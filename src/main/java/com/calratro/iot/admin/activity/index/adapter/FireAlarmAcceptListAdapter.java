/*
 * Lists fire alarm acceptance records and narrows them by a typed query. getView fills a recycled
 * row with the organisation, accepted type, description, first alarm time and a processed or
 * untreated seal. The first filter run copies the shown data into mOriginalValues, which is then
 * the full set for every query. clearDatas and clearAndAppendData keep that copy in step with the
 * shown list. Matching runs on the filter's worker thread, and publishResults replaces the shown
 * list on the UI thread.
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
import com.calratro.iot.admin.util.DateUtil;
import com.calratro.iot.admin.vo.FireAlarmAcceptVO;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FireAlarmAcceptListAdapter extends BasePagingListAdapter<FireAlarmAcceptVO> implements Filterable {

    /** 锁对象，支持并发操作 **/
    private final Object mLock = new Object();

    /** 过滤器 **/
    private MyFilter mFilter;

    /** 原始值 **/
    private List<FireAlarmAcceptVO> mOriginalValues;

    public FireAlarmAcceptListAdapter(Context context){
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A reused row keeps its ViewHolder in the tag, so findViewById runs only when a row is
        // first inflated.
        if(convertView != null){
            viewHolder = (ViewHolder) convertView.getTag();
        }else{
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.listitem_about_four_col_state, null);
            viewHolder = new ViewHolder();
            viewHolder.tvName = convertView.findViewById(R.id.tvName);
            viewHolder.tvBuildingImgDocName =convertView.findViewById(R.id.tvBuildingImgDocName);
            viewHolder.tvBuildingName = convertView.findViewById(R.id.tvBuildingName);
            viewHolder.tvUploadTime = convertView.findViewById(R.id.tvUploadTime);
            viewHolder.ivState = convertView.findViewById(R.id.ivState);
            convertView.setTag(viewHolder);
        }
        FireAlarmAcceptVO data = getItem(position);
        viewHolder.tvName.setText(data.getOrgName());//单位名称
        viewHolder.tvBuildingImgDocName.setText(data.getAcceptedTypeName());//受警类型
        viewHolder.tvBuildingName.setText(data.getDescription());
        // time stays null when there is no first alarm time or formatting throws. setText(null)
        // then empties the view, so a reused row shows no stale time.
        String time = null;
        if (data.getFirstAlarmTime()!=null) {
            try {
                time = DateUtil.sdf_Time.format(data.getFirstAlarmTime());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        viewHolder.tvUploadTime.setText(time);//受警时间
        // Codes "1", "2" and "9" get the processed seal. Any other code, including null, gets the
        // untreated one. The constant is on the left, so a null code does not throw.
        if ("1".equals(data.getAcceptedConfirmCode()) || "2".equals(data.getAcceptedConfirmCode())
                || "9".equals(data.getAcceptedConfirmCode())) {
            viewHolder.ivState.setImageResource(R.drawable.ic_seal_processed);
        } else {
            viewHolder.ivState.setImageResource(R.drawable.ic_seal_untreated);
        }

        // The seal is made visible on every bind, whatever visibility the layout declares.
        viewHolder.ivState.setVisibility(View.VISIBLE);
        return convertView;
    }

    @Override
    public void clearDatas() {
        // Before the first filter run there is no full-set copy, so only the base list is cleared.
        if(mOriginalValues != null){
            synchronized (mLock){
                mOriginalValues.clear();
            }
        }
        super.clearDatas();
    }

    @Override
    public void clearAndAppendData(List<FireAlarmAcceptVO> datas){
        // The full set is replaced too, so a later query searches the new page of data instead of
        // a stale snapshot.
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
        // Created on first request and then reused for every query.
        if(mFilter == null){
            mFilter = new MyFilter();
        }
        return mFilter;
    }

    private class MyFilter extends Filter{

        @Override
        protected FilterResults performFiltering(CharSequence prefix){
            FilterResults results = new FilterResults();

            // On the first run the shown data becomes the full set. Later runs reuse it and never
            // search an already filtered list.
            if(mOriginalValues == null){
                synchronized (mLock){
                    mOriginalValues = new ArrayList<FireAlarmAcceptVO>(getDatas());
                }
            }

            if(prefix != null && prefix.length() != 0){
                String prefixString = prefix.toString().toLowerCase(Locale.CHINA);
                final List<FireAlarmAcceptVO> values;
                synchronized (mLock){
                    // The full set is copied under the lock, so the loop can run without holding
                    // it.
                    values = new ArrayList<FireAlarmAcceptVO>(mOriginalValues);
                }
                final int count = values.size();

                final List<FireAlarmAcceptVO> newValues = new ArrayList<FireAlarmAcceptVO>(count);

                for(int i=0; i<count; i++){
                    final FireAlarmAcceptVO value = values.get(i);
                    final String name = value.getDescription();
                    final String orgName = value.getOrgName();
                    final String pinyin = value.getPinyin();
                    final String shortPinyin = value.getShortPinyin();

                    // The description, held in the local called name, is tried first, then pinyin,
                    // short pinyin and finally the organisation name. The else-if chain adds each
                    // record at most once.
                    if(StringUtils.isNotBlank(name) && name.toLowerCase(Locale.CHINA).contains(prefixString)){
                        newValues.add(value);
                    }else if(StringUtils.isNotBlank(pinyin) && pinyin.toLowerCase(Locale.CHINA).contains(prefixString)){
                        newValues.add(value);
                    }else if(StringUtils.isNotBlank(shortPinyin) && shortPinyin.toLowerCase(Locale.CHINA).contains(prefixString)){
                        newValues.add(value);
                    }else if(StringUtils.isNotBlank(orgName) && orgName.toLowerCase(Locale.CHINA).contains(prefixString)){
                        newValues.add(value);
                    }
                }
                results.values = newValues;
                results.count = newValues.size();
            }else{
                // A null or empty query returns a copy of the whole full set.
                synchronized (mLock){
                    final ArrayList<FireAlarmAcceptVO> list = new ArrayList<FireAlarmAcceptVO>(mOriginalValues);
                    results.values = list;
                    results.count = list.size();
                }
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            ArrayList<FireAlarmAcceptVO> values = (ArrayList<FireAlarmAcceptVO>) results.values;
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
        TextView tvBuildingName;
        TextView tvBuildingImgDocName;
        TextView tvUploadTime;
        ImageView ivState;
    }

}
