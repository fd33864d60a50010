/*
 * Byte output stream whose buffer comes from a Volley ByteArrayPool. The buffer goes back to the
 * pool when it is replaced during growth, on close and on finalize. Both write methods call
 * ensureCapacity before delegating, so the inherited write never grows the array itself.
 */
package app.request;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import com.android.volley.toolbox.ByteArrayPool;

/**
 * Kinda like {@link ByteArrayOutputStream}, but takes a pool and allocates
 * from the pool when it needs to grow.
 */
public final class PooledByteArrayOutputStream extends ByteArrayOutputStream {
    /** Pool to allocate and return buffers from. */
    public final ByteArrayPool pool;

    public PooledByteArrayOutputStream(ByteArrayPool pool, int size) {
        this.pool = pool;
        // Requests at least 256 bytes even for smaller sizes, and the pool may hand back a larger
        // array.
        buf = pool.getBuf(Math.max(size, 256));
    }

    @Override
    public final void close() throws IOException {
        pool.returnBuf(buf);
        buf = null;
        super.close();
    }

    /**
     * count is the number of extra bytes, not a total. Growth doubles the needed size: with 200
     * bytes written into a 256-byte buffer, adding 100 needs 300 and requests 600. Old contents
     * are copied before the old array goes back to the pool.
     */
    public final void ensureCapacity(int count) {
        int currentCount = this.count;
        byte[] currentBuf = this.buf;
        if(currentCount + count > currentBuf.length) {
            ByteArrayPool bytePool = this.pool;
            byte[] newBuf = bytePool.getBuf((this.count + count) * 2);
            System.arraycopy(this.buf, 0, newBuf, 0, this.count);
            bytePool.returnBuf(this.buf);
            this.buf = newBuf;
        }
    }

    @Override
    public final void finalize() {
        pool.returnBuf(buf);
    }

    @Override
    public final synchronized void write(byte[] src, int offset, int count) {
        ensureCapacity(count);
        super.write(src, offset, count);
    }

    @Override
    public final synchronized void write(int oneByte) {
        ensureCapacity(1);
        super.write(oneByte);
    }
}
