/*
 * Binds one gateway or breaker record per row of a paged list. The row shows a state-dependent
 * background, a device picture, an automatic/manual badge, a nested grid of control tiles and, for
 * deviceType "2", a nested grid of live readings. Tapping a control tile either opens another
 * screen or asks for a password through a shared dialog, then posts a switch-control request with
 * a shared task. The response shows a toast, refreshes the owning GatewayFragment and closes its
 * progress dialog. The popup menu opened by the "120" tile lists whatever was last passed to
 * setPopMenuVoS.
 */
package com.calratro.iot.admin.activity.index.jiance.adapter;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.third.bcache.BFactoryHelper;
import com.android.third.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.activity.index.dialog.CommPopMenu;
import com.calratro.iot.admin.activity.index.dialog.MonitorControlPasswordDialog;
import com.calratro.iot.admin.activity.index.jiance.fragment.GatewayFragment;
import com.calratro.iot.admin.activity.index.jiance.fragment.airswitch.AirSwitchConfigActivity;
import com.calratro.iot.admin.activity.index.jiance.fragment.airswitch.AirSwitchTimingTaskActivity;
import com.calratro.iot.admin.adapter.base.BasePageQuickAdapter;
import com.calratro.iot.admin.process.common.CommRespCallback;
import com.calratro.iot.admin.process.common.CommRespTask;
import com.calratro.iot.admin.util.GdcPreferUtil;
import com.calratro.iot.admin.vo.FireFightingDeviceVO;
import com.calratro.iot.admin.vo.GatewayListVO;
import com.calratro.iot.admin.vo.PopMenuVO;
import com.calratro.iot.admin.vo.ResData;
import com.calratro.iot.admin.vo.StatisticVO;
import com.calratro.iot.admin.vo.UserVO;
import com.calratro.iot.admin.vo.params.SwitchControlParams;

import java.util.ArrayList;
import java.util.List;

/**
 * One adapter instance owns a single password dialog, a single request task and a single callback
 * shared by every row. A password entered in any row therefore goes through the same objects.
 */
public class GatewayAdapter extends BasePageQuickAdapter<GatewayListVO, BaseViewHolder> {

    /**
     * Created on the first tile tap and reused afterwards. SwitchCommonRespCallback.onFinish
     * dismisses it once a request ends.
     */
    private MonitorControlPasswordDialog pwDialog;
    /**
     * Created lazily in switchControlled. While it is not finished, further switch requests from
     * any row are dropped.
     */
    private CommRespTask switchTask;
    private List<String> ids = new ArrayList<>();
    private GatewayFragment fragment;
    /**
     * Starts empty, so a "120" tile tapped before setPopMenuVoS is called opens a menu with no
     * entries.
     */
    private List<PopMenuVO> popMenuVoS = new ArrayList<>();
    private CommPopMenu popMenu;

    /**
     * Stores the caller's list reference as is. Each later showPop builds its menu from whatever
     * this list holds at that moment.
     */
    public void setPopMenuVoS(List<PopMenuVO> popMenuVoS) {
        this.popMenuVoS = popMenuVoS;
    }

    /**
     * The fragment is required: switchControlled and the response callback call its progress
     * dialog and onRefresh methods.
     */
    public GatewayAdapter(final int layoutResId, GatewayFragment fragment) {
        super(R.layout.recycler_item_fire_gateway);
        this.fragment = fragment;
    }

