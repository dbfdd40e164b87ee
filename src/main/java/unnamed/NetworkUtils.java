package unnamed;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.net.UnknownHostException;

/**
 * Reachability of a host: its name from a URL, whether it answers on HTTPS, and how long a connection takes.
 */
public class NetworkUtils {
    private static final int TIMEOUT = 3000;

    public static String getHost(String url) {
        try {
            // A string without a scheme, such as a bare host, gives a null host rather than an
            // exception. Only an unparsable URL falls back to the string itself.
            return new URI(url).getHost();
        } catch (Exception e) {
            return url;
        }
    }

    public static boolean isReachable(String host) {
        return ping(host) > 0;
    }

    /** Milliseconds to connect (at least 1), 0 when the host is unknown, -1 when it does not answer in time. */
    public static int ping(String host) {
        long start = System.currentTimeMillis();
        try (Socket socket = new Socket()) {
            // The 3000 ms bound is on the connect to port 443 only. The name lookup before it is
            // not limited by it.
            socket.connect(new InetSocketAddress(InetAddress.getByName(host), 443), TIMEOUT);
            // The result is at least 1, so a connection made within a millisecond still counts as
            // reachable.
            return (int) Math.max(1, System.currentTimeMillis() - start);
        } catch (UnknownHostException e) {
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }
}
