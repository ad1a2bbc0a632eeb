/*
 * Shows two tabs, area and industry, that both host Fragment_Inspection_Industry, and sets the
 * screen title from the metric type in the launching intent. Each tab gets its own index and that
 * type in its arguments. The toolbar opens a time dialog or a search picker. The search picker's
 * region or industry list is fetched from the server on first use and then kept in a field. No
 * selection is applied here. Each one is posted on the default EventBus as an EventMessage holding
 * the current tab index, a kind code ("0" area, "1" industry, "2" time) and the chosen value.
 * mPosition, updated by the page listener, decides which tab a pick belongs to.
 */
package com.calratro.iot.admin.activity.index;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.Window;

import com.android.third.bcache.BFactoryHelper;
import com.android.third.widget.tabLayout.SmartTabLayout;
import com.android.third.widget.tabLayout.util.v4.FragmentPagerItemAdapter;
import com.android.third.widget.tabLayout.util.v4.FragmentPagerItems;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.activity.base.BaseCompatActivity;
import com.calratro.iot.admin.activity.index.adapter.InspectionAdapter;
import com.calratro.iot.admin.fragment.index.Fragment_Inspection_Industry;
import com.calratro.iot.admin.process.common.CommRespCallback;
import com.calratro.iot.admin.process.common.CommRespTask;
import com.calratro.iot.admin.process.common.DelegateRespCallback;
import com.calratro.iot.admin.process.common.DelegateRespTask;
import com.calratro.iot.admin.util.GdcPreferUtil;
import com.calratro.iot.admin.util.cons.Urls;
import com.calratro.iot.admin.util.http.OkHttpUtil;
import com.calratro.iot.admin.vo.AreaVO;
import com.calratro.iot.admin.vo.DictionaryVO;
import com.calratro.iot.admin.vo.EventMessage;
import com.calratro.iot.admin.vo.ResData;
import com.calratro.iot.admin.vo.UserVO;
import com.calratro.iot.admin.vo.enums.InspectionType;
import com.calratro.iot.admin.widget.dialog.IndustryDialog;
import com.calratro.iot.admin.widget.dialog.RegionDialog;
import com.calratro.iot.admin.widget.dialog.TimeDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * 巡检完成率、隐患数量、隐患处理率 区域行业切换页
 */
