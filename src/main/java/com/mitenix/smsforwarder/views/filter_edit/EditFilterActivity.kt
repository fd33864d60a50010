package com.mitenix.smsforwarder.views.filter_edit

import access.PermissionCheck
import actions.PermissionCallback
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import androidx.lifecycle.d0_2
import androidx.navigation.fragment.NavHostFragment
import base.BaseActivity
import bindings.ContentBinding
import collections.ListFactory
import com.mitenix.smsforwarder.R
import com.google.android.material.button.MaterialButton
import common.Helpers
import contexts.DispatcherContext
import coroutines.ScopeFactory
import entities.FilterTarget
import fragments.FilterFragment
import handlers.CodedHandler
import helpers.LifecycleHelper
import holders.SlotHolder
import models.FilterModel
import navigation.GraphInflater
import prefs.FileProducer
import prefs.PreferenceSerializer
import providers.ContextProvider
import store.FileStorage
import store.MigrationWrapper
import store.PreferenceStore
import threads.DispatcherProvider
import java.util.ArrayList

/**
 * Multi-step filter editor. stage holds the current step, from 1 to 6, and readOnly skips step
 * navigation completely.
 */
class EditFilterActivity : BaseActivity() {
    lateinit var pendingPermissionRequest: SlotHolder;
    lateinit var permissionRequest: SlotHolder;
    lateinit var navHostFragment: NavHostFragment
    var filterModel: FilterModel? = null
    lateinit var lifecycleHelper: LifecycleHelper
    /**
     * goBackStep only moves back from stages 2 to 6. At stage 1, or when readOnly is set, Back
     * leaves the activity.
     */
    var stage = 1
    var readOnly = false
    var modified = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val controller = navController
        val extras = intent.extras
        val graph = (controller.graphInflater.value as GraphInflater).inflate(R.navigation.nav_graph_singlefilter)
        // The intent extras are passed with the graph, so the start destination receives the
        // incoming filter.
        controller.host.setGraph(graph, extras)
        pendingPermissionRequest = SlotHolder(this, null, 1011)
        // Request code 1009 is also the one saveFilter checks with PermissionCheck.isGranted
        // before returning a result.
        permissionRequest = SlotHolder(this, null, 1009)

        lifecycleHelper = LifecycleHelper(6)
        getSharedPreferences("GAWK_SMS_FORWARD_STORAGE", 0)

        // Builds the preference store
        val dispatcher = DispatcherProvider.io
        val migrations = ArrayList<Any?>()
        val scope = ScopeFactory.createScope(Helpers.combine(DispatcherContext(dispatcher), ScopeFactory.supervisorJob()))
        val fileProvider = ContextProvider(this, 16)
        val serializer = PreferenceSerializer.instance
        val fileProducer = FileProducer(0, fileProvider)
        val handler = CodedHandler(26)
        val storage = FileStorage(serializer, handler, fileProducer)
        val helper = d0_2(2)
        val migrationList = ListFactory.singleItemList(MigrationWrapper(migrations, null))
        PreferenceStore(storage, migrationList, helper, scope)

