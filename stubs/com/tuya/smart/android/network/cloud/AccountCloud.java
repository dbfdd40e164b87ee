// Stand-in for the Tuya cloud's account services: the data centres of each country, QR-code login tokens and the
// accounts linked to a home. Part of the in-memory cloud (TuyaCloud installs it); written from the app's callers.
package com.tuya.smart.android.network.cloud;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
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
    /** home id -> the accounts linked to it */
    private final Map<Long, JSONArray> members = new HashMap<>();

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
        // a registered account becomes a member of a home
        cloud.addApi("tuya.m.home.member.account.add", params -> {
            Map<String, Object> post = params.getPostData();
            String countryCode = (String) post.get("countryCode");
            String account = (String) post.get("account");
            if (!cloud.hasAccount(countryCode, account)) {
                throw new TuyaCloud.CloudException("USER_NOT_EXISTS", "The account does not exist");
            }
            synchronized (data) {
                JSONArray list = data.members.get((Long) post.get("homeId"));
                if (list == null) {
                    list = new JSONArray();
                    data.members.put((Long) post.get("homeId"), list);
                }
                JSONObject member = new JSONObject();
                member.put("countryCode", countryCode);
                member.put("account", account);
                member.put("admin", post.get("admin"));
                list.add(member);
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
