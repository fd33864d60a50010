package app.trace;

import app.context.ContextHolder;
import app.context.ForwardStore;
import app.context.TraceState;

import app.filter.ContextUtils;

import app.ui.listeners.SmsQueue;

import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class TraceContext {
   public static final ContextManager CONTEXT_MANAGER;
   public static final Logger LOGGER = Logger.getLogger(TraceContext.class.getName());

   static {
      ClassLoader classLoader = ContextManager.class.getClassLoader();
      ContextManager manager;
      try {
         // The shim class is looked up by name, so it is used only when present on the classpath.
         manager = (ContextManager)ContextUtils.createInstance(Class.forName("io.opentelemetry.opencensusshim.OpenTelemetryContextManager", true, classLoader), ContextManager.class);
      } catch (ClassNotFoundException e) {
         // Only a missing class falls back to the plain manager. Any other exception from
         // createInstance escapes the static initializer and fails class loading.
         LOGGER.log(Level.FINE, "Couldn't load full implementation for OpenTelemetry context manager, now loading original implementation.", e);
         manager = new ContextManager();
      }

      CONTEXT_MANAGER = manager;
   }

   public static SmsQueue currentContext() {
      CONTEXT_MANAGER.getClass();
      // Reading the field makes sure TraceState is initialized
      Logger logger = TraceState.LOGGER;
      ((ForwardStore)ContextHolder.STORAGE).getClass();
      TraceState current = (TraceState)ForwardStore.CURRENT.get();
      // When no state is stored, TraceState.DEFAULT is used, so the result is never built from a
      // null state.
      if (current == null) {
         current = TraceState.DEFAULT;
      }

      if (current == null) {
         current = TraceState.DEFAULT;
      }

      return new SmsQueue(current, 17);
   }
}
