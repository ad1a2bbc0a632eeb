/*
 * Supplies a drop-down filter menu with one tab per entry of titles, building each tab's panel
 * according to the matching entry of types. getView dispatches on the type string to a builder
 * method. The single-list and three-level list panels are built once and kept in fields, so
 * setFilterBean can push new data into them later; grid and double-list panels are built fresh on
 * every call. Item clicks write the chosen names into the FilterUtils singleton, notify the
 * matching callback listener, and then report the tab position and a label through onFilterDone to
 * the OnFilterDoneListener given at construction.
 */
package com.calratro.iot.filter.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.calratro.iot.filter.FilterTypeBean;
import com.calratro.iot.filter.R;
import com.calratro.iot.filter.bean.AreaBean;
import com.calratro.iot.filter.bean.CityBean;
import com.calratro.iot.filter.bean.FilterBean;
import com.calratro.iot.filter.bean.InstitutionPriceBean;
import com.calratro.iot.filter.bean.ProvinceBean;
import com.calratro.iot.filter.interfaces.OnFilterDoneListener;
import com.calratro.iot.filter.typeview.DoubleGridView;
import com.calratro.iot.filter.typeview.DoubleListView;
import com.calratro.iot.filter.typeview.MultiGridView;
import com.calratro.iot.filter.typeview.SingleGridView;
import com.calratro.iot.filter.typeview.SingleListView;
import com.calratro.iot.filter.typeview.ThreeListView;
import com.calratro.iot.filter.util.CommonUtil;
import com.calratro.iot.filter.util.DpUtils;
import com.calratro.iot.filter.util.FilterUtils;
import com.calratro.iot.filter.util.MLog;
import com.calratro.iot.filter.view.FilterCheckedTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: DropMenu的数据适配器：除显示文字之外，下拉项的布局也由其设定
 * @类名: DropMenuAdapter
 */
public class DropMenuAdapter implements MenuAdapter {

    /**
     * Panel kinds compared against types[position] in getView; a types entry that matches none of
     * them leaves the container's current child at that position as the result.
     */
    public static final String SINGLE_LIST = "singleList";
    public static final String DOUBLE_LIST = "doubleList";
    public static final String THREE_LIST = "threeList";
    public static final String SINGLE_GRID = "singleGrid";
    public static final String DOUBLE_GRID = "doubleGrid";
    public static final String MUTI_GRID = "mutiGrid";
    private Context mContext;


    /**
     * Tab labels. The array length is the menu count, and titles[tabPosition] is also the label
     * reported when a choice clears a tab's filter: the single-list "不限" entry, the id-0 province,
     * and every multi-grid confirm.
     */
    private String[] titles;
    /**
     * Parallel to titles: types[i] picks the panel kind for tab i. It needs at least as many
     * entries as titles, or getView throws ArrayIndexOutOfBoundsException, and a null entry makes
     * the String switch throw NullPointerException.
     */
    private String[] types;
    /**
     * Created on the first THREE_LIST request and reused afterwards; setFilterBean refreshes it
     * only once it exists.
     */
    private ThreeListView<ProvinceBean, CityBean, AreaBean> mThreeListView;
    /**
     * Created on the first SINGLE_LIST request and reused; setFilterBean refreshes it only once it
     * exists.
     */
    private SingleListView<String> singleListView;

    private List<String> singleListData;
    /**
     * Read only when the price grid is built, so a later setFilterBean does not change a grid that
     * is already shown.
     */
    private List<InstitutionPriceBean> priceListData;
    private List<ProvinceBean> provinceBeanList;
    private OnFilterDoneListener onFilterDoneListener;
    /**
     * Handed to each new MultiGridView, so it must be set before that tab's panel is requested.
     */
    private FilterBean filterBean;
    /**
     * These listeners are public and also have setters; the single-list and three-list ones are
     * checked for null before each call.
     */
    public OnSingleListCallbackListener onSingleListCallbackListener;
    public OnThreeListCallbackListener onThreeListCallbackListener;
    public OnMultiFilterCallbackListener onMultiFilterCallbackListener;
    public OnPriceCallbackListener onPriceCallbackListener;


    /**
     * Keeps the arrays and listener by reference and builds no panels; views are created lazily in
     * getView.
     */
    public DropMenuAdapter(Context context, String[] titles, String[] types, OnFilterDoneListener onFilterDoneListener) {
        mContext = context;
        this.onFilterDoneListener = onFilterDoneListener;
        this.titles = titles;
        this.types = types;
    }

