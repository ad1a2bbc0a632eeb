/*
 * Shows the current readings of one hydrant part and a line chart of its values for today or
 * yesterday. The part id comes from the "extra_data" preference and is kept in the field string.
 * loadData fetches the details into four text views through GetDataCallback, and loadLineChart
 * fetches chart points and passes them to MPChartHelper. Both run once at setup and again on every
 * true MAP_MONITOR signal after the part id is reread, while the radio group reloads only the
 * chart. Each request keeps one task object that is executed again on every reload.
 */
package com.calratro.iot.admin.fragment.index;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.calratro.iot.admin.R;
import com.calratro.iot.admin.fragment.base.BaseFragment;
import com.calratro.iot.admin.process.common.DelegateRespCallback;
import com.calratro.iot.admin.process.common.DelegateRespTask;
import com.calratro.iot.admin.util.SPUtils;
import com.calratro.iot.admin.util.http.OkHttpUtil;
import com.calratro.iot.admin.util.livedatabus.LiveDataBus;
import com.calratro.iot.admin.util.mpchart.MPChartHelper;
import com.calratro.iot.admin.vo.DeviceChartVo;
import com.calratro.iot.admin.vo.HydrantVo;
import com.calratro.iot.admin.vo.ResData;
import com.calratro.iot.admin.vo.params.NewFireParams;
import com.calratro.iot.admin.widget.datepicker.CustomDatePicker;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * [描 述] 地图监测页
 */
public class MapMonitorFragment extends BaseFragment {

