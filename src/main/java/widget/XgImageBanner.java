/*
 * An image banner built on the library's indicator banner, showing one page per ActivityBean. Each
 * page is an ImageView inflated from a layout whose picture GlideHelper loads from the bean's
 * image, with the same default drawable as placeholder and error image. Item clicks are passed to
 * the caller's listener only if at least 500 ms have passed since the last one that got through.
 */
package widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.flyco.banner.widget.Banner.BaseIndicatorBanner;
import com.flyco.banner.widget.Banner.base.BaseBanner;
import com.xg.jinka.R;

import javabean.ActivityBean;

import manager.MyApplication;

import util.GlideHelper;

public class XgImageBanner extends BaseIndicatorBanner<ActivityBean, XgImageBanner> {
    /**
     * Shared by all pages, so a quick tap on any page blocks the next tap on every other page for
     * 500 ms.
     */
    private long lastClickTime = 0L;

    public XgImageBanner(Context context) {
        super(context);
    }

    public XgImageBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XgImageBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setOnItemClickL(final BaseBanner.OnItemClickL onItemClickL) {
        //防止多次点击
        super.setOnItemClickL(new BaseBanner.OnItemClickL() {
            @Override
            public void onItemClick(int position) {
                if (System.currentTimeMillis() - lastClickTime > 500) {
                    // The clock is read again here; a tap that arrives within 500 ms is dropped
                    // rather than queued.
                    lastClickTime = System.currentTimeMillis();
                    onItemClickL.onItemClick(position);
                }
            }
        });
    }

    @Override
    public View onCreateIndicator() {
        return super.onCreateIndicator();
    }

    @Override
    public void onTitleSlect(TextView tv, int position) {

    }

    @Override
    public View onCreateItemView(int position) {
        // The layout's root must be an ImageView for this cast; it is inflated without a parent.
        ImageView view = (ImageView) View.inflate(mContext, R.layout.layout_banner_item, null);
        // position indexes the banner's own data list, so it must be within the list set on the
        // banner.
        ActivityBean bannerItem_info = mDatas.get(position);
        GlideHelper.load(MyApplication.getInstance(), bannerItem_info.getImg(), R.mipmap.brand_goods_default,
                R.mipmap.brand_goods_default, view);
        return view;
    }
}
