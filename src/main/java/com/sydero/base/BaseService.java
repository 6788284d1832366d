/*
 * Service that, on API 26 and later, puts itself in the foreground with a minimal notification as
 * soon as it is created. It then runs its one-time initialisation on the first start command and
 * asks to be restarted if the system stops it. Binding is not supported.
 */
package com.sydero.base;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.sydero.R;

public class BaseService extends Service {

    private static final String TAG = "BaseService";
    private App mApp;
    private Context mContext;
    private boolean isStart;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26 and later, a service started with startForegroundService must call
            // startForeground soon after, with a non-zero id and a notification on a channel.
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(TAG, getString(R.string.app_name), NotificationManager.IMPORTANCE_MIN));
            // The channel id is TAG, the same id used to create the channel on the line above.
            startForeground(Integer.MAX_VALUE, new Notification.Builder(this, TAG).setSmallIcon(R.mipmap.ic_launcher).build());
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        mApp = (App)getApplicationContext();
        mContext = this;

        // onStartCommand runs on every start request; the flag limits initApp to the first one for
        // each service instance.
        if(!isStart) {
            isStart = true;
            initApp();
        }
        // START_STICKY asks the system to recreate the service after it is killed; the new
        // instance starts with isStart false.
        return START_STICKY;
    }

    private void initApp() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
