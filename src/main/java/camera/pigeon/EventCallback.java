package camera.pigeon;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;

/**
 * The callback a pigeon call to the Dart side resumes with its outcome: the value, or a kotlin
 * Result failure carrying the FlutterError. It hands the outcome on to onResult.
 */
public class EventCallback implements Continuation<Object> {
   public final Function1<Object, ?> onResult;

   public EventCallback(Function1<Object, ?> onResult) {
      this.onResult = onResult;
   }

   @Override
   public CoroutineContext getContext() {
      return EmptyCoroutineContext.INSTANCE;
   }

   @Override
   public void resumeWith(Object result) {
      onResult.invoke(result);
   }
}
