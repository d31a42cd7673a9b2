/*
 * Checks the help and about screens: each mail button must open a chooser around a send intent for
 * one address, the help text must be loaded, and the close and help buttons must finish the
 * activity, the help button after starting Help.
 */
package com.dorlato.vrijeme;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Pomoć i o aplikaciji. */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {

	/**
	 * Clicks the button and unwraps the chooser: ACTION_CHOOSER carries the ACTION_SEND intent in
	 * EXTRA_INTENT, whose EXTRA_EMAIL must hold exactly the one given address.
	 */
	static void mail(Activity a, int dugme, String adresa) {
		a.findViewById(dugme).performClick();
		Intent izbor = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, izbor.getAction());
		Intent mail = izbor.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] { adresa }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
	}

	@Test
	public void pomocTekstMailIZatvaranje() {
		Help h = Robolectric.buildActivity(Help.class).setup().get();
		assertTrue(((TextView) h.findViewById(R.id.texthelp)).getText().toString().startsWith("   Vrijeme:BiH omogućava"));
		mail(h, R.id.bmail2, "podrska@vrijeme.example");
		h.findViewById(R.id.bhelp).performClick();
		assertTrue(h.isFinishing());
	}

	@Test
	public void oAplikacijiPomocMailIZatvaranje() {
		Oaplikaciji o = Robolectric.buildActivity(Oaplikaciji.class).setup().get();
		mail(o, R.id.bmail, "kontakt@mail.example");
		o.findViewById(R.id.bupitnik).performClick();
		assertEquals(Help.class.getName(), shadowOf(o).getNextStartedActivity().getComponent().getClassName());
		assertTrue(o.isFinishing());
		// A new instance is built because the first one is already finishing.
		Oaplikaciji o2 = Robolectric.buildActivity(Oaplikaciji.class).setup().get();
		o2.findViewById(R.id.babout).performClick();
		assertTrue(o2.isFinishing());
	}
}
