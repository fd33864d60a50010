/*
 * Writes the time picked in a TimePickerDialog back into the given EditText as zero-padded
 * "HH:mm", the form that ScheduleClickListener splits on the colon.
 */
package app.ui.listeners;

import android.util.Log;
import android.widget.EditText;
import android.widget.TimePicker;

public final class TimeSetListener implements android.app.TimePickerDialog.OnTimeSetListener {

    private final EditText editText;

    public TimeSetListener(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        StringBuilder builder = new StringBuilder();
        // Values below 10 get a leading zero: hour 7 and minute 5 become "07:05", while 13 and 30
        // give "13:30".
        if (hourOfDay < 10) {
            builder.append("0");
        }
        builder.append(hourOfDay);
        builder.append(":");
        if (minute < 10) {
            builder.append("0");
        }
        String time = builder.append(minute).toString();
        this.editText.setText(time);
        Log.d("AppLog", "hour = " + hourOfDay + "; minute = " + minute);
    }
}
