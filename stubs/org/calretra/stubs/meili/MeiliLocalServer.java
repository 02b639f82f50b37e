// Stands in for a Meilisearch server (not served here), for the real meilisearch-java client that
// SearchFragment uses: Client(Config(url, key)).index(uid).search(text). It answers
// POST /indexes/{uid}/search on 127.0.0.1 from a JSON file holding an array of documents: a document is a
// hit when the query is empty or any of its string fields contains the query, ignoring case. Every index
// uid searches the same documents; the API key is not checked.
// Run after a build (Gson comes from the local Maven repository):
//   java -cp target/classes:$HOME/.m2/repository/com/google/code/gson/gson/2.13.1/gson-2.13.1.jar \
//     org.calretra.stubs.meili.MeiliLocalServer 7700 stubs/org/calretra/stubs/meili/sample-docs.json
// then set urlMeilisearch in Firestore Keys/Keys to http://127.0.0.1:7700.
package org.calretra.stubs.meili;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class MeiliLocalServer {
    private static final Pattern SEARCH = Pattern.compile("/indexes/([^/]+)/search");

    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.err.println("usage: MeiliLocalServer <port> <docs.json>");
            System.exit(2);
        }
        JsonArray docs;
        try (Reader in = Files.newBufferedReader(Paths.get(args[1]), StandardCharsets.UTF_8)) {
            docs = JsonParser.parseReader(in).getAsJsonArray();
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", ex -> handle(ex, docs));
        server.start();
        System.out.println("Meilisearch stand-in on http://127.0.0.1:" + server.getAddress().getPort()
                + " with " + docs.size() + " documents");
    }

    private static void handle(HttpExchange ex, JsonArray docs) throws IOException {
        try (HttpExchange e = ex) {
            Matcher m = SEARCH.matcher(e.getRequestURI().getPath());
            if (!m.matches() || !"POST".equals(e.getRequestMethod())) {
                // Only the search route is answered here; every other path or method, including
                // ones Meilisearch serves such as GET /health, gets this 404.
                send(e, 404, error("Not found: " + e.getRequestMethod() + " " + e.getRequestURI().getPath(), "not_found"));
                return;
            }
            JsonObject body;
            try (Reader in = new InputStreamReader(e.getRequestBody(), StandardCharsets.UTF_8)) {
                JsonElement parsed = JsonParser.parseReader(in);
                body = parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
            } catch (RuntimeException bad) {
                send(e, 400, error("The JSON payload is malformed.", "malformed_payload"));
                return;
            }
            long start = System.nanoTime();
            String q = body.has("q") && !body.get("q").isJsonNull() ? body.get("q").getAsString() : "";
            int offset = body.has("offset") ? body.get("offset").getAsInt() : 0;
            int limit = body.has("limit") ? body.get("limit").getAsInt() : 20;
            String needle = q.toLowerCase(Locale.ROOT);
            JsonArray hits = new JsonArray();
            int total = 0;
            // Hits keep the order of the JSON file, while Meilisearch sorts them by its ranking
            // rules; the query is matched as one substring, not word by word with typo tolerance.
            for (JsonElement doc : docs) {
                if (!doc.isJsonObject() || !matches(doc.getAsJsonObject(), needle)) continue;
                if (total >= offset && hits.size() < limit) hits.add(doc);
                total++;
            }
            JsonObject result = new JsonObject();
            result.add("hits", hits);
            result.addProperty("query", q);
            result.addProperty("processingTimeMs", (System.nanoTime() - start) / 1_000_000);
            result.addProperty("limit", limit);
            result.addProperty("offset", offset);
            // This is the exact number of matching documents, not an estimate as in Meilisearch.
            result.addProperty("estimatedTotalHits", total);
            send(e, 200, result);
        }
    }

    private static boolean matches(JsonObject doc, String needle) {
        if (needle.isEmpty()) return true;
        for (Map.Entry<String, JsonElement> field : doc.entrySet()) {
            JsonElement v = field.getValue();
            if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString()
                    && v.getAsString().toLowerCase(Locale.ROOT).contains(needle)) return true;
        }
        return false;
    }

    private static JsonObject error(String message, String code) {
        JsonObject o = new JsonObject();
        o.addProperty("message", message);
        o.addProperty("code", code);
        o.addProperty("type", "invalid_request");
        o.addProperty("link", "");
        return o;
    }

    private static void send(HttpExchange e, int status, JsonObject json) throws IOException {
        byte[] out = json.toString().getBytes(StandardCharsets.UTF_8);
        e.getResponseHeaders().set("Content-Type", "application/json");
        e.sendResponseHeaders(status, out.length);
        try (OutputStream os = e.getResponseBody()) {
            os.write(out);
        }
    }
}
