// Stand-in for FlycoBanner's BaseIndicatorBanner: only the members this app calls.
// Its indicator is a row of small round dots, one per datum; the selected dot is white, the others grey.
package com.flyco.banner.widget.Banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.flyco.banner.widget.Banner.base.BaseBanner;

public abstract class BaseIndicatorBanner<E, T extends BaseIndicatorBanner<E, T>> extends BaseBanner<E, T> {

    public BaseIndicatorBanner(Context context) {
        super(context);
    }

    public BaseIndicatorBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseIndicatorBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public View onCreateIndicator() {
        // Dot size, gap and colours are fixed here, while FlycoBanner lets the indicator's size,
        // gap, colours and style be set through attributes and setters.
        float density = getResources().getDisplayMetrics().density;
        int size = (int) (6 * density);
        int gap = (int) (4 * density);
        LinearLayout row = new LinearLayout(mContext);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < mDatas.size(); i++) {
            StateListDrawable bg = new StateListDrawable();
            bg.addState(new int[]{android.R.attr.state_selected}, dot(Color.WHITE));
            bg.addState(new int[0], dot(0x88888888));
            View dot = new View(mContext);
            dot.setBackground(bg);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMargins(gap, 0, gap, 0);
            row.addView(dot, lp);
        }
        return row;
    }

    private static GradientDrawable dot(int color) {
        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.OVAL);
        d.setColor(color);
        return d;
    }
}
