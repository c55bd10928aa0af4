/*
 * Pairs a view typed to this Presenter with a presenter whose loadDatas fetches data; the view
 * receives a QueryBean.ResultBean on success or an error string.
 */
package presenter.contract;

import javabean.QueryBean;

import presenter.BasePresenter;
import presenter.BaseView;

public interface QueryCardContract {
    interface View extends BaseView<Presenter> {
        /**
         * 显示查询被购工资卡数数据
         *
         * @param resultBean
         */
        void showSuccessView(QueryBean.ResultBean resultBean);

        void showErrorView(String error);
    }

    interface Presenter extends BasePresenter {
        /**
         * 加载查询工资卡的数据
         */
        void loadDatas();

        String getUmentStatChannel();

    }
}
