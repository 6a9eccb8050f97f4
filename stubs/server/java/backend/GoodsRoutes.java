// Part of the backend stand-in (see BackendServer): the calls of the home tab, goods lists, search and seckill lists.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

final class GoodsRoutes {
    /** Seckill sessions are offered within this many km of the user ("near"); without coordinates, all. */
    static final double NEAR_KM = 1000;
    /** How many hot goods are recommended when nothing matches. */
    static final int RECOMMENDED = 3;

    private final BackendServer server;

    GoodsRoutes(BackendServer server) {
        this.server = server;
        server.routes.put("/goods/v1/goods/find", this::find);
        server.routes.put("/goods/v1/searchGoodsName", this::search);
        server.routes.put("/msgoods/msGoodsList", this::seckills);
        server.routes.put("/msgoods/msGoodsListByDateAndTime", this::session);
    }

    /**
     * The goods bookable on specDate, filtered by contractTypes (goodsBrachId, comma-separated), specCity (city
     * code), scope (km from localCoordinates), assetType (2 单机, 3 双机 boats) and categoryId (6 day trips, 7 night
     * trips; the multi-day modes match no one-day trip), sorted by sort ("scope" distance, "price" price, else
     * sales), one page of pageSize when pageNo is given. Nothing matching brings the hot goods as recommendations.
     */
    private Object find(BackendServer.Call call) {
        LocalDate day = LocalDate.parse(call.param("specDate"));
        double[] here = coordinates(call.optional("localCoordinates"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject goods : bookable(day, call.optional("contractTypes"))) {
            JsonObject shop = server.shop(goods.get("shopId").getAsString());
            if (set(call.optional("specCity")) && !shop.get("cityCode").getAsString().equals(call.optional("specCity"))) continue;
            if (set(call.optional("scope")) && here != null && distance(here, shop) > Double.parseDouble(call.optional("scope"))) continue;
            if (set(call.optional("assetType")) && !call.optional("assetType").equals(goods.get("engineType").getAsString().equals("单机") ? "2" : "3")) continue;
            if (set(call.optional("categoryId")) && !call.optional("categoryId").equals(dayTrip(goods) ? "6" : "7")) continue;
            found.add(vo(goods, day, here));
        }
        sort(found, call.optional("sort"));
        List<JsonObject> recommended = found.isEmpty() ? recommended(day, call.optional("contractTypes"), here) : new ArrayList<>();
        int pageSize = found.size();
        if (set(call.optional("pageNo"))) {
            pageSize = Integer.parseInt(call.param("pageSize"));
            found = BackendServer.page(found, Integer.parseInt(call.optional("pageNo")), pageSize);
        }
        return results(found, recommended, pageSize);
    }

    /** Goods bookable tomorrow whose name, fishing ground, wharf, boat, address or city holds the word, nearest first. */
    private Object search(BackendServer.Call call) {
        String word = call.param("goodsName").trim();
        LocalDate day = LocalDate.now().plusDays(1);
        double[] here = coordinates(call.optional("localCoordinates"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject goods : bookable(day, "")) {
            JsonObject shop = server.shop(goods.get("shopId").getAsString());
            String text = goods.get("goodsName").getAsString() + goods.get("fishPlaceName").getAsString() + goods.get("wharfName").getAsString()
                    + shop.get("shopName").getAsString() + shop.get("shopAddress").getAsString() + server.city(shop.get("cityCode").getAsString()).get("cityName").getAsString();
            if (text.contains(word)) found.add(vo(goods, day, here));
        }
        sort(found, here != null ? "scope" : "");
        return results(found, found.isEmpty() ? recommended(day, "", here) : new ArrayList<>(), found.size());
    }

    /**
     * isFuture "N": the seckill goods of specDate's sessions that haven't ended, near the user, by start time; a
     * running session counts down (countDownTime, ms to its end). isFuture "Y": the goods of the coming sessions
     * (from specDate on, not started yet), each carrying the list of those sessions (msFutrueDateTimeVoList).
     */
    private Object seckills(BackendServer.Call call) {
        LocalDate day = LocalDate.parse(call.param("specDate"));
        boolean future = call.param("isFuture").equals("Y");
        double[] here = coordinates(call.optional("localCoordinates"));
        LocalDateTime now = LocalDateTime.now();
        List<JsonObject> found = new ArrayList<>();
        TreeSet<String> sessions = new TreeSet<>();
        for (JsonElement element : server.seed.getAsJsonArray("seckills")) {
            JsonObject seckill = element.getAsJsonObject();
            LocalDate msDate = LocalDate.now().plusDays(seckill.get("day").getAsLong());
            LocalDateTime start = msDate.atTime(LocalTime.parse(seckill.get("msStartTime").getAsString()));
            LocalDateTime end = msDate.atTime(LocalTime.parse(seckill.get("msEndTime").getAsString()));
            if (!near(seckill, here) || (future ? msDate.isBefore(day) || !start.isAfter(now) : !msDate.equals(day) || !end.isAfter(now))) continue;
            found.add(seckillVo(seckill, here));
            sessions.add(msDate + " " + start.toLocalTime() + ":00");
        }
        found.sort(Comparator.comparing(vo -> vo.get("msDate").getAsString() + vo.get("msStartTime").getAsString()));
        if (future) {
            JsonArray list = new JsonArray();
            for (String session : sessions) {
                JsonObject time = new JsonObject();
                time.addProperty("msDate", session.substring(0, 10));
                time.addProperty("msStartTime", session.substring(11));
                list.add(time);
            }
            for (JsonObject vo : found) vo.add("msFutrueDateTimeVoList", list);
        }
        return found;
    }

    /** The seckill goods of one session near the user: msDate specDate, starting at startTime (HH:mm[:ss]). */
    private Object session(BackendServer.Call call) {
        LocalDate day = LocalDate.parse(call.param("specDate"));
        LocalTime start = LocalTime.parse(call.param("startTime"));
        double[] here = coordinates(call.optional("localCoordinates"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : server.seed.getAsJsonArray("seckills")) {
            JsonObject seckill = element.getAsJsonObject();
            if (LocalDate.now().plusDays(seckill.get("day").getAsLong()).equals(day) && LocalTime.parse(seckill.get("msStartTime").getAsString()).equals(start)
                    && near(seckill, here)) found.add(seckillVo(seckill, here));
        }
        return found;
    }

    // ---- goods as GoodsListBean ----

    private static boolean set(String filter) {
        return !filter.isEmpty() && !filter.equals("0");
    }

    /** Goods of the contract types ("" = all) that are on sale on the day and within their booking window. */
    private List<JsonObject> bookable(LocalDate day, String contractTypes) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : server.seed.getAsJsonArray("goods")) {
            JsonObject goods = element.getAsJsonObject();
            if (!contractTypes.isEmpty() && !("," + contractTypes + ",").contains("," + goods.get("goodsBrachId").getAsString() + ",")) continue;
            if (day.isBefore(LocalDate.now()) || day.isAfter(LocalDate.now().plusDays(goods.get("days").getAsLong()))) continue;
            if (server.datePrice(goods, day).get("onsaleFlag").getAsString().equals("Y")) list.add(goods);
        }
        return list;
    }

    /** Whether the trip returns on its departure day; one that ends before it starts returns the next day. */
    static boolean dayTrip(JsonObject goods) {
        return LocalTime.parse(goods.get("endTime").getAsString()).isAfter(LocalTime.parse(goods.get("startTime").getAsString()));
    }

    private List<JsonObject> recommended(LocalDate day, String contractTypes, double[] here) {
        List<JsonObject> hot = new ArrayList<>();
        for (JsonObject goods : bookable(day, contractTypes)) hot.add(vo(goods, day, here));
        sort(hot, "");
        return new ArrayList<>(hot.subList(0, Math.min(RECOMMENDED, hot.size())));
    }

    private static void sort(List<JsonObject> list, String sort) {
        if (sort.equals("scope")) {
            list.sort(Comparator.comparingDouble(vo -> vo.get("distance").getAsString().isEmpty() ? 0 : Double.parseDouble(vo.get("distance").getAsString())));
        } else if (sort.equals("price")) {
            list.sort(Comparator.comparingDouble(vo -> vo.get("specDatePrice").getAsDouble()));
        } else {
            list.sort(Comparator.comparingInt((JsonObject vo) -> vo.get("sales").getAsInt()).reversed());
        }
    }

    private static JsonObject results(List<JsonObject> goods, List<JsonObject> recommended, int pageSize) {
        JsonObject results = new JsonObject();
        results.add("goodsVoList", array(goods));
        results.add("recommendGoodsList", array(recommended));
        results.addProperty("pageSize", pageSize);
        return results;
    }

    private static JsonArray array(List<JsonObject> list) {
        JsonArray array = new JsonArray();
        list.forEach(array::add);
        return array;
    }

    /** The goods as GoodsListBean, priced for the day. */
    private JsonObject vo(JsonObject goods, LocalDate day, double[] here) {
        JsonObject shop = server.shop(goods.get("shopId").getAsString());
        JsonObject vo = common(goods, shop, here);
        vo.addProperty("city", server.city(shop.get("cityCode").getAsString()).get("cityName").getAsString());
        JsonArray fishs = new JsonArray();
        goods.getAsJsonArray("fishs").forEach(fishs::add);
        vo.add("fishs", fishs);
        vo.addProperty("specDatePrice", server.datePrice(goods, day).get("price").getAsString());
        vo.add("hwxTags", tags(goods));
        return vo;
    }

    /** The fields GoodsListBean and SeckillGoodsListBean share. */
    private JsonObject common(JsonObject goods, JsonObject shop, double[] here) {
        JsonObject vo = new JsonObject();
        for (String field : new String[]{"goodsId", "goodsBrachId", "goodsName", "engineType", "wharfName", "sales", "rate", "serviceTag", "startTime", "endTime"}) {
            vo.add(field, goods.get(field));
        }
        vo.addProperty("loadNum", shop.get("loadNum").getAsInt());
        vo.add("assetsTypeName", shop.get("assetsTypeName"));
        vo.addProperty("distance", here == null ? "" : String.format(Locale.ROOT, "%.1f", distance(here, shop)));
        vo.add("images", server.images(shop));
        vo.add("fishPlaceList", BackendServer.fishPlaces(goods));
        return vo;
    }

    /** The service tags ("含午餐•含饵料") as HwxTags. */
    private static JsonArray tags(JsonObject goods) {
        JsonArray tags = new JsonArray();
        String[] names = goods.get("serviceTag").getAsString().split("•");
        for (int i = 0; i < names.length; i++) {
            JsonObject tag = new JsonObject();
            tag.addProperty("tagId", i + 1);
            tag.addProperty("tagName", names[i]);
            tags.add(tag);
        }
        return tags;
    }

    // ---- seckills as SeckillGoodsListBean ----

    /**
     * The seckill's goods as SeckillGoodsListBean. A session sells the trip of the next day (startDate; endDate the
     * day it returns); the stock left is less the session's orders that aren't cancelled.
     */
    private JsonObject seckillVo(JsonObject seckill, double[] here) {
        JsonObject goods = server.goods(seckill.get("goodsId").getAsString());
        JsonObject shop = server.shop(goods.get("shopId").getAsString());
        JsonObject vo = common(goods, shop, here);
        LocalDate msDate = LocalDate.now().plusDays(seckill.get("day").getAsLong());
        LocalDate trip = msDate.plusDays(1);
        LocalDateTime start = msDate.atTime(LocalTime.parse(seckill.get("msStartTime").getAsString()));
        LocalDateTime end = msDate.atTime(LocalTime.parse(seckill.get("msEndTime").getAsString()));
        LocalDateTime now = LocalDateTime.now();
        int stock = seckill.get("stock").getAsInt();
        for (JsonObject order : server.orders) {
            if (order.has("msId") && order.get("msId").getAsString().equals(seckill.get("msId").getAsString())
                    && !order.get("orderViewStatus").getAsString().equals("cancel_book")) stock -= order.get("quantity").getAsInt();
        }
        vo.add("msId", seckill.get("msId"));
        vo.addProperty("msDate", msDate.toString());
        vo.addProperty("msStartTime", start.toLocalTime() + ":00");
        vo.addProperty("msEndTime", end.toLocalTime() + ":00");
        vo.addProperty("msPrice", seckill.get("msPrice").getAsString());
        vo.addProperty("msGoodsStatus", now.isBefore(start) ? "not_started" : stock <= 0 ? "sold_out" : "on_sale");
        vo.addProperty("countDownTime", now.isBefore(start) ? -1 : ChronoUnit.MILLIS.between(now, end));
        vo.addProperty("startDate", trip.toString());
        vo.addProperty("endDate", (dayTrip(goods) ? trip : trip.plusDays(1)).toString());
        vo.addProperty("specDatePrice", server.datePrice(goods, trip).get("price").getAsDouble());
        vo.addProperty("cityName", server.city(shop.get("cityCode").getAsString()).get("cityName").getAsString());
        vo.add("shopAddress", shop.get("shopAddress"));
        vo.add("longitude", shop.get("longitude"));
        vo.add("latitude", shop.get("latitude"));
        JsonArray fishs = new JsonArray();
        for (JsonElement name : goods.getAsJsonArray("fishs")) {
            JsonObject fish = new JsonObject();
            fish.addProperty("fishId", String.valueOf(fishs.size() + 1));
            fish.add("fishName", name);
            fishs.add(fish);
        }
        vo.add("fishInfoVoList", fishs);
        vo.add("commentTagList", tags(goods));
        return vo;
    }

    private boolean near(JsonObject seckill, double[] here) {
        JsonObject goods = server.goods(seckill.get("goodsId").getAsString());
        return here == null || distance(here, server.shop(goods.get("shopId").getAsString())) <= NEAR_KM;
    }

    // ---- distance ----

    /** "lng,lat" as {lng, lat}, or null when not given. */
    private static double[] coordinates(String lngLat) {
        String[] parts = lngLat.split(",");
        if (parts.length != 2) return null;
        try {
            return new double[]{Double.parseDouble(parts[0]), Double.parseDouble(parts[1])};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Great-circle km from the point to the shop's wharf. */
    private static double distance(double[] here, JsonObject shop) {
        return BackendServer.km(here[1], here[0], shop.get("latitude").getAsDouble(), shop.get("longitude").getAsDouble());
    }
}
