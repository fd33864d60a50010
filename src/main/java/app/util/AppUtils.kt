/*
 * Collects static helpers used across the app: scheduler and error handling for reactive streams,
 * resource and navigator name lookup, logging, two login requests sent through the app's shared
 * request queue, and scheduling of message-forwarding work. The largest path is
 * enqueueForwardWork, which reads a prepared forward status, picks network constraints, a worker
 * class and an initial delay, and hands the request to WorkManager. navigatorNames is the only
 * state kept between calls. The login methods and enqueueForwardWork read App.instance, so the app
 * must be created before they run.
 */
package app.util

import android.content.SharedPreferences
import android.content.res.Resources
import android.util.Log
import account.AuthCallback as LoginCallback
import android.content.Context
import androidx.navigation.Navigator
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import analytics.EventLog as LogUtil2
import api.ApiUtils
import app.email.JsonRequest as ApiJsonRequest
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import io.reactivex.Scheduler
import io.reactivex.internal.functions.ObjectHelper
import io.reactivex.internal.util.ExceptionHelper
import utils.DeviceUtils
import app.filter.ContextUtils
import app.auth.LoginListener
import app.rx.observable.DataConverters
import app.forwarder.MessageSender
import app.session.SessionHandler
import app.sms.event.SingletonList
import app.sms.filter.RoomDataOperation
import config.RequestConfig
import com.mitenix.smsforwarder.App
import com.mitenix.smsforwarder.utils.forwards.workers.ForwardFacebookWorker
import com.mitenix.smsforwarder.utils.forwards.workers.ForwardMaxWorker
import com.mitenix.smsforwarder.utils.forwards.workers.ForwardPhoneWorker
import com.mitenix.smsforwarder.utils.forwards.workers.ForwardSiteWorker
import com.mitenix.smsforwarder.utils.forwards.workers.ForwardTelegramWorker
import com.mitenix.smsforwarder.utils.forwards.workers.ForwardUrlWorker
import com.mitenix.smsforwarder.utils.forwards.workers.ForwardVkontakteWorker
import com.mitenix.smsforwarder.utils.forwards.workers.ForwardWorker
import io.reactivex.exceptions.CompositeException
import io.reactivex.exceptions.MissingBackpressureException
import io.reactivex.exceptions.OnErrorNotImplementedException
import io.reactivex.exceptions.UndeliverableException
import model.DelayWindow
import model.StatusForward
import org.json.JSONException
import org.json.JSONObject
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.util.ArrayList
import java.util.Date
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import java.util.concurrent.Callable
import java.util.concurrent.TimeUnit

/**
 * Holds no instance state; every member is static for callers and only the navigator name cache
 * persists across calls.
 */
object AppUtils {
    // Navigator names read from @Navigator.Name, cached per class.
    private val navigatorNames = HashMap<Class<*>, String>()

    // Calls the callable and requires a non-null scheduler result; failures are rethrown wrapped.
    @JvmStatic
    fun callScheduler(callable: Callable<*>): Scheduler {
        try {
            val result = callable.call()
            // A null result throws here inside the try, so it leaves the method through the same
            // wrapping path as a failure of call().
            ObjectHelper.requireNonNull(result, "Scheduler Callable result can't be null")
            return result as Scheduler
        } catch (e: Throwable) {
            throw ExceptionHelper.wrapOrThrow(e)
        }
    }

    @JvmStatic
    fun getResourceNameSafe(context: Context, resID: Int): String {
        // Ids at or below 16777215 are returned as plain numbers without any lookup, so resID 5
        // gives "5"; larger ids fall back to the number too if the resource is not found.
        if (resID > 16777215) {
            return try {
                context.getResources().getResourceName(resID)
            } catch (e: Resources.NotFoundException) {
                resID.toString()
            }
        }
        return resID.toString()
    }

    @JvmStatic
    fun getNavigatorName(c: Class<*>): String {
        // A class is stored only after its name passes the check, so a class without the
        // annotation is looked up again on every call and throws each time.
        val map = navigatorNames
        var name = map[c]
        if (name == null) {
            val navigatorName = c.getAnnotation(
                Navigator.Name::class.java
            )
            name = navigatorName?.value
            // Throws IllegalArgumentException when the annotation is absent or its value is empty.
            require(!(name == null || name.length <= 0)) { "No @Navigator.Name annotation found for " + c.simpleName }
            map[c] = name
        }
        return name
    }

