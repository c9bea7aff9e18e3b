/*
 * Stand-in for the app server (AppConfig's host), which can't be had here: a small JDK-only HTTP
 * server on this machine with just the three calls the app makes.
 *   java stubs/AppServer.java PORT [NOTICE NOTICE_FREQUENCY NOTICE_IS_CLICK_EVENT]
 * - POST /user/getUserId {"installTime":...}: a new user id for an install time not seen before, the
 *   same id again for one it has seen.
 * - POST /user/login?userId=ID (the user as JSON): for an id it handed out, the posted expire (it grants
 *   no time) and the notice settings given at start; code 201 for an unknown id.
 * - POST /useActivationCode: the activation-code check is a licence server, so this always refuses.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppServer {

    private static final Map<String, String> userIdsByInstallTime = new HashMap<>();

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        String notice = args.length > 1 ? quote(args[1]) : "null";
        String noticeFrequency = args.length > 2 ? String.valueOf(Integer.parseInt(args[2])) : "null";
        String noticeIsClickEvent = args.length > 3 ? quote(args[3]) : "null";

        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/user/getUserId", exchange -> {
            String installTime = field(body(exchange), "installTime");
            String userId;
            synchronized (userIdsByInstallTime) {
                userId = userIdsByInstallTime.computeIfAbsent(installTime,
                        key -> String.valueOf(100001 + userIdsByInstallTime.size()));
            }
            reply(exchange, "{\"code\":200,\"message\":\"成功\",\"data\":{\"userId\":" + quote(userId) + "}}");
        });
        server.createContext("/user/login", exchange -> {
            String expire = field(body(exchange), "expire");
            String query = exchange.getRequestURI().getRawQuery();
            String userId = query != null && query.startsWith("userId=")
                    ? URLDecoder.decode(query.substring("userId=".length()), StandardCharsets.UTF_8) : null;
            boolean known;
            synchronized (userIdsByInstallTime) {
                known = userIdsByInstallTime.containsValue(userId);
            }
            reply(exchange, known
                    ? "{\"code\":200,\"message\":\"成功\",\"data\":{\"expire\":" + expire + ",\"notice\":" + notice
                    + ",\"noticeFrequency\":" + noticeFrequency + ",\"noticeIsClickEvent\":" + noticeIsClickEvent + "}}"
                    : "{\"code\":201,\"message\":\"失败\"}");
        });
        server.createContext("/useActivationCode", exchange -> {
            body(exchange);
            reply(exchange, "{\"code\":1000,\"message\":\"该激活码不存在\"}");
        });
        server.start();
        System.out.println("AppServer listening on http://127.0.0.1:" + port);
    }

    private static String body(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    /**
     * The raw JSON value of a top-level number or string field, or null when the body lacks it.
     */
    private static String field(String json, String name) {
        Matcher matcher = Pattern.compile("\"" + name + "\"\\s*:\\s*(\"[^\"]*\"|[-0-9.]+)").matcher(json);
        return matcher.find() ? matcher.group(1) : "null";
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void reply(HttpExchange exchange, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
