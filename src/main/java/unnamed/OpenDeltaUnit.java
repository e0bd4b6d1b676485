/*
 * Record that holds no data: it writes the single byte 0 and reads no fields back. toString gives
 * a fixed label.
 */
package unnamed;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class OpenDeltaUnit extends Record {
    public final void writeTo(DataOutput out) throws IOException {
        out.writeByte(0);
    }

    protected final void readFrom(DataInput in) {
    }

    public final String toString() {
        String str = "[DeltaUnit.Open]";
        return str;
    }
}
