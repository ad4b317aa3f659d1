// Stand-in for the app's account (sign-in) server: /vo/sendMsg, /vo/register, /vo/login, /vo/forgetPassword,
// /vo/modifyPassword, /vo/unbind, /vo/logout. A JDK HttpServer on 127.0.0.1 keeping accounts, md5 passwords,
// sent codes and login tokens in memory. Point the models at it with AppConstants.accountServer = getBaseUrl().
package com.evberia.academy.vowifi.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Scanner;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class AccountServer extends LoopbackServer<AccountServer> {
    private final Map<String, String> passwords = new ConcurrentHashMap<>();
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Random random = new Random();

    public AccountServer() {
        super("/vo/");
    }

    /** The code last sent to this account by /vo/sendMsg (null if none is pending). */
    public String getSentCode(String account) {
        return codes.get(account);
    }

    /** Adds an account with a plain password (stored as its lower-case md5, as the app sends it). */
    public void addAccount(String account, String password) throws Exception {
        byte[] md5 = MessageDigest.getInstance("MD5").digest(password.getBytes(StandardCharsets.UTF_8));
        passwords.put(account, String.format("%032x", new BigInteger(1, md5)));
    }

    public boolean hasAccount(String account) {
        return passwords.containsKey(account);
    }

    public String getToken(String account) {
        return tokens.get(account);
    }

    protected void handle(HttpExchange ex) throws IOException {
        Scanner in = new Scanner(ex.getRequestBody(), "UTF-8").useDelimiter("\\A");
        JsonObject req = JsonParser.parseString(in.hasNext() ? in.next() : "{}").getAsJsonObject();
        String op = ex.getRequestURI().getPath().substring("/vo/".length());
        String account = str(req, "account");
        String password = passwords.get(account);
        String error = null;
        Object data = null;
        switch (op) {
            case "sendMsg":
                int template = req.has("templateId") ? req.get("templateId").getAsInt() : 0;
                if (template == 1 && password != null) {
                    error = "account already registered";
                } else if (template == 2 && password == null) {
                    error = "account not registered";
                } else {
                    String code = String.format("%06d", random.nextInt(1000000));
                    codes.put(account, code);
                    System.out.println("AccountServer: SMS code " + code + " sent to " + account);
                }
                break;
            case "register":
                if (password != null) {
                    error = "account already registered";
                } else if (!checkCode(account, str(req, "code"))) {
                    error = "wrong verification code";
                } else if (!str(req, "password").equals(str(req, "passwordAgain"))) {
                    error = "passwords differ";
                } else {
                    passwords.put(account, str(req, "password"));
                    data = login(account);
                }
                break;
            case "login":
                if (password == null) {
                    error = "account not registered";
                } else if (req.has("loginToken") ? !str(req, "loginToken").equals(tokens.get(account))
                        : !password.equals(str(req, "password"))) {
                    error = req.has("loginToken") ? "login expired" : "wrong password";
                } else {
                    data = login(account);
                }
                break;
            case "forgetPassword":
                if (password == null) {
                    error = "account not registered";
                } else if (!checkCode(account, str(req, "code"))) {
                    error = "wrong verification code";
                } else if (!str(req, "newPassword").equals(str(req, "newPasswordAgain"))) {
                    error = "passwords differ";
                } else {
                    passwords.put(account, str(req, "newPassword"));
                    tokens.remove(account);
                }
                break;
            case "modifyPassword":
                if (password == null) {
                    error = "account not registered";
                } else if (!password.equals(str(req, "password"))) {
                    error = "wrong password";
                } else if (!str(req, "newPassword").equals(str(req, "newPasswordAgain"))) {
                    error = "passwords differ";
                } else {
                    passwords.put(account, str(req, "newPassword"));
                    data = login(account);
                }
                break;
            case "unbind":
                if (password == null) {
                    error = "account not registered";
                } else if (!password.equals(str(req, "password"))) {
                    error = "wrong password";
                } else {
                    passwords.remove(account);
                    tokens.remove(account);
                }
                break;
            case "logout":
                if (tokens.get(account) == null || !tokens.get(account).equals(str(req, "loginToken"))) {
                    error = "not logged in";
                } else {
                    tokens.remove(account);
                }
                break;
            default:
                error = "unknown request";
        }
        Map<String, Object> reply = new HashMap<>();
        reply.put("success", error == null);
        reply.put("code", error == null ? "0" : "1");
        reply.put("msg", error == null ? "ok" : error);
        reply.put("data", data);
        reply(ex, 200, new Gson().toJson(reply));
    }

    /** A new login token for the account, with its expiry (30 days, ms). */
    private Map<String, String> login(String account) {
        Map<String, String> data = new HashMap<>();
        data.put("loginToken", UUID.randomUUID().toString());
        data.put("expireTime", String.valueOf(System.currentTimeMillis() + 30L * 24 * 60 * 60 * 1000));
        tokens.put(account, data.get("loginToken"));
        return data;
    }

    /** A code is good once: it is used up when it matches. */
    private boolean checkCode(String account, String code) {
        return !code.isEmpty() && codes.remove(account, code);
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
