/*
 * Serves one HTTPS path on the loopback address, port 443. It reads the order fields from the URL
 * query string, not the request body. A POST whose required fields are filled and whose amount is
 * a plain decimal is stored in memory and numbered 1, 2, 3 and so on. The answer is HTTP 200 JSON
 * with a status, plus the order number, email and mobile when stored. Call start() before stop().
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the cab service's web server, which can't be had here. It serves
 * POST /webservices/customer/customer-direct-payment-insert.php over HTTPS on this machine's
 * port 443 as api.cabservice.example (certificate in stubs/server.p12), keeps the orders in
 * memory, and answers them the way PayWithoutPnr reads them. It refuses an order with a required
 * field empty or an amount that is no number. Run it alone from the project root
 * with: java stubs/server/CabServer.java
 */
public class CabServer {
    static final String[] REQUIRED = {"fullname", "mobile", "cityname", "statename", "streetaddress", "amount"};
    static final List<Map<String, String>> orders = new ArrayList<>();
    static HttpsServer server;

    public static void main(String[] args) throws Exception {
        start();
    }

    public static void start() throws Exception {
        char[] password = "stubpass".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream("stubs/server.p12")) {
            keys.load(in, password);
        }
        KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        managers.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(managers.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/webservices/customer/customer-direct-payment-insert.php", CabServer::insert);
        server.start();
    }

    public static void stop() {
        server.stop(0);
    }

    static void insert(HttpExchange exchange) throws IOException {
        Map<String, String> order = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : (query == null ? "" : query).split("&")) {
            String[] field = pair.split("=", 2);
            order.put(decode(field[0]), field.length > 1 ? decode(field[1]) : "");
        }
        String answer = "{\"status\":false}";
        if (exchange.getRequestMethod().equals("POST") && complete(order)) {
            synchronized (orders) {
                orders.add(order);
                order.put("orderno", String.valueOf(orders.size()));
            }
            answer = "{\"status\":true,\"data\":{\"orderno\":" + quote(order.get("orderno"))
                    + ",\"email\":" + quote(order.get("email"))
                    + ",\"mobile\":" + quote(order.get("mobile")) + "}}";
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static boolean complete(Map<String, String> order) {
        for (String name : REQUIRED) {
            if (order.getOrDefault(name, "").isEmpty()) return false;
        }
        return order.get("amount").matches("\\d+(\\.\\d+)?");
    }

    static String decode(String text) {
        return URLDecoder.decode(text, StandardCharsets.UTF_8);
    }

    static String quote(String text) {
        return "\"" + (text == null ? "" : text.replace("\\", "\\\\").replace("\"", "\\\"")) + "\"";
    }
}
