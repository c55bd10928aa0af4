/*
 * Binds each BankBean into a card row of a BaseQuickAdapter list. The row's name, tag, short intro
 * and logo views are filled from the item, and a bonus strip is shown or hidden depending on
 * whether the commission is empty. Tapping the strip builds a fresh Dialog from dialog_bonus_head
 * and fills it from the item's bonus object: four tier amounts, a rules text with its #2# and #1#
 * markers turned into line breaks and spaces, a job tag and a level badge. The click listener
 * captures the item bound at that moment and is replaced on every convert call.
 */
package adapter;

import android.app.Dialog;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xg.jinka.R;

import java.util.List;

import javabean.BankBean;

import util.Common;
import util.GlideHelper;

public class ApplyCardAdapter extends BaseQuickAdapter<BankBean, BaseViewHolder> {

    public ApplyCardAdapter(@LayoutRes int layoutResId, @Nullable List<BankBean> data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, BankBean item) {
        // Each text field is written only when the item exists and Common.isEmpty reports the
        // value non-empty. Otherwise the view keeps whatever text it already holds, which for a
        // recycled row is the previous item's.
        TextView tv_bank_name = helper.getView(R.id.tv_bank_name);
        if (item != null && !Common.isEmpty(item.getName())) {
            tv_bank_name.setText(item.getName());
        }

        TextView tv_tag = helper.getView(R.id.tv_tag);
        if (item != null && !Common.isEmpty(item.getTag())) {
            tv_tag.setText(item.getTag());
        }

        TextView tv_content = helper.getView(R.id.tv_content);
        if (item != null && !Common.isEmpty(item.getShort_intro())) {
            tv_content.setText(item.getShort_intro());
        }
        //银行卡logo
        if (item != null && item.getImg() != null) {
            ImageView img_item = helper.getView(R.id.img_item);
            GlideHelper.load(mContext, item.getImg(), img_item);
        }

        //总奖金
        RelativeLayout rl_bonue = helper.getView(R.id.rl_bonus);
        // The commission only decides the strip's visibility. tv_bonus below is set in both cases,
        // so a commission of "120" shows the strip with the fixed label prefix followed by 120.
        if (Common.isEmpty(item.getCommission())) {
            rl_bonue.setVisibility(View.GONE);
        } else {
            rl_bonue.setVisibility(View.VISIBLE);
        }
        TextView tv_bonus = helper.getView(R.id.tv_bonus);
        tv_bonus.setText("总奖金 ¥" + item.getCommission());
        //点击查看提成
        rl_bonue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new Dialog is created on every tap, using the MyDialog style and the bonus
                // layout. setCancelable(true) lets a back press or outside touch dismiss it.
                Dialog dialog = new Dialog(mContext, R.style.MyDialog);
                dialog.setContentView(R.layout.dialog_bonus_head);
                dialog.setCancelable(true);

                /**
                 * 显示对应层级的奖金
                 */
                TextView tv_zhuanyuan_price_normal = dialog.findViewById(R.id.tv_zhuanyuan_price_normal);
                // Each dialog field repeats the getBonus() null check on its own, so a missing
                // bonus object leaves every field at its layout default instead of failing.
                if (item.getBonus() != null && !Common.isEmpty(item.getBonus().getIntern())) {
                    tv_zhuanyuan_price_normal.setText(item.getBonus().getIntern());
                }

                TextView tv_zhuanyuan_price = dialog.findViewById(R.id.tv_zhuanyuan_price);
                if (item.getBonus() != null && !Common.isEmpty(item.getBonus().getCommissioner())) {
                    tv_zhuanyuan_price.setText(item.getBonus().getCommissioner());
                }

                TextView tv_manager_price = dialog.findViewById(R.id.tv_manager_price);
                if (item.getBonus() != null && !Common.isEmpty(item.getBonus().getManager())) {
                    tv_manager_price.setText(item.getBonus().getManager());
                }

                TextView tv_boss_price = dialog.findViewById(R.id.tv_boss_price);
                if (item.getBonus() != null && !Common.isEmpty(item.getBonus().getBoss())) {
                    tv_boss_price.setText(item.getBonus().getBoss());
                }

                //奖金细则
                TextView tv_contents = dialog.findViewById(R.id.tv_contents);
                if (item.getBonus() != null && !Common.isEmpty(item.getBonus().getContent())) {
                    String contents = item.getBonus().getContent().toString();
                    Common.Log('i', "需要替换的内容" + contents);
                    // #2# markers become line breaks first, then #1# markers become spaces. For
                    // example, "a#2#b#1#c" displays as "a", then "b c" on the next line.
                    String replace = contents.replace("#2#", "\n");
                    replace = replace.replace("#1#", " ");
                    tv_contents.setText(replace);
                }

                TextView tv_job = dialog.findViewById(R.id.tv_job);
                if (item.getBonus() != null && !Common.isEmpty(item.getBonus().getLevel_tag())) {
                    tv_job.setText(item.getBonus().getLevel_tag());
                }

                ImageView img_level = dialog.findViewById(R.id.img_level);
                if (item.getBonus() != null && !Common.isEmpty("" + item.getBonus().getLevel())) {
                    // Levels 0 to 4 select img_level1 to img_level5. Any other value falls through
                    // to default and leaves the layout's own image in place.
                    switch (item.getBonus().getLevel()) {
                        case 0:
                            img_level.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.img_level1));
                            break;
                        case 1:
                            img_level.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.img_level2));
                            break;
                        case 2:
                            img_level.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.img_level3));
                            break;
                        case 3:
                            img_level.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.img_level4));
                            break;
                        case 4:
                            img_level.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.img_level5));
                            break;
                        default:
                            break;
                    }
                }


                // No reference to the dialog is kept after show(). It stays on screen until the
                // user cancels it.
                dialog.show();
            }
        });


    }


}