public class InspectionActivity extends BaseCompatActivity implements RegionDialog.AreaSelectedClickListener,
        IndustryDialog.IndustrySelectedClickListener {

    InspectionAdapter adapter;
    RegionDialog regionDialog;
    IndustryDialog industryDialog;
    TimeDialog timeAreaDialog;
    TimeDialog timeIndustryDialog;
    private FragmentPagerItemAdapter viewPagerAdapter;
    private ViewPager vpager;
    private SmartTabLayout tabLayout;
    /**
     * The default 1 never survives: initView overwrites it with the intent's "key_type" extra, or
     * -1 when absent, before the tab bundles are built.
     */
    int type = 1;
    ArrayList<DictionaryVO> dictionarys;
    ArrayList<AreaVO> areas;
    String areaSids = "";
    String industrys = "";
    /**
     * Index of the selected tab, 0 for area and 1 for industry. Only onPageSelected changes it, so
     * it starts at 0 to match setCurrentItem(0).
     */
    private int mPosition = 0;
    private DelegateRespTask queryAreaTask;
    private CommRespTask queryDepTask;
    private FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_inspection);
        initView(true);
        initData();
    }

    private int timeType = 0;

    @Override
    protected void initView(boolean isInit) {
        super.initView(isInit);


        // This must be read before createNavTypeBundle runs, because each bundle copies type when
        // it is built.
        type = getIntent().getIntExtra("key_type", -1);
        fragmentManager = getSupportFragmentManager();
        vpager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (SmartTabLayout) findViewById(R.id.tabLayout);
        FragmentPagerItems.Creator creator = FragmentPagerItems.with(this);
        // Both tabs use the same fragment class. Only the "extra_data" index tells area (0) apart
        // from industry (1).
        creator.add("区域", Fragment_Inspection_Industry.class, createNavTypeBundle(0));
        creator.add("行业", Fragment_Inspection_Industry.class, createNavTypeBundle(1));

        // If initView runs again, the existing adapter is kept and only its items are replaced.
        if (viewPagerAdapter == null) {
            viewPagerAdapter = new FragmentPagerItemAdapter(fragmentManager, creator.create());
            vpager.setAdapter(viewPagerAdapter);
        } else {
            viewPagerAdapter.setFragmentPagerItems(creator.create());
        }
        tabLayout.setViewPager(vpager);
        vpager.setCurrentItem(0);

        // The listener is set on the tab layout, which relays the pager's page changes; only
        // onPageSelected is used.
        tabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                mPosition = arg0;
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

    }

    /**
     * Builds one tab's arguments: its position under "extra_data" and the current metric type
     * under "key_type".
     */
    private Bundle createNavTypeBundle(int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("extra_data", position);
        bundle.putInt("key_type", type);
        return bundle;
    }


    private void initData() {

        // 初始化title
        if (type != -1) {
            // A type that matches no InspectionType leaves the title unchanged; -1 skips the whole
            // chain.
            if (type == InspectionType.INSPECTION.getTypeInt()) {
                setTitle("巡检完成率");
            } else if (type == InspectionType.TRAIN.getTypeInt()) {
                setTitle("培训完成率");
            } else if (type == InspectionType.DRILL.getTypeInt()) {
                setTitle("演练完成率");
            } else if (type == InspectionType.DANGERNUM.getTypeInt()) {
                setTitle("隐患数量");
            } else if (type == InspectionType.DANGERHANDLE.getTypeInt()) {
                setTitle("隐患处理率");
            }
        }

    }

    /**
     * Creates the task once and re-executes it on each call. In the background it requests the
     * region list for the stored user's orgId, using an empty string when there is no user or org
     * id, then parses the JSON into AreaVO objects.
     */
    private void queryArea() {
        if (queryAreaTask == null) {
            queryAreaTask = new DelegateRespTask<>(this, new DelegateRespCallback<ResData>() {

                @Override
                public ResData doInBackground() {
                    String orgId = "";

                    UserVO userVo = BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class).getUserVo();

                    if (userVo != null && userVo.getOrgId() != null) {
                        orgId = userVo.getOrgId().toString();
                    }
                    ResData resData = OkHttpUtil.getResDataCommon(InspectionActivity.this,
                            String.format(Locale.CHINA, "http://iot-server.example/api/areas/%1$s", orgId),
                            Urls.DEFAULT_MINUTE * 10);

                    // Only code 201 counts as success. Any other response is returned unchanged so
                    // onPostExecute can show its message.
                    if (resData.getCode() != 201) {
                        return resData;
                    }

                    List<AreaVO> list = json4Objs(resData.getData(), AreaVO.class);

                    // The returned ResData keeps the server's code and message but carries the
                    // parsed list instead of the raw data.
                    ResData rtnResData = new ResData(resData.getCode(), resData.getMessage());
                    rtnResData.setTransSparams(list);
                    return rtnResData;
                }

                @Override
                public void onPostExecute(ResData result) {
                    if (result.getCode() != 201) {
                        showSnackToast(result.getMessage());
                        return;
                    }
                    // Caching the list in areas lets later searches show the dialog without a new
                    // request.
                    areas = (ArrayList<AreaVO>) result.getTransSparams();
                    if (areas != null) {

                        // The dialog is built once, with the first list fetched; later calls just
                        // show it again.
                        if (regionDialog == null) {
                            regionDialog = new RegionDialog(InspectionActivity.this);
                            regionDialog.setAreaData(areas);
                            regionDialog.setOnDialogClickListener(InspectionActivity.this);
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

    /**
     * Fetches industry categories with a CommRespTask given the URL. Parsing into DictionaryVO
     * happens in onPostExecute rather than in the background.
     */
    private void queryDepType() {
        if (queryDepTask == null) {
            queryDepTask = new CommRespTask(mContext, new CommRespCallback() {

                @Override
                public void onPostExecute(final ResData result) {

                    if (result.getCode() != 201) {
                        showSnackToast(result.getMessage());
                        return;
                    }
                    dictionarys = (ArrayList<DictionaryVO>) json4Objs(result.getData(), DictionaryVO.class);

                    // The dialog is created and shown only while industryDialog is still null.
                    if (dictionarys != null && industryDialog == null) {
                        industryDialog = new IndustryDialog(InspectionActivity.this);
                        industryDialog.setIndustryData(dictionarys);
                        industryDialog.setOnDialogClickListener(InspectionActivity.this);
                        industryDialog.show();
                    }
                }

                @Override
                public void onFinish() {

                }
            });
        }
        queryDepTask.execute("http://iot-server.example/api/dictionary_datas/industryCategory/data");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_time:
                // Each tab has its own time dialog, created lazily. Both post kind "2" with the
                // chosen position as a string.
                if (mPosition == 0) {
                    if (timeAreaDialog == null) {
                        timeAreaDialog = new TimeDialog(InspectionActivity.this);
                        timeAreaDialog.setOnDialogClickListener(new TimeDialog.TimeDialogListener() {
                            @Override
                            public void selectTimetype(int position) {
                                // mPosition is read when the user picks a time, not when the
                                // dialog was created, so the current tab is sent.
                                EventBus.getDefault().post(new EventMessage(""+mPosition,"2",position+""));
                            }
                        });
                    }
                    timeAreaDialog.show();
                }else {
                    if (timeIndustryDialog == null) {
                        timeIndustryDialog = new TimeDialog(InspectionActivity.this);
                        timeIndustryDialog.setOnDialogClickListener(new TimeDialog.TimeDialogListener() {
                            @Override
                            public void selectTimetype(int position) {
                                EventBus.getDefault().post(new EventMessage("" + mPosition, "2", position + ""));
                            }
                        });
                    }
                    timeIndustryDialog.show();
                }
                return true;
            case R.id.action_search:
                // Search on the area tab fetches regions if none are cached. Otherwise it shows
                // the cached list, building the dialog if needed. The industry tab follows the
                // same pattern with dictionarys.
                if (mPosition == 0) {
                    if (areas == null) {
                        queryArea();
                    } else {
                        if (regionDialog == null) {
                            regionDialog = new RegionDialog(InspectionActivity.this);
                            regionDialog.setAreaData(areas);
                            regionDialog.setOnDialogClickListener(InspectionActivity.this);
                        }
                        regionDialog.show();
                    }
                } else {

                    if (dictionarys == null) {
                        queryDepType();
                    } else {
                        if (industryDialog == null) {
                            industryDialog = new IndustryDialog(InspectionActivity.this);
                            industryDialog.setIndustryData(dictionarys);
                            industryDialog.setOnDialogClickListener(InspectionActivity.this);
                        }
                        industryDialog.show();
                    }

                }

                // Search falls through to the superclass handler, while the time action returns
                // true and consumes the event.
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void selectAreas(String areaSids) {
        // Called by RegionDialog. The selected sid string is posted unchanged under kind "0" for
        // the current tab.
        EventBus.getDefault().post(new EventMessage("" + mPosition, "0", areaSids));
    }

    @Override
    protected int getOptionsMenuResId() {
        return R.menu.menu_time;
    }

    @Override
    public void selectIndustry(String industry) {
        // Called by IndustryDialog. The selection is posted under kind "1" for the current tab.
        EventBus.getDefault().post(new EventMessage("" + mPosition, "1", industry));
    }
}
