// Part of the stand-in shop server (see ShopServer): the user's delivery addresses, the cities, the
// streets of a city, and the places and shops the map screens show. A street belongs to a city and a
// shop; a position is served by the nearest shop whose radius covers it (StartMethods); an address
// belongs to its user and takes its city and shop from its street.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class AddressMethods {
    private AddressMethods() {
    }

    static void register() {
        Methods.add("ddsy.user.address.list", AddressMethods::list);
        Methods.add("ddsy.user.address.add", AddressMethods::add);
        Methods.add("ddsy.user.address.modify", AddressMethods::modify);
        Methods.add("ddsy.user.address.delete", AddressMethods::delete);
        Methods.add("ddsy.pharmacy.query.city.list", AddressMethods::cities);
        Methods.path("/address/queryAddrByCityId.htm", AddressMethods::streets);
        Methods.path("/location/mapPickList.htm", AddressMethods::mapPickList);
        Methods.path("/location/cityShopList.htm", AddressMethods::cityShops);
        Methods.path("/location/locationList.htm", AddressMethods::locationList);
        Methods.path("/location/defaultShop.htm", AddressMethods::defaultShop);
        Methods.path("/location/shopByLngLat.htm", AddressMethods::shopByLngLat);
    }

    /** The user's addresses, only those in cityName when it is given. */
    static Object list(Store store, Map<String, String> params) {
        if (store.find("users", "userId", params.get("userId")) == null) {
            return Reply.error(2, "请先登录");
        }
        String cityName = params.get("cityName");
        JsonArray addresses = new JsonArray();
        for (JsonObject address : store.where("addresses", "userId", params.get("userId"))) {
            if (cityName == null || cityName.isEmpty() || cityName.equals(Store.str(address, "addressCity"))) {
                addresses.add(withPosition(store, address));
            }
        }
        return Reply.ok(addresses);
    }

    static Object add(Store store, Map<String, String> params) {
        if (store.find("users", "userId", params.get("userId")) == null) {
            return Reply.error(2, "请先登录");
        }
        JsonObject address = new JsonObject();
        address.addProperty("addressId", store.newId("addresses", "addressId"));
        address.addProperty("userId", params.get("userId"));
        String error = fill(store, params, address);
        if (error != null) {
            return Reply.error(3, error);
        }
        store.list("addresses").add(address);
        return Reply.ok(withPosition(store, address));
    }

    static Object modify(Store store, Map<String, String> params) {
        JsonObject address = owned(store, params);
        if (address == null) {
            return Reply.error(4, "地址不存在");
        }
        String error = fill(store, params, address);
        if (error != null) {
            return Reply.error(3, error);
        }
        return Reply.ok(withPosition(store, address));
    }

    static Object delete(Store store, Map<String, String> params) {
        JsonObject address = owned(store, params);
        if (address == null) {
            return Reply.error(4, "地址不存在");
        }
        store.list("addresses").remove(address);
        return Reply.ok();
    }

    /** The address addressId when it belongs to userId, else null. */
    private static JsonObject owned(Store store, Map<String, String> params) {
        JsonObject address = store.find("addresses", "addressId", params.get("addressId"));
        return address != null && Store.str(address, "userId").equals(params.get("userId")) ? address : null;
    }

    /**
     * Checks the consignee and puts the request's fields in the address: city, street and shop come
     * from the street id, or, for a place picked on the map, from its position. Returns the error,
     * and then leaves the address as it was.
     */
    private static String fill(Store store, Map<String, String> params, JsonObject address) {
        String user = params.getOrDefault("addressUser", "").trim();
        String tel = params.getOrDefault("addressUserTel", "").trim();
        String community = params.getOrDefault("addressCommunity", "").trim();
        if (user.length() < 2) {
            return "收货人姓名至少两个字";
        }
        if (!tel.matches(AccountMethods.MOBILE)) {
            return "请输入正确的11位手机号码";
        }
        if (community.isEmpty()) {
            return "请填写小区、楼号、门牌号";
        }
        JsonObject street = store.find("streets", "streetId", params.get("addressStreetId"));
        if (street != null) {
            address.addProperty("addressCity", cityName(store, Store.str(street, "cityId")));
            address.addProperty("addressStreet", Store.str(street, "name"));
            address.addProperty("addressStreetId", Store.str(street, "streetId"));
            address.addProperty("shopId", Store.str(street, "shopId"));
            address.remove("lat");
            address.remove("lng");
        } else if (!Double.isNaN(Store.number(params, "lat")) && !Double.isNaN(Store.number(params, "lng"))) {
            address.addProperty("addressCity", params.getOrDefault("addressCity", ""));
            address.addProperty("addressStreet", params.getOrDefault("addressStreetName", ""));
            address.addProperty("addressStreetId", "");
            address.addProperty("shopId", shopAt(store, params));
            address.addProperty("lat", params.get("lat"));
            address.addProperty("lng", params.get("lng"));
        } else {
            return "请选择街道";
        }
        address.addProperty("addressCommunity", community);
        address.addProperty("addressUser", user);
        address.addProperty("addressUserTel", tel);
        address.addProperty("addressDetail", Store.str(address, "addressCity") + Store.str(address, "addressStreet") + community);
        return null;
    }

    /** A copy of the address with the position of its street, when it has one. */
    private static JsonObject withPosition(Store store, JsonObject address) {
        JsonObject copy = address.deepCopy();
        JsonObject street = store.find("streets", "streetId", Store.str(address, "addressStreetId"));
        if (street != null) {
            copy.addProperty("lat", Store.str(street, "lat"));
            copy.addProperty("lng", Store.str(street, "lng"));
        }
        return copy;
    }

    /** The id of the shop serving the request's lat/lng (StartMethods' rule), "" when none does. */
    private static String shopAt(Store store, Map<String, String> params) {
        JsonObject shop = StartMethods.nearestShop(store, Store.number(params, "lat"), Store.number(params, "lng"));
        return shop == null ? "" : Store.str(shop, "shopId");
    }

    private static String cityName(Store store, String cityId) {
        JsonObject city = store.find("cities", "cityId", cityId);
        return city == null ? "" : Store.str(city, "cityName");
    }

    /** The city whose field has the value, when its shops deliver (flag not "0"); else null. */
    private static JsonObject servedCity(Store store, String field, String value) {
        JsonObject city = store.find("cities", field, value);
        return city != null && !"0".equals(Store.str(city, "flag")) ? city : null;
    }

    /** All cities, grouped under their index letters in order. */
    static Object cities(Store store, Map<String, String> params) {
        return Reply.ok(Reply.byIndex(store.where("cities", "cityId", null), "cityList", "cityId", "cityName", "flag"));
    }

    /** The streets of the city (an id) whose name holds wd; code 1 when the city is not served. */
    static Object streets(Store store, Map<String, String> params) {
        if (servedCity(store, "cityId", params.get("city")) == null) {
            return Reply.error(1, "该城市暂未开通送药服务");
        }
        JsonArray streets = new JsonArray();
        for (JsonObject street : matching(store, params.get("city"), params.get("wd"))) {
            JsonObject item = new JsonObject();
            item.addProperty("addrStr", Store.str(street, "name"));
            item.addProperty("shopId", Store.str(street, "shopId"));
            item.addProperty("streetId", Store.str(street, "streetId"));
            streets.add(item);
        }
        return Reply.ok(streets);
    }

    private static List<JsonObject> matching(Store store, String cityId, String keyword) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject street : store.where("streets", "cityId", cityId)) {
            if (Store.str(street, "name").contains(keyword == null ? "" : keyword.trim())) {
                found.add(street);
            }
        }
        return found;
    }

    /** A street as a place on the map: its shop, city and position. */
    private static JsonObject place(Store store, JsonObject street) {
        JsonObject shop = store.find("shops", "shopId", Store.str(street, "shopId"));
        JsonObject place = new JsonObject();
        place.addProperty("shopId", Store.str(street, "shopId"));
        place.addProperty("shopName", shop == null ? "" : Store.str(shop, "shopName"));
        place.addProperty("city", cityName(store, Store.str(street, "cityId")));
        place.addProperty("district", "");
        place.addProperty("lat", Store.str(street, "lat"));
        place.addProperty("lng", Store.str(street, "lng"));
        return place;
    }

    /** The streets of the shop serving lat/lng, nearest first; none when no shop covers it. */
    static Object mapPickList(Store store, Map<String, String> params) {
        double lat = Store.number(params, "lat");
        double lng = Store.number(params, "lng");
        List<JsonObject> streets = store.where("streets", "shopId", shopAt(store, params));
        streets.sort(Comparator.comparingDouble(street -> StartMethods.metres(lat, lng,
                street.get("lat").getAsDouble(), street.get("lng").getAsDouble())));
        JsonArray places = new JsonArray();
        for (JsonObject street : streets) {
            JsonObject place = place(store, street);
            place.addProperty("address", Store.str(street, "name"));
            places.add(place);
        }
        return Reply.ok(places);
    }

    /** The shops of the city (a name). */
    static Object cityShops(Store store, Map<String, String> params) {
        JsonObject city = servedCity(store, "cityName", params.get("city"));
        if (city == null) {
            return Reply.error(1, "该城市暂未开通送药服务");
        }
        JsonArray shops = new JsonArray();
        for (JsonObject shop : store.where("shops", "cityId", Store.str(city, "cityId"))) {
            JsonObject item = new JsonObject();
            item.addProperty("shopId", Store.str(shop, "shopId"));
            item.addProperty("shopName", Store.str(shop, "shopName"));
            item.addProperty("lat", Store.str(shop, "lat"));
            item.addProperty("lng", Store.str(shop, "lng"));
            item.add("telList", shop.get("telList"));
            shops.add(item);
        }
        return Reply.ok(shops);
    }

    /** The streets of the city (a name) whose name holds keyword, as places; emptyImg when none. */
    static Object locationList(Store store, Map<String, String> params) {
        JsonObject city = servedCity(store, "cityName", params.get("city"));
        if (city == null) {
            return Reply.error(1, "该城市暂未开通送药服务");
        }
        JsonArray places = new JsonArray();
        for (JsonObject street : matching(store, Store.str(city, "cityId"), params.get("keyword"))) {
            JsonObject place = place(store, street);
            place.addProperty("name", Store.str(street, "name"));
            places.add(place);
        }
        JsonObject reply = Reply.ok(places);
        if (places.size() == 0) {
            reply.addProperty("emptyImg", "/img/location_empty.png");
        }
        return reply;
    }

    /** The first shop of the city (a name), for a visitor who gives no address. */
    static Object defaultShop(Store store, Map<String, String> params) {
        JsonObject city = servedCity(store, "cityName", params.get("city"));
        List<JsonObject> shops = store.where("shops", "cityId", city == null ? "" : Store.str(city, "cityId"));
        if (shops.isEmpty()) {
            return Reply.error(1, "该城市暂未开通送药服务");
        }
        JsonObject shop = shops.get(0);
        JsonObject data = new JsonObject();
        data.addProperty("shopId", Store.str(shop, "shopId"));
        data.addProperty("shopName", Store.str(shop, "shopName"));
        data.addProperty("city", Store.str(city, "cityName"));
        data.addProperty("district", "");
        data.addProperty("lat", Store.str(shop, "lat"));
        data.addProperty("lng", Store.str(shop, "lng"));
        return Reply.ok(data);
    }

    /** The located address with the shop serving it; shopId is "" when no shop covers it. */
    static Object shopByLngLat(Store store, Map<String, String> params) {
        String shopId = shopAt(store, params);
        JsonObject shop = store.find("shops", "shopId", shopId);
        JsonObject data = new JsonObject();
        data.addProperty("shopId", shopId);
        data.addProperty("shopName", shop == null ? "" : Store.str(shop, "shopName"));
        data.addProperty("city", shop == null ? params.getOrDefault("city", "") : cityName(store, Store.str(shop, "cityId")));
        data.addProperty("district", params.getOrDefault("district", ""));
        data.addProperty("address", params.getOrDefault("address", ""));
        data.addProperty("lat", params.getOrDefault("lat", ""));
        data.addProperty("lng", params.getOrDefault("lng", ""));
        return Reply.ok(data);
    }
}
