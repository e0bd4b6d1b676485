package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * An XML reply of the backup server, read with the JDK's parser.
 */
public class XmlDocument {
	private final Document document;

	private XmlDocument(Document document) {
		this.document = document;
	}

	public static XmlDocument parse(InputStream in) throws IOException, XmlException {
		try {
			return new XmlDocument(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in));
		} catch (ParserConfigurationException | SAXException e) {
			// Parser errors keep only their message; an IOException from the stream passes through
			// unchanged.
			throw new XmlException(e.getMessage());
		}
	}

	/** The root element, as the only element of the document. */
	public Enumeration elements() {
		// Only elements count, so a well-formed document yields exactly its root.
		return XmlElement.children(document);
	}
}
