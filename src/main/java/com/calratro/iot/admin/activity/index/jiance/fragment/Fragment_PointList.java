/*
 * Shows the parts of one host device in five state categories and sends control commands to that
 * host. Each category has its own header, count, fold icon and RecyclerView. onCreateView inflates
 * the layout once; initView then wires the adapters and listeners, and initData reads the host id
 * and HostTransformerVO from the arguments and requests the first page of every category. Each
 * request gets its own QueryDataCallback, which posts the filter as JSON and then updates that
 * category's count, stored list and visible rows, showing at most four rows until the header is
 * tapped. The control buttons go through switchControlled and one reused CommRespTask.
 */
package com.calratro.iot.admin.activity.index.jiance.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.third.bcache.BFactoryHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.activity.index.jiance.PointRecordActivity;
import com.calratro.iot.admin.activity.index.jiance.adapter.PointListAdapter;
import com.calratro.iot.admin.fragment.base.BaseFragment;
import com.calratro.iot.admin.process.common.CommRespCallback;
import com.calratro.iot.admin.process.common.CommRespTask;
import com.calratro.iot.admin.process.common.DelegateRespCallback;
import com.calratro.iot.admin.process.common.DelegateRespTask;
import com.calratro.iot.admin.util.DensityUtil;
import com.calratro.iot.admin.util.GdcPreferUtil;
import com.calratro.iot.admin.util.http.OkHttpUtil;
import com.calratro.iot.admin.vo.HostTransformerVO;
import com.calratro.iot.admin.vo.OwnerDepartmentVO;
import com.calratro.iot.admin.vo.PointListVo;
import com.calratro.iot.admin.vo.ResData;
import com.calratro.iot.admin.vo.params.SwitchControlParams;
import com.calratro.iot.admin.widget.v7.DividerItemDecoration;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registered as the click listener for the five category headers, the control bar and the three
 * control buttons, all of which are handled in onClick.
 */
