// Stand-in for the Tuya cloud's account services: the data centres of each country and QR-code login tokens.
// Part of the in-memory cloud (TuyaCloud installs it); written from the app's callers.
package com.tuya.smart.android.network.cloud;

import android.text.TextUtils;

import com.tuya.smart.android.user.bean.Region;
import com.tuya.smart.android.user.bean.User;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public final class AccountCloud {

    /** The data centres by region code; a user's domain names one of them (TuyaCloud.register). */
    private static final Map<String, String> SERVERS = new LinkedHashMap<>();

    static {
        SERVERS.put("AY", "China");
        SERVERS.put("AZ", "America");
        SERVERS.put("EU", "Europe");
        SERVERS.put("IN", "India");
    }

    /** QR-code login token -> uid of the user who approved it ("" while waiting). */
    private final Map<String, String> qrTokens = new HashMap<>();

    private AccountCloud() {
    }

    static void install(final TuyaCloud cloud) {
        final AccountCloud data = new AccountCloud();
        // the data centres that serve a country: China's for +86, the others elsewhere
        cloud.addApi("tuya.m.app.region.list", params -> {
            String countryCode = (String) params.getPostData().get("countryCode");
            Region region = new Region();
            for (Map.Entry<String, String> entry : SERVERS.entrySet()) {
                if ("86".equals(countryCode) == "AY".equals(entry.getKey())) {
                    Region.Server server = new Region.Server();
                    server.setServer(entry.getKey());
                    server.setName(entry.getValue());
                    region.getServers().add(server);
                }
            }
            return region;
        });
        // the device that shows a QR code to log in asks for a token, then polls it
        cloud.addApi("tuya.m.user.qr.token.create", params -> {
            String token = UUID.randomUUID().toString().replace("-", "");
            synchronized (data) {
                data.qrTokens.put(token, "");
            }
            return token;
        });
        cloud.addApi("tuya.m.user.qr.token.status", params -> {
            synchronized (data) {
                return data.qrToken((String) params.getPostData().get("token"));
            }
        });
        // a logged-in user approves the login of the token that the scanned code holds
        cloud.addApi("tuya.m.user.qr.token.authorize", params -> {
            User user = cloud.getUser();
            synchronized (data) {
                String token = (String) params.getPostData().get("token");
                if (!TextUtils.isEmpty(data.qrToken(token))) {
                    throw new TuyaCloud.CloudException("QR_TOKEN_USED", "This QR code has already been used");
                }
                data.qrTokens.put(token, user.getUid());
            }
            return true;
        });
    }

    private String qrToken(String token) throws TuyaCloud.CloudException {
        String uid = token == null ? null : qrTokens.get(token);
        if (uid == null) {
            throw new TuyaCloud.CloudException("QR_TOKEN_INVALID", "The QR code is invalid or has expired");
        }
        return uid;
    }
}
