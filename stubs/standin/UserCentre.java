/*
 * Stand-in for the sign-in user centre that the login plugin talks to (passport.example and
 * login.example), with its statistics and config hosts (stats.example, static.example,
 * relation.gamebox.example): accounts
 * in memory; login by account and MD5 password, by temporary token and by the QT cookie; SMS
 * codes, registration with a code and up-line SMS registration; account info; OAuth grants;
 * statistics. Requests carry their parameters DES-encoded in "parad", as the plugin sends them.
 * A run gives it accounts and plays the phone's and the carrier's part through the static methods.
 */
package standin;

import com.qihoo.gamecenter.sdk.login.plugin.account.UpLineSmsRegister;
import com.qihoo.gamecenter.sdk.login.plugin.utils.QucIntfUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public final class UserCentre {
    public static final int ERRNO_NO_ACCOUNT = 5009;
    public static final int ERRNO_WRONG_PASSWORD = 5010;
    public static final int ERRNO_WRONG_SMS_CODE = 1351;
    public static final int ERRNO_PHONE_REGISTERED = 1106;
    public static final int ERRNO_PHONE_NOT_REGISTERED = 1105;
    public static final int ERRNO_UPLINE_PHONE_HAD_ACCOUNT = 1037;
    public static final int ERRNO_SMS_NOT_ARRIVED = 1041;
    public static final int ERRNO_NOT_LOGGED_IN = 4010;
    public static final int ERRNO_BAD_TOKEN = 1400;
    public static final int ERRNO_BAD_REQUEST = 1000;

    /** The lowest account service version the config host gives. */
    public static volatile int appStoreMinVer = 30;

    private static final Object LOCK = new Object();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Map<String, Account> ACCOUNTS = new HashMap<String, Account>();
    private static final Map<String, String> SESSIONS = new HashMap<String, String>();
    private static final Map<String, String> SMS_CODES = new HashMap<String, String>();
    private static final Map<String, String> TMP_TOKENS = new HashMap<String, String>();
    private static final Map<String, JSONObject> UPLINE_RESULTS = new HashMap<String, JSONObject>();
    private static final List<String> ERROR_STATS = new ArrayList<String>();
    private static final List<String> LOGIN_STATS = new ArrayList<String>();
    private static long nextQid = 100000001L;

    private UserCentre() {
    }

    private static final class Account {
        String name;
        String qid;
        String md5Pwd;
        String mobile;
    }

    static void register(HttpServer server) {
        server.createContext("/api.php", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> cookies = cookies(exchange.getRequestHeaders().getFirst("Cookie"));
                String plain = decrypt(StandInServer.query(exchange).get("parad"));
                JSONObject answer;
                try {
                    answer = plain == null ? error(ERRNO_BAD_REQUEST, "bad request")
                            : answer(exchange, StandInServer.params(plain), cookies);
                } catch (JSONException e) {
                    answer = new JSONObject();
                }
                StandInServer.reply(exchange, 200, answer.toString());
            }
        });
        server.createContext("/gamecenter/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                if (path.endsWith("/appstore_min_ver.json")) {
                    StandInServer.reply(exchange, 200, "{\"min_ver\":" + appStoreMinVer + "}");
                    return;
                }
                Map<String, String> query = StandInServer.query(exchange);
                StandInServer.body(exchange);
                if (path.endsWith("/failedreport")) {
                    synchronized (LOCK) {
                        ERROR_STATS.add(query.get("errcode") + " " + query.get("api"));
                    }
                }
                StandInServer.reply(exchange, 200, "{\"errno\":0}");
            }
        });
        server.createContext("/system/login", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                synchronized (LOCK) {
                    LOGIN_STATS.add(exchange.getRequestURI().getRawQuery());
                }
                StandInServer.reply(exchange, 200, "{\"status\":1}");
            }
        });
    }

    /** Adds an account with the password given; returns its qid. */
    public static String addAccount(String name, String password) {
        synchronized (LOCK) {
            return newAccount(name, md5(password), null).qid;
        }
    }

    /** The last SMS code sent to the phone, as the phone would read it. */
    public static String smsCodeSentTo(String mobile) {
        synchronized (LOCK) {
            return SMS_CODES.get(mobile);
        }
    }

    /**
     * The carrier hands over an SMS that a phone sent. One to the up-line number registers the
     * phone: a new account (errno 0) or the one it had (1037), with a temporary token to log in.
     */
    public static void receiveUpLineSms(String fromMobile, String toNumber, String text) throws JSONException {
        if (!UpLineSmsRegister.UPLINE_SMS_NUMBER.equals(toNumber)) {
            return;
        }
        synchronized (LOCK) {
            Account account = byName(fromMobile);
            JSONObject result = new JSONObject();
            if (account == null) {
                account = newAccount(fromMobile, md5(token()), fromMobile);
                result.put("errno", 0).put("errmsg", "");
            } else {
                result.put("errno", ERRNO_UPLINE_PHONE_HAD_ACCOUNT).put("errmsg", "phone had an account");
            }
            String tmpToken = token();
            TMP_TOKENS.put(account.name, tmpToken);
            UPLINE_RESULTS.put(text.trim(), result.put("tmptoken", tmpToken).put("mobile", fromMobile));
        }
    }

    /** The error reports received so far, each "errcode api". */
    public static List<String> errorStats() {
        synchronized (LOCK) {
            return new ArrayList<String>(ERROR_STATS);
        }
    }

    /** The login statistics received so far, each its query ("from=..&pagetype=..&mid=..&appid=.."). */
    public static List<String> loginStats() {
        synchronized (LOCK) {
            return new ArrayList<String>(LOGIN_STATS);
        }
    }

    private static JSONObject answer(HttpExchange exchange, Map<String, String> params, Map<String, String> cookies)
            throws JSONException {
        String method = params.get("method");
        synchronized (LOCK) {
            if ("UserIntf.login".equals(method)) {
                Account account = byName(params.get("account"));
                if (account == null) {
                    return error(ERRNO_NO_ACCOUNT, "no such account");
                }
                if (!account.md5Pwd.equals(params.get("password"))) {
                    return error(ERRNO_WRONG_PASSWORD, "wrong account or password");
                }
                return login(exchange, account);
            } else if ("UserIntf.loginByTmpToken".equals(method)) {
                Account account = byName(params.get("account"));
                String token = params.get("tmptoken");
                if (account == null || token == null || !token.equals(TMP_TOKENS.get(account.name))) {
                    return error(ERRNO_BAD_TOKEN, "bad temporary token");
                }
                TMP_TOKENS.remove(account.name);
                if (params.get("password") != null) {
                    account.md5Pwd = params.get("password");
                }
                return login(exchange, account);
            } else if ("UserIntf.getUserInfoByQT".equals(method)) {
                Account account = session(cookies);
                return account == null ? error(ERRNO_NOT_LOGGED_IN, "not logged in")
                        : ok().put("data", user(account));
            } else if ("Oauth.authorize".equals(method)) {
                Account account = session(cookies);
                if (account == null) {
                    return error(ERRNO_NOT_LOGGED_IN, "not logged in");
                }
                boolean code = "code".equals(params.get("response_type"));
                return ok().put("data", new JSONObject().put(code ? "code" : "access_token", token()));
            } else if ("UserIntf.sendSmsCode".equals(method)) {
                String mobile = params.get("mobile");
                boolean registered = byName(mobile) != null;
                boolean forRegister = "reg".equals(params.get("condition"));
                if (forRegister && registered) {
                    return error(ERRNO_PHONE_REGISTERED, "phone registered");
                }
                if (!forRegister && !registered) {
                    return error(ERRNO_PHONE_NOT_REGISTERED, "phone not registered");
                }
                SMS_CODES.put(mobile, String.valueOf(100000 + RANDOM.nextInt(900000)));
                return ok().put("data", new JSONObject().put("mobile", mobile));
            } else if ("UserIntf.regByMobile".equals(method)) {
                String mobile = params.get("mobile");
                String code = SMS_CODES.get(mobile);
                if (code == null || !code.equals(params.get("smscode"))) {
                    return error(ERRNO_WRONG_SMS_CODE, "wrong sms code");
                }
                if (byName(mobile) != null) {
                    return error(ERRNO_PHONE_REGISTERED, "phone registered");
                }
                SMS_CODES.remove(mobile);
                return ok().put("user", user(newAccount(mobile, params.get("password"), mobile)));
            } else if ("UserIntf.getUpSmsRegResult".equals(method)) {
                JSONObject result = UPLINE_RESULTS.remove(params.get("code"));
                return result != null ? result : error(ERRNO_SMS_NOT_ARRIVED, "sms not arrived");
            } else if ("UserIntf.getAccountInfo".equals(method)) {
                Account account = session(cookies);
                if (account == null) {
                    return error(ERRNO_NOT_LOGGED_IN, "not logged in");
                }
                JSONObject data = user(account).put("head_flag", 1);
                if (account.mobile != null) {
                    data.put("secmobile", new JSONObject().put("number", account.mobile));
                }
                return ok().put("data", data);
            }
            return error(ERRNO_BAD_REQUEST, "unknown method " + method);
        }
    }

    /** A login's answer, which also sets the Q/T cookie of a new session. */
    private static JSONObject login(HttpExchange exchange, Account account) throws JSONException {
        String t = token();
        SESSIONS.put(t, account.name);
        exchange.getResponseHeaders().add("Set-Cookie", "Q=" + account.qid + "; path=/");
        exchange.getResponseHeaders().add("Set-Cookie", "T=" + t + "; path=/; HttpOnly");
        return ok().put("user", user(account))
                .put("data", new JSONObject().put("access_token", token()).put("expires_in", 3600));
    }

    private static Account session(Map<String, String> cookies) {
        String name = SESSIONS.get(cookies.get("T"));
        Account account = name == null ? null : ACCOUNTS.get(name);
        return account != null && account.qid.equals(cookies.get("Q")) ? account : null;
    }

    private static Account byName(String name) {
        return name == null ? null : ACCOUNTS.get(name);
    }

    private static Account newAccount(String name, String md5Pwd, String mobile) {
        Account account = new Account();
        account.name = name;
        account.qid = String.valueOf(nextQid++);
        account.md5Pwd = md5Pwd;
        account.mobile = mobile;
        ACCOUNTS.put(name, account);
        return account;
    }

    /** A new account has no nickname yet. */
    private static JSONObject user(Account account) throws JSONException {
        return new JSONObject().put("qid", account.qid).put("username", account.name).put("nickname", "");
    }

    private static JSONObject ok() throws JSONException {
        return new JSONObject().put("errno", 0).put("errmsg", "");
    }

    private static JSONObject error(int errno, String errmsg) throws JSONException {
        return new JSONObject().put("errno", errno).put("errmsg", errmsg);
    }

    private static String token() {
        return Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE) + Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE);
    }

    private static Map<String, String> cookies(String header) {
        Map<String, String> cookies = new HashMap<String, String>();
        if (header != null) {
            for (String pair : header.split(";")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    cookies.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
                }
            }
        }
        return cookies;
    }

    /** The parameters of "parad": Base64 of DES (ECB, PKCS5) with the key shared with the plugin. */
    private static String decrypt(String parad) {
        if (parad == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES")
                    .generateSecret(new DESKeySpec(QucIntfUtil.getDesPrivateKey().getBytes("UTF-8"))));
            return new String(cipher.doFinal(Base64.getDecoder().decode(parad)), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    private static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
