package camera.pigeon;

import java.util.HashMap;
import java.util.Map;

/** The pigeon instance manager: the host objects the Dart side names by identifier. */
public final class CameraHostApi {
   final Map<Long, Object> instances = new HashMap<>();

   public synchronized void addInstance(long identifier, Object instance) {
      instances.put(identifier, instance);
   }
}
