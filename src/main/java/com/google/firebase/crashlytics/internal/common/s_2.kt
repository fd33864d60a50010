package com.google.firebase.crashlytics.internal.common

import android.content.Context
import android.util.Log
import androidx.lifecycle.d0_2
import api.ApiResponses
import apirequests.JsonPostRequest
import auth.AuthCallback
import com.android.volley.VolleyError
import com.mitenix.smsforwarder.App
import com.mitenix.smsforwarder.utils.stores.CustomPurchase
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorker
import common.KeyFactory
import errors.ErrorReporter
import functions.Mapper
import java.util.ArrayList
import java.util.concurrent.CountDownLatch
import listeners.ErrorForwarder
import analytics.EventLog
import net.FailureListener
import net.ResponseListener
import net.RetrySettings
import orders.OrderCallback
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import prefs.PreferenceSnapshot
import reactive.SingleResult
import sqlhelper.OpenHelper
import sqlhelper.OpenHelperConfig
import sqlhelper.OpenHelperFactory
import sqlhelper.ValueSink
import sqlimpl.DeviceOpenHelper
import support.AppUtils

/**
 * Each callback casts c to a different type, so an instance only suits the one role its c matches.
 * b is read only by then.
 */
class s_2(@JvmField val c: Any?, @JvmField val b: Int): Continuation<Any?, Any?>, OpenHelperFactory, ResponseListener<JSONObject>,
    FailureListener, Mapper<Any?, Any?>, OnFailureListener, OnCompleteListener<Any?> {

    /**
     * Replaces PREF_ORDERS with the full purchase list as a JSON array string. An empty list
     * stores "[]".
     */
    override fun apply(t: Any?): Any? {
        val inputData = this.c as ArrayList<CustomPurchase>
        val editor = (t as PreferenceSnapshot).toMutable()

        run {
            val edit = editor;
            val key = KeyFactory.stringKey("PREF_ORDERS");
            val json_array = JSONArray();
            for (entry in inputData) {
                json_array.put(entry.toJson());
            }
            edit.put(key, json_array.toString());
        }

        return SingleResult(editor, 1);
    }

    override fun create(configuration: OpenHelperConfig): OpenHelper {
        val context = this.c as Context
        val callback = configuration.callback
        val name = configuration.name
        // Both a null and an empty name are rejected before any helper is created.
        if (name == null || name.length == 0) {
            throw IllegalArgumentException("Must set a non-null database name to a configuration that uses the no backup directory.".toString())
        }

        return DeviceOpenHelper(context, name, callback, true, true)
    }

    override fun onResponse(`object`: JSONObject) {
        val sink = this.c as ValueSink
        try {
            Log.d("FWD_APP", (`object`).toString())
            // A successful response with no "status" throws JSONException. The catch block then
            // reports it like any other failure.
            if (ApiResponses.isSuccessful(`object`) == true) {
                sink.deliver(`object`.getString("status"))
            } else {
                ApiResponses.handleFailure(`object`)
                App.instance.crashReporter()
                d0_2.u("registration", "registration")
                App.instance.crashReporter()
                d0_2.u("response", `object`.toString())
                App.instance.crashReporter()
                d0_2.r(
                    Exception("AuthorizationRequests checkAlternatives error()")
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ApiResponses.handleFailure(null)

            AppUtils.setCrashKey(App.instance, "registration", "registration")
            AppUtils.setCrashKey(App.instance, "description", "AuthorizationRequests checkAlternatives error() try/catch")
            App.instance.crashReporter()
            d0_2.u("response", `object`.toString())
            AppUtils.recordException(App.instance, e)
        }
    }

    override fun onError(e: VolleyError?) {
        (this.c as OrderCallback).onResult("")
        ErrorReporter.report(e, "OrderRequest restoreOrder()")
    }

    override fun then(task: Task<Any?>): Any? {
        when (b) {
            0 -> {
                return Utils.a((this.c as CountDownLatch), task)
            }

            1 -> {
                return CrashlyticsWorker.d((this.c as Runnable), task)

            }

            else -> {
                return CrashlyticsWorker.e((this.c as SuccessContinuation<Any?, Any?>), task)
            }
        }
     }


    override fun onComplete(task: Task<Any?>) {
        this.c as d0_2

        // A failed token fetch is only logged, and nothing is sent to the server.
        if (task.isSuccessful == false) {
            EventLog.write(
                10010,
                "FCM: Fetching FCM registration token failed" + task.exception!!.localizedMessage
            )
            return
        }

        val token = task.result as String

        EventLog.write(10010, "FCM token received")

        // The token wrapper is shared by the response handler and the error forwarder.
        val prefs = ValueSink(token, 4)


        val type = 1;
        val idFcm = token;

        val urlString =
            AppUtils.buildUrl("/user/updatecloudmessagesid", StringBuilder())

        val body = JSONObject()
        val queue = App.instance.requestQueue()
        try {
            ApiResponses.putCredentials(body)
            body.put("cloud_messages_type", type)
            body.put("cloud_messages_id", idFcm)
        } catch (e: JSONException) {
            e.printStackTrace()
            AppUtils.recordJsonException(App.instance, e)
        }
        val request = JsonPostRequest(
            1, urlString, body, s_2(prefs, 4), ErrorForwarder(prefs, 28), 17
        )

        request.retrySettings = RetrySettings(2500, 1, 1.0f)
        // Without a session the request is never enqueued, and the token is not sent.
        App.instance.session()?.let {
            queue.enqueue(request)
        }
    }

    /**
     * Logs the failure and then notifies the AuthCallback held in c.
     */
    override fun onFailure(e: Exception) {
        EventLog.write(
            100020,
            "Failed to authorize " + e.localizedMessage
        )
        (this.c as AuthCallback).onAuthFailed()
    }
}
