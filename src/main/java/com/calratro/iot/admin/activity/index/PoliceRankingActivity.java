/*
 * Shows a ranked list of alarm events grouped either by area or by industry, as chosen by the
 * integer extra key_type read at start-up. A pull to refresh, or the first load, fetches the whole
 * ranking in the background and keeps it in rankingVos. screenData then builds the displayed list
 * from it, keeping only items whose code is in the current area or industry selection and
 * reversing the result when descending order is on. The selection dialogs need their option lists
 * first, so the search menu item fetches areas or industry dictionary entries on first use and
 * opens the dialog when they arrive. Typing in the search box narrows the adapter further through
 * its own filter, and the sort item reverses the adapter's list in place.
 */
package com.calratro.iot.admin.activity.index;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.third.bcache.BFactoryHelper;
import com.chanven.lib.cptr.loadmore.SwipeRefreshHelper;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.activity.base.BaseCompatActivity;
import com.calratro.iot.admin.activity.index.adapter.PoliceRankingAdapter;
import com.calratro.iot.admin.process.common.CommRespCallback;
import com.calratro.iot.admin.process.common.CommRespTask;
import com.calratro.iot.admin.process.common.DelegateRespCallback;
import com.calratro.iot.admin.process.common.DelegateRespTask;
import com.calratro.iot.admin.util.GdcPreferUtil;
import com.calratro.iot.admin.util.cons.Urls;
import com.calratro.iot.admin.util.http.OkHttpUtil;
import com.calratro.iot.admin.vo.AlarmEventRankingVo;
import com.calratro.iot.admin.vo.AreaVO;
import com.calratro.iot.admin.vo.DictionaryVO;
import com.calratro.iot.admin.vo.ResData;
import com.calratro.iot.admin.vo.UserVO;
import com.calratro.iot.admin.vo.params.AreaIndustryParams;
import com.calratro.iot.admin.widget.ImprovedSwipeLayout;
import com.calratro.iot.admin.widget.dialog.IndustryDialog;
import com.calratro.iot.admin.widget.dialog.RegionDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * 警情排名
 */
