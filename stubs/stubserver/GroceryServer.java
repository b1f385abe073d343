// Stand-in (small working replacement) for the app's grocery server (UtilApp.URL), which can't be had.
// It serves the API contract the app uses from the catalogue in stubs/catalog.json (read from the
// working directory) and keeps placed orders in memory. JDK HttpServer + Gson only.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import static java.nio.charset.StandardCharsets.UTF_8;

public class GroceryServer {
    private static final Path CATALOG = Path.of("stubs", "catalog.json");
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final SecureRandom RANDOM = new SecureRandom();

    private interface Handler {
        JsonObject handle(Map<String, String> query, JsonObject body);
    }

    private record Order(String customer, String number, String orderedOn, JsonArray items) {
    }

    private final JsonObject catalog;
    private final List<JsonObject> products = new ArrayList<>();     // top-level products, for search
    private final Map<String, JsonObject> byCode = new HashMap<>();  // product and variant codes
    private final Map<String, Order> orders = new ConcurrentHashMap<>();
    private final AtomicInteger nextOrder = new AtomicInteger(100001);
    private final Map<String, Handler> routes = new HashMap<>();
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final HttpServer http;

    private GroceryServer(int port) throws IOException {
        catalog = JsonParser.parseString(Files.readString(CATALOG, UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> category : catalog.getAsJsonObject("categories").entrySet()) {
            for (JsonElement sub : category.getValue().getAsJsonObject().getAsJsonArray("subcategories")) {
                for (JsonElement p : sub.getAsJsonObject().getAsJsonArray("products")) {
                    JsonObject product = p.getAsJsonObject();
                    products.add(product);
                    index(product);
                    if (product.has("variants")) {
                        product.getAsJsonArray("variants").forEach(v -> index(v.getAsJsonObject()));
                    }
                }
            }
        }
        routes.put("POST auth/otp", this::otp);
        routes.put("GET config", (q, b) -> data(obj("shipping", catalog.get("shipping"))));
        routes.put("GET locations", (q, b) -> data(catalog.get("locations")));
        routes.put("GET home", (q, b) -> obj("banners", catalog.get("banners")));
        routes.put("GET checkout/coupons", (q, b) -> data(catalog.get("coupons")));
        routes.put("GET category", this::category);
        routes.put("GET search", this::search);
        routes.put("GET checkout/slots", (q, b) -> slots());
        routes.put("POST checkout/order", this::placeOrder);
        routes.put("GET user/orders", this::userOrders);
        routes.put("GET user/order", this::userOrder);

        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(executor);
    }

    public static GroceryServer start(int port) throws IOException {
        GroceryServer server = new GroceryServer(port);
        server.http.start();
        return server;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        executor.shutdown();
    }

    public static void main(String[] args) throws IOException {
        GroceryServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(server.url());
    }

    private void index(JsonObject product) {
        if (byCode.put(str(product, "code"), product) != null) {
            throw new IllegalStateException("duplicate product code " + str(product, "code"));
        }
    }

    // ---- HTTP plumbing ----

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            Handler handler = routes.get(ex.getRequestMethod() + " " + path);
            int status = 200;
            JsonObject answer;
            if (handler == null) {
                status = 404;
                answer = error("not found");
            } else {
                JsonObject body = new JsonObject();
                String text = new String(ex.getRequestBody().readAllBytes(), UTF_8);
                try {
                    if (!text.isBlank()) {
                        body = JsonParser.parseString(text).getAsJsonObject();
                    }
                    answer = handler.handle(query(ex.getRequestURI().getRawQuery()), body);
                } catch (JsonParseException | IllegalStateException e) {
                    answer = error("invalid request");
                }
            }
            byte[] bytes = GSON.toJson(answer).getBytes(UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(status, bytes.length);
            ex.getResponseBody().write(bytes);
        } finally {
            ex.close();
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> params = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(URLDecoder.decode(kv[0], UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], UTF_8) : "");
            }
        }
        return params;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonPrimitive() ? e.getAsString().trim() : "";
    }

    private static JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            Object v = keysAndValues[i + 1];
            o.add((String) keysAndValues[i], v instanceof JsonElement e ? e : GSON.toJsonTree(String.valueOf(v)));
        }
        return o;
    }

    private static JsonObject data(JsonElement value) {
        return obj("data", value);
    }

    private static JsonObject error(String message) {
        return obj("error", message);
    }

    // ---- endpoints ----

    private JsonObject otp(Map<String, String> q, JsonObject body) {
        if (str(body, "number").isEmpty()) {
            return error("Please enter your mobile number");
        }
        return data(obj("otp", String.valueOf(1000 + RANDOM.nextInt(9000))));
    }

    private JsonObject category(Map<String, String> q, JsonObject body) {
        JsonElement category = catalog.getAsJsonObject("categories").get(q.getOrDefault("slug", ""));
        return data(category == null ? new JsonArray() : category.getAsJsonObject().get("subcategories"));
    }

    private JsonObject search(Map<String, String> q, JsonObject body) {
        String text = q.getOrDefault("q", "").trim().toLowerCase(Locale.ROOT);
        JsonArray found = new JsonArray();
        products.stream().filter(p -> str(p, "name").toLowerCase(Locale.ROOT).contains(text)).forEach(found::add);
        return data(found);
    }

    private JsonObject slots() {
        LocalDateTime now = LocalDateTime.now();
        JsonArray today = new JsonArray();
        JsonArray tomorrow = new JsonArray();
        for (JsonElement e : catalog.getAsJsonArray("slots")) {
            JsonObject slot = e.getAsJsonObject();
            LocalDateTime start = LocalDateTime.of(now.toLocalDate(), LocalTime.parse(str(slot, "start")));
            today.add(obj("display", slot.get("display"), "status", !start.isBefore(now.plusHours(1))));
            tomorrow.add(obj("display", slot.get("display"), "status", true));
        }
        return data(obj("today", today, "tomorrow", tomorrow));
    }

    private JsonObject placeOrder(Map<String, String> q, JsonObject body) {
        String customer = str(body, "number");
        JsonElement items = body.get("items");
        if (customer.isEmpty()) {
            return error("Please log in with your mobile number");
        }
        if (items == null || !items.isJsonArray() || items.getAsJsonArray().isEmpty()) {
            return error("Your cart is empty");
        }
        if (str(body, "slot").isEmpty()) {
            return error("Please choose a delivery slot");
        }
        BigDecimal subtotal = BigDecimal.ZERO;
        JsonArray lines = new JsonArray();
        for (JsonElement e : items.getAsJsonArray()) {
            JsonObject item = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            JsonObject product = byCode.get(str(item, "code"));
            if (product == null) {
                return error("Item " + str(item, "code") + " is not available");
            }
            int quantity;
            try {
                quantity = Integer.parseInt(str(item, "quantity"));
            } catch (NumberFormatException ex) {
                quantity = 0;
            }
            if (quantity < 1) {
                return error("Invalid quantity for " + str(product, "name"));
            }
            subtotal = subtotal.add(new BigDecimal(str(product, "price")).multiply(BigDecimal.valueOf(quantity)));
            lines.add(obj("name", product.get("name"), "price", product.get("price"), "quantity", quantity,
                    "size", product.get("weight"), "image_path", product.get("image")));
        }
        String code = str(body, "coupon");
        if (!code.isEmpty()) {
            JsonObject coupon = null;
            for (JsonElement c : catalog.getAsJsonArray("coupons")) {
                if (str(c.getAsJsonObject(), "coupon").equalsIgnoreCase(code)) {
                    coupon = c.getAsJsonObject();
                }
            }
            if (coupon == null) {
                return error("Invalid coupon code " + code);
            }
            if (new BigDecimal(str(coupon, "min_total")).compareTo(subtotal) > 0) {
                return error("Minimum order should be Rs. " + str(coupon, "min_total"));
            }
        }
        JsonObject shipping = catalog.getAsJsonObject("shipping");
        BigDecimal total = subtotal.compareTo(new BigDecimal(str(shipping, "on"))) < 0
                ? subtotal.add(new BigDecimal(str(shipping, "amount"))) : subtotal;
        String number = String.valueOf(nextOrder.getAndIncrement());
        orders.put(number, new Order(customer, number, LocalDate.now().format(DAY), lines));
        return data(obj("number", number, "total", total.doubleValue()));
    }

    private JsonObject userOrders(Map<String, String> q, JsonObject body) {
        String customer = q.getOrDefault("number", "");
        JsonArray list = new JsonArray();
        orders.values().stream()
                .filter(o -> o.customer().equals(customer))
                .sorted(Comparator.comparingInt((Order o) -> Integer.parseInt(o.number())).reversed())
                .forEach(o -> list.add(obj("number", o.number(), "ordered_on", o.orderedOn(),
                        "delivered_at", "", "status", "In Process", "status_code", "1")));
        return data(list);
    }

    private JsonObject userOrder(Map<String, String> q, JsonObject body) {
        Order order = orders.get(q.getOrDefault("order", ""));
        boolean mine = order != null && order.customer().equals(q.getOrDefault("number", ""));
        return data(mine ? order.items() : new JsonArray());
    }
}
