/*
 * Runs the app as a launch would: builds Splash, waits for the screen it starts, builds that
 * screen from the same intent and prints every visible non-empty text in its view tree. It asserts
 * nothing and is meant to be run on its own to see the first screen.
 */
package com.dorlato.vrijeme;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Pokretanje aplikacije (mvn -q test -Dtest=Pokreni): Splash kao launcher, pa ekran koji on otvori,
 * i ispis njegovih vidljivih tekstova.
 */
@RunWith(RobolectricTestRunner.class)
public class Pokreni {

	@Test
	public void pokreni() throws Exception {
		// Turns off CloseGuard so its reports about unclosed resources do not mix into the printed
		// output.
		dalvik.system.CloseGuard.setEnabled(false);
		Pomoc.pripremi();
		Activity splash = Robolectric.buildActivity(Splash.class).setup().get();
		Intent dalje = Pomoc.sljedeca(splash);
		@SuppressWarnings("unchecked")
		Class<? extends Activity> klasa = (Class<? extends Activity>) Class.forName(dalje.getComponent().getClassName());
		Activity ekran = Robolectric.buildActivity(klasa, dalje).setup().get();
		System.out.println("== " + klasa.getSimpleName() + " ==");
		ispisi(ekran.getWindow().getDecorView());
	}

	/**
	 * Depth-first walk; a view that is not VISIBLE is skipped together with all its children.
	 */
	static void ispisi(View v) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			System.out.println(((TextView) v).getText());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				ispisi(((ViewGroup) v).getChildAt(i));
	}
}
