/*
 * Binds each StatisticVO row of a paged list to recycler_item_fire_box, and the part type code
 * picks the layout. Code "101" shows llDian and fills five point slots. Code "102" shows llHu and
 * fills two slots. Any other code changes neither layout. Every slot shows a point's name and a
 * value-plus-unit text built by one shared rule, with "~" shown when the value is blank. The state
 * icon, the two views that depend on the control list and the four child click listeners are set
 * on every bind, whatever the type.
 */
package com.calratro.iot.admin.activity.index.jiance.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.third.util.StringUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.adapter.base.BasePageQuickAdapter;
import com.calratro.iot.admin.vo.StatisticVO;

import java.util.ArrayList;
import java.util.List;

public class FireBoxAdapter extends BasePageQuickAdapter<StatisticVO, BaseViewHolder> {
    private List<String> ids = new ArrayList();


    public FireBoxAdapter(int type) {
        super(R.layout.recycler_item_fire_box);
    }

    /**
     * Runs on each bind and writes the row in a fixed order: name, control-dependent views, state
     * icon, the block for the type, then the click listeners.
     */
    @Override
    protected void convert(BaseViewHolder helper, StatisticVO item) {
        helper.setText(R.id.tvDoorName, item.getName());
        ImageView line = helper.getView(R.id.ivOline);
        ImageView icArc = helper.getView(R.id.ivArc);
        ImageView icPic = helper.getView(R.id.ivPic);
        LinearLayout llDian = helper.getView(R.id.llDian);
        LinearLayout llHu = helper.getView(R.id.llHu);
        // In this holder API, setGone(id, true) makes the view visible and false makes it GONE. A
        // non-empty control list shows linea and line, and a null or empty list hides them. Both
        // calls run on every bind, so a recycled row never keeps another item's setting.
        if (item.getControl() != null && item.getControl().size() > 0) {
            helper.setGone(R.id.linea,true);
            helper.setGone(R.id.line,true);
        } else {
            helper.setGone(R.id.linea,false);
            helper.setGone(R.id.line,false);
        }

        // Only part state code "1" selects ic_camera_state_lixian. A null code or any other code
        // gets ic_fire_state_zaixian.
        if ("1".equals(item.getPartStateCode())) {
            line.setImageResource(R.drawable.ic_camera_state_lixian);
        } else{
            line.setImageResource(R.drawable.ic_fire_state_zaixian);
        }
        // For type "101", icArc is always shown with the gray right arrow. For type "102" it
        // depends on the fault point.
        if ("101".equals(item.getPartTypeCode())) {
            llDian.setVisibility(View.VISIBLE);
            llHu.setVisibility(View.GONE);
            icArc.setVisibility(View.VISIBLE);
            icArc.setImageResource(R.drawable.listitem_arrow_right_gray);
            icPic.setImageResource(R.drawable.icon_fire_save);

            // This block reads indices 0 to 4 directly, so it needs at least five points. With a
            // null list or fewer than five, no point text below is written. The slots are: 0
            // tvEleName/tvEle, 1 tvVoltageName/tvVoltage, 2 tvWen/tvWenText, 3 tvGong/tvGongText,
            // 4 leakageName/leakage.
            if (item.getPoints() != null && item.getPoints().size() >= 5) {
                helper.setText(R.id.tvEleName, item.getPoints().get(0).getName());
                // Every slot uses the same text rule. Value and unit are joined with no space, and
                // a blank unit gives the value alone. A blank value gives "~" plus the unit, and
                // when both are blank the text is "~". For example, value "12" with unit "A" shows
                // "12A", and a blank value with unit "A" shows "~A".
                if (StringUtils.isNotBlank(item.getPoints().get(0).getPointValue())) {
                    if (StringUtils.isNotBlank(item.getPoints().get(0).getUnit())) {
                        helper.setText(R.id.tvEle, item.getPoints().get(0).getPointValue() + item.getPoints().get(0).getUnit());
                    } else {
                        helper.setText(R.id.tvEle, item.getPoints().get(0).getPointValue());
                    }
                } else {
                    if (StringUtils.isNotBlank(item.getPoints().get(0).getUnit())) {
                        helper.setText(R.id.tvEle, "~" + item.getPoints().get(0).getUnit());
                    } else {
                        helper.setText(R.id.tvEle, "~");
                    }
                }
                if (StringUtils.isNotBlank(item.getPoints().get(1).getPointValue())) {
                    if (StringUtils.isNotBlank(item.getPoints().get(1).getUnit())) {
                        helper.setText(R.id.tvVoltage, item.getPoints().get(1).getPointValue() + item.getPoints().get(1).getUnit());
                    } else {
                        helper.setText(R.id.tvVoltage, item.getPoints().get(1).getPointValue());
                    }
                } else {
                    if (StringUtils.isNotBlank(item.getPoints().get(1).getUnit())) {
                        helper.setText(R.id.tvVoltage, "~" + item.getPoints().get(1).getUnit());
                    } else {
                        helper.setText(R.id.tvVoltage, "~");
                    }
                }
                helper.setText(R.id.tvVoltageName, item.getPoints().get(1).getName());
                helper.setText(R.id.tvWen, item.getPoints().get(2).getName());
                if (StringUtils.isNotBlank(item.getPoints().get(2).getPointValue())) {
                    if (StringUtils.isNotBlank(item.getPoints().get(2).getUnit())) {
                        helper.setText(R.id.tvWenText, item.getPoints().get(2).getPointValue() + item.getPoints().get(2).getUnit());
                    } else {
                        helper.setText(R.id.tvWenText, item.getPoints().get(2).getPointValue());
                    }
                } else {
                    if (StringUtils.isNotBlank(item.getPoints().get(2).getUnit())) {
                        helper.setText(R.id.tvWenText, "~" + item.getPoints().get(2).getUnit());
                    } else {
                        helper.setText(R.id.tvWenText, "~");
                    }
                }
                helper.setText(R.id.tvGong, item.getPoints().get(3).getName());
                if (StringUtils.isNotBlank(item.getPoints().get(3).getPointValue())) {
                    if (StringUtils.isNotBlank(item.getPoints().get(3).getUnit())) {
                        helper.setText(R.id.tvGongText, item.getPoints().get(3).getPointValue() + item.getPoints().get(3).getUnit());
                    } else {
                        helper.setText(R.id.tvGongText, item.getPoints().get(3).getPointValue());
                    }
                } else {
                    if (StringUtils.isNotBlank(item.getPoints().get(3).getUnit())) {
                        helper.setText(R.id.tvGongText, "~" + item.getPoints().get(3).getUnit());
                    } else {
                        helper.setText(R.id.tvGongText, "~");
                    }
                }
                helper.setText(R.id.leakageName, item.getPoints().get(4).getName());
                if (StringUtils.isNotBlank(item.getPoints().get(4).getPointValue())) {
                    if (StringUtils.isNotBlank(item.getPoints().get(4).getUnit())) {
                        helper.setText(R.id.leakage, item.getPoints().get(4).getPointValue() + item.getPoints().get(4).getUnit());
                    } else {
                        helper.setText(R.id.leakage, item.getPoints().get(4).getPointValue());
                    }
                } else {
                    if (StringUtils.isNotBlank(item.getPoints().get(4).getUnit())) {
                        helper.setText(R.id.leakage, "~" + item.getPoints().get(4).getUnit());
                    } else {
                        helper.setText(R.id.leakage, "~");
                    }
                }
            }
        } else if ("102".equals(item.getPartTypeCode())) {
            // For type "102", llHu is shown, llDian is hidden, and the picture is icon_fire_acr.
            llHu.setVisibility(View.VISIBLE);
            llDian.setVisibility(View.GONE);
            icPic.setImageResource(R.drawable.icon_fire_acr);
            // icArc appears, with icon_guzhangdianhu, only when the fault point equals "20423".
            // Otherwise it is GONE, so this type shows no arrow.
            if ("20423".equals(item.getFaultPoint())) {
                icArc.setVisibility(View.VISIBLE);
                icArc.setImageResource(R.drawable.icon_guzhangdianhu);
            } else {
                icArc.setVisibility(View.GONE);
            }
            // Needs at least two points. Index 0 fills tvCountName/tvCount and index 1 fills
            // tvTimeName/tvTime, using the same value-plus-unit rule. A null or shorter list
            // writes neither slot.
            if (item.getPoints() != null && item.getPoints().size() >= 2) {
                helper.setText(R.id.tvCountName, item.getPoints().get(0).getName());
                if (StringUtils.isNotBlank(item.getPoints().get(0).getPointValue())) {
                    if (StringUtils.isNotBlank(item.getPoints().get(0).getUnit())) {
                        helper.setText(R.id.tvCount, item.getPoints().get(0).getPointValue() + item.getPoints().get(0).getUnit());
                    } else {
                        helper.setText(R.id.tvCount, item.getPoints().get(0).getPointValue());
                    }
                } else {
                    if (StringUtils.isNotBlank(item.getPoints().get(0).getUnit())) {
                        helper.setText(R.id.tvCount, "~" + item.getPoints().get(0).getUnit());
                    } else {
                        helper.setText(R.id.tvCount, "~");
                    }
                }
                helper.setText(R.id.tvTimeName, item.getPoints().get(1).getName());
                if (StringUtils.isNotBlank(item.getPoints().get(1).getPointValue())) {
                    if (StringUtils.isNotBlank(item.getPoints().get(1).getUnit())) {
                        helper.setText(R.id.tvTime, item.getPoints().get(1).getPointValue() + item.getPoints().get(1).getUnit());
                    } else {
                        helper.setText(R.id.tvTime, item.getPoints().get(1).getPointValue());
                    }
                } else {
                    if (StringUtils.isNotBlank(item.getPoints().get(1).getUnit())) {
                        helper.setText(R.id.tvTime, "~" + item.getPoints().get(1).getUnit());
                    } else {
                        helper.setText(R.id.tvTime, "~");
                    }
                }
            }
        }
        // Registers viewItem, llRestart, llRestoration and llZi as child clicks. Taps on them go
        // to the adapter's item-child click listener, where the screen tells them apart by view
        // id.
        helper.addOnClickListener(R.id.viewItem)
                .addOnClickListener(R.id.llRestart)
                .addOnClickListener(R.id.llRestoration)
                .addOnClickListener(R.id.llZi);
    }



}
