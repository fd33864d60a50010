/*
 * Keeps four untyped slots (state, root, extra and target) whose contents depend on the
 * constructor or factory that built the instance. Each method casts the slots it reads to the
 * types it needs. inflate fills the slots from the contact_group layout, the store constructor
 * prepares them for getViewModel, and the Typeface constructor builds a char array of code points
 * from metadata. Other methods expect a request map and queue (waitIfInFlight, releaseWaiting), a
 * wrapper list (the h and i callbacks) or a pager (updatePageActions), so calling a method on an
 * instance built for another role throws ClassCastException.
 */
package app.filter

import android.content.Context
import android.graphics.Typeface
import android.view.ActionMode
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.view.menu.C_2
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.V_2
import androidx.lifecycle.U_2
import androidx.lifecycle.X_2
import androidx.lifecycle.d0_2
import androidx.lifecycle.e0_2
import androidx.lifecycle.g0_2
import androidx.lifecycle.h0
import androidx.viewpager2.widget.ViewPager2
import app.rx.observable.DataConverters
import app.coroutine2.P
import com.mitenix.smsforwarder.R
import entity.ContactEntity
import java.io.Closeable
import java.nio.ByteBuffer
import java.util.concurrent.BlockingQueue
import java.util.concurrent.PriorityBlockingQueue
import text.StringBuilders
import util.CommonUtils

class ContactGroupHolder : k.a_2 {

    // Shared slots; what each one holds depends on the constructor that built the instance.
    @JvmField
    var state: Any? = null

    @JvmField
    var root: Any? = null

    @JvmField
    var extra: Any? = null

    @JvmField
    var target: Any? = null

    constructor(group: ViewGroup?, button: Button?, view: View?, view1: View?, view2: View?) {
        root = button
        target = view
        extra = view1
        state = view2
    }

