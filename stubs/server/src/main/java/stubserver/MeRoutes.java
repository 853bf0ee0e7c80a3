// Part of the back-end stand-in: the "me" tab's paths (study statistics, daily sign-in, profile completeness).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Each user's statistics live in the user's "_statistics" (studyScore, finishPeriod, coinAmount, learnTime,
 * creditCanUse, creditTotal); the level is worked out from the total credit. Signing in once a day is kept in
 * "_signDays" and pays the corp's "signCoins".
 */
final class MeRoutes {

    private MeRoutes() {
    }

    static void register(final StubServer s) {
        s.route("user/getUserStatisticsNew.do", r -> {
            JsonObject self = s.requireSession(r).user;
            JsonObject user = r.str("userId") == null ? self : Data.userById(s, r.str("userId"));
            if (user == null || !Data.str(user, "corpCode").equals(Data.str(self, "corpCode"))) {
                throw new StubServer.ApiError(2000, "用户不存在");
            }
            JsonObject out = statistics(user).deepCopy();
            out.addProperty("levelNumber", 1 + (int) (Data.dbl(out, "creditTotal") / 10));
            return out;
        });
        s.route("sign/userHaveSign.do", r -> Data.contains(Data.arr(s.requireSession(r).user, "_signDays"), today()));
        s.route("sign/sign.do", r -> {
            JsonObject user = s.requireSession(r).user;
            JsonArray days = Data.arr(user, "_signDays");
            if (Data.contains(days, today())) {
                throw new StubServer.ApiError(2000, "今天已经签到过了");
            }
            days.add(today());
            int coins = (int) Data.num(IndexRoutes.settings(s, r), "signCoins");
            addCoins(user, coins);
            int rank = 0;
            for (JsonElement u : Data.corpUsers(s, Data.str(user, "corpCode"))) {
                rank += Data.contains(Data.arr(u.getAsJsonObject(), "_signDays"), today()) ? 1 : 0;
            }
            JsonObject info = new JsonObject();
            info.addProperty("signId", Data.id("sign"));
            info.addProperty("userId", Data.str(user, "userId"));
            info.addProperty("userName", Data.str(user, "userName"));
            info.addProperty("faceUrl", Data.str(user, "faceUrl"));
            info.addProperty("createTime", Data.now());
            info.addProperty("signSuccess", true);
            info.addProperty("userSignRank", rank);
            info.addProperty("score", coins);
            return info;
        });
        // MeService (me/api) is not written yet: path assumed from the method name, like its user/getUserStatisticsNew.do.
        s.route("user/isFirstImprovePersonalData.do", r -> {
            JsonObject user = s.requireSession(r).user;
            for (String key : new String[]{"nickName", "email", "mobile", "faceUrl"}) {
                if (Data.str(user, key) == null || Data.str(user, key).isEmpty()) {
                    return true;
                }
            }
            return false;
        });
    }

    static JsonObject statistics(JsonObject user) {
        return Data.obj(user, "_statistics");
    }

    static void addCoins(JsonObject user, int coins) {
        JsonObject st = statistics(user);
        st.addProperty("coinAmount", Data.num(st, "coinAmount") + coins);
    }

    private static String today() {
        return Data.date(Data.now(), "yyyy-MM-dd");
    }
}
