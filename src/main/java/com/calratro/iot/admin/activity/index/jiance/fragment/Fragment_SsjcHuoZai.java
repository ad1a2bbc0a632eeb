/*
 * Hosts four child fragments behind a tab bar and switches between them through the child
 * FragmentManager. The view is built once and cached. On creation it picks up any children the
 * manager already holds, by their tags, then labels the four tabs. Each tab click runs
 * selectFragment, which in one transaction hides every known child and shows the chosen one,
 * creating and adding it under its tag on first use.
 */
package com.calratro.iot.admin.activity.index.jiance.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.third.widget.tabLayout.NormalTabLayout;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.activity.base.BaseCompatActivity;
import com.calratro.iot.admin.activity.index.jiance.fragment.huozai.Fragment_SsjcHuoZai_BaoJing;
import com.calratro.iot.admin.activity.index.jiance.fragment.huozai.Fragment_SsjcHuoZai_FeedBack;
import com.calratro.iot.admin.activity.index.jiance.fragment.huozai.Fragment_SsjcHuoZai_GuZhang;
import com.calratro.iot.admin.activity.index.jiance.fragment.huozai.Fragment_SsjcHuoZai_PingBi;
import com.calratro.iot.admin.fragment.base.BaseFragment;
import com.calratro.iot.admin.vo.OwnerDepartmentVO;

import java.util.Arrays;

public class Fragment_SsjcHuoZai extends BaseFragment {
    private View rootView;
    private NormalTabLayout tabLayout;
    private FragmentManager fragmentManager;
    private OwnerDepartmentVO ownerDepartmentVo;
    private Fragment_SsjcHuoZai_BaoJing fragment_SsjcHuoZai_BaoJing;
    private Fragment_SsjcHuoZai_GuZhang fragment_SsjcHuoZai_GuZhang;
    private Fragment_SsjcHuoZai_PingBi fragment_SsjcHuoZai_PingBi;
    private Fragment_SsjcHuoZai_FeedBack fragment_ssjcHuoZai_feedBack;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView and initData run only for the first view. Later calls detach the cached
        // rootView from its old parent before returning it.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_comm_normaltablayout, container, false);
            initView();
            initData();
        }
        //缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    /**
     * 初始化层次结构
     */
    private void initView() {
        fragmentManager = getChildFragmentManager();
        // After a restore the child manager may already hold these children, so they are looked up
        // by the same tags that selectFragment adds them with. A mismatched tag would leave the
        // field null, and a second copy would then be added.
        fragment_SsjcHuoZai_BaoJing = (Fragment_SsjcHuoZai_BaoJing) fragmentManager.findFragmentByTag("tab_baojing");
        fragment_SsjcHuoZai_GuZhang = (Fragment_SsjcHuoZai_GuZhang) fragmentManager.findFragmentByTag("tab_guzhang");
        fragment_SsjcHuoZai_PingBi = (Fragment_SsjcHuoZai_PingBi) fragmentManager.findFragmentByTag("tab_pingbi");
        fragment_ssjcHuoZai_feedBack = (Fragment_SsjcHuoZai_FeedBack) fragmentManager.findFragmentByTag("tab_feedback");
        tabLayout = rootView.findViewById(R.id.tabLayout);
        tabLayout.setOnTabClickListener(new NormalTabLayout.OnTabClickListener() {
            @Override
            public void onTabClicked(int i) {
                Log.e("onTabClicked", i + "");
                selectFragment(i);
            }
        });
    }

    private void initData() {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseCompatActivity) {
            ((BaseCompatActivity) activity).addCompanyUpdateListener(new BaseCompatActivity.CompanyUpdateListener() {
                @Override
                public void update() {
                }
            });
        }
        // The tab order fixes the click index: positions 0 to 3 select the four children in the
        // order handled by selectFragment.
        tabLayout.setTabDatas(Arrays.asList(
                getString(R.string.tab_index_fun_jiance_huozai_baojing),
                getString(R.string.tab_index_fun_jiance_huozai_guzhang),
                getString(R.string.tab_index_fun_jiance_huozai_pingbi),
                getString(R.string.tab_index_fun_jiance_huozai_feedback)));
    }


    private void selectFragment(int position) {

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Hiding every existing child first leaves only the chosen one visible once the
        // transaction commits.
        hideFragment(transaction);

        switch (position) {
            case 0:
                // Children are created on first selection and then kept; later selections only
                // show them, so their state survives tab switches. An index outside 0 to 3 commits
                // with every child hidden.
                if (fragment_SsjcHuoZai_BaoJing == null) {
                    fragment_SsjcHuoZai_BaoJing = new Fragment_SsjcHuoZai_BaoJing();
                    transaction.add(R.id.content, fragment_SsjcHuoZai_BaoJing, "tab_baojing");
                } else {
                    transaction.show(fragment_SsjcHuoZai_BaoJing);
                }
                break;
            case 1:
                if (fragment_SsjcHuoZai_GuZhang == null) {
                    fragment_SsjcHuoZai_GuZhang = new Fragment_SsjcHuoZai_GuZhang();
                    transaction.add(R.id.content, fragment_SsjcHuoZai_GuZhang, "tab_guzhang");
                } else {
                    transaction.show(fragment_SsjcHuoZai_GuZhang);
                }
                break;
            case 2:
                if (fragment_SsjcHuoZai_PingBi == null) {
                    fragment_SsjcHuoZai_PingBi = new Fragment_SsjcHuoZai_PingBi();
                    transaction.add(R.id.content, fragment_SsjcHuoZai_PingBi, "tab_pingbi");
                } else {
                    transaction.show(fragment_SsjcHuoZai_PingBi);
                }
                break;
            case 3:
                if (fragment_ssjcHuoZai_feedBack == null) {
                    fragment_ssjcHuoZai_feedBack = new Fragment_SsjcHuoZai_FeedBack();
                    transaction.add(R.id.content, fragment_ssjcHuoZai_feedBack, "tab_feedback");
                } else {
                    transaction.show(fragment_ssjcHuoZai_feedBack);
                }
                break;
        }

        // commit schedules the transaction to run later rather than applying it at once.
        transaction.commit();
    }

    private void hideFragment(FragmentTransaction transaction) {
        // The null checks skip children that were never created or restored.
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
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
