// Part of the back-end stand-in: the paths of VIP courses and the mall (vip, xmall).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * VIP course packages: the corp's goods are vipGoods.&lt;corpCode&gt; (each with its "_courseIds" from the corp's
 * courses); what each user holds is a row of vipMyGoods, bought (orderItemId) or redeemed (codeItemId), with its
 * expiry. A user's list shows the rows not yet removed, newest first; removing one drops it from the list.
 */
final class VipRoutes {

    private VipRoutes() {
    }

    static void register(final StubServer s) {
        s.route("imall/listMyVipCourse.do", r -> {
            String type = r.str("type");
            JsonArray rows = Data.filter(mine(s, r), g -> type == null || "ALL".equals(type) || type.equals(Data.str(g, "type")));
            return Data.page(Data.newest(rows, "createTime"), Data.objParam(r, "page"));
        });
        s.route("imall/removeGoodsBySelf.do", r -> {
            JsonObject row = held(s, r, r.str("orderItemId"), r.str("codeItemId"));
            JsonObject out = Data.clean(shown(s, r, row)).getAsJsonObject();
            s.data.getAsJsonArray("vipMyGoods").remove(row);
            return out;
        });
        s.route("imall/getGoodsInfo.do", r -> {
            JsonObject row = held(s, r, r.str("orderItemId"), r.str("codeItemId"));
            if (!Data.str(row, "goodsId").equals(r.str("goodsId"))) {
                throw new StubServer.ApiError(2000, "商品不存在");
            }
            JsonObject goods = goods(s, r, r.str("goodsId"));
            JsonObject out = new JsonObject();
            out.addProperty("goodsTitle", Data.str(goods, "goodsTitle"));
            out.addProperty("goodsPic", Data.str(goods, "goodsPic"));
            out.addProperty("introduce", Data.str(goods, "introduce"));
            out.addProperty("expireTime", Data.date(Data.num(row, "expireTime"), "yyyy-MM-dd"));
            JsonArray studies = MeRoutes.myCourses(s, r);
            JsonArray courses = new JsonArray();
            for (JsonElement id : Data.arr(goods, "_courseIds")) {
                JsonObject course = Data.find(Data.list(s, r, "courses"), "id", id.getAsString());
                if (course == null) {
                    continue;
                }
                JsonObject study = Data.find(studies, "courseId", id.getAsString());
                JsonObject c = new JsonObject();
                c.addProperty("courseId", Data.str(course, "id"));
                c.addProperty("courseTitle", Data.str(course, "courseTitle"));
                c.addProperty("teachersName", Data.str(course, "teachersName"));
                c.addProperty("coverImgUrl", Data.str(course, "coverImgUrl"));
                c.addProperty("currentStep", study == null ? null : Data.str(study, "currentStep"));
                courses.add(c);
            }
            out.add("courseList", courses);
            return out;
        });
    }

    /** The user's held packages, each shaped as a VipCourseInfo row (uncleaned). */
    private static JsonArray mine(StubServer s, StubServer.Request r) throws StubServer.ApiError {
        String userId = Data.str(s.requireSession(r).user, "userId");
        JsonArray out = new JsonArray();
        for (JsonElement e : Data.arr(s.data, "vipMyGoods")) {
            if (userId.equals(Data.str(e.getAsJsonObject(), "userId"))) {
                out.add(shown(s, r, e.getAsJsonObject()));
            }
        }
        return out;
    }

    private static JsonObject shown(StubServer s, StubServer.Request r, JsonObject row) throws StubServer.ApiError {
        JsonObject goods = goods(s, r, Data.str(row, "goodsId"));
        JsonObject out = row.deepCopy();
        for (String key : new String[]{"goodsTitle", "introduce", "goodsPic"}) {
            out.add(key, goods.get(key));
        }
        return out;
    }

    /** The signed-in user's own row for an order item or a redeem code item; else an error. */
    private static JsonObject held(StubServer s, StubServer.Request r, String orderItemId, String codeItemId) throws StubServer.ApiError {
        String userId = Data.str(s.requireSession(r).user, "userId");
        for (JsonElement e : Data.arr(s.data, "vipMyGoods")) {
            JsonObject row = e.getAsJsonObject();
            boolean match = orderItemId != null && !orderItemId.isEmpty() ? orderItemId.equals(Data.str(row, "orderItemId"))
                    : codeItemId != null && codeItemId.equals(Data.str(row, "codeItemId"));
            if (match && userId.equals(Data.str(row, "userId"))) {
                return row;
            }
        }
        throw new StubServer.ApiError(2000, "课程包不存在");
    }

    private static JsonObject goods(StubServer s, StubServer.Request r, String goodsId) throws StubServer.ApiError {
        String corpCode = Data.str(s.requireSession(r).user, "corpCode");
        JsonObject goods = Data.find(Data.arr(Data.obj(s.data, "vipGoods"), corpCode), "goodsId", goodsId);
        if (goods == null) {
            throw new StubServer.ApiError(2000, "商品不存在");
        }
        return goods;
    }
}
