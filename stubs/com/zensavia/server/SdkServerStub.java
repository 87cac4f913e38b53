// Plain stand-in for the SDK's sign-in and billing server, on loopback: an order is always unpaid.
package com.zensavia.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class SdkServerStub {

    public static String start() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/startup", exchange -> reply(exchange, "{\"code\":0,\"msg\":\"ok\",\"user_token\":\""
                + UUID.randomUUID() + "\",\"timestamp\":" + System.currentTimeMillis()
                + ",\"notice_info\":\"\",\"upgradeInfo\":{\"isForce\":-1},\"help\":{\"qq\":\"10000\"}}"));
        server.createContext("/binding/status", exchange -> {
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            reply(exchange, ("&" + form).matches(".*&dkToken=[^&]+.*") ? "{\"code\":0,\"msg\":\"ok\"}" : "{\"code\":101,\"msg\":\"token invalid\"}");
        });
        server.createContext("/order/query", exchange -> reply(exchange, "{\"code\":201,\"msg\":\"order unpaid\"}"));
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private static void reply(HttpExchange exchange, String json) throws java.io.IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
