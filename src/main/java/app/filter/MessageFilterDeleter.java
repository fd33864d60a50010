/*
 * Deletes the MESSAGE_FOR_FILTER row linking one filter to one message; FilterMessageDeleteAction
 * builds it and runs it inside RoomRunner.runInTransaction.
 */
package app.filter;

import callbacks.Invokable;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

public final class MessageFilterDeleter implements Invokable {
   public final int filterId;

   public final long messageId;

   public MessageFilterDeleter(int filterId, long messageId) {
      this.filterId = filterId;
      this.messageId = messageId;
   }

   @Override
   public final Object invoke(Object connection) {
      int filterId = this.filterId;
      long messageId = this.messageId;
      SQLiteStatement statement = ((SQLiteConnection)connection).prepare("DELETE FROM MESSAGE_FOR_FILTER WHERE FILTER_ID = ? AND MESSAGE_ID = ?");

      try {
         // Parameters are numbered from 1 in the order of the ? marks; the int filter id is
         // widened to long for bindLong.
         statement.bindLong(1, (long)filterId);
         statement.bindLong(2, messageId);
         // step() executes the DELETE. The statement is closed in finally even if execution
         // throws.
         statement.step();
      } finally {
         statement.close();
      }

      // Returns null whether or not a row matched.
      return null;
   }
}
