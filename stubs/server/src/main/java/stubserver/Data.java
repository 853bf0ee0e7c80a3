// Part of the back-end stand-in: helpers the route classes share to read, filter, sort and page data.json's JSON.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Conventions of data.json: each corp's content sits under content.&lt;corpCode&gt;; keys that start with "_" are the
 * stand-in's own bookkeeping and never reach the app (see {@link #clean}); an item with "_users" is seen only by
 * those users, and "_byUser".&lt;userId&gt; holds that user's own fields (progress, status), laid over the item;
 * a string "@now", "@today", optionally followed by offsets such as "-3d", "+2h" or "+30m", is a time, turned
 * into epoch milliseconds when the server starts, so the data stays current.
 */
final class Data {

    private static final Pattern TIME = Pattern.compile("@(now|today)((?:[+-]\\d+[dhm])*)");
    private static final Pattern OFFSET = Pattern.compile("([+-]\\d+)([dhm])");

    private Data() {
    }

    static long now() {
        return System.currentTimeMillis();
    }

    static long startOfToday() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** Replaces every "@now..."/"@today..." string in the tree by its epoch milliseconds. */
    static void resolveTimes(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                Long t = time(en.getValue());
                if (t != null) {
                    en.setValue(new JsonPrimitive(t));
                } else {
                    resolveTimes(en.getValue());
                }
            }
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) {
                Long t = time(a.get(i));
                if (t != null) {
                    a.set(i, new JsonPrimitive(t));
                } else {
                    resolveTimes(a.get(i));
                }
            }
        }
    }

    private static Long time(JsonElement e) {
        if (!e.isJsonPrimitive() || !e.getAsJsonPrimitive().isString()) {
            return null;
        }
        Matcher m = TIME.matcher(e.getAsString());
        if (!m.matches()) {
            return null;
        }
        long t = "now".equals(m.group(1)) ? now() : startOfToday();
        Matcher o = OFFSET.matcher(m.group(2));
        while (o.find()) {
            long unit = "d".equals(o.group(2)) ? 86400000L : "h".equals(o.group(2)) ? 3600000L : 60000L;
            t += Long.parseLong(o.group(1)) * unit;
        }
        return t;
    }

    // ---- reading ----

    /** The signed-in user's corp content (content.&lt;corpCode&gt;), created empty when the data has none. */
    static JsonObject corp(StubServer s, StubServer.Request r) throws StubServer.ApiError {
        String corpCode = str(s.requireSession(r).user, "corpCode");
        JsonObject content = obj(s.data, "content");
        return obj(content, corpCode);
    }

    /** The signed-in user's corp list under key, created empty when missing (so posts can add to it). */
    static JsonArray list(StubServer s, StubServer.Request r, String key) throws StubServer.ApiError {
        return arr(corp(s, r), key);
    }

    static JsonObject obj(JsonObject parent, String key) {
        if (!parent.has(key) || !parent.get(key).isJsonObject()) {
            parent.add(key, new JsonObject());
        }
        return parent.getAsJsonObject(key);
    }

    static JsonArray arr(JsonObject parent, String key) {
        if (!parent.has(key) || !parent.get(key).isJsonArray()) {
            parent.add(key, new JsonArray());
        }
        return parent.getAsJsonArray(key);
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static long num(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? 0L : e.getAsLong();
    }

    static double dbl(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? 0d : e.getAsDouble();
    }

    static boolean bool(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    static JsonObject find(JsonArray a, String idKey, String id) {
        for (JsonElement e : a) {
            if (id != null && id.equals(str(e.getAsJsonObject(), idKey))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static boolean contains(JsonArray a, String value) {
        for (JsonElement e : a) {
            if (e.isJsonPrimitive() && e.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    static void remove(JsonArray a, String value) {
        for (int i = a.size() - 1; i >= 0; i--) {
            if (a.get(i).isJsonPrimitive() && a.get(i).getAsString().equals(value)) {
                a.remove(i);
            }
        }
    }

    // ---- shaping ----

    /** A deep copy without the "_" bookkeeping keys: what the app may see. */
    static JsonElement clean(JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject out = new JsonObject();
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                if (!en.getKey().startsWith("_")) {
                    out.add(en.getKey(), clean(en.getValue()));
                }
            }
            return out;
        }
        if (e.isJsonArray()) {
            JsonArray out = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) {
                out.add(clean(x));
            }
            return out;
        }
        return e.deepCopy();
    }

    /** The items userId may see, each a copy with that user's "_byUser" fields laid over it (still uncleaned). */
    static JsonArray forUser(JsonArray a, String userId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : a) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("_users") && !contains(o.getAsJsonArray("_users"), userId)) {
                continue;
            }
            JsonObject copy = o.deepCopy();
            JsonObject mine = o.has("_byUser") ? o.getAsJsonObject("_byUser").getAsJsonObject(userId) : null;
            if (mine != null) {
                for (Map.Entry<String, JsonElement> en : mine.entrySet()) {
                    copy.add(en.getKey(), en.getValue().deepCopy());
                }
            }
            out.add(copy);
        }
        return out;
    }

    static JsonArray filter(JsonArray a, Predicate<JsonObject> keep) {
        JsonArray out = new JsonArray();
        for (JsonElement e : a) {
            if (keep.test(e.getAsJsonObject())) {
                out.add(e);
            }
        }
        return out;
    }

    static JsonArray sort(JsonArray a, Comparator<JsonObject> order) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : a) {
            l.add(e.getAsJsonObject());
        }
        l.sort(order);
        JsonArray out = new JsonArray();
        l.forEach(out::add);
        return out;
    }

    /** Newest first by a millisecond field. */
    static JsonArray newest(JsonArray a, String timeKey) {
        return sort(a, Comparator.comparingLong((JsonObject o) -> num(o, timeKey)).reversed());
    }

    /** The first n items, cleaned (n &lt;= 0 means all). */
    static JsonArray first(JsonArray a, int n) {
        JsonArray out = new JsonArray();
        for (int i = 0; i < a.size() && (n <= 0 || i < n); i++) {
            out.add(clean(a.get(i)));
        }
        return out;
    }

    // ---- paging (the app's mc/comp/listview/Page: pageNo from 1, pageSize, rows, total) ----

    static int pageNo(JsonObject page) {
        return Math.max(1, page == null || !page.has("pageNo") ? 1 : page.get("pageNo").getAsInt());
    }

    static int pageSize(JsonObject page) {
        int size = page == null || !page.has("pageSize") ? 10 : page.get("pageSize").getAsInt();
        return size > 0 ? size : 10;
    }

    /** The cleaned rows of the requested page. */
    static JsonArray pageRows(JsonArray a, JsonObject page) {
        JsonArray out = new JsonArray();
        int from = (pageNo(page) - 1) * pageSize(page);
        for (int i = from; i < a.size() && i < from + pageSize(page); i++) {
            out.add(clean(a.get(i)));
        }
        return out;
    }

    /** A Page answer for the requested page of a (the app sends the page as a JSON object param). */
    static JsonObject page(JsonArray a, JsonObject page) {
        int no = pageNo(page);
        int size = pageSize(page);
        JsonObject out = new JsonObject();
        out.addProperty("pageNo", no);
        out.addProperty("pageSize", size);
        out.add("sortName", page != null && page.has("sortName") ? page.get("sortName") : null);
        out.addProperty("autoCount", true);
        out.addProperty("autoPaging", true);
        out.add("rows", pageRows(a, page));
        out.addProperty("total", a.size());
        out.addProperty("hasNext", (long) no * size < a.size());
        out.addProperty("hasPre", no > 1);
        return out;
    }

    /** A param the app sent as a JSON object (a Page, a query condition), or null. */
    static JsonObject objParam(StubServer.Request r, String name) {
        JsonElement e = r.params.get(name);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    // ---- users and files ----

    static JsonObject userById(StubServer s, String userId) {
        return find(s.data.getAsJsonArray("users"), "userId", userId);
    }

    static String userName(StubServer s, String userId) {
        JsonObject u = userById(s, userId);
        return u == null ? "" : str(u, "userName");
    }

    static String nickName(StubServer s, String userId) {
        JsonObject u = userById(s, userId);
        return u == null ? "" : (str(u, "nickName") != null ? str(u, "nickName") : str(u, "userName"));
    }

    static String faceUrl(StubServer s, String userId) {
        JsonObject u = userById(s, userId);
        return u == null ? "" : str(u, "faceUrl");
    }

    /** The users of one corp. */
    static JsonArray corpUsers(StubServer s, String corpCode) {
        return filter(s.data.getAsJsonArray("users"), u -> corpCode.equals(str(u, "corpCode")));
    }

    /** The address the app reads an uploaded (or seeded) file at. */
    static String fileUrl(String storedFileId) {
        return "http://" + StubServer.HOST + "/files/" + storedFileId;
    }

    static String date(long millis, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }

    static String id(String prefix) {
        return prefix + "-" + Long.toString(System.nanoTime(), 36);
    }
}
