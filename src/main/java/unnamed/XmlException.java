package unnamed;

/**
 * A reply that is not the XML expected.
 */
public class XmlException extends Exception {
	/**
	 * XmlDocument.parse throws this with the parser's message.
	 */
	public XmlException(String message) {
		super(message);
	}
}
