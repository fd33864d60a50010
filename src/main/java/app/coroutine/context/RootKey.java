/*
 * Offers one shared FilterStore object through the static instance field.
 */
package app.coroutine.context;

public final class RootKey implements FilterStore {
    public static final RootKey instance = new RootKey();
}
