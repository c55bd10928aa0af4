/*
 * Runs the login screen. A click on the login area sends a WeChat auth request through the WeChat
 * SDK. The result comes back as a local broadcast with action "action.login.success" carrying a
 * "code" extra. The receiver posts that code to msgHandler with a one-second delay, and
 * onHandleMessage then sends it to userCreate and saves the returned user info. It opens
 * BindMobileActivity when the user has no mobile, or MainActivity otherwise. The receiver is
 * registered in initViews and unregistered in onDestroy, which also clears the pending request.
 */
package ui.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.xg.jinka.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import javabean.UserInfoBean;

import manager.ActionInterface;
import manager.AppConstant;
import manager.ConfigData;

import network.ApiStores;
import network.AppClient;

import ui.activity.base.BaseActivity;

import util.Common;
import util.StatusBarUtil;

public class LoginActivity extends BaseActivity implements View.OnClickListener, AppConstant, ActionInterface {

    @BindView(R.id.rl_login)
    RelativeLayout rl_login;
    @BindView(R.id.img_title)
    ImageView img_title;


    /**
     * Static, so it is reachable through the class without this instance; it is created anew on
     * each login click.
     */
    public static IWXAPI mWxApi;

    /**
     * Holds the userCreate request; created in initViews and cleared in onDestroy.
     */
    private CompositeDisposable mDisposable;

    @BindView(R.id.progress)
    ProgressBar mProgress;


    /**
     * Acts only on messages tagged WHAT, which Receiver posts with the code in its Bundle under
     * "code".
     */
    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        if (msg.what == WHAT) {
            String code = msg.getData().getString("code");
            ApiStores apiStores = AppClient.retrofit().create(ApiStores.class);
            HashMap map = AppClient.getFixedMapParams();
            // oauth_id "1" is sent as a fixed value alongside code, and sign is computed after
            // both are put so it covers them.
            map.put("oauth_id", "1");
            map.put("code", code);
            String sign = AppClient.getDefaultSign(map);
            map.put("sign", sign);
            // The progress bar is shown before the request and hidden in both callbacks, so it
            // clears on success and failure alike.
            mProgress.setVisibility(View.VISIBLE);
            Disposable subscribe = apiStores.userCreate(map).
                    subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<UserInfoBean>() {
                @Override
                public void accept(UserInfoBean userBean) throws Exception {
                    mProgress.setVisibility(View.GONE);
                    if (userBean != null) {
                        Common.Log('i', "用户信息--" + userBean.getResult().getUser_id());
                        ConfigData.saveUserInfo(LoginActivity.this, userBean);
                        // A user whose result has an empty mobile is sent to BindMobileActivity to
                        // add one; otherwise the user goes straight to MainActivity. User info is
                        // saved before either start.
                        if (userBean.getResult() != null && Common.isEmpty(userBean.getResult().getMobile())) {
                            startActivity(new Intent(LoginActivity.this, BindMobileActivity.class));
                        } else {
                            startActivity(new Intent(LoginActivity.this, MainActivity.class));
                        }
                        finish();
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    mProgress.setVisibility(View.GONE);
                    // On failure the screen stays open, so the user can tap login again.
                    Toast.makeText(LoginActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                    Common.Log('i', "登录shibai了" + throwable.getMessage());
                }
            });
            mDisposable.add(subscribe);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    /**
     * WHAT tags the login message, and DELAY_TIME is the 1000 ms wait between receiving the code
     * and handling it.
     */
    private final int WHAT = 1987;
    private final long DELAY_TIME = 1000;

    private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";

    @Override
    protected void initViews() {
        mDisposable = new CompositeDisposable();
        StatusBarUtil.setColor(this, getResources().getColor(R.color.web_title_color));

        // The title and the login area fade in together over 1500 ms while moving up by 100 and
        // 200 pixels respectively.
        ObjectAnimator animator_alpha1 = ObjectAnimator.ofFloat(img_title, "alpha", 0, 1);
        ObjectAnimator animator_alpha2 = ObjectAnimator.ofFloat(rl_login, "alpha", 0, 1);
        ObjectAnimator animator_trans1 = ObjectAnimator.ofFloat(rl_login, "translationY", 0, -200);
        ObjectAnimator animator_trans2 = ObjectAnimator.ofFloat(img_title, "translationY", 0, -100);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animator_alpha1, animator_alpha2, animator_trans1, animator_trans2);
        animatorSet.setDuration(1500);
        animatorSet.start();

        // 注册广播接口
        mReceiver = new Receiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.login.success");
        // The receiver is registered with LocalBroadcastManager, so it gets only broadcasts sent
        // within this app. Registering it here, before any login click, lets the returned code be
        // received.
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, filter);
    }

    @OnClick({R.id.rl_login})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_login:
                mWxApi = WXAPIFactory.createWXAPI(this, WECHAT_APP_ID, false);
                mWxApi.registerApp(WECHAT_APP_ID);//发送一个注册APPID的消息
                final SendAuth.Req req = new SendAuth.Req();
                // The authorisation result does not return to this method; it arrives later
                // through the broadcast handled by Receiver.
                req.scope = "snsapi_userinfo";
                //微信需要接口成功后返回的唯一标识，随便设置为字符串即可
                req.state = "diandi_wx_login";
                mWxApi.sendReq(req);//发送请求
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceivers();
        if (mDisposable != null) {
            mDisposable.clear();
        }
    }

    /**
     * The field is nulled after unregistering, so a second call does nothing.
     */
    private void unregisterReceivers() {
        if (mReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }


    private Receiver mReceiver;

    public class Receiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("action.login.success")) {

                Common.Log('i', "登录了");
                // 延迟请求
                final String code = intent.getStringExtra("code");
                // The code travels in a Bundle through sendMessageDelayed, so handling waits at
                // least DELAY_TIME, 1000 ms, after the broadcast arrives.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Message msg = new Message();
                        msg.what = WHAT;
                        Bundle bundle = new Bundle();
                        bundle.putString("code", code);
                        msg.setData(bundle);
                        msgHandler.sendMessageDelayed(msg, DELAY_TIME);
                    }
                }).start();

            }
        }

    }
}
