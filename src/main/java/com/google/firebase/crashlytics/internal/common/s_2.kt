/*
 * Adapts one object to several callback interfaces, so the same class serves as a Task
 * continuation, an SQLite open-helper factory, Volley response and error listeners, an Rx mapper,
 * and Task failure and completion listeners. Each override casts c to the type it expects, so an
 * instance only works for the callbacks that match what c was built with. b is read only by
 * then(), where it picks among three behaviours. onComplete builds a new s_2 itself to receive the
 * server's reply to the token it posts.
 */
package com.google.firebase.crashlytics.internal.common

import android.content.Context
import android.util.Log
import androidx.lifecycle.d0_2
import utils.DeviceUtils
import app.email.JsonRequest as JsonPostRequest
import auth.AuthCallback
import com.android.volley.VolleyError
import com.mitenix.smsforwarder.App
import com.mitenix.smsforwarder.utils.stores.CustomPurchase
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import androidx.datastore.preferences.core.stringPreferencesKey
import app.errors.VolleyErrorHandler
import io.reactivex.functions.Function as Mapper
import java.util.ArrayList
import java.util.concurrent.CountDownLatch
import listeners.ErrorForwarder
import analytics.EventLog
import com.android.volley.Response.ErrorListener as FailureListener
import com.android.volley.Response.Listener as ResponseListener
import com.android.volley.DefaultRetryPolicy as RetrySettings
import orders.OrderCallback
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import androidx.datastore.preferences.core.Preferences as PreferenceSnapshot
import io.reactivex.Single
import androidx.sqlite.db.SupportSQLiteOpenHelper as OpenHelper
import androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration as OpenHelperConfig
import androidx.sqlite.db.SupportSQLiteOpenHelper.Factory as OpenHelperFactory
import sqlhelper.ValueSink
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import api.ApiUtils

/**
 * c carries no type, and each override casts it on use, so calling a method that doesn't match the
 * object passed in fails with ClassCastException.
 */
