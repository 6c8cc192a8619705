// Stand-in for the app's backend server, which can't be had here: a plain local HTTP server on the port of
// AppConfig4.DEFAULT_HOST (this machine). It records every request the app sends and answers each one in the wire
// format the app's client reads (GZEncodeUtils: gzip + Base64), with a JSON body that a run or a test may set
// (an empty JSON object unless set). The start runner and the tests bring it up; the app itself never does.
package com.syvetor.hostservice;

import com.android.encode.encode24.GZEncodeUtils;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.AppConfig4;

public final class AppServerStandIn {

    /** One request as the server received it. */
    public static final class Received {
        public final String method;
        public final String path;
        public final String query;
        public final String body;

        Received(String method, String path, String query, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
        }
    }

    private static HttpServer server;
    private static final List<Received> received = new CopyOnWriteArrayList<>();
    private static volatile String answer = "{}";

    private AppServerStandIn() {
    }

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        URI host = URI.create(AppConfig4.DEFAULT_HOST);
        server = HttpServer.create(new InetSocketAddress(host.getHost(), host.getPort()), 0);
        server.createContext("/", exchange -> {
            received.add(new Received(exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
                    exchange.getRequestURI().getRawQuery(), read(exchange.getRequestBody())));
            byte[] reply = GZEncodeUtils.aEn3(answer).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The JSON the server answers every request with from now on. */
    public static void answerWith(String json) {
        answer = json;
    }

    public static List<Received> received() {
        return new ArrayList<>(received);
    }

    public static void clear() {
        received.clear();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString(StandardCharsets.UTF_8.name());
    }
}
