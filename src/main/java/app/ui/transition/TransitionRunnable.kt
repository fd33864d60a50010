package app.ui.transition

import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.FragmentActivity
import com.mitenix.smsforwarder.App
import com.google.android.material.snackbar.Snackbar

/**
 * Mode 0 toggles the app-wide loading snackbar. The arguments are kept untyped in first and
 * second and cast back in run().
 */
class TransitionRunnable : Runnable {
    val mode: Int
    val first: Any
    val second: Any
    val flag: Boolean

    constructor(app: App, activity: FragmentActivity, show: Boolean) {
        mode = 0
        first = app
        second = activity
        flag = show
    }

    override fun run() {
        val flag = this.flag
        val second = this.second
        val first = this.first
        when (mode) {
            0 -> {
                // Shows or hides the shared loading snackbar, creating it on first use
                val app = first as App
                // The snackbar is built on each show for the calling activity and stored on App, so
                // the hide call reuses it and the progress bar is added only at creation, never twice.
                if (flag) {
                    app.snackbar?.dismiss()
                    // A duration of -2 is Snackbar.LENGTH_INDEFINITE, so it stays visible until
                    // dismiss() is called.
                    val created = Snackbar.make(
                        (second as FragmentActivity).findViewById<View>(android.R.id.content)!!.rootView,
                        2131952008,
                        -2
                    )
                    app.snackbar = created
                    (created.view.findViewById<View>(2131297040)!!.parent as ViewGroup).addView(ProgressBar(app), 0)
                }
                val snackbar = app.snackbar
                if (snackbar != null) {
                    if (flag) {
                        snackbar.show()
                    } else {
                        snackbar.dismiss()
                        app.snackbar = null
                    }
                }
            }
        }
    }
}
