// Part of the back-end stand-in: the sign-in, account and password paths of the app's UcService.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.galmetra.android.defaults.app.core.engine.util.AESUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Sign-in: corp check, server time, password login (the app sends the password AES-encoded), sso, current user;
 * accounts: password recovery by validation code, first-login and in-app password change, profile, face and
 * background, device registration, upload address.
 */
final class UcRoutes {

    private UcRoutes() {
    }

    static void register(final StubServer s) {
        s.route("mobile/checkCustomCorp.do", r -> {
            JsonObject corp = corp(s, r.str("corpCode"));
            Map<String, Object> netInfo = new HashMap<>();
            netInfo.put("domainName", corp == null || !corp.has("domainName") ? null : corp.get("domainName").getAsString());
            return netInfo;
        });
        s.route("mobile/getServerTime.do", r -> System.currentTimeMillis());
        s.route("user/loginV4.do", r -> {
            if (r.str("loginName") == null || r.str("loginName").isEmpty()) {
                throw new StubServer.ApiError(2000, "请输入用户名");
            }
            JsonObject user = user(s, r.str("corpCode"), r.str("loginName"));
            String password = r.str("password") == null ? null : AESUtil.decode(r.str("password"));
            if (user == null || !user.get("password").getAsString().equals(password)) {
                throw new StubServer.ApiError(2000, "用户名或密码错误");
            }
            if (user.has("mustModifyPassword") && user.get("mustModifyPassword").getAsBoolean()) {
                throw new StubServer.ApiError(20001, "请修改初始密码");
            }
            return loginResult(s.openSession(user));
        });
        s.route("user/sso.do", r -> {
            JsonObject corp = corp(s, r.str("corpCode"));
            JsonObject user = user(s, r.str("corpCode"), r.str("loginName"));
            String text = "corpCode=" + r.str("corpCode") + "&loginName=" + r.str("loginName") + "&timestamp=" + r.str("timestamp");
            if (corp == null || user == null || !StubServer.hmacSha1(text, corp.get("ssoKey").getAsString()).equals(r.str("sign"))) {
                throw new StubServer.ApiError(2000, "单点登录签名错误");
            }
            return loginResult(s.openSession(user));
        });
        s.route("user/get.do", r -> publicUser(s.requireSession(r).user));
        s.route("user/getUserWithStatistics.do", r -> {
            JsonObject user = Data.userById(s, r.str("userId"));
            if (user == null || !Data.str(user, "corpCode").equals(Data.str(s.requireSession(r).user, "corpCode"))) {
                throw new StubServer.ApiError(2000, "用户不存在");
            }
            return publicUser(user);
        });

        // Password recovery: check the account, mail a code (kept on the user, shown in s.outbox), change with it.
        s.route("user/checkLoginName.do", r -> accountStatus(s, r));
        s.route("user/sendValidateCode.do", r -> {
            String status = accountStatus(s, r);
            if ("SUCCESS".equals(status)) {
                JsonObject user = user(s, r.str("corpCode"), r.str("loginName"));
                String code = String.format("%06d", (int) (Math.random() * 1000000));
                user.addProperty("_validateCode", code);
                user.addProperty("_validateCodeExpires", Data.now() + 10 * 60000L);
                s.outbox.add("to " + r.str("email") + ": validate code for " + r.str("corpCode") + "/" + r.str("loginName") + " is " + code);
                System.out.println("stub server: validate code for " + r.str("corpCode") + "/" + r.str("loginName") + " is " + code);
            }
            return status;
        });
        s.route("user/modifyPassword.do", r -> {
            String status = accountStatus(s, r);
            if (!"SUCCESS".equals(status)) {
                return status;
            }
            JsonObject user = user(s, r.str("corpCode"), r.str("loginName"));
            String code = Data.str(user, "_validateCode");
            if (code == null || !code.equals(r.str("validateCode")) || Data.num(user, "_validateCodeExpires") < Data.now()) {
                return "CODE_ERROR";
            }
            setPassword(user, r.str("newPassword"));
            user.remove("_validateCode");
            user.remove("_validateCodeExpires");
            return "SUCCESS";
        });
        s.route("user/modifyPasswordByLoginNameWhenFirstLogin.do", r -> {
            JsonObject user = user(s, r.str("corpCode"), r.str("loginName"));
            if (user == null || !passwordMatches(user, r.str("oldPassword"))) {
                throw new StubServer.ApiError(2000, "原密码错误");
            }
            if (passwordMatches(user, r.str("newPassword"))) {
                throw new StubServer.ApiError(2000, "新密码不能与原密码相同");
            }
            setPassword(user, r.str("newPassword"));
            return null;
        });
        s.route("user/modifyUserPassword.do", r -> {
            JsonObject user = s.requireSession(r).user;
            if (r.str("loginName") != null && !r.str("loginName").equals(Data.str(user, "loginName"))) {
                throw new StubServer.ApiError(2000, "只能修改自己的密码");
            }
            if (!passwordMatches(user, r.str("oldPsw"))) {
                throw new StubServer.ApiError(2000, "原密码错误");
            }
            setPassword(user, plain(r.str("psw")));
            return null;
        });

        // Profile.
        s.route("user/updateUserDetail.do", r -> {
            JsonObject user = s.requireSession(r).user;
            JsonElement sent = r.params.get("user");
            if (sent == null || !sent.isJsonObject()) {
                throw new StubServer.ApiError(2000, "参数为空");
            }
            for (String key : new String[]{"userName", "nickName", "email", "mobile", "faceUrl"}) {
                if (sent.getAsJsonObject().has(key) && !sent.getAsJsonObject().get(key).isJsonNull()) {
                    user.add(key, sent.getAsJsonObject().get(key));
                }
            }
            return null;
        });
        s.route("user/updateUserFace.do", r -> {
            s.requireSession(r).user.addProperty("faceUrl", Data.fileUrl(storedFile(s, r)));
            return null;
        });
        StubServer.Route saveBg = r -> {
            s.requireSession(r).user.addProperty("customClgBgUrl", Data.fileUrl(storedFile(s, r)));
            return null;
        };
        s.route("user/saveBgImage.do", saveBg);
        s.route("im/saveColleagueBgImg.do", saveBg);
        s.route("sf/getImgUploadUrl.do", r -> "http://" + StubServer.HOST + "/upload");

        // Devices that receive pushes, per corp (corp content "devices").
        s.route("mobile/registerMobileAppRel.do", r -> {
            JsonElement rel = r.params.get("appRel");
            if (rel == null || !rel.isJsonObject()) {
                throw new StubServer.ApiError(2000, "参数为空");
            }
            JsonObject device = rel.getAsJsonObject().deepCopy();
            device.addProperty("userId", Data.str(s.requireSession(r).user, "userId"));
            com.google.gson.JsonArray devices = Data.list(s, r, "devices");
            removeDevice(devices, Data.str(device, "appId"), Data.str(device, "deviceId"), null);
            devices.add(device);
            return true;
        });
        s.route("mobile/deregisterMobileAppRel.do", r ->
                removeDevice(Data.list(s, r, "devices"), r.str("appId"), null, r.str("userId")));
    }