    @Override
    public int getMenuCount() {
        // The count comes from titles alone, so types is never checked against it here.
        return titles.length;
    }

    @Override
    public String getMenuTitle(int position) {
        return titles[position];
    }

    /**
     * Receives the sids of the chosen province, city and area; levels below the chosen one arrive
     * as null, and all three are null when the id-0 province is picked.
     */
    public interface OnThreeListCallbackListener {
        void onTLCallbackListener(String code1, String code2, String code3);
    }

    /**
     * Receives the four int codes and the string from MultiGridView's confirm callback, passed
     * through unchanged and in the same order.
     */
    public interface OnMultiFilterCallbackListener {
        void onMultiFilterCallbackListener(int sex, int isSheng, int runStatus, int workStatus, String sensorEvent);
    }

    /**
     * Receives the bean tapped in the price grid, before onFilterDone reports its name.
     */
    public interface OnPriceCallbackListener {
        void onPriceCallbackListener(InstitutionPriceBean bean);
    }

    /**
     * Receives the int that SingleListView passes along with the tapped text.
     */
    public interface OnSingleListCallbackListener {
        void onSingleListCallbackListener(int code1);
    }

    @Override
    public int getBottomMargin(int position) {
        // Tab 3 fills the container with no bottom gap; every other tab leaves a 140dp gap
        // converted to pixels by DpUtils.
        if (position == 3) {
            return 0;
        }
        return DpUtils.dpToPx(mContext, 140);
    }

    @Override
    public View getView(int position, FrameLayout parentContainer) {
        // Used as the fallback only when types[position] matches no constant; ViewGroup.getChildAt
        // returns null for an index with no child.
        View menuView = parentContainer.getChildAt(position);
        switch (types[position]) {
            case SINGLE_LIST:
                menuView = createSingleListView(position);
                break;
            case DOUBLE_LIST:
                menuView = createDoubleListView(position);
                break;
            case THREE_LIST:
                menuView = createThreeListView(position);
                break;
            case SINGLE_GRID:
                menuView = createSingleGridView(position);
                break;
            case DOUBLE_GRID:
                // This builder takes no tab position, because its clicks go straight to
                // onFilterDoneListener through DoubleGridView.
                menuView = createDoubleGrid();
                break;
            case MUTI_GRID:
                menuView = createMutiGrid(position);
                break;
        }

        return menuView;
    }

    /**
     * Stores the bean for later multi-grid panels. Province and single lists are replaced only
     * when non-null, so a bean without them keeps the earlier data, while price data is always
     * replaced, even by null. Cached views that already exist are refreshed with selection index
     * 0.
     */
    public void setFilterBean(FilterBean bean) {
        this.filterBean = bean;

        if (bean.getProvince() != null) {
            provinceBeanList = bean.getProvince();
            if (mThreeListView != null)
                mThreeListView.setFirstList(provinceBeanList, 0);
        }
        if (bean.getSingle() != null) {
            singleListData = bean.getSingle();
            if (singleListView != null)
                singleListView.setList(singleListData, 0);
        }

        priceListData = bean.getPrice();
    }

    /**
     * 设置单列表的数据源
     *
     * @param singleListData
     */
    public void setSingleListData(List<String> singleListData) {
        // Only stores the list; a single list view that is already built receives it at the next
        // createSingleListView call, which re-sets the list every time.
        this.singleListData = singleListData;
    }


    public void setOnThreeListCallbackListener(OnThreeListCallbackListener onThreeListCallbackListener) {
        this.onThreeListCallbackListener = onThreeListCallbackListener;
    }

    public void setOnMultiFilterCallbackListener(OnMultiFilterCallbackListener onMultiFilterCallbackListener) {
        this.onMultiFilterCallbackListener = onMultiFilterCallbackListener;
    }

    public void setOnPriceCallbackListener(OnPriceCallbackListener onPriceCallbackListener) {
        this.onPriceCallbackListener = onPriceCallbackListener;
    }

    public void setOnSingleListCallbackListener(OnSingleListCallbackListener onSingleListCallbackListener) {
        this.onSingleListCallbackListener = onSingleListCallbackListener;
    }

