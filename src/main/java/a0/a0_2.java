package a0;

/**
 * A (kind, target) callback bundle of the camera plugin under its shrunk name. Kind 8 is the
 * future callback of a pigeon host call that answers nothing: success answers null and a failure
 * answers the error, through the call's result callback k (ResultCompat). Kind 0 is
 * DataStore's AtomicInt (k an AtomicInteger); kind 4 is DataStore's data map over the flow k.
 */
public class a0_2 implements com.google.common.util.concurrent.FutureCallback<Object>, k6.g_2 {
   public final int kind;
   public final Object k;

   public a0_2(int kind, Object k) {
      this.kind = kind;
      this.k = k;
   }

   @Override
   public void onSuccess(Object value) {
      camera.pigeon.ResultCompat.success(null, (c5.l0_2) k);
   }

   @Override
   public void onFailure(Throwable error) {
      camera.pigeon.ResultCompat.failure(error, (c5.l0_2) k);
   }

   /** Kind 4: each state becomes its value; a ReadException rethrows its failure. */
   @Override
   public Object i(k6.h_2 collector, kotlin.coroutines.Continuation continuation) {
      return ((k6.g_2) k).i((state, c) -> collector.h(valueOf(state), c), continuation);
   }

   private static Object valueOf(Object state) {
      if (state instanceof app.camera.pipe.v0_2) {
         throw a0_2.<RuntimeException>rethrow(((app.camera.pipe.v0_2) state).b);
      }
      if (state instanceof b2.c_2) {
         return ((b2.c_2) state).b;
      }
      throw new IllegalStateException("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542");
   }

   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable failure) throws T {
      throw (T) failure;
   }
}
