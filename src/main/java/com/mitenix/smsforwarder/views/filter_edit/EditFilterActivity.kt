/*
 * Runs a five-step filter editor over the nav_graph_singlefilter destinations, with stage tracking
 * the current step and one pair of MaterialButtons for forward and back. Each move first pulls the
 * edited filter from the visible step fragment into filterModel. It then hands that filter to the
 * next destination under FILTER_MODEL_EDITED, the same key the finished filter is returned under.
 * A missing or simple filter skips the steps and opens read-only at stage 5. Saving checks
 * permissions first and only then finishes with RESULT_OK.
 */
package com.mitenix.smsforwarder.views.filter_edit

import actions.PermissionCallback
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import androidx.navigation.fragment.NavHostFragment
import app.core.ComplexColor as PermissionCheck
import app.filter.listeners.FilterSource as FilterFragment
import app.sms.mapper.ForwardGoal as FilterTarget
import app.ui.main.BaseActivity
import com.mitenix.smsforwarder.R
import com.google.android.material.button.MaterialButton
import databinding.AppBarMainBinding as ContentBinding
import holders.SlotHolder
import holders.Tuple4
import model.Filter2 as FilterModel

class EditFilterActivity : BaseActivity() {
    /**
     * Asked first when saving without permission; saving goes on only if its request returns true.
     */
    lateinit var pendingPermissionRequest: SlotHolder;
    lateinit var permissionRequest: SlotHolder;
    lateinit var navHostFragment: NavHostFragment
    /**
     * Overwritten from the current step fragment before each move and each save; saveFilter
     * replaces null with an empty model.
     */
    var filterModel: FilterModel? = null
    /**
     * In the step editor stage s means the panel at STEP_DESTINATIONS[s - 1] is showing, so stage
     * 1 is the name panel and stage 5 the forward panel.
     */
    @JvmField
    var stage = 1
    /**
     * When true, back leaves the activity at once, and a restore never shows the Back button.
     */
    @JvmField
    var readOnly = false
    var modified = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val controller = navController!!
        val extras = intent.extras
        val graph = controller.navInflater.inflate(R.xml.nav_graph_singlefilter) // aapt1 has no navigation type: graphs live in res/xml
        controller.setGraph(graph, extras)
        pendingPermissionRequest = SlotHolder(this, null, 1011)
        // Request code 1009 is also the one saveFilter checks with PermissionCheck.hasRequiredPermissions
        // before returning a result.
        permissionRequest = SlotHolder(this, null, 1009)

