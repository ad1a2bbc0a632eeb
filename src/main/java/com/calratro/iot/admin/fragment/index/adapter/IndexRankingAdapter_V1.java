/*
 * Binds a paged list of OverviewVO records into ranking rows, one per organization, and reuses
 * rows through a view-holder cache. getView inflates a row only when no recycled view is offered,
 * caches its fourteen child views in a ViewHolder stored as the view's tag, and then reads the
 * item at that position into local values. Each count is shown as text, and a signed double that
 * goes with it sets the count's colour and its arrow icon. The shown rank is the list position
 * plus one, so the rank order depends only on the order of items in the backing list.
 */
package com.calratro.iot.admin.fragment.index.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calratro.iot.admin.R;
import com.calratro.iot.admin.adapter.base.BasePagingListAdapter;
import com.calratro.iot.admin.vo.OverviewVO;

/**
 * 排名
 *
 */
public class IndexRankingAdapter_V1 extends BasePagingListAdapter<OverviewVO> {

    /**
     * Only forwards the context to the base class; the adapter keeps no state of its own beyond
     * what the base class holds.
     */
    public IndexRankingAdapter_V1(Context context) {
        super(context);
    }

    /**
     * The inspection warning is suppressed because holder starts as null; both branches of the
     * following if assign it before any of its fields are read.
     */
    @SuppressWarnings("ConstantConditions")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A non-null convertView is a row recycled by the list, and its tag is expected to be the
        // ViewHolder that the else branch attached when it was first inflated.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            // With a null parent the row root gets no LayoutParams from its XML attributes at
            // inflation time.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.listitem_index_ranking, null);
            holder = new ViewHolder();
            // The lookups run once per newly inflated row; rebinding a recycled row reads the
            // cached views from the holder instead.
            holder.tvDepName = (TextView) convertView.findViewById(R.id.tvDepName);
            holder.tvLevel = (TextView) convertView.findViewById(R.id.tvLevel);
            holder.tvAlarmNumber = (TextView) convertView.findViewById(R.id.tvAlarmNumber);
            holder.ivAlarmNumberRanking = (ImageView) convertView.findViewById(R.id.ivAlarmNumberRanking);
            holder.tvUntreatedNumber = (TextView) convertView.findViewById(R.id.tvUntreatedNumber);
            holder.ivAlarmUntreatedNumberRanking = (ImageView) convertView.findViewById(R.id.ivAlarmUntreatedNumberRanking);
            holder.tvWarningNumber = (TextView) convertView.findViewById(R.id.tvWarningNumber);
            holder.ivWarningNumberRanking = (ImageView) convertView.findViewById(R.id.ivWarningNumberRanking);
            holder.tvFailureNumber = (TextView) convertView.findViewById(R.id.tvFailureNumber);
            holder.ivFailureNumberRanking = (ImageView) convertView.findViewById(R.id.ivFailureNumberRanking);
            holder.tvFalseAlarmNumber = (TextView) convertView.findViewById(R.id.tvFalseAlarmNumber);
            holder.ivFalseAlarmNumberRanking = (ImageView) convertView.findViewById(R.id.ivFalseAlarmNumberRanking);
            holder.tvHiddenHazardNumber = (TextView) convertView.findViewById(R.id.tvHiddenHazardNumber);
            holder.ivHiddenHazardNumberRanking = (ImageView) convertView.findViewById(R.id.ivHiddenHazardNumberRanking);
            // The tag links the row to its holder, and the recycled branch above depends on it.
            convertView.setTag(holder);
        }
        OverviewVO overviewVO = getItem(position);
        // Every value starts at a default so the row still binds if reading the item fails: an
        // empty name, zero counts, and zero change values, which hide every arrow.
        String depName = "";
        int alarmCount = 0;
        int alarmUnhandledCount = 0;
        int warnCount = 0;
        int faultCount = 0;
        int alarmMisinfo = 0;
        int hiddenDanger = 0;
        double alarmCountChain = 0;
        double warnCountChain = 0;
        double faultChain = 0;
        double misinfoChain = 0;
        double hiddenChain = 0;
        // If overviewVO is null, the first getter throws and every value keeps its default. If a
        // getter fails partway through, the values already read are kept and the rest stay at
        // their defaults.
        try {
            depName = overviewVO.getOrgName();
            alarmCount = overviewVO.getAlarmCountSum();
            alarmUnhandledCount = overviewVO.getAlarmUnhandledCount();
            warnCount = overviewVO.getWarnCountSum();
            faultCount = overviewVO.getFaultCountSum();
            alarmMisinfo = overviewVO.getAlarmMisinfo();
            hiddenDanger = overviewVO.getHiddenCountSum();
            alarmCountChain = overviewVO.getAlarmChain();
            warnCountChain = overviewVO.getWarnChain();
            faultChain = overviewVO.getFaultChain();
            misinfoChain = overviewVO.getMisinfoChain();
            hiddenChain = overviewVO.getHiddenChain();
        } catch (Exception e) {
            e.printStackTrace();
        }

        holder.tvDepName.setText(depName);
        // The rank is 1-based from the list position, so position 0 shows "1" and position 4 shows
        // "5".
        holder.tvLevel.setText(String.valueOf(position + 1));
        holder.tvAlarmNumber.setText(String.valueOf(alarmCount));
        // Each metric uses the same three-way rule on its change value. Exactly 0 gives the
        // neutral item colour and hides the arrow with GONE. A value above 0 gives the red colour
        // and the up icon. A value below 0, or NaN (NaN fails both comparisons), gives the main
        // text colour and the down icon. For example, -2.5 shows the down arrow. Visibility is set
        // in every branch because a recycled row may still carry the previous item's arrow state.
        if (alarmCountChain == 0) {
            holder.tvAlarmNumber.setTextColor(ContextCompat.getColor(getContext(), R.color.index_ranking_item_val_5c));
            holder.ivAlarmNumberRanking.setVisibility(View.GONE);
        } else if (alarmCountChain > 0) {
            holder.tvAlarmNumber.setTextColor(ContextCompat.getColor(getContext(), R.color.index_overview_item_red));
            holder.ivAlarmNumberRanking.setVisibility(View.VISIBLE);
            holder.ivAlarmNumberRanking.setImageResource(R.drawable.ic_ranking_up);
        } else {
            holder.tvAlarmNumber.setTextColor(ContextCompat.getColor(getContext(), R.color.index_overview_main_txt));
            holder.ivAlarmNumberRanking.setVisibility(View.VISIBLE);
            holder.ivAlarmNumberRanking.setImageResource(R.drawable.ic_ranking_down);
        }
        // The unhandled-alarm column takes its colour and arrow from alarmCountChain, the same
        // value used for the alarm count above, so these two columns always show the same trend.
        holder.tvUntreatedNumber.setText(String.valueOf(alarmUnhandledCount));
        if (alarmCountChain == 0) {
            holder.tvUntreatedNumber.setTextColor(ContextCompat.getColor(getContext(), R.color.index_ranking_item_val_5c));
            holder.ivAlarmUntreatedNumberRanking.setVisibility(View.GONE);
        } else if (alarmCountChain > 0) {
            holder.tvUntreatedNumber.setTextColor(ContextCompat.getColor(getContext(), R.color.index_overview_item_red));
            holder.ivAlarmUntreatedNumberRanking.setVisibility(View.VISIBLE);
            holder.ivAlarmUntreatedNumberRanking.setImageResource(R.drawable.ic_ranking_up);
        } else {
            holder.tvUntreatedNumber.setTextColor(ContextCompat.getColor(getContext(), R.color.index_overview_main_txt));
            holder.ivAlarmUntreatedNumberRanking.setVisibility(View.VISIBLE);
            holder.ivAlarmUntreatedNumberRanking.setImageResource(R.drawable.ic_ranking_down);
        }
        // The warning count follows the same rule, driven by warnCountChain.
        holder.tvWarningNumber.setText(String.valueOf(warnCount));
        // The comparison is exact on a double, so even a tiny non-zero value such as 0.0001 shows
        // an arrow.
        if (warnCountChain == 0) {
            holder.tvWarningNumber.setTextColor(ContextCompat.getColor(getContext(), R.color.index_ranking_item_val_5c));
            holder.ivWarningNumberRanking.setVisibility(View.GONE);
        } else if (warnCountChain > 0) {
            holder.tvWarningNumber.setTextColor(ContextCompat.getColor(getContext(), R.color.index_overview_item_red));
            holder.ivWarningNumberRanking.setVisibility(View.VISIBLE);
            holder.ivWarningNumberRanking.setImageResource(R.drawable.ic_ranking_up);
        } else {
            holder.tvWarningNumber.setTextColor(ContextCompat.getColor(getContext(), R.color.index_overview_main_txt));
            holder.ivWarningNumberRanking.setVisibility(View.VISIBLE);
            holder.ivWarningNumberRanking.setImageResource(R.drawable.ic_ranking_down);
        }
        // The fault count follows the same rule, driven by faultChain.
        holder.tvFailureNumber.setText(String.valueOf(faultCount));
        if (faultChain == 0) {
            holder.tvFailureNumber.setTextColor(ContextCompat.getColor(getContext(), R.color.index_ranking_item_val_5c));
            holder.ivFailureNumberRanking.setVisibility(View.GONE);
        } else if (faultChain > 0) {
            holder.tvFailureNumber.setTextColor(ContextCompat.getColor(getContext(), R.color.index_overview_item_red));
            holder.ivFailureNumberRanking.setVisibility(View.VISIBLE);
            holder.ivFailureNumberRanking.setImageResource(R.drawable.ic_ranking_up);
        } else {
            holder.tvFailureNumber.setTextColor(ContextCompat.getColor(getContext(), R.color.index_overview_main_txt));
            holder.ivFailureNumberRanking.setVisibility(View.VISIBLE);
            holder.ivFailureNumberRanking.setImageResource(R.drawable.ic_ranking_down);
        }
        // The misinformation count follows the same rule, driven by misinfoChain.
        holder.tvFalseAlarmNumber.setText(String.valueOf(alarmMisinfo));
        if (misinfoChain == 0) {
            holder.tvFalseAlarmNumber.setTextColor(ContextCompat.getColor(getContext(), R.color.index_ranking_item_val_5c));
            holder.ivFalseAlarmNumberRanking.setVisibility(View.GONE);
        } else if (misinfoChain > 0) {
            holder.tvFalseAlarmNumber.setTextColor(ContextCompat.getColor(getContext(), R.color.index_overview_item_red));
            holder.ivFalseAlarmNumberRanking.setVisibility(View.VISIBLE);
            holder.ivFalseAlarmNumberRanking.setImageResource(R.drawable.ic_ranking_up);
        } else {
            holder.tvFalseAlarmNumber.setTextColor(ContextCompat.getColor(getContext(), R.color.index_overview_main_txt));
            holder.ivFalseAlarmNumberRanking.setVisibility(View.VISIBLE);
            holder.ivFalseAlarmNumberRanking.setImageResource(R.drawable.ic_ranking_down);
        }
        // The hidden-danger count follows the same rule, driven by hiddenChain.
        holder.tvHiddenHazardNumber.setText(String.valueOf(hiddenDanger));
        if (hiddenChain == 0) {
            holder.tvHiddenHazardNumber.setTextColor(ContextCompat.getColor(getContext(), R.color.index_ranking_item_val_5c));
            holder.ivHiddenHazardNumberRanking.setVisibility(View.GONE);
        } else if (hiddenChain > 0) {
            holder.tvHiddenHazardNumber.setTextColor(ContextCompat.getColor(getContext(), R.color.index_overview_item_red));
            holder.ivHiddenHazardNumberRanking.setVisibility(View.VISIBLE);
            holder.ivHiddenHazardNumberRanking.setImageResource(R.drawable.ic_ranking_up);
        } else {
            holder.tvHiddenHazardNumber.setTextColor(ContextCompat.getColor(getContext(), R.color.index_overview_main_txt));
            holder.ivHiddenHazardNumberRanking.setVisibility(View.VISIBLE);
            holder.ivHiddenHazardNumberRanking.setImageResource(R.drawable.ic_ranking_down);
        }

        // The same view is returned whether it was just inflated or recycled, now fully rebound
        // for this position.
        return convertView;
    }

    /**
     * Holds one row's child views: a name view, a rank view, and a count TextView paired with its
     * trend ImageView for each of the six metrics. As a non-static inner class, each instance also
     * keeps a reference to the adapter.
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
