package com.brarerio.yikao.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's backend (Api.HTTPURL): the endpoints of the API contract on the JDK's HTTP
 * server, answering form-encoded POSTs with the envelope {result, errorCode, errorMsg, data}, and
 * GET /files/... (images, the video, uploads, teacher QR codes) and /pages/... (the web pages that
 * course, live, article and goods fields point at). Start it with {@link #start(int)}.
 */
public final class Server {
    /** A handler gets the request and returns the envelope's data, or throws {@link Fail}. */
    interface Handler { Object handle(Req r) throws Exception; }

    private static final class Route {
        final boolean open; final Handler handler;
        Route(boolean open, Handler handler) { this.open = open; this.handler = handler; }
    }

    private static final int VIDEO_RATE = 256;
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, Route> routes = new HashMap<>();
    private final State state = new State();
    private final HttpServer http;
    private final ExecutorService pool = Executors.newFixedThreadPool(8);

    private Server(int port) throws IOException {
        AccountApi.register(this);
        HomeApi.register(this);
        ExamApi.register(this);
        CourseApi.register(this);
        StoreApi.register(this);
        CircleApi.register(this);
        MineApi.register(this);
        MessageApi.register(this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::exchange);
        http.setExecutor(pool);
        http.start();
    }

    /** Starts a server on 127.0.0.1 with a freshly seeded state; port 0 takes any free port. */
    public static Server start(int port) throws IOException { return new Server(port); }

    public int port() { return http.getAddress().getPort(); }

    public String url() { return "http://127.0.0.1:" + port(); }

    public State state() { return state; }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** An endpoint behind login: without a valid loginUserToken it answers 4003. */
    void post(String path, Handler h) { routes.put(path, new Route(false, h)); }

    /** An endpoint that works logged out (it still knows the user when a valid token comes). */
    void open(String path, Handler h) { routes.put(path, new Route(true, h)); }

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = host == null || host.isEmpty() ? url() : "http://" + host;
            if (path.startsWith("/files/") || path.startsWith("/pages/")) {
                serve(ex, path, base);
                return;
            }
            byte[] body = ex.getRequestBody().readAllBytes();
            Map<String, Object> env = new LinkedHashMap<>();
            try {
                Route route = routes.get(path);
                if (route == null) throw Fail.of(Fail.NO_OBJECT);
                Req r = new Req(state, base, parse(ex, body));
                Object data;
                synchronized (state) {
                    r.user = state.userByToken(r.form.get("loginUserToken"), r.form.get("loginUserID"));
                    if (!route.open && r.user == null) throw Fail.of(Fail.NOT_LOGGED_IN);
                    data = route.handler.handle(r);
                }
                env.put("result", 1);
                env.put("errorCode", 200);
                env.put("errorMsg", "响应成功");
                env.put("data", data == null ? new LinkedHashMap<>() : data);
            } catch (Fail f) {
                env.put("result", 0);
                env.put("errorCode", f.code);
                env.put("errorMsg", f.getMessage());
            } catch (Exception e) {
                e.printStackTrace();
                env.put("result", 0);
                env.put("errorCode", -1);
                env.put("errorMsg", "服务器响应异常");
            }
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(env).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** The form: the query string, then the url-encoded body or the multipart body's fields (files go to Req.files). */
    private static Map<String, String> parse(HttpExchange ex, byte[] body) {
        Map<String, String> form = new LinkedHashMap<>();
        urlDecode(ex.getRequestURI().getRawQuery(), form);
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        int b = type.indexOf("boundary=");
        if (type.startsWith("multipart/") && b >= 0) multipart(body, type.substring(b + 9).replace("\"", ""), form);
        else urlDecode(new String(body, StandardCharsets.UTF_8), form);
        return form;
    }

    private static void urlDecode(String s, Map<String, String> form) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /**
     * multipart/form-data: text parts become form fields; a file part becomes the field
     * "file:&lt;name&gt;" = its file name, with its bytes under "bytes:&lt;name&gt;" (ISO-8859-1 text).
     */
    private static void multipart(byte[] body, String boundary, Map<String, String> form) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split), content = part.substring(split + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            String name = attr(head, "name"), file = attr(head, "filename");
            if (name == null) continue;
            if (file != null) {
                form.put("file:" + name, file);
                form.put("bytes:" + name, content);
            } else {
                form.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String attr(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? new String(m.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8) : null;
    }

    /** GET /files/NAME, /files/qr/NiD.png and /pages/KIND/ID.html; a Range of bytes=N- (a resumed download) gives 206. */
    private void serve(HttpExchange ex, String path, String base) throws IOException {
        byte[] data = null;
        String type = "application/octet-stream";
        if (path.startsWith("/pages/")) {
            String[] p = path.substring(7).split("/");
            String html;
            synchronized (state) {
                html = p.length == 2 ? Pages.html(state, base, p[0], p[1].replace(".html", "")) : null;
            }
            if (html != null) {
                data = html.getBytes(StandardCharsets.UTF_8);
                type = "text/html; charset=utf-8";
            }
        } else if (path.startsWith("/files/qr/") && path.endsWith(".png")) {
            String niD = path.substring(10, path.length() - 4);
            synchronized (state) {
                State.User t = state.userByNiD(niD);
                if (t != null && t.identity == 2) data = qr("{\"type\":1,\"data\":\"" + t.niD + "\"}");
            }
            type = "image/png";
        } else {
            String name = path.substring(7);
            if (!name.contains("/") && !name.contains("..")) {
                synchronized (state) {
                    data = state.uploads.get(name);
                }
                if (data == null) {
                    try (InputStream in = Server.class.getResourceAsStream("/yikao-server/files/" + name)) {
                        if (in != null) data = in.readAllBytes();
                    }
                }
            }
            type = name.endsWith(".png") ? "image/png" : name.endsWith(".mp4") ? "video/mp4"
                    : name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg" : type;
        }
        if (data == null) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=") && range.endsWith("-")) {
            int from = Integer.parseInt(range.substring(6, range.length() - 1));
            if (from >= data.length) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
                send(ex, 416, type, new byte[0]);
                return;
            }
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (data.length - 1) + "/" + data.length);
            send(ex, 206, type, java.util.Arrays.copyOfRange(data, from, data.length));
            return;
        }
        send(ex, 200, type, data);
    }

    /** A QR code PNG of the given text (ZXing), black on white. */
    static byte[] qr(String text) throws IOException {
        try {
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
            BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < m.getHeight(); y++)
                for (int x = 0; x < m.getWidth(); x++) img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (com.google.zxing.WriterException e) {
            throw new IOException(e);
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            if (!type.startsWith("video/")) {
                out.write(data);
                return;
            }
            // a video comes at VIDEO_RATE bytes a second, as from a distant host, so a download takes a while
            for (int i = 0; i < data.length; i += VIDEO_RATE / 4) {
                out.write(data, i, Math.min(VIDEO_RATE / 4, data.length - i));
                out.flush();
                try {
                    Thread.sleep(250);
                } catch (InterruptedException e) {
                    throw new IOException(e);
                }
            }
        }
    }

    // ---- small helpers shared by the handlers ----

    /** A JSON object from key, value pairs (kept in order). */
    static Map<String, Object> m(Object... kv) {
        Map<String, Object> o = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    /** Page pageIndex (from 1) of the list; empty past the end. */
    static <T> List<T> page(List<T> all, int pageIndex) {
        int from = (Math.max(pageIndex, 1) - 1) * State.PAGE;
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + State.PAGE)));
    }

    /** {sumCount, sumPage, dataList} for page pageIndex. */
    static Map<String, Object> paged(List<?> all, int pageIndex) {
        return m("sumCount", all.size(), "sumPage", (all.size() + State.PAGE - 1) / State.PAGE, "dataList", page(all, pageIndex));
    }
}
