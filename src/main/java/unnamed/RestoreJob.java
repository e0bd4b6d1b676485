/*
 * Starts a restore on the server by posting job IDs, login details and the backup set name as form
 * fields, then parses the XML reply. startRestore builds the request and closes the response
 * stream after parsing. parseRestoreResponse decodes the reply as UTF-8 and feeds SAX events to a
 * ParseHandler given this job and a LocalFile, and that LocalFile is then returned.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class RestoreJob 
	extends AbstractJob
{
	private String serverHost;
	private String loginName;
	private String restoreJobId;
	private String password = null;
	private String backupSetName = null;
	private String sessionPrefix = null;
	private String jobId = null;

	private Context context;

	public RestoreJob (
		Context context,
		String serverHost,
		String loginName,
		String accountPassword,
		String restoreJobId,
		String backupSetName,
		String sessionPrefix,
		String jobId)
	{
		super(context,
			new RestoreSetting(context),
			new JobResultHandler()
		);

		this.serverHost = serverHost;
		this.loginName = loginName;
		this.password = accountPassword;
		this.restoreJobId = restoreJobId;
		this.backupSetName = backupSetName;
		this.sessionPrefix = sessionPrefix;
		this.jobId = jobId;

		this.context = context;
	}

	public final LocalFile startRestore () 
		throws 
			IOException,
			ParserConfigurationException, 
			SAXException 
	{
		// S1 joins sessionPrefix and jobId with a trailing space, so "S-" and "42" give "S-42 ";
		// BJOB repeats the same jobId.
		HashMap data = new HashMap();
		
		data.put("S1", sessionPrefix + this.jobId + " ");
		data.put("RJOB", this.restoreJobId);
		
		data.put("LOGIN", this.loginName);
		data.put("PWD", this.password);
		
		data.put("BSET", this.backupSetName);		
		
		data.put("BJOB", this.jobId);
		
		HttpRequester requester = new HttpRequester(context);
		InputStream inputStream = requester.post("/obs/restore/obm/startRestore.do", data);		
		
		ReadStream rs = new ReadStream(inputStream);
				
		try {
			// The ReadStream is closed whether parsing returns or throws.
			return parseRestoreResponse (rs);
		} finally {
			rs.close();
		}
		
	}

	protected final LocalFile parseRestoreResponse (InputStream inputStream)
		throws
			IOException,
			ParserConfigurationException,
			SAXException 
	{
		// The LocalFile takes the parent directory and name of the backup set's local file and is
		// returned after the handler has read the whole document.
		File file = context.getBackupSetFile(backupSetName);
		LocalFile backupSetFile = new LocalFile(file.getParentFile(), file.getName(), new Entry());
		
		// The reply is decoded as UTF-8 whatever the platform default charset is.
		BufferedReader br = new BufferedReader(new InputStreamReader(inputStream, "UTF8"));
		InputSource input = new InputSource(br);
		ParseHandler dh = new ParseHandler(this, backupSetFile);
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// Do not resolve external entities in the server response
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		SAXParser saxParser = factory.newSAXParser();
		saxParser.parse(input, dh);

		return backupSetFile;
	}
}
