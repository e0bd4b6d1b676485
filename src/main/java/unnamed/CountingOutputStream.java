/*
 * Passes writes through to the wrapped stream and, once an array write returns, adds the number of
 * bytes written to a BufferPool.
 */
package unnamed;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class CountingOutputStream extends FilterOutputStream 
{
  private BufferPool counter;
  
  
  public CountingOutputStream(OutputStream stream, BufferPool counter) 
  {
    super(stream);
    this.counter = counter;
  }

  public final void write(byte[] buffer) throws IOException
  {
    write(buffer, 0, buffer.length);
  }
  
  
  public final void write(byte[] buffer, int start, int length) throws IOException 
  {
    super.write( buffer, start, length );
    // A zero-length write or a disabled pool leaves the pool's count unchanged.
    if( length != 0 && counter.isEnabled() )
    {
      counter.addBytes(length);
    }
  }
}
