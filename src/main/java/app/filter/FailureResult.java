package app.filter;

import android.view.View;

import androidx.collection.LongSparseArray;
import androidx.room.util.RelationUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import com.mitenix.smsforwarder.data.AppRoomDatabase_Impl;

import java.util.ArrayList;
import java.util.List;

import entity.MessageEntity;

/**
 * One class in three roles, picked by the constructor: the FORWARD_MESSAGES DAO (database and its
 * insert adapter), the color stops of a gradient (colors and offsets), and a view binding whose
 * views are named by kind (3 close button and progress bar, 4 list and empty text, 5 switch and
 * title).
 */
public final class FailureResult {
    public AppRoomDatabase_Impl database;
    public Object forwardInsertAdapter;

    public int[] colors;
    public float[] offsets;

    public Object root;
    public Object closeButton;
    public Object progressBar;
    public Object listView;
    public Object emptyView;
    public Object switchView;
    public Object titleView;

    public FailureResult(AppRoomDatabase_Impl database) {
        this.database = database;
        this.forwardInsertAdapter = new ForwardStore(23);
    }

    public FailureResult(List<Integer> colorList, List<Float> offsetList) {
        int size = colorList.size();
        colors = new int[size];
        offsets = new float[size];
        for (int i = 0; i < size; i++) {
            colors[i] = colorList.get(i);
            offsets[i] = offsetList.get(i);
        }
    }

    public FailureResult(int startColor, int endColor) {
        colors = new int[]{startColor, endColor};
        offsets = new float[]{0f, 1f};
    }

    public FailureResult(int startColor, int centerColor, int endColor) {
        colors = new int[]{startColor, centerColor, endColor};
        offsets = new float[]{0f, 0.5f, 1f};
    }

    public FailureResult(View root, View second, View third, int kind) {
        this.root = root;
        switch (kind) {
            case 3:
                closeButton = second;
                progressBar = third;
                break;
            case 4:
                listView = second;
                emptyView = third;
                break;
            default:
                switchView = second;
                titleView = third;
                break;
        }
    }

    /**
     * Appends to the list under each message id the MESSAGE_FOR_FILTER rows of that message. Keys
     * beyond SQLite's bind limit are loaded in chunks.
     */
    public void fetchRelations(SQLiteConnection connection, LongSparseArray map) {
        if (map.isEmpty()) {
            return;
        }
        if (map.size() > 999) {
            RelationUtil.recursiveFetchLongSparseArray(map, true, (kotlin.jvm.functions.Function1) new CredentialCallback(14, this, connection));
            return;
        }
        StringBuilder query = new StringBuilder("SELECT `_id`,`MESSAGE_ID`,`FILTER_ID`,`FORWARD_ID`,`TARGET`,`DATE_SENDING`,`STATUS`,`ERROR`,`FORWARD_TYPE`,`OPTIONS`,`DATE_READY`,`COUNT_RESEND`,`MESSAGE_TEXT`,`ACTIVE` FROM `MESSAGE_FOR_FILTER` WHERE `MESSAGE_ID` IN (");
        StringUtil.appendPlaceholders(query, map.size());
        query.append(")");
        SQLiteStatement statement = connection.prepare(query.toString());
        try {
            for (int i = 0; i < map.size(); i++) {
                statement.bindLong(i + 1, map.keyAt(i));
            }
            int keyIndex = SQLiteStatementUtil.getColumnIndex(statement, "MESSAGE_ID");
            if (keyIndex == -1) {
                return;
            }
            while (statement.step()) {
                ArrayList<MessageEntity> list = (ArrayList<MessageEntity>) map.get(statement.getLong(keyIndex));
                if (list != null) {
                    MessageEntity e = new MessageEntity();
                    e.id = statement.getLong(0);
                    e.messageId = statement.getLong(1);
                    e.filterId = statement.getLong(2);
                    e.forwardId = statement.getLong(3);
                    e.target = statement.isNull(4) ? null : statement.getText(4);
                    e.dateSending = statement.getLong(5);
                    e.status = (int) statement.getLong(6);
                    e.error = statement.isNull(7) ? null : statement.getText(7);
                    e.forwardType = (int) statement.getLong(8);
                    e.options = statement.isNull(9) ? null : statement.getText(9);
                    e.dateReady = statement.getLong(10);
                    e.countResend = (int) statement.getLong(11);
                    e.messageText = statement.isNull(12) ? null : statement.getText(12);
                    e.active = (int) statement.getLong(13);
                    list.add(e);
                }
            }
        } finally {
            statement.close();
        }
    }
}
