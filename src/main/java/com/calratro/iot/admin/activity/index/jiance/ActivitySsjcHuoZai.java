/*
 * Hosts six tabbed fragments for one host item and shows at most one at a time inside the content
 * container. The host's id, title and a HostTransformerVO arrive as intent extras, are kept across
 * state saves, and are handed to each fragment as arguments when that fragment is first created. A
 * fragment is created on the first click of its tab and after that is only hidden and shown, and
 * each is added under a fixed tag from "tab_0" to "tab_5". initView looks those tags up again, so
 * fragments the FragmentManager brings back after recreation are reused rather than added a second
 * time.
 */
package com.calratro.iot.admin.activity.index.jiance;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.android.third.widget.tabLayout.NormalTabLayout;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.activity.base.BaseCompatActivity;
import com.calratro.iot.admin.activity.index.jiance.fragment.Fragment_PointList;
import com.calratro.iot.admin.activity.index.jiance.fragment.Fragment_SsjcHuoZai_Dongzuo;
import com.calratro.iot.admin.activity.index.jiance.fragment.huozai.Fragment_SsjcHuoZai_BaoJing;
import com.calratro.iot.admin.activity.index.jiance.fragment.huozai.Fragment_SsjcHuoZai_FeedBack;
import com.calratro.iot.admin.activity.index.jiance.fragment.huozai.Fragment_SsjcHuoZai_GuZhang;
import com.calratro.iot.admin.activity.index.jiance.fragment.huozai.Fragment_SsjcHuoZai_PingBi;
import com.calratro.iot.admin.vo.HostTransformerVO;

import java.util.Arrays;

public class ActivitySsjcHuoZai extends BaseCompatActivity {

    /**
     * Set in initView; selectFragment and the tag lookups both need it, so it must exist before
     * any tab click.
     */
    private FragmentManager fragmentManager;
    private NormalTabLayout tabLayout;

    /**
     * Each fragment field stays null until its tab is first clicked or a fragment with its tag is
     * found at startup; hideFragment and selectFragment read null as "not yet added".
     */
    private Fragment_PointList fragment_pointList;// 测点列表
    private Fragment_SsjcHuoZai_BaoJing fragment_SsjcHuoZai_BaoJing;// 报警
    private Fragment_SsjcHuoZai_GuZhang fragment_SsjcHuoZai_GuZhang;// 故障
    private Fragment_SsjcHuoZai_PingBi fragment_SsjcHuoZai_PingBi;// 屏蔽
    private Fragment_SsjcHuoZai_FeedBack fragment_ssjcHuoZai_feedBack;// 数据反馈
    private Fragment_SsjcHuoZai_Dongzuo fragment_ssjcHuoZai_dongzuo;

    /**
     * Host id and title from the key_tab_id and key_title extras, copied unchanged into every
     * fragment's arguments.
     */
    private String id, name;
    /**
     * Only the point list fragment receives this, under extra_data.
     */
    private HostTransformerVO elecTransformerVO;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Null values are skipped, so the restore side can use containsKey to tell whether
        // anything was saved.
        super.onSaveInstanceState(outState);
        if (id != null) {
            outState.putString("key_tab_id", id);
        }
        if (name != null) {
            outState.putString("key_title", name);
        }
        if (elecTransformerVO != null) {
            outState.putSerializable("extra_data", elecTransformerVO);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The framework calls this after onStart, so these saved values replace what initData read
        // from the intent during onCreate; the visible title is not set again here.
        if (savedInstanceState.containsKey("key_tab_id")) {
            id = savedInstanceState.getString("key_tab_id");
            name = savedInstanceState.getString("key_title");
        }
        if (savedInstanceState.containsKey("extra_data")) {
            elecTransformerVO = (HostTransformerVO) savedInstanceState.getSerializable("extra_data");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ssjc_huo_zai);
        // initView must run before initData, because initData fills tabLayout and initView is what
        // looks it up.
        initView(true);
        initData();
    }

