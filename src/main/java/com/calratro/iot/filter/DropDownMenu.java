/*
 * Filter bar with a row of tabs above the layout's own content, plus a panel area laid over that
 * content. setMenuAdapter builds one tab per menu and asks the adapter for each panel. A tab tap
 * asks for the panel again through attachMenuView, then shows that panel alone with a dimmed mask
 * behind it. mOpenPosition tracks the open tab, so a second tap on it, a mask tap or close hides
 * everything again. setMenuAdapter must run before any tab exists, and tab taps read the adapter
 * it stores.
 */
package com.calratro.iot.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calratro.iot.filter.adapter.MenuAdapter;
import com.calratro.iot.filter.util.DpUtils;

/**
 * 筛选下拉菜单：顶部一行菜单标题，下面是布局里写的内容。点标题打开该菜单的面板（盖在内容上，
 * 底部留出 getBottomMargin 的遮罩，点遮罩或再点标题关闭）。面板按菜单序号放在容器里，每次打开都
 * 向 MenuAdapter 重新取一次。
 */
public class DropDownMenu extends LinearLayout implements View.OnClickListener {

    private static final int COLOR_NORMAL = 0xFF333333;
    private static final int COLOR_OPEN = 0xFF3F98F7;

    /**
     * The tab row and the body are this layout's only children until onFinishInflate. The body
     * holds the content, then the mask, then the panel container, and draws them in that order.
     */
    private final LinearLayout mTabLayout;
    private final FrameLayout mBody;
    private final View mMaskView;
    private final FrameLayout mContainer;
    private MenuAdapter mMenuAdapter;
    /**
     * Index of the open tab, or -1 when closed. onClick compares it with the tapped tab's tag to
     * decide whether to open or close.
     */
    private int mOpenPosition = -1;

    public DropDownMenu(Context context) {
        this(context, null);
    }

    public DropDownMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DropDownMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        mTabLayout = new LinearLayout(context);
        mTabLayout.setBackgroundColor(0xFFFFFFFF);
        // The tab row is fixed at 44 dp, and the body takes the remaining height through weight 1
        // with zero height.
        addView(mTabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, DpUtils.dpToPx(context, 44)));
        mBody = new FrameLayout(context);
        addView(mBody, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        mMaskView = new View(context);
        mMaskView.setBackgroundColor(0x88000000);
        mMaskView.setVisibility(GONE);
        mMaskView.setOnClickListener(this);
        // The mask is added before the container, so panels draw above it. A panel's bottom margin
        // leaves a strip of mask showing below it.
        mBody.addView(mMaskView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mContainer = new FrameLayout(context);
        mContainer.setVisibility(GONE);
        mBody.addView(mContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // 布局中写的子 View 是内容，移到遮罩下面
        int index = 0;
        // XML children are appended after the tab row and the body, so everything from index 2 on
        // is content. Each one is inserted at the front of the body in XML order, so it draws
        // under the mask and the panels.
        while (getChildCount() > 2) {
            View content = getChildAt(2);
            removeViewAt(2);
            mBody.addView(content, index++, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
    }

    public void setMenuAdapter(MenuAdapter adapter) {
        // Closing first means no old tab stays highlighted and no old panel stays visible; the old
        // tabs and panels are then dropped.
        close();
        mMenuAdapter = adapter;
        mTabLayout.removeAllViews();
        mContainer.removeAllViews();
        int padding = DpUtils.dpToPx(getContext(), 8);
        for (int i = 0; i < adapter.getMenuCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getMenuTitle(i));
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setTextColor(COLOR_NORMAL);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setPadding(padding, 0, padding, 0);
            // The tab's menu index, read back as an Integer in onClick.
            tab.setTag(i);
            tab.setOnClickListener(this);
            mTabLayout.addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            // Panels are fetched here and again on each open, so the container starts with one
            // hidden child per menu whenever the adapter returns views.
            attachMenuView(i);
        }
    }

    /**
     * 向适配器取第 position 个面板放到容器的 position 处（同一个 View 不重复添加）
     */
    private View attachMenuView(int position) {
        // The slot at this position holds the panel attached earlier, if there is one.
        View old = position < mContainer.getChildCount() ? mContainer.getChildAt(position) : null;
        View view = mMenuAdapter.getView(position, mContainer);
        // A null or unchanged view keeps the current slot, so open can receive null when nothing
        // was ever attached there.
        if (view == null || view == old) {
            return old;
        }
        if (old != null) {
            mContainer.removeViewAt(position);
        }
        // A view that already has a parent cannot be added again, so it is detached first.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // The margin, in pixels, leaves that much of the mask visible below the panel, and tapping
        // the mask closes the menu.
        params.bottomMargin = mMenuAdapter.getBottomMargin(position);
        view.setVisibility(GONE);
        // The index is clamped so addView never gets a position past the end. When earlier slots
        // are missing, the panel lands at a lower index: an empty container with position 2 puts
        // it at index 0.
        mContainer.addView(view, Math.min(position, mContainer.getChildCount()), params);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v == mMaskView) {
            close();
            return;
        }
        // Apart from the mask, every view this listener handles is a tab carrying its index tag.
        int position = (Integer) v.getTag();
        if (position == mOpenPosition) {
            close();
        } else {
            open(position);
        }
    }

    private void open(int position) {
        View menuView = attachMenuView(position);
        // Only the returned panel becomes visible. If it is null, every panel stays hidden while
        // the mask still shows.
        for (int i = 0; i < mContainer.getChildCount(); i++) {
            mContainer.getChildAt(i).setVisibility(mContainer.getChildAt(i) == menuView ? VISIBLE : GONE);
        }
        for (int i = 0; i < mTabLayout.getChildCount(); i++) {
            ((TextView) mTabLayout.getChildAt(i)).setTextColor(i == position ? COLOR_OPEN : COLOR_NORMAL);
        }
        mMaskView.setVisibility(VISIBLE);
        mContainer.setVisibility(VISIBLE);
        mOpenPosition = position;
    }

    public void close() {
        // -1 matches no tab, so the next tap on any tab opens it.
        mOpenPosition = -1;
        mMaskView.setVisibility(GONE);
        mContainer.setVisibility(GONE);
        for (int i = 0; i < mTabLayout.getChildCount(); i++) {
            ((TextView) mTabLayout.getChildAt(i)).setTextColor(COLOR_NORMAL);
        }
    }

    public void setPositionIndicatorText(int position, String text) {
        // Out-of-range positions are ignored. The new title stays until setMenuAdapter rebuilds
        // the tabs.
        if (position >= 0 && position < mTabLayout.getChildCount()) {
            ((TextView) mTabLayout.getChildAt(position)).setText(text);
        }
    }

    public String getPositionIndicatorText(int position) {
        return ((TextView) mTabLayout.getChildAt(position)).getText().toString();
    }
}
