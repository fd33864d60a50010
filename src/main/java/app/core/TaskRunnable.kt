/*
 * Carries out a single deferred action picked by an integer opcode: updating badges and rows on
 * the notification and subscription screens, reporting SMTP settings errors in a dialog, passing
 * credential outcomes to callbacks, finishing a scheduler job, notifying cache, execution and
 * event listeners, and, for any other opcode, cancelling WorkManager work. The code that posts it
 * must pair each opcode with a target and argument of the types its branch casts to. Otherwise
 * run() fails with ClassCastException, not the constructor. Apart from the three constructor
 * values, the instance holds no state.
 */
package app.core

import android.app.job.JobParameters
import android.graphics.Typeface
import android.view.View
import android.widget.LinearLayout
import androidx.credentials.exceptions.GetCredentialUnknownException
import androidx.credentials.exceptions.GetCredentialUnsupportedException
import androidx.core.content.res.ResourcesCompat.FontCallback
import androidx.credentials.exceptions.ClearCredentialUnknownException
import app.rx.observable.TaskCompletion
import app.sms.DispatchTask
import app.ui.MainScreenBinding
import com.mitenix.smsforwarder.App
import com.mitenix.smsforwarder.R
import com.mitenix.smsforwarder.utils.dialogs.SMTPSettingDialogFragment
import com.mitenix.smsforwarder.views.notifications.FragmentNotifications
import com.mitenix.smsforwarder.views.subs.FragmentNewSubs
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.common.cache.RemovalListener
import com.google.common.cache.RemovalNotification
import credentialflow.CredentialController
import credentials.api.CredentialCallback
import credentials.api.DigitalCredentialRequest
import dispatch.EventDispatcher
import events.EventSource
import failures.FailureInfo
import fragments.notifications.NotificationCountCallback
import handlers.FailureHandler
import kotlin.jvm.internal.Ref.ObjectRef as t_2
import model.SubsServerModel
import org.json.JSONException
import androidx.work.impl.model.WorkGenerationalId as RequestKey
import scheduling.ScheduledTask
import signin.SignInController
import subscriptions.ui.SubsCallback
import subscriptions.ui.ViewClickListener
import androidx.work.impl.ExecutionListener
import work.ExecutionProcessor
import work.ResponseFuture
import androidx.work.WorkManager as WorkRuntime
import java.util.UUID

/**
 * Runs one of several small actions, selected by [opcode], on [target] with [argument].
 */
