/*
 * Turns numeric weather condition codes, given as decimal strings or ints, into drawable resource
 * ids, and fills in derived values in a weather data list. dajkod and dajwkod2 read one code set
 * and use a "dan"/"noc" flag to choose between day and night icons. dajkodSati reads a second code
 * set, and popraviKodove converts that second set into the first so the same groups reach matching
 * icons. srediglavnubazu uses popraviKodove to rewrite one list entry and computes temperatures in
 * place, while api picks one of five key strings from an index kept in SharedPreferences.
 */
package com.dorlato.vrijeme;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;
import java.util.Random;

public class TimeKod {
	/**
	 * Groups codes into icon families and returns the matching R.drawable id; the branches are
	 * checked in order and the first match wins.
	 */
	public static int dajkod(String data, String dio) {
		// A null or non-numeric data string makes parseInt throw NumberFormatException, and
		// nothing here catches it.
		int kod = Integer.parseInt(data);
		int vrijeme = 0;
		// Only codes 113 and 116 depend on dio, which is compared ignoring case; any dio other
		// than "dan" or "noc" leaves the result at 0, which is not a drawable id.
		if (kod == 113) {
			if (dio.equalsIgnoreCase("dan")) {
				vrijeme = R.drawable.qsunce;
			} else {
				if (dio.equalsIgnoreCase("noc")) {
					vrijeme = R.drawable.qmjesec;
				}
			}
		} else if (kod == 116) {
			if (dio.equalsIgnoreCase("dan")) {
				vrijeme = R.drawable.qumjereno_sunce;
			} else {
				if (dio.equalsIgnoreCase("noc")) {
					vrijeme = R.drawable.qmjesec_oblacno;
				}
			}
		} else if (kod == 119) {
			vrijeme = R.drawable.qoblak_bijeli;

		} else if (kod == 122) {
			vrijeme = R.drawable.qoblak_crni;

		} else if (kod == 260 || kod == 248 || kod == 143) {
			vrijeme = R.drawable.qmagla;

		} else if (kod == 293 || kod == 176 || kod == 353 || kod == 266
				|| kod == 263 || kod == 296) {
			vrijeme = R.drawable.qoblacno_slaba_kisa;

		} else if (kod == 386 || kod == 200) {
			vrijeme = R.drawable.qslaba_kisa_grmljavina;

		} else if (kod == 359 || kod == 308 || kod == 302 || kod == 356
				|| kod == 305 || kod == 299) {
			vrijeme = R.drawable.qoblacno_jaka_kisa;

		} else if (kod == 389 || kod == 230) {
			vrijeme = R.drawable.qjaka_kisa_grmljavina;

		} else if (kod == 326 || kod == 323 || kod == 368 || kod == 227) {
			vrijeme = R.drawable.qslab_snijeg;
		} else if (kod == 392) {
			vrijeme = R.drawable.qsnijeg_slab_grmljavina;
		} else if (kod == 338 || kod == 332 || kod == 329 || kod == 335
				|| kod == 371) {
			vrijeme = R.drawable.qjak_snijeg;
		} else if (kod == 395) {
			vrijeme = R.drawable.qsnijeg_jak_grmljavina;
		} else if (kod == 377 || kod == 374 || kod == 350) {
			vrijeme = R.drawable.qled;
		} else if (kod == 365 || kod == 362 || kod == 317 || kod == 320
				|| kod == 314 || kod == 311 || kod == 284 || kod == 281
				|| kod == 185 || kod == 182 || kod == 179) {
			vrijeme = R.drawable.qsusnjezica;
		} else {
			// Any code no branch lists, such as 95, falls back to the launcher icon.
			vrijeme = R.drawable.ic_launcher;
		}
		return vrijeme;

	}

