// Stand-in for the DropDownMenu library (com.hyg.dropdownmenu), origin unknown, not served; see README.
// A tab row above the content; a tab opens its page (a list of strings or a given view) over the content.
package com.hyg.dropdownmenu;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DropDownMenu extends LinearLayout {

    public interface OnDefultMenuSelectListener {
        void onSelectDefaultMenu(int tabPosition, int positionInTab, String positionTxt);
    }

    public interface OnDefultMenuToggleListener {
        void menuToggle(boolean isOpenMenu);
    }

    private static final int TEXT_COLOR = Color.parseColor("#333333");
    private static final int SELECTED_COLOR = Color.parseColor("#1B88F3");

    private final LinearLayout tabRow;
    private final FrameLayout container;
    private final View mask;
    private final FrameLayout popup;
    private final List<TextView> tabs = new ArrayList<>();
    private final List<View> pages = new ArrayList<>();
    private int openTab = -1;
    private OnDefultMenuSelectListener selectListener;
    private OnDefultMenuToggleListener toggleListener;

    public DropDownMenu(Context context) {
        this(context, null);
    }

    public DropDownMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DropDownMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        tabRow = new LinearLayout(context);
        tabRow.setBackgroundColor(Color.WHITE);
        addView(tabRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        View divider = new View(context);
        divider.setBackgroundColor(Color.LTGRAY);
        addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        container = new FrameLayout(context);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        mask = new View(context);
        mask.setBackgroundColor(0x88888888);
        mask.setVisibility(GONE);
        mask.setOnClickListener(v -> closeMenu());
        container.addView(mask, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        popup = new FrameLayout(context);
        popup.setVisibility(GONE);
        container.addView(popup, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    /** Children from the layout file are the screen's content: they go under the pages. */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        while (getChildCount() > 3) {
            View child = getChildAt(3);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            removeViewAt(3);
            container.addView(child, container.getChildCount() - 2, new FrameLayout.LayoutParams(lp.width, lp.height));
        }
    }

    /**
     * Tab i opens menus.get(i): "type_key" 1 is a list of the String[] in "type_value", 4 is the View in
     * "type_value"; "type_height" (optional) is the page height.
     */
    public void setDropDownMenu(List<String> tabTexts, List<HashMap<String, Object>> menus) {
        closeMenu();
        tabRow.removeAllViews();
        popup.removeAllViews();
        tabs.clear();
        pages.clear();
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        for (int i = 0; i < tabTexts.size(); i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(tabTexts.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setTextColor(TEXT_COLOR);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setPadding(0, pad, 0, pad);
            tab.setOnClickListener(v -> {
                if (openTab == index) closeMenu();
                else openMenu(index);
            });
            tabRow.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            tabs.add(tab);
            View page = i < menus.size() ? createPage(i, menus.get(i)) : null;
            pages.add(page);
            if (page != null) {
                Object height = menus.get(i).get("type_height");
                page.setVisibility(GONE);
                if (page.getParent() instanceof ViewGroup) ((ViewGroup) page.getParent()).removeView(page);
                popup.addView(page, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height instanceof Integer ? (Integer) height : FrameLayout.LayoutParams.WRAP_CONTENT));
            }
        }
    }

    private View createPage(final int tab, HashMap<String, Object> menu) {
        Object type = menu.get("type_key");
        Object value = menu.get("type_value");
        if (Integer.valueOf(4).equals(type) && value instanceof View) {
            return (View) value;
        }
        if (Integer.valueOf(1).equals(type) && value instanceof String[]) {
            final String[] items = (String[]) value;
            ListView list = new ListView(getContext());
            list.setBackgroundColor(Color.WHITE);
            list.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, items));
            list.setOnItemClickListener((parent, view, position, id) -> {
                tabs.get(tab).setText(items[position]);
                if (selectListener != null) selectListener.onSelectDefaultMenu(tab, position, items[position]);
                closeMenu();
            });
            return list;
        }
        return null;
    }

    private void openMenu(int index) {
        if (pages.get(index) == null) {
            return;
        }
        for (int i = 0; i < pages.size(); i++) {
            if (pages.get(i) != null) pages.get(i).setVisibility(i == index ? VISIBLE : GONE);
            tabs.get(i).setTextColor(i == index ? SELECTED_COLOR : TEXT_COLOR);
        }
        popup.setVisibility(VISIBLE);
        mask.setVisibility(VISIBLE);
        openTab = index;
        if (toggleListener != null) toggleListener.menuToggle(true);
    }

    public void closeMenu() {
        if (openTab < 0) {
            return;
        }
        tabs.get(openTab).setTextColor(TEXT_COLOR);
        popup.setVisibility(GONE);
        mask.setVisibility(GONE);
        openTab = -1;
        if (toggleListener != null) toggleListener.menuToggle(false);
    }

    public void addMenuSelectListener(OnDefultMenuSelectListener listener) {
        selectListener = listener;
    }

    public void addMenuToggleListener(OnDefultMenuToggleListener listener) {
        toggleListener = listener;
    }
}
