/*
 * Builds a single-select drop-down list of PopMenuVO items shown under a TextView. A list can be
 * passed in, or built from strings with a preselected "全部" entry put first. Each tap updates the
 * selection flags, calls both optional listeners and closes the popup. The popup's dismiss
 * listener puts back the TextView's background. isShow() reports whether the popup window is on
 * screen.
 */
package com.calratro.iot.admin.activity.index.dialog;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.fragment.index.adapter.PopMenuAdapter;
import com.calratro.iot.admin.vo.PopMenuVO;
import com.calratro.iot.admin.widget.CustomPopWindow;

import java.util.ArrayList;
import java.util.List;

public class CommPopMenu2 {
    private Context mContext;
    private CustomPopWindow mCustomPopWindow;
    private List<PopMenuVO> list = new ArrayList<PopMenuVO>();
    private RecyclerView recyclerView;
    private TextView tvGatewaySwitch;
    private PopMenuAdapter adapter;
    private int popupWidth ;
    private int popupHeight;

    public CommPopMenu2() {}

    /**
     * Uses the caller's list object itself, with no "全部" entry added.
     */
    public CommPopMenu2(Context mContext, List<PopMenuVO>list,TextView tvGatewaySwitch) {
        this.list = list;
        this.tvGatewaySwitch =tvGatewaySwitch;
        this.mContext = mContext;
        init();
    }

    /**
     * Entries are added in array order, then "全部" is put at index 0 and marked selected. So
     * {"A","B"} gives positions 0 "全部", 1 "A", 2 "B", and every callback position is one more than
     * the array index.
     */
    public CommPopMenu2(Context mContext,String[] arr,TextView tvGatewaySwitch){
        this.tvGatewaySwitch=tvGatewaySwitch;
        this.mContext = mContext;
        for(String s:arr){
            list.add(new PopMenuVO(s));
        }
        list.add(0,new PopMenuVO("全部", true));
        init();
    }

    public PopMenuAdapter getAdapter() {
        return adapter;
    }

    /**
     * Only replaces the field. The RecyclerView keeps the adapter that init() attached.
     */
    public void setAdapter(PopMenuAdapter adapter) {
        this.adapter = adapter;
    }

    private void init(){

        final View contentView = LayoutInflater.from(mContext).inflate(R.layout.pop_recycler, null);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new PopMenuAdapter(0);
        adapter.setNewData(list);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                PopMenuVO popMenuVO =(PopMenuVO) adapter.getItem(position);
                // Only the tapped row stays selected, and every other item is cleared before the
                // refresh.
                for (int i=0;i<list.size();i++){
                    if (position==i){
                        list.get(i).setSelect(true);
                    }else {
                        list.get(i).setSelect(false);
                    }
                }
                adapter.notifyDataSetChanged();
                // When both listeners are set, this one runs first and ClickListener runs second,
                // both before the popup is dismissed.
                if (onItemClickListener!=null)
                    onItemClickListener.onItemClick(popMenuVO,position);
                if (ClickListener!=null)
                    ClickListener.onItemClick(popMenuVO,position);
                if (mCustomPopWindow!=null){
                    mCustomPopWindow.dissmiss();
                }

            }
        });

        if (mCustomPopWindow==null){
            mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(mContext)
                    .setAnimationStyle(R.style.PopupWindowAnimation)
                    .setView(contentView)
                    .setFocusable(true)//是否获取焦点
                    .setOutsideTouchable(true)//是否PopupWindow 以外触摸dissmiss
                    .create()//创建PopupWindow
            ;

        }
            // Both values come from the TextView's own measured size, with the same UNSPECIFIED
            // measure(0,0) used in CommPopMenu.
            tvGatewaySwitch.measure(0,0);
            popupHeight = tvGatewaySwitch.getMeasuredHeight();
            popupWidth = tvGatewaySwitch.getMeasuredWidth();
            // Each dismissal resets the TextView to dropdownmenu_menu_bg, however the popup was
            // closed.
            mCustomPopWindow.getPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    tvGatewaySwitch.setBackgroundResource(R.drawable.dropdownmenu_menu_bg);
                }
            });
    }


    public void show() {

        if (mCustomPopWindow!=null)
        mCustomPopWindow.showAsDropDown(tvGatewaySwitch);
    }

    /**
     * Reads the state of the underlying PopupWindow, so it needs the popup that init() built.
     */
    public boolean isShow(){
        if (mCustomPopWindow.getPopupWindow().isShowing()){
            return true;
        }
        return false;
    }


    OnItemClickListener onItemClickListener;

    /**
     * item的点击事件
     */
    public interface OnItemClickListener {
        void onItemClick(PopMenuVO data, int position);
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * The field has the same name as its interface type, and it is set through the
     * setOnItemClickListener(ClickListener) overload.
     */
    ClickListener ClickListener;

    /**
     * item的点击事件
     */
    public interface ClickListener {
        void onItemClick(PopMenuVO data, int position);
    }
    /**
     * Overloads the other setter, and Java picks one by the argument's declared interface type.
     */
    public void setOnItemClickListener(ClickListener listener) {
        this.ClickListener = listener;
    }

}
