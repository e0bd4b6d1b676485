package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * An element of an XML reply: its tag, its attributes ("" when absent), its text and the
 * elements in it.
 */
public class XmlElement {
	private final Element element;

	XmlElement(Element element) {
		this.element = element;
	}

	public String getTag() {
		return element.getTagName();
	}

	public String getAttribute(String name) {
		// DOM returns "" for an absent attribute, not null.
		return element.getAttribute(name);
	}

	public String getText() {
		return element.getTextContent();
	}

	public Enumeration elements() {
		return children(element);
	}

	static Enumeration children(Node parent) {
		Vector children = new Vector();
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			// Text, comments and other non-element nodes are skipped.
			if (n instanceof Element)
				children.add(new XmlElement((Element) n));
		}
		// A snapshot of the children as they were at this call.
		return children.elements();
	}
}
