/*
 * Shows a device's installation site with walking, cycling, driving and bus route tabs, and lets
 * the user call the site's emergency contact. onCreate applies an optional custom map style and
 * builds the views. It then holds back all data loading until location permission is available:
 * initData runs once that permission is held, whether at once, after the runtime prompt, or after
 * returning from the app settings screen. The call button follows the same pattern with the phone
 * permission before companyByCardId shows the contact dialog. The PositionVO from the intent is
 * the shared state: its position string goes to every tab's fragment and its contact fields fill
 * the call dialog.
 */
package com.calratro.iot.admin.activity.messagecenter.position;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.third.util.StringUtils;
import com.android.third.widget.tabLayout.SmartTabLayout;
import com.android.third.widget.tabLayout.util.v4.FragmentPagerItemAdapter;
import com.android.third.widget.tabLayout.util.v4.FragmentPagerItems;
import com.baidu.mapapi.map.TextureMapView;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.activity.base.BaseCompatActivity;
import com.calratro.iot.admin.activity.messagecenter.position.baidu.fragment.FragmentBaiduBusRoute;
import com.calratro.iot.admin.activity.messagecenter.position.baidu.fragment.FragmentBaiduMapRoute;
import com.calratro.iot.admin.activity.messagecenter.position.baidu.vo.TypeNavigation;
import com.calratro.iot.admin.util.DeviceUtil;
import com.calratro.iot.admin.vo.PositionVO;
import com.calratro.iot.admin.widget.NoScrollViewPager;
import com.calratro.iot.admin.widget.dialog.CallDialog;

