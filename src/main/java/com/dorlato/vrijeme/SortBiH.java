/*
 * Builds a regional weather summary from three sources. The first is the izvjestaj text of every
 * zaglavlje element in an XML feed. The second is current weather and forecast for five fixed
 * cities, fetched through SortPodaciName into one array each. The third is a plain-text outlook.
 * The feed is fetched and status-checked first, and only a success leads to the city fetches. The
 * result holds the city arrays in order, then {"vrijeme", report} and {"izgledi_vremena",
 * outlook}; a feed failure returns only {"Greska", message}.
 */
package com.dorlato.vrijeme;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class SortBiH {

	SortPodaciName sredi;

	static final String url1 = "http://api.worldweatheronline.com/free/v1/weather.ashx?q=";

	static String url2 = "&format=xml&num_of_days=4&extra=localObsTime&key=YOUR_API_KEY";

	static final String data = "http://www.fhmzbih.gov.ba/RSS/FHMZBIH.xml";

	static final String KEY_Type = "zaglavlje";

	static final String vrijeme_izgledi = "http://www.fhmzbih.gov.ba/podaci/meteo/izgledi_vremena.txt";

	/**
	 * Instance field appended with +=, so a second odradi call on the same object repeats the
	 * earlier report text.
	 */
	String vrijeme = "";

	String izgledi_vremena = "";

	public List<String[]> odradi(Context context) {

		sredi = new SortPodaciName();

		List<String[]> info = new ArrayList<String[]>();

		List krivo;

		XMLObrada xmlob = new XMLObrada();

		String xml = xmlob.getXML(data);

		xml = xml.replace("<![CDATA[", "");
		xml = xml.replace("]]>", "");

		int opcija = xmlob.numResults(xml);

		try {
			// Set after the feed check but before the city loop, which is the first use of url2;
			// if TimeKod.api throws, the earlier static value is kept.
			url2 = "&format=xml&num_of_days=4&extra=localObsTime&key="
					+ TimeKod.api(context);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (opcija == 15) {

			Document doc = xmlob.XMLfromString(xml);

			NodeList nodes2 = doc.getElementsByTagName(KEY_Type);

			// prolazi kroz cijeli dokument, nadjeni cvor i uzima podatke
			for (int i = 0; i < nodes2.getLength(); i++) {

				Element e = (Element) nodes2.item(i);

				vrijeme += xmlob.getValue(e, "izvjestaj");

			}

			// Names are already in query form, with '+' for the space, because nothing here
			// URL-encodes them.
			String gradovi[] = { "Tuzla", "Sarajevo", "Mostar", "Banja+Luka",
					"Zenica" };

			// One try covers all five fetches and the outlook. An exception stops the remaining
			// cities and leaves izgledi_vremena empty, yet both trailing arrays are still added.
			try {
				for (int i = 0; i < 5; i++) {

					List<String> lista = sredi.odradi(url1 + gradovi[i]
							+ url2, false, null, null);

					// The list is copied element by element into an array of the same size, so an
					// error list from SortPodaciName, such as {"Greska", message}, is added like
					// any other city.
					int j = 0;
					int broj = lista.size();
					String[] podaci = new String[broj];
					while (j < broj) {
						podaci[j] = lista.get(j);
						j++;
					}

					info.add(podaci);
				}

				izgledi_vremena = getindata(vrijeme_izgledi);

			} catch (Exception e) {
				e.printStackTrace();
			}

			String izvjestaj[] = { "vrijeme", vrijeme };
			info.add(izvjestaj);

			String izgledi[] = { "izgledi_vremena", izgledi_vremena };
			info.add(izgledi);

			return info;

		} else {
			krivo = new ArrayList();
			String greska[] = new String[2];
			greska[0] = "Greska";
			if (opcija == 1) {
				greska[1] = "Greška u konekciji!";
			} else if (opcija == 2) {
				greska[1] = "Greška poslužitelja, pokušajte kasnije!";
			}
			krivo.add(greska);
			return krivo;
		}
	}

	/**
	 * Downloads a URL as text, adding the system line separator after every line, so non-empty
	 * text ends with one. If the reader was opened before a failure, the error is swallowed; a
	 * failure before the reader exists is rethrown.
	 */
	public String getindata(String website) throws Exception {
		BufferedReader in = null;
		String tekst = null;
		try {
			HttpClient client = new DefaultHttpClient();
			URI uri = new URI(website);
			HttpGet request = new HttpGet();
			request.setURI(uri);
			HttpResponse response = client.execute(request);
			in = new BufferedReader(new InputStreamReader(response.getEntity()
					.getContent()));
			StringBuffer sb = new StringBuffer("");
			String line = "";
			String nl = System.getProperty("line.separator");
			while ((line = in.readLine()) != null) {
				sb.append(line + nl);
			}
			in.close();
			tekst = sb.toString();

		} catch (Throwable e) {
			// ako je citac otvoren, greska se ne prosljeduje
			if (in != null) {
				try {
					in.close();
					// tekst is only set after a full read, so this returns null instead of
					// rethrowing.
					return tekst;
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
			throw e;
		}
		// On success the reader was already closed after the read; closing a BufferedReader again
		// has no effect.
		if (in != null) {
			try {
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return tekst;

	}
}
