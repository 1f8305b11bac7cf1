// Stand-in for the GID sign-in service's server (not served by any registry): one HTTP server on 127.0.0.1 that the
// in-tree GidReporter reaches through BaiduPassDomain's settings (xgroup.pass.config.host, xgroup.pass.passport.host).
// GET .../conf/appgid/android.json answers the service configuration (GidServerConfig's JSON names); POST /v1/push takes
// the Base64 report ColItemUtil packs (magic, version, event id, items [key][len][value]) and answers, in Base64, magic,
// version, status, code 1, a message and the items [1][len][GID token] [2][len][DID token]: a device whose report
// carries a token this server issued keeps it, any other gets new ones.
package com.baidu.xgroup.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class GidServer {
    static final long MAGIC = 0x47494431L;

    /** One report as received: its event id and items by key. */
    public static class Report {
        public int event;
        public final Map<Integer, String> items = new HashMap<>();
    }

    /** Event ids the configuration forbids reporting (forbid_report_events). */
    public final List<Integer> forbiddenEvents = new ArrayList<>();
    public final List<Report> reports = new ArrayList<>();
    public final List<String> configRequests = new ArrayList<>();
    private final Set<String> gids = new HashSet<>(), dids = new HashSet<>();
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

    public void stop() {
        http.stop(0);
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
        String gid = token(gids, report.items.get(1), "GID");
        String did = token(dids, report.items.get(2), "DID");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        write(out, MAGIC, 4);
        out.write(in.length >= 7 ? Arrays.copyOfRange(in, 4, 7) : new byte[3], 0, 3);
        write(out, 0, 1);
        write(out, valid ? 1 : 2, 2);
        byte[] msg = (valid ? "ok" : "bad report").getBytes(StandardCharsets.UTF_8);
        write(out, msg.length, 1);
        out.write(msg, 0, msg.length);
        if (valid) {
            item(out, 1, gid);
            item(out, 2, did);
        }
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

    /** The token the device sent when this server issued it, else a new one. */
    private static String token(Set<String> issued, String sent, String prefix) {
        if (sent != null && issued.contains(sent)) {
            return sent;
        }
        String token = prefix + UUID.randomUUID().toString().replace("-", "");
        issued.add(token);
        return token;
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
