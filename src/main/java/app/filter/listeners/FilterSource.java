/*
 * Lets a caller obtain the Filter2 that an implementer currently holds.
 */
package app.filter.listeners;

import model.Filter2;

public interface FilterSource {
    Filter2 currentFilter();
}
