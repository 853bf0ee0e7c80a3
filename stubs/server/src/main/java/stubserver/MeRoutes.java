// Part of the back-end stand-in: the "me" tab's paths (study statistics, daily sign-in, profile completeness).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Each user's statistics live in the user's "_statistics" (studyScore, finishPeriod, coinAmount, learnTime,
 * creditCanUse, creditTotal); the level is worked out from the total credit. Signing in once a day is kept in
 * "_signDays" and pays the corp's "signCoins". My courses are the task tab's course studies with a status worked
 * out (HAS_ENDED once scored, HAS_EXPIRED after the plan's end, NOT_STARTED before any progress, else STUDY),
 * filtered and sorted as the my-course filters ask. Novice tasks are meNoviceTasks.&lt;corpCode&gt; (data-vip.json),
 * each done for the users in its "_doneBy".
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
        s.route("course/myStudyCourseList.do", r -> {
            JsonObject condition = Data.objParam(r, "condition");
            String status = condition == null ? null : Data.str(condition, "courseStatus");
            String type = condition == null ? null : Data.str(condition, "courseStudyType");
            String keyword = r.str("keyword");
            List<String> statuses = status == null || status.isEmpty() ? null : Arrays.asList(status.split(","));
            JsonArray mine = Data.filter(myCourses(s, r), c -> (statuses == null || statuses.contains(Data.str(c, "courseStatus")))
                    && (type == null || type.isEmpty() || type.equals(Data.str(c, "courseStudyType")))
                    && (keyword == null || keyword.isEmpty() || String.valueOf(Data.str(c, "courseName")).contains(keyword)));
            JsonObject page = Data.objParam(r, "page");
            String sortName = page == null ? null : Data.str(page, "sortName");
            Comparator<JsonObject> order = "LIMITTIME".equals(sortName)
                    ? Comparator.comparingLong((JsonObject c) -> Data.num(c, "planEndTime"))
                    : "TASKTIME".equals(sortName)
                    ? Comparator.comparingLong((JsonObject c) -> Data.num(c, "createTime")).reversed()
                    : Comparator.comparingLong((JsonObject c) -> Math.max(Data.num(c, "lastModifyTime"), Data.num(c, "createTime"))).reversed();
            return Data.page(Data.sort(mine, order), page);
        });
        s.route("mc/listMcCoinTaskByUserId.do", r -> {
            JsonObject user = s.requireSession(r).user;
            JsonArray out = new JsonArray();
            for (JsonElement e : Data.arr(Data.obj(s.data, "meNoviceTasks"), Data.str(user, "corpCode"))) {
                JsonObject t = e.getAsJsonObject();
                if ((r.str("coinRuleType") == null || r.str("coinRuleType").equals(Data.str(t, "coinRuleType")))
                        && (r.str("useScope") == null || r.str("useScope").equals(Data.str(t, "useScope")))) {
                    JsonObject copy = t.deepCopy();
                    copy.addProperty("corpCode", Data.str(user, "corpCode"));
                    copy.addProperty("accountTaskStatus", Data.contains(Data.arr(t, "_doneBy"), Data.str(user, "userId")));
                    out.add(copy);
                }
            }
            return Data.first(out, 0);
        });
    }

    /** The user's course studies, each with its courseStatus (uncleaned). */
    static JsonArray myCourses(StubServer s, StubServer.Request r) throws StubServer.ApiError {
        JsonArray out = TaskRoutes.courseStudies(s, r);
        long now = Data.now();
        for (JsonElement e : out) {
            JsonObject c = e.getAsJsonObject();
            String step = Data.str(c, "currentStep");
            c.addProperty("courseStatus", Data.bool(c, "_done") ? "HAS_ENDED"
                    : Data.num(c, "planEndTime") != 0 && Data.num(c, "planEndTime") < now ? "HAS_EXPIRED"
                    : Data.dbl(c, "currentStepRate") == 0 && (step == null || "COURSE_PRETEST".equals(step)) ? "NOT_STARTED" : "STUDY");
        }
        return out;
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
