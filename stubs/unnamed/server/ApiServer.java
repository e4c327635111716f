package unnamed.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's server, which cannot be had: a small JDK-only HTTP server on this machine.
 * It serves albums and orders from its data file, a plain picture for any name, stores what ?action=addChat posts (text, image,
 * audio) and gives it back with ?action=getChat, each stored file under ?action=file.
 *
 * Start: java unnamed.server.ApiServer PORT DATA_FILE. The data file is a properties file:
 * "albums.ALBUM_ID" and "orders" each hold a JSON array, where "{server}" stands for its url.
 */
public class ApiServer {
    private final Properties data;
    private final HttpServer server;
    private final Map<String, List<String>> chats = new HashMap<>();
    private final List<byte[]> files = new ArrayList<>();

    public ApiServer(int port, String dataFile) throws IOException {
        data = new Properties();
        try (InputStream in = new FileInputStream(dataFile)) {
            data.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = new ApiServer(Integer.parseInt(args[0]), args[1]);
        System.out.println("Server at http://127.0.0.1:" + server.getPort() + "/api");
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
            Map<String, byte[]> uploads = new HashMap<>();
            if ("POST".equals(exchange.getRequestMethod())) {
                readBody(exchange, query, uploads);
            }
            String action = String.valueOf(query.get("action"));
            switch (action) {
                case "getAlbums":
                    replyData(exchange, "albums." + query.get("albumId"));
                    break;
                case "getOrders":
                    replyData(exchange, "orders");
                    break;
                case "picture":
                    sendPicture(exchange, String.valueOf(query.get("name")));
                    break;
                case "addChat":
                    addChat(exchange, query, uploads);
                    break;
                case "getChat":
                    List<String> messages = chats.getOrDefault(query.get("uuid") + "/" + query.get("channel"), new ArrayList<>());
                    reply(exchange, 200, "{\"data\":[" + String.join(",", messages) + "]}");
                    break;
                case "file":
                    sendFile(exchange, query.get("id"));
                    break;
                default:
                    reply(exchange, 400, "{\"error\":\"unknown action: " + escape(action) + "\"}");
            }
        } catch (RuntimeException e) {
            reply(exchange, 400, "{\"error\":\"" + escape(String.valueOf(e.getMessage())) + "\"}");
        } finally {
            exchange.close();
        }
    }

    /** The data file's array under the key, "{server}" in it standing for this server's url. */
    private void replyData(HttpExchange exchange, String key) throws IOException {
        reply(exchange, 200, "{\"data\":" + data.getProperty(key, "[]").replace("{server}", baseUrl(exchange)) + "}");
    }

    private static String baseUrl(HttpExchange exchange) {
        return "http://" + exchange.getRequestHeaders().getFirst("Host") + exchange.getRequestURI().getPath();
    }

    /** A 64 x 64 PNG of one colour, made from the name. */
    private static void sendPicture(HttpExchange exchange, String name) throws IOException {
        BufferedImage picture = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D canvas = picture.createGraphics();
        canvas.setColor(new Color(name.hashCode() & 0xFFFFFF));
        canvas.fillRect(0, 0, 64, 64);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(picture, "png", png);
        exchange.sendResponseHeaders(200, png.size());
        png.writeTo(exchange.getResponseBody());
    }

    private synchronized void addChat(HttpExchange exchange, Map<String, String> fields, Map<String, byte[]> uploads) throws IOException {
        String channel = fields.containsKey("videoId") ? fields.get("videoId") : fields.get("NavigationName");
        if (fields.get("uuid") == null || channel == null) {
            reply(exchange, 400, "{\"error\":\"uuid and channel are needed\"}");
            return;
        }
        String base = baseUrl(exchange);
        StringBuilder message = new StringBuilder("{\"message\":\"").append(escape(fields.getOrDefault("MessageEditText", ""))).append('"');
        for (String part : new String[] {"image", "audio"}) {
            if (uploads.containsKey(part)) {
                files.add(uploads.get(part));
                message.append(",\"").append(part).append("\":\"").append(base).append("?action=file&id=").append(files.size() - 1).append('"');
            }
        }
        if (fields.containsKey("loginId")) {
            message.append(",\"loginId\":\"").append(escape(fields.get("loginId"))).append('"');
        }
        chats.computeIfAbsent(fields.get("uuid") + "/" + channel, k -> new ArrayList<>()).add(message.append('}').toString());
        reply(exchange, 200, "{\"status\":\"ok\"}");
    }

    private synchronized void sendFile(HttpExchange exchange, String id) throws IOException {
        byte[] file = files.get(Integer.parseInt(id));
        exchange.sendResponseHeaders(200, file.length);
        exchange.getResponseBody().write(file);
    }

    /** Reads a url-encoded or multipart form: fields into the map, file parts into uploads. */
    private static void readBody(HttpExchange exchange, Map<String, String> fields, Map<String, byte[]> uploads) throws IOException {
        byte[] body = readAll(exchange.getRequestBody());
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (!type.startsWith("multipart/form-data")) {
            fields.putAll(parseForm(new String(body, StandardCharsets.ISO_8859_1)));
            return;
        }
        byte[] boundary = ("--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, boundary, 0);
        while (start >= 0) {
            int headersStart = start + boundary.length + 2;
            int next = indexOf(body, boundary, headersStart);
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            if (next < 0 || headersEnd < 0) break;
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headersEnd + 4, next - 2);
            String name = headerValue(headers, "name");
            if (headerValue(headers, "filename") != null) {
                uploads.put(name, content);
            } else {
                fields.put(name, new String(content, StandardCharsets.UTF_8));
            }
            start = next;
        }
    }

    private static String headerValue(String headers, String key) {
        int at = headers.indexOf(" " + key + "=\"");
        if (at < 0) at = headers.indexOf(";" + key + "=\"");
        if (at < 0) return null;
        int from = at + key.length() + 3;
        return headers.substring(from, headers.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static Map<String, String> parseForm(String form) throws UnsupportedEncodingException {
        Map<String, String> fields = new HashMap<>();
        if (form == null || form.isEmpty()) return fields;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            fields.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return fields;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void reply(HttpExchange exchange, int status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
    }

    private static String escape(String text) {
        StringBuilder out = new StringBuilder();
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\') out.append('\\').append(c);
            else if (c < 0x20) out.append(String.format("\\u%04x", (int) c));
            else out.append(c);
        }
        return out.toString();
    }
}
