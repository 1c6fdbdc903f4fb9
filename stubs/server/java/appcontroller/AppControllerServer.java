// Stand-in for the app's appController server (http://203.0.113.10/home/app/appController/*): a
// small HTTP server on 127.0.0.1 that answers from appcontroller.json and what the app sends it.
package appcontroller;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppControllerServer {

    private static final String API = "/home/app/appController/";
    private static final String FILES = "/home/app/files/";
    private static final String[] USER_KEYS = {"userId", "phoneNumber", "contactPhone",
            "addressDetail", "address"};

    private final HttpServer http;
    private final JSONObject data;
    private final Map<String, Integer> visits = new HashMap<>();

    private AppControllerServer(JSONObject data) throws IOException {
        this.data = data;
        // Port 0 lets the system pick a free port on every start, unlike the fixed address the app
        // uses, so clients learn the address only from url().
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext(API, this::answer);
        http.createContext(FILES, this::file);
    }

    /** Starts a server with fresh state from its data file. */
    public static AppControllerServer start() throws IOException {
        try {
            JSONObject data = new JSONObject(new String(read("appcontroller.json"), StandardCharsets.UTF_8));
            // Dates in the data are days from today, so the data fits whatever day it runs on.
            for (JSONObject tech : list(data, "techs")) {
                JSONObject blocked = new JSONObject();
                for (String key : names(tech.getJSONObject("blocked"))) {
                    blocked.put("*".equals(key) ? key : day(Integer.parseInt(key)),
                            tech.getJSONObject("blocked").get(key));
                }
                tech.put("blocked", blocked);
            }
            AppControllerServer server = new AppControllerServer(data);
            for (JSONObject order : list(data, "orders")) {
                order.put("serviceDate", day(order.getInt("serviceDay")));
                order.put("createTime", millis(order.getInt("createdDay")));
                if (order.has("paidDay")) {
                    order.put("payTime", millis(order.getInt("paidDay")));
                }
                server.complete(order);
            }
            server.http.start();
            return server;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    /** "http://127.0.0.1:PORT" */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> p = new HashMap<>();
            params(exchange.getRequestURI().getRawQuery(), p);
            params(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
            String host = "http://" + exchange.getRequestHeaders().getFirst("Host") + FILES;
            Object answer = answer(exchange.getRequestURI().getPath().substring(API.length()), p, host);
            if (answer == null) {
                send(exchange, 404, "text/plain", new byte[0]);
            } else {
                send(exchange, 200, (answer instanceof String ? "text/plain" : "application/json")
                        + "; charset=UTF-8", answer.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", new byte[0]);
        }
    }

    private Object answer(String name, Map<String, String> p, String host) throws Exception {
        switch (name) {
        case "queryBanner": {
            JSONArray list = new JSONArray();
            for (JSONObject banner : list(data, "banners")) {
                list.put(new JSONObject().put("name", banner.getString("name"))
                        .put("picture", host + banner.getString("picture"))
                        .put("urlAddress", host + banner.getString("page")));
            }
            return new JSONObject().put("list", list);
        }
        case "queryCity":
            return new JSONObject().put("list", data.getJSONArray("cities"));
        case "queryTech": {
            final double lng = Double.parseDouble(p.get("lng"));
            final double lat = Double.parseDouble(p.get("lat"));
            List<JSONObject> techs = new ArrayList<>();
            for (JSONObject tech : list(data, "techs")) {
                if (tech.getString("cityId").equals(p.get("cityId"))) {
                    techs.add(tech);
                }
            }
            techs.sort(Comparator.comparingDouble(tech -> metres(tech, lng, lat)));
            JSONArray list = new JSONArray();
            for (JSONObject tech : techs) {
                list.put(new JSONObject(tech, new String[] {"uid", "name", "position", "age",
                        "nativePlace", "time"})
                        .put("distance", Math.round(metres(tech, lng, lat) / 100) / 10.0 + "km")
                        .put("picture", host + tech.getString("picture")));
            }
            return new JSONObject().put("list", list);
        }
        case "getTechnicianById": {
            JSONObject tech = find("techs", "uid", p.get("techId"));
            double sum = 0;
            int count = 0;
            for (JSONObject appraisal : list(data, "appraisals")) {
                if (appraisal.getInt("techId") == tech.getInt("uid")) {
                    sum += appraisal.getInt("score");
                    count++;
                }
            }
            return new JSONObject()
                    .put("tech", new JSONObject(tech, new String[] {"uid", "age", "name",
                            "nativePlace", "position", "sex", "signature"})
                            .put("dpicture", host + tech.getString("picture")))
                    .put("score", count == 0 ? 0 : sum / count)
                    .put("list", tech.getJSONArray("items"));
        }
        case "queryByServiceDate": {
            String date = p.get("serviceDate").trim();
            JSONArray orders = new JSONArray();
            for (JSONObject order : list(data, "orders")) {
                if (takes(order, p.get("techId"), date)) {
                    orders.put(new JSONObject().put("serviceTimeType", order.getInt("serviceTimeType")));
                }
            }
            JSONArray blocked = new JSONArray();
            for (int type : blocked(find("techs", "uid", p.get("techId")), date)) {
                blocked.put(new JSONObject().put("serviceTimeType", type));
            }
            return new JSONObject().put("orderList", orders).put("tecchList", blocked);
        }
        case "queryServiceTimeType": {
            JSONArray list = new JSONArray();
            for (int i = 0; i < data.getJSONArray("slots").length(); i++) {
                list.put(new JSONObject().put("serviceTimeType", i + 1)
                        .put("time", data.getJSONArray("slots").getString(i)));
            }
            return new JSONObject().put("list", list);
        }
        case "searchUserByPhoneNumber":
        case "login": {
            String phone = p.getOrDefault("phoneNumber", "");
            JSONObject user = find("users", "phoneNumber", phone);
            if (user == null && "login".equals(name) && !phone.isEmpty()) {
                user = new JSONObject().put("userId", list(data, "users").size() + 1)
                        .put("phoneNumber", phone);
                data.getJSONArray("users").put(user);
            }
            return user == null ? new JSONObject()
                    : new JSONObject().put("user", new JSONObject(user, USER_KEYS));
        }
        case "updateUser": {
            JSONObject user = find("users", "phoneNumber", p.get("phoneNumber"));
            if (user == null) {
                return "1";
            }
            for (String key : new String[] {"address", "addressDetail", "contactPhone", "lng", "lat"}) {
                user.put(key, p.get(key));
            }
            return "0";
        }
        case "judgServiceRang": {
            JSONObject tech = find("techs", "uid", p.get("techId"));
            return String.valueOf(metres(tech, Double.parseDouble(p.get("lng")),
                    Double.parseDouble(p.get("lat"))) <= tech.getDouble("radius"));
        }
        case "addOrder":
            return addOrder(p);
        case "queryUserOrder": {
            JSONArray list = new JSONArray();
            for (JSONObject order : list(data, "orders")) {
                if (order.getString("userId").equals(p.get("userId"))) {
                    JSONObject tech = find("techs", "uid", order.getString("techId"));
                    list.put(new JSONObject(order, new String[] {"orderId", "status", "address",
                            "addressDetail", "serviceDate"})
                            .put("name", tech.getString("name"))
                            .put("picture", host + tech.getString("picture"))
                            .put("serviceTime", data.getJSONArray("slots")
                                    .getString(order.getInt("serviceTimeType") - 1)));
                }
            }
            return new JSONObject().put("list", list);
        }
        case "orderDetail": {
            JSONObject order = find("orders", "orderId", p.get("orderId"));
            JSONObject user = find("users", "userId", order.getString("userId"));
            return new JSONObject()
                    .put("order", new JSONObject(order, new String[] {"orderId", "status",
                            "payPrice", "techId", "serviceDate", "serviceTimeType", "address",
                            "addressDetail", "orderNumber", "createTime", "payTime", "payType"}))
                    .put("item", new JSONObject(item(order.getInt("techId"), order.getInt("itemId")),
                            new String[] {"itemName", "introduction"}))
                    .put("user", new JSONObject(user, new String[] {"contactPhone"}));
        }
        case "queryAppraise": {
            JSONArray list = new JSONArray();
            for (JSONObject appraisal : list(data, "appraisals")) {
                if (appraisal.getString("techId").equals(p.get("techId"))) {
                    list.put(new JSONObject(appraisal, new String[] {"score", "appraise"})
                            .put("phoneNumber", find("users", "userId",
                                    appraisal.getString("userId")).getString("phoneNumber")));
                }
            }
            return new JSONObject().put("list", list);
        }
        case "addAppraise": {
            JSONObject order = find("orders", "orderId", p.get("orderId"));
            data.getJSONArray("appraisals").put(new JSONObject()
                    .put("techId", order.getInt("techId")).put("userId", order.getInt("userId"))
                    .put("score", Integer.parseInt(p.get("score"))).put("appraise", p.get("appraise")));
            return "0";
        }
        case "addFeedBack":
            data.append("feedback", new JSONObject().put("userId", p.get("userId"))
                    .put("content", p.get("content")));
            return "谢谢您的反馈，我们会尽快处理";
        case "accessStatistics":
            visits.merge(p.get("code"), 1, Integer::sum);
            return "ok";
        case "checkUpdate": {
            JSONObject version = data.getJSONObject("version");
            return new JSONObject(version, new String[] {"versionCode", "versionName"})
                    .put("url", host + version.getString("file"));
        }
        default:
            return null;
        }
    }

    /** "1" for an unknown user, "2" when the item or slot can't be booked, else the new order. */
    private Object addOrder(Map<String, String> p) throws Exception {
        JSONObject user = find("users", "userId", p.get("userId"));
        if (user == null) {
            return "1";
        }
        String techId = p.get("techId");
        String date = p.get("serviceDate").trim();
        int type = Integer.parseInt(p.get("serviceTimeType"));
        JSONObject tech = find("techs", "uid", techId);
        if (tech == null || item(tech.getInt("uid"), Integer.parseInt(p.get("itemId"))) == null
                || blocked(tech, date).contains(type)) {
            return "2";
        }
        for (JSONObject order : list(data, "orders")) {
            if (takes(order, techId, date) && order.getInt("serviceTimeType") == type) {
                return "2";
            }
        }
        JSONObject order = new JSONObject().put("orderId", list(data, "orders").size() + 1)
                .put("userId", user.getInt("userId")).put("techId", tech.getInt("uid"))
                .put("itemId", Integer.parseInt(p.get("itemId"))).put("serviceTimeType", type)
                .put("serviceDate", date).put("status", 0)
                .put("createTime", System.currentTimeMillis());
        complete(order);
        data.getJSONArray("orders").put(order);
        return new JSONObject(order, new String[] {"orderId", "orderNumber"});
    }

    /** Fills an order's number, price and address from its date, item and user. */
    private void complete(JSONObject order) throws Exception {
        JSONObject user = find("users", "userId", order.getString("userId"));
        order.put("orderNumber", new SimpleDateFormat("yyyyMMdd").format(order.getLong("createTime"))
                + String.format("%04d", order.getInt("orderId")));
        order.put("payPrice", Integer.parseInt(item(order.getInt("techId"), order.getInt("itemId"))
                .getString("itemPrice").split("/")[0]));
        order.put("address", user.optString("address"));
        order.put("addressDetail", user.optString("addressDetail"));
    }

    /** Orders up to status 3 (unpaid to done) hold their slot; later statuses free it. */
    private static boolean takes(JSONObject order, String techId, String date) throws Exception {
        return order.getString("techId").equals(techId) && order.getString("serviceDate").equals(date)
                && order.getInt("status") < 5;
    }

    private static List<Integer> blocked(JSONObject tech, String date) throws Exception {
        List<Integer> types = new ArrayList<>();
        for (String key : new String[] {"*", date}) {
            JSONArray array = tech.getJSONObject("blocked").optJSONArray(key);
            for (int i = 0; array != null && i < array.length(); i++) {
                types.add(array.getInt(i));
            }
        }
        return types;
    }

    private JSONObject item(int techId, int itemId) throws Exception {
        for (JSONObject item : list(find("techs", "uid", String.valueOf(techId)), "items")) {
            if (item.getInt("uid") == itemId) {
                return item;
            }
        }
        return null;
    }

    private JSONObject find(String table, String key, String value) throws Exception {
        for (JSONObject row : list(data, table)) {
            if (row.getString(key).equals(value)) {
                return row;
            }
        }
        return null;
    }

    /** Great-circle distance in metres from the point to the technician. */
    private static double metres(JSONObject tech, double lng, double lat) {
        double lat1 = Math.toRadians(lat);
        double lat2 = Math.toRadians(tech.optDouble("latitude"));
        double a = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2)
                * Math.pow(Math.sin(Math.toRadians(tech.optDouble("longitude") - lng) / 2), 2);
        return 12742000 * Math.asin(Math.sqrt(a));
    }

    private static List<JSONObject> list(JSONObject object, String key) throws Exception {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < object.getJSONArray(key).length(); i++) {
            list.add(object.getJSONArray(key).getJSONObject(i));
        }
        return list;
    }

    private static List<String> names(JSONObject object) {
        List<String> names = new ArrayList<>();
        object.keys().forEachRemaining(names::add);
        return names;
    }

    private static String day(int offset) {
        return new SimpleDateFormat("yyyy-MM-dd").format(millis(offset));
    }

    private static long millis(int offset) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, offset);
        return calendar.getTimeInMillis();
    }

    private static void params(String encoded, Map<String, String> params) {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            String[] parts = pair.split("=", 2);
            params.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                    parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
        }
    }

    /** Serves the pictures and pages of the data folder. */
    private void file(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(FILES.length());
        byte[] bytes = read(name);
        if (bytes == null) {
            send(exchange, 404, "text/plain", new byte[0]);
        } else {
            send(exchange, 200, name.endsWith(".png") ? "image/png" : "text/html; charset=UTF-8", bytes);
        }
    }

    private static byte[] read(String name) throws IOException {
        try (InputStream in = AppControllerServer.class.getResourceAsStream("/" + name)) {
            return in == null ? null : in.readAllBytes();
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body)
            throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
