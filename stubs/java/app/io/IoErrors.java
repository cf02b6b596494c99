/* Stand-in for OkHttp's IOException throw helper. */
package app.io;

import java.io.IOException;

public final class IoErrors {
    private IoErrors() {
    }

    public static void throwIoException(String message) throws IOException {
        throw new IOException(message);
    }
}
