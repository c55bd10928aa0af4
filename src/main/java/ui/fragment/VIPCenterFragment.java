/*
 * Shows a member center: profile, money figures and counts at the top and a four-column grid of
 * web entries below. Two presenters load side by side from initData: VipCenterPresenter fills the
 * top through showSuccessView and showErrorView, and VipCenterBottomInfoPresenter fills the grid
 * through showVipBottomSuccessView. Loads start from pull to refresh and from a local broadcast
 * caught by the inner receiver, which is registered in initView and unregistered in onDestroy.
 * Header taps open settings or web pages whose URLs are read from preferences, and each tap logs a
 * statistics event.
 */
package ui.fragment;

import adapter.VipCenterAdapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xg.jinka.R;

import java.util.List;

import javabean.UserInfoBean;
import javabean.VipCenterBottomBean;

import presenter.VipCenterBottomInfoPresenter;
import presenter.VipCenterPresenter;
import presenter.contract.VipCenterBottomContract;
import presenter.contract.VipCenterContract;

import ui.activity.SettingActivity;
import ui.fragment.base.BaseFragment;

import util.Common;
import util.GlideHelper;
import util.PrefUtils;
import util.StatisticsUtil;

import webview.WebActivity;

import widget.CircleImageView;

public class VIPCenterFragment extends BaseFragment implements VipCenterContract.View, VipCenterBottomContract.Views, BaseQuickAdapter.OnItemClickListener, View.OnClickListener {


