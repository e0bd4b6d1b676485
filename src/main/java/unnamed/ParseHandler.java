package unnamed;

import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the server's reply to a restore: an F element per file, its attributes the Entry's
 * fields; an Err element is the server's refusal.
 */
public class ParseHandler extends DefaultHandler {
	private final LocalFile list;
	private StringBuffer error;

	public ParseHandler(RestoreJob job, LocalFile list) {
		this.list = list;
	}

	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		if ("F".equals(qName)) {
			// Every attribute of an F element is kept under its qualified name, whatever it is.
			HashMap fields = new HashMap();
			for (int i = 0; i < attributes.getLength(); i++)
				fields.put(attributes.getQName(i), attributes.getValue(i));
			list.add(new Entry(fields));
		} else if ("Err".equals(qName)) {
			// Text is collected only once an Err element starts, and text of other elements is
			// ignored.
			error = new StringBuffer();
		}
	}

	public void characters(char[] ch, int start, int length) {
		if (error != null)
			error.append(ch, start, length);
	}

	public void endElement(String uri, String localName, String qName) throws SAXException {
		// The refusal ends parsing, with its text as the message.
		if ("Err".equals(qName))
			throw new SAXException(error.toString());
	}
}
