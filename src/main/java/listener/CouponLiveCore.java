/*
 * Polls coupon scroll entries from the server and feeds one random entry at a time to a listener.
 * requestLiveIncrement empties mList and fetches new entries off the main thread. Back on the main
 * thread, it refills mList and sets the period to the server's second value plus two seconds.
 * start schedules a Timer task that, every mLivePiredTime milliseconds, picks a random entry and
 * hands it to mListener on the Timer thread. stop and destroy cancel the timer; all of this state
 * is static and shared under the class lock.
 */
package listener;

import android.app.Activity;
import android.content.Context;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import javabean.CouponLiveBean;

import network.ApiStores;
import network.AppClient;

import util.Common;

public class CouponLiveCore{

    long DELAY_TIME = 20 * 1000;
    long PIRED_TIME = 10 * 1000;
    long mLiveTimeDelay = DELAY_TIME;
    int POLLING_MSG_TYPE_SUB = 1;
    int POLLING_MSG_TYPE_BERSERK = 2;

    public static Timer mLiveTimer = null;
    /**
     * Period in milliseconds, read only when start schedules the task, so later changes take
     * effect from the next start.
     */
    public static long mLivePiredTime = 6000;
    public static List<CouponLiveBean.ResultBean.ScrollBean> mList = new ArrayList<>();
    /**
     * Kept across stop(false) and cleared only by destroy(true).
     */
    public static OnIncrementChangedListener mListener;


    /**
     * 启动轮询
     */
    public static synchronized void start(final Activity activity, OnIncrementChangedListener listener) {
        // A null listener keeps the previous one.
        if (listener != null) {
            mListener = listener;
        }

        if (mLiveTimer == null) {
            mLiveTimer = new Timer();
        }
        // Each call adds one more fixed-period task to the same Timer; the first run happens at
        // once.
        mLiveTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                // Runs on the Timer thread. Ticks are skipped while mList is empty, e.g. before
                // the first response. The class lock keeps the main thread's clear and addAll
                // out of the check and get.
                synchronized (CouponLiveCore.class) {
                    if (activity != null && !activity.isFinishing() && mList != null && mList.size() > 0) {
                        Random rand = new Random();
                        int i = rand.nextInt(mList.size());
                        Common.Log('i',"随机苏" + i);
                        updateNewCouponLiveData(mList.get(i), activity);
                    }
                }
            }

        }, 0, mLivePiredTime);
    }

    /**
     * 停止轮询
     */
    public static synchronized void stop(boolean isOnDestroy) {
        destroy(isOnDestroy);
    }

    /**
     * 销毁
     */
    public static void destroy(boolean isOnDestroy) {

        // A cancelled Timer cannot take new tasks, so it is set to null to let start create a
        // fresh one.
        if (mLiveTimer != null) {
            mLiveTimer.cancel();
            mLiveTimer.purge();
            mLiveTimer = null;
        }

        if (isOnDestroy) {
            mListener = null;
        }
    }

    /**
     * 更新轮询时间
     */
    public static synchronized void updateLivePiredTime(long time) {
        // Takes seconds; 5 gives 5000 ms.
        mLivePiredTime = time * 1000;
    }

    /**
     * 更新最新抢券数据
     */
    public static synchronized void updateNewCouponLiveData(CouponLiveBean.ResultBean.ScrollBean scroll, Context context) {
        // Runs on the Timer thread when called from the task in start.
        mListener.onIncrementChanged(scroll);
    }

    /**
     * 请求抢券数据
     */
    public static synchronized void requestLiveIncrement(final Activity activity) {
        // Clearing first makes timer ticks idle until the response refills the list; on failure
        // the list stays empty.
        mList.clear();
        ApiStores apiStores = AppClient.retrofit().create(ApiStores.class);
        HashMap<String, String> params = AppClient.getFixedMapParams();
        // The sign is computed over the fixed parameters before it is added to the map.
        String sign = AppClient.getDefaultSign(params);
        params.put("sign", sign);
        apiStores.getScrollDate(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CouponLiveBean>() {
                    @Override
                    public void accept(CouponLiveBean couponLiveBean) throws Exception {
                        Common.Log('i', "小气泡请求成功——————" + couponLiveBean);
                        if (couponLiveBean == null) {
                            return;
                        }
                        if (couponLiveBean != null
                                && couponLiveBean.getResult() != null
                                && couponLiveBean.getResult().getScroll() != null
                                && mList != null) {
                            synchronized (CouponLiveCore.class) {
                                // A second value of 8 gives (8 + 2) * 1000 = 10000 ms; new entries
                                // are appended to the list cleared above.
                                mLivePiredTime = (couponLiveBean.getResult().getSecond() + 2) * 1000;
                                mList.addAll(couponLiveBean.getResult().getScroll());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Common.Log('i', "小气泡请求失败——————" + throwable.getMessage());
                    }
                });

    }

    /**
     * Receives one entry per timer tick.
     */
    public interface OnIncrementChangedListener {
        void onIncrementChanged(CouponLiveBean.ResultBean.ScrollBean scrollBean);
    }
}
