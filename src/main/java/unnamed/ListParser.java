package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads a receiver's listing, &lt;Files&gt; holding &lt;D N="path" L="Y|N"&gt; folders (L tells
 * whether their content is listed) and &lt;F N="name" T="hex time" S="hex size"/&gt; files.
 */
public class ListParser {

	/** Paths are written with forward slashes on the wire. */
	public static String normalize(String path) {
		return path.replace('\\', '/');
	}

	public static void parse(InputStream in, final FileListCallback callback) throws IOException {
		try {
			SAXParserFactory.newInstance().newSAXParser().parse(in, new DefaultHandler() {
				public void startElement(String uri, String localName, String qName, Attributes a) {
					// Matches the raw qName, so D and F must be unprefixed; any other element,
					// such as Files, is skipped.
					if ("D".equals(qName))
						callback.onDirectory(a.getValue("N"), "Y".equals(a.getValue("L")));
					else if ("F".equals(qName))
						callback.onFile(a.getValue("N"), Long.parseLong(a.getValue("T"), 16), Long.parseLong(a.getValue("S"), 16));
				}
			});
		} catch (SAXException | ParserConfigurationException e) {
			// Both malformed XML and parser setup failures surface as ProtocolException with the
			// parser's message.
			throw new ProtocolException("[ListParser] " + e.getMessage());
		}
	}
}
