package app.util2

import android.content.SharedPreferences
import android.content.res.Resources
import android.util.Log
import app.api.ApiUtils
import app.auth.LoginCallback
import app.device.DeviceUtils
import app.email.ApiJsonRequest
import app.filter.ContextUtils
import app.auth.LoginListener
import app.log.LogUtil2
import app.rx.observable.DataConverters
import app.session.SessionHandler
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

object AppUtils {
    // Calls the callable and requires a non-null scheduler result; failures are rethrown wrapped.
    @JvmStatic
    fun callScheduler(callable: Callable<*>): f3.g_2 {
        try {
            val result = callable.call()
            l3.a_2.a(result, "Scheduler Callable result can't be null")
            return result as f3.g_2
        } catch (e: Throwable) {
            throw v3.b_2.a(e)
        }
    }

    @JvmStatic
    fun getResourceNameSafe(context: C0.f_2, resID: Int): String {
        // Only ids above 0xFFFFFF are looked up; smaller ids and ids the resources don't know come
        // back as decimal text.
        if (resID > 16777215) {
            return try {
                context.a.getResources().getResourceName(resID)
            } catch (e: Resources.NotFoundException) {
                resID.toString()
            }
        }
        return resID.toString()
    }

    @JvmStatic
    fun toFlowable(source: z0.u_2): U3.f_2 {
        return U3.h.U(j1.k_2(18), source)
    }

    @JvmStatic
    fun getNavigatorName(c: Class<*>): String {
        val map = app.args.L_2.b
        var name = map[c]
        if (name == null) {
            val navigatorName = c.getAnnotation(
                app.args.J_2::class.java
            )
            name = navigatorName?.value
            // A missing or empty annotation value throws IllegalArgumentException and nothing is
            // cached.
            require(!(name == null || name.length <= 0)) { "No @Navigator.Name annotation found for " + c.simpleName }
            // The name is cached per class, so the annotation is read once for each class.
            map[c] = name
        }
        return name
    }

    @JvmStatic
    fun logVerbose(method: String?) {
        // Level 2 is Log.VERBOSE; a null message throws only when this level is loggable.
        if (Log.isLoggable("InstallReferrerClient", 2)) {
            Log.v("InstallReferrerClient", method!!)
        }
    }

