// Part of the back-end stand-in: what the app loads right after sign-in and on the index screen (settings, version, adverts).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * Cloud setting (with the home banners), app version, login snapshot (loadInfoAfterLogin), function settings,
 * visibility and screenshot maps, H5 protocol, welfare-shop switch, first-in-today coins, the adverts by type and
 * the instant-messaging token fetched at sign-in (ryhttp/getToken.do; the corp's "rongAppKey").
 * The switches come from the corp content's "settings".
 */
final class IndexRoutes {

    private IndexRoutes() {
    }

    static void register(final StubServer s) {
        StubServer.Route cloudSetting = r -> cloudSetting(s, r);
        s.route("tam/loadNewCloudSetting.do", cloudSetting);
        s.route("index/loadCloudSetting.do", cloudSetting);
        s.route("mobile/getLatestAppVersion.do", r -> latestVersion(s, r.str("appId"), r.str("terminal"), r.str("clientVersion")));
        s.route("index/loadInfoAfterLogin.do", r -> {
            JsonObject settings = settings(s, r);
            JsonObject info = new JsonObject();
            info.addProperty("isAppFirstInAndAddCoin", firstInToday(s, r));
            for (String key : new String[]{"canShowMc", "enableWaterMark", "canShowLink", "isZoDZCorp", "canShowImall"}) {
                info.addProperty(key, Data.bool(settings, key));
            }
            info.add("snapshotForbidMap", Data.obj(settings, "snapshotForbidMap"));
            Map<String, Long> reminders = new HashMap<>();
            JsonElement codes = r.params.get("appCodes");
            if (codes != null && codes.isJsonArray()) {
                for (JsonElement code : codes.getAsJsonArray()) {
                    reminders.put(code.getAsString(), HomeRoutes.unreadNotices(s, r, code.getAsString()));
                }
            }
            info.add("reminderMap", s.gson.toJsonTree(reminders));
            info.addProperty("courseRate", Data.dbl(settings, "courseRate"));
            info.addProperty("thirdAccount", Data.str(settings, "thirdAccount"));
            info.addProperty("h5Protocol", Data.str(settings, "h5Protocol"));
            return info;
        });
        s.route("cs/loadFunctionSetting.do", r -> {
            Map<String, Object> setting = new HashMap<>();
            setting.put("enableAppRank", Data.bool(settings(s, r), "enableAppRank"));
            return setting;
        });
        s.route("mobile/getVisibleMap.do", r -> Data.obj(settings(s, r), "visibleMap"));
        s.route("mobile/getSnapshotForbidMap.do", r -> Data.obj(settings(s, r), "snapshotForbidMap"));
        s.route("tam/getH5Protocol.do", r -> Data.str(settings(s, r), "h5Protocol"));
        s.route("imall/canShowImall.do", r -> Data.bool(settings(s, r), "canShowImall"));
        s.route("mc/isAppFirstInAndAddCoin.do", r -> firstInToday(s, r));
        s.route("ryhttp/getToken.do", r -> {
            JsonObject user = s.requireSession(r).user;
            Map<String, Object> result = new HashMap<>();
            result.put("token", "ry-" + Data.str(user, "userId") + "-" + Integer.toHexString((Data.str(user, "userId") + r.session.id).hashCode()));
            result.put("appKey", Data.str(settings(s, r), "rongAppKey"));
            return result;
        });
        s.route("tam/listEnabledInfoByType.do", r -> Data.first(enabled(Data.list(s, r, "adverts"), r.str("promotionType")), 0));
    }

    static JsonObject settings(StubServer s, StubServer.Request r) throws StubServer.ApiError {
        return Data.obj(Data.corp(s, r), "settings");
    }

    /** The corp's cloud setting; its popularizeList is the enabled home banners, in their order. */
    static JsonObject cloudSetting(StubServer s, StubServer.Request r) throws StubServer.ApiError {
        JsonObject setting = Data.clean(Data.obj(settings(s, r), "cloudSetting")).getAsJsonObject();
        setting.add("popularizeList", Data.first(enabled(Data.list(s, r, "banners"), null), 0));
        return setting;
    }

    /** Promotions of a type (null: any) whose "_start".."_end" window holds now and that are not "_disabled", by "_order". */
    static JsonArray enabled(JsonArray promotions, String type) {
        long now = Data.now();
        JsonArray on = Data.filter(promotions, p -> (type == null || type.equals(Data.str(p, "_promotionType")))
                && !Data.bool(p, "_disabled")
                && (!p.has("_start") || Data.num(p, "_start") <= now) && (!p.has("_end") || Data.num(p, "_end") >= now));
        return Data.sort(on, Comparator.comparingLong(p -> Data.num(p, "_order")));
    }

    /** The newest release for the app and terminal; forceUpgrade when the client is below that release's "_minVersion". */
    static JsonObject latestVersion(StubServer s, String appId, String terminal, String clientVersion) {
        JsonObject latest = null;
        for (JsonElement e : Data.arr(s.data, "appVersions")) {
            JsonObject v = e.getAsJsonObject();
            if (String.valueOf(appId).equalsIgnoreCase(Data.str(v, "appId")) && String.valueOf(terminal).equalsIgnoreCase(Data.str(v, "terminal"))
                    && (latest == null || compareVersions(Data.str(v, "version"), Data.str(latest, "version")) > 0)) {
                latest = v;
            }
        }
        if (latest == null) {
            return null;
        }
        JsonObject out = Data.clean(latest).getAsJsonObject();
        out.remove("appId");
        out.remove("terminal");
        out.addProperty("forceUpgrade", latest.has("_minVersion") && compareVersions(clientVersion, Data.str(latest, "_minVersion")) < 0);
        return out;
    }

    static int compareVersions(String a, String b) {
        String[] x = String.valueOf(a).split("\\."), y = String.valueOf(b).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(part(x, i), part(y, i));
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int part(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].replaceAll("\\D.*", "")) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** True the first time a user comes in on a day, which also credits the corp's "firstInCoins". */
    static boolean firstInToday(StubServer s, StubServer.Request r) throws StubServer.ApiError {
        JsonObject user = s.requireSession(r).user;
        String today = Data.date(Data.now(), "yyyy-MM-dd");
        if (today.equals(Data.str(user, "_firstInDay"))) {
            return false;
        }
        user.addProperty("_firstInDay", today);
        MeRoutes.addCoins(user, (int) Data.num(settings(s, r), "firstInCoins"));
        return true;
    }
}
