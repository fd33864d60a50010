package handler;

import android.os.Handler;

/** A coroutine dispatcher context bound to one looper's handler. */
public class LooperContext {
    public Handler handler;
}
