package camera.pigeon;

/** The plugin's ResultCompat: success hands a value, failure an error, to a result callback. */
public final class ResultCompat {
   private ResultCompat() {
   }

   public static void failure(Throwable throwable, c5.l0_2 callback) {
      callback.invoke(new kotlin.Result.Failure(throwable));
   }

   public static void success(Object value, c5.l0_2 callback) {
      callback.invoke(value);
   }
}
