/*
 * Shows one overview card per ChainVO. Its type code picks an icon, a label and a color for the
 * untreated count, and its chain value picks the card background. Both counts are printed with
 * null shown as 0. Row views are reused through a ViewHolder kept in the view tag.
 */
package com.calratro.iot.admin.fragment.index.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calratro.iot.admin.R;
import com.calratro.iot.admin.adapter.base.BasePagingListAdapter;
import com.calratro.iot.admin.vo.ChainVO;

/**
 * 首页概览Adapter
 * 
 */
public class IndexOverviewAdapter extends BasePagingListAdapter<ChainVO> {

	public IndexOverviewAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A reused row already carries its holder in the tag, so the view lookups run only when a
		// row is first inflated.
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.listitem_index_overview, null);
			holder = new ViewHolder();
			holder.ll = convertView.findViewById(R.id.ll_list_item);
			holder.iv = convertView.findViewById(R.id.iv_index_icon);
			holder.tvType = convertView.findViewById(R.id.tvType);
			holder.tvNumber = convertView.findViewById(R.id.tvNumber);
			holder.tvUntreatedNumber = convertView.findViewById(R.id.tvUntreatedNumber);
			convertView.setTag(holder);
		}
		ChainVO vo = this.getItem(position);

		// Codes 0 to 4 map to the categories in the inline comments, and each code sets its own
		// icon, label and untreated-count color.
		if ("0".equals(vo.getType())) {//火警
			holder.iv.setBackgroundResource(R.drawable.huojing);
			holder.tvType.setText("火警数");
			holder.tvUntreatedNumber.setTextColor(Color.parseColor("#CC0000"));
		}else if ("1".equals(vo.getType())) {//报警
			holder.iv.setBackgroundResource(R.drawable.baojing);
			holder.tvType.setText("报警数");
			holder.tvUntreatedNumber.setTextColor(Color.parseColor("#FF0000"));
		} else if ("2".equals(vo.getType())) {//预警
			holder.iv.setBackgroundResource(R.drawable.yujing);
			holder.tvType.setText("预警数");
			holder.tvUntreatedNumber.setTextColor(Color.parseColor("#FCB01E"));
		}else if ("3".equals(vo.getType())) {//故障
			holder.iv.setBackgroundResource(R.drawable.guzhang);
            holder.tvType.setText("故障数");
			holder.tvUntreatedNumber.setTextColor(Color.parseColor("#FF9C61"));
		}else if ("4".equals(vo.getType())) {//隐患
			holder.iv.setBackgroundResource(R.drawable.yinhuan);
            holder.tvType.setText("隐患数");
			holder.tvUntreatedNumber.setTextColor(Color.parseColor("#F4682A"));
		}


		// Only a positive chain value gives the 4a90e2 card; null, zero or negative gives the
		// white one. For example, chain 3 is highlighted and chain -1 is not.
		holder.ll.setBackgroundResource(vo.getChain() != null && vo.getChain() > 0 ? R.drawable.shape_color_4a90e2_radius_5 : R.drawable.shape_color_white_radius_5);
		holder.tvNumber.setText(vo.getNumber() == null ? "0" : vo.getNumber().toString());
		// The total's color is set on every bind, so it never depends on what the reused row
		// showed before.
		holder.tvNumber.setTextColor(ContextCompat.getColor(getContext(), R.color.index_ranking_item_val_5c));
		holder.tvUntreatedNumber.setText(vo.getUntreatedNumber() == null ? "0" : vo.getUntreatedNumber().toString());
		return convertView;
	}


	class ViewHolder {
		LinearLayout ll;
		ImageView iv;
		TextView tvType;
		TextView tvNumber;
		TextView tvUntreatedNumber;
	}

}
