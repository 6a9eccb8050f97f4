// Part of the backend stand-in (see BackendServer): the calls of the My tab and account screens: coupons, collected goods, complaints, referral poster, share posters.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

final class AccountRoutes {
    private final BackendServer server;
    final List<JsonObject> complaints = new ArrayList<>(); // the complaint's fields, userId and imageCount

    AccountRoutes(BackendServer server) {
        this.server = server;
        server.routes.put("/usercollection/v1/goodsCollections", this::goodsCollections);
        server.routes.put("/complaints/v1/addComplaints", this::addComplaints);
        server.routes.put("/recommendprice/v1/getRecommendImage", call -> {
            JsonObject user = call.user();
            return poster("recommend-" + user.get("userId").getAsString(), "boat1.png", new Color(0xE8, 0x4A, 0x3C), 720, 1280);
        });
        server.routes.put("/share/v1/share/goods", call -> share(call, server.goods(call.param("objectId")), "goods-" + call.param("objectId")));
        server.routes.put("/share/v1/share/order", call -> {
            JsonObject user = call.user();
            for (JsonObject order : server.orders) {
                if (order.get("orderId").getAsString().equals(call.param("objectId")) && order.get("userId").equals(user.get("userId"))) {
                    return share(call, server.goods(order.get("suppGoodsId").getAsString()), "order-" + call.param("objectId"));
                }
            }
            throw new BackendServer.ApiException(BackendServer.BAD_REQUEST, "订单不存在");
        });
    }

    /** The user's collected goods as CommodityCollectionBean: the goods, its shop and city, and tomorrow's stock. */
    private Object goodsCollections(BackendServer.Call call) {
        JsonArray list = new JsonArray();
        for (JsonObject collection : server.collections(call.user(), "goods")) {
            JsonObject goods = server.goods(collection.get("objectId").getAsString());
            JsonObject shop = server.shop(goods.get("shopId").getAsString());
            JsonObject row = new JsonObject();
            row.add("colletionId", collection.get("colletionId"));
            row.add("goodsId", goods.get("goodsId"));
            row.add("goodsName", goods.get("goodsName"));
            row.add("images", server.images(shop));
            row.add("engineType", goods.get("engineType"));
            row.add("goodsStockStatus", server.datePrice(goods, LocalDate.now().plusDays(1)).get("stockStatus"));
            row.add("cityName", server.city(shop.get("cityCode").getAsString()).get("cityName"));
            row.add("districtName", shop.get("districtName"));
            row.add("loadNum", shop.get("loadNum"));
            row.add("assetsTypeName", shop.get("assetsTypeName"));
            row.add("rate", goods.get("rate"));
            row.addProperty("starLevel", goods.get("rate").getAsFloat() / 20);
            row.add("sales", goods.get("sales"));
            list.add(row);
        }
        return list;
    }

    /** Files the signed-in user's complaint (compliantUserId names that user): type, contact, content of 10 to 200 characters, the order for a merchant complaint, at most five images. */
    private Object addComplaints(BackendServer.Call call) {
        JsonObject user = call.user();
        if (!user.get("userId").getAsString().equals(call.optional("compliantUserId"))) throw new BackendServer.ApiException(BackendServer.BAD_REQUEST, "投诉人不是登录用户");
        String type = call.param("complaintType");
        if (!type.matches("complaint_(merch|dysfunction|suggest|other)")) throw new BackendServer.ApiException(BackendServer.BAD_REQUEST, "投诉类型不正确");
        String content = call.param("complaintContent");
        if (content.length() < 10 || content.length() > 200) throw new BackendServer.ApiException(BackendServer.BAD_REQUEST, "内容为10-200个字");
        if (type.equals("complaint_merch")) call.param("complaintObject");
        int images = imageParts(call.body);
        if (images > 5) throw new BackendServer.ApiException(BackendServer.BAD_REQUEST, "最多上传5张图片");
        JsonObject complaint = new JsonObject();
        complaint.add("userId", user.get("userId"));
        for (String name : new String[]{"complaintType", "complaintObject", "complaintContent", "complaintUserName", "complaintUserPhone"}) {
            complaint.addProperty(name, call.optional(name));
        }
        complaint.addProperty("imageCount", images);
        complaints.add(complaint);
        return "提交成功";
    }

    /** The number of non-empty "imageList" parts in a multipart body. */
    private static int imageParts(byte[] body) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        if (!text.startsWith("--")) return 0;
        String boundary = text.substring(0, text.indexOf("\r\n"));
        int count = 0;
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int start = part.indexOf("\r\n\r\n");
            if (part.contains("name=\"imageList\"") && start >= 0 && part.length() - start - 4 > 2) count++;
        }
        return count;
    }

    /** The poster of the goods and its small thumbnail, as ShareBean. */
    private JsonObject share(BackendServer.Call call, JsonObject goods, String name) {
        call.user();
        String image = server.shop(goods.get("shopId").getAsString()).getAsJsonArray("images").get(0).getAsString();
        JsonObject share = new JsonObject();
        share.addProperty("imageUrl", poster(name, image, new Color(0x35, 0x47, 0x6B), 720, 1080));
        share.addProperty("imageSmallUrl", poster(name + "-small", image, new Color(0x35, 0x47, 0x6B), 120, 180));
        return share;
    }

    /** Draws the photo over a coloured card of the size, stores it as an upload and returns its URL. */
    private String poster(String name, String photo, Color color, int width, int height) {
        try {
            BufferedImage picture = ImageIO.read(new ByteArrayInputStream(server.image(photo)));
            BufferedImage card = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = card.createGraphics();
            g.setColor(color);
            g.fillRect(0, 0, width, height);
            g.drawImage(picture, width / 20, width / 20, width - width / 10, height * 3 / 5, null);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(card, "png", out);
            server.uploads.put(name + ".png", out.toByteArray());
            return server.imageUrl(name + ".png");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
