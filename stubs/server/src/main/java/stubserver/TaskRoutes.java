// Part of the back-end stand-in: the task tab's "my top N" lists (surveys, online activities, road maps, courses, exams).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Comparator;

/**
 * The user's tasks of each kind, with the user's own state worked out (a survey joined, an exam passed, a road
 * map's progress, a course scored) and ordered unfinished first, soonest deadline first; each list answers the
 * requested page. The same views feed the home tab's today list: each item carries _taskId, _taskName,
 * _taskType, _start, _end and _done, which never reach the app.
 */
final class TaskRoutes {

    private TaskRoutes() {
    }

    interface View {
        JsonArray of(StubServer s, StubServer.Request r) throws StubServer.ApiError;
    }

    static void register(final StubServer s) {
        top(s, "qsm/listMyTopSurvey.do", TaskRoutes::surveys);
        top(s, "oem/listMyTopOemProject.do", TaskRoutes::oemProjects);
        top(s, "rm/listMyTopRoadMap.do", TaskRoutes::roadMaps);
        top(s, "course/myCourseList.do", TaskRoutes::courseStudies);
        top(s, "exam/myExamList.do", TaskRoutes::exams);
    }

    /** A "my top tasks" path: the requested page of the view, unfinished first, then by deadline. */
    private static void top(StubServer s, String path, View view) {
        s.route(path, r -> Data.pageRows(Data.sort(view.of(s, r), Comparator
                .comparing((JsonObject t) -> Data.bool(t, "_done"))
                .thenComparingLong(t -> Data.num(t, "_end") == 0 ? Long.MAX_VALUE : Data.num(t, "_end"))), Data.objParam(r, "page")));
    }

    private static String userId(StubServer s, StubServer.Request r) throws StubServer.ApiError {
        return Data.str(s.requireSession(r).user, "userId");
    }

    private static JsonObject mark(JsonObject t, String type, String idKey, String nameKey, String startKey, String endKey, boolean done) {
        t.addProperty("_taskType", type);
        t.addProperty("_taskId", Data.str(t, idKey));
        t.addProperty("_taskName", Data.str(t, nameKey));
        t.addProperty("_start", Data.num(t, startKey));
        t.addProperty("_end", Data.num(t, endKey));
        t.addProperty("_done", done);
        return t;
    }

    static JsonArray surveys(StubServer s, StubServer.Request r) throws StubServer.ApiError {
        long now = Data.now();
        JsonArray out = HomeRoutes.visible(s, r, "surveys");
        for (JsonElement e : out) {
            JsonObject t = e.getAsJsonObject();
            boolean joined = Data.bool(t, "joined");
            t.addProperty("joined", joined);
            t.addProperty("status", joined ? "ACCOMPLISH" : now > Data.num(t, "endTime") ? "EXPIRE"
                    : now < Data.num(t, "startTime") ? "NO_START" : "ENTER");
            mark(t, "QSM_SURVEY", "surveyId", "surveyName", "startTime", "endTime", joined);
        }
        return out;
    }

    static JsonArray oemProjects(StubServer s, StubServer.Request r) throws StubServer.ApiError {
        JsonArray out = HomeRoutes.visible(s, r, "oemProjects");
        for (JsonElement e : out) {
            JsonObject t = e.getAsJsonObject();
            if (!t.has("userStatus")) {
                t.addProperty("userStatus", "NOT_JOIN");
            }
            mark(t, "OEM_PROJECT", "projectId", "projectName", "startTime", "endTime", "ACCOMPLISH".equalsIgnoreCase(Data.str(t, "userStatus")));
        }
        return out;
    }

    static JsonArray roadMaps(StubServer s, StubServer.Request r) throws StubServer.ApiError {
        JsonArray out = HomeRoutes.visible(s, r, "roadMaps");
        for (JsonElement e : out) {
            JsonObject t = e.getAsJsonObject();
            if (!t.has("complete")) {
                t.addProperty("complete", "0");
            }
            mark(t, "ELS_ROAD_MAP", "projectId", "projectName", "_startTime", "_endTime", "100".equals(Data.str(t, "complete")));
        }
        return out;
    }

    /** Exam state: PASS/NO_PASS once scored ("_score"), JUDGING when handed in ("_submitted"), else by time. */
    static JsonArray exams(StubServer s, StubServer.Request r) throws StubServer.ApiError {
        long now = Data.now();
        JsonArray out = HomeRoutes.visible(s, r, "exams");
        for (JsonElement e : out) {
            JsonObject t = e.getAsJsonObject();
            String status;
            if (t.has("_score")) {
                double score = Data.dbl(t, "_score");
                boolean pass = score >= Data.dbl(t, "examPassScore");
                t.addProperty("examScore", score);
                t.addProperty("passExam", pass);
                status = pass ? "PASS" : "NO_PASS";
            } else if (Data.bool(t, "_submitted")) {
                status = "JUDGING";
            } else {
                status = now < Data.num(t, "startTime") ? "NOT_START" : now > Data.num(t, "endTime") ? "END" : "ONGOING";
            }
            t.addProperty("status", status);
            t.addProperty("examStatus", status);
            mark(t, "EMS_EXAM", "examId", "examName", "startTime", "endTime", "PASS".equals(status) || "END".equals(status) || "JUDGING".equals(status));
        }
        return out;
    }

