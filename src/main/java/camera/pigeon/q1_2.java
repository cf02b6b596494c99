package camera.pigeon;

/** The plugin's ResultCompat under its shrunk name: b hands a success value, a a failure, to a result callback. */
public final class q1_2 {
   private q1_2() {
   }

   public static void a(Throwable throwable, c5.l0_2 callback) {
      callback.invoke(new kotlin.Result.Failure(throwable));
   }

   public static void b(Object value, c5.l0_2 callback) {
      callback.invoke(value);
   }
}
