// Part of the back-end stand-in: the home tab's paths (ranks, notices, headlines, today's tasks, latest courses).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Home tab: the three rank boards (from the users' statistics) with their leaders and in full, unread notices per
 * app, corp switches, daily headlines and their channels, today's to-do list (built from the user's running,
 * unfinished tasks of every kind), micro courses, the latest courses and the course access check.
 */
final class HomeRoutes {

    private HomeRoutes() {
    }

    static void register(final StubServer s) {
        s.route("index/listTopThreeRanksByType.do", r -> {
            JsonArray ranks = new JsonArray();
            for (String[] board : BOARDS) {
                JsonArray rows = board(s, r, board);
                ranks.add(rows.size() > 0 ? rows.get(0) : rank(board, null));
            }
            return ranks;
        });
        s.route("index/listRankDetail.do", r -> {
            for (String[] board : BOARDS) {
                if (board[0].equals(r.str("rankType")) || rankId(board).equals(r.str("rankId"))) {
                    return board(s, r, board);
                }
            }
            throw new StubServer.ApiError(2000, "排行榜不存在");
        });
        s.route("index/countUnreadNotice.do", r -> {
            Map<String, Long> counts = new LinkedHashMap<>();
            for (String code : String.valueOf(r.str("appCodes")).split(",")) {
                if (!code.trim().isEmpty()) {
                    counts.put(code.trim(), unreadNotices(s, r, code.trim()));
                }
            }
            return counts;
        });
        s.route("index/checkIsZoDZCorp.do", r -> Data.bool(IndexRoutes.settings(s, r), "isZoDZCorp"));
        s.route("index/getEnableWaterMark.do", r -> Data.bool(IndexRoutes.settings(s, r), "enableWaterMark"));

        // Daily headlines: the newest few, or a channel's page.
        StubServer.Route latestHeadlines = r -> Data.first(Data.newest(Data.list(s, r, "headlines"), "releaseDate"), 5);
        s.route("index/listLatestInfoContent.do", latestHeadlines);
        s.route("index/listFirstChannel.do", r -> Data.first(Data.list(s, r, "headlineChannels"), 0));
        s.route("index/getAvailableContents.do", r -> {
            String channelId = r.str("channelId");
            JsonArray inChannel = Data.filter(Data.list(s, r, "headlines"), h -> channelId == null || channelId.equals(Data.str(h, "channelId")));
            return Data.page(Data.newest(inChannel, "releaseDate"), Data.objParam(r, "page"));
        });

        s.route("tdlist/searchMyTodayTaskPage.do", r -> {
            String type = r.str("taskType");
            JsonArray today = Data.filter(todayTasks(s, r), t -> type == null || type.equals(Data.str(t, "taskType")));
            return Data.page(Data.sort(today, Comparator.comparingLong(t -> Data.num(t, "endTime"))), Data.objParam(r, "page"));
        });
        s.route("tmc/findTmCourseByCourseId.do", r -> {
            JsonObject micro = Data.find(TaskRoutes.microCourses(s, r), "id", r.str("courseId"));
            if (micro == null) {
                throw new StubServer.ApiError(2000, "微课不存在");
            }
            return Data.clean(micro);
        });
        s.route("course/listLatestCourse.do", r ->
                Data.first(Data.newest(visible(s, r, "courses"), "publishDate"), r.integer("number", 4)));
        s.route("course/checkUserCanLoadCourseForMobile.do", r -> {
            JsonObject course = Data.find(Data.list(s, r, "courses"), "id", r.str("courseId"));
            boolean microItem = course == null && ElsRoutes.microItem(s, r, r.str("courseId")) != null;
            if (course == null && !microItem) {
                throw new StubServer.ApiError(2000, "课程不存在");
            }
            Map<String, Object> verification = new LinkedHashMap<>();
            verification.put("hasAuth", microItem || Data.find(visible(s, r, "courses"), "id", r.str("courseId")) != null);
            verification.put("resourceProtocol", "http");
            return verification;
        });
    }

