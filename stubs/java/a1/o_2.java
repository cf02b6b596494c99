/* Stand-in for CameraX's FileOutputOptions under its shrunk name: b.c is the output file. */
package a1;

import java.io.File;

public class o_2 {
    public final Internal b;

    public o_2(File file) {
        this.b = new Internal(file);
    }

    public static final class Internal {
        public final File c;

        public Internal(File file) {
            this.c = file;
        }
    }
}
