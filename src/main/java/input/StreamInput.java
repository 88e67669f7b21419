package input;

import java.io.IOException;

/**
 * A source of sample bytes, handed in by the caller.
 */
public interface StreamInput {
    void readFully(byte[] target, int offset, int length) throws IOException, InterruptedException;
}
