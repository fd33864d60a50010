/*
 * Serves two roles chosen by constructor: a view binding holding ten views of one inflated layout,
 * and a helper that loads Room one-to-many relations for filters. Each load method takes a
 * LongSparseArray whose keys are parent ids and whose values are caller-made lists, selects child
 * rows with an IN list of those keys and appends each row to its parent's list. Maps over 999 keys
 * go to RelationUtil.recursiveFetchLongSparseArray with a FilterRelationWriter holding this
 * loader, the connection and a selector. loadFilterContacts and loadForwardMethods each call a
 * nested loader between two passes over their rows.
 */
package app.filter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitenix.smsforwarder.data.AppRoomDatabase_Impl;
import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;

import androidx.collection.LongSparseArray;
import androidx.room.util.RelationUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import dto.ContactDto;
import dto.ForwardMethodDto;
import entity.ContactEntity;
import entity.FilterOptionEntity;
import entity.FilterOptionEntity2;
import entity.FilterTextEntity;
import entity.ForwardMethodEntity;
import entity.RegexEntity;

public final class FilterRelationLoader {
   // The bound views; the DAO form sets only root, to the database.
   public final Object root;
   public final Object checkBox;
   public final Object firstButton;
   public final Object secondButton;
   public final Object thirdButton;
   public final Object image;
   public final Object firstLayout;
   public final Object secondLayout;
   public final Object firstLabel;
   public final Object secondLabel;

   // The FILTERS DAO's database and its adapters; they stay null in the view-binding form.
   public AppRoomDatabase_Impl database;
   public Object filterSaver;
   public Object templateInsertAdapter;
   public Object chatInsertAdapter;
   public Object contactInsertAdapter;
   public Object filterInsertAdapter;
   public Object recipientInsertAdapter;
   public Object ruleInsertAdapter;
   public Object groupInsertAdapter;
   public Object filterWriter;

   /**
    * The DAO form: the view fields stay null, the database and one adapter per table are set.
    */
   public FilterRelationLoader(AppRoomDatabase_Impl database) {
      this.root = database;
      this.checkBox = null;
      this.firstButton = null;
      this.secondButton = null;
      this.thirdButton = null;
      this.image = null;
      this.firstLayout = null;
      this.secondLayout = null;
      this.firstLabel = null;
      this.secondLabel = null;
      this.database = database;
      // Each store gets a distinct int selector, 2 to 9 for the ForwardStore instances and 1 for
      // the FilterStore; what a selector chooses is decided inside those classes.
      this.filterSaver = new ForwardStore(2);
      this.templateInsertAdapter = new ForwardStore(3);
      this.chatInsertAdapter = new ForwardStore(4);
      this.contactInsertAdapter = new ForwardStore(5);
      this.filterInsertAdapter = new ForwardStore(6);
      this.recipientInsertAdapter = new ForwardStore(7);
      this.ruleInsertAdapter = new ForwardStore(8);
      this.groupInsertAdapter = new ForwardStore(9);
      this.filterWriter = new FilterStore(1);
   }

   /**
    * View-binding form used by inflate: database and the nine adapter fields keep their default
    * null.
    */
   public FilterRelationLoader(RelativeLayout root, CheckBox checkBox, MaterialButton firstButton, MaterialButton secondButton, MaterialButton thirdButton, ImageView image, RelativeLayout firstLayout, RelativeLayout secondLayout, TextView firstLabel, TextView secondLabel) {
      this.root = root;
      this.checkBox = checkBox;
      this.firstButton = firstButton;
      this.secondButton = secondButton;
      this.thirdButton = thirdButton;
      this.image = image;
      this.firstLayout = firstLayout;
      this.secondLayout = secondLayout;
      this.firstLabel = firstLabel;
      this.secondLabel = secondLabel;
   }

