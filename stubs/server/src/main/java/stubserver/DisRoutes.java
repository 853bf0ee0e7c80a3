// Part of the back-end stand-in: the discover tab's paths: the colleague circle (posts, likes, comments, reminders, topics) and activities.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Comparator;

/**
 * Colleague circle: the corp's "circlePosts" keep their likes ("_agrees": userId and time) and comments
 * ("_comments": commentId, content, createBy, createTime, originalCommentId); a deleted post keeps "_deleted".
 * A user's reminders are worked out from them: comments and likes by others on the user's posts, and replies to
 * the user's comments; the user's "_circleRead" and "_circleHidden" hold the reminders read and removed, and
 * "_circleVisit" when the circle was last opened (newer posts by others put their author's face on the tab).
 * Rewards: a post's "_tips" (userId, amount, time) move coins from the giver's statistics to the author's.
 * data-dis.json's "disContent".&lt;corpCode&gt;.&lt;key&gt; rows are added to the corp's lists of that key at start.
 * Activities: the corp's "activities", operational ones ("_operational") for everybody, the others for their
 * "_members"; status NOT_START, IN_PROGRESS or FINISHED by their times.
 */
final class DisRoutes {

    private DisRoutes() {
    }

    static void register(final StubServer s) {
        JsonObject more = s.data.has("disContent") ? s.data.getAsJsonObject("disContent") : new JsonObject();
        for (java.util.Map.Entry<String, JsonElement> corp : more.entrySet()) {
            for (java.util.Map.Entry<String, JsonElement> list : corp.getValue().getAsJsonObject().entrySet()) {
                Data.arr(Data.obj(Data.obj(s.data, "content"), corp.getKey()), list.getKey()).addAll(list.getValue().getAsJsonArray());
            }
        }
        s.route("link/canShowLink.do", r -> Data.bool(IndexRoutes.settings(s, r), "canShowLink"));

        // Activities.
        s.route("tam/listOperationalActivityInfo.do", r -> Data.first(activities(s, r, true, null), 0));
        s.route("tam/listOperationalActivityInfos.do", r -> Data.first(activities(s, r, true, r.str("activityStatus")), 0));
        s.route("tam/searchMyActivities.do", r -> {
            JsonObject condition = Data.objParam(r, "searchCondition");
            JsonArray mine = activities(s, r, false, Data.str(condition, "status"));
            if (!"START_TIME_ASC".equals(Data.str(condition, "orderType"))) {
                mine = Data.newest(mine, "startTime");
            }
            return Data.page(mine, Data.objParam(r, "page"));
        });

        // Circle: lists.
        s.route("im/searchColleagueMessagePage.do", r -> {
            JsonObject page = Data.objParam(r, "openPage");
            if (Data.pageNo(page) == 1) {
                s.requireSession(r).user.addProperty("_circleVisit", Data.now());
            }
            return Data.page(views(s, r, p -> true), page);
        });
        s.route("im/searchUserMessagePage.do", r -> {
            JsonObject condition = Data.objParam(r, "queryCondition");
            String createBy = condition != null && Data.str(condition, "createBy") != null ? Data.str(condition, "createBy") : me(s, r);
            return Data.page(views(s, r, p -> createBy.equals(Data.str(p, "createBy"))), Data.objParam(r, "openPage"));
        });
        s.route("im/searchTopicMessagePage.do", r -> {
            JsonObject condition = Data.objParam(r, "queryCondition");
            String topicId = Data.str(condition, "topicId");
            JsonArray posts = views(s, r, p -> topicId == null || topicId.equals(Data.str(p, "topicId")));
            // The topic's tabs: newest (no searchType), most commented, most praised, most rewarded.
            String searchType = String.valueOf(Data.str(condition, "searchType"));
            if ("COMMENT".equals(searchType)) {
                posts = Data.sort(posts, Comparator.comparingInt((JsonObject p) -> p.getAsJsonArray("imColleagueCommentList").size()).reversed());
            } else if ("AGREE".equals(searchType)) {
                posts = Data.sort(posts, Comparator.comparingLong((JsonObject p) -> Data.num(p, "agreeCount")).reversed());
            } else if ("REWARD".equals(searchType)) {
                posts = Data.sort(posts, Comparator.comparingLong((JsonObject p) -> Data.num(p, "tipAmount")).reversed());
            }
            return Data.page(posts, Data.objParam(r, "openPage"));
        });
        s.route("im/getColleagueDetail.do", r -> Data.clean(view(s, r, post(s, r, r.str("messageId")))));
        s.route("im/getMessageUserDetail.do", r -> {
            JsonObject user = Data.userById(s, r.str("userId"));
            if (user == null || !Data.str(user, "corpCode").equals(Data.str(s.requireSession(r).user, "corpCode"))) {
                throw new StubServer.ApiError(2000, "用户不存在");
            }
            return UcRoutes.publicUser(user);
        });

        // Circle: changes.
        s.route("im/publishColleagueMsgWithShare.do", r -> {
            JsonObject sent = Data.objParam(r, "openColleagueMessage");
            if (sent == null) {
                throw new StubServer.ApiError(2000, "参数为空");
            }
            JsonArray pictures = new JsonArray();
            for (String id : String.valueOf(Data.str(sent, "storefileId")).split(",")) {
                if (!id.trim().isEmpty() && !"null".equals(id.trim())) {
                    pictures.add(Data.fileUrl(id.trim()));
                }
            }
            String content = Data.str(sent, "content");
            if ((content == null || content.trim().isEmpty()) && pictures.size() == 0 && !sent.has("imColleagueShare")) {
                throw new StubServer.ApiError(2000, "发布内容不能为空");
            }
            JsonObject post = new JsonObject();
            post.addProperty("messageId", Data.id("msg"));
            post.addProperty("content", content == null ? "" : content);
            post.addProperty("createBy", me(s, r));
            post.addProperty("createTime", Data.now());
            post.add("pictures", pictures);
            post.addProperty("topicId", Data.str(sent, "topicId"));
            post.addProperty("topicTitle", Data.str(sent, "topicTitle"));
            post.add("imColleagueShare", sent.has("imColleagueShare") ? sent.get("imColleagueShare") : null);
            post.add("_agrees", new JsonArray());
            post.add("_comments", new JsonArray());
            Data.list(s, r, "circlePosts").add(post);
            return true;
        });
        s.route("im/fakeDeleteMessage.do", r -> {
            if ("all".equals(r.str("messageId"))) {
                return true; // the reminder screen's "clear all" sends this after im/emptyAllPromoteMsg.do
            }
            JsonObject post = post(s, r, r.str("messageId"));
            if (!me(s, r).equals(Data.str(post, "createBy"))) {
                throw new StubServer.ApiError(2000, "只能删除自己的消息");
            }
            post.addProperty("_deleted", true);
            return true;
        });
        s.route("im/agreeOrCancelMsg.do", r -> {
            JsonObject post = post(s, r, r.str("messageId"));
            String me = me(s, r);
            JsonArray agrees = Data.arr(post, "_agrees");
            for (int i = agrees.size() - 1; i >= 0; i--) {
                if (me.equals(Data.str(agrees.get(i).getAsJsonObject(), "userId"))) {
                    agrees.remove(i);
                }
            }
            if ("AGREE".equals(r.str("optType"))) {
                JsonObject agree = new JsonObject();
                agree.addProperty("userId", me);
                agree.addProperty("time", Data.now());
                agrees.add(agree);
            }
            return agreeId(Data.str(post, "messageId"), me);
        });
        s.route("im/addMessageComment.do", r -> {
            JsonObject sent = Data.objParam(r, "openColleagueComment");
            JsonObject post = post(s, r, Data.str(sent, "messageId"));
            String content = Data.str(sent, "content");
            if (content == null || content.trim().isEmpty()) {
                throw new StubServer.ApiError(2000, "评论内容不能为空");
            }
            JsonObject comment = new JsonObject();
            comment.addProperty("commentId", Data.id("cmt"));
            comment.addProperty("content", content);
            comment.addProperty("createBy", me(s, r));
            comment.addProperty("createTime", Data.now());
            comment.addProperty("originalCommentId", Data.str(sent, "originalCommentId"));
            Data.arr(post, "_comments").add(comment);
            return Data.str(comment, "commentId");
        });
        s.route("im/deleteComment.do", r -> {
            String me = me(s, r);
            for (JsonElement e : Data.list(s, r, "circlePosts")) {
                JsonArray comments = Data.arr(e.getAsJsonObject(), "_comments");
                for (int i = 0; i < comments.size(); i++) {
                    JsonObject c = comments.get(i).getAsJsonObject();
                    if (Data.str(c, "commentId").equals(r.str("commentId"))) {
                        if (!me.equals(Data.str(c, "createBy")) && !me.equals(Data.str(e.getAsJsonObject(), "createBy"))) {
                            throw new StubServer.ApiError(2000, "只能删除自己的评论");
                        }
                        comments.remove(i);
                        return null;
                    }
                }
            }
            throw new StubServer.ApiError(2000, "评论不存在");
        });

        // Circle: rewards.
        s.route("im/imReward.do", r -> {
            JsonObject sent = Data.objParam(r, "openRewardInfo");
            JsonObject post = post(s, r, Data.str(sent, "referId"));
            String me = me(s, r);
            int amount = (int) Data.num(sent, "rewardAmount");
            JsonObject giver = s.requireSession(r).user;
            if (amount <= 0) {
                throw new StubServer.ApiError(2000, "打赏金额不正确");
            }
            if (me.equals(Data.str(post, "createBy"))) {
                throw new StubServer.ApiError(2000, "不能打赏自己");
            }
            if (Data.num(MeRoutes.statistics(giver), "coinAmount") < amount) {
                throw new StubServer.ApiError(2000, "光华币不足");
            }
            MeRoutes.addCoins(giver, -amount);
            MeRoutes.addCoins(Data.userById(s, Data.str(post, "createBy")), amount);
            JsonObject tip = new JsonObject();
            tip.addProperty("userId", me);
            tip.addProperty("amount", amount);
            tip.addProperty("time", Data.now());
            Data.arr(post, "_tips").add(tip);
            return view(s, r, post);
        });
        s.route("im/getTipDetailByColleagueMessageId.do", r -> {
            JsonArray tips = new JsonArray();
            for (JsonElement e : Data.arr(post(s, r, r.str("messageId")), "_tips")) {
                String userId = Data.str(e.getAsJsonObject(), "userId");
                JsonObject t = new JsonObject();
                t.addProperty("userId", userId);
                t.addProperty("nickName", Data.nickName(s, userId));
                t.addProperty("faceUrl", Data.faceUrl(s, userId));
                t.addProperty("coinAmount", Data.num(e.getAsJsonObject(), "amount"));
                t.addProperty("createTime", Data.num(e.getAsJsonObject(), "time"));
                tips.add(t);
            }
            return Data.page(Data.newest(tips, "createTime"), Data.objParam(r, "openPage"));
        });

        // Circle: reminders.
        s.route("im/getUnReadCountAndLastFace.do", r -> {
            JsonObject user = s.requireSession(r).user;
            JsonObject newest = null;
            for (JsonElement e : live(s, r)) {
                JsonObject p = e.getAsJsonObject();
                if (!me(s, r).equals(Data.str(p, "createBy")) && Data.num(p, "createTime") > Data.num(user, "_circleVisit")
                        && (newest == null || Data.num(p, "createTime") > Data.num(newest, "createTime"))) {
                    newest = p;
                }
            }
            String face = newest == null ? "" : Data.faceUrl(s, Data.str(newest, "createBy"));
            JsonObject circle = new JsonObject();
            circle.addProperty("count", String.valueOf(unread(s, r).size()));
            circle.addProperty("face", newest != null && (face == null || face.isEmpty()) ? "NO_FACE_URL" : face);
            return circle;
        });
        s.route("im/getUnreadCountFace.do", r -> {
            JsonArray unread = unread(s, r);
            JsonObject result = new JsonObject();
            result.addProperty("count", unread.size());
            result.addProperty("faceUrl", unread.size() == 0 ? null : Data.str(unread.get(0).getAsJsonObject(), "faceUrl"));
            return result;
        });
        s.route("im/searchImColleagueCommentPage.do", r -> {
            JsonObject condition = Data.objParam(r, "queryCondition");
            boolean onlyUnread = condition != null && condition.has("read") && !Data.bool(condition, "read");
            JsonObject page = Data.page(onlyUnread ? unread(s, r) : reminders(s, r), Data.objParam(r, "openPage"));
            if (Data.bool(condition, "needUpdateRead")) {
                JsonArray read = Data.arr(s.requireSession(r).user, "_circleRead");
                for (JsonElement e : page.getAsJsonArray("rows")) {
                    read.add(Data.str(e.getAsJsonObject(), "commentId"));
                }
            }
            return page;
        });
        s.route("im/fakeDeleteCommentMsg.do", r -> {
            Data.arr(s.requireSession(r).user, "_circleHidden").add(r.str("commentId"));
            return null;
        });
        s.route("im/emptyAllPromoteMsg.do", r -> {
            JsonArray hidden = Data.arr(s.requireSession(r).user, "_circleHidden");
            for (JsonElement e : reminders(s, r)) {
                hidden.add(Data.str(e.getAsJsonObject(), "commentId"));
            }
            return null;
        });

        // Topics.
        s.route("im/searchTopicPage.do", r -> {
            String title = Data.str(Data.objParam(r, "searchCondition"), "title");
            return Data.page(Data.filter(Data.list(s, r, "topics"), t -> title == null || Data.str(t, "title").contains(title)),
                    Data.objParam(r, "openPage"));
        });
        s.route("im/getTopicById.do", r -> {
            JsonObject topic = Data.find(Data.list(s, r, "topics"), "topicId", r.str("topicId"));
            if (topic == null) {
                throw new StubServer.ApiError(2000, "话题不存在");
            }
            return Data.clean(topic);
        });
        s.route("im/saveUniqueTopic.do", r -> {
            String title = Data.str(Data.objParam(r, "openColleagueTopic"), "title");
            if (title == null || title.trim().isEmpty()) {
                throw new StubServer.ApiError(2000, "话题不能为空");
            }
            JsonObject topic = Data.find(Data.list(s, r, "topics"), "title", title.trim());
            if (topic == null) {
                topic = new JsonObject();
                topic.addProperty("topicId", Data.id("topic"));
                topic.addProperty("title", title.trim());
                Data.list(s, r, "topics").add(topic);
            }
            return Data.str(topic, "topicId");
        });
    }

