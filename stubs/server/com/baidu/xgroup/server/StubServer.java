// Stand-in for the app's own server (not served by any registry): the entry that starts it on 127.0.0.1 with free ports.
// One HTTP server holds the API (base URL .../xgroupappinterface/), the image upload/query and the files it serves; a
// second HTTP server is the BOS object store; the chat gateway is a Java-WebSocket server over TLS (wss, since
// SocketManager always hands its client a TLS socket) plus the same gateway without TLS (ws) for plain clients.
package com.baidu.xgroup.server;

import com.sun.net.httpserver.HttpServer;

import org.java_websocket.SSLSocketChannel2;
import org.java_websocket.server.DefaultSSLWebSocketServerFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.channels.ByteChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.SocketChannel;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;

public class StubServer {

    static final char[] PASSWORD = "changeit".toCharArray();

    public final Store store;
    private final HttpServer http, bos;
    private final ChatSocket chat, chatTls;
    private final ExecutorService executor;
    private File trustStore;

    private StubServer(Store store) throws Exception {
        this.store = store;
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", new Api(store));
        http.setExecutor(executor);
        bos = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        bos.createContext("/", new Api.Bos(store));
        bos.setExecutor(executor);
        store.fileBase = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        chat = new ChatSocket(store);
        chatTls = new ChatSocket(store);
        chatTls.setWebSocketFactory(tls());
        store.deliverers.add(chat);
        store.deliverers.add(chatTls);
    }

    /** Starts a server with a fresh store (seed from stubs/server/seed.json) on 127.0.0.1; installs the wss trust (installTrust). */
    public static StubServer start() {
        try {
            StubServer s = new StubServer(new Store(Store.loadSeed()));
            s.http.start();
            s.bos.start();
            s.chat.start();
            s.chatTls.start();
            if (!s.chat.started.await(10, TimeUnit.SECONDS) || !s.chatTls.started.await(10, TimeUnit.SECONDS)) {
                throw new IllegalStateException("chat socket did not start");
            }
            return s;
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server did not start", e);
        }
    }

    /** Base URL of the API, as HttpRequestManager.mBaseUrl: "http://127.0.0.1:port/xgroupappinterface/". */
    public String getBaseUrl() {
        return store.fileBase + Api.API_PREFIX.substring(1);
    }

    /** Base URL of the image upload/query, as UploadRequestManager's: "http://127.0.0.1:port/". */
    public String getUploadBaseUrl() {
        return store.fileBase;
    }

    /** The chat gateway as SocketManager reaches it (TLS): "wss://127.0.0.1:port/". */
    public String getWebSocketUrl() {
        return chatTls.url("wss");
    }

    /** The same gateway without TLS, for plain websocket clients: "ws://127.0.0.1:port/". */
    public String getPlainWebSocketUrl() {
        return chat.url("ws");
    }

    /** The BOS endpoint, as UpLoadVideo's "https://bj.bcebos.com": "http://127.0.0.1:port" (objects at /bucket/key). */
    public String getBosEndpoint() {
        return "http://127.0.0.1:" + bos.getAddress().getPort();
    }

    /** A trust store (PKCS12, password changeit) with the JDK's CAs plus the gateway's certificate. */
    public File getTrustStore() {
        return trustStore;
    }

