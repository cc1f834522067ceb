package com.teldalor.jannatsongs;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

/**
 * Keeps the app in the foreground while a song plays, with a notification on
 * Coordinator.CHANNEL_ID. Stopping the service takes the notification away.
 */
public class SongService extends Service {
    private static final int NOTIFICATION_ID = 1;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Notification notification = new NotificationCompat.Builder(this, Coordinator.CHANNEL_ID)
                .setSmallIcon(R.drawable.icon2)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.music_playing))
                .build();
        // The same id on every start, so a repeated start replaces the notification instead of
        // adding one.
        startForeground(NOTIFICATION_ID, notification);
        // If the process is killed, the system does not recreate the service.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started only; binding is not supported.
        return null;
    }
}
