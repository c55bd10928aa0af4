/*
 * CountDownTimer that turns a verification-code TextView into a countdown. onStart applies the
 * clicked style and starts the timer, each tick shows whole seconds left and disables clicks, and
 * onFinish restores the normal text, style and clickability. onDestroy nulls both references and
 * cancels the timer.
 */
package util;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.xg.jinka.R;

public class TimeCountDown extends CountDownTimer {

    private TextView mTextViewGetCode;
    private Context mContext;

    /**
     * 时间倒数计时器
     *
     * @param context 显示文本对应的Activity
     * @param millisInFuture    总时间毫秒数
     * @param countDownInterval 间隔时间毫秒数
     * @param textview          显示时间用的
     */
    public TimeCountDown(Context context, long millisInFuture, long countDownInterval, TextView textview) {
        super(millisInFuture, countDownInterval);
        mTextViewGetCode = textview;
        mContext = context;
    }

    /**
     * Call this instead of start() so the clicked style is applied; it must come before onDestroy,
     * which nulls the view.
     */
    public void onStart() {
        mTextViewGetCode.setBackgroundResource(R.drawable.bg_get_verify_code_clicked);
        mTextViewGetCode.setTextColor(mContext.getResources().getColor(R.color.personl_common_bg));
        this.start();
    }

    public void onDestroy() {
        mContext = null;
        mTextViewGetCode = null;
        this.cancel();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (mTextViewGetCode != null) {
            mTextViewGetCode.setClickable(false);
            // Truncating division, so 59,990 ms left shows "59s"; the null check above skips ticks
            // that arrive after onDestroy.
            mTextViewGetCode.setText((millisUntilFinished / 1000) + "s");
        }
    }

    @Override
    public void onFinish() {
        if (mTextViewGetCode != null) {
            // Reached only while the view is still set; mContext is non-null too, since onDestroy
            // clears both together.
            mTextViewGetCode.setText(mContext.getString(R.string.get_verify_code));
            mTextViewGetCode.setBackgroundResource(R.drawable.bg_get_verify_code_normal);
            mTextViewGetCode.setTextColor(mContext.getResources().getColor(R.color.gray_0));
            mTextViewGetCode.setClickable(true);
        }
    }
}
