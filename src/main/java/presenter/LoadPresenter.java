/*
 * Turns a subclass's single call into a loaded page. load builds and signs the fixed params, asks
 * request for the Observable, and subscribes on the io scheduler, with results delivered on the
 * main thread. A subclass supplies request, onLoaded and onFailed.
 */
package presenter;

import com.xg.jinka.BuildConfig;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import javabean.BaseBean;

import network.ApiStores;
import network.AppClient;

/**
 * What the page presenters share: a signed request whose answer goes to the view on the main
 * thread: the result of a "success" one to onLoaded, the message of any other one and errors to
 * onFailed.
 */
public abstract class LoadPresenter<R> implements BasePresenter {

    private CompositeDisposable mDisposable = new CompositeDisposable();

    /**
     * Receives the map already signed, so any param put into it here falls outside the sign.
     */
    protected abstract Observable<? extends BaseBean<R>> request(ApiStores api, HashMap<String, String> params);

    protected abstract void onLoaded(R result);

    protected abstract void onFailed(String error);

    protected void load() {
        HashMap<String, String> map = AppClient.getFixedMapParams();
        map.put("sign", AppClient.getDefaultSign(map));
        // Each load adds one subscription; destroy cancels all that are still running.
        mDisposable.add(request(AppClient.retrofit().create(ApiStores.class), map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean<R>>() {
                    @Override
                    public void accept(BaseBean<R> bean) throws Exception {
                        if ("success".equals(bean.getStatus())) {
                            onLoaded(bean.getResult());
                        } else {
                            onFailed(bean.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onFailed(throwable.getMessage());
                    }
                }));
    }

    /**
     * Returns the product flavor this build was made with.
     */
    public String getUmentStatChannel() {
        return BuildConfig.FLAVOR;
    }

    @Override
    public void destroy() {
        // clear, unlike dispose, leaves the set usable, so load works again after destroy.
        mDisposable.clear();
    }
}
