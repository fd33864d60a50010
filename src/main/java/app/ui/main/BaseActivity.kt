package app.ui.main

import android.app.Activity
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
import androidx.activity.E
import androidx.activity.F_2
import androidx.activity.o_2
import androidx.activity.p_2
import androidx.activity.q_2
import androidx.activity.r_2
import androidx.activity.s_2
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.customview.widget.f_2
import androidx.drawerlayout.widget.DrawerLayout
import appcompat.AppCompatActivity
import appcompat.AppCompatDelegateImpl
import appcompat.DelegateContextListener
import appcompat.ToolbarActionBar
import appcompat.WindowDecorActionBar
import com.mitenix.smsforwarder.App
import com.mitenix.smsforwarder.R
import com.google.android.material.button.MaterialButton
import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayout
import common.Params
import compat.NavUtils
import compat.TaskStackBuilder
import databinding.AppBarMainBinding
import deeplink.DeepLinkBuilder
import graphs.NavGraphs
import holders.Tuple4
import navcore.NavControllerImpl
import navhost.NavHosts
import navigation.DeepLinkDestination
import app.args.NavController
import navigation.NavGraph
import navui.ActionBarDestinationListener
import navui.NavItemSelectedListener
import navui.NavViewDestinationListener
import prefs.PreferenceStore
import security.PasswordLock
import state.AppCompatStateProvider
import support.AppBarConfiguration
import support.ViewBindings
import tasks.RepositoryTask
import java.lang.ref.WeakReference
import java.util.HashSet

abstract class BaseActivity : AppCompatActivity() {
    var binding: Tuple4? = null
    var navController: NavController? = null
    var appBarConfiguration: AppBarConfiguration? = null

    var accountButton: Button? = null
    var signOutButton: Button? = null
    var userNameText: TextView? = null
    var userEmailText: TextView? = null

