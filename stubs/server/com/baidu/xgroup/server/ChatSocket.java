// Stand-in for the app's own server (not served by any registry): the chat gateway SocketManager talks to. A Java-WebSocket
// server on 127.0.0.1 taking the frames SocketManager and SendMessage make: online (with the passport BDUSS), ping,
// send_msg (stored, pushed to the receiver as publish, acked to the sender) and msg_back (recall); it also hands each
// user the publish frames the store queued for him (comments, likes, friend applications and passes, chat messages).
package com.baidu.xgroup.server;

import com.google.gson.JsonObject;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;

public class ChatSocket extends WebSocketServer implements Store.Deliverer {

    final Store store;
    final CountDownLatch started = new CountDownLatch(1);

    public ChatSocket(Store store) {
        super(new InetSocketAddress("127.0.0.1", 0));
        this.store = store;
        setReuseAddr(true);
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn == null) {
            ex.printStackTrace();
            started.countDown();
        }
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        JsonObject frame;
        try {
            frame = Api.json(message.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            return;
        }
        String protocol = Store.str(frame, "protocol");
        String bduss = conn.getAttachment();
        if ("online".equals(protocol)) {
            bduss = Store.str(frame, "bduss");
            conn.setAttachment(bduss.isEmpty() ? null : bduss);
        }
        String uid = store.uidForBduss(bduss);
        store.record("ws/" + protocol, store.user(uid), null, frame);
        if ("online".equals(protocol)) {
            conn.send(Api.GSON.toJson(bduss.isEmpty() ? Store.m("protocol", "online", "error_code", 1, "error_msg", "缺少登录凭证")
                    : Store.m("protocol", "online", "error_code", 0)));
        } else if ("ping".equals(protocol)) {
            conn.send(Api.GSON.toJson(Store.m("protocol", "ping", "error_code", 0)));
        } else if ("send_msg".equals(protocol)) {
            conn.send(Api.GSON.toJson(store.sendMessage(bduss, frame)));
        } else if ("msg_back".equals(protocol)) {
            conn.send(Api.GSON.toJson(store.recallMessage(bduss, frame)));
        }
        if (uid != null) {
            deliver(uid);
        }
    }

    /** Sends uid's waiting publish frames to his open connections (they wait in the store while he has none). */
    @Override
    public void deliver(String uid) {
        synchronized (store) {
            for (WebSocket conn : getConnections()) {
                if (conn.isOpen() && uid.equals(store.uidForBduss(conn.<String>getAttachment()))) {
                    for (Store.Push p : store.waiting(uid)) {
                        conn.send(p.frame);
                        p.delivered = true;
                    }
                }
            }
        }
    }

    public String url(String scheme) {
        return scheme + "://127.0.0.1:" + getPort() + "/";
    }
}
