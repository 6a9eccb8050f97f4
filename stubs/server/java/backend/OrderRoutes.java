// Part of the backend stand-in (see BackendServer): the calls of goods details, booking, payment, coupons and travellers.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class OrderRoutes {
    /** The app's WeChat app id (Constants.APP_WXID): the merchant account the pay channel signs for. */
    static final String WX_APP_ID = "YOUR_WX_APP_ID";
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final BackendServer server;
    final Map<String, List<JsonObject>> contacts = new HashMap<>(); // userId -> travellers, ContactBean's field names
    private int nextOrder = 1;
    private int nextContact = 1;
    private int nextCoupon = 1;

    OrderRoutes(BackendServer server) {
        this.server = server;
        server.orderRoutes = this;
        server.routes.put("/order/v1/order/createOrder", this::createOrder);
        server.routes.put("/api/pay/create_order", this::payCreateOrder);
        server.routes.put("/api/pay/queryPayResult", this::queryPayResult);
        server.routes.put("/goods/v1/goods/findGoodsDetail", call -> detail(call, server.goods(call.param("goodsId"))));
        server.routes.put("/goods/v1/goods/findMsGoodsDetail", this::msDetail);
        server.routes.put("/msgoods/msGoodsTimeStatus", call -> msStatus(seckill(call.param("msId"))));
        server.routes.put("/comment/comment/v1/getCommetList", this::commentList);
        server.routes.put("/fills/v1/queryGoodsFill", this::goodsFill);
        server.routes.put("/fills/v1/user/couponByGoodsId", call -> {
            server.goods(call.param("goodsId"));
            return couponBeans(call.user(), Double.parseDouble(call.param("price")));
        });
        server.routes.put("/user/v1/user/coupon", call -> couponBeans(call.user(), -1));
        server.routes.put("/user/contacts/v1/list", call -> contacts(call.user()));
        server.routes.put("/user/contacts/v1/add", call -> saveContact(call, null));
        server.routes.put("/user/contacts/v1/edit", call -> saveContact(call, contact(call.user(), call.param("userContactsId"))));
        server.routes.put("/user/contacts/v1/remove", this::removeContacts);
        for (JsonElement seeded : server.seed.getAsJsonArray("comments")) { // the seed's reviews, images and tags resolved
            JsonObject comment = seeded.getAsJsonObject().deepCopy();
            JsonArray tags = new JsonArray();
            for (JsonElement id : comment.remove("tagIds").getAsJsonArray()) {
                for (JsonElement tag : server.seed.getAsJsonArray("commentTags")) {
                    if (tag.getAsJsonObject().get("tagId").equals(id)) tags.add(tag);
                }
            }
            comment.add("tags", tags);
            JsonArray images = new JsonArray();
            for (JsonElement name : comment.remove("images").getAsJsonArray()) {
                JsonObject image = new JsonObject();
                image.add("imageId", name);
                image.add("imageUrl", name); // a name: resolved to the server's address when answered
                images.add(image);
            }
            comment.add("commentImageList", images);
            server.comments.add(comment);
        }
    }

    // ---- goods details ----

    /** The goods as GoodsBean: shop and goods facts, dates from tomorrow, equipment, reviews summary, collections. */
    private JsonObject detail(BackendServer.Call call, JsonObject goods) {
        String goodsId = goods.get("goodsId").getAsString();
        JsonObject shop = server.shop(goods.get("shopId").getAsString());
        JsonObject bean = new JsonObject();
        bean.add("goodsName", goods.get("goodsName"));
        bean.add("images", server.images(shop));
        JsonArray timeprices = timeprices(goods, LocalDate.now().plusDays(1), null);
        JsonObject first = timeprices.get(0).getAsJsonObject();
        for (JsonElement price : timeprices) {
            if (price.getAsJsonObject().get("onsaleFlag").getAsString().equals("Y")) {
                first = price.getAsJsonObject();
                break;
            }
        }
        bean.addProperty("specDatePrice", plain(first.get("price").getAsDouble()));
        bean.add("stock", first.get("stock"));
        bean.add("sales", goods.get("sales"));
        bean.addProperty("loadNum", shop.get("loadNum").getAsInt());
        bean.add("assetsTypeName", shop.get("assetsTypeName"));
        bean.add("toilet", shop.get("toilet"));
        bean.add("drawingRoom", shop.get("drawingRoom"));
        bean.add("cityName", server.city(shop.get("cityCode").getAsString()).get("cityName"));
        bean.add("districtName", shop.get("districtName"));
        bean.add("wharfName", goods.get("wharfName"));
        bean.add("fishPlaceList", BackendServer.fishPlaces(goods));
        bean.add("serviceTag", goods.get("serviceTag"));
        bean.add("goodsDetailIntro", goods.get("goodsDetailIntro"));
        bean.add("shopAddress", shop.get("shopAddress"));
        bean.addProperty("latitude", shop.get("latitude").getAsDouble());
        bean.addProperty("longitude", shop.get("longitude").getAsDouble());
        bean.add("timeprices", timeprices);
        JsonArray fishes = new JsonArray();
        JsonObject groups = new JsonObject();
        JsonObject equipment = goods.getAsJsonObject("equipment");
        int n = 0;
        for (JsonElement name : goods.getAsJsonArray("fishs")) {
            JsonObject fish = new JsonObject();
            fish.addProperty("fishId", String.valueOf(++n));
            fish.add("fishName", name);
            fishes.add(fish);
            JsonObject group = equipment.deepCopy();
            group.addProperty("fishGroupId", String.valueOf(n));
            group.add("fishGroupName", name);
            groups.add(String.valueOf(n), group);
        }
        bean.add("fishInfoVoList", fishes);
        bean.add("recommendFishGroupSimpleVo", equipment);
        bean.add("fishGroupInfoVoMap", groups);
        List<JsonObject> comments = comments(goodsId);
        bean.addProperty("goodCommentRate", praiseRate(goods, comments));
        JsonArray tags = new JsonArray();
        JsonArray list = new JsonArray();
        for (JsonObject comment : comments) {
            for (JsonElement tag : comment.getAsJsonArray("tags")) {
                if (!tags.contains(tag)) tags.add(tag);
            }
            if (list.size() < 2) list.add(commentVo(comment));
        }
        bean.add("commentTagList", tags);
        bean.add("commentListVoList", list);
        int count = 0;
        for (JsonObject c : server.collections) {
            if (c.get("collectionType").getAsString().equals("goods") && c.get("objectId").getAsString().equals(goodsId)) count++;
        }
        bean.addProperty("collectionCount", count);
        JsonObject user = call.userOrNull();
        if (user != null) {
            for (JsonObject c : server.collections(user, "goods")) {
                if (c.get("objectId").getAsString().equals(goodsId)) {
                    JsonObject vo = new JsonObject();
                    vo.add("colletionId", c.get("colletionId"));
                    bean.add("userCollectionVo", vo);
                }
            }
        }
        return bean;
    }

    /** A seckill's goods (msId; msGoodsId names the goods): the detail at the seckill's price and stock, with its sale state. */
    private Object msDetail(BackendServer.Call call) {
        JsonObject seckill = seckill(call.param("msId"));
        if (!seckill.get("goodsId").getAsString().equals(call.param("msGoodsId"))) throw new BackendServer.ApiException(BackendServer.BAD_REQUEST, "秒杀商品不存在");
        JsonObject goods = server.goods(call.param("msGoodsId"));
        JsonObject bean = detail(call, goods);
        LocalDate day = msGoodsDate(seckill);
        int left = seckill.get("stock").getAsInt() - msSold(seckill.get("msId").getAsString());
        bean.addProperty("specDatePrice", plain(seckill.get("msPrice").getAsDouble()));
        bean.addProperty("stock", Math.max(left, 0));
        bean.addProperty("msGoodsStatus", left <= 0 ? "sold_out" : msStatus(seckill).equals("N") ? "on_sale" : "not_started");
        bean.addProperty("startDate", day.toString());
        bean.add("startTime", goods.get("startTime"));
        bean.addProperty("endDate", day.toString());
        bean.add("endTime", goods.get("endTime"));
        return bean;
    }

    /** The trip day a seckill sells: the day after its sale day. */
    private static LocalDate msGoodsDate(JsonObject seckill) {
        return LocalDate.now().plusDays(seckill.get("day").getAsLong() + 1);
    }

    private int msSold(String msId) {
        int sold = 0;
        for (JsonObject order : server.orders) {
            if (order.has("msId") && order.get("msId").getAsString().equals(msId) && !order.get("orderViewStatus").getAsString().equals("cancel_book")) sold++;
        }
        return sold;
    }

    /** The goods' reviews, newest first. */
    private List<JsonObject> comments(String goodsId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject comment : server.comments) {
            if (comment.get("goodsId").getAsString().equals(goodsId)) found.add(comment);
        }
        found.sort((a, b) -> b.get("commentDate").getAsString().compareTo(a.get("commentDate").getAsString()));
        return found;
    }

    /** The share of reviews with 4 or 5 stars ("96%"); the goods' own rate while it has none. */
    private static String praiseRate(JsonObject goods, List<JsonObject> comments) {
        if (comments.isEmpty()) return goods.get("rate").getAsString() + "%";
        long good = comments.stream().filter(c -> c.get("level").getAsInt() >= 4).count();
        return Math.round(100.0 * good / comments.size()) + "%";
    }

    /** A review as CommentListVo: an anonymous one without name and avatar. */
    private JsonObject commentVo(JsonObject comment) {
        JsonObject vo = new JsonObject();
        boolean anony = comment.get("isAnony").getAsString().equals("Y");
        vo.add("isAnony", comment.get("isAnony"));
        vo.addProperty("userNick", anony ? "匿名用户" : comment.get("userNick").getAsString());
        vo.addProperty("userAvatar", anony ? "" : comment.get("userAvatar").getAsString());
        vo.add("commentDate", comment.get("commentDate"));
        vo.add("context", comment.get("context"));
        JsonArray images = new JsonArray();
        for (JsonElement image : comment.getAsJsonArray("commentImageList")) {
            JsonObject copy = image.getAsJsonObject().deepCopy();
            String url = copy.get("imageUrl").getAsString();
            copy.addProperty("imageUrl", url.startsWith("http") ? url : server.imageUrl(url));
            images.add(copy);
        }
        vo.add("commentImageList", images);
        return vo;
    }

    /** A page of the goods' reviews: commentType, goodsId, pageNo, pageSize. */
    private Object commentList(BackendServer.Call call) {
        server.goods(call.param("goodsId"));
        int pageNo = Integer.parseInt(call.param("pageNo")), pageSize = Integer.parseInt(call.param("pageSize"));
        List<JsonObject> comments = comments(call.param("goodsId"));
        JsonArray page = new JsonArray();
        for (JsonObject comment : BackendServer.page(comments, pageNo, pageSize)) page.add(commentVo(comment));
        return page;
    }

    // ---- booking ----

    /** The order form (PlaceOrderBean): the goods' dates from specDate with price, times, stock, tide and best coupon. */
    private Object goodsFill(BackendServer.Call call) {
        JsonObject user = call.user();
        JsonObject goods = server.goods(call.param("goodsId"));
        LocalDate from = LocalDate.parse(call.param("specDate"));
        JsonObject bean = new JsonObject();
        bean.add("timeprices", timeprices(goods, from.isBefore(LocalDate.now()) ? LocalDate.now() : from, user));
        JsonObject category = new JsonObject();
        category.addProperty("dayNum", 1); // trips return the same day
        bean.add("category", category);
        return bean;
    }

    /** The goods' days (goods.days of them) from the day, as Timeprices; with a user, each with its best coupon for one. */
    private JsonArray timeprices(JsonObject goods, LocalDate from, JsonObject user) {
        JsonArray prices = new JsonArray();
        for (int i = 0; i < goods.get("days").getAsInt(); i++) {
            LocalDate day = from.plusDays(i);
            JsonObject price = server.datePrice(goods, day);
            if (price.get("stock").getAsInt() == 0) price.addProperty("onsaleFlag", "N");
            price.addProperty("tideLevel", tideLevel(day));
            if (user != null) {
                List<JsonObject> usable = usableCoupons(user, price.get("price").getAsDouble());
                if (!usable.isEmpty()) price.add("bestCoupons", usable.get(0));
            }
            prices.add(price);
        }
        return prices;
    }

    /** 大潮 within two days of new or full moon, 小潮 within two days of the quarters, else 中潮 (from the seed's new moon). */
    private String tideLevel(LocalDate day) {
        double age = (day.toEpochDay() - LocalDate.parse(server.seed.get("newMoon").getAsString()).toEpochDay()) % 29.53;
        double fromSpring = Math.min(age % 14.765, 14.765 - age % 14.765);
        return fromSpring <= 2 ? "大潮" : Math.abs(fromSpring - 7.38) <= 2 ? "小潮" : "中潮";
    }

    // ---- orders and payment ----

    /**
     * Creates an order of the signed-in user and starts its payment. Params: goodsId, specDate, quantity, paymentType
     * (WX_APP / ALIPAY_APP), [couponId], [contactsIds "id,id"]; or a seckill: msId, paymentType. Answers Payment
     * {orderNo, signKey} (signKey null when nothing is left to pay).
     * <p>
     * The record added to server.orders has OrdeBean's field names plus userId, couponId, contactsIds, msId:
     * orderId (= orderNo), orderBranchId ("7" 包船 / "8" 拼船, the goods' goodsBrachId), orderStatus = orderViewStatus
     * (wait_for_payment; or, when nothing is left to pay, group_booking for 8 and wait_for_travel for 7), paymentType,
     * paymentStatus ("10" unpaid, "12" paid), amount (unit price, from server.datePrice or the seckill's msPrice),
     * quantity, orderAmount = totalAmount = amount × quantity, actualAmount = orderAmount less the coupon (not below 0),
     * orderCreateTime / paymentTime ("yyyy-MM-dd HH:mm:ss", paymentTime "" until paid), suppGoodsId (= goodsId),
     * suppGoodsName, visitTime = backTime (yyyy-MM-dd), cityName, districtName, mobile (the shop's phone), wharfName,
     * goodsDetailIntro, isComment "N", refundInfoId "", cancelCode/cancelReason "", appVersion, contactList
     * [{contactsId, personName, personIdNo, personMobile}] and itemContent {longitude, latitude, goodsAddress,
     * assetsTypeName, loadNum, toilet, drawingRoom, serviceTags, wharfName, goodsDetailIntro, fishPlaceList,
     * useCoupons [the coupon used, CouponVo's fields]}. The coupon used turns USED. markPaid moves an order on.
     */
    private Object createOrder(BackendServer.Call call) {
        JsonObject user = call.user();
        String paymentType = call.param("paymentType");
        if (!paymentType.equals("WX_APP") && !paymentType.equals("ALIPAY_APP")) throw new BackendServer.ApiException(BackendServer.BAD_REQUEST, "支付方式不正确");
        JsonObject goods;
        LocalDate day;
        double unitPrice;
        int quantity;
        String msId = call.optional("msId");
        if (!msId.isEmpty()) {
            JsonObject seckill = seckill(msId);
            goods = server.goods(seckill.get("goodsId").getAsString());
            day = msGoodsDate(seckill);
            unitPrice = seckill.get("msPrice").getAsDouble();
            quantity = 1;
            if (!msStatus(seckill).equals("N") || msSold(msId) >= seckill.get("stock").getAsInt()) throw new BackendServer.ApiException(203, "该船只已售罄");
        } else {
            goods = server.goods(call.param("goodsId"));
            day = LocalDate.parse(call.param("specDate"));
            quantity = Integer.parseInt(call.param("quantity"));
            JsonObject price = server.datePrice(goods, day);
            if (!price.get("onsaleFlag").getAsString().equals("Y") || day.isBefore(LocalDate.now())) throw new BackendServer.ApiException(BackendServer.BAD_REQUEST, "该日期不可预订");
            if (quantity < 1) throw new BackendServer.ApiException(BackendServer.BAD_REQUEST, "数量不正确");
            if (quantity > price.get("stock").getAsInt()) throw new BackendServer.ApiException(203, "该船只已售罄");
            unitPrice = price.get("price").getAsDouble();
        }
        double orderAmount = unitPrice * quantity;
        JsonObject coupon = null;
        String couponId = call.optional("couponId");
        if (!couponId.isEmpty()) {
            for (JsonObject c : usableCoupons(user, orderAmount)) {
                if (c.get("couponId").getAsString().equals(couponId)) coupon = c;
            }
            if (coupon == null) throw new BackendServer.ApiException(BackendServer.BAD_REQUEST, "优惠券不可用");
        }
        JsonArray contactList = new JsonArray();
        for (String id : call.optional("contactsIds").split(",")) {
            if (id.isEmpty()) continue;
            JsonObject contact = contact(user, id);
            JsonObject person = new JsonObject();
            person.addProperty("contactsId", id);
            person.add("personName", contact.get("contactsName"));
            person.add("personIdNo", contact.get("contactsIdNo"));
            person.add("personMobile", contact.get("contactsMobile"));
            contactList.add(person);
        }
        double actualAmount = Math.max(0, orderAmount - (coupon == null ? 0 : coupon.get("useAmount").getAsDouble()));
        JsonObject shop = server.shop(goods.get("shopId").getAsString());
        JsonObject city = server.city(shop.get("cityCode").getAsString());

        JsonObject order = new JsonObject();
        order.add("userId", user.get("userId"));
        order.addProperty("orderId", LocalDate.now().toString().replace("-", "") + String.format("%04d", nextOrder++));
        order.addProperty("orderBranchId", goods.get("goodsBrachId").getAsString());
        order.addProperty("orderStatus", "wait_for_payment");
        order.addProperty("orderViewStatus", "wait_for_payment");
        order.addProperty("paymentType", paymentType);
        order.addProperty("paymentStatus", "10");
        order.addProperty("amount", plain(unitPrice));
        order.addProperty("quantity", String.valueOf(quantity));
        order.addProperty("orderAmount", orderAmount);
        order.addProperty("totalAmount", plain(orderAmount));
        order.addProperty("actualAmount", actualAmount);
        order.addProperty("orderCreateTime", LocalDateTime.now().format(TIME));
        order.addProperty("paymentTime", "");
        order.addProperty("suppGoodsId", goods.get("goodsId").getAsString());
        order.addProperty("suppGoodsName", goods.get("goodsName").getAsString());
        order.addProperty("visitTime", day.toString());
        order.addProperty("backTime", day.toString());
        order.add("cityName", city.get("cityName"));
        order.add("districtName", shop.get("districtName"));
        order.add("mobile", shop.get("shopContactPhone"));
        order.add("wharfName", goods.get("wharfName"));
        order.add("goodsDetailIntro", goods.get("goodsDetailIntro"));
        order.addProperty("isComment", "N");
        order.addProperty("refundInfoId", "");
        order.addProperty("cancelCode", "");
        order.addProperty("cancelReason", "");
        order.addProperty("appVersion", call.optional("appVersion"));
        order.addProperty("couponId", coupon == null ? "" : couponId);
        order.addProperty("contactsIds", call.optional("contactsIds"));
        order.addProperty("msId", msId);
        order.add("contactList", contactList);
        JsonObject item = new JsonObject();
        item.add("longitude", shop.get("longitude"));
        item.add("latitude", shop.get("latitude"));
        item.add("goodsAddress", shop.get("shopAddress"));
        item.add("assetsTypeName", shop.get("assetsTypeName"));
        item.add("loadNum", shop.get("loadNum"));
        item.add("toilet", shop.get("toilet"));
        item.add("drawingRoom", shop.get("drawingRoom"));
        item.add("serviceTags", goods.get("serviceTag"));
        item.add("wharfName", goods.get("wharfName"));
        item.add("goodsDetailIntro", goods.get("goodsDetailIntro"));
        item.add("fishPlaceList", BackendServer.fishPlaces(goods));
        JsonArray used = new JsonArray();
        if (coupon != null) {
            coupon.addProperty("status", "USED");
            coupon.addProperty("usedCount", "1");
            used.add(coupon.deepCopy());
        }
        item.add("useCoupons", used);
        order.add("itemContent", item);
        server.orders.add(order);
        if (actualAmount == 0) {
            paid(order);
            return payment(order, null);
        }
        return payment(order, paymentType);
    }

    /** A payment of an unpaid order of the signed-in user on the channel: orderNo, payChannelType, payChannelValue. */
    private Object payCreateOrder(BackendServer.Call call) {
        JsonObject order = order(call.user(), call.param("orderNo"));
        if (!order.get("orderViewStatus").getAsString().equals("wait_for_payment")) throw new BackendServer.ApiException(BackendServer.BAD_REQUEST, "订单不是待支付状态");
        String channel = call.param("payChannelValue");
        if (!channel.equals("WX_APP") && !channel.equals("ALIPAY_APP")) throw new BackendServer.ApiException(BackendServer.BAD_REQUEST, "支付方式不正确");
        order.addProperty("paymentType", channel);
        return payment(order, channel);
    }

    /** The channel's answer for the order: paid only once markPaid was called for it. */
    private Object queryPayResult(BackendServer.Call call) {
        JsonObject order = order(call.user(), call.param("orderNo"));
        JsonObject result = new JsonObject();
        result.addProperty("msg", order.get("paymentStatus").getAsString().equals("12") ? "支付成功" : "未支付");
        result.addProperty("isMsOrder", order.get("msId").getAsString().isEmpty() ? "N" : "Y");
        result.addProperty("loadNum", server.shop(server.goods(order.get("suppGoodsId").getAsString()).get("shopId").getAsString()).get("loadNum").getAsInt());
        return result;
    }

    /** What the pay channel's notice does: the order is paid (拼船 goes to group_booking, 包船 to wait_for_travel). */
    void markPaid(String orderId) {
        for (JsonObject order : server.orders) {
            if (order.get("orderId").getAsString().equals(orderId)) paid(order);
        }
    }

    private void paid(JsonObject order) {
        String status = order.get("orderBranchId").getAsString().equals("7") ? "wait_for_travel" : "group_booking";
        order.addProperty("orderStatus", status);
        order.addProperty("orderViewStatus", status);
        order.addProperty("paymentStatus", "12");
        order.addProperty("paymentTime", LocalDateTime.now().format(TIME));
    }

    /** Payment {orderNo, signKey}: the channel's signed pay parameters (none when channel is null). */
    private JsonObject payment(JsonObject order, String channel) {
        JsonObject payment = new JsonObject();
        payment.add("orderNo", order.get("orderId"));
        if (channel == null) return payment;
        String nonce = UUID.randomUUID().toString().replace("-", "");
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        String amount = plain(order.get("actualAmount").getAsDouble());
        JsonObject signKey = new JsonObject();
        if (channel.equals("WX_APP")) {
            signKey.addProperty("appid", WX_APP_ID);
            signKey.addProperty("partnerid", "1900000109");
            signKey.addProperty("prepayid", "wx" + order.get("orderId").getAsString()); // the channel's prepay of the order
            signKey.addProperty("noncestr", nonce);
            signKey.addProperty("timestamp", timestamp);
            // The sign here is the upper-case hex of a Java String.hashCode over order id, nonce
            // and timestamp, and the key carries no package field. WeChat Pay's APP sign is
            // instead computed over the request fields with the merchant's key, and the app pay
            // request also sends package "Sign=WXPay".
            signKey.addProperty("sign", Integer.toHexString((order.get("orderId").getAsString() + nonce + timestamp).hashCode()).toUpperCase());
        } else {
            // The sign here is the random nonce, not an RSA2 signature over the sorted parameters
            // that Alipay's app pay string carries under sign_type=RSA2.
            signKey.addProperty("aliPayResult", "app_id=YOUR_ALIPAY_APP_ID&biz_content=" + URLEncoder.encode("{\"out_trade_no\":\""
                    + order.get("orderId").getAsString() + "\",\"total_amount\":\"" + amount + "\",\"subject\":\""
                    + order.get("suppGoodsName").getAsString() + "\"}", StandardCharsets.UTF_8) + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp="
                    + URLEncoder.encode(LocalDateTime.now().format(TIME), StandardCharsets.UTF_8) + "&version=1.0&sign=" + nonce);
        }
        payment.add("signKey", signKey);
        return payment;
    }

    /** The signed-in user's order. */
    private JsonObject order(JsonObject user, String orderId) {
        for (JsonObject order : server.orders) {
            if (order.get("orderId").getAsString().equals(orderId) && order.get("userId").equals(user.get("userId"))) return order;
        }
        throw new BackendServer.ApiException(BackendServer.BAD_REQUEST, "订单不存在");
    }

    // ---- coupons ----

    /** The user's unused coupons in their validity whose threshold (withAmount) the amount reaches, best first. */
    List<JsonObject> usableCoupons(JsonObject user, double amount) {
        List<JsonObject> usable = new ArrayList<>();
        String today = LocalDate.now().toString();
        for (JsonObject c : server.coupons.get(user.get("userId").getAsString())) {
            if (c.get("status").getAsString().equals("UNUSED") && c.get("validEndTime").getAsString().compareTo(today) >= 0
                    && amount >= c.get("withAmount").getAsDouble()) usable.add(c);
        }
        usable.sort((a, b) -> Double.compare(b.get("useAmount").getAsDouble(), a.get("useAmount").getAsDouble()));
        return usable;
    }

    /**
     * The user's unused coupons as CouponBean {couponId, couponVo}: with an amount (>= 0) usable ones first, best first,
     * invalid "Y" marking the usable ones; without (-1) all, invalid "Y" while in their validity. surplusDay: days left.
     */
    private JsonArray couponBeans(JsonObject user, double amount) {
        List<JsonObject> own = new ArrayList<>();
        for (JsonObject c : server.coupons.get(user.get("userId").getAsString())) {
            if (c.get("status").getAsString().equals("UNUSED")) own.add(c);
        }
        List<JsonObject> usable = usableCoupons(user, amount < 0 ? Double.MAX_VALUE : amount);
        own.sort(Comparator.comparing((JsonObject c) -> !usable.contains(c)).thenComparing(c -> -c.get("useAmount").getAsDouble()));
        JsonArray beans = new JsonArray();
        for (JsonObject c : own) {
            JsonObject vo = c.deepCopy();
            vo.addProperty("invalid", usable.contains(c) ? "Y" : "N");
            vo.addProperty("surplusDay", ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(c.get("validEndTime").getAsString())));
            JsonObject bean = new JsonObject();
            bean.add("couponId", c.get("couponId"));
            bean.add("couponVo", vo);
            beans.add(bean);
        }
        return beans;
    }

    void issueCoupon(String mobile, String couponName, Number useAmount, int withAmount) {
        for (JsonObject user : server.users.values()) {
            if (!user.get("mobile").getAsString().equals(mobile)) continue;
            List<JsonObject> own = server.coupons.get(user.get("userId").getAsString());
            JsonObject coupon = new JsonObject();
            coupon.addProperty("couponId", String.valueOf(1000 + nextCoupon++)); // BestCoupons reads a number
            coupon.addProperty("couponName", couponName);
            coupon.addProperty("couponType", "DECREASE");
            coupon.addProperty("usePlatform", "APP");
            coupon.addProperty("useAmount", String.valueOf(useAmount));
            coupon.addProperty("withAmount", String.valueOf(withAmount));
            coupon.addProperty("useRange", "ALL");
            coupon.addProperty("useType", "ONLINE");
            coupon.addProperty("validDays", "30");
            coupon.addProperty("illustrate", "满" + withAmount + "元可用");
            coupon.addProperty("status", "UNUSED");
            coupon.addProperty("takeCount", "1");
            coupon.addProperty("usedCount", "0");
            coupon.addProperty("validStartTime", LocalDate.now().toString());
            coupon.addProperty("validEndTime", LocalDate.now().plusDays(30).toString());
            own.add(coupon);
        }
    }

    // ---- travellers ----

    private List<JsonObject> contacts(JsonObject user) {
        return contacts.computeIfAbsent(user.get("userId").getAsString(), id -> new ArrayList<>());
    }

    /** Adds (contact null) or edits a traveller: contactsName, contactsIdNo (18 characters), contactsMobile. */
    private Object saveContact(BackendServer.Call call, JsonObject contact) {
        List<JsonObject> own = contacts(call.user());
        String name = call.param("contactsName"), idNo = call.param("contactsIdNo").toUpperCase(), mobile = call.param("contactsMobile");
        if (!idNo.matches("\\d{17}[\\dX]")) throw new BackendServer.ApiException(BackendServer.BAD_REQUEST, "身份证号码不正确");
        if (!mobile.matches("1\\d{10}")) throw new BackendServer.ApiException(BackendServer.BAD_REQUEST, "手机号格式不正确");
        for (JsonObject other : own) {
            if (other != contact && other.get("contactsIdNo").getAsString().equals(idNo)) throw new BackendServer.ApiException(513, "列表中已存在该联系人");
        }
        if (contact == null) {
            if (own.size() >= 20) throw new BackendServer.ApiException(516, "联系人数不可超过20人");
            contact = new JsonObject();
            contact.addProperty("userContactsId", nextContact++);
            own.add(contact);
        }
        contact.addProperty("contactsName", name);
        contact.addProperty("contactsIdNo", idNo);
        contact.addProperty("contactsMobile", mobile);
        return "保存成功";
    }

    /** Removes the travellers ids "id,id"; answers "1". */
    private Object removeContacts(BackendServer.Call call) {
        JsonObject user = call.user();
        List<JsonObject> gone = new ArrayList<>();
        for (String id : call.param("ids").split(",")) {
            if (!id.isEmpty()) gone.add(contact(user, id));
        }
        contacts(user).removeAll(gone);
        return "1";
    }

    private JsonObject contact(JsonObject user, String id) {
        for (JsonObject c : contacts(user)) {
            if (c.get("userContactsId").getAsString().equals(id)) return c;
        }
        throw new BackendServer.ApiException(BackendServer.BAD_REQUEST, "联系人不存在");
    }

    // ---- seckills ----

    private JsonObject seckill(String msId) {
        for (JsonElement element : server.seed.getAsJsonArray("seckills")) {
            if (element.getAsJsonObject().get("msId").getAsString().equals(msId)) return element.getAsJsonObject();
        }
        throw new BackendServer.ApiException(BackendServer.BAD_REQUEST, "没有秒杀" + msId);
    }

    /** "N" while the seckill's sale is open now (its day, between msStartTime and msEndTime), else "Y". */
    private String msStatus(JsonObject seckill) {
        LocalDateTime now = LocalDateTime.now();
        LocalDate day = LocalDate.now().plusDays(seckill.get("day").getAsLong());
        String time = now.toLocalTime().toString().substring(0, 5);
        boolean open = now.toLocalDate().equals(day) && time.compareTo(seckill.get("msStartTime").getAsString()) >= 0
                && time.compareTo(seckill.get("msEndTime").getAsString()) <= 0;
        return open ? "N" : "Y";
    }

    static String plain(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }
}
