/*
 * Sets up process-wide state when the app starts and routes each incoming message through the
 * user's forwarding filters. onCreate runs first. It stores the companion instance, builds the
 * preference manager and seeds its free-use preferences, opens the Room database, restores the
 * saved user, initialises Firebase, schedules periodic workers, and connects the filter and
 * contact flows to a ForwarderManager. sendMessage later reads that manager's filter list
 * (secondary) and contact list (primary) and tests the chosen filters against the message. For
 * every goal of a matching filter it builds a StatusForward with a JSON body and saves it through
 * a RoomDataOperation. The lazy getters hand out one shared request queue, repository and helper
 * objects, and they rely on instance having been set in onCreate.
 */
package com.mitenix.smsforwarder

import app.notify2.AnalyticsLogger
import app.notify2.SettingsState
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.ApplicationInfo
import android.telephony.PhoneNumberUtils
import android.util.Log
import android.widget.Toast
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.lifecycle.d0_2
import stubs.BillingStandIn
import androidx.room.Room
import androidx.work.Configuration
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import com.android.volley.RequestQueue
import com.android.volley.toolbox.Volley
import com.mitenix.smsforwarder.data.AppRoomDatabase
import com.mitenix.smsforwarder.utils.forwards.notifications.NotificationService
import com.mitenix.smsforwarder.utils.forwards.outgoingSms.WorkerClearOutgoing
import com.mitenix.smsforwarder.utils.forwards.workers.BlackListWorker
import com.mitenix.smsforwarder.utils.requests.news.NewsWorker
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import config.RequestConfig
import utils.DeviceUtils
import api.ApiException
import app.sms.command.CredentialRequestHolder
import app.notify.ForwarderManager
import lifecycle.LifecycleTracker
import analytics.EventLog
import model.EmailSend
import model.Filter2
import model.StatusForward
import model.Message2
import model.User
import multidex.MultiDexInstaller
import app.volley.PrefManager
import app.forward.ListObserver
import app.sms.mapper.ForwardGoal
import app.sms.mapper.ForwardOption
import app.sms.mapper.OptionTextTemplate
import app.sms.mapper.OptionUrlTemplate
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import app.session.SessionHandler
import repository.DataRepository
import room.CommonUtils
import app.forwarder.MessageSender
import startup.StartupTask
import app.sms.event.SingletonList
import app.sms.filter.RoomDataOperation
import tasks.TaskRunnable
import text.TextReplacer
import app.filter.ContextUtils
import app.filter.MultiCallback
import java.io.File
import java.text.DateFormat
import java.util.Date
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

class App : Application(), Configuration.Provider {

    // Library manifests are not merged, so WorkManager has no InitializationProvider: it is
    // initialised on first use from this configuration.
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().build()

    @JvmField
    var prefManager: PrefManager? = null

    @JvmField
    var settingsState: SettingsState? = null

    @JvmField
    var forwarderManager: ForwarderManager? = null

    /**
     * Created lazily by helper(). onCreate also replaces it unconditionally with a fresh
     * no-argument instance, so an instance obtained before onCreate is not the one kept
     * afterwards.
     */
    var helper: d0_2? = null
    /**
     * Returns the object in helper, creating it on the first call. It is a different object from
     * the one getAppHelper() returns, which is built with the argument 25 and stored in
     * cachedHelper.
     */
    fun helper(): d0_2 {
        if (helper == null)
            helper =
                d0_2()
        return helper as d0_2
    }

    /**
     * Set in onCreate only after FirebaseApp.initializeApp, because FirebaseAnalytics.getInstance
     * needs an initialised default app.
     */
    @JvmField
    var analyticsLogger: AnalyticsLogger? = null

    // holder of the request queue
    private var requestQueue: RequestQueue? = null

    /**
     * Restored from preferences in onCreate without any token check and replaced by setUser.
     * Callers that need a signed-in user should use getCurrentUser(), which filters on the token.
     */
    @JvmField
    var currentUser: User? = null

    var cachedHelper: d0_2? = null

    /** Store billing: a stand-in that answers unpaid (see stubs.BillingStandIn). */
    val billing: BillingStandIn = BillingStandIn()

    /**
     * Built in onCreate. Reading it before that throws UninitializedPropertyAccessException.
     */
    lateinit var database: AppRoomDatabase

    @JvmField
    var dataRepository: DataRepository? = null

