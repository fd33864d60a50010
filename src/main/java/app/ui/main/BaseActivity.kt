/*
 * Base activity for the main screen. onCreate inflates the drawer layout, collects its views into
 * binding, and connects Jetpack Navigation to the toolbar and the navigation drawer. It also fills
 * in the drawer header's account views and starts a data operation. The fields binding,
 * navController and appBarConfiguration are set in onCreate and read later by onSupportNavigateUp,
 * navigateTo and onDestroy, so onCreate must have run before those are used. onResume applies the
 * password lock and turns the secure window flag on or off each time the activity comes back to
 * the foreground.
 */
package app.ui.main

import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI
import app.session.SessionHandler
import app.sms.filter.RoomDataOperation
import com.mitenix.smsforwarder.App
import com.mitenix.smsforwarder.R
import com.google.android.material.button.MaterialButton
import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayout
import config.RequestConfig
import databinding.AppBarMainBinding
import holders.Tuple4
import security.PasswordLock
import java.util.HashSet

abstract class BaseActivity : AppCompatActivity() {
    /**
     * Set in onCreate. Slot second holds the AppBarMainBinding, third the DrawerLayout and fourth
     * the NavigationView. It is cleared in onDestroy, and later code reads it with !!.
     */
    var binding: Tuple4? = null
    var navController: NavController? = null
    /**
     * Lists the top-level destinations and the drawer. onSupportNavigateUp reads it with !!, so it
     * must be built before Up can be handled.
     */
    var appBarConfiguration: AppBarConfiguration? = null

    /**
     * These four header views are assigned in onCreate only when the navigation view has a header.
     * updateAccountViews uses them with !! and requires them to be non-null.
     */
    var accountButton: Button? = null
    var signOutButton: Button? = null
    var userNameText: TextView? = null
    var userEmailText: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Edge-to-edge: transparent status bar, default scrims on the navigation bar
        enableEdgeToEdge()

