/*
 * Stand-in for the Google Places and Directions web APIs, which can't be had here: an HTTPS
 * server on 127.0.0.1:443 that the JVM reaches under maps.googleapis.com and maps.gstatic.com
 * (see hosts; its certificate is places.p12). It answers from a JSON file of places, as
 * places.json: nearby search by type and radius, details by reference, generated images for
 * photos and icons, and a route computed between two points. The key is not checked.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlacesServer {

	private static final char[] PASSWORD = "changeit".toCharArray();
	private static HttpsServer server;
	private static JSONArray places;

	/**
	 * Serves the places of the given file, starting the server on the first call.
	 */
	public static synchronized void start(File data) throws Exception {
		places = new JSONArray(new String(Files.readAllBytes(data.toPath()), "UTF-8"));
		if (server != null)
			return;
		KeyStore store = KeyStore.getInstance("PKCS12");
		store.load(new FileInputStream("stubs/places/places.p12"), PASSWORD);
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(store, PASSWORD);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(keys.getKeyManagers(), null, null);
		server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				answer(exchange);
			}
		});
		server.start();
	}

	private static void answer(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> query = new HashMap<String, String>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			String[] parts = pair.split("=", 2);
			query.put(parts[0], URLDecoder.decode(parts.length > 1 ? parts[1] : "", "UTF-8"));
		}
		byte[] body;
		String type = "application/json";
		int code = 200;
		try {
			if (path.equals("/maps/api/place/nearbysearch/json")) {
				body = nearby(query).toString().getBytes("UTF-8");
			} else if (path.equals("/maps/api/place/details/json")) {
				body = details(query.get("reference")).toString().getBytes("UTF-8");
			} else if (path.equals("/maps/api/place/photo")) {
				// The Places photo service requires maxwidth or maxheight and fits the photo
				// within them keeping its shape; here a missing one becomes 100 and the image is
				// exactly that width by that height.
				body = image(query.get("photoreference"), size(query.get("maxwidth")),
						size(query.get("maxheight")));
				type = "image/png";
			} else if (path.startsWith("/mapfiles/")) {
				body = image(path, 71, 71);
				type = "image/png";
			} else if (path.equals("/maps/api/directions/xml")) {
				body = directions(point(query.get("origin")), point(query.get("destination"))).getBytes("UTF-8");
				type = "text/xml";
			} else {
				body = "Not found".getBytes("UTF-8");
				code = 404;
			}
		} catch (Exception e) {
			// The Places web service reports a bad or missing parameter with status
			// INVALID_REQUEST in a JSON body; here any exception gives HTTP 400 with the
			// exception's text.
			body = e.toString().getBytes("UTF-8");
			code = 400;
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	private static JSONObject nearby(Map<String, String> query) throws JSONException {
		double[] location = point(query.get("location"));
		double radius = Double.parseDouble(query.get("radius"));
		JSONArray results = new JSONArray();
		// The Places nearby search gives at most 20 results a page, with a next_page_token for
		// more; this loop returns every match at once and no token.
		for (int i = 0; i < places.length(); i++) {
			JSONObject place = places.getJSONObject(i);
			if (place.getJSONArray("types").toString().contains("\"" + query.get("type") + "\"")
					&& distance(location, new double[] { place.getDouble("lat"), place.getDouble("lng") }) <= radius)
				results.put(result(i, false));
		}
		return new JSONObject().put("status", results.length() > 0 ? "OK" : "ZERO_RESULTS").put("results", results);
	}

	private static JSONObject details(String reference) throws JSONException {
		for (int i = 0; i < places.length(); i++) {
			if (("ref" + i).equals(reference))
				return new JSONObject().put("status", "OK").put("result", result(i, true));
		}
		return new JSONObject().put("status", "NOT_FOUND");
	}

	/**
	 * A place as the API gives it; the opening hours' periods and the contact fields only in
	 * details.
	 */
	private static JSONObject result(int index, boolean details) throws JSONException {
		JSONObject place = places.getJSONObject(index);
		JSONObject result = new JSONObject().put("name", place.getString("name"))
				.put("reference", "ref" + index).put("types", place.getJSONArray("types"))
				.put("geometry", new JSONObject().put("location",
						new JSONObject().put("lat", place.getDouble("lat")).put("lng", place.getDouble("lng"))))
				.put("icon", "https://maps.gstatic.com/mapfiles/place_api/icons/"
						+ place.getJSONArray("types").getString(0) + "-71.png")
				.putOpt("vicinity", place.opt("address")).putOpt("rating", place.opt("rating"));
		if (place.has("photo"))
			result.put("photos", new JSONArray().put(new JSONObject().put("photo_reference", place.get("photo"))));
		JSONArray periods = place.optJSONArray("periods");
		if (periods != null) {
			JSONObject hours = new JSONObject().put("open_now", openNow(periods));
			result.put("opening_hours", details ? hours.put("periods", periods) : hours);
		}
		if (details)
			result.putOpt("formatted_phone_number", place.opt("phone"))
					.putOpt("international_phone_number", place.opt("international_phone"))
					.putOpt("website", place.opt("website"));
		return result;
	}

	/**
	 * Whether now falls in a period; a period with no close is open all week.
	 */
	private static boolean openNow(JSONArray periods) throws JSONException {
		Calendar now = Calendar.getInstance();
		int minute = (now.get(Calendar.DAY_OF_WEEK) - 1) * 1440 + now.get(Calendar.HOUR_OF_DAY) * 60
				+ now.get(Calendar.MINUTE);
		for (int i = 0; i < periods.length(); i++) {
			JSONObject period = periods.getJSONObject(i);
			if (!period.has("close"))
				return true;
			int open = weekMinute(period.getJSONObject("open"));
			int close = weekMinute(period.getJSONObject("close"));
			if (close < open)
				close += 7 * 1440;
			if ((minute >= open && minute < close) || (minute + 7 * 1440 >= open && minute + 7 * 1440 < close))
				return true;
		}
		return false;
	}

	private static int weekMinute(JSONObject time) throws JSONException {
		int hhmm = Integer.parseInt(time.getString("time"));
		return time.getInt("day") * 1440 + hhmm / 100 * 60 + hhmm % 100;
	}

	/**
	 * A route that goes along the meridian of the origin, then along the parallel of the
	 * destination.
	 */
	private static String directions(double[] origin, double[] destination) {
		double[] corner = { destination[0], origin[1] };
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<DirectionsResponse><status>OK</status><route><leg>"
				+ step(origin, corner) + step(corner, destination) + "<distance><value>"
				+ Math.round(distance(origin, corner) + distance(corner, destination))
				+ "</value></distance></leg></route></DirectionsResponse>";
	}

	private static String step(double[] from, double[] to) {
		// Directions API steps also carry a duration, instructions and an encoded polyline, and
		// their travel mode follows the request; here each step has only its ends and distance,
		// and its mode is always DRIVING.
		return "<step><travel_mode>DRIVING</travel_mode>" + location("start_location", from)
				+ location("end_location", to) + "<distance><value>" + Math.round(distance(from, to))
				+ "</value></distance></step>";
	}

	private static String location(String name, double[] point) {
		return "<" + name + "><lat>" + point[0] + "</lat><lng>" + point[1] + "</lng></" + name + ">";
	}

	/**
	 * A plain image of the given size, its colour taken from the name.
	 */
	private static byte[] image(String name, int width, int height) throws IOException {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		int colour = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.6f, 0.8f);
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				image.setRGB(x, y, colour);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	private static int size(String value) {
		return value == null ? 100 : Integer.parseInt(value);
	}

	private static double[] point(String value) {
		String[] parts = value.split(",");
		return new double[] { Double.parseDouble(parts[0]), Double.parseDouble(parts[1]) };
	}

	/**
	 * Great-circle distance in meters.
	 */
	private static double distance(double[] a, double[] b) {
		double dLat = Math.toRadians(b[0] - a[0]);
		double dLng = Math.toRadians(b[1] - a[1]);
		double h = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.pow(Math.sin(dLng / 2), 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}
}
