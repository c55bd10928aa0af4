/*
 * Downloads a URL to a local file on the service's worker thread, then opens the package installer
 * on that file. startUpdateService puts the URL and the path into the intent. onHandleIntent
 * streams the body to the file and calls install only when no exception occurred.
 */
package update;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import util.Common;

/**
 * Downloads the new APK to the given path, then asks the system to install it.
 */
public class MyIntentService extends IntentService {

    private static final String EXTRA_URL = "url";
    private static final String EXTRA_APK_PATH = "apk_path";

    public MyIntentService() {
        super("MyIntentService");
    }

    public static void startUpdateService(Context context, String url, String apkPath) {
        Intent intent = new Intent(context, MyIntentService.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_APK_PATH, apkPath);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        File apk = new File(intent.getStringExtra(EXTRA_APK_PATH));
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(NetConfig.CONNECT_TIME_OUT, TimeUnit.MILLISECONDS)
                .build();
        Api api = new Retrofit.Builder()
                .baseUrl(NetConfig.BASE_URL)
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(Api.class);
        try {
            // blockingSingle waits for the response on the worker thread that IntentService runs
            // this method on, not on the main thread.
            ResponseBody body = api.down(intent.getStringExtra(EXTRA_URL)).blockingSingle();
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(apk)) {
                byte[] buffer = new byte[8192];
                int len;
                // read returns -1 at the end of the stream. Only len bytes are written because a
                // read can fill less than the buffer.
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            }
        } catch (Exception e) {
            Common.Log('e', "下载失败" + e.getMessage());
            // Returning here skips install, so a failed download never opens the installer.
            return;
        }
        install(apk);
    }

    private void install(File apk) {
        // The authority must match the FileProvider declared for this package. A content URI is
        // used because newer Android versions reject file URIs passed to other apps.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK is required because a service has no task to start an activity in. The read
        // grant lets the installer open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
    }
}
