/*
 * Builds the monitoring tabs at runtime. On first view creation it reads the owner department from
 * the preferences bean and requests which monitor tags apply to its org. From the answer it adds a
 * fan monitoring tab, a water pump monitoring tab, or both. Each tab is an
 * ElecAssistMonitorFragment that receives a "key_type" argument of "2" or "1". The pages live in a
 * ViewPager driven by the child fragment manager and linked to the SmartTabLayout.
 */
package com.calratro.iot.admin.activity.index.jiance.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.third.bcache.BFactoryHelper;
import com.android.third.widget.tabLayout.SmartTabLayout;
import com.android.third.widget.tabLayout.util.v4.FragmentPagerItemAdapter;
import com.android.third.widget.tabLayout.util.v4.FragmentPagerItems;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.fragment.base.BaseFragment;
import com.calratro.iot.admin.process.common.DelegateRespCallback;
import com.calratro.iot.admin.process.common.DelegateRespTask;
import com.calratro.iot.admin.util.GdcPreferUtil;
import com.calratro.iot.admin.util.http.OkHttpUtil;
import com.calratro.iot.admin.vo.DynamicVO;
import com.calratro.iot.admin.vo.OwnerDepartmentVO;
import com.calratro.iot.admin.vo.ResData;
import com.calratro.iot.admin.vo.params.DefeneParams;

public class NewAssistMointorFragment extends BaseFragment {

    private View                   rootView;
    private FragmentManager        fragmentManager;
    private ViewPager              viewPager;
    private SmartTabLayout         tabLayout;
    private FragmentPagerItemAdapter adapter;
    private OwnerDepartmentVO ownerDepartmentVo;

    private DelegateRespTask defenceRespTask;
    private DefenceCallback defenceCallback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and the tag request made only once per fragment instance; later
        // calls reuse the same view after detaching it from any old parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_power_net, container, false);
            initView();
            initData();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initView() {
        // The child fragment manager is used because the tab pages are nested inside this
        // fragment.
        fragmentManager = getChildFragmentManager();
        viewPager = rootView.findViewById(R.id.viewpager);
        tabLayout = rootView.findViewById(R.id.tabLayout);
    }

    private void initData() {
        ownerDepartmentVo = BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class).getOwnerDepartmentVo();
        loadData();
    }

    /**
     * The page fragment reads the type under "key_type"; the String is stored with
     * putSerializable.
     */
    protected Bundle createBundle( String type) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_type", type);
        return bundle;
    }
    /**
     * 查询要显示的监测标签（风机、水泵）
     */
    class DefenceCallback implements DelegateRespCallback<ResData> {

        @Override
        public ResData doInBackground() {
            DefeneParams params = new DefeneParams();
            // The org id is sent only when both the department and its org id exist; otherwise the
            // request goes out without one.
            if (ownerDepartmentVo != null) {
                if (ownerDepartmentVo.getOrgId() != null) {
                    params.setOrgId(ownerDepartmentVo.getOrgId().toString());
                }
            }
            OkHttpUtil httpClient = new OkHttpUtil();
            ResData resData = httpClient.getResDataCommon(getContext(), "http://iot-server.example/mcaw/network_monitor/tag", params.toString());
            return resData;
        }

        @Override
        public void onFinish() {
        }

        @Override
        public void onPostExecute(ResData result) {
            // On any code other than 201 a snack message is shown and no adapter is set, so the
            // pager stays empty.
            if (result.getCode() != 201) {
                showSnackToast(result.getMessage());
            } else {
                DynamicVO dynamicVO = json4Obj(result.getData(), DynamicVO.class);
                FragmentPagerItems.Creator creator = FragmentPagerItems.with(getContext());
                // Tabs are added in a fixed order, fan before water pump; if neither flag is set
                // the adapter has no pages.
                if (dynamicVO.isFan()) {
                    creator.add("风机监测", ElecAssistMonitorFragment.class, createBundle("2"));
                }
                if (dynamicVO.isWaterPump()) {
                    creator.add("水泵监测", ElecAssistMonitorFragment.class, createBundle("1"));
                }
                // Each successful response builds a new adapter that replaces any earlier one on
                // the pager.
                adapter = new FragmentPagerItemAdapter(fragmentManager, creator.create());
                viewPager.setAdapter(adapter);
                tabLayout.setViewPager(viewPager);
            }
        }
    }
    /**
     * Creates the callback on first use and ignores calls made while the previous tag request is
     * still running.
     */
    private void loadData() {
        if (defenceCallback == null) {
            defenceCallback = new DefenceCallback();
        } else {
            if (defenceRespTask != null && !defenceRespTask.isFinished()) {
                return;
            }
        }
        if (defenceRespTask == null) {
            defenceRespTask = new DelegateRespTask<>(getContext(), defenceCallback);
        }
        defenceRespTask.execute();
    }
}
