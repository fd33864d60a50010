package transforms;

import androidx.datastore.preferences.core.MutablePreferences;
import androidx.datastore.preferences.core.Preferences;
import androidx.datastore.preferences.core.PreferencesKeys;

import io.reactivex.Single;
import io.reactivex.functions.Function;

/**
 * Change of the orders store; kind 3 clears the order being paid for (PREF_NEW_ORDER).
 */
public final class StoreUpdate implements Function<Preferences, Single<Preferences>> {
    public final int kind;

    public StoreUpdate(int kind) {
        this.kind = kind;
    }

    @Override
    public Single<Preferences> apply(Preferences preferences) {
        MutablePreferences editor = preferences.toMutablePreferences();
        editor.set(PreferencesKeys.stringKey("PREF_NEW_ORDER"), "");
        return Single.just(editor);
    }
}