    private static String me(StubServer s, StubServer.Request r) throws StubServer.ApiError {
        return Data.str(s.requireSession(r).user, "userId");
    }

    private static String agreeId(String messageId, String userId) {
        return "agree-" + messageId + "-" + userId;
    }

    /** The corp's posts that are not deleted. */
    private static JsonArray live(StubServer s, StubServer.Request r) throws StubServer.ApiError {
        return Data.filter(Data.list(s, r, "circlePosts"), p -> !Data.bool(p, "_deleted"));
    }

    private static JsonObject post(StubServer s, StubServer.Request r, String messageId) throws StubServer.ApiError {
        JsonObject post = Data.find(live(s, r), "messageId", messageId);
        if (post == null) {
            throw new StubServer.ApiError(2000, "该消息已被删除");
        }
        return post;
    }

    /** Views of the live posts that pass keep, newest first. */
    private static JsonArray views(StubServer s, StubServer.Request r, java.util.function.Predicate<JsonObject> keep) throws StubServer.ApiError {
        JsonArray out = new JsonArray();
        for (JsonElement e : Data.newest(Data.filter(live(s, r), keep), "createTime")) {
            out.add(view(s, r, e.getAsJsonObject()));
        }
        return out;
    }

    /** A post as the signed-in user sees it: author, likes, comments and whose they are. */
    private static JsonObject view(StubServer s, StubServer.Request r, JsonObject post) throws StubServer.ApiError {
        String me = me(s, r);
        String messageId = Data.str(post, "messageId");
        JsonObject v = Data.clean(post).getAsJsonObject();
        long created = Data.num(post, "createTime");
        v.addProperty("nickName", Data.nickName(s, Data.str(post, "createBy")));
        v.addProperty("faceUrl", Data.faceUrl(s, Data.str(post, "createBy")));
        v.addProperty("messageIsMy", me.equals(Data.str(post, "createBy")));
        v.addProperty("dateString", Data.date(created, "MM-dd HH:mm"));
        v.addProperty("createDay", (int) ((Data.startOfToday() + 86400000L - 1 - created) / 86400000L));
        v.addProperty("corpCode", Data.str(s.requireSession(r).user, "corpCode"));
        v.addProperty("deleted", false);
        JsonArray agrees = new JsonArray();
        boolean myAgree = false;
        for (JsonElement e : Data.arr(post, "_agrees")) {
            String userId = Data.str(e.getAsJsonObject(), "userId");
            myAgree |= me.equals(userId);
            JsonObject a = new JsonObject();
            a.addProperty("commentId", agreeId(messageId, userId));
            a.addProperty("messageId", messageId);
            a.addProperty("nickName", Data.nickName(s, userId));
            a.addProperty("faceUrl", Data.faceUrl(s, userId));
            a.addProperty("commentIsMy", me.equals(userId) ? "true" : null);
            a.addProperty("commentType", "AGREE");
            a.addProperty("createTime", Data.num(e.getAsJsonObject(), "time"));
            agrees.add(a);
        }
        JsonArray comments = new JsonArray();
        for (JsonElement e : Data.arr(post, "_comments")) {
            comments.add(comment(s, post, e.getAsJsonObject(), me));
        }
        v.addProperty("myAgree", myAgree);
        v.addProperty("agreeCount", agrees.size());
        v.addProperty("blogAgreeCount", agrees.size());
        v.add("imColleagueAgreeList", agrees);
        v.add("imColleagueCommentList", comments);
        long tipAmount = 0;
        java.util.Set<String> tippers = new java.util.HashSet<>();
        for (JsonElement e : Data.arr(post.deepCopy(), "_tips")) {
            tipAmount += Data.num(e.getAsJsonObject(), "amount");
            tippers.add(Data.str(e.getAsJsonObject(), "userId"));
        }
        // No tips: null counts, as the app's reward update expects of an untipped post.
        v.addProperty("tipCount", tippers.isEmpty() ? null : (Number) Data.arr(post.deepCopy(), "_tips").size());
        v.addProperty("tipAmount", tippers.isEmpty() ? null : (Number) tipAmount);
        v.addProperty("persons", tippers.isEmpty() ? null : (Number) tippers.size());
        return v;
    }

