/*
 * Stands in for the shop's company servers, which cannot be had here: manage.example and
 * api.service.example (sign-in, called through Volley) and api.shop.example (everything in the app's
 * networkApi/APIInterface, called through Retrofit), all on port 81. One HTTPS server on
 * 127.0.0.1:81 answers for every host; the JVM setting -Djdk.net.hosts.file=stubs/hosts points
 * those names here. Its certificate, for those names and self-signed, is in stubs/shop-tls.p12
 * (password "stand-in"), which the JVM trusts through -Djavax.net.ssl.trustStore. It starts from
 * stubs/seed.json (or the file named by -Dstubserver.seed), keeps customers, one-time passwords,
 * tokens, carts, stock and orders in memory, and computes every answer from them and from what the
 * app sends. The JSON names are those of the app's pojoModels.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class ShopServer implements Closeable {

    /**
     * The running server is kept in the system properties, not in a static field, so that start()
     * and stop() reach the same server when a test's class loader (Robolectric's sandbox) loads
     * this class a second time. Calls across loaders go through Closeable and reflection.
     */
    private static final String RUNNING = "stubserver.ShopServer";
    private static final String OUT_OF_STOCK = "order cannot be placed as there is insufficient quantity";
    private static final String IMAGES = "https://api.shop.example:81/images/";
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final Gson GSON = new Gson();

    /** Runs the server until the process is killed. */
    public static void main(String[] args) {
        start();
        System.out.println("Shop server listening on port 81 (seed " + seedPath() + ")");
    }

    /** Starts the server with fresh seed data, unless one is already running in this JVM. */
    public static synchronized void start() {
        if (System.getProperties().get(RUNNING) != null) return;
        try {
            ShopServer shop = new ShopServer();
            // where the hosts file points the app's names (127.0.0.1 in stubs/hosts)
            shop.http = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("api.shop.example"), 81), 0);
            shop.http.setHttpsConfigurator(new HttpsConfigurator(tls()));
            shop.http.createContext("/", shop::handle);
            shop.http.start();
            System.getProperties().put(RUNNING, shop);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** TLS with the server's key and certificate from stubs/shop-tls.p12. */
    private static SSLContext tls() throws IOException, GeneralSecurityException {
        char[] password = "stand-in".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Paths.get("stubs/shop-tls.p12"))) {
            keys.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);
        return tls;
    }

    /** Stops the running server, if any, and frees port 81; the next start() begins from the seed again. */
    public static synchronized void stop() {
        Object shop = System.getProperties().remove(RUNNING);
        try {
            if (shop != null) ((Closeable) shop).close();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The one-time password last sent by SMS to this phone (null if none is pending), as the user would read it. */
    public static String sentOtp(String phone) {
        return ask("otpOf", phone);
    }

    /** The activation form this phone's customer sent last, as JSON text (null if none). */
    public static String sentActivationForm(String phone) {
        return ask("activationFormOf", phone);
    }

    private static String ask(String method, String phone) {
        Object shop = System.getProperties().get(RUNNING);
        try {
            return shop == null ? null : (String) shop.getClass().getMethod(method, String.class).invoke(shop, phone);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String seedPath() {
        return System.getProperty("stubserver.seed", "stubs/seed.json");
    }

    private static final class Customer {
        int id;
        String phone;
        int active;
        String token;          // the signed-in session; replaced by the next successful OTP check
        String pendingToken;   // handed out with the OTP, valid once that OTP is checked
        String otp;
        JsonObject profile;    // the store fields of /customer/details/, as the seed names them
        JsonObject activationForm;   // the last /customer/activate/request/ body
        final Map<Integer, Line> cart = new LinkedHashMap<>();   // by listing id
    }

    /** A cart line, which becomes an order line when the order is placed. */
    private static final class Line {
        JsonObject listing;
        int qty;
    }

    private static final class Order {
        int id;
        Customer customer;
        LocalDateTime created;
        String status;
        String invoice;
        LocalDateTime invoiced;
        List<Line> lines = new ArrayList<>();
    }

    private HttpsServer http;
    private final LocalDateTime started = LocalDateTime.now().withNano(0);
    private final String offersBegan = DATE.format(started.minusDays(1));
    private final Random random = new Random();
    private final Map<Integer, JsonObject> categories = new LinkedHashMap<>(), subcategories = new LinkedHashMap<>(),
            brands = new LinkedHashMap<>(), products = new LinkedHashMap<>(), listings = new LinkedHashMap<>(),
            offers = new LinkedHashMap<>();
    private final Map<String, Customer> customers = new LinkedHashMap<>();   // by phone
    private final Map<String, Customer> tokens = new HashMap<>();
    private final List<Order> orders = new ArrayList<>();
    private int lastCustomerId, lastOrderId;

    private ShopServer() throws IOException {
        JsonObject seed;
        try (Reader in = Files.newBufferedReader(Paths.get(seedPath()), StandardCharsets.UTF_8)) {
            seed = GSON.fromJson(in, JsonObject.class);
        }
        String[] tables = {"categories", "subcategories", "brands", "products", "listings", "offers"};
        List<Map<Integer, JsonObject>> maps = List.of(categories, subcategories, brands, products, listings, offers);
        for (int i = 0; i < tables.length; i++) {
            for (JsonElement e : seed.getAsJsonArray(tables[i])) maps.get(i).put(id(e.getAsJsonObject()), e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("customers")) {
            JsonObject p = e.getAsJsonObject().deepCopy();
            Customer c = new Customer();
            c.id = p.remove("id").getAsInt();
            c.phone = p.remove("phone").getAsString();
            c.active = p.remove("active").getAsInt();
            c.token = p.remove("token").getAsString();
            for (JsonElement l : p.remove("cart").getAsJsonArray()) setCartLine(c, l.getAsJsonObject());
            c.profile = p;
            customers.put(c.phone, c);
            tokens.put(c.token, c);
            lastCustomerId = Math.max(lastCustomerId, c.id);
        }
        for (JsonElement e : seed.getAsJsonArray("orders")) {
            JsonObject s = e.getAsJsonObject();
            Order o = new Order();
            o.id = ++lastOrderId;
            o.customer = customers.values().stream().filter(c -> c.id == s.get("customer_id").getAsInt()).findFirst().get();
            o.created = started.minusDays(s.get("days_ago").getAsLong());
            o.status = s.get("status").getAsString();
            if (s.has("invoice")) {
                o.invoice = s.get("invoice").getAsString();
                o.invoiced = started.minusDays(s.get("invoice_days_ago").getAsLong());
            }
            for (JsonElement l : s.getAsJsonArray("lines")) o.lines.add(line(l.getAsJsonObject()));
            orders.add(o);
        }
    }

    @Override
    public void close() {
        http.stop(0);
    }

    public synchronized String otpOf(String phone) {
        Customer c = customers.get(phone);
        return c == null ? null : c.otp;
    }

    public synchronized String activationFormOf(String phone) {
        Customer c = customers.get(phone);
        return c == null || c.activationForm == null ? null : c.activationForm.toString();
    }

    // ---------------------------------------------------------------- HTTP

    private record Reply(int code, String type, byte[] bytes) {
    }

    private static Reply json(int code, JsonElement body) {
        return new Reply(code, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static Reply json(JsonElement body) {
        return json(200, body);
    }

    private static Reply error(int code, String detail) {
        return json(code, obj("detail", detail));
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            String path = exchange.getRequestURI().getPath();
            String request = exchange.getRequestMethod() + " " + (path.endsWith("/") || path.endsWith(".png") ? path : path + "/");
            String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonObject body = text.isBlank() ? new JsonObject() : GSON.fromJson(text, JsonObject.class);
            reply = route(request, query(exchange.getRequestURI().getRawQuery()), body,
                    exchange.getRequestHeaders().getFirst("X-API-KEY"));
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = error(500, String.valueOf(e));
        }
        System.out.println("shop server: " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + reply.code());
        exchange.getResponseHeaders().set("Content-Type", reply.type());
        exchange.sendResponseHeaders(reply.code(), reply.bytes().length);
        exchange.getResponseBody().write(reply.bytes());
        exchange.close();
    }

    private Reply route(String request, Map<String, String> q, JsonObject body, String key) {
        Matcher m;
        if ((m = match("GET /images/(\\w+)\\.png", request)) != null) return new Reply(200, "image/png", png(m.group(1)));
        if (request.equals("POST /customer/create/")) return json(create(body));
        if (request.equals("POST /customer/otp/")) return json(checkOtp(body, key));
        if (request.equals("POST /customer/details/")) return details(body, key);

        Customer me = key == null ? null : tokens.get(key);
        if (me == null) return error(400, "unknown or replaced X-API-KEY");
        String filter = q.getOrDefault("filterBy", "");
        int value = q.containsKey("filterValue") ? Integer.parseInt(q.get("filterValue")) : 0;

        if (request.equals("POST /customer/activate/request/")) {
            me.activationForm = body;
            return json(new JsonPrimitive("activation request received for " + str(body, "store_name") + ", " + str(body, "store_pincode")));
        }
        if (request.equals("GET /category/")) return json(list(categories.values(), this::category));
        if ((m = match("GET /subcategory/(\\d+)/", request)) != null) {
            int category = Integer.parseInt(m.group(1));
            return json(list(subcategories.values(), s -> ref(s, "category_id") == category ? subcategory(s) : null));
        }
        if (request.equals("GET /subcategory/") && filter.equals("brand")) {
            return json(list(subcategories.values(), s -> products.values().stream().anyMatch(p ->
                    ref(p, "subcategory_id") == id(s) && ref(p, "brand_id") == value) ? subcategory(s) : null));
        }
        if (request.equals("GET /brand/")) {
            // by name, the order of the all-brands list and its A-Z index
            return json(list(brands.values().stream().sorted(Comparator.comparing(b -> str(b, "name"))).toList(),
                    b -> !filter.equals("top") || b.get("top").getAsBoolean() ? brand(b) : null));
        }
        if (request.equals("GET /listing/") && filter.equals("vertical")) {
            return json(list(listings.values(), l -> ref(product(l), "subcategory_id") == value ? productItem(l) : null));
        }
        if (request.equals("GET /listing/") && filter.equals("offer")) {
            JsonObject offer = offers.get(value);
            return offer == null ? error(404, "no such offer") : json(list(listings.values(), l -> ids(offer, "listing_ids").contains(id(l)) ? productItem(l) : null));
        }
        if ((m = match("GET /product/(\\d+)/listing/(\\d+)/customer/(\\d+)/", request)) != null) {
            JsonObject l = listings.get(Integer.parseInt(m.group(2)));
            if (l == null || ref(l, "product_id") != Integer.parseInt(m.group(1))) return error(404, "no such product listing");
            return mine(me, m.group(3)) ? json(productDetails(me, l)) : error(403, "not this customer");
        }
        if (request.equals("GET /offer/")) return json(list(offers.values(), f -> shows(f, filter, value) ? offer(f) : null));
        if ((m = match("POST /cart/addtocart/(\\d+)/", request)) != null) {
            return mine(me, m.group(1)) ? json(addToCart(me, body)) : error(403, "not this customer");
        }
        if ((m = match("GET /cart/customer/(\\d+)/", request)) != null) {
            return mine(me, m.group(1)) ? json(cart(me)) : error(403, "not this customer");
        }
        if ((m = match("POST /order/placeorder/(\\d+)/", request)) != null) {
            return mine(me, m.group(1)) ? json(placeOrder(me)) : error(403, "not this customer");
        }
        if (request.equals("GET /order/current/")) {
            JsonArray items = new JsonArray();
            for (Order o : orders) {
                if (o.customer == me && !o.status.equals("Order Fulfilled") && !o.status.equals("Returned")) {
                    for (Line line : o.lines) items.add(orderItem(o, line, true));
                }
            }
            return json(items);
        }
        if (request.equals("GET /invoice/")) {
            JsonArray invoices = new JsonArray();
            for (Order o : orders) {
                if (o.customer == me && o.invoice != null && !o.invoiced.isBefore(LocalDateTime.now().minusDays(value))) {
                    invoices.add(invoice(o));
                }
            }
            return json(invoices);
        }
        return error(404, "no such endpoint");
    }

    private static Matcher match(String regex, String request) {
        Matcher m = Pattern.compile(regex).matcher(request);
        return m.matches() ? m : null;
    }

    private static boolean mine(Customer me, String customerId) {
        return Integer.parseInt(customerId) == me.id;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                q.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return q;
    }

    // ---------------------------------------------------------------- sign-in

    private JsonObject create(JsonObject body) {
        String phone = str(body, "phno");
        Customer c = customers.get(phone);
        if (c == null) {
            c = new Customer();
            c.id = ++lastCustomerId;
            c.phone = phone;
            c.active = 2;
            customers.put(phone, c);
        }
        c.otp = String.valueOf(1000 + random.nextInt(9000));
        c.pendingToken = UUID.randomUUID().toString();
        System.out.println("shop server: SMS from NOTICE to " + phone + ": " + c.otp + " is your one-time password");
        return obj("active", c.active, "token", c.pendingToken);
    }

    private JsonObject checkOtp(JsonObject body, String key) {
        Customer c = customers.get(str(body, "phno"));
        boolean right = c != null && c.otp != null && c.otp.equals(str(body, "otp")) && c.pendingToken.equals(key);
        if (right) {
            tokens.remove(c.token);
            c.token = c.pendingToken;
            tokens.put(c.token, c);
            c.otp = null;
            c.pendingToken = null;
        }
        return obj("status", right ? 1 : 0);
    }

    private Reply details(JsonObject body, String key) {
        Customer c = customers.get(str(body, "phno"));
        if (c == null) return error(404, "unknown phone number");
        if (c.token == null || !c.token.equals(key)) return error(400, "unknown or replaced X-API-KEY");
        JsonObject r = obj("active", c.active, "token", c.token);
        if (c.active == 1) {
            for (Map.Entry<String, JsonElement> e : c.profile.entrySet()) r.add(e.getKey(), e.getValue());
            r.addProperty("id", c.id);
            r.addProperty("primary_mob_no", c.phone);
            r.addProperty("cart_qty", c.cart.size());
        }
        return json(r);
    }

    // ---------------------------------------------------------------- catalogue

    private JsonObject category(JsonObject c) {
        return obj("id", id(c), "name", str(c, "name"), "name_ml", str(c, "name_ml"), "image", image(str(c, "image")));
    }

    private JsonObject subcategory(JsonObject s) {
        JsonObject c = categories.get(ref(s, "category_id"));
        return obj("id", id(s), "name", str(s, "name"), "name_ml", str(s, "name_ml"), "image", image(str(s, "image")),
                "category_name", str(c, "name"), "category_name_ml", str(c, "name_ml"));
    }

    private JsonObject brand(JsonObject b) {
        return obj("id", id(b), "name", str(b, "name"), "name_ml", str(b, "name_ml"), "image", image(str(b, "image")));
    }

    private JsonObject offer(JsonObject f) {
        return obj("id", id(f), "offer_type", str(f, "type"), "banner_image", image(str(f, "banner")),
                "offer_time_bound_boolean", f.get("time_bound").getAsBoolean() ? 1 : 0, "end_date", DATE.format(end(f)));
    }

    /** Whether a running offer belongs in /offer/ with this filter: top (home carousel), brand, or category. */
    private boolean shows(JsonObject f, String filter, int value) {
        if (!end(f).isAfter(LocalDateTime.now())) return false;
        switch (filter) {
            case "top": return f.get("top").getAsBoolean();
            case "brand": return f.has("brand_id");
            case "category": return ref(f, "category_id") == value;
            default: return true;
        }
    }

    private LocalDateTime end(JsonObject offer) {
        return started.plusHours(offer.get("hours_left").getAsLong());
    }

    /** The running offer a listing takes part in (announcements aside), or null. */
    private JsonObject offerOf(JsonObject l) {
        for (JsonObject f : offers.values()) {
            if (!str(f, "type").equals("Announcement") && ids(f, "listing_ids").contains(id(l)) && end(f).isAfter(LocalDateTime.now())) return f;
        }
        return null;
    }

    private JsonObject product(JsonObject listing) {
        return products.get(ref(listing, "product_id"));
    }

    /** What a listing's entries in the product lists (Product) and its Listing object share. */
    private JsonObject listingFields(JsonObject l) {
        JsonArray volume = l.getAsJsonArray("volume");
        JsonObject offer = offerOf(l);
        JsonObject maker = l.has("manufacture_offer") ? l.getAsJsonObject("manufacture_offer") : new JsonObject();
        return obj("available_quantity", stock(l),
                "selling_price", num(l, "selling_price"), "final_price", num(l, "final_price"),
                "seller_name", str(l, "seller"), "seller_name_ml", str(l, "seller_ml"),
                "volume_offer_threshold_1_bln", volume.size() > 0 ? "1" : "0", "volume_offer_threshold_1", tier(volume, 0, "qty"),
                "volume_offer_threshold_rate_1", tier(volume, 0, "rate"),
                "volume_offer_threshold_2_bln", volume.size() > 1 ? "1" : "0", "volume_offer_threshold_2", tier(volume, 1, "qty"),
                "volume_offer_threshold_rate_2", tier(volume, 1, "rate"),
                "offer_bln", offer != null ? "1" : "0", "offer_type_name", offer != null ? str(offer, "type") : "",
                "offer_title", offer != null ? str(offer, "title") : "", "offer_title_ml", offer != null ? str(offer, "title_ml") : "",
                "offer_start_date", offer != null ? offersBegan : null,
                "offer_end_date", offer != null ? DATE.format(end(offer)) : null,
                "offer_time_bound_boolean", offer != null && offer.get("time_bound").getAsBoolean() ? "1" : "0",
                "manufacture_offer_bln", maker.size() > 0 ? "1" : "0",
                "manufacture_offer_title", str(maker, "title"), "manufacture_offer_description", str(maker, "description"),
                "manufacture_offer_title_ml", str(maker, "title_ml"), "manufacture_offer_description_ml", str(maker, "description_ml"),
                "minimum_order_quantity", str(l, "min"), "maximum_order_quantity", str(l, "max"),
                "minimum_order_quantity_multiples", l.get("multiples").getAsBoolean() ? "1" : "0",
                "new_product_bln", l.get("new").getAsBoolean() ? "1" : "0");
    }

    private static String tier(JsonArray volume, int i, String field) {
        return volume.size() > i ? volume.get(i).getAsJsonObject().get(field).getAsString() : "0";
    }

    /** An element of the product lists (Product). */
    private JsonObject productItem(JsonObject l) {
        JsonObject p = product(l), s = subcategories.get(ref(p, "subcategory_id")), c = categories.get(ref(s, "category_id"));
        JsonObject o = listingFields(l);
        for (Map.Entry<String, JsonElement> e : obj("id", str(p, "id"), "listing_id", str(l, "id"),
                "name", str(p, "name"), "name_ml", str(p, "name_ml"), "image1", productImage(p, 0),
                "category_name", str(c, "name"), "category_name_ml", str(c, "name_ml"),
                "sub_category_name", str(s, "name"), "sub_category_name_ml", str(s, "name_ml"),
                "brand_id", ref(p, "brand_id"), "listing_mrp", num(l, "mrp"),
                "deadweight", str(p, "deadweight"), "category_unit", str(c, "unit")).entrySet()) {
            o.add(e.getKey(), e.getValue());
        }
        return o;
    }

    /** A Listing object, with its product (ListProducts). */
    private JsonObject listing(JsonObject l) {
        JsonObject p = product(l);
        JsonObject o = listingFields(l);
        o.addProperty("mrp", num(l, "mrp"));
        o.addProperty("return_days", str(l, "return_days"));
        o.add("product", obj("name", str(p, "name"), "name_ml", str(p, "name_ml"), "image1", productImage(p, 0)));
        return o;
    }

    private JsonObject productDetails(Customer me, JsonObject l) {
        JsonObject p = product(l), s = subcategories.get(ref(p, "subcategory_id")), c = categories.get(ref(s, "category_id"));
        Line inCart = me.cart.get(id(l));
        return obj("name", str(p, "name"), "name_ml", str(p, "name_ml"),
                "image1", productImage(p, 0), "image2", productImage(p, 1), "image3", productImage(p, 2),
                "category_name", str(c, "name"), "sub_category_name", str(s, "name"), "brand_name", str(brands.get(ref(p, "brand_id")), "name"),
                "category_unit", str(c, "unit"), "deadweight", str(p, "deadweight"),
                "available_quantity", stock(l), "cart_qty", inCart == null ? 0 : inCart.qty, "listing", listing(l));
    }

    private static String productImage(JsonObject p, int i) {
        JsonArray images = p.getAsJsonArray("images");
        return images.size() > i ? image(images.get(i).getAsString()) : "";
    }

    private static String image(String name) {
        return name.isEmpty() ? "" : IMAGES + name + ".png";
    }

    // ---------------------------------------------------------------- cart and orders

    private Line line(JsonObject seedLine) {
        Line line = new Line();
        line.listing = listings.get(ref(seedLine, "listing_id"));
        line.qty = seedLine.get("qty").getAsInt();
        return line;
    }

    /** Sets the quantity of one cart line; 0 removes it. */
    private void setCartLine(Customer c, JsonObject request) {
        Line line = line(request);
        if (line.qty <= 0) c.cart.remove(id(line.listing));
        else if (c.cart.containsKey(id(line.listing))) c.cart.get(id(line.listing)).qty = line.qty;
        else c.cart.put(id(line.listing), line);
    }

    private JsonObject addToCart(Customer me, JsonObject body) {
        setCartLine(me, body);
        return obj("status", "1", "cartdetails", cart(me).get("cartdetails"));
    }

    /**
     * Gross amount and volume discount of a quantity of a listing, as the app reckons them
     * (ProductDetailFragment.volumeThresholdOffer): the highest tier reached takes its rate off the line.
     */
    private static double[] amounts(JsonObject l, int qty) {
        double gross = qty * num(l, "final_price"), rate = 0;
        for (JsonElement t : l.getAsJsonArray("volume")) {
            if (qty >= t.getAsJsonObject().get("qty").getAsInt()) rate = t.getAsJsonObject().get("rate").getAsDouble();
        }
        return new double[] {round(gross), round(gross * rate)};
    }

    private JsonObject cart(Customer c) {
        JsonArray lines = new JsonArray();
        double total = 0, shipping = 0;
        for (Line line : c.cart.values()) {
            double[] a = amounts(line.listing, line.qty);
            total += a[0] - a[1];
            shipping += num(line.listing, "shipping");
            lines.add(obj("listing_id", str(line.listing, "id"), "qty", String.valueOf(line.qty),
                    "total_item_amount", round(a[0] - a[1]), "listing", listing(line.listing)));
        }
        return obj("totalamount", round(total), "totalshipping", round(shipping), "cartdetails", lines);
    }

    private JsonObject placeOrder(Customer me) {
        if (me.cart.isEmpty()) return obj("status", "0", "msg", "cart is empty");
        JsonArray shortLines = new JsonArray();
        for (Line line : me.cart.values()) {
            if (line.qty > stock(line.listing)) {
                JsonObject p = product(line.listing);
                shortLines.add(obj("listing_id", str(line.listing, "id"), "product_name", str(p, "name"), "product_name_ml", str(p, "name_ml"),
                        "cart_quantity", String.valueOf(line.qty)));
            }
        }
        if (shortLines.size() > 0) return obj("status", "0", "msg", OUT_OF_STOCK, "out_of_stock_items", shortLines);
        Order o = new Order();
        o.id = ++lastOrderId;
        o.customer = me;
        o.created = LocalDateTime.now().withNano(0);
        o.status = "Confirmed";
        o.lines.addAll(me.cart.values());
        for (Line line : o.lines) line.listing.addProperty("stock", stock(line.listing) - line.qty);
        me.cart.clear();
        orders.add(o);
        return obj("status", "1", "msg", "order placed", "order", order(o));
    }

    /** Order totals: gross, discount, shipping. Prices never change here, so the listing's are the order's. */
    private static double[] totals(Order o) {
        double[] t = new double[3];
        for (Line line : o.lines) {
            double[] a = amounts(line.listing, line.qty);
            t[0] += a[0];
            t[1] += a[1];
            t[2] += num(line.listing, "shipping");
        }
        return t;
    }

    private static JsonObject order(Order o) {
        double[] t = totals(o);
        return obj("prefix_id", String.format("ORD%07d", o.id), "created_at", DATE.format(o.created),
                "total_order_amount", money(t[0]), "total_order_discount", money(t[1]));
    }

    /** One order line: a CurrentOrders (with its listing and order) or an OrderItem of an invoice. */
    private JsonObject orderItem(Order o, Line line, boolean current) {
        double[] a = amounts(line.listing, line.qty);
        JsonObject p = product(line.listing);
        JsonObject item = obj("prefix_id", String.format("ORD%07d", o.id), "status", o.status,
                "quantity", String.valueOf(line.qty), "created_at", DATE.format(o.created),
                "order_item_amount_actual", money(a[0]), "order_item_discount_actual", money(a[1]),
                "product_name", str(p, "name"));
        if (current) {
            item.add("listing", listing(line.listing));
            item.add("order", order(o));
        }
        return item;
    }

    private JsonObject invoice(Order o) {
        double[] t = totals(o);
        JsonArray items = new JsonArray();
        for (Line line : o.lines) items.add(orderItem(o, line, false));
        return obj("invoice_number", o.invoice, "invoice_date", DATE.format(o.invoiced),
                "total_amount", money(t[0] - t[1] + t[2]), "order_items", items);
    }

    // ---------------------------------------------------------------- helpers

    private static JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            Object v = keysAndValues[i + 1];
            o.add((String) keysAndValues[i], v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
        }
        return o;
    }

    private static <T> JsonArray list(Iterable<T> items, Function<T, JsonObject> view) {
        JsonArray a = new JsonArray();
        for (T item : items) {
            JsonObject o = view.apply(item);
            if (o != null) a.add(o);
        }
        return a;
    }

    private static int id(JsonObject o) {
        return o.get("id").getAsInt();
    }

    private static int ref(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : -1;
    }

    private static List<Integer> ids(JsonObject o, String key) {
        List<Integer> ids = new ArrayList<>();
        for (JsonElement e : o.getAsJsonArray(key)) ids.add(e.getAsInt());
        return ids;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static double num(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsDouble() : 0;
    }

    private static int stock(JsonObject listing) {
        return listing.get("stock").getAsInt();
    }

    private static double round(double amount) {
        return Math.round(amount * 100) / 100.0;
    }

    /** Money as the order screens read it: "0" for none, whole rupees without decimals, else two decimals. */
    private static String money(double amount) {
        double r = round(amount);
        return r == Math.rint(r) ? String.valueOf((long) r) : String.format(Locale.ROOT, "%.2f", r);
    }

    /** A small solid PNG whose colour comes from the image's name. */
    private static byte[] png(String name) {
        int size = 64, rgb = name.hashCode() & 0x7f7f7f | 0x404040;
        byte[] row = new byte[1 + 3 * size];   // filter byte 0, then RGB pixels
        for (int x = 0; x < size; x++) {
            row[1 + 3 * x] = (byte) (rgb >> 16);
            row[2 + 3 * x] = (byte) (rgb >> 8);
            row[3 + 3 * x] = (byte) rgb;
        }
        try {
            ByteArrayOutputStream pixels = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
                for (int y = 0; y < size; y++) z.write(row);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream png = new DataOutputStream(out);
            png.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(png, "IHDR", new byte[] {0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0});   // 8-bit RGB
            chunk(png, "IDAT", pixels.toByteArray());
            chunk(png, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void chunk(DataOutputStream png, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        png.writeInt(data.length);
        png.writeBytes(type);
        png.write(data);
        png.writeInt((int) crc.getValue());
    }
}
