/*
 * Fetches the entries for the VIP centre's bottom grid through getVipCenterBottomData and hands
 * the list, or an error text, to the view given to the constructor. loadVipBottomDatas only calls
 * the inherited load(). The request and the two result hooks below are what this class adds to it.
 */
package presenter;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;

import javabean.VipCenterBottomBean;

import network.ApiStores;

import presenter.contract.VipCenterBottomContract;

/**
 * Loads the entry grid of the VIP centre.
 */
public class VipCenterBottomInfoPresenter extends LoadPresenter<List<VipCenterBottomBean.ResultBean>> implements VipCenterBottomContract.Presenter {

    private VipCenterBottomContract.Views mView;

    public VipCenterBottomInfoPresenter(VipCenterBottomContract.Views view) {
        mView = view;
    }

    @Override
    public void loadVipBottomDatas() {
        load();
    }

    @Override
    protected Observable<VipCenterBottomBean> request(ApiStores api, HashMap<String, String> params) {
        return api.getVipCenterBottomData(params);
    }

    @Override
    protected void onLoaded(List<VipCenterBottomBean.ResultBean> result) {
        mView.showVipBottomSuccessView(result);
    }

    @Override
    protected void onFailed(String error) {
        mView.showVipBottomErrorsView(error);
    }
}
