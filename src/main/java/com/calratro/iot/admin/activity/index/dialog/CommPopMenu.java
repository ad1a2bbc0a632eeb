/*
 * Shows a list of PopMenuVO items in a RecyclerView inside a CustomPopWindow tied to an anchor
 * view. The constructor stores the list, anchor and context, then init() builds the adapter, the
 * popup and the size values that show() and showUp() use. Tapping a row marks only that item as
 * selected in the shared list, tells the registered OnItemClickListener, and closes the popup.
 */
package com.calratro.iot.admin.activity.index.dialog;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.fragment.index.adapter.PopMenuAdapter;
import com.calratro.iot.admin.vo.PopMenuVO;
import com.calratro.iot.admin.widget.CustomPopWindow;

import java.util.ArrayList;
import java.util.List;

public class CommPopMenu {
    private Context mContext;
    private CustomPopWindow mCustomPopWindow;
    /**
     * The same list instance is given to the adapter, so the selection flags set in the click
     * handler show up once the adapter is told to refresh.
     */
    private List<PopMenuVO> list = new ArrayList<PopMenuVO>();
    private RecyclerView recyclerView;
    private View view;
    private int popupWidth ;
    private int popupHeight;



    /**
     * Runs no init(), so mCustomPopWindow stays null and show() and showUp() do nothing.
     */
    public CommPopMenu() {}

    /**
     * The fields must be assigned before init(), because init() reads list, view and mContext.
     */
    public CommPopMenu(Context mContext, List<PopMenuVO>list,View view) {
        this.list = list;
        this.view=view;

        this.mContext = mContext;
        init();
    }

  private void init(){

        final View contentView = LayoutInflater.from(mContext).inflate(R.layout.pop_recycler, null);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

    PopMenuAdapter popadapter = new PopMenuAdapter(0);
    // The adapter gets the caller's list itself, so later changes the caller makes to it are
    // shared with the popup.
    popadapter.setNewData(list);
    recyclerView.setAdapter(popadapter);
    popadapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            PopMenuVO popMenuVO =(PopMenuVO) adapter.getItem(position);
            // Keeps a single selection: tapping position 2 of four items leaves only item 2 true
            // and items 0, 1 and 3 false.
            for (int i=0;i<list.size();i++){
                if (position==i){
                    list.get(i).setSelect(true);
                }else {
                    list.get(i).setSelect(false);
                }
            }
            adapter.notifyDataSetChanged();
            // The listener runs after the flags are updated, so it sees the new selection before
            // the popup closes.
            if (onItemClickListener!=null)
                onItemClickListener.onItemClick(popMenuVO,position);
            if (mCustomPopWindow!=null)
            mCustomPopWindow.dissmiss();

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
        // measure(0,0) passes UNSPECIFIED specs, so the views report their wanted size even before
        // layout. popupHeight holds the popup content's height; popupWidth holds the anchor's width.
        this.view.measure(0,0);
        contentView.measure(0,0);
        popupHeight = contentView.getMeasuredHeight() ;
        popupWidth = this.view.getMeasuredWidth() ;
    }


    public void show() {

        if (mCustomPopWindow!=null)
        mCustomPopWindow.showAsDropDown(view);
    }
    /**
     * Centres the popup over the anchor, using the anchor's own width for the offset: an anchor at
     * x=100 that is 200 wide gives x = 100 + 100 - 100 = 100. The y value puts the popup's bottom
     * edge on the anchor's top edge.
     */
    public void showUp() {

        if (mCustomPopWindow!=null){
        int[] location = new int[2] ;
        view.getLocationOnScreen(location) ;

        mCustomPopWindow.showAtLocation(view, Gravity.NO_GRAVITY,
                location[0]+view.getWidth()/2 - popupWidth/2,
                location[1] - popupHeight) ;
    }}

    /**
     * Stays null until setOnItemClickListener is called, and the click handler checks for null
     * before using it.
     */
    OnItemClickListener onItemClickListener;

    /**
     * item的点击事件
     */
    public interface OnItemClickListener {
        void onItemClick(PopMenuVO data,int position);
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


}
