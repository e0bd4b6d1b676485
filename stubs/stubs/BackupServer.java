package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Stand-in for the online backup server, which cannot be had here: a small working server for
 * the client to talk to, on 127.0.0.1 only. Its data folder holds users.properties (a line
 * name=password per user, and name.quota=bytes if not 1 GB) and a folder per user with the
 * user's backup sets and files; every reply is computed from what it holds.
 *
 * Start: java stubs.BackupServer port [data folder]
 */
public class BackupServer {
	private final File dataDir;
	private final HttpServer server;

	public BackupServer(int port, File dataDir) throws IOException {
		this.dataDir = dataDir;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/obs/user/getUserInfo.do", this::userInfo);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		BackupServer s = new BackupServer(Integer.parseInt(args[0]), new File(args.length > 1 ? args[1] : "obs-data"));
		System.out.println("Backup server stand-in on 127.0.0.1:" + s.getPort());
	}

	/** The form fields of the request body. */
	static Map<String, String> form(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return form;
	}

	static void reply(HttpExchange exchange, String xml) throws IOException {
		byte[] body = xml.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
	}

	/** The user's folder if the login matches users.properties, else null. */
	File login(Map<String, String> form) throws IOException {
		Properties users = load(new File(dataDir, "users.properties"));
		String name = form.getOrDefault("LOGIN_NAME", "");
		if (name.isEmpty() || !form.getOrDefault("PASSWORD", "").equals(users.getProperty(name)))
			return null;
		return new File(dataDir, name);
	}

	static Properties load(File file) throws IOException {
		Properties p = new Properties();
		if (file.exists()) {
			try (InputStream in = new FileInputStream(file)) {
				p.load(in);
			}
		}
		return p;
	}

	private long used(File dir) throws IOException {
		if (!dir.exists())
			return 0;
		try (var files = Files.walk(dir.toPath())) {
			return files.filter(Files::isRegularFile).mapToLong(p -> p.toFile().length()).sum();
		}
	}

	private void userInfo(HttpExchange exchange) throws IOException {
		Map<String, String> form = form(exchange);
		File user = login(form);
		if (user == null) {
			reply(exchange, "<Reply><Err>Invalid login name or password</Err></Reply>");
			return;
		}
		Properties users = load(new File(dataDir, "users.properties"));
		Properties account = load(new File(user, "account.properties"));
		StringBuilder xml = new StringBuilder("<Reply><User Quota=\"")
				.append(users.getProperty(form.get("LOGIN_NAME") + ".quota", "1073741824")).append("\" Used=\"")
				.append(used(new File(user, "files"))).append("\" Pending=\"0\" LastBackup=\"")
				.append(account.getProperty("lastBackup", "0")).append("\"/>");
		File[] sets = new File(user, "sets").listFiles();
		for (int i = 0; sets != null && i < sets.length; i++) {
			Properties set = load(sets[i]);
			xml.append("<Set Name=\"").append(escape(set.getProperty("name", ""))).append("\" Id=\"")
					.append(escape(set.getProperty("id", ""))).append("\"/>");
		}
		reply(exchange, xml.append("</Reply>").toString());
	}
}
