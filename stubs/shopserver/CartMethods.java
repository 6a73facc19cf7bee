// Part of the stand-in shop server (see ShopServer): the methods of the product detail, the shop page, the
// local cart and favourites: product detail (by product and sku, or by barcode), the shops of the city
// that sell a sku, related and similar products, pharmacy detail, favourites (add, delete, list, relate),
// the check of the cart against the shop, and the order confirm (checkout preview). A product in a shop is
// a "products" record with its "goods" record there (price, stock, limit, promotion); what a shop lets one
// buy is min(productStock, quantityLimit). Favourites are the "favorites" list {userId, productId, time},
// where userId is the owner: the user, or "device:<imei header>" for a guest. The order confirm keeps its
// preview in the "orderPreviews" list {orderId, userId, shopId, addressId, productList [{id, skuId,
// goodsId, quantity, productPrice}], totalPrice, deliveryCost, totalPay, used}.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

final class CartMethods {
    private static final int FAVORITE_PAGE_SIZE = 10;
    private static final String[] GOODS_FIELDS = {"goodsId", "shopId", "productPrice", "oldPrice", "productStock",
            "promotionFlag", "promotionMsg", "promotionQuantityLimit", "promotionImgUrl"};

    private CartMethods() {
    }

    static void register() {
        Methods.add("ddsy.product.query.product.detail", CartMethods::detail, "shopId", "userId", "productId", "skuId");
        Methods.add("ddsy.product.query.product.barcode.detail", CartMethods::detail, "shopId", "userId", "barcode");
        Methods.add("ddsy.product.query.shop.list", CartMethods::shopList);
        Methods.add("ddsy.product.querySymptomProductList", CartMethods::related);
        Methods.add("ddsy.product.query.similar.product.list", CartMethods::similar);
        Methods.add("ddsy.pharmacy.query.pharmacy.detail", CartMethods::pharmacy);
        Methods.add("addFavorite", CartMethods::addFavorite);
        Methods.add("delFavorite", CartMethods::deleteFavorite);
        Methods.add("queryFavoriteList", CartMethods::favorites);
        Methods.add("relateFavoriteUser", CartMethods::relateFavorites);
        Methods.add("ddsy.product.check.change", CartMethods::checkChange);
        Methods.add("ddsy.order.create.orderconfirm", (store, params) -> orderConfirm(store, Store.param(params)));
    }

    /** The product with its images, the shop's purchase limit and whether the caller keeps it as a favourite. */
    static Object detail(Store store, Map<String, String> params) {
        JsonObject product = params.containsKey("barcode") ? store.find("products", "barcode", params.get("barcode"))
                : product(store, params.get("productId"), params.get("skuId"));
        if (product == null) {
            return Reply.error(1, "商品不存在");
        }
        String skuId = Store.str(product, "skuId");
        JsonObject info = listProduct(store, product, goods(store, params.get("shopId"), skuId));
        if (!info.has("quantityLimit")) {
            int limit = 0;
            for (JsonObject goods : store.where("goods", "skuId", skuId)) {
                limit = Math.max(limit, goods.get("quantityLimit").getAsInt());
            }
            info.addProperty("quantityLimit", limit);
        }
        JsonArray images = new JsonArray();
        images.add(product.get("imgUrl"));
        info.add("imgUrls", images);
        info.addProperty("productIsFavorited", favorite(store, owner(params), product) == null ? 0 : 1);
        JsonObject data = new JsonObject();
        data.add("productInfo", info);
        data.add("similarProductList", new JsonArray());
        ServerCartMethods.addShopDetail(store, params, product, data);
        return Reply.ok(data);
    }