public class PoliceRankingActivity extends BaseCompatActivity implements
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,
        RegionDialog.AreaSelectedClickListener,
        IndustryDialog.IndustrySelectedClickListener,
        TextWatcher {

    private ImprovedSwipeLayout swipeLayout;

    private PoliceRankingAdapter adapter;

    private TextView tvOrgName;

    private ListView listView;

    private View viewDataNull;

    private EditText edtSearch;

    private ImageView ivSearch;

    //区域 行业
    private int rankingType = 0;

    private SwipeRefreshHelper mSwipeRefreshHelper;

    /**
     * Built on the first refresh and reused by every later one, so each refresh calls execute on
     * the same instance.
     */
    private DelegateRespTask queryAlarmEventTask;

    private DelegateRespTask queryAreaTask;

    private CommRespTask queryDepTask;

    /**
     * Area options for RegionDialog; it stays null until queryArea succeeds, and
     * onOptionsItemSelected uses that null to decide whether to load them first.
     */
    ArrayList<AreaVO> areas;

    /**
     * Industry options for IndustryDialog; null until queryDepType succeeds, checked the same way
     * as areas.
     */
    ArrayList<DictionaryVO> dictionarys;

    RegionDialog regionDialog;

    IndustryDialog industryDialog;

    /**
     * Unfiltered ranking from the last successful request, kept in server order; the displayed
     * list is always rebuilt from it by screenData.
     */
    List<AlarmEventRankingVo> rankingVos;

    /**
     * Comma-separated area codes from RegionDialog; an empty string means no area filter.
     */
    String areaSids = "";

    /**
     * Comma-separated industry codes from IndustryDialog; an empty string means no industry
     * filter.
     */
    String industrys = "";

    //排序升降 0 升序  1 降序
    int sortType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android needs window features to be requested before setContentView, so this call has to
        // stay ahead of it.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_police_ranking);
        initView(true);
        initData();
    }

    @Override
    protected void initView(boolean isModal) {
        super.initView(isModal);
        swipeLayout = (ImprovedSwipeLayout) findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);

        tvOrgName = (TextView) findViewById(R.id.tvOrgName);

        edtSearch = (EditText) findViewById(R.id.edtSearch);
        edtSearch.addTextChangedListener(this);
        ivSearch = (ImageView) findViewById(R.id.ivSearch);
        ivSearch.setOnClickListener(this);

        adapter = new PoliceRankingAdapter(this);
        listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked row is looked up by position in the adapter's current data, and a
                // null entry opens nothing.
                AlarmEventRankingVo alarmEventRankingVo = (AlarmEventRankingVo) adapter.getDatas().get(position);
                if (alarmEventRankingVo == null) return;
                Intent intent = new Intent(PoliceRankingActivity.this, PoliceRankingDetailsActivity.class);
                // The details screen gets the same ranking mode and the clicked item under the
                // keys used here.
                intent.putExtra("key_type", rankingType);
                intent.putExtra("extra_data", alarmEventRankingVo);
                startActivity(intent);
            }
        });

        // The helper sends its onfresh callback on to onRefresh, so both the layout's own listener
        // and the helper end up in alarmEventRanking.
        mSwipeRefreshHelper = new SwipeRefreshHelper(swipeLayout);
        mSwipeRefreshHelper.setOnSwipeRefreshListener(
                new SwipeRefreshHelper.OnSwipeRefreshListener() {
                    @Override
                    public void onfresh() {
                        PoliceRankingActivity.this.onRefresh();
                    }
                });

        // A missing extra gives -1, and anything other than 0 takes the industry branch, so only
        // an explicit 0 selects area mode; this also replaces the field's initial 0.
        rankingType = getIntent().getIntExtra("key_type", -1);
        if (rankingType == 0) {
            setTitle("区域警情事件排名");
            tvOrgName.setText("区域名称");
            edtSearch.setHint("区域名称");
        } else {
            setTitle("行业警情事件排名");
            tvOrgName.setText("行业名称");
            edtSearch.setHint("行业名称");
        }

    }

    private void initData() {
        // The first ranking load is started through the swipe layout.
        swipeLayout.autoRefresh();
    }

    @Override
    public void onRefresh() {
        //警情事件排名请求
        alarmEventRanking();
    }

    private void alarmEventRanking() {
        if (queryAlarmEventTask == null) {
            queryAlarmEventTask = new DelegateRespTask<ResData>(this,
                    new DelegateRespCallback<ResData>() {
                        @Override
                        public ResData doInBackground() {
                            AreaIndustryParams params = new AreaIndustryParams();
                            if (rankingType == 0) {
                                params.setType("area");
                            } else {
                                params.setType("industry");
                            }
                            // Area and industry filters are always sent empty, because filtering
                            // happens locally in screenData; changing the selection never sends a
                            // new request unless rankingVos is still null.
                            params.setAreaSid("");
                            params.setIndustryCategory("");

                            UserVO userVo = BFactoryHelper.getBFactory()
                                    .getBean(GdcPreferUtil.class)
                                    .getUserVo();
                            // monitorId is left unset when there is no logged-in user or the user
                            // has no org id.
                            if (userVo != null && userVo.getOrgId() != null) {
                                params.setMonitorId(userVo.getOrgId().toString());
                            }

                            ResData res = OkHttpUtil.getResDataCommon(
                                    PoliceRankingActivity.this,
                                    "http://mcaw.app.example/mcaw/alarm_event_ranking",
                                    params.toString());

                            return res;
                        }

                        @Override
                        public void onPostExecute(ResData data) {
                            // Code 201 counts as success everywhere in this class; any other code
                            // shows the server message and leaves rankingVos and the list as they
                            // were.
                            if (data.getCode() != 201) {
                                showSnackToast(data.getMessage());
                            } else {
                                // The cached list is replaced as a whole, then screenData
                                // reapplies the current selection and sort order, so a refresh
                                // keeps the user's filter.
                                rankingVos = json4Objs(data.getData(), AlarmEventRankingVo.class);
                                screenData();
                            }
                        }

                        @Override
                        public void onFinish() {
                            // Stops the refresh indicator when the task finishes.
                            mSwipeRefreshHelper.refreshComplete();
                        }
                    });
        }
        queryAlarmEventTask.execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Example: with sortType 0, a tap sets it to 1, retitles the item to 降序 (descending) and
        // reverses the shown list; the next tap returns to 0 and 升序.
        if (id == R.id.action_sort) {
            if (sortType == 0) {
                sortType = 1;
                editMenuTitle("降序", R.id.action_sort);
            } else {
                sortType = 0;
                editMenuTitle("升序", R.id.action_sort);
            }

            // The sort toggle does not re-sort. It reverses whatever list the adapter holds right
            // now, in place, so it relies on that list being in one order. screenData later
            // rebuilds the list from server order and reverses it when sortType is descending.
            Collections.reverse(adapter.getDatas());
            // The adapter is told the new order as well as having its list reversed.
            adapter.setSortType(sortType);
            return true;
        }

        if (id == R.id.action_search) {
            if (rankingType == 0) {
                // When areas are not loaded yet, queryArea fetches them and opens the dialog
                // itself on success, so the user does not have to tap again.
                if (areas == null) {
                    queryArea();
                    return super.onOptionsItemSelected(item);
                }
                // The dialog is built once, with the first loaded list, and reused on later taps.
                if (regionDialog == null) {
                    regionDialog = new RegionDialog(this);
                    regionDialog.setAreaData(areas);
                    regionDialog.setOnDialogClickListener(this);
                }
                regionDialog.show();
            } else {
                // Same pattern for industries: load the dictionary first, and its callback opens
                // the dialog.
                if (dictionarys == null) {
                    queryDepType();
                    return super.onOptionsItemSelected(item);
                }
                if (industryDialog == null) {
                    industryDialog = new IndustryDialog(this);
                    industryDialog.setIndustryData(dictionarys);
                    industryDialog.setOnDialogClickListener(this);
                }
                industryDialog.show();
            }
        }

        return super.onOptionsItemSelected(item);
    }


    private void queryArea() {
        if (queryAreaTask == null) {
            queryAreaTask = new DelegateRespTask<ResData>(this,
                    new DelegateRespCallback<ResData>() {
                        @Override
                        public ResData doInBackground() {
                            //获取登录用户详情
                            UserVO userVo = BFactoryHelper.getBFactory()
                                    .getBean(GdcPreferUtil.class)
                                    .getUserVo();
                            // With no user or org id, the area path segment is left empty.
                            String orgId = "";
                            if (userVo != null && userVo.getOrgId() != null) {
                                orgId = userVo.getOrgId().toString();
                            }
                            // %1$s is a positional placeholder, filled with orgId.
                            String url = String.format(Locale.CHINA,
                                    "http://mcaw.app.example/mcaw/areas/%1$s", orgId);
                            ResData res = OkHttpUtil.getResDataCommon(
                                    PoliceRankingActivity.this,
                                    url,
                                    Urls.DEFAULT_MINUTE * 10);
                            // A failed response is returned unchanged so onPostExecute can show
                            // its message.
                            if (res.getCode() != 201) return res;
                            // The JSON is parsed here on the background thread, and the list
                            // travels back in a fresh ResData's transSparams instead of its raw
                            // data.
                            List<AreaVO> areaVOs = json4Objs(res.getData(), AreaVO.class);
                            res = new ResData(res.getCode(), res.getMessage());
                            res.setTransSparams(areaVOs);
                            return res;
                        }

                        @Override
                        public void onPostExecute(ResData data) {
                            if (data.getCode() != 201) {
                                showSnackToast(data.getMessage());
                            } else {
                                areas = (ArrayList<AreaVO>) data.getTransSparams();

                                // If no list came back, no dialog is opened.
                                if (areas == null) return;
                                if (regionDialog == null) {
                                    regionDialog = new RegionDialog(PoliceRankingActivity.this);
                                    regionDialog.setAreaData(areas);
                                    regionDialog.setOnDialogClickListener(
                                            PoliceRankingActivity.this);
                                }
                                regionDialog.show();
                            }
                        }

                        @Override
                        public void onFinish() {
                        }
                    });
        }
        queryAreaTask.execute();
    }

    private void queryDepType() {
        if (queryDepTask == null) {
            // Unlike the other two requests, this task takes its URL through execute and needs
            // only result callbacks.
            queryDepTask = new CommRespTask(mContext,
                    new CommRespCallback() {
                        @Override
                        public void onPostExecute(ResData result) {
                            if (result.getCode() != 201) {
                                showSnackToast(result.getMessage());
                            } else {
                                dictionarys = (ArrayList<DictionaryVO>) json4Objs(result.getData(),
                                        DictionaryVO.class);

                                if (dictionarys == null) return;

                                // The dialog is shown here only when this callback creates it;
                                // later openings go through onOptionsItemSelected.
                                if (industryDialog == null) {
                                    industryDialog = new IndustryDialog(PoliceRankingActivity.this);
                                    industryDialog.setIndustryData(dictionarys);
                                    industryDialog.setOnDialogClickListener(
                                            PoliceRankingActivity.this);
                                    industryDialog.show();
                                }
                            }
                        }

                        @Override
                        public void onFinish() {

                        }
                    });
        }
        queryDepTask.execute("http://mcaw.app.example/mcaw/dictionary_datas/industryCategory/data");
    }

    //地区选择
    @Override
    public void selectAreas(String selectAreaSids) {
        // Stores the selection, for example "11,12", and refilters the cached ranking right away.
        areaSids = selectAreaSids;
        //筛选数据
        screenData();
    }

    //筛选数据
    private void screenData() {
        // With no ranking cached yet, it fetches one instead; the success path of
        // alarmEventRanking calls back here.
        if (rankingVos == null) {
            alarmEventRanking();
            return;
        }
        List<String> cds = null;
        List<AlarmEventRankingVo> screeningAreaVos = new ArrayList<>();

        // Only the selection that matches the current rankingType applies; the other string is
        // ignored.
        if (rankingType == 0) {
            if (!TextUtils.isEmpty(areaSids)) {
                String[] arrayCode = areaSids.split(",");
                cds = new ArrayList<>(Arrays.asList(arrayCode));
            }
        } else {
            if (!TextUtils.isEmpty(industrys)) {
                String[] arrayCode = industrys.split(",");
                cds = new ArrayList<>(Arrays.asList(arrayCode));
            }
        }

        // An empty selection shows every item in server order.
        if (cds == null || cds.size() == 0) {
            screeningAreaVos.addAll(rankingVos);
        } else {
            // Example: with rankingVos codes A, B, C and areaSids "C,A", it keeps A then C, in
            // server order rather than selection order; matching is exact, so "C, A" with a space
            // would not match A.
            for (int j = 0; j < rankingVos.size(); j++) {
                AlarmEventRankingVo alarmEventRankingVo = rankingVos.get(j);
                if (cds.contains(alarmEventRankingVo.getCode())) {
                    screeningAreaVos.add(alarmEventRankingVo);
                }
            }
        }
        // In descending mode the filtered result is reversed, so the example above shows C, A.
        if (sortType == 1) {
            Collections.reverse(screeningAreaVos);
        }
        adapter.clearAndAppendData(screeningAreaVos);
    }

    //行业选择
    @Override
    public void selectIndustry(String selectIndustrys) {
        // Stores the chosen industry codes and refilters the cached ranking, the same way as
        // selectAreas.
        industrys = selectIndustrys;
        //筛选数据
        screenData();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each change hands the full current text to the adapter's filter.
        adapter.getFilter().filter(s.toString());

        // The icon shows search while the box is empty and cancel once it has text; clicking it
        // clears the box.
        if (s.toString().length() == 0) {
            ivSearch.setImageResource(R.drawable.ic_search_black_24dp);
        } else {
            ivSearch.setImageResource(R.drawable.ic_cancel_black_25dp);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    protected int getOptionsMenuResId() {
        // The menu whose action_sort and action_search items are handled in onOptionsItemSelected.
        return R.menu.menu_sort_search;
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivSearch) {
            // Clearing the text fires onTextChanged with an empty string, which resets the adapter
            // filter and restores the search icon.
            edtSearch.setText("");
        }
    }
}
