/*
 * Runs a JDK HttpServer bound to loopback whose one handler URL-decodes the query, splits q into
 * sentences with a regex, and returns a JSON array that pairs each marked sentence with its
 * source.
 */
package server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the translation service that utils.Translation calls, which can't be reached here:
 * a small server on 127.0.0.1 that answers GET /translate_a/single?tl=CODE&q=TEXT in the JSON form
 * Translation.parseResult reads, each sentence of q "translated" by marking it with the target
 * code, e.g. "[fr] Hello. ". Start: java -cp target/classes server.TranslationServer PORT, then
 * point the app at it with -Dtranslation.url=http://127.0.0.1:PORT/translate_a/single.
 */
public class TranslationServer {
    private static final Pattern SENTENCE = Pattern.compile("(?s).*?(?:[.!?]+(?:\\s+|$)|$)");

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/translate_a/single", exchange -> {
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            byte[] body = translate(query.getOrDefault("q", ""), query.getOrDefault("tl", "")).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    /**
     * [[["translated sentence","sentence"],...],null,"auto"]
     */
    static String translate(String text, String target) {
        StringBuilder json = new StringBuilder("[[");
        Matcher sentence = SENTENCE.matcher(text);
        while (sentence.find() && sentence.end() > sentence.start()) {
            if (json.length() > 2) json.append(',');
            json.append("[\"").append(escape("[" + target + "] " + sentence.group()))
                    .append("\",\"").append(escape(sentence.group())).append("\"]");
        }
        return json.append("],null,\"auto\"]").toString();
    }

    private static String escape(String s) {
        StringBuilder out = new StringBuilder();
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') out.append('\\').append(c);
            else if (c < 0x20) out.append(String.format("\\u%04x", (int) c));
            else out.append(c);
        }
        return out.toString();
    }

    private static Map<String, String> query(String raw) throws UnsupportedEncodingException {
        Map<String, String> query = new HashMap<>();
        if (raw == null) return query;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return query;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8085;
        start(port);
        System.out.println("Translation stand-in on http://127.0.0.1:" + port + "/translate_a/single");
    }
}
