// Part of the stand-in shop server (see ShopServer): the newer checkout and what follows it. The settlement
// offer that the cart submit and buy-now previews (ServerCartMethods) carry: delivery times, the delivery fee
// and voucher groups by fee sign, invoice types, the online payment channels. The orders the settlement
// submits (the cart's selected lines, or buy now), made through OrderMethods.create from a fresh preview;
// one paid online waits in state 0 (WAITPAY) with a time limit. Online payment is a billing service: the
// order info and the payment request answer what the payment SDKs need, the SDK stand-ins answer unpaid, and
// nothing here marks an order paid. The unpaid list, the order list of the complaint form, what the B2C
// detail adds to an order (status text, complaint, invoice, buy-again flags, operate trace), confirm receipt,
// buy again (into the server cart), the evaluation detail and its deletion, and complaints with photos.
// Order states beyond OrderMethods' 1 to 5: 0 waiting for the online payment, 6 paid, 7 leaving the
// warehouse, 8 on the way (of B2C orders, b2cFlag "1"; nothing here moves an order there).
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.net.URI;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class SettlementMethods {
    static final int WAITPAY = 0;
    private static final String ONLINE_PAY_TYPE = "2";
    private static final String[] STATUS_NAMES = {"待付款", "药店确认中", "药店配货中", "配送中", "已完成", "已取消", "已付款",
        "出库中", "配送中"};
    private static final String[] WINDOWS = {"09:00-12:00", "12:00-15:00", "15:00-18:00", "18:00-21:00"};
    private static final int PAY_MINUTES = 30;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private SettlementMethods() {
    }

    static void register() {
        Methods.add("ddsy.order.submit.order", (store, params) -> submit(store, params, true));
        Methods.add("ddsy.order.submit.pnorder", (store, params) -> submit(store, params, false));
        Methods.add("order.pay.info", (store, params) -> payInfo(store, params, false));
        Methods.path("/order/pay/orderInfo.htm", (store, params) -> payInfo(store, params, true));
        Methods.add("order.pay.prepare", SettlementMethods::prepare);
        Methods.path("/order/pay/payment.htm", SettlementMethods::prepare);
        Methods.add("ddsy.order.query.currentpaylist", (store, params) -> list(store, params, true));
        Methods.add("ddsy.order.query.orderlist", (store, params) -> list(store, params, false));
        Methods.add("ddsy.order.query.operatetrace", SettlementMethods::trace);
        Methods.add("b2c.order.delivery.complete.app", SettlementMethods::confirmReceipt);
        Methods.add("ddsy.order.repurchase", SettlementMethods::buyAgain);
        Methods.add("ddsy.order.query.commented.order.detail", SettlementMethods::evaluation);
        Methods.add("ddsy.order.manage.delete.ordercomment", SettlementMethods::deleteEvaluation);
        Methods.add("ddsy.user.get.complaints.type", (store, params) -> Reply.ok(String.join(",", types(store))));
        Methods.add("ddsy.user.check.complaints", (store, params) -> {
            JsonObject error = complaintError(store, params);
            return error != null ? error : Reply.ok();
        });
        Methods.add("ddsy.user.save.complaints", SettlementMethods::saveComplaint);
        Methods.add("ddsy.user.get.complaints.list", SettlementMethods::complaints);
        Methods.add("ddsy.user.get.complaints.detail", SettlementMethods::complaint);
        Methods.path("/upload/img.htm", OrderMethods::upload);
    }

    /**
     * Adds the settlement's offer to a checkout preview's reply: today's and tomorrow's delivery times (as
     * soon as possible, index -1, or a window not yet begun), the voucher group of the delivery fee sign (0
     * free delivery, 1 paid), the usable vouchers best first with what each leaves to pay, the invoice types
     * where the shop gives invoices, and the online payment channels.
     */
    static void offer(Store store, JsonObject data, JsonObject preview) {
        JsonObject shop = store.find("shops", "shopId", Store.str(preview, "shopId"));
        BigDecimal deliveryPay = Store.money(preview, "deliveryCost");
        BigDecimal discount = Store.money(preview, "cartDiscount");
        BigDecimal toPay = Store.money(preview, "totalPrice").subtract(discount).max(BigDecimal.ZERO);
        int feeSign = deliveryPay.signum() > 0 ? 1 : 0;
        String deliveryDesc = feeSign == 0 ? "免配送费" : "¥" + Reply.text(deliveryPay);
        data.getAsJsonArray("orderShopList").get(0).getAsJsonObject().addProperty("deliveryDesc", deliveryDesc);

        JsonArray days = new JsonArray();
        LocalDateTime now = LocalDateTime.now();
        for (int day = 0; day < 2; day++) {
            JsonArray slots = new JsonArray();
            if (day == 0) {
                slots.add(slot("立即送达(约30分钟)", -1, feeSign));
            }
            for (int i = 0; i < WINDOWS.length; i++) {
                if (day > 0 || Integer.parseInt(WINDOWS[i].substring(0, 2)) > now.getHour()) {
                    slots.add(slot(WINDOWS[i], i + 1, feeSign));
                }
            }
            JsonObject date = new JsonObject();
            date.addProperty("date", now.toLocalDate().plusDays(day).toString());
            date.addProperty("dateDesc", day == 0 ? "今天" : "明天");
            date.add("timeslot", slots);
            days.add(date);
        }
        data.add("availableTimeslots", days);

        List<JsonObject> vouchers = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("vouchers")) {
            vouchers.add(element.getAsJsonObject());
        }
        vouchers.sort((a, b) -> Store.money(b, "money").compareTo(Store.money(a, "money")));
        JsonArray best = new JsonArray();
        for (JsonObject voucher : vouchers) {
            BigDecimal off = Store.money(voucher, "money");
            voucher.addProperty("discountPay", Reply.text(discount.add(off)));
            voucher.addProperty("descountedTotalPay", Reply.text(toPay.subtract(off).max(BigDecimal.ZERO).add(deliveryPay)));
            voucher.addProperty("deliveryPayDesc", deliveryDesc);
            voucher.addProperty("notice", best.size() == 0 ? "已为您选用优惠最多的优惠券" : "");
            best.add(voucher);
        }
        data.add("vouchers", best);
        JsonObject group = new JsonObject();
        group.addProperty("deliveryFeeSign", feeSign);
        group.addProperty("deliveryPay", Reply.text(deliveryPay));
        group.addProperty("deliveryPayDesc", deliveryDesc);
        group.addProperty("discountPay", Reply.text(discount));
        group.addProperty("descountedTotalPay", Reply.text(toPay.add(deliveryPay)));
        group.add("vouchers", best);
        JsonArray groups = new JsonArray();
        groups.add(group);
        data.add("deliverPayVoucher", groups);
        data.add("invoiceTypeList", shop.get("isInvoice").getAsInt() == 1 ? store.list("invoiceTypes") : new JsonArray());
        data.add("payChannelList", store.list("payChannels"));
        data.addProperty("b2cFlag", "0");
        data.addProperty("needRefresh", 0);
    }

    /**
     * Submits the settlement as an order: the cart's lines cartItems of the shop (cart) or quantity of skuId
     * (buy now) are checked again as at the settlement, then made an order by OrderMethods.create. Codes: 6025
     * over a purchase limit, 6030 the delivery fee is not the deliverPay the user saw (a second submit takes
     * the new fee), 6031 the consignee address is not in the shop's area (showAlert: back to the cart). An
     * order paid online waits for its payment (state 0); its reply asks for the online payment.
     */
    static Object submit(Store store, Map<String, String> params, boolean cart) {
        String userId = params.getOrDefault("userId", "");
        JsonObject address = store.find("addresses", "addressId", params.getOrDefault("consigneeId", ""));
        if (store.find("users", "userId", userId) == null) {
            return Reply.error(1, "请先登录");
        } else if (address == null || !userId.equals(Store.str(address, "userId"))) {
            return Reply.error(1, "请先设置收货地址");
        } else if (!Store.str(address, "shopId").equals(params.get("shopId"))) {
            JsonObject reply = Reply.error(6031, "收货地址不在该药店的配送范围内，请返回重新选择");
            reply.addProperty("showAlert", true);
            return reply;
        }
        JsonObject settled = (JsonObject) (cart ? ServerCartMethods.submit(store, params)
                : ServerCartMethods.buyNow(store, params));
        int code = settled.get("code").getAsInt();
        if (code == 6008 || code == 6005 || code == 6017) {
            return Reply.error(6025, Store.str(settled, "msg"));
        } else if (code != 0) {
            return settled;
        }
        JsonObject preview = store.find("orderPreviews", "orderId", Store.str(settled.getAsJsonObject("data"), "orderId"));
        String fee = Reply.text(Store.money(preview, "deliveryCost"));
        String feeKey = userId + ":" + params.get("shopId") + ":" + fee;
        if (params.containsKey("deliverPay") && Store.money(params.get("deliverPay")).compareTo(new BigDecimal(fee)) != 0
                && store.where("feeConfirmations", "key", feeKey).isEmpty()) {
            JsonObject confirmation = new JsonObject();
            confirmation.addProperty("key", feeKey);
            store.list("feeConfirmations").add(confirmation);
            return Reply.error(6030, "配送费已变为¥" + fee + "，是否继续提交订单？");
        }
        store.list("feeConfirmations").asList().removeAll(store.where("feeConfirmations", "key", feeKey));
        String appointDate = params.getOrDefault("appointDate", "");
        if (!appointDate.isEmpty() && !offered(appointDate, Store.integer(params, "appointIndex", 0))) {
            return Reply.error(1, "您选择的配送时间已过，请重新选择");
        }
        String invoice = params.getOrDefault("invoice", "");
        if (!invoice.isEmpty() && store.find("invoiceTypes", "code", params.getOrDefault("invoiceType", "")) == null) {
            return Reply.error(1, "请选择发票内容");
        }
        JsonObject param = new JsonObject();
        param.addProperty("virtualOrderId", Store.str(preview, "orderId"));
        param.addProperty("userId", userId);
        param.addProperty("addressId", Store.str(address, "addressId"));
        for (String field : new String[] {"payType", "invoice", "voucherId", "remark"}) {
            param.addProperty(field, params.getOrDefault(field, ""));
        }
        JsonObject order = OrderMethods.create(store, param);
        if (!order.has("orderId")) {
            return order;
        }
        discount(order, Store.money(preview, "cartDiscount"));
        LocalDateTime now = LocalDateTime.now();
        boolean online = ONLINE_PAY_TYPE.equals(params.get("payType"));
        if (online) {
            order.addProperty("orderStatus", WAITPAY);
            order.addProperty("payLimitTime", now.plusMinutes(PAY_MINUTES).format(TIME));
        }
        order.addProperty("b2cFlag", "0");
        order.addProperty("invoiceType", invoice.isEmpty() ? "" : params.get("invoiceType"));
        order.addProperty("appointDate", appointDate);
        order.addProperty("appointIndex", appointDate.isEmpty() ? "" : params.get("appointIndex"));
        addTrace(order, "订单已提交", online ? "请在" + PAY_MINUTES + "分钟内完成支付" : "等待药店确认");
        for (JsonElement cartId : preview.has("cartIds") ? preview.getAsJsonArray("cartIds") : new JsonArray()) {
            store.list("carts").asList().removeAll(store.where("carts", "cartId", cartId.getAsString()));
        }
        JsonObject data = payData(order);
        data.addProperty("address", Store.str(order, "address"));
        data.addProperty("username", Store.str(order, "deliveryName"));
        data.addProperty("mobile", Store.str(order, "deliveryTel"));
        data.addProperty("needOnlinePay", online ? 1 : 0);
        JsonObject reply = Reply.error(0, "订单提交成功");
        reply.add("data", data);
        return reply;
    }

    /**
     * What an order waiting for its online payment shows on the payment screen: amount, product count,
     * time limit and the channels, as names (B2C, in "result") or channel beans (in "data").
     */
    static Object payInfo(Store store, Map<String, String> params, boolean b2c) {
        JsonObject order = store.find("orders", "orderId", params.getOrDefault("orderId", ""));
        if (order == null || OrderMethods.status(order) != WAITPAY) {
            return Reply.error(1, "该订单无需支付");
        }
        JsonObject info = payData(order);
        info.addProperty("date", Store.str(order, "orderCreateTime"));
        JsonArray channels = new JsonArray();
        for (JsonObject channel : store.where("payChannels", null, null)) {
            channels.add(b2c ? channel.get("paymentName") : channel);
        }
        info.add("paymentMethodList", channels);
        JsonObject reply = Reply.ok();
        reply.add(b2c ? "result" : "data", info);
        return reply;
    }

    /**
     * The payment request of an order waiting for it, for the channel paymentMethodId (1 Alipay, 2 WeChat):
     * the signed fields the channel's SDK is called with, kept in "payments". The order stays unpaid: only
     * the SDK could pay, and its stand-in answers unpaid.
     */
    static Object prepare(Store store, Map<String, String> params) {
        JsonObject order = store.find("orders", "orderId", params.getOrDefault("orderId", ""));
        JsonObject channel = store.find("payChannels", "paymentId", params.getOrDefault("paymentMethodId", ""));
        if (order == null || OrderMethods.status(order) != WAITPAY) {
            return Reply.error(1, "该订单无需支付");
        } else if (channel == null) {
            return Reply.error(1, "请选择支付方式");
        }
        JsonObject payment = new JsonObject();
        payment.addProperty("outTradeNo", Store.str(order, "orderId") + "_" + (store.list("payments").size() + 1));
        payment.addProperty("orderId", Store.str(order, "orderId"));
        payment.add("paymentId", channel.get("paymentId"));
        payment.add("totalPay", order.get("totalPay"));
        store.list("payments").add(payment);
        String sign = Integer.toHexString((Store.str(payment, "outTradeNo") + Store.str(order, "totalPay")).hashCode());
        JsonObject result = new JsonObject();
        if ("1".equals(Store.str(channel, "paymentId"))) {
            result.addProperty("body", Store.str(order, "shopName") + "订单");
            result.addProperty("subject", "订单" + Store.str(order, "orderId"));
            result.addProperty("out_trade_no", Store.str(payment, "outTradeNo"));
            result.addProperty("total_fee", Store.str(order, "totalPay"));
            result.addProperty("it_b_pay", PAY_MINUTES + "m");
            result.addProperty("notify_url", "http://order.shop.example/order/pay/notify.htm");
            result.addProperty("partner", "2088000000000000");
            result.addProperty("seller_id", "pay@shop.example");
        } else {
            result.addProperty("appid", "WECHAT_APP_ID_PLACEHOLDER");
            result.addProperty("partnerid", "1200000000");
            result.addProperty("prepayid", "wx" + Store.str(payment, "outTradeNo"));
            result.addProperty("packageStr", "Sign=WXPay");
            result.addProperty("noncestr", Integer.toHexString(Store.str(payment, "outTradeNo").hashCode()));
            result.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        }
        result.addProperty("sign", sign);
        JsonObject reply = Reply.ok();
        reply.add("result", result);
        return reply;
    }

    /** The user's orders waiting for the online payment (unpaid), or all of them, as OrderMethods' lists. */
    static Object list(Store store, Map<String, String> params, boolean unpaid) {
        JsonObject reply = (JsonObject) OrderMethods.orders(store, params, order -> !unpaid || waitingPayment(order));
        for (JsonElement bean : reply.getAsJsonObject("data").getAsJsonArray("orderList")) {
            JsonObject order = store.find("orders", "orderId", Store.str(bean.getAsJsonObject(), "orderId"));
            bean.getAsJsonObject().addProperty("b2cFlag", Store.str(order, "b2cFlag"));
        }
        return reply;
    }

    /** What the B2C order detail adds to an order's detail (OrderMethods.detail). */
    static void detail(Store store, JsonObject order, JsonObject data) {
        JsonObject complaint = store.find("complaints", "orderId", Store.str(order, "orderId"));
        JsonObject payment = store.find("paymentMethods", "paymentId", Store.str(order, "payType"));
        JsonObject invoiceType = store.find("invoiceTypes", "code", Store.str(order, "invoiceType"));
        int status = OrderMethods.status(order);
        data.addProperty("orderStatusStr", status >= 0 && status < STATUS_NAMES.length ? STATUS_NAMES[status] : "");
        data.addProperty("orderSource", Store.str(order, "orderSource"));
        data.addProperty("isTouSu", complaint != null ? Store.str(complaint, "id") : status == WAITPAY ? "" : "1");
        data.addProperty("payLimitTime", status == WAITPAY ? "请在" + Store.str(order, "payLimitTime") + "前完成支付" : "");
        data.addProperty("payTypeStr", Store.str(payment, "paymentName"));
        data.addProperty("invoiceTypeTitle", invoiceType == null || Store.str(order, "invoice").isEmpty() ? ""
                : Store.str(invoiceType, "title"));
        data.addProperty("notice", status == 8 ? "您的包裹正在配送途中，请注意查收" : "");
        data.addProperty("b2cLogistics", status >= 7 && status <= 8 ? "http://m.shop.example/b2cLogistics.html" : "");
        data.addProperty("idCard", Store.str(order, "idCard"));
        data.addProperty("isCommentNew", order.get("isComment").getAsBoolean());
        data.addProperty("isCommentDelete", order.has("commentDeleted") && order.get("commentDeleted").getAsBoolean());
        int repurchasable = 1;
        JsonArray lines = order.getAsJsonArray("productList").deepCopy();
        for (JsonElement line : lines) {
            JsonObject goods = CartMethods.goods(store, Store.str(order, "shopId"), Store.str(line.getAsJsonObject(), "skuId"));
            repurchasable = goods != null && goods.get("goodsStatus").getAsInt() == 0 ? 0 : repurchasable;
            line.getAsJsonObject().addProperty("shopId", Store.str(order, "shopId"));
        }
        data.add("productList", lines);
        data.addProperty("repurchasable", repurchasable);
    }

    /** The steps of the order, newest first. */
    static Object trace(Store store, Map<String, String> params) {
        JsonObject order = store.find("orders", "orderId", params.getOrDefault("orderId", ""));
        if (order == null) {
            return Reply.error(1, "订单不存在");
        }
        if (!order.has("trace")) {
            addTrace(order, "订单已提交", STATUS_NAMES[OrderMethods.status(order)])
                    .addProperty("operateTime", Store.str(order, "orderCreateTime"));
        }
        return Reply.ok(order.get("trace"));
    }

    /** The receipt of a B2C order on the way (state 8) completes it. */
    static Object confirmReceipt(Store store, Map<String, String> params) {
        JsonObject order = store.find("orders", "orderId", params.getOrDefault("orderId", ""));
        if (order == null || OrderMethods.status(order) != 8) {
            return Reply.error(1, "该订单当前不能确认收货");
        }
        order.addProperty("orderStatus", 4);
        addTrace(order, "已确认收货", "订单已完成，欢迎再次购买");
        return Reply.error(0, "已确认收货");
    }

    /**
     * Puts the user's order's products into the server cart of its shop again: 0 when all went in, 6042
     * with those that could not (exceptionProducts), 6043 when none could. The order's address comes along
     * as the consignee.
     */
    static Object buyAgain(Store store, Map<String, String> params) {
        JsonObject order = store.find("orders", "orderId", params.getOrDefault("orderId", ""));
        if (order == null || !Store.str(order, "userId").equals(params.get("userId"))) {
            return Reply.error(1, "订单不存在");
        }
        JsonArray failed = new JsonArray();
        int added = 0;
        for (JsonElement element : order.getAsJsonArray("productList")) {
            JsonObject line = element.getAsJsonObject();
            if (Store.str(line, "skuId").isEmpty()) {
                continue;
            }
            Map<String, String> add = new HashMap<>();
            add.put("userId", params.get("userId"));
            add.put("shopId", Store.str(order, "shopId"));
            add.put("skuId", Store.str(line, "skuId"));
            add.put("quantity", Store.str(line, "totalCount"));
            if (((JsonObject) ServerCartMethods.add(store, add)).get("code").getAsInt() == 0) {
                added++;
            } else {
                JsonObject product = new JsonObject();
                product.add("productId", line.get("id"));
                product.add("imgUrl", line.get("imgUrl"));
                product.add("name", line.get("name"));
                product.add("price", line.get("productPrice"));
                product.add("specifications", line.get("productSpecifications"));
                failed.add(product);
            }
        }
        JsonObject data = new JsonObject();
        data.add("exceptionProducts", failed);
        data.add("consignee", store.find("addresses", "addressId", Store.str(order, "addressId")));
        JsonObject reply = added == 0 ? Reply.error(6043, "订单中的商品都已无法购买")
                : failed.size() > 0 ? Reply.error(6042, "部分商品暂时无法购买") : Reply.ok();
        reply.add("data", data);
        return reply;
    }

    /** The user's evaluation of the order: the ratings of the delivery and of each product, with the courier. */
    static Object evaluation(Store store, Map<String, String> params) {
        JsonObject order = evaluated(store, params);
        if (order == null) {
            return Reply.error(1, "该订单没有可查看的评价");
        }
        JsonObject comment = order.getAsJsonObject("comment");
        JsonObject vo = new JsonObject();
        vo.addProperty("overallScore", comment.get("overallRate").getAsInt());
        vo.addProperty("deliverSpeedScore", comment.get("deliverySpeedRate").getAsInt());
        vo.addProperty("deliverAttitudeScore", comment.get("attitudeRate").getAsInt());
        vo.add("commentContent", comment.get("evaluateDetail"));
        vo.addProperty("orderType", Store.integer(params, "orderType", 1));
        JsonArray items = new JsonArray();
        for (JsonElement element : order.getAsJsonArray("productList")) {
            JsonObject line = element.getAsJsonObject();
            if (Store.str(line, "skuId").isEmpty()) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.add("imgUrl", line.get("imgUrl"));
            item.add("skuName", line.get("name"));
            item.add("skuId", line.get("skuId"));
            item.add("otcMark", line.get("otcMark"));
            for (JsonElement rated : comment.has("products") ? comment.getAsJsonArray("products") : new JsonArray()) {
                if (Store.str(rated.getAsJsonObject(), "skuId").equals(Store.str(line, "skuId"))) {
                    item.add("productCommentVo", rated);
                }
            }
            items.add(item);
        }
        JsonObject courier = store.find("deliverymen", "id", Store.str(order, "deliverymanId"));
        JsonObject man = courier == null ? new JsonObject() : courier.deepCopy();
        man.add("deliverName", man.get("name"));
        man.add("jobNumber", man.get("employeeCode"));
        JsonObject data = new JsonObject();
        data.add("orderItemVos", items);
        data.add("deliveryManVo", man);
        data.add("orderCommentVo", vo);
        return Reply.ok(data);
    }

    static Object deleteEvaluation(Store store, Map<String, String> params) {
        JsonObject order = evaluated(store, params);
        if (order == null) {
            return Reply.error(1, "该订单没有可删除的评价");
        }
        order.addProperty("commentDeleted", true);
        return Reply.error(0, "评价已删除");
    }

    /** Saves a complaint of the user's order after the checks of complaintError; photos are uploaded images. */
    static Object saveComplaint(Store store, Map<String, String> params) {
        JsonObject error = complaintError(store, params);
        String mobile = params.getOrDefault("mobile", "");
        List<String> images = new ArrayList<>();
        for (String url : params.getOrDefault("imgUrls", "").split("[,;]")) {
            String path = url.trim().isEmpty() ? "" : URI.create(url.trim()).getPath();
            if (!path.isEmpty() && store.find("uploads", "imgUrl", path) == null) {
                return Reply.error(1, "请先上传图片");
            } else if (!path.isEmpty()) {
                images.add(path);
            }
        }
        if (error != null) {
            return error;
        } else if (!types(store).contains(params.getOrDefault("contextType", ""))) {
            return Reply.error(1, "请选择投诉类型");
        } else if (!mobile.matches(AccountMethods.MOBILE)) {
            return Reply.error(1, "请输入正确的手机号");
        }
        JsonObject complaint = new JsonObject();
        complaint.addProperty("id", store.newId("complaints", "id"));
        complaint.addProperty("status", 0);
        complaint.addProperty("createdDate", LocalDateTime.now().format(TIME));
        for (String field : new String[] {"userId", "login", "mobile", "orderId", "contextType", "context"}) {
            complaint.addProperty(field, params.getOrDefault(field, ""));
        }
        complaint.addProperty("imageUrls", String.join(",", images));
        complaint.addProperty("complaintsResults", "");
        store.list("complaints").add(complaint);
        return Reply.error(0, "投诉已提交");
    }

    /** A page of the user's complaints, newest first. */
    static Object complaints(Store store, Map<String, String> params) {
        List<JsonObject> own = store.where("complaints", "userId", params.getOrDefault("userId", ""));
        java.util.Collections.reverse(own);
        int pageNo = Store.integer(params, "pageNo", 1);
        int pageSize = Store.integer(params, "pageSize", 20);
        JsonArray list = new JsonArray();
        Reply.page(own, pageNo, pageSize).forEach(list::add);
        JsonObject data = new JsonObject();
        data.addProperty("pageNo", pageNo);
        data.addProperty("pageSize", pageSize);
        data.addProperty("totalPageNo", Reply.pages(own.size(), pageSize));
        data.add("list", list);
        return Reply.ok(data);
    }

    static Object complaint(Store store, Map<String, String> params) {
        JsonObject complaint = store.find("complaints", "id", params.getOrDefault("id", ""));
        return complaint == null || !Store.str(complaint, "userId").equals(params.get("userId"))
                ? Reply.error(1, "投诉不存在") : Reply.ok(complaint);
    }

    /** Why the user can't complain about the order (unknown or not theirs, unpaid, already complained), or null. */
    private static JsonObject complaintError(Store store, Map<String, String> params) {
        JsonObject order = store.find("orders", "orderId", params.getOrDefault("orderId", "").trim());
        if (store.find("users", "userId", params.getOrDefault("userId", "")) == null) {
            return Reply.error(1, "请先登录");
        } else if (order == null || !Store.str(order, "userId").equals(params.get("userId"))) {
            return Reply.error(1, "订单不存在，请确认订单编号");
        } else if (OrderMethods.status(order) == WAITPAY) {
            return Reply.error(1, "未支付的订单不能投诉");
        } else if (store.find("complaints", "orderId", Store.str(order, "orderId")) != null) {
            return Reply.error(1, "该订单已投诉，我们会尽快处理");
        }
        return null;
    }

    private static List<String> types(Store store) {
        List<String> types = new ArrayList<>();
        store.list("complaintTypes").forEach(type -> types.add(type.getAsString()));
        return types;
    }

    /** The user's order with an evaluation that is not deleted, or null. */
    private static JsonObject evaluated(Store store, Map<String, String> params) {
        JsonObject order = store.find("orders", "orderId", params.getOrDefault("orderId", ""));
        boolean shown = order != null && Store.str(order, "userId").equals(params.get("userId")) && order.has("comment")
                && !(order.has("commentDeleted") && order.get("commentDeleted").getAsBoolean());
        return shown ? order : null;
    }

    /** The order fields the payment screens show. */
    private static JsonObject payData(JsonObject order) {
        int count = 0;
        for (JsonElement line : order.getAsJsonArray("productList")) {
            JsonObject product = line.getAsJsonObject();
            count += Store.str(product, "skuId").isEmpty() ? 0 : product.get("totalCount").getAsInt();
        }
        JsonObject data = new JsonObject();
        data.add("orderId", order.get("orderId"));
        data.add("totalPay", order.get("totalPay"));
        data.addProperty("payLimitTime", Store.str(order, "payLimitTime"));
        data.addProperty("productCount", count);
        data.addProperty("deliverDesc", Store.str(order, "appointDate").isEmpty() ? "药店将尽快为您配送"
                : "预约" + Store.str(order, "appointDate") + " "
                        + WINDOWS[Integer.parseInt(Store.str(order, "appointIndex")) - 1] + "送达");
        return data;
    }

    /** Takes the cart's discount off the order, on its discount line (price below 0). */
    private static void discount(JsonObject order, BigDecimal amount) {
        if (amount.signum() == 0) {
            return;
        }
        JsonObject line = null;
        for (JsonElement element : order.getAsJsonArray("productList")) {
            line = Store.money(element.getAsJsonObject(), "productPrice").signum() < 0 ? element.getAsJsonObject() : line;
        }
        if (line == null) {
            line = new JsonObject();
            line.addProperty("name", "优惠");
            line.addProperty("totalCount", 1);
            line.addProperty("productPrice", "0.00");
            order.getAsJsonArray("productList").add(line);
        }
        String off = Reply.text(Store.money(line, "productPrice").subtract(amount));
        line.addProperty("productPrice", off);
        line.addProperty("totalPrice", off);
        order.addProperty("totalPay", Reply.text(Store.money(order, "totalPay").subtract(amount).max(BigDecimal.ZERO)));
    }

    private static JsonObject addTrace(JsonObject order, String what, String content) {
        if (!order.has("trace")) {
            order.add("trace", new JsonArray());
        }
        JsonObject step = new JsonObject();
        step.addProperty("operateDesc", what);
        step.addProperty("content", content);
        step.addProperty("operateTime", LocalDateTime.now().format(TIME));
        JsonArray trace = new JsonArray();
        trace.add(step);
        trace.addAll(order.getAsJsonArray("trace"));
        order.add("trace", trace);
        return step;
    }

    private static JsonObject slot(String desc, int index, int feeSign) {
        JsonObject slot = new JsonObject();
        slot.addProperty("desc", desc);
        slot.addProperty("index", index);
        slot.addProperty("deliveryFeeSign", feeSign);
        return slot;
    }

    /** Whether the window index of the date is still offered (today's only before it begins). */
    private static boolean offered(String date, int index) {
        LocalDateTime now = LocalDateTime.now();
        if (index < 1 || index > WINDOWS.length) {
            return false;
        }
        return date.equals(now.toLocalDate().plusDays(1).toString()) || date.equals(now.toLocalDate().toString())
                && Integer.parseInt(WINDOWS[index - 1].substring(0, 2)) > now.getHour();
    }

    /** Whether the order waits for its online payment: what the unpaid list shows and its badge counts. */
    static boolean waitingPayment(JsonObject order) {
        return OrderMethods.status(order) == WAITPAY;
    }
}