    @Override
    protected void initView(boolean backgroundDark) {
        super.initView(backgroundDark);
        fragmentManager = getSupportFragmentManager();
        // After recreation the FragmentManager has already re-attached fragments under these tags;
        // binding the fields to them keeps selectFragment from adding a second copy for the same
        // tab.
        fragment_pointList = (Fragment_PointList) fragmentManager.findFragmentByTag("tab_0");
        fragment_SsjcHuoZai_BaoJing = (Fragment_SsjcHuoZai_BaoJing) fragmentManager.findFragmentByTag("tab_1");
        fragment_SsjcHuoZai_GuZhang = (Fragment_SsjcHuoZai_GuZhang) fragmentManager.findFragmentByTag("tab_2");
        fragment_SsjcHuoZai_PingBi = (Fragment_SsjcHuoZai_PingBi) fragmentManager.findFragmentByTag("tab_3");
        fragment_ssjcHuoZai_feedBack = (Fragment_SsjcHuoZai_FeedBack) fragmentManager.findFragmentByTag("tab_4");
        fragment_ssjcHuoZai_dongzuo = (Fragment_SsjcHuoZai_Dongzuo) fragmentManager.findFragmentByTag("tab_5");
        tabLayout = findViewById(R.id.tabLayout);
        // Click positions map straight onto the switch cases in selectFragment, so the title order
        // in initData must match: position 0 is the point list and position 5 the Dongzuo
        // fragment.
        tabLayout.setOnTabClickListener(new NormalTabLayout.OnTabClickListener() {
            @Override
            public void onTabClicked(int position) {
                selectFragment(position);
            }
        });
    }

    private void initData() {

        // The title is set only when the id extra exists; without it, id and name stay null and
        // the fragments receive null arguments.
        if (getIntent().hasExtra("key_tab_id")) {
            id = getIntent().getExtras().getString("key_tab_id");
            name = getIntent().getExtras().getString("key_title");
            setTitle(name);
        }
        if (getIntent().hasExtra("extra_data")) {
            elecTransformerVO = (HostTransformerVO) getIntent().getExtras().getSerializable("extra_data");
        }
        // Six titles, one per fragment; each title's index is the position later passed to
        // selectFragment.
        String[] strings = new String[]
                {
                        getString(R.string.tab_index_fun_jiance_host_point),
                        getString(R.string.tab_index_fun_jiance_huozai_huojing),
                        getString(R.string.tab_index_fun_jiance_huozai_guzhang),
                        getString(R.string.tab_index_fun_jiance_huozai_pingbi),
                        getString(R.string.tab_index_fun_jiance_feed_back),
                        getString(R.string.tab_index_fun_jiance_dz)
                };
        tabLayout.setTabDatas(Arrays.asList(strings));

    }

