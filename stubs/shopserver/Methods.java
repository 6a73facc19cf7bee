// Part of the stand-in shop server (see ShopServer): the table of handlers and the dispatch. Handlers
// are registered by method name (with the page fields its static .html form carries) or by path; each
// area's XxxMethods.register() is called from the static block below.
package shopserver;

import java.util.HashMap;
import java.util.Map;

public final class Methods {
    private static final Map<String, Handler> METHODS = new HashMap<>();
    private static final Map<String, String[]> PAGE_FIELDS = new HashMap<>();
    private static final Map<String, Handler> PATHS = new HashMap<>();

    static {
        path("/img/", ShopServer::image);
        path("/_sms/outbox", ShopServer::outbox);
        StartMethods.register();
        BrowseMethods.register();
        OrderMethods.register();
        CartMethods.register();
        AddressMethods.register();
        AccountMethods.register();
        ChatMethods.register();
        MeMethods.register();
        ServerCartMethods.register();
        MallMethods.register();
        SettlementMethods.register();
    }

    private Methods() {
    }

    /**
     * Registers a handler for a "method" parameter. The page fields name, in order, the parameters
     * given by the values after the method in a static page "..._<method>_<v1>_<v2>.html".
     */
    public static void add(String method, Handler handler, String... pageFields) {
        METHODS.put(method, handler);
        if (pageFields.length > 0) {
            PAGE_FIELDS.put(method, pageFields);
        }
    }

    /** Registers a handler for a path, or for every path under it when it ends with "/". */
    public static void path(String path, Handler handler) {
        PATHS.put(path, handler);
    }

    /** Returns the reply of the handler the request goes to, or null when there is none. */
    static Object dispatch(Store store, Map<String, String> params) throws Exception {
        String path = params.get("@path");
        String directory = path.substring(0, path.lastIndexOf('/') + 1);
        Handler handler = PATHS.containsKey(path) ? PATHS.get(path) : PATHS.get(directory);
        if (handler == null && params.containsKey("method")) {
            handler = METHODS.get(params.get("method"));
        } else if (handler == null && path.endsWith(".html")) {
            String[] words = path.substring(directory.length(), path.length() - ".html".length()).split("_");
            for (int i = 0; i < words.length && handler == null; i++) {
                String[] fields = PAGE_FIELDS.get(words[i]);
                if (fields != null) {
                    params.put("method", words[i]);
                    for (int j = 0; j < fields.length && i + 1 + j < words.length; j++) {
                        params.put(fields[j], words[i + 1 + j]);
                    }
                    handler = METHODS.get(words[i]);
                }
            }
        }
        return handler == null ? null : handler.handle(store, params);
    }

    public interface Handler {
        /**
         * Answers a request: a JsonElement or any object Gson turns into one (usually a Reply), PNG bytes,
         * or null for "not found".
         */
        Object handle(Store store, Map<String, String> params) throws Exception;
    }
}
