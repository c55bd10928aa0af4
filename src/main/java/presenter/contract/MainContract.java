/*
 * Pairs a view typed to this Presenter with a presenter whose loadDatas fetches data; the view
 * receives a HomeBean.ResultBean on success or an error string.
 */
package presenter.contract;

import javabean.HomeBean;

import presenter.BasePresenter;
import presenter.BaseView;

public interface MainContract {
    interface View extends BaseView<Presenter> {
        /**
         * 显示数据
         *
         * @param result
         */
        void showSuccessView(HomeBean.ResultBean result);

        void showErrorView(String error);
    }

    interface Presenter extends BasePresenter {
        /**
         * 加载主页数据
         */
        void loadDatas();

        String getUmentStatChannel();

    }
}
