package com.mitenix.smsforwarder.utils.forwards;

import config.RequestConfig;

import api.ApiUtils;

import app.ui.main.ResultConsumer;

import app.sms.filter.RoomDataOperation;

import app.notify.ForwarderManager;

import app.sms.command.ErrorCodeHolder;

import app.forward.DeferredTask;

import core.UseCase;

import io.reactivex.disposables.CompositeDisposable;

import analytics.EventLog;

import android.app.ForegroundServiceStartNotAllowedException;
import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.ServiceCompat;
import androidx.core.content.ContextCompat;
import androidx.core.os.ExecutorCompat;
import androidx.lifecycle.d0_2;

import com.mitenix.smsforwarder.App;

import java.util.concurrent.Executor;

/**
 * Service that runs the forwarding job and, when the settings need it, stays in the foreground.
 */
public class ForwardService extends Service {

	public static final int defaultFlags = 0;

	public RoomDataOperation forwarder;

	@Override
	public final void onCreate() {
		Log.e("GAWK", "ForwardService() will created");
		EventLog.log2(100021, "ForwardService() will created");
		// One forwarder per service instance; onDestroy cancels its job and drops it.
		forwarder = new RoomDataOperation(App.instance.getDataRepository(), new RequestConfig(3), 6);
		// Called from both onCreate and onStartCommand, so every start goes through the foreground
		// attempt.
		startForegroundSafely(0);
		super.onCreate();
	}

	/**
	 * Moves this service to the foreground and leaves the foreground again when the settings do not need it.
	 */
	public final void startForegroundSafely(int startFlags) {
		// Any exception while starting the foreground is reported and swallowed, so the service
		// keeps running.
		try {
			int flag = 0;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
				flag = 512;
			}
			Log.e("GAWK", "ForwardService: ServiceCompat.startForeground");
			Notification notification = ForwarderManager.buildForegroundNotification(App.instance, startFlags);
			// The call used depends on the SDK level; only UPSIDE_DOWN_CAKE and later pass the
			// extra flag.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
				ServiceCompat.startForeground(this, 1020, notification, flag);
			} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
				ServiceCompat.startForeground(this, 1020, notification, 0);
			} else {
				// 1020 is the notification id for the foreground notification.
				startForeground(1020, notification);
			}
		} catch (Exception e) {
			e.getLocalizedMessage();
			App.instance.getAppHelper().getClass();
			d0_2.logToCrashlytics("startForeground exception() try catch");
			ApiUtils.reportError(App.instance, e);

			// the system may refuse the foreground start; run the fallback task on the main thread
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
				// Only for the exceptions this check accepts is the fallback task queued; others
				// are only reported.
				if (e instanceof ForegroundServiceStartNotAllowedException) {
					Executor executor;
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
						executor = ContextCompat.getMainExecutor(this);
					} else {
						Handler handler = new Handler(getMainLooper());
						executor = ExecutorCompat.create(handler);
					}

					executor.execute(new DeferredTask(0));
				}
			}
		}
		// Runs after success and after failure, so the service leaves the foreground whenever the
		// settings say it is not needed.
		if (!App.instance.prefManager.isNotificationService()) {
			stopForeground(true);
		}
	}

	@Override
	public final IBinder onBind(Intent intent) {
		// Binding is not supported; the service is only started.
		return null;
	}

	@Override
	public final boolean onUnbind(Intent intent) {
		Log.e("GAWK", "ForwardService() will unbind");
		EventLog.log2(100021, "ForwardService() will unbind");
		return super.onUnbind(intent);
	}

	@Override
	public final int onStartCommand(Intent intent, int flags, int startId) {

		Log.e("GAWK", "ForwardService: onStartCommand()");
		EventLog.log2(100021, "ForwardService: onStartCommand()");
		startForegroundSafely(0);

		// Each start command runs the forwarder again.
		forwarder.execute(new ResultConsumer(this, 5), new ErrorCodeHolder(103));

		EventLog.log2(10001, "ForwardService: onStartCommand() - ");
		EventLog.log2(10001,
				"ForwardService: onStartCommand() !App.getInstance().getSettingsUtil().isFirstChance() - "
				+ !App.instance.prefManager.isPremium());
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public final void onDestroy() {
		Log.e("GAWK", "ForwardService() will destroyed");
		EventLog.log2(100021, "ForwardService() will destroyed");
		UseCase useCase = forwarder;
		// Cancel only if not already cancelled, before the forwarder is cleared.
		if (!((CompositeDisposable) useCase.job).isDisposed()) {
			((CompositeDisposable) useCase.job).dispose();
		}
		forwarder = null;
		super.onDestroy();
	}
}
