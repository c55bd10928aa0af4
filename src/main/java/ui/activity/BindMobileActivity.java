/*
 * Lets a user bind a mobile number. A click on the code link validates the number, starts a
 * 60-second countdown and requests a verification code. A click on the bind button validates both
 * fields and posts them to the server. The two requests and the countdown are all added to one
 * CompositeDisposable, created in initViews and cleared in onDestroy. A successful bind saves the
 * returned user info and opens InviteActivity or MainActivity depending on father_id, and a failed
 * bind request also lands on MainActivity.
 */
package ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.xg.jinka.R;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import javabean.CodeBean;
import javabean.UserInfoBean;

import manager.ConfigData;

import network.ApiStores;
import network.AppClient;

import ui.activity.base.BaseActivity;

import util.Common;

public class BindMobileActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.rl_bakc)
    RelativeLayout rl_bakc;

    @BindView(R.id.edittext_input_phone)
    EditText edittext_input_phone;

    @BindView(R.id.edittext_input_code_message)
    EditText edittext_input_code_message;

    @BindView(R.id.textview_message)
    TextView textview_message;

    @BindView(R.id.rl_share)
    RelativeLayout rl_share;

    /**
     * Holds the requests and the countdown; it is created in initViews, so clicks rely on
     * initViews having run first.
     */
    private CompositeDisposable mDisposable;

    /**
     * This field and phone_code are refreshed from the input fields at the start of every click,
     * including the back click.
     */
    private String phone_number;

    private String phone_code;


    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_mobile;
    }

    @Override
    protected void initViews() {
        rl_bakc.setVisibility(View.VISIBLE);
        mDisposable = new CompositeDisposable();
    }

    @Override
    protected void onResume() {
        super.onResume();
        rl_share.setVisibility(View.GONE);
    }

    @OnClick({R.id.rl_bakc, R.id.tv_bind_phone_num, R.id.textview_message})
    public void onClick(View v) {
        // Both fields are read before the switch, so each branch sees the current text.
        phone_number = edittext_input_phone.getText().toString();
        phone_code = edittext_input_code_message.getText().toString();
        switch (v.getId()) {
            case R.id.rl_bakc:
                finish();
                break;

            // The checks run in order: empty number, bad number, empty code. The first failure
            // shows its toast and returns without sending a request.
            case R.id.tv_bind_phone_num:
                if (Common.isEmpty(phone_number)) {
                    Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
                    return;
                } else if (!Common.isPhoneNumber(phone_number)) {
                    Toast.makeText(this, "请输入正确手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (Common.isEmpty(phone_code)) {
                    Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }

                bindMobile(phone_number, phone_code);
                break;
            // The countdown starts before the code request, so the link stays disabled for the
            // full 60 seconds even if the request fails.
            case R.id.textview_message:
                if (edittext_input_phone == null) return;
                if (isCertain(phone_number)) {
                    interval();
                    requestPhonecode(phone_number);
                }
                break;
        }

    }

    /**
     * Posts mobile and verify_code with the fixed parameters and a signature. The result is
     * observed on the main thread because the callbacks show toasts and start activities.
     */
    private void bindMobile(String mobile, String code) {
        ApiStores apiStores = AppClient.retrofit().create(ApiStores.class);
        HashMap map = AppClient.getFixedMapParams();
        map.put("verify_code", code);
        map.put("mobile", mobile);
        // The signature is computed from the map as it stands, so every other parameter must be
        // put before this call, and sign itself is added afterwards.
        String sign = AppClient.getDefaultSign(map);
        map.put("sign", sign);
        mDisposable.add(apiStores.bindMobile(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UserInfoBean>() {
                    @Override
                    public void accept(UserInfoBean bindMobileBean) throws Exception {
                        // A null body does nothing. A non-success status only shows the server
                        // message and keeps the user on this screen.
                        if (bindMobileBean != null) {
                            if (bindMobileBean.getStatus().equals("success")) {
                                ConfigData.saveUserInfo(BindMobileActivity.this, bindMobileBean);
                                // A father_id equal to "0" sends the user to InviteActivity to
                                // enter an inviter id; any other value, or a null result, goes
                                // straight to MainActivity.
                                if (bindMobileBean.getResult() != null && !Common.isEmpty(bindMobileBean.getResult().getFather_id() + "") && "0".equals(bindMobileBean.getResult().getFather_id())) {
                                    startActivity(new Intent(BindMobileActivity.this, InviteActivity.class));
                                } else {
                                    startActivity(new Intent(BindMobileActivity.this, MainActivity.class));
                                }
                                finish();
                            } else {
                                Toast.makeText(BindMobileActivity.this, bindMobileBean.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Toast.makeText(BindMobileActivity.this, "绑定失败", Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(BindMobileActivity.this, MainActivity.class));
                        finish();
                    }
                }));

    }

    /**
     * Requests a verification code for num. The only feedback is the server's msg when it is
     * non-empty, or a network-error toast on failure.
     */
    private void requestPhonecode(String num) {
        ApiStores apiStores = AppClient.retrofit().create(ApiStores.class);
        HashMap map = AppClient.getFixedMapParams();
        map.put("mobile", num);
        String sign = AppClient.getDefaultSign(map);
        map.put("sign", sign);
        Disposable subscribe = apiStores.getMobilePhoneNumCode(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<CodeBean>() {
                    @Override
                    public void accept(CodeBean codeBean) throws Exception {
                        if (codeBean != null && codeBean.getResult() != null && !Common.isEmpty(codeBean.getResult().getMsg())) {
                            Toast.makeText(BindMobileActivity.this, codeBean.getResult().getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Toast.makeText(BindMobileActivity.this, "网络有问题!!!", Toast.LENGTH_SHORT).show();
                    }
                });
        mDisposable.add(subscribe);

    }

    /**
     * Counts down on the code link. interval emits 0, 1, … once a second, and take(61) stops after
     * the tick with value 60. The map turns each tick into 60 minus its value, so tick 0 shows 60s
     * and tick 60 shows 0s, after which onComplete restores the link.
     */
    public void interval() {
        Observable.interval(0, 1,
                TimeUnit.SECONDS).take(61).map(new Function<Long, Long>() {
            @Override
            public Long apply(Long aLong) throws Exception {
                return 60 - aLong;
            }
        }).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                // Adding the subscription here lets onDestroy stop the countdown. Disabling the
                // link on subscribe keeps a second click from starting a parallel countdown.
                mDisposable.add(disposable);
                textview_message.setEnabled(false);
            }
        }).subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Long aLong) {
                textview_message.setText("剩余" + aLong + "s");
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
                textview_message.setEnabled(true);
                textview_message.setText("获取验证码");
            }
        });

    }

    /**
     * Returns true only for a non-empty number that passes Common.isPhoneNumber; otherwise it
     * shows the matching toast and returns false.
     */
    public boolean isCertain(String content) {
        if (Common.isEmpty(content)) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
        } else if (!Common.isPhoneNumber(content)) {
            Toast.makeText(this, "请输入正确手机号", Toast.LENGTH_SHORT).show();
        } else {
            return true;
        }

        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy before initViews created the container. clear disposes
        // the countdown and any pending request, so none of them updates this screen afterwards.
        if (mDisposable != null) {
            mDisposable.clear();
        }
    }
}
