// Part of the back-end stand-in: the app square (the corp's mobile apps by terminal and position, light-app sign-on).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Mobile apps: each of the corp's "apps" lists where it is placed ("_positions": HOME_PAGE, STUDY_PAGE; the square,
 * position ALL, shows every app) and may be limited to terminals ("_os"). A light app with single sign-on opens
 * at its address signed like the sso path: HMAC-SHA1 of corpCode, loginName and timestamp with the corp's ssoKey.
 */
final class SquareRoutes {

    private SquareRoutes() {
    }

    static void register(final StubServer s) {
        s.route("tam/listMobileApp.do", r -> Data.first(apps(s, r, "ALL", r.str("osFlag")), 0));
        s.route("tam/listMobileAppByConditionNew.do", r -> Data.first(apps(s, r, r.str("appPosition"), r.str("osFlag")), 0));
        s.route("tam/getSingleSignUrl.do", r -> {
            JsonObject app = Data.find(apps(s, r, "ALL", null), "appId", r.str("appId"));
            if (app == null) {
                throw new StubServer.ApiError(2000, "应用不存在");
            }
            String url = Data.str(app, "apkDownloadUrl");
            if (!Data.bool(app, "singleSignOn")) {
                return url;
            }
            JsonObject user = s.requireSession(r).user;
            JsonObject corp = UcRoutes.corp(s, Data.str(user, "corpCode"));
            String text = "corpCode=" + Data.str(user, "corpCode") + "&loginName=" + Data.str(user, "loginName") + "&timestamp=" + Data.now();
            return url + (url.contains("?") ? "&" : "?") + text + "&sign=" + encode(StubServer.hmacSha1(text, Data.str(corp, "ssoKey")));
        });
    }

    /** The apps the user may see at a position (ALL or null: every one) for a terminal (null: any), uncleaned. */
    static JsonArray apps(StubServer s, StubServer.Request r, String position, String osFlag) throws StubServer.ApiError {
        return Data.filter(HomeRoutes.visible(s, r, "apps"), a ->
                (position == null || "ALL".equalsIgnoreCase(position) || Data.contains(Data.arr(a, "_positions"), position.toUpperCase()))
                        && (osFlag == null || !a.has("_os") || Data.contains(a.getAsJsonArray("_os"), osFlag.toUpperCase())));
    }

    private static String encode(String v) {
        try {
            return URLEncoder.encode(v, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
