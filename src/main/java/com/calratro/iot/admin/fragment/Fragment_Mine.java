/*
 * Shows the signed-in account's page: a masked account name, the user's name, a round logo, and
 * five entries that open other screens. The view is inflated once and reused. On first creation it
 * reads the account name from preferences and then uses the user held by GdcPreferUtil if there is
 * one. Otherwise it fetches the user in a GetUserInfoDelegateRespCallback task, whose result fills
 * the same views. onDestroy cancels that task when it was started.
 */
package com.calratro.iot.admin.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.third.bcache.BFactoryHelper;
import com.android.third.util.CharacterUtil;
import com.android.third.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.activity.SettingsActivity;
import com.calratro.iot.admin.activity.ShareActivity;
import com.calratro.iot.admin.activity.WebviewActivity;
import com.calratro.iot.admin.activity.base.BaseCompatActivity;
import com.calratro.iot.admin.activity.mine.commonsenses.CommonSensesListActivity;
import com.calratro.iot.admin.activity.mine.firecodes.FireCodesListActivity;
import com.calratro.iot.admin.database.CacheDao;
import com.calratro.iot.admin.database.vo.UserCacheType;
import com.calratro.iot.admin.fragment.base.BaseFragment;
import com.calratro.iot.admin.process.common.DelegateRespCallback;
import com.calratro.iot.admin.process.common.DelegateRespTask;
import com.calratro.iot.admin.util.GdcPreferUtil;
import com.calratro.iot.admin.util.cons.Urls;
import com.calratro.iot.admin.util.http.OkHttpUtil;
import com.calratro.iot.admin.vo.ResData;
import com.calratro.iot.admin.vo.UserVO;

public class Fragment_Mine extends BaseFragment implements View.OnClickListener{

