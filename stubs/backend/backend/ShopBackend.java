// Stand-in for the shop's server, which can't be had: a small working backend for the app (see below).
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Stand-in for the shop's server, which can't be had. A small working backend on the JDK's
 * HttpServer: it routes on the last path segment whatever the host and prefix, reads form fields
 * (POST) or the query (GET), and answers JSON whose keys are the field names of the app's Gson
 * models, with "success", "responseCode" and "responseMessage". State is in memory, loaded from
 * seed.json beside this class; any path with "Images/" in it gets a placeholder PNG.
 * Tests call {@link #start(int)}; {@link #main(String[])} runs it alone.
 */
public final class ShopBackend {

    /** One request as received: the endpoint (last path segment) and its fields. */
    public record Call(String name, Map<String, String> params) {
    }

    /** A refusal: answered with success false and this message. */
    @SuppressWarnings("serial")
    private static final class Refused extends RuntimeException {
        Refused(String message) {
            super(message);
        }
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final int ORDERS_PAGE = 25;

    private final HttpServer server;
    private final JsonObject db;
    private final List<Call> calls = new ArrayList<>();
    private final byte[] png = placeholderPng();

    private ShopBackend(HttpServer server) throws IOException {
        this.server = server;
        try (InputStream in = ShopBackend.class.getResourceAsStream("seed.json")) {
            if (in == null) throw new IOException("seed.json not on the class path");
            db = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        server.createContext("/", this::handle);
    }

    /** Starts on 127.0.0.1 and the given port (0 = a free one). */
    public static ShopBackend start(int port) throws IOException {
        ShopBackend backend = new ShopBackend(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0));
        backend.server.start();
        return backend;
    }

    /** For example "http://127.0.0.1:8080", the value for the app's api.base property. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Every request received so far except image requests, oldest first. */
    public synchronized List<Call> calls() {
        return new ArrayList<>(calls);
    }

    /** A copy of one table of the state, e.g. "Clients", "Requests", "Feedback", "DriverRates". */
    public synchronized JsonArray table(String name) {
        return db.getAsJsonArray(name).deepCopy();
    }

    /** The app treats "true" as the store being closed. */
    public synchronized void setInServiceTime(String value) {
        db.addProperty("InServiceTime", value);
    }

    public static void main(String[] args) throws IOException {
        ShopBackend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Shop backend on " + backend.baseUrl());
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            String path = exchange.getRequestURI().getPath();
            if (path.contains("Images/")) {
                send(exchange, 200, "image/png", png);
                return;
            }
            String name = path.substring(path.lastIndexOf('/') + 1);
            Map<String, String> params = params(exchange);
            calls.add(new Call(name, Map.copyOf(params)));
            JsonObject answer;
            int status = 200;
            try {
                answer = route(name, params);
                if (answer == null) {
                    status = 404;
                    answer = refusal(404, "No such endpoint: " + name);
                }
            } catch (Refused e) {
                answer = refusal(400, e.getMessage());
            } catch (RuntimeException e) {
                status = 500;
                answer = refusal(500, String.valueOf(e));
            }
            send(exchange, status, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonObject route(String name, Map<String, String> p) {
        return switch (name) {
            case "MainPage.php" -> mainPage(p);
            case "ItemsViaSubCategory.php" -> items(p);
            case "Search.php" -> search(p);
            case "Enter.php" -> enter(p);
            case "Branchs.php" -> withList(ok("Branches"), "Branches", rows("Branches", e -> true, null, "ID", "Latitude", "Longitude", "ServiceDistance"));
            case "Request_Submit.php" -> submit(p);
            case "Requests_Pagenation.php" -> orders(p);
            case "RequestDetails.php" -> details(p);
            case "Terms_Conditions.php" -> terms();
            case "HowToUse.php" -> withList(ok("How to use"), "HowToUseContent", table("HowToUse"));
            case "SendFeedback.php" -> feedback(p);
            case "Notification_On_Off.php" -> notifications(p);
            case "ChangeAppLanguage.php" -> language(p);
            case "Add_DriverRate.php" -> rateDriver(p);
            case "EditProfile.php" -> editProfile(p);
            default -> null;
        };
    }

    // ---- endpoints ----

    private JsonObject mainPage(Map<String, String> p) {
        JsonObject answer = ok("Main page");
        String clientId = p.get("ClientId");
        JsonObject client = clientId == null ? null : find("Clients", "ID", clientId);
        if (client != null) answer.add("ClientInfo", pick(client, "Deleted", "Blocked"));
        answer.addProperty("InServiceTime", db.get("InServiceTime").getAsString());
        answer.add("HighlightedItems", rows("HighlightedItems", e -> true, null, "ID", "Image"));
        return withList(answer, "MainCategories", rows("MainCategories", e -> true, null, "ID", "Name", "HasSubCategory", "Image"));
    }

    /** Sub categories of a main category, and one page of items of the asked (or first) sub category. */
    private JsonObject items(Map<String, String> p) {
        String main = required(p, "MainCategoryId");
        if (find("MainCategories", "ID", main) == null) throw new Refused("Unknown main category");
        JsonArray subs = rows("SubCategories", e -> main.equals(str(e, "MainCategoryId")), null, "ID", "Name");
        String asked = p.getOrDefault("SubCategoryId", "").trim();
        if (!asked.isEmpty() && subs.asList().stream().noneMatch(e -> asked.equals(str(e.getAsJsonObject(), "ID")))) {
            throw new Refused("Unknown sub category");
        }
        String subId = !asked.isEmpty() ? asked : subs.isEmpty() ? "" : str(subs.get(0).getAsJsonObject(), "ID");
        long after = number(p, "LoadFrom", 0);
        long size = number(p, "PageSize", 25);
        if (size < 1) throw new Refused("Bad PageSize");
        JsonArray page = new JsonArray();
        rows("Items", e -> subId.equals(str(e, "SubCategoryId")) && id(e, "ID") > after, Comparator.comparingLong(e -> id(e, "ID")),
                "ID", "Name", "Price", "Image").asList().stream().limit(size).forEach(page::add);
        JsonObject answer = ok("Items");
        answer.add("SubCategories", subs);
        return withList(answer, "Items", page);
    }

    private JsonObject search(Map<String, String> p) {
        String term = p.getOrDefault("SearchTerm", "").trim().toLowerCase(Locale.ROOT);
        JsonArray results = new JsonArray();
        if (!term.isEmpty()) {
            rows("Items", i -> str(i, "Name").toLowerCase(Locale.ROOT).contains(term), Comparator.comparingLong(i -> id(i, "ID")),
                    "ID", "Name", "Price", "Image").forEach(e -> {
                JsonObject item = e.getAsJsonObject();
                JsonObject result = new JsonObject();
                result.add("ItemId", item.remove("ID"));
                item.entrySet().forEach(f -> result.add(f.getKey(), f.getValue()));
                results.add(result);
            });
        }
        return withList(ok("Search results"), "SearchResults", results);
    }

    /** The client with that mobile, or a new one; blocked and deleted ones are returned as they are. */
    private JsonObject enter(Map<String, String> p) {
        String mobile = required(p, "Mobile");
        if (!mobile.matches("\\d{10}")) throw new Refused("The mobile must be 10 digits");
        JsonObject client = find("Clients", "Phone", mobile);
        if (client == null) {
            client = new JsonObject();
            client.addProperty("ID", nextId("Clients", "ID"));
            client.addProperty("Name", required(p, "ClientName"));
            client.addProperty("Phone", mobile);
            client.addProperty("Email", "");
            client.addProperty("AppLanguage", "ar".equalsIgnoreCase(p.get("AppLanguage")) ? "Ar" : "En");
            client.addProperty("Notifications", "On");
            client.addProperty("Image", "");
            client.addProperty("FCM_Token", "");
            client.addProperty("Deleted", "0");
            client.addProperty("Blocked", "0");
            db.getAsJsonArray("Clients").add(client);
        }
        if (p.containsKey("FCM_TokenId")) client.addProperty("FCM_Token", p.get("FCM_TokenId"));
        client.addProperty("LogDate", now());
        return clientAnswer(client, "Welcome");
    }

    /** Stores the order of checkout.RequestCheckout's JSON with status 1 (submitted). */
    private JsonObject submit(Map<String, String> p) {
        JsonObject request;
        try {
            request = JsonParser.parseString(required(p, "RequestInfoJSON")).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Refused("Bad RequestInfoJSON");
        }
        if (!(request.get("RequestInfo") instanceof JsonObject info)) throw new Refused("No RequestInfo");
        JsonObject client = client(str(info, "ClientId"));
        if (!"0".equals(str(client, "Blocked")) || !"0".equals(str(client, "Deleted"))) {
            throw new Refused("This client may not order");
        }
        JsonArray lines = request.get("RequestItems") instanceof JsonArray a ? a : new JsonArray();
        if (lines.isEmpty()) throw new Refused("An order needs at least one item");
        JsonArray stored = new JsonArray();
        BigDecimal itemsTotal = BigDecimal.ZERO;
        for (JsonElement e : lines) {
            JsonObject line = e.getAsJsonObject();
            JsonObject item = find("Items", "ID", str(line, "ItemId"));
            if (item == null) throw new Refused("Unknown item " + str(line, "ItemId"));
            BigDecimal quantity = decimal(str(line, "Quantity"), "Quantity");
            if (quantity.signum() <= 0) throw new Refused("Bad Quantity");
            String subTotal = str(line, "Subtotal").isEmpty()
                    ? quantity.multiply(decimal(str(item, "Price"), "Price")).toPlainString() : str(line, "Subtotal");
            itemsTotal = itemsTotal.add(decimal(subTotal, "Subtotal"));
            JsonObject row = new JsonObject();
            row.addProperty("ItemId", str(item, "ID"));
            row.addProperty("Quantity", quantity.toPlainString());
            row.addProperty("SubTotal", subTotal);
            stored.add(row);
        }
        String fees = or(str(info, "DeliveryFees"), "0");
        JsonObject address = info.get("Address") instanceof JsonObject a ? a : new JsonObject();
        JsonObject order = new JsonObject();
        order.addProperty("RequestId", nextId("Requests", "RequestId"));
        order.addProperty("ClientId", str(client, "ID"));
        order.addProperty("BranchId", str(info, "BranchId"));
        order.addProperty("RequestDate", now());
        order.addProperty("Address", str(address, "AddressLine"));
        order.addProperty("Latitude", str(address, "Latitude"));
        order.addProperty("Longitude", str(address, "Longitude"));
        order.addProperty("DeliveryFees", fees);
        order.addProperty("ItemsTotal", or(str(info, "ItemsTotal"), itemsTotal.toPlainString()));
        order.addProperty("Total", or(str(info, "Total"), itemsTotal.add(decimal(fees, "DeliveryFees")).toPlainString()));
        order.addProperty("StatusId", "1");
        order.add("Items", stored);
        db.getAsJsonArray("Requests").add(order);
        JsonObject answer = ok("Request submitted");
        answer.add("RequestId", order.get("RequestId"));
        return answer;
    }

    /** The client's orders newest first, those before LoadFrom unless it is "0", 25 at most. */
    private JsonObject orders(Map<String, String> p) {
        String clientId = str(client(p.get("ClientId")), "ID");
        long before = number(p, "LoadFrom", 0);
        JsonArray page = new JsonArray();
        rows("Requests", e -> clientId.equals(str(e, "ClientId")) && (before == 0 || id(e, "RequestId") < before),
                Comparator.comparingLong((JsonObject e) -> id(e, "RequestId")).reversed(),
                "StatusId", "RequestId", "RequestDate", "Total").asList().stream().limit(ORDERS_PAGE)
                .forEach(e -> page.add(withStatus(e.getAsJsonObject(), str(e.getAsJsonObject(), "StatusId"))));
        return withList(ok("Orders"), "Client_Orders", page);
    }

    private JsonObject details(Map<String, String> p) {
        JsonObject order = find("Requests", "RequestId", required(p, "RequestId"));
        if (order == null) throw new Refused("Unknown request");
        JsonObject answer = ok("Request details");
        JsonObject info = pick(order, "RequestId", "DriverId", "RequestDate", "Address", "DeliveryFees", "ItemsTotal", "Total");
        answer.add("OrderInfo", withStatus(info, str(order, "StatusId")));
        JsonObject driver = order.has("DriverId") ? find("Drivers", "ID", str(order, "DriverId")) : null;
        if (driver != null) answer.add("DriverInfo", pick(driver, "ID", "Name", "Image"));
        JsonArray lines = new JsonArray();
        for (JsonElement e : order.getAsJsonArray("Items")) {
            JsonObject line = e.getAsJsonObject();
            JsonObject item = find("Items", "ID", str(line, "ItemId"));
            JsonObject row = new JsonObject();
            row.addProperty("ItemName", item == null ? "Item " + str(line, "ItemId") : str(item, "Name"));
            row.add("Quantity", line.get("Quantity"));
            row.add("SubTotal", line.get("SubTotal"));
            lines.add(row);
        }
        return withList(answer, "OrderItems", lines);
    }

    private JsonObject terms() {
        JsonObject value = new JsonObject();
        value.add("Value", db.get("Terms"));
        JsonObject answer = ok("Terms and conditions");
        answer.add("Terms_Conditions", value);
        return answer;
    }

    private JsonObject feedback(Map<String, String> p) {
        JsonObject row = entry(client(p.get("ClientId")));
        row.addProperty("FeedbackText", required(p, "FeedbackText"));
        db.getAsJsonArray("Feedback").add(row);
        return ok("Thank you for your feedback");
    }

    private JsonObject notifications(Map<String, String> p) {
        JsonObject client = client(p.get("ClientId"));
        String status = required(p, "NotificationStatus");
        if (!status.equals("On") && !status.equals("Off")) throw new Refused("NotificationStatus must be On or Off");
        client.addProperty("Notifications", status);
        return clientAnswer(client, "Notifications " + status);
    }

    private JsonObject language(Map<String, String> p) {
        JsonObject client = client(p.get("ClientId"));
        client.addProperty("AppLanguage", required(p, "AppLanguage"));
        return clientAnswer(client, "Language changed");
    }

    private JsonObject rateDriver(Map<String, String> p) {
        JsonObject row = entry(client(p.get("ClientId")));
        JsonObject driver = find("Drivers", "ID", required(p, "DriverId"));
        if (driver == null) throw new Refused("Unknown driver");
        BigDecimal rate = decimal(required(p, "RateValue"), "RateValue");
        if (rate.signum() <= 0 || rate.compareTo(BigDecimal.valueOf(5)) > 0) throw new Refused("RateValue must be above 0 and at most 5");
        row.addProperty("DriverId", str(driver, "ID"));
        row.addProperty("RateValue", rate.toPlainString());
        db.getAsJsonArray("DriverRates").add(row);
        return ok("Rating saved");
    }

    private JsonObject editProfile(Map<String, String> p) {
        JsonObject client = client(p.get("ClientId"));
        client.addProperty("Name", required(p, "ClientName"));
        if (p.containsKey("Email")) client.addProperty("Email", p.get("Email").trim());
        return clientAnswer(client, "Profile saved");
    }

    // ---- helpers ----

    private static JsonObject ok(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.addProperty("responseCode", 200);
        answer.addProperty("responseMessage", message);
        return answer;
    }

    private static JsonObject refusal(int code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", false);
        answer.addProperty("responseCode", code);
        answer.addProperty("responseMessage", message);
        return answer;
    }

    private static JsonObject withList(JsonObject answer, String key, JsonArray list) {
        answer.add(key, list);
        return answer;
    }

    private static JsonObject clientAnswer(JsonObject client, String message) {
        JsonObject answer = ok(message);
        answer.add("ClientInfo", client.deepCopy());
        return answer;
    }

    /** A known client, or a refusal. */
    private JsonObject client(String id) {
        JsonObject client = id == null ? null : find("Clients", "ID", id);
        if (client == null) throw new Refused("Unknown client");
        return client;
    }

    /** A new row for a per-client list, with the client and the date. */
    private static JsonObject entry(JsonObject client) {
        JsonObject row = new JsonObject();
        row.addProperty("ClientId", str(client, "ID"));
        row.addProperty("Date", now());
        return row;
    }

    private JsonObject withStatus(JsonObject row, String statusId) {
        JsonObject status = db.getAsJsonObject("Statuses").getAsJsonObject(statusId);
        row.addProperty("StatusName", status == null ? "Unknown" : str(status, "Name"));
        row.addProperty("StatusColor", status == null ? "#9E9E9E" : str(status, "Color"));
        return row;
    }

    private JsonObject find(String table, String key, String value) {
        for (JsonElement e : db.getAsJsonArray(table)) {
            if (value.equals(str(e.getAsJsonObject(), key))) return e.getAsJsonObject();
        }
        return null;
    }

    /** Copies of the rows that match, in the given order (or the table's), with only the given keys. */
    private JsonArray rows(String table, Predicate<JsonObject> filter, Comparator<JsonObject> order, String... keys) {
        JsonArray out = new JsonArray();
        db.getAsJsonArray(table).asList().stream().map(JsonElement::getAsJsonObject).filter(filter)
                .sorted(order == null ? (a, b) -> 0 : order).forEach(e -> out.add(pick(e, keys)));
        return out;
    }

    private static JsonObject pick(JsonObject from, String... keys) {
        JsonObject out = new JsonObject();
        for (String key : keys) {
            if (from.has(key)) out.add(key, from.get(key).deepCopy());
        }
        return out;
    }

    private String nextId(String table, String key) {
        long max = 0;
        for (JsonElement e : db.getAsJsonArray(table)) max = Math.max(max, id(e.getAsJsonObject(), key));
        return String.valueOf(max + 1);
    }

    private static long id(JsonObject row, String key) {
        return Long.parseLong(str(row, key));
    }

    private static String str(JsonObject row, String key) {
        JsonElement value = row.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static String or(String value, String fallback) {
        return value.isEmpty() ? fallback : value;
    }

    private static String required(Map<String, String> p, String key) {
        String value = p.getOrDefault(key, "").trim();
        if (value.isEmpty()) throw new Refused(key + " is missing");
        return value;
    }

    private static long number(Map<String, String> p, String key, long fallback) {
        String value = p.getOrDefault(key, "").trim();
        try {
            return value.isEmpty() ? fallback : Long.parseLong(value);
        } catch (NumberFormatException e) {
            throw new Refused("Bad " + key);
        }
    }

    private static BigDecimal decimal(String value, String what) {
        try {
            return new BigDecimal(value.trim());
        } catch (NumberFormatException e) {
            throw new Refused("Bad " + what);
        }
    }

    private static String now() {
        return LocalDateTime.now().format(DATE);
    }

    /** Query fields, then form fields of the body (UTF-8, x-www-form-urlencoded), which win. */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        decode(exchange.getRequestURI().getRawQuery(), params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
            decode(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
        }
        return params;
    }

    private static void decode(String form, Map<String, String> into) {
        if (form == null || form.isBlank()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            if (!key.isEmpty()) into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A 64 x 64 light grey PNG with a darker grey square in the middle. */
    private static byte[] placeholderPng() {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                boolean inside = x >= 16 && x < 48 && y >= 16 && y < 48;
                image.setRGB(x, y, inside ? 0x9E9E9E : 0xE0E0E0);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
