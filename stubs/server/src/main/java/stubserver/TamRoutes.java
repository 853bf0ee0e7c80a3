// Part of the back-end stand-in: the paths of activities and messaging (tam, eim, ry).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The paths of activities and messaging (tam, eim, ry). The corp's activities are data.json's "activities"; the
 * rest lives under data-tam.json's tam.&lt;corpCode&gt;: "attendees" (activity id to member ids; an activity's
 * charge person is its manager), "signs" (a sign's "_userSigns": userId, createTime, picStorefileid), published
 * micro activities "actMatRels", the design's "stages", "scoreItems" (an activity's score board is the sum per
 * member, a sign adds its score), "photoWalls" ("_praise": user ids, "_comments") and chat "groups" (besides
 * each activity's group, named after it, its members the attendees). Gagged members are kept in "_gagged".
 */
final class TamRoutes {

    static final String NOT_MEMBER = "您还不是该活动的成员，确认要申请参加吗？";

    private TamRoutes() {
    }

    static void register(final StubServer s) {
        // Activities and members.
        s.route("tam/findActivityInfoForSendMessage.do", r -> activity(s, r, r.str("activityId")));
        s.route("tam/loadMyActivities.do", r -> {
            JsonArray mine = new JsonArray();
            for (JsonElement e : Data.list(s, r, "activities")) {
                String id = Data.str(e.getAsJsonObject(), "activityId");
                if (members(s, r, id).contains(me(s, r))) {
                    mine.add(activity(s, r, id));
                }
            }
            return Data.page(Data.newest(mine, "startTime"), Data.objParam(r, "page"));
        });
        s.route("tam/listAttendUserIdByActivtityId.do", r -> {
            List<String> ids = members(s, r, r.str("activityId"));
            ids.remove(Data.str(activity(s, r, r.str("activityId")), "chargePersonid"));
            return ids;
        });
        s.route("tam/loadAllAttendUserIdByActivityId.do", r -> {
            Set<String> ids = new LinkedHashSet<>(members(s, r, r.str("activityId")));
            ids.add(Data.str(activity(s, r, r.str("activityId")), "chargePersonid"));
            return new ArrayList<>(ids);
        });

        // Design and published micro activities.
        s.route("tam/loadActMatRelByActivityId.do", r -> Data.first(Data.sort(byActivity(tam(s, r, "stages"), r.str("activityId")),
                Comparator.comparingLong(st -> Data.num(st, "stageOrder"))), 0));
        s.route("tam/publishMicroActivity.do", r -> {
            for (JsonElement st : tam(s, r, "stages")) {
                JsonObject m = Data.find(Data.arr(st.getAsJsonObject(), "materialInfoList"), "actMatId", r.str("actMatId"));
                if (m != null) {
                    String activityId = Data.str(st.getAsJsonObject(), "activityId");
                    requireManager(s, r, activityId);
                    if (!Data.bool(m, "published")) {
                        m.addProperty("published", true);
                        JsonObject rel = new JsonObject();
                        rel.addProperty("actMatId", Data.str(m, "actMatId"));
                        rel.addProperty("activityId", activityId);
                        rel.addProperty("materialId", Data.str(m, "materialId"));
                        rel.addProperty("materialTitle", Data.str(m, "materialTitle"));
                        rel.addProperty("sourceType", Data.str(m, "sourceType"));
                        rel.addProperty("stageId", Data.str(st.getAsJsonObject(), "stageId"));
                        rel.addProperty("publishTime", Data.now());
                        rel.addProperty("joinCount", 0);
                        tam(s, r, "actMatRels").add(rel);
                    }
                    return null;
                }
            }
            throw new StubServer.ApiError(2000, "资料不存在");
        });
        StubServer.Route published = r -> Data.first(Data.newest(Data.filter(byActivity(tam(s, r, "actMatRels"), r.str("activityId")),
                m -> r.str("sourceType") == null || r.str("sourceType").isEmpty() || r.str("sourceType").equals(Data.str(m, "sourceType"))), "publishTime"), 0);
        s.route("tam/listPublishedActMatRel.do", published);
        s.route("tam/markPublishedMicroActivityImportantType.do", r -> {
            JsonObject rel = Data.find(tam(s, r, "actMatRels"), "actMatId", r.str("actMatId"));
            if (rel == null) {
                throw new StubServer.ApiError(2000, "资料不存在");
            }
            requireManager(s, r, Data.str(rel, "activityId"));
            rel.addProperty("importantType", r.str("importantType"));
            return null;
        });
        s.route("tam/createPublicNotice.do", r -> {
            String activityId = r.str("activityId");
            requireManager(s, r, activityId);
            String content = r.str("content");
            if (content == null || content.trim().isEmpty()) {
                throw new StubServer.ApiError(2000, "公告内容不能为空");
            }
            JsonObject rel = new JsonObject();
            rel.addProperty("actMatId", Data.id("am"));
            rel.addProperty("activityId", activityId);
            rel.addProperty("materialId", Data.id("notice"));
            rel.addProperty("materialTitle", content);
            rel.addProperty("sourceType", "PUBLIC_NOTICE");
            rel.addProperty("publishTime", Data.now());
            rel.addProperty("joinCount", 0);
            tam(s, r, "actMatRels").add(rel);
            JsonObject out = new JsonObject();
            out.addProperty("publicNoticeId", Data.str(rel, "materialId"));
            out.addProperty("actMatId", Data.str(rel, "actMatId"));
            return out;
        });

        // Signs.
        s.route("tam/publishSignInfoV2.do", r -> {
            JsonObject sent = Data.objParam(r, "launchSignInfo");
            String activityId = Data.str(sent, "activityId");
            requireManager(s, r, activityId);
            if (currentSign(s, r, activityId) != null) {
                throw new StubServer.ApiError(2000, "已有进行中的签到");
            }
            long minutes = Math.max(1, Data.num(sent, "effectiveTime"));
            JsonObject sign = new JsonObject();
            sign.addProperty("signId", Data.id("sign"));
            sign.addProperty("activityId", activityId);
            sign.addProperty("effectiveTime", minutes);
            sign.addProperty("score", Data.num(sent, "score"));
            sign.addProperty("enablePic", Data.bool(sent, "enablePic"));
            sign.addProperty("startTime", Data.now());
            sign.addProperty("endTime", Data.now() + minutes * 60000L);
            sign.addProperty("status", "SIGN_UNDERWAY");
            sign.add("_userSigns", new JsonArray());
            tam(s, r, "signs").add(sign);
            return Data.str(sign, "signId");
        });
        // The running sign the user has not signed yet (null when there is none).
        s.route("tam/getCurrentValidSignInfo.do", r -> {
            JsonObject sign = currentSign(s, r, r.str("activityId"));
            return sign == null || userSign(sign, me(s, r)) != null ? null : Data.clean(sign);
        });
        s.route("tam/getTmsActivityPicTransferType.do", r -> {
            JsonObject mine = userSign(sign(s, r, r.str("signId")), r.str("userId"));
            return mine != null && Data.bool(mine, "_transferFailed") ? "TRANSFER_RE" : "NORMAL";
        });
        s.route("tam/findUserSign.do", r -> {
            JsonObject sign = sign(s, r, r.str("signId"));
            JsonObject mine = userSign(sign, r.str("userId"));
            return mine == null ? null : userSignInfo(s, sign, mine);
        });
        s.route("tam/saveSignResultV2.do", r -> {
            JsonObject sent = Data.objParam(r, "userSignInfo");
            JsonObject sign = sign(s, r, Data.str(sent, "signId"));
            String userId = me(s, r);
            if (!members(s, r, Data.str(sign, "activityId")).contains(userId)) {
                throw new StubServer.ApiError(2000, NOT_MEMBER);
            }
            JsonObject mine = userSign(sign, userId);
            if (mine == null) {
                long now = Data.now();
                if (now < Data.num(sign, "startTime") || now > Data.num(sign, "endTime") || "SIGN_FILED".equals(Data.str(sign, "status"))) {
                    throw new StubServer.ApiError(2000, "签到已结束");
                }
                String pic = Data.str(sent, "picStorefileid");
                if (Data.bool(sign, "enablePic") && (pic == null || pic.isEmpty())) {
                    throw new StubServer.ApiError(2000, "本次签到需要拍照");
                }
                mine = new JsonObject();
                mine.addProperty("userId", userId);
                mine.addProperty("createTime", now);
                mine.addProperty("picStorefileid", pic);
                Data.arr(sign, "_userSigns").add(mine);
                if (Data.num(sign, "score") > 0) {
                    addScore(s, r, Data.str(sign, "activityId"), userId, Data.num(sign, "score"), "签到");
                }
            }
            return userSignInfo(s, sign, mine);
        });

        // Sign management (the manager's sign list and results).
        s.route("tam/loadSignInfos.do", r -> Data.first(Data.newest(byActivity(tam(s, r, "signs"), r.str("activityId")), "startTime"), 0));
        s.route("tam/loadSignResults.do", r -> {
            JsonObject sign = sign(s, r, r.str("signId"));
            JsonObject out = Data.clean(sign).getAsJsonObject();
            JsonArray results = new JsonArray();
            for (String userId : members(s, r, Data.str(sign, "activityId"))) {
                JsonObject mine = userSign(sign, userId);
                JsonObject info = mine != null ? userSignInfo(s, sign, mine) : userSignInfo(s, sign, blankSign(userId));
                info.addProperty("signSuccess", mine != null);
                results.add(info);
            }
            out.add("userSignList", results);
            return out;
        });
        s.route("tam/updateSignInfoStatus.do", r -> {
            JsonObject sign = sign(s, r, r.str("signId"));
            requireManager(s, r, Data.str(sign, "activityId"));
            sign.addProperty("status", r.str("status"));
            return null;
        });
        s.route("tam/delaySignEffectiveTime.do", r -> {
            JsonObject sent = Data.objParam(r, "launchSignInfo");
            JsonObject sign = sign(s, r, Data.str(sent, "signId"));
            requireManager(s, r, Data.str(sign, "activityId"));
            long minutes = Data.num(sent, "effectiveTime");
            sign.addProperty("endTime", Math.max(Data.num(sign, "endTime"), Data.now()) + minutes * 60000L);
            sign.addProperty("effectiveTime", Data.num(sign, "effectiveTime") + minutes);
            return null;
        });

        // Scores.
        s.route("tam/loadUserScoreInfoByIds.do", r -> {
            for (JsonElement e : board(s, r, r.str("activityId"))) {
                if (r.str("userId") != null && r.str("userId").equals(Data.str(e.getAsJsonObject(), "userId"))) {
                    return e;
                }
            }
            return null;
        });
        s.route("tam/listUserScoreInfoByActivityId.do", r -> Data.page(board(s, r, r.str("activityId")), Data.objParam(r, "page")));
        s.route("tam/userScorePage.do", r -> Data.page(Data.newest(Data.filter(byActivity(tam(s, r, "scoreItems"), r.str("activityId")),
                i -> String.valueOf(r.str("userId")).equals(Data.str(i, "userId"))), "scoreTime"), Data.objParam(r, "page")));
        s.route("tam/addUserScoreItem.do", r -> {
            String activityId = r.str("activityId");
            requireManager(s, r, activityId);
            JsonObject reasons = Data.objParam(r, "userReasons");
            List<String> added = new ArrayList<>();
            List<String> members = members(s, r, activityId);
            if (reasons != null) {
                for (Map.Entry<String, JsonElement> e : reasons.entrySet()) {
                    if (members.contains(e.getKey())) {
                        addScore(s, r, activityId, e.getKey(), Data.dbl(r.params, "score"), e.getValue().isJsonNull() ? "" : e.getValue().getAsString());
                        added.add(e.getKey());
                    }
                }
            }
            return added;
        });

        // Photo wall.
        s.route("tam/listAllPhotoWall.do", r -> {
            String me = me(s, r);
            JsonArray out = new JsonArray();
            for (JsonElement e : Data.newest(byActivity(tam(s, r, "photoWalls"), r.str("activityId")), "createTime")) {
                JsonObject wall = e.getAsJsonObject().deepCopy();
                wall.add("praiseUserIds", Data.arr(wall, "_praise"));
                wall.add("photoWallCommentList", Data.arr(wall, "_comments"));
                wall.addProperty("hadPraise", Data.contains(Data.arr(wall, "_praise"), me));
                out.add(wall);
            }
            return Data.page(out, Data.objParam(r, "page"));
        });
        s.route("tam/savePhotoWall.do", r -> {
            JsonObject sent = Data.objParam(r, "photoWall");
            if (sent == null || !members(s, r, Data.str(sent, "activityId")).contains(me(s, r))) {
                throw new StubServer.ApiError(2000, NOT_MEMBER);
            }
            JsonArray images = new JsonArray();
            for (String id : String.valueOf(Data.str(sent, "storeFileId")).split(",")) {
                if (!id.trim().isEmpty() && !"null".equals(id.trim())) {
                    images.add(Data.fileUrl(id.trim()));
                }
            }
            if (images.size() == 0) {
                throw new StubServer.ApiError(2000, "请至少添加一张照片");
            }
            if (images.size() > 9) {
                throw new StubServer.ApiError(2000, "最多发布9张照片");
            }
            JsonObject wall = new JsonObject();
            wall.addProperty("photoWallId", Data.id("pw"));
            wall.addProperty("activityId", Data.str(sent, "activityId"));
            wall.addProperty("content", Data.str(sent, "content"));
            wall.addProperty("createBy", me(s, r));
            wall.addProperty("createTime", Data.now());
            wall.addProperty("storeFileId", Data.str(sent, "storeFileId"));
            wall.add("imagePathList", images);
            wall.add("_praise", new JsonArray());
            wall.add("_comments", new JsonArray());
            tam(s, r, "photoWalls").add(wall);
            return Data.str(wall, "photoWallId");
        });
        s.route("tam/deletePhotoWallById.do", r -> {
            JsonArray walls = tam(s, r, "photoWalls");
            JsonObject wall = wall(s, r, r.str("photoWallId"));
            if (!me(s, r).equals(Data.str(wall, "createBy"))) {
                throw new StubServer.ApiError(2000, "只能删除自己发布的照片");
            }
            walls.remove(wall);
            return 1;
        });
        s.route("tam/praisePhotoWall.do", r -> {
            JsonArray praise = Data.arr(wall(s, r, r.str("photoWallId")), "_praise");
            Data.remove(praise, me(s, r));
            if ("true".equals(r.str("praise"))) {
                praise.add(me(s, r));
            }
            return null;
        });
        s.route("tam/savePhotoWallComment.do", r -> {
            JsonObject sent = Data.objParam(r, "photoWallComment");
            String content = Data.str(sent, "content");
            if (content == null || content.trim().isEmpty()) {
                throw new StubServer.ApiError(2000, "评论内容不能为空");
            }
            JsonObject comment = new JsonObject();
            comment.addProperty("commentId", Data.id("pwc"));
            comment.addProperty("photoWallId", Data.str(sent, "photoWallId"));
            comment.addProperty("parentId", Data.str(sent, "parentId"));
            comment.addProperty("createBy", me(s, r));
            comment.addProperty("content", content);
            comment.addProperty("createTime", Data.now());
            Data.arr(wall(s, r, Data.str(sent, "photoWallId")), "_comments").add(comment);
            return Data.str(comment, "commentId");
        });
        s.route("tam/deletePhotoWallCommentById.do", r -> {
            for (JsonElement e : tam(s, r, "photoWalls")) {
                JsonArray comments = Data.arr(e.getAsJsonObject(), "_comments");
                JsonObject comment = Data.find(comments, "commentId", r.str("commentId"));
                if (comment != null) {
                    if (!me(s, r).equals(Data.str(comment, "createBy"))) {
                        throw new StubServer.ApiError(2000, "只能删除自己的评论");
                    }
                    comments.remove(comment);
                    return 1;
                }
            }
            return 0;
        });

        // Contacts (eim).
        s.route("eim/loadAllContactsWithPinyin.do", r -> contacts(s, r, null));
        s.route("eim/loadContactsWithPinyinByUserIds.do", r -> contacts(s, r, ids(r, "userIds")));
        s.route("eim/loadUserWithPinyinById.do", r -> {
            List<JsonObject> one = contacts(s, r, java.util.Collections.singletonList(r.str("userId")));
            return one.isEmpty() ? null : one.get(0);
        });

        // Chat groups and gagging (ryhttp; ryhttp/getToken.do is IndexRoutes').
        s.route("ryhttp/queryGroupUserIdsByGroupId.do", r -> {
            String groupId = r.str("groupId");
            JsonObject group = Data.find(tam(s, r, "groups"), "groupId", groupId);
            if (group != null) {
                return Data.clean(group);
            }
            JsonObject act = Data.find(Data.list(s, r, "activities"), "groupId", groupId);
            if (act == null) {
                throw new StubServer.ApiError(2000, "群组不存在");
            }
            JsonObject out = new JsonObject();
            out.addProperty("groupId", groupId);
            out.addProperty("groupName", Data.str(act, "activityName"));
            JsonArray members = new JsonArray();
            Set<String> ids = new LinkedHashSet<>(members(s, r, Data.str(act, "activityId")));
            ids.add(Data.str(act, "chargePersonid"));
            ids.forEach(members::add);
            out.add("groupMembers", members);
            return out;
        });
        s.route("ryhttp/gagUser.do", r -> {
            Data.remove(gagged(s, r, r.str("groupId")), r.str("userId"));
            gagged(s, r, r.str("groupId")).add(r.str("userId"));
            return null;
        });
        s.route("ryhttp/unGagUser.do", r -> {
            Data.remove(gagged(s, r, r.str("groupId")), r.str("userId"));
            return null;
        });
        s.route("ryhttp/isUserBeGaged.do", r -> Data.contains(gagged(s, r, r.str("groupId")), r.str("userId")));
    }

    private static String me(StubServer s, StubServer.Request r) throws StubServer.ApiError {
        return Data.str(s.requireSession(r).user, "userId");
    }

    /** The user's corp part of data-tam.json's "tam". */
    private static JsonObject corp(StubServer s, StubServer.Request r) throws StubServer.ApiError {
        return Data.obj(Data.obj(s.data, "tam"), Data.str(s.requireSession(r).user, "corpCode"));
    }

    private static JsonArray tam(StubServer s, StubServer.Request r, String key) throws StubServer.ApiError {
        return Data.arr(corp(s, r), key);
    }

    private static JsonArray byActivity(JsonArray a, String activityId) {
        return Data.filter(a, o -> activityId != null && activityId.equals(Data.str(o, "activityId")));
    }

    /** An activity of the corp with its status by time (as the discover list shows it). */
    private static JsonObject activity(StubServer s, StubServer.Request r, String activityId) throws StubServer.ApiError {
        JsonObject a = Data.find(Data.list(s, r, "activities"), "activityId", activityId);
        if (a == null) {
            throw new StubServer.ApiError(2000, "活动不存在");
        }
        JsonObject copy = Data.clean(a).getAsJsonObject();
        long now = Data.now();
        copy.addProperty("status", now < Data.num(a, "startTime") ? "NOT_START" : now > Data.num(a, "endTime") ? "FINISHED" : "IN_PROGRESS");
        return copy;
    }

    /** The members of an activity (the manager is one only when listed). */
    private static List<String> members(StubServer s, StubServer.Request r, String activityId) throws StubServer.ApiError {
        List<String> out = new ArrayList<>();
        JsonObject attendees = Data.obj(corp(s, r), "attendees");
        if (activityId != null && attendees.has(activityId)) {
            for (JsonElement e : attendees.getAsJsonArray(activityId)) {
                out.add(e.getAsString());
            }
        }
        return out;
    }

    private static void requireManager(StubServer s, StubServer.Request r, String activityId) throws StubServer.ApiError {
        String managers = Data.str(activity(s, r, activityId), "chargePersonid");
        for (String id : String.valueOf(managers).split(",")) {
            if (id.equals(me(s, r))) {
                return;
            }
        }
        throw new StubServer.ApiError(2000, "只有活动管理员可以操作");
    }

    private static JsonObject sign(StubServer s, StubServer.Request r, String signId) throws StubServer.ApiError {
        JsonObject sign = Data.find(tam(s, r, "signs"), "signId", signId);
        if (sign == null) {
            throw new StubServer.ApiError(2000, "签到不存在");
        }
        return sign;
    }

    /** The activity's sign that is running now and not filed, or null. */
    private static JsonObject currentSign(StubServer s, StubServer.Request r, String activityId) throws StubServer.ApiError {
        long now = Data.now();
        for (JsonElement e : byActivity(tam(s, r, "signs"), activityId)) {
            JsonObject sign = e.getAsJsonObject();
            if (now >= Data.num(sign, "startTime") && now <= Data.num(sign, "endTime") && !"SIGN_FILED".equals(Data.str(sign, "status"))) {
                return Data.find(tam(s, r, "signs"), "signId", Data.str(sign, "signId"));
            }
        }
        return null;
    }

    private static JsonObject userSign(JsonObject sign, String userId) {
        return Data.find(Data.arr(sign, "_userSigns"), "userId", userId);
    }

    private static JsonObject blankSign(String userId) {
        JsonObject o = new JsonObject();
        o.addProperty("userId", userId);
        return o;
    }

    /** A UserSignInfo: the record with the user's name and face, rank by sign time and the sign's score. */
    private static JsonObject userSignInfo(StubServer s, JsonObject sign, JsonObject mine) {
        JsonObject out = new JsonObject();
        String userId = Data.str(mine, "userId");
        out.addProperty("signId", Data.str(sign, "signId"));
        out.addProperty("activityId", Data.str(sign, "activityId"));
        out.addProperty("userId", userId);
        out.addProperty("userName", Data.userName(s, userId));
        out.addProperty("faceUrl", Data.faceUrl(s, userId));
        out.addProperty("picStorefileid", Data.str(mine, "picStorefileid"));
        if (mine.has("createTime")) {
            out.addProperty("createTime", Data.num(mine, "createTime"));
            int rank = 1;
            for (JsonElement e : Data.arr(sign, "_userSigns")) {
                rank += Data.num(e.getAsJsonObject(), "createTime") < Data.num(mine, "createTime") ? 1 : 0;
            }
            out.addProperty("userSignRank", rank);
            out.addProperty("score", Data.num(sign, "score"));
            out.addProperty("signSuccess", true);
        }
        return out;
    }

    private static void addScore(StubServer s, StubServer.Request r, String activityId, String userId, double score, String remark) throws StubServer.ApiError {
        JsonObject item = new JsonObject();
        item.addProperty("scoreItemId", Data.id("si"));
        item.addProperty("activityId", activityId);
        item.addProperty("userId", userId);
        item.addProperty("scoreTime", Data.now());
        item.addProperty("score", score);
        item.addProperty("remark", remark);
        tam(s, r, "scoreItems").add(item);
    }

    /** The activity's members with their total scores, highest first; equal totals share a ranking. */
    private static JsonArray board(StubServer s, StubServer.Request r, String activityId) throws StubServer.ApiError {
        JsonArray rows = new JsonArray();
        for (String userId : members(s, r, activityId)) {
            double total = 0;
            for (JsonElement e : byActivity(tam(s, r, "scoreItems"), activityId)) {
                if (userId.equals(Data.str(e.getAsJsonObject(), "userId"))) {
                    total += Data.dbl(e.getAsJsonObject(), "score");
                }
            }
            JsonObject row = new JsonObject();
            row.addProperty("activityId", activityId);
            row.addProperty("userId", userId);
            row.addProperty("userName", Data.userName(s, userId));
            row.addProperty("faceUrl", Data.faceUrl(s, userId));
            row.addProperty("totalScore", (int) Math.round(total));
            rows.add(row);
        }
        JsonArray sorted = Data.sort(rows, Comparator.comparingLong((JsonObject o) -> -Data.num(o, "totalScore")));
        for (JsonElement e : sorted) {
            int ranking = 1;
            for (JsonElement other : sorted) {
                ranking += Data.num(other.getAsJsonObject(), "totalScore") > Data.num(e.getAsJsonObject(), "totalScore") ? 1 : 0;
            }
            e.getAsJsonObject().addProperty("ranking", ranking);
        }
        return sorted;
    }

    private static JsonObject wall(StubServer s, StubServer.Request r, String photoWallId) throws StubServer.ApiError {
        JsonObject wall = Data.find(tam(s, r, "photoWalls"), "photoWallId", photoWallId);
        if (wall == null) {
            throw new StubServer.ApiError(2000, "照片已被删除");
        }
        return wall;
    }

    /** The corp's users as contacts (userId, userName, faceUrl, pinyin), all or those of ids in that order. */
    private static List<JsonObject> contacts(StubServer s, StubServer.Request r, List<String> ids) throws StubServer.ApiError {
        String corpCode = Data.str(s.requireSession(r).user, "corpCode");
        List<JsonObject> out = new ArrayList<>();
        JsonArray users = Data.corpUsers(s, corpCode);
        List<String> wanted = ids;
        if (wanted == null) {
            wanted = new ArrayList<>();
            for (JsonElement u : users) {
                wanted.add(Data.str(u.getAsJsonObject(), "userId"));
            }
        }
        for (String id : wanted) {
            JsonObject u = Data.find(users, "userId", id);
            if (u != null) {
                JsonObject c = new JsonObject();
                c.addProperty("userId", id);
                c.addProperty("userName", Data.str(u, "userName"));
                c.addProperty("faceUrl", Data.str(u, "faceUrl"));
                c.addProperty("pinyin", Data.str(u, "userName").toUpperCase());
                out.add(c);
            }
        }
        return out;
    }

    /** A list of ids sent as a JSON array, a JSON array in a string, or comma-separated. */
    private static List<String> ids(StubServer.Request r, String name) {
        List<String> out = new ArrayList<>();
        JsonElement e = r.params.get(name);
        if (e == null || e.isJsonNull()) {
            return out;
        }
        if (e.isJsonPrimitive() && e.getAsString().trim().startsWith("[")) {
            e = new JsonParser().parse(e.getAsString());
        }
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                out.add(x.getAsString());
            }
        } else {
            for (String id : e.getAsString().split(",")) {
                if (!id.trim().isEmpty()) {
                    out.add(id.trim());
                }
            }
        }
        return out;
    }

    private static JsonArray gagged(StubServer s, StubServer.Request r, String groupId) throws StubServer.ApiError {
        return Data.arr(Data.obj(corp(s, r), "_gagged"), String.valueOf(groupId));
    }
}