    private static JsonObject comment(StubServer s, JsonObject post, JsonObject c, String me) {
        JsonObject out = Data.clean(c).getAsJsonObject();
        out.remove("createBy");
        out.addProperty("messageId", Data.str(post, "messageId"));
        out.addProperty("nickName", Data.nickName(s, Data.str(c, "createBy")));
        out.addProperty("faceUrl", Data.faceUrl(s, Data.str(c, "createBy")));
        // The app takes any non-null commentIsMy for "mine" (it offers delete instead of reply).
        out.addProperty("commentIsMy", me.equals(Data.str(c, "createBy")) ? "true" : null);
        out.addProperty("commentType", "COMMENT");
        out.addProperty("dateString", Data.date(Data.num(c, "createTime"), "MM-dd HH:mm"));
        JsonObject original = Data.find(Data.arr(post, "_comments"), "commentId", Data.str(c, "originalCommentId"));
        out.addProperty("orgNickName", original == null ? null : Data.nickName(s, Data.str(original, "createBy")));
        return out;
    }

    /** The user's reminders, newest first, not removed ones, each with its read flag. */
    private static JsonArray reminders(StubServer s, StubServer.Request r) throws StubServer.ApiError {
        String me = me(s, r);
        JsonObject user = s.requireSession(r).user;
        JsonArray out = new JsonArray();
        for (JsonElement e : live(s, r)) {
            JsonObject post = e.getAsJsonObject();
            boolean mine = me.equals(Data.str(post, "createBy"));
            for (JsonElement ce : Data.arr(post, "_comments")) {
                JsonObject c = ce.getAsJsonObject();
                JsonObject original = Data.find(Data.arr(post, "_comments"), "commentId", Data.str(c, "originalCommentId"));
                if (!me.equals(Data.str(c, "createBy")) && (mine || (original != null && me.equals(Data.str(original, "createBy"))))) {
                    out.add(reminder(post, comment(s, post, c, me)));
                }
            }
            for (JsonElement ae : mine ? Data.arr(post, "_agrees") : new JsonArray()) {
                String userId = Data.str(ae.getAsJsonObject(), "userId");
                if (!me.equals(userId)) {
                    JsonObject a = new JsonObject();
                    a.addProperty("commentId", agreeId(Data.str(post, "messageId"), userId));
                    a.addProperty("messageId", Data.str(post, "messageId"));
                    a.addProperty("nickName", Data.nickName(s, userId));
                    a.addProperty("faceUrl", Data.faceUrl(s, userId));
                    a.addProperty("commentType", "AGREE");
                    a.addProperty("createTime", Data.num(ae.getAsJsonObject(), "time"));
                    a.addProperty("dateString", Data.date(Data.num(ae.getAsJsonObject(), "time"), "MM-dd HH:mm"));
                    out.add(reminder(post, a));
                }
            }
        }
        JsonArray shown = Data.filter(out, n -> !Data.contains(Data.arr(user, "_circleHidden"), Data.str(n, "commentId")));
        for (JsonElement e : shown) {
            boolean read = Data.contains(Data.arr(user, "_circleRead"), Data.str(e.getAsJsonObject(), "commentId"));
            e.getAsJsonObject().addProperty("read", read);
            e.getAsJsonObject().addProperty("showInHistory", read);
        }
        return Data.newest(shown, "createTime");
    }

