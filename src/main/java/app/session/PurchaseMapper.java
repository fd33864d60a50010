/*
 * Converts a JSON string stored under one preferences key into CustomPurchase objects, as an
 * RxJava Function applied to a Preferences snapshot. The mode given at construction picks the
 * shape: mode 0 yields a single CustomPurchase, and any other mode yields a list of them.
 */
package app.session;

import com.mitenix.smsforwarder.utils.stores.CustomPurchase;

import androidx.datastore.preferences.core.Preferences;

import io.reactivex.functions.Function;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PurchaseMapper implements Function {
    public final Preferences.Key key;
    public final int mode;

    public PurchaseMapper(Preferences.Key columnKey, int i) {
        this.mode = i;
        this.key = columnKey;
    }

    @Override
    public final Object apply(Object obj) {
        // In mode 0 a missing or empty string gives a default CustomPurchase, and anything else is
        // parsed as a JSONObject.
        switch (this.mode) {
            case 0:
                Preferences record = (Preferences) obj;
                String str = (String) record.get(this.key);
                try {
                    return (str == null || str.isEmpty()) ? new CustomPurchase() : new CustomPurchase(new JSONObject(str));
                } catch (JSONException e) {
                    // The JSONException reaches the caller unwrapped through sneakyThrow, while
                    // the list branch wraps it in a RuntimeException.
                    throw sneakyThrow(e);
                }
            default:
                Preferences record2 = (Preferences) obj;
                String str2 = (String) record2.get(this.key);
                ArrayList arrayList = new ArrayList();
                // A missing or empty string gives an empty list. Otherwise the string is parsed as
                // a JSONArray, and an element that is not a JSONObject fails the cast.
                if (str2 != null && !str2.isEmpty()) {
                    try {
                        JSONArray jSONArray = new JSONArray(str2);
                        for (int i = 0; i < jSONArray.length(); i++) {
                            arrayList.add(new CustomPurchase((JSONObject) jSONArray.get(i)));
                        }
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                }
                return arrayList;
        }
    }

    // Rethrows a checked exception unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original checked exception is thrown as is.
        // The RuntimeException return type only lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
