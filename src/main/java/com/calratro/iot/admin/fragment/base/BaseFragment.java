/*
 * Serves as the shared base for the app's fragments, which inherit screen metrics, dp-based
 * paddings, a preferences helper, one progress dialog and one custom alert at a time, JSON parsing
 * helpers, a visibility flag and a building-list request. onCreate must run first, because it
 * measures the screen and computes the paddings from the host activity. A snapshot built by
 * onSaveState is written into the fragment's arguments when the view is destroyed or state is
 * saved. It is read back in onActivityCreated through onRestoreState, so subclasses extend those
 * two methods to keep values of their own. getBuildingsQueryTerms ends by calling the
 * buildingsQueryCallback hook.
 */
package com.calratro.iot.admin.fragment.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.android.third.bcache.BFactoryHelper;
import com.android.third.util.DebugUtil;
import com.android.third.util.PreferUtil;
import com.android.third.util.StringUtils;
import com.android.third.util.ViewUtil;
import com.calratro.iot.admin.process.common.DelegateRespCallback;
import com.calratro.iot.admin.process.common.DelegateRespTask;
import com.calratro.iot.admin.util.GdcPreferUtil;
import com.calratro.iot.admin.util.ToastUtils;
import com.calratro.iot.admin.util.cons.Urls;
import com.calratro.iot.admin.util.http.OkHttpUtil;
import com.calratro.iot.admin.vo.BuildingVO;
import com.calratro.iot.admin.vo.ResData;
import com.calratro.iot.admin.vo.UserVO;
import com.calratro.iot.admin.vo.params.BaseParams;
import com.calratro.iot.admin.widget.dialog.CommonTitleCancelDialog;

import java.lang.reflect.Method;
import java.util.List;

/**
 * Fragment基类
 *
 */
public class BaseFragment extends Fragment {

    /**
     * getClass runs on the actual instance, so the tag is the subclass's simple name.
     */
    private final String TAG = getClass().getSimpleName();

    /**
     * Key under which the snapshot from onSaveState is kept inside the arguments bundle.
     */
    private final static String KEY_FRAGMENT_CACHE_DATA = "key_fragment_cache_data";

    /**
     * 屏幕宽度
     */
    private int screenWidth = 480;
    /**
     * 屏幕高度
     */
    private int screenHeight = 800;
    /**
     * 屏幕密度
     */
    private double density = 1.5;

    /**
     * Static, so one Vibrator is shared by every fragment instance; it is fetched on first use
     * from whichever activity is attached at that moment.
     */
    private static Vibrator vibrator;

    /**
     * Fragment所属Activity的返回键处理接口
     */
    protected BackHandledInterface mBackHandledInterface;

    /**
     * Taken from the bean factory in onCreate; getPreferUtil returns null before that.
     */
    private PreferUtil mPreferUtil;
    /**
     * ProgressDialog
     */
    private ProgressDialog progressDialog;

    /**
     * @Fields isVisibleToUser : Fragment是否可见
     */
    private boolean isVisibleToUser;

    /**
     * Last state snapshot, kept as a field so it can still be written to the arguments after the
     * view is gone.
     */
    Bundle savedState;

    private final String KEY_PARAM_PADDING5 = "KEY_PARAM_PADDING5";
    private final String KEY_PARAM_PADDING10 = "KEY_PARAM_PADDING10";
    private final String KEY_PARAM_PADDING15 = "KEY_PARAM_PADDING15";
    /**
     * Pixel sizes of 5, 10 and 15 dp, which stay zero until onCreate computes them.
     */
    private int padding5;
    private int padding10;
    private int padding15;

    public int getPadding5() {
        return padding5;
    }

    public int getPadding10() {
        return padding10;
    }

    public int getPadding15() {
        return padding15;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: the preferences, metrics and paddings set here are read by later helpers
        // and subclasses, and both the metric and the padding code call getActivity, which must
        // already be attached.
        mPreferUtil = BFactoryHelper.getBFactory().getBean(PreferUtil.class);
        getScreenWidthAndHeight();
        initPadding();
        // When the activity does not implement BackHandledInterface the field stays null and
        // onStart skips the selection call.
        if (getActivity() instanceof BackHandledInterface) {
            mBackHandledInterface = (BackHandledInterface) getActivity();
        } else {
            mBackHandledInterface = null;
        }
    }

