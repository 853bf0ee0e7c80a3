// Part of the back-end stand-in: the paths of audio albums (qtk), and the audio catalogue the app's SDK asks.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * The catalogue is qtkAlbums and qtkTracks (data-qtk.json). The SDK's own requests (tracks/list, albums/get_batch,
 * tracks/get_batch, customized/album_column_detail, customized/search) are answered as plain JSON at whatever base
 * the app's CommonRequest.baseUrl names on this server. Each album lists the dimensions it belongs to
 * ("_dimensions", "dimensionId:content"); a paid album has "_price", "_discountedPrice" and "_goodsCode".
 * Each user's own state is qtkUserState.&lt;userId&gt;: play records (one a sound, latest first), favorites, searches,
 * bought albums and chosen dimensions.
 */
final class QtkRoutes {

    private QtkRoutes() {
    }

    static void register(final StubServer s) {
        // ---- the audio catalogue (plain answers) ----
        s.plainRoute("tracks/list", r -> {
            long albumId = Long.parseLong(r.str("album_id"));
            JsonArray tracks = Data.filter(s.data.getAsJsonArray("qtkTracks"), t -> Data.num(t, "albumId") == albumId);
            Comparator<JsonObject> byTime = Comparator.comparingLong(t -> Data.num(t, "createdAt"));
            tracks = Data.sort(tracks, "time_desc".equals(r.str("sort")) ? byTime.reversed() : byTime);
            int count = r.integer("count", 20);
            int page = r.integer("page", 1);
            JsonArray rows = new JsonArray();
            for (int i = (page - 1) * count; i < tracks.size() && i < page * count; i++) {
                rows.add(track(s, tracks.get(i).getAsJsonObject()));
            }
            JsonObject out = new JsonObject();
            out.add("tracks", rows);
            return out;
        });
        s.plainRoute("albums/get_batch", r -> {
            JsonArray out = new JsonArray();
            for (String id : ids(r.str("ids"))) {
                JsonObject album = album(s, id);
                if (album != null) {
                    out.add(albumOut(s, album));
                }
            }
            JsonObject o = new JsonObject();
            o.add("albums", out);
            return o;
        });
        s.plainRoute("tracks/get_batch", r -> {
            JsonArray out = new JsonArray();
            for (String id : ids(r.str("ids"))) {
                JsonObject t = Data.find(s.data.getAsJsonArray("qtkTracks"), "dataId", id);
                if (t != null) {
                    out.add(track(s, t));
                }
            }
            JsonObject o = new JsonObject();
            o.add("tracks", out);
            return o;
        });
        s.plainRoute("customized/album_column_detail", r -> {
            List<String> wanted = ids(r.str("dimensions"));
            JsonArray out = new JsonArray();
            for (JsonElement e : s.data.getAsJsonArray("qtkAlbums")) {
                JsonObject a = e.getAsJsonObject();
                boolean match = wanted.isEmpty();
                for (String d : wanted) {
                    match |= Data.contains(Data.arr(a, "_dimensions"), d);
                }
                if (match && out.size() < r.integer("count", 20)) {
                    out.add(albumOut(s, a));
                }
            }
            JsonObject o = new JsonObject();
            o.add("columnItemses", out);
            return o;
        });
        s.plainRoute("customized/search", r -> {
            String q = r.str("q") == null ? "" : r.str("q");
            JsonArray out = new JsonArray();
            for (JsonElement e : s.data.getAsJsonArray("qtkAlbums")) {
                JsonObject a = e.getAsJsonObject();
                if (!q.isEmpty() && (Data.str(a, "albumTitle").contains(q) || Data.str(a, "albumIntro").contains(q))) {
                    JsonObject x = albumOut(s, a);
                    x.addProperty("title", Data.str(a, "albumTitle"));
                    x.addProperty("intro", Data.str(a, "albumIntro"));
                    out.add(x);
                }
            }
            JsonObject o = new JsonObject();
            o.add("customizedSearches", out);
            return o;
        });

        // ---- the app's own back end (ucm) ----
        s.route("ucm/listTopSearch.do", r -> s.data.getAsJsonArray("qtkTopSearch"));
        s.route("ucm/listMySearchForXimalaya.do", r -> Data.arr(state(s, r), "searches"));
        s.route("ucm/listAllDimensionInfo.do", r -> s.data.getAsJsonArray("qtkDimensions"));
        s.route("ucm/listAllDimensionContent.do", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement d : s.data.getAsJsonArray("qtkDimensions")) {
                for (JsonElement c : Data.arr(d.getAsJsonObject(), "contentList")) {
                    out.add(Data.str(d.getAsJsonObject(), "dimensionId") + ":" + Data.str(c.getAsJsonObject(), "dimensionContent"));
                }
            }
            return out;
        });
        s.route("ucm/listMyDimensionParam.do", r -> Data.arr(state(s, r), "dimensions"));
        s.route("ucm/batchAddUserDimensionContentRel.do", r -> {
            JsonArray mine = Data.arr(state(s, r), "dimensions");
            for (java.util.Map.Entry<String, JsonElement> e : r.params.entrySet()) {
                for (String c : e.getValue().isJsonArray() ? strings(e.getValue().getAsJsonArray()) : ids(e.getValue().getAsString())) {
                    if (!Data.contains(mine, e.getKey() + ":" + c)) {
                        mine.add(e.getKey() + ":" + c);
                    }
                }
            }
            return mine;
        });
        s.route("ucm/findAlbumInfoByAlbumId.do", r -> {
            JsonObject a = album(s, r.str("albumId"));
            if (a == null) {
                throw new StubServer.ApiError(2000, "专辑不存在");
            }
            JsonObject out = new JsonObject();
            out.addProperty("albumId", Data.num(a, "id"));
            for (String key : new String[]{"albumTitle", "albumIntro", "coverUrlMiddle"}) {
                out.add(key, a.get(key));
            }
            out.addProperty("includeTrackCount", tracksOf(s, Data.num(a, "id")).size());
            return out;
        });
        s.route("ucm/listTrackInfoByAlbumId.do", r -> {
            JsonArray tracks = Data.sort(tracksOf(s, Long.parseLong(r.str("albumId"))), Comparator.comparingLong(t -> Data.num(t, "createdAt")));
            if ("time_desc".equals(r.str("sort"))) {
                tracks = Data.sort(tracks, Comparator.comparingLong((JsonObject t) -> Data.num(t, "createdAt")).reversed());
            }
            JsonArray out = new JsonArray();
            for (JsonElement t : tracks) {
                out.add(openTrack(s, t.getAsJsonObject()));
            }
            return Data.page(out, Data.objParam(r, "page"));
        });
        s.route("ucm/loadTrackInfoByTrackId.do", r -> openTrack(s, Data.find(s.data.getAsJsonArray("qtkTracks"), "dataId", r.str("trackId"))));
        s.route("ucm/listTrackInfoByTrackIds.do", r -> {
            JsonArray out = new JsonArray();
            JsonElement ids = r.params.get("trackIds");
            for (String id : ids == null ? Arrays.<String>asList() : ids.isJsonArray() ? strings(ids.getAsJsonArray()) : ids(ids.getAsString())) {
                JsonObject t = Data.find(s.data.getAsJsonArray("qtkTracks"), "dataId", id);
                if (t != null) {
                    out.add(openTrack(s, t));
                }
            }
            return out;
        });
        s.route("imall/getGoodUrlByGoodsCode.do", r -> "http://" + StubServer.HOST + "/files/goods-" + r.str("goodsCode") + ".html");
        s.route("ucm/saveOrUpdateUserPlayRecord.do", r -> {
            JsonObject record = Data.objParam(r, "record");
            if (record == null || Data.str(record, "soundId") == null) {
                throw new StubServer.ApiError(2000, "播放记录为空");
            }
            JsonArray records = Data.arr(state(s, r), "playRecords");
            JsonObject old = Data.find(records, "soundId", Data.str(record, "soundId"));
            if (old != null) {
                records.remove(old);
            }
            JsonObject row = record.deepCopy();
            row.addProperty("_time", Data.now());
            records.add(row);
            return Data.str(record, "soundId");
        });
        s.route("ucm/findLastPlayRecord.do", r ->
                Data.first(Data.newest(Data.arr(state(s, r), "playRecords"), "_time"), r.integer("recordNum", 1)));
        s.route("ucm/addMyFavorite.do", r -> {
            JsonObject record = Data.objParam(r, "record");
            if (record == null || Data.str(record, "referId") == null) {
                throw new StubServer.ApiError(2000, "收藏对象为空");
            }
            JsonArray favorites = Data.arr(state(s, r), "favorites");
            if (Data.find(favorites, "referId", Data.str(record, "referId")) == null) {
                favorites.add(record.deepCopy());
            }
            return Data.str(record, "referId");
        });
        s.route("ucm/removeMyFavorite.do", r -> {
            JsonArray favorites = Data.arr(state(s, r), "favorites");
            JsonObject f = Data.find(favorites, "referId", r.str("referId"));
            if (f == null) {
                return 0;
            }
            favorites.remove(f);
            return 1;
        });
        s.route("ucm/listReferIdByCondition.do", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement f : Data.arr(state(s, r), "favorites")) {
                if (r.str("referType") == null || r.str("referType").equals(Data.str(f.getAsJsonObject(), "referType"))) {
                    out.add(Data.str(f.getAsJsonObject(), "referId"));
                }
            }
            return out;
        });
        s.route("ucm/checkIsExistByReferId.do", r -> Data.find(Data.arr(state(s, r), "favorites"), "referId", r.str("referId")) != null);
        s.route("ucm/findDiscountedPriceByAlbumId.do", r -> {
            JsonObject a = album(s, r.str("albumId"));
            return a == null || !a.has("_discountedPrice") ? null : Data.dbl(a, "_discountedPrice");
        });
        s.route("ucm/listMyBoughtAlbum.do", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement id : Data.arr(state(s, r), "bought")) {
                JsonObject a = album(s, id.getAsString());
                if (a != null) {
                    JsonObject o = new JsonObject();
                    o.addProperty("albumId", Data.num(a, "id"));
                    for (String key : new String[]{"albumTitle", "albumIntro", "coverUrlMiddle"}) {
                        o.add(key, a.get(key));
                    }
                    o.addProperty("includeTrackCount", tracksOf(s, Data.num(a, "id")).size());
                    out.add(o);
                }
            }
            return out;
        });
    }

    /** The signed-in user's own audio state, created empty. */
    private static JsonObject state(StubServer s, StubServer.Request r) throws StubServer.ApiError {
        return Data.obj(Data.obj(s.data, "qtkUserState"), Data.str(s.requireSession(r).user, "userId"));
    }

    private static List<String> ids(String csv) {
        return csv == null || csv.trim().isEmpty() ? Arrays.<String>asList() : Arrays.asList(csv.split(","));
    }

    private static List<String> strings(JsonArray a) {
        List<String> out = new java.util.ArrayList<>();
        for (JsonElement e : a) {
            out.add(e.getAsString());
        }
        return out;
    }

    private static JsonObject album(StubServer s, String id) {
        return id == null ? null : Data.find(s.data.getAsJsonArray("qtkAlbums"), "id", id.trim());
    }

    private static JsonArray tracksOf(StubServer s, long albumId) {
        return Data.filter(s.data.getAsJsonArray("qtkTracks"), t -> Data.num(t, "albumId") == albumId);
    }

    private static JsonObject albumOut(StubServer s, JsonObject a) {
        JsonObject out = Data.clean(a).getAsJsonObject();
        out.addProperty("includeTrackCount", tracksOf(s, Data.num(a, "id")).size());
        return out;
    }

    /** A catalogue track (the SDK's Track): its album, and a play address on this server. */
    private static JsonObject track(StubServer s, JsonObject t) {
        JsonObject out = Data.clean(t).getAsJsonObject();
        JsonObject a = album(s, Data.str(t, "albumId"));
        out.addProperty("kind", "track");
        out.addProperty("playUrl32", "http://" + StubServer.HOST + "/files/qtk-" + Data.str(t, "dataId") + ".mp3");
        out.addProperty("coverUrlMiddle", a == null ? null : Data.str(a, "coverUrlMiddle"));
        out.addProperty("updatedAt", Data.num(t, "createdAt"));
        if (!t.has("free")) {
            out.addProperty("free", true);
        }
        if (a != null) {
            JsonObject sub = new JsonObject();
            sub.addProperty("albumId", Data.num(a, "id"));
            sub.addProperty("albumTitle", Data.str(a, "albumTitle"));
            sub.addProperty("coverUrlMiddle", Data.str(a, "coverUrlMiddle"));
            out.add("album", sub);
        }
        out.remove("albumId");
        return out;
    }

    /** A track as the app's back end gives it (OpenTrackInfo, with its play info). */
    private static JsonObject openTrack(StubServer s, JsonObject t) throws StubServer.ApiError {
        if (t == null) {
            throw new StubServer.ApiError(2000, "声音不存在");
        }
        JsonObject out = new JsonObject();
        out.addProperty("trackId", Data.num(t, "dataId"));
        for (String key : new String[]{"trackTitle", "playCount", "duration", "createdAt"}) {
            out.add(key, t.get(key));
        }
        JsonObject a = album(s, Data.str(t, "albumId"));
        out.addProperty("coverUrlMiddle", a == null ? null : Data.str(a, "coverUrlMiddle"));
        JsonObject play = new JsonObject();
        play.addProperty("trackId", Data.num(t, "dataId"));
        play.addProperty("playDuration", Data.num(t, "duration"));
        play.add("playUrl64Aac", new JsonPrimitive("http://" + StubServer.HOST + "/files/qtk-" + Data.str(t, "dataId") + ".m4a"));
        out.add("playInfo", play);
        return out;
    }
}
