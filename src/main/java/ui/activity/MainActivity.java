/*
 * Hosts five bottom-navigation tabs, each a NavigationButton that creates its fragment on first
 * selection and afterwards only hides or shows it in one container. Taps go through doSelect,
 * which moves the selection, swaps fragments in doTabChanged and then, after a short delay, starts
 * or stops the coupon-live polling depending on whether the home tab is visible. The upgrade tab
 * also opens a WebActivity for result, and closing it reselects the tab used before. At start the
 * activity asks for phone and storage permissions and, once they are held, checks for an update
 * and may show an update dialog.
 */
package ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.view.View;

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
import javabean.CouponLiveBean;

import listener.CouponLiveCore;

import manager.AppConstant;
import manager.ConfigData;

import network.ApiStores;
import network.AppClient;

import pub.devrel.easypermissions.EasyPermissions;

import ui.activity.base.BaseActivity;
import ui.fragment.ApplyCardFragment;
import ui.fragment.HomeFragment;
import ui.fragment.QueryCardFragment;
import ui.fragment.UpgradeVIPFragment;
import ui.fragment.VIPCenterFragment;

import update.MyIntentService;

import util.Common;
import util.PrefUtils;
import util.StatisticsUtil;
import util.StatusBarUtil;

import webview.WebActivity;

import widget.NavigationButton;

public class MainActivity extends BaseActivity implements View.OnClickListener, AppConstant, EasyPermissions.PermissionCallbacks {
    @BindView(R.id.nav_btn_homepage)
    NavigationButton navBtnHomepage;
    @BindView(R.id.nav_btn_apply_card)
    NavigationButton navBtnApplyCard;
    @BindView(R.id.nav_btn_query_card)
    NavigationButton navBtnQueryCard;
    @BindView(R.id.nav_btn_vip_center)
    NavigationButton navBtnVipCenter;
    @BindView(R.id.nav_btn_vip_upgrade)
    NavigationButton navBtnVipUpgrade;
    /**
     * Tab selected before the latest switch, written by doTabChanged and read by onActivityResult;
     * doSelect has a local of the same name that hides this field.
     */
    private NavigationButton oldNavButton;
    /**
     * Currently selected tab; null only until the first doSelect in initViews.
     */
    private NavigationButton mCurrentNavButton;
    /**
     * Time in ms of the last back press that showed the exit toast; it starts at 0, so the first
     * press always shows the toast.
     */
    private long exitTime;//返回键退出
    /**
     * Built lazily by createCouponLiveListener on the first startLiveTimer and reused on later
     * starts.
     */
    protected CouponLiveCore.OnIncrementChangedListener mIncrementChanged;
    /**
     * Holds the update-check subscription so onDestroy can cancel it; initViews creates it before
     * CheckUpdate can run.
     */
    private CompositeDisposable mDisposable;

    private void createCouponLiveListener() {
        // Passes each scroll item from CouponLiveCore to the home fragment; if that fragment has
        // not been created, the item is dropped.
        mIncrementChanged = new CouponLiveCore.OnIncrementChangedListener() {
            @Override
            public void onIncrementChanged(CouponLiveBean.ResultBean.ScrollBean scrollbean) {
                if (navBtnHomepage != null) {
                    HomeFragment hmfragment = (HomeFragment) navBtnHomepage.getFragment();//获取到首页Fragment
                    if (hmfragment != null) {
                        hmfragment.updateCouponLiveList(scrollbean);
                    }
                }
            }
        };
    }

