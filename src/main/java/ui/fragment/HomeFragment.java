/*
 * Shows the home screen: a vertical card list whose single header holds an image banner,
 * two-column grids of hot banks and themes, and an optional repayment entry, all filled from one
 * result object. initPresenter creates the HomePresenter that initData asks to load data, and the
 * presenter answers through showSuccessView or showErrorView. initView must call initHeader after
 * mAdapter exists, because the header is attached to that adapter and later code expects the
 * header views to be set. A scroll listener fades the title bar by comparing scroll distance with
 * the title height measured at first layout. Item, banner and share clicks open a web page or
 * share action and record a statistics event.
 */
package ui.fragment;

import adapter.ApplyCardAdapter;
import adapter.CommonAdapter;
import adapter.ImageAdapter;

import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.banner.anim.select.ZoomInEnter;
import com.flyco.banner.widget.Banner.base.BaseBanner;
import com.xg.jinka.R;

import java.util.ArrayList;
import java.util.List;

import javabean.ActivityBean;
import javabean.BankBean;
import javabean.CouponLiveBean;
import javabean.HomeBean;

import manager.ConfigData;
import manager.XgManage;

import presenter.HomePresenter;
import presenter.contract.MainContract;

import ui.fragment.base.BaseFragment;

import util.Common;
import util.PrefUtils;
import util.StatisticsUtil;

import widget.PopTipsView;
import widget.XgImageBanner;

/**
 * Description: 首页
 */