    /** A corp list as the signed-in user sees it. */
    static JsonArray visible(StubServer s, StubServer.Request r, String key) throws StubServer.ApiError {
        return Data.forUser(Data.list(s, r, key), Data.str(s.requireSession(r).user, "userId"));
    }

    /** The rank boards: type, name and the user statistic each ranks by. */
    private static final String[][] BOARDS = {
            {"RANK_ACTIVE", "活跃榜", "learnTime"}, {"RANK_STUDY", "学霸榜", "studyScore"}, {"RANK_RICH", "土豪榜", "coinAmount"}};

    private static String rankId(String[] board) {
        return board[0].toLowerCase().replace('_', '-');
    }

    /** A board: the users of the corp who have any of its statistic, highest first, numbered from 1. */
    private static JsonArray board(StubServer s, StubServer.Request r, String[] board) throws StubServer.ApiError {
        JsonArray users = Data.filter(Data.corpUsers(s, Data.str(s.requireSession(r).user, "corpCode")),
                u -> Data.dbl(MeRoutes.statistics(u), board[2]) > 0);
        JsonArray rows = new JsonArray();
        for (JsonElement e : Data.sort(users, Comparator.comparingDouble(u -> -Data.dbl(MeRoutes.statistics(u), board[2])))) {
            JsonObject row = rank(board, e.getAsJsonObject());
            row.addProperty("rankNo", rows.size() + 1);
            row.addProperty("score", Data.str(MeRoutes.statistics(e.getAsJsonObject()), board[2]));
            rows.add(row);
        }
        return rows;
    }

    /** A user's row of a board; with no user, the board's NOT_EXIST entry. */
    private static JsonObject rank(String[] board, JsonObject user) {
        JsonObject rank = new JsonObject();
        rank.addProperty("rankId", rankId(board));
        rank.addProperty("rankName", board[1]);
        rank.addProperty("rankType", board[0]);
        rank.addProperty("rankStatus", user == null ? "NOT_EXIST" : "ENABLE");
        rank.addProperty("userId", user == null ? null : Data.str(user, "userId"));
        rank.addProperty("userName", user == null ? null : Data.str(user, "userName"));
        // The app puts "http://" + its host before this, so it is the address's path.
        String face = user == null ? null : Data.str(user, "faceUrl");
        rank.addProperty("faceUrl", face == null || face.isEmpty() ? null : face.replaceFirst("^https?://[^/]+", ""));
        rank.add("oldFaceUrl", null);
        return rank;
    }

    /** Notices of an app the user may see and has not read. */
    static long unreadNotices(StubServer s, StubServer.Request r, String appCode) throws StubServer.ApiError {
        String userId = Data.str(s.requireSession(r).user, "userId");
        return Data.filter(Data.forUser(Data.list(s, r, "notices"), userId),
                n -> appCode.equals(Data.str(n, "appCode")) && !Data.contains(Data.arr(n, "_readBy"), userId)).size();
    }

    /** Today's to-do list: every task of the user whose time window holds now and that is not done yet. */
    static JsonArray todayTasks(StubServer s, StubServer.Request r) throws StubServer.ApiError {
        JsonArray out = new JsonArray();
        long now = Data.now();
        for (JsonElement e : TaskRoutes.allTasks(s, r)) {
            JsonObject t = e.getAsJsonObject();
            if (!Data.bool(t, "_done") && Data.num(t, "_start") <= now && (Data.num(t, "_end") == 0 || Data.num(t, "_end") >= now)) {
                JsonObject task = new JsonObject();
                task.addProperty("taskId", Data.str(t, "_taskId"));
                task.addProperty("taskName", Data.str(t, "_taskName"));
                task.addProperty("taskType", Data.str(t, "_taskType"));
                task.addProperty("startTime", Data.num(t, "_start"));
                task.addProperty("endTime", Data.num(t, "_end"));
                out.add(task);
            }
        }
        return out;
    }
}
