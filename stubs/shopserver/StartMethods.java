// Part of the stand-in shop server (see ShopServer): the methods the app calls while it starts (splash
// screen and home tab): brand list, category tree, the shop serving a position, and the home page; also
// the brand page of the core library's example screen (com.soldaren.MainActivity).
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

final class StartMethods {
    /** Twice the Earth's mean radius, in metres. */
    private static final double EARTH_DIAMETER_METRES = 1.2742E7;

    private StartMethods() {
    }

    static void register() {
        Methods.add("ddsy.product.query.brand.list", StartMethods::brands);
        Methods.add("ddsy.product.query.category.tree", StartMethods::categories);
        Methods.add("ddsy.pharmacy.query.shop.by.coordinate", StartMethods::shopByCoordinate);
        Methods.add("ddsy.product.query.home", StartMethods::home, "shopId");
        Methods.path("/mall/brand/brandNew.jsp", StartMethods::expertBrands);
    }

    /** All brands (id and name), grouped by their index letter in order. */
    static Object brands(Store store, Map<String, String> params) {
        return Reply.ok(Reply.byIndex(store.where("brands", "id", null), "brand_list", "id", "name"));
    }

    /** The example screen's brand page: one group of all brands, each with its image (imgUrl1). */
    static Object expertBrands(Store store, Map<String, String> params) {
        JsonArray brandList = new JsonArray();
        for (JsonObject brand : store.where("brands", "id", null)) {
            JsonObject item = new JsonObject();
            item.add("brandid", brand.get("id"));
            item.add("title", brand.get("name"));
            item.addProperty("imgUrl1", "/img/brand" + Store.str(brand, "id") + ".png");
            brandList.add(item);
        }
        JsonObject group = new JsonObject();
        group.add("brandList", brandList);
        JsonArray data = new JsonArray();
        data.add(group);
        return Reply.ok(data);
    }

    static Object categories(Store store, Map<String, String> params) {
        return Reply.ok(store.list("categories"));
    }

    /** The nearest shop whose delivery radius covers lat/lng, with its city; an error when none does. */
    static Object shopByCoordinate(Store store, Map<String, String> params) {
        JsonObject nearest = nearestShop(store, Store.number(params, "lat"), Store.number(params, "lng"));
        if (nearest == null) {
            return Reply.error(1, "您所在的位置暂未开通送药服务");
        }
        JsonObject city = store.find("cities", "cityId", Store.str(nearest, "cityId"));
        JsonObject data = new JsonObject();
        data.addProperty("cityId", Store.str(nearest, "cityId"));
        data.addProperty("cityName", city == null ? "" : Store.str(city, "cityName"));
        data.addProperty("shopId", Store.str(nearest, "shopId"));
        return Reply.ok(data);
    }

    /** The nearest shop whose delivery radius covers the position, or null when none does. */
    static JsonObject nearestShop(Store store, double lat, double lng) {
        JsonObject nearest = null;
        double nearestDistance = 0;
        for (JsonObject shop : store.where("shops", "shopId", null)) {
            double distance = metres(lat, lng, shop.get("lat").getAsDouble(), shop.get("lng").getAsDouble());
            if (distance <= shop.get("radius").getAsDouble() && (nearest == null || distance < nearestDistance)) {
                nearest = shop;
                nearestDistance = distance;
            }
        }
        return nearest;
    }

    /** The great-circle distance between two positions, in metres (haversine). */
    static double metres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return EARTH_DIAMETER_METRES * Math.asin(Math.sqrt(h));
    }

    /**
     * The shop's home page: the banners, and the home categories that hold at least one product the shop
     * has on sale (goodsStatus 0).
     */
    static Object home(Store store, Map<String, String> params) {
        String shopId = params.get("shopId");
        if (store.find("shops", "shopId", shopId) == null) {
            return Reply.error(1, "药店不存在");
        }
        Set<String> sortIds = new HashSet<>();
        for (JsonObject goods : store.where("goods", "shopId", shopId)) {
            JsonObject product = store.find("products", "skuId", Store.str(goods, "skuId"));
            if (product != null && goods.get("goodsStatus").getAsInt() == 0) {
                for (JsonElement sortId : product.getAsJsonArray("sortIds")) {
                    sortIds.add(sortId.getAsString());
                }
            }
        }
        JsonArray categories = new JsonArray();
        for (JsonObject category : store.where("homeCategories", "categoryId", null)) {
            if (sortIds.contains(Store.str(category, "categoryId"))) {
                categories.add(category);
            }
        }
        JsonObject data = new JsonObject();
        data.add("topUrls", store.list("banners"));
        data.add("categoryList", categories);
        return Reply.ok(data);
    }
}