        // Builds the view tree by hand instead of through a generated binding. Each required child
        // is looked up by id, and a missing one throws NullPointerException with its resource
        // name, so a layout mismatch fails here at startup.
        val rootView = layoutInflater.inflate(2131492892, null, false)
        val appBarView = rootView.findViewById<View>(2131296367)
            ?: throw NullPointerException(
                "Missing required view with ID: " + rootView.resources.getResourceName(2131296367)
            )
        val contentView = appBarView.findViewById<View>(2131296526)
            ?: throw NullPointerException(
                "Missing required view with ID: " + appBarView.resources.getResourceName(2131296526)
            )
        val firstButton = contentView.findViewById<View>(2131296448) as MaterialButton?
            ?: throw NullPointerException(
                "Missing required view with ID: " + contentView.resources.getResourceName(2131296448)
            )
        val secondButton = contentView.findViewById<View>(2131296455) as MaterialButton?
            ?: throw NullPointerException(
                "Missing required view with ID: " + contentView.resources.getResourceName(2131296455)
            )
        val buttonsLayout = contentView.findViewById<View>(2131296868) as LinearLayout?
            ?: throw NullPointerException(
                "Missing required view with ID: " + contentView.resources.getResourceName(2131296868)
            )
        val contentBinding = Tuple4(firstButton, 2, secondButton, buttonsLayout)
        // The tab layout is only checked for presence. It is not stored in either binding.
        if (appBarView.findViewById<View>(2131297103) as TabLayout? == null) {
            throw NullPointerException(
                "Missing required view with ID: " + appBarView.resources.getResourceName(2131297103)
            )
        }
        val toolbar = appBarView.findViewById<View>(2131297263) as Toolbar?
            ?: throw NullPointerException(
                "Missing required view with ID: " + appBarView.resources.getResourceName(2131297263)
            )
        val appBarBinding = AppBarMainBinding(contentBinding, toolbar)
        val drawerLayout = rootView as DrawerLayout
        val navView = rootView.findViewById<View>(2131296867) as NavigationView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + rootView.resources.getResourceName(2131296867)
            )
        binding = Tuple4(drawerLayout, appBarBinding, drawerLayout, navView, 1)
        // The content view has to be set before Navigation.findNavController below, because that
        // call finds the nav host fragment inside this layout.
        setContentView(drawerLayout)

        App.instance.getAppHelper()

        // Install the toolbar as the support action bar
        val supportToolbar = (binding!!.second as AppBarMainBinding).toolbar as Toolbar
        // The support action bar must exist before setupActionBarWithNavController, which writes
        // titles and the Up indicator to it.
        setSupportActionBar(supportToolbar)

        val menuItemIds = intArrayOf(
            R.id.nav_dash, R.id.nav_current, R.id.nav_rules, R.id.nav_settings,
            R.id.nav_about, R.id.nav_help
        )
        val menuIds: MutableSet<Int> = HashSet()
        for (id in menuItemIds) {
            menuIds.add(id)
        }
        // These six menu destinations count as top-level, so the toolbar shows the drawer toggle
        // on them instead of an Up arrow.
        appBarConfiguration = AppBarConfiguration.Builder(menuIds).setOpenableLayout(binding!!.third as DrawerLayout).build()

        val controller = Navigation.findNavController(this, R.id.nav_host_fragment_content_main)
        navController = controller
        NavigationUI.setupActionBarWithNavController(this, controller, appBarConfiguration!!)

        val navigationView = binding!!.fourth as NavigationView
        NavigationUI.setupWithNavController(navigationView, controller)

        // Share, try-pro and quit are not navigation destinations, so each gets its own listener
        // with a distinct index instead of being handled by setupWithNavController.
        navigationView.getMenu().findItem(R.id.nav_share).setOnMenuItemClickListener(MainMenuItemListener(this, 0))

        navigationView.getMenu().findItem(R.id.nav_try_pro).setOnMenuItemClickListener(MainMenuItemListener(this, 1))

        navigationView.getMenu().findItem(R.id.nav_quit).setOnMenuItemClickListener(MainMenuItemListener(this, 2))

        // When the navigation view has no header, the account views stay null and no drawer
        // listener is added.
        if (navigationView.getHeaderCount() > 0) {
            accountButton = navigationView.getHeaderView(0)
                    .findViewById(R.id.account_button)
            signOutButton = navigationView.getHeaderView(0)
                    .findViewById(R.id.sign_out_button)
            userNameText = navigationView.getHeaderView(0)
                    .findViewById(R.id.user_name)
            userEmailText = navigationView.getHeaderView(0)
                    .findViewById(R.id.user_email)

            // Called only after all four header views have been assigned, because
            // updateAccountViews dereferences each of them.
            updateAccountViews()

            accountButton!!.setOnClickListener(NavHeaderClickListener(this, 0))
            signOutButton!!.setOnClickListener(NavHeaderClickListener(this, 1))

            (binding!!.third as DrawerLayout).addDrawerListener(DrawerListener(this))
        }
        // On API 33 (Tiramisu) and above, the About item is hidden from the drawer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            navigationView.getMenu().findItem(R.id.nav_about).setVisible(false)
        }

        val repository = App.instance.getDataRepository()
        val params = RequestConfig(3)
        // The data operation is started with a result consumer tied to this activity.
        RoomDataOperation(repository, params, 15).execute(ResultConsumer(this, 0), null)
    }

    /**
     * No user: the button offers sign-in and the other header views are hidden. A user: name,
     * email and sign-out are all shown, and the button offers switching account.
     */
    fun updateAccountViews() {
        val user = App.instance.getCurrentUser()

        if (user == null) {
            accountButton!!.setText(getString(R.string.sign_in))
            userNameText!!.setVisibility(View.GONE)
            signOutButton!!.setVisibility(View.GONE)
            userEmailText!!.setVisibility(View.GONE)
        } else {
            // The user has no name or guest flag: the e-mail is shown as the name.
            userNameText!!.setText(user.email)
            userNameText!!.setVisibility(View.VISIBLE)
            signOutButton!!.setVisibility(View.VISIBLE)
            userEmailText!!.setVisibility(View.VISIBLE)
            accountButton!!.setText(getString(R.string.switch_account))
        }
    }

    /**
     * Does nothing until onCreate has set navController. It only navigates when the destination
     * differs from the current one. For example, calling navigateTo(R.id.nav_rules) while already
     * on nav_rules pushes no duplicate entry onto the back stack.
     */
    fun navigateTo(destinationId: Int) {
        if (navController == null) {
            return
        }

        if (navController!!.currentDestination == null ||
            navController!!.currentDestination!!.id != destinationId
        ) {
            navController!!.navigate(destinationId, null, null)
        }
    }

    /**
     * Back is ignored on the enter-password destination, so the lock screen cannot be dismissed
     * with the back button. Everywhere else, the default back handling runs.
     */
    override fun onBackPressed() {
        val currentDestination = Navigation.findNavController(this, R.id.nav_host_fragment_content_main).currentDestination

        if (currentDestination == null || currentDestination.id != R.id.nav_enter_password) {
            super.onBackPressed()
        }
    }

    /**
     * On a top-level destination with a drawer, Up opens the drawer; otherwise the back stack is
     * popped. If neither handles it, the manifest parent activity is tried.
     */
    override fun onSupportNavigateUp(): Boolean {
        val navController = Navigation.findNavController(this, R.id.nav_host_fragment_content_main)
        return NavigationUI.navigateUp(navController, appBarConfiguration!!) || super.onSupportNavigateUp()
    }

    override fun onResume() {
        super.onResume()

        App.instance.getAppHelper()

        val preferences = (App.instance.prefManager!!.prefStore as SessionHandler).target as SharedPreferences
        // The lock applies only when a non-empty PREF_PASSWORD is stored. A missing preference
        // reads as the empty default and counts as no password.
        if (!preferences.getString(
                "PREF_PASSWORD",
                ""
            )!!.isEmpty()
        ) {
            // The flag is reset before navigating, so one request to unlock produces at most one
            // navigation. If the current destination is null at that moment, the request is
            // consumed without navigating.
            if (PasswordLock.needsUnlock) {
                PasswordLock.needsUnlock = false
                val bundle = Bundle()
                bundle.putInt("STATE", 374)
                val currentDestination = Navigation.findNavController(this, R.id.nav_host_fragment_content_main).currentDestination
                // This check keeps a second copy of the password screen from being stacked on top
                // of itself.
                if (currentDestination != null && currentDestination.id != R.id.nav_enter_password) {
                    Navigation.findNavController(this, R.id.nav_host_fragment_content_main).navigate(R.id.nav_enter_password, bundle, null)
                }
            }

            // While a password is set, FLAG_SECURE blocks screenshots and hides the window content
            // in the recent-apps preview. It is cleared again once no password is stored.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
    }

    /**
     * Declared final, so subclasses cannot replace the main menu.
     */
    final override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu)
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the references to the view tree once the activity is destroyed. Any later use of
        // binding!! would throw.
        binding = null
    }

    /**
     * Declared final, so subclasses cannot override how new intents are handled.
     */
    final override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        App.instance.getAppHelper()
    }
}