        readOnly = false
        // Read later by fetchModelFromFragment, which takes this host's first child fragment as
        // the current step.
        navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_main) as NavHostFragment
        (((binding!!.second as ContentBinding).contentMain as Tuple4).second as MaterialButton).visibility = View.INVISIBLE
        (((binding!!.second as ContentBinding).contentMain as Tuple4).first as MaterialButton).setOnClickListener { _: View? ->
            nextStep()
        }
        (((binding!!.second as ContentBinding).contentMain as Tuple4).second as MaterialButton).setOnClickListener { _: View? ->
            goBackStep()
        }
        filterModel = getIntent().getParcelableExtra("FILTER_MODEL_EDITED")
        (((binding!!.second as ContentBinding).contentMain as Tuple4).third as LinearLayout).visibility=View.VISIBLE
        // Only an existing filter that isn't simple gets the step editor; a null or simple filter
        // goes to the read-only branch.
        if(filterModel!=null && filterModel!!.isSimple==false){
            stage = 1
            // Skipped on recreation, where the restored back stack already holds the steps, so the
            // name panel isn't pushed twice.
            if (savedInstanceState == null) navController!!.navigate(R.id.idNamePanel, createResultBundle(), null)
            updateSubmitButton(false)
            val imm: InputMethodManager? = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
            if (currentFocus != null && imm != null) {
                imm.hideSoftInputFromWindow(currentFocus!!.windowToken, 0)
            }
        }
        else{
            updateSubmitButton(true)
            stage = 5
            readOnly = true
        }
        // A recreated editor goes on from the step it was on, with that step's buttons.
        if (savedInstanceState != null) {
            stage = savedInstanceState.getInt("EDIT_FILTER_STAGE", stage)
            readOnly = savedInstanceState.getBoolean("EDIT_FILTER_READ_ONLY", readOnly)
            updateSubmitButton(stage == 5)
            // Mirrors nextStep, which shows Back after leaving stage 1.
            if (stage > 1 && !readOnly) (((binding!!.second as ContentBinding).contentMain as Tuple4).second as MaterialButton).visibility = View.VISIBLE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("EDIT_FILTER_STAGE", stage)
        outState.putBoolean("EDIT_FILTER_READ_ONLY", readOnly)
    }

    override fun onSupportNavigateUp(): Boolean {
        this.finish()
        return false
    }

    /**
     * true gives the download icon with no text, used at stage 5; false gives the save icon with
     * the save label.
     */
    fun updateSubmitButton(export: Boolean) {
        if (export) {
            (((binding!!.second as ContentBinding).contentMain as Tuple4).first as MaterialButton).icon = getDrawable(R.drawable.glyphs_16_common_ui_download)
            (((binding!!.second as ContentBinding).contentMain as Tuple4).first as MaterialButton).iconGravity=MaterialButton.ICON_GRAVITY_TEXT_END
            (((binding!!.second as ContentBinding).contentMain as Tuple4).first as MaterialButton).text = ""
        } else {
            (((binding!!.second as ContentBinding).contentMain as Tuple4).first as MaterialButton).icon = getDrawable(R.drawable.ic_save)
            (((binding!!.second as ContentBinding).contentMain as Tuple4).first as MaterialButton).iconGravity=MaterialButton.ICON_GRAVITY_END
            (((binding!!.second as ContentBinding).contentMain as Tuple4).first as MaterialButton).text=getString(R.string.save)
        }
    }

    /**
     * Hides the keyboard, refreshes filterModel from the current step and wraps it under
     * FILTER_MODEL_EDITED. If no step fragment can be read, the previous model is bundled.
     */
    fun createResultBundle(): Bundle {
        val imm: InputMethodManager? = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        if (currentFocus != null && imm != null) {
            imm.hideSoftInputFromWindow(currentFocus!!.windowToken, 0)
        }
        fetchModelFromFragment()
        val resultBundle = Bundle()
        resultBundle.putParcelable("FILTER_MODEL_EDITED", filterModel)
        return resultBundle
    }

    fun goBackStep() {
        // Only the side effect is used here: the current step's edits go into filterModel before
        // its panel is popped.
        createResultBundle()
        // Each case pops one panel and lowers stage by one. Leaving stage 2 hides Back, leaving
        // stage 5 restores the save look, and stage 1 does nothing.
        when (stage) {
            2 -> {
                navController!!.popBackStack()
                (((binding!!.second as ContentBinding).contentMain as Tuple4).second as MaterialButton).visibility = View.INVISIBLE
                stage = 1
            }

            3 -> {
                navController!!.popBackStack()
                stage = 2
            }

            4 -> {
                navController!!.popBackStack()
                stage = 3
            }

            5 -> {
                navController!!.popBackStack()
                updateSubmitButton(false)
                stage = 4
            }

            6 -> {
                navController!!.popBackStack()
                stage = 5
            }

            else -> {
            }
        }
    }

    /**
     * The submit button: stages 1 to 4 go on to the next step with the model edited so far (the
     * step destinations of nav_graph_singlefilter, in stage order); stage 5, the last step and
     * the simple editor, saves.
     */
    fun nextStep() {
        if (stage >= 5) {
            saveFilter()
            return
        }
        val bundle = createResultBundle()
        // Stage s opens index s, the next panel. At stage 1 that is STEP_DESTINATIONS[1], the
        // contacts panel, and stage becomes 2.
        navController!!.navigate(STEP_DESTINATIONS[stage], bundle, null)
        stage++
        (((binding!!.second as ContentBinding).contentMain as Tuple4).second as MaterialButton).visibility = View.VISIBLE
        if (stage == 5) {
            updateSubmitButton(true)
        }
    }

    /**
     * If check 1009 already passes, the result is returned at once. Otherwise
     * pendingPermissionRequest is asked. When it returns true, any forward goal of type 0 triggers
     * a second request through permissionRequest and stops without a result; with no such goal,
     * the result is returned. When it returns false, nothing further happens.
     */
    fun saveFilter() {
        fetchModelFromFragment()
        if (filterModel == null) {
            filterModel = FilterModel()
        }
        if (PermissionCheck.hasRequiredPermissions(this, 1009)) {
            returnResult()
        } else if(pendingPermissionRequest.request(PermissionCallback(this@EditFilterActivity, 0)))
        {
            for (target in filterModel!!.forwardGoals) {
                if ((target as FilterTarget).type == 0) {
                    permissionRequest.request(PermissionCallback(this@EditFilterActivity, 1))
                    return
                }
            }
            returnResult()
        }
    }

    fun returnResult() {
        val intent = Intent()
        intent.putExtra("FILTER_MODEL_EDITED", filterModel)
        setResult(RESULT_OK, intent)
        finish()
    }

    fun fetchModelFromFragment() {
            try {
                // An empty fragment list throws IndexOutOfBoundsException. Any other failure, such
                // as a first child that isn't a FilterSource, is printed. Either way filterModel
                // keeps its previous value.
                val fragment = navHostFragment.childFragmentManager.fragments[0] as FilterFragment?
                if (fragment != null) {
                    filterModel = fragment.currentFilter()
                }
            } catch (e: IndexOutOfBoundsException) {
                // No fragment attached yet
            } catch (e: Exception) {
                e.printStackTrace()
            }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        // The save menu item runs the same save as the last step, and the event still goes on to
        // the base class.
        if (id == R.id.action_save) {
            saveFilter()
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // Only an editable step after the first goes back one step; otherwise the default back
        // behaviour applies.
        if (stage == 1 || readOnly) {
            super.onBackPressed()
        } else {
            goBackStep()
        }
    }

    companion object {
        const val NO_RESULT_CODE = 0
        /**
         * Index i is the panel for stage i + 1: onCreate opens index 0, and nextStep at stage s
         * opens index s.
         */
        val STEP_DESTINATIONS = intArrayOf(R.id.idNamePanel, R.id.idContactsPanel, R.id.idRulesPanel, R.id.idRegexsPanel, R.id.idForwardPanel)
    }
}
