/*
 * Shows check standards grouped by major category as an accordion: each HeadCheckStandardVo row
 * shows its name and a checked/total count, and only the row at selectedPosition expands into a
 * nested InvestigationOrderItemAdapter over its CheckStandardVo list. Taps inside that nested list
 * edit the CheckStandardVo objects in place: result buttons set recordResult and post a
 * "data_change" MessageEvent, the upload slot posts "up_images" with the group and child
 * positions, delete icons rewrite the comma-separated filePath, and the score row opens a numeric
 * dialog. Row rules for recordType 2 and 3 run after the expand state and override its arrow.
 */
package com.calratro.iot.admin.activity.business.investigation.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;

import com.android.third.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.event.MessageEvent;
import com.calratro.iot.admin.vo.CheckStandardVo;
import com.calratro.iot.admin.vo.HeadCheckStandardVo;
import com.calratro.iot.admin.widget.popup.CustomInvestionPopupView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import org.greenrobot.eventbus.EventBus;

public class InvestigationOrderAdapter extends BaseQuickAdapter<HeadCheckStandardVo, BaseViewHolder> {
    /**
     * Replaced each time the expanded group is bound, so the child-click handler and
     * showEditQMUIDialog act on the nested adapter of the group expanded most recently.
     */
    private InvestigationOrderItemAdapter itemAdapter;
    private XPopupCallback xPopupCallback;
    private Context context;
    /**
     * -1 means no group is expanded; any value that matches no adapter position leaves every row
     * collapsed.
     */
    private int selectedPosition = -1;