class s_2(@JvmField val c: Any?, @JvmField val b: Int): Continuation<Any?, Any?>, OpenHelperFactory, ResponseListener<JSONObject>,
    FailureListener, Mapper<Any?, Any?>, OnFailureListener, OnCompleteListener<Any?> {

    /**
     * Writes the whole order list as one JSON array string under PREF_ORDERS in a mutable copy of
     * the snapshot. For example, two purchases give a two-element array, and an empty list stores
     * "[]". The edited copy is then emitted by a Single.
     */
    override fun apply(t: Any): Any? {
        val inputData = this.c as ArrayList<CustomPurchase>
        val editor = (t as PreferenceSnapshot).toMutablePreferences()

        run {
            val edit = editor;
            val key = stringPreferencesKey("PREF_ORDERS");
            val json_array = JSONArray();
            for (entry in inputData) {
                json_array.put(entry.toJson());
            }
            edit.set(key, json_array.toString());
        }

        return Single.just(editor);
    }

    /**
     * Rejects a null or empty name, so "" throws IllegalArgumentException. It then delegates to
     * the framework factory with only the caller's name and callback, plus noBackupDirectory and
     * allowDataLossOnRecovery turned on.
     */
    override fun create(configuration: OpenHelperConfig): OpenHelper {
        val context = this.c as Context
        val callback = configuration.callback
        val name = configuration.name
        if (name == null || name.length == 0) {
            throw IllegalArgumentException("Must set a non-null database name to a configuration that uses the no backup directory.".toString())
        }

        return FrameworkSQLiteOpenHelperFactory().create(
            OpenHelperConfig.builder(context).name(name).callback(callback)
                .noBackupDirectory(true).allowDataLossOnRecovery(true).build()
        )
    }

    /**
     * If DeviceUtils.isSuccess accepts the reply, its "status" string goes to the sink. Otherwise
     * the reply text is stored through d0_2 and a generic exception is recorded. A missing
     * "status" makes getString throw JSONException, which lands in the catch block and is reported
     * through ApiUtils instead.
     */
    override fun onResponse(`object`: JSONObject) {
        val sink = this.c as ValueSink
        try {
            Log.d("FWD_APP", (`object`).toString())
            if (DeviceUtils.isSuccess(`object`) == true) {
                sink.deliver(`object`.getString("status"))
            } else {
                DeviceUtils.getErrorMessage(`object`)
                App.instance!!.getAppHelper()
                d0_2.setCrashlyticsKey("registration", "registration")
                App.instance!!.getAppHelper()
                d0_2.setCrashlyticsKey("response", `object`.toString())
                App.instance!!.getAppHelper()
                d0_2.recordException(
                    Exception("AuthorizationRequests checkAlternatives error()")
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
            DeviceUtils.getErrorMessage(null)

            ApiUtils.setCustomKey(App.instance, "registration", "registration")
            ApiUtils.setCustomKey(App.instance, "description", "AuthorizationRequests checkAlternatives error() try/catch")
            App.instance!!.getAppHelper()
            d0_2.setCrashlyticsKey("response", `object`.toString())
            ApiUtils.recordException(App.instance, e)
        }
    }

    /**
     * The callback receives an empty string before the error is handled, so "" is what
     * OrderCallback sees on failure.
     */
    override fun onErrorResponse(e: VolleyError?) {
        (this.c as OrderCallback).onResult("")
        VolleyErrorHandler.handleError(e, "OrderRequest restoreOrder()")
    }

    /**
     * b chooses the branch: 0 releases a waiting latch and returns null; 1 runs a Runnable and
     * yields a completed Task holding null; any other value goes to the wrapped
     * SuccessContinuation.
     */
    override fun then(task: Task<Any?>): Any? {
        when (b) {
            0 -> {
                (this.c as CountDownLatch).countDown()
                return null
            }

            1 -> {
                (this.c as Runnable).run()
                return Tasks.forResult(null)

            }

            else -> {
                // The continuation runs only on success; a failure or a cancellation is passed on.
                if (task.isSuccessful) {
                    return (this.c as SuccessContinuation<Any?, Any?>).then(task.result)
                }
                val exception = task.exception
                return if (exception != null) Tasks.forException<Any?>(exception) else Tasks.forCanceled<Any?>()
            }
        }
     }


    /**
     * On success, registers the FCM token with the server. The body holds the auth parameters,
     * cloud_messages_type 1 and the token, and the reply goes to a new s_2 wrapping a ValueSink.
     * On failure only a log line is written.
     */
    override fun onComplete(task: Task<Any?>) {
        this.c as d0_2

        if (task.isSuccessful == false) {
            EventLog.log2(
                10010,
                "FCM: Fetching FCM registration token failed" + task.exception?.localizedMessage
            )
            return
        }

        val token = task.result as String

        EventLog.log2(10010, "FCM token received")

        val prefs = ValueSink(token, 4)


        val type = 1;
        val idFcm = token;

        val urlString =
            ApiUtils.buildUrl("/user/updatecloudmessagesid", StringBuilder())

        val body = JSONObject()
        val queue = App.instance!!.getRequestQueue()
        // A JSONException is reported but does not stop the request, which is then sent with
        // whatever fields were put before it.
        try {
            DeviceUtils.putAuthParams(body)
            body.put("cloud_messages_type", type)
            body.put("cloud_messages_id", idFcm)
        } catch (e: JSONException) {
            e.printStackTrace()
            ApiUtils.reportJsonError(App.instance, e)
        }
        val request = JsonPostRequest(
            1, urlString, body, s_2(prefs, 4), ErrorForwarder(prefs, 28), 17
        )

        // Volley waits 2500 ms on the first try and retries once. With a multiplier of 1.0 the
        // retry's timeout grows by its own length, to 5000 ms.
        request.setRetryPolicy(RetrySettings(2500, 1, 1.0f))
        // The request is queued only while a current user exists; with none, the token is dropped.
        App.instance!!.getCurrentUser()?.let {
            queue.add(request)
        }
    }

    /**
     * Logs the failure, then notifies the AuthCallback, which receives no exception details.
     */
    override fun onFailure(e: Exception) {
        EventLog.log2(
            100020,
            "Failed to authorize " + e.localizedMessage
        )
        (this.c as AuthCallback).onFailure()
    }
}
