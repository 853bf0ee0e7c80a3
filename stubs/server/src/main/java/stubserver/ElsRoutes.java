// Part of the back-end stand-in: the paths of courses (els).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Courses (els), from data-els.json's "els".&lt;corpCode&gt;: the category tree, more courses (added to the corp's
 * "courses" when the server starts, so every tab sees one catalogue), the els fields of the shared courses
 * ("courseExtras"), each course's details and chapters ("details"), its papers ("papers": pretest, exam, evaluate,
 * with "_right" marking the right options), its discussions, and each user's state in "progress".&lt;userId&gt;.&lt;courseId&gt;
 * (status, finished steps, SCO records, praise, collection). A user's seeded course study (the corp's
 * "courseStudies") counts as selected, with the steps before its current step done.
 * Steps go in the order of the course's "allSteps"; the first one not done is DOING. The study step is done when
 * every SCO is; a course whose scoring step ("stepToGetScore") is done is FINISHED and earns its credit.
 * A micro course's item is a course too (found by its id, its chapters under "details"); finishing it marks the item done.
 * Papers are scored here: 100 split evenly over the questions, a question right when exactly its right options
 * are chosen; an exam passes at its "passScore" and may be retaken "makeupCount" times. The stars sent with a
 * user's first evaluation join the course's "avgPoint" (over "_ratingCount" earlier raters).
 */
final class ElsRoutes {

    private ElsRoutes() {
    }