    /**
     * Empty override without a super call, so the fragment manager's state is not written to the
     * bundle and no tab fragments are restored from it.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public int getLayoutId() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white));
        return R.layout.activity_main;
    }

    @Override
    protected void initViews() {
        mDisposable = new CompositeDisposable();// 管理观察者请求
        // 初始化导航栏的数据
        navBtnHomepage.initSource(R.drawable.nav_home_page_selector, R.string.nav_homepage, HomeFragment.class);
        navBtnApplyCard.initSource(R.drawable.nav_apply_card_selector, R.string.nav_apply_card, ApplyCardFragment.class);
        navBtnQueryCard.initSource(R.drawable.nav_query_card_selector, R.string.nav_query_card, QueryCardFragment.class);
        navBtnVipCenter.initSource(R.drawable.nav_vip_center_selector, R.string.nav_vip_center, VIPCenterFragment.class);
        navBtnVipUpgrade.initSource(R.drawable.nav_per_vip_upgrade_selector, R.string.nav_get_money, UpgradeVIPFragment.class);
        // initSource only records icon, label and fragment class, so selecting home here is what
        // creates and adds HomeFragment and schedules the first live-timer check.
        doSelect(navBtnHomepage);
        ConfigData.getCommonData(this);// 公共数据
        // These permissions gate the update check: with all three held it runs now, otherwise the
        // answer comes back through onRequestPermissionsResult and onPermissionsGranted. The
        // request code is SettingActivity's, and the callbacks here do not check it.
        String[] prems = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};// 权限申请
        if (EasyPermissions.hasPermissions(this, prems)) {// Already have permission, do the thing

            Common.Log('i', "xg--per>hasPermissions");
            CheckUpdate(this);// 版本更新
        } else {// Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, getString(R.string.get_contacts_denied_tips),
                    SettingActivity.RC_REQUEST_UPDATE_PERMISSIONS, prems);
            Common.Log('i', "xg--per>requestPermissions");
        }
    }

    /**
     * A null argument or the tab already selected changes nothing. Otherwise the old tab is
     * deselected, fragments are swapped, the new tab is recorded and the delayed home check is
     * posted. Example: from home, tapping the query tab hides HomeFragment, creates
     * QueryCardFragment on first use, and the check then stops the coupon bubbles.
     */
    private void doSelect(NavigationButton newNavButton) {
        NavigationButton oldNavButton = null;
        if (newNavButton != null) {
            if (mCurrentNavButton != null) {
                oldNavButton = mCurrentNavButton;
                if (oldNavButton == newNavButton) {
                    return;
                }
                oldNavButton.setSelected(false);
            }
            newNavButton.setSelected(true);
            doTabChanged(oldNavButton, newNavButton);
            mCurrentNavButton = newNavButton;
            /*开启监听*/
            startBackgroundTimer();
        }
    }

    private void doTabChanged(NavigationButton oldNavButton, NavigationButton newNavButton) {
        this.oldNavButton = oldNavButton;
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (oldNavButton != null) {
            if (oldNavButton.getFragment() != null) {
                ft.hide(oldNavButton.getFragment());
            }
        }
        if (newNavButton != null) {
            // On first visit the fragment is instantiated by class name with no arguments, added
            // under the button's tag and kept on the button, so later visits only show it.
            if (newNavButton.getFragment() == null) {
                Fragment fragment = Fragment.instantiate(this,
                        newNavButton.getClx().getName(), null);
                ft.add(R.id.fl_container, fragment, newNavButton.getTag());
                newNavButton.setFragment(fragment);
            } else {
                ft.show(newNavButton.getFragment());
            }
        }
        // Allowing state loss avoids the exception a plain commit throws once state has been
        // saved; the transaction is queued rather than applied at once.
        ft.commitAllowingStateLoss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 20 matches the upgrade tab's startActivityForResult. Example: switching from home
        // to upgrade stores home in oldNavButton, so closing the web page selects home again.
        if (requestCode == 20 && resultCode == WebActivity.RESULT_WEB_CLOSED) {
            doSelect(oldNavButton);
        }
    }

