/*
 * Static helpers with no shared state beyond the log tag and the compiled phone pattern. Each
 * checks or converts its input, or forwards it to an Android service such as logging, toasts, the
 * clipboard or an activity start.
 */
package util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.Toast;

import com.xg.jinka.BuildConfig;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

import webview.WebActivity;

public class Common {

    private static final String TAG = "jinka";

    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isEmpty(String str) {
        // Only null and the zero-length string count as empty, so " " does not.
        return str == null || str.length() == 0;
    }

    /**
     * Logs at the given level ('v', 'd', 'i', 'w', 'e') when BuildConfig.LOG_DEBUG is on.
     */
    public static void Log(char level, String msg) {
        if (!BuildConfig.LOG_DEBUG) return;
        // Only 'e' and 'w' get their own level. Any other char, 'v' and 'd' included, is logged
        // with Log.i.
        switch (level) {
            case 'e':
                Log.e(TAG, msg);
                break;
            case 'w':
                Log.w(TAG, msg);
                break;
            default:
                Log.i(TAG, msg);
                break;
        }
    }

    public static void showToast(Context context, String msg) {
        if (context != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A mainland mobile number: 11 digits starting with 13 to 19.
     */
    public static boolean isPhoneNumber(String phone) {
        // For example, 13812345678 matches. 12812345678 fails at the second digit, and a 10-digit
        // number fails on length.
        return phone != null && PHONE.matcher(phone).matches();
    }

    public static void jump2WebActivity(Context context, String url) {
        if (context != null) {
            // The extra is named "url", the key WebActivity reads.
            context.startActivity(new Intent(context, WebActivity.class).putExtra("url", url));
        }
    }

    public static void copy(String content, Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText(null, content));
    }

    /**
     * PNG bytes of the bitmap, which is recycled afterwards when needRecycle is set.
     */
    public static byte[] bmpToByteArray(Bitmap bmp, int quality, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // Compression runs before recycle because a recycled bitmap can no longer be read.
        bmp.compress(Bitmap.CompressFormat.PNG, quality, output);
        if (needRecycle) {
            bmp.recycle();
        }
        return output.toByteArray();
    }

    /**
     * The time as 2017年05月20日 13:14:00, the form TimeUtil reads back.
     */
    public static String getPhoneFormatDate(long time) {
        return getPhoneFormatDate("yyyy年MM月dd日 HH:mm:ss", time);
    }

    public static String getPhoneFormatDate(String pattern, long time) {
        // A new formatter is made on each call, using the default locale and time zone, so calls
        // on different threads share no formatter.
        return new SimpleDateFormat(pattern).format(new Date(time));
    }

    public static String getPhoneFormatDayDate(long time) {
        // Gives the four-digit year, then the two-digit month and day, followed by 年, 月 and 日 with
        // no time part.
        return getPhoneFormatDate("yyyy年MM月dd日", time);
    }
}
