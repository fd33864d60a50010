package app.flow;

import app.coroutine.context.Continuation;

/**
 * Decides whether a CursorUtil state is handled and builds its continuation slots.
 */
public abstract class SlotAllocator {
    public abstract boolean accepts(CursorUtil state);

    public abstract Continuation[] createSlots(CursorUtil state);
}
