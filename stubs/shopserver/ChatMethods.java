// Part of the stand-in shop server (see ShopServer): the online-service call of the chat screen, which
// names the chat queues (doctors and customer service) of a consultation type.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class ChatMethods {
    private ChatMethods() {
    }

    static void register() {
        Methods.add("ddsy.user.doctor.consultation", ChatMethods::consultations);
    }

    /**
     * The consultations of the given type that are on duty (duty 1), by orderNum; when none is, an error
     * with showAlert set, so that the chat screen closes after the message.
     */
    static Object consultations(Store store, Map<String, String> params) {
        List<JsonObject> found = store.where("consultations", "type", String.valueOf(Store.integer(params, "type", 0)));
        found.removeIf(consultation -> consultation.get("duty").getAsInt() != 1);
        if (found.isEmpty()) {
            JsonObject reply = Reply.error(1, "客服暂时不在线，请稍后再试");
            reply.addProperty("showAlert", true);
            return reply;
        }
        found.sort(Comparator.comparingInt(consultation -> consultation.get("orderNum").getAsInt()));
        JsonArray list = new JsonArray();
        found.forEach(list::add);
        JsonObject data = new JsonObject();
        data.add("doctorConsultations", list);
        return Reply.ok(data);
    }
}
