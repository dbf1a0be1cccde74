/*
 * Shows the about screen by inflating the about layout; it keeps no state.
 */
package an.droid.kit.sneaky_cam;

import android.app.Activity;
import android.os.Bundle;

public class AboutUs extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
	}
}
