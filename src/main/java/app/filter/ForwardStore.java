package app.filter;

import androidx.room.EntityInsertAdapter;
import androidx.sqlite.SQLiteStatement;

import entity.ContactEntity;
import entity.ContactFilterEntity;
import entity.FilterEntity;
import entity.FilterOptionEntity;
import entity.FilterOptionEntity2;
import entity.FilterTextEntity;
import entity.ForwardMessageEntity;
import entity.ForwardMethodEntity;
import entity.GroupContactEntity;
import entity.MessageEntity;
import entity.NewsEntity;
import entity.RegexEntity;

/**
 * Insert adapter of one table, chosen by kind: 0 and 5 CONTACTS, 1 GROUP_CONTACTS, 2 FILTERS,
 * 3 RULES_TABLE, 4 OPTIONS, 6 FILTER_OPTIONS, 7 FORWARD_METHODS, 8 REG_EXS, 9 CONTACTS_FOR_FILTER,
 * 21 MESSAGE_FOR_FILTER, 22 NEWS, any other FORWARD_MESSAGES. An id of 0 lets SQLite pick a new one.
 */
public final class ForwardStore extends EntityInsertAdapter<Object> {
    public final int kind;

    public ForwardStore(int kind) {
        this.kind = kind;
    }

    @Override
    protected String createQuery() {
        switch (kind) {
            case 0:
            case 5:
                return "INSERT OR REPLACE INTO `CONTACTS` (`_id`,`TYPE`,`NAME`,`PHONE_NUMBER`) VALUES (nullif(?, 0),?,?,?)";
            case 1:
                return "INSERT OR REPLACE INTO `GROUP_CONTACTS` (`_id`,`GROUP_ID`,`CONTACT_ID`) VALUES (nullif(?, 0),?,?)";
            case 2:
                return "INSERT OR REPLACE INTO `FILTERS` (`_id`,`NAME`,`ROAMING`,`ACTIVE`,`SIMPLE`,`HISTORY`,`DUAL_SIM`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            case 3:
                return "INSERT OR REPLACE INTO `RULES_TABLE` (`_id`,`TEXT`,`REG_EX`,`INCLUDING`,`GROUP_ID`,`FILTER_ID`) VALUES (nullif(?, 0),?,?,?,?,?)";
            case 4:
                return "INSERT OR REPLACE INTO `OPTIONS` (`_id`,`NAME`,`VALUE`,`FORWARD_GOAL_ID`) VALUES (nullif(?, 0),?,?,?)";
            case 6:
                return "INSERT OR REPLACE INTO `FILTER_OPTIONS` (`_id`,`NAME`,`VALUE`,`COLUMN_FILTER_ID`) VALUES (nullif(?, 0),?,?,?)";
            case 7:
                return "INSERT OR REPLACE INTO `FORWARD_METHODS` (`_id`,`TARGET`,`TYPE`,`FILTER_ID`) VALUES (nullif(?, 0),?,?,?)";
            case 8:
                return "INSERT OR REPLACE INTO `REG_EXS` (`_id`,`FINDING_TEXT`,`REPLACE_TEXT`,`REPLACE_ALL`,`PRIORITY`,`FILTER_ID`) VALUES (nullif(?, 0),?,?,?,?,?)";
            case 9:
                return "INSERT OR REPLACE INTO `CONTACTS_FOR_FILTER` (`_id`,`FILTER_ID`,`CONTACT_ID`) VALUES (nullif(?, 0),?,?)";
            case 21:
                return "INSERT OR REPLACE INTO `MESSAGE_FOR_FILTER` (`_id`,`MESSAGE_ID`,`FILTER_ID`,`FORWARD_ID`,`TARGET`,`DATE_SENDING`,`STATUS`,`ERROR`,`FORWARD_TYPE`,`OPTIONS`,`DATE_READY`,`COUNT_RESEND`,`MESSAGE_TEXT`,`ACTIVE`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
            case 22:
                return "INSERT OR REPLACE INTO `NEWS` (`_id`,`HEADER`,`TEXT_M`,`TYPE`,`LANGUAGE`,`DATE`,`STATUS`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            default:
                return "INSERT OR REPLACE INTO `FORWARD_MESSAGES` (`_id`,`TEXT`,`NUMBER`,`CONTACT`,`DATE_RECEIVE`,`TYPE_MESSAGE`,`COUNT_RESEND`,`SUBSCRIPTION_ID`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
        }
    }

