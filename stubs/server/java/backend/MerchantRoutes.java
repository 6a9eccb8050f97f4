// Part of the backend stand-in (see BackendServer): the calls of the merchant screens: shops, photos, date prices and the merchant's orders.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.regex.Pattern;

final class MerchantRoutes {
    private final BackendServer server;

    MerchantRoutes(BackendServer server) {
        this.server = server;
        server.routes.put("/shop/v1/queryShoplist", call -> {
            List<JsonObject> shops = new ArrayList<>();
            for (JsonObject shop : ownShops(call.user())) shops.add(shopBean(shop));
            return shops;
        });
        server.routes.put("/shop/v1/queryShopDetail", call -> shopBean(ownShop(call, call.param("shopId"))));
        server.routes.put("/shop/v1/queryShopImageList", call -> server.images(ownShop(call, call.param("shopId"))));
        server.routes.put("/shop/v1/uploadShopImage", this::uploadShopImage);
        server.routes.put("/goods/v1/shipGoodsList", this::shipGoodsList);
        server.routes.put("/price/v1/goodsTimePriceList", call -> timePriceList(ownGoods(call, call.param("goodsId"))));
        server.routes.put("/price/v1/editTimePrice", this::editTimePrice);
        server.routes.put("/supplierOrder/v1/supplierOrder/list", this::supplierOrders);
    }

    /** The shops whose contact phone is the signed-in user's. */
    private List<JsonObject> ownShops(JsonObject user) {
        List<JsonObject> own = new ArrayList<>();
        for (JsonElement shop : server.seed.getAsJsonArray("shops")) {
            if (shop.getAsJsonObject().get("shopContactPhone").getAsString().equals(user.get("mobile").getAsString())) own.add(shop.getAsJsonObject());
        }
        return own;
    }

    private JsonObject ownShop(BackendServer.Call call, String shopId) {
        JsonObject shop = server.shop(shopId);
        if (!ownShops(call.user()).contains(shop)) throw new BackendServer.ApiException(BackendServer.BAD_REQUEST, "不是您的船只");
        return shop;
    }

    private JsonObject ownGoods(BackendServer.Call call, String goodsId) {
        JsonObject goods = server.goods(goodsId);
        ownShop(call, goods.get("shopId").getAsString());
        return goods;
    }

    /** The shop as ShopBean. */
    private JsonObject shopBean(JsonObject shop) {
        JsonObject city = server.city(shop.get("cityCode").getAsString());
        JsonObject bean = new JsonObject();
        for (String field : new String[]{"shopId", "shopName", "shopContact", "shopContactPhone", "districtName", "shopAddress", "deposit", "loadNum", "drawingRoom", "toilet", "cfle", "idcardNo"}) {
            bean.add(field, shop.get(field));
        }
        bean.add("provinceName", city.get("provinceName"));
        bean.add("cityName", city.get("cityName"));
        bean.add("assetsType", shop.get("assetsTypeName"));
        bean.addProperty("shopStatus", "Y");
        bean.add("imageInfo", server.images(shop));
        bean.addProperty("imageCount", String.valueOf(shop.getAsJsonArray("images").size()));
        return bean;
    }

