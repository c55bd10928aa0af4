/*
 * Keeps the user and the server's common links in prefs, and runs two backend calls whose results
 * are either written to prefs or shared to WeChat. Both calls sign the fixed params, run on the io
 * scheduler and pass the result of a success answer to a callback on the main thread. All their
 * subscriptions go into one static CompositeDisposable that destroy clears.
 */
package manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.xg.jinka.wxapi.WXEntryActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import javabean.UserInfoBean;

import network.ApiStores;
import network.AppClient;

import util.Common;
import util.PrefUtils;

/**
 * The saved user and the server's common data, both kept in prefs.
 */
public class ConfigData {

    /**
     * The pref keys that saveUserInfo writes one by one and clearUserInfo removes; a key added on
     * one side must be added on the other.
     */
    private static final String[] USER_KEYS = {"user_id", "token", "nick", "mobile", "father_id", "head_ico"};

    /**
     * Each key is read from the common answer's result and stored under the same pref name.
     */
    private static final String[] COMMON_KEYS = {"common_data", "receive_url", "repay_url", "u_url", "w_url"};

    /**
     * Static and shared by every request of this class, so destroy cancels all pending ones at
     * once; after clear, the set still accepts new requests.
     */
    private static CompositeDisposable mDisposable = new CompositeDisposable();

    public static void saveUserInfo(Context context, UserInfoBean userInfoBean) {
        UserInfoBean.ResultBean user = userInfoBean.getResult();
        // An answer without a result writes nothing and sends no broadcast, so the saved user
        // stays as it was.
        if (user == null) return;
        PrefUtils.putString(context, "user_id", user.getUser_id());
        PrefUtils.putString(context, "token", user.getToken());
        PrefUtils.putString(context, "nick", user.getNick());
        PrefUtils.putString(context, "mobile", user.getMobile());
        PrefUtils.putString(context, "father_id", user.getFather_id());
        PrefUtils.putString(context, "head_ico", user.getHead_ico());
        // The VIP centre reloads its figures for the saved user.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("action.refresh_vip_center_info"));
    }

    /**
     * Removes only the six USER_KEYS; the common links stay, and no broadcast is sent.
     */
    public static void clearUserInfo(Context context) {
        for (String key : USER_KEYS) {
            PrefUtils.remove(context, key);
        }
    }

    /**
     * Stores the server's links (customer service, upgrade, repayment, user and money pages).
     */
    public static void getCommonData(final Context context) {
        mDisposable.add(request(AppClient.retrofit().create(ApiStores.class)
                .getCommonData(signed(AppClient.getFixedMapParams())), new Consumer<JSONObject>() {
            @Override
            public void accept(JSONObject result) throws Exception {
                for (String key : COMMON_KEYS) {
                    PrefUtils.putString(context, key, result.getString(key));
                }
            }
        }));
    }

    /**
     * Fetches the share content of a page (1 home, 2 apply card, 3 query card) and shares it to
     * WeChat, to a friend or to the timeline.
     */
    public static void getShareData(int type, final boolean isCircle, final Activity activity) {
        HashMap<String, String> map = AppClient.getFixedMapParams();
        // The type must be put before signing, because the sign covers only the params present
        // when it is made.
        map.put("type", String.valueOf(type));
        mDisposable.add(request(AppClient.retrofit().create(ApiStores.class)
                .getShareData(signed(map)), new Consumer<JSONObject>() {
            @Override
            public void accept(JSONObject result) throws Exception {
                // Runs on the main thread, with the activity that was captured when the call was
                // made.
                WXEntryActivity.ReqShareWebToFriend(activity, result.getString("title"),
                        result.getString("content"), result.getString("img"), result.getString("url"), isCircle);
            }
        }));
    }

    public static void destroy() {
        mDisposable.clear();
    }

    /**
     * Adds the sign to the map itself and returns the same map, so it must be the last change
     * before the call.
     */
    private static HashMap<String, String> signed(HashMap<String, String> map) {
        map.put("sign", AppClient.getDefaultSign(map));
        return map;
    }

    /**
     * Hands the result of a successful answer to onResult; failures are only logged.
     */
    private static Disposable request(Observable<JSONObject> call, final Consumer<JSONObject> onResult) {
        return call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JSONObject>() {
                    @Override
                    public void accept(JSONObject bean) throws Exception {
                        // An answer whose status is not success, or that lacks a result object, is
                        // dropped with no callback and no log.
                        if (bean != null && "success".equals(bean.getString("status")) && bean.getJSONObject("result") != null) {
                            onResult.accept(bean.getJSONObject("result"));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Common.Log('i', "ConfigData---" + throwable.getMessage());
                    }
                });
    }
}