    static void register(final StubServer s) {
        mergeCourses(s);

        s.route("course/getCourseCategory.do", r -> Data.clean(Data.obj(els(s, r), "categories")));
        s.route("course/listMyCanSelectCourse.do", r -> {
            JsonObject page = Data.objParam(r, "openPage");
            JsonObject condition = Data.objParam(r, "queryCondition");
            String categoryId = condition == null ? null : Data.str(condition, "categoryId");
            Set<String> categories = categoryId == null ? null : categoryAndBelow(Data.obj(els(s, r), "categories"), categoryId);
            String keywords = r.str("keywords");
            String key = keywords == null ? "" : keywords.trim().toLowerCase(Locale.ROOT);
            JsonArray courses = Data.filter(courses(s, r), c -> (categories == null || categories.contains(Data.str(c, "categoryId")))
                    && (key.isEmpty() || text(c).contains(key)));
            String sort = page == null ? null : Data.str(page, "sortName");
            return Data.page(Data.sort(courses, order(sort)), page);
        });
        s.route("course/listExcellentCourse.do", r -> Data.page(Data.newest(
                Data.filter(courses(s, r), c -> Data.bool(c, "_excellent")), "publishDate"), Data.objParam(r, "openPage")));
        s.route("course/loadHotRankCourseList.do", r -> Data.first(Data.sort(courses(s, r), order("popularity")), 10));

        StubServer.Route check = r -> {
            JsonObject course = Data.find(Data.list(s, r, "courses"), "id", r.str("courseId"));
            if (course == null) {
                throw new StubServer.ApiError(2000, "课程不存在");
            }
            Map<String, Object> verification = new LinkedHashMap<>();
            verification.put("hasAuth", Data.find(courses(s, r), "id", r.str("courseId")) != null);
            verification.put("resourceProtocol", "http");
            return verification;
        };
        s.route("course/checkUserCanLoadCourse.do", check);
        s.route("course/getCourseByIdForApp.do", r -> Data.clean(course(s, r, r.str("courseId"))));
        s.route("course/listCourseStepAndItems.do", r -> {
            JsonObject course = course(s, r, r.str("courseId"));
            JsonObject out = new JsonObject();
            out.addProperty("currentStep", currentStep(s, r, course));
            out.addProperty("courseStudyType", Data.str(course, "courseStudyType"));
            out.addProperty("hasCollection", Data.bool(course, "hasCollect"));
            out.add("step", steps(s, r, course));
            out.add("items", chapters(s, r, course));
            out.add("elsScoInfos", scoInfos(s, r, course));
            out.add("cloudSetting", Data.clean(Data.obj(IndexRoutes.settings(s, r), "cloudSetting")));
            boolean video = false;
            for (JsonElement e : scoInfos(s, r, course)) {
                video |= Data.str(e.getAsJsonObject(), "videoUrl") != null;
            }
            out.addProperty("hasVideo", video);
            return out;
        });
        s.route("course/getCourseScoList.do", r -> scoInfos(s, r, course(s, r, r.str("courseId"))));

        // Choosing, applying for and leaving a course.
        s.route("course/selectCourse.do", r -> {
            JsonObject course = course(s, r, r.str("courseId"));
            if (Data.bool(course, "needApproval")) {
                throw new StubServer.ApiError(2000, "该课程需要报名审批");
            }
            JsonObject p = progress(s, r, r.str("courseId"));
            p.addProperty("status", "SELECTED");
            p.addProperty("startDate", r.str("startTime"));
            p.addProperty("endDate", r.str("endTime"));
            return record(s, r, r.str("courseId"));
        });
        s.route("course/applyCourse.do", r -> {
            JsonObject course = course(s, r, r.str("courseId"));
            JsonObject p = progress(s, r, r.str("courseId"));
            p.addProperty("status", Data.bool(course, "needApproval") ? "APPLYING" : "SELECTED");
            p.addProperty("timeLimit", r.str("timeLimit"));
            p.addProperty("startDate", r.str("startDate"));
            p.addProperty("endDate", r.str("endDate"));
            p.addProperty("applyTime", Data.now());
            return null;
        });
        s.route("course/getProcessInstance.do", r -> {
            JsonObject p = progress(s, r, r.str("appInstanceId"));
            JsonObject out = new JsonObject();
            out.addProperty("userName", Data.userName(s, Data.str(s.requireSession(r).user, "userId")));
            out.addProperty("approveTime", Data.num(p, "applyTime"));
            out.addProperty("approveReason", "APPLYING".equals(Data.str(p, "status")) ? "待审批" : Data.str(p, "approveReason"));
            out.addProperty("readReason", false);
            return out;
        });
        s.route("course/removeSelectedCourse.do", r -> {
            course(s, r, r.str("courseId"));
            JsonObject p = progress(s, r, r.str("courseId"));
            p.addProperty("status", "UNCHECKED");
            p.remove("steps");
            p.remove("scos");
            return true;
        });
        s.route("course/praiseOrCancelCourse.do", r -> toggle(s, r, "praised"));
        s.route("course/collectionOrCancelCourse.do", r -> {
            JsonObject p = progress(s, r, r.str("courseId"));
            p.addProperty("collected", !"CANCEL".equalsIgnoreCase(String.valueOf(r.str("handleType"))));
            return true;
        });
        s.route("course/shareCourseToWb.do", r -> {
            course(s, r, r.str("courseId"));
            JsonObject share = new JsonObject();
            share.addProperty("courseId", r.str("courseId"));
            share.addProperty("userId", Data.str(s.requireSession(r).user, "userId"));
            share.addProperty("content", r.str("shareContent"));
            share.addProperty("clientType", r.str("clientType"));
            share.addProperty("createTime", Data.now());
            Data.arr(els(s, r), "shares").add(share);
            return true;
        });
        s.route("mc/updateCoinAmount.do", r -> {
            JsonObject log = Data.objParam(r, "mcCoinLog");
            JsonObject stats = Data.obj(s.requireSession(r).user, "_statistics");
            stats.addProperty("coinAmount", Data.dbl(stats, "coinAmount") + 1);
            Data.arr(els(s, r), "coinLogs").add(log == null ? new JsonObject() : log);
            return true;
        });

        // Study records: the app sends its local records, the server keeps the furthest of both and answers its own.
        s.route("course/syncForApp.do", r -> {
            JsonArray out = new JsonArray();
            JsonElement records = r.params.get("clientRecords");
            Set<String> seen = new HashSet<>();
            if (records != null && records.isJsonArray()) {
                for (JsonElement e : records.getAsJsonArray()) {
                    JsonObject record = e.getAsJsonObject();
                    String courseId = Data.str(record, "courseId");
                    if (Data.find(courses(s, r), "id", courseId) == null && microItem(s, r, courseId) == null || !seen.add(courseId)) {
                        continue;
                    }
                    JsonObject p = progress(s, r, courseId);
                    JsonObject scos = Data.obj(p, "scos");
                    if (record.has("scoStudyRecordList") && record.get("scoStudyRecordList").isJsonArray()) {
                        for (JsonElement se : record.getAsJsonArray("scoStudyRecordList")) {
                            JsonObject sco = se.getAsJsonObject();
                            JsonObject kept = Data.obj(scos, Data.str(sco, "scoId"));
                            kept.addProperty("currentPosition", Data.num(sco, "currentPosition"));
                            kept.addProperty("totalTime", Math.max(Data.num(kept, "totalTime"), Data.num(sco, "totalTime")));
                            kept.addProperty("studyComplete", Data.bool(kept, "studyComplete") || Data.bool(sco, "studyComplete"));
                        }
                    }
                    p.addProperty("studyTime", Math.max(Data.num(p, "studyTime"), Data.num(record, "studyTime")));
                    p.addProperty("lastStudyTime", Math.max(Data.num(p, "lastStudyTime"), Data.num(record, "lastStudyTime")));
                    updateStudyStep(s, r, courseId);
                    out.add(record(s, r, courseId));
                }
            }
            if (Data.bool(r.params, "allSync")) {
                for (JsonElement e : courses(s, r)) {
                    String courseId = Data.str(e.getAsJsonObject(), "id");
                    if (!seen.contains(courseId) && isSelected(status(s, r, e.getAsJsonObject()))) {
                        out.add(record(s, r, courseId));
                    }
                }
            }
            return out;
        });
        s.route("course/saveScormCoursePercent.do", r -> {
            JsonObject kept = Data.obj(Data.obj(progress(s, r, r.str("courseId")), "scos"), r.str("scoId"));
            kept.addProperty("studyComplete", true);
            updateStudyStep(s, r, r.str("courseId"));
            return record(s, r, r.str("courseId"));
        });

        // Papers.
        s.route("course/loadPretestPaper.do", r -> paper(s, r, "pretest"));
        s.route("course/loadEvaluatePaper.do", r -> paper(s, r, "evaluate"));
        s.route("course/loadExamPaperNew.do", r -> paper(s, r, "exam"));
        s.route("course/submitPretest.do", r -> submit(s, r, "pretest", "COURSE_PRETEST"));
        s.route("course/submitEvaluate.do", r -> submit(s, r, "evaluate", "COURSE_EVALUATE"));
        s.route("course/submitExam.do", r -> submit(s, r, "exam", "COURSE_EXAM"));

        // Discussions: a course's comments newest first, each with its replies.
        s.route("discuss/loadDiscuss.do", r -> {
            String courseId = r.str("courseId");
            JsonArray top = Data.filter(Data.arr(els(s, r), "discussions"), d -> courseId != null && courseId.equals(Data.str(d, "objectId")));
            JsonArray shown = new JsonArray();
            for (JsonElement e : Data.newest(top, "createTime")) {
                shown.add(discussion(s, e.getAsJsonObject(), null));
            }
            return Data.page(shown, Data.objParam(r, "page"));
        });
        s.route("discuss/commentCourse.do", r -> {
            course(s, r, r.str("courseId"));
            JsonObject d = newDiscussion(s, r, r.str("content"));
            d.addProperty("objectId", r.str("courseId"));
            d.add("replies", new JsonArray());
            Data.arr(els(s, r), "discussions").add(d);
            return discussion(s, d, null);
        });
        s.route("discuss/replyCourse.do", r -> {
            String path = r.str("commentIdPath");
            String[] ids = path == null ? new String[0] : path.split("[,/]");
            JsonObject parent = ids.length == 0 ? null : Data.find(Data.arr(els(s, r), "discussions"), "discussId", ids[0]);
            if (parent == null) {
                throw new StubServer.ApiError(2000, "评论不存在");
            }
            JsonObject d = newDiscussion(s, r, r.str("content"));
            d.addProperty("_replyTo", ids[ids.length - 1]);
            Data.arr(parent, "replies").add(d);
            return discussion(s, d, Data.str(parent, "discussId"));
        });
        s.route("discuss/deleteDiscuss.do", r -> {
            String id = r.str("discussId");
            String userId = Data.str(s.requireSession(r).user, "userId");
            JsonArray all = Data.arr(els(s, r), "discussions");
            for (int i = 0; i < all.size(); i++) {
                JsonObject d = all.get(i).getAsJsonObject();
                JsonArray replies = Data.arr(d, "replies");
                for (int j = 0; j < replies.size(); j++) {
                    if (id != null && id.equals(Data.str(replies.get(j).getAsJsonObject(), "discussId"))) {
                        mine(replies.get(j).getAsJsonObject(), userId);
                        replies.remove(j);
                        return null;
                    }
                }
                if (id != null && id.equals(Data.str(d, "discussId"))) {
                    mine(d, userId);
                    all.remove(i);
                    return null;
                }
            }
            throw new StubServer.ApiError(2000, "评论不存在");
        });
    }

