// Stand-in for the SDK's own backend (the maker's server), run on this machine by the tests and the
// example: it checks each request's sign, gives each platform uid one supersdk_uid, creates orders
// and checks purchases against them. Replies are {"code":0,"msg":"","data":{...}}; code 0 is ok.
package com.fenmetix.server;

import com.fenmetix.libsupersdk.util.EncryptUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class SDKServer {
    private static HttpServer server;
    private static String appKey;
    /** Platform uid to supersdk_uid. */
    private static final Map<String, String> users = new HashMap<>();
    private static final Map<String, Order> orders = new HashMap<>();

    private static class Order {
        String supersdkUid, productId, purchaseId;
    }

    public static synchronized void start(int port, String key) throws IOException {
        stop();
        appKey = key;
        users.clear();
        orders.clear();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", SDKServer::handle);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] parts = pair.split("=", 2);
            if (parts.length == 2) {
                params.put(URLDecoder.decode(parts[0], "UTF-8"), URLDecoder.decode(parts[1], "UTF-8"));
            }
        }
        JSONObject reply = new JSONObject();
        try {
            reply.put("data", answer(exchange.getRequestURI().getPath(), params)).put("code", 0).put("msg", "");
        } catch (Exception e) {
            reply = new JSONObject(Map.of("code", 1, "msg", String.valueOf(e.getMessage())));
        }
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static synchronized JSONObject answer(String path, Map<String, String> params) throws Exception {
        if (!EncryptUtil.checkSign(params, appKey)) {
            throw new Exception("bad sign");
        }
        String uid = params.getOrDefault("supersdk_uid", "");
        switch (path) {
            case "/user/verify": {
                String platformUid = params.getOrDefault("uid", "");
                if (platformUid.isEmpty()) {
                    throw new Exception("missing uid");
                }
                String supersdkUid = users.computeIfAbsent(platformUid, k -> "ss" + (users.size() + 1));
                return new JSONObject().put("supersdk_uid", supersdkUid);
            }
            case "/order/create": {
                String productId = params.getOrDefault("product_id", "");
                if (productId.isEmpty()) {
                    throw new Exception("missing product_id");
                }
                if (!users.containsValue(uid)) {
                    throw new Exception("unknown user");
                }
                Order order = new Order();
                order.supersdkUid = uid;
                order.productId = productId;
                String orderId = "order" + (orders.size() + 1);
                orders.put(orderId, order);
                return new JSONObject().put("order_id", orderId).put("product_id", productId).put("supersdk_uid", uid);
            }
            case "/order/check": {
                String orderId = params.getOrDefault("order_id", "");
                String purchaseId = params.getOrDefault("purchase_id", "");
                Order order = orders.get(orderId);
                if (order == null || !order.supersdkUid.equals(uid) || !order.productId.equals(params.get("productId"))
                        || params.getOrDefault("token", "").isEmpty()
                        || (order.purchaseId != null && !order.purchaseId.equals(purchaseId))) {
                    throw new Exception("order not paid: " + orderId);
                }
                order.purchaseId = purchaseId;
                return new JSONObject().put("order_id", orderId);
            }
            default:
                throw new Exception("unknown path " + path);
        }
    }
}
