/*
 * Shows a bottom-anchored list of AreaVO rows through RegionDialogAdapter, which keeps the
 * selection as row positions stored as strings. Tapping a row's child view hands its position to
 * the adapter. Confirming turns the adapter's positions into comma-joined sids for
 * AreaSelectedClickListener and saves them in lastTimeData. Each show() puts the saved positions
 * back into the adapter, so unconfirmed taps are dropped on reopening. setAreaData remaps the
 * saved positions when the list is replaced.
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
import com.calratro.iot.admin.vo.AreaVO;
import com.calratro.iot.admin.widget.dialog.adapter.RegionDialogAdapter;

import java.util.ArrayList;
import java.util.List;

public class RegionDialog extends BaseDialog implements View.OnClickListener {

    private RegionDialogAdapter adapter;

    public RegionDialog(Context cnt) {
        super(cnt);
    }

    private AreaSelectedClickListener areaSelectedClickListener;

    public void setOnDialogClickListener(AreaSelectedClickListener l) {
        this.areaSelectedClickListener = l;
    }

    @Override
    protected View createCustomView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.dialog_region, null);
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        ((TextView) rootView.findViewById(R.id.tvCancel)).setOnClickListener(this);
        ((TextView) rootView.findViewById(R.id.tvSure)).setOnClickListener(this);
        adapter = new RegionDialogAdapter();
        recyclerView.setAdapter(adapter);
        //点击item里面的事件
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Rows that are null are never passed to the adapter's setItemclick.
                AreaVO areaVO = RegionDialog.this.adapter.getData().get(position);
                if (areaVO != null) {
                    RegionDialog.this.adapter.setItemclick(position + "");
                }
            }
        });
        return rootView;
    }

    public void setAreaData(List<AreaVO> data) {
        // Remembered selections are row positions, so they move to the rows of the new list with
        // the same sid; a sid missing there is dropped.
        List<String> kept = new ArrayList<>();
        for (String p : lastTimeData) {
            // Must run before replaceData below, since p indexes the old list. Example: old list
            // A,B,C with saved "2" (C) and new list C,A gives kept "0".
            String sid = adapter.getData().get(Integer.parseInt(p)).getSid();
            for (int j = 0; data != null && j < data.size(); j++) {
                if (data.get(j) != null && sid != null && sid.equals(data.get(j).getSid())) {
                    kept.add(j + "");
                    break;
                }
            }
        }
        adapter.replaceData(data);
        lastTimeData.clear();
        lastTimeData.addAll(kept);
        // Refreshes the adapter's selection to the remapped positions.
        adapter.setList(lastTimeData);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvCancel:
                dismiss();
                break;
            case R.id.tvSure:
                if (areaSelectedClickListener != null) {
                    // Example: positions "0" and "2" with sids a and c build "a,c,", which is
                    // trimmed to "a,c". An empty selection reports "".
                    List<String> poss = adapter.getList();
                    String selectedIds = "";
                    for (int i = 0; i < poss.size(); i++) {
                        selectedIds += adapter.getData().get(Integer.parseInt(poss.get(i))).getSid() + ",";
                    }
                    if (selectedIds.length() > 0) {
                        selectedIds = selectedIds.substring(0, selectedIds.length() - 1);
                    }
                    areaSelectedClickListener.selectAreas(selectedIds);
                    // The selection is saved only when a listener received it; with no listener,
                    // the next show() restores the older saved positions.
                    lastTimeData.clear();
                    lastTimeData.addAll(adapter.getList());
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Positions last confirmed through tvSure, as decimal strings; starts empty and is left
     * unchanged by tvCancel.
     */
    private List<String> lastTimeData = new ArrayList<>();

    @Override
    public void show() {
        super.show();
        // Runs after super.show() and overwrites whatever the adapter held with the last confirmed
        // positions.
        adapter.setList(lastTimeData);
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    public interface AreaSelectedClickListener {
        /**
         * 选择区域
         *
         * @param areaIds 逗号分隔的区域sid
         */
        void selectAreas(String areaIds);
    }

}
