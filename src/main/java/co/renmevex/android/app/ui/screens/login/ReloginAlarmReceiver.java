/*
 * Signs in again with the stored email and password when the relogin broadcast arrives, and logs
 * out when the attempt fails. schedule sets a repeating inexact alarm that delivers that
 * broadcast. onReceive injects its fields and checks the action and the stored credentials. It
 * then starts a spice manager on the application and keeps the broadcast open with goAsync until
 * the login callback runs. Logout follows an error, or a response that LoginActivity.isRefused
 * rejects. Both paths end in the same finish step, which stops the manager and completes the
 * broadcast.
 */
package co.renmevex.android.app.ui.screens.login;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import co.renmevex.android.app.App;
import co.renmevex.android.app.AuthTokenManager;
import co.renmevex.android.app.dto.Account;
import co.renmevex.android.app.network.requests.RequestFactory;
import co.renmevex.android.app.network.requests.listeners.RequestCallback;
import co.renmevex.android.app.network.services.FysSpiceManager;
import co.renmevex.android.app.network.services.FysSpiceService;
import co.renmevex.android.app.ui.intents.ReloginIntent;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Signs the stored account in again when the relogin alarm goes off, and signs out when that
 * fails. A sign-in schedules the alarm.
 */
public class ReloginAlarmReceiver extends BroadcastReceiver {

    /**
     * AlarmManager.INTERVAL_HALF_DAY is 12 hours. It serves as both the first delay and the repeat
     * period, so the first relogin comes about 12 hours after scheduling.
     */
    private static final long RELOGIN_INTERVAL = AlarmManager.INTERVAL_HALF_DAY;

    /**
     * Null until onReceive calls inject. The static schedule never reads these fields.
     */
    @Inject
    AuthTokenManager authTokenManager;

    @Inject
    Application application;

    /**
     * Schedules the relogin broadcast, replacing any alarm already set.
     */
    public static void schedule(Context context) {
        // The same request code 0 and the same intent give the same PendingIntent on every call,
        // so the alarm set below replaces the earlier one instead of adding a second. setPackage
        // limits delivery to this app.
        PendingIntent pending = PendingIntent.getBroadcast(context, 0,
                new ReloginIntent().setPackage(context.getPackageName()),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // ELAPSED_REALTIME counts time since boot, including sleep, but does not wake the device.
        // A due alarm is delivered when the device is next awake, and inexact timing lets the
        // system batch it.
        alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() + RELOGIN_INTERVAL, RELOGIN_INTERVAL, pending);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action returns before injection or network work.
        if (!ReloginIntent.RELOGIN_ACTION.equals(intent.getAction())) {
            return;
        }
        // The system creates a new receiver for each broadcast, so the fields are set here on
        // every delivery.
        App.getApplicationComponent().inject(this);
        Account account = authTokenManager.getAccount();
        // Without stored credentials there is no request and no logout.
        if (account.getEmail() == null || account.getPassword() == null) {
            return;
        }
        // A receiver may not bind services itself, so the request runs on the application.
        final FysSpiceManager manager = new FysSpiceManager(FysSpiceService.class);
        manager.start(application);
        // goAsync must be called inside onReceive. The returned result stays open until finish is
        // called, which happens in onSuccess and onError but not in onProgress.
        final PendingResult pendingResult = goAsync();
        RequestFactory.with(manager).login(authTokenManager, account.getEmail(), account.getPassword(),
                new RequestCallback<Account>() {
                    @Override
                    public void onProgress(boolean isCompleted) {
                    }

                    @Override
                    public void onSuccess(Account response) {
                        // A response that isRefused rejects counts as a failed relogin even though
                        // the request itself succeeded.
                        if (LoginActivity.isRefused(response)) {
                            authTokenManager.logout();
                        }
                        finish();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Timber.w(throwable, "Relogin failed, signing out");
                        authTokenManager.logout();
                        finish();
                    }

                    // Shared by both outcomes, so each ends by calling shouldStop on the manager
                    // and then finishing the broadcast.
                    private void finish() {
                        manager.shouldStop();
                        pendingResult.finish();
                    }
                });
    }
}
