/*
 * Binds building records to list rows and narrows them by a typed query. getView fills a recycled
 * row from the item at that position, showing the fire resistance code as stars, the height in
 * metres and the control room phone. The first filter run copies the shown data into
 * mOriginalValues, and from then on that copy is the full set each query is matched against.
 * clearDatas and clearAndAppendData keep that copy in step with the shown list. Matches are
 * computed on the filter's worker thread, and publishResults swaps them into the shown list.
 */
package com.calratro.iot.admin.activity.index.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.third.util.StringUtils;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.adapter.base.BasePagingListAdapter;
import com.calratro.iot.admin.util.RatingBarUtil;
import com.calratro.iot.admin.vo.BuildingVO;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BuildingsListAdapter extends BasePagingListAdapter<BuildingVO> implements Filterable {

    /** 锁对象，支持并发操作 **/
    private final Object mLock = new Object();

    /** 过滤器 **/
    private MyFilter mFilter;

    /** 原始值 **/
    private List<BuildingVO> mOriginalValues;

    public BuildingsListAdapter(Context context){
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled row already carries its ViewHolder in its tag, so the view lookups below run
        // only once per inflated row.
        if(convertView != null){
            viewHolder = (ViewHolder) convertView.getTag();
        }else{
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.listitem_important_parts, null);
            viewHolder = new ViewHolder();
            viewHolder.tvName = convertView.findViewById(R.id.tvName);
            viewHolder.tvResistFireCode = convertView.findViewById(R.id.tvResistFireCode);
            RatingBarUtil.setRatingBarHeight(getContext(),
                viewHolder.tvResistFireCode, R.drawable.ic_ratingbar_indicator_yellow);
            viewHolder.tvBuildingName = convertView.findViewById(R.id.tvBuildingName);
            viewHolder.tvChargePersonTel = convertView.findViewById(R.id.tvChargePersonTel);
            convertView.setTag(viewHolder);
        }
        BuildingVO buildingVO = getItem(position);
        viewHolder.tvName.setText(buildingVO.getName());
        try {
            // The fire resistance code is shown as a rating, so it must parse as a float. A
            // blank, missing or non-numeric code gives 0, so a reused row keeps no other stars.
            viewHolder.tvResistFireCode.setRating(StringUtils.isBlank(buildingVO.getBuildingResistFireCode()) ? 0f : Float.parseFloat(buildingVO.getBuildingResistFireCode()));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            viewHolder.tvResistFireCode.setRating(0f);
        }
        // Height is shown in metres, e.g. 24 becomes "24米". A null height empties the text, so a
        // reused row does not keep another building's value.
        viewHolder.tvBuildingName.setText(buildingVO.getBuildHeight() != null ? buildingVO.getBuildHeight().toString()+"米" : "");
        viewHolder.tvChargePersonTel.setText(buildingVO.getControlRoomPhone());

        return convertView;
    }

    @Override
    public void clearDatas() {
        // Before the first filter run there is no copy yet, so only the base list is reset.
        if(mOriginalValues != null){
            synchronized (mLock){
                mOriginalValues.clear();
            }
        }
        super.clearDatas();
    }

    @Override
    public void clearAndAppendData(List<BuildingVO> datas){
        // The full set is replaced along with the shown list, so a later query searches the new
        // data rather than the old snapshot.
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
        // The filter is created on first request and reused, so every query goes through the same
        // instance.
        if(mFilter == null){
            mFilter = new MyFilter();
        }
        return mFilter;
    }

    private class MyFilter extends Filter{

        @Override
        protected FilterResults performFiltering(CharSequence prefix){
            FilterResults results = new FilterResults();

            // On the first run the currently shown data becomes the full set. Later runs reuse
            // that copy, so they never search a list that is already filtered.
            if(mOriginalValues == null){
                synchronized (mLock){
                    mOriginalValues = new ArrayList<BuildingVO>(getDatas());
                }
            }

            if(prefix != null && prefix.length() != 0){
                String prefixString = prefix.toString().toLowerCase(Locale.CHINA);
                final List<BuildingVO> values;
                synchronized (mLock){
                    // The snapshot is taken under the lock, so the loop below can run without
                    // holding it while the UI thread changes the full set.
                    values = new ArrayList<BuildingVO>(mOriginalValues);
                }
                final int count = values.size();

                final List<BuildingVO> newValues = new ArrayList<BuildingVO>(count);

                for(int i=0; i<count; i++){
                    final BuildingVO value = values.get(i);
                    final String name = value.getName();
                    final String pinyin = value.getPinyin();
                    final String shortPinyin = value.getShortPinyin();

                    // The fields are tried in the order name, pinyin, short pinyin. Because of the
                    // else-if chain, an item is added at most once even when several fields match.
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
                // A null or empty query restores the whole full set, copied so the result list is
                // not the same object as mOriginalValues.
                synchronized (mLock){
                    final ArrayList<BuildingVO> list = new ArrayList<BuildingVO>(mOriginalValues);
                    results.values = list;
                    results.count = list.size();
                }
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            ArrayList<BuildingVO> values = (ArrayList<BuildingVO>) results.values;
            clearAndAppendDataNotNotify(values);
            if(results.count > 0){
                notifyDataSetChanged();
            }else{
                notifyDataSetInvalidated();
            }
        }

    }

    /**
     * Caches one row's views so getView does not look them up again on reuse. tvResistFireCode is
     * a RatingBar despite its prefix.
     */
    class ViewHolder{
        TextView tvName;
        RatingBar tvResistFireCode;
        TextView tvBuildingName;//高度
        TextView tvChargePersonTel;
    }

}
