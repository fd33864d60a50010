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
import androidx.appcompat.widget.A1_2
import androidx.lifecycle.d0_2
import base.BaseTask
import cache.DiskCache
import com.mitenix.smsforwarder.data.AppRoomDatabase
import com.mitenix.smsforwarder.utils.forwards.notifications.NotificationService
import com.mitenix.smsforwarder.utils.forwards.outgoingSms.WorkerClearOutgoing
import com.mitenix.smsforwarder.utils.forwards.workers.BlackListWorker
import com.mitenix.smsforwarder.utils.requests.news.NewsWorker
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.analytics.FirebaseAnalytics
import config.RequestConfig
import coroutines.Coroutines
import datastore.FileStorage
import datastore.MigrationInitTask
import datastore.StoreImpl
import device.DeviceUtils
import dispatcher.SchedulerDispatcher
import errors.ApiException
import app.sms.command.CredentialRequestHolder
import app.notify.ForwarderManager
import functions.CollectionUtils
import functions.ContextLambda
import global.Globals
import lambdas.IndexedLambda
import lifecycle.LifecycleTracker
import analytics.EventLog
import model.WorkSpec
import models.EmailMethod
import model.Filter2
import models.ForwardStatus
import model.Message2
import model.User
import multidex.MultiDexInstaller
import net.CacheWorker
import net.HttpQueue
import net.NetworkWorker
import app.volley.PrefManager
import network.NetworkRequestHolder
import observers.ForwarderObserver
import app.sms.mapper.ForwardOption
import app.sms.mapper.OptionTextTemplate
import app.sms.mapper.OptionUrlTemplate
import options.Recipient
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import preferences.FileProducer
import preferences.PreferenceStore
import preferences.PreferencesSerializer
import app.session.SessionHandler
import app.ui.listeners.SmsQueue
import repository.DataRepository
import room.CommonUtils
import rxstore.RxStore
import schedulers.RxSchedulers
import app.forwarder.MessageSender
import startup.StartupLoader
import startup.StartupTask
import app.sms.event.SingletonList
import tasks.TaskRunnable
import text.TextReplacer
import usecases.RepositoryUseCase
import util.CacheDirSupplier
import app.filter.ContextUtils
import util.FiltersRepository
import work.Constraints
import work.ExistingWorkPolicy
import work.NetworkType
import work.PeriodicWorkBuilder
import work.WorkPolicy
import work.WorkRequest
import workimpl.WorkChain
import workimpl.WorkScheduler
import java.io.File
import java.text.DateFormat
import java.util.Collections
import java.util.Date
import java.util.LinkedHashSet
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

class App : Application() {

    var prefManager: PrefManager? = null

    var settingsState: SettingsState? = null

    var forwarderManager: ForwarderManager? = null

    var helper: d0_2? = null
    fun helper(): d0_2 {
        if (helper == null)
            helper =
                d0_2()
        return helper as d0_2
    }

    var analyticsLogger: AnalyticsLogger? = null

    lateinit var smsQueue: SmsQueue

    @JvmField
    var currentUser: User? = null

    var cachedHelper: d0_2? = null

    lateinit var database: AppRoomDatabase

    @JvmField
    var dataRepository: DataRepository? = null

    var scheduledExecutor: ScheduledExecutorService? = null

    var scheduledExecutor2: ScheduledExecutorService? = null

    /**
     * The repository is created on first use and then shared by every caller.
     */
    fun getDataRepository(): DataRepository {
        if (dataRepository == null) {
            dataRepository = DataRepository()
        }
        return dataRepository as DataRepository
    }

    /**
     * The helper is created on first use with argument 25 and reused afterwards. It is separate
     * from the helper returned by helper().
     */
    fun getAppHelper(): d0_2 {
        if (cachedHelper == null) {
            cachedHelper = d0_2(25)
        }
        return cachedHelper as d0_2
    }

    fun getCurrentUser(): User? {
        // A stored user counts as logged in only when its token is non-null and non-empty.
        // Otherwise the result is null.
        if (currentUser != null && currentUser!!.token != null && currentUser!!.token!!.isNotEmpty()) return currentUser
        return null
    }