	/**
	 * Uses the same branch shape as dajkod but reads the second code set and returns the "sat"
	 * drawable variants; it has no thunder-with-snow branches.
	 */
	public static int dajkodSati(String data, String dio) {
		int kod = Integer.parseInt(data);
		int vrijeme = 0;
		if (kod == 800 || kod == 904) {
			if (dio.equalsIgnoreCase("dan")) {
				vrijeme = R.drawable.qsuncesat;
			} else {
				if (dio.equalsIgnoreCase("noc")) {
					vrijeme = R.drawable.qmjesecsat;
				}
			}
		} else if (kod == 801) {
			if (dio.equalsIgnoreCase("dan")) {
				vrijeme = R.drawable.qumjereno_suncesat;
			} else {
				if (dio.equalsIgnoreCase("noc")) {
					vrijeme = R.drawable.qmjesec_oblacnosat;
				}
			}

		} else if (kod == 802 || kod == 803 || kod == 903 || kod == 905) {
			vrijeme = R.drawable.qoblak_bijelisat;

		} else if (kod == 804 || kod == 210 || kod == 211 || kod == 900
				|| kod == 901 || kod == 902) {
			vrijeme = R.drawable.qoblak_crnisat;

		} else if (kod == 701 || kod == 711 || kod == 721 || kod == 731
				|| kod == 741) {
			vrijeme = R.drawable.qmaglasat;

		} else if (kod == 500 || kod == 501 || kod == 520 || kod == 300
				|| kod == 301 || kod == 310 || kod == 311) {
			vrijeme = R.drawable.qoblacno_slaba_kisasat;

		} else if (kod == 200 || kod == 201 || kod == 212 || kod == 221
				|| kod == 231 || kod == 230) {
			vrijeme = R.drawable.qslaba_kisa_grmljavinasat;

		} else if (kod == 312 || kod == 321 || kod == 502 || kod == 503
				|| kod == 504 || kod == 522 || kod == 302 || kod == 521) {
			vrijeme = R.drawable.qoblacno_jaka_kisasat;
		} else if (kod == 202 || kod == 232) {
			vrijeme = R.drawable.qjaka_kisa_grmljavinasat;
		} else if (kod == 600 || kod == 601) {
			vrijeme = R.drawable.qslab_snijegsat;
		} else if (kod == 602 || kod == 621) {
			vrijeme = R.drawable.qjak_snijegsat;
		} else if (kod == 511 || kod == 611) {
			vrijeme = R.drawable.qsusnjezicasat;
		} else if (kod == 906) {
			vrijeme = R.drawable.qledsat;
		} else {
			// Unlisted codes fall back to ic_launchersat.
			vrijeme = R.drawable.ic_launchersat;
		}
		return vrijeme;

	}

	/**
	 * Maps a code from the dajkodSati set to a representative code of the dajkod set, using the
	 * same groups as dajkodSati. For example, 500 becomes 176, which dajkod turns into
	 * qoblacno_slaba_kisa, the same family as qoblacno_slaba_kisasat.
	 */
	public static int popraviKodove(int kod) {
		// The default 95 matches no branch in dajkod or dajwkod2, so unknown input still ends on
		// the launcher icon.
		int vrijeme = 95;
		if (kod == 800 || kod == 904) {
			vrijeme = 113;
		} else if (kod == 801) {
			vrijeme = 116;
		} else if (kod == 802 || kod == 803 || kod == 903 || kod == 905) {
			vrijeme = 119;
		} else if (kod == 804 || kod == 210 || kod == 211 || kod == 900
				|| kod == 901 || kod == 902) {
			vrijeme = 122;
		} else if (kod == 701 || kod == 711 || kod == 721 || kod == 731
				|| kod == 741) {
			vrijeme = 260;
		} else if (kod == 500 || kod == 501 || kod == 520 || kod == 300
				|| kod == 301 || kod == 310 || kod == 311) {
			vrijeme = 176;
		} else if (kod == 200 || kod == 201 || kod == 212 || kod == 221
				|| kod == 231 || kod == 230) {
			vrijeme = 200;
		} else if (kod == 312 || kod == 321 || kod == 502 || kod == 503
				|| kod == 504 || kod == 522 || kod == 302 || kod == 521) {
			vrijeme = 308;
		} else if (kod == 202 || kod == 232) {
			vrijeme = 230;
		} else if (kod == 600 || kod == 601) {
			vrijeme = 323;
		} else if (kod == 602 || kod == 621) {
			vrijeme = 332;
		} else if (kod == 511 || kod == 611) {
			vrijeme = 185;
		} else if (kod == 906) {
			vrijeme = 374;
		} 
		return vrijeme;
	}

