package parcel;

import android.os.Parcel;
import android.os.Parcelable;

import app.sms.mapper.ForwardGoal;
import app.sms.mapper.ForwardOption;

import java.util.ArrayList;
import java.util.Date;

import model.Contact;
import model.Filter2;
import model.HistoryEntry;
import model.Message2;
import model.Regex;
import model.Rule;
import model.StatusForward;

/**
 * Parcelable.Creator of the model classes; kind picks the class. Each kind reads the fields in the
 * order that class's writeToParcel writes them: 1 Contact, 2 Filter2, 3 Message2, 4 HistoryEntry,
 * 5 Regex, 6 Rule, 7 StatusForward.
 */
public final class ModelCreator implements Parcelable.Creator {
    public final int kind;

    public ModelCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel in) {
        switch (kind) {
            case 1: {
                Contact contact = new Contact();
                contact.id = in.readInt();
                contact.name = in.readString();
                contact.number = in.readString();
                contact.type = in.readInt();
                contact.count = in.readInt();
                return contact;
            }
            case 2: {
                Filter2 filter = new Filter2(0);
                filter.id = in.readInt();
                filter.name = in.readString();
                filter.activeRoaming = in.readByte() != 0;
                filter.active = in.readByte() != 0;
                filter.isSimple = in.readByte() != 0;
                filter.isHistory = in.readByte() != 0;
                filter.dualSim = in.readInt();
                filter.contacts = new ArrayList<>();
                in.readList(filter.contacts, Contact.class.getClassLoader());
                filter.rules = new ArrayList<>();
                in.readList(filter.rules, Rule.class.getClassLoader());
                filter.forwardGoals = new ArrayList<>();
                in.readList(filter.forwardGoals, ForwardGoal.class.getClassLoader());
                filter.regexes = new ArrayList<>();
                in.readList(filter.regexes, Regex.class.getClassLoader());
                filter.options = new ArrayList<>();
                in.readList(filter.options, ForwardOption.class.getClassLoader());
                return filter;
            }
            case 3: {
                Message2 message = new Message2();
                message.message = in.readString();
                message.number = in.readString();
                message.numberTo = in.readString();
                message.contact = in.readString();
                message.dateReceive = in.readLong();
                message.id = (int) in.readLong();
                message.sub = in.readLong();
                message.type = in.readInt();
                message.countResend = in.readInt();
                message.statusForwards = new ArrayList<>();
                in.readList(message.statusForwards, StatusForward.class.getClassLoader());
                return message;
            }
            case 4: {
                HistoryEntry entry = new HistoryEntry();
                entry.id = in.readLong();
                entry.text = in.readString();
                entry.address = in.readString();
                entry.kind = in.readInt();
                entry.status = in.readInt();
                entry.error = in.readString();
                entry.sentDate = new Date(in.readLong());
                return entry;
            }
            case 5: {
                Regex regex = new Regex();
                regex.id = in.readLong();
                regex.filterId = in.readLong();
                regex.isReplaceAll = in.readByte() != 0;
                regex.findingText = in.readString();
                regex.replaceText = in.readString();
                regex.priority = in.readInt();
                return regex;
            }
            case 6: {
                Rule rule = new Rule();
                rule.id = in.readInt();
                rule.filterId = in.readInt();
                rule.groupId = in.readInt();
                rule.including = in.readByte() != 0;
                rule.isRegex = in.readByte() != 0;
                rule.text = in.readString();
                return rule;
            }
            default: {
                StatusForward status = new StatusForward();
                status.status = in.readInt();
                status.id = in.readInt();
                status.filterId = in.readInt();
                status.forwardId = in.readInt();
                status.messageId = in.readInt();
                status.target = in.readString();
                status.error = in.readString();
                status.dateSending = in.readLong();
                return status;
            }
        }
    }

    @Override
    public Object[] newArray(int size) {
        switch (kind) {
            case 1:
                return new Contact[size];
            case 2:
                return new Filter2[size];
            case 3:
                return new Message2[size];
            case 4:
                return new HistoryEntry[size];
            case 5:
                return new Regex[size];
            case 6:
                return new Rule[size];
            default:
                return new StatusForward[size];
        }
    }
}
