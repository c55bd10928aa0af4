/*
 * Stores itself as the static instance, starts LitePal and saves the screen width in XgManage when
 * the process starts; getInstance returns null before that.
 */
package manager;

import android.app.Application;

import org.litepal.LitePal;

public class MyApplication extends Application {

    private static MyApplication mInstance;

    public static MyApplication getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        LitePal.initialize(this);
        XgManage.screenWidth = getResources().getDisplayMetrics().widthPixels;
    }
}