    // ---- data ----

    /** The corp's els data (els.&lt;corpCode&gt;). */
    static JsonObject els(StubServer s, StubServer.Request r) throws StubServer.ApiError {
        return Data.obj(Data.obj(s.data, "els"), Data.str(s.requireSession(r).user, "corpCode"));
    }

    /** Adds each corp's els courses to its course list and lays the els fields over the shared courses. */
    private static void mergeCourses(StubServer s) {
        JsonObject all = Data.obj(s.data, "els");
        for (Map.Entry<String, JsonElement> corp : all.entrySet()) {
            JsonObject els = corp.getValue().getAsJsonObject();
            JsonArray courses = Data.arr(Data.obj(Data.obj(s.data, "content"), corp.getKey()), "courses");
            JsonObject extras = Data.obj(els, "courseExtras");
            for (JsonElement e : courses) {
                JsonObject extra = extras.getAsJsonObject(Data.str(e.getAsJsonObject(), "id"));
                if (extra != null) {
                    for (Map.Entry<String, JsonElement> f : extra.entrySet()) {
                        e.getAsJsonObject().add(f.getKey(), f.getValue().deepCopy());
                    }
                }
            }
            for (JsonElement e : Data.arr(els, "courses")) {
                if (Data.find(courses, "id", Data.str(e.getAsJsonObject(), "id")) == null) {
                    courses.add(e.deepCopy());
                }
            }
        }
    }

