package util;

import android.app.Activity;

public class ActivityManage {

    private static final ActivityManage instance = new ActivityManage();

    public static ActivityManage getScreenManager() {
        return instance;
    }

    /**
     * Closes the activity and takes it off the back stack.
     */
    public void removeActivity(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