    /**
     * Called for every bind, including recycled rows. Both nested grids get a fresh adapter and
     * layout manager on each call, so a reused row never keeps tiles or readings from its previous
     * item.
     */
    @Override
    protected void convert(final BaseViewHolder helper, final GatewayListVO item) {
        helper.addOnClickListener(R.id.viewItem);
        final TextView tvName = helper.getView(R.id.tvDoorName);
        final TextView tvMore = helper.getView(R.id.tvMore);
        final ImageView ivOline = helper.getView(R.id.ivOline);
        final ImageView ivPic = helper.getView(R.id.ivPic);
        final ImageView tvDong = helper.getView(R.id.tvDong);
        final ImageView ivNo = helper.getView(R.id.ivNo);
        final LinearLayout ll2 = helper.getView(R.id.ll2);
        final LinearLayout ll = helper.getView(R.id.ll);
        final LinearLayout ll1 = helper.getView(R.id.ll1);

        // This first pass keys visibility only on whether state is present. Later steps override
        // part of it: tvMore at the partTypeCode/deviceType check and ll2 once the control tile
        // list is known.
        if (StringUtils.isNotBlank(item.getState())) {
            ll2.setVisibility(View.VISIBLE);
            ivOline.setVisibility(View.VISIBLE);
            ll1.setVisibility(View.VISIBLE);
            tvMore.setVisibility(View.VISIBLE);
            ivNo.setVisibility(View.GONE);
        } else {
            ll2.setVisibility(View.GONE);
            ll1.setVisibility(View.GONE);
            tvMore.setVisibility(View.GONE);
            ivOline.setVisibility(View.GONE);
            ivNo.setVisibility(View.VISIBLE);
        }
        // The library's setGone(id, visible) shows the view when given true and hides it when
        // given false. So the final tvMore visibility depends only on this condition, whatever the
        // state check above set.
        if ("102".equals(item.getPartTypeCode()) || "1".equals(item.getDeviceType())) {//不显示更多
            helper.setGone(R.id.tvMore, false);
        } else {
            helper.setGone(R.id.tvMore, true);
        }
        // A blank or missing state also takes the else branch and gets the zaixian icon, but that
        // icon is hidden by the blank-state branch above anyway.
        if ("1".equals(item.getState())) {
            ivOline.setImageResource(R.drawable.ic_camera_state_lixian);
        } else {
            ivOline.setImageResource(R.drawable.ic_fire_state_zaixian);
        }
        // A non-blank state outside "0" to "5" matches no branch and leaves the background
        // unchanged. On a recycled row that can be the previous item's background.
        if (StringUtils.isNotBlank(item.getState())) {
            if ("1".equals(item.getState()) || "4".equals(item.getState())) {
                ll.setBackgroundResource(R.drawable.bg_item_infor_offline);
            } else if ("0".equals(item.getState()) || "5".equals(item.getState())) {
                ll.setBackgroundResource(R.drawable.bg_item_infor_blue);
            } else if ("2".equals(item.getState())) {
                ll.setBackgroundResource(R.drawable.bg_item_infor_bao);
            } else if ("3".equals(item.getState())) {
                ll.setBackgroundResource(R.drawable.bg_item_infor_yu);
            }
        } else {
            ll.setBackgroundResource(R.drawable.bg_item_infor_blue);
        }
        // Model strings are compared case-sensitively and exactly. "1p" and "3p" are lowercase
        // while the PN/PNL variants are uppercase, so a model such as "1P" falls through to
        // icon_a102.
        if ("88".equals(item.getPartTypeCode())) {
            if ("1".equals(item.getDeviceType())) {
                ivPic.setImageResource(R.drawable.icon_gd70);
            } else {
                // airState "1" picks the *_off pictures and any other value, including null, picks
                // *_on. For example, partTypeCode "88", deviceType "2", airState "1" and model
                // "3PN" give three_pn_off.
                if ("1".equals(item.getAirState())) {
                    if ("1p".equals(item.getModel())) {
                        ivPic.setImageResource(R.drawable.one_p_off);
                    } else if ("1PN".equals(item.getModel())) {
                        ivPic.setImageResource(R.drawable.one_pn_off);
                    } else if ("1PNL".equals(item.getModel())) {
                        ivPic.setImageResource(R.drawable.one_pnl_off);
                    } else if ("3p".equals(item.getModel())) {
                        ivPic.setImageResource(R.drawable.three_p_off);
                    } else if ("3PN".equals(item.getModel())) {
                        ivPic.setImageResource(R.drawable.three_pn_off);
                    } else if ("3PNL".equals(item.getModel())) {
                        ivPic.setImageResource(R.drawable.three_pnl_off);
                    } else {
                        ivPic.setImageResource(R.drawable.icon_a102);
                    }
                } else {
                    if ("1p".equals(item.getModel())) {
                        ivPic.setImageResource(R.drawable.one_p_on);
                    } else if ("1PN".equals(item.getModel())) {
                        ivPic.setImageResource(R.drawable.one_pn_on);
                    } else if ("1PNL".equals(item.getModel())) {
                        ivPic.setImageResource(R.drawable.one_pnl_on);
                    } else if ("3p".equals(item.getModel())) {
                        ivPic.setImageResource(R.drawable.three_p_on);
                    } else if ("3PN".equals(item.getModel())) {
                        ivPic.setImageResource(R.drawable.three_pn_on);
                    } else if ("3PNL".equals(item.getModel())) {
                        ivPic.setImageResource(R.drawable.three_pnl_on);
                    } else {
                        ivPic.setImageResource(R.drawable.icon_a102);
                    }
                }
            }
        } else {
            // For part types other than 88, single-channel devices always get icon_a_dan. Every
            // other model, known or not, ends at icon_a101 or icon_a102.
            if ("1".equals(item.getDeviceType())) {//单路时
                ivPic.setImageResource(R.drawable.icon_a_dan);
            } else {
                if ("A101".equals(item.getModel())) {//A101时
                    ivPic.setImageResource(R.drawable.icon_a101);
                } else if ("A102".equals(item.getModel())) {//A102时
                    ivPic.setImageResource(R.drawable.icon_a102);
                } else {
                    ivPic.setImageResource(R.drawable.icon_a102);
                }
            }
        }
        //自动，手动
        if (StringUtils.isNotBlank(item.getAutomatic())) {
            // The badge is shown only when automatic is non-blank. "1" picks the shoudong image
            // and any other non-blank value picks zidong.
            helper.setGone(R.id.tvDong, true);
            if ("1".equals(item.getAutomatic())) {//手动
                tvDong.setImageResource(R.drawable.icon_remote_new_shoudong);
            } else {//自动
                tvDong.setImageResource(R.drawable.icon_remote_new_zidong);
            }
        } else {
            helper.setGone(R.id.tvDong, false);
        }
        //设置网关的子设备
        RecyclerView recyclerView2 = helper.getView(R.id.recyclerView2);
        recyclerView2.setNestedScrollingEnabled(false);//禁止滑动效果
        // The tile adapter receives airState, partTypeCode and deviceType so it can draw each tile
        // for this item. airState is passed only when non-blank, otherwise the adapter keeps its
        // own default.
        RemoteAdapter remoteAdapter = new RemoteAdapter();
        GridLayoutManager gridlayoutManager2 = new GridLayoutManager(mContext, 3);
        gridlayoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView2.setLayoutManager(gridlayoutManager2);
        if (StringUtils.isNotBlank(item.getAirState())) {
            remoteAdapter.setAirState(item.getAirState());
        }
        remoteAdapter.setPartTypeCode(item.getPartTypeCode());
        remoteAdapter.setDeviceType(item.getDeviceType());

        recyclerView2.setAdapter(remoteAdapter);

        // Only a whitelist of control keys becomes tiles, and which list applies depends on
        // deviceType and partTypeCode. Keys outside the chosen list are silently dropped, and a
        // null or empty control list leaves no tiles.
        List<GatewayListVO.ControlBean> list = new ArrayList<>();
        if (item.getControl() != null && item.getControl().size() > 0) {//会传很多状态，我们需要判断地现实，不能所以的都显示，这里注意，所有的控制都需要区分
            for (int i = 0; i < item.getControl().size(); i++) {
                // deviceType "1" with part types 101, 102 or 30 keeps the 40003 to 40006 keys.
                // Other part types keep 110, 120 and 20300.
                if ("1".equals(item.getDeviceType())) {
                    if ("101".equals(item.getPartTypeCode()) || "102".equals(item.getPartTypeCode()) || "30".equals(item.getPartTypeCode())) {//单路
                        if ("40003".equals(item.getControl().get(i).getKey())) {//单路A
                            list.add(item.getControl().get(i));
                        } else if ("40004".equals(item.getControl().get(i).getKey())) {//单路b
                            list.add(item.getControl().get(i));
                        } else if ("40005".equals(item.getControl().get(i).getKey())) {//单路c
                            list.add(item.getControl().get(i));
                        } else if ("40006".equals(item.getControl().get(i).getKey())) {//单路d
                            list.add(item.getControl().get(i));
                        }
                    } else {
                        if ("110".equals(item.getControl().get(i).getKey())) {//定时任务
                            list.add(item.getControl().get(i));
                        } else if ("120".equals(item.getControl().get(i).getKey())) {//配置
                            list.add(item.getControl().get(i));
                        } else if ("20300".equals(item.getControl().get(i).getKey())) {//网关下的断路器
                            if (StringUtils.isNotBlank(item.getAirState())) {
                                list.add(item.getControl().get(i));
                            } else {
                                // With no airState, a 20300 control yields two tiles: the real one
                                // plus a synthetic 88888 tile sharing its value. Example:
                                // deviceType "1", partTypeCode "88", keys [110, 20300], blank
                                // airState gives tiles 110, 20300 and 88888.
                                list.add(item.getControl().get(i));
                                GatewayListVO.ControlBean controlBe = new GatewayListVO.ControlBean();
                                controlBe.setValue(item.getControl().get(i).getValue());
                                controlBe.setKey("88888");//假一个key，作为额外的操作项
                                list.add(controlBe);
                            }
                        }
                    }
                } else {
                    // For every deviceType other than "1", part type 88 keeps 110, 120 and 20300
                    // without the extra 88888 tile, and all other part types keep 40003 to 40006.
                    if ("88".equals(item.getPartTypeCode())) {
                        if ("110".equals(item.getControl().get(i).getKey())) {//定时任务
                            list.add(item.getControl().get(i));
                        } else if ("120".equals(item.getControl().get(i).getKey())) {//配置
                            list.add(item.getControl().get(i));
                        } else if ("20300".equals(item.getControl().get(i).getKey())) {//网关下的断路器
                            list.add(item.getControl().get(i));
                        }
                    } else {
                        if ("40003".equals(item.getControl().get(i).getKey())) {//单路A
                            list.add(item.getControl().get(i));
                        } else if ("40004".equals(item.getControl().get(i).getKey())) {//单路b
                            list.add(item.getControl().get(i));
                        } else if ("40005".equals(item.getControl().get(i).getKey())) {//单路c
                            list.add(item.getControl().get(i));
                        } else if ("40006".equals(item.getControl().get(i).getKey())) {//单路d
                            list.add(item.getControl().get(i));
                        }
                    }
                }
            }
        }
        // The listener closes over this bind's item and ll. A tap therefore acts on the record and
        // anchor view bound when the tile grid was built.
        remoteAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // The second argument to showPwDialog is the value sent as the request's type.
                // Each key maps to a fixed type except 20300, whose type depends on airState.
                GatewayListVO.ControlBean controlBean = (GatewayListVO.ControlBean) baseQuickAdapter.getItem(i);
                if ("110".equals(controlBean.getKey())) {//跳转定时任务页面
                    Bundle bundle = new Bundle();
                    // An empty bundle is passed, so the timing task screen receives no device
                    // details from this row.
                    AirSwitchTimingTaskActivity.actionStart(mContext, AirSwitchTimingTaskActivity.class, bundle, 0);

                } else if ("120".equals(controlBean.getKey())) {
                    showPop(ll);
                } else if ("40003".equals(controlBean.getKey())) {//单路断开
                    showPwDialog(controlBean.getValue(), "3");
                } else if ("40004".equals(controlBean.getKey())) {//单路闭合
                    showPwDialog(controlBean.getValue(), "4");
                } else if ("40005".equals(controlBean.getKey())) {//断路带电
                    showPwDialog(controlBean.getValue(), "9");
                } else if ("40006".equals(controlBean.getKey())) {//断路不带复位
                    showPwDialog(controlBean.getValue(), "15");
                } else if ("20300".equals(controlBean.getKey())) {//自动手动。
                    // airState "0" sends type "1" and any other value, including null, sends "0".
                    // So a 20300 tile on an item without airState sends the same type as its 88888
                    // companion.
                    if ("0".equals(item.getAirState())) {
                        showPwDialog(controlBean.getValue(), "1");
                    } else {
                        showPwDialog(controlBean.getValue(), "0");
                    }
                } else if ("88888".equals(controlBean.getKey())) {
                    showPwDialog(controlBean.getValue(), "0");//断开和闭合一样
                }

            }
        });
        // Setting the data after the listener is attached means the tiles are clickable as soon as
        // they appear.
        remoteAdapter.setNewData(list);
        // This overrides the state-based ll2 visibility from the top of convert. A row with a
        // state but no whitelisted controls hides the tile area.
        if (list.size() > 0) {
            ll2.setVisibility(View.VISIBLE);
        } else {
            ll2.setVisibility(View.GONE);
        }
        //设置信息
        TextView tv = helper.getView(R.id.text);
        RecyclerView recyclerView = helper.getView(R.id.recyclerView);
        // The readings grid is filled only for deviceType "2". For any other type it keeps a new,
        // empty adapter, so no readings from an earlier bind remain.
        BoxInfoAdapter boxInfoAdapter = new BoxInfoAdapter();
        GridLayoutManager gridlayoutManager = new GridLayoutManager(mContext, 3);
        gridlayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridlayoutManager);
        recyclerView.setAdapter(boxInfoAdapter);
        // deviceType "2" shows the text label and uses deviceName as the title, and other types
        // use name instead.
        if ("2".equals(item.getDeviceType())) {//单路不显示
            tv.setVisibility(View.VISIBLE);
            tvName.setText(item.getDeviceName());
            List<StatisticVO.PointsVO> listVo = new ArrayList<>();
            // Part type 102 shows only tripping points. If realValue or its tripping list is null,
            // an empty list is still set.
            if ("102".equals(item.getPartTypeCode())) {
                if (null != item.getRealValue() && null != item.getRealValue().getTripping()) {
                    if (item.getRealValue().getTripping().size() > 0) {
                        for (int i = 0; i < item.getRealValue().getTripping().size(); i++) {
                            StatisticVO.PointsVO statisticVO1 = new StatisticVO.PointsVO();
                            statisticVO1.setUnit(item.getRealValue().getTripping().get(i).getUnit());
                            statisticVO1.setName(item.getRealValue().getTripping().get(i).getName());
                            statisticVO1.setValue(item.getRealValue().getTripping().get(i).getValue());
                            listVo.add(statisticVO1);
                        }
                    }
                }
                boxInfoAdapter.setNewData(listVo);//剩余电流式
            } else if ("3p".equals(item.getModel()) || "3PN".equals(item.getModel()) || "3PNL".equals(item.getModel())) {//三相用电
                // When realValue is null, setNewData is never called and the grid stays empty.
                if (null != item.getRealValue()) {
                    if (null != item.getRealValue().getElectricCurrent()) {
                        if (item.getRealValue().getElectricCurrent().size() > 0) {
                            for (int i = 0; i < item.getRealValue().getElectricCurrent().size(); i++) {
                                StatisticVO.PointsVO statisticVO1 = new StatisticVO.PointsVO();
                                statisticVO1.setUnit(item.getRealValue().getElectricCurrent().get(i).getUnit());
                                statisticVO1.setName(item.getRealValue().getElectricCurrent().get(i).getName());
                                statisticVO1.setValue(item.getRealValue().getElectricCurrent().get(i).getValue());
                                listVo.add(statisticVO1);
                            }
                        }
                    }
                    if (null != item.getRealValue().getTemperature()) {
                        if (item.getRealValue().getTemperature().size() > 0) {
                            for (int i = 0; i < item.getRealValue().getTemperature().size(); i++) {
                                StatisticVO.PointsVO statisticVO1 = new StatisticVO.PointsVO();
                                statisticVO1.setUnit(item.getRealValue().getTemperature().get(i).getUnit());
                                statisticVO1.setName(item.getRealValue().getTemperature().get(i).getName());
                                statisticVO1.setValue(item.getRealValue().getTemperature().get(i).getValue());
                                listVo.add(statisticVO1);
                            }
                        }
                    }
                    if (null != item.getRealValue().getLeakage()) {
                        if (item.getRealValue().getLeakage().size() > 0) {
                            for (int i = 0; i < item.getRealValue().getLeakage().size(); i++) {
                                StatisticVO.PointsVO statisticVO1 = new StatisticVO.PointsVO();
                                statisticVO1.setUnit(item.getRealValue().getLeakage().get(i).getUnit());
                                statisticVO1.setName(item.getRealValue().getLeakage().get(i).getName());
                                statisticVO1.setValue(item.getRealValue().getLeakage().get(i).getValue());
                                listVo.add(statisticVO1);
                            }
                        }
                    }
                    if (null != item.getRealValue().getPower()) {
                        if (item.getRealValue().getPower().size() > 0) {
                            for (int i = 0; i < item.getRealValue().getPower().size(); i++) {
                                StatisticVO.PointsVO statisticVO1 = new StatisticVO.PointsVO();
                                statisticVO1.setUnit(item.getRealValue().getPower().get(i).getUnit());
                                statisticVO1.setName(item.getRealValue().getPower().get(i).getName());
                                statisticVO1.setValue(item.getRealValue().getPower().get(i).getValue());
                                listVo.add(statisticVO1);
                            }
                        }
                    }
                    boxInfoAdapter.setNewData(listVo);//三相用电
                }
            } else {
                // All other models list current, leakage, voltage, temperature and power in that
                // order. Readings are copied field by field into StatisticVO.PointsVO so
                // BoxInfoAdapter gets one item type.
                if (null != item.getRealValue()) {
                    if (null != item.getRealValue().getElectricCurrent()) {
                        if (item.getRealValue().getElectricCurrent().size() > 0) {
                            for (int i = 0; i < item.getRealValue().getElectricCurrent().size(); i++) {
                                StatisticVO.PointsVO statisticVO1 = new StatisticVO.PointsVO();
                                statisticVO1.setUnit(item.getRealValue().getElectricCurrent().get(i).getUnit());
                                statisticVO1.setName(item.getRealValue().getElectricCurrent().get(i).getName());
                                statisticVO1.setValue(item.getRealValue().getElectricCurrent().get(i).getValue());
                                listVo.add(statisticVO1);
                            }
                        }
                    }
                    if (null != item.getRealValue().getLeakage()) {
                        if (item.getRealValue().getLeakage().size() > 0) {
                            for (int i = 0; i < item.getRealValue().getLeakage().size(); i++) {
                                StatisticVO.PointsVO statisticVO1 = new StatisticVO.PointsVO();
                                statisticVO1.setUnit(item.getRealValue().getLeakage().get(i).getUnit());
                                statisticVO1.setName(item.getRealValue().getLeakage().get(i).getName());
                                statisticVO1.setValue(item.getRealValue().getLeakage().get(i).getValue());
                                listVo.add(statisticVO1);
                            }
                        }
                    }
                    if (null != item.getRealValue().getVoltage()) {
                        if (item.getRealValue().getVoltage().size() > 0) {
                            for (int i = 0; i < item.getRealValue().getVoltage().size(); i++) {
                                StatisticVO.PointsVO statisticVO1 = new StatisticVO.PointsVO();
                                statisticVO1.setUnit(item.getRealValue().getVoltage().get(i).getUnit());
                                statisticVO1.setName(item.getRealValue().getVoltage().get(i).getName());
                                statisticVO1.setValue(item.getRealValue().getVoltage().get(i).getValue());
                                listVo.add(statisticVO1);
                            }
                        }
                    }
                    if (null != item.getRealValue().getTemperature()) {
                        if (item.getRealValue().getTemperature().size() > 0) {
                            for (int i = 0; i < item.getRealValue().getTemperature().size(); i++) {
                                StatisticVO.PointsVO statisticVO1 = new StatisticVO.PointsVO();
                                statisticVO1.setUnit(item.getRealValue().getTemperature().get(i).getUnit());
                                statisticVO1.setName(item.getRealValue().getTemperature().get(i).getName());
                                statisticVO1.setValue(item.getRealValue().getTemperature().get(i).getValue());
                                listVo.add(statisticVO1);
                            }
                        }
                    }
                    if (null != item.getRealValue().getPower()) {
                        if (item.getRealValue().getPower().size() > 0) {//单相用电
                            for (int i = 0; i < item.getRealValue().getPower().size(); i++) {
                                StatisticVO.PointsVO statisticVO1 = new StatisticVO.PointsVO();
                                statisticVO1.setUnit(item.getRealValue().getPower().get(i).getUnit());
                                statisticVO1.setName(item.getRealValue().getPower().get(i).getName());
                                statisticVO1.setValue(item.getRealValue().getPower().get(i).getValue());
                                listVo.add(statisticVO1);
                            }
                        }
                    }
                    boxInfoAdapter.setNewData(listVo);
                }
            }
        } else {
            // The readings label is hidden here, but the readings grid itself keeps its visibility
            // from the layout.
            tv.setVisibility(View.GONE);
            tvName.setText(item.getName());
        }
    }

    /**
     * Reuses one dialog for all rows. A showing dialog is dismissed first, and the listener is
     * replaced so the password is applied to the tile tapped last.
     */
    private void showPwDialog(String pointId, String type) {
        if (pwDialog == null) {
            pwDialog = new MonitorControlPasswordDialog(mContext);
        } else {
            if (pwDialog.isShowing()) {
                pwDialog.dismiss();
            }
        }
        // The point and type are captured in a new listener on each call, so the dialog instance
        // needs no knowledge of which tile opened it.
        pwDialog.setOnViewClickListener(new ViewClickListener(pointId, type));
        pwDialog.show();
    }

    /**
     * Carries one tile's point id and type from the tap to the password confirmation.
     */
    class ViewClickListener implements MonitorControlPasswordDialog.OnViewClickListener {

        String point;
        String type;

        public ViewClickListener(String point, String type) {
            this.point = point;
            this.type = type;
        }

        /**
         * A blank password only shows a toast. The dialog stays open and no request is sent.
         */
        @Override
        public void onClick(View viewId, String pwd) {
            if (StringUtils.isBlank(pwd)) {
                showSnackToast("请输入密码");
                return;
            }
            switchControlled(point, pwd, type);
        }
    }

    /**
     * Creates the callback on first use. On later calls, if the shared task exists and is still
     * running, the request is dropped without notice, so only one switch request is in flight per
     * adapter.
     */
    private void switchControlled(String pointId, String pwd, String type) {
        if (switchCommonCallback == null) {
            switchCommonCallback = new SwitchCommonRespCallback();
        } else {
            if (switchTask == null || switchTask.isFinished()) {

            } else {
                return;
            }
        }
        // The callback's type is updated before the task runs, so it always holds the type of the
        // request being sent.
        switchCommonCallback.setType(type);
        // The task is built only once, with the shared callback. Later requests call execute on
        // the same instance.
        if (switchTask == null) {
            switchTask = new CommRespTask(mContext, switchCommonCallback);
        }
        // The progress dialog opened here is closed in the callback's onFinish, not on the
        // early-return paths above, which return before it opens.
        fragment.updateProgressDialog("正在提交···");
        SwitchControlParams params = new SwitchControlParams();
        // The org id is added only when a stored user with a non-null orgId exists. Otherwise the
        // request is sent without it.
        UserVO userVO = BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class).getUserVo();
        if (userVO != null && userVO.getOrgId() != null) {
            params.setOrgId(userVO.getOrgId().toString());
        }
        params.setPointId(pointId);
        params.setPassWord(pwd);
        params.setType(type);
        // The parameters object is sent in its toString form together with the endpoint, and the
        // response arrives in SwitchCommonRespCallback.
        switchTask.execute("https://iot-server.example/network_monitor/switch_control", params.toString());
    }

    /**
     * Shared by all requests from this adapter and created lazily in switchControlled.
     */
    SwitchCommonRespCallback switchCommonCallback;

    /**
     * type defaults to "5" and is overwritten before every request.
     */
    class SwitchCommonRespCallback implements CommRespCallback {
        String type = "5";

        public SwitchCommonRespCallback() {
        }

        public void setType(String type) {
            this.type = type;
        }

        /**
         * Only code 201 counts as success. Any other code shows the server's message and leaves
         * the list as it is.
         */
        public void onPostExecute(ResData result) {
            if (result.getCode() != 201) {
                showSnackToast(result.getMessage());
                return;
            } else {
                showSnackToast("您的操作已成功。请等待数据更新");
                // A successful switch triggers the fragment's refresh, which reloads the list so
                // the rows show the new state.
                fragment.onRefresh();
            }
        }

        /**
         * Dismissing the shared dialog here also closes it when the request failed, so the user
         * must reopen it from a tile to retry.
         */
        public void onFinish() {
            if (pwDialog != null) {
                pwDialog.dismiss();
            }
            fragment.closeProgressDialog();
        }
    }

    /**
     * Builds a new menu each time, anchored at the row's ll view and filled from popMenuVoS as it
     * is now.
     */
    private void showPop(final View view) {
        popMenu = new CommPopMenu(mContext, popMenuVoS, view);
        popMenu.setOnItemClickListener(new CommPopMenu.OnItemClickListener() {

            @Override
            public void onItemClick(PopMenuVO item, int position) {
                // The chosen menu entry, not the row item, fills the payload: product number, sid
                // and the entry's state as partStateCode.
                FireFightingDeviceVO vo = new FireFightingDeviceVO();
                vo.setProductNum(item.getProductNum());
                vo.setSid(item.getSid());
                vo.setPartStateCode(item.getState());
                Bundle bundle = new Bundle();
                bundle.putSerializable("extra_data", vo);
                // The payload is passed under the "extra_data" key, which the config screen must
                // read with the same key.
                AirSwitchConfigActivity.actionStart(mContext, AirSwitchConfigActivity.class, bundle, 0);

            }
        });
        popMenu.show();
    }
}
