// Part of the stand-in shop server (see ShopServer): the methods of browsing: the product lists (a home
// category's by sortId, or the whole shop's without one; a category tree node's by org code prefix; a
// search's by keyword), search suggestions and hot words, and the shop's promotions. The home page, the
// category tree and the brand list are StartMethods'. A list holds the shop's goods on sale (goodsStatus
// 0) as the app's ListProductBean (CartMethods.listProduct), sorted by orderTypeId (0 as seeded, 1 price
// up, 2 price down, 3 sales), pageSize to a page; its filterInfoList offers the product types (otcMark)
// of the matches, and a chosen otcMark or brandId narrows it. Searched words are counted, once a search (on
// its first page), in the "searchCounts" list {word, count}; the most searched come first among the hot words.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.function.Predicate;

final class BrowseMethods {
    private static final String[] TYPE_NAMES = {"处方药", "非处方药", "医疗器械"};
    private static final int MAX_WORDS = 10;

    private BrowseMethods() {
    }

    static void register() {
        Methods.add("ddsy.product.query.product.list", (store, params) -> products(store, params, product ->
                !params.containsKey("sortId") || product.getAsJsonArray("sortIds").contains(new JsonPrimitive(params.get("sortId")))));
        Methods.add("ddsy.product.query.orgcode.product.list", (store, params) -> products(store, params, product ->
                Store.str(product, "orgCode").startsWith(params.getOrDefault("orgcode", ""))));
        Methods.add("searchlist", BrowseMethods::search);
        Methods.add("searchsuggest", BrowseMethods::suggest);
        Methods.add("searchhot", BrowseMethods::hot);
        Methods.add("getSaleProductList", BrowseMethods::sale);
    }

    /** The shop's products whose name, tags, keywords or brand hold the keyword wd. */
    static Object search(Store store, Map<String, String> params) {
        String wd = params.getOrDefault("wd", "").trim();
        if (!wd.isEmpty() && Store.integer(params, "pageNo", 1) <= 1) {
            JsonObject counted = store.find("searchCounts", "word", wd);
            if (counted == null) {
                counted = new JsonObject();
                counted.addProperty("word", wd);
                counted.addProperty("count", 0);
                store.list("searchCounts").add(counted);
            }
            counted.addProperty("count", counted.get("count").getAsInt() + 1);
        }
        return products(store, params, product -> words(store, product).stream().anyMatch(word -> word.contains(wd)));
    }

    /** The words of products on sale that hold wd, each with the number of products it finds, most first. */
    static Object suggest(Store store, Map<String, String> params) {
        String wd = params.getOrDefault("wd", "").trim();
        Map<String, Integer> counts = new TreeMap<>();
        List<Set<String>> productWords = new ArrayList<>();
        for (JsonObject product : store.where("products", "id", null)) {
            if (onSale(store, product)) {
                productWords.add(words(store, product));
            }
        }
        for (Set<String> words : productWords) {
            for (String word : words) {
                if (!wd.isEmpty() && word.contains(wd) && !counts.containsKey(word)) {
                    counts.put(word, (int) productWords.stream().filter(other -> other.stream().anyMatch(w -> w.contains(word))).count());
                }
            }
        }
        JsonArray items = new JsonArray();
        counts.entrySet().stream().sorted(Map.Entry.<String, Integer>comparingByValue().reversed()).limit(MAX_WORDS)
                .forEach(entry -> {
                    JsonObject item = new JsonObject();
                    item.addProperty("keywordName", entry.getKey());
                    item.addProperty("keywordNum", String.valueOf(entry.getValue()));
                    items.add(item);
                });
        return Reply.ok(items);
    }

    /** The most searched words, then the seed's hot words, ten at most. */
    static Object hot(Store store, Map<String, String> params) {
        Set<String> words = new LinkedHashSet<>();
        store.where("searchCounts", "word", null).stream()
                .sorted(Comparator.comparingInt((JsonObject counted) -> counted.get("count").getAsInt()).reversed())
                .forEach(counted -> words.add(Store.str(counted, "word")));
        for (JsonElement word : store.list("hotWords")) {
            words.add(word.getAsString());
        }
        JsonArray hot = new JsonArray();
        words.stream().limit(MAX_WORDS).forEach(hot::add);
        return Reply.ok(hot);
    }