    private static JsonObject reminder(JsonObject post, JsonObject item) {
        item.addProperty("messageContent", Data.str(post, "content"));
        JsonArray pictures = Data.arr(post.deepCopy(), "pictures");
        item.addProperty("messagePic", pictures.size() == 0 ? null : pictures.get(0).getAsString());
        return item;
    }

    private static JsonArray unread(StubServer s, StubServer.Request r) throws StubServer.ApiError {
        return Data.filter(reminders(s, r), n -> !Data.bool(n, "read"));
    }

    /** Operational activities (or the user's own, via "_members"), with status by time, optionally filtered by it. */
    private static JsonArray activities(StubServer s, StubServer.Request r, boolean operational, String status) throws StubServer.ApiError {
        String me = me(s, r);
        long now = Data.now();
        JsonArray out = new JsonArray();
        for (JsonElement e : Data.list(s, r, "activities")) {
            JsonObject a = e.getAsJsonObject();
            if (operational ? !Data.bool(a, "_operational") : !Data.contains(Data.arr(a, "_members"), me)) {
                continue;
            }
            JsonObject copy = a.deepCopy();
            String st = now < Data.num(a, "startTime") ? "NOT_START" : now > Data.num(a, "endTime") ? "FINISHED" : "IN_PROGRESS";
            copy.addProperty("status", st);
            // The app's two tabs ask for NOT_START (everything not over yet) and FINISHED; its 全部 filter asks for ALL.
            if (status == null || status.isEmpty() || "ALL".equals(status) || status.equals(st) || ("NOT_START".equals(status) && !"FINISHED".equals(st))) {
                out.add(copy);
            }
        }
        return Data.sort(out, Comparator.comparing((JsonObject a) -> !Data.bool(a, "topped")).thenComparingLong(a -> -Data.num(a, "startTime")));
    }
}
