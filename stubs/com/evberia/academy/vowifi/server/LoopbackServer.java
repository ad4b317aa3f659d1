// Shared base of the loopback stand-in servers (AccountServer, SdkPlatformServer): a JDK HttpServer on 127.0.0.1
// passing every request under one context path to the subclass's handle, which answers with reply.
package com.evberia.academy.vowifi.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public abstract class LoopbackServer<S extends LoopbackServer<S>> {
    private final String context;
    private HttpServer server;

    protected LoopbackServer(String context) {
        this.context = context;
    }

    @SuppressWarnings("unchecked")
    public S start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext(context, this::handle);
        server.start();
        return (S) this;
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    protected abstract void handle(HttpExchange ex) throws IOException;

    /** Sends the JSON text as the response with this status. */
    protected static void reply(HttpExchange ex, int status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
