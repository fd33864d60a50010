/*
 * Bundles several unrelated jobs behind two untyped fields, `primary` and `secondary`, whose
 * meaning depends on which constructor or factory filled them. One pairing is a page-opening
 * fragment with a helper, and another is an `AtomicInteger` counter with an `AtomicBoolean` block
 * flag. A request executor paired with a `ByteArrayPool` runs Volley-style HTTP requests with
 * conditional headers and retry, and a `CacheStore` paired with a lock object serves cache
 * lookups. The singleton from `getInstance` pairs the `App` with a list of `ErrorInfo` that feeds
 * error notifications. Calling a method on an instance built for another pairing fails with a
 * `ClassCastException`.
 */
package app.notify

import android.app.Notification
import android.app.PendingIntent
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast

import androidx.lifecycle.d0_2

import api.ApiException
import app.rx.observable.CacheStore
import channel.NotificationChannelFactory
import app.filter.ComposedHelper
import common.RetryInfo
import app.errors.ErrorInfo
import app.errors.VolleyErrorHandler
import fragments.notifications.NotificationsListFragment
import model.StatusForward
import netutil.ResponseParser
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.RemoteInput as ActionInput
import android.app.NotificationManager
import request.RequestKey
import results.ResponseFuture
import app.sms.Account2
import com.android.volley.NetworkResponse
import com.android.volley.Request
import com.android.volley.VolleyLog
import com.android.volley.toolbox.ByteArrayPool
import api.ApiUtils
import com.android.volley.AuthFailureError
import com.android.volley.ClientError
import com.android.volley.NetworkError
import com.android.volley.NoConnectionError
import com.android.volley.ServerError
import com.android.volley.TimeoutError
import com.android.volley.VolleyError
import com.mitenix.smsforwarder.App
import com.mitenix.smsforwarder.R
import com.mitenix.smsforwarder.views.main_filters.MainActivity
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException

import java.io.IOException
import java.io.InputStream
import java.net.MalformedURLException
import java.net.SocketTimeoutException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Collections
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/**
 * Every method casts the two fields to the types its own pairing expects, so callers must match
 * the constructor to the methods they call.
 */
class ForwarderManager : Account2 {
    @JvmField
    var primary: Any? = null
    @JvmField
    var secondary: Any? = null

