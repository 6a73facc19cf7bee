// Part of the stand-in shop server (see ShopServer): the {code, msg, data} replies and paging helpers.
package shopserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

public final class Reply {
    private Reply() {
    }

    /** A success reply without data: code 0, msg "成功". */
    public static JsonObject ok() {
        return error(0, "成功");
    }

    public static JsonObject ok(Object data) {
        JsonObject reply = ok();
        reply.add("data", data instanceof JsonElement ? (JsonElement) data : Store.GSON.toJsonTree(data));
        return reply;
    }

    public static JsonObject error(int code, String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("msg", msg);
        return reply;
    }

    /** Page pageNo (1-based) of the list, pageSize items a page; empty past the end. */
    public static <T> List<T> page(List<T> list, int pageNo, int pageSize) {
        int size = Math.max(pageSize, 1);
        int from = Math.min(list.size(), (Math.max(pageNo, 1) - 1) * size);
        return list.subList(from, Math.min(list.size(), from + size));
    }

    /** The number of pages count items fill, at least 1. */
    public static int pages(int count, int pageSize) {
        int size = Math.max(pageSize, 1);
        return Math.max(1, (count + size - 1) / size);
    }
}