import java.io.File;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class InstallPositionActivity extends BaseCompatActivity implements View.OnClickListener,
        EasyPermissions.PermissionCallbacks {

    /**
     * Created on first use in companyByCardId and reused afterwards; its title and message are
     * reset before each show.
     */
    private CallDialog callDialog;

    private PositionVO positionVo;

    /**
     * Raw position string taken from positionVo and handed to the tab fragments under the
     * extra_datas key.
     */
    private String positions;

    private FragmentManager fragmentManager;
    private NoScrollViewPager vpager;
    private SmartTabLayout tabLayout;
    private TextView tvInstallationSite;
    private ImageButton ibtnCall;
    private FragmentPagerItemAdapter viewPagerAdapter;
    /**
     * Set from the extra_type intent extra; any non-blank value switches the screen to navigation
     * mode without the phone row.
     */
    private String type = null;
    private LinearLayout llPhone;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves under the same keys the intent and fragment bundles use, and skips a blank string
        // or null object, so the containsKey checks on restore skip them too.
        super.onSaveInstanceState(outState);
        if(StringUtils.isNotBlank(positions)){
            outState.putString("extra_datas", positions);
        }
        if(positionVo!=null){
            outState.putSerializable("extra_data",positionVo);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if(savedInstanceState.containsKey("extra_datas")){
            positions = savedInstanceState.getString("extra_datas");
        }
        if(savedInstanceState.containsKey("extra_data")){
            positionVo = (PositionVO) savedInstanceState.getSerializable("extra_data");
        }
    }

    /**
     * Request codes that route permission results, settings-screen returns and tip-dialog retries
     * back to either the location flow or the call flow.
     */
    private static final int CODE_PERMISSION_LOCATION = 10000;
    private static final int CODE_PERMISSION_CALL_PHONE = 10001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

        // 自定义地区时需要打开
        try {
            String customStyleFilePath = DeviceUtil.getBaiduNavPathDir(this) + File.separator +
                    "custom_map_config.json";
            File customFile = new File(customStyleFilePath);
            // The style is applied only when the file exists; any failure is logged and the map
            // keeps its default style.
            if (customFile.exists()) {
                TextureMapView.setCustomMapStylePath(customStyleFilePath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The custom style path is set before this inflates the layout, so it is already in place
        // when the layout's map views are created.
        setContentView(R.layout.activity_position_baidu);
        initView(true);
        // Android 6.0 以上动态申请权限
        requestPermissions();
    }

    @Override
    protected void initView(boolean hasToolBar) {
        super.initView(hasToolBar);
        fragmentManager = getSupportFragmentManager();
        vpager = (NoScrollViewPager) findViewById(R.id.viewpager);
        // 禁用viewpager的滑动事件
        vpager.setNoScroll(true);
        // With four tabs and a limit of three, every tab's fragment stays alive, so switching tabs
        // does not rebuild the map pages.
        vpager.setOffscreenPageLimit(3);
        tabLayout = (SmartTabLayout) findViewById(R.id.tabLayout);
        tvInstallationSite = (TextView) findViewById(R.id.tvInstallationSite);
        ibtnCall = (ImageButton) findViewById(R.id.ibtnCall);
        ibtnCall.setOnClickListener(this);
        llPhone= (LinearLayout) findViewById(R.id.llPhone);
    }

    /**
     * Runs only once location permission is available; it finishes the activity when there is no
     * intent or no PositionVO, so the tabs are never built without a position.
     */
    private void initData(){
        Intent intent = getIntent();
        if(intent==null){
            finish();
            return;
        }
        if(intent.hasExtra("extra_type")){
            type = intent.getStringExtra("extra_type");
        }
        // Example: an extra_type of "nav" gives the navigation title and hides the phone row; a
        // missing or blank extra gives the installation title and shows the row.
        if(StringUtils.isNotBlank(type)){
            setTitle("导航");
            llPhone.setVisibility(View.GONE);
        }else{
            setTitle("安装位置");
            llPhone.setVisibility(View.VISIBLE);
        }
        positionVo = (PositionVO)intent.getSerializableExtra("extra_data");
        if(positionVo==null){
            finish();
            return;
        }
        positions = positionVo.getPosition();

        tvInstallationSite.setText(positionVo.getPositionName());

        // The walk, bike and drive tabs get copies of this bundle with extra_navtype added; the
        // bus tab gets this bundle itself, carrying only extra_datas.
        Bundle data = new Bundle();
        data.putString("extra_datas",positions);
        viewPagerAdapter = new FragmentPagerItemAdapter(fragmentManager, FragmentPagerItems.with(this)
                .add(R.string.tab_menu_position_walk, FragmentBaiduMapRoute.class, createNavTypeBundle(data,TypeNavigation.WALK))
                .add(R.string.tab_menu_position_cycling, FragmentBaiduMapRoute.class,createNavTypeBundle(data,TypeNavigation.BIKE))
                .add(R.string.tab_menu_position_drive, FragmentBaiduMapRoute.class,createNavTypeBundle(data,TypeNavigation.DRIVE))
                .add(R.string.tab_menu_position_bus, FragmentBaiduBusRoute.class,data)
                .create());
        vpager.setAdapter(viewPagerAdapter);
        tabLayout.setViewPager(vpager);
        // All three callbacks are empty, so a page change starts no extra work here.
        tabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 创建导航类型
     * @param bundle
     * @param type
     */
    private Bundle createNavTypeBundle(Bundle bundle,TypeNavigation type){
        // Copying gives each route tab its own bundle; writing extra_navtype into the shared one
        // would leave every tab holding it with the same, last-written type.
        Bundle bd = new Bundle(bundle);
        bd.putInt("extra_navtype",type.getTypeInt());
        return bd;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibtnCall) {
            requestCallPhonePermissions();
        }
    }

    /**
     * Shows the contact dialog with the name above the phone number, or a snack message when no
     * phone is set; does nothing when positionVo has not been loaded.
     */
    private void companyByCardId(){
        if (positionVo == null) {
            return;
        }
        if (StringUtils.isBlank(positionVo.getCustodianPhone())){
            showSnackToast("暂未设置紧急联系人");
        }else {
            if (callDialog == null) {
                callDialog = new CallDialog(this);
                callDialog.setOnDialogClickListener(new OnDialogClickListener());
            }
            callDialog.setDialogTitle("紧急联系人");
            callDialog.setDialogMessage(positionVo.getCustodianName()+"\n"+positionVo.getCustodianPhone());
            callDialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Handles clicks inside CallDialog; only btnCall acts, calling the stored phone number.
     */
    class OnDialogClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if(v.getId()==R.id.btnCall){
                // ACTION_CALL places the call directly and needs CALL_PHONE, which
                // requestCallPhonePermissions checks before the dialog can open.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+positionVo.getCustodianPhone()));
                startActivity(intent);
                if(callDialog!=null){
                    callDialog.dismiss();
                }
            }
        }
    }

    /**
     * Android 6.0 以上动态申请权限
     */
    public void requestPermissions() {
        // 获取基础位置信息,获取精确位置信息
        String[] perms = {
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        };
        // SDK_INT above 22 means Android 6.0 or later, where these permissions are granted at run
        // time; older versions hold them from install, so initData runs at once.
        if (Build.VERSION.SDK_INT > 22) {
            if (EasyPermissions.hasPermissions(this, perms)) {
                initData();
            } else {
                // The answer comes back through onRequestPermissionsResult to onPermissionsGranted
                // or onPermissionsDenied with CODE_PERMISSION_LOCATION.
                EasyPermissions.requestPermissions(this, "安消云需要获取定位权限,以保证地图功能正常使用", CODE_PERMISSION_LOCATION, perms);
            }
        } else {
            initData();
        }
    }

    /**
     * Android 6.0 以上动态申请权限
     */
    public void requestCallPhonePermissions() {
        String[] perms = {Manifest.permission.CALL_PHONE};
        // Same version gate as requestPermissions; the dialog opens right away when CALL_PHONE is
        // held or the device is below Android 6.0.
        if (Build.VERSION.SDK_INT > 22) {
            if (EasyPermissions.hasPermissions(this, perms)) {
                companyByCardId();
            } else {
                EasyPermissions.requestPermissions(this, "安消云需要获取拨打电话权限,以保证拨打紧急电话功能正常使用", CODE_PERMISSION_CALL_PHONE, perms);
            }
        }else{
            companyByCardId();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the raw result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Continues whichever flow asked: building the map tabs or showing the contact dialog.
        if (requestCode == CODE_PERMISSION_LOCATION) {
            initData();
        }else if(requestCode == CODE_PERMISSION_CALL_PHONE){
            companyByCardId();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Generic texts, kept when the request code matches neither flow.
        String title = "权限已经被您拒绝";
        String rationale = "拒绝该权限，功能将不能使用";
        if (requestCode == CODE_PERMISSION_LOCATION) {
            title = "定位权限已经被您拒绝";
            rationale = "拒绝定位权限，地图功能将不能使用";
        }else if(requestCode == CODE_PERMISSION_CALL_PHONE){
            title = "拨打电话权限已经被您拒绝";
            rationale = "拒绝拨打电话权限，拨打电话功能将不能使用";
        }

        // When the user chose never to ask again, the system prompt can no longer appear, so the
        // app settings screen is offered; its request code brings the user back through
        // onActivityResult.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {  // 是否勾选不再询问
            new AppSettingsDialog.Builder(this)
                    .setTitle(title)
                    .setRationale("如果不打开此权限则无法使用该功能,点击确定去打开权限")
                    .setRequestCode(requestCode)
                    .build().show();
        } else {
            showTipDialog(rationale, requestCode);
        }
    }


    // 显示提示对话框
    private void showTipDialog(String message, final int requestCode) {
        // The dialog cannot be dismissed by back or outside taps, so one of its two buttons must
        // run: the negative one asks for the same permission again, the positive one closes the
        // activity.
        final InstallPositionActivity activity = this;
        new AlertDialog.Builder(mContext)
                .setTitle("提醒")
                .setMessage(message)
                .setNegativeButton("取消", (dialog, which) -> {
                    dialog.dismiss();
                    if (requestCode == CODE_PERMISSION_LOCATION) {
                        activity.requestPermissions();
                    }else if(requestCode == CODE_PERMISSION_CALL_PHONE){
                        activity.requestCallPhonePermissions();
                    }
                }).setPositiveButton("拒绝", (dialog, which) -> {
            dialog.dismiss();
            activity.finish();
        }).setCancelable(false).create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the settings screen rechecks the permissions; if they are still missing,
        // the request starts over and can lead back to the denial dialogs.
        if (requestCode == CODE_PERMISSION_LOCATION) { // 设置-应用权限回调
            if (EasyPermissions.hasPermissions(this, Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                initData();
            } else {
                requestPermissions(); //  再次请求权限
            }
        }else if(requestCode == CODE_PERMISSION_CALL_PHONE){ // 设置-应用权限回调
            if (EasyPermissions.hasPermissions(this, Manifest.permission.CALL_PHONE)) {
                companyByCardId();
            } else {
                requestCallPhonePermissions(); //  再次请求权限
            }
        }
    }
}
