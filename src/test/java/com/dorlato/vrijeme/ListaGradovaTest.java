/*
 * Exercises the saved-places list with three places stored through Pomoc.dodaj, one of them by
 * coordinates. One test checks that a tap returns the tapped index to the caller and that menu
 * item 12 starts TraziGrad; the other deletes places in action mode and checks that their cached
 * time, saved location, widget settings and widget view are cleared along with the rows.
 */
package com.dorlato.vrijeme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.widget.ListView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Lista mjesta, povratak stranice i brisanje. */
@RunWith(RobolectricTestRunner.class)
public class ListaGradovaTest {

	ListaGradova l;
	ListView lista;

	@Before
	public void pripremi() throws Exception {
		Pomoc.pripremi();
		Pomoc.dodaj("Sarajevo", "Bosnia+And+Herzegovina", "3191281");
		Pomoc.dodaj("44.54", "18.67", "3188582");
		Pomoc.dodaj("Zagreb", "Croatia", "3186886");
		// reason 0 is the value MainActivity sends when it opens this list, as MainActivityTest
		// checks.
		l = Robolectric.buildActivity(ListaGradova.class, new Intent().putExtra("reason", 0)).setup().get();
		lista = (ListView) l.findViewById(R.id.list);
	}

	/**
	 * Builds the row from the adapter and passes it to performItemClick so the list's item-click
	 * listener runs as on a real tap; position and id are both i.
	 */
	void dodirni(int i) {
		lista.performItemClick(lista.getAdapter().getView(i, null, lista), i, i);
	}

	@Test
	public void dodirVracaStranicuADodajOtvaraTrazenje() throws Exception {
		assertEquals(3, lista.getAdapter().getCount());
		assertEquals("Zagreb", Pomoc.tekst(lista.getAdapter().getView(2, null, lista), R.id.imeGrada));
		Pomoc.meni(l, 12);
		assertEquals(TraziGrad.class.getName(), shadowOf(l).getNextStartedActivity().getComponent().getClassName());
		dodirni(2);
		assertTrue(l.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(l).getResultCode());
		assertEquals(2, shadowOf(l).getResultIntent().getIntExtra("broj", -1));
	}

	@Test
	public void brisanjeOznacenihMjesta() throws Exception {
		l.getSharedPreferences("TimeMilis", 0).edit().putLong("Sarajevo", 1).commit();
		l.getSharedPreferences("MojePostavke", 0).edit().putString("lati", "44.54").putString("longi", "18.67").commit();
		int widget = shadowOf(AppWidgetManager.getInstance(l)).createWidget(WidgetProvider.class, R.layout.widget_look_2_1);
		WidgetConfiguration.savePref(l, widget, "Sarajevo");
		WidgetConfiguration.saveWSize(l, "small", widget);

		// Menu item 22 starts action mode, where taps toggle selection; row 2 is tapped twice and
		// ends unselected, so only rows 0 and 1 are deleted and Zagreb remains.
		Pomoc.meni(l, 22);
		assertTrue(l.acmode != null);
		dodirni(0);
		dodirni(1);
		dodirni(2);
		dodirni(2);
		// Action 0 on the mode's menu performs the delete.
		l.acmode.getMenu().performIdentifierAction(0, 0);

		List<String[]> ostalo = Pomoc.baza();
		assertEquals(1, ostalo.size());
		assertEquals("Zagreb", ostalo.get(0)[1]);
		assertFalse(l.getSharedPreferences("TimeMilis", 0).contains("Sarajevo"));
		// The saved lati and longi equal the coordinates of the deleted place added by
		// coordinates, so they must be removed with it.
		assertFalse(l.getSharedPreferences("MojePostavke", 0).contains("lati"));
		// Lookups by widget id and by place name both fall back to "Greška" once the place is
		// gone.
		assertEquals("Greška", WidgetConfiguration.loadPref(l, widget));
		assertEquals("Greška", WidgetConfiguration.loadPref2(l, "Sarajevo"));
		assertEquals("Nema podataka!", Pomoc.tekst(shadowOf(AppWidgetManager.getInstance(l)).getViewFor(widget), R.id.tvwidgrad));
	}
}