    public InvestigationOrderAdapter(Context context, XPopupCallback xPopupCallback) {
        super(R.layout.adapter_investigation_order);
        this.context = context;
        this.xPopupCallback = xPopupCallback;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // A full refresh is needed because both the previously expanded row and the newly selected
        // one must rebind.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, HeadCheckStandardVo item) {
        helper.setText(R.id.tvMajorName, item.getMajorName());

        // A standard counts as checked when its recordResult is non-empty; for example results
        // "合格", "", null and "不涉及" give "2/4".
        int checkedCount = 0;
        for (CheckStandardVo standardVo : item.getCheckStandardVos()) {
            if (!TextUtils.isEmpty(standardVo.getRecordResult())) {
                checkedCount++;
            }
        }
        helper.setText(R.id.tvCount, checkedCount + "/" + item.getCheckStandardVos().size());
        if (selectedPosition == helper.getAdapterPosition()) {
            helper.setGone(R.id.ll_content, true);//点开的列表显示
            helper.setImageResource(R.id.image, R.drawable.ic_baseline_expand_less);//打开的箭头

            RecyclerView recyclerView = helper.getView(R.id.recyclerView);
            // A new layout manager and nested adapter are built on every bind of the expanded row,
            // wrapping the group's own list so child edits change the group's data directly.
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            itemAdapter = new InvestigationOrderItemAdapter(item.getCheckStandardVos(), context);
            recyclerView.setAdapter(itemAdapter);
            itemAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    CheckStandardVo vo = itemAdapter.getData().get(position);
                    if (view.getId() == R.id.ivCriterion) {

                        XPopup.get(context)
                                .asCustom(new CustomInvestionPopupView(context, itemAdapter.getData().get(position).getCriterion()))
                                .atView(view)
                                .setPopupCallback(xPopupCallback)
                                .hasShadowBg(false)
                                .show();

                    } else if (view.getId() == R.id.tvQualified) {
                        itemAdapter.getData().get(position).setRecordResult("合格");
                        itemAdapter.notifyDataSetChanged();
                        // Result changes are broadcast on the default EventBus; the checked count
                        // in this row is recomputed only when this outer adapter rebinds.
                        EventBus.getDefault().post(new MessageEvent("data_change"));

                    } else if (view.getId() == R.id.tvUnQualified) {
                        itemAdapter.getData().get(position).setRecordResult("不合格");
                        itemAdapter.notifyDataSetChanged();
                        EventBus.getDefault().post(new MessageEvent("data_change"));

                    } else if (view.getId() == R.id.tvNotInvolved) {
                        itemAdapter.getData().get(position).setRecordResult("不涉及");
                        itemAdapter.notifyDataSetChanged();
                        EventBus.getDefault().post(new MessageEvent("data_change"));

                        //图片
                    } else if (view.getId() == R.id.rl_image3) {
                        String filePath = vo.getFilePath();
                        if (filePath != null) {
                            String[] images = filePath.split(",");
                            // An upload is requested unless exactly three paths are stored, so
                            // with three the tap does nothing. The payload joins group and child
                            // positions, e.g. group 2, child 0 gives "2,0".
                            if (images == null || images.length != 3) {
                                EventBus.getDefault().post(new MessageEvent("up_images", helper.getAdapterPosition() + "," + position));
                            }
                        } else {
                            EventBus.getDefault().post(new MessageEvent("up_images", helper.getAdapterPosition() + "," + position));
                        }
                    } else if (view.getId() == R.id.iv_delete1) {
                        // Slot 1 holds the first path only when two or more are stored, so
                        // removing it keeps the rest: "a,b" becomes "b" and "a,b,c" becomes "b,c".
                        String[] images = vo.getFilePath().split(",");
                        String filepath = images.length == 2 ? images[1] : images[1] + "," + images[2];
                        itemAdapter.getData().get(position).setFilePath(filepath);
                        itemAdapter.notifyDataSetChanged();

                    } else if (view.getId() == R.id.iv_delete2) {
                        // Slot 2 holds the only path when one is stored and otherwise the second
                        // path, so one path clears filePath to null, "a,b" becomes "a" and "a,b,c"
                        // becomes "a,c".
                        String[] images = vo.getFilePath().split(",");
                        if (images.length == 1) {
                            itemAdapter.getData().get(position).setFilePath(null);
                        } else if (images.length == 2) {
                            itemAdapter.getData().get(position).setFilePath(images[0]);
                        } else if (images.length == 3) {
                            String filepath = images[0] + "," + images[2];
                            itemAdapter.getData().get(position).setFilePath(filepath);
                        }


                        itemAdapter.notifyDataSetChanged();

                    } else if (view.getId() == R.id.iv_delete3) {
                        // Slot 3 shows a path only when three are stored, so deleting it keeps the
                        // first two: "a,b,c" becomes "a,b".
                        String[] images = vo.getFilePath().split(",");
                        String filepath = images[0] + "," + images[1];
                        itemAdapter.getData().get(position).setFilePath(filepath);
                        itemAdapter.notifyDataSetChanged();
                    } else if (view.getId() == R.id.ll_score) {

                        showEditQMUIDialog(position);
                    }

                }
            });
        } else {
            helper.setImageResource(R.id.image, R.drawable.ic_baseline_expand_more);//闭合的箭头
            helper.setGone(R.id.ll_content, false);//点开的列表隐藏
        }


        // A null recordType falls to the else branch with the count visible. Types 2 and 3 hide
        // the count and replace the expand/collapse arrow with a right arrow; type 3 also shows
        // ll_kongge, makes image_head INVISIBLE so it still takes space, and hides view.
        if (item.getRecordType() != null && (item.getRecordType() == 2 || item.getRecordType() == 3)) {
            helper.setGone(R.id.tvCount, false);
            helper.setImageResource(R.id.image, R.drawable.ic_baseline_keyboard_arrow_right);//右箭头
            if (item.getRecordType() == 3) {
                helper.setGone(R.id.ll_kongge, true);
                helper.setVisible(R.id.image_head, false);
                helper.setGone(R.id.view, false);
            } else {
                helper.setGone(R.id.ll_kongge, false);
                helper.setVisible(R.id.image_head, true);
                helper.setGone(R.id.view, true);
            }

        } else {
            helper.setGone(R.id.tvCount, true);
            helper.setGone(R.id.ll_kongge, false);
            helper.setVisible(R.id.image_head, true);
            helper.setGone(R.id.view, true);
        }
        // Registers the header as a child-click target so a listener set on this adapter receives
        // taps on ll_head.
        helper.addOnClickListener(R.id.ll_head);


    }

    /**
     * Reads and writes through the itemAdapter field, so SonPosition indexes the nested list of
     * the most recently expanded group. The dialog is prefilled with the current score when it is
     * not blank and accepts digits only.
     */
    private void showEditQMUIDialog(int SonPosition) {
        String s = "";
        if (StringUtils.isNotBlank(itemAdapter.getData().get(SonPosition).getScore())) {
            s = itemAdapter.getData().get(SonPosition).getScore() + "";

        } else {
            s = "";
        }
        QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(context);
        builder.setTitle("请输入得分")
                .setDefaultText(s)
                .setInputType(InputType.TYPE_CLASS_NUMBER)
                .addAction("取消", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .addAction("确定", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        // Trimmed input is stored as the score string; an empty entry clears the
                        // score to null, and only the nested list is refreshed.
                        String editText = builder.getEditText().getText().toString().trim();
                        if (!TextUtils.isEmpty(editText)) {
                            itemAdapter.getData().get(SonPosition).setScore(editText);
                        } else {
                            itemAdapter.getData().get(SonPosition).setScore(null);

                        }

                        itemAdapter.notifyDataSetChanged();
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
