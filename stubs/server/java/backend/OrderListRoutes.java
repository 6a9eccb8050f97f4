// Part of the backend stand-in (see BackendServer): the calls of the order tab, order details, refunds and reviews.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class OrderListRoutes {
    /** The order states the app shows as tabs, in tab order. */
    static final List<String> STATES = Arrays.asList("wait_for_payment", "group_booking", "wait_for_travel", "completed_travel", "cancel_book");
    static final List<String> CANCEL_CODES = Arrays.asList("dont_want_buy", "info_error", "travel_change", "other_reason");
    /** How long an unpaid order waits for its payment before it is cancelled. */
    static final Duration PAY_TIME = Duration.ofMinutes(30);

    private final BackendServer server;
    private final Map<String, JsonObject> refunds = new HashMap<>(); // refundInfoId -> RefundBean's field names plus userId

    OrderListRoutes(BackendServer server) {
        this.server = server;
        server.routes.put("/order/v1/orderViewStatus", call -> {
            call.user();
            return STATES;
        });
        server.routes.put("/order/v1/order/list", this::list);
        server.routes.put("/order/v1/detail", this::detail);
        server.routes.put("/order/v1/queryOrderStatus", call -> order(call, call.param("orderId")).get("orderViewStatus"));
        server.routes.put("/order/v1/cancelOrder", this::cancel);
        server.routes.put("/order/v1/deleteOrder", this::delete);
        server.routes.put("/order/v1/addOrderPerson", this::addOrderPerson);
        server.routes.put("/refund/v1/refundDetail", this::refundDetail);
        server.routes.put("/hwxTag/v1/getCommentTags", call -> server.seed.get("commentTags"));
        server.routes.put("/comment/comment/v1/comment/submitcommet", this::submitComment);
    }

    /** The signed-in user's order (not deleted), its unpaid time run out first. */
    private JsonObject order(BackendServer.Call call, String orderId) {
        JsonObject user = call.user();
        for (JsonObject order : server.orders) {
            if (order.get("orderId").getAsString().equals(orderId) && order.get("userId").equals(user.get("userId")) && !order.has("deleted")) {
                return expire(order);
            }
        }
        throw new BackendServer.ApiException(BackendServer.BAD_REQUEST, "订单不存在");
    }

    /** An unpaid order whose pay time has run out is cancelled (pay_out_time). */
    private JsonObject expire(JsonObject order) {
        if (status(order).equals("wait_for_payment") && Duration.between(created(order), LocalDateTime.now()).compareTo(PAY_TIME) > 0) {
            setStatus(order, "cancel_book");
            order.addProperty("cancelCode", "pay_out_time");
            order.addProperty("cancelReason", "支付超时");
        }
        return order;
    }

    private static String status(JsonObject order) {
        return order.get("orderViewStatus").getAsString();
    }

    private static void setStatus(JsonObject order, String status) {
        order.addProperty("orderStatus", status);
        order.addProperty("orderViewStatus", status);
    }

    private static LocalDateTime created(JsonObject order) {
        return LocalDateTime.parse(order.get("orderCreateTime").getAsString(), OrderRoutes.TIME);
    }

    /** A page of the user's orders in the state ("" all), newest first, as PagingOrderList. */
    private Object list(BackendServer.Call call) {
        JsonObject user = call.user();
        String state = call.optional("orderViewStatus");
        int page = Integer.parseInt(call.param("pageNum"));
        int size = Integer.parseInt(call.param("pageSize"));
        if (page < 1 || size < 1) throw new BackendServer.ApiException(BackendServer.BAD_REQUEST, "分页参数不正确");
        List<JsonObject> own = new ArrayList<>();
        for (JsonObject order : server.orders) {
            if (order.get("userId").equals(user.get("userId")) && !order.has("deleted")
                    && (state.isEmpty() || status(expire(order)).equals(state))) own.add(order);
        }
        Collections.reverse(own);
        JsonArray rows = new JsonArray();
        for (JsonObject order : BackendServer.page(own, page, size)) rows.add(row(order));
        JsonObject paging = new JsonObject();
        paging.add("orderList", rows);
        paging.addProperty("pageSize", size);
        return paging;
    }

    /** The order as OrderListBean. */
    private JsonObject row(JsonObject order) {
        JsonObject goods = server.goods(order.get("suppGoodsId").getAsString());
        JsonObject item = order.getAsJsonObject("itemContent");
        JsonObject row = new JsonObject();
        for (String field : new String[]{"orderId", "orderBranchId", "orderViewStatus", "refundInfoId", "isComment", "cancelCode", "actualAmount"}) {
            row.add(field, order.get(field));
        }
        row.add("engineType", goods.get("engineType"));
        JsonObject master = new JsonObject();
        master.add("goodsId", order.get("suppGoodsId"));
        for (String field : new String[]{"suppGoodsName", "quantity", "amount", "cityName", "districtName", "wharfName", "visitTime", "backTime"}) {
            master.add(field, order.get(field));
        }
        master.add("shopAddress", item.get("goodsAddress"));
        master.add("latitude", item.get("latitude"));
        master.add("longitude", item.get("longitude"));
        master.add("imageList", server.images(server.shop(goods.get("shopId").getAsString())));
        master.add("useCoupons", item.get("useCoupons"));
        row.add("masterItemVo", master);
        return row;
    }

    /** The order as OrdeBean: with the pay time left (ms), the distance from localCoordinates ("lng,lat"), photos and gear. */
    private Object detail(BackendServer.Call call) {
        JsonObject order = order(call, call.param("orderId"));
        JsonObject goods = server.goods(order.get("suppGoodsId").getAsString());
        JsonObject bean = order.deepCopy();
        bean.remove("userId");
        long left = PAY_TIME.minus(Duration.between(created(order), LocalDateTime.now())).toMillis();
        bean.addProperty("leftPayTime", String.valueOf(status(order).equals("wait_for_payment") ? Math.max(left, 0) : 0));
        JsonObject item = bean.getAsJsonObject("itemContent");
        String[] here = call.optional("localCoordinates").split(",");
        if (here.length == 2) {
            bean.addProperty("distance", String.format("%.1fkm", BackendServer.km(Double.parseDouble(here[1]), Double.parseDouble(here[0]),
                    item.get("latitude").getAsDouble(), item.get("longitude").getAsDouble())));
        }
        bean.add("goodsImageVoList", server.images(server.shop(goods.get("shopId").getAsString())));
        JsonObject equipment = goods.getAsJsonObject("equipment");
        item.add("recommendFishGroupSimpleVo", equipment);
        JsonObject groups = new JsonObject(); // the goods' gear for each of its fish, as FishGroupInfoVo
        for (JsonElement fish : goods.getAsJsonArray("fishs")) {
            JsonObject group = new JsonObject();
            group.add("fishGroupName", fish);
            group.add("fishHera", equipment.get("fishHeraStr"));
            group.add("lineGroupList", named("lineGroupName", equipment.get("lineGroupStr").getAsString()));
            group.add("fishFodList", named("fishFodName", equipment.get("fishFodStr").getAsString()));
            group.add("fishBaitList", named("fishBaitName", equipment.get("fishBaitStr").getAsString()));
            groups.add(fish.getAsString(), group);
        }
        item.add("fishGroupInfoVoMap", groups);
        return bean;
    }

    private static JsonArray named(String field, String name) {
        JsonObject one = new JsonObject();
        one.addProperty(field, name);
        JsonArray list = new JsonArray();
        list.add(one);
        return list;
    }

    /**
     * Cancels an unpaid or group-booking order with the reason (cancelCode, cancelReason, orderNo = the order id). A paid
     * order's amount goes back on its pay channel: a refund (refundInfoId) that refund progress shows.
     */
    private Object cancel(BackendServer.Call call) {
        String code = call.param("cancelCode");
        String reason = call.param("cancelReason");
        if (!CANCEL_CODES.contains(code)) throw new BackendServer.ApiException(BackendServer.BAD_REQUEST, "取消原因不正确");
        JsonObject order = order(call, call.param("orderNo"));
        if (!status(order).equals("wait_for_payment") && !status(order).equals("group_booking")) {
            throw new BackendServer.ApiException(BackendServer.BAD_REQUEST, "订单不可取消");
        }
        setStatus(order, "cancel_book");
        order.addProperty("cancelCode", code);
        order.addProperty("cancelReason", reason);
        if (order.get("paymentStatus").getAsString().equals("12")) {
            String now = LocalDateTime.now().format(OrderRoutes.TIME);
            JsonObject refund = new JsonObject();
            refund.add("userId", order.get("userId"));
            refund.addProperty("refundInfoId", "R" + order.get("orderId").getAsString());
            refund.add("orderNo", order.get("orderId"));
            refund.addProperty("refundStatus", "refunding");
            refund.addProperty("applyRefundAmount", OrderRoutes.plain(order.get("actualAmount").getAsDouble()));
            refund.add("refundChannel", order.get("paymentType"));
            JsonArray records = new JsonArray(); // newest first
            records.add(record(now, "退款已受理，将原路退回" + (order.get("paymentType").getAsString().equals("WX_APP") ? "微信" : "支付宝")));
            records.add(record(now, "提交退款申请：" + reason));
            refund.add("refundRecordVoList", records);
            refunds.put(refund.get("refundInfoId").getAsString(), refund);
            order.add("refundInfoId", refund.get("refundInfoId"));
            order.addProperty("paymentStatus", "20");
        }
        return "取消成功";
    }

    private static JsonObject record(String time, String memo) {
        JsonObject record = new JsonObject();
        record.addProperty("createTime", time);
        record.addProperty("recordMemo", memo);
        return record;
    }

    /** Hides a completed or cancelled order from the user's lists. */
    private Object delete(BackendServer.Call call) {
        JsonObject order = order(call, call.param("orderId"));
        if (!status(order).equals("completed_travel") && !status(order).equals("cancel_book")) {
            throw new BackendServer.ApiException(BackendServer.BAD_REQUEST, "订单不可删除");
        }
        order.addProperty("deleted", "Y");
        return "删除成功";
    }

    /** The insured travellers of a paid seckill order: orderId, [contactsIds "id,id"], isSelectInsure Y/N; answers "true". */
    private Object addOrderPerson(BackendServer.Call call) {
        JsonObject order = order(call, call.param("orderId"));
        String insure = call.param("isSelectInsure");
        if (order.get("msId").getAsString().isEmpty() || !order.get("paymentStatus").getAsString().equals("12")) {
            throw new BackendServer.ApiException(BackendServer.BAD_REQUEST, "订单不是已支付的秒杀订单");
        }
        String ids = call.optional("contactsIds");
        if (insure.equals("Y") && ids.isEmpty()) throw new BackendServer.ApiException(BackendServer.BAD_REQUEST, "请添加投保人");
        List<JsonObject> own = server.orderRoutes.contacts.getOrDefault(order.get("userId").getAsString(), new ArrayList<>());
        JsonArray people = new JsonArray();
        for (String id : ids.split(",")) {
            if (id.isEmpty()) continue;
            JsonObject contact = own.stream().filter(c -> c.get("userContactsId").getAsString().equals(id)).findFirst()
                    .orElseThrow(() -> new BackendServer.ApiException(BackendServer.BAD_REQUEST, "联系人不存在"));
            JsonObject person = new JsonObject();
            person.addProperty("contactsId", id);
            person.add("personName", contact.get("contactsName"));
            person.add("personIdNo", contact.get("contactsIdNo"));
            person.add("personMobile", contact.get("contactsMobile"));
            people.add(person);
        }
        order.add("contactList", people);
        order.addProperty("contactsIds", ids);
        order.addProperty("isSelectInsure", insure);
        return "true";
    }

    private Object refundDetail(BackendServer.Call call) {
        JsonObject user = call.user();
        JsonObject refund = refunds.get(call.param("refundInfoId"));
        if (refund == null || !refund.get("userId").equals(user.get("userId"))) throw new BackendServer.ApiException(BackendServer.BAD_REQUEST, "退款不存在");
        JsonObject bean = refund.deepCopy();
        bean.remove("userId");
        return bean;
    }

    /**
     * The review of a completed order: orderId, level 1-5, isAnony Y/N, commentLabel "tagId,tagId,", context (up to 500
     * characters) and the photos (multipart parts "imageList", up to 5). It joins server.comments (CommentListVo's field
     * names plus goodsId, orderId, userId, level, tags), and the order turns reviewed (isComment "Y").
     */
    private Object submitComment(BackendServer.Call call) {
        JsonObject user = call.user();
        JsonObject order = order(call, call.param("orderId"));
        if (!status(order).equals("completed_travel") || !order.get("isComment").getAsString().equals("N")) {
            throw new BackendServer.ApiException(BackendServer.BAD_REQUEST, "订单不可评价");
        }
        int level = Integer.parseInt(call.param("level"));
        String context = call.optional("context");
        if (level < 1 || level > 5) throw new BackendServer.ApiException(BackendServer.BAD_REQUEST, "评分为1-5星");
        if (context.length() > 500) throw new BackendServer.ApiException(BackendServer.BAD_REQUEST, "评价不能超过500字");
        JsonArray tags = new JsonArray();
        for (String id : call.optional("commentLabel").split(",")) {
            if (id.isEmpty()) continue;
            JsonElement tag = null;
            for (JsonElement candidate : server.seed.getAsJsonArray("commentTags")) {
                if (candidate.getAsJsonObject().get("tagId").getAsString().equals(id)) tag = candidate;
            }
            if (tag == null) throw new BackendServer.ApiException(BackendServer.BAD_REQUEST, "标签不存在");
            tags.add(tag);
        }
        List<byte[]> photos = parts(call.body, "imageList");
        if (photos.size() > 5) throw new BackendServer.ApiException(BackendServer.BAD_REQUEST, "最多上传5张图片");
        JsonArray images = new JsonArray();
        for (int i = 0; i < photos.size(); i++) {
            String name = "comment-" + order.get("orderId").getAsString() + "-" + (i + 1) + ".jpg";
            server.uploads.put(name, photos.get(i));
            JsonObject image = new JsonObject();
            image.addProperty("imageId", name);
            image.addProperty("imageUrl", server.imageUrl(name));
            images.add(image);
        }
        JsonObject comment = new JsonObject();
        comment.add("goodsId", order.get("suppGoodsId"));
        comment.add("orderId", order.get("orderId"));
        comment.add("userId", user.get("userId"));
        comment.add("userNick", user.get("nickName"));
        comment.add("userAvatar", user.get("avatar"));
        comment.addProperty("isAnony", call.param("isAnony").equals("Y") ? "Y" : "N");
        comment.addProperty("commentDate", LocalDate.now().toString());
        comment.addProperty("context", context);
        comment.addProperty("level", level);
        comment.add("tags", tags);
        comment.add("commentImageList", images);
        server.comments.add(comment);
        order.addProperty("isComment", "Y");
        return "评价成功";
    }

    /** The non-empty contents of the multipart body's parts of the name (the boundary is the body's first line). */
    static List<byte[]> parts(byte[] body, String name) {
        List<byte[]> found = new ArrayList<>();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int eol = text.indexOf("\r\n");
        if (!text.startsWith("--") || eol < 0) return found;
        String boundary = "\r\n" + text.substring(0, eol);
        for (String part : ("\r\n" + text).split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0 || !part.substring(0, split).contains("name=\"" + name + "\"")) continue;
            byte[] content = part.substring(split + 4).getBytes(StandardCharsets.ISO_8859_1);
            if (content.length > 0) found.add(content);
        }
        return found;
    }
}
