package camera.pigeon;

import kotlin.jvm.functions.Function1;

/** The EventCallback of a state (zoom state) sent to the Dart side. */
public final class StateCallback extends EventCallback {
   public StateCallback(Function1<Object, ?> onResult) {
      super(onResult);
   }
}
