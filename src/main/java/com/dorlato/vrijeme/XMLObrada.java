package com.dorlato.vrijeme;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Dohvaća odgovor servera (XML za SortPodaciName, SearchListSort i SortBiH; JSON za JSONParser) i vadi
 * podatke iz XML-a.
 */
public class XMLObrada {

	/**
	 * Vraća tijelo odgovora. Bez konekcije vraća prazan tekst, a za odgovor sa greškom (HTTP kod
	 * različit od 200) samo taj kod, koji nije XML.
	 */
	public String getXML(String url) {
		String xml = "";
		try {
			HttpURLConnection konekcija = (HttpURLConnection) new URL(url).openConnection();
			int kod = konekcija.getResponseCode();
			if (kod != HttpURLConnection.HTTP_OK)
				return "HTTP " + kod;
			BufferedReader in = new BufferedReader(new InputStreamReader(konekcija.getInputStream(), "UTF-8"));
			StringBuilder sb = new StringBuilder();
			String line;
			while ((line = in.readLine()) != null) {
				sb.append(line).append('\n');
			}
			in.close();
			xml = sb.toString();
		} catch (Exception e) {
			Log.e("XMLObrada", "Nema konekcije: " + e);
		}
		return xml;
	}

	/**
	 * 15 za ispravan XML, 1 kad server nije dostupan (prazan odgovor), 2 kad je server odgovorio,
	 * ali ne XML-om.
	 */
	public int numResults(String xml) {
		if (xml.length() == 0)
			return 1;
		if (XMLfromString(xml) == null)
			return 2;
		return 15;
	}

	public Document XMLfromString(String xml) {
		Document doc = null;
		try {
			DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			InputSource is = new InputSource();
			is.setCharacterStream(new StringReader(xml));
			doc = db.parse(is);
		} catch (Exception e) {
			Log.e("XMLObrada", "Greška XML-a: " + e);
		}
		return doc;
	}

	/**
	 * Tekst prvog elementa sa imenom tag unutar item, ili "" ako ga nema.
	 */
	public String getValue(Element item, String tag) {
		NodeList n = item.getElementsByTagName(tag);
		if (n.getLength() == 0)
			return "";
		return n.item(0).getTextContent();
	}
}
