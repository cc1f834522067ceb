/*
 * Checks that opening the song list starts SongService, that the service, once run, posts a
 * foreground notification on Coordinator.CHANNEL_ID with that channel registered, and that the
 * stop button stops the service. The service is built from the captured intent, because the test
 * runs its lifecycle by hand.
 */
package com.teldalor.jannatsongs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowService;

/** SongService, which MainActivity starts while a song plays and stops with the stop button. */
@RunWith(RobolectricTestRunner.class)
public class SongServiceTest {

    @Test
    public void playingKeepsAForegroundNotificationUntilStop() {
        AppHost.prepare(false);
        MainActivity songs = AppHost.open(R.id.btn_songs, MainActivity.class);
        Application app = (Application) AppHost.app();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(SongService.class.getName(), started.getComponent().getClassName());

        // Robolectric only records started services, so the service is created and started here
        // from that same intent.
        ServiceController<SongService> service = Robolectric.buildService(SongService.class, started).create().startCommand(0, 1);
        ShadowService shadow = shadowOf(service.get());
        Notification notification = shadow.getLastForegroundNotification();
        assertEquals(Coordinator.CHANNEL_ID, notification.getChannelId());
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        assertNotNull(manager.getNotificationChannel(Coordinator.CHANNEL_ID));
        int id = shadow.getLastForegroundNotificationId();
        assertSame(notification, shadowOf(manager).getNotification(id));

        songs.findViewById(R.id.btn_stop).performClick();
        AppHost.idle();
        assertEquals(SongService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // Stopping is only recorded, so destroy() is run by hand; after it the notification under
        // that id must be gone.
        service.destroy();
        assertNull(shadowOf(manager).getNotification(id));
    }
}
