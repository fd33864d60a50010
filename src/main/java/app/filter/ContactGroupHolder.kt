/*
 * Keeps untyped slots whose meaning depends on how the instance was built, and casts them in each
 * method. inflate builds a holder from the contact_group layout. loadContactsByGroups fills
 * caller-supplied per-group contact lists from one joined query, and isDuplicate tracks the names
 * seen by one instance.
 */
package app.filter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.rx.observable.DataConverters
import com.mitenix.smsforwarder.R
import entity.ContactEntity
import androidx.collection.LongSparseArray
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import java.io.Closeable
import util.CommonUtils

class ContactGroupHolder {

    // Shared slots; what each one holds depends on the constructor that built the instance.
    @JvmField
    var state: Any? = null

    @JvmField
    var root: Any? = null

    @JvmField
    var extra: Any? = null

    @JvmField
    var target: Any? = null

    // The CONTACTS DAO's database and adapters: CONTACTS insert, GROUP_CONTACTS insert, CONTACTS update.
    @JvmField
    var database: Any? = null

    @JvmField
    var forwardStore: Any? = null

    @JvmField
    var secondForwardStore: Any? = null

    @JvmField
    var filterStore: Any? = null

    // Filter-list presenter role (FragmentListFilters): the list fragment and its use cases for
    // save (op 8), delete (op 7) and switch on/off (op 4).
    @JvmField
    var rootView: Any? = null

    @JvmField
    var saveUseCase: Any? = null

    @JvmField
    var filtersUseCase: Any? = null

    @JvmField
    var groupsUseCase: Any? = null

    constructor(group: ViewGroup?, button: Button?, view: View?, view1: View?, view2: View?) {
        root = button
        target = view
        extra = view1
        state = view2
    }

    companion object {
        /**
         * Inflates contact_group unattached and checks five children in order. The scroll view and
         * image view only need to exist, while the two buttons and the TextView are kept.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?): ContactGroupHolder {
            val rootView = inflater.inflate(R.layout.contact_group, parent, false)
            // Id of the first required child that is missing
            var missingId = R.id.items_button
            val button = ViewFinder.findChildViewById<View>(R.id.items_button, rootView) as Button?
            if (button != null) {
                missingId = R.id.group_button
                val button1 = ViewFinder.findChildViewById<View>(R.id.group_button, rootView) as Button?
                if (button1 != null) {
                    missingId = R.id.dynamic_contacts_scroll_view
                    if (ViewFinder.findChildViewById<View>(R.id.dynamic_contacts_scroll_view, rootView) as ScrollView? != null) {
                        missingId = R.id.expand_btn
                        if (ViewFinder.findChildViewById<View>(R.id.expand_btn, rootView) as ImageView? != null) {
                            missingId = R.id.text_view_number
                            val textView = ViewFinder.findChildViewById<View>(R.id.text_view_number, rootView) as TextView?
                            if (textView != null) {
                                val layout = rootView as ConstraintLayout
                                val holder = ContactGroupHolder()
                                holder.root = layout
                                holder.target = button
                                holder.extra = button1
                                holder.state = textView
                                return holder
                            }
                        }
                    }
                }
            }
            // Only reached when a lookup returned null, so missingId holds the first child that
            // was not found.
            val resourceName = rootView.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
    }

    /**
     * Appends contacts to the ArrayList<ContactEntity> values the caller already put in _map under
     * each group id. A row whose GROUP_ID has no list is skipped, and an empty map returns without
     * querying.
     */
    fun loadContactsByGroups(_connection: SQLiteConnection, _map: LongSparseArray<*>) {
        if (_map.isEmpty()) {
            return
        }
        // Too many ids for one statement: fetch in chunks
        if (_map.size() > 999) {
            // 999 keys still fit one statement with 999 placeholders, while 1000 go to
            // fetchInChunks with a CredentialCallback built from 4, this holder and the
            // connection.
            CommonUtils.fetchInChunks(_map, CredentialCallback(4, this, _connection))
            return
        }
        val _stringBuilder: StringBuilder = StringBuilder("SELECT `CONTACTS`.`_id` AS `_id`,`CONTACTS`.`TYPE` AS `TYPE`,`CONTACTS`.`NAME` AS `NAME`,`CONTACTS`.`PHONE_NUMBER` AS `PHONE_NUMBER`,_junction.`GROUP_ID` FROM `GROUP_CONTACTS` AS _junction INNER JOIN `CONTACTS` ON (_junction.`CONTACT_ID` = `CONTACTS`.`_id`) WHERE _junction.`GROUP_ID` IN (")
        // One ? per key, bound below with keyAt(index) to parameters starting at 1. Result columns
        // are 0 _id, 1 TYPE, 2 NAME, 3 PHONE_NUMBER and 4 GROUP_ID.
        DataConverters.appendPlaceholders(_map.size(), _stringBuilder)
        val _stmt: SQLiteStatement = _connection.prepare(_stringBuilder.append(")").toString())
        var _argIndex = 1
        for (index in 0 until _map.size()) {
            _stmt.bindLong(_argIndex, _map.keyAt(index))
            _argIndex++
        }
        try {
            while (_stmt.step()) {
                // A contact in several requested groups becomes a separate ContactEntity in each
                // group's list. A NULL NAME or PHONE_NUMBER is stored as null.
                val _item_1 = _map.get(_stmt.getLong(4)) as ArrayList<ContactEntity>?
                if (_item_1 != null) {
                    val _tmpItem = ContactEntity()
                    _tmpItem.id = _stmt.getLong(0)
                    _tmpItem.type = _stmt.getLong(1).toInt()
                    if (_stmt.isNull(2)) {
                        _tmpItem.name = null
                    } else {
                        _tmpItem.name = _stmt.getText(2)
                    }
                    if (_stmt.isNull(3)) {
                        _tmpItem.phoneNumber = null
                    } else {
                        _tmpItem.phoneNumber = _stmt.getText(3)
                    }
                    _item_1.add(_tmpItem)
                }
            }
        } finally {
            _stmt.close()
        }
    }

    /**
     * Returns true if name was seen before on this instance, recording it otherwise. Two names fit
     * in target and extra; the third distinct name moves both into a HashSet in state. Example: x,
     * y, x gives false, false, true.
     */
    fun isDuplicate(name: String): Boolean {
        val firstName = target as String?
        if (firstName == null) {
            target = name
            return false
        }
        if (name == firstName) {
            return true
        }
        val secondName = extra as String?
        if (secondName == null) {
            extra = name
            return false
        }
        if (name == secondName) {
            return true
        }
        // Past two names, switch to a set
        if (state as HashSet<String>? == null) {
            val seen = HashSet<String>(16)
            state = seen
            seen.add(target as String)
            (state as HashSet<String>).add(extra as String)
        }
        // add returns false when name is already in the set, which is reported as a duplicate.
        return !(state as HashSet<String>).add(name)
    }

    constructor(closeable: Closeable?) {
        root = closeable
    }

    /**
     * All slots start null; inflate assigns them.
     */
    constructor()
}
