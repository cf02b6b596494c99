/*
 * Ignores the list it is given and always returns a one-element immutable list holding the result
 * fixed at construction.
 */
package camera.pigeon;

import java.util.Collections;
import java.util.List;

public final class SingletonListProvider implements d0.s_2 {
   public final j0.c0_2 result;

   public SingletonListProvider(j0.c0_2 result) {
      this.result = result;
   }

   @Override
   public final List a(List list) {
      return Collections.singletonList(this.result);
   }
}
