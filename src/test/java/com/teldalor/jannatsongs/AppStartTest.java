/*
 * Starts the app the way Android does, from the manifest's launcher entry, and checks what startup
 * sets up. It checks the application class, the notification channel and the OneSignal app id kept
 * while offline. It confirms that the launcher screen is the dashboard. Native graphics mode lets
 * it draw that screen into a PNG file.
 */
package com.teldalor.jannatsongs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;


import com.onesignal.OneSignal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;

/**
 * Starts the app as Android does, from its manifest, and writes the first screen to
 * target/home-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void appStartsFromItsManifest() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Robolectric builds the application class named in the manifest, so this fails if another
        // class is named there.
        assertTrue(app instanceof Coordinator);
        // The channel must already exist when the application has started, before any screen
        // opens.
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel(Coordinator.CHANNEL_ID));
        // Offline, OneSignal keeps the app id in its delayed init parameters until its remote
        // parameters arrive.
        Method delayed = OneSignal.class.getDeclaredMethod("getDelayedInitParams");
        // getDeclaredMethod also finds non-public methods, and setAccessible lets the test call
        // them.
        delayed.setAccessible(true);
        // The method is static, so it is invoked with no receiver.
        Object params = delayed.invoke(null);
        Method appId = params.getClass().getDeclaredMethod("getAppId");
        appId.setAccessible(true);
        assertEquals(app.getString(R.string.ONESIGNAL_APP_ID), appId.invoke(params));

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher class comes from the launch intent rather than being named, so a change of
        // launcher in the manifest shows up here.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Posted startup work runs before the checks and before the screen is drawn.
        ShadowLooper.idleMainLooper();
        assertTrue(activity instanceof dashboard);

        View screen = activity.getWindow().getDecorView();
        // The decor view has its size from the layout that setup() ran; drawing it fills the
        // bitmap with real pixels in native mode.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // FileOutputStream throws if the target directory does not exist.
        try (FileOutputStream out = new FileOutputStream(new File("target", "home-screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