    /**
     * Micro courses with the user's finished items ("_doneItems") marked complete and unlocked items ("_unlocked")
     * open; "selected" ones are tasks. The user's own state is the item's "_byUser" entry with the user's entry of
     * data-tmc.json "tmcByUser".&lt;userId&gt;.&lt;courseId&gt; (where choosing, removing, unlocking and finishing an item's
     * course write) laid over it. Each item is a course of its own (its chapters under data-els.json "details").
     */
    static JsonArray microCourses(StubServer s, StubServer.Request r) throws StubServer.ApiError {
        JsonArray out = HomeRoutes.visible(s, r, "microCourses");
        JsonObject mine = Data.obj(Data.obj(s.data, "tmcByUser"), userId(s, r));
        for (JsonElement e : out) {
            JsonObject t = e.getAsJsonObject();
            if (mine.has(Data.str(t, "id"))) {
                for (java.util.Map.Entry<String, JsonElement> en : mine.getAsJsonObject(Data.str(t, "id")).entrySet()) {
                    t.add(en.getKey(), en.getValue().deepCopy());
                }
            }
            JsonArray done = Data.arr(t, "_doneItems");
            JsonArray unlocked = Data.arr(t, "_unlocked");
            boolean all = true;
            for (JsonElement item : Data.arr(t, "courseItems")) {
                boolean complete = Data.contains(done, Data.str(item.getAsJsonObject(), "id"));
                item.getAsJsonObject().addProperty("complete", complete);
                if (Data.contains(unlocked, Data.str(item.getAsJsonObject(), "id"))) {
                    item.getAsJsonObject().addProperty("locked", false);
                }
                all &= complete;
            }
            t.addProperty("selected", Data.bool(t, "selected"));
            mark(t, "ELS_MICRO_COURSE", "id", "courseTitle", "_startTime", "_endTime", all);
        }
        return out;
    }

    /** The user's course study records, joined with their course. */
    static JsonArray courseStudies(StubServer s, StubServer.Request r) throws StubServer.ApiError {
        String userId = userId(s, r);
        JsonArray courses = Data.list(s, r, "courses");
        JsonArray out = new JsonArray();
        for (JsonElement e : Data.list(s, r, "courseStudies")) {
            if (!userId.equals(Data.str(e.getAsJsonObject(), "userId"))) {
                continue;
            }
            JsonObject t = e.getAsJsonObject().deepCopy();
            JsonObject course = Data.find(courses, "id", Data.str(t, "courseId"));
            if (course != null) {
                t.addProperty("courseName", Data.str(course, "courseTitle"));
                t.addProperty("courseCode", Data.str(course, "courseCode"));
                t.addProperty("couserImage", Data.str(course, "coverImgUrl"));
                t.addProperty("coursePeriod", Data.dbl(course, "coursePeriod"));
                JsonObject info = new JsonObject();
                for (String key : new String[]{"id", "courseTitle", "courseCode", "categoryName", "coverImgUrl", "score"}) {
                    info.add(key, course.get(key));
                }
                info.addProperty("coursePeriod", Data.dbl(course, "coursePeriod"));
                info.addProperty("coverPath", Data.str(course, "coverImgUrl"));
                info.addProperty("teacher", Data.str(course, "teachersName"));
                t.add("courseInfo", info);
            }
            boolean done = t.has("getScoreTime") && !t.get("getScoreTime").isJsonNull();
            if (done) {
                t.addProperty("currentStepRate", 100);
            }
            t.addProperty("inLearning", !done);
            out.add(mark(t, "ELS_COURSE", "courseId", "courseName", "planStartTime", "planEndTime", done));
        }
        return out;
    }

    /** Every task of the user, for the today list (micro courses only once chosen). */
    static JsonArray allTasks(StubServer s, StubServer.Request r) throws StubServer.ApiError {
        JsonArray all = new JsonArray();
        for (View view : new View[]{TaskRoutes::courseStudies, TaskRoutes::roadMaps, TaskRoutes::exams, TaskRoutes::surveys, TaskRoutes::oemProjects}) {
            all.addAll(view.of(s, r));
        }
        all.addAll(Data.filter(microCourses(s, r), m -> Data.bool(m, "selected")));
        return all;
    }
}
