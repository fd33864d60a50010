package app.trace;

import app.context.TraceState;

import app.impl.ContextImpl;

import java.util.logging.Logger;

public abstract class ContextStorage {
   public static final ContextImpl defaultContext;

   static {
      // Reading the field makes sure TraceState is initialized first
      Logger logger = TraceState.LOGGER;
      // This is created once during class initialization and shared by every reader of
      // defaultContext.
      defaultContext = new ContextImpl();
   }
}
