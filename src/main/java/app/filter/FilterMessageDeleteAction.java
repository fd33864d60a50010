/*
 * Removes one message's link to a filter: invoke takes the message id from item, pairs it with
 * filterId in a MessageFilterDeleter, runs that through RoomRunner.runInTransaction on the DAO's
 * database and returns Boolean.TRUE.
 */
package app.filter;

import com.mitenix.smsforwarder.data.AppRoomDatabase_Impl;

import callbacks.Invokable;
import dto.FilterTypeDto;

public final class FilterMessageDeleteAction implements Invokable {
   public final FailureResult dao;

   public final FilterTypeDto item;

   public final int filterId;

   public FilterMessageDeleteAction(FailureResult dao, FilterTypeDto item, int filterId) {
      this.dao = dao;
      this.item = item;
      this.filterId = filterId;
   }

   @Override
   public final Object invoke(Object connection) {
      // The connection argument is not used; the work runs on dao.database instead.
      FailureResult dao = this.dao;
      long messageId = this.item.message.id;
      int filterId = this.filterId;
      MessageFilterDeleter deleter = new MessageFilterDeleter(filterId, messageId);
      RoomRunner.runInTransaction((AppRoomDatabase_Impl)dao.database, false, true, deleter);
      return Boolean.TRUE;
   }
}
