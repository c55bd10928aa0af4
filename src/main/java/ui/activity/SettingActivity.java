/*
 * Settings screen: it shows the installed version, sets the rl_invite row from the stored
 * father_id, opens the rl_attach_kefu URL in a web page, checks for updates when the version row
 * is tapped, and logs out after a confirmation dialog. The update check uses the same permission
 * flow as MainActivity with the request code declared here, but unlike MainActivity it reports a
 * non-success status or a network error with a toast. Its subscription lives in a
 * CompositeDisposable made on first resume and cleared on destroy.
 */
package ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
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
import java.util.List;

import javabean.CheckBean;

import manager.ConfigData;

import network.ApiStores;
import network.AppClient;

import pub.devrel.easypermissions.EasyPermissions;

import ui.activity.base.BaseActivity;

import update.MyIntentService;

import util.ActivityManage;
import util.Common;
import util.PrefUtils;
import util.StatusBarUtil;

/**
 * 设置页面
 */

public class SettingActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    @BindView(R.id.rl_head)
    RelativeLayout rl_head;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.rl_share)
    RelativeLayout rl_share;
    @BindView(R.id.rl_bakc)
    RelativeLayout rl_bakc;
    @BindView(R.id.img_back)
    ImageView img_back;
    @BindView(R.id.tv_version)
    TextView tv_version;
    @BindView(R.id.rl_invite)
    RelativeLayout rl_invite;
    private CompositeDisposable mDisposable;
    /**
     * Request code for the update permission request; MainActivity passes the same value.
     */
    public static final int RC_REQUEST_UPDATE_PERMISSIONS = 1002;

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initViews() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.web_title_color));
        tv_title.setText("设置");
        try {
            // If the lookup fails, the version text keeps its layout value.
            PackageInfo curPkgInfo = getPackageManager().getPackageInfo(getPackageName(), 0);//通过包名获取当前应用的安装版本信息
            tv_version.setText("v" + curPkgInfo.versionName);
            Common.Log('i', "版本--" + curPkgInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        rl_share.setVisibility(View.INVISIBLE);
        // Made once on the first resume and kept on later resumes, so pending subscriptions are
        // not lost.
        if (mDisposable == null) mDisposable = new CompositeDisposable();// 管理观察者请求
        // Header styling is applied again on every resume.
        rl_head.setBackgroundColor(getResources().getColor(R.color.web_title_color));
        rl_bakc.setVisibility(View.VISIBLE);
        img_back.setBackgroundResource(R.mipmap.img_back_yellow);
        tv_title.setTextColor(getResources().getColor(R.color.color_code_tips));
        // father_id
        if (!Common.isEmpty(PrefUtils.getString(this, "father_id", null))) {
            if (PrefUtils.getString(this, "father_id", null).equals("0")) {
                rl_invite.setVisibility(View.VISIBLE);
            } else {
                rl_invite.setVisibility(View.GONE);
            }
        }
        Common.Log('i',"father_id---"+PrefUtils.getString(this, "father_id", null));
    }

    @Override
    @OnClick({R.id.rl_bakc, R.id.rl_invite, R.id.rl_attach_kefu, R.id.rl_version, R.id.tv_login_out})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_bakc:// 返回
                finish();
                break;
            case R.id.rl_invite:// 邀请好友
                startActivity(new Intent(this, InviteActivity.class).putExtra("type", "setting"));
                break;
            case R.id.rl_attach_kefu:// 联系客服
                // The URL is the "common_data" preference; if it is empty or missing, the tap does
                // nothing.
                String kefu_url=PrefUtils.getString(this, "common_data", null);
                if (!Common.isEmpty(kefu_url)) {
                    Common.jump2WebActivity(this, kefu_url);
                }
                break;
            case R.id.rl_version:
                // Asks only for phone state and storage writing; with both held the check runs
                // now, otherwise the answer comes through onRequestPermissionsResult and
                // onPermissionsGranted.
                String[] prems = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};// 权限申请
                if (EasyPermissions.hasPermissions(this, prems)) {// Already have permission, do the thing
                    Common.Log('i', "xg--per>hasPermissions");
                    CheckUpdate(this);// 版本更新
                } else {// Do not have permissions, request them now
                    EasyPermissions.requestPermissions(this, getString(R.string.get_contacts_denied_tips),
                            RC_REQUEST_UPDATE_PERMISSIONS, prems);
                    Common.Log('i', "xg--per>requestPermissions");
                }
                break;
            case R.id.tv_login_out:// 退出登录
                // The confirm and cancel views are looked up in currentDialog, so this call must
                // leave the logout layout in that dialog.
                onShowLoadingDialog(R.layout.logout_dialog);// 弹窗
                currentDialog.findViewById(R.id.tv_know).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes this activity from the ActivityManage stack, clears the stored
                        // user and opens LoginActivity; the dialog is dismissed before finish so
                        // it is not left on a finishing activity.
                        ActivityManage.getScreenManager().removeActivity(SettingActivity.this);// 从activity堆栈中清除此activity
                        ConfigData.clearUserInfo(SettingActivity.this);// 清除用户信息
                        startActivity(new Intent(SettingActivity.this, LoginActivity.class));
                        currentDialog.dismiss();
                        finish();
                    }
                });
                currentDialog.findViewById(R.id.tv_un_know).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        currentDialog.dismiss();
                    }
                });
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing the pending check stops any toast or dialog from appearing after the screen
        // closes.
        mDisposable.clear();// 取消请求
    }

    /**
     * 检查版本更新
     */
    public void CheckUpdate(final Context contex) {
        // Same signed request as in MainActivity, with results on the main thread. A "success"
        // status shows the update dialog, any other status shows the server's message, and a
        // failed request shows a network-error toast.
        ApiStores apiStores = AppClient.retrofit().create(ApiStores.class);
        final HashMap map = AppClient.getFixedMapParams();// 常量参数集合
        String sign = AppClient.getDefaultSign(map);
        map.put("sign", sign);//sign
        Disposable disposable = apiStores.checkUpdate(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CheckBean>() {
                    @Override
                    public void accept(CheckBean checkBean) throws Exception {
                        // 具体某个业务接口
                        if (checkBean != null) {
                            if (checkBean.getStatus().equals("success")) {
                                showUpdateDialog(checkBean, contex);
                            } else {
                                Toast.makeText(contex, checkBean.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Toast.makeText(contex, "网络有问题!!!", Toast.LENGTH_SHORT).show();
                    }
                });
        mDisposable.add(disposable);
    }

    /**
     * 更新弹窗
     *
     * @param checkBean ：升级内容
     */
    public static void showUpdateDialog(final CheckBean checkBean, final Context mContext) {
        // Status 2 gives a single confirm button with back and outside touches disabled, so the
        // dialog closes only by starting the download; other statuses add a cancel button. Both
        // branches write the APK to jinka.apk in the external storage root.
        if (checkBean.getResult() != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle(checkBean.getResult().getTitle());
            builder.setCancelable(false);
            builder.setMessage(checkBean.getResult().getContent());
            final AlertDialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);
            if (checkBean.getResult().getStatus() == 2) {// 强制更新
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //下载地址
                        String url = checkBean.getResult().getUrl();
                        //Environment.getExternalStorageDirectory()： return File 获取外部存储目录即 SDCard
                        //"/jinka.apk"： 写文件名
                        String apkPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/jinka.apk";
                        MyIntentService.startUpdateService(mContext, url, apkPath);//  启动Server，下载APK
                    }
                });
            } else {
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //下载地址
                        String url = checkBean.getResult().getUrl();
                        //Environment.getExternalStorageDirectory()： return File 获取外部存储目录即 SDCard
                        //"/jinka.apk"： 写文件名
                        String apkPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/jinka.apk";
                        MyIntentService.startUpdateService(mContext, url, apkPath);//  启动Server，下载APK
                    }
                });
            }
            dialog.show();
        }
    }

    /* 下面是权限申请成功与否回调方法 */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        Common.Log('i', "xg--per>onRequestPermissionsResult");
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // The download writes the APK to external storage, so without that grant nothing is checked.
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) return;
        CheckUpdate(this);
    }

    /**
     * Denial gives no feedback on this screen; tapping the version row again repeats the request.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }
}