    private void initPadding() {
        padding5 = ViewUtil.dip2px(getActivity(), 5);
        padding10 = ViewUtil.dip2px(getActivity(), 10);
        padding15 = ViewUtil.dip2px(getActivity(), 15);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * 返回键处理接口
     *
     */
    public interface BackHandledInterface {

        /**
         * 设置选中的Fragment
         *
         * @param selectedFragment
         */
        public abstract void setSelectedFragment(BaseFragment selectedFragment);
    }

    /**
     * 返回键处理，返回true表示已处理
     *
     */
    public boolean onBackPressed() {
        // By default the fragment does not consume the back press; subclasses override this to
        // return true when they handle it.
        return false;
    }

    protected void vibrate() {
        // Default vibration length of 50 milliseconds.
        vibrate(50);
    }

    protected void vibrate(long milliseconds) {
        // Failures such as a detached fragment (null activity) or a missing vibrator service are
        // caught and logged under TAG instead of being thrown.
        try {
            if (vibrator == null) {
                vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
            }
            vibrator.vibrate(milliseconds);
        } catch (Exception e) {
            DebugUtil.error(TAG, e.getMessage(), e);
        }
    }

    /**
     * 显示进度对话框
     *
     * @param messageId 提示信息ID
     */
    protected void showProgressDialog(int messageId) {
        // Resource-string variant; the dialog it shows can be cancelled with back.
        showProgressDialog(getString(messageId), true);
    }

    /**
     * 显示进度对话框
     *
     * @param message 提示信息
     */
    protected void showProgressDialog(String message) {
        showProgressDialog(message, true);
    }

    protected void showProgressDialog(String message, boolean cancelable) {
        // Any earlier dialog is closed first, so progressDialog tracks only one. The cancelable flag passed
        // to show is replaced by the argument, and a touch outside the dialog never closes it.
        closeProgressDialog();
        progressDialog = ProgressDialog.show(getActivity(), "", message, true, true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(cancelable);
    }

    public void updateProgressDialog(String message) {
        updateProgressDialog(message, true);
    }

    protected void updateProgressDialog(String message, boolean cancelable) {
        // Reuses a dialog that is still showing; if none is, a new one is shown, so this also
        // works as a plain show.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.setMessage(message);
            progressDialog.setCancelable(cancelable);
        } else {
            showProgressDialog(message, cancelable);
        }
    }

    public void closeProgressDialog() {
        // The reference is kept after dismissing, so later checks rely on isShowing rather than on
        // null.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void getScreenWidthAndHeight() {
        int sdkInt = Build.VERSION.SDK_INT;
        DisplayMetrics dm = new DisplayMetrics();
        // Needs an attached activity; it is called from onCreate and again from onRestoreState.
        Display display = this.getActivity().getWindowManager().getDefaultDisplay();
        display.getMetrics(dm);
        screenWidth = dm.widthPixels;
        density = dm.density;
        // Width and density always come from DisplayMetrics. For the height, API 13 uses
        // getRealHeight and 14 to 16 use getRawHeight, both looked up by reflection, while any
        // other level uses heightPixels. If reflection fails, the exception is printed and
        // screenHeight keeps its earlier value, which is 800 on the first measurement.
        if (sdkInt >= 13 && sdkInt <= 16) {
            if (sdkInt == 13) {
                try {
                    Method mt = display.getClass().getMethod("getRealHeight");
                    screenHeight = (Integer) mt.invoke(display);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (sdkInt > 13) {
                try {
                    Method mt = display.getClass().getMethod("getRawHeight");
                    screenHeight = (Integer) mt.invoke(display);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            screenHeight = dm.heightPixels;
        }
    }

    protected void hideSoftInput(View view) {
        // Does nothing for a null view or when the fragment is not attached, since getActivity
        // would then return null.
        if (view != null && isAdded()) {
            try {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 功能描述：从json中获取对象
     *
     * @param json JSON
     * @param clazz 对象类型
     * @return <T> T
     */
    protected <T> T json4Obj(String json, Class<T> clazz) {
        // Blank or whitespace-only input returns null without parsing, so callers get null both
        // for no data and for bad data.
        if (StringUtils.isBlank(json)) {
            return null;
        }
        try {
            return JSONObject.parseObject(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            // Parse failures are forwarded to errorLogUpload with the subclass's class name joined
            // to the method name as the first argument.
            errorLogUpload(this.getClass().getName()+"json4Obj", e);
        }
        return null;
    }

    /**
     * 功能描述：从json中获取对象集合
     *
     * @param json  JSON
     * @param clazz 对象类型
     * @return <T> List<T>
     */
    protected <T> List<T> json4Objs(String json, Class<T> clazz) {
        if (StringUtils.isBlank(json)) {
            return null;
        }
        try {
            return JSONArray.parseArray(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            errorLogUpload(this.getClass().getName()+"json4Objs", e);
        }
        return null;
    }

    /**
     * Unlike the Class-based overloads, a parse failure here is only printed and is not passed to
     * errorLogUpload.
     */
    protected <T> T json4Obj(String json, TypeReference<T> type) {
        if (StringUtils.isBlank(json)) {
            return null;
        }
        try {
            return JSON.parseObject(json, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 对话框点击事件
     */
    View.OnClickListener onDialogCloseClickListener;

    public void setOnDialogCloseClickListener(View.OnClickListener onDialogCloseClickListener) {
        this.onDialogCloseClickListener = onDialogCloseClickListener;
    }

    private CommonTitleCancelDialog customDialog;

    /**
     * Each shorter overload passes null for the omitted texts and listener, and they all end in
     * the six-argument form.
     */
    protected CommonTitleCancelDialog showCustomAlert(String message) {
        return showCustomAlert(null, message);
    }

    protected CommonTitleCancelDialog showCustomAlert(String title, String message) {
        return showCustomAlert(title, message, null, null);
    }

    protected CommonTitleCancelDialog showCustomAlert(String title, String message, String confirmText, View.OnClickListener listener) {
        return showCustomAlert(title, message, null, confirmText, listener);
    }

    protected CommonTitleCancelDialog showCustomAlert(String title, String message, String cancelText, String confirmText, View.OnClickListener listener) {
        // A messageColor of 0 means the dialog keeps its own message color.
        return showCustomAlert(title, message, cancelText, confirmText, 0, listener);
    }

    /**
     * A showing dialog is dismissed first, and each call makes a new one, so no listener, title
     * or button text carries over from the previous call.
     */
    protected CommonTitleCancelDialog showCustomAlert(String title, String message, String cancelText, String confirmText, int messageColor, View.OnClickListener listener) {
        if (customDialog != null && customDialog.isShowing()) {
            customDialog.dismiss();
        }
        customDialog = new CommonTitleCancelDialog(getActivity());
        // A null listener and blank title, message or button texts leave the dialog's own defaults
        // in place.
        if (listener != null) {
            customDialog.setOnDialogClickListener(listener);
        }
        if (StringUtils.isNotBlank(title)) {
            customDialog.setDialogTitle(title);
        }
        if (StringUtils.isNotBlank(message)) {
            customDialog.setDialogMessage(message);
        }
        if (StringUtils.isNotBlank(cancelText)) {
            customDialog.setCancelButtonText(cancelText);
        }
        if (StringUtils.isNotBlank(confirmText)) {
            customDialog.setConfirmButtonText(confirmText);
        }
        if (messageColor != 0) {
            customDialog.setDialogMessageTextColor(messageColor);
        }
        customDialog.show();
        return customDialog;
    }

    protected void customDialogDismiss() {
        if (customDialog != null && customDialog.isShowing()) {
            customDialog.dismiss();
        }
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public double getDensity() {
        return density;
    }

    public void showSnackToast(String msg) {
        try {
            // The flag starts false and is set on resume or by a visible hint, so before either
            // happens every message is dropped; blank messages are skipped too.
            if (!isAdded() || !isVisibleToUser()) {
                return;
            }
            if (StringUtils.isNotBlank(msg)) {
                ToastUtils.showShortToast(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public PreferUtil getPreferUtil() {
        return mPreferUtil;
    }

    @Override
    public void onStart() {
        super.onStart();
        // When onStart() is called, the Fragment becomes the active
        // Fragment. It notifies its parent activity by calling
        // setSelectedFragment() on the implemented interface.
        if (mBackHandledInterface != null) {
            mBackHandledInterface.setSelectedFragment(this);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Any snapshot left in the arguments by saveStateToArguments is applied here, after the
        // view has been created.
        restoreStateFromArguments();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written into the arguments bundle rather than outState, so the snapshot stays with the
        // fragment object itself.
        saveStateToArguments();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Saving here as well covers a view that is destroyed without onSaveInstanceState being
        // called, such as when the fragment sits on the back stack.
        saveStateToArguments();
    }

    private void saveStateToArguments() {
        // 正常返回时保留状态
        if (getView() != null) {
            // A new snapshot is taken only while a view exists. Once onDestroyView has run,
            // getView is null and the earlier snapshot is written again, which keeps the state
            // from before the view was destroyed.
            savedState = saveState();
        }
        if (savedState != null) {
            Bundle b = getArguments();
            // Without an arguments bundle nothing is stored, and restoreStateFromArguments then
            // finds nothing.
            if (b != null) {
                b.putBundle(KEY_FRAGMENT_CACHE_DATA, savedState);
            }
        }
    }

    private boolean restoreStateFromArguments() {
        Bundle b = getArguments();
        if (b == null) {
            return false;
        }
        // The field is replaced by whatever the arguments hold, possibly null, before restoring.
        savedState = b.getBundle(KEY_FRAGMENT_CACHE_DATA);
        if (savedState != null) {
            restoreState();
            return true;
        }
        return false;
    }

    private void restoreState() {
        if (savedState == null) {
            return;
        }
        onRestoreState(savedState);
    }

    protected void onRestoreState(Bundle savedState) {
        // Screen metrics are measured again after reading, since the saved ones may come from
        // another orientation. A padding key is absent when its value was not positive, and then
        // the value computed in onCreate stays.
        screenWidth = savedState.getInt("screenWidth", 480);
        screenHeight = savedState.getInt("screenHeight", 800);
        density = savedState.getDouble("density", 1);
        // Re-measuring overwrites the width and density just read, and the height too unless a
        // reflective lookup fails, so in that case only the saved height stays in effect.
        getScreenWidthAndHeight();
        if (savedState.containsKey(KEY_PARAM_PADDING5)) {
            padding5 = savedState.getInt(KEY_PARAM_PADDING5);
        }
        if (savedState.containsKey(KEY_PARAM_PADDING10)) {
            padding10 = savedState.getInt(KEY_PARAM_PADDING10);
        }
        if (savedState.containsKey(KEY_PARAM_PADDING15)) {
            padding15 = savedState.getInt(KEY_PARAM_PADDING15);
        }
    }

    private Bundle saveState() {
        Bundle state = new Bundle();
        onSaveState(state);
        return state;
    }

    /**
     * An override that skips super saves no metrics or paddings, so onRestoreState then reads its
     * defaults.
     */
    protected void onSaveState(Bundle outState) {
        outState.putInt("screenWidth", screenWidth);
        outState.putInt("screenHeight", screenHeight);
        outState.putDouble("density", density);
        // Non-positive paddings are left out, which is how onRestoreState knows to keep the values
        // computed in onCreate.
        if (padding5 > 0) {
            outState.putInt(KEY_PARAM_PADDING5, padding5);
        }
        if (padding10 > 0) {
            outState.putInt(KEY_PARAM_PADDING10, padding10);
        }
        if (padding15 > 0) {
            outState.putInt(KEY_PARAM_PADDING15, padding15);
        }
    }

    protected void errorLogUpload(String url, Throwable throwable) {
        // Nothing is reported for a null throwable or one for which DebugUtil returns blank crash
        // text; otherwise the formatted text goes to the String overload.
        if (throwable == null) {
            return;
        }
        String crashInfo = DebugUtil.getCrashInfo(throwable);
        if (StringUtils.isBlank(crashInfo)) {
            return;
        }
        errorLogUpload(url, crashInfo);
    }

    protected void errorLogUpload(String url, String errorMsg) {

    }

    /**
     * 判断Fragment是否可见
     * @return 是否可见
     */
    public boolean isVisibleToUser() {
        return isVisibleToUser;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The hint is read back after super. Together with onHiddenChanged, onResume and onPause,
        // whichever of these ran last decides isVisibleToUser.
        super.setUserVisibleHint(isVisibleToUser);
        // 同步界面可见状态
        if (getUserVisibleHint()) {
            this.isVisibleToUser = true;
        } else {
            this.isVisibleToUser = false;
        }
        Log.e("basefragiot",  "setUserVisibleHint-" + isVisibleToUser);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding clears the flag and showing sets it.
        this.isVisibleToUser = !hidden;
        Log.e("basefragiot", "onHiddenChanged-" + hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume sets the flag and each pause clears it, overriding any earlier hint or
        // hidden state.
        this.isVisibleToUser = true;
        Log.e("basefragiot", "onResume-");
    }

    @Override
    public void onPause() {
        super.onPause();
        this.isVisibleToUser = false;
        Log.e("basefragiot", "onPause-");
    }

    /**
     * Created on the first getBuildingsQueryTerms call and reused by every later one.
     */
    private DelegateRespTask getBuildingsQueryTermsTask;
    /**
     * Last parsed building list. It is null until a request succeeds and becomes null if a 201
     * response carries blank or unparsable data.
     */
    private List<BuildingVO> buildings;

    protected List<BuildingVO> getBuildings() {
        return buildings;
    }

    protected void getBuildingsQueryTerms() {
        // The task and its callback are built only on the first call, and every call then executes
        // that same task.
        if (getBuildingsQueryTermsTask == null) {
            getBuildingsQueryTermsTask = new DelegateRespTask<ResData>(getContext(), new DelegateRespCallback<ResData>() {

                @Override
                public ResData doInBackground() {
                    GdcPreferUtil gdcPreferUtil = BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class);
                    UserVO userVo = gdcPreferUtil.getUserVo();
                    // Without a cached user the request is sent with null params.
                    String params = null;
                    if (userVo != null) {
                        params = new BaseParams(userVo.getOrgId()).toString();
                    }
                    OkHttpUtil okHttpUtil = new OkHttpUtil();
                    String url = "http://api.example/mcaw/buildings";
                    ResData _resData = okHttpUtil.getResDataCommon(getActivity(), url, params, Urls.DEFAULT_MINUTE*10);
                    // 失败时重试一次
                    if (_resData.getCode() != 201) {
                        // The second result is returned whatever its code.
                        _resData = okHttpUtil.getResDataCommon(getActivity(), url, params, Urls.DEFAULT_MINUTE*10);
                    }
                    return _resData;
                }

                @Override
                public void onPostExecute(ResData _resData) {
                    // On failure the server's message is shown and the earlier buildings list is
                    // kept unchanged.
                    if (_resData.getCode() != 201) {
                        showSnackToast(_resData.getMessage());
                        return;
                    }
                    buildings = json4Objs(_resData.getData(), BuildingVO.class);
                    // The subclass hook receives the list, which may be null.
                    buildingsQueryCallback(buildings);
                }

                @Override
                public void onFinish() {

                }
            });
        }
        getBuildingsQueryTermsTask.execute();
    }

    /**
     * Empty by default; subclasses override it to use the building list once it arrives.
     */
    protected void buildingsQueryCallback(List<BuildingVO> buildings) {

    }

}
