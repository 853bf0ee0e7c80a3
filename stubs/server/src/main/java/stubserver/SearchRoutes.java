// Part of the back-end stand-in: the paths of search, study and headlines (search, study, headline).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Locale;

/**
 * Search: the keyword (case-insensitive) is looked for in the names of the courses, micro courses, subjects and
 * knowledge the user may see (data.json) and of the corp's questions ("searchQuestions" in data-search.json); the
 * combined search answers one page of each type asked for ("KM|COURSE|..."), each type's own path pages its list.
 * Knowledge takes its category, uploader and rating from "searchKnowledgeInfo". Study: the corp's study-page banner
 * ("studyBanners") and the newest micro courses.
 */
final class SearchRoutes {

    private SearchRoutes() {
    }

    static void register(final StubServer s) {
        s.route("search/searchByKeyword.do", r -> {
            String keyword = r.str("keyword");
            JsonObject page = Data.objParam(r, "page");
            String types = "|" + String.valueOf(r.str("type")).toUpperCase(Locale.ROOT) + "|";
            JsonObject result = new JsonObject();
            if (types.contains("|COURSE|")) {
                result.add("courseInfoList", Data.pageRows(courses(s, r, keyword), page));
            }
            if (types.contains("|MICRO|")) {
                result.add("microCourseInfoList", Data.pageRows(microCourses(s, r, keyword), page));
            }
            if (types.contains("|SUBJECT|")) {
                result.add("subjectList", Data.pageRows(subjects(s, r, keyword), page));
            }
            if (types.contains("|KM|")) {
                result.add("knowledgeList", Data.pageRows(knowledge(s, r, keyword), page));
            }
            if (types.contains("|QUESTION|")) {
                result.add("questionList", Data.pageRows(questions(s, r, keyword), page));
            }
            return result;
        });
        s.route("search/searchCourseInfoByKeyword.do", r -> Data.page(courses(s, r, r.str("keyword")), Data.objParam(r, "page")));
        s.route("search/searchMicroCourseInfoByKeyword.do", r -> Data.page(microCourses(s, r, r.str("keyword")), Data.objParam(r, "page")));
        s.route("search/searchSubjectByKeyword.do", r -> Data.page(subjects(s, r, r.str("keyword")), Data.objParam(r, "page")));
        s.route("search/searchKnowledgeByKeyword.do", r -> Data.page(knowledge(s, r, r.str("keyword")), Data.objParam(r, "page")));
        s.route("search/searchQuestionInfoByKeyword.do", r -> Data.page(questions(s, r, r.str("keyword")), Data.objParam(r, "page")));

        // Study page: its banner and the newest micro courses.
        s.route("index/listStudyBanner.do", r -> {
            JsonObject banner = Data.obj(s.data, "studyBanners").getAsJsonObject(Data.str(s.requireSession(r).user, "corpCode"));
            return banner == null ? null : Data.clean(banner);
        });
        s.route("tmc/listLatestReleasedMicroCourse.do", r -> Data.first(TaskRoutes.microCourses(s, r), 4));
    }

    /** Whether the name holds the keyword (an empty keyword matches everything). */
    private static boolean matches(String name, String keyword) {
        return keyword == null || keyword.trim().isEmpty()
                || (name != null && name.toLowerCase(Locale.ROOT).contains(keyword.trim().toLowerCase(Locale.ROOT)));
    }

    private static JsonArray courses(StubServer s, StubServer.Request r, String keyword) throws StubServer.ApiError {
        JsonArray out = Data.filter(ElsRoutes.courses(s, r), c -> matches(Data.str(c, "courseTitle"), keyword));
        for (JsonElement e : out) {
            JsonObject c = e.getAsJsonObject();
            if (!c.has("coverPath")) {
                c.addProperty("coverPath", Data.str(c, "coverImgUrl"));
            }
        }
        return Data.newest(out, "publishDate");
    }

    private static JsonArray microCourses(StubServer s, StubServer.Request r, String keyword) throws StubServer.ApiError {
        return Data.filter(TaskRoutes.microCourses(s, r), m -> matches(Data.str(m, "courseTitle"), keyword));
    }

    private static JsonArray subjects(StubServer s, StubServer.Request r, String keyword) throws StubServer.ApiError {
        JsonArray out = Data.filter(HomeRoutes.visible(s, r, "subjects"), c -> matches(Data.str(c, "subjectName"), keyword));
        for (JsonElement e : out) {
            JsonObject subject = e.getAsJsonObject();
            subject.addProperty("courseCount", Data.arr(subject, "_courseIds").size());
        }
        return Data.newest(out, "_publishTime");
    }

    private static JsonArray knowledge(StubServer s, StubServer.Request r, String keyword) throws StubServer.ApiError {
        JsonObject info = Data.obj(s.data, "searchKnowledgeInfo");
        JsonArray out = new JsonArray();
        for (JsonElement e : Data.newest(HomeRoutes.visible(s, r, "knowledge"), "createTime")) {
            JsonObject k = e.getAsJsonObject();
            if (!matches(Data.str(k, "knowledgeName"), keyword)) {
                continue;
            }
            JsonObject extra = info.has(Data.str(k, "knowledgeId")) ? info.getAsJsonObject(Data.str(k, "knowledgeId")) : new JsonObject();
            String file = Data.str(k, "storedFileName");
            JsonObject hit = new JsonObject();
            hit.addProperty("knowledgeId", Data.str(k, "knowledgeId"));
            hit.addProperty("knowledgeName", Data.str(k, "knowledgeName"));
            hit.addProperty("coverUrl", Data.str(k, "titleImgagePath"));
            hit.addProperty("fileType", file == null || !file.contains(".") ? null : file.substring(file.lastIndexOf('.') + 1));
            hit.addProperty("categoryName", Data.str(extra, "categoryName"));
            hit.addProperty("userName", Data.userName(s, Data.str(extra, "_userId")));
            hit.addProperty("avgPoint", Data.dbl(extra, "avgPoint"));
            out.add(hit);
        }
        return out;
    }

    private static JsonArray questions(StubServer s, StubServer.Request r, String keyword) throws StubServer.ApiError {
        JsonArray all = Data.arr(Data.obj(s.data, "searchQuestions"), Data.str(s.requireSession(r).user, "corpCode"));
        JsonArray out = new JsonArray();
        for (JsonElement e : Data.newest(all, "createTime")) {
            JsonObject q = e.getAsJsonObject();
            if (matches(Data.str(q, "title"), keyword)) {
                JsonObject hit = q.deepCopy();
                hit.addProperty("nickName", Data.nickName(s, Data.str(q, "_userId")));
                out.add(hit);
            }
        }
        return out;
    }
}
