// Stand-in for the Tuya cloud behind the SDK stand-in: one in-memory cloud (users, session, verification codes, API answers by name).
// Users and the session are kept in the application's SharedPreferences, so that a new start of the app finds the logged-in user.
package com.tuya.smart.android.network.cloud;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.android.user.bean.Domain;
import com.tuya.smart.android.user.bean.User;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class TuyaCloud {

    /** Answers one cloud API by name; returns the answer as a JSON-able object (JSONObject, JSONArray, Boolean, String...). */
    public interface Api {
        Object answer(ApiParams params) throws CloudException;
    }

    /** A refusal by the cloud, with the error code the app sees. */
    public static class CloudException extends Exception {
        private final String code;

        public CloudException(String code, String message) {
            super(message);
            this.code = code;
        }

        public String getCode() {
            return code;
        }
    }

    private static TuyaCloud instance;

    private final Context context;
    private final SharedPreferences prefs;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Api> apis = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    /** account key -> {"user": {...}, "password": "..."} */
    private final JSONObject accounts;
    private String session;

    private TuyaCloud(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences("tuya_cloud", Context.MODE_PRIVATE);
        JSONObject saved = JSON.parseObject(prefs.getString("accounts", "{}"));
        this.accounts = saved != null ? saved : new JSONObject();
        this.session = prefs.getString("session", null);

        addApi("tuya.m.app.experience.get", params -> {
            JSONObject answer = new JSONObject();
            answer.put("experience", false);
            answer.put("expire", true);
            return answer;
        });
        addApi("m.hades.app.real.time.log", params -> true);
        SettingsCloud.install(this);
        AccountCloud.install(this);
        FeedbackCloud.install(this);
        WebCloud.install(this);
        MessageCloud.install(this);
        FamilyCloud.install(this);
        PairingCloud.install(this);
        SpeechCloud.install(this);
        LogCloud.install(this);
        SceneCloud.install(this);
        PanelCloud.install(this);
        BleCloud.install(this);
        CameraCloud.install(this);
        LinkCloud.install(this);
        CameraSettingsCloud.install(this);
    }

    /** The cloud of the current application (TuyaHomeSdk.init); a new application gets a cloud loaded from its preferences. */
    public static synchronized TuyaCloud get() {
        Context app = TuyaSmartNetWork.mAppContext;
        if (app == null) {
            throw new IllegalStateException("TuyaHomeSdk.init(Application) has not been called");
        }
        if (instance == null || instance.context != app) {
            instance = new TuyaCloud(app);
        }
        return instance;
    }

    /** Runs an answer later on the main looper, as answers from the real cloud arrive. */
    public static void later(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    public Context getContext() {
        return context;
    }

    // ---- API requests by name ----

    public synchronized void addApi(String apiName, Api api) {
        apis.put(apiName, api);
    }

    public Object request(ApiParams params) throws CloudException {
        Api api;
        synchronized (this) {
            api = apis.get(params.getApiName());
            if (api == null) {
                throw new CloudException("API_NOT_FOUND", "Unknown API: " + params.getApiName());
            }
            if (params.isSessionRequire() && session == null) {
                throw new CloudException("USER_SESSION_INVALID", "Not logged in, please log in again");
            }
        }
        return api.answer(params);
    }

    // ---- users ----

    public synchronized boolean isLogin() {
        return session != null && accounts.containsKey(session);
    }

    public synchronized User getUser() {
        return isLogin() ? userOf(accounts.getJSONObject(session)) : null;
    }

    public synchronized String sendVerifyCode(String countryCode, String userName) throws CloudException {
        if (TextUtils.isEmpty(userName)) {
            throw new CloudException("ILLEGAL_ACCOUNT", "The account is empty");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(key(countryCode, userName), code);
        // The code is only written to the log and returned here, while the real cloud sends it to
        // the phone or mailbox. A code that has not been used yet is lost when the app restarts.
        Log.i("TuyaCloud", "verification code for " + userName + ": " + code);
        return code;
    }

    public synchronized User register(String countryCode, String userName, String code, String password) throws CloudException {
        String key = key(countryCode, userName);
        checkCode(key, code);
        if (accounts.containsKey(key)) {
            throw new CloudException("IS_EXISTS", "The account already exists");
        }
        User user = new User();
        user.setUid("ay" + UUID.randomUUID().toString().replace("-", "").substring(0, 18));
        user.setUsername(userName);
        if (userName.contains("@")) {
            user.setEmail(userName);
        } else {
            user.setMobile(userName);
        }
        user.setPhoneCode(countryCode);
        user.setTempUnit(1);
        Domain domain = new Domain();
        domain.setRegionCode("86".equals(countryCode) ? "AY" : "AZ");
        user.setDomain(domain);
        JSONObject account = new JSONObject();
        account.put("user", JSON.toJSON(user));
        account.put("password", password);
        accounts.put(key, account);
        codes.remove(key);
        session = key;
        save();
        return user;
    }

    public synchronized User login(String countryCode, String userName, String password) throws CloudException {
        String key = key(countryCode, userName);
        JSONObject account = account(key);
        if (!TextUtils.equals(password, account.getString("password"))) {
            throw new CloudException("USER_PASSWD_WRONG", "Incorrect account or password");
        }
        session = key;
        save();
        return userOf(account);
    }

    public synchronized User loginWithCode(String countryCode, String userName, String code) throws CloudException {
        String key = key(countryCode, userName);
        JSONObject account = account(key);
        checkCode(key, code);
        codes.remove(key);
        session = key;
        save();
        return userOf(account);
    }

    public synchronized void resetPassword(String countryCode, String userName, String code, String newPassword) throws CloudException {
        String key = key(countryCode, userName);
        JSONObject account = account(key);
        checkCode(key, code);
        codes.remove(key);
        account.put("password", newPassword);
        save();
    }

    public synchronized void logout() {
        session = null;
        save();
    }

    private JSONObject account(String key) throws CloudException {
        JSONObject account = accounts.getJSONObject(key);
        if (account == null) {
            throw new CloudException("USER_NOT_EXISTS", "The account does not exist");
        }
        return account;
    }

    private void checkCode(String key, String code) throws CloudException {
        String sent = codes.get(key);
        if (sent == null || !sent.equals(code)) {
            throw new CloudException("VERIFY_CODE_ERROR", "Incorrect verification code");
        }
    }

    /** An email is one account everywhere; a phone number is an account per country code. */
    private static String key(String countryCode, String userName) {
        String name = userName == null ? "" : userName.trim();
        return name.contains("@") ? name.toLowerCase() : countryCode + "-" + name;
    }

    private static User userOf(JSONObject account) {
        return account.getJSONObject("user").toJavaObject(User.class);
    }

    private void save() {
        prefs.edit().putString("accounts", accounts.toJSONString()).putString("session", session).apply();
    }

    // ---- social login ----

    /** Logs in the account that a social platform's token belongs to; a token the cloud does not know is refused. */
    public synchronized User loginBySocial(String platform, String token) throws CloudException {
        JSONObject account = accounts.getJSONObject(platform + ":" + token);
        if (account == null) {
            throw new CloudException("TOKEN_INVALID", "The " + platform + " login is not valid");
        }
        session = platform + ":" + token;
        save();
        return userOf(account);
    }

    // ---- account area: registration into a chosen data centre, accounts looked up by others ----

    /** Registers as above, in the data centre (region code) that the app chose, if any. */
    public synchronized User register(String countryCode, String userName, String code, String password, String region) throws CloudException {
        User user = register(countryCode, userName, code, password);
        if (!TextUtils.isEmpty(region)) {
            user.getDomain().setRegionCode(region);
            accounts.getJSONObject(key(countryCode, userName)).put("user", JSON.toJSON(user));
            save();
        }
        return user;
    }

    public synchronized boolean hasAccount(String countryCode, String userName) {
        return accounts.containsKey(key(countryCode, userName));
    }

    // ---- home area: the accounts that homes, members and shares refer to ----

    /** The key of the logged-in account (the session), or null. */
    public synchronized String sessionKey() {
        return isLogin() ? session : null;
    }

    /** The key of an account by country code and phone or e-mail, whether registered or not. */
    public static String accountKey(String countryCode, String userName) {
        return key(countryCode, userName);
    }

    /** The user of an account key, or null. */
    public synchronized User userOf(String accountKey) {
        JSONObject account = accounts.getJSONObject(accountKey);
        return account == null ? null : userOf(account);
    }

    // ---- face recognition: a part of the cloud extends an API another part answers ----

    public synchronized Api api(String apiName) {
        return apis.get(apiName);
    }
}
