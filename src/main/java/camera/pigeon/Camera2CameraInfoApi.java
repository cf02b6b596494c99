package camera.pigeon;

import android.hardware.camera2.CameraCharacteristics;

import androidx.camera.camera2.interop.Camera2CameraInfo;
import androidx.core.util.Preconditions;

/**
 * The pigeon api of the camera plugin's host objects; bridge is its registrar (instance manager,
 * context, codec), also read as pigeonRegistrar.
 */
public class Camera2CameraInfoApi {
   public final PigeonCodecProvider bridge;

   public Camera2CameraInfoApi(PigeonCodecProvider bridge) {
      this.bridge = bridge;
   }

   public PigeonCodecProvider getPigeonRegistrar() {
      return bridge;
   }

   /** The Camera2 view of a CameraInfo; fails for a CameraInfo without a Camera2 implementation. */
   public Camera2CameraInfo from(Object cameraInfo) {
      Preconditions.checkArgument(cameraInfo instanceof Camera2CameraInfo.Holder, "CameraInfo doesn't contain Camera2 implementation.");
      return ((Camera2CameraInfo.Holder) cameraInfo).getCamera2CameraInfo();
   }

   public String getCameraId(Camera2CameraInfo info) {
      return info.getCameraId();
   }

   public Object getCameraCharacteristic(Camera2CameraInfo info, CameraCharacteristics.Key key) {
      return info.getCameraCharacteristic(key);
   }
}