    private View createSingleListView(final int tabPosition) {
        if (singleListView == null) {
            // The adapter starts with null data; the items are supplied by setList at the end of
            // this method.
            singleListView = new SingleListView<String>(mContext)
                    .setSingleListAdapter(new SimpleTextAdapter<String>(null, mContext) {
                        @Override
                        protected void initCheckedTextView(FilterCheckedTextView checkedTextView) {
                            // 15dp on the left, top and bottom, with no right padding.
                            int padding = DpUtils.dpToPx(mContext, 15);
                            checkedTextView.setPadding(padding, padding, 0, padding);
                        }

                        @Override
                        public String provideText(String smartUnitBean) {
                            return smartUnitBean;
                        }
                    }).onSingleListClick(new SingleListView.OnSingleListClickListener<String>() {
                        @Override
                        public void onSingleListCallback(String s, int code1) {
                            // The code callback runs before the filter is reported, so the
                            // listener sees the code before the menu label changes.
                            if (onSingleListCallbackListener != null) {
                                onSingleListCallbackListener.onSingleListCallbackListener(code1);
                            }
                            // Choosing the fixed "不限" entry reports the tab's own title instead of
                            // the item text; s must be non-null for this comparison.
                            if (s.equals("不限")) {
                                onFilterDone(tabPosition, titles[tabPosition]);
                            } else {
                                onFilterDone(tabPosition, s);
                            }

                        }
                    });
        }

        // Runs on every request, so each opening shows the latest singleListData and resets the
        // selection to index 0.
        singleListView.setList(singleListData, 0);
        return singleListView;
    }