    init {
        // Registered in init, before onCreate runs, so the appcompat state provider and context
        // listener exist when saved state is restored.
        savedStateRegistry.registerSavedStateProvider("androidx:appcompat", AppCompatStateProvider(this))
        addOnContextAvailableListener(DelegateContextListener(this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Edge-to-edge: transparent status bar, default scrims on the navigation bar
        val detectDarkMode = E.c
        val statusBarStyle = F_2(0, 0, detectDarkMode)
        val navigationBarStyle = F_2(o_2.a, o_2.b, detectDarkMode)
        val decorView = window.decorView
        val statusBarIsDark = detectDarkMode.invoke(decorView.resources) as Boolean
        val navigationBarIsDark = detectDarkMode.invoke(decorView.resources) as Boolean
        val sdkInt = Build.VERSION.SDK_INT
        // The edge-to-edge implementation is picked by API level: 29 and up, 26 to 28, and below
        // 26.
        val edgeToEdge: s_2 = if (sdkInt >= 29) r_2() else if (sdkInt >= 26) q_2() else p_2()
        edgeToEdge.a(statusBarStyle, navigationBarStyle, window, decorView, statusBarIsDark, navigationBarIsDark)

        // Inflated without a parent. setContentView attaches it below.
        val rootView = layoutInflater.inflate(2131492892, null, false)
        // Each required view is looked up explicitly. A missing id fails fast with the resource
        // name in the message.
        val appBarView = ViewBindings.findChildViewById(2131296367, rootView)
            ?: throw NullPointerException(
                "Missing required view with ID: " + rootView.resources.getResourceName(2131296367)
            )
        val contentView = ViewBindings.findChildViewById(2131296526, appBarView)
            ?: throw NullPointerException(
                "Missing required view with ID: " + appBarView.resources.getResourceName(2131296526)
            )
        val firstButton = ViewBindings.findChildViewById(2131296448, contentView) as MaterialButton?
            ?: throw NullPointerException(
                "Missing required view with ID: " + contentView.resources.getResourceName(2131296448)
            )
        val secondButton = ViewBindings.findChildViewById(2131296455, contentView) as MaterialButton?
            ?: throw NullPointerException(
                "Missing required view with ID: " + contentView.resources.getResourceName(2131296455)
            )
        val buttonsLayout = ViewBindings.findChildViewById(2131296868, contentView) as LinearLayout?
            ?: throw NullPointerException(
                "Missing required view with ID: " + contentView.resources.getResourceName(2131296868)
            )
        val contentBinding = Tuple4(firstButton, 2, secondButton, buttonsLayout)
        // The tab layout is only required to exist; it is not kept in the binding.
        if (ViewBindings.findChildViewById(2131297103, appBarView) as TabLayout? == null) {
            throw NullPointerException(
                "Missing required view with ID: " + appBarView.resources.getResourceName(2131297103)
            )
        }
        val toolbar = ViewBindings.findChildViewById(2131297263, appBarView) as Toolbar?
            ?: throw NullPointerException(
                "Missing required view with ID: " + appBarView.resources.getResourceName(2131297263)
            )
        val appBarBinding = AppBarMainBinding(contentBinding, toolbar)
        // The root layout must be a DrawerLayout, otherwise this cast throws.
        val drawerLayout = rootView as DrawerLayout
        val navView = ViewBindings.findChildViewById(2131296867, rootView) as NavigationView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + rootView.resources.getResourceName(2131296867)
            )
        // The drawer layout is stored twice. The first slot is the content root; the third is read
        // as the drawer by the app bar configuration and the header drawer listener.
        binding = Tuple4(drawerLayout, appBarBinding, drawerLayout, navView, 1)
        setContentView(drawerLayout)

        App.instance.getAppHelper()

        // Install the toolbar as the support action bar
        val supportToolbar = (binding!!.second as AppBarMainBinding).toolbar as Toolbar
        val delegateImpl = delegate as AppCompatDelegateImpl
        // The toolbar becomes the action bar only for an Activity host. A theme that already
        // supplies a window-decor action bar throws. The old bar is destroyed and the menu
        // inflater reset so both are rebuilt against the toolbar.
        if (delegateImpl.host is Activity) {
            delegateImpl.initWindowDecorActionBar()
            val currentActionBar = delegateImpl.actionBar
            if (currentActionBar is WindowDecorActionBar) {
                throw IllegalStateException("This Activity already has an action bar supplied by the window decor. Do not request Window.FEATURE_SUPPORT_ACTION_BAR and set windowActionBar to false in your theme to use a Toolbar instead.")
            }
            delegateImpl.menuInflater = null
            currentActionBar?.onDestroy()
            delegateImpl.actionBar = null
            val host = delegateImpl.host
            val title = if (host is Activity) host.title else delegateImpl.title
            val toolbarActionBar = ToolbarActionBar(supportToolbar, title, delegateImpl.windowCallback)
            delegateImpl.actionBar = toolbarActionBar
            delegateImpl.windowCallback.actionBarCallback = toolbarActionBar.menuCallback
            supportToolbar.setBackInvokedCallbackEnabled(true)
            delegateImpl.invalidateOptionsMenu()
        }

        // For these destinations Up shows the drawer icon instead of a back arrow.
        val menuItemIds = intArrayOf(
            R.id.nav_dash, R.id.nav_current, R.id.nav_rules, R.id.nav_settings,
            R.id.nav_about, R.id.nav_help
        )
        val menuIds: MutableSet<Int> = HashSet()
        for (id in menuItemIds) {
            menuIds.add(id)
        }
        appBarConfiguration = AppBarConfiguration(menuIds, binding!!.third as DrawerLayout, 2)

        val controller = NavHosts.findNavController(this)
        navController = controller
        controller.addOnDestinationChangedListener(ActionBarDestinationListener(this, appBarConfiguration!!))

        val navigationView = binding!!.fourth as NavigationView
        navigationView.setNavigationItemSelectedListener(NavItemSelectedListener(0, controller, navigationView))

        controller.addOnDestinationChangedListener(
            NavViewDestinationListener(WeakReference<NavigationView>(navigationView), controller)
        )

        // These items run actions instead of navigating, selected by index 0, 1 and 2. findItem
        // returns null if the menu lacks an id, which would throw here.
        navigationView.getMenu().findItem(R.id.nav_share).setOnMenuItemClickListener(NavMenuClickListener(this, 0))

        navigationView.getMenu().findItem(R.id.nav_try_pro).setOnMenuItemClickListener(NavMenuClickListener(this, 1))

        navigationView.getMenu().findItem(R.id.nav_quit).setOnMenuItemClickListener(NavMenuClickListener(this, 2))

        // Header fields are set only when a header exists. updateAccountViews dereferences them
        // with !!, so it must not run before this block or without a header.
        if (navigationView.getHeaderCount() > 0) {
            accountButton = navigationView.getHeaderView(0)
                    .findViewById(R.id.account_button)
            signOutButton = navigationView.getHeaderView(0)
                    .findViewById(R.id.sign_out_button)
            userNameText = navigationView.getHeaderView(0)
                    .findViewById(R.id.user_name)
            userEmailText = navigationView.getHeaderView(0)
                    .findViewById(R.id.user_email)

            updateAccountViews()

            accountButton!!.setOnClickListener(HeaderButtonClickListener(this, 0))
            signOutButton!!.setOnClickListener(HeaderButtonClickListener(this, 1))

            (binding!!.third as DrawerLayout).addDrawerListener(HeaderDrawerListener(this))
        }
        // About is hidden from API 33 (TIRAMISU) onward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            navigationView.getMenu().findItem(R.id.nav_about).setVisible(false)
        }

        val repository = App.instance.getDataRepository()
        val params = Params(3)
        RepositoryTask(repository, params, 15).execute(TaskResultCallback(this, 0), null)
    }

