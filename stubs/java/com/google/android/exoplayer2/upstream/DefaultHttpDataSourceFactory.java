// Stand-in for ExoPlayer 2.9, which no registry serves: only what the players call.
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/** Makes data sources that GET their URI with the user agent and the default request properties. */
public final class DefaultHttpDataSourceFactory implements DataSource.Factory {
    private final String userAgent;
    private final HttpDataSource.RequestProperties defaultRequestProperties = new HttpDataSource.RequestProperties();

    public DefaultHttpDataSourceFactory(String userAgent) {
        this(userAgent, null);
    }

    public DefaultHttpDataSourceFactory(String userAgent, TransferListener listener) {
        this.userAgent = userAgent;
    }

    public HttpDataSource.RequestProperties getDefaultRequestProperties() {
        return defaultRequestProperties;
    }

    @Override
    public DataSource createDataSource() {
        return new HttpDataSource() {
            private HttpURLConnection connection;

            @Override
            public long open(Uri uri) throws IOException {
                // No timeouts are set, so a silent server blocks the open; ExoPlayer defaults to 8
                // seconds each for connect and read.
                connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
                connection.setRequestProperty("User-Agent", userAgent);
                for (Map.Entry<String, String> property : defaultRequestProperties.getSnapshot().entrySet()) {
                    connection.setRequestProperty(property.getKey(), property.getValue());
                }
                int responseCode = connection.getResponseCode();
                if (responseCode < 200 || responseCode > 299) {
                    // A plain IOException here; ExoPlayer throws InvalidResponseCodeException,
                    // which carries the code.
                    throw new IOException("Response code: " + responseCode);
                }
                return connection.getContentLengthLong();
            }

            @Override
            public void close() {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        };
    }
}
