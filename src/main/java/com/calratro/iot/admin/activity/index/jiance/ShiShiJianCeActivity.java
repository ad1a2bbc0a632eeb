/*
 * Shows the real-time monitoring screen as a ViewPager of fragment pages under a SmartTabLayout,
 * one page per tab name, in an order saved per user. initData reads the tab list as JSON from
 * CacheDao under the current "accName" and TAB_SHISHIJIANCE, rebuilding it from the built-in name
 * array when it is missing or has the wrong count. initAdapter maps each name to a fragment class
 * and its type bundle. An edit panel holds a DynamicGridView: a long press starts drag editing,
 * Complete rebuilds the pager from the grid order and writes it back to the cache, and a plain tap
 * jumps to that tab. Icon rotations and alpha fades open and close the panel, while a company
 * picker started for request 2001 sets the owner department and posts it on EventBus.
 */
package com.calratro.iot.admin.activity.index.jiance;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.android.third.bcache.BFactoryHelper;
import com.android.third.widget.tabLayout.SmartTabLayout;
import com.android.third.widget.tabLayout.util.v4.FragmentPagerItemAdapter;
import com.android.third.widget.tabLayout.util.v4.FragmentPagerItems;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.activity.CompanyListActivity;
import com.calratro.iot.admin.activity.base.BaseCompatActivity;
import com.calratro.iot.admin.activity.index.jiance.adapter.DynamicGridAdapter;
import com.calratro.iot.admin.activity.index.jiance.fragment.ElecMonitorDefendFragment;
import com.calratro.iot.admin.activity.index.jiance.fragment.ElecMonitorSwitchroomFragment;
import com.calratro.iot.admin.activity.index.jiance.fragment.ElecoxFragment;
import com.calratro.iot.admin.activity.index.jiance.fragment.ExtinguisherFragment;
import com.calratro.iot.admin.activity.index.jiance.fragment.FragmentJianCeAir;
import com.calratro.iot.admin.activity.index.jiance.fragment.Fragment_DevicesList;
import com.calratro.iot.admin.activity.index.jiance.fragment.Fragment_FireHost2;
import com.calratro.iot.admin.activity.index.jiance.fragment.Fragment_MeasurePointCardView;
import com.calratro.iot.admin.activity.index.jiance.fragment.Fragment_MunicipalFireHydrant;
import com.calratro.iot.admin.activity.index.jiance.fragment.Fragment_NoDataShow;
import com.calratro.iot.admin.activity.index.jiance.fragment.Fragment_RealTimeMonitor;
import com.calratro.iot.admin.activity.index.jiance.fragment.Fragment_SimpleSpray;
import com.calratro.iot.admin.activity.index.jiance.fragment.Fragment_SsjcHuoZai;
import com.calratro.iot.admin.activity.index.jiance.fragment.Fragment_VideoList;
import com.calratro.iot.admin.activity.index.jiance.fragment.NewAssistMointorFragment;
import com.calratro.iot.admin.database.CacheDao;
import com.calratro.iot.admin.database.vo.UserCacheType;
import com.calratro.iot.admin.database.vo.UserCacheVo;
import com.calratro.iot.admin.service.bus.MessageEvent;
import com.calratro.iot.admin.util.GdcPreferUtil;
import com.calratro.iot.admin.vo.OwnerDepartmentVO;
import com.calratro.iot.admin.vo.TabVo;
import com.calratro.iot.admin.vo.enums.MeasureType;
import com.calratro.iot.admin.vo.enums.RealTimeMonitorType;
import com.calratro.iot.admin.widget.dynamicgrid.DynamicGridView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ShiShiJianCeActivity extends BaseCompatActivity implements View.OnClickListener {

    private View viewTablayoutEdit;
    private Button btnEditViewComplete;
    private ImageView ivEditViewOpen;
    private ImageView ivEditViewClose;
    private FragmentManager fragmentManager;
    private SmartTabLayout tabLayout;
    private ViewPager vpager;
    private FragmentPagerItemAdapter viewPagerAdapter;

    private DynamicGridView dynamicGridView;
    private DynamicGridAdapter dynamicGridAdapter;
    /**
     * Built-in tab order used whenever the cache must be rebuilt; its length of 24 is also the
     * only test initData applies to decide whether a cached list is still usable.
     */
    private String[] tabs = new String[]{
            "火灾报警",
            "电气火灾","消防水源","消防电源","消防视频","工业气体","风机水泵","智能空开","可燃气体","简易喷淋","市政消火栓","灭火器","配电箱监测","环境监测","安防监测",
            "消防主机","消防巡查","独立烟感","气体灭火","消防水炮","细水雾灭火","防火门监控","智能消防栓","门禁系统"
    };
    /**
     * Stays null until the preference store returns a department or the company picker returns one
     * through onActivityResult.
     */
    private OwnerDepartmentVO ownerDepartmentVo;

    /**
     * May return null when no department has been chosen yet; callers must handle that.
     */
    public OwnerDepartmentVO getOwnerDepartmentVo() {
        return ownerDepartmentVo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature is requested before setContentView because Android rejects feature
        // requests once content has been set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_index_jiance);

        // initView must run before initData, because initData fills dynamicGridAdapter and vpager,
        // which are created here.
        initView(true);
        initData();
    }

    @Override
    protected void initView(boolean setListener) {
        super.initView(setListener);

        fragmentManager = getSupportFragmentManager();
        vpager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (SmartTabLayout) findViewById(R.id.tabLayout);

        viewTablayoutEdit = findViewById(R.id.viewTablayoutEdit);
        btnEditViewComplete = findViewById(R.id.btnEditViewComplete);
        btnEditViewComplete.setOnClickListener(this);
        ivEditViewOpen = findViewById(R.id.ivEditViewOpen);
        ivEditViewOpen.setOnClickListener(this);
        ivEditViewClose = findViewById(R.id.ivEditViewClose);
        ivEditViewClose.setOnClickListener(this);

        dynamicGridView = findViewById(R.id.dynamicGrid);
        dynamicGridAdapter = new DynamicGridAdapter(this, 3);
        dynamicGridView.setAdapter(dynamicGridAdapter);
        dynamicGridView.setWobbleInEditMode(false);

        // A long press puts the grid into drag mode from the pressed cell and swaps the close icon
        // for the Complete button, so the panel cannot be closed from that icon while the order is
        // being edited.
        dynamicGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                                           long id) {
                dynamicGridView.startEditMode(position);
                ivEditViewClose.setVisibility(View.GONE);
                btnEditViewComplete.setVisibility(View.VISIBLE);
                return true;
            }
        });
        // A tap looks up the tapped tab's name in the cached list and uses its index there as the
        // pager page. This lines up only because the pager is always built from that same cached
        // order. For example, if the cached list puts "灭火器" third, tapping it selects page 2. The
        // first name match wins, and with no cache or no match nothing happens.
        dynamicGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TabVo tab = (TabVo) parent.getItemAtPosition(position);
                if (tab == null) {
                    return;
                }
                // An absent account name falls back to the empty string, which is then used as the
                // cache key as is.
                final String accName = getPreferUtil().getString("accName", "");
                CacheDao cacheDao = BFactoryHelper.getBFactory().getBean(CacheDao.class);
                UserCacheVo userCache = cacheDao.getUserCache(accName, UserCacheType.TAB_SHISHIJIANCE);
                if (userCache != null) {
                    List<TabVo> tabs = json4Objs(userCache.getContent(), TabVo.class);
                    if (tabs != null && tabs.size() > 0) {
                        for (int i = 0; i < tabs.size(); i++) {
                            if (tabs.get(i).getName().equals(tab.getName())) {
                                // The icons rotate back in 100 ms and the panel fades out over 600
                                // ms before the pager moves, so the chosen page shows once the
                                // panel is gone.
                                ShiShiJianCeActivity.this._closeAction(100);
                                ShiShiJianCeActivity.this.setHideAnimation(viewTablayoutEdit, 600);
                                // 适配器点击跳转坐标
                                ShiShiJianCeActivity.this.vpager.setCurrentItem(i);
                                return;
                            }
                        }
                    }
                }
            }
        });

    }

    private void initData() {
        setTitle(R.string.title_menu_index_fun_jiance);

        ownerDepartmentVo = BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class).getOwnerDepartmentVo();
        // With no stored department, the company picker is started for request 2001, but setup
        // does not wait: the tabs below are still built, and the result arrives later in
        // onActivityResult.
        if (ownerDepartmentVo == null) {
            // 跳转到单位列表
            Intent intent = new Intent(this, CompanyListActivity.class);
            intent.putExtra("key_type", CompanyListActivity.TYPE_ALONE);
            startActivityForResult(intent, 2001);
        }
        // 获取用户名
        final String accName = getPreferUtil().getString("accName", "");
        CacheDao cacheDao = BFactoryHelper.getBFactory().getBean(CacheDao.class);
        UserCacheVo userCache = cacheDao.getUserCache(accName, UserCacheType.TAB_SHISHIJIANCE);
        List<TabVo> tabs = null;
        if (userCache != null) {
            tabs = json4Objs(userCache.getContent(), TabVo.class);
        }
        // Only the size is compared. A cached list with 24 entries is kept even if its names
        // differ from the built-in array, while any other size, for example after the array gains
        // a name, discards the saved order and restores the default.
        if (tabs == null || tabs.size() != this.tabs.length) {
            tabs = new ArrayList<>();
            TabVo tab = null;
            for (String name : this.tabs) {
                tab = new TabVo(name);
                tabs.add(tab);
            }
            // 缓存为空或标签数不符时，重建并存入
            cacheDao.insertOrUpdate(accName, UserCacheType.TAB_SHISHIJIANCE, JSON.toJSONString(tabs));
        }
        // 编辑窗口初始化
        dynamicGridAdapter.set(tabs);
        initAdapter(tabs);
    }

    /**
     * Turns each tab name into a page in two steps: the name picks an integer key, then the key
     * picks a fragment class and an optional type bundle. For example, "可燃气体" gives key 11, which
     * adds Fragment_RealTimeMonitor with the FLAMMABLE_GAS type. A name with no case gets key -1,
     * shows the "暂未开通！" snack toast, and adds no page, so the pager can then hold fewer pages than
     * the list has entries.
     */
    private void initAdapter(List<TabVo> tabs) {
        FragmentPagerItems.Creator creator = FragmentPagerItems.with(this);
        for (TabVo tab : tabs) {
            int key = -1;
            // Keys are not in tab-array order. Names such as "智慧用电" and "遥控操作" have keys here even
            // though they are not in the built-in array.
            switch (tab.getName()){
                case "火灾报警":
                    key=0;
                    break;
                case "电气火灾":
                    key=1;
                    break;
                case "消防水源":
                    key=2;
                    break;
                case "市政消火栓":
                    key=3;
                    break;
                case "消防电源":
                    key=4;
                    break;
                case "智慧用电":
                    key=5;
                    break;
                case "工业气体":
                    key=6;
                    break;
                case "风机水泵":
                    key=7;
                    break;
                case "智能空开":
                    key=10;
                    break;
                case "可燃气体":
                    key=11;
                    break;
                case "简易喷淋":
                    key=12;
                    break;
                case "灭火器":
                    key=13;
                    break;
                case "配电箱监测":
                    key=14;
                    break;
                case "环境监测":
                    key=15;
                    break;
                case "安防监测":
                    key=16;
                    break;
                case "独立烟感":
                    key=19;
                    break;
                case "消防巡查":
                    key=18;
                    break;

                case "气体灭火":
                    key=20;
                    break;
                case "消防主机":
                    key=17;
                    break;
                case "消防水炮":
                    key=21;
                    break;
                case "智能消防栓":
                    key=24;
                    break;
                case "门禁系统":
                    key=25;
                    break;
                case "细水雾灭火":
                    key=22;
                    break;
                case "防火门监控":
                    key=23;
                    break;
                case "遥控操作":
                    key=8;
                    break;
                case "消防视频":
                    key=9;
                    break;
                default:
                    key = -1;
            }
            // Several keys share one fragment class and differ only in the type bundle: 1, 4, 5,
            // 6, 8, 11, 19 and 25 all use Fragment_RealTimeMonitor. Keys 20 to 24 all add
            // Fragment_NoDataShow without a bundle.
            switch (key) {
                case 25:
                    creator.add(tab.getName(), Fragment_RealTimeMonitor.class, createNavTypeBundle(RealTimeMonitorType.ACCESS_CONTROL.getType()));
                    break;
                case 19:
                    creator.add(tab.getName(), Fragment_RealTimeMonitor.class, createNavTypeBundle(RealTimeMonitorType.DULISMOKE.getType()));
                    break;
                case 0:
                    creator.add(tab.getName(), Fragment_SsjcHuoZai.class);
                    break;
                case 1:
                    creator.add(tab.getName(), Fragment_RealTimeMonitor.class, createNavTypeBundle(RealTimeMonitorType.ELECTRICALFIRE.getType()));
                    break;
                case 2:
                    creator.add(tab.getName(), Fragment_MeasurePointCardView.class, createNavTypeBundle(MeasureType.WATERSOURCE.getType()));
                    break;
                case 3:
                    creator.add(tab.getName(), Fragment_MunicipalFireHydrant.class, createNavTypeBundle(MeasureType.FIRECOCK.getType()));
                    break;
                case 4:
                    creator.add(tab.getName(), Fragment_RealTimeMonitor.class, createNavTypeBundle(RealTimeMonitorType.FIREPOWER.getType()));
                    break;
                case 5:
                    creator.add(tab.getName(), Fragment_RealTimeMonitor.class, createNavTypeBundle(RealTimeMonitorType.SUPPLYPOWER.getType()));
                    break;
                case 6:
                    creator.add(tab.getName(), Fragment_RealTimeMonitor.class, createNavTypeBundle(RealTimeMonitorType.INDUSTRIALGASES.getType()));
                    break;
                case 7:
                    creator.add(tab.getName(), NewAssistMointorFragment.class, createNavTypeBundle(RealTimeMonitorType.PUMP.getType()));
                    break;
                case 10:
                    creator.add(tab.getName(), FragmentJianCeAir.class, createNavTypeBundle(RealTimeMonitorType.AIR_SWITCH.getType()));
                    break;
                case 11:
                    creator.add(tab.getName(), Fragment_RealTimeMonitor.class, createNavTypeBundle(RealTimeMonitorType.FLAMMABLE_GAS.getType()));
                    break;
                case 12:
                    creator.add(tab.getName(), Fragment_SimpleSpray.class);
                    break;
                case 13:
                    creator.add(tab.getName(), ExtinguisherFragment.class);
                    break;
                case 14:
                    creator.add(tab.getName(), ElecoxFragment.class);
                    break;
                case 15:
                    creator.add(tab.getName(), ElecMonitorSwitchroomFragment.class);
                    break;
                case 16:
                    creator.add(tab.getName(), ElecMonitorDefendFragment.class);
                    break;
                case 17:
                    creator.add(tab.getName(), Fragment_FireHost2.class);
                    break;
                case 24:
                    creator.add(tab.getName(), Fragment_NoDataShow.class);
                    break;
                case 18:
                    creator.add(tab.getName(), Fragment_DevicesList.class);
                    break;
                case 21:
                    creator.add(tab.getName(), Fragment_NoDataShow.class);
                    break;
                case 22:
                    creator.add(tab.getName(), Fragment_NoDataShow.class);
                    break;
                case 20:
                    creator.add(tab.getName(), Fragment_NoDataShow.class);
                    break;
                case 23:
                    creator.add(tab.getName(), Fragment_NoDataShow.class);
                    break;
                case 8:
                    creator.add(tab.getName(), Fragment_RealTimeMonitor.class,createNavTypeBundle(RealTimeMonitorType.CONTROL.getType()));
                    break;
                case 9:
                    creator.add(tab.getName(), Fragment_VideoList.class);
                    break;
                default:
                    showSnackToast("暂未开通！");
                    break;
            }
        }
        // The first call creates and attaches the adapter. Later calls, from the Complete button,
        // swap the page list on the existing adapter instead of setting a new one.
        if (viewPagerAdapter == null) {
            viewPagerAdapter = new FragmentPagerItemAdapter(
                    fragmentManager, creator.create());
            vpager.setAdapter(viewPagerAdapter);
        } else {
            viewPagerAdapter.setFragmentPagerItems(creator.create());
        }
        // The tab strip is rebound after every rebuild so its titles follow the new page list. The
        // pager then always returns to the first page, even if another page was showing.
        tabLayout.setViewPager(vpager);
        vpager.setCurrentItem(0);
    }

    /**
     * Wraps a monitoring type code under the "extra_data" key. The bundle is handed to creator.add
     * together with the fragment class.
     */
    private Bundle createNavTypeBundle(int type){
        Bundle bundle = new Bundle();
        bundle.putInt("extra_data", type);
        return bundle;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opening rotates both icons and fades the panel in. The fade listener makes the panel
            // visible as soon as the fade starts, and _openAction sets it visible again when the
            // open icon's rotation ends.
            case R.id.ivEditViewOpen:
                this._openAction();
                setShowAnimation(viewTablayoutEdit, 600);
                break;
            case R.id.ivEditViewClose:
                // Closing from the icon uses a slower 400 ms rotation than the 100 ms used after a
                // tab tap or Back.
                this._closeAction(400);
                setHideAnimation(viewTablayoutEdit, 600);
                break;
            case R.id.btnEditViewComplete:
                // Edit mode ends and the buttons swap back before the items are checked, so the
                // failure toast below leaves the grid out of edit mode with its order unsaved.
                btnEditViewComplete.setVisibility(View.GONE);
                dynamicGridView.stopEditMode();
                ivEditViewClose.setVisibility(View.VISIBLE);
                // 获取实例对象
                List<Object> items = (List<Object>) dynamicGridAdapter.getItems();
                if (items == null || items.size() == 0) {
                    showSnackToast("编辑失败！");
                    return;
                }
                // Grid items are copied into a typed list in their current dragged order. That
                // order becomes both the new page order and the cached order.
                List<TabVo> tabs = new ArrayList<>();
                for (Object item : items) {
                    tabs.add((TabVo) item);
                }
                this.initAdapter(tabs);
                // 获取用户名
                String accName = getPreferUtil().getString("accName", "");
                CacheDao cacheDao = BFactoryHelper.getBFactory().getBean(CacheDao.class);
                String json = JSON.toJSONString(tabs);
                // update is used rather than insertOrUpdate because initData has already read or
                // inserted this user's row.
                cacheDao.update(accName, UserCacheType.TAB_SHISHIJIANCE, json);

                break;
            default:
                break;
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The company menu entry is hidden only when the launching intent carries action
        // "IndexFunGrid". Any other launch, including one with no action extra, shows it.
        MenuItem item = menu.findItem(R.id.menu_company);
        String action = getIntent().getStringExtra("action");
        if (getIntent().hasExtra("action") && "IndexFunGrid".equals(action)) {
            item.setVisible(false);
        } else {
            item.setVisible(true);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Opens the same company picker that initData starts when no department is stored, with
        // the same request code, so both results go through the 2001 branch below.
        if (id == R.id.menu_company) {
            Intent intent = new Intent(this, CompanyListActivity.class);
            intent.putExtra("key_type", CompanyListActivity.TYPE_ALONE);
            startActivityForResult(intent, 2001);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // A picker result is used only when it reports RESULT_OK and carries "extra_data". The
            // chosen department replaces the field and is posted on the default EventBus as a
            // "dep" MessageEvent. A cancelled or empty result leaves the current department
            // unchanged.
            case 2001:
                if (resultCode == RESULT_OK) {
                    if (data == null) {
                        return;
                    }
                    if (data.hasExtra("extra_data")) {
                        ownerDepartmentVo = (OwnerDepartmentVO) data.getSerializableExtra("extra_data");
                        EventBus.getDefault().post(new MessageEvent("dep", ownerDepartmentVo));
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Rotates both icons from 0 to 225 degrees over 300 ms. The panel becomes visible when the
     * open icon's rotation ends.
     */
    private void _openAction() {
        ObjectAnimator closeIvAnimator = ObjectAnimator.ofFloat(ivEditViewClose, "rotation", 0f, 225f);
        closeIvAnimator.setDuration(300);
        closeIvAnimator.start();

        ObjectAnimator openIvAnimator = ObjectAnimator.ofFloat(ivEditViewOpen, "rotation", 0f, 225f);
        openIvAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                viewTablayoutEdit.setVisibility(View.VISIBLE);
            }
        });
        openIvAnimator.setDuration(300);
        openIvAnimator.start();
    }

    /**
     * Reverses _openAction, rotating both icons from 225 back to 0 degrees over the given number
     * of milliseconds. The panel is set to GONE when the close icon's rotation ends. Because this
     * is public, other classes can also trigger the close.
     */
    public void _closeAction(long duration) {
        ObjectAnimator openIvAnimator = ObjectAnimator.ofFloat(ivEditViewOpen, "rotation", 225f, 0f);
        openIvAnimator.setDuration(duration);
        openIvAnimator.start();

        ObjectAnimator closeIvAnimator = ObjectAnimator.ofFloat(ivEditViewClose, "rotation", 225f, 0f);
        closeIvAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                viewTablayoutEdit.setVisibility(View.GONE);
            }
        });
        closeIvAnimator.setDuration(duration);
        closeIvAnimator.start();
    }

    /**
     * Slides the view vertically from its resting place to offY pixels over the given duration.
     * The translation is not reset when the animation ends.
     */
    private void _closeAnimation(View mView, int duration, int offY) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(mView, "translationY",
                new float[]{0f, offY});
        animator.setDuration(duration);
        animator.start();
    }

    /**
     * Animates the view's vertical translation through the given values in order. For example,
     * {200f, 0f} slides the view up from 200 pixels below into place.
     */
    private void _startAnimation(View mView, int duration, float[] offY) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(mView, "translationY", offY);
        animator.setDuration(duration);
        animator.start();
    }

    /**
     * The last fade-out and fade-in animations are kept so a new fade of the same kind can cancel
     * the one still running.
     */
    AlphaAnimation mHideAnimation;
    AlphaAnimation mShowAnimation;
    /**
     * Fades the view from fully opaque to transparent. A null view or a negative duration does
     * nothing. The listener hides the view only when the fade ends, so it stays in place while
     * fading.
     */
    public void setHideAnimation(View view, int duration) {
        if (null == view || duration < 0) {
            return;
        }
        if (null != mHideAnimation) {
            mHideAnimation.cancel();
        }
        mHideAnimation = new AlphaAnimation(1.0f, 0.0f);
        mHideAnimation.setDuration(duration);
        mHideAnimation.setAnimationListener(new AnimationListener(view, View.GONE));
        view.startAnimation(mHideAnimation);
    }

    /**
     * Fades the view in from transparent. The listener makes it visible when the fade starts,
     * since an alpha animation on a GONE view would not be seen.
     */
    public void setShowAnimation(View view, int duration) {
        if (null == view || duration < 0) {
            return;
        }
        if (null != mShowAnimation) {
            mShowAnimation.cancel();
        }
        mShowAnimation = new AlphaAnimation(0.0f, 1.0f);
        mShowAnimation.setDuration(duration);
        mShowAnimation.setAnimationListener(new AnimationListener(view, View.VISIBLE));
        view.startAnimation(mShowAnimation);
    }

    /**
     * Applies the target visibility at the edge of the fade that needs it: VISIBLE at the start,
     * GONE at the end. It also keeps both panel icons disabled for the whole fade, so they cannot
     * be tapped mid-transition.
     */
    class AnimationListener implements Animation.AnimationListener {
        View view;
        int visibility;

        public AnimationListener(View view, int visibility) {
            this.view = view;
            this.visibility = visibility;
        }

        @Override
        public void onAnimationStart(Animation animation) {
            if (visibility == View.VISIBLE) {
                view.setVisibility(visibility);
            }
            ivEditViewOpen.setEnabled(false);
            ivEditViewClose.setEnabled(false);
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (visibility == View.GONE) {
                view.setVisibility(visibility);
            }
            ivEditViewOpen.setEnabled(true);
            ivEditViewClose.setEnabled(true);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    @Override
    public void onBackPressed() {
        // Back first leaves edit mode and closes the panel if it is open. Unlike Complete, this
        // does not rebuild the pager or write the dragged order to the cache. When not editing, an
        // open panel is closed, and only a closed panel lets Back leave the activity.
        if (dynamicGridView.isEditMode()) {
            dynamicGridView.stopEditMode();
            btnEditViewComplete.setVisibility(View.GONE);
            ivEditViewClose.setVisibility(View.VISIBLE);
            if (viewTablayoutEdit.getVisibility() == View.VISIBLE) {
                _closeAction(100);
                setHideAnimation(viewTablayoutEdit, 600);
            }
        } else if (viewTablayoutEdit.getVisibility() == View.VISIBLE) {
            _closeAction(100);
            setHideAnimation(viewTablayoutEdit, 600);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 获取Menu资源
     */
    @Override
    protected int getOptionsMenuResId() {
        return R.menu.menu_company;
    }

}
