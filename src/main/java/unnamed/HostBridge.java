package unnamed;

/**
 * Host side hooks for creating objects by class, processing bytes and naming the type.
 */
public abstract class HostBridge {

	/**
	 * Creates an object of the given class.
	 * 
	 * @param type the class of the object
	 * @return the created object
	 */
	protected abstract ServerObject createInstance(Class type);
	
	/**
	 * Processes the given bytes.
	 * 
	 * @param data the bytes to process
	 */
	protected abstract void processBytes(byte[] data);

	/**
	 * @return the name of the type
	 */
	protected abstract String getTypeName();
}
