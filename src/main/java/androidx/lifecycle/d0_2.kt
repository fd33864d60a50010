/*
 * Runs several unrelated jobs from one class, and the `kind` chosen by the constructor only
 * matters in migrateWorkDb and toString. As a Volley HTTP stack over HttpURLConnection,
 * executeRequest copies headers, calls setConnectionMethod, which calls writeRequestBody for
 * requests with a body, and wraps the reply with toHeaderList. The premium flow starts in
 * checkPremiumOnServer, which sends a server check at most every 8 hours unless forced.
 * endCheckPurchases stores the result and calls changeAppToNoPro on a premium-to-free change; that
 * records Crashlytics details and posts notification 766. Other helpers parse media type strings,
 * delete emoji spans around a cursor, map forward results to errors or statuses, and update
 * WorkSpec rows.
 */
package androidx.lifecycle

import analytics.EventLog
import android.Manifest
import android.app.PendingIntent
import android.content.ContentValues
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.os.Bundle
import android.text.Editable
import android.text.Selection
import android.util.Log
import androidx.datastore.core.CorruptionException
import api.ApiUtils
import app.auth.AlternativesListener
import app.email.JsonRequest
import app.filter.MultiCallback
import app.filter.ViewFinder
import com.android.volley.toolbox.HttpResponse
import com.android.volley.Request
import app.request.ResponseBody
import app.session.SessionHandler
import app.sms.filter.RoomDataOperation
import app.ui.listeners.SmsQueue
import app.util.AppUtils
import com.android.volley.Header
import com.android.volley.DefaultRetryPolicy as RetryConfig
import com.android.volley.NoConnectionError
import com.android.volley.TimeoutError
import com.android.volley.VolleyError
import com.android.volley.toolbox.BaseHttpStack
import com.mitenix.smsforwarder.App
import com.mitenix.smsforwarder.views.main_filters.MainActivity
import com.google.firebase.crashlytics.internal.common.s_2
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.messaging.FirebaseMessaging
import compat.ContextCompatHelper
import config.RequestConfig
import emoji.PlaceholderSequence
import api.ApiException
import android.view.inputmethod.InputConnection as BatchEditor
import mapper.ContactMapper
import androidx.room.migration.AutoMigrationSpec as PostMigrationSpec
import mime.ParsedContentType
import mime.ParserCursor
import model.StatusForward
import androidx.core.app.NotificationCompat.Action as NotificationActionItem
import androidx.core.app.NotificationCompat.Builder as NotificationBuilder
import androidx.core.app.NotificationManagerCompat as NotificationHelper
import androidx.sqlite.db.SupportSQLiteDatabase as DatabaseWriter
import subscriptions.ui.ReactiveHolder
import support.CorruptionHandler
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.CreationExtras.Empty as CreationExtrasEmpty
import androidx.emoji2.text.EmojiSpan as InputSpan
import utils.DeviceUtils
import java.io.DataOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.Calendar
import java.util.Date
import java.util.Hashtable
import java.util.Locale
import org.json.JSONException
import org.json.JSONObject

/**
 * Behaviour is the same for every kind except in migrateWorkDb and toString; most helpers live in
 * the companion and reach app state through App.instance, which must be set before they run.
 */
class d0_2 : BaseHttpStack, CorruptionHandler, PostMigrationSpec {
    /**
     * Fixed at construction: 24 from the no-argument constructor, 21 from the Boolean one,
     * otherwise the value passed; 4 selects the periodic-work migration and 12 makes toString
     * return "EmptyAction".
     */
    val kind: Int

