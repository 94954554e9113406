package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the app's web server, which is not here: a small working replacement on
 * 127.0.0.1 that keeps its records in memory, loaded from seed.json beside it, and answers each
 * endpoint the app calls (under /diajewels/) from them, plus the rate feed at /feed/ and the
 * placeholder images at /diajewels/images/. It returns only the fields the app reads.
 * Run alone: java stubserver.StubServer [port] (default 8080).
 */
public class StubServer {
    private static final String[] LOGIN_FIELDS = {"refid", "loginid", "category", "userid", "mobile", "username", "grade", "rating",
            "karigar", "staffcode", "mdob", "spousename", "sdob", "anniversary", "address", "profile", "firmname", "landno", "area", "closingdate"};
    private static final String[] ORDER_FIELDS = {"item_idesc", "duedate", "imgname", "item_date", "item_qty", "status", "cart_id", "itemwt",
            "stamp", "item_tgno", "item_gwt", "orderno", "remarks", "username", "mobile", "remarksize", "remarks1", "oremarks", "ord_remark"};
    private static final String[] PRINT_FIELDS = {"cpname", "cpmobile", "item1", "item2", "item3", "item4", "stamp", "itemwt", "item_qty",
            "salemrp", "gst", "refno"};
    private static final String[] PRINT2_FIELDS = {"salemrp", "refno", "gst", "item_idesc", "item_tgno", "remarks", "itemwt", "item_gwt",
            "wstg", "lbr", "lbron", "sdamt", "csmamt", "ssamt", "slamt", "othamt", "dis1", "dis2", "dis1on", "dis2on", "pdis1", "pdis2",
            "cart_id", "stamp", "item_qty", "cpname", "cpmobile", "spolishwt", "unit", "sdiawt", "carat", "sstnwt"};
    private static final String[] BADLA_FIELDS = {"gbadla", "sbadla", "gbadla_rtgs", "sbadla_rtgs", "goldcation", "silvercation",
            "g_rtgs_cap", "s_rtgs_cap", "marquee1", "marquee2"};
    private static final String[] IMAGE_FIELDS = {"qrcode", "qrcode2", "imgurl", "imgname"};

    private final Path dir;
    private final HttpServer server;
    private JsonObject db;
    // The ask of each symbol as the feed last served it, to mark the next one "up" or "down".
    private final Map<String, Double> servedAsk = new HashMap<>();

