package app.coroutine.core;

/** Undoes a registration. */
public interface DisposeHandle {
    void dispose();
}
