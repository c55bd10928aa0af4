/*
 * Shows each home theme entry as an image tile sized for a two-column grid. The tile's width and
 * height are computed from the stored screen width, and its side margins depend on whether the
 * adapter position is even or odd.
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

import javabean.HomeBean;

import manager.XgManage;

import util.GlideHelper;

public class ImageAdapter extends BaseQuickAdapter<HomeBean.ResultBean.ThemeBean, BaseViewHolder> {


    public ImageAdapter(@LayoutRes int layoutResId, @Nullable List<HomeBean.ResultBean.ThemeBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeBean.ResultBean.ThemeBean item) {

        if (item != null && item.getImg() != null) {
            ImageView img_item = helper.getView(R.id.img_item);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(img_item.getLayoutParams());
            // With screenWidth 1080, the width is (1080 - 80) / 2 = 500 and the height is
            // (int)(500 * 0.44776) = 223.
            lp.width = (XgManage.screenWidth - 80) / 2;  //有40px到边界
            lp.height = (int) (lp.width * 0.44776);


            // Even positions get a right margin of 10 and odd ones a left margin of 10, giving a
            // 20 gap between columns. A position of -1 has remainder -1 in Java and takes the
            // right-hand branch.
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
