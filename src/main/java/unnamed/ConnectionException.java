/*
 * An IOException for connection failures; the no-argument form takes its message from one
 * ResourceKeys instance, shared with the package through getResources.
 */
package unnamed;

import java.io.IOException;

public class ConnectionException
	   extends IOException
{
	private static final ResourceKeys resources = new ResourceKeys();
	
    public ConnectionException()
    {
        this(resources.getString(ResourceKeys.DEFAULT_MESSAGE_KEY));
    }
    
    public ConnectionException(String message)
    {
        super(message);
    }
    
    /**
     * Get resources.
     */
    final static ResourceKeys getResources()
    {
    	return resources;
    }
}
