package com.dorlato.vrijeme;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Zajednička pomoć za testove i pokretanje. */
class Pomoc {

	/** Dozvole iz manifesta, kao pri instalaciji. */
	static void dozvole() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
				PackageManager.GET_PERMISSIONS).requestedPermissions);
	}

	/** Čeka da aktivnost (ili njena nit) pokrene sljedeću, i vraća njen Intent. */
	static Intent sljedeca(Activity a) throws Exception {
		for (int i = 0; i < 200; i++) {
			ShadowLooper.idleMainLooper();
			Intent in = shadowOf(a).getNextStartedActivity();
			if (in != null)
				return in;
			Thread.sleep(50);
		}
		return null;
	}
}