    var scheduledExecutor: ScheduledExecutorService? = null

    var scheduledExecutor2: ScheduledExecutorService? = null

    /**
     * Creates the repository on the first call and returns the same object afterwards. Both
     * RoomDataOperation objects in sendMessage therefore share one repository.
     */
    fun getDataRepository(): DataRepository {
        if (dataRepository == null) {
            dataRepository = DataRepository()
        }
        return dataRepository as DataRepository
    }

    /**
     * Lazily builds and keeps an instance constructed with 25. sendMessage uses it for
     * checkPremiumOnServer, separately from helper().
     */
    fun getAppHelper(): d0_2 {
        if (cachedHelper == null) {
            cachedHelper = d0_2(25)
        }
        return cachedHelper as d0_2
    }

    /**
     * A user counts as current only when the token is non-null and non-empty. For example, a user
     * restored from preferences with an empty token yields null, and onCreate then skips starting
     * TaskRunnable(3).
     */
    fun getCurrentUser(): User? {
        if (currentUser != null && currentUser!!.token != null && currentUser!!.token!!.isNotEmpty()) return currentUser
        return null
    }

    fun getRequestQueue(): RequestQueue {
        // The queue is built once and kept, so later calls return the same instance along with
        // its running workers.
        if (requestQueue == null) {
            // Built from instance's application context, so this needs onCreate to have set
            // instance. The second argument is created once together with the queue and stays with
            // it.
            requestQueue = Volley.newRequestQueue(instance!!.applicationContext, d0_2(false))
        }
        return requestQueue as RequestQueue
    }

