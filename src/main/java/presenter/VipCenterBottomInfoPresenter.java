package presenter;

import com.xg.jinka.BuildConfig;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import javabean.VipCenterBottomBean;

import network.ApiStores;
import network.AppClient;

import presenter.contract.VipCenterBottomContract;

/**
 * Loads the entry grid of the VIP centre.
 */
public class VipCenterBottomInfoPresenter implements VipCenterBottomContract.Presenter {

    private VipCenterBottomContract.Views mView;

    private CompositeDisposable mDisposable = new CompositeDisposable();

    public VipCenterBottomInfoPresenter(VipCenterBottomContract.Views view) {
        mView = view;
    }

    @Override
    public void loadVipBottomDatas() {
        HashMap<String, String> map = AppClient.getFixedMapParams();
        map.put("sign", AppClient.getDefaultSign(map));
        mDisposable.add(AppClient.retrofit().create(ApiStores.class).getVipCenterBottomData(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<VipCenterBottomBean>() {
                    @Override
                    public void accept(VipCenterBottomBean bean) throws Exception {
                        if ("success".equals(bean.getStatus())) {
                            mView.showVipBottomSuccessView(bean.getResult());
                        } else {
                            mView.showVipBottomErrorsView(bean.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showVipBottomErrorsView(throwable.getMessage());
                    }
                }));
    }

    @Override
    public String getUmentStatChannel() {
        return BuildConfig.FLAVOR;
    }

    @Override
    public void destroy() {
        mDisposable.clear();
    }
}