    /** SUCCESS, PARAM_EMPTY, USER_NOT_EXIST or EMAIL_ERROR (the e-mail field may hold the e-mail or the mobile). */
    private static String accountStatus(StubServer s, StubServer.Request r) {
        String corpCode = r.str("corpCode"), loginName = r.str("loginName"), email = r.str("email");
        if (isEmpty(corpCode) || isEmpty(loginName) || isEmpty(email)) {
            return "PARAM_EMPTY";
        }
        JsonObject user = user(s, corpCode, loginName);
        if (user == null) {
            return "USER_NOT_EXIST";
        }
        return email.equalsIgnoreCase(Data.str(user, "email")) || email.equals(Data.str(user, "mobile")) ? "SUCCESS" : "EMAIL_ERROR";
    }

    private static boolean removeDevice(com.google.gson.JsonArray devices, String appId, String deviceId, String userId) {
        boolean removed = false;
        for (int i = devices.size() - 1; i >= 0; i--) {
            JsonObject d = devices.get(i).getAsJsonObject();
            if ((appId == null || appId.equals(Data.str(d, "appId"))) && (deviceId == null || deviceId.equals(Data.str(d, "deviceId")))
                    && (userId == null || userId.equals(Data.str(d, "userId")))) {
                devices.remove(i);
                removed = true;
            }
        }
        return removed;
    }

    private static String storedFile(StubServer s, StubServer.Request r) throws StubServer.ApiError {
        String id = r.str("storedFileId");
        if (isEmpty(id)) {
            throw new StubServer.ApiError(2000, "文件不存在");
        }
        return id;
    }

    /** A password the app sent, either plain or AES-encoded as at login. */
    private static String plain(String sent) {
        String decoded = AESUtil.decode(sent);
        return isEmpty(decoded) ? sent : decoded;
    }

    private static boolean passwordMatches(JsonObject user, String sent) {
        String stored = Data.str(user, "password");
        return sent != null && (sent.equals(stored) || AESUtil.decode(sent).equals(stored));
    }

    private static void setPassword(JsonObject user, String password) throws StubServer.ApiError {
        if (password == null || password.length() < 6) {
            throw new StubServer.ApiError(2000, "新密码至少6位");
        }
        user.addProperty("password", password);
        user.addProperty("mustModifyPassword", false);
    }

    private static boolean isEmpty(String v) {
        return v == null || v.trim().isEmpty();
    }

    static Map<String, Object> loginResult(StubServer.Session session) {
        Map<String, Object> result = new HashMap<>();
        result.put("sessionId", session.id);
        result.put("secretKey", session.secretKey);
        result.put("userId", session.user.get("userId").getAsString());
        return result;
    }

    static JsonObject publicUser(JsonObject user) {
        JsonObject copy = Data.clean(user).getAsJsonObject();
        copy.remove("password");
        copy.remove("mustModifyPassword");
        return copy;
    }

    static JsonObject corp(StubServer s, String corpCode) {
        for (JsonElement e : s.data.getAsJsonArray("corps")) {
            if (e.getAsJsonObject().get("corpCode").getAsString().equals(corpCode)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonObject user(StubServer s, String corpCode, String loginName) {
        for (JsonElement e : s.data.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            if (u.get("corpCode").getAsString().equals(corpCode) && u.get("loginName").getAsString().equals(loginName)) {
                return u;
            }
        }
        return null;
    }
}
