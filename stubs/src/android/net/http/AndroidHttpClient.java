// Stand-in for android.net.http.AndroidHttpClient, which Android removed with its Apache HTTP
// client: only newInstance, which VolleyTools calls (for API levels below 9), on the Apache client
// that android-all still holds.
package android.net.http;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpProtocolParams;

public class AndroidHttpClient extends DefaultHttpClient {

    public static AndroidHttpClient newInstance(String userAgent) {
        AndroidHttpClient client = new AndroidHttpClient();
        HttpProtocolParams.setUserAgent(client.getParams(), userAgent);
        return client;
    }
}
