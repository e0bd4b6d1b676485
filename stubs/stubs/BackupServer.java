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
	/** The answer to a login that fails. */
	private static final String REFUSED = "<Reply><Err>Invalid login name or password</Err></Reply>";

	public BackupServer(int port, File dataDir) throws IOException {
		this.dataDir = dataDir;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/obs/user/getUserInfo.do", this::userInfo);
		server.createContext("/obs/backup/listFiles.do", this::listFiles);
		server.createContext("/obs/backup/upload.do", this::upload);
		server.createContext("/obs/backup/endBackup.do", this::endBackup);
		server.createContext("/obs/backup/startBackup.do", e -> reply(e, login(form(e)) == null ? REFUSED : "<Reply><OK/></Reply>"));
		server.createContext("/obs/backup/checksumInfo.do", this::checksumInfo);
		server.createContext("/obs/backup/deltaStream.do", this::deltaStream);
		server.createContext("/obs/restore/obm/startRestore.do", this::startRestore);
		server.createContext("/obs/restore/obm/download.do", this::download);
		server.createContext("/obs/restore/obm/finishRestore.do", e -> reply(e, "<Reply><OK/></Reply>"));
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
		String name = form.getOrDefault("LOGIN_NAME", form.getOrDefault("LOGIN", ""));
		if (name.isEmpty() || !form.getOrDefault("PASSWORD", form.getOrDefault("PWD", "")).equals(users.getProperty(name)))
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
			reply(exchange, REFUSED);
			return;
		}
		Properties users = load(new File(dataDir, "users.properties"));
		Properties account = load(new File(user, "account.properties"));
		StringBuilder xml = new StringBuilder("<Reply><User Quota=\"")
				.append(users.getProperty(form.get("LOGIN_NAME") + ".quota", "1073741824")).append("\" Used=\"")
				.append(used(new File(user, "files"))).append("\" Pending=\"0\" Delta=\"true\" LastBackup=\"")
				.append(account.getProperty("lastBackup", "0")).append("\"/>");
		File[] sets = new File(user, "sets").listFiles();
		for (int i = 0; sets != null && i < sets.length; i++) {
			Properties set = load(sets[i]);
			xml.append("<Set Name=\"").append(escape(set.getProperty("name", ""))).append("\" Id=\"")
					.append(escape(set.getProperty("id", ""))).append("\"/>");
		}
		reply(exchange, xml.append("</Reply>").toString());
	}

	/*
	 * A set's files: files/<set id>/Current/index.properties maps each path the set holds to
	 * "F|T <tab> size <tab> time <tab> permission <tab> codec <tab> full data <tab> checksum data
	 * <tab> deltas (comma separated) <tab> the job that made this value <tab> a mail's id and headers
	 * (one a line, as the client sends them)"; the data files of a job
	 * are under files/<set id>/<job>/, a full file or delta after a header of 1536 bytes that names
	 * the path and codec. A delta is made against the checksum of the full file, so the newest
	 * delta and the full file make the version. When a job changes or removes a path, the value it
	 * had before is kept in files/<set id>/<job>/index.properties.
	 */

	private static File setDir(File user, String setId) {
		return new File(new File(user, "files"), setId);
	}

	private static Properties index(File setDir) throws IOException {
		return load(new File(setDir, "Current/index.properties"));
	}

	private static void save(Properties p, File file) throws IOException {
		file.getParentFile().mkdirs();
		try (OutputStream out = new java.io.FileOutputStream(file)) {
			p.store(out, null);
		}
	}

	/** The set's files as the client lists them: a record under each path's folder, or ROOT. */
	private void listFiles(HttpExchange exchange) throws IOException {
		Map<String, String> form = form(exchange);
		File user = login(form);
		if (user == null) {
			reply(exchange, REFUSED);
			return;
		}
		Properties set = new Properties();
		set.setProperty("id", form.get("SET"));
		set.setProperty("name", form.get("NAME"));
		save(set, new File(new File(user, "sets"), form.get("SET") + ".properties"));
		Properties index = index(setDir(user, form.get("SET")));
		java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
		java.io.DataOutputStream out = new java.io.DataOutputStream(bytes);
		for (String path : index.stringPropertyNames()) {
			String[] v = index.getProperty(path).split("\t", -1);
			String parent = new File(path).getParent();
			out.writeUTF(parent == null ? "ROOT" : parent);
			out.writeUTF(path);
			out.writeBoolean("T".equals(v[0]));
			out.writeLong(Long.parseLong(v[1]));
			out.writeLong(Long.parseLong(v[2]));
			out.writeUTF(v[3]);
			out.writeBoolean(!v[6].isEmpty());
			out.writeInt(v[7].isEmpty() ? 0 : v[7].split(",").length);
		}
		out.flush();
		exchange.sendResponseHeaders(200, bytes.size());
		try (OutputStream o = exchange.getResponseBody()) {
			bytes.writeTo(o);
		}
	}

	/** Where the data of a path is kept for a job, with a suffix for its kind. */
	private static String dataName(String job, String path, String suffix) {
		return job + "/" + path.replace(':', '_').replaceAll("^[/\\\\]+", "") + suffix;
	}

	/** A batch: each entry is applied to the set's index, and file data is stored as it came. */
	private void upload(HttpExchange exchange) throws IOException {
		java.io.DataInputStream in = new java.io.DataInputStream(new java.io.ByteArrayInputStream(
				exchange.getRequestBody().readAllBytes()));
		Map<String, String> login = new HashMap<String, String>();
		login.put("LOGIN_NAME", in.readUTF());
		login.put("PASSWORD", in.readUTF());
		File user = login(login);
		String setId = in.readUTF();
		String job = in.readUTF();
		in.readInt();
		in.readUTF();
		if (user == null) {
			reply(exchange, REFUSED);
			return;
		}
		File setDir = setDir(user, setId);
		Properties index = index(setDir);
		File historyFile = new File(setDir, job + "/index.properties");
		Properties history = load(historyFile);
		for (int n = in.readInt(); n > 0; n--) {
			String kind = in.readUTF(), path = in.readUTF(), target = in.readUTF();
			in.readUTF();
			long time = in.readLong();
			String codec = in.readUTF();
			long part = in.readLong(), length = in.readLong();
			String type = in.readUTF();
			in.readUTF();
			String permission = in.readUTF();
			long original = in.readLong();
			long total = in.readLong();
			String mail = in.readUTF();
			byte[] data = in.readNBytes(in.readInt());
			String suffix = "C".equals(type) ? ".chk" : "F".equals(type) ? "" : ".delta";
			String name = dataName(job, path, suffix);
			if ("DATA".equals(kind) && !"T".equals(type) && !"CD".equals(type)) {
				File file = new File(setDir, name);
				file.getParentFile().mkdirs();
				try (OutputStream out = new java.io.FileOutputStream(file, part > 1)) {
					if (part <= 1 && !suffix.equals(".chk"))
						out.write(java.util.Arrays.copyOf((path + "\t" + codec).getBytes(StandardCharsets.UTF_8), 1536));
					out.write(data);
				}
				// Only the last part of a file carries its total: the file is recorded when it has arrived.
				if (total == 0 && length != 0)
					continue;
			}
			String[] v = java.util.Arrays.copyOf(index.getProperty(path, "F\t0\t0\t\t\t\t\t").split("\t", -1), 10);
			v[9] = v[9] == null ? "" : v[9];
			String old = index.getProperty(path);
			if (old != null && !job.equals(v[8]) && !history.containsKey(path))
				history.setProperty(path, old);
			v[8] = job;
			if ("DELETE".equals(kind)) {
				index.remove(path);
			} else if ("MOVE".equals(kind)) {
				index.remove(path);
				v[3] = permission;
				index.setProperty(target, String.join("\t", v));
			} else if ("PERMISSION".equals(kind)) {
				v[3] = permission;
				index.setProperty(path, String.join("\t", v));
			} else if ("T".equals(type)) {
				index.setProperty(path, String.join("\t", "T", "0", Long.toString(time), permission, "", "", "", "", job));
			} else if (!"CD".equals(type)) {
				if ("F".equals(type))
					v = new String[] { "F", Long.toString(length), Long.toString(time), permission, codec, name, "", "", job, mail };
				else if ("C".equals(type))
					v[6] = name;
				else {
					v[1] = Long.toString(original);
					v[2] = Long.toString(time);
					v[3] = permission;
					v[7] = v[7].isEmpty() ? name : v[7] + "," + name;
				}
				index.setProperty(path, String.join("\t", v));
			}
		}
		save(index, new File(setDir, "Current/index.properties"));
		if (!history.isEmpty())
			save(history, historyFile);
		reply(exchange, "<Reply><OK/></Reply>");
	}

	/** The end of a job: its log line is kept and the account's last backup time set. */
	private void endBackup(HttpExchange exchange) throws IOException {
		Map<String, String> form = form(exchange);
		File user = login(form);
		if (user == null) {
			reply(exchange, REFUSED);
			return;
		}
		File account = new File(user, "account.properties");
		Properties p = load(account);
		p.setProperty("lastBackup", Long.toString(System.currentTimeMillis()));
		save(p, account);
		File log = new File(new File(user, "logs"), form.get("NAME") + "/" + form.get("JOB") + ".log");
		log.getParentFile().mkdirs();
		Files.writeString(log.toPath(), form.get("STATUS") + " " + form.get("SUMMARY") + "\n");
		reply(exchange, "<Reply><OK/></Reply>");
	}

	/** The file's checksum data file, or null if the login fails or the server holds none. */
	private File checksum(Map<String, String> form) throws IOException {
		File user = login(form);
		if (user == null)
			return null;
		File setDir = setDir(user, form.get("SET"));
		String entry = index(setDir).getProperty(form.get("FILE"));
		String name = entry == null ? "" : entry.split("\t", -1)[6];
		return name.isEmpty() ? null : new File(setDir, name);
	}

	private void checksumInfo(HttpExchange exchange) throws IOException {
		Map<String, String> form = form(exchange);
		reply(exchange, checksum(form) == null ? "<Reply><Err>No checksum</Err></Reply>"
				: "<F J=\"" + escape(form.getOrDefault("TYPE", "")) + "\"/>");
	}

	private void deltaStream(HttpExchange exchange) throws IOException {
		File checksum = checksum(form(exchange));
		byte[] body = new byte[0];
		if (checksum != null) {
			// The client sends checksums deflated (its CheckedStreamReader); they are served plain.
			try (InputStream in = new java.util.zip.InflaterInputStream(new FileInputStream(checksum))) {
				body = in.readAllBytes();
			}
		}
		exchange.sendResponseHeaders(checksum == null ? 404 : 200, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/**
	 * The set's values as they were after the job: for each path, the value the first later job
	 * replaced, or else the current one; values made after the job are left out.
	 */
	private static Properties atJob(File setDir, String job) throws IOException {
		Properties files = new Properties();
		files.putAll(index(setDir));
		File[] jobs = setDir.listFiles(f -> !"Current".equals(f.getName()) && f.getName().compareTo(job) > 0);
		if ("Current".equals(job) || jobs == null)
			return files;
		java.util.Arrays.sort(jobs, java.util.Collections.reverseOrder());
		for (File later : jobs)
			files.putAll(load(new File(later, "index.properties")));
		files.values().removeIf(v -> ((String) v + "\t\t").split("\t", -1)[8].compareTo(job) > 0);
		return files;
	}

	private static String jobOf(String dataName) {
		return dataName.substring(0, Math.max(0, dataName.indexOf('/')));
	}

	/**
	 * The files of a set at a job (BJOB: Current or a job's time) under the path S1 starts with:
	 * an F element per file, of type F (the full file alone) or D (the full file and a delta),
	 * naming the data of each as the download asks for it.
	 */
	private void startRestore(HttpExchange exchange) throws IOException {
		Map<String, String> form = form(exchange);
		File user = login(form);
		if (user == null) {
			reply(exchange, REFUSED);
			return;
		}
		String setId = form.getOrDefault("BSET", ""), job = form.getOrDefault("BJOB", "Current");
		String prefix = form.getOrDefault("S1", "");
		prefix = prefix.endsWith(job + " ") ? prefix.substring(0, prefix.length() - job.length() - 1) : "";
		File setDir = setDir(user, setId);
		Properties files = atJob(setDir, job);
		StringBuilder xml = new StringBuilder("<Reply>");
		for (String path : new java.util.TreeSet<String>(files.stringPropertyNames())) {
			String[] v = files.getProperty(path).split("\t", -1);
			if (!"F".equals(v[0]) || v[5].isEmpty() || !path.startsWith(prefix))
				continue;
			String last = v[7].isEmpty() ? v[5] : v[7].substring(v[7].lastIndexOf(',') + 1);
			xml.append("<F Type=\"").append(v[7].isEmpty() ? "F" : "D").append("\" ItemName=\"").append(escape(path))
					.append("\" Version=\"").append(jobOf(last)).append("\" FullVersion=\"").append(jobOf(v[5]))
					.append("\" FullItemName=\"").append(escape(setId + "/" + v[5])).append("\" DeltaVersion=\"")
					.append(jobOf(last)).append("\" DeltaItemName=\"").append(escape(setId + "/" + last))
					.append("\" Size=\"").append(v[1]).append("\" Time=\"").append(v[2]).append("\" FullSize=\"")
					.append(new File(setDir, v[5]).length()).append("\" BackupSize=\"")
					.append(new File(setDir, last).length()).append("\" Permission=\"").append(escape(v[3]))
					.append("\"").append(mailAttributes(v.length > 9 ? v[9] : "")).append("/>");
		}
		reply(exchange, xml.append("</Reply>").toString());
	}

	/** A mail's id and headers as the attributes of its element. */
	private static String mailAttributes(String mail) {
		if (mail.isEmpty())
			return "";
		String[] names = { "MailId", "From", "To", "Subject", "Received", "Sent" };
		String[] values = java.util.Arrays.copyOf(mail.split("\n", -1), names.length);
		StringBuilder xml = new StringBuilder();
		for (int i = 0; i < names.length; i++)
			xml.append(' ').append(names[i]).append("=\"").append(escape(values[i] == null ? "" : values[i])).append('"');
		return xml.toString();
	}

	/** The stored data FILE names under the user's files, as the upload kept it. */
	private void download(HttpExchange exchange) throws IOException {
		Map<String, String> form = form(exchange);
		File user = login(form);
		File files = user == null ? null : new File(user, "files").getCanonicalFile();
		File data = files == null ? null : new File(files, form.getOrDefault("FILE", "")).getCanonicalFile();
		boolean found = data != null && data.isFile() && data.getPath().startsWith(files.getPath() + File.separator);
		exchange.sendResponseHeaders(found ? 200 : 404, found ? data.length() : -1);
		try (OutputStream out = exchange.getResponseBody()) {
			if (found)
				Files.copy(data.toPath(), out);
		}
	}
}