class TaskRunnable(
    val opcode: Int,
    val target: Any?,
    val argument: Any?
) : Runnable {

    /**
     * Exactly one branch runs and nothing is returned. Opcodes without their own branch, negative
     * values included, reach the final else.
     */
    override fun run() {
        when (opcode) {
            0 -> (target as FontCallback).onFontRetrieved(argument as Typeface)
            1 -> {
                // The badge is shown with the count and hidden again for 0. For example, 5 leaves
                // a visible badge reading 5, while 0 hides it. Each getOrCreateBadge call returns
                // the tab's badge, creating it on first use.
                val fragment: FragmentNotifications = (target as NotificationCountCallback).fragment
                fragment.firstTab.getOrCreateBadge().setVisible(true)
                fragment.firstTab.getOrCreateBadge().number = argument as Int
                if (argument as Int == 0) {
                    fragment.firstTab.getOrCreateBadge().setVisible(false)
                }
            }
            2 -> {
                val runnable2  = target as Runnable
                val trace      = (argument as TaskCompletion)
                // Because complete() sits in finally, it runs even when the runnable throws, and
                // the exception still leaves run(). Opcode 22 is the same with target and argument
                // swapped.
                try {
                    runnable2.run()
                } finally {
                    trace.complete()
                }
            }
            3 -> {
                val fragment: FragmentNewSubs = target as FragmentNewSubs
                val subscriptions: ArrayList<SubsServerModel> = argument as ArrayList<SubsServerModel>

                // The restore offer is shown only when there are unsent orders and a binding holder
                // exists; in every other case control falls through to the code below, which hides
                // it.
                if (subscriptions.isNotEmpty()) {
                    val holder = fragment.bindingHolder
                    if (holder != null) {
                        (holder.payload as MainScreenBinding).layoutRestore.visibility = View.VISIBLE

                        // A fragment that is not added still gets the restore layout shown, but
                        // with no click listener. The return skips the hiding code below.
                        if (fragment.isAdded)
                            fragment.binding.actionTwo.setOnClickListener(ViewClickListener(0, fragment, subscriptions))
                        return
                    }
                }
                val holder = fragment.bindingHolder
                if (holder != null) {
                    (holder.payload as MainScreenBinding).layoutRestore.visibility = View.GONE
                }
            }
            4 -> {
                val fragment: FragmentNewSubs = (target as SubsCallback).fragment
                // checkPurchases2 runs first. rowFourteen is hidden before and after the toast, so
                // it ends hidden.
                FragmentNewSubs.checkPurchases2(fragment)
                fragment.binding.rowFourteen.visibility = View.GONE

                // A null error message shows no toast.
                val orderJson = argument as String?
                orderJson?.let {
                    // App.instance is asserted with !!, so a null instance throws
                    // NullPointerException here and again at getCurrentUser.
                    App.instance!!.showToast(0, orderJson)
                }

                fragment.binding.rowFourteen.visibility = View.GONE
                val profile = App.instance!!.getCurrentUser()
                // showOrder2 needs both a current user and its subscription model, while
                // rowThirteen is made visible in every case.
                if (profile?.subsServerModel != null) {
                    fragment.showOrder2(profile.subsServerModel!!)
                }
                FragmentNewSubs.setVisible(fragment.binding.rowThirteen, true)
            }
            // Opcodes 5 to 15 pass credential results and errors on to a callback. Opcodes 6, 11
            // and 13 pass the element of the t_2 argument rather than the argument itself.
            5 -> (target as CredentialCallback).onError(
                ClearCredentialUnknownException((argument as Exception).message)
            )
            // Opcode 5, just above, keeps only its exception's message, wrapped in a new
            // ClearCredentialUnknownException. The exception's own type and stack trace therefore
            // never reach the callback.
            6 -> (target as CredentialCallback).onError((argument as t_2<*>).element)
            // Opcode 7 casts nothing, so any argument, null included, goes straight to onError.
            7 -> (target as CredentialCallback).onError(argument)
            8 -> (target as CredentialCallback).onResult(argument as DigitalCredentialRequest)
            // Opcodes 9 to 11 go through the SignInController's callback(), and 12 to 15 through
            // the CredentialController's.
            9 -> (target as SignInController).callback().onError(argument as GetCredentialUnknownException)
            10 -> (target as SignInController).callback().onResult(argument as DigitalCredentialRequest)
            11 -> {
                val fallbackErrorStored = (argument as t_2<*>).element
                (target as SignInController).callback().onError(fallbackErrorStored)
            }
            12 -> {
                val fallbackError = argument as GetCredentialUnknownException
                (target as CredentialController).callback().onError(fallbackError)
            }
            13 -> {
                val failureResult = argument as t_2<*>
                val fallbackErrorStored = failureResult.element
                (target as CredentialController).callback().onError(fallbackErrorStored)
            }
            14 -> {
                val request = argument as DigitalCredentialRequest
                (target as CredentialController).callback().onResult(request)
            }
            15 ->{
                val fallbackError = argument as GetCredentialUnsupportedException
                (target as CredentialController).callback().onError(fallbackError)
            }
            16 -> {
                // Opcodes 16 and 17 show the same error status and hide the progress. The error text
                // reads "ClassName - message", for example "JSONException - " followed by the
                // exception's message.
                val smtpDialog = (target as DispatchTask).target as SMTPSettingDialogFragment
                smtpDialog.binding.statusText.setText(R.string.err_extract_smtp_settings)
                smtpDialog.binding.statusText.visibility = View.VISIBLE
                // requireContext throws IllegalStateException once the dialog is detached. A late
                // run of opcode 16 or 17 then stops after the status text is shown, but before its
                // color and the help text are set.
                smtpDialog.binding.statusText.setTextColor(smtpDialog.requireContext().getColor(R.color.red))
                // A null message appears as the text null, as in "JSONException - null".
                smtpDialog.binding.helpText.text = (argument as JSONException).javaClass.simpleName + " - "+ argument.message
                smtpDialog.binding.helpText.visibility = View.VISIBLE
                (smtpDialog.binding.progressLayout as LinearLayout).visibility = View.GONE
            }
            17 -> {
                val smtpDialog = (target as DispatchTask).target as SMTPSettingDialogFragment
                smtpDialog.binding.statusText.setText(R.string.err_extract_smtp_settings)
                smtpDialog.binding.statusText.visibility = View.VISIBLE
                smtpDialog.binding.statusText.setTextColor(smtpDialog.requireContext().getColor(R.color.red))
                smtpDialog.binding.helpText.text = (argument as Exception).javaClass.simpleName + " - "+ argument.message
                smtpDialog.binding.helpText.visibility = View.VISIBLE
                (smtpDialog.binding.progressLayout as LinearLayout).visibility = View.GONE
            }
            18 -> {
                val jobService = (target as JobInfoSchedulerService)
                // Passing false tells the scheduler the job is done and is not to be rescheduled.
                jobService.jobFinished(argument as JobParameters, false)
            }
            20 -> (target as RemovalListener<Any, Any>).onRemoval(argument as RemovalNotification<Any, Any>)
            22 -> {
                val runnable2 = argument as Runnable
                val trace2 = (target as TaskCompletion)

                try {
                    runnable2.run()
                } finally {
                    trace2.complete()
                }
            }
            23 -> {
                val clientRequest = target as ExecutionProcessor
                val dataReader = argument as RequestKey

                // The processor's lock is held for the whole loop. Each ExecutionListener receives
                // onExecuted with the id and false, one after another on this thread, before the
                // lock is released.
                synchronized(clientRequest.lock) {
                    val iterator2 = clientRequest.listeners.iterator()
                    while (iterator2.hasNext()) {
                        (iterator2.next() as ExecutionListener).onExecuted(
                            dataReader,
                            false
                        )
                    }
                }
            }
            24 -> {
                val handler = target as FailureHandler
                val exception = argument as FailureInfo
                handler.onFailure(exception)
            }
            25 -> {
                val task = target as ScheduledTask
                val dataReader = argument as ResponseFuture
                // The future goes to the task's receiver with the fixed code 3.
                task.receiver.dispatch(dataReader, 3)
            }
            26 -> {
                val dispatchers = target as List<EventDispatcher>
                val iterator2 = dispatchers.iterator()

                // Every dispatcher receives the same event, in list order. An empty list does
                // nothing, and the argument is cast again on each pass.
                while (iterator2.hasNext()) {
                    iterator2.next().dispatch(
                        (argument as EventSource).event
                    )
                }
            }
            else -> {
                // Every opcode without its own branch lands here, so the target must be a
                // WorkManager and the argument a UUID.
                val appClosingRunnable = target as WorkRuntime
                // The work with this id is cancelled.
                appClosingRunnable.cancelWorkById(argument as UUID)
            }
        }
    }
}
