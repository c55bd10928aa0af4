/*
 * Fetches the user's info with getUserInfo and shows it, or an error text, on the view. loadDatas
 * only calls the inherited load(), and the hooks below supply the request and deliver its outcome.
 */
package presenter;

import io.reactivex.Observable;

import java.util.HashMap;

import javabean.UserInfoBean;

import network.ApiStores;

import presenter.contract.VipCenterContract;

/**
 * Loads the logged-in user's figures for the VIP centre.
 */
public class VipCenterPresenter extends LoadPresenter<UserInfoBean.ResultBean> implements VipCenterContract.Presenter {

    private VipCenterContract.View mView;

    public VipCenterPresenter(VipCenterContract.View view) {
        mView = view;
        // The presenter registers itself with the view as soon as it is built, so the view holds
        // it before it asks for data.
        mView.setPresenter(this);
    }

    @Override
    public void loadDatas() {
        load();
    }

    @Override
    protected Observable<UserInfoBean> request(ApiStores api, HashMap<String, String> params) {
        return api.getUserInfo(params);
    }

    @Override
    protected void onLoaded(UserInfoBean.ResultBean result) {
        mView.showSuccessView(result);
    }

    @Override
    protected void onFailed(String error) {
        mView.showErrorView(error);
    }
}
