package camera.pigeon;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;

/**
 * The plugin's pigeon registrar: the messenger to the Dart side, the instance manager (host), the
 * application context, the codec of its channels, and the main thread.
 */
public class PigeonCodecProvider {
   public final BinaryMessenger messenger;
   public final Context context;
   public final CameraHostApi host = new CameraHostApi();
   private final PigeonDefaultCodec codec = new PigeonDefaultCodec(0);

   public PigeonCodecProvider(BinaryMessenger messenger, Context context) {
      this.messenger = messenger;
      this.context = context;
   }

   public MessageCodec<Object> getCodec() {
      return codec;
   }

   public void runOnMainThread(Runnable task) {
      new Handler(Looper.getMainLooper()).post(task);
   }
}
