/*
 * Schedules local notifications that tell the player their energy has partly or fully refilled. On
 * creation it reads the stored energy count and last refill time from shared preferences, builds
 * two notifications from one shared builder, and posts delayed runnables on a Handler. Both
 * notifications use id 1, so the full-energy one replaces the partial one. Posting the full-energy
 * notification stops the service, and onDestroy removes any runnables still pending.
 */
package com.velnenix.berryking;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.velnenix.berryking.resources.StringsResources;
import com.velnenix.berryking.resources.StringsResourcesEN;
import com.velnenix.berryking.vo.Constants;

public class NotificationService extends Service {
    private SharedPreferences sharedPrefs;
    private SharedPreferences.Editor sharedPrefsEditor;

    private int energyValue;
    private long lastRefillTime;

    private NotificationManager notificationManager;

    private Notification notificationSomeEnergy;
    private Notification notificationFullEnergy;

    private Handler handler;
    private Runnable someEnergyNotificationRunnable;
    private Runnable fullEnergyNotificationRunnable;
    private CountDownTimer fullEnergyNotificationTimer;
    private CountDownTimer someEnergyNotificationTimer;

    @Override
    public void onCreate() {
        super.onCreate();
        StringsResourcesEN.init();
        sharedPrefs = getSharedPreferences("lsdkjfJewelManiaSAGAsdfks", MODE_PRIVATE);
        sharedPrefsEditor = sharedPrefs.edit();
        // Without the stored grant flag nothing is set up and handler stays null, which is why
        // onDestroy checks it before removing callbacks.
        if (!sharedPrefs.getBoolean("NOTIFICATION_IS_GRANTED", false)) return;
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Intent notificationIntent = new Intent(this, MainActivity.class);
        // FLAG_CANCEL_CURRENT replaces any earlier pending intent with request code 0, and
        // FLAG_IMMUTABLE gives the explicit mutability flag that apps targeting API 31 and up must
        // set.
        PendingIntent intent = PendingIntent.getActivity(this, 0, notificationIntent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // From API 26 on, a notification whose channel doesn't exist is not posted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            notificationManager.createNotificationChannel(new NotificationChannel("energy", StringsResources.NOTIFICATION_TITLE, NotificationManager.IMPORTANCE_DEFAULT));
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "energy")
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(StringsResources.NOTIFICATION_TITLE)
                .setContentIntent(intent)
                .setVibrate(new long[]{500, 500})
                .setLights(Color.RED, 500, 500)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setAutoCancel(true);
        // The builder is reused, so each build() takes the content text set just before it while
        // every other setting is shared.
        notificationSomeEnergy = builder
                .setContentText(StringsResources.NOTIFICATION_DESCRIPTION_SOME_ENERGY)
                .build();
        notificationFullEnergy = builder
                .setContentText(StringsResources.NOTIFICATION_DESCRIPTION_FULL_ENERGY)
                .build();
        // The no-argument Handler binds to the calling thread's looper, here the main thread on
        // which onCreate runs.
        handler = new Handler();
        someEnergyNotificationRunnable = new Runnable() {
            @Override
            public void run() {
                notificationManager.notify(1, notificationSomeEnergy);
            }
        };
        fullEnergyNotificationRunnable = new Runnable() {
            @Override
            public void run() {
                notificationManager.notify(1, notificationFullEnergy);
                // Stopping here ends the service once its last notification is out, which then
                // runs onDestroy.
                stopSelf();
            }
        };
        startTimer();
    }

    /**
     * Returning null makes the service start-only, so clients can't bind to it.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void startTimer() {
        // Missing values default to 7 energy and the current time, which means no time has elapsed
        // yet.
        energyValue = sharedPrefs.getInt("AMOUNT_OF_ENERGY", 7);
        lastRefillTime = sharedPrefs.getLong("LAST_ENERGY_INCREASE_TIME", System.currentTimeMillis());
        long time;
        // Only at zero energy is the partial alert scheduled, after the time left for the first
        // unit; a negative or too-large result, such as from a stored time in the future, falls
        // back to one full refill period.
        if (energyValue == 0) {
            time = Constants.TIME_TO_REFILL[energyValue] - (System.currentTimeMillis() - lastRefillTime);
            if (time < 0 || time > Constants.TIME_TO_REFILL[energyValue])
                time = Constants.TIME_TO_REFILL[energyValue];
            handler.postDelayed(someEnergyNotificationRunnable, time);
        }
        // The delay until full is the sum of TIME_TO_REFILL from the current level up to
        // MAX_ENERGY_VALUE - 1, minus the time since the last refill; if those entries add to 3000
        // ms and 1000 ms have passed, the post waits 2000 ms. Nothing is scheduled when energy is
        // already at the maximum.
        if (energyValue < Constants.MAX_ENERGY_VALUE) {
            time = 0;
            time -= System.currentTimeMillis() - lastRefillTime;
            for (int i = energyValue; i < Constants.MAX_ENERGY_VALUE; i++) {
                time += Constants.TIME_TO_REFILL[i];
            }
            handler.postDelayed(fullEnergyNotificationRunnable, time);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacks(someEnergyNotificationRunnable);
            handler.removeCallbacks(fullEnergyNotificationRunnable);
        }
    }

}
