// Stand-in for the attribution service (an ad service): a small HTTP server on 127.0.0.1 that
// reads an AttributeRequest from the POST body and answers the AttributeResponse of a click whose
// match id equals the request's androidId, gaid, oaid or imei, or 204 (empty) when none matches.
package com.zenralix.matrix;

import com.google.protobuf.nano.MessageNano;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zenralix.attribute.nano.AttributeProto;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class AttributionServer {
    private final HttpServer server;
    private final Map<String, AttributeProto.AttributeResponse> clicks = new ConcurrentHashMap<>();
    private final AtomicInteger requestCount = new AtomicInteger();
    private final AtomicInteger failures = new AtomicInteger();

    /** Starts on 127.0.0.1 at a free port. */
    public AttributionServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    private void answer(HttpExchange exchange) throws IOException {
        requestCount.incrementAndGet();
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            body.write(buffer, 0, n);
        }
        AttributeProto.AttributeRequest request = AttributeProto.AttributeRequest.parseFrom(body.toByteArray());
        AttributeProto.AttributeResponse response = null;
        for (String id : new String[]{request.androidId, request.gaid, request.oaid, request.imei}) {
            if (response == null && !id.isEmpty()) {
                response = clicks.get(id);
            }
        }
        if (failures.getAndUpdate(n -> Math.max(0, n - 1)) > 0) {
            exchange.sendResponseHeaders(500, -1);
        } else if (response == null) {
            exchange.sendResponseHeaders(204, -1);
        } else {
            byte[] bytes = MessageNano.toByteArray(response);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
        }
        exchange.close();
    }

    /** The click answered to a request carrying matchId as one of its ids. */
    public void addClick(String matchId, AttributeProto.AttributeResponse response) {
        clicks.put(matchId, response);
    }

    /** The next count requests are answered 500. */
    public void failNext(int count) {
        failures.set(count);
    }

    public int getRequestCount() {
        return requestCount.get();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT", the value for the system property matrix.http.endpoint. */
    public String getEndpoint() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() {
        server.stop(0);
    }
}