    fun getRequestQueue(): HttpQueue {
        val queue = smsQueue
        // The queue is built once and kept in smsQueue, so later calls return the same instance
        // along with its running workers.
        if (queue.requestQueue as HttpQueue? == null) {
            val rrh = d0_2(false)
            val context: Context? = instance
            val forwarderManager = ForwarderManager(rrh)
            val applicationContext = context!!.applicationContext
            val cacheDirSupplier = CacheDirSupplier()
            cacheDirSupplier.context = applicationContext
            cacheDirSupplier.cacheDir = null
            val requestQueue = HttpQueue(DiskCache(cacheDirSupplier), forwarderManager)
            // stop any running dispatchers before starting new ones
            val cacheWorker = requestQueue.cacheWorker
            if (cacheWorker != null) {
                cacheWorker.quit()
            }
            // index is only read by the start loop below. The stop loop does not use it.
            var index = 0
            for (worker in requestQueue.networkWorkers) {
                if (worker != null) {
                    worker.quit = true
                    worker.interrupt()
                }
            }
            val newCacheWorker = CacheWorker(
                    requestQueue.cacheQueue,
                    requestQueue.networkQueue,
                    requestQueue.cache,
                    requestQueue.delivery
            )
            requestQueue.cacheWorker = newCacheWorker
            newCacheWorker.start()
            // One NetworkWorker is started for each slot in networkWorkers, so the array size sets
            // how many network threads run.
            while (index < requestQueue.networkWorkers.size) {
                val worker = NetworkWorker(
                        requestQueue.networkQueue,
                        requestQueue.network,
                        requestQueue.cache,
                        requestQueue.delivery
                )
                requestQueue.networkWorkers[index] = worker
                worker.start()
                index++
            }
            queue.requestQueue = requestQueue
        }
        return queue.requestQueue as HttpQueue
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        MultiDexInstaller.installedApk
        Log.i("MultiDex", "Installing application")
        // On a VM with built-in multidex support, nothing is installed.
        if (MultiDexInstaller.isVmMultidexCapable) {
            Log.i("MultiDex", "VM has multidex support, MultiDex support library is disabled.")
        } else {
            try {
                var info: ApplicationInfo?
                try {
                    info = getApplicationInfo()
                } catch (e: RuntimeException) {
                    Log.w("MultiDex",
                            "Failure while trying to obtain ApplicationInfo from Context. Must be running in test mode. Skip patching.",
                            e)
                    info = null
                }
                // A test Context has no ApplicationInfo, so patching is skipped and
                // attachBaseContext returns early.
                if (info == null) {
                    Log.i("MultiDex",
                            "No ApplicationInfo available, i.e. running on a test Context: MultiDex support library is disabled.")
                    return
                }
                MultiDexInstaller.doInstallation(this, File(info.sourceDir), File(info.dataDir))
            } catch (e: Exception) {
                Log.e("MultiDex", "MultiDex installation failure", e)
                // Any other install failure stops application start instead of running with
                // classes that were only partly loaded.
                throw RuntimeException("MultiDex installation failed (" + e.message + ").")
            }
            Log.i("MultiDex", "install done")
        }
    }

