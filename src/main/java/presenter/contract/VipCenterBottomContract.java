/*
 * Pairs a presenter whose loadVipBottomDatas fetches data with a Views callback pair; Views does
 * not extend BaseView, and its success callback takes a list of results.
 */
package presenter.contract;

import java.util.List;

import javabean.VipCenterBottomBean;

import presenter.BasePresenter;

public interface VipCenterBottomContract {
    interface Presenter extends BasePresenter {
        /**
         * 加载vip中心底部推荐数据
         */
        void loadVipBottomDatas();

        String getUmentStatChannel();

    }

    interface Views {
        /**
         * 显示vip中心底部推荐数据
         */
        void showVipBottomSuccessView(List<VipCenterBottomBean.ResultBean> list);

        void showVipBottomErrorsView(String error);
    }
}