    private View createThreeListView(final int tabPosition) {
        if (mThreeListView == null) {
            //---多级列表使用示例
            mThreeListView = new ThreeListView<>(mContext);
            // Each of the three columns maps its bean to text through getName and uses 10dp
            // padding on every side; the second and third columns also get a white item
            // background.
            mThreeListView.firstAdapter(new SimpleTextAdapter<ProvinceBean>(null, mContext) {
                @Override
                public String provideText(ProvinceBean bean) {
                    return bean.getName();
                }

                @Override
                protected void initCheckedTextView(FilterCheckedTextView checkedTextView) {
                    checkedTextView.setPadding(DpUtils.dpToPx(mContext, 10), DpUtils.dpToPx(mContext, 10),
                            DpUtils.dpToPx(mContext, 10), DpUtils.dpToPx(mContext, 10));
                }
            }).secondAdapter(new SimpleTextAdapter<CityBean>(null, mContext) {

                @Override
                public String provideText(CityBean bean) {
                    return bean.getName();
                }

                @Override
                protected void initCheckedTextView(FilterCheckedTextView checkedTextView) {
                    checkedTextView.setPadding(DpUtils.dpToPx(mContext, 10), DpUtils.dpToPx(mContext, 10),
                            DpUtils.dpToPx(mContext, 10), DpUtils.dpToPx(mContext, 10));
                    checkedTextView.setBackgroundResource(android.R.color.white);
                }
            }).thirdAdapter(new SimpleTextAdapter<AreaBean>(null, mContext) {

                @Override
                public String provideText(AreaBean bean) {
                    return bean.getName();
                }

                @Override
                protected void initCheckedTextView(FilterCheckedTextView checkedTextView) {
                    checkedTextView.setPadding(DpUtils.dpToPx(mContext, 10), DpUtils.dpToPx(mContext, 10),
                            DpUtils.dpToPx(mContext, 10), DpUtils.dpToPx(mContext, 10));
                    checkedTextView.setBackgroundResource(android.R.color.white);
                }
            }).onFirstListItemClickListener(new ThreeListView.OnFirstListItemClickListener<ProvinceBean, CityBean, AreaBean>() {
                @Override
                public List<CityBean> onFistListItemClick(ProvinceBean provinceBean, int i) {
                    // The province's children are returned whichever branch below runs, even when
                    // the list is empty.
                    List<CityBean> list = provinceBean.getChild();
                    // Every first-level click hides the third column and shows the second, so a
                    // stale area list from an earlier city does not stay visible.
                    mThreeListView.getThirdListView().setVisibility(View.INVISIBLE);
                    mThreeListView.getSecondListView().setVisibility(View.VISIBLE);
                    // A province with no cities completes the selection at this level: its name
                    // becomes the tab label and only its sid is sent, with the city and area codes
                    // null.
                    if (CommonUtil.isEmpty(list)) {
                        FilterUtils.instance().ThreeListfirst = provinceBean.getName();
                        FilterUtils.instance().position = 0;
                        FilterUtils.instance().positionTitle = provinceBean.getName();
                        if (onThreeListCallbackListener != null) {
                            onThreeListCallbackListener.onTLCallbackListener(provinceBean.getSid(), null, null);
                        }
                        onFilterDone(tabPosition, provinceBean.getName());
                    }

                    // Id 0 selects no region: the tab title is reported, all three codes are null,
                    // and both lower columns are hidden, overriding the visibility set above. The
                    // check is independent of the empty-children branch, so an id-0 province
                    // without cities runs both.
                    if (provinceBean.getId() == 0) {
                        FilterUtils.instance().ThreeListfirst = provinceBean.getName();
                        FilterUtils.instance().position = 0;
                        // The stored title is the fixed "全国" string here rather than the province
                        // name.
                        FilterUtils.instance().positionTitle = "全国";
                        onFilterDone(tabPosition, titles[tabPosition]);
                        if (onThreeListCallbackListener != null) {
                            onThreeListCallbackListener.onTLCallbackListener(null, null, null);
                        }
                        mThreeListView.getSecondListView().setVisibility(View.INVISIBLE);
                        mThreeListView.getThirdListView().setVisibility(View.INVISIBLE);
                    }
                    return list;
                }
            }).onSecondListItemClickListener(new ThreeListView.OnSecondListItemClickListener<ProvinceBean, CityBean, AreaBean>() {
                @Override
                public List<AreaBean> onSecondListItemClick(ProvinceBean provinceBean, CityBean cityBean, int i) {
                    // Every second-level click shows the third column; the city's children are
                    // returned as its content even when empty.
                    List<AreaBean> list = cityBean.getChild();
                    mThreeListView.getThirdListView().setVisibility(View.VISIBLE);
                    // A city with no areas completes the selection: the city name is reported and
                    // the area code is null.
                    if (CommonUtil.isEmpty(list)) {
                        FilterUtils.instance().ThreeListfirst = provinceBean.getName();
                        FilterUtils.instance().ThreeListsecond = cityBean.getName();
                        FilterUtils.instance().position = 0;
                        FilterUtils.instance().positionTitle = cityBean.getName();
                        if (onThreeListCallbackListener != null) {
                            onThreeListCallbackListener.onTLCallbackListener(provinceBean.getSid(), cityBean.getSid(), null);
                        }
                        onFilterDone(tabPosition, cityBean.getName());
                    }

                    // City id 0 stands for the whole province: the province name and sid are
                    // reported, the city code is null, and the third column is hidden again.
                    if (cityBean.getId() == 0) {
                        FilterUtils.instance().ThreeListfirst = provinceBean.getName();
                        FilterUtils.instance().ThreeListsecond = cityBean.getName();
                        FilterUtils.instance().position = 0;
                        FilterUtils.instance().positionTitle = provinceBean.getName();
                        onFilterDone(tabPosition, provinceBean.getName());
                        if (onThreeListCallbackListener != null) {
                            onThreeListCallbackListener.onTLCallbackListener(provinceBean.getSid(), null, null);
                        }
                        mThreeListView.getThirdListView().setVisibility(View.INVISIBLE);
                    }
                    return list;
                }
            }).onThirdListItemClickListener(new ThreeListView.OnThirdListItemClickListener<ProvinceBean, CityBean, AreaBean>() {
                @Override
                public void onThreelistItemClick(ProvinceBean provinceBean, CityBean cityBean, AreaBean areaBean) {
                    // All three names are stored on every area click, whichever branch follows.
                    FilterUtils.instance().ThreeListfirst = provinceBean.getName();
                    FilterUtils.instance().ThreeListsecond = cityBean.getName();
                    FilterUtils.instance().ThreeListThrid = areaBean.getName();
                    // Area id 0 falls back to the city level: the city name is reported and the
                    // area sid is left null.
                    if (areaBean.getId() == 0) {
                        FilterUtils.instance().position = 0;
                        FilterUtils.instance().positionTitle = cityBean.getName();
                        if (onThreeListCallbackListener != null) {
                            onThreeListCallbackListener.onTLCallbackListener(provinceBean.getSid(), cityBean.getSid(), null);
                        }
                        onFilterDone(tabPosition, cityBean.getName());
                    } else {
                        FilterUtils.instance().position = 0;
                        FilterUtils.instance().positionTitle = areaBean.getName();
                        if (onThreeListCallbackListener != null) {
                            onThreeListCallbackListener.onTLCallbackListener(provinceBean.getSid(), cityBean.getSid(), areaBean.getSid());
                        }
                        onFilterDone(tabPosition, areaBean.getName());
                    }
                }
            });

        }

        // Reapplied on every request, so each opening resets to the first province; the list is
        // null until setFilterBean supplies provinces.
        mThreeListView.setFirstList(provinceBeanList, 0);

        // All three columns get the same background colour on every request.
        mThreeListView.getFirstListView().setBackgroundColor(ContextCompat.getColor(mContext, R.color.b_c_fafafa));
        mThreeListView.getSecondListView().setBackgroundColor(ContextCompat.getColor(mContext, R.color.b_c_fafafa));
        mThreeListView.getThirdListView().setBackgroundColor(ContextCompat.getColor(mContext, R.color.b_c_fafafa));
        return mThreeListView;
    }

