// Part of the back-end stand-in: the paths of video meetings (link, vm).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

/**
 * The paths of video meetings (link, vm), on data-link.json's linkData.&lt;corp&gt;: "maxConcurrent" (the most people
 * in a call), "terminals" (meeting terminals: terminalId, terminalName, number, callState offline/idle/incall and the
 * "_meetingNumber" a busy one sits in), "meetings" (meeting rooms by number, with an optional password), "experts"
 * (each on a terminal) and "videoMeetings" (the vm screen's meetings, each with "_users" who take part). Calling a
 * terminal opens a meeting room for it; recordings and ended rooms are kept under "_records" and "_ended". A meeting
 * made for users holds the caller and the invitees, whose user ids are kept under "_attendees" by meeting number
 * (a terminal with a "_userId" is that user's); the call screen adds, invites and removes users there. The
 * address book of the link screens is the corp's users (eim/loadAllContactsWithPinyin.do).
 * The call SDK signs its accounts in at /api/rest/external/v3/nemo/login (plain JSON), on data-link.json's "linkSdk":
 * its appId and secret, and "accounts" (external user id to call number; a new user gets the next number from
 * "firstNumber" on).
 */
final class LinkRoutes {

    private LinkRoutes() {
    }

    static void register(final StubServer s) {
        routeIfFree(s, "eim/loadAllContactsWithPinyin.do", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : Data.corpUsers(s, Data.str(s.requireSession(r).user, "corpCode"))) {
                JsonObject u = e.getAsJsonObject();
                JsonObject c = new JsonObject();
                c.addProperty("userId", Data.str(u, "userId"));
                c.addProperty("userName", Data.str(u, "userName"));
                c.addProperty("faceUrl", Data.str(u, "faceUrl"));
                c.addProperty("pinyin", Data.str(u, "userName").toLowerCase().replace(" ", ""));
                out.add(c);
            }
            return out;
        });
        routeIfFree(s, "user/getById.do", r -> {
            s.requireSession(r);
            JsonObject u = Data.userById(s, r.str("userId"));
            if (u == null) {
                throw new StubServer.ApiError(404, "no such user");
            }
            return Data.clean(u);
        });
        s.plainRoute("nemo/login", r -> sdkLogin(s, r));
        s.route("link/getCurrentConcurrent.do", r -> (int) Data.num(settings(s, r), "maxConcurrent"));
        s.route("link/selectRecommendedExpert.do", r -> experts(s, r));
        s.route("link/listTerminal.do", r -> experts(s, r));
        s.route("link/getTerminalMeetingByNumber", r -> {
            String number = r.str("number");
            JsonObject answer = new JsonObject();
            JsonObject meeting = Data.find(Data.arr(settings(s, r), "meetings"), "meetingNumber", number);
            JsonObject terminal = terminalByNumber(s, r, number);
            if (meeting == null && terminal == null) {
                throw new StubServer.ApiError(2000, "无效的号码，请重新输入");
            }
            answer.add("linkMeetingVO", meeting == null ? null : Data.clean(meeting));
            answer.add("linkTerminalVO", terminal == null ? null : Data.clean(terminal));
            return answer;
        });
        s.route("link/getTerminalByNumber", r -> {
            JsonObject terminal = terminalByNumber(s, r, r.str("linkNumber"));
            return terminal == null ? null : Data.clean(terminal);
        });
        s.route("link/callTerminalByMeetingRoom.do", r -> call(s, r, Data.find(Data.arr(settings(s, r), "terminals"), "terminalId", r.str("terminalId"))));
        s.route("link/callTerminalByExpertId.do", r -> {
            JsonObject expert = Data.find(Data.arr(settings(s, r), "experts"), "expertId", r.str("expertId"));
            return call(s, r, expert == null ? null : Data.find(Data.arr(settings(s, r), "terminals"), "terminalId", Data.str(expert, "_terminalId")));
        });
        s.route("link/callTerminal.do", r -> {
            JsonObject meeting = call(s, r, Data.find(Data.arr(settings(s, r), "terminals"), "terminalId", r.str("terminalId")));
            return Data.str(meeting, "meetingNumber");
        });
        s.route("link/countExpertConnectionTimes.do", r -> {
            JsonObject expert = Data.find(Data.arr(settings(s, r), "experts"), "expertId", r.str("expertId"));
            if (expert == null) {
                return false;
            }
            expert.addProperty("connectionTimes", Data.num(expert, "connectionTimes") + 1);
            return true;
        });
        s.route("link/inviteTerminalAttend.do", r -> {
            JsonObject terminal = Data.find(Data.arr(settings(s, r), "terminals"), "terminalId", r.str("terminalId"));
            if (terminal == null || "offline".equals(Data.str(terminal, "callState"))) {
                return false;
            }
            terminal.addProperty("callState", "incall");
            terminal.addProperty("_meetingNumber", r.str("meetingRoomNumber"));
            return true;
        });
        s.route("link/createMeeting.do", r -> {
            JsonObject room = newRoom(s, r);
            String number = Data.str(room, "meetingNumber");
            attendees(s, r, number).add(Data.str(s.requireSession(r).user, "userId"));
            JsonObject asked = Data.objParam(r, "openLinkMeeting");
            return invite(s, r, number, asked == null ? null : asked.getAsJsonArray("openInvitees"));
        });
        s.route("link/inviteAttend.do", r -> invite(s, r, r.str("meetingNumber"), r.params.getAsJsonArray("openInvitees")));
        s.route("link/bindUserLink.do", r -> {
            join(attendees(s, r, r.str("number")), r.str("userId"));
            return r.str("number");
        });
        s.route("link/attendMeeting.do", r -> {
            join(attendees(s, r, r.str("number")), r.str("referId"));
            return null;
        });
        s.route("link/logoutMeeting.do", r -> {
            Data.remove(attendees(s, r, r.str("number")), r.str("referId"));
            return null;
        });
        s.route("link/getAttendUserId.do", r -> attendees(s, r, r.str("meetingNumber")));
        s.route("link/startRecordVideo.do", r -> record(s, r, "_records", true));
        s.route("link/endRecordVideo.do", r -> record(s, r, "_records", false));
        s.route("link/endMeetingRoom.do", r -> record(s, r, "_ended", true));
        s.route("metting/getMeetingGroupList.do", r -> {
            String userId = Data.str(s.requireSession(r).user, "userId");
            Map<String, JsonArray> byDay = new TreeMap<>(Comparator.reverseOrder());
            Map<String, Long> dayStart = new TreeMap<>();
            for (JsonElement e : Data.forUser(Data.arr(settings(s, r), "videoMeetings"), userId)) {
                JsonObject m = e.getAsJsonObject();
                String day = Data.date(Data.num(m, "startTime"), "yyyy-MM-dd");
                byDay.computeIfAbsent(day, k -> new JsonArray()).add(Data.clean(m));
                dayStart.putIfAbsent(day, Data.num(m, "startTime"));
            }
            JsonArray out = new JsonArray();
            for (Map.Entry<String, JsonArray> en : byDay.entrySet()) {
                JsonObject group = new JsonObject();
                group.addProperty("meetingDate", dayStart.get(en.getKey()));
                group.add("meetings", Data.sort(en.getValue(), Comparator.comparingLong(m -> Data.num(m, "startTime"))));
                out.add(group);
            }
            return out;
        });
    }

    private static void routeIfFree(StubServer s, String path, StubServer.Route route) {
        if (!s.routes.containsKey(path)) {
            s.route(path, route);
        }
    }

    static JsonObject settings(StubServer s, StubServer.Request r) throws StubServer.ApiError {
        return Data.obj(Data.obj(s.data, "linkData"), Data.str(s.requireSession(r).user, "corpCode"));
    }

    private static JsonObject terminalByNumber(StubServer s, StubServer.Request r, String number) throws StubServer.ApiError {
        return Data.find(Data.arr(settings(s, r), "terminals"), "number", number);
    }

    /** The experts with their terminals. */
    private static JsonArray experts(StubServer s, StubServer.Request r) throws StubServer.ApiError {
        JsonArray out = new JsonArray();
        for (JsonElement e : Data.arr(settings(s, r), "experts")) {
            JsonObject expert = e.getAsJsonObject().deepCopy();
            JsonObject terminal = Data.find(Data.arr(settings(s, r), "terminals"), "terminalId", Data.str(expert, "_terminalId"));
            if (terminal != null) {
                expert.add("terminal", Data.clean(terminal));
            }
            out.add(Data.clean(expert));
        }
        return out;
    }

    /** Calls a terminal: its state, and the meeting room it is in (an idle one gets a new room). */
    private static JsonObject call(StubServer s, StubServer.Request r, JsonObject terminal) throws StubServer.ApiError {
        if (terminal == null) {
            throw new StubServer.ApiError(404, "no such terminal");
        }
        JsonObject meeting = new JsonObject();
        String state = Data.str(terminal, "callState");
        meeting.addProperty("terminalStatus", state);
        if ("idle".equals(state)) {
            JsonObject room = newRoom(s, r);
            room.addProperty("_terminalId", Data.str(terminal, "terminalId"));
            meeting.addProperty("meetingNumber", Data.str(room, "meetingNumber"));
        } else if (!"offline".equals(state)) {
            meeting.addProperty("meetingNumber", Data.str(terminal, "_meetingNumber"));
        }
        return meeting;
    }

    /** A new meeting room, numbered after the rooms so far. */
    private static JsonObject newRoom(StubServer s, StubServer.Request r) throws StubServer.ApiError {
        JsonArray meetings = Data.arr(settings(s, r), "meetings");
        JsonObject room = new JsonObject();
        room.addProperty("meetingNumber", String.valueOf(91000000L + meetings.size()));
        meetings.add(room);
        return room;
    }

    /** The user ids in a meeting, kept under "_attendees" by meeting number. */
    private static JsonArray attendees(StubServer s, StubServer.Request r, String number) throws StubServer.ApiError {
        return Data.arr(Data.obj(settings(s, r), "_attendees"), number);
    }

    private static void join(JsonArray attendees, String userId) {
        if (!Data.contains(attendees, userId)) {
            attendees.add(userId);
        }
    }

    /**
     * Takes invited users into a meeting; one whose own terminal ("_userId") is offline or in a call stays out and
     * is answered under "offline" or "attend".
     */
    private static JsonObject invite(StubServer s, StubServer.Request r, String number, JsonArray invitees) throws StubServer.ApiError {
        JsonObject meeting = new JsonObject();
        meeting.addProperty("meetingNumber", number);
        JsonArray offline = new JsonArray();
        JsonArray attend = new JsonArray();
        for (JsonElement e : invitees == null ? new JsonArray() : invitees) {
            JsonObject user = e.getAsJsonObject();
            JsonObject terminal = Data.find(Data.arr(settings(s, r), "terminals"), "_userId", Data.str(user, "userId"));
            String state = terminal == null ? "idle" : Data.str(terminal, "callState");
            if ("offline".equals(state)) {
                offline.add(user);
            } else if ("incall".equals(state)) {
                attend.add(user);
            } else {
                join(attendees(s, r, number), Data.str(user, "userId"));
            }
        }
        meeting.add("offline", offline);
        meeting.add("attend", attend);
        return meeting;
    }

    private static boolean record(StubServer s, StubServer.Request r, String key, boolean add) throws StubServer.ApiError {
        String number = r.str("meetingRoomNumber");
        if (number == null || number.isEmpty()) {
            return false;
        }
        JsonArray list = Data.arr(settings(s, r), key);
        if (add) {
            if (!Data.contains(list, number)) {
                list.add(number);
            }
        } else {
            Data.remove(list, number);
        }
        return true;
    }

    /**
     * The call SDK's sign-in: GET appId, extUserId, timestamp and signature, signed as the SDK's RequestSigner
     * does (HMAC-SHA256 with the app secret over method, path, sorted query and the body's SHA-256).
     */
    private static JsonObject sdkLogin(StubServer s, StubServer.Request r) throws StubServer.ApiError {
        JsonObject sdk = Data.obj(s.data, "linkSdk");
        if (!Data.str(sdk, "appId").equals(r.str("appId"))) {
            throw new StubServer.ApiError(401, "unknown app");
        }
        TreeMap<String, String> query = new TreeMap<>();
        for (Map.Entry<String, JsonElement> e : r.params.entrySet()) {
            if (!"signature".equals(e.getKey())) {
                query.put(e.getKey(), e.getValue().getAsString());
            }
        }
        String path = r.path.substring(r.path.indexOf("/api/rest/external/v3/") + "/api/rest/external/v3/".length());
        try {
            StringBuilder text = new StringBuilder("GET\n").append(path).append("\n");
            for (Map.Entry<String, String> e : query.entrySet()) {
                text.append(e.getKey()).append('=').append(java.net.URLEncoder.encode(e.getValue(), "UTF-8")).append('&');
            }
            text.setLength(text.length() - 1);
            text.append("\n").append(java.util.Base64.getEncoder().encodeToString(
                    java.security.MessageDigest.getInstance("SHA-256").digest(new byte[0])));
            javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA256");
            mac.init(new javax.crypto.spec.SecretKeySpec(Data.str(sdk, "secret").getBytes("UTF-8"), "HmacSHA256"));
            String expected = java.util.Base64.getEncoder().encodeToString(mac.doFinal(text.toString().getBytes("UTF-8")));
            if (!expected.equals(r.str("signature"))) {
                throw new StubServer.ApiError(401, "bad signature");
            }
        } catch (java.security.GeneralSecurityException | java.io.UnsupportedEncodingException e) {
            throw new StubServer.ApiError(500, e.getMessage());
        }
        String userId = r.str("extUserId");
        if (Data.userById(s, userId) == null) {
            throw new StubServer.ApiError(404, "no such user");
        }
        JsonObject accounts = Data.obj(sdk, "accounts");
        synchronized (accounts) {
            if (!accounts.has(userId)) {
                accounts.addProperty(userId, String.valueOf(Data.num(sdk, "firstNumber") + accounts.size()));
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("callNumber", Data.str(accounts, userId));
        answer.addProperty("displayName", Data.userName(s, userId));
        return answer;
    }
}