    /** The courses the user may see, each with its els fields (status, praise, teacher...). */
    static JsonArray courses(StubServer s, StubServer.Request r) throws StubServer.ApiError {
        JsonArray out = new JsonArray();
        for (JsonElement e : HomeRoutes.visible(s, r, "courses")) {
            out.add(shape(s, r, e.getAsJsonObject()));
        }
        return out;
    }

    private static JsonObject shape(StubServer s, StubServer.Request r, JsonObject c) throws StubServer.ApiError {
        String id = Data.str(c, "id");
        JsonObject detail = Data.obj(Data.obj(els(s, r), "details"), id);
        for (Map.Entry<String, JsonElement> f : detail.entrySet()) {
            if (!"chapters".equals(f.getKey())) {
                c.add(f.getKey(), f.getValue().deepCopy());
            }
        }
        JsonObject p = progress(s, r, id);
        c.addProperty("teacher", Data.str(c, "teachersName"));
        c.addProperty("selectCount", Data.num(c, "learnCount"));
        c.addProperty("online", true);
        if (!c.has("courseStandard")) {
            c.addProperty("courseStandard", "TWOSCREEN");
        }
        if (!c.has("stepToGetScore")) {
            c.addProperty("stepToGetScore", "COURSE_COURSE_STUDY");
            c.addProperty("allSteps", "COURSE_COURSE_STUDY");
        }
        if (!c.has("needApproval")) {
            c.addProperty("needApproval", false);
        }
        String categoryId = Data.str(c, "categoryId");
        JsonObject category = categoryId == null ? null : findCategory(Data.obj(els(s, r), "categories"), categoryId);
        if (category != null) {
            c.addProperty("categoryName", Data.str(category, "categoryName"));
        }
        c.addProperty("praiseCount", Data.num(c, "_praiseCount") + (Data.bool(p, "praised") ? 1 : 0));
        c.addProperty("hasPraised", Data.bool(p, "praised"));
        c.addProperty("hasCollect", Data.bool(p, "collected"));
        c.addProperty("commentCount", Data.filter(Data.arr(els(s, r), "discussions"), d -> id.equals(Data.str(d, "objectId"))).size());
        c.addProperty("scoSize", scoInfos(s, r, c).size());
        String status = status(s, r, c);
        c.addProperty("courseStatus", status);
        c.addProperty("applyStatus", "APPLYING".equals(status) ? "APPLYING" : null);
        JsonObject seed = seededStudy(s, r, id);
        c.addProperty("courseStudyType", seed == null ? "SELF" : Data.str(seed, "courseStudyType"));
        return c;
    }

    /** One course as the user sees it (a micro course's item included), or the error the app shows for a missing one. */
    static JsonObject course(StubServer s, StubServer.Request r, String id) throws StubServer.ApiError {
        JsonObject c = Data.find(courses(s, r), "id", id);
        if (c == null) {
            c = microItem(s, r, id);
        }
        if (c == null) {
            throw new StubServer.ApiError(2000, "user has no privilege with this course");
        }
        return c;
    }

    /** An item of the user's micro courses as the course it is (its chapters under details), or null. */
    static JsonObject microItem(StubServer s, StubServer.Request r, String id) throws StubServer.ApiError {
        for (JsonElement e : TaskRoutes.microCourses(s, r)) {
            JsonObject item = Data.find(Data.arr(e.getAsJsonObject(), "courseItems"), "id", id);
            if (item != null) {
                return shape(s, r, item);
            }
        }
        return null;
    }

    /** The user's own state of a course (progress.&lt;userId&gt;.&lt;courseId&gt;). */
    static JsonObject progress(StubServer s, StubServer.Request r, String courseId) throws StubServer.ApiError {
        JsonObject mine = Data.obj(Data.obj(els(s, r), "progress"), Data.str(s.requireSession(r).user, "userId"));
        return Data.obj(mine, courseId == null ? "" : courseId);
    }

    private static JsonObject seededStudy(StubServer s, StubServer.Request r, String courseId) throws StubServer.ApiError {
        String userId = Data.str(s.requireSession(r).user, "userId");
        for (JsonElement e : Data.list(s, r, "courseStudies")) {
            JsonObject study = e.getAsJsonObject();
            if (userId.equals(Data.str(study, "userId")) && courseId.equals(Data.str(study, "courseId"))) {
                return study;
            }
        }
        return null;
    }

    static boolean isSelected(String status) {
        return "SELECTED".equals(status) || "FINISHED".equals(status) || "IN_PROGESS".equals(status);
    }

