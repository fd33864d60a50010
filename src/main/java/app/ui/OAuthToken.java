package app.ui;

import android.view.View;
import android.view.ViewGroup;

public final class OAuthToken {
    // The fields hold the views of the layout the constructor was given.
    public Object accessToken;
    public Object expiresAt;
    public Object idToken;
    public Object refreshToken;
    public Object scope;
    public Object additionalParameters;

    public OAuthToken(ViewGroup viewGroup, View view, View view2, View view3, View view4, View view5, View view6) {
        this.accessToken = view;
        this.expiresAt = view2;
        this.idToken = view3;
        this.refreshToken = view4;
        this.scope = view5;
        this.additionalParameters = view6;
    }

    /**
     * Linear scan. An empty array gives false, and a null array throws NullPointerException.
     */
    public static boolean containsValue(int[] values, int i) {
        for (int value : values) {
            if (value == i) {
                return true;
            }
        }
        return false;
    }

    /**
     * All fields start null until they are assigned directly.
     */
    public OAuthToken() {
    }
}
