package app.flow;

/** The state of one collector slot of a shared flow (see SlotAllocator). */
public abstract class CursorUtil {
}
