/*
 * Fills a VIP-centre grid cell from a VipCenterBottomBean result. The name goes into tv_content
 * when it is non-empty, and the image reference is passed to GlideHelper.load when it is non-null.
 */
package adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xg.jinka.R;

import java.util.List;

import javabean.VipCenterBottomBean;

import util.Common;
import util.GlideHelper;

public class VipCenterAdapter extends BaseQuickAdapter<VipCenterBottomBean.ResultBean, BaseViewHolder> {

    public VipCenterAdapter(@LayoutRes int layoutResId, @Nullable List<VipCenterBottomBean.ResultBean> data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, VipCenterBottomBean.ResultBean item) {
        TextView tv_content = helper.getView(R.id.tv_content);
        if (item != null && !Common.isEmpty(item.getName())) {
            tv_content.setText(item.getName());
        }

        // Nothing here clears the ImageView, so with a null item or image it keeps whatever it
        // last showed.
        if (item != null && item.getImg() != null) {
            ImageView img = helper.getView(R.id.img);
            GlideHelper.load(mContext, item.getImg(), img);
        }

    }


}
