// Part of the stand-in shop server (see ShopServer): the server cart of the newer screens, buying now,
// hot-sale recommendations, and what the newer product detail adds to the detail reply (the shop's offer,
// the first comments, the video).
//
// The cart is the "carts" list {cartId, userId, shopId, skuId, quantity, selected}: per user and shop, one
// line a sku. A line may hold what the shop lets one buy (CartMethods.quantity), at most the promotion's
// limit for goods on promotion; a line over it (the stock fell since) can't be selected. The single-shop
// calls work on the request's shop, else on the shop of its consignee address; the multiple-shop calls on
// all the user's shops. A cart reply holds the lines in blocks (goods on promotion under that promotion
// first) and the totals of the selected lines: price (prices times counts), discountPrice (the buy-more
// tiers "courseDeals" {skuId, count, discount}: from count items on the price is times discount; then every
// whole "full" yuan of a whole-order
// promotion "promotions" {shopId, promotionsType, promotionsDesc, full, minus} takes "minus" off),
// deliverPay (the shop's delivery cost below its free-delivery price) and totalPrice. Settling (cart submit,
// buy now) checks and stores the order preview through CartMethods.orderConfirm; the reply's totalPay is
// less the cart's discount, which the preview keeps as cartDiscount with the settled cart lines as cartIds.
// Comments are the "productComments" list, videos the "productVideos" list (the address goes in Base64).
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ServerCartMethods {
    private static final int COMMENT_PREVIEW = 2;
    private static final int HOT_SALE_COUNT = 6;

    private ServerCartMethods() {
    }

    static void register() {
        Methods.add("ddsy.shoppingcart.add", ServerCartMethods::add);
        Methods.add("ddsy.shoppingcart.count", (store, params) -> Reply.ok(count(store, params.get("userId"),
                Store.integer(params, "multipleShopSupport", 0) == 1 ? null : shopOf(store, params))));
        Methods.add("ddsy.shoppingcart.query", (store, params) -> change(store, params, false, null));
        Methods.add("ddsy.shoppingcart.multiple.query", (store, params) -> change(store, params, true, null));
        Methods.add("ddsy.shoppingcart.modify", (store, params) -> change(store, params, false, ServerCartMethods::modify));
        Methods.add("ddsy.shoppingcart.multiple.modify", (store, params) -> change(store, params, true, ServerCartMethods::modify));
        Methods.add("ddsy.shoppingcart.refresh", (store, params) -> change(store, params, false, ServerCartMethods::select));
        Methods.add("ddsy.shoppingcart.multiple.refresh", (store, params) -> change(store, params, true, ServerCartMethods::select));
        Methods.add("ddsy.shoppingcart.calculate", (store, params) -> change(store, params, false, (s, p, lines) -> {
            p.put("selectedCartIds", p.getOrDefault("cartItems", ""));
            return select(s, p, lines);
        }));
        Methods.add("ddsy.shoppingcart.delete", (store, params) -> change(store, params, false, ServerCartMethods::delete));
        Methods.add("ddsy.shoppingcart.multiple.delete", (store, params) -> change(store, params, true, ServerCartMethods::delete));
        Methods.add("ddsy.shoppingcart.clear", (store, params) -> change(store, params, false, (s, p, lines) -> {
            s.list("carts").asList().removeAll(lines);
            return null;
        }));
        Methods.add("ddsy.order.submit.cart", ServerCartMethods::submit);
        Methods.add("ddsy.order.purchase.now", ServerCartMethods::buyNow);
        Methods.add("ddsy.product.query.hot.sale.sku", ServerCartMethods::hotSale);
        Methods.add("ddsy.product.queryProductCommentList", (store, params) -> {
            JsonObject product = store.find("products", "skuId", params.get("skuId"));
            return product == null ? Reply.error(1, "商品不存在") : Reply.ok(comments(store, product,
                    Store.integer(params, "pageNo", 1), Store.integer(params, "pageSize", 20)));
        });
        Methods.add("ddsy.product.queryVideoUrl", (store, params) -> {
            JsonObject video = store.find("productVideos", "skuId", params.get("skuId"));
            return video == null ? Reply.error(1, "该商品暂无视频") : Reply.ok(Base64.getEncoder().encodeToString(
                    Store.str(video, "videoUrl").getBytes(StandardCharsets.UTF_8)));
        });
    }

    /** A change of the cart's lines in scope; it answers null when done, or an error reply. */
    private interface Change {
        JsonObject apply(Store store, Map<String, String> params, List<JsonObject> lines);
    }

    /**
     * Runs the change for a known user on their lines in scope (the shop's, or all for the multiple-shop
     * cart), then answers the cart.
     */
    private static Object change(Store store, Map<String, String> params, boolean multiple, Change change) {
        String userId = params.getOrDefault("userId", "");
        if (store.find("users", "userId", userId) == null) {
            return Reply.error(1, "请先登录");
        }
        String shopId = multiple ? null : shopOf(store, params);
        if (!multiple && store.find("shops", "shopId", shopId) == null) {
            return Reply.error(1, "请先选择药店");
        }
        JsonObject error = change == null ? null : change.apply(store, params, lines(store, userId, shopId));
        if (error != null) {
            return error;
        }
        List<JsonObject> lines = lines(store, userId, shopId);
        if (!multiple) {
            return Reply.ok(shopCart(store, shopId, lines));
        }
        Map<String, List<JsonObject>> byShop = new LinkedHashMap<>();
        for (JsonObject line : lines) {
            byShop.computeIfAbsent(Store.str(line, "shopId"), key -> new ArrayList<>()).add(line);
        }
        JsonArray shops = new JsonArray();
        JsonArray promotions = new JsonArray();
        double[] totals = new double[4];
        String[] fields = {"price", "discountPrice", "deliverPay", "totalPrice"};
        for (Map.Entry<String, List<JsonObject>> entry : byShop.entrySet()) {
            JsonObject cart = shopCart(store, entry.getKey(), entry.getValue());
            shops.add(cart);
            promotions.addAll(cart.getAsJsonArray("promotionList"));
            for (int i = 0; i < fields.length; i++) {
                totals[i] += cart.get(fields[i]).getAsDouble();
            }
        }
        JsonObject data = new JsonObject();
        for (int i = 0; i < fields.length; i++) {
            data.addProperty(fields[i], Reply.money(totals[i]));
        }
        data.addProperty("deliverTip", "");
        data.add("cartVoList", shops);
        data.add("promotionList", promotions);
        return Reply.ok(data);
    }

    /** Adds quantity of the sku to the user's cart of the shop, within the limit; answers the new count. */
    static Object add(Store store, Map<String, String> params) {
        String userId = params.getOrDefault("userId", "");
        String shopId = shopOf(store, params);
        JsonObject goods = CartMethods.goods(store, shopId, params.get("skuId"));
        int quantity = Store.integer(params, "quantity", 1);
        if (store.find("users", "userId", userId) == null) {
            return Reply.error(1, "请先登录");
        } else if (goods == null || goods.get("goodsStatus").getAsInt() != 0) {
            return Reply.error(1, "该药店暂无此商品");
        } else if (quantity < 1) {
            return Reply.error(1, "请选择购买数量");
        }
        JsonObject line = null;
        for (JsonObject own : lines(store, userId, shopId)) {
            line = Store.str(own, "skuId").equals(params.get("skuId")) ? own : line;
        }
        int total = quantity + (line == null ? 0 : line.get("quantity").getAsInt());
        int limit = limit(goods);
        if (total > limit) {
            return Reply.error(1, limit == 0 ? "商品库存不足" : "该商品最多只能购买" + limit + "件");
        }
        if (line == null) {
            line = new JsonObject();
            line.addProperty("cartId", store.newId("carts", "cartId"));
            line.addProperty("userId", userId);
            line.addProperty("shopId", shopId);
            line.addProperty("skuId", params.get("skuId"));
            store.list("carts").add(line);
        }
        line.addProperty("quantity", total);
        line.addProperty("selected", 1);
        return Reply.ok(count(store, userId, Store.integer(params, "multipleShopSupport", 0) == 1 ? null : shopId));
    }

    /** Sets the count of line cartId (1 to its limit), then the selection when given. */
    private static JsonObject modify(Store store, Map<String, String> params, List<JsonObject> lines) {
        int quantity = Store.integer(params, "quantity", 0);
        for (JsonObject line : lines) {
            if (Store.str(line, "cartId").equals(params.get("cartId"))) {
                int limit = limit(CartMethods.goods(store, Store.str(line, "shopId"), Store.str(line, "skuId")));
                if (quantity < 1 || quantity > limit) {
                    return Reply.error(1, limit == 0 ? "商品库存不足" : "购买数量须在1到" + limit + "件之间");
                }
                line.addProperty("quantity", quantity);
                return params.containsKey("selectedCartIds") ? select(store, params, lines) : null;
            }
        }
        return Reply.error(1, "购物车中没有该商品");
    }

    /** Selects the lines of selectedCartIds (comma-separated) that are within their limit, and no other. */
    private static JsonObject select(Store store, Map<String, String> params, List<JsonObject> lines) {
        List<String> ids = Arrays.asList(params.getOrDefault("selectedCartIds", "").split(","));
        for (JsonObject line : lines) {
            JsonObject goods = CartMethods.goods(store, Store.str(line, "shopId"), Store.str(line, "skuId"));
            boolean selectable = line.get("quantity").getAsInt() <= limit(goods);
            line.addProperty("selected", ids.contains(Store.str(line, "cartId")) && selectable ? 1 : 0);
        }
        return null;
    }

    /** Deletes the lines of cartId (comma-separated), then sets the selection when given. */
    private static JsonObject delete(Store store, Map<String, String> params, List<JsonObject> lines) {
        List<String> ids = Arrays.asList(params.getOrDefault("cartId", "").split(","));
        List<JsonObject> deleted = new ArrayList<>();
        for (JsonObject line : lines) {
            if (ids.contains(Store.str(line, "cartId"))) {
                deleted.add(line);
            }
        }
        store.list("carts").asList().removeAll(deleted);
        lines.removeAll(deleted);
        return params.containsKey("selectedCartIds") ? select(store, params, lines) : null;
    }

    /** Settles the lines cartItems (comma-separated) of the user's cart of the shop. */
    static Object submit(Store store, Map<String, String> params) {
        List<String> ids = Arrays.asList(params.getOrDefault("cartItems", "").split(","));
        List<JsonObject> lines = new ArrayList<>();
        for (JsonObject line : lines(store, params.getOrDefault("userId", ""), shopOf(store, params))) {
            if (ids.contains(Store.str(line, "cartId"))) {
                JsonObject settled = line.deepCopy();
                settled.addProperty("selected", 1);
                lines.add(settled);
            }
        }
        return lines.isEmpty() ? Reply.error(1, "请选择商品进行结算") : settle(store, params, lines);
    }

    /** Settles quantity of the sku in the shop at once, past the cart. */
    static Object buyNow(Store store, Map<String, String> params) {
        JsonObject line = new JsonObject();
        line.addProperty("cartId", "");
        line.addProperty("shopId", shopOf(store, params));
        line.addProperty("skuId", params.getOrDefault("skuId", ""));
        line.addProperty("quantity", Store.integer(params, "quantity", 1));
        line.addProperty("selected", 1);
        if (CartMethods.goods(store, Store.str(line, "shopId"), Store.str(line, "skuId")) == null) {
            return Reply.error(1, "该药店暂无此商品");
        }
        return settle(store, params, Collections.singletonList(line));
    }

    /** The order confirm of the lines (all of one shop), less the discount the cart gives them. */
    private static Object settle(Store store, Map<String, String> params, List<JsonObject> lines) {
        String shopId = Store.str(lines.get(0), "shopId");
        JsonArray products = new JsonArray();
        JsonArray cartIds = new JsonArray();
        for (JsonObject line : lines) {
            JsonObject goods = CartMethods.goods(store, shopId, Store.str(line, "skuId"));
            JsonObject product = new JsonObject();
            product.addProperty("shopSkuId", goods == null ? "" : Store.str(goods, "goodsId"));
            product.add("quantity", line.get("quantity"));
            products.add(product);
            cartIds.add(line.get("cartId"));
        }
        JsonObject param = new JsonObject();
        param.addProperty("userId", params.getOrDefault("userId", ""));
        param.addProperty("shopId", shopId);
        param.addProperty("addressId", params.getOrDefault("consigneeId", ""));
        param.add("productList", products);
        JsonObject reply = CartMethods.orderConfirm(store, param);
        if (reply.get("code").getAsInt() != 0) {
            return reply;
        }
        JsonObject data = reply.getAsJsonObject("data");
        JsonObject preview = store.find("orderPreviews", "orderId", Store.str(data, "orderId"));
        double discount = shopCart(store, shopId, lines).get("discountPrice").getAsDouble();
        preview.addProperty("cartDiscount", Reply.money(discount));
        preview.add("cartIds", cartIds);
        data.addProperty("discountPay", Reply.money(discount));
        data.add("deliverPay", preview.get("deliveryCost"));
        data.addProperty("totalPay", Reply.money(Math.max(0, data.get("totalPay").getAsDouble() - discount)));
        SettlementMethods.offer(store, data, preview);
        return reply;
    }

    /** The shop's best sellers on sale, most sold first. */
    static Object hotSale(Store store, Map<String, String> params) {
        List<JsonObject> onSale = new ArrayList<>();
        for (JsonObject goods : store.where("goods", "shopId", params.get("shopId"))) {
            if (goods.get("goodsStatus").getAsInt() == 0 && CartMethods.quantity(goods) > 0) {
                onSale.add(goods);
            }
        }
        onSale.sort((a, b) -> b.get("sales").getAsInt() - a.get("sales").getAsInt());
        JsonObject data = new JsonObject();
        data.add("list", MallMethods.items(store, onSale.subList(0, Math.min(HOT_SALE_COUNT, onSale.size()))));
        return Reply.ok(data);
    }

    /**
     * Adds to a product detail reply what the newer detail reads: skuInfo (the product with its video,
     * prescription page and buy limit), shopList (the asked shop's offer, when it sells the sku) and
     * comment (the first comments).
     */
    static void addShopDetail(Store store, Map<String, String> params, JsonObject product, JsonObject data) {
        JsonObject skuInfo = data.getAsJsonObject("productInfo").deepCopy();
        JsonObject video = store.find("productVideos", "skuId", Store.str(product, "skuId"));
        skuInfo.addProperty("showVideo", video == null ? 0 : 1);
        skuInfo.addProperty("videoImgUrl", video == null ? "" : Store.str(video, "videoImgUrl"));
        int otcMark = product.get("otcMark").getAsInt();
        if (otcMark == 0 || otcMark == 3) {
            skuInfo.addProperty("chufangUrl", "http://m.shop.example/chufang.html?id=" + Store.str(product, "id"));
        }
        data.add("skuInfo", skuInfo);
        JsonArray shopList = new JsonArray();
        String shopId = params.getOrDefault("shopId", "");
        JsonObject goods = CartMethods.goods(store, shopId, Store.str(product, "skuId"));
        if (goods != null) {
            JsonObject shop = store.find("shops", "shopId", shopId);
            JsonObject offer = CartMethods.offer(shop, goods, limit(goods));
            offer.add("promotionsList", promotions(store, shopId));
            offer.add("discountInfo", discountInfo(store, goods));
            offer.add("attrList", attributes(store, product, shopId));
            JsonObject delivery = new JsonObject();
            delivery.addProperty("logo", "/img/delivery.png");
            delivery.add("title1", shop.getAsJsonArray("deliveryTime").get(0));
            delivery.addProperty("title2", "满" + Store.str(shop, "freeDeliveryPrice") + "元免配送费");
            JsonArray deliveries = new JsonArray();
            deliveries.add(delivery);
            offer.add("deliveryInfoList", deliveries);
            shopList.add(offer);
        }
        data.add("shopList", shopList);
        data.add("comment", comments(store, product, 1, COMMENT_PREVIEW));
    }

    /** The sku's buy-more tiers in its shop, from one item on, or null when it has none. */
    private static JsonObject discountInfo(Store store, JsonObject goods) {
        JsonArray tiers = new JsonArray();
        double price = goods.get("productPrice").getAsDouble();
        for (JsonObject tier : tiers(store, goods)) {
            int start = tier.get("count").getAsInt();
            double rate = tier.get("discount").getAsDouble();
            if (tiers.size() == 0) {
                tiers.add(tier(goods, 1, "1件", "原价"));
            }
            tiers.add(tier(goods, start, start + "件" + Math.round(rate * 100) / 10.0 + "折",
                    "共省" + Reply.money(price * start * (1 - rate)) + "元"));
        }
        if (tiers.size() == 0) {
            return null;
        }
        JsonObject info = new JsonObject();
        info.addProperty("title", "多买优惠");
        info.add("data", tiers);
        return info;
    }

    private static JsonObject tier(JsonObject goods, int startQuantity, String tip, String totalTip) {
        JsonObject tier = new JsonObject();
        tier.add("skuId", goods.get("skuId"));
        tier.addProperty("startQuantity", startQuantity);
        tier.addProperty("tip", tip);
        tier.addProperty("totalDiscontTip", totalTip);
        return tier;
    }

    /**
     * The spec rows of the product's group ("groupId", each sku's values in "attrs") among the skus the
     * shop sells: per row its values, each with the skus (stock and price) that have it.
     */
    private static JsonArray attributes(Store store, JsonObject product, String shopId) {
        JsonArray rows = new JsonArray();
        if (!product.has("groupId")) {
            return rows;
        }
        Map<String, Map<String, JsonArray>> values = new LinkedHashMap<>();
        for (JsonObject sku : store.where("products", "groupId", Store.str(product, "groupId"))) {
            JsonObject goods = CartMethods.goods(store, shopId, Store.str(sku, "skuId"));
            for (Map.Entry<String, JsonElement> attr : goods == null ? new JsonObject().entrySet() : sku.getAsJsonObject("attrs").entrySet()) {
                JsonObject stock = new JsonObject();
                stock.add("skuId", sku.get("skuId"));
                stock.addProperty("stock", limit(goods));
                stock.add("skuPrice", goods.get("productPrice"));
                stock.addProperty("title", attr.getKey());
                stock.add("typeName", attr.getValue());
                values.computeIfAbsent(attr.getKey(), key -> new LinkedHashMap<>())
                        .computeIfAbsent(attr.getValue().getAsString(), key -> new JsonArray()).add(stock);
            }
        }
        for (Map.Entry<String, Map<String, JsonArray>> row : values.entrySet()) {
            JsonObject attribute = new JsonObject();
            attribute.addProperty("title", row.getKey());
            attribute.addProperty("titleId", String.valueOf(rows.size() + 1));
            JsonArray skus = new JsonArray();
            for (Map.Entry<String, JsonArray> value : row.getValue().entrySet()) {
                JsonObject sku = new JsonObject();
                sku.addProperty("typeId", (rows.size() + 1) + "-" + (skus.size() + 1));
                sku.addProperty("name", value.getKey());
                sku.add("stockList", value.getValue());
                skus.add(sku);
            }
            attribute.add("skuIdList", skus);
            rows.add(attribute);
        }
        return rows;
    }

    /** Page pageNo of the product's comments, newest first, as the app's CommentBean. */
    private static JsonObject comments(Store store, JsonObject product, int pageNo, int pageSize) {
        List<JsonObject> all = store.where("productComments", "skuId", Store.str(product, "skuId"));
        all.sort((a, b) -> Store.str(b, "time").compareTo(Store.str(a, "time")));
        JsonArray list = new JsonArray();
        for (JsonObject comment : Reply.page(all, pageNo, pageSize)) {
            JsonObject user = store.find("users", "userId", Store.str(comment, "userId"));
            JsonObject item = new JsonObject();
            item.add("id", comment.get("id"));
            item.add("userId", comment.get("userId"));
            item.add("skuId", comment.get("skuId"));
            item.addProperty("userPhoto", user == null ? "" : Store.str(user, "avatar"));
            item.add("score", comment.get("score"));
            item.add("commentContent", comment.get("content"));
            item.add("commentCreatedAt", comment.get("time"));
            item.addProperty("commentCreatedBy", user == null ? "" : Store.str(user, "nickName"));
            item.add("skuName", product.get("name"));
            item.add("imgUrls", comment.get("imgUrls"));
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.addProperty("pageNo", pageNo);
        data.addProperty("pageSize", pageSize);
        data.addProperty("totalPageNo", Reply.pages(all.size(), pageSize));
        data.addProperty("totalCount", String.valueOf(all.size()));
        data.add("commentList", list);
        return data;
    }

    /**
     * The cart of one shop from its lines: the blocks and the totals of the selected lines (see the top).
     */
    private static JsonObject shopCart(Store store, String shopId, List<JsonObject> lines) {
        JsonObject shop = store.find("shops", "shopId", shopId);
        Map<String, JsonArray> blocks = new LinkedHashMap<>();
        Map<String, JsonObject> blockPromotions = new HashMap<>();
        double price = 0;
        double saved = 0;
        boolean anySelected = false;
        for (JsonObject line : lines) {
            JsonObject goods = CartMethods.goods(store, shopId, Store.str(line, "skuId"));
            JsonObject product = store.find("products", "skuId", Store.str(line, "skuId"));
            int quantity = line.get("quantity").getAsInt();
            JsonObject bean = new JsonObject();
            bean.add("id", product.get("id"));
            for (String field : new String[] {"cartId", "skuId", "shopId", "selected"}) {
                bean.add(field, line.get(field));
            }
            for (String field : new String[] {"name", "imgUrl", "productDescription", "productSpecifications", "brandId", "otcMark"}) {
                bean.add(field, product.get(field));
            }
            bean.addProperty("goodsId", goods == null ? "" : Store.str(goods, "goodsId"));
            bean.addProperty("productPrice", goods == null ? "0.00" : Store.str(goods, "productPrice"));
            bean.addProperty("quantityBuying", quantity);
            bean.addProperty("quantityLimit", limit(goods));
            if (line.get("selected").getAsInt() == 1 && goods != null) {
                anySelected = true;
                double lineTotal = goods.get("productPrice").getAsDouble() * quantity;
                price += lineTotal;
                saved += lineTotal * (1 - rate(store, goods, quantity));
            }
            String promotion = goods == null ? "" : Store.str(goods, "promotionMsg");
            if (!promotion.isEmpty() && !blockPromotions.containsKey(promotion)) {
                JsonObject blockPromotion = new JsonObject();
                blockPromotion.addProperty("promotionsType", "2");
                blockPromotion.addProperty("promotionsDesc", promotion);
                blockPromotion.add("iconUrl", goods.get("promotionImgUrl"));
                blockPromotions.put(promotion, blockPromotion);
            }
            blocks.computeIfAbsent(promotion, key -> new JsonArray()).add(bean);
        }
        JsonArray items = new JsonArray();
        for (Map.Entry<String, JsonArray> block : blocks.entrySet()) {
            JsonObject item = new JsonObject();
            item.add("items", block.getValue());
            item.add("promotion", blockPromotions.get(block.getKey()));
            if (block.getKey().isEmpty()) {
                items.add(item);
            } else {
                items.asList().add(0, item);
            }
        }
        double discount = saved;
        for (JsonElement promotion : promotions(store, shopId)) {
            JsonObject rule = store.find("promotions", "id", Store.str(promotion.getAsJsonObject(), "id"));
            double full = rule.get("full").getAsDouble();
            discount += full > 0 ? Math.floor((price - saved) / full) * rule.get("minus").getAsDouble() : 0;
        }
        double free = shop.get("freeDeliveryPrice").getAsDouble();
        double deliver = price == 0 || price >= free ? 0 : shop.get("deliveryCost").getAsDouble();
        JsonObject data = new JsonObject();
        data.add("shopName", shop.get("shopName"));
        data.addProperty("shopId", shopId);
        data.addProperty("selected", anySelected);
        data.addProperty("price", Reply.money(price));
        data.addProperty("discountPrice", Reply.money(discount));
        data.addProperty("deliverPay", Reply.money(deliver));
        data.addProperty("deliverRulePrice", Reply.money(free));
        data.addProperty("totalPrice", Reply.money(price - discount + deliver));
        data.addProperty("deliverTip", price > 0 && price < free ? "还差" + Reply.money(free - price) + "元免配送费" : "");
        data.add("cartItemList", items);
        data.add("promotionList", promotions(store, shopId));
        return data;
    }

    /** The shop's whole-order promotions as the app's PromotionsBean. */
    private static JsonArray promotions(Store store, String shopId) {
        JsonArray list = new JsonArray();
        for (JsonObject rule : store.where("promotions", "shopId", shopId)) {
            JsonObject bean = new JsonObject();
            for (String field : new String[] {"id", "promotionsType", "promotionsDesc", "iconUrl", "coudanUrl"}) {
                bean.add(field, rule.get(field));
            }
            list.add(bean);
        }
        return list;
    }

    private static List<JsonObject> tiers(Store store, JsonObject goods) {
        List<JsonObject> tiers = store.where("courseDeals", "skuId", Store.str(goods, "skuId"));
        tiers.sort((a, b) -> a.get("count").getAsInt() - b.get("count").getAsInt());
        return tiers;
    }

    /** The price rate of the best tier the quantity reaches, 1 for none. */
    private static double rate(Store store, JsonObject goods, int quantity) {
        double rate = 1;
        for (JsonObject tier : tiers(store, goods)) {
            rate = quantity >= tier.get("count").getAsInt() ? tier.get("discount").getAsDouble() : rate;
        }
        return rate;
    }

    /** What a cart line of the goods may hold: the shop's limit, at most its promotion's; 0 when not on sale. */
    static int limit(JsonObject goods) {
        if (goods == null || goods.get("goodsStatus").getAsInt() != 0) {
            return 0;
        }
        int limit = CartMethods.quantity(goods);
        int promotionLimit = CartMethods.promotionLimit(goods);
        return promotionLimit > 0 ? Math.min(limit, promotionLimit) : limit;
    }

    /** The user's lines, of the shop or of all shops (null). */
    private static List<JsonObject> lines(Store store, String userId, String shopId) {
        List<JsonObject> lines = store.where("carts", "userId", userId);
        lines.removeIf(line -> shopId != null && !Store.str(line, "shopId").equals(shopId));
        return lines;
    }

    /** How many items the user's lines of the shop (or of all shops, null) hold. */
    private static int count(Store store, String userId, String shopId) {
        int count = 0;
        for (JsonObject line : lines(store, userId, shopId)) {
            count += line.get("quantity").getAsInt();
        }
        return count;
    }

    /** The request's shop, else the shop of its consignee address, else null. */
    private static String shopOf(Store store, Map<String, String> params) {
        String shopId = params.getOrDefault("shopId", "");
        JsonObject address = store.find("addresses", "addressId", params.get("consigneeId"));
        return !shopId.isEmpty() ? shopId : address == null ? null : Store.str(address, "shopId");
    }
}