    private View rootView;
    private ImageView ivHeadSculpture; // 头像
    private TextView tvCompany; // 单位
    private TextView tvAccount; // 账号
    private TextView tvFireRegulations;
    private TextView tvFireCommonSense;
    private TextView tvFireDynamicsTitle;
    private TextView tvSetting;
    private TextView tvShare;
    /**
     * Set only when initUserInfo has to fetch the user over the network; it stays null when a
     * cached user exists, and onDestroy checks for that before cancelling.
     */
    private DelegateRespTask delegateRespTask;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view, its click listeners and the company-update listener are set up only on the
        // first call; later calls hand back the same view with its current contents, so initData
        // is not run again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_mine, container, false);
            initView();
            FragmentActivity activity = getActivity();
            // The listener is registered only when the host extends BaseCompatActivity, and only
            // once per fragment because this runs inside the first-inflation branch.
            if (activity instanceof BaseCompatActivity) {
                ((BaseCompatActivity) activity).addCompanyUpdateListener(new BaseCompatActivity.CompanyUpdateListener() {
                    @Override
                    public void update() {
                        initCompanyData();
                    }
                });
            }
            initData();
        }
        // A View can have only one parent, so the cached view is detached from the container it
        // was last added to before it is returned; adding it again while still attached would
        // throw.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initView() {
        ivHeadSculpture = (ImageView) rootView.findViewById(R.id.imgHeadSculpture);
        tvCompany = (TextView) rootView.findViewById(R.id.tvCompany);
        tvAccount = (TextView) rootView.findViewById(R.id.tvAccount);
        tvFireRegulations = rootView.findViewById(R.id.tvFireRegulations);
        tvFireRegulations.setOnClickListener(this);
        tvFireCommonSense = rootView.findViewById(R.id.tvFireCommonSense);
        tvFireCommonSense.setOnClickListener(this);
        tvFireDynamicsTitle = rootView.findViewById(R.id.tvFireDynamicsTitle);
        tvFireDynamicsTitle.setOnClickListener(this);
        tvSetting = rootView.findViewById(R.id.tvSetting);
        tvSetting.setOnClickListener(this);
        tvShare = rootView.findViewById(R.id.tvShare);
        tvShare.setOnClickListener(this);
    }

    private void initData() {
        // A missing account name gives an empty string, which is still masked for display and is
        // also passed on as the cache key.
        String accName = getPreferUtil().getString("accName", "");
        tvAccount.setText("账号："+CharacterUtil.convertToMasks(accName));
        initUserInfo(accName);
    }

    private void initUserInfo(String accName) {
        UserVO userVo = BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class).getUserVo();
        if (userVo != null) {
            if (tvCompany != null) {
                tvCompany.setText(userVo.getUserName());
            }
            // A null or unreachable logo path ends on the logo_me drawable set as the error image
            // in loadNewImage.
            loadNewImage(userVo.getLogoOssPath());
        } else {
            // No cached user: the callback fetches it in the background and fills the same views
            // in onPostExecute.
            delegateRespTask = new DelegateRespTask<ResData>(getActivity(), new GetUserInfoDelegateRespCallback(accName));
            delegateRespTask.execute();
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Ids other than these five fall through and do nothing.
        switch (v.getId()) {
            case R.id.tvFireRegulations:
                intent = new Intent(getActivity(), FireCodesListActivity.class);
                startActivity(intent);
                break;
            case R.id.tvFireDynamicsTitle:
                intent = new Intent(getActivity(), WebviewActivity.class);
                // The web screen gets the page address, a flag to hide its title bar, and the
                // title text as extras.
                intent.putExtra("key_url", "http://203.0.113.10");
                intent.putExtra("key_hidden_title", true);
                intent.putExtra("key_title", getString(R.string.title_activity_fire_dynamics));
                startActivity(intent);
                break;
            case R.id.tvFireCommonSense:
                intent = new Intent(getActivity(), CommonSensesListActivity.class);
                startActivity(intent);
                break;
            case R.id.tvSetting:
                intent = new Intent(getActivity(), SettingsActivity.class);
                startActivity(intent);
                break;
            case R.id.tvShare:
                intent = new Intent(getActivity(), ShareActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * 加载新图片
     */
    private void loadNewImage(String logoPath) {
        if (ivHeadSculpture == null) {
            return;
        }
        // The same logo_me drawable is shown while loading and on failure, every form of the
        // result is cached on disk, and the circle-crop transform makes the image round.
        Glide.with(this)
                .asDrawable()
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                .apply(RequestOptions.placeholderOf(R.drawable.logo_me))
                .apply(RequestOptions.errorOf(R.drawable.logo_me))
                .apply(RequestOptions.priorityOf(Priority.HIGH))
                .apply(RequestOptions.circleCropTransform(getActivity()))
                .load(logoPath).into(ivHeadSculpture);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when the user came from the cache, so there is nothing to cancel.
        if (delegateRespTask != null) {
            delegateRespTask.cancelTasks();
        }
    }

    private void initCompanyData() {

    }

    /**
     * Declared as an inner class, not a static one, so both phases can reach the fragment's views,
     * getActivity and the base-class helpers.
     */
    class GetUserInfoDelegateRespCallback implements DelegateRespCallback<ResData> {

        private String accName;

        public GetUserInfoDelegateRespCallback(String accName) {
            this.accName = accName;
        }

        @Override
        public ResData doInBackground() {
            OkHttpUtil okHttpUtil = new OkHttpUtil();
            String url = "http://api.example/mcaw/users/login_user_info";
            // Blocking network call on the background thread; the last argument is ten times
            // Urls.DEFAULT_MINUTE.
            ResData _resData = okHttpUtil.getResDataCommon(getActivity(), url, Urls.DEFAULT_MINUTE*10);
            // Only code 201 touches the cache: non-blank data is stored for accName under
            // UserCacheType.USERS and blank data removes that entry, while any other code leaves
            // the cache as it was.
            if (_resData.getCode() == 201) {
                CacheDao cacheDao = BFactoryHelper.getBFactory().getBean(CacheDao.class);
                if (StringUtils.isNotBlank(_resData.getData())) {
                    cacheDao.insertOrUpdate(accName, UserCacheType.USERS, _resData.getData());
                } else {
                    cacheDao.delete(accName, UserCacheType.USERS);
                }
            }
            return _resData;
        }

        @Override
        public void onPostExecute(ResData _resData) {
            // Three outcomes. A 201 whose data parses fills the name and logo. A 201 whose data
            // fails to parse shows the failure toast. Any other code, or a 201 with blank data,
            // shows the server's message, which showSnackToast drops if it is blank or the
            // fragment is not visible.
            if (_resData.getCode() == 201 && StringUtils.isNotBlank(_resData.getData())) {
                UserVO userVo = json4Obj(_resData.getData(), UserVO.class);
                if (userVo != null) {
                    if (tvCompany != null) {
                        tvCompany.setText(userVo.getUserName());
                    }
                    loadNewImage(userVo.getLogoOssPath());
                } else {
                    showSnackToast("个人信息获取失败！");
                }
            } else {
                showSnackToast(_resData.getMessage());
            }
        }

        @Override
        public void onFinish() {

        }
    }

}
