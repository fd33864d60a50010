package app.tracing.propagation;

import com.google.api.client.http.HttpHeaders;

/** Puts one header into the carrier. */
public interface HeaderSetter {
    void put(HttpHeaders carrier, String key, String value);
}
