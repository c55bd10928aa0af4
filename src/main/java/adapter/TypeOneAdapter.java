/*
 * Lays out apply-card template entries as two-column image tiles, using the same rules as the home
 * theme tiles. Width comes from the stored screen width, height from a fixed ratio, and a 10 gap
 * is placed on the inner side depending on even or odd position.
 */
package adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xg.jinka.R;

import java.util.List;

import javabean.ApplyCardBean;

import manager.XgManage;

import util.GlideHelper;

public class TypeOneAdapter extends BaseQuickAdapter<ApplyCardBean.TemplateInfo, BaseViewHolder> {

    public TypeOneAdapter(@LayoutRes int layoutResId, @Nullable List<ApplyCardBean.TemplateInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ApplyCardBean.TemplateInfo item) {

        if (item != null && item.getImg() != null) {
            ImageView img_item = helper.getView(R.id.img_item);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(img_item.getLayoutParams());
            // With screenWidth 720, the width is (720 - 80) / 2 = 320 and the height is (int)(320
            // * 0.44776) = 143.
            lp.width = (XgManage.screenWidth - 80) / 2;  //有40px到边界
            lp.height = (int) (lp.width * 0.44776);


            // Even positions take the left column, with a right margin of 10; odd positions take
            // the right column, with a left margin of 10. Both keep 20 below.
            if (helper.getAdapterPosition() % 2 == 0) {
                //在左边
                lp.setMargins(0, 0, 10, 20);
            } else {
                //右边
                lp.setMargins(10, 0, 0, 20);
            }

            img_item.setLayoutParams(lp);
            GlideHelper.load(mContext, item.getImg(), img_item);

        }


    }


}
