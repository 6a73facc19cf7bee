// Part of the stand-in shop server (see ShopServer): order creation from a checkout preview (CartMethods'
// order confirm keeps those in "orderPreviews"), the order lists, detail, cancel, delivery trace, courier and rating, the user's coupons and voucher codes, and the
// photo prescription reservations (upload, save, list, cancel). Order states: 1 confirming, 2 picking,
// 3 delivering, 4 done, 5 cancelled; a created order is 1 and unpaid, and nothing here pays an order or
// moves it on except a cancel (1, or 0 of SettlementMethods, to 5) and a rating (of a 4).
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.net.URI;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class OrderMethods {
    private static final int PAGE_SIZE = 10;
    private static final String[] ORDER_FIELDS = {"orderId", "shopId", "shopName", "orderStatus", "orderCreateTime",
        "address", "totalPrice", "deliveryName", "deliveryTel", "deliveryCost", "totalPay", "remark", "invoice"};

    private OrderMethods() {
    }

    static void register() {
        Methods.add("ddsy.order.create.order", (store, params) -> {
            JsonObject created = create(store, Store.param(params));
            return created.has("orderId") ? done("订单提交成功") : created;
        });
        Methods.add("ddsy.order.query.currentlist", (store, params) -> orders(store, params, OrderMethods::current));
        Methods.add("ddsy.order.query.pastlist", (store, params) -> orders(store, params,
                order -> status(order) == 4 || status(order) == 5));
        Methods.add("ddsy.order.query.uncommentedlist", (store, params) -> orders(store, params, OrderMethods::uncommented));
        Methods.add("ddsy.order.query.orderdetail", OrderMethods::detail);
        Methods.add("ddsy.order.manage.cancelorder", OrderMethods::cancel);
        Methods.add("ddsy.delivery.query.trace", OrderMethods::trace);
        Methods.add("ddsy.order.query.deliveryman", OrderMethods::deliveryman);
        Methods.add("ddsy.order.manage.commentorder", OrderMethods::comment);
        Methods.add("ddsy.voucher.query.list", OrderMethods::coupons);
        Methods.add("ddsy.voucher.bind.query", (store, params) -> voucherCode(store, params, false));
        Methods.add("ddsy.voucher.bind.do", (store, params) -> voucherCode(store, params, true));
        Methods.path("/preSellorder/upload.htm", OrderMethods::upload);
        Methods.path("/preSellorder/save.htm", OrderMethods::saveReservation);
        Methods.add("ddsy.order.query.pre.list.mobile", OrderMethods::reservations);
        Methods.add("ddsy.order.cancel.pre.order", OrderMethods::cancelReservation);
    }

    /**
     * Creates the order of a stored preview (used once) for the user: status 1, unpaid, to one of the
     * user's addresses in the shop's area, with a listed payment type, an invoice only where the shop
     * gives one, and a usable coupon or none. Takes the stock and uses the coupon up. Returns the new order,
     * or the error reply when it can't be made.
     */
    static JsonObject create(Store store, JsonObject param) {
        String userId = Store.str(param, "userId");
        JsonObject preview = store.find("orderPreviews", "orderId", Store.str(param, "virtualOrderId"));
        JsonObject address = store.find("addresses", "addressId", Store.str(param, "addressId"));
        String voucherId = Store.str(param, "voucherId");
        JsonObject coupon = voucherId.isEmpty() ? null : store.find("coupons", "id", voucherId);
        if (userId.isEmpty() || preview == null || !userId.equals(Store.str(preview, "userId"))
                || preview.get("used").getAsBoolean()) {
            return Reply.error(1, "订单已失效，请重新结算");
        }
        JsonObject shop = store.find("shops", "shopId", Store.str(preview, "shopId"));
        if (address == null || !userId.equals(Store.str(address, "userId"))) {
            return Reply.error(1, "请填写收货地址");
        } else if (!Store.str(address, "shopId").equals(Store.str(shop, "shopId"))) {
            return Reply.error(1, "收货地址不在该药店的配送范围内");
        } else if (store.find("paymentMethods", "paymentId", Store.str(param, "payType")) == null) {
            return Reply.error(1, "请选择支付方式");
        } else if (!Store.str(param, "invoice").isEmpty() && shop.get("isInvoice").getAsInt() != 1) {
            return Reply.error(1, "抱歉，该药店暂不支持开发票");
        }
        JsonArray lines = new JsonArray();
        BigDecimal totalPrice = BigDecimal.ZERO;
        for (JsonElement element : preview.getAsJsonArray("productList")) {
            JsonObject goods = store.find("goods", "goodsId", Store.str(element.getAsJsonObject(), "goodsId"));
            int quantity = element.getAsJsonObject().get("quantity").getAsInt();
            if (goods == null || goods.get("goodsStatus").getAsInt() != 0 || quantity > CartMethods.quantity(goods)) {
                return Reply.error(1, "部分商品库存不足，请重新结算");
            }
            JsonObject line = CartMethods.listProduct(store, store.find("products", "skuId", Store.str(goods, "skuId")), goods);
            BigDecimal lineTotal = Store.money(goods, "productPrice").multiply(BigDecimal.valueOf(quantity));
            line.addProperty("totalCount", quantity);
            line.addProperty("productMarketPrice", Store.str(goods, "oldPrice"));
            line.addProperty("totalPrice", Reply.text(lineTotal));
            lines.add(line);
            totalPrice = totalPrice.add(lineTotal);
        }
        if (!voucherId.isEmpty() && (coupon == null || !userId.equals(Store.str(coupon, "userId"))
                || !usable(coupon, totalPrice))) {
            return Reply.error(1, "该优惠券不能用于本订单");
        }
        String orderId = store.newId("orders", "orderId");
        for (int i = 0; i < lines.size(); i++) {
            JsonObject goods = store.find("goods", "goodsId", Store.str(lines.get(i).getAsJsonObject(), "goodsId"));
            goods.addProperty("productStock", goods.get("productStock").getAsInt()
                    - lines.get(i).getAsJsonObject().get("totalCount").getAsInt());
        }
        BigDecimal discount = BigDecimal.ZERO;
        if (coupon != null) {
            discount = Store.money(coupon, "money");
            coupon.addProperty("used", true);
            coupon.addProperty("useDate", LocalDate.now().toString());
            coupon.addProperty("orderId", orderId);
            JsonObject line = new JsonObject();
            line.addProperty("name", "优惠券");
            line.addProperty("totalCount", 1);
            line.addProperty("productPrice", Reply.text(discount.negate()));
            line.addProperty("totalPrice", Reply.text(discount.negate()));
            lines.add(line);
        }
        preview.addProperty("used", true);
        BigDecimal deliveryCost = deliveryCost(shop, totalPrice);
        JsonObject order = new JsonObject();
        order.addProperty("orderId", orderId);
        order.addProperty("userId", userId);
        order.addProperty("shopId", Store.str(shop, "shopId"));
        order.addProperty("shopName", Store.str(shop, "shopName"));
        order.addProperty("orderStatus", 1);
        order.addProperty("orderCreateTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        order.addProperty("addressId", Store.str(address, "addressId"));
        order.addProperty("address", Store.str(address, "addressDetail"));
        order.addProperty("deliveryName", Store.str(address, "addressUser"));
        order.addProperty("deliveryTel", Store.str(address, "addressUserTel"));
        order.addProperty("deliveryCost", Reply.text(deliveryCost));
        order.addProperty("totalPrice", Reply.text(totalPrice));
        order.addProperty("totalPay", Reply.text(totalPrice.add(deliveryCost).subtract(discount).max(BigDecimal.ZERO)));
        order.addProperty("remark", Store.str(param, "remark"));
        order.addProperty("invoice", Store.str(param, "invoice"));
        order.addProperty("payType", Store.str(param, "payType"));
        order.addProperty("payStatus", "UNPAID");
        order.addProperty("voucherId", voucherId);
        order.addProperty("deliverymanId", "");
        order.addProperty("isComment", false);
        order.add("productList", lines);
        store.list("orders").add(order);
        return order;
    }

    /** One page (param.pageNo, param.pageSize) of the user's orders that pass the filter, newest first. */
    static Object orders(Store store, Map<String, String> params, Predicate<JsonObject> filter) {
        JsonObject param = Store.param(params);
        int pageNo = param.has("pageNo") ? param.get("pageNo").getAsInt() : 1;
        int pageSize = param.has("pageSize") ? param.get("pageSize").getAsInt() : PAGE_SIZE;
        List<JsonObject> found = new ArrayList<>(store.where("orders", "userId", Store.str(param, "userId")));
        found.removeIf(filter.negate());
        found.sort(Comparator.comparing((JsonObject order) -> Store.str(order, "orderCreateTime")).reversed());
        JsonArray list = new JsonArray();
        for (JsonObject order : Reply.page(found, pageNo, pageSize)) {
            JsonObject bean = new JsonObject();
            for (String field : new String[] {"shopId", "shopName", "orderId", "orderStatus", "deliveryCost", "isComment"}) {
                bean.add(field, order.get(field));
            }
            // The amount a list row shows ("应付"/"实付") is what the order costs.
            bean.add("totalPrice", order.get("totalPay"));
            bean.add("productList", order.get("productList"));
            list.add(bean);
        }
        JsonObject data = new JsonObject();
        data.addProperty("pageNo", pageNo);
        data.addProperty("pageSize", pageSize);
        data.addProperty("rownum", found.size());
        data.add("orderList", list);
        return Reply.ok(data);
    }

    /** The order whose id is the whole "param" parameter, with the shop's phone as kefuTel. */
    static Object detail(Store store, Map<String, String> params) {
        JsonObject order = store.find("orders", "orderId", params.get("param"));
        if (order == null) {
            return Reply.error(1, "订单不存在");
        }
        JsonObject data = new JsonObject();
        for (String field : ORDER_FIELDS) {
            data.add(field, order.get(field));
        }
        data.addProperty("kefuTel", Store.str(store.find("shops", "shopId", Store.str(order, "shopId")), "shopTel"));
        data.add("productList", order.get("productList"));
        SettlementMethods.detail(store, order, data);
        return Reply.ok(data);
    }

    /**
     * Cancels an order in status 1 (or 0, waiting for its online payment) with a reason: puts its products back
     * in stock and frees its coupon.
     */
    static Object cancel(Store store, Map<String, String> params) {
        JsonObject param = Store.param(params);
        JsonObject order = store.find("orders", "orderId", Store.str(param, "orderId"));
        if (order == null || status(order) != 1 && status(order) != SettlementMethods.WAITPAY) {
            return Reply.error(1, "该订单当前不能取消");
        }
        order.addProperty("orderStatus", 5);
        order.addProperty("cancelReason", Store.str(param, "reasonCode"));
        order.addProperty("cancelRemark", Store.str(param, "reasonRemark"));
        for (JsonElement element : order.getAsJsonArray("productList")) {
            JsonObject line = element.getAsJsonObject();
            for (JsonObject goods : store.where("goods", "skuId", Store.str(line, "skuId"))) {
                if (Store.str(goods, "shopId").equals(Store.str(order, "shopId"))) {
                    goods.addProperty("productStock", goods.get("productStock").getAsInt() + line.get("totalCount").getAsInt());
                }
            }
        }
        JsonObject coupon = store.find("coupons", "orderId", Store.str(order, "orderId"));
        if (coupon != null) {
            unuse(coupon);
        }
        return done("订单已取消");
    }

    /** Where an order in delivery (status 3) is: shop, destination street and courier positions. */
    static Object trace(Store store, Map<String, String> params) {
        JsonObject order = store.find("orders", "orderId", params.get("orderId"));
        JsonObject courier = order == null ? null : store.find("deliverymen", "id", Store.str(order, "deliverymanId"));
        if (courier == null || status(order) != 3) {
            return Reply.error(1, "该订单当前不在配送中");
        }
        JsonObject shop = store.find("shops", "shopId", Store.str(order, "shopId"));
        JsonObject address = store.find("addresses", "addressId", Store.str(order, "addressId"));
        JsonObject street = address == null ? null : store.find("streets", "streetId", Store.str(address, "addressStreetId"));
        JsonObject data = new JsonObject();
        data.add("temperature", order.get("temperature"));
        data.add("humidity", order.get("humidity"));
        data.addProperty("orderStartAddress", Store.str(shop, "shopAddress"));
        data.addProperty("orderStartPosition", position(shop));
        data.addProperty("orderEndAddress", Store.str(order, "address"));
        data.addProperty("orderEndPosition", street == null ? "" : position(street));
        data.addProperty("deliveryPosition", position(courier));
        data.add("deliveryMan", courierBean(courier));
        return Reply.ok(data);
    }

    static Object deliveryman(Store store, Map<String, String> params) {
        JsonObject order = store.find("orders", "orderId", params.get("orderId"));
        JsonObject courier = order == null ? null : store.find("deliverymen", "id", Store.str(order, "deliverymanId"));
        return courier == null ? Reply.error(1, "未找到该订单的配送员") : Reply.ok(courierBean(courier));
    }

    /** Rates the delivery of a done (status 4) order not yet rated: three ratings of 1 to 5 stars and a text. */
    static Object comment(Store store, Map<String, String> params) {
        JsonObject param = Store.param(params);
        JsonObject order = store.find("orders", "orderId", Store.str(param, "orderId"));
        if (order == null || status(order) != 4 || order.get("isComment").getAsBoolean()) {
            return Reply.error(1, "该订单当前不能评价");
        }
        JsonObject rating = new JsonObject();
        for (String field : new String[] {"overallRate", "deliverySpeedRate", "attitudeRate"}) {
            int stars = param.has(field) ? param.get(field).getAsInt() : 0;
            if (stars < 1 || stars > 5) {
                return Reply.error(1, "请为本次配送打分");
            }
            rating.addProperty(field, String.valueOf(stars));
        }
        rating.addProperty("evaluateDetail", Store.str(param, "evaluateDetail"));
        order.add("comment", rating);
        order.addProperty("isComment", true);
        return done("评价成功");
    }

    /** A page of the user's coupons of a type: 1 usable (unused, not expired), 2 used, 3 expired unused. */
    static Object coupons(Store store, Map<String, String> params) {
        int type = Store.integer(params, "type", 1);
        String today = LocalDate.now().toString();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject coupon : store.where("coupons", "userId", params.getOrDefault("userId", ""))) {
            boolean used = coupon.get("used").getAsBoolean();
            boolean expired = Store.str(coupon, "endDate").compareTo(today) < 0;
            if (type == 2 ? used : !used && expired == (type == 3)) {
                found.add(coupon);
            }
        }
        JsonArray list = new JsonArray();
        int pageNo = Store.integer(params, "pageNo", 1);
        for (JsonObject coupon : Reply.page(found, pageNo, PAGE_SIZE)) {
            list.add(couponBean(coupon));
        }
        JsonObject data = new JsonObject();
        data.addProperty("pageNo", pageNo);
        data.addProperty("totolPageNo", Reply.pages(found.size(), PAGE_SIZE));
        data.add("couponBeanList", list);
        return Reply.ok(data);
    }

    /**
     * Looks a voucher code up (isBind "1" once some user has redeemed it) or redeems it as a new coupon of
     * the user's; a code redeems once. An unknown code gives an empty list.
     */
    static Object voucherCode(Store store, Map<String, String> params, boolean bind) {
        String userId = params.getOrDefault("userId", "");
        JsonObject code = store.find("voucherCodes", "voucherCode", params.getOrDefault("voucherCode", "").trim());
        JsonObject data = new JsonObject();
        data.add("couponBeanList", new JsonArray());
        if (userId.isEmpty()) {
            return Reply.error(1, "请先登录");
        } else if (code == null) {
            return Reply.ok(data);
        } else if (Store.str(code, "endDate").compareTo(LocalDate.now().toString()) < 0) {
            return Reply.error(1, "该券码已过期");
        }
        boolean bound = !Store.str(code, "boundUserId").isEmpty();
        JsonObject coupon = code;
        if (bind && bound) {
            return Reply.error(1, "您输入的券码已进行过兑换");
        } else if (bind) {
            coupon = grantCoupon(store, code, userId);
            coupon.remove("voucherCode");
            coupon.remove("boundUserId");
            code.addProperty("boundUserId", userId);
        }
        JsonObject bean = couponBean(coupon);
        bean.addProperty("isBind", bind || bound ? "1" : "0");
        data.getAsJsonArray("couponBeanList").add(bean);
        return Reply.ok(data);
    }

    /** Keeps the uploaded files (multipart parts) and answers the image address each one got. */
    static Object upload(Store store, Map<String, String> params) {
        JsonArray urls = new JsonArray();
        for (Map.Entry<String, String> part : params.entrySet()) {
            if (part.getKey().endsWith("@size") && Integer.parseInt(part.getValue()) > 0) {
                JsonObject upload = new JsonObject();
                upload.addProperty("imgUrl", "/img/upload" + (store.list("uploads").size() + 1) + ".png");
                upload.addProperty("fileName", params.get(part.getKey().substring(0, part.getKey().length() - "@size".length())));
                upload.addProperty("size", Integer.parseInt(part.getValue()));
                store.list("uploads").add(upload);
                urls.add(upload.get("imgUrl"));
            }
        }
        if (urls.size() == 0) {
            return Reply.error(1, "请选择要上传的图片");
        }
        JsonObject data = new JsonObject();
        data.add("imgUrls", urls);
        return Reply.ok(data);
    }

    /** Saves a pending (status 1) reservation of uploaded prescription photos with its explanation and address. */
    static Object saveReservation(Store store, Map<String, String> params) {
        String userId = params.getOrDefault("userId", "");
        JsonArray images = new JsonArray();
        for (String url : params.getOrDefault("photographArray", "").split(",")) {
            String path = url.isEmpty() ? "" : URI.create(url.trim()).getPath();
            if (store.find("uploads", "imgUrl", path) == null) {
                return Reply.error(1, "请先上传处方图片");
            }
            images.add(path);
        }
        if (userId.isEmpty()) {
            return Reply.error(1, "请先登录");
        } else if (params.getOrDefault("shopDesc", "").trim().isEmpty() || params.getOrDefault("address", "").isEmpty()) {
            return Reply.error(1, "请填写用药说明和配送地址");
        }
        JsonObject reservation = new JsonObject();
        reservation.addProperty("id", store.newId("reservations", "id"));
        reservation.addProperty("userId", userId);
        reservation.addProperty("userName", params.get("addressUser"));
        reservation.addProperty("userMobile", params.get("addressUserTel"));
        reservation.addProperty("status", 1);
        reservation.addProperty("statusTxt", "待审核");
        reservation.addProperty("remark", params.get("shopDesc"));
        reservation.addProperty("address", params.get("address"));
        reservation.addProperty("pharmacyId", params.get("shopid"));
        reservation.addProperty("streetId", params.get("addressStreetId"));
        reservation.addProperty("orderId", "");
        reservation.add("imgUrls", images);
        store.list("reservations").add(reservation);
        JsonObject reply = done("预约成功");
        reply.add("data", reservation.get("id"));
        return reply;
    }

    /** A page of the user's reservations, newest first: "cur" the pending ones (status 1), "his" the others. */
    static Object reservations(Store store, Map<String, String> params) {
        boolean current = "cur".equals(params.get("type"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject reservation : store.where("reservations", "userId", params.getOrDefault("userId", ""))) {
            if (current == (reservation.get("status").getAsInt() == 1)) {
                found.add(0, reservation);
            }
        }
        int pageNo = Store.integer(params, "pageNo", 1);
        int pageSize = Store.integer(params, "pageSize", PAGE_SIZE);
        JsonObject reply = Reply.ok(Reply.page(found, pageNo, pageSize));
        reply.addProperty("pageNo", pageNo);
        reply.addProperty("pageSize", pageSize);
        reply.addProperty("total", found.size());
        reply.addProperty("totalPageNo", Reply.pages(found.size(), pageSize));
        return reply;
    }

    /** Cancels ("cel") one of the user's pending reservations. */
    static Object cancelReservation(Store store, Map<String, String> params) {
        JsonObject reservation = store.find("reservations", "id", params.get("orderId"));
        if (reservation == null || !Store.str(reservation, "userId").equals(params.get("userId"))
                || !"cel".equals(params.get("orderNo")) || reservation.get("status").getAsInt() != 1) {
            return Reply.error(1, "该预约单当前不能取消");
        }
        reservation.addProperty("status", 3);
        reservation.addProperty("statusTxt", "已取消");
        return done("预约单已取消");
    }

    /** A success reply with its own message. */
    private static JsonObject done(String msg) {
        return Reply.error(0, msg);
    }

    /** An order under way: neither waiting for its online payment (SettlementMethods' state 0), done nor cancelled. */
    static boolean current(JsonObject order) {
        return status(order) != SettlementMethods.WAITPAY && status(order) != 4 && status(order) != 5;
    }

    /** A done order (status 4) not yet rated. */
    static boolean uncommented(JsonObject order) {
        return status(order) == 4 && !(order.has("isComment") && order.get("isComment").getAsBoolean());
    }

    static int status(JsonObject order) {
        return order.get("orderStatus").getAsInt();
    }

    /** Unused, not expired, and the order's goods reach its minimum. */
    static boolean usable(JsonObject coupon, BigDecimal totalPrice) {
        return !coupon.get("used").getAsBoolean() && Store.str(coupon, "endDate").compareTo(LocalDate.now().toString()) >= 0
                && Store.money(coupon, "minPay").compareTo(totalPrice) <= 0;
    }

    /** Gives the user a new unused coupon, a copy of the template (a share coupon or a voucher code). */
    static JsonObject grantCoupon(Store store, JsonObject template, String userId) {
        JsonObject coupon = template.deepCopy();
        coupon.addProperty("id", store.newId("coupons", "id"));
        coupon.addProperty("userId", userId);
        unuse(coupon);
        store.list("coupons").add(coupon);
        return coupon;
    }

    private static void unuse(JsonObject coupon) {
        coupon.addProperty("used", false);
        coupon.addProperty("useDate", "");
        coupon.addProperty("orderId", "");
    }

    /** The app's coupon bean; type 2 is a coupon with a minimum ("满减"), 1 one without. */
    private static JsonObject couponBean(JsonObject coupon) {
        JsonObject bean = new JsonObject();
        for (String field : new String[] {"id", "name", "money", "description", "endDate", "validity", "useDate"}) {
            bean.addProperty(field, Store.str(coupon, field));
        }
        bean.addProperty("type", Store.money(coupon, "minPay").signum() > 0 ? 2 : 1);
        bean.addProperty("isBind", "1");
        return bean;
    }

    private static JsonObject courierBean(JsonObject courier) {
        JsonObject bean = new JsonObject();
        for (String field : new String[] {"id", "name", "tel", "photoImage", "employeeCode"}) {
            bean.add(field, courier.get(field));
        }
        return bean;
    }

    /** The shop's delivery cost, none at or above its free-delivery price. */
    static BigDecimal deliveryCost(JsonObject shop, BigDecimal totalPrice) {
        return totalPrice.compareTo(Store.money(shop, "freeDeliveryPrice")) >= 0 ? BigDecimal.ZERO : Store.money(shop, "deliveryCost");
    }

    private static String position(JsonObject place) {
        return Store.str(place, "lat") + "," + Store.str(place, "lng");
    }
}
