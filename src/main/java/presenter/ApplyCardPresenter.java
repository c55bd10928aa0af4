/*
 * Connects the apply card view to the apply card call: LoadPresenter signs and sends the call, and
 * this class routes the result or the error to its view.
 */
package presenter;

import io.reactivex.Observable;

import java.util.HashMap;

import javabean.ApplyCardBean;

import network.ApiStores;

import presenter.contract.ApplyCardContract;

/**
 * Loads the apply card page.
 */
public class ApplyCardPresenter extends LoadPresenter<ApplyCardBean.ResultBean> implements ApplyCardContract.Presenter {

    private ApplyCardContract.View mView;

    public ApplyCardPresenter(ApplyCardContract.View view) {
        // Set before setPresenter, so mView is in place even if the view starts loading from
        // inside that call.
        mView = view;
        mView.setPresenter(this);
    }

    @Override
    public void loadDatas() {
        load();
    }

    @Override
    protected Observable<ApplyCardBean> request(ApiStores api, HashMap<String, String> params) {
        return api.getApplyCardData(params);
    }

    @Override
    protected void onLoaded(ApplyCardBean.ResultBean result) {
        // A success answer without a result reaches the view as null.
        mView.showSuccessView(result);
    }

    @Override
    protected void onFailed(String error) {
        mView.showErrorView(error);
    }
}