    /**
     * No user: the button offers sign-in and the other header views are hidden. Guest: only the
     * name is shown. Any other user: name, email and sign-out are all shown, and the button offers
     * switching account.
     */
    fun updateAccountViews() {
        val user = App.instance.getUser()

        if (user == null) {
            accountButton!!.setText(getString(R.string.sign_in))
            userNameText!!.setVisibility(View.GONE)
            signOutButton!!.setVisibility(View.GONE)
            userEmailText!!.setVisibility(View.GONE)
        } else {
            userNameText!!.setText(user.name)
            userNameText!!.setVisibility(View.VISIBLE)
            if (!user.guest) {
                signOutButton!!.setVisibility(View.VISIBLE)
                userEmailText!!.setVisibility(View.VISIBLE)
            } else {
                signOutButton!!.setVisibility(View.GONE)
                userEmailText!!.setVisibility(View.GONE)
            }
            accountButton!!.setText(getString(R.string.switch_account))
        }
    }

    /**
     * No-op when there is no controller yet or the destination is already current, which keeps
     * duplicate entries off the back stack.
     */
    fun navigateTo(destinationId: Int) {
        if (navController == null) {
            return
        }

        if (navController!!.impl.getCurrentDestination() == null ||
            navController!!.impl.getCurrentDestination()!!.impl.id != destinationId
        ) {
            navController!!.navigate(destinationId, null, null)
        }
    }

    /**
     * Back is swallowed on the password screen so the lock cannot be dismissed without unlocking.
     */
    override fun onBackPressed() {
        val currentDestination = NavHosts.findNavController(this).impl.getCurrentDestination()

        if (currentDestination == null || currentDestination.impl.id != R.id.nav_enter_password) {
            super.onBackPressed()
        }
    }

