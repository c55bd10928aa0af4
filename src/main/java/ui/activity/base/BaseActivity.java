/*
 * Base for activities: it sets the layout, binds the views, then calls initViews. On destroy it
 * drops pending handler messages and closes the one dialog it tracks in currentDialog.
 */
package ui.activity.base;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.xg.jinka.R;

/**
 * Subclasses supply the layout id and initViews; the views are bound with ButterKnife before
 * initViews runs.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected Dialog currentDialog = null;

    //消息封装的handler
    protected Handler msgHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive while the activity is finishing are dropped.
            if (!isFinishing()) {
                onHandleMessage(msg);
            }
        }
    };

    /**
     * 获取布局的资源id
     */
    public abstract int getLayoutId();

    /**
     * 初始化view的代码写在这个方法中
     */
    protected abstract void initViews();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first because ButterKnife.bind looks the annotated views up in
        // it. bind must run before initViews so the bound fields are filled there.
        setContentView(getLayoutId());
        // 将View和Activity进行绑定
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending message and callback, so nothing queued reaches
        // onHandleMessage after the activity is gone.
        msgHandler.removeCallbacksAndMessages(null);
        onCloseDialog();
    }

    /**
     * 处理消息
     */
    protected void onHandleMessage(Message msg) {
    }

    /**
     * 关闭显示的Dialog
     */
    protected void onCloseDialog() {
        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.dismiss();
        }
        // The field is cleared even when the dialog was not showing, so the next call starts with
        // no dialog.
        currentDialog = null;
    }

    /**
     * 显示Dialog
     *
     * @param layoutId Dialog的布局id
     */
    protected void onShowLoadingDialog(int layoutId) {
        // Closing first keeps at most one tracked dialog, so a second call does not leave the
        // earlier one on screen.
        onCloseDialog();
        currentDialog = new Dialog(this, R.style.dialog_bg_dim_enabled);
        currentDialog.setCanceledOnTouchOutside(true);
        currentDialog.setContentView(layoutId);
        currentDialog.show();
    }
}