    /**
     * Runs before onCreate, so nothing set up in onCreate is available here. MultiDex installation
     * is attempted only when the VM lacks native multidex support.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        MultiDexInstaller.installedApk
        Log.i("MultiDex", "Installing application")
        if (MultiDexInstaller.isVmMultidexCapable) {
            Log.i("MultiDex", "VM has multidex support, MultiDex support library is disabled.")
        } else {
            // Any exception from the installation is logged and rethrown as a RuntimeException,
            // which stops the application from starting.
            try {
                var info: ApplicationInfo?
                try {
                    // getApplicationInfo can throw a RuntimeException on a test context. That case
                    // is turned into null so the method returns early without patching.
                    info = getApplicationInfo()
                } catch (e: RuntimeException) {
                    Log.w("MultiDex",
                            "Failure while trying to obtain ApplicationInfo from Context. Must be running in test mode. Skip patching.",
                            e)
                    info = null
                }
                if (info == null) {
                    Log.i("MultiDex",
                            "No ApplicationInfo available, i.e. running on a test Context: MultiDex support library is disabled.")
                    return
                }
                // Installation works from the APK path (sourceDir) and the app's private data
                // directory (dataDir).
                MultiDexInstaller.doInstallation(this, File(info.sourceDir), File(info.dataDir))
            } catch (e: Exception) {
                Log.e("MultiDex", "MultiDex installation failure", e)
                throw RuntimeException("MultiDex installation failed (" + e.message + ").")
            }
            // Logged only after doInstallation returned without throwing.
            Log.i("MultiDex", "install done")
        }
    }

    /**
     * Picks the filters to test, then for each matching filter creates one StatusForward per
     * forward goal and either saves it or rejects it according to the goal type. A filterTestId of
     * -1 selects every active filter. Any other value selects only the first filter with that id,
     * whether or not it is active. For example, a test id of 7 whose filter is inactive is still
     * checked. When the contact list is null nothing is forwarded at all.
     */
    fun sendMessage(
            message: Message2,
            filterTestId: Int
    ) {
        EventLog.log2(
                100020,
                "App sendMessage called() - " + message.toString())
        // Relies on onCreate having assigned the manager that receives the filter and contact
        // lists through its observers.
        val manager = forwarderManager!!
        EventLog.log2(
                100021,
                "ForwardInstance send called() - " + message.toString() + "; filterTestId - " + filterTestId)
        val filters = ArrayList<Filter2>()
        if (filterTestId != -1) {
            // only the first filter with the tested id
            for (filter in (manager.secondary as ArrayList<Filter2>?) ?: ArrayList<Filter2>()) {
                // The loop stops at the first match, so duplicate ids beyond the first are
                // ignored. A null filter list gives no filters.
                if (filter.id == filterTestId) {
                    filters.add(filter)
                    break
                }
            }
        } else {
            // A null list leaves filters empty, and the method then forwards nothing.
            val allFilters = manager.secondary as ArrayList<Filter2>?
            if (allFilters != null) {
                for (filter in allFilters) {
                    if (filter.active) {
                        filters.add(filter)
                    }
                }
            }
        }
        // The whole forwarding loop depends on this list being non-null. It is also handed to
        // CommonUtils.checkFilter for every filter.
        val contacts = manager.primary as ArrayList<*>?
        EventLog.log2(10005, "ForwardHelper constructor()" + message.toString())
        EventLog.log2(100021, "ForwardHelper constructor()" + message.toString())
        // Both operations share this RequestConfig. The first one, code 4, persists filter
        // changes. The second one, code 14, saves the new statuses.
        val requestConfig = RequestConfig(3)
        instance!!.getDataRepository()
        val updateFilterUseCase = RoomDataOperation(instance!!.getDataRepository(), requestConfig, 4, false)
        val saveStatusUseCase = RoomDataOperation(instance!!.getDataRepository(), requestConfig, 14, false)
        instance!!.helper()
        d0_2.logToCrashlytics("ForwardHelper() called, \u0431\u0443\u0434\u0435\u043c \u0432\u044b\u0437\u044b\u0432\u0430\u0442\u044c getAllContacts")
        EventLog.log2(10005, "ForwardHelper checkFilters() called")
        EventLog.log2(100021, "ForwardHelper checkFilters() called")
        if (contacts != null) {
            // Called once per sendMessage whenever contacts are present, before any filter is
            // evaluated.
            instance!!.getAppHelper().checkPremiumOnServer(false)
            // Only messages whose type is 435 keep their own contact. Every other type gets the
            // string resource 2131952317 in its place before filtering.
            if (message.type != 435) {
                message.contact = instance!!.getString(2131952317)
            }
            for (filter in filters) {
                // A filter that is not simple needs premium. Without premium the filter is
                // switched off and persisted through updateFilterUseCase, and the message is not
                // tested against it.
                if (!filter.isSimple && !instance!!.prefManager!!.isPremium()) {
                    // filter is not available without premium: switch it off
                    filter.active = false
                    val sender = MessageSender(4)
                    val params = CredentialRequestHolder()
                    params.request = filter
                    updateFilterUseCase.execute(sender, params)
                } else {
                    // Each filter works on its own clone, so regex replacements made for one
                    // filter do not change the text that the next filter sees.
                    val copy = message.clone()
                    Log.d("GAWK", "ForwardHelper new check filter " + filter.name + " for message " + copy.message)
                    EventLog.log2(10005, "ForwardHelper new check filter " + filter.name + " for message " + copy.message)
                    EventLog.log2(100021, "ForwardHelper new check filter " + filter.name + " for message " + copy.message)
                    // Only a true result produces statuses. A false result is just logged.
                    if (CommonUtils.checkFilter(filter, copy, contacts)) {
                        EventLog.log2(100022, "ForwardHelper " + filter.name + " TRUE")
                        EventLog.log2(100021, "ForwardHelper " + filter.name + " TRUE")
                        copy.message = copy.getMessage()
                        val replacements = filter.regexes
                        // Replacements run only when the filter has at least one regex entry.
                        if (replacements != null && replacements.size != 0) {
                            copy.message = TextReplacer.replaceAll(filter.regexes, copy.getMessage())
                        }
                        Log.d("GAWK", "TRUE")
                        EventLog.log2(10005, "TRUE")
                        val recipients = filter.forwardGoals
                        // Iterates over a copy of forwardGoals, so the goal list cannot change
                        // under the loop.
                        for (recipient in ArrayList<ForwardGoal>(recipients)) {
                            val status = StatusForward()
                            status.filterId = filter.id
                            status.forwardId = recipient.id
                            status.messageId = copy.id
                            status.target = recipient.target
                            // Each new status starts at status 0 with 0 attempts and a sentAt of
                            // 0. dateCreated is in milliseconds.
                            status.status = 0
                            // Set from the wall clock when the status is built.
                            status.dateCreated = Date().time
                            status.priority = recipient.type
                            status.attempts = 0
                            status.dateSending = 0L
                            // The options are cloned so that adding the delay and schedule options
                            // does not grow the recipient's own list. findOption may return null,
                            // and a null result is still added.
                            val options = recipient.options.clone() as ArrayList<ForwardOption?>
                            options.add(filter.findOption("OPTION_DELAY"))
                            options.add(filter.findOption("OPTION_SCHEDULE"))
                            options.add(filter.findOption("OPTION_SCHEDULE_ACTIVE"))
                            // Email goals (type 1) also get OPTION_EMAIL_METHODS: a JSON array of
                            // the types of the active send methods, in getSendServerOrder order.
                            // For example, three methods of which the first and third are active
                            // give a two-element array holding those two types in that order.
                            if (recipient.type == 1) {
                                val emailMethods = instance!!.prefManager!!.getSendServerOrder()
                                val array = JSONArray()
                                for (emailMethod in emailMethods as ArrayList<EmailSend>) {
                                    if (emailMethod.active) {
                                        array.put(emailMethod.type)
                                    }
                                }
                                val methods = array.toString()
                                options.add(ForwardOption("OPTION_EMAIL_METHODS", methods))
                            }
                            // Must be assigned before the findOption calls below, because those
                            // calls search the status's own options, including the appended filter
                            // options.
                            status.options = options
                            var data = JSONObject()
                            val type = recipient.type
                            // URL goals (type 2) build their body from the URL template's JSON.
                            // Every other type builds a fixed subject, text and number object.
                            if (type == 2) {
                                var urlOption = status.findOption("OPTION_URL_TEMPLATE")
                                // A missing URL template becomes an option with an empty value, so
                                // the template is still built and yields whatever keys that
                                // produces.
                                if (urlOption == null) {
                                    urlOption = ForwardOption("OPTION_URL_TEMPLATE", "")
                                }
                                val value = urlOption.value
                                val name = urlOption.name
                                val template = OptionUrlTemplate(name, value).bodyJson
                                val keys = template.keys()
                                val number = copy.number
                                val text = copy.message
                                val label = copy.contact
                                // Style 3 is DateFormat.SHORT, used for both the date part and the
                                // time part in the default locale.
                                val date = DateFormat.getDateTimeInstance(3, 3).format(copy.dateReceive)
                                val messageType = copy.type
                                val typeName: String
                                // Type 430 gets resource 2131952012. Type 431 gets resource
                                // 2131952010 joined by a space to 2131952013. Type 435 gets
                                // 2131952011, and any other type gets 2131952010 alone.
                                if (messageType != 430) {
                                    typeName = if (messageType != 431) {
                                        if (messageType != 435) instance!!.getString(2131952010) else instance!!.getString(2131952011)
                                    } else {
                                        instance!!.getString(2131952010) + " " + instance!!.getString(2131952013)
                                    }
                                } else {
                                    typeName = instance!!.getString(2131952012)
                                }
                                val simNames = instance!!.prefManager!!.getSimIdentifications()
                                // A SIM index of 1 takes the messages entry of the SIM
                                // identifications. Any other index, including unknown ones, takes
                                // the filters entry.
                                val simName = if (ContextUtils.getSimIndex(instance!!, copy.sub) != 1) simNames.filters as String? else simNames.messages as String?
                                while (keys.hasNext()) {
                                    // A JSONException on one key is printed and only that key is
                                    // dropped. The remaining keys are still copied.
                                    val key = keys.next()
                                    try {
                                        val templateValue = template.get(key)
                                        // Only string values containing a percent sign are
                                        // expanded with the SIM name, number, text, contact label,
                                        // date and type name. Numbers, booleans, nested objects
                                        // and plain strings are copied unchanged.
                                        if (templateValue is String && templateValue.contains("%")) {
                                            data.put(key, OptionTextTemplate.formatTemplate(templateValue, simName, number, text, label, date, typeName))
                                            continue
                                        }
                                        data.put(key, templateValue)
                                    } catch (e: JSONException) {
                                        e.printStackTrace()
                                    }
                                }
                            } else {
                                // The pattern text comes from the goal's options. setType adapts
                                // the template to the goal type before buildMessages runs.
                                val patternOption = status.findOption("OPTION_PATTERN_TEXT")
                                val pattern: OptionTextTemplate
                                // A missing pattern falls back to an empty-text template. buildMessages()
                                // must return at least two parts: index 0 becomes the subject and
                                // index 1 becomes the text.
                                if (patternOption == null) {
                                    pattern = OptionTextTemplate("")
                                } else {
                                    val value = patternOption.value
                                    pattern = OptionTextTemplate(value)
                                }
                                pattern.setType(instance!!, type)
                                val parts = pattern.buildMessages(copy, instance!!)
                                data = JSONObject()
                                try {
                                    data.put("subject", parts[0])
                                    data.put("text", parts[1])
                                    data.put("number", copy.number)
                                    data.put("number_to", copy.numberTo)
                                } catch (e: JSONException) {
                                    // A JSON failure here is not skipped as it is for URL keys. It
                                    // is rethrown, which ends sendMessage for every remaining goal
                                    // and filter.
                                    throw RuntimeException(e)
                                }
                            }
                            // The status carries its body as a JSON string, so both branches end
                            // up in the same field.
                            status.message = data.toString()
                            EventLog.log2(10005, "ForwardHelper: createStatusForwarder " + status.toString())
                            EventLog.log2(100021, "ForwardHelper: createStatusForwarder " + status.toString())
                            // Type 0 can be rejected as a loop back to the sender. Type 1 depends
                            // on network conditions. Types 2 to 8 are always saved. Any other type
                            // is dropped without saving or notifying.
                            when (recipient.type) {
                                0 -> {
                                    // The check applies only when OPTION_SAFE_FOR_CYCLE exists and
                                    // parses as true. PhoneNumberUtils.compare then decides
                                    // whether the target and the sender are the same number in
                                    // different formats.
                                    if (recipient.findOption("OPTION_SAFE_FOR_CYCLE") != null
                                            && java.lang.Boolean.parseBoolean(recipient.findOption("OPTION_SAFE_FOR_CYCLE")!!.value)
                                            && PhoneNumberUtils.compare(instance, recipient.target, copy.number)) {
                                        // do not forward a message back to its own sender
                                        val error = Exception("Error send yourself")
                                        // The error code 58 goes to
                                        // ForwarderManager.getInstance(), which is the shared
                                        // manager and not the forwarderManager field read above.
                                        val apiException = ApiException(error, 58)
                                        ForwarderManager.getInstance().showErrorNotification(apiException, status, recipient.target)
                                    } else {
                                        saveStatusUseCase.execute(MessageSender(5), SingletonList.singleton(status))
                                    }
                                }
                                1 -> {
                                    // When OPTION_DELAYING is true the status is always saved.
                                    // Otherwise, with OPTION_WI_FI true it is saved only when
                                    // getNetworkType returns 1, and with OPTION_WI_FI false it is
                                    // saved unless it returns 0. For example, delaying false,
                                    // Wi-Fi true and network type 2 gives no status.
                                    // OPTION_DELAYING, and OPTION_WI_FI when delaying is false,
                                    // are read with !!, so email goals must carry them.
                                    if (!(!java.lang.Boolean.parseBoolean(recipient.findOption("OPTION_DELAYING")!!.value)
                                                    && (!java.lang.Boolean.parseBoolean(recipient.findOption("OPTION_WI_FI")!!.value) || CommonUtils.getNetworkType(instance) != 1)
                                                    && (java.lang.Boolean.parseBoolean(recipient.findOption("OPTION_WI_FI")!!.value) || CommonUtils.getNetworkType(instance) == 0))) {
                                        saveStatusUseCase.execute(MessageSender(5), SingletonList.singleton(status))
                                    }
                                }
                                2, 3, 4, 5, 6, 7, 8 -> saveStatusUseCase.execute(MessageSender(5), SingletonList.singleton(status))
                                else -> {
                                }
                            }
                        }
                    } else {
                        Log.d("GAWK", "FALSE")
                        EventLog.log2(10005, "FALSE")
                    }
                }
            }
        }
    }

