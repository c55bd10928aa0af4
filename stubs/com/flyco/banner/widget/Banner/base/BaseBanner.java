// Stand-in for FlycoBanner's BaseBanner: only the members this app calls.
// A ViewPager of item views (one per datum) with a bottom bar holding a title and the indicator.
// The indicator's children are taken as dots: child i is setSelected(true) while page i shows.
package com.flyco.banner.widget.Banner.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flyco.banner.anim.BaseAnimator;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseBanner<E, T extends BaseBanner<E, T>> extends RelativeLayout {
    /**
     * The interval is fixed at five seconds with no setter here, whereas FlycoBanner lets it be
     * changed with setPeriod.
     */
    private static final long PERIOD_MS = 5000;

    protected Context mContext;
    protected List<E> mDatas = new ArrayList<>();

    private final ViewPager mViewPager;
    private final LinearLayout mBottomBar;
    private final TextView mTitle;
    private final List<View> mItemViews = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mScrollTask = new Runnable() {
        @Override
        public void run() {
            if (mItemViews.size() > 1) {
                // The modulo sends the last page back to page 0 by smooth-scrolling back across
                // every page in between, whereas FlycoBanner can wrap around seamlessly through
                // its looping ViewPager.
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mItemViews.size(), true);
            }
        }
    };
    private View mIndicator;
    private boolean mAutoScroll;
    private boolean mIndicatorShow;
    private BaseAnimator mSelectAnim;
    private OnItemClickL mOnItemClickL;
    private int mLastPosition = -1;

    public interface OnItemClickL {
        void onItemClick(int position);
    }

    public BaseBanner(Context context) {
        this(context, null);
    }

    public BaseBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
                scheduleNext();
            }
        });

        mBottomBar = new LinearLayout(context);
        mBottomBar.setGravity(Gravity.CENTER);
        int pad = (int) (6 * getResources().getDisplayMetrics().density);
        mBottomBar.setPadding(pad, pad, pad, pad);
        LayoutParams barParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        barParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(mBottomBar, barParams);
        mTitle = new TextView(context);
        mTitle.setSingleLine(true);
        mTitle.setVisibility(GONE);
        mBottomBar.addView(mTitle);
    }

    public abstract View onCreateItemView(int position);

    public abstract View onCreateIndicator();

    public abstract void onTitleSlect(TextView tv, int position);

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    public T setSource(List<E> list) {
        mDatas = list == null ? new ArrayList<E>() : list;
        return self();
    }

    public T setAutoScrollEnable(boolean enable) {
        mAutoScroll = enable;
        if (!enable) mHandler.removeCallbacks(mScrollTask);
        return self();
    }

    public T setSelectAnimClass(Class<? extends BaseAnimator> animClass) {
        try {
            mSelectAnim = animClass == null ? null : animClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot instantiate " + animClass, e);
        }
        return self();
    }

    public T setIndicatorShow(boolean show) {
        mIndicatorShow = show;
        if (mIndicator != null) mIndicator.setVisibility(show ? VISIBLE : GONE);
        return self();
    }

    public void setOnItemClickL(OnItemClickL onItemClickL) {
        mOnItemClickL = onItemClickL;
    }

    /** Builds the pages and the indicator from the source, shows page 0 and starts auto-scroll. */
    public void startScroll() {
        mHandler.removeCallbacks(mScrollTask);
        mItemViews.clear();
        for (int i = 0; i < mDatas.size(); i++) {
            final int position = i;
            View item = onCreateItemView(i);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickL != null) mOnItemClickL.onItemClick(position);
                }
            });
            mItemViews.add(item);
        }
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mItemViews.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View item = mItemViews.get(position);
                container.addView(item);
                return item;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });

        if (mIndicator != null) mBottomBar.removeView(mIndicator);
        mIndicator = mDatas.isEmpty() ? null : onCreateIndicator();
        if (mIndicator != null) {
            mBottomBar.addView(mIndicator);
            mIndicator.setVisibility(mIndicatorShow ? VISIBLE : GONE);
        }
        mLastPosition = -1;
        if (!mDatas.isEmpty()) select(0);
        scheduleNext();
    }

    private void select(int position) {
        if (mIndicator instanceof ViewGroup) {
            ViewGroup dots = (ViewGroup) mIndicator;
            for (int i = 0; i < dots.getChildCount(); i++) dots.getChildAt(i).setSelected(i == position);
            if (mSelectAnim != null) {
                if (mLastPosition >= 0 && mLastPosition != position && mLastPosition < dots.getChildCount()) {
                    mSelectAnim.reverseOn(dots.getChildAt(mLastPosition));
                }
                if (position != mLastPosition && position < dots.getChildCount()) {
                    mSelectAnim.playOn(dots.getChildAt(position));
                }
            }
        }
        mLastPosition = position;
        onTitleSlect(mTitle, position);
        mTitle.setVisibility(TextUtils.isEmpty(mTitle.getText()) ? GONE : VISIBLE);
    }

    private void scheduleNext() {
        mHandler.removeCallbacks(mScrollTask);
        if (mAutoScroll && mItemViews.size() > 1) mHandler.postDelayed(mScrollTask, PERIOD_MS);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleNext();
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(mScrollTask);
        super.onDetachedFromWindow();
    }
}