        readOnly = false
        navHostFragment = supportFragmentManager.findFragmentById(R.id.fragmentContainerView) as NavHostFragment
        (((binding.content as ContentBinding).buttonBar as SlotHolder).second as MaterialButton).visibility = View.INVISIBLE
        (((binding.content as ContentBinding).buttonBar as SlotHolder).first as MaterialButton).setOnClickListener { _: View? ->
            saveFilter()
        }
        (((binding.content as ContentBinding).buttonBar as SlotHolder).second as MaterialButton).setOnClickListener { _: View? ->
            goBackStep()
        }
        // "FILTER_MODEL_EDITED" is the single key used for the incoming extra, the fragment bundle
        // and the returned result.
        filterModel = getIntent().getParcelableExtra("FILTER_MODEL_EDITED")
        (((binding.content as ContentBinding).buttonBar as SlotHolder).third as LinearLayout).visibility=View.VISIBLE
        // A null model takes the else branch too, so the screen opens read-only at stage 5 with
        // the export button.
        if(filterModel!=null && filterModel!!.isReadOnly==false){
            stage = 1
            // createResultBundle is evaluated first, so the first panel receives the model that
            // was just read from the intent.
            navController.navigate(R.id.idNamePanel, createResultBundle(), null)
            updateSubmitButton(false)
            val imm: InputMethodManager? = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
            if (currentFocus != null && imm != null) {
                imm.hideSoftInputFromWindow(currentFocus!!.windowToken, 0)
            }
        }
        else{
            updateSubmitButton(true)
            // Back never steps here because readOnly is set, and the back button stays invisible.
            stage = 5
            readOnly = true
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Up closes the whole editor instead of moving back one step. It sets no result, so the caller
     * sees a cancel.
     */
    override fun onSupportNavigateUp(): Boolean {
        this.finish()
        return false
    }

    /**
     * true shows a download icon with no label, and false restores the save icon and text.
     */
    fun updateSubmitButton(export: Boolean) {
        if (export) {
            (((binding.content as ContentBinding).buttonBar as SlotHolder).first as MaterialButton).icon = getDrawable(R.drawable.glyphs_16_common_ui_download)
            (((binding.content as ContentBinding).buttonBar as SlotHolder).first as MaterialButton).iconGravity=MaterialButton.ICON_GRAVITY_TEXT_END
            (((binding.content as ContentBinding).buttonBar as SlotHolder).first as MaterialButton).text = ""
        } else {
            (((binding.content as ContentBinding).buttonBar as SlotHolder).first as MaterialButton).icon = getDrawable(R.drawable.ic_save)
            (((binding.content as ContentBinding).buttonBar as SlotHolder).first as MaterialButton).iconGravity=MaterialButton.ICON_GRAVITY_END
            (((binding.content as ContentBinding).buttonBar as SlotHolder).first as MaterialButton).text=getString(R.string.save)
        }
    }

    /**
     * Hides the keyboard and pulls the latest edits from the visible fragment. If no fragment is
     * found, filterModel keeps its previous value.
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
        // This call only syncs filterModel from the fragment that is about to be popped. The
        // returned bundle is discarded.
        createResultBundle()
        when (stage) {
            2 -> {
                // Returning to the first step hides the back button again.
                navController.popBackStack()
                (((binding.content as ContentBinding).buttonBar as SlotHolder).second as MaterialButton).visibility = View.INVISIBLE
                stage = 1
            }

            3 -> {
                navController.popBackStack()
                stage = 2
            }

            4 -> {
                navController.popBackStack()
                stage = 3
            }

            5 -> {
                navController.popBackStack()
                // Leaving stage 5 brings back the save icon and label.
                updateSubmitButton(false)
                stage = 4
            }

            6 -> {
                navController.popBackStack()
                stage = 5
            }

            else -> {
            }
        }
    }

    /**
     * Flow: if 1009 is granted, finish at once. Otherwise request 1011 first. Any target of type 0
     * then also needs the 1009 request, and the editor stays open. If the 1011 request returns
     * false, nothing else happens.
     */
    fun saveFilter() {
        fetchModelFromFragment()
        if (filterModel == null) {
            // Saving with no model yields a default FilterModel rather than a null result.
            filterModel = FilterModel()
        }
        if (PermissionCheck.isGranted(this, 1009)) {
            returnResult()
        } else if(pendingPermissionRequest.request(PermissionCallback(this@EditFilterActivity, 0)))
        {
            for (target in filterModel!!.targets) {
                if ((target as FilterTarget).type == 0) {
                    permissionRequest.request(PermissionCallback(this@EditFilterActivity, 1))
                    return
                }
            }
            returnResult()
        }
    }

    /**
     * Returns the model under the same key with RESULT_OK, then closes.
     */
    fun returnResult() {
        val intent = Intent()
        intent.putExtra("FILTER_MODEL_EDITED", filterModel)
        setResult(RESULT_OK, intent)
        finish()
    }

    /**
     * Only the first child fragment is read. An empty list or a non-FilterFragment leaves
     * filterModel unchanged.
     */
    fun fetchModelFromFragment() {
            try {
                val fragment = navHostFragment.childFragmentManager.fragments[0] as FilterFragment?
                if (fragment != null) {
                    filterModel = fragment.collectModel()
                }
            } catch (e: IndexOutOfBoundsException) {
                // No fragment attached yet
            } catch (e: Exception) {
                e.printStackTrace()
            }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        if (id == R.id.action_save) {
            saveFilter()
        }

        // Save from the menu still falls through to the default handling.
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        if (stage == 1 || readOnly) {
            super.onBackPressed()
        } else {
            goBackStep()
        }
    }

    companion object {
        const val NO_RESULT_CODE = 0
    }
}
