/*
 * Part of the stand-in for the app's backend (see BackendServer): the push server the app keeps a
 * socket to (push.PushConnection), on port 8866 of the host /server/optServer.do names. Frames are
 * [int type][int length][bytes]. The app sends 3001 with its city code; the server answers 3002
 * (PushState, status "1") and 3003 (PushMessageList) with the city's messages not yet sent on that
 * connection, both as the messages of src/main/proto/push.proto.
 */
package backend;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

import com.lordatec.proto.PushMessage;
import com.lordatec.proto.PushMessageList;
import com.lordatec.proto.PushState;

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
				frame(out, 3002, PushState.newBuilder().setStatus("1").build().toByteArray());
				PushMessageList.Builder list = PushMessageList.newBuilder();
				for (JSONObject message : backend.cityMessages(new String(data, StandardCharsets.UTF_8))) {
					if (sent.add(message.getLong("id"))) {
						list.addMessage(PushMessage.newBuilder().setId(String.valueOf(message.getLong("id")))
								.setContent(message.getString("content")).setType(message.getInt("type"))
								.setState(message.getInt("state")).setCreateTime(message.getLong("createTime")));
					}
				}
				frame(out, 3003, list.build().toByteArray());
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
		byte[] state = PushState.newBuilder().setStatus(status).build().toByteArray();
		for (DataOutputStream out : connections) {
			frame(out, 3002, state);
		}
	}

	private static void frame(DataOutputStream out, int type, byte[] data) throws IOException {
		synchronized (out) {
			out.writeInt(type);
			out.writeInt(data.length);
			out.write(data);
			out.flush();
		}
	}
}
