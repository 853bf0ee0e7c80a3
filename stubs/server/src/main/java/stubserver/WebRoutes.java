// Part of the back-end stand-in: the paths of web modules, sharing, QR codes and event collection (erm, race, wb, share, qrc, ck).
package stubserver;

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
 * (mobile/index.do, listing "webRaces"), a race's detail (front/raceDetail.do?raceId=) and a shared knowledge page
 * (share/toKnowledgeView.do?knowledgeId=, from the corp's "knowledge"). A page opened with a known eln_session_id
 * greets its user; without one it asks to sign in.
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
        s.plainRoute("share/toKnowledgeView.do", r -> {
            JsonObject session = session(s, r);
            JsonObject km = null;
            if (session != null) {
                JsonObject corp = Data.obj(Data.obj(s.data, "content"), Data.str(session, "corpCode"));
                km = Data.find(Data.arr(corp, "knowledge"), "knowledgeId", r.str("knowledgeId"));
            }
            return page(s, r, "share/toKnowledgeView.do", km == null ? "<p>no such knowledge</p>"
                    : "<h2>" + Data.str(km, "knowledgeName") + "</h2>");
        });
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
