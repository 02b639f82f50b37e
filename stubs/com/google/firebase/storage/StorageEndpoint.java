// Stands in for Cloud Storage for Firebase's download endpoint (not served here): on 127.0.0.1,
// GET /v0/b/<bucket>/o/<percent-encoded object path>?alt=media answers the bytes of the object that the
// FirebaseStorage stand-in keeps, 404 when there is none. url() starts it once and gives its address, which the
// start and the tests put in the system property calretra.storage.url (the host that CreatePostFragment reads).
package com.google.firebase.storage;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class StorageEndpoint {
    private static String url;

    private StorageEndpoint() {}

    public static synchronized String url() {
        if (url == null) {
            try {
                HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
                server.createContext("/v0/b/", StorageEndpoint::handle);
                server.start();
                url = "http://127.0.0.1:" + server.getAddress().getPort();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return url;
    }

    private static void handle(HttpExchange ex) throws IOException {
        try (HttpExchange e = ex) {
            String path = e.getRequestURI().getRawPath();
            int object = path.indexOf("/o/");
            File file = object < 0 || !"GET".equals(e.getRequestMethod()) ? null
                    : new StorageReference("").child(URLDecoder.decode(path.substring(object + 3), StandardCharsets.UTF_8)).localFile();
            if (file == null || !file.isFile()) {
                e.sendResponseHeaders(404, -1);
                return;
            }
            e.sendResponseHeaders(200, file.length());
            try (OutputStream out = e.getResponseBody()) {
                Files.copy(file.toPath(), out);
            }
        }
    }
}
