package camera.pigeon;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

/** The pigeon instance manager: the host objects the Dart side names by identifier. */
public final class CameraHostApi {
   /** Identifiers the host hands out start here, above those the Dart side picks. */
   public static final long MIN_HOST_IDENTIFIER = 65536;
   private final Map<Long, Object> instances = new HashMap<>();
   private final Map<Object, Long> identifiers = new IdentityHashMap<>();
   private long nextIdentifier = MIN_HOST_IDENTIFIER;

   public synchronized void addInstance(long identifier, Object instance) {
      Object old = instances.put(identifier, instance);
      if (old != null) {
         identifiers.remove(old);
      }
      identifiers.put(instance, identifier);
   }

   /** The identifier of instance, registering it under a new one when it has none. */
   public synchronized long addHostInstance(Object instance) {
      Long identifier = identifiers.get(instance);
      if (identifier != null) {
         return identifier;
      }
      long created = nextIdentifier++;
      addInstance(created, instance);
      return created;
   }

   public synchronized Object getInstance(long identifier) {
      return instances.get(identifier);
   }

   public synchronized Long getIdentifier(Object instance) {
      return identifiers.get(instance);
   }
}