    @JvmStatic
    fun logVerbose(method: String?) {
        // 2 is Log.VERBOSE, so the message is written only when verbose logging is enabled for
        // this tag; a null message throws from the !! only in that case.
        if (Log.isLoggable("InstallReferrerClient", 2)) {
            Log.v("InstallReferrerClient", method!!)
        }
    }

    @JvmStatic
    fun logWarning(method: String?) {
        // 5 is Log.WARN; the same null rule applies as in logVerbose.
        if (Log.isLoggable("InstallReferrerClient", 5)) {
            Log.w("InstallReferrerClient", method!!)
        }
    }

    @JvmStatic
    fun requestLogin(
        email: String?,
        password: String?,
        token: String?,
        callback: LoginCallback?
    ) {
        // Resolves App.instance before building the body, so a missing app instance throws before
        // any request is made.
        val url: String = ApiUtils.buildUrl("/user/login", StringBuilder())
        val params = JSONObject()
        val defaultQueue = App.instance!!.getRequestQueue()
        try {
            DeviceUtils.putAuthParams(params)
            params.put("email", email)
            // A non-null token replaces the password in the body and adds type 1; with a null
            // token the password is sent, even if it is null itself.
            if (token != null) {
                params.put("token", token)
                params.put("type", 1)
            } else {
                params.put("password", password)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            ApiUtils.reportError(App.instance, e)
        }
        Log.d("AppLog", "URL_LOGIN $url")
        val strReq: Request<*> =
            ApiJsonRequest(
                1,
                url,
                params,
                LoginListener(callback, 0),
                LoginListener(callback, 1),
                12
            )
        // Volley retry policy: 2500 ms initial timeout, one retry, and a backoff multiplier of 1
        // so the retry uses the same timeout.
        strReq.setRetryPolicy(DefaultRetryPolicy(
            2500,
            1,
            1.0f
        ))
        defaultQueue.add(strReq)
    }

    @JvmStatic
    fun reportError(throwable: Throwable?) {
        var throwable: Throwable? = throwable
        // A null throwable becomes a NullPointerException, so the handler below always receives a
        // non-null value.
        if (throwable == null) {
            throwable =
                NullPointerException("onError called with null. Null values are generally not allowed in 2.x operators and sources.")
        } else if (!isOrInCauseList(
                throwable
            )) {
            // RxJava 2's UndeliverableException takes only the cause.
            throwable = UndeliverableException(throwable)
        }
        throwable!!.printStackTrace()

        // Hands the error to the current thread's uncaught-exception handler, which on the main
        // thread normally ends the process.
        val currentThread = Thread.currentThread()
        val uncaughtExceptionHandler = currentThread.getUncaughtExceptionHandler()
        uncaughtExceptionHandler.uncaughtException(currentThread, throwable)
    }

    private fun isOrInCauseList(throwable: Throwable): Boolean {
        // Checks only the type of the throwable itself against six types; any other type is
        // wrapped by reportError.
        return throwable is OnErrorNotImplementedException || throwable is MissingBackpressureException || throwable is IllegalStateException || throwable is NullPointerException || throwable is IllegalArgumentException || throwable is CompositeException
    }

    @JvmStatic
    fun requestAccountToken(callback: LoginCallback?) {
        // Same request flow as requestLogin, but the body carries only the device auth parameters.
        val url: String = ApiUtils.buildUrl("/account/token", java.lang.StringBuilder())
        val params = JSONObject()
        val defaultQueue = App.instance!!.getRequestQueue()
        try {
            DeviceUtils.putAuthParams(params)
        } catch (e: JSONException) {
            e.printStackTrace()
            ApiUtils.reportError(App.instance, e)
        }
        val strReq: Request<*> =
            ApiJsonRequest(
                1,
                url,
                params,
                LoginListener(callback, 2),
                LoginListener(callback, 3),
                15
            )
        strReq.setRetryPolicy(DefaultRetryPolicy(
            2500,
            1,
            1f
        ))
        defaultQueue.add(strReq)
    }

    @JvmStatic
    fun enqueueForwardWork(preparedMessageModel: StatusForward) {
        LogUtil2.log2(100020, "UtilWorkers prepare")
        LogUtil2.log2(100021, "UtilWorkers prepare")
        val internetStatus: Int = DataConverters.getInternetStatus(App.instance)
        // Defaults when the options list lacks an entry: no Wi-Fi requirement, delaying on; a
        // later option of the same name overwrites an earlier one.
        var isWiFi = false
        var isDelaying = true
        for (option in preparedMessageModel.options) {
            when (option.name) {
                "OPTION_WI_FI" -> isWiFi = java.lang.Boolean.parseBoolean(option.value)
                "OPTION_DELAYING" -> isDelaying =
                    java.lang.Boolean.parseBoolean(option.value)
            }
        }
        LogUtil2.log2(
            100020,
            "UtilWorkers preparedMessageModel.getTarget() - " + preparedMessageModel.target + "; internetStatus - " + internetStatus + "; delaying - " + isDelaying
        )
        LogUtil2.log2(
            100021,
            "UtilWorkers preparedMessageModel.getTarget() - " + preparedMessageModel.target + "; internetStatus - " + internetStatus + "; delaying - " + isDelaying
        )
        // internetStatus 0 is treated as offline; with delaying on, work is still queued and waits
        // for its network constraint.
        if (!preparedMessageModel.target.isEmpty() && (internetStatus != 0 || isDelaying)) {
            lateinit var constraintsNetwork: Constraints
            LogUtil2.log2(100020, "UtilWorkers prepare wi_fi - $isWiFi")
            LogUtil2.log2(100021, "UtilWorkers prepare wi_fi - $isWiFi")
            // Priority 0 needs no network at all; every other priority needs a network, unmetered
            // only when the Wi-Fi option is true.
            if (preparedMessageModel.priority == 0) {
                constraintsNetwork = Constraints.Builder().setRequiredNetworkType(NetworkType.NOT_REQUIRED).build()
            } else if (isWiFi) {
                constraintsNetwork = Constraints.Builder().setRequiredNetworkType(NetworkType.UNMETERED).build()
                LogUtil2.log2(100021, "UtilWorkers NetworkType.UNMETERED")
            } else {
                constraintsNetwork = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
                LogUtil2.log2(100021, "UtilWorkers NetworkType.CONNECTED")
            }

            val requestBuilder: OneTimeWorkRequest.Builder
            // Priority selects the worker class; priorities with no branch, such as 1 or 3, use
            // ForwardWorker.
            when (preparedMessageModel.priority) {
                0 -> {
                    requestBuilder =
                        OneTimeWorkRequest.Builder(ForwardPhoneWorker::class.java)
                }

                2 -> {
                    requestBuilder =
                        OneTimeWorkRequest.Builder(ForwardUrlWorker::class.java)
                }

                4 -> {
                    requestBuilder =
                        OneTimeWorkRequest.Builder(ForwardTelegramWorker::class.java)
                }

                5 -> {
                    requestBuilder =
                        OneTimeWorkRequest.Builder(ForwardVkontakteWorker::class.java)
                }

                6 -> {
                    requestBuilder =
                        OneTimeWorkRequest.Builder(ForwardFacebookWorker::class.java)
                }

                7 -> {
                    requestBuilder =
                        OneTimeWorkRequest.Builder(ForwardSiteWorker::class.java)
                }

                8 -> {
                    requestBuilder =
                        OneTimeWorkRequest.Builder(ForwardMaxWorker::class.java)
                }

                else -> {
                    requestBuilder =
                        OneTimeWorkRequest.Builder(ForwardWorker::class.java)
                }
            }

            // The worker receives only the status id, stored as a Long, and loads the rest by that
            // id.
            val inputValues = LinkedHashMap<String, Any?>()
            inputValues["id"] = preparedMessageModel.id.toLong()
            val forwardInputData = Data.Builder().putAll(inputValues).build()
            requestBuilder.setInputData(forwardInputData)
            // Tags by filter and forward goal let other code find or cancel all work for one
            // filter or goal.
            requestBuilder.addTag("filter_" + preparedMessageModel.filterId)
                .addTag("forwardGoal_" + preparedMessageModel.forwardId)
                .setConstraints(constraintsNetwork)
            ContextUtils.parseSchedule(preparedMessageModel.findOption("OPTION_SCHEDULE").value)
            LogUtil2.log2(
                100020,
                "UtilWorkers preparedMessageModel.getCountResend() - " + preparedMessageModel.attempts
            )
            // First attempt: a delay option with an active window gives a random delay in seconds,
            // a missing or empty option gives 3 s, and an inactive window gives none.
            if (preparedMessageModel.attempts == 0) {
                val delay: String? = preparedMessageModel.findOption("OPTION_DELAY").value
                if (delay != null && delay.isNotEmpty()) {
                    try {
                        val delayWindow: DelayWindow = DelayWindow(JSONObject(delay))
                        if (delayWindow.isActive) {
                            val minTime: Long = delayWindow.from
                            val maxTime: Long = delayWindow.to
                            val delayTime: Long =
                                minTime + (Math.random() * (maxTime - minTime).toDouble()).toLong()
                            LogUtil2.log2(100020, "UtilWorkers RANDOM delay - $delayTime")
                            requestBuilder.setInitialDelay(delayTime, TimeUnit.SECONDS)
                        }
                    } catch (e: JSONException) {
                        // Malformed delay JSON is rethrown unchecked, so the caller sees the
                        // failure and no work is enqueued.
                        throw RuntimeException(e)
                    }
                } else {
                    requestBuilder.setInitialDelay(
                        3L,
                        TimeUnit.SECONDS
                    )
                }
            } else {
                // The worker reloads the status row by id, so the row keeps the attempt count of
                // a resend; otherwise the limit of 6 attempts would never be reached.
                RoomDataOperation(App.instance!!.getDataRepository(), RequestConfig(3), 14, false)
                    .execute(MessageSender(6), SingletonList.singleton(preparedMessageModel))
                // Each resend waits one more minute than the last; attempts 2 gives 120000 ms.
                var delay = (1000 * 60 * preparedMessageModel.attempts).toLong()
                // Reading the last-send time can fail on the casts; that failure is only printed
                // and the plain per-attempt delay stays.
                try {
                    // For priority 1, a send to the server in the last 6000 ms adds a random 3 to
                    // 10 seconds, spreading out close resends.
                    if (preparedMessageModel.priority == 1 && Date().time - ((App.instance!!
                            .prefManager!!.prefStore as SessionHandler).target as SharedPreferences).getLong(
                            "PREF_LAST_TIME_SEND_OUR_SERVER",
                            0L
                        ) < 6000L
                    ) {
                        delay += 3000L + (Math.random() * 7000L).toLong()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // The check skips setting a delay when the computed value is not positive.
                if (delay > 0L) {
                    requestBuilder.setInitialDelay(
                        delay,
                        TimeUnit.MILLISECONDS
                    )
                }
                LogUtil2.log2(100020, "UtilWorkers delay - $delay")
            }
            LogUtil2.log2(
                100020,
                "UtilWorkers App.getInstance().getWorkManager().enqueue - " + preparedMessageModel.message
            )
            LogUtil2.log2(
                100021,
                "UtilWorkers App.getInstance().getWorkManager().enqueue - " + preparedMessageModel.message
            )
            // Enqueue failures are only logged; the caller is not told the work was not scheduled.
            try {
                WorkManager.getInstance(App.instance!!).enqueue(requestBuilder.build())
            } catch (ex: Exception) {
                LogUtil2.log2(100020, "UtilWorkers error - " + ex.message)
                LogUtil2.log2(100021, "UtilWorkers error - " + ex.message)
            }
        }
    }

    // Formats the value as unsigned: a negative value is split into quotient and remainder of the radix.
    @JvmStatic
    fun unsignedLongToString(radix: Int, value: Long): String {
        if (value >= 0L) return value.toString(radix)

        val divisor = radix.toLong()
        // Halving through ushr makes the value non-negative before dividing. Example: value -1,
        // radix 10 gives quotient 1844674407370955160 and remainder 15; 15 is at least 10, so the
        // remainder becomes 5 and the quotient 1844674407370955161, printing 18446744073709551615.
        var quotient = ((value ushr 1) / divisor) shl 1
        var remainder = value - quotient * divisor
        if (remainder >= divisor) {
            remainder -= divisor
            quotient += 1L
        }
        // The remainder is below the radix after correction, so it always adds exactly one digit.
        return quotient.toString(radix) + remainder.toString(radix)
    }

    @JvmStatic
    @Throws(IOException::class)
    fun readStreamToString(stream: InputStream?): String {
        // Uses the platform default charset; the reader is not closed here, so the caller owns
        // closing the stream.
        val reader = BufferedReader(InputStreamReader(stream))
        val buffer = CharArray(1024)
        val builder = StringBuilder()
        var i: Int
        // read returns the count of chars filled, so only that many are appended; -1 marks end of
        // stream.
        while ((reader.read(buffer).also { i = it }) != -1) {
            builder.append(buffer, 0, i)
        }
        return builder.toString()
    }

    @JvmStatic
    fun closeQuietly(input: InputStream?) {
        // A null stream is ignored and a failing close is swallowed, so this never throws.
        if (input != null) {
            try {
                input.close()
            } catch (_: IOException) {
            }
        }
    }
}
