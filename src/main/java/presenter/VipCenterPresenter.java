package presenter;

import com.xg.jinka.BuildConfig;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import javabean.UserInfoBean;

import network.ApiStores;
import network.AppClient;

import presenter.contract.VipCenterContract;

/**
 * Loads the logged-in user's figures for the VIP centre.
 */
public class VipCenterPresenter implements VipCenterContract.Presenter {

    private VipCenterContract.View mView;

    private CompositeDisposable mDisposable = new CompositeDisposable();

    public VipCenterPresenter(VipCenterContract.View view) {
        mView = view;
        mView.setPresenter(this);
    }

    @Override
    public void loadDatas() {
        HashMap<String, String> map = AppClient.getFixedMapParams();
        map.put("sign", AppClient.getDefaultSign(map));
        mDisposable.add(AppClient.retrofit().create(ApiStores.class).getUserInfo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UserInfoBean>() {
                    @Override
                    public void accept(UserInfoBean bean) throws Exception {
                        if ("success".equals(bean.getStatus())) {
                            mView.showSuccessView(bean.getResult());
                        } else {
                            mView.showErrorView(bean.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showErrorView(throwable.getMessage());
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
