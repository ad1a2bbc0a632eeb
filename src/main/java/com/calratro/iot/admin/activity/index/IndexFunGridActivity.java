/*
 * Shows the home screen's grid of feature entries and opens the matching screen when an entry is
 * tapped. The screen's title is the organization name from GdcPreferUtil, obtained through
 * BFactoryHelper, and is left unchanged when no department is stored. The nine entries are built
 * locally in loadData with no network request. A click compares the entry's title with the same
 * string resources to pick the target activity.
 */
package com.calratro.iot.admin.activity.index;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;

import com.android.third.bcache.BFactoryHelper;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.activity.base.BaseCompatActivity;
import com.calratro.iot.admin.activity.index.buildings.BuildingsActivity;
import com.calratro.iot.admin.activity.index.jiance.ShiShiJianCeActivity;
import com.calratro.iot.admin.adapter.FunGridAdapter;
import com.calratro.iot.admin.util.GdcPreferUtil;
import com.calratro.iot.admin.vo.IconTitleVo;
import com.calratro.iot.admin.vo.OwnerDepartmentVO;
import com.calratro.iot.admin.widget.ImprovedSwipeLayout;

/**
 * 首页功能GridView.
 */
public class IndexFunGridActivity extends BaseCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    private ImprovedSwipeLayout swipeLayout;
    private FunGridAdapter adapter;
    private GridView gridView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_index_fun);
        initView(true);
        initData();
    }

    @Override
    protected void initView(boolean hasToolbar) {
        super.initView(hasToolbar);
        swipeLayout = (ImprovedSwipeLayout) findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        //设置 Refresh 进度条的颜色主题
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);
        // Pull to refresh is turned off, so onRefresh runs only through initData.
        swipeLayout.setEnabled(false);

        adapter = new FunGridAdapter(this);
        gridView = (GridView) findViewById(R.id.gridView);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The target is chosen by comparing the entry's title with the string resources
                // that loadData used to build it. Renaming a resource keeps the two in step, but
                // an entry whose title matches no branch starts nothing.
                String title = ((IconTitleVo)parent.getItemAtPosition(position)).getTitle();
                if(title == null) {
                    return;
                }
                Intent intent = null;
                if(title.equals(getString(R.string.title_menu_index_fun_huojing))) {
                    intent = new Intent(IndexFunGridActivity.this, FireAlarmAcceptActivity.class);
                } else if(title.equals(getString(R.string.title_menu_index_fun_jiance))) {
                    intent = new Intent(IndexFunGridActivity.this, ShiShiJianCeActivity.class);
                    // Only the monitoring screen gets an extra: "action" set to "IndexFunGrid", so
                    // that screen can tell where it was opened from.
                    intent.putExtra("action", "IndexFunGrid");
                } else if(title.equals(getString(R.string.title_menu_index_fun_jianzhu))) {
                    intent = new Intent(IndexFunGridActivity.this, BuildingsActivity.class);
                } else if(title.equals(getString(R.string.title_menu_index_fun_buwei))) {
                    intent = new Intent(IndexFunGridActivity.this, ImportantPartActivity.class);
                } else if(title.equals(getString(R.string.title_menu_index_fun_sheshi))) {
                    intent = new Intent(IndexFunGridActivity.this, FireFightingDeviceActivity.class);
                } else if(title.equals(getString(R.string.title_menu_index_fun_tudang))) {
                    intent = new Intent(IndexFunGridActivity.this, BuildingDocumentActivity.class);
                } else if(title.equals(getString(R.string.title_menu_index_fun_renyuan))) {
                    intent = new Intent(IndexFunGridActivity.this, UsersActivity.class);
                } else if(title.equals(getString(R.string.title_menu_index_fun_xiaofangzhan))) {
                    intent = new Intent(IndexFunGridActivity.this, MiniFireStationActivity.class);
                } else if(title.equals(getString(R.string.title_menu_index_fun_huozai))) {
                    intent = new Intent(IndexFunGridActivity.this, FireInfoManagementActivity.class);
                }
                if(intent != null) {
                    startActivity(intent);
                }
            }
        });
    }

    private void initData() {
        // The stored department only sets the title. When it is null, the title keeps whatever the
        // base class set.
        OwnerDepartmentVO vo = BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class).getOwnerDepartmentVo();
        if(vo != null) {
            setTitle(vo.getOrgName());
        }
        onRefresh();
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    private void loadData() {
        // Starts from an empty list so that a repeated refresh does not add the nine entries
        // twice. The order of the appendData calls below is the order of the grid.
        adapter.clearDatasNotNotify();
        adapter.appendData(new IconTitleVo(R.drawable.ic_index_fun_huojing, getString(R.string.title_menu_index_fun_huojing)));
        adapter.appendData(new IconTitleVo(R.drawable.ic_index_fun_jiance, getString(R.string.title_menu_index_fun_jiance)));
        adapter.appendData(new IconTitleVo(R.drawable.ic_index_fun_jianzhu, getString(R.string.title_menu_index_fun_jianzhu)));
        adapter.appendData(new IconTitleVo(R.drawable.ic_index_fun_buwei, getString(R.string.title_menu_index_fun_buwei)));
        adapter.appendData(new IconTitleVo(R.drawable.ic_index_fun_sheshi, getString(R.string.title_menu_index_fun_sheshi)));
        adapter.appendData(new IconTitleVo(R.drawable.ic_index_fun_tudang, getString(R.string.title_menu_index_fun_tudang)));
        adapter.appendData(new IconTitleVo(R.drawable.ic_index_fun_renyuan, getString(R.string.title_menu_index_fun_renyuan)));

        adapter.appendData(new IconTitleVo(R.drawable.ic_index_fun_xiaofangzhan, getString(R.string.title_menu_index_fun_xiaofangzhan)));
        adapter.appendData(new IconTitleVo(R.drawable.ic_index_fun_huozai, getString(R.string.title_menu_index_fun_huozai)));

        // Clears the refresh spinner once the entries are added.
        swipeLayout.setRefreshing(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
