// Part of the back-end stand-in: the paths of downloads and knowledge files (dm, km).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;

/**
 * The paths of downloads and knowledge files (dm, km). The files to download are made when the server starts from
 * data-dm.json's "dmFiles" (name, content type, size) and served at GET /files/&lt;name&gt; (among them the
 * SCO videos of the courses module's outlines and the recording of a finished broadcast); a knowledge item's
 * download fields (author, file type, download count, "_noDownload") are
 * "dmKnowledge".&lt;corp&gt;.&lt;knowledgeId&gt;, laid over the item of content.&lt;corp&gt;.knowledge.
 */
final class DmRoutes {

    private DmRoutes() {
    }

    static void register(final StubServer s) {
        if (s.data.has("dmFiles")) {
            for (JsonElement e : s.data.getAsJsonArray("dmFiles")) {
                JsonObject f = e.getAsJsonObject();
                s.files.put(Data.str(f, "name"), new Object[]{Data.str(f, "type"), content(Data.str(f, "name"), (int) Data.num(f, "size"))});
            }
        }
        s.route("km/getKnowledgeDetail.do", r -> detail(s, r, knowledge(s, r)));
        s.route("km/checkKnowledgeDownload.do", r -> !Data.bool(knowledge(s, r), "_noDownload"));
        s.route("km/addDownloadNumber.do", r -> {
            JsonObject k = knowledge(s, r);
            k.addProperty("_downloads", Data.num(k, "_downloads") + 1);
            return true;
        });
        // A coin for the author of a downloaded knowledge item; the me module may answer this path itself.
        routeIfAbsent(s, "mc/updateCoinAmount.do", r -> {
            JsonElement log = r.params.get("mcCoinLog");
            JsonObject coinLog = log == null ? new JsonObject()
                    : log.isJsonObject() ? log.getAsJsonObject() : new JsonParser().parse(log.getAsString()).getAsJsonObject();
            JsonObject user = Data.userById(s, Data.str(coinLog, "accountId"));
            if (user == null) {
                throw new StubServer.ApiError(3001, "no such account");
            }
            MeRoutes.addCoins(user, 1);
            return true;
        });
    }

    private static void routeIfAbsent(StubServer s, String path, StubServer.Route route) {
        if (!s.routes.containsKey(path)) {
            s.route(path, route);
        }
    }

    /** Bytes for a served file: a repeated text line naming it, cut to the size. */
    private static byte[] content(String name, int size) {
        byte[] line = (name + " - stand-in content\n").getBytes(StandardCharsets.UTF_8);
        byte[] out = new byte[size];
        for (int i = 0; i < size; i++) {
            out[i] = line[i % line.length];
        }
        return out;
    }

    /** The knowledge item of the request's knowledgeId, with its download fields (a live object, so counts stick). */
    private static JsonObject knowledge(StubServer s, StubServer.Request r) throws StubServer.ApiError {
        String id = r.str("knowledgeId");
        JsonArray visible = HomeRoutes.visible(s, r, "knowledge");
        if (Data.find(visible, "knowledgeId", id) == null) {
            throw new StubServer.ApiError(3001, "no such knowledge: " + id);
        }
        String corpCode = Data.str(s.requireSession(r).user, "corpCode");
        JsonObject extra = Data.obj(Data.obj(Data.obj(s.data, "dmKnowledge"), corpCode), id);
        return extra;
    }

    private static JsonObject detail(StubServer s, StubServer.Request r, JsonObject extra) throws StubServer.ApiError {
        JsonObject item = Data.find(HomeRoutes.visible(s, r, "knowledge"), "knowledgeId", r.str("knowledgeId"));
        JsonObject out = Data.clean(item).getAsJsonObject();
        out.addProperty("fileType", Data.str(extra, "fileType"));
        out.addProperty("userId", Data.str(extra, "userId"));
        out.addProperty("fileUrl", Data.fileUrl(Data.str(item, "storedFileName")));
        out.addProperty("coverPath", Data.str(item, "titleImgagePath"));
        out.addProperty("downloadCount", Data.num(extra, "_downloads"));
        return out;
    }
}
