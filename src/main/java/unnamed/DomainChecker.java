package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Which hosts a web page may reach: the app's own (trusted) domains get the user's cookies and token; the
 * cloud's domain white-list decides which pages the container keeps.
 */
public class DomainChecker {
    private static final List<String> TRUSTED = Arrays.asList(
            "tuya.com", "tuyacn.com", "tuyaus.com", "tuyaeu.com", "tuyain.com", "wgine.com");
    /**
     * Guarded by its own lock. Each load replaces its whole content.
     */
    private static final Set<String> whiteList = new HashSet<>();

    /** Loads the white-list saved under key in the preferences file; true when there is one. */
    public static boolean loadWhiteList(Context context, String file, String key) {
        String data = new PreferencesHelper(context, file).getString(key, "");
        // A missing or empty value leaves the previous white-list as it was.
        if (TextUtils.isEmpty(data)) {
            return false;
        }
        List<String> domains = JSON.parseArray(data, String.class);
        synchronized (whiteList) {
            whiteList.clear();
            whiteList.addAll(domains);
        }
        // An empty saved array clears the list and reports false.
        return !domains.isEmpty();
    }

    public static boolean isHostAllowed(String host) {
        synchronized (whiteList) {
            return matches(host, whiteList);
        }
    }

    public static boolean isTrusted(String host) {
        return matches(host, TRUSTED);
    }

    private static boolean matches(String host, Iterable<String> domains) {
        // A null or empty host never matches.
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        for (String domain : domains) {
            // Matches the domain itself or any of its subdomains. The leading dot stops
            // "mytuya.com" from matching "tuya.com", while "a.tuya.com" does match.
            if (host.equalsIgnoreCase(domain) || host.toLowerCase().endsWith("." + domain.toLowerCase())) {
                return true;
            }
        }
        return false;
    }
}
