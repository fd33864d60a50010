package app.request;

import java.io.ByteArrayInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * The body of an HTTP response, read from the connection (its error stream for an error status,
 * empty when there is none).
 * Closing it also disconnects the connection.
 */
public class ResponseBody extends FilterInputStream {
    private final HttpURLConnection connection;

    public ResponseBody(HttpURLConnection connection) {
        super(bodyOf(connection));
        this.connection = connection;
    }

    private static InputStream bodyOf(HttpURLConnection connection) {
        try {
            return connection.getInputStream();
        } catch (IOException e) {
            InputStream error = connection.getErrorStream();
            return error != null ? error : new ByteArrayInputStream(new byte[0]);
        }
    }

    @Override
    public void close() throws IOException {
        super.close();
        connection.disconnect();
    }
}
