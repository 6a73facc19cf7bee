// Part of the stand-in shop server (see ShopServer): the methods of the older category screens, the
// composite (symptom) list, the B2C mall and course-deal (疗程优购) pages, the launch adverts and the
// browse history. The hot sales and the push badge are ServerCartMethods' and MeMethods'.
// A product list holds a shop's goods on sale (goodsStatus 0) as the app's ListProductBean
// (CartMethods.listProduct), sorted by orderTypeId (0 as seeded, 1 price up, 2 price down, 3 sales).
// The mall pages (shopId -1) sell the goods of the shop their "malls" record names; a course deal
// {skuId, count, discount} sells count packs of the sku at the discount; "previewHistory" holds
// {userId, skuId, time}.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class MallMethods {
    private MallMethods() {
    }

    static void register() {
        Methods.add("ddsy.product.query.recommend.sku", MallMethods::recommended);
        Methods.add("com.ralveno.search.product", MallMethods::compositeTags);
        Methods.add("indexsearch", MallMethods::compositeList);
        Methods.add("com.ralveno.load.b2cMall.page", MallMethods::mallPage);
        Methods.add("com.ralveno.recommend.cate.product", (store, params) ->
                Reply.ok(items(store, onSale(store, mallShop(store, "-1"), inCategory(params.get("cateId"))))));
        Methods.add("com.ralveno.load.loadUgPage", MallMethods::courseMain);
        Methods.add("com.ralveno.load.marke", (store, params) -> store.find("shops", "shopId", params.get("shopId")) == null
                ? Reply.error(1, "药店不存在") : Reply.ok(coursePage(store, params.get("shopId"))));
        Methods.add("com.ralveno.load.banner.page", (store, params) -> Reply.ok(store.list("adverts")));
        Methods.add("queryPreviewHistoryList", MallMethods::history);
        Methods.add("delAllPreviewHistory", (store, params) -> deleteHistory(store, params, null));
        Methods.add("delSinglePreviewHistory", (store, params) -> deleteHistory(store, params, params.getOrDefault("skuId", "")));
    }

    /** The shop's hot picks: its goods on sale, best sellers first unless another order is asked. */
    static Object recommended(Store store, Map<String, String> params) {
        if (store.find("shops", "shopId", params.get("shopId")) == null) {
            return Reply.error(1, "药店不存在");
        }
        int order = Store.integer(params, "orderTypeId", 0);
        return Reply.ok(page(store, onSale(store, params.get("shopId"), product -> true), order == 0 ? 3 : order, params, 20));
    }

    /** The composite's symptom tags whose search word finds something in the shop. */
    static Object compositeTags(Store store, Map<String, String> params) {
        JsonObject composite = store.find("composites", "compositeId", params.get("compositeId"));
        if (composite == null || store.find("shops", "shopId", params.get("shopId")) == null) {
            return Reply.error(1, composite == null ? "分类不存在" : "药店不存在");
        }
        JsonArray tags = new JsonArray();
        for (JsonElement tag : composite.getAsJsonArray("tags")) {
            if (!onSale(store, params.get("shopId"), finds(Store.str(tag.getAsJsonObject(), "searchs"))).isEmpty()) {
                tags.add(tag);
            }
        }
        return Reply.ok(tags);
    }

    /**
     * A page of the shop's products found by the word wd, or without one by any tag of the composite;
     * sk "Price" sorts by price up, "salescount" by sales.
     */
    static Object compositeList(Store store, Map<String, String> params) {
        JsonObject composite = store.find("composites", "compositeId", params.get("compositeId"));
        if (composite == null || store.find("shops", "shopId", params.get("shopId")) == null) {
            return Reply.error(1, composite == null ? "分类不存在" : "药店不存在");
        }
        List<String> words = new ArrayList<>();
        if (!params.getOrDefault("wd", "").isEmpty()) {
            words.add(params.get("wd"));
        } else {
            composite.getAsJsonArray("tags").forEach(tag -> words.add(Store.str(tag.getAsJsonObject(), "searchs")));
        }
        String sk = params.getOrDefault("sk", "");
        int order = "Price".equals(sk) ? 1 : "salescount".equals(sk) ? 3 : Store.integer(params, "orderTypeId", 0);
        return Reply.ok(page(store, onSale(store, params.get("shopId"), product -> words.stream().anyMatch(word -> finds(word).test(product))), order, params, 20));
    }

    /**
     * The B2C mall page: the search page, the banners and the sections as seeded; the hot picks offer
     * the seeded home categories that hold mall goods, with the first one's goods.
     */
    static Object mallPage(Store store, Map<String, String> params) {
        JsonObject mall = store.list("malls").get(0).getAsJsonObject();
        JsonObject b2c = new JsonObject();
        b2c.add("desc", mall.get("desc"));
        b2c.add("descNew", mall.get("descNew"));
        for (String section : new String[] {"flashSale", "brandSale", "brandRecommend", "themeSale"}) {
            b2c.add(section, mall.get(section));
        }
        JsonObject hot = mall.getAsJsonObject("hotSale").deepCopy();
        JsonArray symptoms = new JsonArray();
        for (JsonElement id : hot.remove("symptomIds").getAsJsonArray()) {
            JsonObject category = store.find("homeCategories", "categoryId", id.getAsString());
            if (category != null && !onSale(store, Store.str(mall, "shopId"), inCategory(id.getAsString())).isEmpty()) {
                JsonObject symptom = new JsonObject();
                symptom.add("symptomId", id);
                symptom.add("symptomName", category.get("categoryName"));
                symptoms.add(symptom);
            }
        }
        hot.add("symptomList", symptoms);
        hot.add("recommendHotlist", symptoms.size() == 0 ? new JsonArray() : items(store, onSale(store, Store.str(mall, "shopId"),
                inCategory(Store.str(symptoms.get(0).getAsJsonObject(), "symptomId")))));
        b2c.add("hotSale", hot);
        JsonObject bottom = new JsonObject();
        bottom.add("b2cDdMall", b2c);
        return Reply.ok(mallData(mall, "topUrls", bottom));
    }

    /** The course-deal main page: its banners and the course deals of the mall's goods. */
    static Object courseMain(Store store, Map<String, String> params) {
        JsonObject mall = store.list("malls").get(0).getAsJsonObject();
        JsonObject bottom = new JsonObject();
        bottom.add("ueug", coursePage(store, mallShop(store, params.get("shopId"))));
        return Reply.ok(mallData(mall, "ueugTopUrls", bottom));
    }

    /** The user's browse history, newest first, each product with the shop's offer where it sells it. */
    static Object history(Store store, Map<String, String> params) {
        String userId = params.getOrDefault("userId", "");
        if (userId.isEmpty()) {
            return Reply.error(1, "请先登录");
        }
        List<JsonObject> entries = new ArrayList<>(store.where("previewHistory", "userId", userId));
        entries.sort(Comparator.comparing((JsonObject entry) -> Store.str(entry, "time")).reversed());
        JsonArray products = new JsonArray();
        for (JsonObject entry : entries) {
            String skuId = Store.str(entry, "skuId");
            products.add(CartMethods.listProduct(store, store.find("products", "skuId", skuId),
                    CartMethods.goods(store, params.get("shopId"), skuId)));
        }
        JsonObject data = new JsonObject();
        data.add("productList", products);
        return Reply.ok(data);
    }

    /** Deletes the user's history entry of the sku, or all of them when skuId is null. */
    static Object deleteHistory(Store store, Map<String, String> params, String skuId) {
        String userId = params.getOrDefault("userId", "");
        if (userId.isEmpty()) {
            return Reply.error(1, "请先登录");
        }
        if (skuId != null && find(store, userId, skuId) == null) {
            return Reply.error(1, "该浏览记录不存在");
        }
        store.list("previewHistory").asList().removeIf(entry -> Store.str(entry.getAsJsonObject(), "userId").equals(userId)
                && (skuId == null || Store.str(entry.getAsJsonObject(), "skuId").equals(skuId)));
        return Reply.ok();
    }

    private static JsonObject find(Store store, String userId, String skuId) {
        return store.where("previewHistory", "userId", userId).stream()
                .filter(entry -> Store.str(entry, "skuId").equals(skuId)).findFirst().orElse(null);
    }

    /** The course deals of the shop's goods on sale: each product with its course offer as promotionMsg. */
    private static JsonObject coursePage(Store store, String shopId) {
        JsonArray products = new JsonArray();
        for (JsonObject deal : store.where("courseDeals", "skuId", null)) {
            JsonObject goods = CartMethods.goods(store, shopId, Store.str(deal, "skuId"));
            if (goods != null && goods.get("goodsStatus").getAsInt() == 0) {
                JsonObject item = CartMethods.listProduct(store, store.find("products", "skuId", Store.str(deal, "skuId")), goods);
                BigDecimal full = new BigDecimal(Store.str(goods, "productPrice")).multiply(new BigDecimal(Store.str(deal, "count")));
                BigDecimal course = full.multiply(new BigDecimal(Store.str(deal, "discount"))).setScale(2, RoundingMode.HALF_UP);
                item.addProperty("promotionMsg", String.format("疗程装%s盒 共¥%s 立省¥%s", Store.str(deal, "count"), course, full.subtract(course)));
                products.add(item);
            }
        }
        JsonObject ueug = new JsonObject();
        ueug.add("desc", store.list("malls").get(0).getAsJsonObject().get("ueugDesc"));
        ueug.add("productList", products);
        return ueug;
    }

    private static JsonObject mallData(JsonObject mall, String banners, JsonObject bottom) {
        JsonObject top = new JsonObject();
        top.add("topUrls", mall.get(banners));
        top.add("width", mall.get("width"));
        top.add("height", mall.get("height"));
        JsonObject data = new JsonObject();
        data.add("mallSearchUrl", mall.get("mallSearchUrl"));
        data.add("topUrl", top);
        data.add("bottom", bottom);
        return data;
    }

    /** The shop whose goods a page with this shop id sells: the mall's for -1. */
    private static String mallShop(Store store, String shopId) {
        return "-1".equals(shopId) ? Store.str(store.list("malls").get(0).getAsJsonObject(), "shopId") : shopId;
    }

    private static Predicate<JsonObject> inCategory(String categoryId) {
        return product -> product.getAsJsonArray("sortIds").contains(new JsonPrimitive(categoryId == null ? "" : categoryId));
    }

    /** Whether the word is in the product's name, tags or keywords. */
    private static Predicate<JsonObject> finds(String word) {
        return product -> !word.isEmpty() && (Store.str(product, "name").contains(word) || Store.str(product, "productTags").contains(word)
                || product.getAsJsonArray("keywords").asList().stream().anyMatch(keyword -> keyword.getAsString().contains(word)));
    }

    /** The shop's goods on sale whose product passes the test, as seeded. */
    static List<JsonObject> onSale(Store store, String shopId, Predicate<JsonObject> test) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject goods : store.where("goods", "shopId", shopId)) {
            if (goods.get("goodsStatus").getAsInt() == 0 && test.test(store.find("products", "skuId", Store.str(goods, "skuId")))) {
                found.add(goods);
            }
        }
        return found;
    }

    static JsonArray items(Store store, List<JsonObject> goodsList) {
        JsonArray items = new JsonArray();
        for (JsonObject goods : goodsList) {
            items.add(CartMethods.listProduct(store, store.find("products", "skuId", Store.str(goods, "skuId")), goods));
        }
        return items;
    }

    /** The page pageNo (pageSize a page, else defaultPageSize) of the goods in the order, as a product list page. */
    static JsonObject page(Store store, List<JsonObject> goodsList, int order, Map<String, String> params, int defaultPageSize) {
        Comparator<JsonObject> byPrice = Comparator.comparingDouble(goods -> goods.get("productPrice").getAsDouble());
        if (order == 1 || order == 2) {
            goodsList.sort(order == 1 ? byPrice : byPrice.reversed());
        } else if (order == 3) {
            goodsList.sort(Comparator.comparingInt((JsonObject goods) -> goods.get("sales").getAsInt()).reversed());
        }
        int pageNo = Math.max(1, Store.integer(params, "pageNo", 1));
        int pageSize = Store.integer(params, "pageSize", defaultPageSize);
        JsonObject data = new JsonObject();
        data.addProperty("pageNo", pageNo);
        data.addProperty("totalPageNo", Reply.pages(goodsList.size(), pageSize));
        data.add("productList", items(store, Reply.page(goodsList, pageNo, pageSize)));
        return data;
    }
}