    /**
     * Updates the in-memory user and the stored copy together, so onCreate restores the same user
     * on the next start.
     */
    fun setUser(user: User?) {
        currentUser = user
        // store user prefs locally - using preferences
        val sessionHandler = prefManager!!.prefStore as SessionHandler
        // A null user is stored as an empty string under PREF_USER rather than removing the key.
        // Only a non-null user is logged.
        if (user != null) {
            sessionHandler.putStringPref("PREF_USER", user.toJson())
        } else {
            sessionHandler.putStringPref("PREF_USER", "")
        }
        if (user != null) {
            EventLog.log2(10001, "setUser()")
            EventLog.log2(100020, user.toString())
        }
    }

    //toasts

    fun showToast(duration: Int, message: String) {
        // The duration goes straight to Toast. onCreate passes 1, which is Toast.LENGTH_LONG.
        Toast.makeText(this, message, duration).show()
    }

    var snackbar: Snackbar? = null

    // app life cycle
    override fun onCreate() {
        // Order matters in this method. instance must be set before anything calls a getter, the
        // preference manager before the seeded preferences and the user restore, and FirebaseApp
        // before FirebaseAnalytics. The forwarderManager field is assigned only after both
        // observers are registered.
        super.onCreate()

        // getRequestQueue, getCurrentUser users, sendMessage and the workers reach the app through
        // this field.
        instance = this

        EventLog.log2(10010, "App onCreate()")

        //Prefs manager
        val manager = PrefManager()
        // Every later preference read and write in this class goes through this SessionHandler's
        // target SharedPreferences.
        manager.prefStore = SessionHandler(this)

        // preferences data store of the purchase orders (io dispatcher + SupervisorJob by default),
        // in the file Context.preferencesDataStoreFile("orders") names
        manager.ordersStore = PreferenceDataStoreFactory.create(produceFile = { File(applicationContext.filesDir, "datastore/orders.preferences_pb") })
        manager.context = this
        manager.initialized = true
        prefManager = manager

        // Seeded only when the key is missing or 0, with the time in seconds rather than
        // milliseconds. For example, 12345678 ms is stored as 12345. commit() writes synchronously
        // before startup continues.
        if (((prefManager!!.prefStore as SessionHandler).target as SharedPreferences).getLong("PREF_FREE_TIME_LAST", 0L) == 0L) {
            val currentTimeSeconds: Long = System.currentTimeMillis() / 1000L
            val editor: SharedPreferences.Editor = ((prefManager!!.prefStore as SessionHandler).target as SharedPreferences).edit()
            editor.putLong("PREF_FREE_TIME_LAST", currentTimeSeconds)
            editor.commit()
        }

        // Set once. A user for whom isOldUser() is false gets 2, and any other user gets 3. A
        // non-zero stored value is never overwritten here.
        if (((prefManager!!.prefStore as SessionHandler).target as SharedPreferences).getInt("PREF_FREE_TYPE_USER", 0) == 0) {
            if (!prefManager!!.isOldUser()) {
                val editor: SharedPreferences.Editor = ((prefManager!!.prefStore as SessionHandler).target as SharedPreferences).edit()
                editor.putInt("PREF_FREE_TYPE_USER", 2)
                editor.commit()
            } else {
                val editor: SharedPreferences.Editor = ((prefManager!!.prefStore as SessionHandler).target as SharedPreferences).edit()
                editor.putInt("PREF_FREE_TYPE_USER", 3)
                editor.commit()
            }
        }
        settingsState = SettingsState()
        // Enabled before registration, so the first activity callbacks are already tracked.
        val lifecycleTracker = LifecycleTracker()
        LifecycleTracker.enabled = true
        registerActivityLifecycleCallbacks(
                lifecycleTracker)

        // start all needed managers
        ForwarderManager.getInstance()

        // Migrations 3→4 … 8→9 are registered. A missing migration path and a downgrade are allowed
        // to be destructive, and queries are permitted on the main thread.
        database = Room.databaseBuilder(this, AppRoomDatabase::class.java, "SMS_FORWARDING_GAWK.DB")
                .addMigrations(
                        AppRoomDatabase.MIGRATION_3_4,
                        AppRoomDatabase.MIGRATION_4_5,
                        AppRoomDatabase.MIGRATION_5_6,
                        AppRoomDatabase.MIGRATION_6_7,
                        AppRoomDatabase.MIGRATION_7_8,
                        AppRoomDatabase.MIGRATION_8_9
                )
                .fallbackToDestructiveMigration(true)
                .fallbackToDestructiveMigrationOnDowngrade(true)
                .allowMainThreadQueries()
                .build()

        (prefManager!!.prefStore as SessionHandler).putBooleanPref("PREF_SYNC", false)

        // current user
        currentUser = prefManager!!.getUser()

        // Replaces any helper that helper() may have created earlier.
        helper = d0_2()

        val logger = AnalyticsLogger()
        // Library manifests are not merged, so FirebaseInitProvider does not run: the app is
        // initialised here from its google-services resources.
        FirebaseApp.initializeApp(this)
        // The logger is published to analyticsLogger only after its analytics field is set.
        logger.analytics = FirebaseAnalytics.getInstance(this)
        analyticsLogger = logger

        EventLog.log2(10010, "DeviceIdUtil.getId(this) " + DeviceUtils.getDeviceId(this))
        if (prefManager!!.getUser() != null) {
            EventLog.log2(10010, "Current user - " + prefManager!!.getUser()!!.toJson())
        }

        //clear worker
        WorkManager.getInstance(this).cancelAllWorkByTag("workerClear")
        // This cleanup runs every 24 hours, only while charging, with any network state.
        // Cancelling by tag first means each launch leaves exactly one copy and restarts its
        // period.
        val clearConstraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.NOT_REQUIRED)
                .setRequiresCharging(true)
                .build()
        val unit = TimeUnit.HOURS
        val clearWork = PeriodicWorkRequest.Builder(WorkerClearOutgoing::class.java, 24L, unit)
                .setConstraints(clearConstraints)
                .addTag("workerClear")
                .build()
        WorkManager.getInstance(this).enqueue(clearWork)

