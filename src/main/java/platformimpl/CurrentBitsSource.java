package platformimpl;

import java.util.concurrent.ThreadLocalRandom;

import platform.BitsSource;

/** Random bits from the thread's ThreadLocalRandom. */
public final class CurrentBitsSource extends BitsSource {
    @Override
    public int countBits(int i) {
        int value = ThreadLocalRandom.current().nextInt();
        return (value >>> (32 - i)) & (-i >> 31);
    }
}
