package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/**
 * The body of a request, written as it is sent; its length is known before.
 */
public interface RequestBody {
	/**
	 * Must equal the number of bytes writeTo writes.
	 */
	int getLength();

	void writeTo(OutputStream out) throws IOException;
}
