/*
 * Wraps a socket's input so that one close ends the input, the output and the socket.
 */
package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * The body of a reply; closing it closes the connection.
 */
public class SocketResponseStream extends FilterInputStream {
	private final Socket socket;
	private final OutputStream out;

	public SocketResponseStream(Socket socket, InputStream in, OutputStream out) {
		super(in);
		this.socket = socket;
		this.out = out;
	}

	public void close() throws IOException {
		try {
			super.close();
			out.close();
		} finally {
			socket.close();
		}
	}
}
