/*
 * Adds a company subtitle to the menu-list tab screen. During view setup, a cached boolean flag
 * decides whether the list button is shown. When it is shown, the owner department is read from
 * the preference helper bean and its organisation name goes into the subtitle. The subtitle is set
 * again from a department returned under request code 2001, and whenever updateCompany runs.
 */
package com.calratro.iot.admin.activity.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.android.third.bcache.BFactoryHelper;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.util.GdcPreferUtil;
import com.calratro.iot.admin.vo.OwnerDepartmentVO;

public class CompanyMenuTabActivity extends MenuListTabActivity{

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
    }

    @Override
    protected void initView(boolean initData) {
        // The parent's onCreate calls this after setContentView, and super runs first so the tab
        // host and handler exist before the company views are touched.
        super.initView(initData);
        
        ImageButton ibtnLists = (ImageButton) findViewById(R.id.menuListIbtnLists);
        ibtnLists.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
            }});
        
        // 设置是否显示右侧图标和公司名称
        if(getPreferUtil().getBoolean("key_cache_is_show_company")) {
            ibtnLists.setVisibility(View.VISIBLE);
            // The department comes from the bean factory's preference helper, not from
            // getPreferUtil(), which only supplies the show flag.
            GdcPreferUtil preferUtil = BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class);
            OwnerDepartmentVO owner = preferUtil.getOwnerDepartmentVo();
            // With no stored department, the button stays visible but the subtitle is left as it
            // was.
            if (owner != null){
                setSubtitle(owner.getOrgName());
            }
        } else {
            ibtnLists.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 2001 with RESULT_OK is acted on. The department arrives as a serializable
        // extra under "extra_data", and a null value leaves the subtitle unchanged.
        if (requestCode == 2001) {
            if (resultCode == RESULT_OK) {
                OwnerDepartmentVO departmentVO = (OwnerDepartmentVO) data.getSerializableExtra("extra_data");
                // 设置公司title
                if(departmentVO != null){
                    setSubtitle(departmentVO.getOrgName());
                }
            }
        }
    }

    protected void updateCompany(){
        // The parent's update runs before the subtitle is refreshed. If the helper bean or its
        // stored department is null, the subtitle keeps its current text.
        super.updateCompany();
        // 设置公司title
        OwnerDepartmentVO owner = null;
        GdcPreferUtil preferUtil = BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class);
        if (preferUtil != null) {
            owner = preferUtil.getOwnerDepartmentVo();
        }
        if (owner != null){
            setSubtitle(owner.getOrgName());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    

}
