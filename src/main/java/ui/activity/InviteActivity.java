/*
 * Asks the user for an inviter id and posts it to the server as father_id. On success, or on skip,
 * the screen opens MainActivity and finishes. A non-empty "type" extra in the starting intent
 * hides the skip option, so the user must confirm an id or go back. The request is held in a
 * CompositeDisposable that onDestroy clears.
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

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import javabean.InviteBean;

import network.ApiStores;
import network.AppClient;

import ui.activity.base.BaseActivity;

import util.Common;

public class InviteActivity extends BaseActivity  implements View.OnClickListener {

    @BindView(R.id.rl_bakc)
    RelativeLayout   rl_bakc;

    @BindView(R.id.edittext_input_id)
    EditText mEditText;

    @BindView(R.id.tv_skip)
    TextView tv_skip;

    @BindView(R.id.rl_share)
    RelativeLayout   rl_share;

    /**
     * Created in initViews and cleared in onDestroy; certain adds its request here.
     */
    private CompositeDisposable mDisposable;



    @Override
    public int getLayoutId() {
        return R.layout.activity_intvite;
    }

    @Override
    protected void initViews() {
        rl_share.setVisibility(View.GONE);
        rl_bakc.setVisibility(View.VISIBLE);

        mDisposable = new CompositeDisposable();
        // Any non-empty type value hides skip; a missing or empty value leaves it visible.
        String type=getIntent().getStringExtra("type");
        if(!Common.isEmpty(type)){
            tv_skip.setVisibility(View.GONE);
        }

    }
    /**
     * Set from the input on each confirm click and passed to certain.
     */
    String father_id =null;

    @OnClick({R.id.tv_certain,R.id.tv_skip,R.id.rl_bakc})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.tv_skip:
                startActivity(new Intent(InviteActivity.this, MainActivity.class));
                finish();
                break;

            case R.id.tv_certain:
                father_id = mEditText.getText().toString();
                if (mEditText == null) return;
                // An empty id returns silently, with no toast and no request.
                if (Common.isEmpty(father_id)) return;
                certain(father_id);

                break;
            case  R.id.rl_bakc:
                finish();
                break;
        }

    }

    /**
     * Signs the fixed parameters plus father_id. sign is computed after father_id is put so it
     * covers that value. The result is observed on the main thread so the callbacks can start
     * activities and show toasts.
     */
    public  void certain(String father_id){
        ApiStores apiStores = AppClient.retrofit().create(ApiStores.class);
        HashMap map = AppClient.getFixedMapParams();
        map.put("father_id",father_id);
        String sign = AppClient.getDefaultSign(map);
        map.put("sign", sign);
        Disposable subscribe = apiStores.inviteFriend(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<InviteBean>() {
                    @Override
                    public void accept(InviteBean invite) throws Exception {
                        if(invite!=null){
                            // Only status "success" leaves the screen. Otherwise the server
                            // message is shown when non-empty, and the user stays to retry.
                            if(invite.getStatus().equals("success")){
                                startActivity(new Intent(InviteActivity.this, MainActivity.class));
                                finish();
                            }else  if (!Common.isEmpty(invite.getMessage())){
                                Toast.makeText(InviteActivity.this, invite.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Shows the throwable's own message; the user stays on this screen.
                        Toast.makeText(InviteActivity.this, throwable.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
        mDisposable.add(subscribe);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing disposes a pending request, so its callback cannot start MainActivity after
        // destruction.
        if(mDisposable!=null){
            mDisposable.clear();
        }
    }
}
