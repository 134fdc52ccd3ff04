// Stand-in for the background-removal web service: not the real service; a small local server
// written for this app. POST /segment (multipart: api_key, api_secret, image_file) answers JSON
// whose body_image is a base64 PNG of the posted picture with its background made transparent.
// Run on its own: java stubs/segmentserver/SegmentServer.java [port]   (default port 8765)
package segmentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

public class SegmentServer {
    static final int TOLERANCE = 32;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        start(port);
        System.out.println("SegmentServer listening on http://127.0.0.1:" + port + "/segment");
    }

    /** Binds 127.0.0.1:port and returns the running server; stop it with stop(0). */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/segment", SegmentServer::handle);
        server.start();
        return server;
    }

    static void handle(HttpExchange ex) throws IOException {
        long t0 = System.currentTimeMillis();
        String json = null;
        try {
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            int b = type == null ? -1 : type.indexOf("boundary=");
            // The api_key and api_secret parts are never read, so any credentials, or none, get an
            // answer here, unlike the real service, which rejects requests whose key and secret it
            // does not accept.
            if ("POST".equals(ex.getRequestMethod()) && b >= 0) {
                String boundary = type.substring(b + 9).split(";")[0].replace("\"", "").trim();
                byte[] image = imagePart(readAll(ex.getRequestBody()), ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1));
                BufferedImage in = image == null ? null : ImageIO.read(new ByteArrayInputStream(image));
                if (in != null) {
                    ByteArrayOutputStream png = new ByteArrayOutputStream();
                    ImageIO.write(cutOut(in), "png", png);
                    json = "{\"result\":\"success\",\"body_image\":\"" + Base64.getEncoder().encodeToString(png.toByteArray())
                            + "\",\"request_id\":\"" + UUID.randomUUID() + "\",\"time_used\":" + (System.currentTimeMillis() - t0)
                            + ",\"image_id\":\"" + UUID.randomUUID() + "\"}";
                }
            }
        } catch (RuntimeException | IOException e) {
            json = null;
        }
        reply(ex, json == null ? 400 : 200, json == null ? "{\"error_message\":\"BAD_REQUEST\"}" : json);
    }

    /** The bytes of the part whose Content-Disposition name is image_file, or null. */
    static byte[] imagePart(byte[] body, byte[] delim) {
        int start = indexOf(body, delim, 0);
        while (start >= 0) {
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, start + delim.length);
            if (headEnd < 0 || next < 0) {
                return null;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.ISO_8859_1).toLowerCase();
            if (head.contains("name=\"image_file\"")) {
                byte[] part = new byte[next - 2 - (headEnd + 4)];
                System.arraycopy(body, headEnd + 4, part, 0, part.length);
                return part;
            }
            start = next;
        }
        return null;
    }

    /** Clears the pixels joined to the border whose colour is near the most common border colour. */
    static BufferedImage cutOut(BufferedImage in) {
        int w = in.getWidth(), h = in.getHeight();
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Map<Integer, Integer> counts = new HashMap<>();
        ArrayDeque<int[]> queue = new ArrayDeque<>();
        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                out.setRGB(x, y, in.getRGB(x, y));
                if (x == 0 || y == 0 || x == w - 1 || y == h - 1) {
                    counts.merge(in.getRGB(x, y) & 0xFFFFFF, 1, Integer::sum);
                    queue.add(new int[]{x, y});
                }
            }
        }
        int bg = 0, best = 0;
        for (Map.Entry<Integer, Integer> e : counts.entrySet()) {
            if (e.getValue() > best) {
                best = e.getValue();
                bg = e.getKey();
            }
        }
        boolean[] seen = new boolean[w * h];
        while (!queue.isEmpty()) {
            int[] p = queue.poll();
            int x = p[0], y = p[1];
            if (x < 0 || y < 0 || x >= w || y >= h || seen[y * w + x] || !near(out.getRGB(x, y), bg)) {
                continue;
            }
            seen[y * w + x] = true;
            out.setRGB(x, y, 0);
            queue.add(new int[]{x + 1, y});
            queue.add(new int[]{x - 1, y});
            queue.add(new int[]{x, y + 1});
            queue.add(new int[]{x, y - 1});
        }
        return out;
    }

    static boolean near(int c, int bg) {
        for (int s = 0; s <= 16; s += 8) {
            if (Math.abs(((c >> s) & 0xFF) - ((bg >> s) & 0xFF)) > TOLERANCE) {
                return false;
            }
        }
        return true;
    }

    static int indexOf(byte[] a, byte[] k, int from) {
        outer:
        for (int i = from; i <= a.length - k.length; i++) {
            for (int j = 0; j < k.length; j++) {
                if (a[i + j] != k[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            bytes.write(buf, 0, n);
        }
        return bytes.toByteArray();
    }

    static void reply(HttpExchange ex, int code, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}
