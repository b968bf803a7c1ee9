/*
 * Each connect starts a thread that opens the socket, publishes it under the object lock, sends
 * the city and then reads frames until an IOException ends the loop. sendCity and closeSocket take
 * the same lock, so a close through closeSocket cannot interleave with a city frame. On error the
 * thread tells a lost connection from a failed attempt, and only those two reach the handler. A
 * socket that close() or a newer connect has already replaced therefore causes no retry.
 */
package com.lordatec.flynavi.push;

import android.content.Intent;
import android.os.Handler;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * 推送长连接. After connecting it sends the city code (frame 3001, UTF-8) and sends it again when the
 * city changes; each frame it reads is broadcast to PushMessageReceiver as the "socketMessage"
 * extra. The handler gets 1 when connected and 3 when the connection is lost.
 */
class PushConnection {
    static final int TYPE_CITY = 3001;

    private final PushService service;
    private final Handler handler;
    /**
     * Volatile because the connection thread, the city thread and the main thread read and write
     * it without the lock.
     */
    private volatile ConnectionState state = ConnectionState.Disconnection;
    /**
     * Kept while disconnected, so the next connect sends it.
     */
    private volatile String cityCode;
    private Socket socket;
    /**
     * Null until connected and again after closeSocket; sendCity returns early while it is null.
     */
    private DataOutputStream out;

    PushConnection(PushService service, Handler handler) {
        this.service = service;
        this.handler = handler;
    }

    ConnectionState getState() {
        return state;
    }

    void setCityCode(String cityCode) {
        this.cityCode = cityCode;
        // Sent on its own thread because Android does not allow network writes on the main thread.
        // While the state is Connecting, nothing is sent here; the connect thread sends the stored
        // code once connected.
        if (state == ConnectionState.Connected) {
            new Thread("pushCity") {
                @Override
                public void run() {
                    sendCity();
                }
            }.start();
        }
    }

    void connect(final InetSocketAddress address) {
        // Set before the thread starts, so callers see Connecting at once.
        state = ConnectionState.Connecting;
        new Thread("pushConnection") {
            @Override
            public void run() {
                Socket s = new Socket();
                try {
                    // Times out after 15000 ms; the timeout surfaces as an IOException and counts
                    // as a failed attempt.
                    s.connect(address, 15 * 1000);
                    // Published under the same lock that sendCity and closeSocket take.
                    synchronized (PushConnection.this) {
                        socket = s;
                        out = new DataOutputStream(s.getOutputStream());
                    }
                    state = ConnectionState.Connected;
                    // The city is the first frame written, and it is sent before the handler hears
                    // of the connection.
                    sendCity();
                    handler.sendEmptyMessage(1);
                    DataInputStream in = new DataInputStream(s.getInputStream());
                    while (true) {
                        // A frame is a type int, a length int, then exactly that many bytes, and
                        // readFully blocks until all of them arrive. For example, type 7 with 3
                        // data bytes is 11 bytes on the wire.
                        int type = in.readInt();
                        byte[] data = new byte[in.readInt()];
                        in.readFully(data);
                        // One explicit broadcast to PushMessageReceiver per frame, sent from this
                        // thread.
                        Intent intent = new Intent(service, PushMessageReceiver.class);
                        intent.putExtra("socketMessage", new SocketMessage(type, data));
                        service.sendBroadcast(intent);
                    }
                } catch (IOException e) {
                    // lost means this socket was still current, so a working connection ended.
                    // failed means the socket was never published while still connecting. When
                    // close() or a newer socket has replaced it, neither holds and nothing is
                    // reported.
                    boolean lost = socket == s;
                    boolean failed = !lost && state == ConnectionState.Connecting;
                    // closeSocket clears socket and out and sets Disconnection only when s is
                    // still the current socket.
                    closeSocket(s);
                    if (failed) {
                        state = ConnectionState.Disconnection;
                    }
                    if (lost || failed) {
                        handler.sendEmptyMessage(3);
                    }
                }
            }
        }.start();
    }

    private synchronized void sendCity() {
        // Read once, so a concurrent setCityCode cannot change the value between the null check
        // and the encoding.
        String code = cityCode;
        if (out == null || code == null) {
            return;
        }
        try {
            byte[] data = code.getBytes("UTF-8");
            // Same layout as incoming frames: type 3001, then the byte length, then the bytes. A
            // 6-character ASCII code yields 4 + 4 + 6 = 14 bytes.
            out.writeInt(TYPE_CITY);
            out.writeInt(data.length);
            out.write(data);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private synchronized void closeSocket(Socket s) {
        if (socket == s) {
            socket = null;
            out = null;
            state = ConnectionState.Disconnection;
        }
        try {
            s.close();
        } catch (IOException e) {
            // already closed
        }
    }

    void close() {
        // Copied once because socket can change on another thread; closeSocket then checks that it
        // is still current.
        Socket s = socket;
        if (s != null) {
            closeSocket(s);
        }
        // Set even when there is no socket. An in-flight connect that then fails reports nothing,
        // because its catch no longer sees Connecting.
        state = ConnectionState.Disconnection;
    }
}
