/*
 * Shows a credit card application progress screen: a three-column grid of banks under a header
 * with a scrolling activity banner, plus customer service contact rows and share and reload
 * actions. QueryCardPresenter loads the data and calls back showSuccessView or showErrorView,
 * which fill the grid, the banner and the contact rows. Pull to refresh and the reload button both
 * go through initData. Tapping the service number places a phone call, first asking for
 * permissions through EasyPermissions and calling from onPermissionsGranted once they come back.
 */
package ui.fragment;

import adapter.QueryCardAdapter;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import javabean.QueryBean;

import manager.ConfigData;
import manager.XgManage;

import presenter.QueryCardPresenter;
import presenter.contract.QueryCardContract;

import pub.devrel.easypermissions.EasyPermissions;

import ui.fragment.base.BaseFragment;

import util.Common;
import util.StatisticsUtil;

import widget.XgImageBanner;

public class QueryCardFragment extends BaseFragment implements QueryCardContract.View, BaseQuickAdapter.OnItemClickListener, View.OnClickListener, EasyPermissions.PermissionCallbacks {

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.rl_error)
    RelativeLayout rl_error;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.rl_head)
    RelativeLayout rl_head;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_kefu_number)
    TextView tv_kefu_number;
    @BindView(R.id.tv_wechat_kefu_number)
    TextView tv_wechat_kefu_number;
    @BindView(R.id.rl_bottom)
    RelativeLayout rl_bottom;
    @BindView(R.id.rl_name)
    RelativeLayout rl_name;
    @BindView(R.id.tv_bottom)
    TextView tv_bottom;
    /**
     * Views inside the share dialog; they are looked up again each time the dialog is opened in
     * onClick, so they always refer to the latest dialog.
     */
    RelativeLayout rl_friend, rl_circle, tv_dissmiss;
    /**
     * Starting list handed to the adapter when it is created; later loads go through setNewData.
     */
    private List<BankBean> mList = new ArrayList<>();
    private QueryCardAdapter mAdapter;
    private QueryCardPresenter mPresenter;
    /**
     * Header view holding the banner and the all-bank row, created once in initHeader.
     */
    private RelativeLayout mHeaderView, rl_all_bank;
    private GridLayoutManager mGridLayoutManager;

    private XgImageBanner mBannerView;

    @Override
    public int getResourceId() {
        return R.layout.fragment_query;
    }

    @Override
    public void initView(View view) {
        tv_title.setText("信用卡进度查询");
        // Three columns per row, so for example nine banks fill three rows.
        mGridLayoutManager = new GridLayoutManager(getActivity(), 3);
        mRecyclerView.setLayoutManager(mGridLayoutManager);
        mAdapter = new QueryCardAdapter(R.layout.item_query_card, mList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        // The grid does not start nested scrolling of its own, so it scrolls together with the
        // surrounding layout.
        mRecyclerView.setNestedScrollingEnabled(false);

        // Must run after the adapter is created, because the header is added to mAdapter.
        initHeader();

        swipeRefresh.setColorSchemeResources(R.color.colorPrimary);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull reloads through the same path as the first load; the spinner is cleared
                // in showSuccessView or showErrorView.
                initData();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Title and header colors are reapplied each time the fragment resumes, not only once at
        // setup.
        tv_title.setTextColor(getResources().getColor(R.color.color_code_tips));
        rl_head.setBackgroundColor(getResources().getColor(R.color.web_title_color));
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        // The presenter gets this fragment as its view and reports back through showSuccessView
        // and showErrorView.
        mPresenter = new QueryCardPresenter(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // Once onDestroy has cleared the presenter, a late refresh or reload does nothing here.
        if (mPresenter != null) {
            mPresenter.loadDatas();
        }
    }

    public QueryCardFragment() {
    }

    //初始化hader布局
    private void initHeader() {
        // The header is inflated and added only on the first call; later calls keep the existing
        // views.
        if (mHeaderView == null) {
            mHeaderView = (RelativeLayout) LayoutInflater.from(mActivity).inflate(R.layout.query_card_header_layout, null);
            //添加布局
            mAdapter.addHeaderView(mHeaderView);
            mBannerView = mHeaderView.findViewById(R.id.banner);
            //计算比例3.75的高度
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Banner height is the screen width divided by 3.75, truncated to an int; a
            // 1080-pixel-wide screen gives 288 pixels.
            lp.height = (int) (XgManage.screenWidth / 3.75);
            mBannerView.setLayoutParams(lp);
            mBannerView.requestLayout();
            rl_all_bank = mHeaderView.findViewById(R.id.rl_all_bank);
        }
    }

    private void setBannerInfo(final List<ActivityBean> bannerDatas) {
        // Auto-scroll is on only with two or more banners; a single banner stays still.
        final boolean isCanScroll = bannerDatas.size() > 1;
        // Banner setup is deferred by 300 ms; by the time it runs the activity may be finishing,
        // hence the check below.
        mBannerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mActivity == null || mActivity.isFinishing()) return;
                // Source, scroll mode and select animation are set in one chain before scrolling
                // starts.
                mBannerView.setSource(bannerDatas).setAutoScrollEnable(isCanScroll).setSelectAnimClass(ZoomInEnter.class).startScroll();
                Common.Log('i', "xg-->滑动" + isCanScroll);
                // The page indicator appears only when there is more than one banner, matching
                // isCanScroll.
                if (bannerDatas.size() > 1) {
                    mBannerView.setIndicatorShow(true);
                } else {
                    mBannerView.setIndicatorShow(false);
                }
            }
        }, 300);

        // The listener reads from this call's list, so each load replaces the click targets;
        // position indexes that list directly.
        mBannerView.setOnItemClickL(new BaseBanner.OnItemClickL() {
            @Override
            public void onItemClick(int position) {
                Common.jump2WebActivity(getActivity(), bannerDatas.get(position).getUrl());
            }
        });
    }

    @Override
    public void setPresenter(QueryCardContract.Presenter presenter) {

    }

    @Override
    public void showSuccessView(QueryBean.ResultBean resultBean) {
        // Any success stops the spinner and swaps the error layout for the content, even when the
        // result is empty.
        swipeRefresh.setRefreshing(false);
        swipeRefresh.setVisibility(View.VISIBLE);
        rl_error.setVisibility(View.GONE);
        // With no result or no bank list only the all-bank row is hidden; the banner, grid and
        // contact rows keep what the previous load showed.
        if (resultBean == null || resultBean.getBank() == null) {
            rl_all_bank.setVisibility(View.GONE);
        } else {
            //显示活动精选
            if (resultBean.getActivity() != null && resultBean.getActivity().size() >= 1) {
                mBannerView.setVisibility(View.VISIBLE);
                // The banner is shown and filled only when the activity list has at least one
                // entry.
                setBannerInfo(resultBean.getActivity());
            } else {
                mBannerView.setVisibility(View.GONE);
            }
            rl_all_bank.setVisibility(View.VISIBLE);
            // Replaces the grid contents with this load's banks.
            mAdapter.setNewData(resultBean.getBank());
            // Contact rows appear only when the result carries service contact data.
            if (resultBean != null && resultBean.getKf() != null) {
                rl_bottom.setVisibility(View.VISIBLE);
                rl_name.setVisibility(View.VISIBLE);
                // Each contact field is written only when non-empty, so an empty value leaves the
                // earlier text in place.
                if (!Common.isEmpty(resultBean.getKf().getMobile()) && tv_kefu_number != null) {
                    tv_kefu_number.setText(resultBean.getKf().getMobile());
                }
                if (!Common.isEmpty(resultBean.getKf().getWeChat()) && tv_wechat_kefu_number != null) {
                    tv_wechat_kefu_number.setText(resultBean.getKf().getWeChat());
                }
                if (!Common.isEmpty(resultBean.getKf().getName()) && tv_bottom != null) {
                    tv_bottom.setText(resultBean.getKf().getName());
                }
            } else {
                rl_bottom.setVisibility(View.GONE);
                rl_name.setVisibility(View.GONE);

            }
        }

    }

    @Override
    public void showErrorView(String error) {
        // The error text passed in is not shown; the toast always uses a fixed message.
        Toast.makeText(mActivity, "网络有问题!!!", Toast.LENGTH_SHORT).show();
        swipeRefresh.setRefreshing(false);
        // Hides the content and shows the error layout, whose reload button leads back to
        // initData.
        swipeRefresh.setVisibility(View.GONE);
        rl_error.setVisibility(View.VISIBLE);
    }


    @Override
    public void onDestroy() {
        // The presenter is released and nulled before the base teardown so later initData calls
        // skip loading.
        if (mPresenter != null) {
            mPresenter.destroy();
            mPresenter = null;
        }
        super.onDestroy();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The toast is shown only when the adapter has no data and the fragment is attached;
        // otherwise the item at position is read.
        if (adapter.getData() == null && isAdded()) {
            Common.showToast(mActivity, mActivity.getString(R.string.data_is_null));
        } else {
            if (adapter instanceof QueryCardAdapter) {
                BankBean bankBean = (BankBean) adapter.getData().get(position);
                if (bankBean != null && !Common.isEmpty(bankBean.getUrl())) {
                    // Opens the bank's page only when it has a URL; the statistics event below is
                    // sent independently of that.
                    Common.jump2WebActivity(getActivity(), bankBean.getUrl());
                }
                if (bankBean != null && !Common.isEmpty(bankBean.getId())) {
                    // Records the bank id and the tapped position as text, so position 2 is sent
                    // as "2".
                    StatisticsUtil.addEvent("3001", bankBean.getId(), position + "", StatisticsUtil.getCurrentData(), "");
                }
            }
        }
    }

    @OnClick({R.id.tv_kefu_number, R.id.rl_share, R.id.tv_copy, R.id.tv_reload})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_kefu_number:
                // The call is placed only when all three permissions are held; otherwise they are
                // requested with code 1001 and the call waits for onPermissionsGranted.
                String[] prems = {Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                if (EasyPermissions.hasPermissions(getActivity(), prems)) {
                    Common.Log('i', "xg--per>hasPermissions");
                    // Dials whatever number the contact view currently shows, as set in
                    // showSuccessView.
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tv_kefu_number.getText().toString()));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    EasyPermissions.requestPermissions(this, getString(R.string.get_contacts_denied_tip), 1001, prems);
                    Common.Log('i', "xg--per>requestPermissions");
                }
                break;
            case R.id.tv_copy:
                // Copies the shown contact id text to the clipboard and confirms with a toast.
                Common.copy(tv_wechat_kefu_number.getText().toString(), getActivity());
                Toast.makeText(mActivity, "复制成功", Toast.LENGTH_SHORT).show();
                break;
            case R.id.rl_share:
                // The base class shows the dialog and exposes it as currentDialog, which the
                // lookups below depend on.
                onShowLoadingDialog(R.layout.dialog_share);
                tv_dissmiss = currentDialog.findViewById(R.id.rl_dismiss);
                rl_friend = currentDialog.findViewById(R.id.rl_friend);
                rl_circle = currentDialog.findViewById(R.id.rl_circle);
                rl_friend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both share targets pass 3 to getShareData and differ only in the boolean
                        // flag; each closes the dialog afterwards.
                        ConfigData.getShareData(3, false, getActivity());
                        currentDialog.dismiss();
                    }
                });
                rl_circle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ConfigData.getShareData(3, true, getActivity());
                        currentDialog.dismiss();
                    }
                });
                tv_dissmiss.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        currentDialog.dismiss();
                    }
                });
                // The event is logged when the dialog opens, not when a share target is picked.
                StatisticsUtil.addEvent("3002", "", "", StatisticsUtil.getCurrentData(), "");
                break;
            case R.id.tv_reload:
                // Posted to the refresh layout's queue so the spinner is turned on after the
                // current click is handled, then initData reloads.
                swipeRefresh.post(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefresh.setRefreshing(true);
                        initData();
                    }
                });
                break;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the results to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied on this fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        Common.Log('i', "xg--per>onRequestPermissionsResult");
    }


    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // The success toast shows for any granted permissions, even when the call permission is
        // not among them.
        Toast.makeText(getActivity(), "权限获取成功", Toast.LENGTH_SHORT).show();
        Common.Log('i', "xg--per>onPermissionsGranted");
        // Same call as the one in onClick, placed once the call permission is among those granted.
        if (!perms.contains(Manifest.permission.CALL_PHONE)) return;
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tv_kefu_number.getText().toString()));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // A denial only shows a tip; no call is placed.
        Common.showToast(getActivity(), getString(R.string.get_contacts_denied_tip));
    }

}
