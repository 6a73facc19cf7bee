// Part of the stand-in shop server (see ShopServer): the account methods (SMS codes, register, the three
// logins, password and nickname changes, feedback) and the counts the Me tab shows. Users are the "users"
// list {userId, userName (the phone), password (the MD5 hex the app sends), nickName}; SMS codes go through
// Store.sendSms/useSms (message types: 1 register, 3 quick login, 4 forgotten or reset password, and the
// login phone change's new phone).
package shopserver;

import com.google.gson.JsonObject;

import java.util.Map;

final class AccountMethods {
    static final String MOBILE = "1\\d{10}";
    private static final String MD5_HEX = "[0-9a-f]{32}";

    private AccountMethods() {
    }

    static void register() {
        Methods.add("ddsy.user.send.smscode", AccountMethods::sendSmsCode);
        Methods.add("ddsy.user.reg.reguser", AccountMethods::registerUser);
        Methods.add("ddsy.user.login", AccountMethods::login);
        Methods.add("ddsy.user.login.quick", (store, params) -> smsLogin(store, params, "3"));
        Methods.add("ddsy.user.login.forget", (store, params) -> smsLogin(store, params, "4"));
        Methods.add("ddsy.user.reg.reset.password", AccountMethods::resetPassword);
        Methods.add("ddsy.user.reset.nickname", (store, params) -> params.containsKey("realName")
                ? MeMethods.realName(store, params) : resetNickname(store, params));
        Methods.add("addOpinion", AccountMethods::addOpinion);
        Methods.add("ddsy.order.count.currentlist", (store, params) -> countOrders(store, params, false));
        Methods.add("ddsy.order.count.uncommentedlist", (store, params) -> countOrders(store, params, true));
        Methods.add("queryFavoriteCount", AccountMethods::countFavorites);
    }

    /**
     * Type 1 (register) needs a new phone, type 3 a registered one; type 4 also goes to the new phone of a
     * login phone change (the forgot-password login refuses an unknown phone). The code goes to the outbox only.
     */
    static Object sendSmsCode(Store store, Map<String, String> params) {
        String tel = params.getOrDefault("tel", "").trim();
        String type = params.getOrDefault("msgType", "");
        if (!tel.matches(MOBILE)) {
            return Reply.error(1, "请输入正确的手机号");
        }
        boolean known = user(store, tel) != null;
        if ("1".equals(type) && known) {
            return Reply.error(2, "该手机号已注册");
        }
        if ("3".equals(type) && !known) {
            return Reply.error(3, "该手机号未注册");
        }
        if (!"1".equals(type) && !"3".equals(type) && !"4".equals(type)) {
            return Reply.error(4, "短信类型错误");
        }
        store.sendSms(tel, type);
        return Reply.ok();
    }

    static Object registerUser(Store store, Map<String, String> params) {
        String tel = params.getOrDefault("userName", "");
        String password = params.getOrDefault("password", "");
        if (!tel.matches(MOBILE) || !password.matches(MD5_HEX)) {
            return Reply.error(1, "手机号或密码格式错误");
        }
        if (user(store, tel) != null) {
            return Reply.error(2, "该手机号已注册");
        }
        if (!store.useSms(tel, "1", params.get("smsCode"))) {
            return Reply.error(5, "验证码错误或已失效");
        }
        JsonObject user = new JsonObject();
        user.addProperty("userId", store.newId("users", "userId"));
        user.addProperty("userName", tel);
        user.addProperty("password", password);
        user.addProperty("nickName", "");
        store.list("users").add(user);
        return loggedIn(store, params, user);
    }

    static Object login(Store store, Map<String, String> params) {
        JsonObject user = user(store, params.get("userName"));
        if (user == null || !Store.str(user, "password").equals(params.get("password"))) {
            return Reply.error(6, "用户名或密码错误");
        }
        return loggedIn(store, params, user);
    }

    /** Logs a registered phone in with the code sent to it for the given message type. */
    static Object smsLogin(Store store, Map<String, String> params, String type) {
        JsonObject user = user(store, params.get("userName"));
        if (user == null) {
            return Reply.error(3, "该手机号未注册");
        }
        if (!store.useSms(Store.str(user, "userName"), type, params.get("smsCode"))) {
            return Reply.error(5, "验证码错误或已失效");
        }
        return loggedIn(store, params, user);
    }

    static Object resetPassword(Store store, Map<String, String> params) {
        JsonObject user = user(store, params.get("userName"));
        String password = params.getOrDefault("password", "");
        if (user == null) {
            return Reply.error(3, "该手机号未注册");
        }
        if (!password.matches(MD5_HEX)) {
            return Reply.error(1, "密码格式错误");
        }
        if (!store.useSms(Store.str(user, "userName"), "4", params.get("smsCode"))) {
            return Reply.error(5, "验证码错误或已失效");
        }
        user.addProperty("password", password);
        return Reply.ok();
    }

    static Object resetNickname(Store store, Map<String, String> params) {
        JsonObject user = store.find("users", "userId", params.get("userId"));
        String nickName = params.getOrDefault("nickName", "").trim();
        if (user == null) {
            return Reply.error(7, "请先登录");
        }
        if (nickName.isEmpty()) {
            return Reply.error(8, "请输入昵称");
        }
        user.addProperty("nickName", nickName);
        return Reply.ok();
    }

    static Object addOpinion(Store store, Map<String, String> params) {
        String content = params.getOrDefault("content", "").trim();
        if (content.isEmpty()) {
            return Reply.error(9, "请输入反馈信息");
        }
        JsonObject opinion = new JsonObject();
        opinion.addProperty("userName", params.getOrDefault("userName", ""));
        opinion.addProperty("content", content);
        opinion.addProperty("time", System.currentTimeMillis());
        store.list("opinions").add(opinion);
        return Reply.ok();
    }

    /** The user's current orders (as OrderMethods' current list), or the finished ones (4) not yet commented on. */
    static Object countOrders(Store store, Map<String, String> params, boolean uncommented) {
        int count = 0;
        for (JsonObject order : store.where("orders", "userId", params.getOrDefault("userId", ""))) {
            if (uncommented ? OrderMethods.uncommented(order) : OrderMethods.current(order)) {
                count++;
            }
        }
        return Reply.ok(count);
    }

    /** The favourites of the user, or of the device for a guest (the owners of CartMethods' "favorites" list). */
    static Object countFavorites(Store store, Map<String, String> params) {
        return Reply.ok(store.where("favorites", "userId", CartMethods.owner(params)).size());
    }

    /** The user with the phone as user name, or null. */
    private static JsonObject user(Store store, String tel) {
        return tel == null || tel.isEmpty() ? null : store.find("users", "userName", tel);
    }

    /** A login or register reply; the calling device stands for the user from now on. */
    private static JsonObject loggedIn(Store store, Map<String, String> params, JsonObject user) {
        MeMethods.linkDevice(store, params, Store.str(user, "userId"));
        JsonObject data = new JsonObject();
        data.add("userId", user.get("userId"));
        data.add("userName", user.get("userName"));
        data.add("nickName", user.get("nickName"));
        return Reply.ok(data);
    }
}