    /** The shops of the given shop's city that sell the sku, the given shop first; an empty list when none does. */
    static Object shopList(Store store, Map<String, String> params) {
        JsonObject current = store.find("shops", "shopId", params.get("shopId"));
        if (current == null) {
            return Reply.error(1, "药店不存在");
        }
        JsonArray shops = new JsonArray();
        for (JsonObject goods : store.where("goods", "skuId", params.get("skuId"))) {
            JsonObject shop = store.find("shops", "shopId", Store.str(goods, "shopId"));
            if (Store.str(shop, "cityId").equals(Store.str(current, "cityId"))) {
                JsonObject item = offer(shop, goods, quantity(goods));
                item.add("shopMarketPrice", goods.get("oldPrice"));
                if (shop == current) {
                    JsonArray first = new JsonArray();
                    first.add(item);
                    first.addAll(shops);
                    shops = first;
                } else {
                    shops.add(item);
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add("shopList", shops);
        return Reply.ok(data);
    }

    /**
     * A page of the shop's other products that share a keyword with the chosen keywords (comma-separated
     * in keyWord) or, without a choice, with the product's own keywords; the product's keywords come along.
     */
    static Object related(Store store, Map<String, String> params) {
        JsonObject product = product(store, params.get("productId"), params.get("skuId"));
        if (product == null) {
            return Reply.error(1, "商品不存在");
        }
        JsonArray keyWords = new JsonArray();
        List<String> own = new ArrayList<>();
        for (JsonElement word : product.getAsJsonArray("keywords")) {
            JsonObject keyWord = new JsonObject();
            keyWord.add("id", word);
            keyWord.add("name", word);
            keyWords.add(keyWord);
            own.add(word.getAsString());
        }
        String chosen = params.getOrDefault("keyWord", "");
        List<String> wanted = chosen.isEmpty() ? own : Arrays.asList(chosen.split(","));
        JsonObject data = page(store, params, params.get("pharmacyId"), product, candidate -> {
            for (JsonElement word : candidate.getAsJsonArray("keywords")) {
                if (wanted.contains(word.getAsString())) {
                    return true;
                }
            }
            return false;
        });
        data.add("filterInfoList", keyWords);
        return Reply.ok(data);
    }

    /** A page of the shop's other products of the product's category. */
    static Object similar(Store store, Map<String, String> params) {
        JsonObject product = product(store, params.get("productId"), params.get("skuId"));
        if (product == null) {
            return Reply.error(1, "商品不存在");
        }
        String orgCode = Store.str(product, "orgCode");
        return Reply.ok(page(store, params, params.get("shopId"), product,
                candidate -> Store.str(candidate, "orgCode").equals(orgCode)));
    }

    static Object pharmacy(Store store, Map<String, String> params) {
        JsonObject shop = store.find("shops", "shopId", params.get("shopId"));
        return shop == null ? Reply.error(1, "药店不存在") : Reply.ok(shop);
    }

    static Object addFavorite(Store store, Map<String, String> params) {
        JsonObject product = store.find("products", "id", params.get("productId"));
        if (product == null) {
            return Reply.error(1, "商品不存在");
        }
        String owner = owner(params);
        if (favorite(store, owner, product) == null) {
            JsonObject favorite = new JsonObject();
            favorite.addProperty("userId", owner);
            favorite.add("productId", product.get("id"));
            favorite.addProperty("time", System.nanoTime());
            store.list("favorites").add(favorite);
        }
        return Reply.error(0, "收藏成功");
    }

    static Object deleteFavorite(Store store, Map<String, String> params) {
        JsonObject product = store.find("products", "id", params.get("productId"));
        JsonObject favorite = product == null ? null : favorite(store, owner(params), product);
        store.list("favorites").remove(favorite);
        return Reply.error(0, "已取消收藏");
    }

    /** The caller's favourites, newest first, a page of 10, each at the lowest price a shop asks (the request names no shop). */
    static Object favorites(Store store, Map<String, String> params) {
        List<JsonObject> own = store.where("favorites", "userId", owner(params));
        Collections.reverse(own);
        int pageNo = Math.max(1, Store.integer(params, "pageNo", 1));
        JsonArray products = new JsonArray();
        for (JsonObject favorite : Reply.page(own, pageNo, FAVORITE_PAGE_SIZE)) {
            JsonObject product = store.find("products", "id", Store.str(favorite, "productId")).deepCopy();
            store.where("goods", "skuId", Store.str(product, "skuId")).stream().map(goods -> Store.money(goods, "productPrice"))
                    .min(BigDecimal::compareTo).ifPresent(price -> product.addProperty("productPrice", Reply.text(price)));
            products.add(product);
        }
        JsonObject data = new JsonObject();
        data.addProperty("pageNo", pageNo);
        data.addProperty("totalPageNo", Reply.pages(own.size(), FAVORITE_PAGE_SIZE));
        data.add("productList", products);
        return Reply.ok(data);
    }

    /** After a login: the favourites this device kept as a guest become the user's. */
    static Object relateFavorites(Store store, Map<String, String> params) {
        String userId = params.getOrDefault("userId", "");
        if (store.find("users", "userId", userId) == null) {
            return Reply.error(1, "用户不存在");
        }
        for (JsonObject favorite : store.where("favorites", "userId", "device:" + params.getOrDefault("@imei", ""))) {
            if (favorite(store, userId, store.find("products", "id", Store.str(favorite, "productId"))) != null) {
                store.list("favorites").remove(favorite);
            } else {
                favorite.addProperty("userId", userId);
            }
        }
        return Reply.ok();
    }

    /** The cart's skus (param.skuList) the shop has on sale, with their current price and limit. */
    static Object checkChange(Store store, Map<String, String> params) {
        JsonArray products = new JsonArray();
        JsonArray skuList = Store.param(params).getAsJsonArray("skuList");
        for (JsonElement skuId : skuList == null ? new JsonArray() : skuList) {
            JsonObject goods = goods(store, params.get("shopId"), skuId.getAsString());
            if (goods != null && goods.get("goodsStatus").getAsInt() == 0) {
                products.add(listProduct(store, store.find("products", "skuId", skuId.getAsString()), goods));
            }
        }
        return Reply.ok(products);
    }

    /**
     * The checkout preview of param.productList [{shopSkuId (goodsId), quantity}] in param.shopId for
     * param.userId, checked in this order: 6015 when a goods is not on sale in the shop (errors: what the
     * shop has of those skus), 6008 when a quantity is over what the shop lets one buy (errors: every line
     * with its limit), 6005 when a promotion's limit per order is passed, 6017 when it is passed with the
     * user's earlier orders (errors: those lines). The address is param.addressId's, else the user's first.
     */
    static JsonObject orderConfirm(Store store, JsonObject param) {
        String userId = Store.str(param, "userId");
        JsonObject shop = store.find("shops", "shopId", Store.str(param, "shopId"));
        JsonArray lines = param.has("productList") ? param.getAsJsonArray("productList") : new JsonArray();
        if (store.find("users", "userId", userId) == null) {
            return Reply.error(1, "请先登录");
        } else if (shop == null) {
            return Reply.error(1, "药店不存在");
        } else if (lines.size() == 0) {
            return Reply.error(1, "请选择要购买的商品");
        }
        String shopId = Store.str(shop, "shopId");
        JsonArray available = new JsonArray();
        JsonArray limits = new JsonArray();
        JsonArray overPromotion = new JsonArray();
        JsonArray overPerUser = new JsonArray();
        boolean missing = false;
        boolean overLimit = false;
        for (JsonElement element : lines) {
            JsonObject line = element.getAsJsonObject();
            int count = line.get("quantity").getAsInt();
            JsonObject ordered = store.find("goods", "goodsId", Store.str(line, "shopSkuId"));
            JsonObject goods = ordered == null ? null : goods(store, shopId, Store.str(ordered, "skuId"));
            boolean onSale = goods != null && goods.get("goodsStatus").getAsInt() == 0 && quantity(goods) > 0;
            missing |= !onSale || goods != ordered;
            if (!onSale) {
                continue;
            }
            JsonObject item = listProduct(store, store.find("products", "skuId", Store.str(goods, "skuId")), goods);
            item.addProperty("totalCount", count);
            item.addProperty("buyCount", count);
            available.add(item);
            overLimit |= count > quantity(goods);
            int promotionLimit = promotionLimit(goods);
            if (promotionLimit > 0) {
                if (count > promotionLimit) {
                    overPromotion.add(item);
                } else if (bought(store, userId, Store.str(goods, "skuId")) + count > promotionLimit) {
                    overPerUser.add(item);
                }
            }
        }
        if (missing) {
            return errors(6015, "部分商品已失效，请重新确认", available);
        } else if (overLimit) {
            return errors(6008, "部分商品库存不足，请修改购买数量", available);
        } else if (overPromotion.size() > 0) {
            return errors(6005, "特价商品超出限购数量", overPromotion);
        } else if (overPerUser.size() > 0) {
            return errors(6017, "特价商品每人限购，您已购买过", overPerUser);
        }
        return Reply.ok(preview(store, userId, shop, Store.str(param, "addressId"), available));
    }

    /** Stores the preview of the checked lines and returns what the payment screen shows of it. */
    private static JsonObject preview(Store store, String userId, JsonObject shop, String addressId, JsonArray items) {
        double total = 0;
        JsonArray previewLines = new JsonArray();
        for (JsonElement element : items) {
            JsonObject item = element.getAsJsonObject();
            total += item.get("buyCount").getAsInt() * item.get("productPrice").getAsDouble();
            JsonObject line = new JsonObject();
            for (String field : new String[] {"id", "skuId", "goodsId", "productPrice"}) {
                line.add(field, item.get(field));
            }
            line.add("quantity", item.get("buyCount"));
            previewLines.add(line);
        }
        double deliveryCost = OrderMethods.deliveryCost(shop, BigDecimal.valueOf(total)).doubleValue();
        double totalPay = total + deliveryCost;
        JsonObject address = store.find("addresses", "addressId", addressId);
        if (address == null || !Store.str(address, "userId").equals(userId)) {
            address = store.find("addresses", "userId", userId);
        }
        JsonObject preview = new JsonObject();
        preview.addProperty("orderId", store.newId("orderPreviews", "orderId"));
        preview.addProperty("userId", userId);
        preview.add("shopId", shop.get("shopId"));
        preview.addProperty("addressId", address == null ? "" : Store.str(address, "addressId"));
        preview.add("productList", previewLines);
        preview.addProperty("totalPrice", Reply.money(total));
        preview.addProperty("deliveryCost", Reply.money(deliveryCost));
        preview.addProperty("totalPay", Reply.money(totalPay));
        preview.addProperty("used", false);
        store.list("orderPreviews").add(preview);

        JsonObject orderShop = new JsonObject();
        orderShop.add("shopId", shop.get("shopId"));
        orderShop.add("shopName", shop.get("shopName"));
        orderShop.add("productList", items);
        orderShop.add("deliveryTime", shop.get("deliveryTime"));
        orderShop.add("deliveryCost", preview.get("deliveryCost"));
        orderShop.add("totalPrice", preview.get("totalPrice"));
        JsonArray orderShops = new JsonArray();
        orderShops.add(orderShop);
        JsonArray vouchers = new JsonArray();
        for (JsonObject coupon : store.where("coupons", "userId", userId)) {
            if (OrderMethods.usable(coupon, BigDecimal.valueOf(total))) {
                JsonObject voucher = new JsonObject();
                for (String field : new String[] {"id", "name", "money", "description", "validity", "endDate"}) {
                    voucher.add(field, coupon.get(field));
                }
                voucher.addProperty("descountedTotalPay", Reply.money(totalPay - coupon.get("money").getAsDouble()));
                vouchers.add(voucher);
            }
        }
        JsonObject data = new JsonObject();
        data.add("orderId", preview.get("orderId"));
        data.add("deliverAddress", address);
        data.add("orderShopList", orderShops);
        data.add("totalPay", preview.get("totalPay"));
        data.add("paymentList", store.list("paymentMethods"));
        data.add("vouchers", vouchers);
        return data;
    }

    /** How many of the sku the user has in orders that are not cancelled (status 5). */
    private static int bought(Store store, String userId, String skuId) {
        int count = 0;
        for (JsonObject order : store.where("orders", "userId", userId)) {
            for (JsonElement line : order.get("orderStatus").getAsInt() == 5 ? new JsonArray() : order.getAsJsonArray("productList")) {
                if (Store.str(line.getAsJsonObject(), "skuId").equals(skuId)) {
                    count += line.getAsJsonObject().get("totalCount").getAsInt();
                }
            }
        }
        return count;
    }

    private static JsonObject errors(int code, String msg, JsonArray products) {
        JsonObject reply = Reply.error(code, msg);
        reply.add("errors", products);
        return reply;
    }

    /** A page (pageNo, pageSize) of the shop's products on sale, other than the product, that pass the test. */
    private static JsonObject page(Store store, Map<String, String> params, String shopId, JsonObject product,
            java.util.function.Predicate<JsonObject> test) {
        return MallMethods.page(store, MallMethods.onSale(store, shopId, candidate -> candidate != product && test.test(candidate)),
                0, params, 15);
    }

    /** The product as the app's ListProductBean, with the shop's goods when given. */
    static JsonObject listProduct(Store store, JsonObject product, JsonObject goods) {
        JsonObject item = product.deepCopy();
        if (goods != null) {
            for (String field : GOODS_FIELDS) {
                if (goods.has(field)) {
                    item.add(field, goods.get(field));
                }
            }
            item.addProperty("quantityLimit", quantity(goods));
            item.add("shopName", store.find("shops", "shopId", Store.str(goods, "shopId")).get("shopName"));
        }
        return item;
    }

    /** The shop's offer of its goods as the detail screens read it: the shop, price, what one may buy and the promotion. */
    static JsonObject offer(JsonObject shop, JsonObject goods, int quantity) {
        JsonObject item = new JsonObject();
        for (String[] field : new String[][] {{"id", "shopId"}, {"name", "shopName"}, {"address", "shopAddress"},
                {"shopLogo", "shopLogo"}, {"telList", "telList"}}) {
            item.add(field[0], shop.get(field[1]));
        }
        item.add("price", goods.get("productPrice"));
        item.addProperty("quantity", quantity);
        for (String field : new String[] {"goodsId", "goodsStatus", "promotionFlag", "promotionMsg", "promotionQuantityLimit",
                "promotionImgUrl"}) {
            item.add(field, goods.get(field));
        }
        return item;
    }

    /** What a shop lets one buy of its goods: the stock, at most the purchase limit. */
    static int quantity(JsonObject goods) {
        return Math.min(goods.get("productStock").getAsInt(), goods.get("quantityLimit").getAsInt());
    }

    /** The limit per order of the goods' promotion, 0 when it is not on promotion or has no limit. */
    static int promotionLimit(JsonObject goods) {
        int limit = goods.has("promotionQuantityLimit") ? goods.get("promotionQuantityLimit").getAsInt() : 0;
        return !Store.str(goods, "promotionFlag").isEmpty() && limit > 0 ? limit : 0;
    }

    /** The sku's goods in the shop, or null. */
    static JsonObject goods(Store store, String shopId, String skuId) {
        for (JsonObject goods : store.where("goods", "skuId", skuId)) {
            if (Store.str(goods, "shopId").equals(shopId)) {
                return goods;
            }
        }
        return null;
    }

    /** The product of the sku, else of the product id. */
    private static JsonObject product(Store store, String productId, String skuId) {
        JsonObject product = skuId == null || skuId.isEmpty() ? null : store.find("products", "skuId", skuId);
        return product != null ? product : store.find("products", "id", productId);
    }

    /** Whose favourites a request means: the user's, or for a guest this device's (its imei header). */
    static String owner(Map<String, String> params) {
        String userId = params.getOrDefault("userId", "");
        return userId.isEmpty() || "0".equals(userId) ? "device:" + params.getOrDefault("@imei", "") : userId;
    }

    private static JsonObject favorite(Store store, String owner, JsonObject product) {
        for (JsonObject favorite : store.where("favorites", "userId", owner)) {
            if (product != null && Store.str(favorite, "productId").equals(Store.str(product, "id"))) {
                return favorite;
            }
        }
        return null;
    }
}
