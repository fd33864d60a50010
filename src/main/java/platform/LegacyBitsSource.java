package platform;

import java.util.concurrent.ThreadLocalRandom;

/** Random bits from the thread's ThreadLocalRandom, for API levels below 34. */
public final class LegacyBitsSource extends BitsSource {
    @Override
    public int countBits(int i) {
        return takeUpperBits(ThreadLocalRandom.current().nextInt(), i);
    }
}
