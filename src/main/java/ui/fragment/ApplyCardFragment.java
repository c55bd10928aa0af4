/*
 * Shows a credit-card application screen: a two-column grid of banks with a header holding a
 * banner carousel and a stack of recommendation blocks, all filled from ApplyCardPresenter. The
 * presenter is created in initPresenter, and initData asks it to load. It answers through
 * showSuccessView, which fills the banner, rebuilds the recommendation blocks and swaps in the
 * bank list, or through showErrorView, which shows the reload panel. Header views are looked up
 * once in initHeader and reused on every load, so initHeader must run after mAdapter exists and
 * before the first showSuccessView. Taps arrive through onClick (share dialog, reload, image
 * tiles) and onItemClick (bank grid and theme grids).
 */
package ui.fragment;

import adapter.ApplyCardAdapter;
import adapter.TypeOneAdapter;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import javabean.ApplyCardBean;
import javabean.BankBean;

import manager.ConfigData;
import manager.XgManage;

import presenter.ApplyCardPresenter;
import presenter.contract.ApplyCardContract;

import ui.fragment.base.BaseFragment;

import util.Common;
import util.GlideHelper;
import util.StatisticsUtil;

import widget.XgImageBanner;

/**
 * One fragment instance listens to plain view clicks and to item clicks from both the bank adapter
 * and every theme adapter it creates.
 */
