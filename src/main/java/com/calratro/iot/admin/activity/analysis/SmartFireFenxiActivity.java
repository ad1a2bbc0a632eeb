/*
 * Shows a two-page swipeable view of weekly and monthly analysis fragments for one owner
 * department. onCreate builds the views first, then initData reads the stored department. If none
 * is stored, initData opens the company picker for a result; otherwise it titles the screen with
 * the department's name. The options menu item reopens the same picker with the same request code.
 * When the picker returns a department, the activity keeps it, retitles itself and posts a "dep"
 * MessageEvent on the default EventBus, and fragments can read the current value through
 * getOwnerDepartmentVo.
 */
package com.calratro.iot.admin.activity.analysis;

import android.content.Context;
import android.content.Intent;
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
import com.calratro.iot.admin.activity.CompanyListActivity;
import com.calratro.iot.admin.activity.analysis.fragment.Fragment_FenXi_Month;
import com.calratro.iot.admin.activity.analysis.fragment.Fragment_FenXi_Week;
import com.calratro.iot.admin.activity.base.BaseCompatActivity;
import com.calratro.iot.admin.service.bus.MessageEvent;
import com.calratro.iot.admin.util.GdcPreferUtil;
import com.calratro.iot.admin.vo.OwnerDepartmentVO;
import com.calratro.iot.admin.vo.TabVo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SmartFireFenxiActivity extends BaseCompatActivity {

    private ViewPager vpager;
    private SmartTabLayout tabLayout;
    /**
     * The department in scope; it stays null until preferences or the picker supply one.
     */
    private OwnerDepartmentVO ownerDepartmentVo;

    private FragmentManager fragmentManager;
    private FragmentPagerItemAdapter viewPagerAdapter;

    /**
     * Hosted fragments read the department through this getter; it can be null while the picker
     * opened by initData is still showing.
     */
    public OwnerDepartmentVO getOwnerDepartmentVo() {
        return ownerDepartmentVo;
    }


    /**
     * Passes no extras; the department comes from preferences or from the picker, not from this
     * intent.
     */
    public static void actionStart(Context context){
        Intent intent = new Intent(context, SmartFireFenxiActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, so this call has
        // to stay ahead of the next line.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_smart_fire_fenxi);
        // initView must run before initData, because initData uses vpager, tabLayout and
        // fragmentManager, which initView assigns.
        initView(true);
        initData();
    }

    private void initData() {
        //  第一次默认
        setTitle(R.string.title_menu_anal_fun_tongji);
        // The generic title set just above remains only when no department is stored; otherwise
        // the organisation name replaces it.
        ownerDepartmentVo = BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class).getOwnerDepartmentVo();
        if(ownerDepartmentVo == null){
            Intent it = new Intent(SmartFireFenxiActivity.this, CompanyListActivity.class);
            it.putExtra("key_type",CompanyListActivity.TYPE_ALONE);
            // Request code 2001 matches the menu item's request, so onActivityResult handles both
            // paths in one branch; the tabs below are still built while the picker is open.
            startActivityForResult(it,2001);
        }else{
            setTitle(ownerDepartmentVo.getOrgName());
        }
        // The order of this list fixes the page order: the weekly fragment is page 0 and the
        // monthly fragment is page 1.
        List<TabVo> tabVoList = new ArrayList<>();
        tabVoList.add(new TabVo(R.string.title_menu_anal_fun_zhoubao));
        tabVoList.add(new TabVo(R.string.title_menu_anal_fun_yuebao));
        FragmentPagerItems.Creator creator = FragmentPagerItems.with(this);
        creator.add(tabVoList.get(0).getId(),Fragment_FenXi_Week.class);
        creator.add(tabVoList.get(1).getId(),Fragment_FenXi_Month.class);
        // On the first call this creates and attaches the adapter; on any later call the existing
        // adapter receives a fresh item list instead of being replaced.
        if(viewPagerAdapter==null) {
            viewPagerAdapter = new FragmentPagerItemAdapter(fragmentManager, creator.create());
            vpager.setAdapter(viewPagerAdapter);
        }else{
            viewPagerAdapter.setFragmentPagerItems(creator.create());
        }
        // The tab strip is bound only after the pager has its adapter, so it has pages to build
        // tabs from.
        tabLayout.setViewPager(vpager);
        // The screen always opens on the weekly page.
        vpager.setCurrentItem(0);
    }


    @Override
    protected void initView(boolean set) {
        super.initView(set);
        // Kept for the FragmentPagerItemAdapter, which adds the page fragments through this
        // support manager.
        fragmentManager = getSupportFragmentManager();
        vpager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (SmartTabLayout) findViewById(R.id.tabLayout);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int menuId = item.getItemId();
        // Reopens the same picker used when no department is stored; any other item goes to the
        // base class.
        if(menuId==R.id.menu_company){
            Intent it = new Intent(SmartFireFenxiActivity.this, CompanyListActivity.class);
            it.putExtra("key_type",CompanyListActivity.TYPE_ALONE);
            startActivityForResult(it,2001);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==2001){
            if(resultCode==RESULT_OK){
                // A RESULT_OK with no intent carries no department, so the current one is kept.
                if(data==null){
                    return;
                }
                if(data.hasExtra("extra_data")){
                    // Assumes the picker stores an OwnerDepartmentVO under "extra_data"; a null
                    // value leaves the title unchanged and posts no event.
                    ownerDepartmentVo = (OwnerDepartmentVO)data.getSerializableExtra("extra_data");
                    if (ownerDepartmentVo != null) {
                        setTitle(ownerDepartmentVo.getOrgName());
                        // Subscribers receive the tag "dep" together with the newly chosen
                        // department.
                        EventBus.getDefault().post(new MessageEvent("dep", ownerDepartmentVo));
                    }
                }
            }
        }
    }

    @Override
    protected int getOptionsMenuResId() {
        // Names the options menu resource that the base class shows; onOptionsItemSelected reacts
        // to its menu_company item.
        return R.menu.menu_company;
    }
}
