package schedule;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Forwarding schedule of a filter: slot 1 is every day, slots 2 to 8 are the days of the week. Each
 * slot is switched on or off and holds a "HH:mm" time range. Stored as the JSON of toString.
 */
public final class ScheduleSettings {
    /** A time range, start and end as "HH:mm". */
    public record TimeRange(String start, String end) {
    }

    public boolean enabled1, enabled2, enabled3, enabled4, enabled5, enabled6, enabled7, enabled8;
    public TimeRange slot1, slot2, slot3, slot4, slot5, slot6, slot7, slot8;

    public ScheduleSettings() {
        slot1 = slot2 = slot3 = slot4 = slot5 = slot6 = slot7 = slot8 = combineTimes("00:00", "23:59");
    }

    public static TimeRange combineTimes(String from, String to) {
        return new TimeRange(from, to);
    }

    /** The schedule stored in json, or null when json is empty or not a schedule. */
    public static ScheduleSettings parse(String json) {
        try {
            JSONObject o = new JSONObject(json);
            ScheduleSettings s = new ScheduleSettings();
            boolean[] enabled = new boolean[8];
            TimeRange[] slots = new TimeRange[8];
            for (int i = 0; i < 8; i++) {
                enabled[i] = o.getBoolean("enabled" + (i + 1));
                JSONObject slot = o.getJSONObject("slot" + (i + 1));
                slots[i] = combineTimes(slot.getString("start"), slot.getString("end"));
            }
            s.enabled1 = enabled[0]; s.enabled2 = enabled[1]; s.enabled3 = enabled[2]; s.enabled4 = enabled[3];
            s.enabled5 = enabled[4]; s.enabled6 = enabled[5]; s.enabled7 = enabled[6]; s.enabled8 = enabled[7];
            s.slot1 = slots[0]; s.slot2 = slots[1]; s.slot3 = slots[2]; s.slot4 = slots[3];
            s.slot5 = slots[4]; s.slot6 = slots[5]; s.slot7 = slots[6]; s.slot8 = slots[7];
            return s;
        } catch (JSONException | NullPointerException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        boolean[] enabled = {enabled1, enabled2, enabled3, enabled4, enabled5, enabled6, enabled7, enabled8};
        TimeRange[] slots = {slot1, slot2, slot3, slot4, slot5, slot6, slot7, slot8};
        JSONObject o = new JSONObject();
        try {
            for (int i = 0; i < 8; i++) {
                o.put("enabled" + (i + 1), enabled[i]);
                o.put("slot" + (i + 1), new JSONObject().put("start", slots[i].start()).put("end", slots[i].end()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return o.toString();
    }
}