    companion object {
        /**
         * Inflates contact_group without attaching it to parent, then checks five children in a
         * fixed order. The ScrollView and ImageView only have to exist, while both buttons and the
         * TextView are kept in the holder.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?): ContactGroupHolder {
            val rootView = inflater.inflate(R.layout.contact_group, parent, false)
            // Id of the first required child that is missing
            var missingId = R.id.items_button
            val button = CursorUtil.findChildViewById(R.id.items_button, rootView) as Button?
            if (button != null) {
                missingId = R.id.group_button
                val button1 = CursorUtil.findChildViewById(R.id.group_button, rootView) as Button?
                if (button1 != null) {
                    missingId = R.id.dynamic_contacts_scroll_view
                    if (CursorUtil.findChildViewById(R.id.dynamic_contacts_scroll_view, rootView) as ScrollView? != null) {
                        missingId = R.id.expand_btn
                        if (CursorUtil.findChildViewById(R.id.expand_btn, rootView) as ImageView? != null) {
                            missingId = R.id.text_view_number
                            val textView = CursorUtil.findChildViewById(R.id.text_view_number, rootView) as TextView?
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
            // Reached only after a lookup returned null, so missingId names that child. For
            // example, a layout lacking expand_btn reports expand_btn even though both buttons and
            // the scroll view were found.
            val resourceName = rootView.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
    }

    /**
     * Adds contacts to the ArrayList<ContactEntity> values already stored in _map and returns
     * nothing. The caller must create one list per group id beforehand, because rows for a group
     * with no list are dropped.
     */
    fun loadContactsByGroups(_connection: S0.a_2, _map: p.i_2<*>) {
        if (_map.e()) {
            return
        }
        // Too many ids for one statement: fetch in chunks
        if (_map.i() > 999) {
            // With more than 999 entries no statement is built here, and fetchInChunks instead
            // receives _map plus a BoundOperation built from 4, this holder and the connection. So
            // 1000 entries take this path, while 999 still use one query with 999 placeholders.
            CommonUtils.fetchInChunks(_map, BoundOperation(4, this, _connection))
            return
        }
        // Selected columns are 0 _id, 1 TYPE, 2 NAME, 3 PHONE_NUMBER and 4 the junction's
        // GROUP_ID. The reads below depend on this order.
        val _stringBuilder: StringBuilder = StringBuilders.create("SELECT `CONTACTS`.`_id` AS `_id`,`CONTACTS`.`TYPE` AS `TYPE`,`CONTACTS`.`NAME` AS `NAME`,`CONTACTS`.`PHONE_NUMBER` AS `PHONE_NUMBER`,_junction.`GROUP_ID` FROM `GROUP_CONTACTS` AS _junction INNER JOIN `CONTACTS` ON (_junction.`CONTACT_ID` = `CONTACTS`.`_id`) WHERE _junction.`GROUP_ID` IN (")
        // One placeholder is appended per entry counted by _map.i(). The loop then supplies
        // _map.f(index) for parameters numbered from 1 in the same order.
        DataConverters.appendPlaceholders(_map.i(), _stringBuilder)
        val _stmt: S0.c_2 = _connection.J(_stringBuilder.append(")").toString())
        var _argIndex = 1
        for (index in 0 until _map.i()) {
            _stmt.a(_argIndex, _map.f(index))
            _argIndex++
        }
        try {
            while (_stmt.H()) {
                // A contact linked to several requested groups yields a separate ContactEntity in
                // each of those groups' lists.
                val _item_1 = _map.c(_stmt.getLong(4)) as ArrayList<ContactEntity>?
                if (_item_1 != null) {
                    val _tmpItem = ContactEntity()
                    _tmpItem.id = _stmt.getLong(0)
                    _tmpItem.type = _stmt.getLong(1).toInt()
                    // A NULL NAME or PHONE_NUMBER becomes a null field instead of being read as
                    // text.
                    if (_stmt.isNull(2)) {
                        _tmpItem.name = null
                    } else {
                        _tmpItem.name = _stmt.A(2)
                    }
                    if (_stmt.isNull(3)) {
                        _tmpItem.phoneNumber = null
                    } else {
                        _tmpItem.phoneNumber = _stmt.A(3)
                    }
                    _item_1.add(_tmpItem)
                }
            }
        } finally {
            _stmt.close()
        }
    }

    /**
     * Reads state as a P and extra as an optional list. A null or empty list takes the value from
     * P.h(dataStore, false); otherwise it comes from dataStore.i().c with a c0.m_2 built from
     * dataStore and this holder. Either result goes to dataStore.h.d.
     */
    suspend fun initializeData() {
        val dataStore = state as P
        val initTasks = extra as List<*>?
        val initialData: c0.c_2
        if (initTasks == null || initTasks.isEmpty()) {
            initialData = P.h(dataStore, false) as c0.c_2
        } else {
            initialData = dataStore.i().c(c0.m_2(dataStore, this, null)) as c0.c_2
        }
        dataStore.h.d(initialData)
    }

    /**
     * Scans the list in extra for a wrapper whose b is this exact mode object (identity, not
     * equals), skipping null entries. On a miss, a k.f_2 is built from the Context in target and
     * appended, so one mode keeps getting one wrapper and the list grows by one per distinct mode.
     */
    fun findOrCreateWrapper(mode: k.b_2): k.f_2 {
        val wrappers = extra as ArrayList<k.f_2?>
        val size = wrappers.size
        for (index in 0 until size) {
            val wrapper = wrappers[index]
            if (wrapper != null && wrapper.b === mode) {
                return wrapper
            }
        }
        val wrapper = k.f_2(target as Context, mode)
        wrappers.add(wrapper)
        return wrapper
    }

    /**
     * Runs entirely while holding the lock object in state, so two callers asking for one key
     * cannot both create and store an instance. A stored instance accepted by modelClass.d is
     * returned, after U_2.a when the factory is an X_2 with a non-null d; otherwise a new instance
     * is made and stored under key.
     */
    fun getViewModel(key: String, modelClass: kotlin.jvm.internal.e_2): androidx.lifecycle.b0 {
        var viewModel: androidx.lifecycle.b0?
        synchronized(state as d0_2) {
            val store = root as h0
            viewModel = store.a.get(key) as androidx.lifecycle.b0?
            if (modelClass.d(viewModel)) {
                val factory = target as e0_2
                if (factory is X_2) {
                    val existing = viewModel!!
                    val lifecycle = factory.d
                    if (lifecycle != null) {
                        val registry = factory.e!!
                        U_2.a(existing, registry, lifecycle)
                    }
                }
            } else {
                val extras = u0.e_2(extra as u0.c_2)
                extras.a.put(g0_2.b, key)
                val factory = target as e0_2
                // Tries factory.b first, then c with the Java class, then a. Each
                // AbstractMethodError falls through to the next, so a factory providing only a is
                // still reached.
                val created: androidx.lifecycle.b0 = try {
                    factory.b(modelClass, extras)
                } catch (e: AbstractMethodError) {
                    try {
                        factory.c(DataConverters.toJavaClass(modelClass), extras)
                    } catch (e2: AbstractMethodError) {
                        factory.a(DataConverters.toJavaClass(modelClass))
                    }
                }
                viewModel = created
                val currentStore = root as h0
                // put returns whatever was under key, which here is an instance modelClass.d
                // rejected, or null. A replaced instance gets a() after the new one is stored.
                val previous = currentStore.a.put(key, created) as androidx.lifecycle.b0?
                if (previous != null) {
                    previous.a()
                }
            }
        }
        return viewModel as androidx.lifecycle.b0
    }

    /**
     * Returns true when this instance already saw name, and records it otherwise. The first two
     * distinct names sit in target and extra; a third distinct name moves both into a HashSet in
     * state, which answers every later call. Example: a, b, a returns false, false, true; then c
     * builds {a, b, c} and returns false.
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
        return !(state as HashSet<String>).add(name)
    }

    /**
     * Shares this holder's monitor with releaseWaiting, so the map in root is not changed by both
     * at once. A present cacheKey means a request with that key is in flight: this one is marked,
     * appended to that key's list (created on first wait), and true is returned. Otherwise the key
     * is stored with a null list, the request's s is set under request.g, and false is returned.
     * Example: the first request for K leaves {K: null} and returns false; a second gives {K:
     * [r2]} and true.
     */
    @Synchronized
    fun waitIfInFlight(request: u1.f_2): Boolean {
        val cacheKey = request.d()
        val waitingRequests = root as HashMap<String, MutableList<u1.f_2>?>
        if (waitingRequests.containsKey(cacheKey)) {
            var list = waitingRequests[cacheKey]
            if (list == null) {
                list = ArrayList()
            }
            request.a("waiting-for-response")
            list.add(request)
            waitingRequests[cacheKey] = list
            if (t1.n.a) {
                t1.n.b("Request for cacheKey=%s is in flight, putting on hold.", cacheKey)
            }
            return true
        }
        waitingRequests[cacheKey] = null
        synchronized(request.g) {
            request.s = this
        }
        if (t1.n.a) {
            t1.n.b("new request, sending to network %s", cacheKey)
        }
        return false
    }

    override fun h(mode: k.b_2, item: MenuItem): Boolean {
        val wrapper = findOrCreateWrapper(mode)
        val wrappedItem = androidx.appcompat.view.menu.u_2(target as Context, item as D.a_2)
        return (root as ActionMode.Callback).onActionItemClicked(wrapper, wrappedItem)
    }

    override fun i(mode: k.b_2, menuBuilder: androidx.appcompat.view.menu.n): Boolean {
        val wrapper = findOrCreateWrapper(mode)
        val menus = state as p.m_2<androidx.appcompat.view.menu.n, Menu>
        var menu: Menu? = menus.get(menuBuilder)
        if (menu == null) {
            menu = C_2(target as Context, menuBuilder)
            menus.put(menuBuilder, menu)
        }
        return (root as ActionMode.Callback).onCreateActionMode(wrapper, menu)
    }

    /**
     * Removes cacheKey from the map. If its list had entries, the first is taken out and the rest
     * are stored back, so the key stays present and later requests keep waiting. That first
     * request gets this holder as s and goes on the queue in state only when extra is non-null.
     * Example: [r2, r3] queues r2 and leaves {K: [r3]}, while a null or empty list leaves K
     * absent.
     */
    @Synchronized
    fun releaseWaiting(request: u1.f_2) {
        val cacheKey = request.d()
        val waitingRequests = root as HashMap<String, MutableList<u1.f_2>?>
        val list = waitingRequests.remove(cacheKey)
        if (list != null && !list.isEmpty()) {
            if (t1.n.a) {
                t1.n.d("%d waiting requests for cacheKey=%s; resend to network", list.size, cacheKey)
            }
            val next = list.removeAt(0)
            waitingRequests[cacheKey] = list
            synchronized(next.g) {
                next.s = this
            }
            if (extra as t1.b_2? != null) {
                val queue: BlockingQueue<u1.f_2>? = state as PriorityBlockingQueue<u1.f_2>?
                if (queue != null) {
                    try {
                        queue.put(next)
                    } catch (e: InterruptedException) {
                        t1.n.c("Couldn't add request to queue. %s", e.toString())
                        Thread.currentThread().interrupt()
                        (extra as t1.b_2).b()
                    }
                }
            }
        }
    }

    /**
     * Returns at once when target's K() is true. Otherwise it runs initializeData and M(Unit)
     * under the lock in root. If initializeData throws, M is skipped and a later call tries again,
     * and o(null) in finally releases the lock either way.
     */
    suspend fun runOnce() {
        val completed = target as Y3.n<Unit>
        if (completed.K()) {
            return
        }
        val mutex = root as i4.c_2
        mutex.f()
        try {
            // Checked again under the lock
            if (!completed.K()) {
                initializeData()
                completed.M(Unit)
            }
        } finally {
            mutex.o(null)
        }
    }

    /**
     * Calls V_2.k and V_2.i(0, pager) for all four page ids before any check, then stops if there
     * is no adapter, no items, or pager.x is false. Otherwise at most two ids go to V_2.l: next
     * (root's e1.j_2) while pager.f is before the last item, and previous (target's) while pager.f
     * > 0. Example: 3 items, horizontal, left-to-right, with f = 0, passes only PageRight.
     */
    fun updatePageActions() {
        var previousActionId = android.R.id.accessibilityActionPageLeft
        val pager = state as ViewPager2
        V_2.k(android.R.id.accessibilityActionPageLeft, pager)
        var isRtl = false
        V_2.i(0, pager)
        V_2.k(android.R.id.accessibilityActionPageRight, pager)
        V_2.i(0, pager)
        V_2.k(android.R.id.accessibilityActionPageUp, pager)
        V_2.i(0, pager)
        V_2.k(android.R.id.accessibilityActionPageDown, pager)
        V_2.i(0, pager)
        if (pager.adapter == null) {
            return
        }
        val itemCount = pager.adapter!!.itemCount
        if (itemCount == 0) {
            return
        }
        if (!pager.x) {
            return
        }
        val orientation = pager.orientation
        val previousPageAction = target as e1.j_2
        val nextPageAction = root as e1.j_2
        if (orientation == 0) {
            // Layout direction 1 is View.LAYOUT_DIRECTION_RTL, where the next page lies to the
            // left, so the left and right ids swap.
            if (pager.j.layoutDirection == 1) {
                isRtl = true
            }
            val nextActionId = if (isRtl) android.R.id.accessibilityActionPageLeft else android.R.id.accessibilityActionPageRight
            if (isRtl) {
                previousActionId = android.R.id.accessibilityActionPageRight
            }
            if (pager.f < itemCount - 1) {
                V_2.l(pager, J.e_2(nextActionId, null), null, nextPageAction)
            }
            if (pager.f > 0) {
                V_2.l(pager, J.e_2(previousActionId, null), null, previousPageAction)
            }
        } else {
            if (pager.f < itemCount - 1) {
                V_2.l(pager, J.e_2(android.R.id.accessibilityActionPageDown, null), null, nextPageAction)
            }
            if (pager.f > 0) {
                V_2.l(pager, J.e_2(android.R.id.accessibilityActionPageUp, null), null, previousPageAction)
            }
        }
    }

    constructor(store: h0, factory: e0_2, defaultExtras: u0.c_2) {
        root = store
        target = factory
        extra = defaultExtras
        // Lock guarding the store
        state = d0_2(22)
    }

    constructor(closeable: Closeable?) {
        root = closeable
    }

    /**
     * Stores the typeface in state, metadataList in root and a new l0.r_2(1024) in extra. The
     * entry count is 0 when metadataList.a(6) is 0; otherwise it is the int reached by following
     * the relative offset stored at that position in metadataList.f.
     */
    constructor(typeface: Typeface?, metadataList: m0.b_2) {
        state = typeface
        root = metadataList
        extra = l0.r_2(1024)
        val listOffset = metadataList.a(6)
        val count: Int
        if (listOffset != 0) {
            val position = listOffset + metadataList.b
            val vectorStart = (metadataList.f as ByteBuffer).getInt(position) + position
            count = (metadataList.f as ByteBuffer).getInt(vectorStart)
        } else {
            count = 0
        }
        // Two chars per code point
        target = CharArray(count * 2)
        val listOffset2 = metadataList.a(6)
        val itemCount: Int
        if (listOffset2 != 0) {
            val position = listOffset2 + metadataList.b
            val vectorStart = (metadataList.f as ByteBuffer).getInt(position) + position
            itemCount = (metadataList.f as ByteBuffer).getInt(vectorStart)
        } else {
            itemCount = 0
        }
        for (index in 0 until itemCount) {
            val metadata = l0.u_2(this, index)
            val item: B3.f_2 = metadata.c()
            val fieldOffset = item.a(4)
            val codePoint = if (fieldOffset != 0) (item.f as ByteBuffer).getInt(fieldOffset + item.b) else 0
            val charIndex = index * 2
            // Character.toChars writes one char for a basic-plane code point and a surrogate pair
            // otherwise. So index * 2 + 1 is filled only for supplementary code points.
            Character.toChars(codePoint, target as CharArray, charIndex)
            // b() - 1 is the end of the range passed to the l0.r_2, so an entry with b() of 0 or
            // less makes checkArgument throw and aborts construction.
            CommonUtils.checkArgument(metadata.b() > 0, "invalid metadata codepoint length")
            val end = metadata.b() - 1
            (extra as l0.r_2).a(metadata, 0, end)
        }
    }

    constructor()
}