public class Fragment_PointList extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    /**
     * Most recent list parsed for each category, indexed like the adapters: 1 is statecode "2", 2
     * is "4", 3 is "6", 4 is "10" and 5 is "8,9". onClick hands the whole list to the adapter when
     * a header is expanded.
     */
    private List<PointListVo> data1;
    private List<PointListVo> data2;
    private List<PointListVo> data3;
    private List<PointListVo> data4;
    private List<PointListVo> data5;
    private OwnerDepartmentVO ownerDepartmentVo;

    /**
     * Replaced by a new instance on every loadData call, so it only refers to the latest request;
     * earlier callbacks stay referenced by their own tasks.
     */
    private QueryDataCallback queryDataCallback;
    /**
     * Created lazily on the first switchControlled call and reused for every later command.
     */
    private SwitchCommonRespCallback switchCommonCallback;
    private DelegateRespTask<ResData> queryTask;
    /**
     * Every query task ever started is kept here so that onDestroy can cancel all of them,
     * including first loads still running for other categories.
     */
    private final List<DelegateRespTask<ResData>> queryTasks = new ArrayList<>();
    private DelegateRespTask<ResData> queryTotalTask;
    /**
     * Created once and reused; switchControlled checks isFinished() on it to refuse a new command
     * while one is still being submitted.
     */
    private CommRespTask switchTask;

    /**
     * Cached so that the view hierarchy, adapters and loaded data survive when the fragment's view
     * is recreated.
     */
    private View rootView;

    private TextView policeCount, falutCount, shieldCount, feedbackCount, dongCount;
    private View viewDataNull;
    private ImageView ivPutWay, fold1, fold2, fold3, fold4, fold5;
    private RecyclerView rec_police, rec_falut, rec_shield, rec_feedback, rec_dongzuo;
    private LinearLayout llPolice, llFalut, llShield, llFeedback, llDongzuo, llShengGuang, llLlacoustoOptic, llLlacoustoOpticClose, llLlacoustoOpticOpen, llOperationButton;
    private RelativeLayout rlControl;

    // 用来展开和收起列表
    private int flag1 = 0, flag2 = 0, flag3 = 0, flag4 = 0, flag5 = 0;
    /**
     * Set to 1 only while the matching category is expanded; each load-more listener fetches
     * another page only when its flag is 1, and otherwise switches load more off.
     */
    private int loadFlag1 = 0, loadFlag2 = 0, loadFlag3 = 0, loadFlag4 = 0, loadFlag5 = 0;

    /**
     * One adapter per category; loadData reads their page counters, so they must exist before any
     * request is made.
     */
    private PointListAdapter adapter1, adapter2, adapter3, adapter4, adapter5;

    private String id;//设备id
    /**
     * Host data passed in as "extra_data"; its gateway type decides whether the acousto-optic
     * controls are shown, and its sid is sent as the device number by switchControlled.
     */
    private HostTransformerVO elecTransformerVO;

    public Fragment_PointList() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate and set up only on the first call; later calls reuse the cached rootView without
        // reloading data.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_point_list, container, false);
            initView();
            initData();
        }
        // A view that still has a parent cannot be added to a new container, so the cached
        // rootView is detached from its previous parent before being returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    /**
     * Must run before initData, because initData sets the visibility of llShengGuang and loadData
     * reads the adapters created here.
     */
    private void initView() {
        fold1 = rootView.findViewById(R.id.fold1);
        fold2 = rootView.findViewById(R.id.fold2);
        fold3 = rootView.findViewById(R.id.fold3);
        fold4 = rootView.findViewById(R.id.fold4);
        fold5 = rootView.findViewById(R.id.fold5);
        rec_police = rootView.findViewById(R.id.rec_police);
        viewDataNull = rootView.findViewById(R.id.viewDataNull);
        LinearLayoutManager linearLayoutManager_police = new LinearLayoutManager(getActivity());
        linearLayoutManager_police.setOrientation(LinearLayoutManager.VERTICAL);
        rec_police.setLayoutManager(linearLayoutManager_police);
        // Dividers are 1 dp converted to pixels for the device density, drawn in mask_color; the
        // same decoration is used on all five lists.
        rec_police.addItemDecoration(new DividerItemDecoration(getActivity(), 1, DensityUtil.dip2px(getActivity(), 1f), ContextCompat.getColor(getActivity(), R.color.mask_color), false));
        adapter1 = new PointListAdapter(0);
        rec_police.setAdapter(adapter1);
        adapter1.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // All five adapters share itemClick, which reads the tapped item from whichever
                // adapter raised the event.
                itemClick((PointListAdapter) adapter, position);
            }
        });
        // The adapter calls this when the list is scrolled to its end. A new page is requested
        // only while the category is expanded, so the collapsed four-row preview never pages.
        adapter1.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (loadFlag1 == 1) {
                    adapter1.setEnableLoadMore(true);
                    loadData(1, "2");
                } else {
                    adapter1.setEnableLoadMore(false);
                }
            }
        }, rec_police);

        rec_falut = rootView.findViewById(R.id.rec_falut);
        LinearLayoutManager linearLayoutManager_falut = new LinearLayoutManager(getActivity());
        linearLayoutManager_falut.setOrientation(LinearLayoutManager.VERTICAL);
        rec_falut.setLayoutManager(linearLayoutManager_falut);
        rec_falut.addItemDecoration(new DividerItemDecoration(getActivity(), 1, DensityUtil.dip2px(getActivity(), 1f), ContextCompat.getColor(getActivity(), R.color.mask_color), false));
        adapter2 = new PointListAdapter(0);
        rec_falut.setAdapter(adapter2);
        adapter2.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                itemClick((PointListAdapter) adapter, position);
            }
        });
        // Same wiring as the alarm list, for the fault category with statecode "4".
        adapter2.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (loadFlag2 == 1) {
                    adapter2.setEnableLoadMore(true);
                    loadData(1, "4");
                } else {
                    adapter2.setEnableLoadMore(false);
                }
            }
        }, rec_falut);

        rec_shield = rootView.findViewById(R.id.rec_shield);
        LinearLayoutManager linearLayoutManager_shield = new LinearLayoutManager(getActivity());
        linearLayoutManager_shield.setOrientation(LinearLayoutManager.VERTICAL);
        rec_shield.setLayoutManager(linearLayoutManager_shield);
        rec_shield.addItemDecoration(new DividerItemDecoration(getActivity(), 1, DensityUtil.dip2px(getActivity(), 1f), ContextCompat.getColor(getActivity(), R.color.mask_color), false));
        adapter3 = new PointListAdapter(0);
        rec_shield.setAdapter(adapter3);
        adapter3.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                itemClick((PointListAdapter) adapter, position);
            }
        });
        // Same wiring as the alarm list, for the shield category with statecode "6".
        adapter3.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (loadFlag3 == 1) {
                    adapter3.setEnableLoadMore(true);
                    loadData(1, "6");
                } else {
                    adapter3.setEnableLoadMore(false);
                }
            }
        }, rec_shield);

        rec_feedback = rootView.findViewById(R.id.rec_feedback);
        LinearLayoutManager linearLayoutManager_feedback = new LinearLayoutManager(getActivity());
        linearLayoutManager_feedback.setOrientation(LinearLayoutManager.VERTICAL);
        rec_feedback.setLayoutManager(linearLayoutManager_feedback);
        rec_feedback.addItemDecoration(new DividerItemDecoration(getActivity(), 1, DensityUtil.dip2px(getActivity(), 1f), ContextCompat.getColor(getActivity(), R.color.mask_color), false));
        adapter4 = new PointListAdapter(0);
        rec_feedback.setAdapter(adapter4);
        adapter4.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                itemClick((PointListAdapter) adapter, position);
            }
        });
        // Same wiring as the alarm list, for the feedback category with statecode "10".
        adapter4.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (loadFlag4 == 1) {
                    adapter4.setEnableLoadMore(true);
                    loadData(1, "10");
                } else {
                    adapter4.setEnableLoadMore(false);
                }
            }
        }, rec_feedback);

        rec_dongzuo = rootView.findViewById(R.id.rec_dongzuo);
        LinearLayoutManager linearLayoutManager_dongzuo = new LinearLayoutManager(getActivity());
        linearLayoutManager_dongzuo.setOrientation(LinearLayoutManager.VERTICAL);
        rec_dongzuo.setLayoutManager(linearLayoutManager_dongzuo);
        rec_dongzuo.addItemDecoration(new DividerItemDecoration(getActivity(), 1, DensityUtil.dip2px(getActivity(), 1f), ContextCompat.getColor(getActivity(), R.color.mask_color), false));
        adapter5 = new PointListAdapter(0);
        rec_dongzuo.setAdapter(adapter5);
        adapter5.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                itemClick((PointListAdapter) adapter, position);
            }
        });
        adapter5.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (loadFlag5 == 1) {
                    adapter5.setEnableLoadMore(true);
                    // The action category asks for two state codes at once; doInBackground sends
                    // this combined value under the plural parameter key.
                    loadData(1, "8,9");
                } else {
                    adapter5.setEnableLoadMore(false);
                }
            }
        }, rec_dongzuo);

        policeCount = rootView.findViewById(R.id.policeCount);
        falutCount = rootView.findViewById(R.id.falutCount);
        shieldCount = rootView.findViewById(R.id.shieldCount);
        feedbackCount = rootView.findViewById(R.id.feedbackCount);
        dongCount = rootView.findViewById(R.id.dongCount);
        llPolice = rootView.findViewById(R.id.llPolice);
        llFalut = rootView.findViewById(R.id.llFalut);
        llShield = rootView.findViewById(R.id.llShield);
        llFeedback = rootView.findViewById(R.id.llFeedback);
        llDongzuo = rootView.findViewById(R.id.llDongzuo);
        // Tapping a header toggles its list between the four-row preview and the full stored list.
        llPolice.setOnClickListener(this);
        llFalut.setOnClickListener(this);
        llShield.setOnClickListener(this);
        llFeedback.setOnClickListener(this);
        llDongzuo.setOnClickListener(this);

        ivPutWay = rootView.findViewById(R.id.ivPutWay);
        rlControl = rootView.findViewById(R.id.rlControl);
        // The control bar only shows or hides the operation buttons; the buttons themselves send
        // the commands.
        rlControl.setOnClickListener(this);
        llShengGuang = rootView.findViewById(R.id.llShengGuang);
        llOperationButton = rootView.findViewById(R.id.llOperationButton);
        llLlacoustoOptic = rootView.findViewById(R.id.llLlacoustoOptic);
        llLlacoustoOptic.setOnClickListener(this);
        llLlacoustoOpticOpen = rootView.findViewById(R.id.llLlacoustoOpticOpen);
        llLlacoustoOpticOpen.setOnClickListener(this);
        llLlacoustoOpticClose = rootView.findViewById(R.id.llLlacoustoOpticClose);
        llLlacoustoOpticClose.setOnClickListener(this);
    }

    /**
     * Reads the organisation filter and the fragment arguments, then starts the first load of all
     * five categories.
     */
    private void initData() {
        // The owner department is read once here; its orgId, when present, is added to every query
        // made later.
        GdcPreferUtil gdcPreferUtil = BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class);
        ownerDepartmentVo = gdcPreferUtil.getOwnerDepartmentVo();

        Bundle arguments = getArguments();
        // Missing arguments leave id and elecTransformerVO null; queries then send a null
        // mainframeId.
        if (arguments != null && arguments.containsKey("key_tab_id")) {
            id = arguments.getString("key_tab_id");
        }
        if (arguments != null && arguments.containsKey("extra_data")) {
            elecTransformerVO = (HostTransformerVO) arguments.getSerializable("extra_data");
        }
        // The acousto-optic control row is shown only when the host's gateway type is exactly "3";
        // a missing host or missing gateway type hides it.
        if (elecTransformerVO != null && elecTransformerVO.getGatewayType() != null) {
            if (elecTransformerVO.getGatewayType().equals("3")) {
                llShengGuang.setVisibility(View.VISIBLE);
            } else {
                llShengGuang.setVisibility(View.GONE);
            }
        } else {
            llShengGuang.setVisibility(View.GONE);
        }
        // The five requests run independently and may finish in any order; each callback touches
        // only its own category, apart from the shared empty-view check.
        loadData(0, "2");//加载报警数据
        loadData(0, "4");//加载故障数据
        loadData(0, "6");//加载屏蔽数据
        loadData(0, "10");//加载反馈数据
        loadData(0, "8,9");//加载动作数据
    }

    /**
     * 加标签数据
     *
     * @param flag      0 首次加载，1 加载更多
     * @param statecode 标签statecode
     */
    private void loadData(int flag, String statecode) {
        // A new callback per request keeps the page, size and type of concurrent requests for
        // different categories apart.
        queryDataCallback = new QueryDataCallback();
        queryDataCallback.setLoadDataType(flag);
        // For load more, the page number comes from the adapter's pageStartIncreasing() and the
        // size from getPageSize(). A statecode outside the five known values leaves page and size
        // at 0.
        if (flag == 1) {
            if ("2".equals(statecode)) {
                queryDataCallback.setCurrentPage(adapter1.pageStartIncreasing());
                queryDataCallback.setPageSize(adapter1.getPageSize());
            } else if ("4".equals(statecode)) {
                queryDataCallback.setCurrentPage(adapter2.pageStartIncreasing());
                queryDataCallback.setPageSize(adapter2.getPageSize());
            } else if ("6".equals(statecode)) {
                queryDataCallback.setCurrentPage(adapter3.pageStartIncreasing());
                queryDataCallback.setPageSize(adapter3.getPageSize());
            } else if ("10".equals(statecode)) {
                queryDataCallback.setCurrentPage(adapter4.pageStartIncreasing());
                queryDataCallback.setPageSize(adapter4.getPageSize());
            } else if ("8,9".equals(statecode)) {
                queryDataCallback.setCurrentPage(adapter5.pageStartIncreasing());
                queryDataCallback.setPageSize(adapter5.getPageSize());
            }
        } else if (flag == 0) {
            if ("2".equals(statecode)) {
                queryDataCallback.setCurrentPage(adapter1.getPageStartInit());
                queryDataCallback.setPageSize(adapter1.getAllPageSize());
            } else if ("4".equals(statecode)) {
                queryDataCallback.setCurrentPage(adapter2.getPageStartInit());
                queryDataCallback.setPageSize(adapter2.getAllPageSize());
            } else if ("6".equals(statecode)) {
                queryDataCallback.setCurrentPage(adapter3.getPageStartInit());
                queryDataCallback.setPageSize(adapter3.getAllPageSize());
            } else if ("10".equals(statecode)) {
                queryDataCallback.setCurrentPage(adapter4.getPageStartInit());
                queryDataCallback.setPageSize(adapter4.getAllPageSize());
            } else if ("8,9".equals(statecode)) {
                queryDataCallback.setCurrentPage(adapter5.getPageStartInit());
                queryDataCallback.setPageSize(adapter5.getAllPageSize());
            }
        }
        queryDataCallback.setType(statecode);
        queryTask = new DelegateRespTask<>(getContext(), queryDataCallback);
        // Tracked before execute so that onDestroy can cancel it even if it is still running.
        queryTasks.add(queryTask);
        queryTask.execute();
    }

    /**
     * Opens the record screen for the tapped part. It passes the part id, the whole PointListVo
     * under "key_title", and a tab index derived from the part's own state code.
     */
    private void itemClick(PointListAdapter adapter, int position) {
        Intent intent = new Intent(getActivity(), PointRecordActivity.class);
        // position indexes the adapter's current data, which is the four-row preview when
        // collapsed and the full list when expanded.
        intent.putExtra("key_tab_id", ((PointListVo) adapter.getData().get(position)).getId());
        intent.putExtra("key_title", (Serializable) adapter.getData().get(position));
        // State codes map to tab indexes 2→0, 4→1, 6→2, 7→3, 8→4 and 9→5. The codes are distinct,
        // so at most one branch matches. A part with code "10" or any other code gets no
        // "extra_position" extra.
        if (TextUtils.equals(((PointListVo) adapter.getData().get(position)).getPartStateCode(), "2")) {
            intent.putExtra("extra_position", 0);
        } else if (TextUtils.equals(((PointListVo) adapter.getData().get(position)).getPartStateCode(), "4")) {
            intent.putExtra("extra_position", 1);
        }
        if (TextUtils.equals(((PointListVo) adapter.getData().get(position)).getPartStateCode(), "6")) {
            intent.putExtra("extra_position", 2);
        }
        if (TextUtils.equals(((PointListVo) adapter.getData().get(position)).getPartStateCode(), "7")) {
            intent.putExtra("extra_position", 3);
        }
        if (TextUtils.equals(((PointListVo) adapter.getData().get(position)).getPartStateCode(), "8")) {
            intent.putExtra("extra_position", 4);
        }
        if (TextUtils.equals(((PointListVo) adapter.getData().get(position)).getPartStateCode(), "9")) {
            intent.putExtra("extra_position", 5);
        }
        startActivity(intent);
    }


    @Override
    public void onDestroy() {
        // Cancels every query started by loadData, the total task if set, and the switch task,
        // before the base class tears the fragment down.
        for (DelegateRespTask<ResData> task : queryTasks) {
            task.cancelTasks();
        }
        if (queryTotalTask != null) {
            queryTotalTask.cancelTasks();
        }
        if (switchTask != null) {
            switchTask.cancelTasks();
        }
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llPolice://报警
                // Expanding (flag 0) shows the stored dataN list in full and allows load more.
                // Collapsing reloads the first page, whose callback cuts the list back to four
                // rows, and turns load more off again.
                if (flag1 == 0) {
                    adapter1.setNewData(data1);
                    flag1 = 1;
                    loadFlag1 = 1;
                } else {
                    loadData(0, "2");
                    flag1 = 0;
                    loadFlag1 = 0;
                }
                break;
            case R.id.llFalut://故障
                if (flag2 == 0) {
                    adapter2.setNewData(data2);
                    flag2 = 1;
                    loadFlag2 = 1;
                } else {
                    loadData(0, "4");
                    flag2 = 0;
                    loadFlag2 = 0;
                }
                break;
            case R.id.llShield://屏蔽
                if (flag3 == 0) {
                    adapter3.setNewData(data3);
                    flag3 = 1;
                    loadFlag3 = 1;
                } else {
                    loadData(0, "6");
                    flag3 = 0;
                    loadFlag3 = 0;
                }
                break;
            case R.id.llFeedback://反馈
                if (flag4 == 0) {
                    adapter4.setNewData(data4);
                    flag4 = 1;
                    loadFlag4 = 1;
                } else {
                    loadData(0, "10");
                    flag4 = 0;
                    loadFlag4 = 0;
                }
                break;
            case R.id.llDongzuo://动作
                if (flag5 == 0) {
                    adapter5.setNewData(data5);
                    flag5 = 1;
                    loadFlag5 = 1;
                } else {
                    loadData(0, "8,9");
                    flag5 = 0;
                    loadFlag5 = 0;
                }
                break;
            //主机控制**********************************************************************************************
            case R.id.rlControl:
                // Toggles the operation buttons and swaps the arrow icon to match: fold_down while
                // hidden, fold while shown.
                if (llOperationButton.getVisibility() == View.VISIBLE) {
                    llOperationButton.setVisibility(View.GONE);
                    ivPutWay.setImageResource(R.drawable.icon_zhu_fold_down);
                } else {
                    ivPutWay.setImageResource(R.drawable.icon_zhu_fold);
                    llOperationButton.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.llLlacoustoOptic://声光
                // The three acousto-optic buttons differ only in the control type code passed to
                // switchControlled.
                switchControlled("33");
                break;
            case R.id.llLlacoustoOpticClose://关声光
                switchControlled("48");
                break;
            case R.id.llLlacoustoOpticOpen://开声光
                switchControlled("32");
                break;
        }
    }

    /**
     * Carries one query's settings from loadData to the worker thread and applies the result to
     * the matching category. loadDataType 0 means first load and 1 means load more; type is the
     * statecode string and picks the adapter, count view, header and fold icon.
     */
    class QueryDataCallback implements DelegateRespCallback<ResData> {
        int loadDataType;
        int currentPage;//当前页码
        int pageSize;//每页记录数
        String type;

        public void setLoadDataType(int loadDataType) {
            this.loadDataType = loadDataType;
        }

        public void setCurrentPage(int currentPage) {
            this.currentPage = currentPage;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setType(String code) {
            this.type = code;
        }

        /**
         * Runs off the UI thread and only builds the request; all view changes happen in
         * onPostExecute.
         */
        @Override
        public ResData doInBackground() {
            Map<String, Object> params = new HashMap<>();
            params.put("mainframeId", id);
            // The combined action category is sent as "partStateCodes" with the value "8,9"; every
            // other category uses the singular "partStateCode" key.
            if ("8,9".equals(type)) {
                params.put("partStateCodes", type);
            } else {
                params.put("partStateCode", type);
            }

            params.put("currentPage", currentPage);
            params.put("pageSize", pageSize);

            // orgId is sent only when both the department and its id are present, so an empty
            // preference simply drops the filter.
            if (ownerDepartmentVo != null && ownerDepartmentVo.getOrgId() != null) {
                params.put("orgId", ownerDepartmentVo.getOrgId().toString());
            }
            // The map is serialised with Gson and posted to the host-parts endpoint; the activity
            // is passed through to OkHttpUtil.
            ResData resData = OkHttpUtil.getResDataCommon(Fragment_PointList.this.getActivity(), "http://iot-service.example/mcaw/host_parts", new Gson().toJson(params));
            return resData;
        }

        /**
         * Runs on the UI thread. It updates the category's count text, stored list, rows, header
         * visibility and fold icon, then the shared empty view and the adapter's load-more state.
         */
        @Override
        public void onPostExecute(ResData resData) {
            // Any code other than 201 counts as failure. The server's message is shown, a failed
            // first load empties that category's list, and the load-more footer is put into its
            // failed state before returning.
            if (resData.getCode() != 201) {
                showSnackToast(resData.getMessage());
                if (loadDataType == 0) {
                    if ("2".equals(type)) {
                        adapter1.setNewData(null);
                    } else if ("4".equals(type)) {
                        adapter2.setNewData(null);
                    } else if ("6".equals(type)) {
                        adapter3.setNewData(null);
                    } else if ("10".equals(type)) {
                        adapter4.setNewData(null);
                    } else if ("8,9".equals(type)) {
                        adapter5.setNewData(null);
                    }
                }
                if ("2".equals(type)) {
                    adapter1.loadMoreFail();
                } else if ("4".equals(type)) {
                    adapter2.loadMoreFail();
                } else if ("6".equals(type)) {
                    adapter3.loadMoreFail();
                } else if ("10".equals(type)) {
                    adapter4.loadMoreFail();
                } else if ("8,9".equals(type)) {
                    adapter5.loadMoreFail();
                }
                return;
            }
            // Both branches write the total count, so the header number is refreshed on every
            // successful response, whether first page or load more.
            if (loadDataType == 0) {
                if ("2".equals(type)) {
                    policeCount.setText(String.valueOf(resData.getTotalCount()));
                } else if ("4".equals(type)) {
                    falutCount.setText(String.valueOf(resData.getTotalCount()));
                } else if ("6".equals(type)) {
                    shieldCount.setText(String.valueOf(resData.getTotalCount()));
                } else if ("10".equals(type)) {
                    feedbackCount.setText(String.valueOf(resData.getTotalCount()));
                } else if ("8,9".equals(type)) {
                    dongCount.setText(String.valueOf(resData.getTotalCount()));
                }
            } else {
                if ("2".equals(type)) {
                    policeCount.setText(String.valueOf(resData.getTotalCount()));
                } else if ("4".equals(type)) {
                    falutCount.setText(String.valueOf(resData.getTotalCount()));
                } else if ("6".equals(type)) {
                    shieldCount.setText(String.valueOf(resData.getTotalCount()));
                } else if ("10".equals(type)) {
                    feedbackCount.setText(String.valueOf(resData.getTotalCount()));
                } else if ("8,9".equals(type)) {
                    dongCount.setText(String.valueOf(resData.getTotalCount()));
                }
            }

            // The parsed list replaces data1 even on load more, so data1 always holds only the
            // last page received.
            if ("2".equals(type)) {
                data1 = json4Objs(resData.getData(), PointListVo.class);
                if (data1 != null && data1.size() > 0) {
                    llPolice.setVisibility(View.VISIBLE);
                    if (loadDataType == 0) {
                        // With 7 items returned the preview shows items 0 to 3 and the fold icon
                        // appears, while data1 keeps all 7 for expanding. With exactly 4 items all
                        // are shown and the icon still appears. With 3 items all are shown and the
                        // icon is hidden.
                        if (data1.size() >= 4) {
                            adapter1.setNewData(data1.subList(0, 4));
                            fold1.setVisibility(View.VISIBLE);
                        } else {
                            adapter1.setNewData(data1);
                            fold1.setVisibility(View.GONE);
                        }
                    } else {
                        // Load more appends the new page after the rows already shown instead of
                        // replacing them.
                        adapter1.addData(data1);
                    }
                } else {
                    // An empty first load clears the rows and hides the whole header. An empty
                    // load-more page changes nothing here and is ended by the check further down.
                    if (loadDataType == 0) {
                        adapter1.setNewData(null);
                        llPolice.setVisibility(View.GONE);
                    }
                }
            } else if ("4".equals(type)) {
                data2 = json4Objs(resData.getData(), PointListVo.class);
                if (data2 != null && data2.size() > 0) {
                    llFalut.setVisibility(View.VISIBLE);
                    if (loadDataType == 0) {
                        if (data2.size() >= 4) {
                            adapter2.setNewData(data2.subList(0, 4));
                            fold2.setVisibility(View.VISIBLE);
                        } else {
                            adapter2.setNewData(data2);
                            fold2.setVisibility(View.GONE);
                        }
                    } else {
                        adapter2.addData(data2);
                    }
                } else {
                    if (loadDataType == 0) {
                        adapter2.setNewData(null);
                        llFalut.setVisibility(View.GONE);
                    }
                }
            } else if ("6".equals(type)) {
                data3 = json4Objs(resData.getData(), PointListVo.class);
                if (data3 != null && data3.size() > 0) {
                    llShield.setVisibility(View.VISIBLE);
                    if (loadDataType == 0) {
                        if (data3.size() >= 4) {
                            adapter3.setNewData(data3.subList(0, 4));
                            fold3.setVisibility(View.VISIBLE);
                        } else {
                            adapter3.setNewData(data3);
                            fold3.setVisibility(View.GONE);
                        }
                    } else {
                        adapter3.addData(data3);
                    }
                } else {
                    if (loadDataType == 0) {
                        adapter3.setNewData(null);
                        llShield.setVisibility(View.GONE);
                    }
                }
            } else if ("10".equals(type)) {
                data4 = json4Objs(resData.getData(), PointListVo.class);
                if (data4 != null && data4.size() > 0) {
                    llFeedback.setVisibility(View.VISIBLE);
                    if (loadDataType == 0) {
                        if (data4.size() >= 4) {
                            adapter4.setNewData(data4.subList(0, 4));
                            fold4.setVisibility(View.VISIBLE);
                        } else {
                            adapter4.setNewData(data4);
                            fold4.setVisibility(View.GONE);
                        }
                    } else {
                        adapter4.addData(data4);
                    }
                } else {
                    if (loadDataType == 0) {
                        adapter4.setNewData(null);
                        llFeedback.setVisibility(View.GONE);
                    }
                }
            } else if ("8,9".equals(type)) {
                data5 = json4Objs(resData.getData(), PointListVo.class);
                if (data5 != null && data5.size() > 0) {
                    llDongzuo.setVisibility(View.VISIBLE);
                    if (loadDataType == 0) {
                        if (data5.size() >= 4) {
                            adapter5.setNewData(data5.subList(0, 4));
                            fold5.setVisibility(View.VISIBLE);
                        } else {
                            adapter5.setNewData(data5);
                            fold5.setVisibility(View.GONE);
                        }
                    } else {
                        adapter5.addData(data5);
                    }
                } else {
                    if (loadDataType == 0) {
                        adapter5.setNewData(null);
                        llDongzuo.setVisibility(View.GONE);
                    }
                }
            }

            // The no-data view appears only when all five adapters are empty; any single category
            // with rows hides it.
            if (adapter1.getData().size() <= 0 && adapter2.getData().size() <= 0 && adapter3.getData().size() <= 0 && adapter4.getData().size() <= 0 && adapter5.getData().size() <= 0) {
                viewDataNull.setVisibility(View.VISIBLE);
            } else {
                viewDataNull.setVisibility(View.GONE);
            }

            // A full page leaves load more open and a short or missing page ends it. For example,
            // with a page size of 10, 10 returned items call loadMoreComplete() and 6 call
            // loadMoreEnd(true). A first load compares against getAllPageSize().
            if (loadDataType == 0) {
                if ("2".equals(type)) {
                    if (data1 != null && adapter1.getAllPageSize() <= data1.size()) {
                        adapter1.loadMoreComplete();
                    } else {
                        adapter1.loadMoreEnd(true);
                    }
                } else if ("4".equals(type)) {
                    if (data2 != null && adapter2.getAllPageSize() <= data2.size()) {
                        adapter2.loadMoreComplete();
                    } else {
                        adapter2.loadMoreEnd(true);
                    }
                } else if ("6".equals(type)) {
                    if (data3 != null && adapter3.getAllPageSize() <= data3.size()) {
                        adapter3.loadMoreComplete();
                    } else {
                        adapter3.loadMoreEnd(true);
                    }
                } else if ("10".equals(type)) {
                    if (data4 != null && adapter4.getAllPageSize() <= data4.size()) {
                        adapter4.loadMoreComplete();
                    } else {
                        adapter4.loadMoreEnd(true);
                    }
                } else if ("8,9".equals(type)) {
                    if (data5 != null && adapter5.getAllPageSize() <= data5.size()) {
                        adapter5.loadMoreComplete();
                    } else {
                        adapter5.loadMoreEnd(true);
                    }
                }
            } else {//加载更多
                // Load more compares against getPageSize(), the size the request was made with in
                // loadData.
                if ("2".equals(type)) {
                    if (data1 != null && adapter1.getPageSize() <= data1.size()) {
                        adapter1.loadMoreComplete();
                    } else {
                        adapter1.loadMoreEnd(true);
                    }
                } else if ("4".equals(type)) {
                    if (data2 != null && adapter2.getPageSize() <= data2.size()) {
                        adapter2.loadMoreComplete();
                    } else {
                        adapter2.loadMoreEnd(true);
                    }
                } else if ("6".equals(type)) {
                    if (data3 != null && adapter3.getPageSize() <= data3.size()) {
                        adapter3.loadMoreComplete();
                    } else {
                        adapter3.loadMoreEnd(true);
                    }
                } else if ("10".equals(type)) {
                    if (data4 != null && adapter4.getPageSize() <= data4.size()) {
                        adapter4.loadMoreComplete();
                    } else {
                        adapter4.loadMoreEnd(true);
                    }
                } else if ("8,9".equals(type)) {
                    if (data5 != null && adapter5.getPageSize() <= data5.size()) {
                        adapter5.loadMoreComplete();
                    } else {
                        adapter5.loadMoreEnd(true);
                    }
                }
            }
        }

        @Override
        public void onFinish() {
        }
    }

    /**
     * 开关主机的控制
     *
     * @param partStateCode 控制类型
     */
    private void switchControlled(String partStateCode) {
        // The in-flight check is skipped only on the very first call, when no task exists yet.
        // Later calls return silently while the previous command has not finished, so taps cannot
        // stack submissions.
        if (switchCommonCallback == null) {
            switchCommonCallback = new SwitchCommonRespCallback();
        } else {
            if (switchTask != null && !switchTask.isFinished()) {
                return;
            }
        }
        // The same task object is executed again for every command after the first.
        if (switchTask == null) {
            switchTask = new CommRespTask(getContext(), switchCommonCallback);
        }
        // The progress dialog opened here is closed in SwitchCommonRespCallback.onFinish.
        updateProgressDialog("正在提交···");
        SwitchControlParams switchParams = new SwitchControlParams();
        switchParams.setType(partStateCode);
        // Requires elecTransformerVO to have been supplied through the "extra_data" argument,
        // since its sid identifies the device to switch.
        switchParams.setDeviceNum(elecTransformerVO.getSid());//设备的sid
        // The control request is posted as the string form of SwitchControlParams, carrying the
        // type code and the device sid.
        switchTask.execute("http://iot-service.example/mcaw/network_monitor/switch_control", switchParams.toString());
    }

    /**
     * Reports the outcome of a control command to the user; it does not reload any of the category
     * lists.
     */
    class SwitchCommonRespCallback implements CommRespCallback {

        @Override
        public void onPostExecute(ResData resData) {
            // As with the list queries, only response code 201 is reported as success; any other
            // code shows the failure message.
            if (resData.getCode() == 201) {
                showSnackToast("您的操作已成功。");
            } else {
                showSnackToast("您的操作已失败。");
            }
        }

        /**
         * Closes the dialog opened in switchControlled whatever the outcome.
         */
        @Override
        public void onFinish() {
            closeProgressDialog();
        }
    }
}