    /**
     * Up has three cases. On a top-level destination with a drawer, Up opens the drawer. With
     * exactly one destination on the back stack, the task is relaunched from a parent graph or
     * from the deep-link stack. Otherwise the back stack is popped. If none of these handles it,
     * the manifest parent activity is tried.
     */
    override fun onSupportNavigateUp(): Boolean {
        val navController = NavHosts.findNavController(this)
        val configuration = appBarConfiguration!!
        val controllerImpl = navController.impl
        val currentDestination = controllerImpl.getCurrentDestination()
        val openableLayout = configuration.openableLayout as f_2?
        var handled: Boolean

        if (openableLayout != null && currentDestination != null && configuration.isTopLevelDestination(currentDestination)) {
            val drawerLayout = openableLayout as DrawerLayout

            // 8388611 is the start-edge gravity (Gravity.START). A drawer layout with no start
            // drawer throws instead of returning false.
            val drawerView = drawerLayout.e(8388611)
            if (drawerView != null) {
                drawerLayout.openDrawer(drawerView)
            } else {
                throw IllegalArgumentException("No drawer view found with gravity " + DrawerLayout.j(
                    8388611
                ))
            }
            handled = true
        } else if (navController.getDestinationCountOnBackStack() == 1) {
            val activity = navController.activity
            val intent = activity?.intent
            val extras = if ((intent == null)) null else intent.extras
            var deepLink: IntArray? = null
            if (extras != null) {
                deepLink =
                    extras.getIntArray("android-support-nav:controller:deepLinkIds")
            }
            handled = false
            // No deep-link ids: walk up from the current destination to the first parent graph
            // whose start destination is not the child just left, then relaunch the task there. If
            // every level is its parent's start, the loop ends with handled still false.
            if (deepLink == null) {
                // Relaunch the task at the nearest parent graph whose start destination is not the current one
                val current = controllerImpl.getCurrentDestination()!!
                var childId = current.impl.id
                var parentGraph = current.parent
                while (parentGraph != null) {
                    val parentImpl = parentGraph.impl
                    if (parentGraph.graphImpl.startDestinationId != childId) {
                        val bundle = bundleOf()
                        // The launch intent and any args matched from its URI are forwarded, so
                        // the relaunched destination receives the same arguments as the original
                        // deep link.
                        if (activity != null && activity.intent != null && activity.intent.data != null) {
                            val launchIntent = activity.intent
                            bundle.putParcelable("android-support-nav:controller:deepLinkIntent", launchIntent)
                            val graph = controllerImpl.requireGraph()
                            val requestIntent = activity.intent
                            val match = graph.matchDeepLinkComprehensive(
                                Tuple4(requestIntent.data, 21, requestIntent.action, requestIntent.type),
                                graph
                            )
                            val matchingArgs = match?.matchingArgs
                            if (matchingArgs != null) {
                                val destinationArgs = match.destination.addInDefaultArgs(matchingArgs)
                                if (destinationArgs != null) {
                                    bundle.putAll(destinationArgs)
                                }
                            }
                        }
                        val builder = DeepLinkBuilder(navController)
                        val parentId = parentImpl.id
                        val destinations = builder.destinations as ArrayList<DeepLinkDestination>
                        // Cleared first so the relaunched stack holds only the parent graph.
                        destinations.clear()
                        destinations.add(DeepLinkDestination(parentId, null))
                        if (builder.graph != null) {
                            builder.verifyAllDestinations()
                        }
                        (builder.intent as Intent).putExtra("android-support-nav:controller:deepLinkExtras", bundle)
                        builder.createTaskStackBuilder().startActivities()
                        activity?.finish()
                        handled = true
                        break
                    }
                    childId = parentImpl.id
                    parentGraph = parentGraph.parent
                }
            } else if (navController.deepLinkHandled) {
                // Relaunch one level up the explicit deep link back stack
                val launchIntent = activity!!.intent
                val launchExtras = launchIntent.extras!!
                val deepLinkIds = launchExtras.getIntArray("android-support-nav:controller:deepLinkIds")!!.toMutableList()
                val deepLinkArgs = launchExtras.getParcelableArrayList<Bundle>(
                    "android-support-nav:controller:deepLinkArgs"
                )
                if (deepLinkIds.size >= 2) {
                    var leafDestinationId: Int = deepLinkIds.removeLast()
                    deepLinkArgs?.removeLast()
                    val possibleDestination = NavControllerImpl.findDestinationComprehensive(
                        leafDestinationId,
                        controllerImpl.getGraph(),
                        null, false
                    )
                    // A nested graph id stands for its start destination, so that id is compared
                    // against the current destination.
                    if (possibleDestination is NavGraph) {
                        leafDestinationId = NavGraphs.findStartDestination(possibleDestination).impl.id
                    }
                    val current = controllerImpl.getCurrentDestination()
                    if (current != null && leafDestinationId == current.impl.id) {
                        val builder = DeepLinkBuilder(navController)
                        val bundle = bundleOf()
                        bundle.putParcelable("android-support-nav:controller:deepLinkIntent", launchIntent)
                        val passedDeepLinkArgs = launchExtras.getBundle("android-support-nav:controller:deepLinkExtras")
                        if (passedDeepLinkArgs != null) {
                            bundle.putAll(passedDeepLinkArgs)
                        }
                        // ... and any possible args
                        (builder.intent as Intent).putExtra("android-support-nav:controller:deepLinkExtras", bundle)

                        var index = 0
                        for (destId in deepLinkIds) {
                            // Args are read by position alongside the ids, so both lists must stay
                            // the same length once the leaf is removed from each.
                            val arguments = if (deepLinkArgs == null) null else deepLinkArgs[index]
                            index++
                            (builder.destinations as ArrayList<DeepLinkDestination>).add(DeepLinkDestination(destId, arguments))

                            if (builder.graph != null) {
                                builder.verifyAllDestinations()
                            }
                        }

                        builder.createTaskStackBuilder().startActivities()
                        activity.finish()
                        handled = true
                    }
                }
            }
        } else {
            handled = navController.popBackStack()
        }

        // Fallback to the manifest parent activity. When Up should recreate the task, the parent
        // stack is rebuilt and this task finished; otherwise the activity navigates up within the
        // current task.
        if (!handled) {
            val intent = NavUtils.getParentActivityIntent(this)

            if (intent != null) {
                if (shouldUpRecreateTask(intent)) {
                    val upIntent = TaskStackBuilder(this)

                    var parentIntent = NavUtils.getParentActivityIntent(this)
                    if (parentIntent == null) {
                        parentIntent = NavUtils.getParentActivityIntent(this)
                    }
                    if (parentIntent != null) {
                        val component = parentIntent.getComponent()
                        upIntent.addParentStack(component ?: parentIntent.resolveActivity(upIntent.sourceContext.packageManager))
                        upIntent.intents.add(parentIntent)
                    }

                    upIntent.startActivities()
                    // finishAffinity can throw IllegalStateException; plain finish is the
                    // fallback.
                    try {
                        finishAffinity()
                    } catch (_: IllegalStateException) {
                        finish()
                    }

                } else {
                    navigateUpTo(intent)
                }
                // Counted as handled whenever a parent intent exists.
                handled = true
            }
        }

        return handled
    }