    fun sendMessage(
            message: Message2,
            filterTestId: Int
    ) {
        EventLog.log2(
                100020,
                "App sendMessage called() - " + message.toString())
        // onCreate must have set forwarderManager before this call, because `!!` throws otherwise.
        val manager = forwarderManager!!
        message.toString()
        EventLog.log2(
                100021,
                "ForwardInstance send called() - " + message.toString() + "; filterTestId - " + filterTestId)
        val filters = ArrayList<Filter2>()
        // With -1, every active filter is used. With any other id, only the first filter carrying
        // that id is used, even if it is inactive. If no filter matches, nothing is forwarded.
        if (filterTestId != -1) {
            // only the first filter with the tested id
            for (filter in manager.filters as ArrayList<Filter2>) {
                if (filter.id == filterTestId) {
                    filters.add(filter)
                    break
                }
            }
        } else {
            val allFilters = manager.filters as ArrayList<Filter2>?
            if (allFilters != null) {
                for (filter in allFilters) {
                    if (filter.active) {
                        filters.add(filter)
                    }
                }
            }
        }
        val contacts = manager.contacts as ArrayList<*>?
        EventLog.log2(10005, "ForwardHelper constructor()" + message.toString())
        EventLog.log2(100021, "ForwardHelper constructor()" + message.toString())
        val requestConfig = RequestConfig(3)
        instance!!.getDataRepository()
        FiltersRepository.getHolder().value
        // Both use cases share one RequestConfig and the same repository.
        val updateFilterUseCase: BaseTask = RepositoryUseCase(instance!!.getDataRepository(), requestConfig, 4, false)
        val saveStatusUseCase: BaseTask = RepositoryUseCase(instance!!.getDataRepository(), requestConfig, 14, false)
        ArrayList<Any?>()
        ArrayList<Any?>()
        instance!!.helper()
        d0_2.o("ForwardHelper() called, \u0431\u0443\u0434\u0435\u043c \u0432\u044b\u0437\u044b\u0432\u0430\u0442\u044c getAllContacts")
        EventLog.log2(10005, "ForwardHelper checkFilters() called")
        EventLog.log2(100021, "ForwardHelper checkFilters() called")
        // When the contacts list is null, nothing happens at all, and that includes switching off
        // paid filters.
        if (contacts != null) {
            instance!!.getAppHelper().d(false)
            // Every message type except 435 has its label overwritten with a string resource
            // before any filter is checked.
            if (message.type != 435) {
                message.label = instance!!.getString(2131952317)
            }
            for (filter in filters) {
                // Without premium, a paid filter is switched off and saved through the update use
                // case, and it is never checked against this message.
                if (!filter.free && !instance!!.prefManager!!.isPremium()) {
                    // filter is not available without premium: switch it off
                    filter.active = false
                    val sender = MessageSender(4)
                    val params = CredentialRequestHolder()
                    params.filter = filter
                    updateFilterUseCase.execute(sender, params)
                } else {
                    // Each filter works on its own clone, so text replacements and label changes
                    // made for one filter do not carry over into the next.
                    val copy = message.clone()
                    Log.d("GAWK", "ForwardHelper new check filter " + filter.name + " for message " + copy.text)
                    EventLog.log2(10005, "ForwardHelper new check filter " + filter.name + " for message " + copy.text)
                    EventLog.log2(100021, "ForwardHelper new check filter " + filter.name + " for message " + copy.text)
                    if (CommonUtils.checkFilter(filter, copy, contacts)) {
                        EventLog.log2(100022, "ForwardHelper " + filter.name + " TRUE")
                        EventLog.log2(100021, "ForwardHelper " + filter.name + " TRUE")
                        copy.text = copy.getFullText()
                        val replacements = filter.replacements
                        if (replacements != null && replacements.size != 0) {
                            copy.text = TextReplacer.replaceAll(filter.replacements, copy.getFullText())
                        }
                        Log.d("GAWK", "TRUE")
                        EventLog.log2(10005, "TRUE")
                        val recipients = filter.recipients
                        // This loop iterates over a copy, so changes to filter.recipients made
                        // while statuses are being built cannot disturb it.
                        for (recipient in ArrayList<Recipient>(recipients)) {
                            val status = ForwardStatus()
                            status.filterId = filter.id
                            status.recipientId = recipient.id
                            status.messageId = copy.id
                            status.address = recipient.address
                            // Each new status starts at status 0 with 0 attempts and a sentAt of
                            // 0. createdAt is in milliseconds.
                            status.status = 0
                            status.createdAt = Date().time
                            status.type = recipient.type
                            status.attempts = 0
                            status.mode = filter.mode
                            status.sentAt = 0L
                            // The options are cloned so that adding the delay and schedule options
                            // does not grow the recipient's own list. getOption may return null,
                            // and a null result is still added.
                            val options = recipient.options.clone() as ArrayList<ForwardOption?>
                            options.add(filter.getOption("OPTION_DELAY"))
                            options.add(filter.getOption("OPTION_SCHEDULE"))
                            options.add(filter.getOption("OPTION_SCHEDULE_ACTIVE"))
                            if (recipient.type == 1) {
                                // Email recipients receive their enabled methods as a JSON array
                                // string. For example, enabled values "a" and "b" give ["a","b"],
                                // and no enabled methods give "[]".
                                val emailMethods = instance!!.prefManager!!.getEmailMethods()
                                val array = JSONArray()
                                for (emailMethod in emailMethods as ArrayList<EmailMethod>) {
                                    if (emailMethod.enabled) {
                                        array.put(emailMethod.value)
                                    }
                                }
                                val methods = array.toString()
                                options.add(ForwardOption("OPTION_EMAIL_METHODS", methods))
                            }
                            status.options = options
                            var data = JSONObject()
                            val type = recipient.type
                            if (type == 2) {
                                // A missing URL template is treated as an empty template, so the
                                // JSON body is then built from no keys at all.
                                var urlOption = status.getOption("OPTION_URL_TEMPLATE")
                                if (urlOption == null) {
                                    urlOption = ForwardOption("OPTION_URL_TEMPLATE", "")
                                }
                                val value = urlOption.value
                                val name = urlOption.name
                                val template = OptionUrlTemplate(name, value).json
                                val keys = template.keys()
                                val number = copy.number
                                val text = copy.text
                                val label = copy.label
                                // 3 is DateFormat.SHORT for both the date and the time parts, and
                                // the result follows the device locale.
                                val date = DateFormat.getDateTimeInstance(3, 3).format(copy.date)
                                val messageType = copy.type
                                val typeName: String
                                // Type 430 maps to resource 2131952012, 431 to resources
                                // 2131952010 and 2131952013 joined by a space, 435 to 2131952011,
                                // and any other type to 2131952010.
                                if (messageType != 430) {
                                    typeName = if (messageType != 431) {
                                        if (messageType != 435) instance!!.getString(2131952010) else instance!!.getString(2131952011)
                                    } else {
                                        instance!!.getString(2131952010) + " " + instance!!.getString(2131952013)
                                    }
                                } else {
                                    typeName = instance!!.getString(2131952012)
                                }
                                val simNames = instance!!.prefManager!!.getSimNames()
                                // The first SIM name is used unless ContextUtils.getSimIndex
                                // returns 1, in which case the second one is used.
                                val simName = if (ContextUtils.getSimIndex(instance!!, copy.simSlot) != 1) simNames.first as String? else simNames.second as String?
                                while (keys.hasNext()) {
                                    val key = keys.next()
                                    try {
                                        val templateValue = template.get(key)
                                        // Only string values that contain '%' are filled in with
                                        // message fields. Every other value is copied unchanged. A
                                        // key whose read fails is skipped, and the rest of the
                                        // template is still processed.
                                        if (templateValue is String && templateValue.contains("%")) {
                                            data.put(key, OptionTextTemplate.format(templateValue, simName, number, text, label, date, typeName))
                                            continue
                                        }
                                        data.put(key, templateValue)
                                    } catch (e: JSONException) {
                                        e.printStackTrace()
                                    }
                                }
                            } else {
                                val patternOption = status.getOption("OPTION_PATTERN_TEXT")
                                val pattern: OptionTextTemplate
                                // A missing pattern falls back to an empty-text template. build()
                                // must return at least two parts: index 0 becomes the subject and
                                // index 1 becomes the text.
                                if (patternOption == null) {
                                    pattern = OptionTextTemplate("")
                                } else {
                                    val value = patternOption.value
                                    pattern = OptionTextTemplate(value)
                                }
                                pattern.init(instance!!, type)
                                val parts = pattern.build(copy, instance!!)
                                data = JSONObject()
                                try {
                                    data.put("subject", parts[0])
                                    data.put("text", parts[1])
                                    data.put("number", copy.number)
                                    data.put("number_to", copy.numberTo)
                                } catch (e: JSONException) {
                                    // A JSON failure here is rethrown unchecked and ends the whole
                                    // sendMessage call, not just this recipient.
                                    throw RuntimeException(e)
                                }
                            }
                            status.data = data.toString()
                            EventLog.log2(10005, "ForwardHelper: createStatusForwarder " + status.toString())
                            EventLog.log2(100021, "ForwardHelper: createStatusForwarder " + status.toString())
                            when (recipient.type) {
                                0 -> {
                                    // When OPTION_SAFE_FOR_CYCLE is true and the recipient address
                                    // matches the sender number under PhoneNumberUtils.compare, no
                                    // status is saved. Error 58 is reported through
                                    // ForwarderManager instead, so the message is never sent back
                                    // to its own sender.
                                    if (recipient.getOption("OPTION_SAFE_FOR_CYCLE") != null
                                            && java.lang.Boolean.parseBoolean(recipient.getOption("OPTION_SAFE_FOR_CYCLE")!!.value)
                                            && PhoneNumberUtils.compare(instance, recipient.address, copy.number)) {
                                        // do not forward a message back to its own sender
                                        val error = Exception("Error send yourself")
                                        val apiException = ApiException(error, 58)
                                        ForwarderManager.getInstance().onError(apiException, status, recipient.address)
                                    } else {
                                        saveStatusUseCase.execute(MessageSender(5), SingletonList.of(status))
                                    }
                                }
                                1 -> {
                                    // Both OPTION_DELAYING and OPTION_WI_FI must be present on the
                                    // recipient, because `!!` throws otherwise. The status is
                                    // saved when delaying is on, or when Wi-Fi is on and the
                                    // network type is 1, or when Wi-Fi is off and the network type
                                    // is not 0. In every other case the status is silently
                                    // dropped.
                                    if (!(!java.lang.Boolean.parseBoolean(recipient.getOption("OPTION_DELAYING")!!.value)
                                                    && (!java.lang.Boolean.parseBoolean(recipient.getOption("OPTION_WI_FI")!!.value) || CommonUtils.getNetworkType(instance) != 1)
                                                    && (java.lang.Boolean.parseBoolean(recipient.getOption("OPTION_WI_FI")!!.value) || CommonUtils.getNetworkType(instance) == 0))) {
                                        saveStatusUseCase.execute(MessageSender(5), SingletonList.of(status))
                                    }
                                }
                                // Types 2 through 8 are saved with no further checks. Unknown
                                // recipient types fall through to the empty branch and produce
                                // nothing.
                                2, 3, 4, 5, 6, 7, 8 -> saveStatusUseCase.execute(MessageSender(5), SingletonList.of(status))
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

    fun setUser(user: User?) {
        currentUser = user
        // store user prefs locally - using preferences
        val sessionHandler = prefManager!!.prefs as SessionHandler
        if (user != null) {
            // Clearing the user writes an empty string rather than removing the key.
            sessionHandler.putString("PREF_USER", user.toJson())
        } else {
            sessionHandler.putString("PREF_USER", "")
        }
        if (user != null) {
            EventLog.log2(10001, "setUser()")
            EventLog.log2(100020, user.toString())
        }
    }

    //toasts

    fun showToast(duration: Int, message: String) {
        // duration is a Toast length: 0 for short, 1 for long.
        Toast.makeText(this, message, duration).show()
    }

    var snackbar: Snackbar? = null

    // app life cycle
    override fun onCreate() {
        super.onCreate()

        // instance has to be set first, because code later in onCreate, sendMessage and
        // getRequestQueue all dereference it with `!!`.
        instance = this

        // holder of the request queue
        smsQueue = SmsQueue(25, false)

        EventLog.log2(10010, "App onCreate()")

        //Prefs manager
        val manager = PrefManager()
        manager.prefs = SessionHandler(this)

        // preferences data store
        val io = RxSchedulers.io
        val migrations = ArrayList<Any?>()
        val scope = Coroutines.scope(ContextUtils.combine(SchedulerDispatcher(io), Coroutines.supervisorJob()))
        val produceFile = ContextLambda(this, 16)
        FileStorage.activeFiles
        val serializer = PreferencesSerializer.instance
        val fileProducer = FileProducer(0, produceFile)
        val coordinatorProducer = IndexedLambda(26)
        val storage = FileStorage(serializer, coordinatorProducer, fileProducer)
        val corruptionHandler = d0_2(2)
        val initTasks = CommonUtils.listOfOne(MigrationInitTask(migrations, null))
        val store = StoreImpl(storage, initTasks, corruptionHandler, scope)
        val preferenceStore = PreferenceStore(store)
        val wrappedStore = PreferenceStore(preferenceStore)
        manager.dataStore = RxStore(wrappedStore, scope)
        manager.context = this
        manager.initialized = true
        prefManager = manager

        // The first-run time is stored in seconds, and only when it is absent (0). For example,
        // 5250 ms is stored as 5. commit() writes synchronously, so the value is on disk before
        // startup continues.
        if (((prefManager!!.prefs as SessionHandler).preferences as SharedPreferences).getLong("PREF_FREE_TIME_LAST", 0L) == 0L) {
            val currentTimeSeconds: Long = System.currentTimeMillis() / 1000L
            val editor: SharedPreferences.Editor = ((prefManager!!.prefs as SessionHandler).preferences as SharedPreferences).edit()
            editor.putLong("PREF_FREE_TIME_LAST", currentTimeSeconds)
            editor.commit()
        }

        // The user type is decided only once: 2 for users who are not old users, 3 for old users.
        // A value of 0 means it has not been set yet.
        if (((prefManager!!.prefs as SessionHandler).preferences as SharedPreferences).getInt("PREF_FREE_TYPE_USER", 0) == 0) {
            if (!prefManager!!.isOldUser()) {
                val editor: SharedPreferences.Editor = ((prefManager!!.prefs as SessionHandler).preferences as SharedPreferences).edit()
                editor.putInt("PREF_FREE_TYPE_USER", 2)
                editor.commit()
            } else {
                val editor: SharedPreferences.Editor = ((prefManager!!.prefs as SessionHandler).preferences as SharedPreferences).edit()
                editor.putInt("PREF_FREE_TYPE_USER", 3)
                editor.commit()
            }
        }
        settingsState = SettingsState()
        val lifecycleTracker = LifecycleTracker()
        LifecycleTracker.enabled = true
        registerActivityLifecycleCallbacks(
                lifecycleTracker)

        // start all needed managers
        ForwarderManager.init(this)

        val databaseBuilder = CommonUtils.databaseBuilder(this, AppRoomDatabase::class.java, "SMS_FORWARDING_GAWK.DB")
        databaseBuilder.addMigrations(
                AppRoomDatabase.MIGRATION_1,
                AppRoomDatabase.MIGRATION_2,
                AppRoomDatabase.MIGRATION_3,
                AppRoomDatabase.MIGRATION_4,
                AppRoomDatabase.MIGRATION_5,
                AppRoomDatabase.MIGRATION_6
        )
        // Migrations 1–6 are registered above. A downgrade is allowed to be destructive, and
        // queries are permitted on the main thread.
        databaseBuilder.requireMigration = false
        databaseBuilder.allowDestructiveMigrationOnDowngrade = true
        databaseBuilder.allowMainThreadQueries = true
        database = databaseBuilder.build() as AppRoomDatabase

        (prefManager!!.prefs as SessionHandler).putBoolean("PREF_SYNC", false)

        // current user
        currentUser = prefManager!!.getUser()

        // This replaces any helper that helper() may already have created lazily.
        helper = d0_2()

        val logger = AnalyticsLogger()
        logger.firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        analyticsLogger = logger

        EventLog.log2(10010, "DeviceIdUtil.getId(this) " + DeviceUtils.getId(this))
        if (prefManager!!.getUser() != null) {
            EventLog.log2(10010, "Current user - " + prefManager!!.getUser()!!.toJson())
        }

        //clear worker
        WorkScheduler.getInstance(this).cancelByTag("workerClear")
        val clearNetworkRequest = NetworkRequestHolder(null)
        val clearNetworkType = NetworkType.NOT_REQUIRED
        val clearTriggers = CollectionUtils.toSet(LinkedHashSet<Any?>())
        val clearConstraints = Constraints(clearNetworkRequest, clearNetworkType, true, false, false, false, -1L, -1L, clearTriggers)
        val clearWorkerClass = WorkerClearOutgoing::class.java
        val unit = TimeUnit.HOURS
        val clearBuilder: BaseTask = PeriodicWorkBuilder(clearWorkerClass, 24L, unit)
        (clearBuilder.workSpec as WorkSpec).constraints = clearConstraints
        val clearWork = (clearBuilder.addTag("workerClear") as PeriodicWorkBuilder).build() as WorkRequest
        WorkScheduler.getInstance(this).enqueue(clearWork)

        // black list worker
        Globals.state
        A1_2.a
        NetworkRequestHolder.empty
        val blackListTriggers = LinkedHashSet<Any?>()
        val blackListNetworkType = NetworkType.UNMETERED
        val blackListNetworkRequest = NetworkRequestHolder(null)
        val blackListTriggerSet = CollectionUtils.toSet(blackListTriggers)
        val blackListConstraints = Constraints(blackListNetworkRequest, blackListNetworkType, false, false, false, false, -1L, -1L, blackListTriggerSet)
        // The 15-hour interval reuses `unit` from the clear worker, so changing that unit changes
        // this interval too. This work runs only on an unmetered network.
        val blackListBuilder: BaseTask = PeriodicWorkBuilder(BlackListWorker::class.java, 15L, unit)
        (blackListBuilder.workSpec as WorkSpec).constraints = blackListConstraints
        val app = instance!!
        val scheduler = WorkScheduler.getInstance(app)
        WorkPolicy.values()
        val blackListWork = blackListBuilder.build() as WorkRequest
        val policy = ExistingWorkPolicy.KEEP
        val works = Collections.singletonList(blackListWork)
        // KEEP leaves an already enqueued WORK_BLACK_LIST chain in place, so restarting the app
        // does not reset its schedule.
        WorkChain(scheduler, "WORK_BLACK_LIST", policy, works).enqueue()

        NotificationService()

        // filters and contacts observers
        val forwarderManager = ForwarderManager()
        // If the filters LiveData is missing, the resulting NullPointerException is logged and a
        // long toast is shown instead of crashing startup.
        try {
            (FiltersRepository.getHolder().value as FiltersRepository).getFiltersLiveData().observeForever(ForwarderObserver(forwarderManager, 0))
        } catch (e: NullPointerException) {
            EventLog.log2(
                    100021,
                    "ForwardInstance getFiltersLiveData() error " + e.message)
            val current = instance!!
            current.showToast(
                    1,
                    current.getString(2131951802))
        }
        (FiltersRepository.getHolder().value as FiltersRepository).getContactsLiveData().observeForever(ForwarderObserver(forwarderManager, 1))
        // The field is assigned only after both observers are registered. sendMessage reads it
        // with `!!`.
        this.forwarderManager = forwarderManager

        try {
            // The background task runs only for a user who has a non-empty token. Any failure is
            // logged and not rethrown.
            if (getCurrentUser() != null) {
                val r: Runnable = TaskRunnable(3)
                val t = Thread(r)
                t.start()
            }

        } catch (e: Exception) {
            EventLog.log2(100020, "App getMessage - " + e.message)
        }

        // worker News
        NetworkRequestHolder.empty
        NetworkType.NOT_REQUIRED
        val newsTriggers = LinkedHashSet<Any?>()
        val newsNetworkType = NetworkType.CONNECTED
        val newsNetworkRequest = NetworkRequestHolder(null)
        val newsTriggerSet = CollectionUtils.toSet(newsTriggers)
        val newsConstraints = Constraints(newsNetworkRequest, newsNetworkType, false, false, false, false, -1L, -1L, newsTriggerSet)
        val newsWorkerClass = NewsWorker::class.java
        val newsUnit = TimeUnit.HOURS
        val newsBuilder: BaseTask = PeriodicWorkBuilder(newsWorkerClass, 12L, newsUnit)
        (newsBuilder.workSpec as WorkSpec).constraints = newsConstraints
        val newsWork = (newsBuilder.addTag("newsRequest") as PeriodicWorkBuilder).build() as WorkRequest
        // The same pattern applies here: any existing news work is cancelled before the 12-hour
        // job is enqueued. It needs a connected network.
        WorkScheduler.getInstance(instance!!).cancelByTag("newsRequest")
        WorkScheduler.getInstance(instance!!).enqueue(newsWork)

        StartupLoader.items
        val startupTask = StartupTask(true)
        Thread(startupTask).start()
        prefManager!!.getEmailMethods()
    }

    companion object {
        @JvmField
        var instance: App? = null
    }
}
