/*
 * Renders one check standard per row with three result buttons, a score row and, for an
 * unqualified result, up to three photo slots. The branch is chosen by recordResult: an empty
 * result is styled the same as "合格", "不合格" adds the photo area, and any other value highlights the
 * third button and hides ll_value. Photo slots follow filePath, a comma-separated list of local
 * paths or http URLs, and every clickable view is registered as a child-click target so the owning
 * adapter's listener handles the taps.
 */
package com.calratro.iot.admin.activity.business.investigation.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.vo.CheckStandardVo;

import java.io.File;
import java.util.List;

public class InvestigationOrderItemAdapter extends BaseQuickAdapter<CheckStandardVo, BaseViewHolder> {
    /**
     * Passed to Glide.with for every image load in convert.
     */
    private Context context;

    public InvestigationOrderItemAdapter(@Nullable List<CheckStandardVo> data, Context context) {
        super(R.layout.adapter_investigation_order_item, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, CheckStandardVo item) {
        helper.setText(R.id.tvMinorName, item.getMinorName());//小类名称
        // An empty result highlights the qualified button, so an unanswered standard looks the
        // same as one marked qualified.
        if (TextUtils.isEmpty(item.getRecordResult()) || item.getRecordResult().equals("合格")) {
            helper.setBackgroundRes(R.id.tvQualified, R.drawable.bg_blue_50);
            helper.setTextColor(R.id.tvQualified, Color.parseColor("#FFFFFF"));
            helper.setBackgroundRes(R.id.tvUnQualified, R.drawable.bg_hui_50);
            helper.setTextColor(R.id.tvUnQualified, Color.parseColor("#4D4F52"));
            helper.setBackgroundRes(R.id.tvNotInvolved, R.drawable.bg_hui_50);
            helper.setTextColor(R.id.tvNotInvolved, Color.parseColor("#4D4F52"));
            // In this adapter setGone(id, true) shows the view and false hides it as GONE; the
            // photo area stays hidden for this result.
            helper.setGone(R.id.ll_value, true);//合格和不合格是否显示情况
            helper.setGone(R.id.ll_score, true);//得分
            helper.setGone(R.id.ll_image, false);//图片
            // getScore may be null; the text is reset to empty so a recycled row does not keep
            // another item's score.
            if(item.getScore()!=null){
                helper.setText(R.id.tv_score,item.getScore()+"");
            }else{
                helper.setText(R.id.tv_score,"");
            }

        } else if (item.getRecordResult().equals("不合格")) {
            helper.setBackgroundRes(R.id.tvQualified, R.drawable.bg_hui_50);
            helper.setTextColor(R.id.tvQualified, Color.parseColor("#4D4F52"));
            helper.setBackgroundRes(R.id.tvUnQualified, R.drawable.bg_blue_50);
            helper.setTextColor(R.id.tvUnQualified, Color.parseColor("#FFFFFF"));
            helper.setBackgroundRes(R.id.tvNotInvolved, R.drawable.bg_hui_50);
            helper.setTextColor(R.id.tvNotInvolved, Color.parseColor("#4D4F52"));
            helper.setGone(R.id.ll_value, true);
            helper.setGone(R.id.ll_score, true);//得分
            helper.setGone(R.id.ll_image, true);//图片
            if(item.getScore()!=null){
                helper.setText(R.id.tv_score,item.getScore()+"");
            }else{
                helper.setText(R.id.tv_score,"");
            }
            //显示三张图片
            String filePath = item.getFilePath();
            if (!TextUtils.isEmpty(filePath)) {
                String[] images = filePath.split(",");
                if (images != null) {
                    if (images.length == 1) {
                        helper.setVisible(R.id.rl_image1, false);
                        helper.setVisible(R.id.rl_image2, true);
                        helper.setGone(R.id.iv_delete2, true);
                        // Paths beginning with "http" load as remote URLs; anything else is loaded
                        // as a local File.
                        if (images[0].startsWith("http")) {
                            Glide.with(context).load(images[0]).into((ImageView) helper.getView(R.id.iv_image2));

                        } else {
                            File file = new File(images[0]);
                            Glide.with(context).load(file).into((ImageView) helper.getView(R.id.iv_image2));

                        }
                        helper.setVisible(R.id.rl_image3, true);
                        helper.setGone(R.id.iv_delete3, false);
                        // The placeholder drawable is loaded into slot 3 explicitly so a view
                        // reused from a three-photo row drops its old picture.
                        Glide.with(context).load(R.drawable.image_update).into((ImageView) helper.getView(R.id.iv_image3));
                    } else if (images.length == 2) {
                        helper.setVisible(R.id.rl_image1, true);
                        helper.setGone(R.id.iv_delete1, true);
                        if (images[0].startsWith("http")) {
                            Glide.with(context).load(images[0]).into((ImageView) helper.getView(R.id.iv_image1));

                        } else {
                            File file = new File(images[0]);
                            Glide.with(context).load(file).into((ImageView) helper.getView(R.id.iv_image1));

                        }
                        if (images[1].startsWith("http")) {
                            Glide.with(context).load(images[1]).into((ImageView) helper.getView(R.id.iv_image2));

                        } else {
                            File file = new File(images[1]);
                            Glide.with(context).load(file).into((ImageView) helper.getView(R.id.iv_image2));

                        }
                        helper.setVisible(R.id.rl_image2, true);
                        helper.setGone(R.id.iv_delete2, true);
                        helper.setVisible(R.id.rl_image3, true);
                        helper.setGone(R.id.iv_delete3, false);
                        Glide.with(context).load(R.drawable.image_update).into((ImageView) helper.getView(R.id.iv_image3));
                    } else if (images.length == 3) {
                        helper.setVisible(R.id.rl_image1, true);
                        helper.setGone(R.id.iv_delete1, true);
                        if (images[0].startsWith("http")) {
                            Glide.with(context).load(images[0]).into((ImageView) helper.getView(R.id.iv_image1));

                        } else {
                            File file = new File(images[0]);
                            Glide.with(context).load(file).into((ImageView) helper.getView(R.id.iv_image1));

                        }
                        helper.setVisible(R.id.rl_image2, true);
                        helper.setGone(R.id.iv_delete2, true);

                        if (images[1].startsWith("http")) {
                            Glide.with(context).load(images[1]).into((ImageView) helper.getView(R.id.iv_image2));

                        } else {
                            File file = new File(images[1]);
                            Glide.with(context).load(file).into((ImageView) helper.getView(R.id.iv_image2));

                        }

                        helper.setVisible(R.id.rl_image3, true);
                        helper.setGone(R.id.iv_delete3, true);

                        if (images[2].startsWith("http")) {
                            Glide.with(context).load(images[2]).into((ImageView) helper.getView(R.id.iv_image3));

                        } else {
                            File file = new File(images[2]);
                            Glide.with(context).load(file).into((ImageView) helper.getView(R.id.iv_image3));

                        }
                    }

                } else {
                    helper.setVisible(R.id.rl_image1, false)
                            .setVisible(R.id.rl_image2, false);
                    helper.setVisible(R.id.rl_image3, true);
                    helper.setGone(R.id.iv_delete3, false);
                }
            } else {
                // With no paths, slots 1 and 2 are INVISIBLE and slot 3 shows only the upload
                // placeholder.
                helper.setVisible(R.id.rl_image1, false)
                        .setVisible(R.id.rl_image2, false);
                helper.setVisible(R.id.rl_image3, true);
                helper.setGone(R.id.iv_delete3, false);
                Glide.with(context).load(R.drawable.image_update).into((ImageView) helper.getView(R.id.iv_image3));
            }
        } else {
            // Any result other than the two above highlights tvNotInvolved and hides ll_value.
            helper.setBackgroundRes(R.id.tvQualified, R.drawable.bg_hui_50);
            helper.setTextColor(R.id.tvQualified, Color.parseColor("#4D4F52"));
            helper.setBackgroundRes(R.id.tvUnQualified, R.drawable.bg_hui_50);
            helper.setTextColor(R.id.tvUnQualified, Color.parseColor("#4D4F52"));
            helper.setBackgroundRes(R.id.tvNotInvolved, R.drawable.bg_blue_50);
            helper.setTextColor(R.id.tvNotInvolved, Color.parseColor("#FFFFFF"));
            helper.setGone(R.id.ll_value, false);//合格和不合格是否显示情况
        }
        // Child clicks are registered on every bind; the parent adapter's listener tells them
        // apart by view id.
        helper.addOnClickListener(R.id.ivCriterion)//查看示例
                .addOnClickListener(R.id.tvQualified)//合格
                .addOnClickListener(R.id.tvUnQualified)//不合格
                .addOnClickListener(R.id.tvNotInvolved);//不涉及

        helper.addOnClickListener(R.id.iv_delete1)//删除1图片
                .addOnClickListener(R.id.iv_delete2)//删除2图片
                .addOnClickListener(R.id.iv_delete3);//删除3图片

        // rl_image3 serves as both the upload target and the third photo slot.
        helper.addOnClickListener(R.id.rl_image3);//上传图片
        helper.addOnClickListener(R.id.ll_score);//输入分数
    }

}
