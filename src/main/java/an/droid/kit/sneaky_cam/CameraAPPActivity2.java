package an.droid.kit.sneaky_cam;

// The camera screen in Transparent screen mode: its translucent window is its theme in the manifest.
public class CameraAPPActivity2 extends CameraAPPActivity {
}