    private static void text(SQLiteStatement statement, int index, String value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindText(index, value);
        }
    }

    @Override
    protected void bind(SQLiteStatement statement, Object row) {
        switch (kind) {
            case 0:
            case 5: {
                ContactEntity e = (ContactEntity) row;
                statement.bindLong(1, e.id);
                statement.bindLong(2, e.type);
                text(statement, 3, e.name);
                text(statement, 4, e.phoneNumber);
                break;
            }
            case 1: {
                GroupContactEntity e = (GroupContactEntity) row;
                statement.bindLong(1, e.id);
                statement.bindLong(2, e.groupId);
                statement.bindLong(3, e.contactId);
                break;
            }
            case 2: {
                FilterEntity e = (FilterEntity) row;
                statement.bindLong(1, e.id);
                text(statement, 2, e.name);
                statement.bindLong(3, e.roaming ? 1 : 0);
                statement.bindLong(4, e.active ? 1 : 0);
                statement.bindLong(5, e.simple ? 1 : 0);
                statement.bindLong(6, e.history ? 1 : 0);
                statement.bindLong(7, e.dualSim);
                break;
            }
            case 3: {
                FilterTextEntity e = (FilterTextEntity) row;
                statement.bindLong(1, e.id);
                text(statement, 2, e.text);
                statement.bindLong(3, e.regEx ? 1 : 0);
                statement.bindLong(4, e.including ? 1 : 0);
                statement.bindLong(5, e.groupId);
                statement.bindLong(6, e.filterId);
                break;
            }
            case 4: {
                FilterOptionEntity2 e = (FilterOptionEntity2) row;
                statement.bindLong(1, e.id);
                text(statement, 2, e.name);
                text(statement, 3, e.value);
                statement.bindLong(4, e.forwardGoalId);
                break;
            }
            case 6: {
                FilterOptionEntity e = (FilterOptionEntity) row;
                statement.bindLong(1, e.id);
                text(statement, 2, e.name);
                text(statement, 3, e.value);
                statement.bindLong(4, e.columnFilterId);
                break;
            }
            case 7: {
                ForwardMethodEntity e = (ForwardMethodEntity) row;
                statement.bindLong(1, e.id);
                text(statement, 2, e.target);
                statement.bindLong(3, e.type);
                statement.bindLong(4, e.filterId);
                break;
            }
            case 8: {
                RegexEntity e = (RegexEntity) row;
                statement.bindLong(1, e.id);
                text(statement, 2, e.findingText);
                text(statement, 3, e.replaceText);
                statement.bindLong(4, e.replaceAll ? 1 : 0);
                statement.bindLong(5, e.priority);
                statement.bindLong(6, e.filterId);
                break;
            }
            case 9: {
                ContactFilterEntity e = (ContactFilterEntity) row;
                statement.bindLong(1, e.id);
                statement.bindLong(2, e.filterId);
                statement.bindLong(3, e.contactId);
                break;
            }
            case 21: {
                MessageEntity e = (MessageEntity) row;
                statement.bindLong(1, e.id);
                statement.bindLong(2, e.messageId);
                statement.bindLong(3, e.filterId);
                statement.bindLong(4, e.forwardId);
                text(statement, 5, e.target);
                statement.bindLong(6, e.dateSending);
                statement.bindLong(7, e.status);
                text(statement, 8, e.error);
                statement.bindLong(9, e.forwardType);
                text(statement, 10, e.options);
                statement.bindLong(11, e.dateReady);
                statement.bindLong(12, e.countResend);
                text(statement, 13, e.messageText);
                statement.bindLong(14, e.active);
                break;
            }
            case 22: {
                NewsEntity e = (NewsEntity) row;
                statement.bindLong(1, e.id);
                text(statement, 2, e.header);
                text(statement, 3, e.text);
                statement.bindLong(4, e.type);
                text(statement, 5, e.language);
                statement.bindLong(6, e.date);
                statement.bindLong(7, e.status);
                break;
            }
            default: {
                ForwardMessageEntity e = (ForwardMessageEntity) row;
                statement.bindLong(1, e.id);
                text(statement, 2, e.text);
                text(statement, 3, e.number);
                text(statement, 4, e.contact);
                statement.bindLong(5, e.dateReceive);
                statement.bindLong(6, e.typeMessage);
                statement.bindLong(7, e.countResend);
                statement.bindLong(8, e.subscriptionId);
                break;
            }
        }
    }
}
