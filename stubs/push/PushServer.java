// Stand-in for the push server (a server that sends commands to devices, which can't be had here): it accepts the
// app's push connection on the loopback, reads the city frames the app sends, and sends the state (3002),
// message-list (3003) and stop (3005) frames it is given. Frames: 4-byte type, 4-byte length, data (big-endian).
package push;

import com.lordatec.proto.PushMessage;
import com.lordatec.proto.PushMessageList;
import com.lordatec.proto.PushState;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PushServer {
	private static PushServer running;

	private final ServerSocket serverSocket;
	private final List<DataOutputStream> clients = new CopyOnWriteArrayList<DataOutputStream>();
	private volatile String cityCode;

	private PushServer() throws IOException {
		serverSocket = new ServerSocket(0, 10, InetAddress.getLoopbackAddress());
		Thread accept = new Thread("pushServer") {
			@Override
			public void run() {
				while (!serverSocket.isClosed()) {
					try {
						serve(serverSocket.accept());
					} catch (IOException e) {
						// closed
					}
				}
			}
		};
		accept.setDaemon(true);
		accept.start();
	}

	/** Starts the stand-in (once per process) and returns it. */
	public static synchronized PushServer start() throws IOException {
		if (running == null) {
			running = new PushServer();
		}
		return running;
	}

	/** The running stand-in, or null. */
	public static synchronized PushServer get() {
		return running;
	}

	public static synchronized void stop() throws IOException {
		if (running != null) {
			running.serverSocket.close();
			for (DataOutputStream out : running.clients) {
				out.close();
			}
			running = null;
		}
	}

	public int getPort() {
		return serverSocket.getLocalPort();
	}

	public int getClientCount() {
		return clients.size();
	}

	/** The last city code a client sent (frame 3001). */
	public String getCityCode() {
		return cityCode;
	}

	public void sendState(String status) {
		send(3002, PushState.newBuilder().setStatus(status).build().toByteArray());
	}

	public void sendMessages(List<PushMessage> messages) {
		send(3003, PushMessageList.newBuilder().addAllMessage(messages).build().toByteArray());
	}

	public void sendStop() {
		send(3005, new byte[0]);
	}

	private void send(int type, byte[] data) {
		for (DataOutputStream out : clients) {
			try {
				synchronized (out) {
					out.writeInt(type);
					out.writeInt(data.length);
					out.write(data);
					out.flush();
				}
			} catch (IOException e) {
				clients.remove(out);
			}
		}
	}

	private void serve(final Socket socket) throws IOException {
		final DataOutputStream out = new DataOutputStream(socket.getOutputStream());
		clients.add(out);
		Thread reader = new Thread("pushClient") {
			@Override
			public void run() {
				try {
					DataInputStream in = new DataInputStream(socket.getInputStream());
					while (true) {
						int type = in.readInt();
						byte[] data = new byte[in.readInt()];
						in.readFully(data);
						if (type == 3001) {
							cityCode = new String(data, "UTF-8");
						}
					}
				} catch (IOException e) {
					clients.remove(out);
				}
			}
		};
		reader.setDaemon(true);
		reader.start();
	}
}
