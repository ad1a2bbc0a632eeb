/*
 * Renders one ranking row per organization. Each adapter item is a list of ChainVO records, which
 * getView folds into a name, six counts and five change values. Each count is then shown with a
 * color and an arrow chosen by the sign of its change value. Rows are recycled through a
 * ViewHolder kept in the view tag, so every branch sets both color and arrow visibility and
 * overwrites what the previous row left. The rank label comes from the item's position, so the
 * order of the items is the ranking.
 */
package com.calratro.iot.admin.fragment.index.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.third.util.StringUtils;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.adapter.base.BasePagingListAdapter;
import com.calratro.iot.admin.vo.ChainVO;

import java.util.List;

/**
 * Items are lists rather than single records, and getItem returns the whole list behind one row.
 */
public class IndexRankingAdapter extends BasePagingListAdapter<List<ChainVO>> {

    public IndexRankingAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already carries its holder in the tag, so the lookups below run only when
        // a row is inflated for the first time.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            // Inflating with a null parent means the root's layout attributes are not resolved
            // against the list.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.listitem_index_ranking, null);
            holder = new ViewHolder();
            holder.tvDepName = convertView.findViewById(R.id.tvDepName);
            holder.tvLevel = convertView.findViewById(R.id.tvLevel);
            holder.tvAlarmNumber = convertView.findViewById(R.id.tvAlarmNumber);
            holder.ivAlarmNumberRanking = convertView.findViewById(R.id.ivAlarmNumberRanking);
            holder.tvUntreatedNumber = convertView.findViewById(R.id.tvUntreatedNumber);
            holder.ivAlarmUntreatedNumberRanking = convertView.findViewById(R.id.ivAlarmUntreatedNumberRanking);
            holder.tvWarningNumber = convertView.findViewById(R.id.tvWarningNumber);
            holder.ivWarningNumberRanking = convertView.findViewById(R.id.ivWarningNumberRanking);
            holder.tvFailureNumber = convertView.findViewById(R.id.tvFailureNumber);
            holder.ivFailureNumberRanking = convertView.findViewById(R.id.ivFailureNumberRanking);
            holder.tvFalseAlarmNumber = convertView.findViewById(R.id.tvFalseAlarmNumber);
            holder.ivFalseAlarmNumberRanking = convertView.findViewById(R.id.ivFalseAlarmNumberRanking);
            holder.tvHiddenHazardNumber = convertView.findViewById(R.id.tvHiddenHazardNumber);
            holder.ivHiddenHazardNumberRanking = convertView.findViewById(R.id.ivHiddenHazardNumberRanking);
            convertView.setTag(holder);
        }
        List<ChainVO> chainVOList = this.getItem(position);
        // Every counter starts at zero, so a type missing from the list shows 0 with a hidden
        // arrow. depName stays null if no record has a non-blank name.
        String depName = null;
        int alarmNumber = 0;
        // Change values are held as doubles, and only their sign is used below.
        double alarmChain = 0;
        int alarmUntreatedNumber = 0;
        int warningNumber = 0;
        double warningChain = 0;
        int failureNumber = 0;
        double failureChain = 0;
        int falseAlarmNumber = 0;
        double falseAlarmChain = 0;
        int hiddenHazardNumber = 0;
        double hiddenHazardChain = 0;
        // Each record feeds the counters of its type code: 0 alarm (with the untreated count), 1
        // warning, 2 failure, 4 false alarm and 3 hidden hazard; other codes are ignored. If a
        // code repeats, the later record overwrites the earlier one rather than adding to it.
        for (ChainVO vo : chainVOList) {
            // The name comes from the first record with a non-blank org name, and later names are
            // ignored once one is set.
            if (StringUtils.isBlank(depName)) {
                depName = vo.getOrgName();
            }
            if ("0".equals(vo.getType())) {
                // Null fields count as 0. For example, a record with number 12 and chain null
                // gives alarmNumber 12 and alarmChain 0, which hides the arrow.
                alarmNumber = vo.getNumber() == null ? 0 : vo.getNumber();
                alarmChain = vo.getChain() == null ? 0 : vo.getChain();
                alarmUntreatedNumber = vo.getUntreatedNumber() == null ? 0 : vo.getUntreatedNumber();
            } else if ("1".equals(vo.getType())) {
                warningNumber = vo.getNumber() == null ? 0 : vo.getNumber();
                warningChain = vo.getChain() == null ? 0 : vo.getChain();
            } else if ("2".equals(vo.getType())) {
                failureNumber = vo.getNumber() == null ? 0 : vo.getNumber();
                failureChain = vo.getChain() == null ? 0 : vo.getChain();
            } else if ("4".equals(vo.getType())) {
                falseAlarmNumber = vo.getNumber() == null ? 0 : vo.getNumber();
                falseAlarmChain = vo.getChain() == null ? 0 : vo.getChain();
            } else if ("3".equals(vo.getType())) {
                hiddenHazardNumber = vo.getNumber() == null ? 0 : vo.getNumber();
                hiddenHazardChain = vo.getChain() == null ? 0 : vo.getChain();
            }
        }
        // With an empty list depName is still null here, so no name is shown.
        holder.tvDepName.setText(depName);
        // Rank is one-based: position 0 shows 1.
        holder.tvLevel.setText(String.valueOf(position + 1));
        holder.tvAlarmNumber.setText(String.valueOf(alarmNumber));
        // A zero change uses the neutral value color and hides the arrow. A positive change such
        // as 0.2 turns the count red with an up arrow, and a negative one such as -0.2 uses the
        // main text color with a down arrow. Visibility is set in every branch so a recycled row
        // never keeps a stale arrow.
        if (alarmChain == 0) {
            holder.tvAlarmNumber.setTextColor(ContextCompat.getColor(getContext(), R.color.index_ranking_item_val_5c));
            holder.ivAlarmNumberRanking.setVisibility(View.GONE);
        } else if (alarmChain > 0) {
            holder.tvAlarmNumber.setTextColor(ContextCompat.getColor(getContext(), R.color.index_overview_item_red));
            holder.ivAlarmNumberRanking.setVisibility(View.VISIBLE);
            holder.ivAlarmNumberRanking.setImageResource(R.drawable.ic_ranking_up);
        } else {
            holder.tvAlarmNumber.setTextColor(ContextCompat.getColor(getContext(), R.color.index_overview_main_txt));
            holder.ivAlarmNumberRanking.setVisibility(View.VISIBLE);
            holder.ivAlarmNumberRanking.setImageResource(R.drawable.ic_ranking_down);
        }
        holder.tvUntreatedNumber.setText(String.valueOf(alarmUntreatedNumber));
        // The untreated count has no change value of its own and reuses alarmChain, so its color
        // and arrow always match the alarm count.
        if (alarmChain == 0) {
            holder.tvUntreatedNumber.setTextColor(ContextCompat.getColor(getContext(), R.color.index_ranking_item_val_5c));
            holder.ivAlarmUntreatedNumberRanking.setVisibility(View.GONE);
        } else if (alarmChain > 0) {
            holder.tvUntreatedNumber.setTextColor(ContextCompat.getColor(getContext(), R.color.index_overview_item_red));
            holder.ivAlarmUntreatedNumberRanking.setVisibility(View.VISIBLE);
            holder.ivAlarmUntreatedNumberRanking.setImageResource(R.drawable.ic_ranking_up);
        } else {
            holder.tvUntreatedNumber.setTextColor(ContextCompat.getColor(getContext(), R.color.index_overview_main_txt));
            holder.ivAlarmUntreatedNumberRanking.setVisibility(View.VISIBLE);
            holder.ivAlarmUntreatedNumberRanking.setImageResource(R.drawable.ic_ranking_down);
        }
        // The warning, failure, false alarm and hidden hazard columns repeat the same three-way
        // rule, each driven by its own change value.
        holder.tvWarningNumber.setText(String.valueOf(warningNumber));
        if (warningChain == 0) {
            holder.tvWarningNumber.setTextColor(ContextCompat.getColor(getContext(), R.color.index_ranking_item_val_5c));
            holder.ivWarningNumberRanking.setVisibility(View.GONE);
        } else if (warningChain > 0) {
            holder.tvWarningNumber.setTextColor(ContextCompat.getColor(getContext(), R.color.index_overview_item_red));
            holder.ivWarningNumberRanking.setVisibility(View.VISIBLE);
            holder.ivWarningNumberRanking.setImageResource(R.drawable.ic_ranking_up);
        } else {
            holder.tvWarningNumber.setTextColor(ContextCompat.getColor(getContext(), R.color.index_overview_main_txt));
            holder.ivWarningNumberRanking.setVisibility(View.VISIBLE);
            holder.ivWarningNumberRanking.setImageResource(R.drawable.ic_ranking_down);
        }
        holder.tvFailureNumber.setText(String.valueOf(failureNumber));
        if (failureChain == 0) {
            holder.tvFailureNumber.setTextColor(ContextCompat.getColor(getContext(), R.color.index_ranking_item_val_5c));
            holder.ivFailureNumberRanking.setVisibility(View.GONE);
        } else if (failureChain > 0) {
            holder.tvFailureNumber.setTextColor(ContextCompat.getColor(getContext(), R.color.index_overview_item_red));
            holder.ivFailureNumberRanking.setVisibility(View.VISIBLE);
            holder.ivFailureNumberRanking.setImageResource(R.drawable.ic_ranking_up);
        } else {
            holder.tvFailureNumber.setTextColor(ContextCompat.getColor(getContext(), R.color.index_overview_main_txt));
            holder.ivFailureNumberRanking.setVisibility(View.VISIBLE);
            holder.ivFailureNumberRanking.setImageResource(R.drawable.ic_ranking_down);
        }
        holder.tvFalseAlarmNumber.setText(String.valueOf(falseAlarmNumber));
        if (falseAlarmChain == 0) {
            holder.tvFalseAlarmNumber.setTextColor(ContextCompat.getColor(getContext(), R.color.index_ranking_item_val_5c));
            holder.ivFalseAlarmNumberRanking.setVisibility(View.GONE);
        } else if (falseAlarmChain > 0) {
            holder.tvFalseAlarmNumber.setTextColor(ContextCompat.getColor(getContext(), R.color.index_overview_item_red));
            holder.ivFalseAlarmNumberRanking.setVisibility(View.VISIBLE);
            holder.ivFalseAlarmNumberRanking.setImageResource(R.drawable.ic_ranking_up);
        } else {
            holder.tvFalseAlarmNumber.setTextColor(ContextCompat.getColor(getContext(), R.color.index_overview_main_txt));
            holder.ivFalseAlarmNumberRanking.setVisibility(View.VISIBLE);
            holder.ivFalseAlarmNumberRanking.setImageResource(R.drawable.ic_ranking_down);
        }
        holder.tvHiddenHazardNumber.setText(String.valueOf(hiddenHazardNumber));
        if (hiddenHazardChain == 0) {
            holder.tvHiddenHazardNumber.setTextColor(ContextCompat.getColor(getContext(), R.color.index_ranking_item_val_5c));
            holder.ivHiddenHazardNumberRanking.setVisibility(View.GONE);
        } else if (hiddenHazardChain > 0) {
            holder.tvHiddenHazardNumber.setTextColor(ContextCompat.getColor(getContext(), R.color.index_overview_item_red));
            holder.ivHiddenHazardNumberRanking.setVisibility(View.VISIBLE);
            holder.ivHiddenHazardNumberRanking.setImageResource(R.drawable.ic_ranking_up);
        } else {
            holder.tvHiddenHazardNumber.setTextColor(ContextCompat.getColor(getContext(), R.color.index_overview_main_txt));
            holder.ivHiddenHazardNumberRanking.setVisibility(View.VISIBLE);
            holder.ivHiddenHazardNumberRanking.setImageResource(R.drawable.ic_ranking_down);
        }
        return convertView;
    }

    /**
     * Holds one text view and one arrow image per metric, found once per inflated row and cached
     * in the view tag.
     */
    class ViewHolder {
        TextView tvDepName;
        TextView tvLevel;
        TextView tvAlarmNumber;
        ImageView ivAlarmNumberRanking;
        TextView tvUntreatedNumber;
        ImageView ivAlarmUntreatedNumberRanking;
        TextView tvWarningNumber;
        ImageView ivWarningNumberRanking;
        TextView tvFailureNumber;
        ImageView ivFailureNumberRanking;
        TextView tvFalseAlarmNumber;
        ImageView ivFalseAlarmNumberRanking;
        TextView tvHiddenHazardNumber;
        ImageView ivHiddenHazardNumberRanking;
    }
}
