// Stand-in for the shop's backend API (a server that can't be had here): a small HTTP server that
// answers the form posts the app sends, keeps its state in memory and starts from the seed data in
// stubs/api-seed.json. Images it names are served by itself under /img/.
package com.dalranor.api;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class ApiServer {
    public interface Route {
        Object answer(Map<String, String> p);
    }

    private final HttpServer server;
    private final Map<String, Route> routes = new HashMap<>();
    public final JsonObject db;
    /** The provinces, cities and districts the app ships (assets/city.json). */
    final JsonArray cities;
    final Random random = new Random();
    /**
     * SMS codes handed out, by purpose and phone ("pay:13900000001"); printed too, so a person or
     * a test can read them.
     */
    public final Map<String, String> smsCodes = new HashMap<>();
    /** The paths asked for, in order. */
    public final List<String> requests = new CopyOnWriteArrayList<>();

    public ApiServer(String seedFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(seedFile), StandardCharsets.UTF_8)) {
            db = JsonParser.parseReader(reader).getAsJsonObject();
        }
        try (Reader reader = Files.newBufferedReader(Paths.get("src/main/assets/city.json"), StandardCharsets.UTF_8)) {
            cities = JsonParser.parseReader(reader).getAsJsonArray();
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        routes();
    }

    /** Starts a server on a free port of this machine with the seed data in stubs/. */
    public static ApiServer start() throws IOException {
        ApiServer api = new ApiServer("stubs/api-seed.json");
        api.server.start();
        return api;
    }

    public String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void route(String path, Route route) {
        routes.put(path.toLowerCase(), route);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        requests.add(path);
        try {
            if (path.startsWith("/img/")) {
                send(exchange, 200, "image/png", png(path));
                return;
            }
            String[] parts = path.trim().split("/");
            String name = parts.length == 0 ? "" : parts[parts.length - 1].trim().toLowerCase();
            Route route = routes.get(name);
            if (route == null) {
                send(exchange, 404, "text/plain", ("no such path " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, String> params = form(exchange.getRequestURI().getRawQuery());
            params.putAll(form(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
            Object answer;
            synchronized (this) {
                answer = route.answer(params);
            }
            String json = answer instanceof String ? (String) answer : new Gson().toJson(answer);
            send(exchange, 200, "application/json; charset=utf-8", json.replace("{base}", base()).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static Map<String, String> form(String text) {
        Map<String, String> map = new HashMap<>();
        if (text == null || text.isEmpty() || text.startsWith("--")) {
            return map;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    /** A small solid PNG whose colour follows its name. */
    private static byte[] png(String name) throws IOException {
        int rgb = name.hashCode() & 0xFFFFFF, w = 32, h = 32;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                raw.write(rgb >> 16);
                raw.write(rgb >> 8);
                raw.write(rgb);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        byte[] buffer = new byte[8192];
        int length = deflater.deflate(buffer);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", java.util.Arrays.copyOf(buffer, length));
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        out.write(new byte[]{(byte) (data.length >> 24), (byte) (data.length >> 16), (byte) (data.length >> 8), (byte) data.length});
        out.write(typeBytes);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c});
    }

    // ---- helpers for the routes ----

    static JsonObject obj(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            Object value = keyValues[i + 1];
            o.add((String) keyValues[i], value instanceof JsonElement ? (JsonElement) value : new Gson().toJsonTree(value));
        }
        return o;
    }

    JsonArray table(String name) {
        return db.getAsJsonArray(name);
    }

    String code(String purpose, String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(purpose + ":" + phone, code);
        System.out.println("SMS code for " + purpose + ":" + phone + ": " + code);
        return code;
    }

    /** Whether a code is the one sent to the phone for the purpose; a right code is used up. */
    boolean checkCode(String purpose, String phone, String code) {
        if (code == null || code.isEmpty() || !code.equals(smsCodes.get(purpose + ":" + phone))) {
            return false;
        }
        smsCodes.remove(purpose + ":" + phone);
        return true;
    }

    // ---- the paths the app posts to ----

    private void routes() {
        route("startUpInfo", p -> obj("StartPage", db.get("startPage")));
        route("getCityHomePage", p -> homePage(city(p.get("nonce_str"))));
        route("VersionManager", p -> {
            JsonObject version = db.getAsJsonObject("version");
            boolean newer = compareVersions(version.get("latest").getAsString(), p.getOrDefault("Version", "0")) > 0;
            return obj("list", obj("flag", newer, "UpdateDetail", version.get("UpdateDetail"),
                    "DownloadUrl", version.get("DownloadUrl")));
        });
        route("ApplicationForm", p -> {
            for (JsonObject application : applications) {
                if (application.get("Phone").getAsString().equals(p.get("Phone"))) {
                    return obj("result", "1");
                }
            }
            applications.add(obj("UserName", p.get("UserName"), "Phone", p.get("Phone"), "origin", p.get("origin")));
            return obj("result", "0");
        });
        route("getCityInfoBySpell", p -> {
            Map<String, JsonArray> byLetter = new TreeMap<>();
            for (JsonElement c : table("cities")) {
                String name = c.getAsJsonObject().get("CityName").getAsString();
                byLetter.computeIfAbsent(c.getAsJsonObject().get("Spell").getAsString().substring(0, 1).toUpperCase(),
                        k -> new JsonArray()).add(obj("Name", name));
            }
            JsonArray cityInfo = new JsonArray();
            byLetter.forEach((letter, child) -> cityInfo.add(obj("Letter", letter, "Child", child)));
            return obj("CityInfo", cityInfo);
        });
        route("GetProductHotKeywords", p -> obj("list", db.get("hotKeywords")));
        route("ClassTitle", p -> obj("list_ClassTitle", db.get("categories")));
        route("ClassTitlelist", p -> {
            JsonArray classes = new JsonArray(), brands = new JsonArray();
            for (String kind : new String[]{"subCategories", "brands"}) {
                for (JsonElement e : table(kind)) {
                    JsonObject item = e.getAsJsonObject().deepCopy();
                    if (item.get("ParentID").getAsString().equals(p.get("ID"))) {
                        item.addProperty("Img", "{base}/img/" + kind + "-" + item.get("ID") + ".png");
                        (kind.equals("brands") ? brands : classes).add(item);
                    }
                }
            }
            return obj("listProduClass", classes, "ClassBarand", brands, "result", "0");
        });
        route("BreadOrClassSortGoods", p -> {
            List<JsonObject> found = sorted(p.get("SortType"), e -> p.containsKey("brandID")
                    ? e.get("brand").getAsString().equals(p.get("brandID"))
                    : e.get("category").getAsString().equals(p.get("twoCategoryID")));
            JsonArray list = new JsonArray();
            for (JsonObject e : page(found, p.get("PageIndex"))) {
                list.add(obj("pid", e.get("pid"), "img", e.getAsJsonArray("Picture").get(0), "name", e.get("cname"),
                        "salePrice", e.get("SalePrice").getAsString(), "saleUnit", e.get("saleunit"),
                        "marketPrice", e.get("MarketPrice").getAsString()));
            }
            return obj("Productlist", list, "pageCount", String.valueOf((found.size() + PAGE - 1) / PAGE),
                    "clickType", p.containsKey("brandID") ? "brand" : "class");
        });
        route("getSuperShopeMoreView", p -> {
            JsonArray list = new JsonArray();
            if (p.getOrDefault("ID", "").equals("3")) {
                for (Object item : page(toList(table("packages")), p.get("PageIndex"))) {
                    list.add(packageRow((JsonObject) item));
                }
            } else {
                List<Object> products = toList(db.getAsJsonObject("privilege").getAsJsonArray(p.getOrDefault("ID", "")));
                for (Object pid : page(products, p.get("PageIndex"))) {
                    list.add(privilegeRow(product(((JsonElement) pid).getAsInt())));
                }
            }
            return obj("jsonData", list, "result", "0");
        });
        route("getSuperShopeTwoClass", p -> {
            // A sub-category is either a class of packages (装修) or a product category; their ids differ.
            List<Object> packages = new ArrayList<>();
            for (JsonElement e : table("packages")) {
                if (e.getAsJsonObject().get("classID").getAsString().equals(p.get("ID"))) {
                    packages.add(e);
                }
            }
            JsonArray list = new JsonArray();
            for (Object item : page(packages, p.get("PageIndex"))) {
                list.add(packageRow((JsonObject) item));
            }
            for (JsonObject e : page(sorted("ZA", e -> e.get("category").getAsString().equals(p.get("ID"))), p.get("PageIndex"))) {
                list.add(privilegeRow(e));
            }
            return obj("jsonData", list, "result", "0");
        });
        route("getSuperShopeClass", p -> {
            JsonArray classes = table("subCategories").deepCopy();
            classes.addAll(table("packageClasses"));
            JsonArray list = new JsonArray();
            for (JsonElement id : db.getAsJsonObject("privilegeClasses").getAsJsonArray(p.getOrDefault("ID", ""))) {
                for (JsonElement e : classes) {
                    if (e.getAsJsonObject().get("ID").equals(id)) {
                        list.add(obj("ID", id, "TypeName", e.getAsJsonObject().get("TypeName")));
                    }
                }
            }
            return obj("jsonClass", list);
        });
        route("SelectProductDetail", p -> {
            JsonObject product = product(parseInt(p.get("pid")));
            if (product == null || !product.get("onSale").getAsBoolean()) {
                return obj("result", "-1");
            }
            JsonObject detail = obj("pid", product.get("pid"), "ID", product.get("pid"), "cname", product.get("cname"),
                    "SalePrice", product.get("SalePrice"), "MarketPrice", product.get("MarketPrice"), "Adv", product.get("Adv"),
                    "saleunit", product.get("saleunit"), "Spec", product.get("Spec"), "Picture", product.get("Picture"),
                    "property", product.get("property"), "ifLike", list("favorites", p.get("memberID")).contains(product.get("pid")));
            return obj("Deatil", detail);
        });
        route("SelectProductDetailImg", p -> {
            JsonObject product = product(parseInt(p.get("pid")));
            return product == null ? obj("result", -1) : obj("result", 0, "ProductDescriptions", product.get("description"));
        });
        route("AddMailFavorite", p -> {
            JsonArray favorites = list("favorites", p.get("memberID"));
            JsonPrimitive saleId = new JsonPrimitive(parseInt(p.get("saleID")));
            if (!favorites.contains(saleId)) {
                favorites.add(saleId);
            }
            return obj("result", "0");
        });
        route("CancleFavorite", p -> {
            list("favorites", p.containsKey("memberID") ? p.get("memberID") : p.get("MemberID"))
                    .remove(new JsonPrimitive(parseInt(p.get("saleID"))));
            return obj("result", "0");
        });
        route("SelectFavorite", p -> {
            JsonArray list = new JsonArray();
            for (JsonElement id : list("favorites", p.get("MemberID"))) {
                JsonObject e = product(id.getAsInt());
                list.add(obj("Category2", e.get("category"), "Pid", e.get("pid"), "SaleID", e.get("pid"), "producttype", 1,
                        "salesUnit", e.get("saleunit"), "Img", e.getAsJsonArray("Picture").get(0), "cname", e.get("cname"),
                        "SalePrice", e.get("SalePrice"), "MarketPrice", e.get("MarketPrice"), "Mmstype", 0, "deleted", false));
            }
            return list.size() == 0 ? obj("result", "-1") : obj("list", list);
        });
        route("AddCart", p -> {
            addToCart(p.get("memberid"), parseInt(p.get("pid")), parseInt(p.getOrDefault("Quantity", "1")));
            return obj("result", "0");
        });
        route("AddCart2", p -> {
            for (String pair : p.getOrDefault("strPids", "").split(",")) {
                if (pair.contains(":")) {
                    addToCart(p.get("memberid"), parseInt(pair.split(":")[0]), parseInt(pair.split(":")[1]));
                }
            }
            return obj("result", "0");
        });
        route("SelectCart", p -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : list("carts", p.get("memberid"))) {
                JsonObject row = e.getAsJsonObject();
                JsonObject product = product(row.get("Pid").getAsInt());
                int quantity = row.get("Quantity").getAsInt();
                list.add(obj("ID", row.get("ID"), "Pid", row.get("Pid"), "Cname", product.get("cname"), "Quantity", quantity,
                        "SalePrice", product.get("SalePrice"), "Money", product.get("SalePrice").getAsDouble() * quantity,
                        "Picture", product.getAsJsonArray("Picture").get(0)));
            }
            return obj("list", list);
        });
        route("UpdateCart", p -> {
            for (JsonElement e : list("carts", p.get("memberid"))) {
                if (e.getAsJsonObject().get("ID").getAsString().equals(p.get("ID"))) {
                    e.getAsJsonObject().addProperty("Quantity", parseInt(p.get("Quantity")));
                }
            }
            return obj("result", "0");
        });
        route("CancelCart", p -> {
            List<String> ids = java.util.Arrays.asList(p.getOrDefault("ID", "").split(","));
            JsonArray cart = list("carts", p.get("memberid"));
            for (int i = cart.size() - 1; i >= 0; i--) {
                if (ids.contains(cart.get(i).getAsJsonObject().get("ID").getAsString())) {
                    cart.remove(i);
                }
            }
            return obj("result", "0");
        });
        route("getUserCartsNum", p -> obj("CartNum", list("carts", p.get("memberID")).size()));
        route("UserLogin", p -> {
            JsonObject user = user(p.get("LoginName"));
            if (user == null) {
                return obj("result", "-1");
            }
            if (!md5(user.get("Password").getAsString()).equals(p.get("Passcode"))) {
                return obj("result", "-2");
            }
            return obj("result", "0", "UserID", user.get("MemberID"));
        });
        route("ShippingFee", p -> {
            JsonObject address = defaultAddress(p.get("memberid"));
            if (address == null) {
                return obj("result", "-1");
            }
            double goods = 0;
            for (JsonObject row : cartRows(p.get("memberid"), p.get("cartIDs"))) {
                goods += product(row.get("Pid").getAsInt()).get("SalePrice").getAsDouble() * row.get("Quantity").getAsInt();
            }
            return obj("Fee", fee(goods), "Address", obj("Consignee", address.get("Consignee"), "Mobile", address.get("Mobile"),
                    "Address", region(address) + address.get("Address").getAsString()));
        });
        route("ConfirmOrder", p -> {
            List<JsonObject> rows = cartRows(p.get("memberid"), p.get("cartIDs"));
            if (rows.isEmpty()) {
                return obj("result", -1);
            }
            JsonArray items = new JsonArray();
            double goods = 0;
            for (JsonObject row : rows) {
                items.add(obj("Pid", row.get("Pid"), "Quantity", row.get("Quantity")));
                goods += product(row.get("Pid").getAsInt()).get("SalePrice").getAsDouble() * row.get("Quantity").getAsInt();
                list("carts", p.get("memberid")).remove(row);
            }
            int id = nextId();
            JsonArray notes = new JsonArray();
            notes.add("订单已提交，等待支付");
            JsonObject order = obj("orderid", id, "ordercode", "DD" + (20261200000L + id), "linkcode", "LK" + id + "-" + random.nextInt(1000),
                    "memberid", p.get("memberid"), "items", items, "goods", goods, "freight", Double.parseDouble(p.getOrDefault("freight", "0")),
                    "paid", 0.0, "state", "等待支付", "contactName", p.get("contactName"), "phone", p.get("phone"),
                    "address", p.get("address"), "remark", p.get("remark"), "time", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '),
                    "notes", notes);
            table("orders").add(order);
            return obj("ordercode", order.get("ordercode"), "name", "", "totolFee", due(order), "orderid", id, "notifyURL", "",
                    "result", 0, "linkcode", order.get("linkcode"), "balance", user(p.get("memberid")).get("Balance"));
        });
        route("GetpayOrderByBalance", p -> {
            JsonObject order = payable(p.get("ordercode"));
            if (order == null) {
                return obj("result", obj("Error", "订单不存在或已支付"));
            }
            JsonObject user = user(order.get("memberid").getAsString());
            double balance = user.get("Balance").getAsDouble();
            return obj("result", obj("successful", obj("dealwith", due(order), "AvailableBalance", balance,
                    "userMoblie", user.get("Mobile"), "useBalence", Math.min(balance, due(order)))));
        });
        route("GetpayCodeByMoblie", p -> {
            JsonObject order = payable(p.get("ordercode"));
            if (order == null) {
                return obj("result", obj("Error", "订单不存在或已支付"));
            }
            code("pay", user(order.get("memberid").getAsString()).get("Mobile").getAsString());
            return obj("result", obj("successful", "发送成功"));
        });
        route("PayForTheOrderByBalance", p -> {
            JsonObject order = payable(p.get("ordercode"));
            if (order == null) {
                return obj("result", obj("Error", "订单不存在或已支付"));
            }
            JsonObject user = user(order.get("memberid").getAsString());
            String mobile = user.get("Mobile").getAsString();
            double balance = user.get("Balance").getAsDouble(), due = due(order);
            if (!checkCode("pay", mobile, p.get("Code"))) {
                return obj("result", obj("Error", "验证码错误"));
            }
            if (balance <= 0) {
                return obj("result", obj("Error", "余额不足"));
            }
            double pay = Math.min(balance, due);
            user.addProperty("Balance", balance - pay);
            order.addProperty("paid", order.get("paid").getAsDouble() + pay);
            if (pay == due) {
                order.addProperty("state", "等待发货");
                order.getAsJsonArray("notes").add("订单已支付，等待发货");
                return obj("result", obj("successful", "支付完成"));
            }
            order.addProperty("linkcode", "LK" + order.get("orderid") + "-" + random.nextInt(1000));
            return obj("result", obj("ContiudPay", obj("Ordercode", order.get("ordercode"), "Price", due(order),
                    "Orderid", order.get("orderid"), "SyntonyURL", "", "OrderNumber", order.get("linkcode"), "Paybalance", pay)));
        });
        route("GetMemberBalanceInfo", p -> {
            JsonObject user = user(p.get("MemberID"));
            return user == null ? obj("result", obj("Error", "会员不存在"))
                    : obj("result", obj("successful", obj("UserBalence", user.get("Balance"))));
        });
        route("SelectLinkCode", p -> {
            JsonObject order = order(p.get("orderid"));
            if (order == null || !order.get("state").getAsString().equals("等待支付")) {
                return obj("result", "-10");
            }
            return obj("dealwith", due(order), "balance", user(order.get("memberid").getAsString()).get("Balance"),
                    "ordercode", order.get("ordercode"), "orderid", order.get("orderid"), "notifyURL", "", "linkcode", order.get("linkcode"));
        });
        route("UserOrderStatusScreen", p -> {
            JsonArray counts = new JsonArray();
            for (String state : ORDER_STATES) {
                counts.add(obj("count", orders(p.get("memberid"), state).size()));
            }
            return obj("result", counts);
        });
        route("SelectUserOrderList", p -> {
            JsonArray list = new JsonArray();
            for (JsonObject order : page(orders(p.get("memberid"), p.get("orderState")), p.get("PageIndex"))) {
                JsonObject first = product(order.getAsJsonArray("items").get(0).getAsJsonObject().get("Pid").getAsInt());
                int count = 0;
                for (JsonElement item : order.getAsJsonArray("items")) {
                    count += item.getAsJsonObject().get("Quantity").getAsInt();
                }
                list.add(obj("Category", first.get("cname"), "Installationfee", 0, "Remark", order.get("remark"), "channel", "APP",
                        "collect", 0, "deelWith", due(order), "diffPrice", 0, "discount", 0, "freight", order.get("freight"),
                        "imgs", first.getAsJsonArray("Picture").get(0), "orderPayStatus", order.get("state").getAsString().equals("等待支付"),
                        "orderPrice", total(order), "orderState", order.get("state"), "ordercode", order.get("ordercode"),
                        "ordercount", count, "orderid", order.get("orderid"), "ordername", first.get("cname"),
                        "ordertime", order.get("time"), "payabPrice", (int) due(order), "recharge", 0, "status", status(order),
                        "strorderPrice", String.valueOf(total(order)), "ticket", 0, "time", order.get("time")));
            }
            return obj("result", list);
        });
        route("SelectUserOrderDetail", p -> {
            JsonObject order = order(p.get("orderid"));
            if (order == null) {
                return obj("result", -1);
            }
            JsonArray details = new JsonArray();
            for (JsonElement e : order.getAsJsonArray("items")) {
                JsonObject product = product(e.getAsJsonObject().get("Pid").getAsInt());
                details.add(obj("PicPath", product.getAsJsonArray("Picture").get(0), "ProductName", product.get("cname"),
                        "Quantity", e.getAsJsonObject().get("Quantity"), "Salesprice", product.get("SalePrice"),
                        "Category", product.get("cname"), "Banner", "", "WhetherDelivery", order.get("state").getAsString().equals("已发货")));
            }
            return obj("result", 0, "Order", obj("orderid", order.get("orderid"), "status", status(order),
                    "OrderPayStatus", order.get("state").getAsString().equals("等待支付"), "OrderState", order.get("state"),
                    "ordercode", order.get("ordercode"), "time", order.get("time"), "ContactName", order.get("contactName"),
                    "Phone", order.get("phone"), "Address", order.get("address"), "Remark", order.get("remark"), "Total", total(order),
                    "DiffPrice", 0, "Installationfee", 0, "Freight", order.get("freight"), "Discount", 0, "Ticket", 0,
                    "Recharge", order.get("paid"), "Collect", 0, "DeelWith", due(order), "Details", details));
        });
        route("CancelOrder", p -> {
            JsonObject order = order(p.get("orderid"));
            if (order == null || !order.get("state").getAsString().equals("等待支付") || order.get("paid").getAsDouble() > 0) {
                return obj("result", "-10");
            }
            order.addProperty("state", "订单取消");
            order.getAsJsonArray("notes").add("订单已取消");
            return obj("result", "0");
        });
        route("OrderTrackingStatus", p -> {
            JsonObject order = order(p.get("orderid"));
            JsonArray notes = new JsonArray();
            for (int i = order.getAsJsonArray("notes").size() - 1; i >= 0; i--) {
                notes.add(obj("Notes", order.getAsJsonArray("notes").get(i)));
            }
            return obj("ordercode", order.get("ordercode"), "OrderStatus", order.get("state"), "listNotes", notes);
        });
        route("SelectAddress", p -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : list("addresses", p.get("MemberID"))) {
                JsonObject address = e.getAsJsonObject().deepCopy();
                address.addProperty("Contury", region(address));
                list.add(address);
            }
            return obj("list", list);
        });
        route("AddAddress", p -> {
            JsonObject address = obj("ID", nextId(), "IsDefault", p.getOrDefault("isDefault", "0"));
            setAddress(address, p);
            if (address.get("Province").getAsString().isEmpty()) {
                return obj("result", "-2");
            }
            JsonArray addresses = list("addresses", p.get("MemberID"));
            addresses.add(address);
            setDefault(addresses, address);
            return obj("result", "0");
        });
        route("UpdateAddress", p -> {
            for (Map.Entry<String, JsonElement> member : db.getAsJsonObject("addresses").entrySet()) {
                JsonArray addresses = member.getValue().getAsJsonArray();
                for (JsonElement e : addresses) {
                    JsonObject address = e.getAsJsonObject();
                    if (address.get("ID").getAsString().equals(p.get("ID"))) {
                        setAddress(address, p);
                        address.addProperty("IsDefault", p.getOrDefault("isDefault", address.get("IsDefault").getAsString()));
                        setDefault(addresses, address);
                        return obj("result", "0");
                    }
                }
            }
            return obj("result", "-2");
        });
        route("DelAddress", p -> {
            for (Map.Entry<String, JsonElement> member : db.getAsJsonObject("addresses").entrySet()) {
                JsonArray addresses = member.getValue().getAsJsonArray();
                for (int i = 0; i < addresses.size(); i++) {
                    if (addresses.get(i).getAsJsonObject().get("ID").getAsString().equals(p.get("ID"))) {
                        addresses.remove(i);
                        return obj("result", "0");
                    }
                }
            }
            return obj("result", "-2");
        });
        route("OtherChannelUserLogin", p -> {
            String key = p.get("type") + ":" + p.get("openid");
            for (JsonElement e : table("users")) {
                if (e.getAsJsonObject().has("openid") && e.getAsJsonObject().get("openid").getAsString().equals(key)) {
                    return obj("result", "0", "UserID", e.getAsJsonObject().get("MemberID"));
                }
            }
            JsonObject user = newUser(p.get("type") + "_" + p.get("openid"), "", "");
            user.addProperty("openid", key);
            user.addProperty("NickName", p.get("LoginName"));
            return obj("result", "0", "UserID", user.get("MemberID"));
        });
        route("NewUserRegisterSmsSend", p -> {
            String phone = p.getOrDefault("LoginName", "");
            if (!phone.matches("1\\d{10}")) {
                return obj("result", "-3");
            }
            if (user(phone) != null) {
                return obj("result", "-1");
            }
            code("register", phone);
            return obj("result", "0");
        });
        route("NewUserRegistByPhone", p -> {
            String phone = p.getOrDefault("Mobile", "");
            if (user(phone) != null) {
                return obj("result", "-1");
            }
            if (!checkCode("register", phone, p.get("MoblieCode"))) {
                return obj("result", "-3");
            }
            return obj("result", "0", "Gid", newUser(phone, phone, p.get("Passcode")).get("MemberID"));
        });
        route("UserRetrievepPwd", p -> {
            if (user(p.get("Mobile")) == null) {
                return obj("result", "-1");
            }
            code("password", p.get("Mobile"));
            return obj("result", "0");
        });
        route("UserSubmitPwdCod", p -> {
            JsonObject user = user(p.get("Mobile"));
            if (user == null) {
                return obj("result", "-3");
            }
            if (!checkCode("password", p.get("Mobile"), p.get("MoblieCode"))) {
                return obj("result", "-5");
            }
            passwordResets.add(user.get("MemberID").getAsString());
            return obj("result", "0", "UserID", user.get("MemberID"));
        });
        route("UserModifyPwdBymoblie", p -> {
            JsonObject user = user(p.get("Mobile"));
            if (user == null || !passwordResets.remove(p.get("MemberID")) || !user.get("MemberID").getAsString().equals(p.get("MemberID"))) {
                return obj("result", "-1");
            }
            user.addProperty("Password", p.get("Passcode"));
            return obj("result", "0");
        });
        route("MobileSendMSG", p -> {
            code(p.get("type"), p.get("Mobile"));
            return obj("result", "0");
        });
        route("unifyverification", p -> {
            if (!checkCode(p.get("type"), p.get("Mobile"), p.get("yard"))) {
                return obj("result", "-3");
            }
            if ("Photo".equals(p.get("type"))) {
                JsonObject owner = user(p.get("Mobile"));
                if (owner != null && !owner.get("MemberID").getAsString().equals(p.get("MemberID"))) {
                    return obj("result", "-2");
                }
                user(p.get("MemberID")).addProperty("Mobile", p.get("Mobile"));
            }
            return obj("result", "0");
        });
        route("UpdatePassword", p -> {
            JsonObject user = user(p.get("LoginName"));
            if (user == null || p.getOrDefault("NewPassword", "").isEmpty()) {
                return obj("result", "-1");
            }
            user.addProperty("Password", p.get("NewPassword"));
            return obj("result", "0");
        });
        route("SelectUserInfo", p -> {
            JsonObject user = user(p.get("MemberID"));
            return user == null ? obj("result", "-1") : obj("User", obj("LoginName", user.get("LoginName"),
                    "NickName", user.get("NickName"), "Mobile", user.get("Mobile"), "Sex", user.get("Sex"),
                    "Birthday", user.get("Birthday"), "Email", user.get("Email")));
        });
        route("UpdateUserInfo", p -> {
            JsonObject user = user(p.get("LoginName"));
            if (user == null) {
                return obj("result", "-2");
            }
            String[][] fields = {{"NickName", "NickName"}, {"sex", "Sex"}, {"birthday", "Birthday"}, {"Email", "Email"}};
            for (String[] field : fields) {
                if (p.containsKey(field[0])) {
                    user.addProperty(field[1], p.get(field[0]));
                }
            }
            return obj("result", "0");
        });
        route("GetModifyMemberPhone", p -> {
            if (user(p.get("Mobile")) != null) {
                return obj("result", "-3");
            }
            code("newphone", p.get("Mobile"));
            return obj("result", "0");
        });
        route("GetModofyMemberCodeByPone", p -> obj("result", checkCode("newphone", p.get("Mobile"), p.get("MoblieCode")) ? "0" : "-5"));
        route("UpdateMobile", p -> {
            JsonObject user = user(p.get("MemberID"));
            if (user == null || user(p.get("Mobile")) != null) {
                return obj("result", "-2");
            }
            user.addProperty("Mobile", p.get("Mobile"));
            return obj("result", "0");
        });
        route("GetBusAppointmentSMSCode", p -> {
            code("bus", p.get("Mobile"));
            return obj("result", "success");
        });
        route("ResBusApppontmentSMSCode", p -> {
            if (!smsCodes.containsKey("bus:" + p.get("Mobile"))) {
                return obj("result", "not_Exists_Code");
            }
            return obj("result", checkCode("bus", p.get("Mobile"), p.get("MoblieCode")) ? "VerificationSuccessful" : "VerificationFail");
        });
        route("ReservationInformation", p -> {
            JsonArray days = new JsonArray();
            for (JsonElement e : table("busSchedules")) {
                JsonElement day = e.getAsJsonObject().get("Calendar");
                if (!days.contains(day)) {
                    days.add(day);
                }
            }
            return obj("Operations", schedules(days.get(0).getAsString()), "listCalendar", days);
        });
        route("GetInformationByCaledar", p -> obj("Operations", schedules(p.get("Calendar"))));
        route("GetUserResetionSubmitInfo", p -> {
            JsonObject user = user(p.get("memberid"));
            if (user == null) {
                return obj("result", "not_Exists_Member");
            }
            for (JsonElement e : schedules(p.get("Calendar"))) {
                for (JsonElement station : e.getAsJsonObject().getAsJsonArray("listStation")) {
                    JsonObject bus = station.getAsJsonObject();
                    if (bus.get("course").getAsString().equals(p.get("course"))) {
                        int seats = parseInt(p.get("Site"));
                        if (seats < 1 || seats > bus.get("Site").getAsInt()) {
                            return obj("result", "not_Exists_Seat");
                        }
                        bus.addProperty("Site", bus.get("Site").getAsInt() - seats);
                        int id = nextId();
                        table("busBookings").add(obj("memberid", p.get("memberid"), "Calendar", p.get("Calendar"), "Time", bus.get("time"),
                                "UserName", p.get("UserName"), "UserPhone", p.get("UserPhone"), "Site", seats,
                                "OperationLines", e.getAsJsonObject().get("Station"), "status", "预约成功", "OrderId", id,
                                "OrderCode", "BC" + (20261200000L + id), "NumberPlate", "沪A·" + (10000 + id)));
                        return obj("result", "successful");
                    }
                }
            }
            return obj("result", "not_Exists_resevation");
        });
        route("GetInfoByUserAplyBusMsage", p -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : table("busBookings")) {
                if (e.getAsJsonObject().get("memberid").getAsString().equals(p.get("memberid"))) {
                    list.add(e);
                }
            }
            return obj("BusOrderInfo", list);
        });
        route("GetlistTopic", p -> {
            JsonArray list = new JsonArray();
            for (Object topic : page(toList(table("topics")), p.get("PageIndex"))) {
                list.add((JsonElement) topic);
            }
            return obj("result", obj("successful", list));
        });
        route("GetProblemByTopic", p -> {
            List<Object> questions = new ArrayList<>();
            for (JsonElement e : table("questions")) {
                if (e.getAsJsonObject().get("topicId").getAsString().equals(p.get("ID"))) {
                    questions.add(0, e);
                }
            }
            JsonArray list = new JsonArray(), others = new JsonArray();
            for (Object e : page(questions, p.get("PageIndex"))) {
                JsonObject question = ((JsonObject) e).deepCopy();
                question.addProperty("SearchCount", questions.size());
                question.addProperty("SumPageIndex", (questions.size() + PAGE - 1) / PAGE);
                question.addProperty("questionCount", comments(question.get("itemId").getAsString()).size());
                list.add(question);
            }
            for (JsonElement e : table("topics")) {
                if (others.size() < 2 && !e.getAsJsonObject().get("TopicId").getAsString().equals(p.get("ID"))) {
                    others.add(e);
                }
            }
            return obj("result", obj("successful", obj("listOanser", list, "listOther", others)));
        });
        route("GetCommentByProblem", p -> {
            JsonArray list = new JsonArray();
            for (Object e : page(comments(p.get("ID")), p.get("PageIndex"))) {
                JsonObject comment = ((JsonObject) e).deepCopy();
                comment.addProperty("SearchCount", comments(p.get("ID")).size());
                list.add(comment);
            }
            boolean more = parseInt(p.getOrDefault("PageIndex", "1")) > 1;
            return more && list.size() == 0 ? obj("result", "none") : obj("result", obj("successful", list));
        });
        route("SomeCoolRecords", p -> {
            String[][] kinds = {{"topic", "topics", "TopicId", "quikCount"}, {"problem", "questions", "itemId", "quickCount"},
                    {"comment", "comments", "itemId", "quickCount"}};
            for (String[] kind : kinds) {
                if (kind[0].equals(p.get("nonce_str"))) {
                    for (JsonElement e : table(kind[1])) {
                        JsonObject item = e.getAsJsonObject();
                        if (item.get(kind[2]).getAsString().equals(p.get("ID"))) {
                            item.addProperty(kind[3], item.get(kind[3]).getAsInt() + 1);
                            return obj("result", "success");
                        }
                    }
                }
            }
            return obj("result", "fail");
        });
        route("SubmitUserProblem", p -> {
            String text = p.getOrDefault("nonce_str", "").trim();
            if (text.isEmpty()) {
                return obj("result", "fail");
            }
            table("questions").add(obj("itemId", nextId(), "topicId", parseInt(p.get("ID")), "nickName", author(p),
                    "questionTime", java.time.LocalDate.now().toString(), "questionMessage", text, "experName", "",
                    "answerTime", "", "answerContent", null, "quickCount", 0));
            return obj("result", "success");
        });
        route("SubmitCommenByPronle", p -> {
            String text = p.getOrDefault("nonce_str", "").trim();
            if (text.isEmpty()) {
                return obj("result", "fail");
            }
            table("comments").add(obj("itemId", nextId(), "questionId", parseInt(p.get("ID")), "nickName", author(p),
                    "questionTime", java.time.LocalDate.now().toString(), "questionMessage", text, "experName", "",
                    "answerTime", "", "answerContent", "", "quickCount", 0));
            return obj("result", "success");
        });
        route("GetProductSearchResult", p -> {
            String key = p.getOrDefault("Keywords", "").trim();
            List<JsonObject> found = sorted(p.get("SortType"), e -> !key.isEmpty() && e.get("cname").getAsString().contains(key));
            JsonArray list = new JsonArray();
            for (JsonObject e : page(found, p.get("currentPage"))) {
                list.add(obj("pid", e.get("pid").getAsString(), "cname", e.get("cname"), "ad", e.get("Adv"),
                        "fullname", e.get("cname"), "spec", e.get("Spec"), "baseImg", "img/p" + e.get("pid") + "-1.png",
                        "img_m", e.getAsJsonArray("Picture").get(0), "saleprice", e.get("SalePrice").getAsString(),
                        "marketprice", e.get("MarketPrice").getAsString(), "salesunit", e.get("saleunit"),
                        "placeoforigin", "中国", "hotsale", e.get("sales").getAsInt() > 300 ? "1" : "0"));
            }
            return obj("list", list);
        });
    }

    /** Sign-ups of the 报名预约 forms. */
    public final List<JsonObject> applications = new ArrayList<>();

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    JsonObject city(String name) {
        for (JsonElement c : table("cities")) {
            if (c.getAsJsonObject().get("CityName").getAsString().equals(name)) {
                return c.getAsJsonObject();
            }
        }
        return table("cities").get(0).getAsJsonObject();
    }

    static final int PAGE = 3;

    /**
     * The products on sale that match, in the order of a SortType: ZA overall (the catalogue's
     * own order), VD sales, PA and PD price up and down, TD newest.
     */
    List<JsonObject> sorted(String sortType, java.util.function.Predicate<JsonObject> match) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : table("products")) {
            if (e.getAsJsonObject().get("onSale").getAsBoolean() && match.test(e.getAsJsonObject())) {
                found.add(e.getAsJsonObject());
            }
        }
        java.util.Comparator<JsonObject> sales = java.util.Comparator.comparing(e -> -e.get("sales").getAsInt());
        java.util.Comparator<JsonObject> price = java.util.Comparator.comparing(e -> e.get("SalePrice").getAsDouble());
        java.util.Comparator<JsonObject> newest = java.util.Comparator.comparing(e -> e.get("created").getAsString());
        switch (sortType == null ? "ZA" : sortType) {
            case "VD": found.sort(sales); break;
            case "PA": found.sort(price); break;
            case "PD": found.sort(price.reversed()); break;
            case "TD": found.sort(newest.reversed()); break;
            default:
        }
        return found;
    }

    /** Page 1, 2, … of a list, PAGE items a page. */
    static <T> List<T> page(List<T> list, String pageIndex) {
        int from = (Math.max(1, pageIndex == null ? 1 : Integer.parseInt(pageIndex.trim())) - 1) * PAGE;
        return from >= list.size() ? new ArrayList<>() : list.subList(from, Math.min(list.size(), from + PAGE));
    }

    static List<Object> toList(JsonArray array) {
        List<Object> list = new ArrayList<>();
        array.forEach(list::add);
        return list;
    }

    JsonObject privilegeRow(JsonObject e) {
        return privilegeRow(0, e.get("pid").getAsString(), e.get("cname").getAsString(), e.getAsJsonArray("Picture").get(0).getAsString(),
                e.get("SalePrice").getAsString(), e.get("MarketPrice").getAsString(), "", e.get("saleunit").getAsString());
    }

    static JsonObject packageRow(JsonObject e) {
        return privilegeRow(e.get("id").getAsInt(), "", e.get("productName").getAsString(), e.get("imgurl").getAsString(),
                e.get("price").getAsString(), e.get("MarketPrice").getAsString(), e.get("fixtureurl").getAsString(), e.get("salesUnit").getAsString());
    }

    static JsonObject privilegeRow(int id, String productNum, String name, String img, String price, String market, String fixtureurl, String unit) {
        return obj("id", id, "Deleted", false, "CreateTime", "2026-11-01", "productNum", productNum, "productName", name,
                "imgurl", img, "price", price, "MarketPrice", market, "proStarters", "", "protwolevel", "", "prosummary", "",
                "fixtureurl", fixtureurl, "salesUnit", unit, "imgWidth", "375", "imgHight", "140");
    }

    /** The order filters in the order the app counts them, and the state each one lists. */
    static final String[] ORDER_STATES = {"allOrder", "TotalDue", "Behalf", "partially", "allgoods", "orderClaer"};
    static final Map<String, String> STATE_NAMES = Map.of("TotalDue", "等待支付", "Behalf", "等待发货",
            "partially", "部分发货", "allgoods", "已发货", "orderClaer", "订单取消");

    List<JsonObject> orders(String memberId, String filter) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : table("orders")) {
            JsonObject order = e.getAsJsonObject();
            String state = STATE_NAMES.get(filter == null ? "" : filter.trim());
            if (order.get("memberid").getAsString().equals(memberId) && (state == null || state.equals(order.get("state").getAsString()))) {
                found.add(0, order);
            }
        }
        return found;
    }

    JsonObject order(String orderId) {
        for (JsonElement e : table("orders")) {
            if (e.getAsJsonObject().get("orderid").getAsString().equals(orderId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The unpaid order that a link code names. */
    JsonObject payable(String linkcode) {
        for (JsonElement e : table("orders")) {
            JsonObject order = e.getAsJsonObject();
            if (order.get("linkcode").getAsString().equals(linkcode) && order.get("state").getAsString().equals("等待支付")) {
                return order;
            }
        }
        return null;
    }

    static double total(JsonObject order) {
        return order.get("goods").getAsDouble() + order.get("freight").getAsDouble();
    }

    static double due(JsonObject order) {
        return total(order) - order.get("paid").getAsDouble();
    }

    static int status(JsonObject order) {
        switch (order.get("state").getAsString()) {
            case "等待支付": return 0;
            case "订单取消": return -1;
            case "等待发货": return 1;
            case "部分发货": return 2;
            default: return 3;
        }
    }

    /** Freight: free from 2000 yuan of goods, 30 yuan below. */
    static double fee(double goods) {
        return goods >= 2000 ? 0 : 30;
    }

    /** A member's cart rows whose ids are in a list like ",3,5". */
    List<JsonObject> cartRows(String memberId, String ids) {
        List<String> wanted = java.util.Arrays.asList((ids == null ? "" : ids).split(","));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : list("carts", memberId)) {
            if (wanted.contains(e.getAsJsonObject().get("ID").getAsString())) {
                rows.add(e.getAsJsonObject());
            }
        }
        return rows;
    }

    JsonObject defaultAddress(String memberId) {
        for (JsonElement e : list("addresses", memberId)) {
            if (e.getAsJsonObject().get("IsDefault").getAsString().equals("1")) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The province, city and district names of an address's GIDs, from the app's assets/city.json. */
    String region(JsonObject address) {
        StringBuilder sb = new StringBuilder();
        for (String[] level : regionNames(address.get("Province").getAsString(), address.get("City").getAsString(),
                address.get("Street").getAsString())) {
            sb.append(level[1]);
        }
        return sb.toString();
    }

    /** [GID, name] of a province, a city in it and a district in that, or none when they don't match. */
    List<String[]> regionNames(String province, String city, String district) {
        List<String[]> names = new ArrayList<>();
        for (JsonElement p : cities) {
            if (!p.getAsJsonObject().get("GID").getAsString().equals(province)) {
                continue;
            }
            for (JsonElement c : p.getAsJsonObject().getAsJsonArray("city")) {
                if (!c.getAsJsonObject().get("GID").getAsString().equals(city)) {
                    continue;
                }
                for (JsonElement d : c.getAsJsonObject().getAsJsonArray("county")) {
                    if (d.getAsJsonObject().get("GID").getAsString().equals(district)) {
                        names.add(new String[]{province, p.getAsJsonObject().get("fullName").getAsString()});
                        names.add(new String[]{city, c.getAsJsonObject().get("fullName").getAsString()});
                        names.add(new String[]{district, d.getAsJsonObject().get("fullName").getAsString()});
                    }
                }
            }
        }
        return names;
    }

    /**
     * Takes an address's fields from a form; its region changes only to a province, city and
     * district that exist together.
     */
    void setAddress(JsonObject address, Map<String, String> p) {
        address.addProperty("Consignee", p.get("consignee"));
        address.addProperty("Mobile", p.get("mobile"));
        address.addProperty("Tel", p.get("tel"));
        address.addProperty("Address", p.get("address"));
        boolean known = !regionNames(p.get("province"), p.get("city"), p.get("street")).isEmpty();
        if (known || !address.has("Province")) {
            address.addProperty("Province", known ? p.get("province") : "");
            address.addProperty("City", known ? p.get("city") : "");
            address.addProperty("Street", known ? p.get("street") : "");
        }
    }

    /** One default address at a time: a new default clears the others. */
    static void setDefault(JsonArray addresses, JsonObject changed) {
        if (changed.get("IsDefault").getAsString().equals("1")) {
            for (JsonElement e : addresses) {
                if (e != changed) {
                    e.getAsJsonObject().addProperty("IsDefault", "0");
                }
            }
        }
    }

    /** Members whose SMS code for a new password was right, until they set it. */
    final java.util.Set<String> passwordResets = new java.util.HashSet<>();

    JsonObject newUser(String loginName, String mobile, String password) {
        JsonObject user = obj("MemberID", String.valueOf(20000 + nextId()), "LoginName", loginName, "Password", password,
                "Mobile", mobile, "NickName", "", "Sex", "", "Birthday", "", "Email", "", "Balance", 0.0);
        table("users").add(user);
        return user;
    }

    /** The two directions' buses of a day. */
    JsonArray schedules(String day) {
        JsonArray found = new JsonArray();
        for (JsonElement e : table("busSchedules")) {
            if (e.getAsJsonObject().get("Calendar").getAsString().equals(day)) {
                found.add(e);
            }
        }
        return found;
    }

    /** The comments on a question, newest first. */
    List<Object> comments(String questionId) {
        List<Object> found = new ArrayList<>();
        for (JsonElement e : table("comments")) {
            if (e.getAsJsonObject().get("questionId").getAsString().equals(questionId)) {
                found.add(0, e);
            }
        }
        return found;
    }

    /** Who wrote a question or comment: "匿名用户" when asked with Code 1, else the member's nickname. */
    String author(Map<String, String> p) {
        JsonObject user = user(p.get("Level"));
        if ("1".equals(p.get("Code")) || user == null) {
            return "匿名用户";
        }
        return user.get("NickName").getAsString().isEmpty() ? user.get("LoginName").getAsString() : user.get("NickName").getAsString();
    }

    /** A member by login name, phone or member id. */
    JsonObject user(String name) {
        for (JsonElement e : table("users")) {
            JsonObject user = e.getAsJsonObject();
            for (String key : new String[]{"LoginName", "Mobile", "MemberID"}) {
                if (user.get(key).getAsString().equals(name)) {
                    return user;
                }
            }
        }
        return null;
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    int nextId() {
        int id = db.get("nextId").getAsInt();
        db.addProperty("nextId", id + 1);
        return id;
    }

    /** A member's rows in one of the per-member tables (favorites, carts, addresses, …). */
    JsonArray list(String table, String memberId) {
        JsonObject byMember = db.getAsJsonObject(table);
        String key = memberId == null ? "" : memberId;
        if (!byMember.has(key)) {
            byMember.add(key, new JsonArray());
        }
        return byMember.getAsJsonArray(key);
    }

    void addToCart(String memberId, int pid, int quantity) {
        for (JsonElement e : list("carts", memberId)) {
            if (e.getAsJsonObject().get("Pid").getAsInt() == pid) {
                e.getAsJsonObject().addProperty("Quantity", e.getAsJsonObject().get("Quantity").getAsInt() + quantity);
                return;
            }
        }
        list("carts", memberId).add(obj("ID", nextId(), "Pid", pid, "Quantity", quantity));
    }

    JsonObject product(int pid) {
        for (JsonElement e : table("products")) {
            if (e.getAsJsonObject().get("pid").getAsInt() == pid) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject homePage(JsonObject city) {
        JsonObject home = new JsonObject();
        home.add("CityInfo", obj("CityName", city.get("CityName"), "MenuUrl", city.get("MenuUrl"), "HomeDIY", city.get("HomeDIY"),
                "Viplink", city.get("Viplink"), "HoteActive", city.get("HoteActive"), "Lat", city.get("Lat"), "Lng", city.get("Lng")));
        home.add("List_scroll", city.get("banners"));
        home.add("Furnishing", city.get("furnishing"));
        JsonObject hot = db.getAsJsonObject("hotActive").deepCopy();
        hot.addProperty("ApplyCount", applications.size());
        home.add("HotActive", hot);
        JsonArray titles = new JsonArray(), brandList = new JsonArray();
        for (JsonElement c : table("categories")) {
            int id = c.getAsJsonObject().get("ID").getAsInt();
            titles.add(obj("Title", c.getAsJsonObject().get("TypeName")));
            JsonArray group = new JsonArray();
            for (JsonElement b : table("brands")) {
                JsonObject brand = b.getAsJsonObject();
                if (brand.get("ParentID").getAsInt() == id) {
                    group.add(obj("ItemImg", "{base}/img/brand-" + brand.get("ID") + ".png", "Title", brand.get("TypeName"),
                            "BrandID", brand.get("ID").getAsString()));
                }
            }
            brandList.add(group);
        }
        home.add("Brand_Category", titles);
        home.add("BrandList", brandList);
        JsonArray hotSale = new JsonArray();
        for (JsonElement pid : table("hotSale")) {
            JsonObject product = product(pid.getAsInt());
            hotSale.add(obj("Imgurl", product.getAsJsonArray("Picture").get(0), "ProductName", product.get("cname"),
                    "Price", product.get("SalePrice"), "SalesUnit", product.get("saleunit"), "ProductNum", product.get("pid").getAsString()));
        }
        home.add("MoreExcitArry", hotSale);
        return home;
    }

    public static void main(String[] args) throws Exception {
        ApiServer api = start();
        System.out.println("API stand-in at " + api.base());
    }
}
