/*
 * A bottom sheet for picking several dictionary entries from a list, where the adapter keeps the
 * selected rows as position strings. lastTimeData holds the last confirmed selection, show() hands
 * it back to the adapter, and cancelling leaves it untouched, so a reopened dialog shows the last
 * confirmed choice. setIndustryData swaps in new rows and carries the saved selection across by
 * value. Confirming passes the chosen values to the listener as one comma-joined string.
 */
package com.calratro.iot.admin.widget.dialog;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.vo.DictionaryVO;
import com.calratro.iot.admin.widget.dialog.adapter.IndustryDialogAdapter;

import java.util.ArrayList;
import java.util.List;

public class IndustryDialog extends BaseDialog implements View.OnClickListener {

    private IndustryDialogAdapter adapter;
    private IndustrySelectedClickListener industrySelectedClickListener;
    /**
     * Positions as decimal strings, the same form the adapter's selection list uses.
     */
    private List<String> lastTimeData = new ArrayList<>();

    public void setOnDialogClickListener(IndustrySelectedClickListener listener) {
        industrySelectedClickListener = listener;
    }

    public IndustryDialog(Context context) {
        super(context);
    }

    @Override
    protected View createCustomView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_region, null);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        TextView tvCancel = view.findViewById(R.id.tvCancel);
        tvCancel.setOnClickListener(this);
        TextView tvSure = view.findViewById(R.id.tvSure);
        tvSure.setOnClickListener(this);
        adapter = new IndustryDialogAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped row's position goes to the adapter as a string; rows holding null are
                // ignored.
                DictionaryVO vo = (DictionaryVO) IndustryDialog.this.adapter.getData().get(position);
                if (vo != null) {
                    IndustryDialog.this.adapter.setItemclick(position + "");
                }
            }
        });
        return view;
    }

    public void setIndustryData(List<DictionaryVO> data) {
        // Remapping has to read the old rows, so it runs before replaceData swaps them out; the
        // saved selection is then rebuilt from the remapped positions and given to the adapter.
        List<String> kept = remapPositions(adapter.getData(), data, lastTimeData);
        this.adapter.replaceData(data);
        lastTimeData.clear();
        lastTimeData.addAll(kept);
        adapter.setList(lastTimeData);
    }

    /**
     * Each saved position is parsed, looked up in the old rows and replaced by the index of the
     * first new row with an equal value. Positions that are out of range, on null rows, with null
     * values or with no match are dropped, and all positions are dropped when newData is null.
     * E.g. old [A,B,C], saved ["2"], new [C,A] gives ["0"]. Non-numeric strings make parseInt
     * throw.
     */
    private List<String> remapPositions(List<?> oldData, List<DictionaryVO> newData, List<String> positions) {
        List<String> result = new ArrayList<>();
        for (String p : positions) {
            int i = Integer.parseInt(p);
            if (newData == null || i < 0 || i >= oldData.size() || oldData.get(i) == null) {
                continue;
            }
            Object value = ((DictionaryVO) oldData.get(i)).getValue();
            for (int j = 0; j < newData.size(); j++) {
                DictionaryVO vo = newData.get(j);
                if (vo != null && value != null && value.equals(vo.getValue())) {
                    result.add(j + "");
                    break;
                }
            }
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvCancel:
                dismiss();
                break;
            case R.id.tvSure:
                if (industrySelectedClickListener != null) {
                    List<String> selectIndustry = adapter.getList();
                    String industry = "";
                    int sie = selectIndustry.size();
                    for (int i = 0; i < sie; i++) {
                        // Stored positions index the current data; setIndustryData remaps them
                        // onto the new list by value.
                        DictionaryVO vo = (DictionaryVO) adapter.getData().get(Integer.parseInt(selectIndustry.get(i)));
                        industry += vo.getValue() + ",";
                    }
                    // Drops the trailing comma, e.g. "a,b," becomes "a,b"; an empty selection
                    // sends "".
                    if (industry.length() > 0) {
                        industry = industry.substring(0, industry.length() - 1);
                    }
                    industrySelectedClickListener.selectIndustry(industry);
                    // Only a confirm with a listener set saves the adapter's current selection;
                    // otherwise the next show() restores the previous one.
                    lastTimeData.clear();
                    lastTimeData.addAll(adapter.getList());
                }
                dismiss();
                break;
        }
    }

    @Override
    public void show() {
        super.show();
        adapter.setList(lastTimeData);
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    public interface IndustrySelectedClickListener {
        void selectIndustry(String industry);
    }
}
