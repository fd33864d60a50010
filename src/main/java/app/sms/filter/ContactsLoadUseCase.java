/*
 * Reads every phone entry from the device contacts provider and turns each row into a Contact.
 * Each Contact's name carries a label for the phone type, and its number may be cut down to digits
 * and plus signs. The activity arrives in a ContextHolder. The query, the row mapping and the
 * cursor close all run synchronously inside buildUseCaseObservable. The finished list is then
 * wrapped with Observable.just, so subscribers only receive a list that was already built when the
 * Observable was created.
 */
package app.sms.filter;

import config.RequestConfig;

import io.reactivex.Observable;

import model.Contact;

import text.SuffixBuilder;

import core.UseCase;

import repository.DataRepository;

import android.database.Cursor;
import android.provider.ContactsContract;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.regex.Pattern;

public final class ContactsLoadUseCase extends UseCase {
    @Override
    final public Observable buildUseCaseObservable(Object obj) {
        // obj must be a ContextHolder; any other type fails this cast before the query runs. The
        // activity supplies both the content resolver and the label strings.
        FragmentActivity fragmentActivity = ((ContextHolder) obj).context;

        // Each row looks these five column names up by name, so every column read below must stay
        // in this projection.
        String[] projection = {"display_name", "data2", "data3", "data1", "data4"};
        Cursor query = fragmentActivity.getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null, null);
        ArrayList<Contact> contacts = new ArrayList<>();

        // A null cursor or an empty result skips the loop and yields an empty list.
        if (query != null && query.moveToFirst()) {
            do {

                Contact contactDto = new Contact();
                // Every loaded contact gets type 0, and no id is set here.
                contactDto.type = 0;

                String value, suffix, string;
                String fullname = query.getString(query.getColumnIndex("display_name"));
                int phoneNumberType = query.getInt(query.getColumnIndex("data2"));
                if (phoneNumberType == 0) {
                    // Custom phone type: the label is stored in data3
                    value = query.getString(query.getColumnIndex("data3"));
                    // With a label, 'Ann' and 'Gym' give 'Ann (Gym)'; with a null label the name
                    // stays 'Ann'.
                    if (value != null) {
                        string = fullname + " (" + value + ")";
                    } else {
                        string = fullname;
                    }
                } else if (phoneNumberType == 1) {
                    // Builds the name, ' (', a string resource and ')' through SuffixBuilder; the
                    // typed branches differ only in which resource they use.
                    suffix = SuffixBuilder.begin(fullname, " (").append(fragmentActivity.getString(2131952297)).append(")").toString();
                    string = suffix;
                } else if (phoneNumberType == 2) {
                    suffix = SuffixBuilder.begin(fullname, " (").append(fragmentActivity.getString(2131952299)).append(")").toString();
                    string = suffix;
                } else if (phoneNumberType != 3) {
                    switch (phoneNumberType) {
                        case 7:
                            suffix = SuffixBuilder.begin(fullname, " (").append(fragmentActivity.getString(2131952300)).append(")").toString();
                            string = suffix;
                            break;
                        default:
                            switch (phoneNumberType) {
                                case 10:
                                case 12:
                                    suffix = SuffixBuilder.begin(fullname, " (").append(fragmentActivity.getString(2131952298)).append(")").toString();
                                    string = suffix;
                                    break;
                                default:
                                    if (phoneNumberType == 17) {
                                        suffix = SuffixBuilder.begin(fullname, " (").append(fragmentActivity.getString(2131952301)).append(")").toString();
                                        string = suffix;
                                        break;
                                    } else {
                                        string = fullname;
                                        break;
                                    }
                            }
                    }
                } else {
                    suffix = SuffixBuilder.begin(fullname, " (").append(fragmentActivity.getString(2131952301)).append(")").toString();
                    string = suffix;
                }
                value = query.getString(query.getColumnIndex("data1"));

                // Only when data4 is present is the number stripped of everything but digits and
                // '+', so '+1 (555) 123-4567' becomes '+15551234567'; otherwise data1 is kept as
                // written.
                if (query.getString(query.getColumnIndex("data4")) != null && value != null) {
                    Pattern pattern = Pattern.compile("[^\\d+]");
                    value = pattern.matcher(value).replaceAll("");
                }
                // A missing number becomes an empty string, so number is never null in the result.
                if (value != null) {
                    contactDto.number = value;
                } else {
                    contactDto.number = "";
                }
                contactDto.name = string;
                contacts.add(contactDto);
            } while (query.moveToNext());
        }

        // The cursor is closed once every row has been read, before the list is emitted.
        if (query != null) query.close();
        return Observable.just(contacts);
    }

    /**
     * Only passes the repository and scheduler config up to UseCase; the class keeps no state of
     * its own.
     */
    public ContactsLoadUseCase( DataRepository dataRepository, RequestConfig schedulers) {
        super(dataRepository, schedulers);
    }

}