public class HomeFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener,
        BaseQuickAdapter.OnItemClickListener, MainContract.View, View.OnClickListener {

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;

    /**
     * Tips view fed by updateCouponLiveList and hidden by hideScrollView; both methods switch to
     * the UI thread before touching it.
     */
    @BindView(R.id.tv_tips)
    PopTipsView mTipsView;

    /**
     * These three are looked up again from the share dialog on every share click, so they always
     * refer to the most recently opened dialog.
     */
    RelativeLayout tv_dissmiss;
    RelativeLayout rl_circle;
    RelativeLayout rl_friend;

    @BindView(R.id.rl_head)
    RelativeLayout rl_head;

    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.img_share)
    ImageView img_share;

    private RelativeLayout head_layout;

    /**
     * Inflated once by initHeader; its null check there keeps the header from being added to
     * mAdapter a second time.
     */
    private RelativeLayout mHeaderView;

    private CommonAdapter mAdapter;

    private ImageAdapter mThemeAdapter;

    private ApplyCardAdapter mHotBankAdapter;

    private RecyclerView mHot_bank_recyclervew;

    private RelativeLayout rl_to_repayment;

    private RecyclerView mTheme_bank_recyclervew;

    private RelativeLayout rl_hot_bank;
    private RelativeLayout rl_theme_select;
    private XgImageBanner mBannerView;
    /**
     * Passed to mAdapter as its starting contents; loaded data later reaches the adapter through
     * setNewData in showSuccessView rather than through edits to this list.
     */
    private List<HomeBean.ResultBean.CardBean> mList = new ArrayList<>();

    private LinearLayoutManager mLinelayoutMgr;
    /**
     * Shown by showErrorView in place of swipeRefresh and hidden again on success; its tv_reload
     * child starts a new load.
     */
    @BindView(R.id.rl_error)
    RelativeLayout rl_error;

    private RelativeLayout rl_tuijian;
    /**
     * Null before initPresenter and after onDestroy; initData checks for null, so a load requested
     * in either state is skipped.
     */
    private HomePresenter mPresenter;
    private TextView tv_bg;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public int getResourceId() {
        return R.layout.fragment_home;
    }

    @Override
    public void initView(View view) {
        // The title starts fully transparent over a transparent bar; the scroll listener below
        // brings it back once the list has moved.
        tv_title.setAlpha(0f);

        rl_head.setBackgroundColor(Color.argb(0, 255, 255, 255));

        // The height is known only after layout, so it is read in a one-shot global layout
        // listener and kept in titleHeight, the distance at which the bar becomes fully opaque.
        rl_head.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                titleHeight = rl_head.getHeight();
                Common.Log('i', "标题的高度---" + titleHeight);
                rl_head.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

        tv_title.setText("首页");

        mLinelayoutMgr = new LinearLayoutManager(getActivity());
        mLinelayoutMgr.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLinelayoutMgr);
        // This adapter and the two header adapters all report clicks to this fragment, and
        // onItemClick tells them apart by adapter type.
        mAdapter = new CommonAdapter(R.layout.item_common, mList);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setPreLoadNumber(4);
        mRecyclerView.setAdapter(mAdapter);

        // Must come after mAdapter is created, since the header is added to it.
        initHeader();

        swipeRefresh.setColorSchemeResources(R.color.colorPrimary);
        // Pull-to-refresh reloads everything through initData; showSuccessView and showErrorView
        // both stop the spinner.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });

        // 标题栏随滚动距离渐变
        mRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Global layout fires on every layout pass; removing the listener here adds the
                // scroll listener only once.
                mRecyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);

                        int distance = getScollYDistance();

                        Common.Log('i', "标题的高度-222--" + distance);

                        // At or above the top the bar is transparent with the img_top_share icon;
                        // within titleHeight the background alpha grows in proportion, e.g.
                        // titleHeight 150 and distance 75 give ratio 0.5 and alpha 127; beyond it
                        // the bar is opaque white. While titleHeight is still 0, any positive
                        // distance lands in the opaque branch.
                        if (distance <= 0) {
                            rl_head.setBackgroundColor(Color.argb(0, 255, 255, 255));
                            tv_title.setAlpha(0f);
                            img_share.setImageDrawable(getResources().getDrawable(R.mipmap.img_top_share));
                        } else if (distance > 0 && distance <= titleHeight) {
                            float ratio = (float) distance / titleHeight;
                            float alpha = ratio * 255;
                            rl_head.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
                            tv_title.setAlpha(1f);
                            img_share.setImageDrawable(getResources().getDrawable(R.mipmap.img_share));
                        } else {
                            rl_head.setBackgroundColor(Color.argb(255, 255, 255, 255));
                            tv_title.setAlpha(1f);
                            img_share.setImageDrawable(getResources().getDrawable(R.mipmap.img_share));
                        }
                    }
                });
            }
        });


    }

    /**
     * Title bar height in pixels, 0 until the first layout pass of rl_head has run.
     */
    private int titleHeight = 0;

    /**
     * Estimates the vertical scroll offset from the first visible item: its adapter position times
     * its own height, minus its top offset. For example position 2, height 300 and top -50 give
     * 2*300+50 = 650. Every item above is counted as being as tall as the current one.
     */
    public int getScollYDistance() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView
                .getLayoutManager();
        int position = layoutManager.findFirstVisibleItemPosition();
        View firstVisiableChildView = layoutManager.findViewByPosition(position);
        int itemHeight = firstVisiableChildView.getHeight();
        return (position) * itemHeight - firstVisiableChildView.getTop();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Called on pull-to-refresh and from the reload button; results come back through the
     * MainContract.View callbacks below.
     */
    @Override
    protected void initData() {
        super.initData();
        if (mPresenter != null) mPresenter.loadDatas();
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        mPresenter = new HomePresenter(this);
    }

    /**
     * Builds the list header once: the banner, the hot-bank grid, the theme grid and the repayment
     * entry, keeping references that showSuccessView later shows, hides or fills.
     */
    private void initHeader() {
        if (mHeaderView == null) {
            mHeaderView = (RelativeLayout) LayoutInflater.from(mActivity).inflate(R.layout.home_header_layout, null);
            mAdapter.addHeaderView(mHeaderView);
            mBannerView = mHeaderView.findViewById(R.id.banner);
            mBannerView.setSelectAnimClass(ZoomInEnter.class);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Banner height follows the screen width, e.g. a width of 1080 gives (int)(1080 /
            // 1.7523) = 616 pixels.
            lp.height = (int) (XgManage.screenWidth / 1.7523);
            mBannerView.setLayoutParams(lp);
            mBannerView.requestLayout();

            // Both grids start with no data and are filled by showSuccessView through setNewData.
            mHotBankAdapter = new ApplyCardAdapter(R.layout.item_apply_card, null);
            mHotBankAdapter.setOnItemClickListener(this);

            mHot_bank_recyclervew = mHeaderView.findViewById(R.id.hot_recyclerview);
            GridLayoutManager hotGridLayoutMgr = new GridLayoutManager(getActivity(), 2);
            mHot_bank_recyclervew.setLayoutManager(hotGridLayoutMgr);
            mHot_bank_recyclervew.setAdapter(mHotBankAdapter);
            rl_hot_bank = mHeaderView.findViewById(R.id.rl_hot_bank);

            mThemeAdapter = new ImageAdapter(R.layout.item_theme, null);
            mThemeAdapter.setOnItemClickListener(this);

            mTheme_bank_recyclervew = mHeaderView.findViewById(R.id.theme_recyclerview);
            GridLayoutManager themeGridLayoutMgr = new GridLayoutManager(getActivity(), 2);
            mTheme_bank_recyclervew.setLayoutManager(themeGridLayoutMgr);
            mTheme_bank_recyclervew.setAdapter(mThemeAdapter);
            rl_theme_select = mHeaderView.findViewById(R.id.rl_theme_select);

            rl_tuijian = mHeaderView.findViewById(R.id.rl_tuijian);

            rl_to_repayment = mHeaderView.findViewById(R.id.rl_to_repayment);
            head_layout = mHeaderView.findViewById(R.id.head_layout);
            tv_bg = mHeaderView.findViewById(R.id.tv_bg);

            // repay_url is read once when the header is built; with no stored value the entry and
            // tv_bg are hidden, and the click handler keeps the value read here even if the
            // preference changes later.
            final String repay_url = PrefUtils.getString(getActivity(), "repay_url", null);
            if (Common.isEmpty(repay_url)) {
                rl_to_repayment.setVisibility(View.GONE);
                tv_bg.setVisibility(View.GONE);
            }
            rl_to_repayment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Common.jump2WebActivity(getActivity(), repay_url);
                }
            });
        }
    }

    /**
     * Feeds the banner with the activity list; auto-scroll and the page indicator are enabled only
     * for two or more entries, so a single image stays still without dots.
     */
    private void setBannerInfo(final List<ActivityBean> bannerDatas) {

        //自动滑动的设置，如果图片数量大于1就支持，小于一就不支持，因为大于1 才有下一页 默认是不滑动的
        final boolean isCanScroll = bannerDatas.size() > 1;

        // Delayed by 300 ms and skipped when the activity is null or finishing, so a late run does
        // not start a banner on a closing screen.
        mBannerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mActivity != null && !mActivity.isFinishing()) {
                    mBannerView.setSource(bannerDatas)
                            .setAutoScrollEnable(isCanScroll)
                            .setSelectAnimClass(ZoomInEnter.class)
                            .startScroll();
                    Common.Log('i', "xg-->滑动" + isCanScroll);

                    //有多个广告才显示小点，方法是容器动态设置，否则他自己不会隐藏
                    if (bannerDatas.size() > 1) {
                        mBannerView.setIndicatorShow(true);
                    } else {
                        mBannerView.setIndicatorShow(false);
                    }
                }
            }
        }, 300);//startScroll() 一定要放在这个里面 延时300毫秒，保证主线程已经加载好数据

        // Each banner click opens the entry's url and, when the entry has a non-empty id, records
        // event 1001 with that id and the position as text.
        mBannerView.setOnItemClickL(new BaseBanner.OnItemClickL() {
            @Override
            public void onItemClick(int position) {
                Common.Log('e', "onItemClick position ==" + position);
                Common.jump2WebActivity(getActivity(), bannerDatas.get(position).getUrl());

                if (bannerDatas.get(position) != null && !Common.isEmpty(bannerDatas.get(position).getId())) {
                    StatisticsUtil.addEvent("1001", bannerDatas.get(position).getId(),
                            "" + position, StatisticsUtil.getCurrentData(), "");
                }
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {

    }

    /**
     * Dispatches by adapter type: main list cards, hot banks and themes each open their url when
     * it is non-empty and record events 1004, 1002 and 1003 respectively with the item id and
     * position.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Common.Log('e', "item的position==" + position);
        // The early return happens only while the fragment is added, since the toast needs
        // mActivity; otherwise execution goes on to the type checks.
        if (adapter.getData() == null && isAdded()) {
            Common.showToast(mActivity, mActivity.getString(R.string.data_is_null));
            return;
        }

        if (adapter instanceof CommonAdapter) {
            HomeBean.ResultBean.CardBean cardbean = (HomeBean.ResultBean.CardBean) adapter.getData().get(position);
            if (cardbean != null && !Common.isEmpty(cardbean.getUrl())) {
                Common.jump2WebActivity(getActivity(), cardbean.getUrl());
            }

            if (cardbean != null && !Common.isEmpty(cardbean.getId())) {
                StatisticsUtil.addEvent("1004", cardbean.getId(), "" + position,
                        StatisticsUtil.getCurrentData(), "");
            }
        } else if (adapter instanceof ApplyCardAdapter) {
            BankBean bankBean = (BankBean) adapter.getData().get(position);
            if (bankBean != null && !Common.isEmpty(bankBean.getUrl())) {
                Common.jump2WebActivity(getActivity(), bankBean.getUrl());
            }

            if (bankBean != null && !Common.isEmpty(bankBean.getId())) {
                StatisticsUtil.addEvent("1002", bankBean.getId(), "" + position,
                        StatisticsUtil.getCurrentData(), "");
            }
        } else if (adapter instanceof ImageAdapter) {

            // 主题卡片
            HomeBean.ResultBean.ThemeBean themebean = (HomeBean.ResultBean.ThemeBean) adapter.getData().get(position);
            if (themebean != null && !Common.isEmpty(themebean.getUrl())) {
                Common.jump2WebActivity(getActivity(), themebean.getUrl());
            }

            if (themebean != null && !Common.isEmpty(themebean.getId())) {
                StatisticsUtil.addEvent("1003", themebean.getId(), "" + position,
                        StatisticsUtil.getCurrentData(), "");
            }
        }
    }

    @Override
    public void setPresenter(MainContract.Presenter presenter) {

    }

    /**
     * Restores the list view, stops the refresh spinner and hides the error layout before
     * distributing the result among the header sections and the main list.
     */
    @Override
    public void showSuccessView(HomeBean.ResultBean resultBean) {
        swipeRefresh.setVisibility(View.VISIBLE);
        swipeRefresh.setRefreshing(false);
        rl_error.setVisibility(View.GONE);

        // A null result keeps the earlier list and header contents and only hides the
        // recommendation section.
        if (resultBean == null){
            rl_tuijian.setVisibility(View.GONE);
            return;
        }

        // 设置头尾数据
        if (resultBean.getActivity() != null && resultBean.getActivity().size() >= 1) {
            mBannerView.setVisibility(View.VISIBLE);
            setBannerInfo(resultBean.getActivity());
        } else {
            mBannerView.setVisibility(View.GONE);
        }


        // 热门卡片
        if (resultBean.getBank() != null && resultBean.getBank().size() >= 1) {
            rl_hot_bank.setVisibility(View.VISIBLE);
            if (mHotBankAdapter != null) mHotBankAdapter.setNewData(resultBean.getBank());
        } else {
            rl_hot_bank.setVisibility(View.GONE);
        }

        // 主题卡片
        if (resultBean.getTheme() != null && resultBean.getTheme().size() >= 1) {
            rl_theme_select.setVisibility(View.VISIBLE);
            if (mThemeAdapter != null) mThemeAdapter.setNewData(resultBean.getTheme());
        } else {
            rl_theme_select.setVisibility(View.GONE);
        }

        rl_tuijian.setVisibility(View.VISIBLE);

        // Replaces the main list contents in every non-null case, even when all the header
        // sections above were hidden.
        mAdapter.setNewData(resultBean.getCard());

    }

    @Override
    public void showErrorView(String msg) {

        Toast.makeText(mActivity, "网络有问题!!!", Toast.LENGTH_SHORT).show();

        swipeRefresh.setRefreshing(false);
        swipeRefresh.setVisibility(View.GONE);
        rl_error.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            mPresenter.destroy();
            mPresenter = null;
        }

        super.onDestroy();
    }

    /**
     * Handles the reload button in the error layout and the share button in the title bar, both
     * bound through the annotation above.
     */
    @OnClick({R.id.tv_reload, R.id.rl_share})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_reload:
                // Posted so the spinner is switched on from the view's message queue before the
                // reload is requested.
                swipeRefresh.post(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefresh.setRefreshing(true);
                        initData();
                    }
                });
                break;
            case R.id.rl_share:

                // The three lookups below read currentDialog right after this call and expect it
                // to hold the views of the share layout.
                onShowLoadingDialog(R.layout.dialog_share);
                tv_dissmiss = this.currentDialog.findViewById(R.id.rl_dismiss);
                rl_friend = this.currentDialog.findViewById(R.id.rl_friend);
                rl_circle = this.currentDialog.findViewById(R.id.rl_circle);

                // Both share targets request the same share data with argument 1 and differ only
                // in the boolean, false here and true for rl_circle; the dialog closes once the
                // request is made.
                rl_friend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 获取分享的内容
                        ConfigData.getShareData(1, false, getActivity());
                        currentDialog.dismiss();
                    }
                });
                rl_circle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 获取分享的内容
                        ConfigData.getShareData(1, true, getActivity());
                        currentDialog.dismiss();
                    }
                });

                tv_dissmiss.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        currentDialog.dismiss();
                    }
                });

                // Recorded when the dialog opens, whichever option is chosen afterwards or if it
                // is simply dismissed.
                StatisticsUtil.addEvent("1005", "",
                        "", StatisticsUtil.getCurrentData(), "");

                break;
        }
    }

    /**
     * Public wrapper around isHidden for callers outside the fragment.
     */
    public boolean homeFragmentIsHidden() {
        return isHidden();
    }

    /**
     * @param bean 跑马灯信息
     */
    public void updateCouponLiveList(final CouponLiveBean.ResultBean.ScrollBean bean) {
        // Ignored while hidden or for a null bean; the update itself is posted to the UI thread,
        // so callers may come from another thread, and an empty news text leaves the tips view
        // unchanged.
        if (isHidden() || bean == null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(!Common.isEmpty(bean.getNews())) {
                    mTipsView.setVisibility(View.INVISIBLE);
                    mTipsView.showTips(mTipsView, bean.getNews());
                }
            }
        });
    }

    /**
     * Posts to the UI thread like updateCouponLiveList but, unlike it, runs whether or not the
     * fragment is hidden.
     */
    public void hideScrollView() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mTipsView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The conditional operator binds more loosely than +, so a null type yields only the current
     * millisecond time and any other type yields the type followed by that time, e.g. "text" and
     * 123 give "text123".
     */
    private String buildTransaction(final String type) {
        return type == null ? String.valueOf(System.currentTimeMillis()) : type
                + System.currentTimeMillis();
    }

}
