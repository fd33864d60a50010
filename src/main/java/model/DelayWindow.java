/*
 * Builds a read-only delay window from JSON; a missing from or to gives 0, and a missing isActive
 * gives false.
 */
package model;

import org.json.JSONObject;

public final class DelayWindow {
    public final long from;
    public final long to;
    public final boolean isActive;

    public DelayWindow(JSONObject jsonObject) {
        this.from = jsonObject.optInt("from", 0);
        this.to = jsonObject.optInt("to", 0);

        this.isActive = jsonObject.optBoolean("isActive", false);
    }
}
