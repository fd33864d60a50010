package app.rx.observable;

import android.content.Context;

import androidx.room.util.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import entity.NewsEntity;

import model.HistoryEntry;

import room.CommonUtils;

/** Small conversions used by the database and worker code. */
public final class DataConverters {
    private DataConverters() {
    }

    // Appends count comma-separated "?" placeholders to builder.
    public static void appendPlaceholders(int count, StringBuilder builder) {
        StringUtil.appendPlaceholders(builder, count);
    }

    /** 0 when there is no connected network, 1 on Wi-Fi, 2 on any other connection. */
    public static int getInternetStatus(Context context) {
        return CommonUtils.getNetworkType(context);
    }

    /**
     * NEWS rows as news entries: HEADER is the entry's text, TEXT_M its address, LANGUAGE its
     * error, TYPE its status and STATUS its kind, as NewsListener fills them from the server.
     */
    public static ArrayList<HistoryEntry> toHistoryEntries(List<NewsEntity> rows) {
        ArrayList<HistoryEntry> entries = new ArrayList<>();
        for (NewsEntity row : rows) {
            HistoryEntry entry = new HistoryEntry();
            entry.id = row.id;
            entry.text = row.header;
            entry.address = row.text;
            entry.error = row.language;
            entry.status = row.type;
            entry.kind = row.status;
            entry.sentDate = new Date(row.date);
            entries.add(entry);
        }
        return entries;
    }
}
