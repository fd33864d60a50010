/*
 * Applies one list conversion, chosen by kind, to an Invokable's input. Every branch casts the
 * input to List, so input that is not a list throws ClassCastException.
 */
package app.sms.result;

import app.rx.observable.DataConverters;

import callbacks.Invokable;

import bundle.BundleFactory;

import java.util.ArrayList;
import java.util.List;

import mapper.ContactMapper;

import dto.FilterTypeDto;

import app.filter.ViewFinder;

public final class ListMapper implements Invokable {
   public final int kind;

   public ListMapper(final int kind) {
      this.kind = kind;
   }

   @Override
   public final Object invoke(final Object input) {
      int current = this.kind;
      Object result;
      // Any kind other than 0 to 2 falls to DataConverters.toHistoryEntries.
      switch(current) {
      case 0:
         result = BundleFactory.toBundles((List)input);
         break;
      case 1:
         result = ContactMapper.toContacts((List)input);
         break;
      case 2:
         // Builds a new list in input order, one mapped type per FilterTypeDto. An empty input
         // gives an empty list.
         List filterTypes = (List)input;
         ArrayList mappedTypes = new ArrayList();
         for (FilterTypeDto filterType : (List<FilterTypeDto>) filterTypes) {
            mappedTypes.add(ViewFinder.mapFilterType(filterType));
         }

         result = mappedTypes;
         break;
      default:
         result = DataConverters.toHistoryEntries((List)input);
      }

      return result;
   }
}