    /**
     * Builds a new panel on each call from the current filterBean. Confirming logs the five
     * values, forwards them to onMultiFilterCallbackListener, and then reports the tab title,
     * whatever was chosen.
     */
    private View createMutiGrid(final int tabPosition) {
        MultiGridView mMultiGridView = new MultiGridView<>(mContext);
        mMultiGridView.setFilterBean(filterBean).setOnFilterDoneListener(onFilterDoneListener).build().setOnMultiGridViewClick(new MultiGridView.OnMultiGridViewCallbackListener() {

            @Override
            public void onSureClickListener(int code1, int code2, int code3, int code4, String code5) {
                MLog.e("MultiGridView回调给==DropMenuAdapter的结果==",code1,code2,code3,code4,code5);
                onMultiFilterCallbackListener.onMultiFilterCallbackListener(code1,code2,code3,code4,code5);
                onFilterDone(tabPosition, titles[tabPosition]);
            }
        });
        return mMultiGridView;
    }

    private View createSingleGridView(final int tabPosition) {
        // A new grid is built on every request and filled from the current priceListData, with
        // index 0 selected.
        SingleGridView<InstitutionPriceBean> mSingleGridView = new SingleGridView<InstitutionPriceBean>(mContext);
        mSingleGridView.adapter(new SimpleTextAdapter<InstitutionPriceBean>(null, mContext) {
            @Override
            public String provideText(InstitutionPriceBean institutionPriceBean) {
                // This logs every time the adapter asks for an item's text, not only on clicks.
                MLog.d("createSingleGridView--item点击" + institutionPriceBean.getName());
                return institutionPriceBean.getName();
            }

            @Override
            protected void initCheckedTextView(FilterCheckedTextView checkedTextView) {
                // 10dp vertical padding and no horizontal padding, with the text centred both
                // ways.
                checkedTextView.setPadding(0, DpUtils.dpToPx(context, 10), 0, DpUtils.dpToPx(context, 10));
                checkedTextView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                checkedTextView.setBackgroundResource(R.drawable.filter_btn_reset_style);
            }

        }).onSingleGridViewClick(new SingleGridView.OnSingleGridViewClickListener<InstitutionPriceBean>() {
            @Override
            public void onSingleGridViewCallback(InstitutionPriceBean institutionPriceBean) {
                // The chosen bean goes to the price listener first, then its name becomes the tab
                // label.
                onPriceCallbackListener.onPriceCallbackListener(institutionPriceBean);
                onFilterDone(tabPosition, institutionPriceBean.getName());
            }
        });
        mSingleGridView.setList(priceListData, 0);
        return mSingleGridView;
    }

    /**
     * The second parameter carries the display label, not an index. The third argument is always
     * an empty string, and with no listener set an error is logged instead.
     */
    private void onFilterDone(int tabPosition, String position) {
        if (onFilterDoneListener != null) {
            onFilterDoneListener.onFilterDone(tabPosition, position, "");
        } else {
            MLog.e("DropMenuAdapter中设置的监听不起作用--onFilterDoneListener==null");
        }
    }

    /**
     * The labels are built from a fixed prefix plus an index: the top grid gets 10 entries for
     * indices 0 to 9 and the bottom grid 11 entries for 9 to 19, so index 9 appears in both.
     */
    private View createDoubleGrid() {
        List<String> topList = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            topList.add("3top" + i);
        }