    override fun onResume() {
        super.onResume()

        App.instance.getAppHelper()

        val preferences = (App.instance.settings.store as PreferenceStore).preferences as SharedPreferences
        if (!preferences.getString(
                "PREF_PASSWORD",
                ""
            )!!.isEmpty()
        ) {
            // The unlock request is consumed before navigating, so repeated resumes push the
            // password screen at most once. The flag is also cleared when there is no current
            // destination yet.
            if (PasswordLock.needsUnlock) {
                PasswordLock.needsUnlock = false
                val bundle = Bundle()
                bundle.putInt("STATE", 374)
                val currentDestination = NavHosts.findNavController(this).impl.getCurrentDestination()
                // Skipped when already on the password screen to avoid stacking a second copy.
                if (currentDestination != null && currentDestination.impl.id != R.id.nav_enter_password) {
                    NavHosts.findNavController(this).navigate(R.id.nav_enter_password, bundle, null)
                }
            }

            // While a password is set, the window is marked secure, which blocks screenshots and
            // recents previews. Clearing it in the else branch makes turning the password off take
            // effect on the next resume.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
    }

    /**
     * Final, so every subclass shows the same options menu.
     */
    final override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu)
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dropped on destroy so the binding no longer holds views.
        binding = null
    }

    final override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        App.instance.getAppHelper()
    }
}
