// Part of the stand-in shop server (see ShopServer): its state, a Gson JsonObject tree read from the
// classpath resource /shopserver/seed.json and kept in memory, whose top-level members are lists of
// objects. Also the SMS outbox, and static helpers for reading values and request parameters.
package shopserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class Store {
    static final Gson GSON = new Gson();
    private static final long SMS_LIFETIME_MILLIS = 5 * 60 * 1000;

    private final JsonObject state;
    private final SecureRandom random = new SecureRandom();

    Store() {
        try (InputStreamReader seed = new InputStreamReader(
                Store.class.getResourceAsStream("/shopserver/seed.json"), StandardCharsets.UTF_8)) {
            state = JsonParser.parseReader(seed).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The named list, created empty when missing. */
    public JsonArray list(String name) {
        if (!state.has(name)) {
            state.add(name, new JsonArray());
        }
        return state.getAsJsonArray(name);
    }

    /** The objects of the list whose field has the given value (as text); all of them when value is null. */
    public List<JsonObject> where(String listName, String field, String value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : list(listName)) {
            if (value == null || value.equals(str(element.getAsJsonObject(), field))) {
                found.add(element.getAsJsonObject());
            }
        }
        return found;
    }

    /** The first object of the list whose field has the given value, or null. */
    public JsonObject find(String listName, String field, String value) {
        List<JsonObject> found = where(listName, field, value == null ? "" : value);
        return found.isEmpty() ? null : found.get(0);
    }

    /** One more than the largest numeric value of the field in the list (1 for none). */
    public String newId(String listName, String field) {
        long max = 0;
        for (JsonObject object : where(listName, field, null)) {
            try {
                max = Math.max(max, Long.parseLong(str(object, field)));
            } catch (NumberFormatException e) {
                // not a numeric id
            }
        }
        return String.valueOf(max + 1);
    }

    /**
     * "Sends" a random 6-digit code to the phone for the given message type: the code is printed and put
     * in the smsOutbox list, valid for 5 minutes. Returns the code.
     */
    public String sendSms(String tel, String msgType) {
        String code = String.format("%06d", random.nextInt(1000000));
        JsonObject message = new JsonObject();
        message.addProperty("tel", tel);
        message.addProperty("msgType", msgType);
        message.addProperty("code", code);
        message.addProperty("expires", System.currentTimeMillis() + SMS_LIFETIME_MILLIS);
        message.addProperty("used", false);
        list("smsOutbox").add(message);
        System.out.println("[shopserver] SMS to " + tel + " (type " + msgType + "): " + code);
        return code;
    }

    /**
     * Checks a code against the newest one sent to the phone for the message type: true, and the code is
     * used up, when it matches, is unused and has not expired.
     */
    public boolean useSms(String tel, String msgType, String code) {
        JsonArray outbox = list("smsOutbox");
        for (int i = outbox.size() - 1; i >= 0; i--) {
            JsonObject message = outbox.get(i).getAsJsonObject();
            if (str(message, "tel").equals(tel) && str(message, "msgType").equals(msgType)) {
                boolean valid = !message.get("used").getAsBoolean()
                        && str(message, "code").equals(code)
                        && message.get("expires").getAsLong() > System.currentTimeMillis();
                if (valid) {
                    message.addProperty("used", true);
                }
                return valid;
            }
        }
        return false;
    }

    /** The field as text, "" when missing or null. */
    public static String str(JsonObject object, String field) {
        JsonElement value = object.get(field);
        return value != null && !value.isJsonNull() ? value.getAsString() : "";
    }

    /** The field as an amount of money, 0 when missing or not a number. */
    public static BigDecimal money(JsonObject object, String field) {
        return money(str(object, field));
    }

    /** The text as an amount of money, 0 when missing or not a number. */
    public static BigDecimal money(String value) {
        try {
            return new BigDecimal(value.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return BigDecimal.ZERO;
        }
    }

    /** The parameter as a number, NaN when missing or not a number. */
    public static double number(Map<String, String> params, String name) {
        try {
            return Double.parseDouble(params.get(name));
        } catch (NumberFormatException | NullPointerException e) {
            return Double.NaN;
        }
    }

    /** The parameter as an int, or the default when missing or not an int. */
    public static int integer(Map<String, String> params, String name, int defaultValue) {
        try {
            return Integer.parseInt(params.get(name).trim());
        } catch (NumberFormatException | NullPointerException e) {
            return defaultValue;
        }
    }

    /** The JSON object in the "param" parameter, or an empty object when missing or not an object. */
    public static JsonObject param(Map<String, String> params) {
        try {
            JsonElement param = JsonParser.parseString(params.getOrDefault("param", ""));
            return param.isJsonObject() ? param.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }
}