    /** A page of the shop's goods on sale that have a promotion, as the app's SaleBean. */
    static Object sale(Store store, Map<String, String> params) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject goods : store.where("goods", "shopId", params.get("shopId"))) {
            if (goods.get("goodsStatus").getAsInt() == 0 && !Store.str(goods, "promotionFlag").isEmpty()) {
                JsonObject product = store.find("products", "skuId", Store.str(goods, "skuId"));
                JsonObject item = new JsonObject();
                String[][] fields = {{"productId", "id"}, {"skuId", "skuId"}, {"goodsName", "name"}, {"activityImage", "imgUrl"},
                        {"goodDescription", "productDescription"}, {"goodSpecification", "productSpecifications"}};
                for (String[] field : fields) {
                    item.add(field[0], product.get(field[1]));
                }
                fields = new String[][] {{"goodId", "goodsId"}, {"price", "productPrice"}, {"marketPrice", "oldPrice"},
                        {"promotionFlag", "promotionFlag"}, {"promotionMsg", "promotionMsg"}, {"productStock", "productStock"}};
                for (String[] field : fields) {
                    item.add(field[0], goods.get(field[1]));
                }
                found.add(item);
            }
        }
        int pageNo = Math.max(1, Store.integer(params, "pageNo", 1));
        int pageSize = Store.integer(params, "pageSize", 15);
        JsonArray items = new JsonArray();
        Reply.page(found, pageNo, pageSize).forEach(items::add);
        JsonObject reply = Reply.ok(items);
        reply.addProperty("pageNo", pageNo);
        reply.addProperty("totolPageNo", Reply.pages(found.size(), pageSize));
        return reply;
    }

    /** A sorted page of the shop's goods on sale whose product passes the test and the chosen filters. */
    private static Object products(Store store, Map<String, String> params, Predicate<JsonObject> test) {
        if (store.find("shops", "shopId", params.get("shopId")) == null) {
            return Reply.error(1, "药店不存在");
        }
        String brandId = params.getOrDefault("brandId", "");
        String type = params.getOrDefault("otcMark", "");
        Set<Integer> types = new TreeSet<>();
        List<JsonObject> matched = new ArrayList<>();
        for (JsonObject goods : store.where("goods", "shopId", params.get("shopId"))) {
            JsonObject product = store.find("products", "skuId", Store.str(goods, "skuId"));
            if (goods.get("goodsStatus").getAsInt() == 0 && test.test(product)) {
                types.add(product.get("otcMark").getAsInt());
                if ((brandId.isEmpty() || brandId.equals(Store.str(product, "brandId")))
                        && (type.isEmpty() || type.equals(Store.str(product, "otcMark")))) {
                    matched.add(goods);
                }
            }
        }
        JsonObject data = MallMethods.page(store, matched, Store.integer(params, "orderTypeId", 0), params, 15);
        JsonArray filters = new JsonArray();
        if (!types.isEmpty()) {
            JsonObject filter = new JsonObject();
            filter.addProperty("key", "otcMark");
            filter.addProperty("id", "otcMark");
            filter.addProperty("name", "药品类型");
            JsonArray children = new JsonArray();
            for (int value : types) {
                JsonObject child = new JsonObject();
                child.addProperty("id", String.valueOf(value));
                child.addProperty("name", TYPE_NAMES[Math.min(value, TYPE_NAMES.length - 1)]);
                children.add(child);
            }
            filter.add("childList", children);
            filters.add(filter);
        }
        data.add("filterInfoList", filters);
        return Reply.ok(data);
    }

    /** What a search finds a product by: its name, tags, keywords and brand name. */
    private static Set<String> words(Store store, JsonObject product) {
        Set<String> words = new LinkedHashSet<>();
        words.add(Store.str(product, "name"));
        words.add(Store.str(product, "productTags"));
        product.getAsJsonArray("keywords").forEach(word -> words.add(word.getAsString()));
        JsonObject brand = store.find("brands", "id", Store.str(product, "brandId"));
        if (brand != null) {
            words.add(Store.str(brand, "name"));
        }
        words.remove("");
        return words;
    }

    /** Whether some shop has the product on sale. */
    private static boolean onSale(Store store, JsonObject product) {
        return store.where("goods", "skuId", Store.str(product, "skuId")).stream()
                .anyMatch(goods -> goods.get("goodsStatus").getAsInt() == 0);
    }
}
