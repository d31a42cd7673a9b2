// Stand-in: a small local HTTP server in place of the outside services the app calls
// (api.worldweatheronline.com weather and search, openweathermap.org find and forecast,
// www.fhmzbih.gov.ba report and outlook; www.sat24.com gets nothing). Its places come from
// stubs/mjesta.txt; its weather is computed from the place and the date, not measured.
// Started in-process on 127.0.0.1:80 by the tests and the start; stubs/hosts points the host
// names here. Nothing in the app calls it.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class StandInServer {

	static final String GRESKA = "<data><error><msg>Unable to find any matching weather location to the query submitted!</msg></error></data>";
	/** Codes that TimeKod.dajkod knows, and those of dajkodSati. */
	static final int[] KODOVI = { 113, 116, 119, 122, 143, 176, 200, 296, 302, 308, 323, 332, 350, 389, 395 };
	static final int[] KODOVI_SATI = { 800, 801, 802, 804, 701, 500, 200, 502, 600, 602, 611, 906 };

	private static HttpServer server;
	static List<String[]> mjesta;

	/** Starts the stand-in once; later calls while it runs do nothing. */
	public static synchronized void pokreni() throws Exception {
		if (server != null)
			return;
		mjesta = new ArrayList<String[]>();
		for (String red : Files.readAllLines(new File("stubs/mjesta.txt").toPath(), StandardCharsets.UTF_8))
			if (!red.startsWith("#") && red.trim().length() > 0)
				mjesta.add(red.split("\t"));
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/", StandInServer::odgovori);
		server.start();
	}

	public static synchronized void zaustavi() {
		if (server != null)
			server.stop(0);
		server = null;
	}

	static void odgovori(HttpExchange ex) {
		try {
			String put = ex.getRequestURI().getRawPath();
			Map<String, String> q = parametri(ex.getRequestURI().getRawQuery());
			String tip = "text/xml; charset=utf-8", tijelo = null;
			if (put.endsWith("/weather.ashx"))
				tijelo = vrijeme(q.get("q"));
			else if (put.endsWith("/search.ashx"))
				tijelo = trazi(q.get("q"));
			else if (put.endsWith("/data/2.5/find")) {
				tip = "application/json";
				tijelo = najblize(q.get("lat"), q.get("lon"));
			} else if (put.endsWith("/data/2.5/forecast")) {
				tip = "application/json";
				tijelo = prognoza(q.get("id"));
			} else if (put.endsWith("/RSS/FHMZBIH.xml"))
				tijelo = "<rss><channel><zaglavlje><izvjestaj>" + izvjestaj() + "</izvjestaj></zaglavlje></channel></rss>";
			else if (put.endsWith("/izgledi_vremena.txt")) {
				tip = "text/plain; charset=utf-8";
				tijelo = izgledi();
			}
			byte[] b = (tijelo == null ? "Not found" : tijelo).getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", tip);
			ex.sendResponseHeaders(tijelo == null ? 404 : 200, b.length);
			OutputStream os = ex.getResponseBody();
			os.write(b);
			os.close();
		} catch (Exception e) {
			e.printStackTrace();
			ex.close();
		}
	}

	static Map<String, String> parametri(String upit) throws Exception {
		Map<String, String> m = new HashMap<String, String>();
		if (upit != null)
			for (String par : upit.split("&")) {
				int i = par.indexOf('=');
				if (i > 0)
					m.put(par.substring(0, i), URLDecoder.decode(par.substring(i + 1), "UTF-8"));
			}
		return m;
	}

	static double broj(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (Exception e) {
			return Double.NaN;
		}
	}

	static String[] najbliziGrad(double lat, double lon) {
		String[] naj = null;
		double d = Double.MAX_VALUE;
		for (String[] m : mjesta) {
			double dd = Math.pow(broj(m[3]) - lat, 2) + Math.pow(broj(m[4]) - lon, 2);
			if (dd < d) {
				d = dd;
				naj = m;
			}
		}
		return naj;
	}

	/** "Name", "Name,Country" or "lat,lon". */
	static String vrijeme(String upit) {
		if (upit == null)
			return GRESKA;
		String[] dio = upit.split(",", 2);
		String[] m = null;
		String zahtjev;
		if (dio.length == 2 && !Double.isNaN(broj(dio[0])) && !Double.isNaN(broj(dio[1]))) {
			m = najbliziGrad(broj(dio[0]), broj(dio[1]));
			zahtjev = "<type>LatLon</type><query>Lat " + dio[0].trim() + " and Lon " + dio[1].trim() + "</query>";
		} else {
			for (String[] x : mjesta)
				if (x[0].equalsIgnoreCase(dio[0].trim()) && (dio.length == 1 || x[1].equalsIgnoreCase(dio[1].trim())))
					m = x;
			zahtjev = m == null ? "" : "<type>City</type><query>" + m[0] + ", " + m[1] + "</query>";
		}
		if (m == null)
			return GRESKA;
		Calendar c = Calendar.getInstance();
		StringBuilder sb = new StringBuilder("<data><request>" + zahtjev + "</request><current_condition>");
		sb.append("<localObsDateTime>").append(new SimpleDateFormat("yyyy-MM-dd hh:mm a", Locale.US).format(c.getTime()))
				.append("</localObsDateTime><temp_C>").append(temp(m, c, 0)).append("</temp_C><weatherCode>")
				.append(kod(m, c, 0)).append("</weatherCode><windspeedKmph>").append(5 + sjeme(m, c) % 30)
				.append("</windspeedKmph><humidity>").append(40 + sjeme(m, c) % 55).append("</humidity><pressure>")
				.append(1000 + sjeme(m, c) % 30).append("</pressure><cloudcover>").append(sjeme(m, c) % 101)
				.append("</cloudcover></current_condition>");
		for (int i = 0; i < 4; i++) {
			sb.append("<weather><date>").append(new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()))
					.append("</date><tempMaxC>").append(temp(m, c, 4)).append("</tempMaxC><tempMinC>")
					.append(temp(m, c, -5)).append("</tempMinC><weatherCode>").append(kod(m, c, i))
					.append("</weatherCode></weather>");
			c.add(Calendar.DAY_OF_YEAR, 1);
		}
		return sb.append("</data>").toString();
	}

	static int sjeme(String[] m, Calendar c) {
		return Math.floorMod(m[0].hashCode() * 31 + c.get(Calendar.YEAR) * 400 + c.get(Calendar.DAY_OF_YEAR), Integer.MAX_VALUE);
	}

	/** Warmer in summer and further south; pomak shifts it for a day's maximum or minimum. */
	static int temp(String[] m, Calendar c, int pomak) {
		double ljeto = -Math.cos(2 * Math.PI * (c.get(Calendar.DAY_OF_YEAR) - 15) / 365.0);
		return (int) Math.round(30 - 0.5 * broj(m[3]) + 12 * ljeto) + sjeme(m, c) % 5 + pomak;
	}

	static int kod(String[] m, Calendar c, int i) {
		return KODOVI[(sjeme(m, c) + i) % KODOVI.length];
	}

	static String trazi(String upit) {
		StringBuilder sb = new StringBuilder();
		int n = 0;
		for (String[] m : mjesta)
			if (upit != null && upit.trim().length() > 0 && n < 3
					&& m[0].toLowerCase(Locale.ROOT).contains(upit.trim().toLowerCase(Locale.ROOT))) {
				sb.append("<result><areaName>").append(m[0]).append("</areaName><country>").append(m[1])
						.append("</country><region>").append(m[2]).append("</region><latitude>").append(m[3])
						.append("</latitude><longitude>").append(m[4]).append("</longitude></result>");
				n++;
			}
		return n == 0 ? GRESKA : "<search_api>" + sb + "</search_api>";
	}

	static String najblize(String lat, String lon) {
		String[] m = najbliziGrad(broj(lat), broj(lon));
		if (m == null || Double.isNaN(broj(lat)) || Double.isNaN(broj(lon)))
			return "{\"cod\":\"400\",\"message\":\"bad query\"}";
		return "{\"list\":[{\"id\":" + m[5] + ",\"name\":\"" + m[0] + "\"}]}";
	}

	/** Eight 3-hour entries from the current 3-hour mark on. */
	static String prognoza(String id) {
		String[] m = null;
		for (String[] x : mjesta)
			if (x[5].equals(id))
				m = x;
		if (m == null)
			return "{\"cod\":\"404\",\"message\":\"city not found\"}";
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, c.get(Calendar.HOUR_OF_DAY) / 3 * 3);
		StringBuilder sb = new StringBuilder("{\"list\":[");
		// Eight 3-hour steps cover one day only, whereas the OpenWeatherMap 5 day / 3 hour
		// forecast returns forty entries by default, so code that reads entries past the eighth
		// finds none here.
		for (int i = 0; i < 8; i++) {
			int sat = c.get(Calendar.HOUR_OF_DAY);
			double kelvin = 273.15 + temp(m, c, (sat >= 9 && sat <= 18) ? 2 : -3) + 0.5;
			sb.append(i > 0 ? "," : "").append("{\"dt_txt\":\"")
					.append(new SimpleDateFormat("yyyy-MM-dd HH:00:00").format(c.getTime()))
					.append("\",\"main\":{\"temp\":").append(kelvin).append("},\"weather\":[{\"id\":")
					.append(KODOVI_SATI[(sjeme(m, c) + sat) % KODOVI_SATI.length]).append("}]}");
			c.add(Calendar.HOUR_OF_DAY, 3);
		}
		return sb.append("]}").toString();
	}

	static String[] grad(String ime) {
		for (String[] m : mjesta)
			if (m[0].equals(ime))
				return m;
		return mjesta.get(0);
	}

	static String izvjestaj() {
		Calendar c = Calendar.getInstance();
		StringBuilder sb = new StringBuilder("Izvještaj za " + new SimpleDateFormat("dd.MM.yyyy.").format(c.getTime())
				+ " Izmjerene temperature:");
		for (String ime : new String[] { "Tuzla", "Sarajevo", "Mostar", "Banja Luka", "Zenica" })
			sb.append(" ").append(ime).append(" ").append(temp(grad(ime), c, 0)).append("°C,");
		return sb.append(" vjetar slab do umjeren.").toString();
	}

	static String izgledi() {
		Calendar c = Calendar.getInstance();
		StringBuilder sb = new StringBuilder("Izgledi vremena za naredne dane\n");
		String[] sa = grad("Sarajevo");
		for (int i = 1; i <= 3; i++) {
			c.add(Calendar.DAY_OF_YEAR, 1);
			sb.append(new SimpleDateFormat("dd.MM.").format(c.getTime())).append(": dnevna temperatura do ")
					.append(temp(sa, c, 4)).append("°C, jutarnja od ").append(temp(sa, c, -5)).append("°C.\n");
		}
		return sb.toString();
	}
}
