/* Stand-in for Kotlin's file extensions (FilesKt) under their shrunk name, in UTF-8. */
package a7;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import kotlin.io.FilesKt;

public final class c_2 {
    private c_2() {
    }

    /** appendText */
    public static void a(File file, String text) {
        FilesKt.appendText(file, text, StandardCharsets.UTF_8);
    }

    /** readLines */
    public static ArrayList n(File file) {
        return new ArrayList(FilesKt.readLines(file, StandardCharsets.UTF_8));
    }

    /** writeText */
    public static void A(File file, String text) {
        FilesKt.writeText(file, text, StandardCharsets.UTF_8);
    }
}