    public void stop() {
        http.stop(0);
        bos.stop(0);
        try {
            chat.stop(1000);
            chatTls.stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        executor.shutdownNow();
    }

    /**
     * Makes the JVM's default trust (javax.net.ssl.trustStore*) the JDK's CAs plus the gateway's certificate, so a client
     * built with SSLContext.init(null, null, null), as SocketManager's, accepts wss://127.0.0.1. Takes effect for trust
     * managers made afterwards: start the stand-in before the app opens its first TLS socket.
     */
    public void installTrust() {
        System.setProperty("javax.net.ssl.trustStore", trustStore.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", new String(PASSWORD));
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    /**
     * A self-signed certificate for 127.0.0.1 made with the JDK's keytool; writes the trust store and installs it (before
     * any TLS context of this JVM computes its default trust) and returns the gateway's TLS factory.
     */
    private Tls tls() throws Exception {
        File dir = Files.createTempDirectory("xgroup-stub-tls").toFile();
        File keys = new File(dir, "gateway.p12");
        String keytool = new File(System.getProperty("java.home"), "bin/keytool").getPath();
        Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "gateway", "-keyalg", "RSA", "-keysize", "2048",
                "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1,dns:localhost", "-validity", "3650",
                "-storetype", "PKCS12", "-keystore", keys.getPath(), "-storepass", new String(PASSWORD), "-keypass", new String(PASSWORD))
                .redirectErrorStream(true).start();
        byte[] output = readAll(p.getInputStream());
        if (p.waitFor() != 0) {
            throw new IllegalStateException("keytool failed: " + new String(output));
        }
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keys)) {
            ks.load(in, PASSWORD);
        }
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        File cacerts = new File(System.getProperty("java.home"), "lib/security/cacerts");
        if (cacerts.isFile()) {
            KeyStore jdk = KeyStore.getInstance(KeyStore.getDefaultType());
            try (InputStream in = new FileInputStream(cacerts)) {
                jdk.load(in, null);
            }
            for (String alias : java.util.Collections.list(jdk.aliases())) {
                if (jdk.isCertificateEntry(alias)) {
                    trust.setCertificateEntry(alias, jdk.getCertificate(alias));
                }
            }
        }
        trust.setCertificateEntry("xgroup-stub-gateway", ks.getCertificate("gateway"));
        trustStore = new File(dir, "trust.p12");
        try (OutputStream out = new FileOutputStream(trustStore)) {
            trust.store(out, PASSWORD);
        }
        installTrust();
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(ks, PASSWORD);
        return new Tls(kmf.getKeyManagers());
    }

    /**
     * The gateway's TLS (1.2), chosen per connection: Conscrypt's engine when Conscrypt is installed (Robolectric puts it
     * first, and the JDK's engine then fails on the EC and XDH keys Conscrypt hands it), else the JDK's.
     */
    static class Tls extends DefaultSSLWebSocketServerFactory {
        final KeyManager[] keys;
        final java.util.Map<Provider, SSLContext> contexts = new java.util.HashMap<>();

        Tls(KeyManager[] keys) throws Exception {
            super(SSLContext.getInstance("TLS", "SunJSSE"));
            this.keys = keys;
        }

        synchronized SSLContext context() throws Exception {
            Provider provider = Security.getProvider("Conscrypt") != null ? Security.getProvider("Conscrypt") : Security.getProvider("SunJSSE");
            SSLContext context = contexts.get(provider);
            if (context == null) {
                context = SSLContext.getInstance("TLS", provider);
                context.init(keys, null, null);
                contexts.put(provider, context);
            }
            return context;
        }

        @Override
        public ByteChannel wrapChannel(SocketChannel channel, SelectionKey key) throws IOException {
            try {
                SSLEngine engine = context().createSSLEngine();
                engine.setUseClientMode(false);
                engine.setEnabledProtocols(new String[]{"TLSv1.2"});
                return new SSLSocketChannel2(channel, engine, exec, key);
            } catch (IOException e) {
                throw e;
            } catch (Exception e) {
                throw new IOException(e);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Manual run: starts the stand-in and prints its addresses until the process is stopped. */
    public static void main(String[] args) throws Exception {
        StubServer s = start();
        System.out.println("api      " + s.getBaseUrl());
        System.out.println("upload   " + s.getUploadBaseUrl());
        System.out.println("chat     " + s.getWebSocketUrl() + "   (plain: " + s.getPlainWebSocketUrl() + ")");
        System.out.println("bos      " + s.getBosEndpoint());
        System.out.println("trust    " + s.getTrustStore());
        Thread.currentThread().join();
    }
}