        List<String> bottomList = new ArrayList<>();
        for (int i = 9; i < 20; i++) {
            bottomList.add("3top" + i);
        }
        // DoubleGridView reports its result straight to onFilterDoneListener; no adapter-level
        // callback or tab position is involved.
        return new DoubleGridView(mContext).setmTopGridData(topList).setmBottomGridList(bottomList).setOnFilterDoneListener(onFilterDoneListener).build();
    }

    private View createDoubleListView(final int tabPosition) {
        // The left column shows each FilterTypeBean's desc with 44dp left padding; the right
        // column shows plain strings with 30dp left padding on white.
        DoubleListView<FilterTypeBean, String> mDoubleListView = new DoubleListView<FilterTypeBean, String>(mContext)
                .leftAdapter(new SimpleTextAdapter<FilterTypeBean>(null, mContext) {

                    @Override
                    public String provideText(FilterTypeBean filterTypeBean) {
                        return filterTypeBean.desc;
                    }

                    @Override
                    protected void initCheckedTextView(FilterCheckedTextView checkedTextView) {
                        checkedTextView.setPadding(DpUtils.dpToPx(mContext, 44), DpUtils.dpToPx(mContext, 15), 0, DpUtils.dpToPx(mContext, 15));
                    }
                })
                .rightAdapter(new SimpleTextAdapter<String>(null, mContext) {

                    @Override
                    protected void initCheckedTextView(FilterCheckedTextView checkedTextView) {
                        checkedTextView.setPadding(DpUtils.dpToPx(mContext, 30), DpUtils.dpToPx(mContext, 15), 0, DpUtils.dpToPx(mContext, 15));
                        checkedTextView.setBackgroundResource(android.R.color.white);
                    }

                    @Override
                    public String provideText(String item) {
                        return item;
                    }

                }).onLeftItemClickListener(new DoubleListView.OnLeftItemClickListener<FilterTypeBean, String>() {

                    @Override
                    public List<String> provideRightList(
                            FilterTypeBean item, int position) {
                        // The left item's child list is returned as the right column's content; an
                        // empty list ends the selection at the left level and records it in
                        // FilterUtils under position 1.
                        List<String> data = item.child;
                        if (CommonUtil.isEmpty(data)) {
                            FilterUtils.instance().doubleListLeft = item.desc;
                            FilterUtils.instance().doubleListRight = "";
                            FilterUtils.instance().position = 1;
                            FilterUtils.instance().positionTitle = item.desc;
                            MLog.ToastShort(mContext, "item响应");
                            onFilterDone(tabPosition, data.get(position));
                        }
                        return data;
                    }
                }).onRightItemClickListener(new DoubleListView.OnRightItemClickListener<FilterTypeBean, String>() {

                    @Override
                    public void onRightItemClick(FilterTypeBean item, String item2) {
                        // A right-column click stores both levels in FilterUtils under position 1
                        // and reports the right item's text as the tab label.
                        FilterUtils.instance().doubleListLeft = item.desc;
                        FilterUtils.instance().doubleListRight = item2;
                        FilterUtils.instance().position = 1;
                        FilterUtils.instance().positionTitle = item2;
                        MLog.ToastShort(mContext, "item响应");
                        onFilterDone(tabPosition, item2);

                    }
                });

        // The sample data is built here rather than taken from FilterBean: three left entries with
        // 4, 23 and 3 right-hand children.
        List<FilterTypeBean> leftDataList = new ArrayList<>();
        FilterTypeBean item1 = new FilterTypeBean();
        item1.desc = "北京";
        List<String> rightDataList = new ArrayList<>();
        for (int i = 4; i < 8; i++) {
            rightDataList.add("北京市区" + i);
        }
        item1.child = rightDataList;
        leftDataList.add(item1);

        FilterTypeBean item2 = new FilterTypeBean();
        item2.desc = "山东";
        List<String> rightDataList2 = new ArrayList<>();
        for (int i = 0; i < 23; i++) {
            rightDataList2.add("山东各市" + i);
        }
        item2.child = rightDataList2;
        leftDataList.add(item2);

        FilterTypeBean item3 = new FilterTypeBean();
        item3.desc = "12";
        List<String> rightDataList3 = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            rightDataList3.add("12" + i);
        }
        item3.child = rightDataList3;
        leftDataList.add(item3);

        // The left entry at index 1 is preselected, and the right column is filled with its 23
        // children, with -1 passed as the right-hand selection instead of an item index.
        mDoubleListView.setLeftList(leftDataList, 1);
        mDoubleListView.setRightList(leftDataList.get(1).child, -1);
        mDoubleListView.getLeftListView().setBackgroundColor(ContextCompat.getColor(mContext, R.color.b_c_fafafa));
        return mDoubleListView;
    }

}
