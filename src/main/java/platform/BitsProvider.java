/*
 * Chooses once, during class initialization, which BitsSource backs IMPL. LegacyBitsSource is used
 * when ApiLevel.current is known and below 34; otherwise, including a null level,
 * CurrentBitsSource is used.
 */
package platform;

import platformimpl.CurrentBitsSource;

import runtime.ApiLevel;

public abstract class BitsProvider
{

    public static final SerializableImpl SERIALIZED_IMPL = new SerializableImpl();
    public static final BitsSource IMPL;

    public BitsProvider()
    {
    }

    public abstract int countBits(int i);

    static 
    {
        Integer integer = ApiLevel.current;
        BitsSource source;
        if (integer != null && integer.intValue() < 34)
        {
            source = new LegacyBitsSource();
        } else
        {
            source = new CurrentBitsSource();
        }
        IMPL = source;
    }
}