    override fun openSupportPage() {
        val intent = Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse("https://support.relay.example/questions_answers/problem_forwarding_rcs_messages_rcs_chats")
        }
        // If no installed app handles the VIEW intent, a short toast is shown instead, using the
        // `App` held by the helper's `primary` field.
        try {
            (primary as NotificationsListFragment).startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            val context = (secondary as ComposedHelper).primary as App
            Toast.makeText(
                context,
                context.getString(R.string.lifecycle_set_too_low_precision),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Counts one more holder of the guard unless the block flag is set. Returns false without
     * touching the counter when blocked. Each true result must later be matched by one `unblock2`
     * call.
     */
    fun tryBlock(): Boolean {
        // The flag check and the increment share the lock on this instance with `unblock2`, so a
        // decrement cannot slip in between them.
        synchronized(this) {
            if ((secondary as AtomicBoolean).get()) {
                return false
            }
            (primary as AtomicInteger).incrementAndGet()
        }
        return true
    }


    constructor(layout: LinearLayout, view: View, view1: View) {
        primary = view
        secondary = view1
    }

    constructor(o: Any?, o1: Any?) {
        primary = o
        secondary = o1
    }

    /**
     * Pairs the request executor with a pool of 4096-byte buffers that `performRequest` uses to
     * read response bodies.
     */
    constructor(b: d0_2) {
        val httpResponse = ByteArrayPool(4096)
        primary = b
        secondary = httpResponse
    }

    /**
     * Leaves both fields null; `getInstance` fills them afterwards.
     */
    constructor()

    /**
     * Locks on `secondary`, so an instance whose `secondary` is null fails here with a
     * `NullPointerException` before any lookup.
     */
    fun hasCachedEntry(key: RequestKey?): Boolean {
        return synchronized(secondary!!) { (primary as CacheStore).entries.containsKey(key) }
    }

    /**
     * Runs the request until it succeeds, fails for good, or the retry policy gives up. Each pass
     * of the loop is one network attempt, and the loop ends only through a return or a throw.
     */
    fun performRequest(request: Request<*>): NetworkResponse {
        val startTimeMs = SystemClock.elapsedRealtime()
        while (true) {
            var httpResp: com.android.volley.toolbox.HttpResponse? = null
            var responseContents: ByteArray? = null
            try {
                // Gather headers.
                val cacheEntry = request.cacheEntry
                // Without a cache entry no conditional headers are sent. With one, the ETag and
                // the last-modified time let the server answer 304 instead of resending the body.
                val headers: Map<String, String> = if (cacheEntry == null) {
                    Collections.emptyMap()
                } else {
                    val conditionalHeaders = HashMap<String, String>()
                    val etag = cacheEntry.etag
                    if (etag != null) {
                        conditionalHeaders["If-None-Match"] = etag
                    }
                    val lastModified = cacheEntry.lastModified
                    // A zero or negative time means the entry has no known last-modified value, so
                    // that header is left out.
                    if (lastModified > 0L) {
                        // HTTP dates need English day and month names in GMT, hence `Locale.US`
                        // and the fixed zone, whatever the device locale is.
                        val df = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US)
                        df.setTimeZone(TimeZone.getTimeZone("GMT"))
                        conditionalHeaders["If-Modified-Since"] = df.format(Date(lastModified))
                    }
                    conditionalHeaders
                }

                // `httpResp` is kept so the catch block can tell a failure before any response
                // from a bad status code.
                val response = (primary as d0_2).executeRequest(request, headers)
                httpResp = response
                val statusCode = response.statusCode
                val responseHeaders = Collections.unmodifiableList(response.headers)

                // Handle cache validation.
                if ((statusCode == 304)) {
                    // A 304 needs no body and is handed straight back, with the elapsed time since
                    // the first attempt.
                    return ResponseParser.notModifiedResponse(
                        request,
                        SystemClock.elapsedRealtime() - startTimeMs,
                        responseHeaders
                    )
                }

                // Some responses such as 204s do not have content.  We must check.
                val content = response.content as InputStream?
                responseContents = if (content != null) {
                    ResponseParser.readBytes(content, response.contentLength, secondary as ByteArrayPool)
                } else {
                    ByteArray(0)
                }

                // Log slow requests, or every request when debug logging is on.
                val requestLifetime = SystemClock.elapsedRealtime() - startTimeMs
                // For example, a 3500 ms lifetime is logged even with debug logging off, while a
                // 2000 ms one is not.
                if (VolleyLog.DEBUG || requestLifetime > 3000L) {
                    VolleyLog.d(
                        "HTTP response for request=<%s> [lifetime=%d], [size=%s], " + "[rc=%d], [retryCount=%s]", request, requestLifetime,
                        if ((responseContents != null)) responseContents.size else "null",
                        statusCode, request.retryPolicy.currentRetryCount
                    )
                }
                // Non-2xx codes go through the catch block below, where `httpResp` and
                // `responseContents` are both set, so they are sorted by status code there.
                if (statusCode < 200 || statusCode > 299) {
                    throw IOException()
                }
                return NetworkResponse(
                    statusCode, responseContents, /* notModified= */ false,
                    SystemClock.elapsedRealtime() - startTimeMs, responseHeaders
                )
            } catch (e: IOException) {
                val retryInfo: RetryInfo
                // A socket timeout is retried under the "socket" prefix.
                if (e is SocketTimeoutException) {
                    retryInfo = RetryInfo("socket", TimeoutError(), 12)
                } else {
                    val url = request.url
                    if (e is MalformedURLException) {
                        throw RuntimeException("Bad URL $url", e)
                    }
                    // An `IOException` with no response at all means the connection never
                    // completed, and that is thrown at once with no retry.
                    val response = httpResp ?: throw NoConnectionError(e)
                    val statusCode = response.statusCode
                    VolleyLog.e("Unexpected response code %d for %s", statusCode, url)
                    val contents = responseContents
                    // Contents are null only when reading the body itself failed. That case is
                    // retried as a network error.
                    if (contents != null) {
                        val networkResponse = NetworkResponse(
                            statusCode, contents, /* notModified= */ false,
                            SystemClock.elapsedRealtime() - startTimeMs, Collections.unmodifiableList(response.headers)
                        )
                        // 401 and 403 are retried as auth failures. For example, 404 becomes a
                        // `ClientError` and 500 becomes a `ServerError`, and neither is retried.
                        if (statusCode != 401 && statusCode != 403) {
                            if ((statusCode >= 400) && (statusCode <= 499)) {
                                // Don't retry other client errors.
                                throw ClientError(networkResponse)
                            }
                            throw ServerError(networkResponse)
                        }
                        retryInfo = RetryInfo("auth", AuthFailureError(networkResponse), 12)
                    } else {
                        retryInfo = RetryInfo("network", NetworkError(), 12)
                    }
                }

                // Back off and retry, or give up once the retry limit is passed.
                val logPrefix = retryInfo.logPrefix as String?
                val retryPolicy = request.retryPolicy
                // The timeout is read before `retry` changes it, so both markers record the
                // timeout of the attempt that just failed.
                val oldTimeout = request.timeoutMs
                try {
                    val error = retryInfo.error as VolleyError
                    // The retry policy counts the try and grows the timeout (DefaultRetryPolicy:
                    // timeout plus timeout times the multiplier); past its maximum number of
                    // retries it throws the error back.
                    retryPolicy.retry(error)
                } catch (giveUp: VolleyError) {
                    request.addMarker("$logPrefix-timeout-giveup [timeout=$oldTimeout]")
                    throw giveUp
                }
                // After this marker the loop starts the next attempt with the policy's new
                // timeout.
                request.addMarker("$logPrefix-retry [timeout=$oldTimeout]")
            }
        }
    }

    /**
     * Locks on `secondary`, like the other cache reads, so lookups never overlap on one store.
     */
    fun getRequestResult(id: RequestKey): ResponseFuture? {
        synchronized(secondary!!) { return (primary as CacheStore).resultFor(id) }
    }

    /**
     * Records the error in the singleton's shared list and posts one notification that opens the
     * main screen with every stored error.
     */
    fun showErrorNotification(apiException: ApiException, statusForward: StatusForward, message: String?) {
        ApiUtils.setCustomKey(App.instance, "method", "showMessage()")
        val code = apiException.code
        val context = primary as App
        // `NEW_TASK` is needed because the activity is started from the application context rather
        // than from an activity.
        var intent = Intent(context, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }
        val text: String?
        if ((code == 304)) {
            text = "${
                VolleyErrorHandler.getErrorMessage(
                    context,
                    code,
                    statusForward.target,
                    message
                )
            }:\n${apiException.details as String?}"
        } else {
            text = VolleyErrorHandler.getErrorMessage(context, code, statusForward.target, message)
        }
        val details = SimpleDateFormat(
            "dd-MM-yyyy HH:mm:ss",
            Locale.getDefault()
        ).format(Date()) + "\n" +
                (apiException.description as String?) + ", " +
                apiException.code + ";ResendCount(" + statusForward.attempts + "). " +
                Log.getStackTraceString(apiException.error as Exception?)
        val errorInfo = ErrorInfo()
        errorInfo.title = text
        errorInfo.detail = details
        errorInfo.statusCode = code

        App.instance!!.getAppHelper()
        @Suppress("UNCHECKED_CAST")
        val errors = secondary as ArrayList<ErrorInfo>
        d0_2.setCrashlyticsKey("errors size", errors.size.toString())
        // Keep only the most recent errors.
        if (errors.size > 20) {
            errors.removeAt(0)
        }
        errors.add(errorInfo)
        // The whole list goes into the extra, so the opened screen receives every kept error, not
        // just this one.
        intent.putParcelableArrayListExtra("PUT_MESSAGE", errors)

        // The user must resolve the auth problem, so open its own intent instead.
        if ((code == 202)) {
            try {
                val userRecoverableAuthIOException = apiException.error as UserRecoverableAuthIOException
                intent = userRecoverableAuthIOException.intent
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // `FLAG_UPDATE_CURRENT` makes the stored pending intent take the newest extras each time.
        // Request code 2 keeps it apart from the foreground notification's pending intent, which
        // uses 0.
        val contentIntent = PendingIntent.getActivity(
            context, 2, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val build = NotificationCompat.Builder(context, "SmsForwarderGawk")
        build.setSmallIcon(R.drawable.resend_icon_small)
        // Highest priority.
        build.setPriority(2)
        build.setAutoCancel(true)
        // The title shows how many errors are currently kept.
        build.setContentTitle(context.getString(R.string.notification_send_status, errors.size))
        build.setContentText(
                context.getString(R.string.notification_send_status_message, context.getString(2131951672))
            )
        build.setContentIntent(contentIntent)
        val notificationHelper = NotificationManagerCompat.from(context)
        try {
            // The fixed id makes each new error notification replace the previous one rather than
            // add another.
            notificationHelper.notify(765, build.build())
        } catch (e: SecurityException) {
        }
    }

    /**
     * Same locking rule as `hasCachedEntry`; the result comes from the store's `entryFor`.
     */
    fun getCacheEntry(key: RequestKey?): ResponseFuture? {
        synchronized(secondary!!) { return (primary as CacheStore).entryFor(key) }
    }

    /**
     * Releases one hold taken by `tryBlock`. For example, a counter at 0 goes to -1 and this
     * throws, leaving the counter at -1.
     */
    fun unblock2() {
        synchronized(this) {
            (primary as AtomicInteger).decrementAndGet()
            if ((primary as AtomicInteger).get() < 0) {
                throw IllegalStateException("Unbalanced call to unblock() detected.")
            }
        }
    }

    companion object {
        @JvmField
        var instance: ForwarderManager? = null

        /**
         * Synchronized, so only the first call builds the instance and registers the notification
         * channels. It throws if `App.instance` is not yet set.
         */
        @JvmStatic
        @Synchronized
        fun getInstance(): ForwarderManager {
            if ((instance == null)) {
                val context = App.instance ?: throw NullPointerException("context == null getInstance")
                val forwarderManager = ForwarderManager()
                forwarderManager.primary = context
                createNotificationChannels(context)
                forwarderManager.secondary = ArrayList<ErrorInfo>()
                instance = forwarderManager
            }
            return instance!!
        }

        @JvmStatic
        fun createNotificationChannels(app: App) {
            val sdkInt = Build.VERSION.SDK_INT
            if ((sdkInt >= 26)) {
                Log.d("RELAY", "createNotificationChannel() called")
                val textRes = app.getString(R.string.foreground_channel_name)
                val description = app.getString(R.string.foreground_channel_description)
                val foregroundChannel = NotificationChannelFactory.createForegroundChannel(textRes)
                foregroundChannel.setDescription(description)
                val manager = app.getSystemService(NotificationManager::class.java)!!
                if (sdkInt >= 26) {
                    manager.createNotificationChannel(foregroundChannel)
                }
                val serviceName = app.getString(R.string.service_icon_channel_name)
                val serviceDescription = app.getString(R.string.service_icon_channel_description)
                val serviceChannel = NotificationChannelFactory.createServiceIconChannel(serviceName)
                serviceChannel.setDescription(serviceDescription)
                // These settings are applied before the channel is registered, because once a
                // channel exists the app can no longer change most of its behavior.
                NotificationChannelFactory.setNoBadge(serviceChannel)
                NotificationChannelFactory.setNoSound(serviceChannel)
                NotificationChannelFactory.setNoVibration(serviceChannel)
                NotificationChannelFactory.setNoLights(serviceChannel)
                if (sdkInt >= 26) {
                    manager.createNotificationChannel(serviceChannel)
                }
            }
        }

        @JvmStatic
        fun buildForegroundNotification(app: App, nbForwarder: Int): Notification {
            Log.d("RELAY", "createForegroundServiceNotification(Context context)")
            // The key setter is static; the logger is only fetched here.
            App.instance!!.getAppHelper()
            d0_2.setCrashlyticsKey("method", "createForegroundServiceNotification()")
            val intent = Intent(app, MainActivity::class.java)
            intent.flags =
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            // This extra lets the main activity tell that it was opened from this notification.
            intent.putExtra("outgoing_sms", true)
            // Request code 0 keeps this pending intent apart from the error notification's, so the
            // two do not overwrite each other's extras.
            val contentIntent = PendingIntent.getActivity(
                app,
                0,
                intent,
                PendingIntent.FLAG_IMMUTABLE
            )
            val title = app.getString(R.string.app_title)
            val extras = Bundle()
            val actionTitle: CharSequence = title
            val builder = NotificationCompat.Builder(
                app,
                "SmsForwarderGawk"
            )
            builder.setLargeIcon(null as android.graphics.Bitmap?)
            // Ongoing means the user cannot swipe it away while the service runs, and no timestamp
            // is shown.
            builder.setOngoing(true)
            builder.setSmallIcon(R.drawable.app_icon_no_text_small)
            builder.setShowWhen(false)
            builder.setPriority(0)
            builder.setContentTitle(app.getString(R.string.telegram_access_deleted))
            builder.setContentText(app.getString(R.string.foreground_channel_sub_title, nbForwarder))
            val dataOnlyInputs = ArrayList<ActionInput>()
            val remoteInputs = ArrayList<ActionInput>()
            val dataOnlyInputArray = if (dataOnlyInputs.isEmpty()) null else dataOnlyInputs.toTypedArray()
            val remoteInputArray = if (remoteInputs.isEmpty()) null else remoteInputs.toTypedArray()
            // The single action reuses the content intent, so tapping the action or the
            // notification body opens the same screen.
            val actionBuilder = NotificationCompat.Action.Builder(
                null as androidx.core.graphics.drawable.IconCompat?, actionTitle, contentIntent
            ).addExtras(extras).setAllowGeneratedReplies(true).setShowsUserInterface(true)
            remoteInputArray?.forEach { actionBuilder.addRemoteInput(it) }
            dataOnlyInputArray?.forEach { actionBuilder.addRemoteInput(it) }
            val action = actionBuilder.build()
            builder.addAction(action)
            // Visibility 1 shows the full content on the lock screen, and the "service" category
            // marks it as a running background service.
            builder.setVisibility(1)
            builder.setContentIntent(contentIntent)
            builder.setCategory("service")
            Log.d("RELAY", "createForegroundServiceNotification() builder.build()")
            return builder.build()
        }


    }
}