    @JvmStatic
    fun logWarning(method: String?) {
        // Level 5 is Log.WARN; a null message throws only when this level is loggable.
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
        val url: String = ApiUtils.buildUrl("/user/login", StringBuilder())
        val params = JSONObject()
        val defaultQueue = App.instance!!.getRequestQueue()
        try {
            DeviceUtils.addDeviceInfo(params)
            params.put("email", email)
            // A token login sends the token with type 1 instead of the password.
            if (token != null) {
                params.put("token", token)
                params.put("type", 1)
            } else {
                params.put("password", password)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            ApiUtils.reportException(App.instance, e)
        }
        Log.d("AppLog", "URL_LOGIN $url")
        val strReq: u1.f_2 =
            ApiJsonRequest(
                1,
                url,
                params,
                LoginListener(callback, 0),
                LoginListener(callback, 1),
                12
            )
        strReq.q = t1.c_2(
            2500,
            1,
            1.0f
        )
        defaultQueue.a(strReq)
    }

    // Measures each cubic of the polygon and maps every corner to the progress of its middle cubic.
    @JvmStatic
    fun measurePolygon(
        measurer: androidx.dynamicanimation.animation.e_2,
        polygon: q0.p_2
    ): q0.k_2 {
        val cubics = ArrayList<q0.c_2>()
        // corner feature -> index of its middle cubic in cubics
        val indices = ArrayList<Pair<q0.h, Int>>()

        for (feature in polygon.a) {
            for (i in 0 until feature.a.size) {
                if (feature is q0.f_2 && i == feature.a.size / 2) {
                    // The index is recorded before the add, so cubics.size is exactly where this
                    // middle cubic lands; for 3 cubics that is index 1, for 4 it is index 2.
                    indices.add(Pair(feature, cubics.size))
                }

                cubics.add(feature.a[i])
            }
        }

        // The cumulative lengths start at 0, so there is one more entry than cubics and entry i+1
        // is where cubic i ends.
        val totals = cubics.scan(0f) { measure, cubic ->
            measure + measurer.a(cubic).also {
                require(it >= 0f) { "Measured cubic is expected to be greater or equal to zero" }
            }
        }

        val total = totals.last()

        val measures = p.l_2(totals.size)
        for (i in 0 until totals.size) {
            // The values are scaled to 0..1; for cubic lengths 1, 2, 1 the totals 0, 1, 3, 4
            // become 0, 0.25, 0.75, 1.
            measures.a(totals[i] / total)
        }

        val anchors = buildList {
            for (featureIndex in 0 until indices.size) {
                val pair = indices[featureIndex]
                val second = pair.second
                val startProgress = measures.b(second)
                val endProgress = measures.b(second + 1)

                // A corner sits halfway along its middle cubic; in the example above, middle cubic
                // 1 gives (0.25 + 0.75) / 2 = 0.5.
                val anchorProgress = (endProgress + startProgress) / 2
                add(q0.n(anchorProgress, pair.first))
            }
        }
        return q0.k_2(measurer, anchors, cubics, measures)
    }

    @JvmStatic
    fun reportError(throwable: Throwable?) {
        var throwable: Throwable? = throwable
        if (throwable == null) {
            throwable =
                NullPointerException("onError called with null. Null values are generally not allowed in 2.x operators and sources.")
        } else if (!isOrInCauseList(
                throwable
            )) {
            throwable = UndeliverableException(
                ("The exception could not be delivered to the consumer because it has already canceled/disposed the flow or the exception has nowhere to go to begin with. " +
                        "Further reading: https://github.com/ReactiveX/RxJava/wiki/What's-different-in-2.0#error-handling | "
                        ) + throwable,
                throwable
            )
        }
        throwable!!.printStackTrace()

        val currentThread = Thread.currentThread()
        val uncaughtExceptionHandler = currentThread.getUncaughtExceptionHandler()
        // The throwable goes straight to the current thread's uncaught handler instead of being
        // thrown.
        uncaughtExceptionHandler.uncaughtException(currentThread, throwable)
    }

    private fun isOrInCauseList(throwable: Throwable): Boolean {
        return throwable is OnErrorNotImplementedException || throwable is MissingBackpressureException || throwable is IllegalStateException || throwable is NullPointerException || throwable is IllegalArgumentException || throwable is CompositeException
    }

    @JvmStatic
    fun requestAccountToken(callback: LoginCallback?) {
        val url: String = ApiUtils.buildUrl("/account/token", java.lang.StringBuilder())
        val params = JSONObject()
        val defaultQueue = App.instance!!.getRequestQueue()
        try {
            DeviceUtils.addDeviceInfo(params)
        } catch (e: JSONException) {
            e.printStackTrace()
            ApiUtils.reportException(App.instance, e)
        }
        val strReq: u1.f_2 =
            ApiJsonRequest(
                1,
                url,
                params,
                LoginListener(callback, 2),
                LoginListener(callback, 3),
                15
            )
        strReq.q = t1.c_2(
            2500,
            1,
            1f
        )
        defaultQueue.a(strReq)
    }

    @JvmStatic
    fun enqueueForwardWork(preparedMessageModel: StatusForward) {
        LogUtil2.log2(100020, "UtilWorkers prepare")
        LogUtil2.log2(100021, "UtilWorkers prepare")
        val internetStatus: Int = DataConverters.getInternetStatus(App.instance)
        var isWiFi = false
        var isDelaying = true
        // Option values go through parseBoolean, so a null or non-"true" value reads as false;
        // absent options keep false for Wi-Fi and true for delaying.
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
        // Work is queued only for a non-empty target, and only while offline if delaying is
        // allowed; otherwise nothing is enqueued.
        if (!preparedMessageModel.target.isEmpty() && (internetStatus != 0 || isDelaying)) {
            lateinit var constraintsNetwork: f1.e_2
            LogUtil2.log2(100020, "UtilWorkers prepare wi_fi - $isWiFi")
            LogUtil2.log2(100021, "UtilWorkers prepare wi_fi - $isWiFi")
            // Priority 0 needs no network, so it ignores the Wi-Fi option; other priorities need
            // unmetered or any connection.
            if (preparedMessageModel.priority == 0) {
                constraintsNetwork = f1.e_2(
                    o1.g_2(null),
                    f1.y_2.NOT_REQUIRED,
                    false,
                    false,
                    false,
                    false,
                    -1L,
                    -1L,
                    LinkedHashSet<Nothing>().toSet()
                )
            } else if (isWiFi) {
                constraintsNetwork = f1.e_2(
                    o1.g_2(null),
                    f1.y_2.UNMETERED,
                    false,
                    false,
                    false,
                    false,
                    -1L,
                    -1L,
                    LinkedHashSet<Nothing>().toSet()
                )
                LogUtil2.log2(100021, "UtilWorkers NetworkType.UNMETERED")
            } else {
                constraintsNetwork = f1.e_2(
                    o1.g_2(null),
                    f1.y_2.CONNECTED,
                    false,
                    false,
                    false,
                    false,
                    -1L,
                    -1L,
                    LinkedHashSet<Nothing>().toSet()
                )
                LogUtil2.log2(100021, "UtilWorkers NetworkType.CONNECTED")
            }

            val requestBuilder: f1.z_2
            // Priorities 1, 3 and any unlisted value fall to the generic ForwardWorker.
            when (preparedMessageModel.priority) {
                0 -> {
                    requestBuilder =
                        f1.z_2(ForwardPhoneWorker::class.java)
                }

                2 -> {
                    requestBuilder =
                        f1.z_2(ForwardUrlWorker::class.java)
                }

                4 -> {
                    requestBuilder =
                        f1.z_2(ForwardTelegramWorker::class.java)
                }

                5 -> {
                    requestBuilder =
                        f1.z_2(ForwardVkontakteWorker::class.java)
                }

                6 -> {
                    requestBuilder =
                        f1.z_2(ForwardFacebookWorker::class.java)
                }

                7 -> {
                    requestBuilder =
                        f1.z_2(ForwardSiteWorker::class.java)
                }

                8 -> {
                    requestBuilder =
                        f1.z_2(ForwardMaxWorker::class.java)
                }

                else -> {
                    requestBuilder =
                        f1.z_2(ForwardWorker::class.java)
                }
            }

            val inputValues = LinkedHashMap<String, Any?>()
            // The worker receives only the message id, as a Long, and must load the rest itself.
            inputValues["id"] = preparedMessageModel.id.toLong()
            val forwardInputData = f1.i_2(inputValues)
            DataConverters.validateData(forwardInputData)
            (requestBuilder.b as n1.o_2).e = forwardInputData
            (requestBuilder.a("filter_" + preparedMessageModel.filterId)
                .a("forwardGoal_" + preparedMessageModel.forwardId)
                .b as n1.o_2).j = constraintsNetwork
            ContextUtils.parseSchedule(preparedMessageModel.findOption("OPTION_SCHEDULE").value)
            LogUtil2.log2(
                100020,
                "UtilWorkers preparedMessageModel.getCountResend() - " + preparedMessageModel.countResend
            )
            // The first attempt uses the OPTION_DELAY window or a fixed 3 seconds; resends are
            // spaced by their count.
            if (preparedMessageModel.countResend == 0) {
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
                            requestBuilder.g(delayTime, TimeUnit.SECONDS)
                        }
                    } catch (e: JSONException) {
                        // Malformed delay JSON escapes this method as a RuntimeException, before
                        // anything is enqueued.
                        throw RuntimeException(e)
                    }
                } else {
                    requestBuilder.g(
                        3L,
                        TimeUnit.SECONDS
                    )
                }
            } else {
                // Each resend waits one more minute than the last; countResend 2 gives 120000 ms.
                var delay = (1000 * 60 * preparedMessageModel.countResend).toLong()
                try {
                    // For priority 1, a send to the server in the last 6 seconds adds 3 to 10
                    // seconds of random spread.
                    if (preparedMessageModel.priority == 1 && Date().time - ((App.instance!!
                            .preferences.handler as SessionHandler).target as SharedPreferences).getLong(
                            "PREF_LAST_TIME_SEND_OUR_SERVER",
                            0L
                        ) < 6000L
                    ) {
                        delay += 3000L + (Math.random() * 7000L).toLong()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // A zero or negative resend count leaves the work with no initial delay.
                if (delay > 0L) {
                    requestBuilder.g(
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
            try {
                // Enqueue errors are only logged; the caller learns nothing of them.
                g1.q_2.e0(App.instance!!).o(requestBuilder.b())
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
        // Halving with ushr makes the unsigned value fit a signed long, so this quotient is at
        // most one short of the true unsigned quotient.
        var quotient = ((value ushr 1) / divisor) shl 1
        var remainder = value - quotient * divisor
        // The remainder lies in [0, 2*radix), so one correction step is enough and it ends as a
        // single digit.
        if (remainder >= divisor) {
            remainder -= divisor
            quotient += 1L
        }
        // For value -1, radix 10: quotient 1844674407370955160, remainder 15, corrected to
        // 1844674407370955161 and 5, giving "18446744073709551615".
        return quotient.toString(radix) + remainder.toString(radix)
    }

    @JvmStatic
    @Throws(IOException::class)
    fun readStreamToString(stream: InputStream?): String {
        // Decodes with the default charset, reads 1024 chars at a time and closes nothing; the
        // caller owns the stream.
        val reader = BufferedReader(InputStreamReader(stream))
        val buffer = CharArray(1024)
        val builder = StringBuilder()
        var i: Int
        while ((reader.read(buffer).also { i = it }) != -1) {
            builder.append(buffer, 0, i)
        }
        return builder.toString()
    }

    @JvmStatic
    fun closeQuietly(input: InputStream?) {
        // A null stream is ignored and a failing close is swallowed.
        if (input != null) {
            try {
                input.close()
            } catch (_: IOException) {
            }
        }
    }
}
