package app.volley;

import com.android.volley.VolleyError;

/**
 * Parsed answer of an app.request.Request (a small copy of Volley's Response): intermediate flag,
 * result, cache entry, error.
 */
public final class k_2 {
    public boolean a;
    public Object b;
    public Object c;
    public VolleyError d;

    public k_2() {
    }

    public k_2(VolleyError error) {
        this.a = false;
        this.b = null;
        this.c = null;
        this.d = error;
    }
}
