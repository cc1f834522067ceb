/*
 * Parameterized over the two screens, so every test runs once on the song list and once on the
 * favourites. The constructor opens the screen with Song Two playing and grants storage-write
 * permission. tap() opens the ringtone dialog, checks whether it shows the tone choice or a
 * permission step, presses a button and expects the dialog to close. Results are read from started
 * intents, permission requests, content-resolver inserts, the default ringtone URIs and the toast
 * texts.
 */
package com.teldalor.jannatsongs;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Environment;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** Setting the playing song as a ringtone, on the song list and on the favourites. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class RingtoneTest {
    /**
     * Text of the success toast that the tests look for among the toasts shown.
     */
    private static final String SET = "تم وضع النغمة بنجاح";

    @ParameterizedRobolectricTestRunner.Parameters(name = "favorites={0}")
    public static List<Boolean> screens() {
        // false runs on the song list, true on the favourites.
        return List.of(false, true);
    }

    private final Activity screen;

    public RingtoneTest(boolean favorites) {
        // Opened in the constructor, so each test method gets a freshly prepared screen.
        screen = open(favorites);
        shadowOf(screen.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
    }

    /** Song Two playing: on the song list after one tap on next, or as the only favourite. */
    static Activity open(boolean favorites) {
        AppHost.prepare(false);
        if (favorites) {
            new FavoriteStorage(AppHost.app()).insert_fav("2", "Song Two");
            return AppHost.open(R.id.btn_favorites, FavoriteActivity.class);
        }
        Activity songs = AppHost.open(R.id.btn_songs, MainActivity.class);
        // One next from Song One, which plays at start, brings Song Two.
        songs.findViewById(R.id.btn_next).performClick();
        return songs;
    }

    /** Taps a button of the dialog, which shows the tone choice or a permission step. */
    private void tap(int button, boolean choice) {
        screen.findViewById(R.id.btn_ringtone).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // choice is true when the dialog should offer the three tone buttons, and false when it
        // should show only the permission step.
        assertEquals(choice, dialog.findViewById(R.id.tonetype).isShown());
        assertEquals(choice, dialog.findViewById(R.id.ringbtngroup2).isShown());
        dialog.findViewById(button).performClick();
        assertFalse(dialog.isShowing());
    }

    private List<String> toasts() {
        return shadowOf(screen.getApplication()).getShownToasts().stream()
                .map(t -> t.getView() == null ? "" : ((TextView) t.getView()).getText().toString()).toList();
    }

    @Test
    public void asksForStorageThenSendsToTheWriteSettingsPage() {
        // With storage denied, the permission button must request exactly WRITE_EXTERNAL_STORAGE.
        shadowOf(screen.getApplication()).denyPermissions(WRITE_EXTERNAL_STORAGE);
        tap(R.id.btn_permission, false);
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE}, shadowOf(screen).getLastRequestedPermission().requestedPermissions);

        shadowOf(screen.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        // With storage granted but the write-settings app-op refused, the same button must open
        // the system write-settings page for this package instead.
        shadowOf(screen.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), screen.getPackageName(), AppOpsManager.MODE_ERRORED);
        tap(R.id.btn_permission, false);
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, intent.getAction());
        assertEquals("package:com.teldalor.jannatsongs", intent.getDataString());
    }

    @Test
    public void callNotificationAndAlarmSetTheSongAsThatDefault() throws Exception {
        // Without the host's Android 10+ media provider, MediaStore takes _data as on Android 5-9.
        ShadowContentResolver.registerProviderInternal("media", null);
        // The song is expected as a file copy at this path under external storage, checked byte
        // for byte against raw resource m2.
        File copy = new File(Environment.getExternalStorageDirectory(), "ringtoness/ringtoness2");
        byte[] song = screen.getResources().openRawResource(R.raw.m2).readAllBytes();
        int[] buttons = {R.id.btncall, R.id.btnnotif, R.id.btnalarm};
        for (int i = 0; i < 3; i++) {
            tap(buttons[i], true);
            assertArrayEquals(song, Files.readAllBytes(copy.toPath()));
            // Each tap adds one insert, so the i-th tap's row is insert i. removeId strips the row
            // id from the default URI before comparing it with the table URI.
            ShadowContentResolver.InsertStatement insert = shadowOf(screen.getContentResolver()).getInsertStatements().get(i);
            assertEquals(copy.getPath(), insert.getContentValues().getAsString(MediaStore.MediaColumns.DATA));
            // RingtoneManager.TYPE_RINGTONE, TYPE_NOTIFICATION, TYPE_ALARM: 1, 2, 4.
            assertEquals(insert.getUri(), ContentUris.removeId(RingtoneManager.getActualDefaultRingtoneUri(screen, 1 << i)));
            assertEquals(SET, toasts().get(toasts().size() - 1));
        }
    }

    @Test
    public void aRefusedMediaStoreRowShowsNoSuccess() {
        // The host's media provider refuses _data, as Android 10 does.
        tap(R.id.btnalarm, true);
        // No default alarm is set when the insert is refused.
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(screen, RingtoneManager.TYPE_ALARM));
        assertFalse(toasts().contains(SET));
    }
}