    /** SELECTED, FINISHED, APPLYING or UNCHECKED. */
    private static String status(StubServer s, StubServer.Request r, JsonObject course) throws StubServer.ApiError {
        String id = Data.str(course, "id");
        JsonObject p = progress(s, r, id);
        String status = Data.str(p, "status");
        if (status == null) {
            status = seededStudy(s, r, id) != null ? "SELECTED" : "UNCHECKED";
        }
        if ("SELECTED".equals(status) && "COMPLETE".equals(stepStatus(s, r, course).get(Data.str(course, "stepToGetScore")))) {
            status = "FINISHED";
        }
        return status;
    }

    private static List<String> allSteps(JsonObject course) {
        String steps = Data.str(course, "allSteps");
        return Arrays.asList((steps == null || steps.isEmpty() ? "COURSE_COURSE_STUDY" : steps).split(","));
    }

    /** Which steps are done: the user's own, or those before the seeded study's current step. */
    private static Map<String, String> stepStatus(StubServer s, StubServer.Request r, JsonObject course) throws StubServer.ApiError {
        String id = Data.str(course, "id");
        JsonObject done = Data.obj(progress(s, r, id), "steps");
        JsonObject seed = Data.str(progress(s, r, id), "status") == null ? seededStudy(s, r, id) : null;
        List<String> steps = allSteps(course);
        int seededAt = seed == null ? -1 : steps.indexOf(Data.str(seed, "currentStep"));
        if (seededAt >= 0 && Data.num(seed, "currentStepRate") >= 100) {
            seededAt++;
        }
        Map<String, String> out = new LinkedHashMap<>();
        for (int i = 0; i < steps.size(); i++) {
            out.put(steps.get(i), "COMPLETE".equals(Data.str(done, steps.get(i))) || i < seededAt ? "COMPLETE" : null);
        }
        return out;
    }

    private static JsonArray steps(StubServer s, StubServer.Request r, JsonObject course) throws StubServer.ApiError {
        boolean selected = isSelected(Data.str(course, "courseStatus"));
        boolean doing = false;
        JsonArray out = new JsonArray();
        for (Map.Entry<String, String> e : stepStatus(s, r, course).entrySet()) {
            String status = e.getValue();
            if (status == null) {
                status = selected && !doing ? "DOING" : "NOT_START";
                doing |= "DOING".equals(status);
            }
            JsonObject step = new JsonObject();
            step.addProperty("appType", e.getKey());
            step.addProperty("finishStatus", status);
            out.add(step);
        }
        return out;
    }

    private static String currentStep(StubServer s, StubServer.Request r, JsonObject course) throws StubServer.ApiError {
        String last = null;
        for (JsonElement e : steps(s, r, course)) {
            last = Data.str(e.getAsJsonObject(), "appType");
            if (!"COMPLETE".equals(Data.str(e.getAsJsonObject(), "finishStatus"))) {
                return last;
            }
        }
        return last;
    }

    /** The chapters, each SCO with the user's completion. */
    private static JsonArray chapters(StubServer s, StubServer.Request r, JsonObject course) throws StubServer.ApiError {
        JsonObject scos = Data.obj(progress(s, r, Data.str(course, "id")), "scos");
        JsonArray out = new JsonArray();
        for (JsonElement e : Data.arr(Data.obj(Data.obj(els(s, r), "details"), Data.str(course, "id")), "chapters")) {
            JsonObject chapter = Data.clean(e).getAsJsonObject();
            boolean all = true;
            for (JsonElement ce : scoItems(chapter)) {
                JsonObject sco = ce.getAsJsonObject();
                boolean complete = Data.bool(scos.getAsJsonObject(Data.str(sco, "resourceId")), "studyComplete");
                sco.addProperty("completedStatus", complete ? "COMPLETED" : "INCOMPLETE");
                sco.addProperty("finishStatus", complete ? "COMPLETE" : "NOT_START");
                all &= complete;
            }
            chapter.addProperty("completedStatus", all ? "COMPLETED" : "INCOMPLETE");
            chapter.addProperty("canStudy", true);
            out.add(chapter);
        }
        return out;
    }

    /** A chapter's SCOs; a SCORM or micro course lists its SCOs flat, each item being its own SCO. */
    private static JsonArray scoItems(JsonObject item) {
        if (item.has("children")) {
            return Data.arr(item, "children");
        }
        JsonArray one = new JsonArray();
        one.add(item);
        return one;
    }

    private static JsonArray scoInfos(StubServer s, StubServer.Request r, JsonObject course) throws StubServer.ApiError {
        JsonArray out = new JsonArray();
        for (JsonElement e : Data.arr(Data.obj(Data.obj(els(s, r), "details"), Data.str(course, "id")), "chapters")) {
            for (JsonElement ce : scoItems(e.getAsJsonObject())) {
                out.add(Data.clean(ce.getAsJsonObject().get("scoInfo")));
            }
        }
        return out;
    }

