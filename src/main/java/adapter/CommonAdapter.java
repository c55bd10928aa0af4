/*
 * Fills a home-page card row from a HomeBean card entry: title, feature text, tag and image each
 * go to their own view. Each is skipped when the item is null or the value is reported empty or
 * missing.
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

import javabean.HomeBean;

import util.Common;
import util.GlideHelper;

public class CommonAdapter extends BaseQuickAdapter<HomeBean.ResultBean.CardBean, BaseViewHolder> {

    public CommonAdapter(@LayoutRes int layoutResId, @Nullable List<HomeBean.ResultBean.CardBean> data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, HomeBean.ResultBean.CardBean item) {
        TextView tv_title = helper.getView(R.id.tv_title);
        if (item != null && !Common.isEmpty(item.getTitle())) {
            tv_title.setText(item.getTitle());
        }

        TextView tv_content = helper.getView(R.id.tv_content);
        if (item != null && !Common.isEmpty(item.getFeature())) {
            tv_content.setText(item.getFeature());
        }

        // tv_number receives the entry's tag text rather than a computed number.
        TextView tv_number = helper.getView(R.id.tv_number);
        if (item != null && !Common.isEmpty(item.getTag())) {
            tv_number.setText(item.getTag());
        }

        // The image is only checked against null, not emptiness, before it is handed to
        // GlideHelper.load together with the adapter's context.
        if (item != null && item.getImg() != null) {
            ImageView img_item = helper.getView(R.id.img_item);
            GlideHelper.load(mContext, item.getImg(), img_item);
        }


    }


}
