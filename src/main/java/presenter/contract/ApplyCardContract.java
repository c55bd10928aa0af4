/*
 * Pairs a view typed to this Presenter with a presenter whose loadDatas fetches data; the view
 * receives an ApplyCardBean.ResultBean on success or an error string.
 */
package presenter.contract;

import javabean.ApplyCardBean;

import presenter.BasePresenter;
import presenter.BaseView;

public interface ApplyCardContract {
    interface View extends BaseView<Presenter> {
        /**
         * 显示申请工资卡数据
         *
         * @param result
         */
        void showSuccessView(ApplyCardBean.ResultBean result);
        void showErrorView(String error);
    }
    interface Presenter extends BasePresenter {
        /**
         * 申请工资卡数据
         */
        void loadDatas();

        String getUmentStatChannel();

    }
}
