// Part of the back-end stand-in: the paths of live broadcasts (live).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Comparator;

/**
 * The paths of live broadcasts (live). The broadcasts are data.json's content.&lt;corp&gt;.lives followed by
 * data-live.json's liveData.&lt;corp&gt;.lives (which may set "password", "_anchorUserId", "hasRecord",
 * "enableRecord", "activityType", "score", "period", "_guests" and "_hosts"); each answer carries the status worked
 * out from the times (LIVING, WAIT or FINISH; "RECORD" lists the finished ones), "id" (the activity id) and
 * "startAuth" (the signed-in user is the anchor). liveData.&lt;corp&gt; also names the users who may create
 * broadcasts ("creators"), the live service's app key and secret ("appKey", "secretKey") and the most viewers
 * a room takes ("maxConcurrent"). Viewers who open a room are counted in its "onLine" until they leave; tips move
 * coins from the giver's statistics to the host's.
 */
final class LiveRoutes {

    private LiveRoutes() {
    }

    static void register(final StubServer s) {
        s.route("live/updateUser.do", r -> {
            JsonObject user = Data.objParam(r, "openPelvaDorUser");
            String userId = Data.str(s.requireSession(r).user, "userId");
            if (user == null || !userId.equals(Data.str(user, "userId"))) {
                throw new StubServer.ApiError(400, "not this user");
            }
            Data.obj(settings(s, r), "_users").add(userId, user.deepCopy());
            return null;
        });
        s.route("live/canCreateActivity.do", r -> Data.contains(Data.arr(settings(s, r), "creators"), userId(s, r)));
        s.route("live/loadActivityInfo.do", r -> {
            String status = "RECORD".equals(r.str("status")) ? "FINISH" : r.str("status");
            return Data.page(Data.filter(lives(s, r), l -> status == null || status.equals(Data.str(l, "status"))),
                    Data.objParam(r, "page"));
        });
        s.route("live/loadActivity.do", r -> {
            JsonObject query = Data.objParam(r, "openPelvaDorActivity");
            String name = query == null ? null : Data.str(query, "activityName");
            String status = r.str("status");
            return Data.page(Data.filter(lives(s, r), l -> (name == null || Data.str(l, "activityName").contains(name))
                    && (status == null || status.equals(Data.str(l, "status")))), Data.objParam(r, "openPelvaDorActivityPage"));
        });
        s.route("live/listPopularLive.do", r -> Data.first(Data.sort(lives(s, r),
                Comparator.comparingLong((JsonObject l) -> -Data.num(l, "onLine"))), r.integer("limit", 5)));
        s.route("live/getOpenPelvaDorActivity.do", r -> Data.clean(live(s, r, r.str("roomId"))));
        s.route("live/gainOpenPelvaDorActivity.do", r -> Data.clean(live(s, r, r.str("roomId"))));
        s.route("live/judgeViewAuth.do", r -> {
            JsonObject live = find(s, r, r.str("roomId"));
            return live != null && (!live.has("_users") || Data.contains(live.getAsJsonArray("_users"), userId(s, r)));
        });
        s.route("live/getGuestNameByRoomId.do", r -> {
            StringBuilder names = new StringBuilder();
            for (JsonElement e : roomList(s, r, live(s, r, r.str("roomId")), "_guests")) {
                names.append(names.length() > 0 ? "、" : "").append(e.getAsString());
            }
            return names.toString();
        });
        s.route("live/checkTotalConcurrent.do", r -> {
            JsonObject live = null;
            for (JsonElement e : lives(s, r)) {
                if (r.str("activityId") != null && r.str("activityId").equals(Data.str(e.getAsJsonObject(), "id"))) {
                    live = e.getAsJsonObject();
                }
            }
            if (live == null) {
                throw new StubServer.ApiError(404, "no such live");
            }
            return Data.num(live, "onLine") < Data.num(settings(s, r), "maxConcurrent");
        });
        s.route("live/getAccessTokenStr.do", r -> {
            JsonObject set = settings(s, r);
            if (!Data.str(set, "appKey").equals(r.str("appKey")) || !Data.str(set, "secretKey").equals(r.str("secretKey"))) {
                throw new StubServer.ApiError(403, "bad app key");
            }
            return "token-" + userId(s, r) + "-" + Long.toString(Data.now(), 36);
        });
        s.route("live/startActivity.do", r -> {
            JsonObject live = stored(s, r, r.str("roomId"));
            if (!userId(s, r).equals(Data.str(live, "_anchorUserId"))) {
                return false;
            }
            if (Data.num(live, "startTime") > Data.now()) {
                long length = Data.num(live, "endTime") - Data.num(live, "startTime");
                live.addProperty("startTime", Data.now());
                live.addProperty("endTime", Data.now() + length);
            }
            return true;
        });
        s.route("live/updatePersonalDataForFinishLive.do", r -> {
            JsonObject live = stored(s, r, r.str("roomId"));
            if (userId(s, r).equals(Data.str(live, "_anchorUserId"))) {
                live.addProperty("endTime", Data.now() - 1);
            }
            return null;
        });
        s.route("live/saveOrUpdateReplayUser.do", r -> {
            JsonObject live = stored(s, r, r.str("roomId"));
            Data.arr(live, "_replayUsers").add(userId(s, r) + "@" + r.str("city"));
            return true;
        });
        s.route("live/recordCloudAppDataInfo.do", r -> {
            JsonObject live = stored(s, r, r.str("roomId"));
            JsonArray viewers = Data.arr(live, "_viewers");
            if (!Data.contains(viewers, userId(s, r))) {
                viewers.add(userId(s, r));
                live.addProperty("onLine", Data.num(live, "onLine") + 1);
            }
            return null;
        });
        s.route("live/removeCloudAppData.do", r -> {
            JsonObject live = stored(s, r, r.str("roomId"));
            JsonArray viewers = Data.arr(live, "_viewers");
            if (Data.contains(viewers, userId(s, r))) {
                Data.remove(viewers, userId(s, r));
                live.addProperty("onLine", Math.max(0, Data.num(live, "onLine") - 1));
            }
            return null;
        });
        s.route("live/listUserByRoomId.do", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : roomList(s, r, live(s, r, r.str("roomId")), "_hosts")) {
                JsonObject u = Data.userById(s, e.getAsString());
                JsonObject host = new JsonObject();
                host.addProperty("userId", e.getAsString());
                host.addProperty("name", u == null ? e.getAsString() : Data.str(u, "userName"));
                host.addProperty("head", u == null ? "" : Data.str(u, "faceUrl"));
                out.add(host);
            }
            return out;
        });
        s.route("live/rewardLive.do", r -> {
            JsonObject from = s.requireSession(r).user;
            JsonObject to = Data.userById(s, r.str("toUserId"));
            int amount = r.integer("amount", 0);
            if (!Data.str(from, "userId").equals(r.str("fromUserId")) || to == null || amount <= 0) {
                throw new StubServer.ApiError(400, "bad tip");
            }
            if (Data.num(MeRoutes.statistics(from), "coinAmount") < amount) {
                return false;
            }
            MeRoutes.addCoins(from, -amount);
            MeRoutes.addCoins(to, amount);
            JsonObject tip = new JsonObject();
            tip.addProperty("fromUserId", r.str("fromUserId"));
            tip.addProperty("toUserId", r.str("toUserId"));
            tip.addProperty("activityId", r.str("activityId"));
            tip.addProperty("amount", amount);
            Data.arr(settings(s, r), "_tips").add(tip);
            return true;
        });
        s.route("mc/getTipAmount.do", r -> {
            long sum = 0;
            for (JsonElement e : Data.arr(settings(s, r), "_tips")) {
                if (e.getAsJsonObject().get("activityId").getAsString().equals(r.str("activityId"))) {
                    sum += Data.num(e.getAsJsonObject(), "amount");
                }
            }
            return sum;
        });
        s.route("live/createActivity.do", r -> create(s, r));
        s.route("live/createSingleActivity.do", r -> create(s, r));
        s.route("live/createThirdAccount.do", r -> "pelvador-" + r.str("userId"));
        s.route("live/generateRecord.do", r -> {
            for (JsonElement e : Data.arr(settings(s, r), "lives")) {
                if (r.str("activityId") != null && r.str("activityId").equals(Data.str(e.getAsJsonObject(), "activityId"))) {
                    e.getAsJsonObject().addProperty("hasRecord", true);
                    return "record-" + r.str("activityId");
                }
            }
            throw new StubServer.ApiError(404, "no such live");
        });
    }

    /** liveData.&lt;corp&gt; of data-live.json: the stand-in's live settings and added broadcasts. */
    static JsonObject settings(StubServer s, StubServer.Request r) throws StubServer.ApiError {
        String corpCode = Data.str(s.requireSession(r).user, "corpCode");
        return Data.obj(Data.obj(s.data, "liveData"), corpCode);
    }

    private static String userId(StubServer s, StubServer.Request r) throws StubServer.ApiError {
        return Data.str(s.requireSession(r).user, "userId");
    }

    /** A room's "_hosts" or "_guests": the broadcast's own, else liveData's "_hosts"/"_guests" by room id (for data.json's rooms). */
    private static JsonArray roomList(StubServer s, StubServer.Request r, JsonObject live, String key) throws StubServer.ApiError {
        if (live.has(key)) {
            return live.getAsJsonArray(key);
        }
        return Data.arr(Data.obj(settings(s, r), key), Data.str(live, "roomId"));
    }

    /** The stored broadcasts of the corp (data.json's, then data-live.json's). */
    private static JsonArray all(StubServer s, StubServer.Request r) throws StubServer.ApiError {
        JsonArray out = new JsonArray();
        Data.list(s, r, "lives").forEach(out::add);
        Data.arr(settings(s, r), "lives").forEach(out::add);
        return out;
    }

    private static JsonObject find(StubServer s, StubServer.Request r, String roomId) throws StubServer.ApiError {
        return Data.find(all(s, r), "roomId", roomId);
    }

    private static JsonObject stored(StubServer s, StubServer.Request r, String roomId) throws StubServer.ApiError {
        JsonObject live = find(s, r, roomId);
        if (live == null) {
            throw new StubServer.ApiError(404, "no such live room");
        }
        return live;
    }

    /** One broadcast as the user sees it (still uncleaned). */
    private static JsonObject live(StubServer s, StubServer.Request r, String roomId) throws StubServer.ApiError {
        stored(s, r, roomId);
        for (JsonElement e : lives(s, r)) {
            if (roomId.equals(Data.str(e.getAsJsonObject(), "roomId"))) {
                return e.getAsJsonObject();
            }
        }
        throw new StubServer.ApiError(403, "not your live room");
    }

    /** The broadcasts the user may see, shaped: living first, then the coming ones soonest first, then the finished latest first. */
    static JsonArray lives(StubServer s, StubServer.Request r) throws StubServer.ApiError {
        long now = Data.now();
        String userId = userId(s, r);
        JsonArray lives = Data.forUser(all(s, r), userId);
        for (JsonElement e : lives) {
            JsonObject live = e.getAsJsonObject();
            live.addProperty("status", now < Data.num(live, "startTime") ? "WAIT" : now > Data.num(live, "endTime") ? "FINISH" : "LIVING");
            if (!live.has("id")) {
                live.addProperty("id", Data.str(live, "activityId"));
            }
            live.addProperty("startAuth", userId.equals(Data.str(live, "_anchorUserId")));
            if (!live.has("enableRecord")) {
                live.addProperty("enableRecord", Data.bool(live, "hasRecord"));
            }
            if (!live.has("hasRecord")) {
                live.addProperty("hasRecord", false);
            }
            if (!"LIVING".equals(Data.str(live, "status"))) {
                live.addProperty("onLine", Data.num(live, "onLine") > 0 && "FINISH".equals(Data.str(live, "status")) ? Data.num(live, "onLine") : 0);
            }
        }
        return Data.sort(lives, Comparator.comparingInt((JsonObject l) -> "LIVING".equals(Data.str(l, "status")) ? 0 : "WAIT".equals(Data.str(l, "status")) ? 1 : 2)
                .thenComparingLong(l -> "FINISH".equals(Data.str(l, "status")) ? -Data.num(l, "startTime") : Data.num(l, "startTime")));
    }

    /** A broadcast the user creates: only creators may; it gets a room and an activity id and joins the corp's list. */
    private static Object create(StubServer s, StubServer.Request r) throws StubServer.ApiError {
        JsonObject set = settings(s, r);
        String userId = userId(s, r);
        if (!Data.contains(Data.arr(set, "creators"), userId) || !userId.equals(r.str("userId"))) {
            throw new StubServer.ApiError(403, "may not create a live");
        }
        JsonObject given = Data.objParam(r, "openPelvaDorActivity");
        if (given == null || Data.str(given, "activityName") == null || Data.str(given, "activityName").trim().isEmpty()) {
            throw new StubServer.ApiError(400, "a live needs a name");
        }
        JsonObject live = given.deepCopy();
        // the app sends every field of its form object, the unset ones as null: those are not given
        live.entrySet().removeIf(e -> e.getValue().isJsonNull());
        String activityId = Data.id("live");
        live.addProperty("activityId", activityId);
        live.addProperty("id", activityId);
        live.addProperty("roomId", Data.id("room"));
        if (!live.has("startTime")) {
            live.addProperty("startTime", Data.now());
        }
        if (!live.has("endTime")) {
            live.addProperty("endTime", Data.num(live, "startTime") + 3600000L);
        }
        JsonObject user = s.requireSession(r).user;
        live.addProperty("anchorName", Data.str(user, "userName"));
        live.addProperty("anchorFaceUrl", Data.str(user, "faceUrl"));
        live.addProperty("onLine", 0);
        live.addProperty("_anchorUserId", userId);
        JsonArray hosts = new JsonArray();
        hosts.add(userId);
        live.add("_hosts", hosts);
        Data.arr(set, "lives").add(live);
        for (JsonElement e : lives(s, r)) {
            if (activityId.equals(Data.str(e.getAsJsonObject(), "activityId"))) {
                return Data.clean(e);
            }
        }
        return Data.clean(live);
    }
}
