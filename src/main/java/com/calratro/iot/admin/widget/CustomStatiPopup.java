/*
 * Bottom sheet that lists devices, filtered by a part-state code, a status chosen from a drop-down
 * and a device name picked in a search box. The constructor's code sets the title and the status
 * menu in onCreate. Opening the sheet, picking a status and picking a search suggestion all call
 * loadData, which reuses one DelegateRespTask driven by QueryDataCallback. The callback builds
 * NewFireParams from the shared fields deviceName, select and partStateCode, and hands the parsed
 * list to both the device list adapter and the search adapter. Typing filters the suggestions;
 * emptying the box clears the device-name filter.
 */
package com.calratro.iot.admin.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.android.third.bcache.BFactoryHelper;
import com.android.third.util.StringUtils;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.activity.index.adapter.StaSeachAdapter;
import com.calratro.iot.admin.activity.index.dialog.CommPopMenu;
import com.calratro.iot.admin.fragment.index.adapter.PopDeviceAdapter;
import com.calratro.iot.admin.process.common.DelegateRespCallback;
import com.calratro.iot.admin.process.common.DelegateRespTask;
import com.calratro.iot.admin.util.GdcPreferUtil;
import com.calratro.iot.admin.util.http.OkHttpUtil;
import com.calratro.iot.admin.vo.OwnerDepartmentVO;
import com.calratro.iot.admin.vo.PopMenuVO;
import com.calratro.iot.admin.vo.ResData;
import com.calratro.iot.admin.vo.UserVO;
import com.calratro.iot.admin.vo.enums.LoadDataType;
import com.calratro.iot.admin.vo.params.NewFireParams;
import com.calratro.iot.admin.widget.toast.ToastUtil;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.widget.VerticalRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class CustomStatiPopup extends BottomPopupView implements TextWatcher {

    private ImageView imgCha;

    private TextView tvSystemForm, textView;

    private VerticalRecyclerView recyclerView;

    private PopDeviceAdapter adapter;

    private StaSeachAdapter seachCompanyAdapter;
    private AutoCompleteTextView searchText;
    private CommPopMenu popMenu;

    private ImageView ivCancel;

    private QueryDataCallback queryDataCallback;
    private DelegateRespTask queryTask;

    /**
     * Status menu entries, filled once in onCreate according to partStateCode; CommPopMenu is
     * built from this list on the first showPop call.
     */
    private List<PopMenuVO> popMenuVoS = new ArrayList<>();

    /**
     * Name of the status last chosen from the menu; null until the first pick, and once set it
     * decides the state codes that doInBackground sends.
     */
    private String select = null;
    private String deviceName = null;
    /**
     * State code passed to the constructor: blank selects the total-devices layout, "1" the
     * offline layout and "5" the online layout. doInBackground overwrites it when a status other
     * than normal is picked, so later queries keep that code.
     */
    private String partStateCode;

    public CustomStatiPopup(@NonNull Context context, String code) {
        super(context);
        this.partStateCode = code;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        textView = findViewById(R.id.text);
        imgCha = findViewById(R.id.imgCha);
        tvSystemForm = findViewById(R.id.tvSystemForm);
        ivCancel = findViewById(R.id.ivCancel);
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        adapter = new PopDeviceAdapter();
        recyclerView.setAdapter(adapter);
        // Any other non-blank code matches no branch, leaving the menu empty and the title as the
        // layout defines it.
        if (StringUtils.isNotBlank(partStateCode)) {
            if (partStateCode.equals("1")) {
                textView.setText("离线设备");
                PopMenuVO popMenuVO = new PopMenuVO();
                popMenuVO.setName("离线");
                popMenuVoS.add(popMenuVO);
                PopMenuVO popMenuVO1 = new PopMenuVO();
                popMenuVO1.setName("报警");
                popMenuVoS.add(popMenuVO1);
                PopMenuVO popMenuVO2 = new PopMenuVO();
                popMenuVO2.setName("预警");
                popMenuVoS.add(popMenuVO2);
                PopMenuVO popMenuVO3 = new PopMenuVO();
                popMenuVO3.setName("故障");
                popMenuVoS.add(popMenuVO3);
                tvSystemForm.setText("离线");
            } else if (partStateCode.equals("5")) {
                textView.setText("在线设备");
                PopMenuVO popMenuVO = new PopMenuVO();
                popMenuVO.setName("正常");
                popMenuVoS.add(popMenuVO);
                PopMenuVO popMenuVO1 = new PopMenuVO();
                popMenuVO1.setName("报警");
                popMenuVoS.add(popMenuVO1);
                PopMenuVO popMenuVO2 = new PopMenuVO();
                popMenuVO2.setName("预警");
                popMenuVoS.add(popMenuVO2);
                PopMenuVO popMenuVO3 = new PopMenuVO();
                popMenuVO3.setName("故障");
                popMenuVoS.add(popMenuVO3);
                tvSystemForm.setText("请选择状态");
            }
        } else {
            textView.setText("设备总数");
            PopMenuVO popMenuVO = new PopMenuVO();
            popMenuVO.setName("正常");
            popMenuVoS.add(popMenuVO);
            PopMenuVO popMenuVO1 = new PopMenuVO();
            popMenuVO1.setName("离线");
            popMenuVoS.add(popMenuVO1);
            PopMenuVO popMenuVO2 = new PopMenuVO();
            popMenuVO2.setName("报警");
            popMenuVoS.add(popMenuVO2);
            PopMenuVO popMenuVO3 = new PopMenuVO();
            popMenuVO3.setName("预警");
            popMenuVoS.add(popMenuVO3);
            PopMenuVO popMenuVO4 = new PopMenuVO();
            popMenuVO4.setName("故障");
            popMenuVoS.add(popMenuVO4);
            tvSystemForm.setText("请选择状态");
        }

        imgCha.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tvSystemForm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showPop(v);
            }
        });

        searchText = findViewById(R.id.searchText);

        seachCompanyAdapter = new StaSeachAdapter(getContext());
        searchText.setAdapter(seachCompanyAdapter);

        searchText.addTextChangedListener(this);
        searchText.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                // Position indexes the search adapter's current data list; a null entry ends the
                // click without querying.
                OwnerDepartmentVO vo = seachCompanyAdapter.getDatas().get(position);
                if (vo == null) {
                    return;
                }
                try {
                    searchText.setText(vo.getDeviceName());
                    // Once set, deviceName applies to every later query, including status changes,
                    // until the box is cleared.
                    deviceName = vo.getDeviceName();
                    loadData();

                } catch (Exception ex) {
                }
            }
        });

        // The first query runs with no status and no device name, so only partStateCode, or the
        // online code set, filters it.
        loadData();

    }

    private void showPop(View view) {
        // The menu is created once and keeps the list from the first call, while its item listener
        // is reset on every show.
        if (popMenu == null) {
            popMenu = new CommPopMenu(getContext(), popMenuVoS, view);
        }
        popMenu.setOnItemClickListener(new CommPopMenu.OnItemClickListener() {
            @Override
            public void onItemClick(PopMenuVO vo, int position) {
                // Storing the name before loadData lets doInBackground map it to state codes.
                select = vo.getName();
                tvSystemForm.setText(vo.getName());
                loadData();
            }
        });
        popMenu.show();
    }

    private void loadData() {
        // The first call only creates the callback; later calls return while the previous task is
        // still unfinished, so a pick made during a query starts no new one. The same task object
        // is executed again for each query.
        if (queryDataCallback == null) {
            queryDataCallback = new QueryDataCallback();
        } else if (queryTask != null && !queryTask.isFinished()) {
            return;
        }
        if (queryTask == null) {
            queryTask = new DelegateRespTask<ResData>(getContext(), queryDataCallback);
        }
        queryTask.execute();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String input = s.toString();
        // Non-empty text shows the clear icon; empty text restores the search icon and drops the
        // picked device.
        if (input != null && input.length() > 0) {
            ivCancel.setImageResource(R.drawable.ic_cancel_black_25dp);
        } else {
            ivCancel.setImageResource(R.mipmap.ic_search_black);
            // Clearing deviceName here means the next query, for example after a status pick, is
            // no longer limited to the device chosen earlier.
            deviceName = null;
        }
        // Filtering runs on every change, including the empty string.
        seachCompanyAdapter.getFilter().filter(input);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    class QueryDataCallback implements DelegateRespCallback<ResData> {

        public QueryDataCallback() {
        }

        LoadDataType loadDataType;

        public void setLoadDataType(LoadDataType loadDataType) {
            this.loadDataType = loadDataType;
        }

        int pageStart;

        public void setPageStart(int pageStart) {
            this.pageStart = pageStart;
        }

        int pageSize;

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        @Override
        public void onFinish() {

        }

        @Override
        public ResData doInBackground() {
            NewFireParams fireParams = new NewFireParams();
            fireParams.setDeviceName(deviceName);
            // Page 1 with size 5000 is requested, so each query loads a single large page.
            fireParams.setCurrentPage("1");
            fireParams.setPageSize("5000");
            fireParams.setDeviceTypeSids("36540113");

            // The online layout sends the code set 5,0,4,3,2 instead of its single code 5; a
            // status pick below replaces this value.
            if (StringUtils.isNotBlank(textView.getText().toString())
                    && textView.getText().toString().equals("在线设备")) {
                fireParams.setPartStateCodes("5,0,4,3,2");
            } else {
                fireParams.setPartStateCodes(partStateCode);
            }

            // Normal sends 5,0; offline, alarm, early warning and fault set partStateCode to 1, 2,
            // 3 and 4 and send it. Example: picking 报警 sends 2 and leaves partStateCode at 2 for
            // later queries. A name matching none of these sends the existing partStateCode.
            if (StringUtils.isNotBlank(select)) {
                if (select.equals("正常")) {
                    fireParams.setPartStateCodes("5,0");
                } else {
                    if (select.equals("离线")) {
                        partStateCode = "1";
                    } else if (select.equals("报警")) {
                        partStateCode = "2";
                    } else if (select.equals("预警")) {
                        partStateCode = "3";
                    } else if (select.equals("故障")) {
                        partStateCode = "4";
                    }
                    fireParams.setPartStateCodes(partStateCode);
                }

            }


            GdcPreferUtil prefer = BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class);
            UserVO userVO = prefer.getUserVo();
            if (userVO != null) {
                userVO.getOrgId();
            }
            OkHttpUtil okHttpUtil = new OkHttpUtil();
            ResData resData = okHttpUtil.getResDataCommon(getContext(), "http://iot.example/service/hydrant", fireParams.toString());
            // Code 201 is the success path: the data string is parsed into OwnerDepartmentVO
            // objects, each one gets buildPinyin, and the list travels in a new ResData through
            // setTransSparams. Any other code is returned as received, so onPostExecute can show
            // its message.
            if (resData.getCode() == 201) {
                List<OwnerDepartmentVO> result = json4Objs(resData.getData(), OwnerDepartmentVO.class);
                if (result != null && result.size() > 0) {
                    for (OwnerDepartmentVO device : result) {
                        device.buildPinyin();
                    }
                }
                ResData responseData = new ResData(resData.getCode(), resData.getMessage());
                responseData.setTransSparams(result);
                return responseData;
            } else {
                return resData;
            }
        }

        @Override
        public void onPostExecute(ResData resData) {
            // Both adapters receive the same list, so the visible list and the search suggestions
            // match after each query.
            if (resData.getCode() == 201) {
                List<OwnerDepartmentVO> result = resData.getTransSparams();
                adapter.setNewData(result);
                seachCompanyAdapter.clearAndAppendData(result);
            } else {
                // Failures only show the server message; both lists keep the data from the last
                // successful query.
                ToastUtil.showToast(getContext(), resData.getMessage());
            }

        }

    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.custom_bottom_popup;
    }


    /**
     * Returns null for a blank body or when fastjson cannot parse it; parse errors are logged, not
     * thrown, so callers must expect null.
     */
    protected <T> List<T> json4Objs(String body, Class<T> cls) {
        if (StringUtils.isBlank(body)) {
            return null;
        }
        List<T> result = null;
        try {
            result = JSONArray.parseArray(body, cls);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("fast_json_objs", e.getMessage());
        }
        return result;
    }
}
