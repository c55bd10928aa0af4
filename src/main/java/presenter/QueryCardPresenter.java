/*
 * Connects the query card view to ApiStores.getQueryCardData; LoadPresenter sends the signed call,
 * and this class passes the result or the error on to its view.
 */
package presenter;

import io.reactivex.Observable;

import java.util.HashMap;

import javabean.QueryBean;

import network.ApiStores;

import presenter.contract.QueryCardContract;

/**
 * Loads the query card page.
 */
public class QueryCardPresenter extends LoadPresenter<QueryBean.ResultBean> implements QueryCardContract.Presenter {

    private QueryCardContract.View mView;

    public QueryCardPresenter(QueryCardContract.View view) {
        mView = view;
        // The view receives this presenter during construction, after mView is set.
        mView.setPresenter(this);
    }

    @Override
    public void loadDatas() {
        load();
    }

    @Override
    protected Observable<QueryBean> request(ApiStores api, HashMap<String, String> params) {
        return api.getQueryCardData(params);
    }

    @Override
    protected void onLoaded(QueryBean.ResultBean result) {
        // result is passed on as is and may be null.
        mView.showSuccessView(result);
    }

    @Override
    protected void onFailed(String error) {
        mView.showErrorView(error);
    }
}