public class ApplyCardFragment extends BaseFragment implements ApplyCardContract.View, View.OnClickListener,
    BaseQuickAdapter.OnItemClickListener{
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.rl_error)
    RelativeLayout rl_error;
    @BindView(R.id.rl_head)
    RelativeLayout rl_head;
    /**
     * These three hold the rows of the share dialog; they are looked up again each time the dialog
     * is opened.
     */
    RelativeLayout rl_circle;
    RelativeLayout rl_friend;
    RelativeLayout tv_dissmiss;
    private RelativeLayout mHeaderView;
    private ApplyCardAdapter mAdapter;
    private GridLayoutManager mGridLayoutManager;
    private ApplyCardPresenter mPresenter;
    private XgImageBanner mBannerView;
    private RelativeLayout rl_apply_card;
    private LinearLayout ll_act_container;

    /**
     * Holds only the adapter of the most recent theme block; earlier blocks keep their own
     * adapters, which stay reachable through their RecyclerViews.
     */
    private TypeOneAdapter mTypeOneAdapter;//主题

    private RecyclerView mRecyclerViewTypeOne;
    private TextView mTypeOneTv;

    private TextView mTypeTwoTv;
    /**
     * Starts empty, so the grid shows only the header until the first successful load.
     */
    private List<BankBean> mList = new ArrayList<>();
    @Override
    public int getResourceId() {
        return R.layout.fragment_apply_card;
    }

    @Override
    public void initView(View view) {
        tv_title.setText("信用卡申请");
        // Two columns of bank items; the header added in initHeader goes into the same adapter.
        mGridLayoutManager = new GridLayoutManager(getActivity(), 2);
        mRecyclerView.setLayoutManager(mGridLayoutManager);

        mAdapter = new ApplyCardAdapter(R.layout.item_apply_card, mList);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
        // Needs mAdapter set first, because initHeader adds the header view to it.
        initHeader();


        swipeRefresh.setColorSchemeResources(R.color.colorPrimary);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            // Pulling down reruns the load; the spinner is stopped again in showSuccessView or
            // showErrorView.
            @Override public void onRefresh() {
                initData();
            }
        });
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        mPresenter = new ApplyCardPresenter(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // Does nothing while no presenter exists, for example after onDestroy has cleared it.
        if (mPresenter != null) {
            mPresenter.loadDatas();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Title and header colours are set again on every resume.
        tv_title.setTextColor(getResources().getColor(R.color.color_code_tips));
        rl_head.setBackgroundColor(getResources().getColor(R.color.web_title_color));
    }
    private void initHeader() {
        // The null check keeps the header from being inflated and added twice if this runs again.
        if (mHeaderView == null) {
            mHeaderView = (RelativeLayout)LayoutInflater.from(mActivity).inflate(R.layout.apply_card_header_layout, null);
            mAdapter.addHeaderView(mHeaderView);
            mBannerView = mHeaderView.findViewById(R.id.banner);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Fixes the banner at a 3.75:1 width-to-height ratio: a 1080 px wide screen gives 1080
            // / 3.75 = 288 px, and the cast truncates any fraction.
            lp.height = (int)(XgManage.screenWidth/3.75);
            mBannerView.setLayoutParams(lp);
            mBannerView.requestLayout();
            ll_act_container = mHeaderView.findViewById(R.id.ll_act_container);
            rl_apply_card = mHeaderView.findViewById(R.id.rl_apply_card);
        }
    }

    private void setBannerInfo(final List<ActivityBean> bannerDatas) {
        // A single banner item neither auto-scrolls nor shows the indicator; two or more do both.
        final boolean isCanScroll = bannerDatas.size() > 1;
        // Banner setup is delayed 300 ms and skipped if the activity is gone or finishing by then.
        mBannerView.postDelayed(new Runnable() {
            @Override public void run() {
                if (mActivity != null && !mActivity.isFinishing()) {
                    mBannerView.setSource(bannerDatas).setAutoScrollEnable(isCanScroll).setSelectAnimClass(ZoomInEnter.class).startScroll();
                    Common.Log('i', "xg-->滑动" + isCanScroll);
                    if(bannerDatas.size()>1){
                        mBannerView.setIndicatorShow(true);
                    }else{
                        mBannerView.setIndicatorShow(false);
                    }
                }
            }
        }, 300);

        // A tap opens the tapped item's url and, when the item has a non-empty id, records event
        // 2001 with that id and the position.
        mBannerView.setOnItemClickL(new BaseBanner.OnItemClickL() {
            @Override public void onItemClick(int position) {
                Common.Log('e', "onItemClick position ==" + position);
                Common.jump2WebActivity(getActivity(),bannerDatas.get(position).getUrl());
                if(bannerDatas.get(position)!=null&&!Common.isEmpty(bannerDatas.get(position).getId())){
                    StatisticsUtil.addEvent("2001",bannerDatas.get(position).getId(),""+position,StatisticsUtil.getCurrentData(),"");
                }
            }
        });
    }

    private void setRecommendInfo(List<ApplyCardBean.RecommendBean> recommendList){
        // A null or empty list hides the container; otherwise one block is appended per entry, in
        // list order.
        if (recommendList!=null&&recommendList.size()>=1){
            ll_act_container.setVisibility(View.VISIBLE);
            for (int i = 0; i < recommendList.size(); i++) {
                // show_model 1 builds a two-column theme grid; any other value builds the
                // three-image layout.
                if (recommendList.get(i).getShow_model() == 1) {//主题
                    View view1 = View.inflate(getActivity(), R.layout.recommend_type_one, null);
                    // Each theme block gets a fresh adapter, starting with no data, wired to this
                    // fragment's onItemClick.
                    mTypeOneAdapter = new TypeOneAdapter(R.layout.item_theme, null);
                    mTypeOneAdapter.setOnItemClickListener(this);
                    mRecyclerViewTypeOne = view1.findViewById(R.id.recommend_one_type_recyclerview);
                    mRecyclerViewTypeOne.setLayoutManager(new GridLayoutManager(getActivity(), 2));
                    mRecyclerViewTypeOne.setAdapter(mTypeOneAdapter);
                    if (recommendList.get(i).getTemplate()!=null){
                        mTypeOneAdapter.setNewData(recommendList.get(i).getTemplate());
                    }
                    mTypeOneTv = view1.findViewById(R.id.tv_recommend);
                    if (recommendList.get(i)!=null&&!Common.isEmpty(recommendList.get(i).getTitle())){
                        mTypeOneTv.setText(recommendList.get(i).getTitle());
                    }
                    LinearLayout.LayoutParams actLp = new LinearLayout.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
                    // Every block but the last gets a 20 px bottom margin: with three entries, i =
                    // 0 and 1 get 20 and i = 2 gets 0.
                    if (recommendList.size() - i > 1){
                        actLp.setMargins(0, 0, 0, 20);
                    }else{
                        actLp.setMargins(0, 0, 0, 0);
                    }
                    ll_act_container.addView(view1, actLp);

                }else{
                    View view2 = View.inflate(getActivity(),R.layout.recommend_type_two,null);
                    ImageView left = view2.findViewById(R.id.img_type_three_left);
                    ImageView right_top = view2.findViewById(R.id.img_type_three_right_top);
                    ImageView right_bottom = view2.findViewById(R.id.img_type_three_right_bottom);
                    LinearLayout.LayoutParams leftLp = (LinearLayout.LayoutParams) left.getLayoutParams();
                    LinearLayout.LayoutParams rightTopLp = (LinearLayout.LayoutParams) right_top.getLayoutParams();
                    LinearLayout.LayoutParams rightBottomLp = (LinearLayout.LayoutParams) right_bottom.getLayoutParams();

                    // Splits the screen width minus 80 px between a left image and two stacked
                    // right images. For 1080 px: left width (1000 × 0.38805) = 388 and height 358;
                    // each right image is 1000 − 388 = 612 wide and 164 high.
                    leftLp.width = (int)((XgManage.screenWidth - 80)*0.38805);
                    leftLp.height = (int)(leftLp.width*0.92307);
                    left.setLayoutParams(leftLp);
                    rightTopLp.width = XgManage.screenWidth - 80 - leftLp.width;
                    rightTopLp.height = (int)(rightTopLp.width*0.26829);
                    right_top.setLayoutParams(rightTopLp);
                    rightBottomLp.width = XgManage.screenWidth - 80 - leftLp.width;
                    rightBottomLp.height = (int)(rightBottomLp.width*0.26829);
                    right_bottom.setLayoutParams(rightBottomLp);
                    // Only the first three template entries are used. Each image keeps its own
                    // entry as its tag; with fewer entries, the remaining images open nothing.
                    for (int j = 0; recommendList.get(i).getTemplate() != null && j < recommendList.get(i).getTemplate().size(); j++) {
                        if (j==0){
                            GlideHelper.loadImg(getContext(),recommendList.get(i).getTemplate().get(j).getImg(),left);
                            left.setTag(recommendList.get(i).getTemplate().get(j));
                            left.setOnClickListener(this);
                        }else if (j==1){
                            GlideHelper.loadImg(getContext(),recommendList.get(i).getTemplate().get(j).getImg(),right_top);
                            right_top.setTag(recommendList.get(i).getTemplate().get(j));
                            right_top.setOnClickListener(this);
                        }else if (j==2){
                            GlideHelper.loadImg(getContext(),recommendList.get(i).getTemplate().get(j).getImg(),right_bottom);
                            right_bottom.setTag(recommendList.get(i).getTemplate().get(j));
                            right_bottom.setOnClickListener(this);
                        }
                    }
                    // The title is set only when non-empty; otherwise the layout's own text stays.
                    mTypeTwoTv = view2.findViewById(R.id.tv_recommend);
                    if (recommendList.get(i)!=null&&!Common.isEmpty(recommendList.get(i).getTitle())){
                        mTypeTwoTv.setText(recommendList.get(i).getTitle());
                    }
                    LinearLayout.LayoutParams actLp = new LinearLayout.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
                    if (recommendList.size() - i > 1){
                        actLp.setMargins(0, 0, 0, 20);
                    }else{
                        actLp.setMargins(0, 0, 0, 0);
                    }
                    ll_act_container.addView(view2, actLp);

                }
            }
        }else{
            ll_act_container.setVisibility(View.GONE);
        }


    }

    @Override public void setPresenter(ApplyCardContract.Presenter presenter) {

    }

    /**
     * Any success first stops the spinner, shows the list and hides the error panel.
     */
    @Override public void showSuccessView(ApplyCardBean.ResultBean resultBean) {
        swipeRefresh.setRefreshing(false);
        swipeRefresh.setVisibility(View.VISIBLE);
        rl_error.setVisibility(View.GONE);

        // With no result or no bank list, only the card section is hidden; banner, recommendation
        // blocks and the grid keep what the previous load put there.
        if (resultBean == null||resultBean.getBank()==null) {
            rl_apply_card.setVisibility(View.GONE);
        } else {
            if(resultBean.getActivity() != null&&resultBean.getActivity().size()>=1){
                mBannerView.setVisibility(View.VISIBLE);
                setBannerInfo(resultBean.getActivity());
            }else{
                mBannerView.setVisibility(View.GONE);
            }
            if (resultBean.getRecommend() == null||resultBean.getRecommend().size()<1){
                ll_act_container.setVisibility(View.GONE);
            }else {
                ll_act_container.setVisibility(View.VISIBLE);
                // setRecommendInfo only appends, so old blocks are cleared first to keep a refresh
                // from duplicating them.
                ll_act_container.removeAllViews();
                setRecommendInfo(resultBean.getRecommend());
            }
            rl_apply_card.setVisibility(View.VISIBLE);
            // Replaces the grid's data with the new bank list; the header stays in place.
            mAdapter.setNewData(resultBean.getBank());
        }
    }

    @Override public void showErrorView(String msg) {
        // The toast text is fixed, and the list is hidden in favour of the error panel, whose
        // reload button is handled in onClick.
        swipeRefresh.setRefreshing(false);
        Toast.makeText(mActivity, "网络有问题!!!", Toast.LENGTH_SHORT).show();
        swipeRefresh.setRefreshing(false);
        swipeRefresh.setVisibility(View.GONE);
        rl_error.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        // The presenter is released before the parent's onDestroy, and the field is cleared so
        // later initData calls do nothing.
        if (mPresenter != null) {
            mPresenter.destroy();
            mPresenter = null;
        }
        super.onDestroy();
    }

    @Override
    @OnClick({R.id.tv_reload, R.id.rl_share})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_share://分享
                StatisticsUtil.addEvent("2004","","",StatisticsUtil.getCurrentData(),"");
                // The dialog rows are then looked up in currentDialog, which is read right after
                // this call.
                onShowLoadingDialog(R.layout.dialog_share);
                tv_dissmiss = currentDialog.findViewById(R.id.rl_dismiss);
                rl_friend = currentDialog.findViewById(R.id.rl_friend);
                rl_circle = currentDialog.findViewById(R.id.rl_circle);

                // The friend and circle rows differ only in the boolean passed to getShareData;
                // both close the dialog afterwards.
                rl_friend.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        ConfigData.getShareData(2,false,getActivity());
                        currentDialog.dismiss();
                    }
                });
                rl_circle.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        ConfigData.getShareData(2,true,getActivity());
                        currentDialog.dismiss();
                    }
                });

                tv_dissmiss.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        currentDialog.dismiss();
                    }
                });
                break;
            case R.id.tv_reload:
                // Posting defers the spinner and the load to the view's message queue instead of
                // running them inside the click.
                swipeRefresh.post(new Runnable() {
                    @Override public void run() {
                        swipeRefresh.setRefreshing(true);
                        initData();
                    }
                });
                break;
            // The tag is the template entry stored in setRecommendInfo; only images that received
            // an entry get this listener. The reported position matches the slot: 0 left, 1 right
            // top, 2 right bottom.
            case R.id.img_type_three_left:
                Common.jump2WebActivity(getContext(),((ApplyCardBean.TemplateInfo) v.getTag()).getUrl());
                StatisticsUtil.addEvent("2002",((ApplyCardBean.TemplateInfo) v.getTag()).getId(),"0",StatisticsUtil.getCurrentData(),"");
                break;
            case R.id.img_type_three_right_top:
                Common.jump2WebActivity(getContext(),((ApplyCardBean.TemplateInfo) v.getTag()).getUrl());
                StatisticsUtil.addEvent("2002",((ApplyCardBean.TemplateInfo) v.getTag()).getId(),"1",StatisticsUtil.getCurrentData(),"");
                break;
            case R.id.img_type_three_right_bottom:
                Common.jump2WebActivity(getContext(),((ApplyCardBean.TemplateInfo) v.getTag()).getUrl());
                StatisticsUtil.addEvent("2002",((ApplyCardBean.TemplateInfo) v.getTag()).getId(),"2",StatisticsUtil.getCurrentData(),"");
                break;
                default:
                    break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Shows the data-is-null toast only when the data is null and the fragment is attached;
        // every other case goes to the branches below.
        if (adapter.getData() ==null&&isAdded()){
            Common.showToast(mActivity,mActivity.getString(R.string.data_is_null));
        }else{
            // Bank taps open the bank's url if it is non-empty and record event 2003 with the id
            // and position if the id is non-empty.
            if (adapter instanceof ApplyCardAdapter){
                BankBean bankBean = (BankBean)adapter.getData().get(position);
                if(bankBean !=null&&!Common.isEmpty(bankBean.getUrl())){
                    Common.jump2WebActivity(getActivity(),bankBean.getUrl());
                }
                if(bankBean!=null&&!Common.isEmpty(bankBean.getId())){
                    StatisticsUtil.addEvent("2003",bankBean.getId(),""+position,StatisticsUtil.getCurrentData(),"");
                }
            } else if (adapter instanceof  TypeOneAdapter){
                ApplyCardBean.TemplateInfo templateInfo= (ApplyCardBean.TemplateInfo) adapter.getData().get(position);
                if(templateInfo !=null&&!Common.isEmpty(templateInfo.getUrl())){
                    Common.jump2WebActivity(getActivity(),templateInfo.getUrl());
                }
                if(templateInfo!=null&&!Common.isEmpty(templateInfo.getId())){
                    StatisticsUtil.addEvent("2002",templateInfo.getId(),""+position,StatisticsUtil.getCurrentData(),"");
                }
            }
        }
    }
}
