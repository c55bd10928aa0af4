/*
 * Abstract base for fragments that inflates its layout once and reuses that view whenever the
 * fragment's view is recreated, binding it with ButterKnife and running initView and initData only
 * on that first inflation. The lifecycle runs onAttach (stores the host activity), then onCreate
 * (initPresenter), then onCreateView, and onDestroy and onDetach later clear the handler and the
 * activity. Messages on msgHandler reach onHandleMessage only while an unfinished host is
 * attached. One currentDialog is tracked, and each new dialog replaces and closes the last.
 */
package ui.fragment.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.xg.jinka.R;

public abstract class BaseFragment extends Fragment{

    private static String TAG = "BaseFragment";

    protected Dialog currentDialog = null;

    protected AppCompatActivity mActivity;

    private View mRoot;

    private LayoutInflater mInflater;

    //消息封装的handler
    protected Handler msgHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Drops the message when the fragment is detached (mActivity null) or the host is
            // finishing, so subclass handlers never run against a finishing activity.
            if (mActivity != null && !mActivity.isFinishing()) {
                onHandleMessage(msg);
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an AppCompatActivity; any other Context makes this cast throw
        // ClassCastException.
        mActivity = (AppCompatActivity) context;
    }


    /**
     * 初始化 Presenter
     **/
    protected void initPresenter() {
    }

    /**
     * 获取布局的资源id
     *
     * @return 布局的资源id
     */
    public abstract int getResourceId();

    /**
     * 初始化view的代码写在这个方法中
     *
     * @param root 根布局
     */
    public abstract void initView(View root);

    /**
     * 初始化数据的代码写在这个方法中, 该方法会在 view 创建之后被调用
     */
    protected void initData() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any view exists, so presenters are ready by the time initView and initData
        // run.
        initPresenter();
    }

    /**
     * 创建Fragment的视图
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //复用视图
        if (mRoot != null) {
            // A View can have only one parent, so the cached root is removed from its old
            // container before being returned again.
            ViewGroup parent = (ViewGroup) mRoot.getParent();
            if (parent != null) {
                parent.removeView(mRoot);
            }
        } else {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            mRoot = inflater.inflate(getResourceId(), container, false);
            mInflater = inflater;
            // 将View和Fragment进行绑定
            ButterKnife.bind(this, mRoot);
            // 初始化View
            initView(mRoot);
            initData();
        }
        return mRoot;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.e(TAG, "setUserVisibleHint");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears pending callbacks and messages whose token is the host activity (all of them if
        // getActivity() is already null), then nulls the field so later use sees null.
        if (msgHandler != null) {
            //Removes pending messages for the given token
            msgHandler.removeCallbacksAndMessages(getActivity());
            msgHandler = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (mActivity != null) {
            mActivity = null;
        }
    }

    /**
     * 处理消息
     * @param message 信息
     */
    protected void onHandleMessage(Message message) {
    }

    /**
     * 关闭显示的Dialog
     */
    protected void onCloseDialog() {
        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.dismiss();
        }
        currentDialog = null;
    }

    /**
     * 初始化Dialog
     * @param isDim 是否是开启背景为灰色样式
     */
    protected void onInitDialog(boolean isDim) {
        // Closing first keeps at most one tracked dialog; getActivity() must be non-null, so call
        // this only while attached.
        onCloseDialog();
        int theme = R.style.dialog_bg_dim_disabled;
        if (isDim) {
            theme = R.style.dialog_bg_dim_enabled;
        }
        currentDialog = new Dialog(getActivity(), theme);
        //当用户触摸窗口之外的任何地方时，是否取消
        currentDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * 显示加载Dialog
     * @param layoutId Dialog的布局id
     */
    protected void onShowLoadingDialog(int layoutId) {
        onInitDialog(true);
        currentDialog.setContentView(layoutId);
        currentDialog.show();
    }
}