    /** Marks the study step done once every SCO of the course is complete. */
    private static void updateStudyStep(StubServer s, StubServer.Request r, String courseId) throws StubServer.ApiError {
        JsonObject course = course(s, r, courseId);
        JsonArray scos = scoInfos(s, r, course);
        JsonObject kept = Data.obj(progress(s, r, courseId), "scos");
        int done = 0;
        for (JsonElement e : scos) {
            done += Data.bool(kept.getAsJsonObject(Data.str(e.getAsJsonObject(), "scoId")), "studyComplete") ? 1 : 0;
        }
        if (scos.size() > 0 && done == scos.size()) {
            finishStep(s, r, course, "COURSE_COURSE_STUDY");
        }
    }

    /** Marks a step done; finishing the scoring step gives the course's credit once (and a micro course's item is done). */
    private static void finishStep(StubServer s, StubServer.Request r, JsonObject course, String appType) throws StubServer.ApiError {
        String id = Data.str(course, "id");
        JsonObject p = progress(s, r, id);
        if (Data.str(p, "status") == null) {
            // The first change of a seeded study: keep the steps it had done.
            Map<String, String> seeded = stepStatus(s, r, course);
            JsonObject steps = Data.obj(p, "steps");
            for (Map.Entry<String, String> e : seeded.entrySet()) {
                if ("COMPLETE".equals(e.getValue())) {
                    steps.addProperty(e.getKey(), "COMPLETE");
                }
            }
            p.addProperty("status", seededStudy(s, r, id) != null ? "SELECTED" : "UNCHECKED");
        }
        Data.obj(p, "steps").addProperty(appType, "COMPLETE");
        if (appType.equals(Data.str(course, "stepToGetScore")) && !Data.bool(p, "credited")) {
            p.addProperty("credited", true);
            p.addProperty("score", Data.dbl(course, "score"));
            MapRoutes.finishMicroItem(s, r, id);
        }
    }