    private View rootView;
    private TextView tvBatteryValue;
    private TextView tvWater;
    private TextView tvwaterValue;
    private TextView tvBattery;
    private RadioGroup rgElecStatistics;
    private LineChart mLineChart;
    private CustomDatePicker mDatePicker;
    /**
     * Used only by loadData, which skips a run while queryTask is unfinished.
     */
    private GetDataCallback queryDataCallback;
    private DelegateRespTask queryTask;
    private HydrantVo hydrantVo;
    /**
     * 1 asks the chart endpoint for "today" and any other value asks for "yesterday"; the radio
     * group sets 1 or 2.
     */
    private int dayType = 1;
    private DelegateRespTask lineChartTask;
    /**
     * Part id sent with both requests. It is null when the "extra_data" preference is unset.
     */
    private String string;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set up once. The cached view is detached from its old parent before being returned,
        // because a view can have only one parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.map_mon_fragment, container, false);
            initView();
            initData();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    public void initView() {
        string = SPUtils.getInstance().getString("extra_data", null);
        tvWater = (TextView) rootView.findViewById(R.id.tvWater);
        tvwaterValue = (TextView) rootView.findViewById(R.id.tvwaterValue);
        tvBattery = (TextView) rootView.findViewById(R.id.tvBattery);
        tvBatteryValue = (TextView)rootView.findViewById(R.id.tvBatteryValue);

        rgElecStatistics = (RadioGroup) rootView.findViewById(R.id.rgElecStatistics);

        mLineChart = (LineChart) rootView.findViewById(R.id.chartTemp);

        rgElecStatistics.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Any checked button other than rbtnDay selects yesterday. Only the chart reloads;
                // the detail texts stay as they are.
                if (i == R.id.rbtnDay) {
                    dayType = 1;
                } else {
                    dayType = 2;
                }
                loadLineChart();
            }
        });
    }

    private void initData() {
        // Tied to this fragment's lifecycle. On a true signal
        // both the details and the chart reload with the reread part id; false is ignored.
        LiveDataBus.get().with("MAP_MONITOR", Boolean.class).observe((LifecycleOwner) this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean value) {
                if (value) {
                    string = SPUtils.getInstance().getString("extra_data", null);
                    loadData();
                    loadLineChart();
                }
            }
        });

        loadData();
        loadLineChart();
    }

    private void loadData() {
        // The first call creates the callback, with no task yet to wait for. Later calls return
        // while queryTask is unfinished, so overlapping detail reloads are dropped.
        if (queryDataCallback == null) {
            queryDataCallback = new GetDataCallback();
        } else if (queryTask != null && !queryTask.isFinished()) {
            return;
        }
        if (queryTask == null) {
            queryTask = new DelegateRespTask<ResData>(getContext(), queryDataCallback);
        }
        queryTask.execute();
    }

    private void loadLineChart() {
        // The chart task and its callback are made once, and the callback reads string and dayType
        // inside doInBackground. Unlike loadData, this method calls execute without checking
        // whether a previous run is still in progress.
        if (lineChartTask == null) {
            lineChartTask = new DelegateRespTask<ResData>(getContext(), new DelegateRespCallback<ResData>() {
                @Override
                public ResData doInBackground() {
                    NewFireParams params = new NewFireParams();
                    params.setPartId(string);
                    if (dayType == 1) {
                        params.setDay("today");
                    } else {
                        params.setDay("yesterday");
                    }
                    OkHttpUtil okHttpUtil = new OkHttpUtil();
                    ResData resData = okHttpUtil.getResDataCommon(getContext(), "http://iot.example/api/hydrant/device_chart", params.toString());
                    return resData;
                }

                @Override
                public void onPostExecute(ResData resData) {
                    if (resData.getCode() == 201) {
                        DeviceChartVo vo = MapMonitorFragment.this.json4Obj(resData.getData(), DeviceChartVo.class);
                        if (vo != null) {
                            List<String> timeStr = vo.getTime();
                            List<String> valuesStr = vo.getValue();
                            // A null object or an empty time list leaves the chart as it was.
                            if (timeStr != null && timeStr.size() > 0) {
                                List<String> xValues = new ArrayList<>();
                                ArrayList<Entry> yValues = new ArrayList<>();
                                try {
                                    // If the data is not a JSON object, this throws before the
                                    // loop and the catch swallows it, so the chart is set with two
                                    // empty lists.
                                    JSONObject jsonObject = new JSONObject(resData.getData());
                                    // Point i pairs time i, used as the x label, with value i, so
                                    // the value list needs at least as many entries as the time
                                    // list. For example, times ["08:00","09:00"] with values
                                    // ["1.5","2"] give entries (0, 1.5) and (1, 2.0).
                                    for (int i = 0; i < timeStr.size(); i++) {
                                        String label = timeStr.get(i);
                                        String valueLabel = valuesStr.get(i);
                                        float value = 0;
                                        // A non-numeric value string throws NumberFormatException,
                                        // which the JSONException catch does not handle.
                                        if (valueLabel != null) {
                                            value = Float.parseFloat(valueLabel);
                                        } else {
                                            value = Float.parseFloat("" + jsonObject.optInt(valueLabel));
                                        }
                                        yValues.add(new Entry(i, value));
                                        xValues.add(label);
                                    }
                                } catch (JSONException ex) {
                                }
                                MPChartHelper.setLinesChart1(mLineChart, xValues, yValues);
                            }
                        }
                    } else {
                        showSnackToast(resData.getMessage());
                    }
                }

                @Override
                public void onFinish() {
                }
            });
        }
        lineChartTask.execute();
    }

    /**
     * Reads the part id field when it runs, so a reread id applies to the next execute.
     */
    class GetDataCallback implements DelegateRespCallback<ResData> {

        @Override
        public ResData doInBackground() {
            NewFireParams params = new NewFireParams();
            params.setPartId(string);

            OkHttpUtil okHttpUtil = new OkHttpUtil();
            ResData resData = okHttpUtil.getResDataCommon(getContext(), "http://iot.example/api/hydrant/device_detailed", params.toString());
            // Returned whatever its code; success is judged in onPostExecute.
            if (resData.getCode() != 201) {
                return resData;
            }
            return resData;
        }

        @Override
        public void onPostExecute(ResData resData) {
            // On 201 each reading and its unit fill their own text views, and a null parse leaves
            // the views unchanged. Any other code shows the server's message.
            if (resData.getCode() == 201) {
                hydrantVo = json4Obj(resData.getData(), HydrantVo.class);
                if (hydrantVo != null) {
                    tvWater.setText(hydrantVo.getWaterValue());
                    tvwaterValue.setText(hydrantVo.getWaterUnit());
                    tvBattery.setText(hydrantVo.getBatteryValue());
                    tvBatteryValue.setText(hydrantVo.getBatteryUnit());
                }
            } else {
                showSnackToast(resData.getMessage());
            }
        }

        @Override
        public void onFinish() {
        }
    }
}
