// Stand-in for the GID sign-in service's server (not served by any registry): one HTTP server on 127.0.0.1 that the
// in-tree GidReporter reaches through BaiduPassDomain's settings (xgroup.pass.config.host, xgroup.pass.passport.host).
// GET .../conf/appgid/android.json answers the service configuration (GidServerConfig's JSON names); POST /v1/push takes
// the Base64 report ColItemUtil packs (magic, version, event id, items [key][len][value]) and answers, in Base64, magic,
// version, status, code 1, a message and the items [1][len][GID token] [2][len][DID token]: a report carrying a GID
// this server issued keeps its tokens; one without is known by its device items (package, app version, OS, model).
package com.baidu.xgroup.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class GidServer {
    static final long MAGIC = 0x47494431L;

    /** One report as received: its event id and items by key. */
    public static class Report {
        public int event;
        public final Map<Integer, String> items = new HashMap<>();
    }

    /** Event ids the configuration forbids reporting (forbid_report_events). */
    public final List<Integer> forbiddenEvents = new CopyOnWriteArrayList<>();
    public final List<Report> reports = new CopyOnWriteArrayList<>();
    public final List<String> configRequests = new CopyOnWriteArrayList<>();
    /** The tokens {GID, DID} by GID and by device. */
    private final Map<String, String[]> byGid = new HashMap<>(), byDevice = new HashMap<>();
    private final HttpServer http;

    private GidServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
    }

    public static GidServer start() {
        try {
            GidServer s = new GidServer();
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("GID stand-in did not start", e);
        }
    }

    /** "http://127.0.0.1:port", the value of both host settings. */
    public String getHost() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] out;
            if ("GET".equals(ex.getRequestMethod()) && path.endsWith("/conf/appgid/android.json")) {
                out = config(ex.getRequestURI().getRawQuery()).getBytes(StandardCharsets.UTF_8);
            } else if ("POST".equals(ex.getRequestMethod()) && path.equals("/v1/push")) {
                Map<String, String> form = Api.query(new String(Api.read(ex), StandardCharsets.UTF_8));
                out = push(form.get("data")).getBytes(StandardCharsets.UTF_8);
            } else {
                Api.send(ex, 404, "text/plain", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Api.send(ex, 200, "text/plain;charset=utf-8", out);
        } catch (RuntimeException e) {
            Api.send(ex, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** Every client is in the gray (rep_gray at its maximum); the forbidden events as set on this server. */
    private synchronized String config(String query) {
        configRequests.add(query == null ? "" : query);
        return "{\"rep_gray\":1000000,\"key_id\":1,\"get_gid_rep_interval\":30,\"forbid_report_ids\":[],"
                + "\"forbid_report_events\":" + forbiddenEvents + "}";
    }

    private synchronized String push(String data) {
        byte[] in = Base64.getMimeDecoder().decode(data == null ? "" : data);
        Report report = new Report();
        boolean valid = in.length >= 9 && unpack(in, 0, 4) == MAGIC;
        if (valid) {
            report.event = (int) unpack(in, 7, 2);
            for (int i = 9; i + 2 <= in.length; ) {
                int key = in[i] & 0xff, len = in[i + 1] & 0xff;
                report.items.put(key, new String(in, i + 2, Math.min(len, in.length - i - 2), StandardCharsets.UTF_8));
                i += 2 + len;
            }
            reports.add(report);
        }
        String[] tokens = byGid.get(String.valueOf(report.items.get(1)));
        if (valid && tokens == null) {
            String device = report.items.get(3) + "|" + report.items.get(4) + "|" + report.items.get(5) + "|" + report.items.get(6);
            tokens = byDevice.computeIfAbsent(device, k -> new String[]{"GID" + uuid(), "DID" + uuid()});
            byGid.put(tokens[0], tokens);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        write(out, MAGIC, 4);
        out.write(in.length >= 7 ? Arrays.copyOfRange(in, 4, 7) : new byte[3], 0, 3);
        write(out, 0, 1);
        write(out, valid ? 1 : 2, 2);
        byte[] msg = (valid ? "ok" : "bad report").getBytes(StandardCharsets.UTF_8);
        write(out, msg.length, 1);
        out.write(msg, 0, msg.length);
        if (valid) {
            item(out, 1, tokens[0]);
            item(out, 2, tokens[1]);
        }
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

    private static String uuid() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static void item(ByteArrayOutputStream out, int key, String value) {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        write(out, key, 1);
        write(out, bytes.length, 1);
        out.write(bytes, 0, bytes.length);
    }

    private static long unpack(byte[] b, int offset, int length) {
        long v = 0;
        for (int i = 0; i < length; i++) {
            v = (v << 8) | (b[offset + i] & 0xff);
        }
        return v;
    }

    private static void write(ByteArrayOutputStream out, long value, int length) {
        for (int i = length - 1; i >= 0; i--) {
            out.write((int) (value >>> (8 * i)) & 0xff);
        }
    }
}