    /** The server's study record of a course for the user. */
    private static JsonObject record(StubServer s, StubServer.Request r, String courseId) throws StubServer.ApiError {
        JsonObject course = course(s, r, courseId);
        JsonObject p = progress(s, r, courseId);
        String userId = Data.str(s.requireSession(r).user, "userId");
        JsonArray scos = scoInfos(s, r, course);
        JsonObject kept = Data.obj(p, "scos");
        JsonArray list = new JsonArray();
        int done = 0;
        for (JsonElement e : scos) {
            String scoId = Data.str(e.getAsJsonObject(), "scoId");
            // Every SCO has a record, empty until studied: the players refuse a SCO without one.
            JsonObject k = kept.has(scoId) ? kept.getAsJsonObject(scoId) : new JsonObject();
            {
                JsonObject sco = new JsonObject();
                sco.addProperty("scoId", scoId);
                sco.addProperty("courseId", courseId);
                sco.addProperty("userId", userId);
                sco.addProperty("currentPosition", Data.num(k, "currentPosition"));
                sco.addProperty("totalTime", Data.num(k, "totalTime"));
                sco.addProperty("studyComplete", Data.bool(k, "studyComplete"));
                list.add(sco);
                done += Data.bool(k, "studyComplete") ? 1 : 0;
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("courseId", courseId);
        out.addProperty("userId", userId);
        out.addProperty("studyRate", scos.size() == 0 ? 0f : done * 100f / scos.size());
        out.addProperty("studyTime", Data.num(p, "studyTime"));
        out.addProperty("minStudyTime", Data.dbl(course, "minStudyTime"));
        out.addProperty("currentStep", currentStep(s, r, course));
        out.addProperty("lastStudyTime", Data.num(p, "lastStudyTime"));
        out.addProperty("score", Data.dbl(p, "score"));
        out.addProperty("transAmount", 0d);
        out.addProperty("coinAmount", 0d);
        out.add("scoStudyRecordList", list);
        return out;
    }

    private static boolean toggle(StubServer s, StubServer.Request r, String flag) throws StubServer.ApiError {
        course(s, r, r.str("courseId"));
        JsonObject p = progress(s, r, r.str("courseId"));
        p.addProperty(flag, !Data.bool(p, flag));
        return Data.bool(p, flag);
    }

    // ---- papers ----

    private static JsonObject paperData(StubServer s, StubServer.Request r, String kind) throws StubServer.ApiError {
        course(s, r, r.str("courseId"));
        JsonObject papers = Data.obj(Data.obj(els(s, r), "papers"), r.str("courseId"));
        if (!papers.has(kind)) {
            throw new StubServer.ApiError(2000, "该课程没有试卷");
        }
        return papers.getAsJsonObject(kind);
    }

    /** A paper to answer; an exam already passed, or with no tries left, comes back with its result and right answers. */
    private static JsonObject paper(StubServer s, StubServer.Request r, String kind) throws StubServer.ApiError {
        JsonObject data = paperData(s, r, kind);
        JsonObject p = progress(s, r, r.str("courseId"));
        JsonObject tried = p.getAsJsonObject("_" + kind);
        boolean over = tried != null && ("exam".equals(kind)
                ? Data.bool(tried, "passed") || Data.num(tried, "tries") > Data.num(data, "makeupCount") : true);
        JsonObject out = new JsonObject();
        JsonArray questions = new JsonArray();
        for (JsonElement e : Data.arr(data, "questions")) {
            JsonObject q = e.getAsJsonObject().deepCopy();
            JsonArray items = new JsonArray();
            for (JsonElement ie : Data.arr(q, "questionItems")) {
                JsonObject item = ie.getAsJsonObject().deepCopy();
                if (over) {
                    item.addProperty("rightAnswer", Data.bool(item, "_right"));
                    item.addProperty("selected", tried.has("answers") && Data.contains(Data.arr(tried, "answers"), Data.str(item, "itemId")));
                }
                items.add(Data.clean(item));
            }
            q.add("questionItems", items);
            questions.add(Data.clean(q));
        }
        out.addProperty("examUserId", "exam".equals(kind) ? Data.str(s.requireSession(r).user, "userId") + "-" + r.str("courseId") : null);
        out.add("questions", questions);
        out.addProperty("examTime", Data.num(data, "examTime"));
        out.addProperty("hasAnswers", over);
        out.addProperty("lookExamResult", over);
        out.addProperty("showRightAnswer", over);
        out.addProperty("standardAnswer", over);
        if (tried != null) {
            out.addProperty("score", Data.dbl(tried, "score"));
            out.addProperty("passed", Data.bool(tried, "passed"));
        }
        out.addProperty("makeupPercent", Data.num(data, "passScore") + "");
        out.addProperty("makeupCount", Data.num(data, "makeupCount"));
        out.addProperty("leftMakeupCount", Math.max(0, Data.num(data, "makeupCount") - Math.max(0, (tried == null ? 0 : Data.num(tried, "tries")) - 1)));
        return out;
    }

    /** Scores the answers (pretest and evaluate always count as done), records them and answers the result. */
    private static JsonObject submit(StubServer s, StubServer.Request r, String kind, String step) throws StubServer.ApiError {
        JsonObject data = paperData(s, r, kind);
        JsonObject course = course(s, r, r.str("courseId"));
        if (!isSelected(Data.str(course, "courseStatus"))) {
            throw new StubServer.ApiError(2000, "请先选课");
        }
        JsonObject p = progress(s, r, r.str("courseId"));
        JsonObject tried = Data.obj(p, "_" + kind);
        if ("exam".equals(kind) && (Data.bool(tried, "passed") || Data.num(tried, "tries") > Data.num(data, "makeupCount"))) {
            throw new StubServer.ApiError(2000, "考试次数已用完");
        }
        JsonElement answersElement = r.params.get("answers");
        JsonArray answers = answersElement != null && answersElement.isJsonArray() ? answersElement.getAsJsonArray() : new JsonArray();
        double score = score(Data.arr(data, "questions"), answers);
        boolean passed = !"exam".equals(kind) || score >= Data.num(data, "passScore");
        JsonArray chosen = new JsonArray();
        for (JsonElement e : answers) {
            String answer = Data.str(e.getAsJsonObject(), "answer");
            if (answer != null) {
                chosen.add(answer);
            }
        }
        tried.addProperty("tries", Data.num(tried, "tries") + 1);
        tried.addProperty("score", score);
        tried.addProperty("passed", passed);
        tried.add("answers", chosen);
        if (passed) {
            finishStep(s, r, course, step);
        }
        if ("evaluate".equals(kind) && r.str("score") != null && !p.has("rating")) {
            // The stars given with an evaluation join the course's average once per user.
            double stars = Double.parseDouble(r.str("score"));
            JsonObject stored = Data.find(Data.list(s, r, "courses"), "id", r.str("courseId"));
            long raters = Data.num(stored, "_ratingCount");
            stored.addProperty("avgPoint", Math.round((Data.dbl(stored, "avgPoint") * raters + stars) * 10d / (raters + 1)) / 10d);
            stored.addProperty("average", Data.dbl(stored, "avgPoint"));
            stored.addProperty("_ratingCount", raters + 1);
            p.addProperty("rating", stars);
        }
        JsonObject out = new JsonObject();
        out.addProperty("score", score);
        out.addProperty("passed", passed);
        out.addProperty("submitSuccess", true);
        out.addProperty("transAmount", 0d);
        out.addProperty("coinAmount", 0d);
        out.add("updatedStudyRecord", record(s, r, r.str("courseId")));
        return out;
    }

    /** 100 split evenly over the questions with right options; a question counts when exactly its right options are chosen. */
    static double score(JsonArray questions, JsonArray answers) {
        int scored = 0;
        int right = 0;
        for (JsonElement e : questions) {
            JsonObject q = e.getAsJsonObject();
            Set<String> rightItems = new HashSet<>();
            for (JsonElement ie : Data.arr(q, "questionItems")) {
                if (Data.bool(ie.getAsJsonObject(), "_right")) {
                    rightItems.add(Data.str(ie.getAsJsonObject(), "itemId"));
                }
            }
            if (rightItems.isEmpty()) {
                continue;
            }
            scored++;
            Set<String> chosen = new HashSet<>();
            for (JsonElement ae : answers) {
                JsonObject a = ae.getAsJsonObject();
                if (Data.str(q, "questionId").equals(Data.str(a, "questionId")) && Data.str(a, "answer") != null) {
                    chosen.add(Data.str(a, "answer"));
                }
            }
            right += chosen.equals(rightItems) ? 1 : 0;
        }
        return scored == 0 ? 100d : Math.round(right * 1000d / scored) / 10d;
    }

    // ---- discussions ----

    private static JsonObject newDiscussion(StubServer s, StubServer.Request r, String content) throws StubServer.ApiError {
        if (content == null || content.trim().isEmpty()) {
            throw new StubServer.ApiError(2000, "内容不能为空");
        }
        JsonObject d = new JsonObject();
        d.addProperty("discussId", Data.id("d"));
        d.addProperty("content", content);
        d.addProperty("_userId", Data.str(s.requireSession(r).user, "userId"));
        d.addProperty("createTime", Data.now());
        return d;
    }

    private static void mine(JsonObject d, String userId) throws StubServer.ApiError {
        if (!userId.equals(Data.str(d, "_userId"))) {
            throw new StubServer.ApiError(2000, "只能删除自己的评论");
        }
    }

    /** A discussion as the app reads it (creator, face, replies oldest first, idPath parent,id). */
    private static JsonObject discussion(StubServer s, JsonObject d, String parentId) {
        String userId = Data.str(d, "_userId");
        JsonObject out = new JsonObject();
        out.addProperty("discussId", Data.str(d, "discussId"));
        out.addProperty("objectId", Data.str(d, "objectId"));
        out.addProperty("objectType", "COURSE");
        out.addProperty("appCode", "els");
        out.addProperty("content", Data.str(d, "content"));
        out.addProperty("createTime", Data.num(d, "createTime"));
        out.addProperty("faceUrl", Data.faceUrl(s, userId));
        out.addProperty("discussName", Data.userName(s, userId));
        out.addProperty("idPath", parentId == null ? Data.str(d, "discussId") : parentId + "," + Data.str(d, "discussId"));
        JsonObject creator = new JsonObject();
        creator.addProperty("userId", userId);
        creator.addProperty("userName", Data.userName(s, userId));
        out.add("creator", creator);
        JsonArray replies = new JsonArray();
        if (parentId == null) {
            for (JsonElement e : Data.arr(d, "replies")) {
                replies.add(discussion(s, e.getAsJsonObject(), Data.str(d, "discussId")));
            }
        }
        out.add("discussList", replies);
        out.addProperty("replyCount", replies.size());
        return out;
    }

    // ---- lists ----

    private static String text(JsonObject c) {
        return (Data.str(c, "courseTitle") + " " + Data.str(c, "courseCode") + " " + Data.str(c, "teacher")).toLowerCase(Locale.ROOT);
    }

    /** publishDate: newest first; topRated: best average first; popularity: most learners first. */
    private static Comparator<JsonObject> order(String sortName) {
        if ("topRated".equals(sortName)) {
            return Comparator.comparingDouble((JsonObject c) -> Data.dbl(c, "avgPoint")).reversed();
        }
        if ("popularity".equals(sortName)) {
            return Comparator.comparingLong((JsonObject c) -> Data.num(c, "selectCount")).reversed();
        }
        return Comparator.comparingLong((JsonObject c) -> Data.num(c, "publishDate")).reversed();
    }

    private static JsonObject findCategory(JsonObject node, String id) {
        if (id.equals(Data.str(node, "categoryId"))) {
            return node;
        }
        if (node.has("childCategories")) {
            for (JsonElement e : node.getAsJsonArray("childCategories")) {
                JsonObject found = findCategory(e.getAsJsonObject(), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A category's id and the ids of all categories under it. */
    static Set<String> categoryAndBelow(JsonObject root, String id) {
        Set<String> out = new HashSet<>();
        List<JsonObject> todo = new ArrayList<>();
        JsonObject start = findCategory(root, id);
        if (start != null) {
            todo.add(start);
        } else {
            out.add(id);
        }
        while (!todo.isEmpty()) {
            JsonObject node = todo.remove(todo.size() - 1);
            out.add(Data.str(node, "categoryId"));
            if (node.has("childCategories")) {
                for (JsonElement e : node.getAsJsonArray("childCategories")) {
                    todo.add(e.getAsJsonObject());
                }
            }
        }
        return out;
    }
}