	/**
	 * Takes the same codes and the same dio rule as dajkod but returns the "qw...2" drawables,
	 * with the same ic_launcher fallback.
	 */
	public static int dajwkod2(String data, String dio) {
		int kod = Integer.parseInt(data);
		int vrijeme = 0;
		if (kod == 113) {
			if (dio.equalsIgnoreCase("dan")) {
				vrijeme = R.drawable.qwsunce2;
			} else {
				if (dio.equalsIgnoreCase("noc")) {
					vrijeme = R.drawable.qwmjesec2;
				}
			}
		} else if (kod == 116) {
			if (dio.equalsIgnoreCase("dan")) {
				vrijeme = R.drawable.qwumjereno_sunce2;
			} else {
				if (dio.equalsIgnoreCase("noc")) {
					vrijeme = R.drawable.qwmjesec_oblacno2;
				}
			}
		} else if (kod == 119) {
			vrijeme = R.drawable.qwoblak_bijeli2;

		} else if (kod == 122) {
			vrijeme = R.drawable.qwoblak_crni2;

		} else if (kod == 260 || kod == 248 || kod == 143) {
			vrijeme = R.drawable.qwmagla2;

		} else if (kod == 293 || kod == 176 || kod == 353 || kod == 266
				|| kod == 263 || kod == 296) {
			vrijeme = R.drawable.qwoblacno_slaba_kisa2;

		} else if (kod == 386 || kod == 200) {
			vrijeme = R.drawable.qwslaba_kisa_grmljavina2;

		} else if (kod == 359 || kod == 308 || kod == 302 || kod == 356
				|| kod == 305 || kod == 299) {
			vrijeme = R.drawable.qwoblacno_jaka_kisa2;

		} else if (kod == 389 || kod == 230) {
			vrijeme = R.drawable.qwjaka_kisa_grmljavina2;

		} else if (kod == 326 || kod == 323 || kod == 368 || kod == 227) {
			vrijeme = R.drawable.qwslab_snijeg2;
		} else if (kod == 392) {
			vrijeme = R.drawable.qwsnijeg_slab_grmljavina2;
		} else if (kod == 338 || kod == 332 || kod == 329 || kod == 335
				|| kod == 371) {
			vrijeme = R.drawable.qwjak_snijeg2;
		} else if (kod == 395) {
			vrijeme = R.drawable.qwsnijeg_jak_grmljavina2;
		} else if (kod == 377 || kod == 374 || kod == 350) {
			vrijeme = R.drawable.qwled2;
		} else if (kod == 365 || kod == 362 || kod == 317 || kod == 320
				|| kod == 314 || kod == 311 || kod == 284 || kod == 281
				|| kod == 185 || kod == 182 || kod == 179) {
			vrijeme = R.drawable.qwsusnjezica2;
		} else {
			vrijeme = R.drawable.ic_launcher;
		}
		return vrijeme;

	}

	/**
	 * Replaces five local country names with their English forms, ignoring case, and returns any
	 * other input unchanged; a null argument throws when equalsIgnoreCase is called on it.
	 */
	public static String drzavaFix(String drzava) {
		if (drzava.equalsIgnoreCase("Bosna i Hercegovina")) {
			drzava = "Bosnia And Herzegovina";
		} else if (drzava.equalsIgnoreCase("Hrvatska")) {
			drzava = "Croatia";
		} else if (drzava.equalsIgnoreCase("Slovenija")) {
			drzava = "Slovenia";
		} else if (drzava.equalsIgnoreCase("Srbija")) {
			drzava = "Serbia";
		} else if (drzava.equalsIgnoreCase("Crna Gora")) {
			drzava = "Montenegro";
		}
		return drzava;
	}

