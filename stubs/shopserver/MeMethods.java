// Part of the stand-in shop server (see ShopServer): the methods of the newer Me screens. Push messages
// are the "pushMessages" list {id, userId, title, content, sendTime, redirectType, skuId, url, imgMsg,
// imgUrl, endFlag, read}; the unread ones make the badge. A device that reported itself ("devices"
// {imei, userId, type, token}) or logged in stands for its user where a call names none. Also the
// share-app coupons ("shareCoupons" templates by type, granted once a user and type into "coupons"), the
// avatar list, the real name, the login phone change, and the self-diagnosis directories: the body parts
// ("bodyParts" by sex 1/2, side 0 front/1 back, area 0 top/1 left/2 right), the disease categories
// ("diseaseCategories", second level with a parentId) and their diseases ("diseases", each listed in
// the footer directories it names), and the health news ("newsGroups", "news").
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class MeMethods {
    private static final int PAGE_SIZE = 5;

    private MeMethods() {
    }

    static void register() {
        Methods.add("ddsy.user.collect.dev.info", MeMethods::deviceInfo);
        Methods.add("ddsy.user.msg.query.badge", MeMethods::badge);
        Methods.add("ddsy.user.msg.reduce.badge", (store, params) -> markRead(store, params, false));
        Methods.add("ddsy.user.msg.clear.badge", (store, params) -> markRead(store, params, true));
        Methods.add("ddsy.user.query.msg", MeMethods::messages);
        Methods.add("ddsy.user.msg.delete.one.msg", MeMethods::deleteMessage);
        Methods.add("ddsy.user.clear.user.msg", MeMethods::clearMessages);
        Methods.add("ddsy.user.share.app", MeMethods::shareCoupons);
        Methods.add("ddky.user.query.all.photourl", MeMethods::avatars);
        // The real name goes through the nickname method; the login phone change sends its code (type 4)
        // to the new phone, which is not registered yet.
        Methods.add("ddsy.user.modify.user.login", MeMethods::changeLoginPhone);
        Methods.add("ddsy.order.count.currentpaylist", (store, params) -> countOrders(store, params, 0));
        Methods.add("ddsy.order.count.awaitingdelivery.list", (store, params) -> countOrders(store, params, 1));
        Methods.add("ddsy.order.count.awaitingreceive.list", (store, params) -> countOrders(store, params, 2));
        Methods.add("ddsy.product.selfdirectory.tree", MeMethods::directoryTree);
        Methods.add("ddsy.product.selfdirectory.footerFor3_4", MeMethods::footerDirectory);
        Methods.add("com.ralveno.information.product", MeMethods::news);
    }

    static Object deviceInfo(Store store, Map<String, String> params) {
        JsonObject device = linkDevice(store, params, params.getOrDefault("userId", ""));
        device.addProperty("type", params.getOrDefault("type", ""));
        device.addProperty("token", params.getOrDefault("token", ""));
        return Reply.ok();
    }

    /** Links this device (its imei header) to the user, for the calls that name no user. */
    static JsonObject linkDevice(Store store, Map<String, String> params, String userId) {
        String imei = params.getOrDefault("@imei", "");
        JsonObject device = store.find("devices", "imei", imei);
        if (device == null) {
            device = new JsonObject();
            device.addProperty("imei", imei);
            store.list("devices").add(device);
        }
        device.addProperty("userId", userId);
        return device;
    }

    static Object badge(Store store, Map<String, String> params) {
        int badge = 0;
        for (JsonObject message : store.where("pushMessages", "userId", messageUser(store, params))) {
            badge += message.get("read").getAsBoolean() ? 0 : 1;
        }
        JsonObject data = new JsonObject();
        data.addProperty("badge", badge);
        return Reply.ok(data);
    }

    /** Marks the newest unread message of the user read, or all of them. */
    static Object markRead(Store store, Map<String, String> params, boolean all) {
        for (JsonObject message : newestFirst(store, messageUser(store, params))) {
            if (!message.get("read").getAsBoolean()) {
                message.addProperty("read", true);
                if (!all) {
                    break;
                }
            }
        }
        return Reply.ok();
    }

    /** A page of the user's messages, newest first; totalPageNo is text. */
    static Object messages(Store store, Map<String, String> params) {
        String userId = params.getOrDefault("userId", "");
        if (userId.isEmpty()) {
            return Reply.error(7, "请先登录");
        }
        List<JsonObject> found = newestFirst(store, userId);
        int pageSize = Store.integer(params, "pageSize", PAGE_SIZE);
        JsonArray list = new JsonArray();
        for (JsonObject message : Reply.page(found, Store.integer(params, "pageNo", 1), pageSize)) {
            JsonObject bean = message.deepCopy();
            bean.remove("userId");
            bean.remove("read");
            list.add(bean);
        }
        JsonObject data = new JsonObject();
        data.addProperty("totalPageNo", String.valueOf(Reply.pages(found.size(), pageSize)));
        data.add("list", list);
        return Reply.ok(data);
    }

    static Object deleteMessage(Store store, Map<String, String> params) {
        for (JsonObject message : store.where("pushMessages", "userId", params.getOrDefault("userId", ""))) {
            if (Store.str(message, "id").equals(params.get("id"))) {
                store.list("pushMessages").remove(message);
                return Reply.ok();
            }
        }
        return Reply.error(10, "消息不存在");
    }

    static Object clearMessages(Store store, Map<String, String> params) {
        String userId = params.getOrDefault("userId", "");
        if (userId.isEmpty()) {
            return Reply.error(7, "请先登录");
        }
        store.where("pushMessages", "userId", userId).forEach(store.list("pushMessages")::remove);
        return Reply.ok();
    }

    /**
     * The coupon of the share type for the user, once: 0 when granted, 9005 when already granted (or no
     * user), 9006 when the type has no share coupon (the share still counts).
     */
    static Object shareCoupons(Store store, Map<String, String> params) {
        JsonObject user = store.find("users", "userName", params.getOrDefault("userName", ""));
        JsonObject template = store.find("shareCoupons", "type", params.getOrDefault("type", ""));
        if (user == null) {
            return Reply.error(9005, "请先登录");
        } else if (template == null) {
            return Reply.error(9006, "分享成功");
        }
        String userId = Store.str(user, "userId");
        for (JsonObject coupon : store.where("coupons", "userId", userId)) {
            if (Store.str(coupon, "shareType").equals(Store.str(template, "type"))) {
                return Reply.error(9005, "您已领取过分享优惠券");
            }
        }
        JsonObject coupon = OrderMethods.grantCoupon(store, template, userId);
        coupon.remove("type");
        coupon.addProperty("shareType", Store.str(template, "type"));
        return Reply.error(0, "分享成功，优惠券已发放");
    }

    /** The avatars a user may pick, as imgUrls beside code and msg. */
    static Object avatars(Store store, Map<String, String> params) {
        JsonObject reply = Reply.ok();
        reply.add("imgUrls", store.list("avatars"));
        return reply;
    }

    static Object realName(Store store, Map<String, String> params) {
        JsonObject user = store.find("users", "userId", params.get("userId"));
        String realName = params.getOrDefault("realName", "").trim();
        if (user == null) {
            return Reply.error(7, "请先登录");
        } else if (realName.isEmpty()) {
            return Reply.error(8, "请输入姓名");
        }
        user.addProperty("realName", realName);
        return Reply.ok();
    }

    /** Moves the account of login (checked by its password) to newLogin, with the code sent to newLogin. */
    static Object changeLoginPhone(Store store, Map<String, String> params) {
        JsonObject user = store.find("users", "userName", params.getOrDefault("login", ""));
        String newLogin = params.getOrDefault("newLogin", "");
        if (user == null) {
            return Reply.error(7, "请先登录");
        } else if (!Store.str(user, "password").equals(params.get("pwd"))) {
            return Reply.error(6, "密码错误");
        } else if (!newLogin.matches(AccountMethods.MOBILE)) {
            return Reply.error(1, "请输入正确的手机号");
        } else if (store.find("users", "userName", newLogin) != null) {
            return Reply.error(2, "该手机号已注册");
        } else if (!store.useSms(newLogin, "4", params.get("code"))) {
            return Reply.error(5, "验证码错误或已失效");
        }
        user.addProperty("userName", newLogin);
        JsonObject data = new JsonObject();
        data.addProperty("userId", Long.parseLong(Store.str(user, "userId")));
        data.add("userName", user.get("userName"));
        data.add("login", user.get("userName"));
        data.add("nickName", user.get("nickName"));
        return Reply.ok(data);
    }

    /**
     * The Me screen's order counts of the user in param: 0 the orders the unpaid list shows, 1 those not
     * yet sent out (states 1 and 2), 2 those on their way (state 3).
     */
    static Object countOrders(Store store, Map<String, String> params, int kind) {
        int count = 0;
        for (JsonObject order : store.where("orders", "userId", Store.str(Store.param(params), "userId"))) {
            int status = order.get("orderStatus").getAsInt();
            if (kind == 0 ? SettlementMethods.waitingPayment(order) : kind == 1 ? status == 1 || status == 2 : status == 3) {
                count++;
            }
        }
        return Reply.ok(count);
    }

    /**
     * Directory 1: the body parts as sex > side > area > parts; directory 2: the disease categories with
     * their second level and its diseases (as symptom).
     */
    static Object directoryTree(Store store, Map<String, String> params) {
        JsonArray tree = new JsonArray();
        if ("1".equals(params.get("directoryId"))) {
            for (String sex : new String[] {"1", "2"}) {
                JsonArray sides = new JsonArray();
                for (String side : new String[] {"0", "1"}) {
                    JsonArray areas = new JsonArray();
                    for (String area : new String[] {"0", "1", "2"}) {
                        JsonArray parts = new JsonArray();
                        for (JsonObject group : store.where("bodyParts", "sex", sex)) {
                            if (Store.str(group, "side").equals(side) && Store.str(group, "area").equals(area)) {
                                parts.addAll(group.getAsJsonArray("parts"));
                            }
                        }
                        areas.add(node(area, "", parts));
                    }
                    sides.add(node(side, "", areas));
                }
                tree.add(node(sex, "1".equals(sex) ? "男" : "女", sides));
            }
        } else if ("2".equals(params.get("directoryId"))) {
            for (JsonObject first : store.where("diseaseCategories", "parentId", "")) {
                JsonArray children = new JsonArray();
                for (JsonObject second : store.where("diseaseCategories", "parentId", Store.str(first, "id"))) {
                    JsonObject child = node(Store.str(second, "id"), Store.str(second, "name"), null);
                    JsonArray symptoms = new JsonArray();
                    for (JsonObject disease : store.where("diseases", "categoryId", Store.str(second, "id"))) {
                        JsonObject symptom = new JsonObject();
                        symptom.add("name", disease.get("name"));
                        symptom.add("url", disease.get("url"));
                        symptoms.add(symptom);
                    }
                    child.add("symptom", symptoms);
                    children.add(child);
                }
                tree.add(node(Store.str(first, "id"), Store.str(first, "name"), children));
            }
        } else {
            return Reply.error(11, "目录不存在");
        }
        return Reply.ok(tree);
    }

    /** The diseases listed in the footer directory (359 the common ones, or a body part's id). */
    static Object footerDirectory(Store store, Map<String, String> params) {
        JsonArray list = new JsonArray();
        for (JsonObject disease : store.where("diseases", null, null)) {
            for (JsonElement footer : disease.getAsJsonArray("footers")) {
                if (footer.getAsString().equals(params.get("directoryId"))) {
                    JsonObject common = new JsonObject();
                    common.add("id", disease.get("id"));
                    common.add("name", disease.get("name"));
                    common.add("url", disease.get("url"));
                    list.add(common);
                }
            }
        }
        return Reply.ok(list);
    }

    /** A page of the news of the group (the first group when none is named), with the groups and banners. */
    static Object news(Store store, Map<String, String> params) {
        JsonArray groups = store.list("newsGroups");
        String groupId = params.getOrDefault("groupId", groups.isEmpty() ? ""
                : Store.str(groups.get(0).getAsJsonObject(), "symptomId"));
        List<JsonObject> found = store.where("news", "groupId", groupId);
        int pageNo = Store.integer(params, "pageNo", 1);
        int pageSize = Store.integer(params, "pageSize", PAGE_SIZE);
        JsonArray list = new JsonArray();
        for (JsonObject article : Reply.page(found, pageNo, pageSize)) {
            list.add(article);
        }
        JsonObject articles = new JsonObject();
        articles.addProperty("pageNo", pageNo);
        articles.addProperty("pageSize", pageSize);
        articles.addProperty("total", found.size());
        articles.add("list", list);
        JsonObject data = new JsonObject();
        data.add("topUrls", store.list("banners"));
        data.add("groupNames", groups);
        data.add("articleList", articles);
        return Reply.ok(data);
    }

    /** The user a message call means: uid or userId, else the user of the calling device. */
    private static String messageUser(Store store, Map<String, String> params) {
        String userId = params.getOrDefault("uid", params.getOrDefault("userId", ""));
        JsonObject device = store.find("devices", "imei", params.getOrDefault("@imei", ""));
        return !userId.isEmpty() || device == null ? userId : Store.str(device, "userId");
    }

    private static List<JsonObject> newestFirst(Store store, String userId) {
        List<JsonObject> found = new ArrayList<>(store.where("pushMessages", "userId", userId));
        found.sort(Comparator.comparing((JsonObject message) -> Store.str(message, "sendTime")).reversed());
        return found;
    }

    private static JsonObject node(String id, String name, JsonArray children) {
        JsonObject node = new JsonObject();
        node.addProperty("id", id);
        node.addProperty("name", name);
        if (children != null) {
            node.add("children", children);
        }
        return node;
    }
}
