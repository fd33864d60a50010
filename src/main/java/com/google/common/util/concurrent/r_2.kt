/*
 * Runs one of two paths picked by b. With b at 0 it hands c as a Method, d, and f as an argument
 * array to SimpleTimeLimiter.b and returns that result. Otherwise c is a WorkHandle: the rows of a
 * blocking query for the id in f are appended to the caller's ArrayList d, and a lookup on that
 * same id is returned.
 */
package com.google.common.util.concurrent

import common.Helpers
import common.IdQuery
import java.io.Serializable
import java.lang.reflect.Method
import java.util.ArrayList
import java.util.concurrent.Callable
import work.WorkHandle

class r_2(
    @JvmField val c: Any?,
    @JvmField val d: Any?,
    @JvmField val f: Serializable?,
    @JvmField val b: Int
): Callable<Any?> {
    override fun call(): Any? {
        when (b) {
            0 -> {
                return SimpleTimeLimiter.b(c as Method, d, f as Array<Any?>)
            }

            else -> {
                val handle = c as WorkHandle
                val workDatabase = handle.database
                val dao = workDatabase.B()
                val id = f as String
                val prelongs = Helpers.performBlocking(dao.database, true, false, IdQuery(id, 22))
                (d as ArrayList<Any?>).addAll(prelongs as List<Any?>)
                val names = workDatabase.A()
                val cycleLevel = names.c(id)
                return cycleLevel
            }
        }
    }
}
