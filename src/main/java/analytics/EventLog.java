/*
 * Appends timestamped lines to log.txt in the app's files directory, writing only codes found in
 * the shared loggedCodes list.
 */
package analytics;

import android.util.Log;

import com.mitenix.smsforwarder.App;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

/** Класс для логов приложения
 */
public abstract class EventLog {
    public static final CodeList loggedCodes;

    static {
        loggedCodes = new CodeList();
    }

    /** Записать лог в файл приложения
     * @param code код записи
     * @param text - описание записи
     */
    public static void log2(int code, String text) {

        //не записываем коды, которых нет в списке логируемых
        if (!EventLog.loggedCodes.contains(Integer.valueOf(code))) {
            // Codes not in loggedCodes are dropped silently; with the default list only 10005 gets
            // through.
            return;
        }
        if (text == null) {
            Log.d("GAWK", "В log() было передано text = null");
            text = "";
        }

        // This prefix only applies once 10001 has been added to loggedCodes, since the default
        // list lacks it.
        if (code == 10001) { //покупка
            text = "PURCHASE: " + text;
        }
        try {
            DateFormat dtf = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM, Locale.ROOT);
            File file = new File(App.instance.getFilesDir(), "log.txt");
            // The true flag appends, so the file keeps growing across calls.
            Writer f = new FileWriter(file, true);
            try {
                f.append(dtf.format(new Date())).append(": ").append(text).append("\n");
            } finally {
                // Closing in finally releases the file even when append throws.
                f.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
