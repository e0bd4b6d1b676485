package unnamed;

/**
 * The parser of the backup server's XML replies; XmlDocument.parse reads them.
 */
public class XmlParser {
}