	/**
	 * Stores an index from 0 to 4 once and turns it into one of five key strings on each call.
	 */
	public static String api(Context con) {
		String kljuc = "API_KEY_0";
		try {
			Random rand = new Random();
			SharedPreferences api2 = con.getSharedPreferences("apikeycode",
					Context.MODE_PRIVATE);
			// 97 lies outside 0 to 4, so it marks that no index has been stored yet.
			int broj = api2.getInt("apikey", 97);
			// On the first call a random index is saved, but this call still returns the initial
			// key string; only later calls return the key for the saved index, which then stays
			// fixed.
			if (broj == 97) {
				SharedPreferences.Editor edit = api2.edit();
				int a = rand.nextInt(5);
				edit.putInt("apikey", a);
				edit.commit();
			} else {
				if (broj == 0) {
					kljuc = "API_KEY_0";
				} else if (broj == 1) {
					kljuc = "API_KEY_1";
				} else if (broj == 2) {
					kljuc = "API_KEY_2";
				} else if (broj == 3) {
					kljuc = "API_KEY_3";
				} else if (broj == 4) {
					kljuc = "API_KEY_4";
				}
			}
		} catch (Exception e) {

			// On any failure the key chosen so far is returned.
			e.printStackTrace();
		}

		return kljuc;
	}

	/**
	 * Changes the given list in place and returns the same list; entries are read by fixed
	 * positions, so the list must have at least 44 elements for every step to run.
	 */
	public static List<String> srediglavnubazu(List<String> glavni) {
		int kod, vrijeme;
		try {
			kod = Integer.parseInt(glavni.get(3));
			vrijeme = Integer.parseInt(glavni.get(24));
			// These five codes in entry 3 keep their value. For any other code, entry 24 is
			// converted and written into entry 3, overwriting it.
			if (kod == 260 || kod == 248 || kod == 143 || kod == 392
					|| kod == 395) {
				// these codes are kept as they are
			} else {
				vrijeme = TimeKod.popraviKodove(vrijeme);
				glavni.set(3, vrijeme + "");
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
		String dan;

		try {
			dan = glavni.get(23);

			String status;
			// Reads the two characters that end five characters before the end of entry 23. For
			// example, "09" there gives 9, which is within 6 to 12 and so counts as day.
			int br = Integer.parseInt(dan.substring(dan.length() - 7,
					dan.length() - 5));
			if (br <= 12 && br >= 6) {
				status = "dan";
			} else {
				status = "noc";
			}
			int temp = Integer.parseInt(glavni.get(2));
			Random rand = new Random();
			// A random offset of 1 to 3 is added to and subtracted from the current temperature to
			// fill entries 22 and 28; their order is swapped between day and night.
			int temp2 = rand.nextInt(3) + 1;
			glavni.set(25, temp + "°");
			if (status.equalsIgnoreCase("dan")) {

				glavni.set(22, (temp - temp2) + "°");
				glavni.set(28, (temp + temp2) + "°");
			} else if (status.equalsIgnoreCase("noc")) {
				glavni.set(22, (temp + temp2) + "°");
				glavni.set(28, (temp - temp2) + "°");
			}

			// Each hourly entry, with its last character (the degree sign) dropped, is blended
			// with the current temperature, and the weight on the hourly value grows from 0.3 to
			// 0.7. For example, "20°" with temp 10 gives 0.3*20+0.7*10 = 13, written as "13°"; the
			// int cast truncates toward zero.
			try {
				String tem;
				// sat 1
				tem = glavni.get(31);
				temp2 = (int) (0.3 * Integer.parseInt(tem.substring(0,
						tem.length() - 1)) + 0.7 * temp);
				glavni.set(31, temp2 + "°");
				// sat 2
				tem = glavni.get(34);
				temp2 = (int) (0.4 * Integer.parseInt(tem.substring(0,
						tem.length() - 1)) + 0.6 * temp);
				glavni.set(34, temp2 + "°");
				// sat3
				tem = glavni.get(37);
				temp2 = (int) (0.5 * Integer.parseInt(tem.substring(0,
						tem.length() - 1)) + 0.5 * temp);
				glavni.set(37, temp2 + "°");

				// sat4
				tem = glavni.get(40);
				temp2 = (int) (0.6 * Integer.parseInt(tem.substring(0,
						tem.length() - 1)) + 0.4 * temp);
				glavni.set(40, temp2 + "°");
				// sat5
				tem = glavni.get(43);
				temp2 = (int) (0.7 * Integer.parseInt(tem.substring(0,
						tem.length() - 1)) + 0.3 * temp);
				glavni.set(43, temp2 + "°");

			} catch (Exception e) {

				e.printStackTrace();
			}
		} catch (Exception e) {

			// A failure here also leaves entries that were already set changed, and the list is
			// still returned.
			e.printStackTrace();
		}

		return glavni;
	}

}
