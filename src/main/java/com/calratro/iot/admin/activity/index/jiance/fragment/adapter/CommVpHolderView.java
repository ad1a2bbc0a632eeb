/*
 * Shows one monitoring point (MonitorNewVO.DataDTO) on a banner page; createView caches four views
 * that UpdateUI then fills. The point's name picks the icon and how its state is worded in tv. The
 * raw state alone picks the frame background. Name keywords are tested as substrings in a fixed
 * order and the first match wins. A name matching no keyword falls to the last branch with the
 * infra_red icon.
 */
package com.calratro.iot.admin.activity.index.jiance.fragment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.third.widget.convenientbanner.holder.Holder;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.vo.MonitorNewVO;

/**
 * 功能说明: 列表
 */
public class CommVpHolderView implements Holder<MonitorNewVO.DataDTO> {

    private TextView tv;
    private TextView title;
    private FrameLayout fl ;
    private ImageView iv ;

    @Override
    public View createView(Context context) {

        View v = LayoutInflater.from(context).inflate(R.layout.vp_layout_running_env_item, null);
        fl = v.findViewById(R.id.fl_vp_layout_item);
        iv = v.findViewById(R.id.iv_vp_item);
        tv = v.findViewById(R.id.tv_vp_item);
        title = v.findViewById(R.id.tv_vp_title);

        return v;
    }

    @Override
    public void UpdateUI(Context context, int position, MonitorNewVO.DataDTO data) {
        // The title is set before the null check. With a null name the title is cleared, but the
        // icon, tv and frame keep what an earlier bind of this reused page left.
        title.setText(data.getName());
        if (data.getName() == null){
            return;
        }
        // Order decides overlaps: a name containing both "水浸" and "烟雾" takes this branch only.
        if (data.getName().contains("水浸")) {
            iv.setBackgroundResource(R.drawable.shui);
            // "报警" is shown as "浸没", and "上线" or "正常" as "正常". Any other state is shown as
            // received; for example part "A区" with state "离线" gives "A区：离线".
            if (TextUtils.equals(data.getState(), "报警")) {
                tv.setText(data.getPartName() + "：" + "浸没");
            } else if (TextUtils.equals(data.getState(), "上线") || TextUtils.equals(data.getState(), "正常")) {
                tv.setText(data.getPartName() + "：" + "正常");
            } else {
                tv.setText(data.getPartName() + "：" + data.getState());
            }
        } else if (data.getName().contains("烟雾")) {
            // This branch has no "报警" case, so an alarm is shown with its raw state text.
            iv.setBackgroundResource(R.drawable.smoke);
            if (TextUtils.equals(data.getState(), "上线") || TextUtils.equals(data.getState(), "正常")) {
                tv.setText(data.getPartName() + "：" + "正常");
            } else {
                tv.setText(data.getPartName() + "：" + data.getState());
            }
        }
        else if (data.getName().contains("门磁")) {
            iv.setBackgroundResource(R.drawable.meng);
            // "报警" reads "开" and the normal states read "关", matching what the frame colour does
            // for the literal states "开" and "关".
            if (TextUtils.equals(data.getState(), "报警")) {
                tv.setText(data.getPartName() + "：" + "开");
            } else if (TextUtils.equals(data.getState(), "上线") || TextUtils.equals(data.getState(), "正常")) {
                tv.setText(data.getPartName() + "：" + "关");
            } else {
                tv.setText(data.getPartName() + "：" + data.getState());
            }
        }
        else if (data.getName().contains("水位")) {
            iv.setBackgroundResource(R.drawable.icon_shuiwei);
            // Same wording as the 门磁 branch for "报警", while the normal states read "正常" rather
            // than "关".
            if (TextUtils.equals(data.getState(), "报警")) {
                tv.setText(data.getPartName() + "：" + "开");
            } else if (TextUtils.equals(data.getState(), "上线") || TextUtils.equals(data.getState(), "正常")) {
                tv.setText(data.getPartName() + "：" + "正常");
            } else {
                tv.setText(data.getPartName() + "：" + data.getState());
            }
        }
        else if (data.getName().contains("水压")) {
            iv.setBackgroundResource(R.drawable.icon_shuiya);
            if (TextUtils.equals(data.getState(), "上线") || TextUtils.equals(data.getState(), "正常")) {
                tv.setText(data.getPartName() + "：" + "正常");
            } else {
                tv.setText(data.getPartName() + "：" + data.getState());
            }
        }
        else if (data.getName().contains("温湿度")) {
            iv.setBackgroundResource(R.drawable.icon_wenshidu);
            if ( TextUtils.equals(data.getState(), "上线") || TextUtils.equals(data.getState(), "正常")) {
                tv.setText(data.getPartName() + "：" + "正常");
            } else {
                tv.setText(data.getPartName() + "：" + data.getState());
            }
        }
        else if (data.getName().contains("六氟化硫")) {
            iv.setBackgroundResource(R.drawable.icon_sf6);
            if ( TextUtils.equals(data.getState(), "上线") || TextUtils.equals(data.getState(), "正常")) {
                tv.setText(data.getPartName() + "：" + "正常");
            } else {
                tv.setText(data.getPartName() + "：" + data.getState());
            }
        }
        else{
            // Fallback for every name that none of the keywords above matched; here "报警" is worded
            // "入侵".
            iv.setBackgroundResource(R.drawable.infra_red);
            if (TextUtils.equals(data.getState(), "报警")) {
                tv.setText(data.getPartName() + "：" + "入侵");
            } else if (TextUtils.equals(data.getState(), "上线") || TextUtils.equals(data.getState(), "正常")) {
                tv.setText(data.getPartName() + "：" + "正常");
            } else {
                tv.setText(data.getPartName() + "：" + data.getState());
            }
        }

        // Runs after every branch, so "无" replaces the branch text only when both the part name
        // and the state are empty.
        if (TextUtils.isEmpty(data.getPartName()) && TextUtils.isEmpty(data.getState())) {
            tv.setText("无");
        }

        // The colour follows the raw state, not the shown word. A 门磁 point in "报警" shows "开" and
        // gets bg_red. "故障" and "离线" share bg_yellow, and any unlisted state, null included, gets
        // bg_blue.
        if (TextUtils.equals(data.getState(), "关") || TextUtils.equals(data.getState(), "上线") || TextUtils.equals(data.getState(), "正常")) {
            fl.setBackgroundResource(R.drawable.bg_blue);
        } else if (TextUtils.equals(data.getState(), "开") || TextUtils.equals(data.getState(), "报警") || TextUtils.equals(data.getState(), "浸没")) {
            fl.setBackgroundResource(R.drawable.bg_red);
        } else if (TextUtils.equals(data.getState(), "预警")) {
            fl.setBackgroundResource(R.drawable.bg_orange);
        } else if (TextUtils.equals(data.getState(), "故障")) {
            fl.setBackgroundResource(R.drawable.bg_yellow);
        } else if (TextUtils.equals(data.getState(), "离线")) {
            fl.setBackgroundResource(R.drawable.bg_yellow);
        }else {
            fl.setBackgroundResource(R.drawable.bg_blue);
        }

    }
}