        // black list worker
        val blackListConstraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.UNMETERED)
                .build()
        // The black-list check runs every 15 hours, only on an unmetered network.
        val blackListWork = PeriodicWorkRequest.Builder(BlackListWorker::class.java, 15L, unit)
                .setConstraints(blackListConstraints)
                .build()
        // KEEP leaves an already enqueued WORK_BLACK_LIST work in place, so restarting the app
        // does not reset its schedule.
        WorkManager.getInstance(instance!!).enqueueUniquePeriodicWork("WORK_BLACK_LIST", ExistingPeriodicWorkPolicy.KEEP, blackListWork)

        NotificationService()

        // filters and contacts observers
        val forwarderManager = ForwarderManager()
        // Only the filter observer is guarded. A NullPointerException there is logged and reported
        // with a long toast of resource 2131951802, while the contacts observer below is
        // registered without a guard. Index 0 marks filters and index 1 marks contacts for
        // ListObserver. observeForever keeps both observers for the life of the process.
        try {
            (MultiCallback.getInstance().value as MultiCallback).getFilterFlow().observeForever(ListObserver(forwarderManager, 0))
        } catch (e: NullPointerException) {
            EventLog.log2(
                    100021,
                    "ForwardInstance getFiltersLiveData() error " + e.message)
            val current = instance!!
            current.showToast(
                    1,
                    current.getString(2131951802))
        }
        (MultiCallback.getInstance().value as MultiCallback).getContactsFlow().observeForever(ListObserver(forwarderManager, 1))
        // sendMessage reads filters and contacts from this object, which is separate from the one
        // returned by ForwarderManager.getInstance().
        this.forwarderManager = forwarderManager

        try {
            // TaskRunnable(3) starts on a new thread only for a user with a non-empty token.
            // Exceptions thrown while starting it are logged and do not stop onCreate.
            if (getCurrentUser() != null) {
                val r: Runnable = TaskRunnable(3)
                val t = Thread(r)
                t.start()
            }

        } catch (e: Exception) {
            EventLog.log2(100020, "App getMessage - " + e.message)
        }

        // worker News
        val newsConstraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()
        // The news request runs every 12 hours on any connected network.
        val newsWork = PeriodicWorkRequest.Builder(NewsWorker::class.java, 12L, TimeUnit.HOURS)
                .setConstraints(newsConstraints)
                .addTag("newsRequest")
                .build()
        // As with the cleanup worker, the existing tagged work is cancelled before the new request
        // is enqueued, so only one news schedule exists and its period restarts at every launch.
        WorkManager.getInstance(instance!!).cancelAllWorkByTag("newsRequest")
        WorkManager.getInstance(instance!!).enqueue(newsWork)

        // Runs on its own thread, so onCreate returns without waiting for it.
        val startupTask = StartupTask(true)
        Thread(startupTask).start()
        prefManager!!.getSendServerOrder()
    }

    /**
     * The lateinit field throws UninitializedPropertyAccessException if it is read before onCreate
     * assigns it, for example from attachBaseContext.
     */
    companion object {
        // Set first thing in onCreate. Java reads it as the static field App.instance.
        lateinit var instance: App
    }
}
