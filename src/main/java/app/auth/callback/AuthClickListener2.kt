/*
 * Handles clicks on the registration screen, with action choosing the behaviour. Actions 0 and 1
 * swap the auth container's child for a verification or a password-recovery screen. Action 2
 * validates the fields and calls host.login() under a rate limit, 3 starts credential sign-in, and
 * any other value reports registration success with an empty string. The rate limit keeps its
 * state on the host in registerTime and registerAttempts, which persist across clicks. Sign-in
 * goes through CredentialManager on a single-thread executor and moves back to the UI thread
 * before handing the result or error to SessionHandler.
 */
package app.auth.callback

import analytics.EventLog
import android.os.CancellationSignal
import android.util.Log
import android.view.View
import androidx.credentials.CredentialManager
import androidx.credentials.CredentialManagerCallback
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetCredentialResponse
import androidx.credentials.exceptions.GetCredentialException
import app.session.SessionHandler
import com.mitenix.smsforwarder.App
import com.mitenix.smsforwarder.views.auth.AuthFragment
import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import com.google.android.material.snackbar.Snackbar
import credentials.api.DigitalCredentialRequest
import java.util.Date
import java.util.concurrent.Executors

class AuthClickListener2(val host: RegistrationFragment, val action: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                val authFragment = host.authFragment
                // Nothing happens if the host has no auth container attached.
                if (authFragment != null) {
                    authFragment.replaceChildFragment(VerificationFragment(authFragment))
                }
            }
            1 -> {
                val authFragment = host.authFragment
                if (authFragment != null) {
                    // The recovery screen starts with no recorded request time and zero attempts,
                    // and it is given the same container.
                    val passwordRecoveryFragment = ForgotPasswordFragment(0)
                    passwordRecoveryFragment.lastRequestTime = null
                    passwordRecoveryFragment.attemptCount = 0
                    passwordRecoveryFragment.authFragment = authFragment
                    authFragment.replaceChildFragment(passwordRecoveryFragment)
                }
            }
            2 -> {
                // Both results are computed before the && test, so the password is validated even
                // when the email check fails.
                val isEmailValid = AuthFragment.validateEmail(host.binding.emailLayout)
                val isPasswordValid = AuthFragment.validatePassword(host.binding.passwordLayout)

                if (isEmailValid && isPasswordValid) {
                    EventLog.log2(10008, "login called()")
                    Log.d("APPLOG", "Можно посылать запрос на авторизацию пользователя")
                    // First attempt: the one-minute window opens now and this login counts as
                    // attempt 1.
                    if (host.registerTime == null) {
                        host.registerTime = Date()  // фиксируем момент первого запроса
                        host.registerAttempts++
                        host.login()
                        Log.d("APPLOG", "Отправляем данные сброса пароля")
                    } else if (Date().time - host.registerTime!!.time < 60000L && host.registerAttempts >= 10) {
                        // Too many attempts within a minute: tell the user how many seconds remain
                        val responseTime = 60L - (Date().time - host.registerTime!!.time) / 1000L
                        // Integer division drops the sub-second part before subtracting, so with
                        // 45,500 ms elapsed, 45500 / 1000 = 45 and the message shows "15".
                        val str = responseTime.toString()
                        // 3000 is a custom Snackbar duration in milliseconds.
                        val snackbar = Snackbar.make(host.requireView(),
                            host.getString(2131952177, str),
                            3000)
                        snackbar.show()
                    } else {
                        // After more than 60 s the window is cleared, and this login is not
                        // counted, so the next click opens a new window. At exactly 60,000 ms the
                        // count still rises. Counting from the first click, clicks 2 to 10 within
                        // the minute raise the count to 10 and log in, and the 11th is blocked.
                        if (Date().time - host.registerTime!!.time > 60000L) {
                            host.registerTime = null
                            host.registerAttempts = 0
                        } else {
                            host.registerAttempts++
                        }
                        host.login()
                        Log.d("APPLOG", "Отправляем данные сброса пароля")
                    }
                }
            }
            3 -> {
                EventLog.log2(10008, "buttonGoogleSignIn called()")
                // Loading is switched on before the request, and the host's callback is attached
                // to the settings bridge before SessionHandler wraps that bridge.
                host.setLoading(true)
                val bridge_ = host.settings
                bridge_.callback = host.callback
                val activity_ = host.requireActivity()
                val googleIdOptionBuilder = GetGoogleIdOption.Builder()
                googleIdOptionBuilder
                    .setFilterByAuthorizedAccounts(false)
                    .setServerClientId(App.instance.getString(2131952207))
                    .build()
                val options = ArrayList<GetGoogleIdOption>()
                // This is built from the same configured builder: accounts not yet authorized are
                // offered too, and the server client id comes from a string resource.
                val googleIdOption = googleIdOptionBuilder.build()
                options.add(googleIdOption)
                val request = GetCredentialRequest(options.toList())
                // Each click creates its own executor for the callback, and each outcome shuts it
                // down after posting work to the UI thread.
                val scheduler = Executors.newSingleThreadExecutor()
                val source = CancellationSignal()
                val callback = SessionHandler(bridge_)
                // Without a credential provider on the device the manager answers with a
                // GetCredentialProviderConfigurationException, which SessionHandler reports.
                CredentialManager.create(activity_).getCredentialAsync(activity_, request, source, scheduler,
                    object : CredentialManagerCallback<GetCredentialResponse, GetCredentialException> {
                        override fun onResult(result: GetCredentialResponse) {
                            // The returned credential is wrapped in DigitalCredentialRequest and
                            // handed over on the UI thread.
                            activity_.runOnUiThread { callback.onResult(DigitalCredentialRequest(result.credential)) }
                            scheduler.shutdown()
                        }

                        override fun onError(e: GetCredentialException) {
                            activity_.runOnUiThread { callback.onError(e) }
                            scheduler.shutdown()
                        }
                    })
            }
            else -> {
                // Any action above 3 reports success with an empty string.
                host.onRegistrationSuccess("")
            }
        }
    }
}
