// Part of the back-end stand-in: the study (res) tab's paths: latest subjects, recommended courses, knowledge, lives, apps.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Comparator;

/**
 * Study tab: the latest subjects (with their course count), recommended courses ("_recommended"), the newest
 * knowledge documents, live broadcasts (status worked out from their times: living first, then the coming ones,
 * then the finished), the apps placed on the study page and the promoted resources.
 */
final class ResRoutes {

    private ResRoutes() {
    }

    static void register(final StubServer s) {
        s.route("subject/listLatestSubject.do", r -> {
            JsonArray subjects = Data.newest(HomeRoutes.visible(s, r, "subjects"), "_publishTime");
            for (JsonElement e : subjects) {
                JsonObject subject = e.getAsJsonObject();
                if (subject.has("_courseIds")) {
                    subject.addProperty("courseCount", subject.getAsJsonArray("_courseIds").size());
                }
            }
            return Data.first(subjects, r.integer("number", 4));
        });
        s.route("course/listSpecifiedNumberCourse.do", r -> Data.first(Data.newest(
                Data.filter(HomeRoutes.visible(s, r, "courses"), c -> Data.bool(c, "_recommended")), "publishDate"), r.integer("number", 4)));
        s.route("km/lisSpecifiedNumLatestKm.do", r ->
                Data.first(Data.newest(HomeRoutes.visible(s, r, "knowledge"), "createTime"), r.integer("number", 4)));
        s.route("live/listSpecifiedNumLatestLive.do", r -> Data.first(lives(s, r), r.integer("number", 4)));
        s.route("tam/discoveryMobileApps.do", r -> Data.first(SquareRoutes.apps(s, r, "STUDY_PAGE", null), 0));
        s.route("csm/listResourcePromotion.do", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : Data.filter(HomeRoutes.visible(s, r, "courses"), c -> Data.bool(c, "_recommended"))) {
                out.add(resource(e.getAsJsonObject(), "id", "courseTitle", "COURSE", "coverImgUrl"));
            }
            for (JsonElement e : Data.filter(HomeRoutes.visible(s, r, "knowledge"), k -> Data.bool(k, "_promoted"))) {
                out.add(resource(e.getAsJsonObject(), "knowledgeId", "knowledgeName", "KNOWLEDGE", "titleImgagePath"));
            }
            return out;
        });
    }

    /** Live broadcasts with status LIVING, WAIT or FINISH by their times, living first, then soonest, then latest finished. */
    static JsonArray lives(StubServer s, StubServer.Request r) throws StubServer.ApiError {
        long now = Data.now();
        JsonArray lives = HomeRoutes.visible(s, r, "lives");
        for (JsonElement e : lives) {
            JsonObject live = e.getAsJsonObject();
            live.addProperty("status", now < Data.num(live, "startTime") ? "WAIT" : now > Data.num(live, "endTime") ? "FINISH" : "LIVING");
            if (!"LIVING".equals(Data.str(live, "status"))) {
                live.addProperty("onLine", 0);
            }
        }
        return Data.sort(lives, Comparator.comparingInt((JsonObject l) -> "LIVING".equals(Data.str(l, "status")) ? 0 : "WAIT".equals(Data.str(l, "status")) ? 1 : 2)
                .thenComparingLong(l -> "FINISH".equals(Data.str(l, "status")) ? -Data.num(l, "startTime") : Data.num(l, "startTime")));
    }

    private static JsonObject resource(JsonObject item, String idKey, String nameKey, String type, String coverKey) {
        JsonObject res = new JsonObject();
        res.addProperty("resourceId", Data.str(item, idKey));
        res.addProperty("resourceName", Data.str(item, nameKey));
        res.addProperty("resourceType", type);
        res.addProperty("coverUrl", Data.str(item, coverKey));
        return res;
    }
}
