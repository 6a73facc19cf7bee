// Stand-in for the app's shop server (the *.shop.example hosts; the private test addresses of the
// code's useIp setting go unanswered): a small HTTP server on 127.0.0.1 that answers the app's calls
// with {code, msg, data} JSON, keeping its state in memory from seed.json (see Store). It never marks
// an order paid.
//
// Run it as its own process:
//     java -cp <classes>:<gson jar> shopserver.ShopServer <port>
// or inside a test JVM:
//     ShopServer server = ShopServer.start(0);
// and point the app's JVM at it with the system properties http.proxyHost=127.0.0.1 and
// http.proxyPort=<server.port()>. The app then reaches it through the proxy setting, so request lines
// are absolute URIs; only the path counts, and the Host header is kept as "@host".
//
// A request's parameters come from the query string and the form body (urlencoded, or multipart, where a
// file part gives its file name and NAME@size its size in bytes); its headers are added as "@name" in
// lower case and its path as "@path". Every handler runs under one lock on the Store. Dispatch (see
// Methods): a registered path, then the "method" parameter, then a static page "..._<method>_<v1>_<v2>.html"
// whose values fill the method's registered page fields; anything else is HTTP 404, a handler error HTTP 500.
// Each area adds its methods in an XxxMethods class, registered by one "XxxMethods.register();" line in
// Methods' static block; a handler is an Object handle(Store, Map<String, String>) throws Exception.
//
// Image paths "/img/NAME.png" in replies are rewritten to http://127.0.0.1:<port>/img/NAME.png, and the
// server answers them with a 64x64 PNG of one colour chosen from NAME. The SMS codes the server "sends"
// are printed and kept in an outbox that tests and people read at /_sms/outbox?tel=<phone>.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public final class ShopServer {
    private static final Pattern PART = Pattern.compile("name=\"([^\"]*)\"(?:; filename=\"([^\"]*)\")?");
    private static final int IMAGE_SIZE = 64;

    private final HttpServer http;
    private final ExecutorService threads;
    private final Store store = new Store();

    private ShopServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        threads = Executors.newCachedThreadPool(task -> {
            Thread thread = new Thread(task, "shopserver");
            thread.setDaemon(true);
            return thread;
        });
        http.setExecutor(threads);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts a server on the given port of 127.0.0.1; port 0 takes a free one (see port()). */
    public static ShopServer start(int port) throws IOException {
        return new ShopServer(port);
    }

    public void stop() {
        http.stop(0);
        threads.shutdownNow();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public Store store() {
        return store;
    }

    public static void main(String[] args) throws IOException {
        ShopServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println("shopserver listening on 127.0.0.1:" + server.port());
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        String contentType = "application/json; charset=UTF-8";
        byte[] body;
        try {
            Map<String, String> params = params(exchange);
            Object reply;
            synchronized (store) {
                reply = params.getOrDefault("@host", "").startsWith("192.168.") ? null : Methods.dispatch(store, params);
                if (reply != null && !(reply instanceof byte[])) {
                    // Copied inside the lock, so that rewriting image paths leaves the store as it was.
                    reply = local(reply instanceof JsonElement
                            ? ((JsonElement) reply).deepCopy() : Store.GSON.toJsonTree(reply));
                }
            }
            if (reply == null) {
                status = 404;
                System.err.println("[shopserver] no handler: " + params.get("@path")
                        + " method=" + params.get("method"));
                reply = Reply.error(404, "no handler");
            }
            if (reply instanceof byte[]) {
                contentType = "image/png";
                body = (byte[]) reply;
            } else {
                body = Store.GSON.toJson((JsonElement) reply).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            body = Store.GSON.toJson(Reply.error(500, String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    /** Rewrites every "/img/..." string in the tree to an address on this server. */
    private JsonElement local(JsonElement element) {
        if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                entry.setValue(local(entry.getValue()));
            }
        } else if (element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                array.set(i, local(array.get(i)));
            }
        } else if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()
                && element.getAsString().startsWith("/img/")) {
            return new JsonPrimitive("http://127.0.0.1:" + port() + element.getAsString());
        }
        return element;
    }

    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        URI uri = exchange.getRequestURI();
        for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
            params.put("@" + header.getKey().toLowerCase(), header.getValue().get(0));
        }
        params.put("@path", uri.getPath() == null ? "/" : uri.getPath());
        form(uri.getRawQuery(), params);
        byte[] body = exchange.getRequestBody().readAllBytes();
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (contentType != null && contentType.startsWith("multipart/")) {
            multipart(body, contentType.substring(contentType.indexOf("boundary=") + "boundary=".length()), params);
        } else {
            form(new String(body, StandardCharsets.UTF_8), params);
        }
        return params;
    }

    /** Adds the pairs of an urlencoded query or form body. */
    private static void form(String encoded, Map<String, String> params) {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int equals = pair.indexOf('=');
            String name = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            params.put(URLDecoder.decode(name, StandardCharsets.UTF_8),
                    URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** Adds the parts of a multipart body: a field's text, or a file's name and its size as NAME@size. */
    private static void multipart(byte[] body, String boundary, Map<String, String> params) {
        // ISO-8859-1 keeps one char per byte, so sizes are byte counts and text fields decode as UTF-8 below.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + Pattern.quote(boundary.replace("\"", "")))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            Matcher disposition = PART.matcher(headerEnd < 0 ? "" : part.substring(0, headerEnd));
            if (disposition.find()) {
                String content = part.substring(headerEnd + 4, Math.max(headerEnd + 4, part.length() - 2));
                String name = disposition.group(1);
                String fileName = disposition.group(2);
                if (fileName != null) {
                    params.put(name, fileName);
                    params.put(name + "@size", String.valueOf(content.length()));
                } else {
                    params.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
        }
    }

    /** Handler of /img/NAME.png: a square PNG of one colour, the hue taken from NAME. */
    static Object image(Store store, Map<String, String> params) throws IOException {
        String name = params.get("@path").substring("/img/".length());
        if (!name.endsWith(".png")) {
            return null;
        }
        int[] pixels = new int[IMAGE_SIZE * IMAGE_SIZE];
        Arrays.fill(pixels, Color.HSBtoRGB((name.hashCode() & 0xFFFF) / 65536f, 0.5f, 0.85f));
        BufferedImage image = new BufferedImage(IMAGE_SIZE, IMAGE_SIZE, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, IMAGE_SIZE, IMAGE_SIZE, pixels, 0, IMAGE_SIZE);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    /** Handler of /_sms/outbox?tel=: the SMS codes sent to that phone (all of them without tel). */
    static Object outbox(Store store, Map<String, String> params) {
        JsonArray messages = new JsonArray();
        for (JsonObject message : store.where("smsOutbox", "tel", params.get("tel"))) {
            messages.add(message);
        }
        return Reply.ok(messages);
    }
}
