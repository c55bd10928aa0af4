/*
 * Connects the home view to ApiStores.getHomeData through LoadPresenter, which signs and sends the
 * call and passes its outcome to onLoaded or onFailed.
 */
package presenter;

import io.reactivex.Observable;

import java.util.HashMap;

import javabean.HomeBean;

import network.ApiStores;

import presenter.contract.MainContract;

/**
 * Loads the home page.
 */
public class HomePresenter extends LoadPresenter<HomeBean.ResultBean> implements MainContract.Presenter {

    private MainContract.View mView;

    public HomePresenter(MainContract.View view) {
        mView = view;
        mView.setPresenter(this);
    }

    @Override
    public void loadDatas() {
        load();
    }

    @Override
    protected Observable<HomeBean> request(ApiStores api, HashMap<String, String> params) {
        return api.getHomeData(params);
    }

    @Override
    protected void onLoaded(HomeBean.ResultBean result) {
        mView.showSuccessView(result);
    }

    @Override
    protected void onFailed(String error) {
        // error can be null, as when the answer has no message or the throwable has none.
        mView.showErrorView(error);
    }
}
