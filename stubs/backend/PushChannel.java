/*
 * Part of the stand-in for the app's backend (see BackendServer): the push server the app keeps a
 * socket to (push.PushConnection), on port 8866 of the host /server/optServer.do names. Frames are
 * [int type][int length][bytes]. The app sends 3001 with its city code; the server answers 3002
 * (PushState, status "1") and 3003 (PushMessageList) with the city's messages not yet sent on that
 * connection, both in the protobuf encoding of src/main/proto/push.proto.
 */
package backend;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

final class PushChannel {
	static final int PORT = 8866;

	private final ServerSocket server;
	private final Backend backend;
	private final Set<DataOutputStream> connections = java.util.concurrent.ConcurrentHashMap.newKeySet();

	PushChannel(Backend backend) throws IOException {
		this.backend = backend;
		server = new ServerSocket(PORT, 50, BackendServer.address());
		Thread accept = new Thread(() -> {
			while (!server.isClosed()) {
				try {
					Socket socket = server.accept();
					Thread connection = new Thread(() -> serve(socket), "push stand-in connection");
					connection.setDaemon(true);
					connection.start();
				} catch (IOException closed) {
					// the server was stopped
				}
			}
		}, "push stand-in");
		accept.setDaemon(true);
		accept.start();
	}

	void close() throws IOException {
		server.close();
	}

	private void serve(Socket socket) {
		Set<Long> sent = new HashSet<Long>();
		DataOutputStream out = null;
		try (Socket s = socket) {
			DataInputStream in = new DataInputStream(s.getInputStream());
			out = new DataOutputStream(s.getOutputStream());
			connections.add(out);
			while (true) {
				int type = in.readInt();
				byte[] data = new byte[in.readInt()];
				in.readFully(data);
				if (type != 3001) {
					continue;
				}
				ByteArrayOutputStream state = new ByteArrayOutputStream();
				string(state, 1, "1");
				frame(out, 3002, state);
				ByteArrayOutputStream list = new ByteArrayOutputStream();
				for (JSONObject message : backend.cityMessages(new String(data, StandardCharsets.UTF_8))) {
					if (sent.add(message.getLong("id"))) {
						ByteArrayOutputStream item = new ByteArrayOutputStream();
						string(item, 1, String.valueOf(message.getLong("id")));
						string(item, 2, message.getString("content"));
						number(item, 3, message.getInt("type"));
						number(item, 4, message.getInt("state"));
						number(item, 5, message.getLong("createTime"));
						varint(list, 1 << 3 | 2);
						varint(list, item.size());
						item.writeTo(list);
					}
				}
				frame(out, 3003, list);
			}
		} catch (Exception e) {
			// the app closed the connection
		}
		if (out != null) {
			connections.remove(out);
		}
	}

	/** Sends a push state (3002) to every connected app: "1" keeps its push service running, another stops it. */
	void sendState(String status) throws IOException {
		ByteArrayOutputStream state = new ByteArrayOutputStream();
		string(state, 1, status);
		for (DataOutputStream out : connections) {
			frame(out, 3002, state);
		}
	}

	int connectionCount() {
		return connections.size();
	}

	private static void frame(DataOutputStream out, int type, ByteArrayOutputStream data) throws IOException {
		synchronized (out) {
			writeFrame(out, type, data);
		}
	}

	private static void writeFrame(DataOutputStream out, int type, ByteArrayOutputStream data) throws IOException {
		out.writeInt(type);
		out.writeInt(data.size());
		data.writeTo(out);
		out.flush();
	}

	private static void varint(ByteArrayOutputStream out, long value) {
		while ((value & ~0x7FL) != 0) {
			out.write((int) (value & 0x7F) | 0x80);
			value >>>= 7;
		}
		out.write((int) value);
	}

	private static void number(ByteArrayOutputStream out, int field, long value) {
		varint(out, field << 3);
		varint(out, value);
	}

	private static void string(ByteArrayOutputStream out, int field, String value) {
		byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
		varint(out, field << 3 | 2);
		varint(out, bytes.length);
		out.write(bytes, 0, bytes.length);
	}
}
