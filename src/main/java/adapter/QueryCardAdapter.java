/*
 * Binds bank entries into a three-column grid, where each cell shows the bank name and a
 * horizontally centred logo. The whole item view gets margins chosen from its adapter position
 * modulo 3, so outer columns sit 30 from the edge and the middle column has 20 on each side. The
 * logo's size is derived from the stored screen width, with the height fixed at 0.7 of the width.
 */
package adapter;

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

import manager.XgManage;

import util.Common;
import util.GlideHelper;

public class QueryCardAdapter extends BaseQuickAdapter<BankBean, BaseViewHolder> {

    public QueryCardAdapter(@LayoutRes int layoutResId, @Nullable List<BankBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BankBean item) {
        Common.Log('i', "QueryCardAdapter---pos---" + helper.getAdapterPosition());
        TextView tv_content = helper.getView(R.id.tv_content);
        if (item != null && !Common.isEmpty(item.getName())) {
            tv_content.setText(item.getName());
        }

        //每一个父item按所在列设置边距
        View itemView = helper.itemView;
        RelativeLayout view = helper.getView(R.id.rl_root);
        // Remainder 1 (positions 1, 4, 7) gets left-column margins, remainder 0 (0, 3, 6) gets
        // right-column margins, and remainder 2 gets middle margins. A position of -1 gives
        // remainder -1 in Java, so no branch runs and the item keeps its current params.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(itemView.getLayoutParams());
        //左列
        if (helper.getAdapterPosition() % 3 == 1) {
            lp.setMargins(30, 0, 0, 15);
            itemView.setLayoutParams(lp);
        }
        //右列
        if (helper.getAdapterPosition() % 3 == 0) {
            lp.setMargins(0, 0, 30, 15);
            itemView.setLayoutParams(lp);
        }
        //中间
        if (helper.getAdapterPosition() % 3 == 2) {
            lp.setMargins(20, 0, 20, 15);
            itemView.setLayoutParams(lp);
        }

        // A null item or image skips all logo sizing, so the ImageView keeps its existing params
        // and picture.
        if (item != null && item.getImg() != null) {
            ImageView img_item = helper.getView(R.id.img);
            RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(img_item.getLayoutParams());
            //	屏幕宽*0.1333
            lps.width = (int) (XgManage.screenWidth * 0.1333);
            // With screenWidth 1080, the logo is (int)(1080 * 0.1333) = 143 wide and (int)(143 *
            // 0.7) = 100 tall.
            lps.height = (int) (lps.width * 0.7);
            lps.setMargins(0, 20, 0, 20);
            // The logo is centred within the cell, with 20 above and below it.
            lps.addRule(RelativeLayout.CENTER_HORIZONTAL);
            img_item.setLayoutParams(lps);
            GlideHelper.load(mContext, item.getImg(), img_item);
        }

    }
}
