/*
 * Runs a camera preview that takes a JPEG when the preview is tapped, and saves each JPEG under a
 * Sneaky_Cam folder on external storage. The camera is opened in onResume and released in onPause,
 * so the shared camera field is usable only between those two calls. The surface callback binds
 * the preview to the holder once its size is known. The picture callback writes the bytes and then
 * restarts the preview, which stops after each shot.
 */
package an.droid.kit.sneaky_cam;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CameraAPPActivity extends Activity implements SurfaceHolder.Callback, Camera.PictureCallback {
	Camera camera;
	SurfaceView preview;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera);

		preview = (SurfaceView) findViewById(R.id.preview);
		preview.getHolder().addCallback(this);
		preview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// takePicture is asynchronous: the JPEG bytes arrive later in onPictureTaken on
				// this activity.
				camera.takePicture(null, null, CameraAPPActivity.this);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		camera = Camera.open();
	}

	@Override
	protected void onPause() {
		super.onPause();
		camera.stopPreview();
		camera.release();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		try {
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (IOException e) {
			Toast.makeText(getBaseContext(), "Camera Unavailable!", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	@Override
	public void onPictureTaken(byte[] data, Camera camera) {
		File folder = new File(Environment.getExternalStorageDirectory().getPath() + "/" + "Sneaky_Cam");
		// mkdirs does nothing when the folder already exists, so it is safe to call before every
		// shot.
		folder.mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(new File(folder, System.currentTimeMillis() + ".jpg"));
			out.write(data);
			out.close();
		} catch (IOException e) {
			Toast.makeText(getBaseContext(), "SD Card Unavailable. Try again later!", Toast.LENGTH_SHORT).show();
		}
		// The preview stops once a picture is taken, so it is restarted here even when saving
		// failed.
		camera.startPreview();
	}
}
