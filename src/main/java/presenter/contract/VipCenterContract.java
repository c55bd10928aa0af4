/*
 * Pairs a view typed to this Presenter with a presenter whose loadDatas fetches data; the view
 * receives a UserInfoBean.ResultBean on success or an error string.
 */
package presenter.contract;

import javabean.UserInfoBean;

import presenter.BasePresenter;
import presenter.BaseView;

public interface VipCenterContract {
    interface View extends BaseView<Presenter> {
        /**
         * 显示vip中心数据
         *
         * @param result
         */
        void showSuccessView(UserInfoBean.ResultBean result);

        void showErrorView(String error);
    }

    interface Presenter extends BasePresenter {
        /**
         * 加载vip中心数据
         */
        void loadDatas();

        String getUmentStatChannel();

    }
}
