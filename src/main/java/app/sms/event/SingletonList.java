/*
 * Wraps a list. singleton builds a one-element unmodifiable list holding a StatusForward and
 * throws NullPointerException when the item is null.
 */
package app.sms.event;

import model.StatusForward;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class SingletonList {
    public final List items;

    public SingletonList(List list) {
        items = list;
    }

    public static SingletonList singleton(StatusForward item) {
        ArrayList list = new ArrayList(1);
        list.add(Objects.requireNonNull(item));
        return new SingletonList(Collections.unmodifiableList(list));
    }
}
