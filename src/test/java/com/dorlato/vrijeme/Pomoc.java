package com.dorlato.vrijeme;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLooper;

import stubs.StandInServer;

/** Zajednička pomoć za testove i pokretanje. */
class Pomoc {

	/** Stand-in serveri i dozvole iz manifesta, kao pri instalaciji. */
	static void pripremi() throws Exception {
		StandInServer.pokreni();
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
				PackageManager.GET_PERMISSIONS).requestedPermissions);
	}

	/** Vrti glavnu nit dok uslov ne bude ispunjen (najviše 20 s). */
	static boolean cekaj(BooleanSupplier uslov) throws Exception {
		for (int i = 0; i < 400; i++) {
			ShadowLooper.idleMainLooper();
			if (uslov.getAsBoolean())
				return true;
			Thread.sleep(50);
		}
		return false;
	}

	/** Čeka da aktivnost (ili njena nit) pokrene sljedeću, i vraća njen Intent. */
	static Intent sljedeca(Activity a) throws Exception {
		Intent[] in = new Intent[1];
		cekaj(() -> (in[0] = shadowOf(a).getNextStartedActivity()) != null);
		return in[0];
	}

	/** Sprema mjesto kao TraziGrad: prognoza, sati, srediglavnubazu, createentry. */
	static void dodaj(String grad, String drzava, String id) throws Exception {
		List<String> podaci = new SortPodaciName().odradi(TraziGrad.url1 + grad + "," + drzava + TraziGrad.url2,
				true, grad, id);
		BazaPodataka baza = new BazaPodataka(RuntimeEnvironment.getApplication());
		baza.open();
		baza.createentry(TimeKod.srediglavnubazu(podaci));
		baza.close();
	}

	/** Stvara meni aktivnosti i bira stavku sa tim id-om, kao dodir u meniju. */
	static void meni(Activity a, int id) {
		Menu m = new RoboMenu(a);
		a.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, m);
		a.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, m.findItem(id));
	}

	static String tekst(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static List<String[]> baza() throws Exception {
		BazaPodataka baza = new BazaPodataka(RuntimeEnvironment.getApplication());
		baza.open();
		List<String[]> l = baza.getdata();
		baza.close();
		return l;
	}
}
