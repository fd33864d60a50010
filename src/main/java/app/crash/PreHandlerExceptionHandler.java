/*
 * Acts as a coroutine exception handler element keyed by HandlerKey. On Android API levels 26 and
 * 27 it forwards an uncaught exception to the pre-handler that Thread exposes, found by
 * reflection. On every other level dispatchUncaughtException does nothing. The reflective lookup
 * runs once per instance, and its result, a Method or null, is kept in _preHandler for later
 * calls.
 */
package app.crash;

import app.coroutine.context.ExceptionHandlerElement;
import app.coroutine.context.Expression;
import app.coroutine.context.KeyedNode;
import app.coroutine.core.HandlerKey;

import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public final class PreHandlerExceptionHandler extends KeyedNode implements ExceptionHandlerElement
{
    /**
     * Volatile, so a Method or null stored by one thread is visible to later calls made on other
     * threads.
     */
    private volatile Object _preHandler;

    public PreHandlerExceptionHandler()
    {
        super(HandlerKey.INSTANCE);
        this._preHandler = this;
    }

    @Override
    public void dispatchUncaughtException(Expression context, Throwable exception) throws IllegalAccessException, InvocationTargetException
    {
        Method preHandler;

        int v = Build.VERSION.SDK_INT;
        if (26 <= v && v < 28)
        {
            // The pre-handler method is looked up once and cached; "this" marks "not looked up yet"
            Object o = this._preHandler;
            if (o != this)
            {
                preHandler = (Method)o;
            }
            else
            {
                try
                {
                    preHandler = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler", null);
                    // A method that is not public and static counts as absent, because it is
                    // invoked with a null receiver and no arguments.
                    if (!Modifier.isPublic(preHandler.getModifiers()) || !Modifier.isStatic(preHandler.getModifiers()))
                    {
                        preHandler = null;
                    }
                }
                catch (Throwable exception2)
                {
                    preHandler = null;
                }
                this._preHandler = preHandler;
            }

            Object preHandler2 = null;
            if (preHandler != null)
            {
                preHandler2 = preHandler.invoke(null, null);
            }

            Thread.UncaughtExceptionHandler trueHandler = null;
            // If the invocation returns null or an object that is not a handler, the exception is
            // not delivered anywhere.
            if (preHandler2 instanceof Thread.UncaughtExceptionHandler)
            {
                trueHandler = (Thread.UncaughtExceptionHandler) preHandler2;
            }
            if (trueHandler != null)
            {
                Thread currentThread = Thread.currentThread();
                trueHandler.uncaughtException(currentThread, exception);
            }
        }
    }
}
