// Part of the back-end stand-in: the paths of web modules, sharing, QR codes and event collection (erm, race, wb, km, headline and activity pages, share, qrc, ck).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * The paths of web modules, sharing, QR codes and event collection (erm, race, wb, share, qrc, ck). Collected events
 * are kept in "ckEvents" (each with the user who sent it, when signed in) and counted by event id in
 * "ckEventCounts"; the answer is that event's new count.
 * <p>
 * The H5 pages the web views open are served as plain pages (see {@link StubServer#plainRoute}) from "webPages" of
 * data-web.json: the wx front (front/index.do, whose "#/myKm"-style route is the browser's part), the micro-course
 * page (front/microCourse.do, whose "#mobileMicroCourse/..." route is the browser's part), the race centre
 * (mobile/index.do, listing "webRaces"), a race's detail (front/raceDetail.do?raceId=), a knowledge item's page, shared
 * or opened in the app (share/toKnowledgeView.do and km/kmView.do, ?knowledgeId=, from the corp's "knowledge"), and
 * the pages that name their item after "#": a headline story (todayHeadline.index.do#/headlineDetail/ID, from
 * "headlines") and an activity's detail (trainActivity.index.do#/activity_detail/ID, from "activities"). A page opened
 * with a known eln_session_id greets its user; without one it asks to sign in.
 */
final class WebRoutes {

    private WebRoutes() {
    }

    static void register(final StubServer s) {
        s.plainRoute("front/index.do", r -> page(s, r, "front/index.do", null));
        s.plainRoute("front/microCourse.do", r -> page(s, r, "front/microCourse.do", null));
        s.plainRoute("mobile/index.do", r -> {
            StringBuilder list = new StringBuilder("<ul>");
            for (JsonElement e : Data.arr(s.data, "webRaces")) {
                JsonObject race = e.getAsJsonObject();
                list.append("<li><a href=\"raceDetail.do?raceId=").append(Data.str(race, "raceId")).append("\">")
                        .append(Data.str(race, "raceName")).append("</a></li>");
            }
            return page(s, r, "mobile/index.do", list.append("</ul>").toString());
        });
        s.plainRoute("front/raceDetail.do", r -> {
            JsonObject race = Data.find(Data.arr(s.data, "webRaces"), "raceId", r.str("raceId"));
            if (race == null) {
                throw new StubServer.ApiError(404, "no such race");
            }
            return page(s, r, "front/raceDetail.do", "<h2>" + Data.str(race, "raceName") + "</h2><p>"
                    + Data.str(race, "description") + "</p>");
        });
        s.plainRoute("share/toKnowledgeView.do", r -> knowledge(s, r, "share/toKnowledgeView.do"));
        s.plainRoute("km/kmView.do", r -> knowledge(s, r, "km/kmView.do"));
        s.plainRoute("mobile/todayHeadline.index.do", r -> page(s, r, "mobile/todayHeadline.index.do",
                routed(s, r, "headlines", "contentId", "/headlineDetail/", "title")));
        s.plainRoute("mobile/trainActivity.index.do", r -> page(s, r, "mobile/trainActivity.index.do",
                routed(s, r, "activities", "activityId", "/activity_detail/", "activityName")));
        s.route("ps/saveOrUpdateEventCollection.do", r -> {
            JsonElement sent = r.params.get("openEventCollection");
            if (sent == null || sent.isJsonNull()) {
                throw new StubServer.ApiError(3001, "no event");
            }
            JsonObject event = sent.isJsonObject() ? sent.getAsJsonObject().deepCopy()
                    : new JsonParser().parse(sent.getAsString()).getAsJsonObject();
            String eventId = Data.str(event, "eventId");
            if (eventId == null || eventId.isEmpty()) {
                throw new StubServer.ApiError(3001, "no event id");
            }
            if (r.session != null) {
                event.addProperty("_userId", Data.str(r.session.user, "userId"));
            }
            Data.arr(s.data, "ckEvents").add(event);
            JsonObject counts = Data.obj(s.data, "ckEventCounts");
            counts.addProperty(eventId, Data.num(counts, eventId) + 1);
            return String.valueOf(Data.num(counts, eventId));
        });
    }

    /** The user of the page's eln_session_id, or null. */
    private static JsonObject session(StubServer s, StubServer.Request r) {
        StubServer.Session session = s.sessions.get(r.str("eln_session_id"));
        return session == null ? null : session.user;
    }

    /** The signed-in corp's knowledge item of the page's knowledgeId, on the page of key. */
    private static String knowledge(StubServer s, StubServer.Request r, String key) {
        JsonObject user = session(s, r);
        JsonObject km = user == null ? null : Data.find(Data.arr(corp(s, user), "knowledge"), "knowledgeId", r.str("knowledgeId"));
        return page(s, r, key, km == null ? "<p>no such knowledge</p>" : "<h2>" + Data.str(km, "knowledgeName") + "</h2>");
    }

    /**
     * A single-page module's items: the signed-in corp's list under key, a section each whose id is the page's route to
     * it (route and the item's id, the address's part after "#", which the browser keeps to itself); the page shows
     * only the section its address names.
     */
    private static String routed(StubServer s, StubServer.Request r, String key, String idKey, String route, String nameKey) {
        JsonObject user = session(s, r);
        StringBuilder out = new StringBuilder("<style>section{display:none}section:target{display:block}</style>");
        for (JsonElement e : user == null ? new JsonArray() : Data.arr(corp(s, user), key)) {
            JsonObject item = e.getAsJsonObject();
            out.append("<section id=\"").append(route).append(Data.str(item, idKey)).append("\"><h2>")
                    .append(Data.str(item, nameKey)).append("</h2></section>");
        }
        return out.toString();
    }

    private static JsonObject corp(StubServer s, JsonObject user) {
        return Data.obj(Data.obj(s.data, "content"), Data.str(user, "corpCode"));
    }

    /** A page of "webPages": its title and text, the signed-in user's name (or a sign-in request) and the content. */
    private static String page(StubServer s, StubServer.Request r, String key, String content) {
        JsonObject def = Data.obj(Data.obj(s.data, "webPages"), key);
        JsonObject user = session(s, r);
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + Data.str(def, "title")
                + "</title></head><body><h1>" + Data.str(def, "title") + "</h1>"
                + (user == null ? "<p>请先登录</p>" : "<p>" + Data.str(user, "userName") + "</p>")
                + "<p>" + Data.str(def, "text") + "</p>" + (content == null ? "" : content) + "</body></html>";
    }
}
