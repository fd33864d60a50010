/*
 * InputConnection wrapper that turns content committed by an input method into a ContentInfoCompat
 * and offers it to the target edit text through ViewCompat.performReceiveContent. The
 * InputContentInfo is wrapped in two MultiCallback layers and read back through their payload
 * fields at each use. If the edit text consumes all of it, the commit reports success; otherwise
 * the wrapped connection handles it.
 */
package input.content;

import app.filter.MultiCallback;
import app.filter.listeners.FragmentResultDispatcher;

import android.content.ClipData;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.view.ContentInfoCompat;
import androidx.core.view.ViewCompat;

public final class ContentInputConnection extends InputConnectionWrapper {
    public final FragmentResultDispatcher delegate;

    public ContentInputConnection(InputConnection inputConnection, FragmentResultDispatcher functionMaybe) {
        // false makes the wrapper immutable, so its target connection cannot be replaced later.
        super(inputConnection, false);
        this.delegate = functionMaybe;
    }

    @Override // android.view.inputmethod.InputConnectionWrapper, android.view.inputmethod.InputConnection
    public final boolean commitContent(InputContentInfo inputContentInfo, int i, Bundle bundle) {
        // A null inputContentInfo leaves multiCallback null, and the first payload read below then
        // throws NullPointerException.
        MultiCallback multiCallback = inputContentInfo == null ? null : new MultiCallback(new MultiCallback(inputContentInfo, 12), 13);
        Bundle extras;
        // Bit 1 is the grant-read-URI-permission flag, and the permission is requested before the
        // receiver reads the content URI.
        if (true == ((i & 1) != 0)) {
            try {
                ((InputContentInfo) ((MultiCallback) multiCallback.payload).payload).requestPermission();
            } catch (Exception e) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                // If the permission request fails, the wrapped connection gets the unchanged
                // content instead.
                return super.commitContent(inputContentInfo, i, bundle);
            }
            InputContentInfo inputContentInfo2 = (InputContentInfo) ((MultiCallback) multiCallback.payload).payload;
            if (bundle == null) {
                extras = new Bundle();
            } else {
                // A copy is made so the caller's bundle is not altered when the content info is
                // added.
                extras = new Bundle(bundle);
            }
            extras.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", inputContentInfo2);
        } else {
            extras = bundle;
        }
        ClipData clipData = new ClipData(((InputContentInfo) ((MultiCallback) multiCallback.payload).payload).getDescription(), new ClipData.Item(((InputContentInfo) ((MultiCallback) multiCallback.payload).payload).getContentUri()));
        if (Build.VERSION.SDK_INT >= 31) {
            // Source 2 marks the content as coming from an input method; both sides of the version
            // check build the same payload.
            ContentInfoCompat.Builder e2 = new ContentInfoCompat.Builder(clipData, 2);
            e2.setLinkUri(((InputContentInfo) ((MultiCallback) multiCallback.payload).payload).getLinkUri());
            e2.setExtras(extras);
            // A null remainder means the view consumed all of the content.
            if (ViewCompat.performReceiveContent((AppCompatEditText) this.delegate.target, e2.build()) == null) {
                return true;
            }
            return super.commitContent(inputContentInfo, i, bundle);
        }
        ContentInfoCompat.Builder builderCompatImpl = new ContentInfoCompat.Builder(clipData, 2);
        builderCompatImpl.setLinkUri(((InputContentInfo) ((MultiCallback) multiCallback.payload).payload).getLinkUri());
        builderCompatImpl.setExtras(extras);
        if (ViewCompat.performReceiveContent((AppCompatEditText) this.delegate.target, builderCompatImpl.build()) == null) {
            return true;
        }
        return super.commitContent(inputContentInfo, i, bundle);
    }
}