    @Override
    @OnClick({R.id.nav_btn_homepage, R.id.nav_btn_apply_card, R.id.nav_btn_query_card, R.id.nav_btn_vip_upgrade, R.id.nav_btn_vip_center})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_btn_homepage:
                doSelect(navBtnHomepage);
                // Each tab logs event "101" with its own code, 1000 through 5000 in tab order,
                // after the selection.
                StatisticsUtil.addEvent("101", "1000", "", StatisticsUtil.getCurrentData(), "");
                break;
            case R.id.nav_btn_apply_card:
                doSelect(navBtnApplyCard);
                StatisticsUtil.addEvent("101", "2000", "", StatisticsUtil.getCurrentData(), "");
                break;
            case R.id.nav_btn_query_card:
                doSelect(navBtnQueryCard);
                StatisticsUtil.addEvent("101", "3000", "", StatisticsUtil.getCurrentData(), "");
                break;
            case R.id.nav_btn_vip_center:
                doSelect(navBtnVipCenter);
                StatisticsUtil.addEvent("101", "4000", "", StatisticsUtil.getCurrentData(), "");
                break;
            // The URL comes from the "receive_url" preference and may be null. If upgrade is
            // already selected, doSelect returns early but the page is still opened.
            case R.id.nav_btn_vip_upgrade:
                doSelect(navBtnVipUpgrade);
                Intent intent = new Intent(MainActivity.this, WebActivity.class);
                intent.putExtra("url", PrefUtils.getString(this, "receive_url", null));
                startActivityForResult(intent, 20);
                StatisticsUtil.addEvent("101", "5000", "", StatisticsUtil.getCurrentData(), "");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ConfigData.destroy();
        // Disposing the pending check means its callback cannot show a dialog after the activity
        // is gone.
        mDisposable.clear();//取消请求
    }

    /**
     * 返回键退出
     */
    @Override
    public void onBackPressed() {
        // Two presses less than 2000 ms apart exit. Example: a press at t=10 000 shows the toast
        // and stores that time; a press at 11 500 (gap 1 500) calls super, while one at 12 500
        // (gap 2 500) shows the toast again and restarts the window.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Common.showToast(this, getString(R.string.str_app_exit_confirm));
            exitTime = System.currentTimeMillis();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 检查版本更新
     */
    public void CheckUpdate(final Context contex) {
        // The signature is computed before "sign" is added, so it covers only the fixed
        // parameters. The request runs on the io scheduler and results come back on the main
        // thread, where the dialog is built; errors are ignored.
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
                        if (checkBean != null && checkBean.getStatus().equals("success")) {
                            // Only a non-null bean with status "success" leads to the dialog.
                            showUpdateDialog(checkBean, contex);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
        mDisposable.add(disposable);
    }

    /**
     * 更新浮窗显示
     */
    private void startBackgroundTimer() {
        // Runs 300 ms later on msgHandler and is skipped if the activity is finishing. Every
        // switch to home starts the coupon bubbles and every switch away stops them.
        msgHandler.postDelayed(new Runnable() {
            public void run() {
                if (!isFinishing()) {
                    if (!homeFrgIsHidden()) {// 前提：首页
                        startLiveTimer();
                    } else {
                        stopLiveTimer();
                    }
                }
            }
        }, 300);
    }

    /**
     * 开启定时器请求数据展示消息弹窗
     */
    private void startLiveTimer() {
        Common.Log('i', "小气泡开始了");
        if (mIncrementChanged == null) {
            createCouponLiveListener();
        }
        // Fetches the latest increment at once, then starts CouponLiveCore with the listener that
        // feeds HomeFragment.
        CouponLiveCore.requestLiveIncrement(this);
        CouponLiveCore.start(this, mIncrementChanged);
    }

    /**
     * 关闭定时器
     */
    private void stopLiveTimer() {
        Common.Log('i', "小气泡停止了");
        HomeFragment hmfragment = (HomeFragment) navBtnHomepage.getFragment();//获取到首页Fragment
        if (hmfragment != null) {
            hmfragment.hideScrollView();
        }
        CouponLiveCore.stop(false);
    }

    /**
     * 首页是否不可见（非当前页或已隐藏）
     */
    private boolean homeFrgIsHidden() {
        // Hidden means no home button, another tab current, no home fragment yet, or the fragment
        // reporting itself hidden; only a current, created home fragment that reports visible
        // gives false.
        if (navBtnHomepage == null || mCurrentNavButton != navBtnHomepage) {
            return true;
        }
        HomeFragment hmfragment = (HomeFragment) navBtnHomepage.getFragment();//获取到首页Fragment
        if (hmfragment != null) {
            return hmfragment.homeFragmentIsHidden();
        }
        return true;
    }

    /**
     * 更新弹窗
     *
     * @param checkBean ：升级内容
     */
    public static void showUpdateDialog(final CheckBean checkBean, final Context mContext) {
        // A bean without a result shows nothing. Status 2 gives only a confirm button, with back
        // and outside touches ignored, so the dialog closes only by starting the download; other
        // statuses add a cancel button. Both branches write the APK to jinka.apk in the external
        // storage root.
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

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Shown when any requested permission is refused.
        Common.showToast(this, getString(R.string.get_contacts_denied_tip));
    }

}
