// Part of the stand-in shop server (see ShopServer): the {code, msg, data} replies, and helpers for paging,
// amounts of money and lists grouped by index letter.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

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

    /** The amount with two decimals. */
    public static String money(double value) {
        return String.format("%.2f", value);
    }

    /** The amount with two decimals, rounded half up. */
    public static String text(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** The objects' fields, grouped by their index letter in order: [{index, listName: [...]}]. */
    public static JsonArray byIndex(List<JsonObject> all, String listName, String... fields) {
        Map<String, JsonArray> byIndex = new TreeMap<>();
        for (JsonObject object : all) {
            JsonObject item = new JsonObject();
            for (String field : fields) {
                item.add(field, object.get(field));
            }
            byIndex.computeIfAbsent(Store.str(object, "index"), index -> new JsonArray()).add(item);
        }
        JsonArray groups = new JsonArray();
        for (Map.Entry<String, JsonArray> entry : byIndex.entrySet()) {
            JsonObject group = new JsonObject();
            group.addProperty("index", entry.getKey());
            group.add(listName, entry.getValue());
            groups.add(group);
        }
        return groups;
    }
}