   // Binds the layout's views; the first missing one is reported by its resource name.
   public static FilterRelationLoader inflate(LayoutInflater inflater, ViewGroup parent) {
      // attachToRoot is false, so parent only supplies layout parameters and the returned view is
      // not added to it.
      View view = inflater.inflate(2131492968, parent, false);
      // missingId is set to each id just before that lookup, so when a lookup returns null and the
      // nested ifs fall through, it names the first missing view.
      int missingId = 2131296350;
      // The container is only checked for presence; it is not stored in the binding.
      LinearLayout container = (LinearLayout)ViewFinder.findChildViewById(2131296350, view);
      if (container != null) {
         missingId = 2131296498;
         CheckBox checkBox = (CheckBox)ViewFinder.findChildViewById(2131296498, view);
         if (checkBox != null) {
            missingId = 2131296710;
            MaterialButton firstButton = (MaterialButton)ViewFinder.findChildViewById(2131296710, view);
            if (firstButton != null) {
               missingId = 2131296711;
               MaterialButton secondButton = (MaterialButton)ViewFinder.findChildViewById(2131296711, view);
               if (secondButton != null) {
                  missingId = 2131296713;
                  MaterialButton thirdButton = (MaterialButton)ViewFinder.findChildViewById(2131296713, view);
                  if (thirdButton != null) {
                     missingId = 2131296717;
                     ImageView image = (ImageView)ViewFinder.findChildViewById(2131296717, view);
                     if (image != null) {
                        missingId = 2131296978;
                        RelativeLayout firstLayout = (RelativeLayout)ViewFinder.findChildViewById(2131296978, view);
                        if (firstLayout != null) {
                           missingId = 2131296979;
                           RelativeLayout secondLayout = (RelativeLayout)ViewFinder.findChildViewById(2131296979, view);
                           if (secondLayout != null) {
                              missingId = 2131297191;
                              TextView firstLabel = (TextView)ViewFinder.findChildViewById(2131297191, view);
                              if (firstLabel != null) {
                                 missingId = 2131297192;
                                 TextView secondLabel = (TextView)ViewFinder.findChildViewById(2131297192, view);
                                 if (secondLabel != null) {
                                    // The inflated root itself is cast to RelativeLayout, so the
                                    // layout's root element must be one or a ClassCastException is
                                    // thrown.
                                    return new FilterRelationLoader((RelativeLayout)view, checkBox, firstButton, secondButton, thirdButton, image, firstLayout, secondLayout, firstLabel, secondLabel);
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }

      // Reached only after a failed lookup; getResourceName turns the numeric id into the
      // resource's name for the message.
      String resourceName = view.getResources().getResourceName(missingId);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   /**
    * Fills each filter's list with ContactDto objects read through the CONTACTS_FOR_FILTER
    * junction joined to CONTACTS. Each DTO's linkedContacts is the list loadGroupContacts fills
    * for a GROUP_ID equal to the contact's _id. Example: filter 7 linked to contacts 10 and 11
    * gives a first pass with keys 10 and 11, loadGroupContacts fills those two lists from
    * GROUP_CONTACTS, and the second pass appends two DTOs to the list under key 7.
    */
   public void loadFilterContacts(SQLiteConnection connection, LongSparseArray contactsByFilter) {
      // An empty map returns before any statement is prepared.
      if (!contactsByFilter.isEmpty()) {
         // More keys than SQLite can bind at once are loaded in chunks.
         if (contactsByFilter.size() > 999) {
            // Selector 5 here; each of the seven load methods passes its own number, 0 to 6 across
            // the class.
            RelationUtil.recursiveFetchLongSparseArray(contactsByFilter, true, new FilterRelationWriter(this, connection, 5));
         } else {
            // One ? per key follows this prefix; the junction's FILTER_ID is column 4, read by
            // position below.
            StringBuilder query = new StringBuilder("SELECT `CONTACTS`.`_id` AS `_id`,`CONTACTS`.`TYPE` AS `TYPE`,`CONTACTS`.`NAME` AS `NAME`,`CONTACTS`.`PHONE_NUMBER` AS `PHONE_NUMBER`,_junction.`FILTER_ID` FROM `CONTACTS_FOR_FILTER` AS _junction INNER JOIN `CONTACTS` ON (_junction.`CONTACT_ID` = `CONTACTS`.`_id`) WHERE _junction.`FILTER_ID` IN (");
            StringUtil.appendPlaceholders(query, contactsByFilter.size());
            query.append(")");
            SQLiteStatement statement = connection.prepare(query.toString());
            int size = contactsByFilter.size();
            int index = 0;
            // Bind indexes start at 1, so argument stays one ahead of index into the map's sorted
            // keys.
            int argument = 1;

            while(index < size) {
               statement.bindLong(argument, contactsByFilter.keyAt(index));
               ++argument;
               ++index;
            }

            try {
               // First pass: every distinct non-null contact _id becomes a key with an empty list.
               LongSparseArray groupContacts = new LongSparseArray();

               while(statement.step()) {
                  Long contactId;
                  if (statement.isNull(0)) {
                     contactId = null;
                  } else {
                     contactId = statement.getLong(0);
                  }

                  // containsKey keeps one list per id when a contact is linked to several of the
                  // requested filters.
                  if (contactId != null && !groupContacts.containsKey(contactId)) {
                     groupContacts.put(contactId, new ArrayList<>());
                  }
               }

               // reset rewinds the statement and keeps its bound values, so the second loop steps
               // the same rows again.
               statement.reset();
               // Must run before the second pass hands the groupContacts lists to DTOs, since the
               // DTOs take these same list objects.
               this.loadGroupContacts(connection, groupContacts);

               // Second pass over the same rows builds the DTOs.
               while(statement.step()) {
                  // Rows whose FILTER_ID is not a requested key get null here and are skipped.
                  ArrayList contacts = (ArrayList)contactsByFilter.get(statement.getLong(4));
                  if (contacts != null) {
                     ContactEntity contact;
                     // contact stays null only when all four contact columns are NULL; any one
                     // non-null column yields an entity.
                     if (!statement.isNull(0) || !statement.isNull(1) || !statement.isNull(2) || !statement.isNull(3)) {
                        contact = new ContactEntity();
                        contact.id = statement.getLong(0);
                        // TYPE is read as long and narrowed to int.
                        contact.type = (int)statement.getLong(1);
                        if (statement.isNull(2)) {
                           contact.name = null;
                        } else {
                           contact.name = statement.getText(2);
                        }

                        if (statement.isNull(3)) {
                           contact.phoneNumber = null;
                        } else {
                           contact.phoneNumber = statement.getText(3);
                        }
                     } else {
                        contact = null;
                     }

                     Long contactId;
                     if (statement.isNull(0)) {
                        contactId = null;
                     } else {
                        contactId = statement.getLong(0);
                     }

                     ArrayList members;
                     // A non-null id was seen in the first pass, so its list exists in
                     // groupContacts; a null id gets a fresh empty list.
                     if (contactId != null) {
                        members = (ArrayList)groupContacts.get(contactId.longValue());
                     } else {
                        members = new ArrayList<>();
                     }

                     // linkedContacts is the shared group list, so later changes to it appear in
                     // every DTO holding it.
                     ContactDto dto = new ContactDto();
                     dto.contact = contact;
                     dto.linkedContacts = members;
                     // Rows append in statement order, so a duplicated junction row produces a
                     // duplicate DTO.
                     contacts.add(dto);
                  }
               }
            } finally {
               statement.close();
            }

         }
      }
   }

   /**
    * Fills each filter's list with FilterOptionEntity rows from FILTER_OPTIONS matched on
    * COLUMN_FILTER_ID; an empty map returns at once.
    */
   public void loadFilterOptions(SQLiteConnection connection, LongSparseArray optionsByFilter) {
      if (!optionsByFilter.isEmpty()) {
         if (optionsByFilter.size() > 999) {
            RelationUtil.recursiveFetchLongSparseArray(optionsByFilter, true, new FilterRelationWriter(this, connection, 3));
         } else {
            StringBuilder query = new StringBuilder("SELECT `_id`,`NAME`,`VALUE`,`COLUMN_FILTER_ID` FROM `FILTER_OPTIONS` WHERE `COLUMN_FILTER_ID` IN (");
            StringUtil.appendPlaceholders(query, optionsByFilter.size());
            query.append(")");
            SQLiteStatement statement = connection.prepare(query.toString());
            int size = optionsByFilter.size();
            int index = 0;

            int argument;
            // Bind loop: key i goes to parameter i+1.
            for(argument = 1; index < size; ++index) {
               statement.bindLong(argument, optionsByFilter.keyAt(index));
               ++argument;
            }

            try {
               // The key column is found by name; if it is absent (-1) the method returns with
               // every list untouched, and finally still closes the statement.
               int keyColumn = SQLiteStatementUtil.getColumnIndex(statement, "COLUMN_FILTER_ID");
               if (keyColumn == -1) {
                  return;
               }

               while(statement.step()) {
                  // Keys not in the map give null, so stray rows are dropped.
                  ArrayList options = (ArrayList)optionsByFilter.get(statement.getLong(keyColumn));
                  if (options != null) {
                     FilterOptionEntity option = new FilterOptionEntity();
                     option.id = statement.getLong(0);
                     if (statement.isNull(1)) {
                        option.name = null;
                     } else {
                        option.name = statement.getText(1);
                     }

                     if (statement.isNull(2)) {
                        option.value = null;
                     } else {
                        option.value = statement.getText(2);
                     }

                     // Column 3 is the same COLUMN_FILTER_ID that keyColumn located by name.
                     option.columnFilterId = statement.getLong(3);
                     options.add(option);
                  }
               }
            } finally {
               statement.close();
            }

         }
      }
   }

   /**
    * Fills each filter's list with ForwardMethodDto objects pairing a FORWARD_METHODS row with its
    * OPTIONS rows, in the same two passes as loadFilterContacts: collect method ids, load their
    * options, then build the DTOs.
    */
   public void loadForwardMethods(SQLiteConnection connection, LongSparseArray methodsByFilter) {
      if (!methodsByFilter.isEmpty()) {
         if (methodsByFilter.size() > 999) {
            RelationUtil.recursiveFetchLongSparseArray(methodsByFilter, true, new FilterRelationWriter(this, connection, 6));
         } else {
            // Columns 0 to 3 are read by position; FILTER_ID is also located by name for the key.
            StringBuilder query = new StringBuilder("SELECT `_id`,`TARGET`,`TYPE`,`FILTER_ID` FROM `FORWARD_METHODS` WHERE `FILTER_ID` IN (");
            StringUtil.appendPlaceholders(query, methodsByFilter.size());
            query.append(")");
            SQLiteStatement statement = connection.prepare(query.toString());
            int size = methodsByFilter.size();
            int index = 0;
            int argument = 1;

            while(index < size) {
               statement.bindLong(argument, methodsByFilter.keyAt(index));
               ++argument;
               ++index;
            }

            try {
               int keyColumn = SQLiteStatementUtil.getColumnIndex(statement, "FILTER_ID");
               if (keyColumn == -1) {
                  return;
               }

               // Keyed by method _id; loadForwardOptions fills these lists between the two passes.
               LongSparseArray optionsByMethod = new LongSparseArray();

               while(statement.step()) {
                  Long methodId = null;
                  if (!statement.isNull(0)) {
                     methodId = statement.getLong(0);
                  }

                  if (methodId != null && !optionsByMethod.containsKey(methodId)) {
                     optionsByMethod.put(methodId, new ArrayList<>());
                  }
               }

               // Rewinds to the first row with the same bindings for the second pass.
               statement.reset();
               this.loadForwardOptions(connection, optionsByMethod);

               while(statement.step()) {
                  // The filter key is read at keyColumn, found by name, unlike loadFilterContacts,
                  // which reads a fixed position.
                  ArrayList methods = (ArrayList)methodsByFilter.get(statement.getLong(keyColumn));
                  if (methods != null) {
                     ForwardMethodEntity method;
                     // method is null only when all four columns are NULL; its _id is then NULL
                     // too, so the DTO gets an empty params list.
                     if (statement.isNull(0) && statement.isNull(1) && statement.isNull(2) && statement.isNull(3)) {
                        method = null;
                     } else {
                        method = new ForwardMethodEntity();
                        method.id = statement.getLong(0);
                        if (statement.isNull(1)) {
                           method.target = null;
                        } else {
                           method.target = statement.getText(1);
                        }

                        // TYPE is narrowed from long to int.
                        method.type = (int)statement.getLong(2);
                        method.filterId = statement.getLong(3);
                     }

                     Long methodId;
                     if (statement.isNull(0)) {
                        methodId = null;
                     } else {
                        methodId = statement.getLong(0);
                     }

                     ArrayList options;
                     if (methodId != null) {
                        // The DTO keeps the very list in optionsByMethod, so rows with the same
                        // method id share one params list.
                        options = (ArrayList)optionsByMethod.get(methodId.longValue());
                     } else {
                        options = new ArrayList<>();
                     }

                     // One DTO is added per row, including rows whose entity is null.
                     ForwardMethodDto dto = new ForwardMethodDto();
                     dto.entity = method;
                     dto.params = options;
                     methods.add(dto);
                  }
               }
            } finally {
               statement.close();
            }

         }
      }
   }

   /**
    * Fills each forward method's list with FilterOptionEntity2 rows from OPTIONS matched on
    * FORWARD_GOAL_ID; loadForwardMethods calls it with method ids as keys.
    */
   public void loadForwardOptions(SQLiteConnection connection, LongSparseArray optionsByMethod) {
      if (!optionsByMethod.isEmpty()) {
         if (optionsByMethod.size() > 999) {
            RelationUtil.recursiveFetchLongSparseArray(optionsByMethod, true, new FilterRelationWriter(this, connection, 2));
         } else {
            // One ? per method id; FORWARD_GOAL_ID is located by name below.
            StringBuilder query = new StringBuilder("SELECT `_id`,`NAME`,`VALUE`,`FORWARD_GOAL_ID` FROM `OPTIONS` WHERE `FORWARD_GOAL_ID` IN (");
            StringUtil.appendPlaceholders(query, optionsByMethod.size());
            query.append(")");
            SQLiteStatement statement = connection.prepare(query.toString());
            int size = optionsByMethod.size();
            int index = 0;

            int argument;
            for(argument = 1; index < size; ++index) {
               statement.bindLong(argument, optionsByMethod.keyAt(index));
               ++argument;
            }

            try {
               // Found by name; -1 returns early with the lists left empty, the statement still
               // closed in finally.
               int keyColumn = SQLiteStatementUtil.getColumnIndex(statement, "FORWARD_GOAL_ID");
               if (keyColumn == -1) {
                  return;
               }

               while(statement.step()) {
                  // Rows whose FORWARD_GOAL_ID is not a requested key are dropped.
                  ArrayList options = (ArrayList)optionsByMethod.get(statement.getLong(keyColumn));
                  if (options != null) {
                     FilterOptionEntity2 option = new FilterOptionEntity2();
                     option.id = statement.getLong(0);
                     if (statement.isNull(1)) {
                        option.name = null;
                     } else {
                        option.name = statement.getText(1);
                     }

                     if (statement.isNull(2)) {
                        option.value = null;
                     } else {
                        option.value = statement.getText(2);
                     }

                     // forwardGoalId is read at position 3, the same column as keyColumn.
                     option.forwardGoalId = statement.getLong(3);
                     options.add(option);
                  }
               }
            } finally {
               statement.close();
            }

         }
      }
   }

   /**
    * Fills each group's list with ContactEntity rows via the GROUP_CONTACTS junction joined to
    * CONTACTS. The key is read at fixed position 4 rather than looked up by name, so no early
    * return exists here; loadFilterContacts calls it with contact ids as keys.
    */
   public void loadGroupContacts(SQLiteConnection connection, LongSparseArray contactsByGroup) {
      if (!contactsByGroup.isEmpty()) {
         if (contactsByGroup.size() > 999) {
            RelationUtil.recursiveFetchLongSparseArray(contactsByGroup, true, new FilterRelationWriter(this, connection, 1));
         } else {
            // Same join shape as loadFilterContacts, through GROUP_CONTACTS keyed by GROUP_ID.
            StringBuilder query = new StringBuilder("SELECT `CONTACTS`.`_id` AS `_id`,`CONTACTS`.`TYPE` AS `TYPE`,`CONTACTS`.`NAME` AS `NAME`,`CONTACTS`.`PHONE_NUMBER` AS `PHONE_NUMBER`,_junction.`GROUP_ID` FROM `GROUP_CONTACTS` AS _junction INNER JOIN `CONTACTS` ON (_junction.`CONTACT_ID` = `CONTACTS`.`_id`) WHERE _junction.`GROUP_ID` IN (");
            StringUtil.appendPlaceholders(query, contactsByGroup.size());
            query.append(")");
            SQLiteStatement statement = connection.prepare(query.toString());
            int size = contactsByGroup.size();
            int index = 0;

            int argument;
            for(argument = 1; index < size; ++index) {
               statement.bindLong(argument, contactsByGroup.keyAt(index));
               ++argument;
            }

            try {
               while(statement.step()) {
                  // Position 4 is the junction's GROUP_ID.
                  ArrayList contacts = (ArrayList)contactsByGroup.get(statement.getLong(4));
                  if (contacts != null) {
                     // Unlike loadFilterContacts there is no all-NULL check: every matched row
                     // yields an entity.
                     ContactEntity contact = new ContactEntity();
                     contact.id = statement.getLong(0);
                     contact.type = (int)statement.getLong(1);
                     if (statement.isNull(2)) {
                        contact.name = null;
                     } else {
                        contact.name = statement.getText(2);
                     }

                     if (statement.isNull(3)) {
                        contact.phoneNumber = null;
                     } else {
                        contact.phoneNumber = statement.getText(3);
                     }

                     // A contact in several requested groups is added to each group's list as a
                     // separate entity object.
                     contacts.add(contact);
                  }
               }
            } finally {
               statement.close();
            }

         }
      }
   }

   /**
    * Fills each filter's list with RegexEntity rows from REG_EXS. An empty map returns at once.
    */
   public void loadRegExs(SQLiteConnection connection, LongSparseArray regExsByFilter) {
      if (!regExsByFilter.isEmpty()) {
         if (regExsByFilter.size() > 999) {
            RelationUtil.recursiveFetchLongSparseArray(regExsByFilter, true, new FilterRelationWriter(this, connection, 4));
         } else {
            // Columns are read by position 0 to 5 in this SELECT order, except FILTER_ID, which is
            // also looked up by name below.
            StringBuilder query = new StringBuilder("SELECT `_id`,`FINDING_TEXT`,`REPLACE_TEXT`,`REPLACE_ALL`,`PRIORITY`,`FILTER_ID` FROM `REG_EXS` WHERE `FILTER_ID` IN (");
            StringUtil.appendPlaceholders(query, regExsByFilter.size());
            query.append(")");
            SQLiteStatement statement = connection.prepare(query.toString());
            int size = regExsByFilter.size();
            int index = 0;

            int argument;
            for(argument = 1; index < size; ++index) {
               statement.bindLong(argument, regExsByFilter.keyAt(index));
               ++argument;
            }

            try {
               int keyColumn = SQLiteStatementUtil.getColumnIndex(statement, "FILTER_ID");
               if (keyColumn == -1) {
                  return;
               }

               while(statement.step()) {
                  ArrayList regExs = (ArrayList)regExsByFilter.get(statement.getLong(keyColumn));
                  if (regExs != null) {
                     RegexEntity regEx = new RegexEntity();
                     regEx.id = statement.getLong(0);
                     if (statement.isNull(1)) {
                        regEx.findingText = null;
                     } else {
                        regEx.findingText = statement.getText(1);
                     }

                     if (statement.isNull(2)) {
                        regEx.replaceText = null;
                     } else {
                        regEx.replaceText = statement.getText(2);
                     }

                     boolean replaceAll;
                     // REPLACE_ALL is an integer column: any nonzero value maps to true, so 2
                     // gives true and 0 gives false.
                     if ((int)statement.getLong(3) != 0) {
                        replaceAll = true;
                     } else {
                        replaceAll = false;
                     }

                     regEx.replaceAll = replaceAll;
                     // PRIORITY is narrowed from long to int.
                     regEx.priority = (int)statement.getLong(4);
                     regEx.filterId = statement.getLong(5);
                     // Regexes are appended in row order, not sorted by PRIORITY; the query has no
                     // ORDER BY.
                     regExs.add(regEx);
                  }
               }
            } finally {
               statement.close();
            }

         }
      }
   }

   /**
    * Fills each filter's list with FilterTextEntity rows from RULES_TABLE matched on FILTER_ID; an
    * empty map returns at once.
    */
   public void loadRules(SQLiteConnection connection, LongSparseArray rulesByFilter) {
      if (!rulesByFilter.isEmpty()) {
         if (rulesByFilter.size() > 999) {
            RelationUtil.recursiveFetchLongSparseArray(rulesByFilter, true, new FilterRelationWriter(this, connection, 0));
         } else {
            // Column order here fixes the positions 0 to 5 read below.
            StringBuilder query = new StringBuilder("SELECT `_id`,`TEXT`,`REG_EX`,`INCLUDING`,`GROUP_ID`,`FILTER_ID` FROM `RULES_TABLE` WHERE `FILTER_ID` IN (");
            StringUtil.appendPlaceholders(query, rulesByFilter.size());
            query.append(")");
            SQLiteStatement statement = connection.prepare(query.toString());
            int size = rulesByFilter.size();
            int index = 0;

            int argument;
            for(argument = 1; index < size; ++index) {
               statement.bindLong(argument, rulesByFilter.keyAt(index));
               ++argument;
            }

            try {
               // If FILTER_ID is absent the method returns early, leaving the lists empty.
               int keyColumn = SQLiteStatementUtil.getColumnIndex(statement, "FILTER_ID");
               if (keyColumn == -1) {
                  return;
               }

               while(statement.step()) {
                  ArrayList rules = (ArrayList)rulesByFilter.get(statement.getLong(keyColumn));
                  if (rules != null) {
                     FilterTextEntity rule = new FilterTextEntity();
                     rule.id = statement.getLong(0);
                     if (statement.isNull(1)) {
                        rule.text = null;
                     } else {
                        rule.text = statement.getText(1);
                     }

                     boolean flag;
                     // REG_EX and INCLUDING are integer flags where nonzero means true; the one
                     // flag variable is reused for both.
                     if ((int)statement.getLong(2) != 0) {
                        flag = true;
                     } else {
                        flag = false;
                     }

                     rule.regEx = flag;
                     if ((int)statement.getLong(3) != 0) {
                        flag = true;
                     } else {
                        flag = false;
                     }

                     rule.including = flag;
                     // GROUP_ID is narrowed to int while FILTER_ID stays long.
                     rule.groupId = (int)statement.getLong(4);
                     rule.filterId = statement.getLong(5);
                     // Rules are appended in row order; with no ORDER BY, SQLite chooses that
                     // order.
                     rules.add(rule);
                  }
               }
            } finally {
               statement.close();
            }

         }
      }
   }
}