    // 选中对应的fragment
    private void selectFragment(int position) {
        // Every change for one click goes into one transaction: each existing fragment is hidden,
        // then the chosen one is added or shown, then commit applies it all together. For example,
        // the first click on position 2 hides whatever is visible, creates
        // Fragment_SsjcHuoZai_GuZhang with id and title arguments and adds it as "tab_2"; a later
        // click on 2 only shows that same instance.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Hiding has to come before the add or show, otherwise the fragment visible before the
        // click would stay on screen next to the new one.
        hideFragment(transaction);
        switch (position) {
            case 0:
                if (fragment_pointList == null) {
                    fragment_pointList = new Fragment_PointList();
                    Bundle bundle = new Bundle();
                    bundle.putString("key_tab_id", id);
                    bundle.putString("key_title", name);
                    // Only this tab gets the HostTransformerVO. Arguments are fixed at creation,
                    // so later changes to id, name or the VO never reach a fragment that already
                    // exists.
                    bundle.putSerializable("extra_data", elecTransformerVO);
                    fragment_pointList.setArguments(bundle);
                    transaction.add(R.id.content, fragment_pointList, "tab_0");
                } else {
                    transaction.show(fragment_pointList);
                }
                break;
            case 1:
                if (fragment_SsjcHuoZai_BaoJing == null) {
                    fragment_SsjcHuoZai_BaoJing = new Fragment_SsjcHuoZai_BaoJing();
                    Bundle bundle = new Bundle();
                    bundle.putString("key_tab_id", id);
                    bundle.putString("key_title", name);
                    fragment_SsjcHuoZai_BaoJing.setArguments(bundle);
                    transaction.add(R.id.content, fragment_SsjcHuoZai_BaoJing, "tab_1");
                } else {
                    transaction.show(fragment_SsjcHuoZai_BaoJing);
                }
                break;
            case 2:
                if (fragment_SsjcHuoZai_GuZhang == null) {
                    fragment_SsjcHuoZai_GuZhang = new Fragment_SsjcHuoZai_GuZhang();
                    Bundle bundle = new Bundle();
                    bundle.putString("key_tab_id", id);
                    bundle.putString("key_title", name);
                    fragment_SsjcHuoZai_GuZhang.setArguments(bundle);
                    transaction.add(R.id.content, fragment_SsjcHuoZai_GuZhang, "tab_2");
                } else {
                    transaction.show(fragment_SsjcHuoZai_GuZhang);
                }
                break;
            case 3:
                if (fragment_SsjcHuoZai_PingBi == null) {
                    fragment_SsjcHuoZai_PingBi = new Fragment_SsjcHuoZai_PingBi();
                    Bundle bundle = new Bundle();
                    bundle.putString("key_tab_id", id);
                    bundle.putString("key_title", name);
                    fragment_SsjcHuoZai_PingBi.setArguments(bundle);
                    transaction.add(R.id.content, fragment_SsjcHuoZai_PingBi, "tab_3");
                } else {
                    transaction.show(fragment_SsjcHuoZai_PingBi);
                }
                break;
            case 4:
                if (fragment_ssjcHuoZai_feedBack == null) {
                    fragment_ssjcHuoZai_feedBack = new Fragment_SsjcHuoZai_FeedBack();
                    Bundle bundle = new Bundle();
                    bundle.putString("key_tab_id", id);
                    bundle.putString("key_title", name);
                    fragment_ssjcHuoZai_feedBack.setArguments(bundle);
                    transaction.add(R.id.content, fragment_ssjcHuoZai_feedBack, "tab_4");
                } else {
                    transaction.show(fragment_ssjcHuoZai_feedBack);
                }
                break;
            case 5:
                if (fragment_ssjcHuoZai_dongzuo == null) {
                    fragment_ssjcHuoZai_dongzuo = new Fragment_SsjcHuoZai_Dongzuo();
                    Bundle bundle = new Bundle();
                    bundle.putString("key_tab_id", id);
                    bundle.putString("key_title", name);
                    fragment_ssjcHuoZai_dongzuo.setArguments(bundle);
                    transaction.add(R.id.content, fragment_ssjcHuoZai_dongzuo, "tab_5");
                } else {
                    transaction.show(fragment_ssjcHuoZai_dongzuo);
                }
                break;
            // A position outside 0 to 5 commits a transaction that only hides, leaving the content
            // area empty.
            default:
                break;
        }
        transaction.commit();
    }

    // 隐藏Fragment
    private void hideFragment(FragmentTransaction transaction) {
        if (fragment_pointList != null) {
            transaction.hide(fragment_pointList);
        }
        if (fragment_SsjcHuoZai_BaoJing != null) {
            transaction.hide(fragment_SsjcHuoZai_BaoJing);
        }
        if (fragment_SsjcHuoZai_GuZhang != null) {
            transaction.hide(fragment_SsjcHuoZai_GuZhang);
        }
        if (fragment_SsjcHuoZai_PingBi != null) {
            transaction.hide(fragment_SsjcHuoZai_PingBi);
        }

        if (fragment_ssjcHuoZai_feedBack != null) {
            transaction.hide(fragment_ssjcHuoZai_feedBack);
        }

        if (fragment_ssjcHuoZai_dongzuo != null) {
            transaction.hide(fragment_ssjcHuoZai_dongzuo);
        }
    }

    /**
     * Adds no teardown of its own beyond the base class.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
