/*
 * Builds the body of a filter drop-down menu from a list of ConditionVo entries and gathers the
 * user's picks into a second list, which a listener receives on confirm. The initViewData
 * overloads pass the headers and panel data to the inherited setDropDownMenu, and
 * createConditionsView builds the condition panel. That panel holds checkbox grids, paired range
 * fields, a search field and a two-button footer, one section per condition. Each input carries a
 * string tag of widget, id and key joined by underscores, and onClick parses that tag to add
 * entries to submitConditions or remove them. The submit button reads the range and query fields,
 * drops empty entries and hands the list to the listener.
 */
package com.calratro.iot.admin.widget.RDropmenu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.third.util.CharacterUtil;
import com.android.third.util.StringUtils;
import com.android.third.util.ViewUtil;
import com.android.third.widget.AlwaysMarqueeCheckBox;
import com.android.third.widget.LimitEditText;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.vo.ConditionVo;
import com.calratro.iot.admin.widget.SearchEditText;
import com.hyg.dropdownmenu.DropDownMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class RFilterQueryDropDownMenu extends DropDownMenu implements View.OnClickListener {

    /**
     * View id given to the vertical LinearLayout inside the scroll panel, so that onClick can find
     * the whole condition panel again through findViewById when resetting or submitting.
     */
    private static final int BUTTON_ID_CONDITION_VIEW = 1000;

    /**
     * Id of the left footer button; onClick treats it as reset or cancel, whatever label it shows.
     */
    private static final int BUTTON_ID_CONDITION_RESET = 1001;

    /**
     * Id of the right footer button; onClick treats it as submit, which reads the text fields and
     * notifies the listener.
     */
    private static final int BUTTON_ID_CONDITION_SUBMIT = 1002;

    /**
     * Header titles passed to setDropDownMenu; initViewData replaces them with caller titles, but
     * puts these two defaults back whenever no conditions are supplied.
     */
    private String headers[] = {"所属建筑", "搜索"};

    /**
     * Condition definitions from the last initViewData call that had a non-empty list;
     * findCondition and the reset and submit handlers read them, so they must be set before any
     * panel click arrives.
     */
    private List<ConditionVo> conditions;

    /**
     * Current selections, one ConditionVo per id and widget pair, holding only the chosen keys and
     * values; it stays null until the first addition, and may still be null when handed to the
     * listener.
     */
    private List<ConditionVo> submitConditions;

    /**
     * Pixel sizes for 5, 10 and 15 dp, worked out once per instance and used for every margin,
     * padding and divider height.
     */
    private int padding5, padding10, padding15;

    /**
     * Sole listener told on submit; a later addConditionsMenuSelectListener call replaces it.
     */
    private OnConditionsMenuSelectListener sonditionsLis;

    public RFilterQueryDropDownMenu(Context context) {
        super(context);

        initPadding();
    }

    public RFilterQueryDropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);

        initPadding();
    }

    public RFilterQueryDropDownMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initPadding();
    }

    /**
     * Every constructor calls this, so the padding values are ready before any view-building
     * method reads them through the getters.
     */
    private void initPadding() {
        padding5 = ViewUtil.dip2px(getContext(), 5f);
        padding10 = ViewUtil.dip2px(getContext(), 10f);
        padding15 = ViewUtil.dip2px(getContext(), 15f);
    }

    /**
     * Linear search of the definitions for the entry whose id and widget both match; two
     * definitions may share an id if their widgets differ. Returns null when none match, and
     * onClick then calls methods on the result without checking.
     */
    private ConditionVo findCondition(long conditionId, int widget) {
        for (ConditionVo v : conditions) {
            if (v.getId() == conditionId && v.getWidget() == widget) {
                return v;
            }
        }
        return null;
    }

    /**
     * Adds one key and value to the selection entry for this id and widget, creating the entry and
     * the list if needed. With unique=false several keys build up in one entry, as multi-select
     * checkboxes need.
     */
    private void addSubmitCondition(long conditionId, String conditionName, String order, int widget, String key, String value, boolean unique) {
        // With unique set, the stored single-choice (widget 2) entry of this condition is dropped
        // first, so the key added below is the only value held for it.
        if (unique && submitConditions != null && submitConditions.size() > 0) {
            Iterator<ConditionVo> it = submitConditions.iterator();
            while (it.hasNext()) {
                ConditionVo v = it.next();
                if (v.getWidget() == 2 /*单选*/ && v.getId() == conditionId) {
                    it.remove();
                }
            }
        }
        // With unique=true and widget 2, the removal above has already dropped the matching entry,
        // so this search finds nothing and a fresh entry is made. Example: entry 7 holding key a,
        // then key b picked, ends as a new entry holding only b.
        ConditionVo condition = null;
        if (submitConditions != null) {
            for (ConditionVo v : submitConditions) {
                if (v.getId() == conditionId && v.getWidget() == widget) {
                    condition = v;
                    break;
                }
            }
        } else {
            submitConditions = new ArrayList<ConditionVo>();
        }
        // Reaches here either with an existing entry to extend or with none, and the new entry is
        // appended before its fields are set, so the list holds it even though it starts empty.
        if (condition == null) {
            condition = new ConditionVo();
            submitConditions.add(condition);
        }
        condition.setId(conditionId);
        condition.setName(conditionName);
        condition.setOrder(order);
        condition.setWidget(widget);
        // Name, order and widget are written again on an existing entry too, so they always follow
        // the definition passed in.
        condition.addMap(key, value);
    }

    /**
     * Replaces the whole selection for this id and widget with the given map. The range and query
     * fields on submit use it, since their values are read all at once rather than toggled.
     */
    private void addSubmitCondition(long conditionId, String conditionName, String order, int widget, Map<String, String> values) {
        if (submitConditions == null) {
            submitConditions = new ArrayList<ConditionVo>();
        } else {
            // A null key with a map of at most two entries removes the entry whole; see
            // removeSubmitCondition for the cases.
            removeSubmitCondition(conditionId, widget, null);
        }
        ConditionVo condition = new ConditionVo();
        condition.setId(conditionId);
        condition.setName(conditionName);
        condition.setOrder(order);
        condition.setWidget(widget);
        condition.setMap(values);
        submitConditions.add(condition);
    }

    /**
     * Removes one key from the selection entry for this id and widget, or the whole entry once too
     * little would be left. Returns true as soon as the first matching entry is handled, false if
     * the list is null or nothing matches.
     */
    private boolean removeSubmitCondition(long conditionId, int widget, String key) {
        if (submitConditions == null) {
            return false;
        }
        Iterator<ConditionVo> it = submitConditions.iterator();
        while (it.hasNext()) {
            ConditionVo condition = it.next();
            if (condition.getId() == conditionId && condition.getWidget() == widget) {
                // A null map or one with a single entry is removed whole, so unchecking the last
                // checked box never leaves an empty entry behind.
                if (condition.getMap() == null || condition.getMap().size() < 2) {
                    it.remove();
                } else if (condition.getMap().size() == 2 && StringUtils.isBlank(key)) {
                    it.remove();
                } else {
                    // Otherwise only the given key goes. Example: map {a, b, c} and key b leaves
                    // {a, c} and the entry stays.
                    condition.getMap().remove(key);
                }
                // Stops at the first match because addSubmitCondition keeps at most one entry per
                // id and widget.
                return true;
            }
        }
        return false;
    }

    /**
     * Shortcut that keeps the current headers and passes no titles.
     */
    public void initViewData(String[] valuess, List<ConditionVo> conditions) {
        initViewData(null, valuess, conditions);
    }

    /**
     * 首次加载设置值
     *
     * @param valuess    筛选内容
     * @param conditions 搜索内容
     */
    public void initViewData(String[] titles, String[] valuess, List<ConditionVo> conditions) {
        // Caller titles are taken first, but the else branch below overwrites them when there are
        // no conditions.
        if (titles != null) {
            headers = titles;
        }
        List<HashMap<String, Object>> lists = new ArrayList<HashMap<String, Object>>();
        // 筛选初始化数据
        HashMap<String, Object> typeMap = new HashMap<String, Object>();
        typeMap.put("type_key", 1);
        typeMap.put("type_value", valuess);
        lists.add(typeMap);
        // 搜索初始化数据
        if (conditions != null && conditions.size() > 0) {
            // Stored only when non-empty, so an empty call keeps any earlier definitions for the
            // click handlers.
            this.conditions = conditions;
            HashMap<String, Object> conditionMap = new HashMap<String, Object>();
            conditionMap.put("type_key", 4);
            conditionMap.put("type_value", createConditionsView(conditions));
            conditionMap.put("type_height", -2);
            lists.add(conditionMap);
        } else {
            // With no conditions only the single type 1 entry is passed on, yet two default titles
            // are set.
            headers = new String[]{"所属建筑", "搜索"};
        }

        // 设置下拉菜单数据
        setDropDownMenu(Arrays.asList(headers), lists);
    }

    /**
     * Same as the three-argument form, but with up to two type 1 value arrays; each is added only
     * when non-null, so the order of entries in lists follows which arrays were given.
     */
    public void initViewData(String[] headers, String[] values1, String[] values2, List<ConditionVo> conditions) {
        if (headers != null) {
            this.headers = headers;
        }
        List<HashMap<String, Object>> lists = new ArrayList<HashMap<String, Object>>();
        // 筛选初始化数据
        if (values1 != null) {
            HashMap<String, Object> typeMap1 = new HashMap<String, Object>();
            typeMap1.put("type_key", 1);
            typeMap1.put("type_value", values1);
            lists.add(typeMap1);
        }
        // Example: values1 null and values2 set gives a list whose first entry is values2,
        // followed by the condition panel if there is one.
        if (values2 != null) {
            HashMap<String, Object> typeMap2 = new HashMap<String, Object>();
            typeMap2.put("type_key", 1);
            typeMap2.put("type_value", values2);
            lists.add(typeMap2);
        }
        // 搜索初始化数据
        if (conditions != null && conditions.size() > 0) {
            // Unlike the other overload, this one writes the field through this. because the
            // parameter named headers hides it.
            this.conditions = conditions;
            HashMap<String, Object> conditionMap = new HashMap<String, Object>();
            conditionMap.put("type_key", 4);
            conditionMap.put("type_value", createConditionsView(conditions));
            conditionMap.put("type_height", -2);
            lists.add(conditionMap);
        } else {
            // Resets the field, not the parameter, so caller headers are dropped when no
            // conditions are supplied.
            this.headers = new String[]{"所属建筑", "搜索"};
        }

        // 设置下拉菜单数据
        setDropDownMenu(Arrays.asList(this.headers), lists);
    }

    /**
     * Builds the scrollable panel: a title, input group and divider for each condition that can be
     * shown, then the footer buttons. Returns the ScrollView even for a null or empty list, which
     * then has only its empty inner layout.
     */
    private View createConditionsView(List<ConditionVo> conditions) {
        // 创建组件容器
        ScrollView container = new ScrollView(getContext());
        LinearLayout.LayoutParams wrap = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        container.setLayoutParams(wrap);
        container.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
        container.setFadingEdgeLength(0);
        container.setOverScrollMode(ScrollView.OVER_SCROLL_NEVER);
        // 创建内容容器
        LinearLayout subContainer = new LinearLayout(getContext());
        // This id is how onClick finds the panel later, so the inner layout rather than the
        // ScrollView must carry it.
        subContainer.setId(BUTTON_ID_CONDITION_VIEW);
        LinearLayout.LayoutParams subWrap = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        subContainer.setOrientation(LinearLayout.VERTICAL);
        subContainer.setClickable(true);
        container.addView(subContainer, subWrap);
        if (conditions != null && conditions.size() != 0) {
            int size = conditions.size();
            for (int i = 0; i < size; i++) {
                ConditionVo _condition = conditions.get(i);
                // Skips conditions with no map entries, widgets outside 1 to 4, and range widgets
                // whose map does not have exactly two entries, since the range layout and submit
                // code take precisely a start and an end key.
                if (_condition.getMap() == null || _condition.getMap().size() == 0 || !(_condition.getWidget() == 1 || _condition.getWidget() == 2 || _condition.getWidget() == 4 || _condition.getWidget() == 3) || (_condition.getWidget() == 3 && _condition.getMap().size() != 2)) {
                    continue;
                }
                if (StringUtils.isNotBlank(_condition.getName())) {
                    TextView conditionTitle = new TextView(getContext());
                    RelativeLayout.LayoutParams conditionTitlePlus = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    conditionTitlePlus.setMargins(getPadding10(), getPadding10(), getPadding10(), 0);
                    conditionTitle.setText(_condition.getName());
                    conditionTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
                    conditionTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.list_title));
                    subContainer.addView(conditionTitle, conditionTitlePlus);
                }
                // 创建条件组视图
                if (_condition.getWidget() == 1) { //多选

                    // Widgets 1 and 2 share one layout; the single-choice rule for 2 is applied
                    // only at click time in onClick.
                    createCheckBoxGroupView(subContainer, _condition, size, i);
                } else if (_condition.getWidget() == 2) { //单选

                    createCheckBoxGroupView(subContainer, _condition, size, i);
                } else if (_condition.getWidget() == 3) { //范围(目前只限定两个值)

                    createEditTextGroupView(subContainer, _condition);
                } else if (_condition.getWidget() == 4) { //查询

                    createQueryEditTextView(subContainer, _condition);
                }
                View conditionDivider = new View(getContext());
                // Divider height is a fifth of the 5 dp pixel value, with integer division; a 5 dp
                // value of 15 px gives a 3 px line.
                RelativeLayout.LayoutParams conditionDividerPlus = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, getPadding5() / 5);
                conditionDivider.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.list_divider));
                subContainer.addView(conditionDivider, conditionDividerPlus);
            }

            // Checks the size of the list given, not how many sections were drawn, so a lone query
            // condition gets the cancel and confirm labels even if it was skipped.
            if (conditions.size() == 1 && conditions.get(0).getWidget() == 4) {
                createSubmitGroupView(subContainer, "取消", "确定");
            } else {
                createSubmitGroupView(subContainer, "重置", "完成");
            }
        }

        return container;
    }

    /**
     * Lays out one checkbox per map entry, three to a row. Each box is tagged widget_id_key so
     * onClick can map it back to its definition. The size and index parameters pick the outer
     * margins, and both branches set the same values.
     */
    private void createCheckBoxGroupView(final LinearLayout parents, ConditionVo conditionVo, int size, int index) {
        // 创建容器
        LinearLayout conditionContainer = new LinearLayout(getContext());
        // This container tag is the widget_id prefix of its checkbox tags; onClick cuts the key
        // off a box tag to find it and clear its sibling boxes.
        conditionContainer.setTag(String.format(Locale.CHINA, "%1$s_%2$s", conditionVo.getWidget(), conditionVo.getId()));
        LinearLayout.LayoutParams linplus1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        if (index == size - 1) {
            linplus1.setMargins(getPadding10(), 0, getPadding10(), getPadding15());
        } else {
            linplus1.setMargins(getPadding10(), 0, getPadding10(), getPadding15());
        }
        conditionContainer.setOrientation(LinearLayout.VERTICAL);
        conditionContainer.setLayoutParams(linplus1);
        parents.addView(conditionContainer, linplus1);

        // 二级容器
        LinearLayout conditionContainer2 = null;
        LinearLayout.LayoutParams linplus2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linplus2.setMargins(0, getPadding10(), 0, 0);

        // 组件容纳标签
        Map<String, String> values = conditionVo.getMap();
        // j counts the boxes placed so far; j mod 3 gives the column. Example: five values give a
        // full row of three, then a row of two whose weights still assume three.
        int j = 0;
        for (String key : values.keySet()) {
            String value = values.get(key);
            int z = j % 3;
            if (z == 0) { //每行只限3个
                // 二级容器
                conditionContainer2 = new LinearLayout(getContext());
                conditionContainer2.setWeightSum(3);
                conditionContainer.addView(conditionContainer2, linplus2);
            }
            AlwaysMarqueeCheckBox conditionCheckBox = new AlwaysMarqueeCheckBox(getContext());
            conditionCheckBox.setBackgroundResource(R.drawable.ckb_condition_roundedcorners_default_style);
            // Tag widget_id_key, for example 2_7_a. onClick splits it on underscores, so the
            // widget and id parts must stay numeric.
            conditionCheckBox.setTag(String.format(Locale.CHINA, "%1$s_%2$s_%3$s", conditionVo.getWidget(), conditionVo.getId(), key));
            conditionCheckBox.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
            conditionCheckBox.setGravity(Gravity.CENTER);
            conditionCheckBox.setSingleLine();
            conditionCheckBox.setMinimumHeight(getPadding15() * 2);
            conditionCheckBox.setButtonDrawable(android.R.color.transparent);
            // When the CharacterUtil check accepts the value, the label is the part after the
            // first colon; for example 12:abc shows abc. Otherwise the whole value is shown.
            if (CharacterUtil.isStartWithNumericColons(value)) {
                conditionCheckBox.setText(value.substring(value.indexOf(":") + 1));
            } else {
                conditionCheckBox.setText(value);
            }
            conditionCheckBox.setPadding(getPadding5() / 2, getPadding15() / 2, getPadding5() / 2, getPadding15() / 2);
            conditionCheckBox.setTextColor(ContextCompat.getColorStateList(getContext(), R.color.ckb_condition_color));
            LinearLayout.LayoutParams linplus3 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
            // Only the middle column (z == 1) gets side margins, which spaces out the three
            // equal-weight boxes without padding the row ends.
            if (z == 1) {
                linplus3.setMargins(getPadding10(), 0, getPadding10(), 0);
            }
            // All boxes share this view as their listener, so checked-state changes reach onClick
            // after the box has toggled.
            conditionCheckBox.setOnClickListener(this);
            conditionContainer2.addView(conditionCheckBox, linplus3);
            j++;
        }
    }

    /**
     * Lays out the range fields side by side, in map iteration order, with a short grey dash after
     * the first. createConditionsView ensures there are exactly two, so the result is start field,
     * dash, end field.
     */
    private void createEditTextGroupView(final LinearLayout parents, ConditionVo conditionVo) {
        // 创建容器
        LinearLayout conditionContainer = new LinearLayout(getContext());
        conditionContainer.setTag(String.format(Locale.CHINA, "%1$s_%2$s", conditionVo.getWidget(), conditionVo.getId()));
        LinearLayout.LayoutParams linplus1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linplus1.setMargins(getPadding10(), 0, getPadding10(), getPadding10());
        conditionContainer.setOrientation(LinearLayout.HORIZONTAL);
        parents.addView(conditionContainer, linplus1);

        // 组件容纳标签
        Map<String, String> values = conditionVo.getMap();
        int j = 0;
        // The submit handler reads the keys in the same iteration order to decide which field is
        // start and which is end, so the map must not change between building and submit.
        for (String key : values.keySet()) {
            String value = values.get(key);

            LimitEditText conditionEdText = new LimitEditText(getContext());
            conditionEdText.setBackgroundResource(R.drawable.edittext_condition_roundedcorners_default);
            conditionEdText.setTag(String.format(Locale.CHINA, "%1$s_%2$s_%3$s", conditionVo.getWidget(), conditionVo.getId(), key));
            conditionEdText.setGravity(Gravity.CENTER);
            conditionEdText.setLongClickable(false);
            conditionEdText.setSingleLine();
            // Caps each bound at 15 characters; nothing here limits which characters are typed.
            conditionEdText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
            conditionEdText.setMinimumHeight(getPadding15() * 2);
            conditionEdText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
            conditionEdText.setPadding(getPadding10(), getPadding15() / 2, getPadding10(), getPadding15() / 2);
            conditionEdText.setTextColor(ContextCompat.getColor(getContext(), R.color.list_title));
            if (CharacterUtil.isStartWithNumericColons(value)) {
                conditionEdText.setHint(value.substring(value.indexOf(":") + 1));
            } else {
                conditionEdText.setHint(value);
            }
            LinearLayout.LayoutParams linplus2 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
            linplus2.setMargins(0, getPadding15() / 2, 0, getPadding5());
            conditionContainer.addView(conditionEdText, linplus2);
            // The dash goes only after the first field, so with two fields it sits between them.
            if (j == 0) {
                View divider = new View(getContext());
                LinearLayout.LayoutParams linplus3 = new LinearLayout.LayoutParams(getPadding10(), getPadding5() / 5);
                linplus3.setMargins(getPadding5(), 0, getPadding5(), 0);
                linplus3.gravity = Gravity.CENTER_VERTICAL;
                divider.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.gray));
                conditionContainer.addView(divider, linplus3);
            }
            j++;
        }
    }

    /**
     * Builds one search field for a widget 4 condition from the first key of its map, using the
     * value as hint. The annotation covers the relative compound-drawable call that places the
     * search icon at the start.
     */
    @SuppressLint("NewApi")
    private void createQueryEditTextView(final LinearLayout parents, ConditionVo conditionVo) {
        LinearLayout.LayoutParams linplus1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linplus1.setMargins(getPadding15(), getPadding10() * 2, getPadding15(), getPadding15());

        Map<String, String> values = conditionVo.getMap();
        // Takes the first key in iteration order; the submit handler uses iterator().next() on the
        // same map, so both find the same key as long as the map is unchanged.
        String[] keys = values.keySet().toArray(new String[values.size()]);
        String key = keys[0];
        String value = values.get(key);
        SearchEditText conditionEdText = new SearchEditText(getContext());
        conditionEdText.setBackgroundResource(R.drawable.edittext_condition_roundedcorners_default);
        // Tagged like the other inputs, so submit can find it with findViewWithTag and read its
        // text.
        conditionEdText.setTag(String.format(Locale.CHINA, "%1$s_%2$s_%3$s", conditionVo.getWidget(), conditionVo.getId(), key));
        conditionEdText.setGravity(Gravity.CENTER_VERTICAL);
        conditionEdText.setLongClickable(false);
        conditionEdText.setSingleLine();
        conditionEdText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        conditionEdText.setMinimumHeight(getPadding15() * 2);
        conditionEdText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
        conditionEdText.setPadding(getPadding10(), getPadding15() / 2, getPadding10(), getPadding15() / 2);
        conditionEdText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.icon_search, 0, 0, 0);
        conditionEdText.setCompoundDrawablePadding(getPadding5());
        conditionEdText.setTextColor(ContextCompat.getColor(getContext(), R.color.list_title));
        if (CharacterUtil.isStartWithNumericColons(value)) {
            conditionEdText.setHint(value.substring(value.indexOf(":") + 1));
        } else {
            conditionEdText.setHint(value);
        }
        parents.addView(conditionEdText, linplus1);
    }

    /**
     * Adds the footer with a left button (id 1001) and right button (id 1002), then a divider.
     * Blank labels fall back to the second label pair.
     */
    private void createSubmitGroupView(final LinearLayout parents, String module, String execute) {
        // 创建组件容器
        RelativeLayout actionContainer = new RelativeLayout(getContext());
        LinearLayout.LayoutParams linplus2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linplus2.setMargins(0, getPadding5(), 0, getPadding10());
        parents.addView(actionContainer, linplus2);

        // Its label changes with the caller, but onClick picks its behaviour from the conditions,
        // not from the text.
        Button cancelButton = new Button(getContext());
        cancelButton.setId(BUTTON_ID_CONDITION_RESET);
        RelativeLayout.LayoutParams reaplus2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        reaplus2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        cancelButton.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
        cancelButton.setText(StringUtils.isBlank(module) ? "重置" : module);
        cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
        cancelButton.setTextColor(ContextCompat.getColor(getContext(), R.color.list_content));
        cancelButton.setOnClickListener(this);
        actionContainer.addView(cancelButton, reaplus2);

        // Confirms the selection; onClick validates the range fields first and may return without
        // closing.
        Button submitButton = new Button(getContext());
        submitButton.setId(BUTTON_ID_CONDITION_SUBMIT);
        RelativeLayout.LayoutParams reaplus1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        reaplus1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        submitButton.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
        submitButton.setText(StringUtils.isBlank(execute) ? "完成" : execute);
        submitButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
        submitButton.setTextColor(ContextCompat.getColor(getContext(), R.color.defaultSkinColorTrans));
        submitButton.setOnClickListener(this);
        actionContainer.addView(submitButton, reaplus1);

        View divider1 = new View(getContext());
        LinearLayout.LayoutParams linplus1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getPadding5() / 5);
        divider1.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.list_divider));
        parents.addView(divider1, linplus1);
    }

    /**
     * Handles three click sources: a checkbox toggles its key in the selections, the reset button
     * clears inputs, and the submit button gathers text input, prunes and notifies. Checkbox
     * clicks arrive after the box has toggled, so isChecked is the new state.
     */
    @Override
    public void onClick(View view) {
        if (view instanceof AlwaysMarqueeCheckBox) {
            AlwaysMarqueeCheckBox checkbox = (AlwaysMarqueeCheckBox) view;
            // Tag 2_7_a splits into widget 2, condition 7 and key a; a key holding an underscore
            // would be cut at its first one.
            String tag = view.getTag().toString();
            String codes[] = tag.split("_");
            int widget = Integer.parseInt(codes[0]);
            long conditionId = Long.parseLong(codes[1]);
            String key = codes[2];
            // Widget 2 tags start with 2_ and get single-choice handling; all other checkbox tags
            // go to the multi-select branch.
            if (tag.startsWith(String.format(Locale.CHINA, "%1$d_", 2))) {
                if (checkbox.isChecked()) {
                    //去除其他选中项
                    tag = tag.substring(0, tag.lastIndexOf("_"));
                    // Stripping the key turns 2_7_a into 2_7, the tag of this condition's
                    // container, whose row layouts hold the sibling boxes.
                    LinearLayout conditionview = (LinearLayout) findViewWithTag(tag);
                    for (int i = 0; i < conditionview.getChildCount(); i++) {
                        View linearview = conditionview.getChildAt(i);
                        if (!(linearview instanceof LinearLayout)) {
                            continue;
                        }
                        LinearLayout llinearview = (LinearLayout) linearview;
                        for (int j = 0; j < llinearview.getChildCount(); j++) {
                            View checkboxview = llinearview.getChildAt(j);
                            if (checkboxview instanceof AlwaysMarqueeCheckBox) {
                                //去除除自己以外所有单选
                                if (checkboxview != checkbox) {
                                    ((AlwaysMarqueeCheckBox) checkboxview).setChecked(false);
                                }
                            }
                        }
                    }
                    // Adds with unique=true, which empties this condition's earlier single choice
                    // so only the newly checked key stays.
                    ConditionVo _condition = findCondition(conditionId, widget);
                    addSubmitCondition(conditionId, _condition.getName(), _condition.getOrder(), widget, key, _condition.getMap().get(key), true);
                } else {
                    // Unchecking removes just this key, or the whole entry once only one key was
                    // left.
                    removeSubmitCondition(conditionId, widget, key);
                }
            } else {
                if (checkbox.isChecked()) {
                    ConditionVo _condition = findCondition(conditionId, widget);
                    addSubmitCondition(conditionId, _condition.getName(), _condition.getOrder(), widget, key, _condition.getMap().get(key), false);
                } else {
                    removeSubmitCondition(conditionId, widget, key);
                }
            }
        } else if (view.getId() == BUTTON_ID_CONDITION_RESET) {
            // A lone query condition makes this a cancel: the fields are cleared and the menu
            // closes, while earlier selections are kept.
            if (conditions.size() == 1 && conditions.get(0).getWidget() == 4) {
                View cview = findViewById(BUTTON_ID_CONDITION_VIEW);
                if (cview != null) {
                    viewValueClear((ViewGroup) cview);
                }
                //取消弹出窗口
                closeMenu();
            } else {
                // Otherwise this is a reset: inputs and all selections are cleared, but the menu
                // stays open for new picks.
                View cview = findViewById(BUTTON_ID_CONDITION_VIEW);
                if (cview != null) {
                    viewValueClear((ViewGroup) cview);
                }
                // Clearing the list rather than setting it to null keeps addSubmitCondition from
                // needing to allocate it again.
                if (submitConditions != null) {
                    submitConditions.clear();
                }
            }
        } else if (view.getId() == BUTTON_ID_CONDITION_SUBMIT) {
            // Reads each range and query field now, since text input is not tracked as it is
            // typed.
            ViewGroup cview = (ViewGroup) findViewById(BUTTON_ID_CONDITION_VIEW);
            for (ConditionVo _condition : conditions) {
                // Range conditions are read only when they have exactly two keys, matching the
                // rule that let them be drawn.
                if (_condition.getWidget() == 3 && _condition.getMap().size() == 2) { //范围(目前只限定两个值)
                    Set<String> keys = _condition.getMap().keySet();
                    Iterator<String> iterator = keys.iterator();
                    // The first key in iteration order is the start bound and the second the end,
                    // as when the fields were built.
                    String startkey = iterator.next();
                    LimitEditText startEditText = (LimitEditText) cview.findViewWithTag(String.format(Locale.CHINA, "%1$s_%2$s_%3$s", _condition.getWidget(), _condition.getId(), startkey));
                    if (startEditText != null) {
                        String endkey = iterator.next();
                        LimitEditText endEditText = (LimitEditText) cview.findViewWithTag(String.format(Locale.CHINA, "%1$s_%2$s_%3$s", _condition.getWidget(), _condition.getId(), endkey));

                        String startText = startEditText.getText().toString().trim();
                        String endText = endEditText.getText().toString().trim();

                        // Exactly one bound filled is rejected: the entry is removed, a toast
                        // names the condition, and the handler returns without notifying or
                        // closing.
                        if (StringUtils.isNotBlank(startText) && StringUtils.isBlank(endText) || StringUtils.isBlank(startText) && StringUtils.isNotBlank(endText)) {
                            removeSubmitCondition(_condition.getId(), _condition.getWidget(), null);
                            ViewUtil.showToast(getContext(), _condition.getName() + "输入不符合要求！");
                            return;
                        } else if (StringUtils.isNotBlank(startText) && StringUtils.isNotBlank(endText) ||
                                StringUtils.isBlank(startText) && StringUtils.isBlank(endText)) {
                            // Both blank clears the entry; both filled replaces it with the
                            // trimmed texts, for example {start: 10, end: 20}.
                            if (StringUtils.isBlank(startText) && StringUtils.isBlank(endText)) {
                                removeSubmitCondition(_condition.getId(), _condition.getWidget(), null);
                            } else {
                                Map<String, String> map = new HashMap<String, String>();
                                map.put(startkey, startText);
                                map.put(endkey, endText);
                                addSubmitCondition(_condition.getId(), _condition.getName(), _condition.getOrder(), _condition.getWidget(), map);
                            }
                        }
                    }
                } else if (_condition.getWidget() == 4) { //查询
                    // A query condition always gets an entry, blank text stored as an empty
                    // string, so the listener can see a cleared search.
                    Set<String> keys = _condition.getMap().keySet();
                    Iterator<String> iterator = keys.iterator();
                    String key = iterator.next();
                    View queryEditText = cview.findViewWithTag(String.format(Locale.CHINA, "%1$s_%2$s_%3$s", _condition.getWidget(), _condition.getId(), key));
                    if (queryEditText != null && queryEditText instanceof EditText) {
                        String queryStr = ((EditText) queryEditText).getText().toString().trim();
                        Map<String, String> map = new HashMap<String, String>();
                        // Blank input, including whitespace only, becomes an empty string after
                        // trimming.
                        if (StringUtils.isBlank(queryStr)) {
                            queryStr = "";
                        }
                        map.put(key, queryStr);
                        addSubmitCondition(_condition.getId(), _condition.getName(), _condition.getOrder(), _condition.getWidget(), map);
                    }
                }
            }
            // Removes entries with a null or empty map; a query entry with an empty string has one
            // key and stays.
            if (submitConditions != null) {
                Iterator<ConditionVo> iterator = submitConditions.iterator();
                while (iterator.hasNext()) {
                    ConditionVo _condition = iterator.next();
                    if (_condition.getMap() == null || _condition.getMap().size() == 0) {
                        iterator.remove();
                    }
                }
            }
            // The listener gets the live list, not a copy, and may get null if nothing was ever
            // selected.
            if (sonditionsLis != null) {
                sonditionsLis.onConfirmClick(submitConditions);
            }

            //关闭弹出窗口
            closeMenu();
        }
    }

    /**
     * Walks the view tree depth-first, unchecking each AlwaysMarqueeCheckBox and emptying each
     * LimitEditText found among leaf views; other views are left as they are.
     */
    private void viewValueClear(ViewGroup container) {
        for (int i = 0; i < container.getChildCount(); i++) {
            View childview = container.getChildAt(i);
            if (childview instanceof ViewGroup) {
                viewValueClear((ViewGroup) childview);
            } else {
                if (childview instanceof AlwaysMarqueeCheckBox) {
                    ((AlwaysMarqueeCheckBox) childview).setChecked(false);
                } else if (childview instanceof LimitEditText) {
                    ((LimitEditText) childview).setText("");
                }
            }
        }
    }

    /**
     * Called from the submit branch of onClick with the pruned selection list.
     */
    public interface OnConditionsMenuSelectListener {
        void onConfirmClick(List<ConditionVo> conditions);
    }

    /**
     * Stores a single listener; passing null stops notifications.
     */
    public void addConditionsMenuSelectListener(OnConditionsMenuSelectListener listener) {
        sonditionsLis = listener;
    }

    /**
     * Pixel values set in initPadding; the view builders read them through these getters.
     */
    public int getPadding5() {
        return padding5;
    }

    public int getPadding10() {
        return padding10;
    }

    public int getPadding15() {
        return padding15;
    }
}
