/*
 * Serializable BitsProvider whose countBits forwards unchanged to the shared BitsProvider.IMPL
 * chosen at class load.
 */
package platform;

import java.io.Serializable;

public final class SerializableImpl extends BitsProvider
    implements Serializable
{

    public SerializableImpl()
    {
    }

    @Override
    public final int countBits(int i)
    {
        return BitsProvider.IMPL.countBits(i);
    }
}
