/*
 * Passes the name and value unchanged to the HttpPostClient constructor.
 */
package unnamed;

public class NameValuePair extends HttpPostClient
{
    public NameValuePair(final String name, final String value)
    {
        super(name, value);
    }
}