    /** Replaces the shop's photos, which every route serves, with the uploaded parts "imageList" (the screen sends the photos it keeps and the new ones). */
    private Object uploadShopImage(BackendServer.Call call) {
        JsonObject shop = ownShop(call, call.param("shopId"));
        JsonArray names = new JsonArray();
        String body = new String(call.body, StandardCharsets.ISO_8859_1); // one char per byte
        if (body.startsWith("--")) {
            String boundary = body.substring(0, body.indexOf("\r\n"));
            for (String part : body.split(Pattern.quote(boundary))) {
                int start = part.indexOf("\r\n\r\n");
                if (start < 0 || !part.contains("name=\"imageList\"")) continue;
                byte[] bytes = part.substring(start + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
                boolean png = bytes.length > 3 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G';
                String name = "shop-" + shop.get("shopId").getAsString() + "-" + UUID.randomUUID().toString().substring(0, 8) + (png ? ".png" : ".jpg");
                server.uploads.put(name, bytes);
                names.add(name);
            }
        }
        if (names.size() == 0) throw new BackendServer.ApiException(BackendServer.BAD_REQUEST, "图片不能为空");
        shop.add("images", names);
        return "上传成功";
    }

    /** The shop's goods of the branch ("8" 拼船, "7" 包船) and the first one's date prices, as MerchantGoodsBean. */
    private Object shipGoodsList(BackendServer.Call call) {
        JsonObject shop = ownShop(call, call.param("shopId"));
        String branch = call.param("goodsBrachId");
        JsonArray goodsVoList = new JsonArray();
        JsonObject first = null;
        for (JsonElement element : server.seed.getAsJsonArray("goods")) {
            JsonObject goods = element.getAsJsonObject();
            if (!goods.get("shopId").equals(shop.get("shopId")) || !goods.get("goodsBrachId").getAsString().equals(branch)) continue;
            if (first == null) first = goods;
            JsonObject vo = new JsonObject();
            vo.addProperty("goodsId", goods.get("goodsId").getAsString());
            vo.add("goodsName", goods.get("goodsName"));
            goodsVoList.add(vo);
        }
        JsonObject bean = new JsonObject();
        bean.add("goodsVoList", goodsVoList);
        bean.add("timePriceVoList", first == null ? new JsonArray() : timePriceList(first));
        return bean;
    }

    /** The goods' bookable days (from tomorrow, "days" of them) with their prices and stock left. */
    private JsonArray timePriceList(JsonObject goods) {
        JsonArray list = new JsonArray();
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        for (int i = 0; i < goods.get("days").getAsInt(); i++) list.add(server.datePrice(goods, tomorrow.plusDays(i)));
        return list;
    }

    /**
     * Sets the goods' price, stock left (1 to the boat's load) and on-sale flag for the day; the stock kept is the
     * stock left plus what the day's orders already book, so the merchant then sees the stock he set.
     */
    private Object editTimePrice(BackendServer.Call call) {
        JsonObject goods = ownGoods(call, call.param("goodsId"));
        LocalDate day;
        BigDecimal price;
        int stock;
        try {
            day = LocalDate.parse(call.param("specDate"));
            price = new BigDecimal(call.param("price"));
            stock = Integer.parseInt(call.param("stock"));
        } catch (DateTimeParseException | NumberFormatException e) {
            throw new BackendServer.ApiException(BackendServer.BAD_REQUEST, "参数格式不正确");
        }
        String onsaleFlag = call.param("onsaleFlag");
        int loadNum = server.shop(goods.get("shopId").getAsString()).get("loadNum").getAsInt();
        if (price.signum() <= 0) throw new BackendServer.ApiException(BackendServer.BAD_REQUEST, "价格须大于0");
        if (stock < 1 || stock > loadNum) throw new BackendServer.ApiException(BackendServer.BAD_REQUEST, "库存须在1到" + loadNum + "之间");
        if (!onsaleFlag.matches("[YN]")) throw new BackendServer.ApiException(BackendServer.BAD_REQUEST, "上下架状态不正确");
        if (day.isBefore(LocalDate.now())) throw new BackendServer.ApiException(BackendServer.BAD_REQUEST, "不能设置过去的日期");
        int booked = 0;
        for (JsonObject order : server.orders) {
            if (order.get("suppGoodsId").getAsString().equals(goods.get("goodsId").getAsString()) && order.get("visitTime").getAsString().equals(day.toString())
                    && !order.get("orderViewStatus").getAsString().equals("cancel_book")) booked += order.get("quantity").getAsInt();
        }
        JsonObject setting = new JsonObject();
        setting.addProperty("price", new BigDecimal(price.stripTrailingZeros().toPlainString()));
        setting.addProperty("stock", stock + booked);
        setting.addProperty("onsaleFlag", onsaleFlag);
        server.timePrices.put(goods.get("goodsId").getAsString() + "/" + day, setting);
        return "设置成功";
    }

    /** A page of the orders of the merchant's goods in the status (wait_for_travel takes group_booking too), newest first, as PagingSupplierOrder. */
    private Object supplierOrders(BackendServer.Call call) {
        List<JsonObject> shops = ownShops(call.user());
        String status = call.param("orderStatus");
        int pageNo = Integer.parseInt(call.param("pageNo"));
        int pageSize = Integer.parseInt(call.param("pageSize"));
        List<JsonObject> matching = new ArrayList<>();
        for (int i = server.orders.size() - 1; i >= 0; i--) { // newest first
            JsonObject order = server.orders.get(i);
            String view = order.get("orderViewStatus").getAsString();
            JsonObject goods = server.goods(order.get("suppGoodsId").getAsString());
            if (shops.contains(server.shop(goods.get("shopId").getAsString()))
                    && (view.equals(status) || status.equals("wait_for_travel") && view.equals("group_booking"))) matching.add(order);
        }
        JsonArray page = new JsonArray();
        for (JsonObject order : BackendServer.page(matching, pageNo, pageSize)) page.add(supplierOrder(order));
        JsonObject paging = new JsonObject();
        paging.add("orderList", page);
        paging.addProperty("pageSize", pageSize);
        return paging;
    }

    /** One order as SupplierOrderBean. */
    private JsonObject supplierOrder(JsonObject order) {
        JsonObject goods = server.goods(order.get("suppGoodsId").getAsString());
        JsonObject shop = server.shop(goods.get("shopId").getAsString());
        JsonObject user = server.users.get(order.get("userId").getAsString());
        JsonObject bean = new JsonObject();
        bean.addProperty("supplierOrderId", text(order, "orderId"));
        bean.addProperty("orderBranchId", goods.get("goodsBrachId").getAsString());
        bean.addProperty("orderTotalAmount", text(order, "orderAmount"));
        bean.addProperty("orderActualAmount", text(order, "actualAmount"));
        bean.add("supplierId", shop.get("shopId"));
        bean.add("supplierName", shop.get("shopName"));
        bean.addProperty("cancelCode", text(order, "cancelCode"));
        bean.addProperty("cancelReason", text(order, "cancelReason"));
        bean.addProperty("orderPersonCount", text(order, "quantity"));
        bean.addProperty("orderStatus", text(order, "orderViewStatus"));
        bean.addProperty("orderCreateTime", text(order, "orderCreateTime"));
        JsonArray users = new JsonArray();
        if (user != null) {
            JsonObject simple = new JsonObject();
            simple.add("userName", user.get("nickName"));
            simple.add("avatar", user.get("avatar"));
            users.add(simple);
        }
        bean.add("userSimpleVoList", users);
        JsonObject item = new JsonObject();
        item.add("goodsName", goods.get("goodsName"));
        item.add("cityName", server.city(shop.get("cityCode").getAsString()).get("cityName"));
        item.add("distractName", shop.get("districtName"));
        item.addProperty("visitTime", text(order, "visitTime") + " " + goods.get("startTime").getAsString());
        LocalDate visit = LocalDate.parse(text(order, "visitTime"));
        item.addProperty("endTime", (GoodsRoutes.dayTrip(goods) ? visit : visit.plusDays(1)) + " " + goods.get("endTime").getAsString());
        bean.add("supplierOrderContentItem", item);
        bean.add("imageVoList", server.images(shop));
        return bean;
    }

    private static String text(JsonObject object, String field) {
        JsonElement value = object.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