    companion object {
        /**
         * Created with kind 18 on the first parseMediaType call and kept after that.
         */
        var cachedInstance: d0_2? = null
        var sharedInstance: d0_2? = null

        @Throws(IOException::class)
        fun writeRequestBody(connection: HttpURLConnection, request: Request<*>, bytes: ByteArray) {

            // getOutputStream throws a ProtocolException unless output is enabled first, so this
            // must come before the stream is opened.
            connection.doOutput = true

            // Prepare output. There is no need to set Content-Length explicitly,
            // since this is handled by HttpURLConnection using the size of the prepared
            // output stream.
            // set the content type of request.
            if (!connection.requestProperties.containsKey("Content-Type")) {
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
            }

            val out = DataOutputStream(connection.outputStream)
            // write the request body
            out.write(bytes)
            // Closing the stream finishes the body; the response code is read afterwards in
            // executeRequest.
            out.close()
        }

        /**
         * check must not be null, because the !! below throws before anything is stored. Example:
         * stored premium true and check false takes the downgrade path; true and true cancels
         * notification 766 again; false and false only stores false.
         */
        @JvmStatic
        fun endCheckPurchases(
            helper: d0_2,
            check: Boolean?
        ) {
            EventLog.log2(10001, "Purchases" + "Util: EndCheckPurchases() start")

            val logTag = "EndCheckPurchases"
            EventLog.log2(10001, logTag + "()")

            App.instance!!.getAppHelper()
            // Read before setPremium so the old and new values can be compared below.
            val oldCheck = App.instance!!.prefManager!!.isPremium()
            App.instance!!.prefManager!!.setPremium(check!!)
            if (App.instance!!.prefManager!!.isPremium()) {
                EventLog.log2(
                    10001,
                    "PurchasesUtil: EndCheckPurchases() App.getInstance().getSettingsUtil().setEndPWindow(false)"
                )

                // 766 is the id that changeAppToNoPro posts under, so regaining premium removes
                // that notification and clears the end-window flag.
                NotificationHelper.from(App.instance!!).cancel(766)
                App.instance!!.prefManager!!.setEndPWindowShown(false)
            }
            EventLog.log2(
                10001,
                "PurchasesUtil: EndCheckPurchases() check(" + oldCheck + "), !App.getInstance().getSettingsUtil().isFirstChance(" + !App.instance!!.prefManager!!.isPremium() + ")"
            )
            // Only a true-to-false change starts the downgrade, so repeated false results do not
            // post the notification again.
            if (oldCheck && !App.instance!!.prefManager!!.isPremium()) {
                EventLog.log2(
                    10001,
                    "PurchasesUtil: EndCheckPurchases() change app to no pro"
                )
                App.instance!!.getAppHelper()
                changeAppToNoPro(oldCheck)
            }
        }

        /**
         * First fills Crashlytics custom keys and then records a non-fatal exception, so the keys
         * set here travel with that report. After that, if premium is still off, it runs a
         * RoomDataOperation, notifies a signed-in user, and marks the end window as shown.
         */
        fun changeAppToNoPro(check: Boolean) {
            logToCrashlytics("PurchasesUtil change app to no pro")

            val userId = DeviceUtils.getDeviceId(App.instance!!)
            setCrashlyticsKey("id user", userId)

            setCrashlyticsKey("check", check.toString())

            setCrashlyticsKey("isFirstChance()", App.instance!!.prefManager!!.isPremium().toString())

            setCrashlyticsKey("local", Locale.getDefault().toString())

            // Network type, subtype and speed keys are written only when a connected network
            // exists; otherwise a single "Internet isConnected()" key of false is written.
            val info = ViewFinder.getActiveNetworkInfo()
            if (info != null && info.isConnected) {
                App.instance!!.getAppHelper()
                setCrashlyticsKey("Internet getType()", ViewFinder.getActiveNetworkInfo().type.toString())
                App.instance!!.getAppHelper()
                setCrashlyticsKey("Internet getSubType()", ViewFinder.getActiveNetworkInfo().subtype.toString())
                App.instance!!.getAppHelper()
                setCrashlyticsKey("Internet isConnectedFast()", ViewFinder.isConnectedFast().toString())
            } else {
                App.instance!!.getAppHelper()
                setCrashlyticsKey("Internet isConnected()", false.toString())
            }

            recordException(Exception("Change APP to NO Pro"))

            run {
                EventLog.log2(10001, "FreeTimeHelper: changeAppToNoPro() called endTest(false)")

                // The flag is read again here, so if premium is on at this point the operation,
                // the notification and the flag below are all skipped.
                if (!App.instance!!.prefManager!!.isPremium()) {
                    EventLog.log2(
                        10001,
                        "FreeTimeHelper: changeAppToNoPro() App.getInstance().getSettingsUtil().isFirstChance() == false"
                    )
                    // Built with RequestConfig(4), 5 and two false flags; its database comes from
                    // the shared MultiCallback payload, and that cast throws if the payload is not
                    // a MultiCallback, ending the method before the notification.
                    val freeTimeHelper = RoomDataOperation(
                        App.instance!!.getDataRepository(),
                        RequestConfig(4),
                        5,
                        false,
                        false
                    )
                    freeTimeHelper.database = MultiCallback.getInstance().payload as MultiCallback
                    freeTimeHelper.execute(ReactiveHolder(1), null)

                    EventLog.log2(10001, "FreeTimeHelper: endTest false")

                    val sb = App.instance!!.getString(2131952097)

                    // Without a current user no notification is built, but
                    // setEndPWindowShown(true) below still runs.
                    if (App.instance!!.getCurrentUser() != null) {
                        App.instance!!.getAppHelper()
                        setCrashlyticsKey("method", "showMessageEndPremium()")

                        val intent = Intent(App.instance!!, MainActivity::class.java)
                        // NEW_TASK is needed to start an activity from the application context,
                        // and CLEAR_TASK makes MainActivity open fresh with the PUT_END_PREMIUM
                        // extra.
                        intent.flags =
                            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        intent.putExtra("PUT_END_PREMIUM", true)
                        // Request code 3 with FLAG_UPDATE_CURRENT makes a later call reuse this
                        // PendingIntent and replace its extras; the explicit FLAG_IMMUTABLE meets
                        // the mutability flag that newer Android versions require.
                        val pendingIntent = PendingIntent.getActivity(
                            App.instance!!,
                            3,
                            intent,
                            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                        )

                        val title =
                            App.instance!!.getString(2131951765)

                        // The Action constructor limits the title length.
                        val bTitle = title
                        val notificationBuilder =
                            NotificationBuilder(App.instance!!, "SmsForwarderGawk")
                        notificationBuilder.setSmallIcon(2131230916)
                        // 2 is NotificationCompat.PRIORITY_MAX; auto-cancel removes the
                        // notification once it is tapped.
                        notificationBuilder.setPriority(2)
                        notificationBuilder.setContentText(sb)
                        notificationBuilder.setAutoCancel(true)

                        // The public constructor gives the same action: empty extras, no remote
                        // inputs, generated replies allowed, shows a user interface.
                        val building = NotificationActionItem(
                            null,
                            bTitle,
                            pendingIntent
                        )
                        notificationBuilder.addAction(building)

                        // Tapping the notification body and tapping the action both fire the same
                        // PendingIntent.
                        notificationBuilder.setContentIntent(pendingIntent)

                        val notifyNotification = NotificationHelper.from(App.instance!!)
                        // Without the notification permission nothing is posted and nothing else
                        // is tried.
                        if (ContextCompatHelper.checkSelfPermission(App.instance!!, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                            notifyNotification.notify(766, notificationBuilder.build())
                        }
                    }

                    // Set whenever premium is off at this point, even if no notification went out;
                    // endCheckPurchases resets it when premium returns.
                    App.instance!!.prefManager!!.setEndPWindowShown(true)
                }

                EventLog.log2(10001, "FreeTimeHelper: changeAppToNoPro() called endTest(false) end")
            }
        }

        /**
         * Any exception from Crashlytics, for example when Firebase was never initialized, is
         * swallowed so that diagnostics cannot break the caller; the next two helpers follow the
         * same rule.
         */
        @JvmStatic
        fun logToCrashlytics(logMessage: String) {
            try {
                FirebaseCrashlytics.getInstance().log(logMessage)
            } catch (ignore: Exception) {
            }

        }

        @JvmStatic
        fun recordException(e: Throwable) {
            try {
                FirebaseCrashlytics.getInstance().recordException(e)
            } catch (ignore: Exception) {
            }

        }

        @JvmStatic
        fun setCrashlyticsKey(key: String, data: String?) {
            try {
                // A null value is stored as the text "null", because Kotlin's nullable toString
                // returns that string.
                FirebaseCrashlytics.getInstance().setCustomKey(key, data.toString())
            } catch (ignore: Exception) {
            }

        }

        /**
         * Gives one Header per value, so a key with several values keeps all of them, in order.
         * HttpURLConnection stores the status line under a null key, which is skipped:
         * {null:["HTTP/1.1 200 OK"], "Set-Cookie":["a","b"]} gives two headers. A non-null key
         * mapped to a null list throws at the !!.
         */
        fun toHeaderList(headers: Map<String?, List<String>?>): ArrayList<Header> {
            val result = ArrayList<Header>(headers.size)
            for ((key, headerValues) in headers) {
                if (key != null) {
                    for (v in headerValues!!) {
                        result.add(Header(key, v))
                    }
                }
            }
            return result
        }

        /**
         * Passes the owner's default CreationExtras when it has them, so a factory that reads
         * extras sees the owner's defaults; other owners get an empty set.
         */
        fun createViewModelProvider(owner: ViewModelStoreOwner, factory: ViewModelProvider.Factory): ViewModelProvider {
            val extras: CreationExtras =
                if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelCreationExtras else CreationExtrasEmpty

            return ViewModelProvider(owner.viewModelStore, factory, extras)
        }

        /**
         * Maps a failed send to one of three results. A 401 reply sets error 1006. A timeout or
         * missing connection re-enqueues the forward while attempts is below 6. Any other error,
         * or a timeout at the limit, sets error 52. Error sources are site plus "_E", or "_E_TC"
         * when handling itself throws.
         */
        @JvmStatic
        fun handleVolleyError(
            forward: StatusForward,
            error: VolleyError,
            site: String
        ) {
            try {
                val response = error.networkResponse
                // Volley gives no networkResponse for timeouts and connection failures, so those
                // always fall into the else branch.
                if(response != null && response.statusCode == 401) {
                    App.instance!!.getAppHelper()
                    setCrashlyticsKey("status code", response.statusCode.toString())
                    val exception = ApiException(
                        Exception("Request response error"),
                        1006)
                    exception.source = site + "_E"
                    ContactMapper.setError(forward, exception)
                } else {
                    App.instance!!.getAppHelper()
                    setCrashlyticsKey("description", "IcqSender send error() network")

                    App.instance!!.getAppHelper()
                    recordException(error)

                    if (error is TimeoutError
                        || error is NoConnectionError) {
                        // Example: a timeout at attempts 5 raises it to 6 and re-enqueues; the
                        // next timeout at 6 sets error 52 instead.
                        if (forward.attempts < 6) {
                            forward.incrementAttempts()
                            AppUtils.enqueueForwardWork(forward)
                        } else {
                            val msg = error.message
                            val sb = if (msg != null)
                                "Request response error: " + msg
                            else "Request response error: Volley message null"
                            val exception = ApiException(
                                Exception(sb),
                                52)
                            exception.source = site + "_E"
                            ContactMapper.setError(forward, exception)
                        }
                    } else {
                        val msg = error.message
                        val sb = if (msg != null)
                            "Request response error: " + msg
                        else "Request response error: Volley message null"
                        val exception = ApiException(
                            Exception(sb),
                            52)
                        exception.source = site + "_E"
                        ContactMapper.setError(forward, exception)
                    }
                }
            } catch (e: Exception) {
                // Any exception thrown while handling the error ends here with a generic error 52,
                // so the forward still gets an error state.
                ApiUtils.logEvent(App.instance!!, "in", "try and catch")
                App.instance!!.getAppHelper()
                recordException(error)
                val exception = ApiException(
                    Exception("Request response error"),
                    52)
                exception.source = site + "_E_TC"
                ContactMapper.setError(forward, exception)
            }
        }

        /**
         * DeviceUtils.isSuccess decides the outcome: success sets status 1 through SmsQueue. A
         * failure sets an ApiException from the response's "code", with -1 when the key is
         * missing, and its message, tagged site plus "_R"; the full JSON goes to Crashlytics with
         * a non-fatal report.
         */
        @JvmStatic
        fun handleSiteResponse(
            forward: StatusForward,
            response: JSONObject,
            site: String
        ) {
            if (DeviceUtils.isSuccess(response)) {
                Log.d("SMSFWD", "Письмо успешно отправлено на ${forward.target}")
                SmsQueue.getInstance().updateStatus(forward, 1)
            } else {
                val codeError = response.optInt("code", -1)
                val messageError = DeviceUtils.getErrorMessage(response)
                val exc = ApiException(Exception("Api error"), messageError, codeError)
                exc.source = site + "_R"
                ContactMapper.setError(forward, exc)
                App.instance!!.getAppHelper()
                setCrashlyticsKey("response", response.toString())

                App.instance!!.getAppHelper()
                recordException(Exception("SiteSender send error()"))
            }
        }

        @Throws(IOException::class)
        fun setConnectionMethod(connection: HttpURLConnection, request: Request<*>) {
            // The numbers are Volley's Request.Method values: -1 is the legacy GET-or-POST, then 0
            // GET, 1 POST, 2 PUT, 3 DELETE, 4 HEAD, 5 OPTIONS, 6 TRACE and 7 PATCH. Only POST,
            // PUT, PATCH and a legacy request with a body write a body, and the method must be set
            // before that write.
            when (request.method) {
                -1 -> {
                    // Ensure backwards compatibility.  Volley assumes a request with a null body is
                    // a GET, otherwise it is treated as a POST.
                    val postBody = request.getBody()
                    // A legacy request without a body sets no method, so the connection stays at
                    // its default GET.
                    if (postBody != null) {
                        // Prepare output. There is no need to set Content-Length explicitly,
                        // since this is handled by HttpURLConnection using the size of the prepared
                        // output stream.
                        connection.requestMethod = "POST"
                        writeRequestBody(connection, request, postBody)
                    }
                }

                0 -> // Not necessary to set the request method because connection defaults to GET but
                    // being explicit here.
                    connection.requestMethod = "GET"

                3 -> connection.requestMethod = "DELETE"

                1 -> {
                    connection.requestMethod = "POST"
                    val body = request.getBody()
                    if (body != null) {
                        writeRequestBody(connection, request, body)
                    }
                }

                2 -> {
                    connection.requestMethod = "PUT"
                    val body = request.getBody()
                    if (body != null) {
                        writeRequestBody(connection, request, body)
                    }
                }

                4 -> connection.requestMethod = "HEAD"

                5 -> connection.requestMethod = "OPTIONS"

                6 -> connection.requestMethod = "TRACE"

                7 -> {
                    connection.requestMethod = "PATCH"
                    val body = request.getBody()
                    if (body != null) {
                        writeRequestBody(connection, request, body)
                    }
                }

                else -> throw IllegalStateException("Unknown method type.")
            }
        }

        /**
         * Marks the characters that end a token in a media type string; parseMediaType relies on
         * '/', ';', '=' and '"' among them to find its delimiters.
         */
        fun isTokenSeparator(ch: Char): Boolean {
            return ch == '(' ||
                    ch == ')' ||
                    ch == '[' ||
                    ch == ']' ||
                    ch == '<' ||
                    ch == '>' ||
                    ch == '@' ||
                    ch == ',' ||
                    ch == ';' ||
                    ch == ':' ||
                    ch == '\\' ||
                    ch == '"' ||
                    ch == '/' ||
                    ch == '?' ||
                    ch == '='
        }

        /**
         * Skips every character outside printable ASCII 0x21..0x7E, so control characters, spaces,
         * DEL and all non-ASCII text count as gaps. Returns s.length when nothing printable
         * follows; for example "  text" from 0 returns 2.
         */
        fun skipWhitespace(pos: Int, s: String): Int {
            var pos = pos
            while (pos < (s).length && ((s).get(pos).code < 0x21 || (s).get(pos).code > 0x7e)) {
                pos = pos + 1
            }
            return pos
        }

        /**
         * Moves cursor.pos past leading gaps and one token, leaving it on the character that
         * stopped the token. Example: " text/plain" from 0 returns "text" with pos 5 on '/'.
         * Throws IllegalArgumentException when only gaps remain or the token would start with a
         * separator.
         */
        fun readToken(s: String, cursor: ParserCursor): String {
            val dst = StringBuilder()
            cursor.pos = skipWhitespace(cursor.pos, s)
            if (cursor.pos >= (s).length) {
                throw IllegalArgumentException()
            }

            // currently at token start
            // since the token is already trimmed, we don't have to check for whitespace
            // loop exits when cursor at whitespace/token_separator or end of string
            val ch = s.get(cursor.pos)
            if (isTokenSeparator(ch)) {
                throw IllegalArgumentException()
            }

            do {
                dst.append(s.get(cursor.pos))
                cursor.pos = cursor.pos + 1
            } while (!(cursor.pos >= (s).length ||
                        (s).get(cursor.pos).code < 0x21 ||
                        (s).get(cursor.pos).code > 0x7e ||
                        isTokenSeparator(s.get(cursor.pos))
            ))

            return dst.toString()
        }

        /**
         * A null input returns a result with every field null, while an empty or malformed string
         * throws IllegalArgumentException. Type, subtype and parameter names are lowercased but
         * values are not, and a repeated parameter name keeps its last value. Example: "Text/HTML;
         * Charset=\"utf-8\"" gives text, html and {charset=utf-8}.
         */
        @Throws(IllegalArgumentException::class)
        fun parseMediaType(s: String?): ParsedContentType {
            if (cachedInstance == null) {
                cachedInstance = d0_2(18)
            }

            val res: ParsedContentType = ParsedContentType()
            res.primaryType = null
            res.subType = null
            res.parameters = null
            res.attributes = null
            if (s != null) {
                val cursor: ParserCursor = ParserCursor()
                cursor.pos = 0
                res.primaryType = readToken(s, cursor).lowercase(Locale.getDefault())
                cursor.pos = skipWhitespace(cursor.pos, s)
                // A missing '/' or a string that ends after the primary type is rejected before
                // the subtype is read.
                if (cursor.pos >= s.length || s[cursor.pos] != '/') {
                    throw IllegalArgumentException()
                }
                cursor.pos = cursor.pos + 1
                res.subType = readToken(s, cursor).lowercase(Locale.getDefault())
                res.parameters = Hashtable()
                res.attributes = java.util.Hashtable()
                while (true) {
                    cursor.pos = skipWhitespace(cursor.pos, s)
                    if (cursor.pos >= s.length) {
                        break
                    }
                    // After the subtype, each further item must start with ';'; leftover text such
                    // as "text/plain x" throws here.
                    if (s.get(cursor.pos) != ';') {
                        throw IllegalArgumentException()
                    }
                    cursor.pos = cursor.pos + 1
                    val paramName = readToken(s, cursor).lowercase(Locale.getDefault())
                    cursor.pos = skipWhitespace(cursor.pos, s)
                    if (cursor.pos >= s.length || s.get(cursor.pos) != '=') {
                        throw IllegalArgumentException()
                    }
                    cursor.pos = cursor.pos + 1
                    cursor.pos = skipWhitespace(cursor.pos, s)
                    if (cursor.pos >= s.length) {
                        throw IllegalArgumentException()
                    }
                    var paramValue: String?
                    if (s.get(cursor.pos) == '"') {
                        val dst = StringBuilder()
                        cursor.pos = cursor.pos + 1
                        if (cursor.pos >= s.length) {
                            throw IllegalArgumentException()
                        }
                        // false right after a backslash: the next character is taken as is
                        var unescaped = true
                        while (true) {
                            if (s.get(cursor.pos) == '"' && unescaped) {
                                break
                            }
                            val ch = s.get(cursor.pos)
                            cursor.pos = cursor.pos + 1
                            if (!unescaped) {
                                unescaped = true
                            } else if (ch == '\\') {
                                unescaped = false
                            }
                            if (unescaped) {
                                dst.append(ch)
                            }
                            if (cursor.pos >= s.length) {
                                throw IllegalArgumentException()
                            }
                        }
                        // Steps past the closing quote so the next loop pass starts after the
                        // value.
                        cursor.pos = cursor.pos + 1
                        paramValue = dst.toString()
                    } else {
                        paramValue = readToken(s, cursor)
                    }
                    res.parameters!!.put(paramName, paramValue)
                }
            }
            return res
        }


        /**
         * Works out the range around a collapsed cursor, counted in UTF-16 units or in code
         * points. If any emoji span overlaps that range, it deletes the range widened to cover
         * each such span and returns true. Otherwise nothing is deleted and it returns false, as
         * it also does for a null editable, negative counts, no selection or a range selection.
         */
        fun deleteSpansAround(
            target: BatchEditor,
            editable: Editable?,
            beforeChars: Int,
            afterChars: Int,
            codePoints: Boolean
        ): Boolean {
            var beforeChars = beforeChars
            var afterChars = afterChars
            if (editable == null) {
                return false
            }

            if (beforeChars < 0 || afterChars < 0) {
                return false
            }

            val selectionStart = Selection.getSelectionStart(editable)
            val selectionEnd = Selection.getSelectionEnd(editable)

            if (selectionStart == -1 || selectionEnd == -1) {
                return false
            }

            if (selectionStart != selectionEnd) {
                // can't delete chars around selection
                return false
            }

            var start: Int
            var end: Int
            // Walks back over whole surrogate pairs. Example: "a" plus one emoji pair before a
            // cursor at 3, beforeChars 1: index 2 is a low surrogate, index 1 completes the pair,
            // so start is 1. A lone surrogate breaks out with start still -1.
            if (codePoints) {
                beforeChars = Math.max(beforeChars, 0)
                val lengthBefore = editable.length

                var i = selectionStart

                // -1 marks an out-of-range selection or an unpaired surrogate
                start = -1
                if (i >= 0 && i <= lengthBefore && beforeChars >= 0) {
                    var inLowSurrogate = false
                    while (true) {
                        if (beforeChars == 0) {
                            start = i
                            break
                        }
                        i--
                        if (i < 0) {
                            // Running off the front clamps to 0 when more code points are asked
                            // for than exist, but not in the middle of a pair, which stays
                            // invalid.
                            if (!inLowSurrogate) {
                                start = 0
                            }
                            break
                        }

                        val ch = editable[i]

                        if (inLowSurrogate) {
                            if (!ch.isHighSurrogate()) {
                                break
                            }
                            inLowSurrogate = false
                            beforeChars--
                        } else if (!ch.isSurrogate()) {
                            beforeChars--
                        } else if (ch.isHighSurrogate()) {
                            break
                        } else {
                            inLowSurrogate = true
                        }
                    }
                }

                // Same walk forward. Example: a pair at 0..1 followed by "b" with the cursor at 0
                // and afterChars 1 gives end 2; a low surrogate found first leaves end at -1.
                afterChars = Math.max(afterChars, 0)
                val lengthAfter = editable.length

                i = selectionEnd

                end = -1
                if (i >= 0 && i <= lengthAfter && afterChars >= 0) {
                    var inHighSurrogate = false
                    while (true) {
                        if (afterChars == 0) {
                            end = i
                            break
                        }
                        if (i >= lengthAfter) {
                            if (!inHighSurrogate) {
                                end = lengthAfter
                            }
                            break
                        }

                        val ch = editable[i]

                        if (inHighSurrogate) {
                            if (!ch.isLowSurrogate()) {
                                break
                            }
                            inHighSurrogate = false
                            afterChars--
                            i++
                        } else if (!ch.isSurrogate()) {
                            afterChars--
                            i++
                        } else if (ch.isLowSurrogate()) {
                            break
                        } else {
                            i++
                            inHighSurrogate = true
                        }
                    }
                }
            } else {
                // Plain units are just clamped: cursor 5 with beforeChars 10 gives start 0, and
                // asking past the end stops at editable.length.
                start = Math.max(selectionStart - beforeChars, 0)
                end =
                    Math.min(selectionEnd + afterChars, editable.length)
            }

            if (start == -1 || end == -1) {
                // range not valid for this input
                return false
            }

            var deleted = false

            // These are the spans we found in the surrounding area. Could be anything,
            // but we only care about spans we own.
            val spans = editable.getSpans(start, end, InputSpan::class.java)

            if (spans != null && spans.size > 0) {
                // Count the range replacement once for all spans
                var deleteStart = start
                var deleteEnd = end

                for (span in spans) {
                    val spanStart = editable.getSpanStart(span)
                    val spanEnd = editable.getSpanEnd(span)

                    // Grows the range to take in every span whole: range 3..4 with a span at 2..6
                    // deletes 2..6.
                    deleteStart = Math.min(spanStart, deleteStart)
                    deleteEnd = Math.max(spanEnd, deleteEnd)
                }

                // Validate and potentially correct start and end
                val fixedDelStart = Math.max(deleteStart, 0)
                val fixedDelEnd = Math.min(deleteEnd, editable.length)

                // The batch edit makes the editor treat the deletion as one change.
                target.beginBatchEdit()
                editable.delete(fixedDelStart, fixedDelEnd)
                target.endBatchEdit()

                deleted = true
            }

            return deleted
        }
    }

    /**
     * The last success time is stored in milliseconds, and a missing value reads as 0, which is
     * the epoch, so the first call is always due. Example: last success 10:00 skips at 17:59 and
     * sends at 18:01 unless check is true. This method only reads the time. The request posts the
     * auth parameters to /account/check, and both listeners wrap one SessionHandler built on this
     * instance.
     */
    fun checkPremiumOnServer(check: Boolean) {

        EventLog.log2(10001, "PurchasesUtil: checkPurchase() called")
        EventLog.log2(10001, "FreeTimeHelper: check() called")
        EventLog.log2(
            10001,
            "BuildConfig.DEBUG - false"
        )
        if (App.instance!!.getCurrentUser() != null) {
            EventLog.log2(
                10001,
                "PurchasesUtil USER " + App.instance!!.getCurrentUser()
                    .toString()
            )
        }
        EventLog.log2(10001, "PurchasesUtil: start CHECK SERVER")
        // Throws ClassCastException unless prefStore is a SessionHandler whose target is a
        // SharedPreferences.
        val prefTimeUpdateSmsStatus =
            ((App.instance!!.prefManager!!.prefStore as SessionHandler).target as SharedPreferences)
                .getLong("PREF_LAST_PREMIUM_SUCCESS_CHECK", 0L)
        val dateLast = Date(prefTimeUpdateSmsStatus)
        val cal = Calendar.getInstance()
        cal.time = dateLast
        cal.add(Calendar.HOUR, 8)
        val dateNeed = cal.time

        val now = Calendar.getInstance().time

        if (now.after(dateNeed) || check) {
            EventLog.log2(
                10001,
                "PurchasesUtil: Проверяем наличие премиум-версии на сервере"
            )

            // отправка запроса на сайт
            val mRespnceCheck = SessionHandler(this)
            val url = ApiUtils.buildUrl("/account/check", StringBuilder())
            val params = JSONObject()
            val queue = App.instance!!.getRequestQueue()
            // A JSONException is reported, but the request is still sent with whatever parameters
            // were added before it.
            try {
                DeviceUtils.putAuthParams(params)
            } catch (e: JSONException) {
                e.printStackTrace()
                ApiUtils.reportError(App.instance!!, e)
            }

            // Request a JSON response from the provided URL.
            val stringRequest: Request<*> =
                JsonRequest(
                    1,
                    url,
                    params,
                    AlternativesListener(mRespnceCheck),
                    AlternativesListener(mRespnceCheck),
                    16
                )
            // Volley's DefaultRetryPolicy gives 2500 ms for the first try and one retry. With
            // multiplier 1.0 the timeout grows by its own value, so the retry waits 5000 ms.
            stringRequest.retryPolicy =
                RetryConfig(
                    5000 / 2,
                    1,
                    1.0f
                )
            queue.add(stringRequest)
        } else {
            EventLog.log2(
                10001,
                "PurchasesUtil: ещё не время проверять наличие премиум-версии на сервере"
            )
        }
    }

    @Throws(IOException::class)
    override fun executeRequest(request: Request<*>, additionalHeaders: Map<String, String>): HttpResponse {
        // Extra headers go in first so that request headers with the same name overwrite them.
        val headers = HashMap<String, String?>()
        headers.putAll(additionalHeaders)

        // Request.getHeaders() takes precedence over the given additional (cache) headers).
        headers.putAll(request.headers)

        val url = URL(request.url)
        val connection = url.openConnection() as HttpURLConnection

        // Each connection follows the process-wide redirect default of HttpURLConnection.
        connection.instanceFollowRedirects = HttpURLConnection.getFollowRedirects()

        // Read per attempt, so the retry policy's growing timeout applies to both connect and
        // read; a request without a retry policy throws at the !!.
        val timeoutMs = request.retryPolicy!!.currentTimeout
        connection.connectTimeout = timeoutMs
        connection.readTimeout = timeoutMs
        connection.useCaches = false
        connection.doInput = true

        var responseDelivered = false
        try {
            for (headerName in headers.keys) {
                // Headers must be set before setConnectionMethod, because writing a body commits
                // the request and later header changes fail.
                connection.setRequestProperty(headerName, headers[headerName])
            }

            setConnectionMethod(connection, request)
            val responseCode = connection.responseCode
            if (responseCode == -1) {
                // -1 is returned by getResponseCode() if the response code could not be retrieved.
                // Signal to the caller that something was wrong with the connection.
                throw IOException("Could not retrieve response code from HttpUrlConnection.")
            }

            // HEAD requests and 1xx, 204 and 304 responses carry no body
            if (request.method != 4 &&
                (100 > responseCode || responseCode >= 200) &&
                responseCode != 204 &&
                responseCode != 304
            ) {
                // Only disconnect if we won't return an active InputStream
                responseDelivered = true
                // The live connection goes with the body, so it stays open for whoever reads it;
                // contentLength is -1 when the server gave no length.
                return HttpResponse(
                    responseCode,
                    toHeaderList(connection.headerFields),
                    connection.contentLength,
                    ResponseBody(connection)
                )
            } else {
                // Bodiless replies report length -1 and no body, and the finally block closes the
                // connection.
                val rh = HttpResponse(
                    responseCode,
                    toHeaderList(connection.headerFields),
                    -1, null as ResponseBody?
                )
                return rh
            }
        } finally {
            // Disconnects on every path except a delivered body, including when an exception is
            // thrown.
            if (!responseDelivered) {
                connection.disconnect()
            }
        }

    }

    constructor(kind: Int) {
        this.kind = kind
    }

    /**
     * Sets kind to 24. Initializes Firebase, tags Crashlytics with the device id and, for users
     * with typeCloudMessages 0, requests a messaging token and sends it to the app's server.
     */
    constructor() {
        kind = 24
        // Any failure in Firebase setup or the token request is swallowed, leaving kind at 24 and
        // the instance usable.
        try {
            FirebaseApp.initializeApp(App.instance!!)
            FirebaseCrashlytics.getInstance().setUserId(
                DeviceUtils.getDeviceId(App.instance!!)
            )
            FirebaseCrashlytics.getInstance().setCustomKey(
                "TEST.VERSION",
                1.toString()
            )
            EventLog.log2(
                100020,
                ("DeviceId - " + DeviceUtils.getDeviceId(App.instance!!))
            )

            val user = App.instance!!.getCurrentUser()
            if (user != null) {
                if (user.typeCloudMessages == 0) {
                    val rootRef = FirebaseMessaging.getInstance()
                    // The completion listener (s_2 kind 4) sends the token to the app's server;
                    // a failed fetch is only logged.
                    @Suppress("UNCHECKED_CAST")
                    (rootRef.getToken() as Task<Any?>).addOnCompleteListener(s_2(this, 4))
                }
            }
        } catch (ignore: Exception) {
        }
    }

    constructor(any: Boolean) {
        // The argument only selects this overload; kind is 21 whatever its value.
        kind = 21
    }

    /**
     * Rethrows the corruption, so the read or write fails and no replacement value is produced.
     */
    override fun handleCorruption(ex: CorruptionException): Any {
        throw ex
    }

    /**
     * kind 4 sets period_count to 1 for rows with a nonzero interval_duration that were enqueued.
     * It stamps the current time on such rows never enqueued, with conflict algorithm 3, which is
     * SQLiteDatabase.CONFLICT_FAIL. Example: a row with last_enqueue_time 0 and interval 900000
     * gets the current time. Every other kind marks never-enqueued rows with -1 instead.
     */
    fun migrateWorkDb(db: DatabaseWriter) {
        when (kind) {
            4 -> {
                db.execSQL(
                    "UPDATE workspec SET period_count = 1 WHERE last_enqueue_time <> 0 AND interval_duration <> 0"
                )
                val values = ContentValues(1)
                values.put("last_enqueue_time", System.currentTimeMillis())
                db.update("WorkSpec", 3, values, "last_enqueue_time = 0 AND interval_duration <> 0", arrayOfNulls<Any>(0))
            }
            else -> db.execSQL(
                "UPDATE WorkSpec SET `last_enqueue_time` = -1 WHERE `last_enqueue_time` = 0"
            )
        }
    }

    /**
     * True only for PlaceholderSequence instances; null gives false.
     */
    fun isFilterSequence(sequence: CharSequence?): Boolean {
        return sequence is PlaceholderSequence
    }

    @Throws(PackageManager.NameNotFoundException::class)
    fun getSignatures(pm: PackageManager, packageName: String): Array<Signature>? {
        val packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES)
        return packageInfo.signatures
    }

    override fun toString(): String {
        // Only kind 12 has its own text; every other kind uses the default object string.
        return when (kind) {
            12 -> "EmptyAction"
            else -> super.toString()
        }
    }
}