    @BindView(R.id.recyclerview_vip_center)
    RecyclerView mRecyclerView;
    GridLayoutManager mGridLayoutManager;

    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.tv_card_num)
    TextView tv_card_num;
    @BindView(R.id.tv_money_get_number)
    TextView tv_money_get_number;
    @BindView(R.id.tv_fans_num)
    TextView tv_fans_num;
    @BindView(R.id.tv_present_num)
    TextView tv_present_num;
    @BindView(R.id.tv_user_name)
    TextView tv_nick_name;
    @BindView(R.id.tv_count_money)
    TextView tv_count_money;
    @BindView(R.id.tv_money_total)
    TextView tv_money_total;
    @BindView(R.id.tv_money_deal_number)
    TextView tv_money_deal_number;
    @BindView(R.id.tv_user_num)
    TextView tv_user_num;
    @BindView(R.id.tv_user_prof)
    TextView tv_user_prof;
    @BindView(R.id.img_avator)
    CircleImageView img_avator;
    private VipCenterPresenter mPresenter;
    private VipCenterBottomInfoPresenter mVipBottomPresenter;
    private VipCenterAdapter mAdapter;
    /**
     * Last user info delivered to showSuccessView, including null when the load returned nothing.
     */
    private UserInfoBean.ResultBean mResultBean;
    /**
     * Receiver created in register and released in unregisterReceivers; null when none is
     * registered.
     */
    private Receivers mReceiver;

    @Override
    public int getResourceId() {
        return R.layout.fragment_vip_center;
    }

    @Override
    public void initView(View view) {
        // Four entries per row, so eight entries fill two rows.
        mGridLayoutManager = new GridLayoutManager(getActivity(), 4);
        mRecyclerView.setLayoutManager(mGridLayoutManager);
        mRecyclerView.setNestedScrollingEnabled(false);
        // Starts with no data; the grid fills once the bottom presenter delivers a non-empty list.
        mAdapter = new VipCenterAdapter(R.layout.item_vip_center, null);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
        swipeRefresh.setColorSchemeResources(R.color.colorPrimary);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });
        // Registration happens during view setup, so the broadcast can reload the screen until
        // onDestroy unregisters it.
        register();
    }

    public VIPCenterFragment() {
    }

    /**
     * Registers for "action.refresh_vip_center_info", sent inside the app when a user is saved.
     */
    public void register() {
        mReceiver = new Receivers();
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.refresh_vip_center_info");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mReceiver, filter);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        mPresenter = new VipCenterPresenter(this);
        // Both presenters receive this fragment, which implements both contract views.
        mVipBottomPresenter = new VipCenterBottomInfoPresenter(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // Both loads start together; only the top load's callbacks stop the refresh spinner.
        if (mPresenter != null) {
            mPresenter.loadDatas();
        }
        if (mVipBottomPresenter != null) {
            mVipBottomPresenter.loadVipBottomDatas();
        }
    }

    @Override
    public void setPresenter(VipCenterContract.Presenter presenter) {

    }

    @Override
    public void showSuccessView(UserInfoBean.ResultBean resultBean) {
        // Stored before the null check, so a null result also replaces the held value.
        mResultBean = resultBean;
        swipeRefresh.setRefreshing(false);
        if (resultBean != null) {
            // Each field below is written only when its value is non-empty and its view is bound;
            // otherwise the view keeps its previous text.
            if (!Common.isEmpty(resultBean.getNick()) && tv_nick_name != null) {
                tv_nick_name.setText(resultBean.getNick() + "");
            }
            if (!Common.isEmpty(resultBean.getUser_id()) && tv_user_num != null) {
                tv_user_num.setText("编号：" + resultBean.getUser_id());
            }
            if (!Common.isEmpty(resultBean.getLevel_tag()) && tv_user_prof != null) {
                tv_user_prof.setText("职务:" + resultBean.getLevel_tag());
            }

            if (resultBean.getMoney() != null && !Common.isEmpty(resultBean.getMoney().getAmount()) && tv_money_total != null) {
                tv_money_total.setText(resultBean.getMoney().getAmount() + "");
            }

            if (resultBean.getMoney() != null && !Common.isEmpty(resultBean.getMoney().getBalance()) && tv_money_get_number != null) {
                tv_money_get_number.setText(resultBean.getMoney().getBalance() + "");
            }

            if (resultBean.getMoney() != null && !Common.isEmpty(resultBean.getMoney().getSettlement()) && tv_money_deal_number != null) {
                tv_money_deal_number.setText(resultBean.getMoney().getSettlement() + "");
            }

            // Counts are joined with "" to turn them into text for the emptiness check.
            if (resultBean.getAttr() != null && !Common.isEmpty("" + resultBean.getAttr().getCard()) && tv_card_num != null) {
                tv_card_num.setText(resultBean.getAttr().getCard() + "");
            }
            if (resultBean.getAttr() != null && !Common.isEmpty("" + resultBean.getAttr().getAgent()) && tv_present_num != null) {
                tv_present_num.setText(resultBean.getAttr().getAgent() + "");
            }
            if (resultBean.getAttr() != null && !Common.isEmpty("" + resultBean.getAttr().getFans()) && tv_fans_num != null) {
                tv_fans_num.setText(resultBean.getAttr().getFans() + "");
            }
            if (resultBean.getAttr() != null && !Common.isEmpty("" + resultBean.getAttr().getAmount()) && tv_count_money != null) {
                tv_count_money.setText(resultBean.getAttr().getAmount() + "");
            }
            // The avatar is loaded through GlideHelper only when a URL is present.
            if (!Common.isEmpty(resultBean.getHead_ico()) && img_avator != null) {
                GlideHelper.load(getActivity(), resultBean.getHead_ico(), img_avator);
            }

            Common.Log('i', "头像的url---" + resultBean.getHead_ico());
        }
    }

    @Override
    public void showErrorView(String error) {
        // Stops the spinner and logs the error; the shown values stay as they were.
        swipeRefresh.setRefreshing(false);
        Common.Log('i', "vipcenter---" + error);

    }


    @Override
    public void onDestroy() {
        // Presenters are released and nulled, then the receiver is removed, all before the base
        // teardown.
        if (mPresenter != null) {
            mPresenter.destroy();
            mPresenter = null;
        }
        if (mVipBottomPresenter != null) {
            mVipBottomPresenter.destroy();
            mVipBottomPresenter = null;
        }
        unregisterReceivers();
        super.onDestroy();
    }

    @Override
    public void showVipBottomSuccessView(List<VipCenterBottomBean.ResultBean> list) {
        // A null or empty list leaves the grid as it was.
        if (list != null && list.size() > 0) {
            mAdapter.setNewData(list);
        }
    }

    @Override
    public void showVipBottomErrorsView(String error) {

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The toast is shown only when data is null and the fragment is attached; otherwise the
        // item at position is read and cast.
        if (adapter.getData() == null && isAdded()) {
            Common.showToast(mActivity, mActivity.getString(R.string.data_is_null));
        } else {
            VipCenterBottomBean.ResultBean resultBean = (VipCenterBottomBean.ResultBean) adapter.getData().get(position);

            // Opens WebActivity with the entry's URL under the "url" extra; the event below needs
            // a non-empty id.
            startActivity(new Intent(getActivity(), WebActivity.class).putExtra("url", resultBean.getUrl()));
            if (resultBean != null && !Common.isEmpty(resultBean.getId())) {
                StatisticsUtil.addEvent("4100", resultBean.getId(), "", StatisticsUtil.getCurrentData(), "");
            }
        }
    }

    @OnClick({R.id.rl_share, R.id.rl_right, R.id.rl_totals, R.id.rl_money_get, R.id.rl_money_deal})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_share:
                // Opens the settings screen and logs event 4001.
                startActivity(new Intent(getActivity(), SettingActivity.class));
                StatisticsUtil.addEvent("4001", "", "", StatisticsUtil.getCurrentData(), "");
                break;
            case R.id.rl_right:
                // Opens the page stored under "u_url" only when one is saved; the event is logged
                // either way.
                if (!Common.isEmpty(PrefUtils.getString(getActivity(), "u_url", null))) {
                    Common.jump2WebActivity(getActivity(), PrefUtils.getString(getActivity(), "u_url", null));
                }
                StatisticsUtil.addEvent("4002", "", "", StatisticsUtil.getCurrentData(), "");
                break;
            case R.id.rl_totals:
                // This button and the next two open the same "w_url" page and differ only in the
                // event code they log.
                if (!Common.isEmpty(PrefUtils.getString(getActivity(), "w_url", null))) {
                    Common.jump2WebActivity(getActivity(), PrefUtils.getString(getActivity(), "w_url", null));
                }
                StatisticsUtil.addEvent("4003", "", "", StatisticsUtil.getCurrentData(), "");
                break;
            case R.id.rl_money_get:
                if (!Common.isEmpty(PrefUtils.getString(getActivity(), "w_url", null))) {
                    Common.jump2WebActivity(getActivity(), PrefUtils.getString(getActivity(), "w_url", null));
                }
                StatisticsUtil.addEvent("4004", "", "", StatisticsUtil.getCurrentData(), "");
                break;
            case R.id.rl_money_deal:
                if (!Common.isEmpty(PrefUtils.getString(getActivity(), "w_url", null))) {
                    Common.jump2WebActivity(getActivity(), PrefUtils.getString(getActivity(), "w_url", null));
                }
                StatisticsUtil.addEvent("4005", "", "", StatisticsUtil.getCurrentData(), "");
                break;
        }
    }


    private void unregisterReceivers() {
        // The null check turns a repeated call into a no-op.
        if (mReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    /**
     * Inner, non-static receiver, so it can call the fragment's initData directly.
     */
    public class Receivers extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the refresh action reloads, and it reloads through both presenters.
            if (intent.getAction().equals("action.refresh_vip_center_info")) {
                initData();
            }
        }
    }

}
