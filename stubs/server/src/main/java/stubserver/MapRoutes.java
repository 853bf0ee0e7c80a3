// Part of the back-end stand-in: the paths of road maps, exams, surveys, micro courses and to-do tasks (map, ems, qsm, tmc, tdlist).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Locale;

/**
 * Road maps: the user's map projects (content roadMaps, searched by name and paged by pageNo/pageSize) and their
 * stages (data-map.json "mapStages" by projectId). A stage's state is worked out for the user from their own
 * fields ("_byUser": "_finished" course ids, "_examScores", "_promoted"): the credits and hours earned and the
 * targets, the exams passed, whether the stage can be passed, its process (FINISH once promoted, CURRENT for the
 * first stage not promoted, else LOCKED) and its apply status (NO_APPLY once promoted, CAN_APPLY when it can be
 * passed, or CAN_LEVEL_UP for a stage with "_autoPromote", else CANNOT_APPLY). Applying for promotion marks the
 * stage promoted and updates the map's completion. The micro course paths are described at {@link #registerTmc}.
 */
final class MapRoutes {

    private MapRoutes() {
    }

    static void register(final StubServer s) {
        s.route("rm/listMyLeanRoadMapByCondition.do", r -> {
            String keyword = r.str("keyword") == null ? "" : r.str("keyword").toLowerCase(Locale.ROOT);
            JsonArray maps = Data.filter(TaskRoutes.roadMaps(s, r),
                    m -> String.valueOf(Data.str(m, "projectName")).toLowerCase(Locale.ROOT).contains(keyword));
            JsonObject page = new JsonObject();
            page.addProperty("pageNo", r.integer("pageNo", 1));
            page.addProperty("pageSize", r.integer("pageSize", 10));
            return Data.pageRows(maps, page);
        });
        s.route("rm/userNeedBuyMap.do", r -> {
            JsonObject map = roadMap(s, r, r.str("projectId"));
            return !Data.bool(map, "free") && !Data.bool(map, "bought");
        });
        s.route("rm/loadRoadMapStageList.do", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : stages(s, r, r.str("roadMapId"))) {
                out.add(Data.clean(e));
            }
            return out;
        });
        s.route("rm/loadRoadMapStageDetail.do", r -> Data.clean(stage(s, r, r.str("roadMapId"), r.str("projectRoadMapId"))));
        s.route("rm/applicationPromotion.do", r -> {
            String projectId = r.str("roadMapId");
            JsonObject stage = stage(s, r, projectId, r.str("projectRoadMapId"));
            if ("NO_APPLY".equals(Data.str(stage, "applyStatus"))) {
                throw new StubServer.ApiError(2000, "该阶段已晋级");
            }
            if (!Data.bool(stage, "canPassStage")) {
                throw new StubServer.ApiError(2000, "未达到晋级条件");
            }
            String userId = userId(s, r);
            JsonObject stored = Data.find(Data.arr(Data.obj(s.data, "mapStages"), projectId), "stageId", Data.str(stage, "stageId"));
            Data.obj(Data.obj(stored, "_byUser"), userId).addProperty("_promoted", true);
            int promoted = 0;
            JsonArray all = stages(s, r, projectId);
            for (JsonElement e : all) {
                promoted += "FINISH".equals(Data.str(e.getAsJsonObject(), "process")) ? 1 : 0;
            }
            JsonObject map = Data.find(Data.list(s, r, "roadMaps"), "projectId", projectId);
            if (map != null) {
                Data.obj(Data.obj(map, "_byUser"), userId).addProperty("complete", String.valueOf(promoted * 100 / all.size()));
            }
            return null;
        });
        registerTmc(s);
    }

    /**
     * Micro courses (tmc): the latest ones, the corp's hot tags (data-tmc.json "tmcHotTags".&lt;corpCode&gt;), choosing
     * and removing one, unlocking a locked item with the user's usable credits (their "creditCanUse"; the item's
     * own "unlockCredit" is charged: SUCCESS, FAILURE when too few, NO_NEED when open), and the users' votes
     * ("tmcPraise".&lt;courseId&gt;.&lt;userId&gt;: USEFUL or USELESS, one each).
     */
    private static void registerTmc(final StubServer s) {
        s.route("tmc/listLatestReleasedMicroCourse.do", r -> Data.first(TaskRoutes.microCourses(s, r), 0));
        s.route("tmc/listHotTag.do", r -> Data.arr(Data.obj(s.data, "tmcHotTags"),
                Data.str(s.requireSession(r).user, "corpCode")));
        s.route("tmc/selectMicroCourse.do", r -> {
            JsonObject mine = myMicroCourse(s, r, microCourse(s, r, r.str("courseId")));
            mine.addProperty("selected", true);
            mine.addProperty("_startTime", r.str("startStudyTime") == null ? Data.now() : Long.parseLong(r.str("startStudyTime")));
            mine.addProperty("_endTime", r.str("endStudyTime") == null ? 0 : Long.parseLong(r.str("endStudyTime")));
            return null;
        });
        s.route("tmc/removeSelectedCourse.do", r -> {
            JsonObject course = microCourse(s, r, r.str("microCourseId"));
            if (!Data.bool(course, "selected")) {
                return false;
            }
            myMicroCourse(s, r, course).addProperty("selected", false);
            return true;
        });
        s.route("tmc/loadUserCurrentIntegral.do", r -> Data.dbl(MeRoutes.statistics(s.requireSession(r).user), "creditCanUse"));
        s.route("tmc/unlockCourseItem.do", r -> {
            JsonObject course = microCourse(s, r, r.str("courseId"));
            JsonObject item = Data.find(Data.arr(course, "courseItems"), "id", r.str("customCourseId"));
            if (item == null) {
                throw new StubServer.ApiError(2000, "课程不存在");
            }
            if (!Data.bool(item, "locked") || Data.bool(item, "complete")) {
                return "NO_NEED";
            }
            JsonObject statistics = MeRoutes.statistics(s.requireSession(r).user);
            double credits = Data.dbl(statistics, "creditCanUse");
            if (credits < Data.dbl(item, "unlockCredit")) {
                return "FAILURE";
            }
            statistics.addProperty("creditCanUse", credits - Data.dbl(item, "unlockCredit"));
            Data.arr(myMicroCourse(s, r, course), "_unlocked").add(Data.str(item, "id"));
            return "SUCCESS";
        });
        s.route("tmc/findPraiseCountAndPraiseStatus.do", r -> praise(s, r, microCourse(s, r, r.str("courseId"))));
        s.route("tmc/courseEvaluate.do", r -> {
            JsonObject record = Data.objParam(r, "userPraiseRecord");
            JsonObject course = microCourse(s, r, Data.str(record, "courseId"));
            String status = Data.str(record, "status");
            if (!"USEFUL".equals(status) && !"USELESS".equals(status)) {
                throw new StubServer.ApiError(2000, "评价无效");
            }
            JsonObject votes = Data.obj(Data.obj(s.data, "tmcPraise"), Data.str(course, "id"));
            if (votes.has(userId(s, r))) {
                throw new StubServer.ApiError(2000, "已评价过该课程");
            }
            votes.addProperty(userId(s, r), status);
            return null;
        });
    }

    /** A micro course as the user sees it (uncleaned). */
    private static JsonObject microCourse(StubServer s, StubServer.Request r, String courseId) throws StubServer.ApiError {
        JsonObject course = Data.find(TaskRoutes.microCourses(s, r), "id", courseId);
        if (course == null) {
            throw new StubServer.ApiError(2000, "微课不存在");
        }
        return course;
    }

    /** Marks the item done in each of the user's micro courses that hold it, keeping the items done before. */
    static void finishMicroItem(StubServer s, StubServer.Request r, String itemId) throws StubServer.ApiError {
        for (JsonElement e : TaskRoutes.microCourses(s, r)) {
            JsonArray done = Data.arr(e.getAsJsonObject(), "_doneItems");
            if (Data.find(Data.arr(e.getAsJsonObject(), "courseItems"), "id", itemId) != null && !Data.contains(done, itemId)) {
                done.add(itemId);
                myMicroCourse(s, r, e.getAsJsonObject()).add("_doneItems", done);
            }
        }
    }

    /** The stored state of the user for a micro course (data-tmc.json "tmcByUser"), created when missing. */
    private static JsonObject myMicroCourse(StubServer s, StubServer.Request r, JsonObject course) throws StubServer.ApiError {
        return Data.obj(Data.obj(Data.obj(s.data, "tmcByUser"), userId(s, r)), Data.str(course, "id"));
    }

    private static JsonObject praise(StubServer s, StubServer.Request r, JsonObject course) throws StubServer.ApiError {
        JsonObject votes = Data.obj(Data.obj(s.data, "tmcPraise"), Data.str(course, "id"));
        int useful = 0;
        int useless = 0;
        for (java.util.Map.Entry<String, JsonElement> e : votes.entrySet()) {
            useful += "USEFUL".equals(e.getValue().getAsString()) ? 1 : 0;
            useless += "USELESS".equals(e.getValue().getAsString()) ? 1 : 0;
        }
        JsonObject out = new JsonObject();
        out.addProperty("courseId", Data.str(course, "id"));
        out.addProperty("status", Data.str(votes, userId(s, r)));
        out.addProperty("praiseCount", useful);
        out.addProperty("unPraiseCount", useless);
        return out;
    }

    private static String userId(StubServer s, StubServer.Request r) throws StubServer.ApiError {
        return Data.str(s.requireSession(r).user, "userId");
    }

    private static JsonObject roadMap(StubServer s, StubServer.Request r, String projectId) throws StubServer.ApiError {
        JsonObject map = Data.find(HomeRoutes.visible(s, r, "roadMaps"), "projectId", projectId);
        if (map == null) {
            throw new StubServer.ApiError(2000, "学习地图不存在");
        }
        return map;
    }

    private static JsonObject stage(StubServer s, StubServer.Request r, String projectId, String stageId) throws StubServer.ApiError {
        JsonArray stages = stages(s, r, projectId);
        // Without a stage id the user's current stage (or the last one) is meant.
        JsonObject found = null;
        for (JsonElement e : stages) {
            JsonObject st = e.getAsJsonObject();
            if (stageId == null ? !"FINISH".equals(Data.str(st, "process")) : stageId.equals(Data.str(st, "stageId"))) {
                found = st;
                break;
            }
        }
        if (found == null && stageId == null && stages.size() > 0) {
            found = stages.get(stages.size() - 1).getAsJsonObject();
        }
        if (found == null) {
            throw new StubServer.ApiError(2000, "阶段不存在");
        }
        return found;
    }

    /** The stages of a map in order, each with the user's state worked out (uncleaned). */
    static JsonArray stages(StubServer s, StubServer.Request r, String projectId) throws StubServer.ApiError {
        JsonObject map = roadMap(s, r, projectId);
        String userId = userId(s, r);
        JsonArray stages = Data.forUser(Data.arr(Data.obj(s.data, "mapStages"), projectId), userId);
        JsonArray knowledge = HomeRoutes.visible(s, r, "knowledge");
        long now = Data.now();
        boolean currentSeen = false;
        for (int i = 0; i < stages.size(); i++) {
            JsonObject st = stages.get(i).getAsJsonObject();
            JsonArray finished = Data.arr(st, "_finished");
            JsonObject scores = Data.obj(st, "_examScores");
            st.addProperty("userId", userId);
            st.addProperty("rmProjectId", projectId);
            st.addProperty("roadMapId", Data.str(map, "roadMapId"));
            st.addProperty("projectName", Data.str(map, "projectName"));
            st.addProperty("lastStage", i == stages.size() - 1);
            st.addProperty("nextStageId", i < stages.size() - 1 ? Data.str(stages.get(i + 1).getAsJsonObject(), "stageId") : null);
            st.addProperty("afterNow", Data.num(st, "endDate") > now);

            double[] must = courses(Data.arr(st, "stageMustCourseList"), finished);
            double[] selective = courses(Data.arr(st, "stageSelectiveCourseList"), finished);
            boolean mustDone = must[0] >= must[2];
            double selectiveTarget = Data.dbl(st, "_selectiveTarget");
            st.addProperty("mustScore", must[0]);
            st.addProperty("mustPeriod", must[1]);
            st.addProperty("totalMustScore", must[2]);
            st.addProperty("totalMustPeriod", must[3]);
            st.addProperty("selectiveScore", selective[0]);
            st.addProperty("selectivePeriod", selective[1]);
            st.addProperty("totalSelectiveScore", selective[2]);
            st.addProperty("totalSelectivePeriod", selective[3]);
            // The need* fields are the stage's targets (the strategy and my-progress dialogs show them as conditions).
            st.addProperty("needMustScore", must[2]);
            st.addProperty("needMustPeriod", must[3]);
            st.addProperty("needSelectiveScore", selectiveTarget);
            st.addProperty("needSelectivePeriod", 0);
            st.addProperty("hadSetMustScore", must[2] > 0);
            st.addProperty("hadSetMustPeriod", must[3] > 0);
            st.addProperty("hadSetElectiveScore", selectiveTarget > 0);
            st.addProperty("hadSetElectivePeriod", false);

            boolean allPassed = true;
            boolean allTaken = true;
            JsonObject passMap = new JsonObject();
            JsonObject completeMap = new JsonObject();
            JsonObject scoreMap = new JsonObject();
            JsonObject passScoreMap = new JsonObject();
            JsonArray mustPass = new JsonArray();
            for (JsonElement e : Data.arr(st, "stageExamList")) {
                JsonObject exam = e.getAsJsonObject();
                String examId = Data.str(exam, "examId");
                boolean taken = scores.has(examId);
                double score = Data.dbl(scores, examId);
                boolean pass = taken && score >= Data.dbl(exam, "examPassScore");
                exam.addProperty("examScore", score);
                exam.addProperty("passExam", pass);
                exam.addProperty("examStatus", pass ? "PASS" : taken ? "NO_PASS" : "NOT_JOIN");
                passMap.addProperty(examId, pass);
                completeMap.addProperty(examId, taken);
                scoreMap.addProperty(examId, score);
                passScoreMap.addProperty(examId, Data.dbl(exam, "examPassScore"));
                mustPass.add(examId);
                allPassed &= pass;
                allTaken &= taken;
            }
            st.addProperty("hadSetExamScore", Data.arr(st, "stageExamList").size() > 0);
            st.addProperty("passExam", allPassed);
            st.addProperty("completeExam", allTaken);
            st.add("passExamMap", passMap);
            st.add("completeExamMap", completeMap);
            st.add("examScoreMap", scoreMap);
            st.add("examPassScoreMap", passScoreMap);
            st.add("mustPassExamIds", mustPass);

            JsonArray kms = new JsonArray();
            for (JsonElement id : Data.arr(st, "_knowledgeIds")) {
                JsonObject km = Data.find(knowledge, "knowledgeId", id.getAsString());
                if (km != null) {
                    kms.add(km);
                }
            }
            st.add("stageKnowledgeList", kms);

            boolean canPass = mustDone && selective[0] >= selectiveTarget && allPassed;
            boolean promoted = Data.bool(st, "_promoted");
            st.addProperty("canPassStage", canPass);
            String process = promoted ? "FINISH" : currentSeen ? "LOCKED" : "CURRENT";
            currentSeen |= !promoted;
            st.addProperty("process", process);
            st.addProperty("applyStatus", promoted ? "NO_APPLY" : !canPass || !"CURRENT".equals(process) ? "CANNOT_APPLY"
                    : Data.bool(st, "_autoPromote") ? "CAN_LEVEL_UP" : "CAN_APPLY");
            // A star for each of required courses, electives and exams fulfilled; all of them once promoted.
            int stars = promoted ? 3 : (mustDone ? 1 : 0) + (selective[0] >= selectiveTarget ? 1 : 0) + (allPassed ? 1 : 0);
            st.addProperty("gainStar", Math.min(stars, (int) Data.num(st, "totalStar")));
        }
        return stages;
    }

    /** Marks the finished courses and sums {score earned, period earned, total score, total period}. */
    private static double[] courses(JsonArray list, JsonArray finished) {
        double[] sums = new double[4];
        for (JsonElement e : list) {
            JsonObject c = e.getAsJsonObject();
            boolean done = Data.contains(finished, Data.str(c, "courseId"));
            c.addProperty("finish", done);
            c.addProperty("studyScore", done ? Data.dbl(c, "courseScore") : 0);
            c.addProperty("studyPeriod", done ? Data.dbl(c, "coursePeriod") : 0);
            sums[0] += done ? Data.dbl(c, "courseScore") : 0;
            sums[1] += done ? Data.dbl(c, "coursePeriod") : 0;
            sums[2] += Data.dbl(c, "courseScore");
            sums[3] += Data.dbl(c, "coursePeriod");
        }
        return sums;
    }
}
