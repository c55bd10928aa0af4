/*
 * Checks the update path that starts once MainActivity's permissions are granted. The update
 * dialog it shows is checked, and its positive button starts MyIntentService. The service's
 * download is then run by hand, and the test checks the install intent and the downloaded file.
 */
package update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import java.io.File;
import java.util.Scanner;
import java.util.zip.ZipFile;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import testsupport.AppTest;

import ui.activity.MainActivity;

public class MyIntentServiceTest extends AppTest {

    /** The newest version (9) is offered at start once permissions are granted; 确定 downloads and installs it. */
    @Test
    public void newerVersionAtStartIsDownloadedAndInstalled() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        String[] perms = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE};
        shadowOf(app()).grantPermissions(perms);
        // The request code is 1002, and `new int[3]` holds three zeros. Zero is
        // PackageManager.PERMISSION_GRANTED, so all three permissions are reported as granted.
        main.onRequestPermissionsResult(1002, perms, new int[3]);
        // The dialog appears only after the update check has been answered, so this waits for it.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("发现新版本 v1.3.0", text(dialog, android.support.v7.appcompat.R.id.alertTitle));
        assertTrue(text(dialog, android.R.id.message).startsWith("1. 新增信用卡进度查询"));
        assertEquals("取消", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));

        // The positive button starts the download as a service rather than an activity.
        Intent download = shadowOf(app()).getNextStartedService();
        assertEquals(MyIntentService.class.getName(), download.getComponent().getClassName());
        // `onHandleIntent` is called in the test thread, so the download has finished, and the
        // install intent has been started, before the next line.
        Robolectric.buildService(MyIntentService.class, download).create().get().onHandleIntent(download);
        Intent install = nextStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent points at jinka.apk in external storage through the app's
        // FileProvider.
        assertEquals("content://com.xg.jinka.fileprovider/external/jinka.apk", install.getDataString());
        try (ZipFile apk = new ZipFile(new File(Environment.getExternalStorageDirectory(), "jinka.apk"))) {
            // The file's version.txt holds the version it was built for. The server writes it from
            // its latest version code, so this line proves the file came from the download.
            assertEquals("jinka version_code=9", new Scanner(apk.getInputStream(apk.getEntry("version.txt"))).nextLine());
        }
    }

    private static String text(AlertDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