    public StubServer(int port, Path dir) throws IOException {
        this.dir = dir;
        reset();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    // A copy of one of the records, as it stands now.
    public synchronized JsonElement records(String name) {
        return db.get(name).deepCopy();
    }

    // Reloads the records from the seed file, dropping every change made since.
    public synchronized void reset() throws IOException {
        db = JsonParser.parseString(new String(Files.readAllBytes(dir.resolve("seed.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        servedAsk.clear();
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/diajewels/images/")) {
            Path image = dir.resolve("images").resolve(Paths.get(path).getFileName().toString());
            send(exchange, Files.exists(image) ? 200 : 404, "image/png", Files.exists(image) ? Files.readAllBytes(image) : new byte[0]);
            return;
        }
        Map<String, String> p = params(exchange);
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/diajewels/images/";
        JsonElement reply = path.startsWith("/feed/") ? feed(exchange.getRequestMethod(), p) : answer(Paths.get(path).getFileName().toString(), p);
        if (reply == null) {
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, "application/json", withImageUrls(reply.deepCopy(), base).toString().getBytes(StandardCharsets.UTF_8));
    }

    private JsonElement answer(String endpoint, Map<String, String> p) {
        switch (endpoint) {
            case "login_agent.php":
                for (JsonElement e : list("users")) {
                    JsonObject user = e.getAsJsonObject();
                    if (str(user, "userid").equals(p.get("userid")) && str(user, "userpswd").equals(p.get("userpswd"))) {
                        return status("1", "Login successful", pick(user, LOGIN_FIELDS));
                    }
                }
                return status("0", "Invalid user id or password", new JsonObject());
            case "mcx_badla.php":
                JsonObject badla = db.getAsJsonObject("badla");
                if ("Save".equals(p.get("action"))) {
                    for (String key : badla.keySet()) {
                        if (p.containsKey(key)) {
                            badla.addProperty(key, p.get(key));
                        }
                    }
                    return status("1", "Saved successfully", pick(badla, BADLA_FIELDS));
                }
                return status("1", "", pick(badla, BADLA_FIELDS));
            case "get_company_details.php":
                // The salesman account number is that of the user whose mobile is posted.
                JsonObject details = db.getAsJsonObject("company").deepCopy();
                JsonArray salesman = filter("rights", p, "mobile");
                details.addProperty("smacno", salesman.size() == 0 ? "" : str(salesman.get(0).getAsJsonObject(), "smacno"));
                return status("1", "", details);
            case "save_company.php":
                JsonObject company = db.getAsJsonObject("company");
                String[][] names = {{"accname", "accname"}, {"accnumber", "accno"}, {"bankname", "bankname"}, {"branch", "branch"},
                        {"ifsc", "ifsc"}, {"gstin", "gstin"}, {"upi", "upi"}, {"accname2", "accname2"}, {"accnumber2", "accno2"},
                        {"bankname2", "bankname2"}, {"branch2", "branch2"}, {"ifsc2", "ifsc2"}};
                for (String[] name : names) {
                    company.addProperty(name[1], p.getOrDefault(name[0], ""));
                }
                return status("1", "Saved successfully", new JsonObject());
            case "contactus.php":
                return status("1", "", db.getAsJsonObject("contact"));
            case "brochures.php":
                return items("item", filter("brochures", p, "category"), "brochuresid", "name", "imgurl");
            case "get_alert.php":
                return items("item", filter("alerts", p, "category", "grade", "rating", "closingday", "area"), "message", "date");
            case "get_mmihome.php":
                return items("item", list("tiles"), "caption", "value");
            case "check_user.php":
                for (JsonElement e : list("rights")) {
                    JsonObject user = e.getAsJsonObject();
                    if (str(user, "softid").equals(p.get("softid")) && str(user, "mobile").equals(p.get("mobile"))) {
                        return status("1", "", pick(user, "rights"));
                    }
                }
                return status("0", "User not registered. Please contact to admin", new JsonObject());
            case "get_itemshow.php":
                return status("1", "", db.getAsJsonObject("itemshow"));
            case "hit.php":
                db.getAsJsonObject("itemshow").addProperty("appversion", p.getOrDefault("appversion", ""));
                return status("1", "File updated", new JsonObject());
            case "get_studddata.php":
                return items("data", list("studd"), "stid", "fieldname", "srno", "caption", "width", "value");
            case "get_db.php":
                JsonArray crm = filter("crm", p, "softid");
                return crm.size() == 0 ? status("0", "Database not found", new JsonObject())
                        : status("1", "", pick(crm.get(0).getAsJsonObject(), "ip", "db", "username", "pswd"));
            case "fcustomer.php":
                return items("customer", filter("demands", p, "demid"), "username", "ino", "hours", "wtt", "wtf", "amtt", "amtf", "dtimet", "dtimef");
            case "show_orderno_item1.php":
                return items("tg_master", filter("orders", p, "orderno"), ORDER_FIELDS);
            case "get_printerdetail.php":
                return items("itemlist", filter("printdetails", p, "orderno"), PRINT_FIELDS);
            case "get_printerdetail2.php":
                return items("itemlist", filter("printdetails", p, "orderno"), PRINT2_FIELDS);
            case "get_printconfig.php":
                return items("configarray", list("printconfig"), "id", "ordno", "prefix", "var1", "var2", "var3", "var4", "ptype");
            case "product_list.php":
                JsonArray products = new JsonArray();
                for (JsonElement e : filter("products", p, "ino")) {
                    double wt = Double.parseDouble(str(e.getAsJsonObject(), "wt"));
                    double amt = Double.parseDouble(str(e.getAsJsonObject(), "amt"));
                    if (within(wt, p.get("wtf"), p.get("wtt")) && within(amt, p.get("amtf"), p.get("amtt"))) {
                        products.add(e);
                    }
                }
                return items("product", products, "design", "wt", "amt", "imgurl");
            default:
                return null;
        }
    }

    // GET: the latest rates, each marked against the ask served before. POST: a new rate.
    private JsonElement feed(String method, Map<String, String> p) {
        JsonArray rates = list("rates");
        if (method.equals("POST")) {
            for (JsonElement e : rates) {
                if (str(e.getAsJsonObject(), "symbol").equals(p.get("symbol"))) {
                    for (String key : new String[]{"bid", "ask", "high", "low"}) {
                        if (p.containsKey(key)) {
                            e.getAsJsonObject().addProperty(key, p.get(key));
                        }
                    }
                    return status("1", "Rate updated", new JsonObject());
                }
            }
            return status("0", "Unknown symbol", new JsonObject());
        }
        JsonArray served = new JsonArray();
        for (JsonElement e : rates) {
            JsonObject rate = e.getAsJsonObject().deepCopy();
            double ask = Double.parseDouble(str(rate, "ask"));
            Double before = servedAsk.put(str(rate, "symbol"), ask);
            rate.addProperty("askStatus", before == null || before == ask ? "" : ask > before ? "up" : "down");
            served.add(rate);
        }
        JsonObject reply = new JsonObject();
        reply.add("item", served);
        return reply;
    }

    private JsonArray list(String name) {
        return db.getAsJsonArray(name);
    }

    // The records of a list whose fields match the posted ones; a record's "0" matches any value.
    private JsonArray filter(String name, Map<String, String> p, String... fields) {
        JsonArray found = new JsonArray();
        for (JsonElement e : list(name)) {
            boolean match = true;
            for (String field : fields) {
                String value = str(e.getAsJsonObject(), field);
                match &= value.equals("0") || value.equals(p.get(field));
            }
            if (match) {
                found.add(e);
            }
        }
        return found;
    }

    private static boolean within(double value, String from, String to) {
        try {
            return value >= Double.parseDouble(from) && value <= Double.parseDouble(to);
        } catch (NumberFormatException | NullPointerException e) {
            return false;
        }
    }

    private static JsonObject items(String name, JsonArray records, String... fields) {
        JsonArray array = new JsonArray();
        for (JsonElement e : records) {
            array.add(pick(e.getAsJsonObject(), fields));
        }
        JsonObject reply = new JsonObject();
        reply.add(name, array);
        return reply;
    }

    private static JsonObject status(String success, String message, JsonObject fields) {
        JsonObject reply = fields.deepCopy();
        reply.addProperty("success", success);
        reply.addProperty("message", message);
        return reply;
    }

    private static JsonObject pick(JsonObject record, String... fields) {
        JsonObject picked = new JsonObject();
        for (String field : fields) {
            picked.add(field, record.get(field));
        }
        return picked;
    }

    private static String str(JsonObject record, String field) {
        return record.has(field) ? record.get(field).getAsString() : "";
    }

    // Turns the image names of the records into URLs of this server.
    private static JsonElement withImageUrls(JsonElement e, String base) {
        if (e.isJsonArray()) {
            e.getAsJsonArray().forEach(child -> withImageUrls(child, base));
        } else if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            for (String key : o.keySet()) {
                if (java.util.Arrays.asList(IMAGE_FIELDS).contains(key) && o.get(key).isJsonPrimitive() && !o.get(key).getAsString().isEmpty()) {
                    o.addProperty(key, base + o.get(key).getAsString());
                } else {
                    withImageUrls(o.get(key), base);
                }
            }
        }
        return e;
    }

    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> p = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String part : ((query == null ? "" : query) + "&" + body).split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                p.put(URLDecoder.decode(part.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return p;
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubServer server = new StubServer(port, Paths.get("stubs/server"));
        System.out.println("Stub server on http://127.0.0.1:" + server.port() + "/diajewels (rate feed /feed/jsonBraveLia.aspx)");
    }
}
