/*
 * Mutable holder for a single untyped List reference, initially null.
 */
package app.sms.news;

import java.util.List;

public final class ItemList {
    public List items;
}
