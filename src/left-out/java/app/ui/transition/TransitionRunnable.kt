/*
 * Runs one of two deferred actions, chosen by mode, which each constructor sets. Mode 0 shows or
 * hides a loading snackbar that is kept on the App object. Mode 1 reads the fragments of two
 * operations. Both constructors store their arguments untyped in first and second and the boolean
 * in flag. run() casts them back by mode, so the stored types must match the constructor that set
 * that mode.
 */
package app.ui.transition

import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.C0_2
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.r0_2
import androidx.fragment.app.w0_2
import app.base.BaseActivity
import com.mitenix.smsforwarder.App
import com.google.android.material.snackbar.Snackbar

class TransitionRunnable : Runnable {
    /**
     * Picks the branch in run(): 0 comes from the App constructor and 1 from the operation
     * constructor; any other value also takes the operation branch.
     */
    val mode: Int
    val first: Any
    val second: Any
    val flag: Boolean

    constructor(inOperation: C0_2, outOperation: C0_2, isPop: Boolean, baseActivity: BaseActivity?) {
        mode = 1
        first = inOperation
        second = outOperation
        flag = isPop
    }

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
                // The snackbar is built only while App holds none, so the progress bar is added
                // once and later runs reuse the cached snackbar.
                if (app.snackbar == null) {
                    // Duration -2 is Snackbar.LENGTH_INDEFINITE, so the snackbar stays up until a
                    // mode-0 run with flag false dismisses it.
                    val created = Snackbar.make(
                        (second as FragmentActivity).findViewById<View>(android.R.id.content).rootView,
                        2131952008,
                        -2
                    )
                    // The snackbar is cached before its layout is changed: the ProgressBar goes in
                    // at index 0 of the parent of the view with that id, so it sits ahead of the
                    // existing children.
                    app.snackbar = created
                    (created.view.findViewById<View>(2131297040).parent as ViewGroup).addView(ProgressBar(app), 0)
                }
                val snackbar = app.snackbar
                if (snackbar != null) {
                    if (flag) {
                        snackbar.show()
                    } else {
                        snackbar.dismiss()
                    }
                }
            }
            else -> {
                // Reads the enter transition callback of the fragment that takes part in the transition
                val inOperation = first as C0_2
                val outOperation = second as C0_2
                val transitionImpl: w0_2? = r0_2.a
                val inFragment = inOperation.c
                val outFragment = outOperation.c
                if (flag) {
                    outFragment.enterTransitionCallback
                } else {
                    inFragment.enterTransitionCallback
                }
            }
        }
    }
}
