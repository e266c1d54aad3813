/*
 * Stand-in for the hospital server, which can't be had here (see ../shared/API.md). It answers the
 * app's form posts on 127.0.0.1, keeps users and bookings in memory, reads sections, doctors,
 * schedules, reports, ads and the latest version from data/hospital.json, and serves data/NAME under
 * /picture/NAME. Payment is a billing service: it always answers unpaid.
 */
package hospital;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * One handler serves every path, and handle is synchronized, so users, bookings and nextId are
 * only changed by one request at a time.
 */
public class HospitalServer implements HttpHandler {

	/**
	 * This folder holds both hospital.json and the files served under /picture/.
	 */
	private final File dataDir;
	/** The data file's content: sections, doctors, schedules, reports, ads, version. */
	public final JSONObject data;
	/**
	 * Users and bookings live only in memory and start empty with each new server.
	 */
	private final JSONArray users = new JSONArray();
	private final JSONArray bookings = new JSONArray();
	/**
	 * User ids and appointment ids share this one counter. For example, the first registration
	 * gets id 1, and a booking made after it gets appointmentId 2 and orderCode "R2".
	 */
	private int nextId = 1;
	private HttpServer server;

	public HospitalServer(File dataDir) throws IOException, JSONException {
		this.dataDir = dataDir;
		// The whole file is parsed once here. A malformed file fails construction with a
		// JSONException.
		data = new JSONObject(new String(Files.readAllBytes(new File(dataDir, "hospital.json").toPath()), UTF_8));
	}

	public static void main(String[] args) throws Exception {
		new HospitalServer(new File("stubs/server/data")).start(8080);
		System.out.println("Hospital server stand-in on http://127.0.0.1:8080");
	}

	public void start(int port) throws IOException {
		// The server binds only to the loopback address. A backlog of 0 leaves the queue length to
		// the system default.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this);
		server.start();
	}

	public void stop() {
		// This relies on start having set server first.
		server.stop(0);
	}

	@Override
	public synchronized void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] body;
		if (path.startsWith("/picture/")) {
			// Only the last path segment is kept, so "/picture/a/b.png" serves b.png from the data
			// folder.
			File file = new File(dataDir, new File(path).getName());
			if (!file.isFile()) {
				// A length of -1 sends the 404 with no body.
				exchange.sendResponseHeaders(404, -1);
				exchange.close();
				return;
			}
			body = Files.readAllBytes(file.toPath());
		} else {
			JSONObject answer = new JSONObject();
			try {
				try {
					// Every API reply has the same envelope. On success it holds data, success
					// true and an empty msg. A Refusal instead leaves data out and sets success
					// false with the refusal text as msg. The HTTP status is 200 either way.
					answer.put("data", answer(path, readForm(exchange))).put("success", true).put("msg", "");
				} catch (Refusal e) {
					answer.put("success", false).put("msg", e.getMessage());
				}
			} catch (JSONException e) {
				// Missing keys in the data file surface here as a JSONException and abort the
				// exchange as an IOException.
				throw new IOException(e);
			}
			body = answer.toString().getBytes(UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		}
		exchange.sendResponseHeaders(200, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	private Object answer(String path, Map<String, String> form) throws JSONException {
		switch (path) {
		case "/front/registerAction_register.do":
			if (find(users, "userName", form.get("userName")) != null) {
				throw new Refusal("该用户名已被注册");
			}
			// isMale is true only when sex is exactly "1". Form fields that were not posted come
			// back null, and org.json's put with a null value drops the key.
			JSONObject user = new JSONObject().put("id", nextId++).put("isMale", "1".equals(form.get("sex")));
			for (String key : new String[] { "userName", "password", "realName", "phone", "identityCard", "cardNo", "cardType" }) {
				user.put(key, form.get(key));
			}
			users.put(user);
			return "注册成功";
		case "/front/loginAction_login.do":
			JSONObject found = find(users, "userName", form.get("userName"));
			if (found == null || !found.getString("password").equals(form.get("password"))) {
				throw new Refusal("用户名或密码错误");
			}
			// The copy through toString lets the password be removed without touching the stored
			// user.
			JSONObject login = new JSONObject(found.toString());
			login.remove("password");
			return login;
		case "/front/imageAction_getImage.do":
			return data.get("ads");
		case "/front/versionAction_getVersion.do":
			return data.get("version");
		case "/front/sectionAction_getSection.do":
			return data.get("sections");
		case "/front/doctorAction_getDoctor.do":
			JSONArray doctors = new JSONArray();
			for (JSONObject doctor : rows(data.getJSONArray("doctors"))) {
				// An absent form key disables that filter. sectionId is compared as text, so a
				// numeric 3 matches "3". doctorName matches any substring. For isExpert, anything
				// but "true" in any case counts as false.
				if ((!form.containsKey("sectionId") || form.get("sectionId").equals(doctor.get("sectionId").toString()))
						&& (!form.containsKey("doctorName") || doctor.getString("doctorName").contains(form.get("doctorName")))
						&& (!form.containsKey("isExpert") || doctor.getBoolean("isExpert") == Boolean.parseBoolean(form.get("isExpert")))) {
					doctors.put(doctor);
				}
			}
			return doctors;
		case "/front/scheduleAction_getSchedule.do":
			JSONArray free = new JSONArray();
			for (JSONObject schedule : rows(data.getJSONArray("schedules"))) {
				// Booked slots drop out, so only the doctor's free schedules are returned.
				if (schedule.get("doctorId").toString().equals(form.get("doctorId"))
						&& find(bookings, "ScheduleItemCode", schedule.getString("ScheduleItemCode")) == null) {
					free.put(schedule);
				}
			}
			return free;
		case "/front/registrationAction_confirmReg.do":
			JSONObject slot = find(data.getJSONArray("schedules"), "ScheduleItemCode", form.get("ScheduleItemCode"));
			// An unknown code and an already booked code get the same refusal.
			if (slot == null || find(bookings, "ScheduleItemCode", form.get("ScheduleItemCode")) != null) {
				throw new Refusal("该号源已被预约，请选择其他时间");
			}
			JSONObject doctor = find(data.getJSONArray("doctors"), "id", slot.get("doctorId").toString());
			// A patient that is not found leaves cardType as an empty string.
			JSONObject patient = find(users, "id", form.get("userId"));
			int appointmentId = nextId++;
			JSONObject booking = new JSONObject().put("appointmentId", appointmentId).put("orderCode", "R" + appointmentId)
					.put("userId", form.get("userId")).put("ScheduleItemCode", form.get("ScheduleItemCode"))
					.put("doctorName", doctor.get("doctorName")).put("sectionName", doctor.get("sectionName"))
					.put("patientName", form.get("patientName")).put("isMale", "1".equals(form.get("sex")))
					.put("phone", form.get("phone")).put("IdentityCardNo", form.get("identityCard"))
					.put("cardNo", form.get("cardNo")).put("cardType", patient != null ? patient.get("cardType") : "")
					.put("fee", form.get("fee")).put("appointmentDate", form.get("date"))
					.put("beginTime", form.get("beginTime")).put("endTime", form.get("endTime"));
			bookings.put(booking);
			return booking.get("orderCode");
		case "/front/registrationAction_getRegInfo.do":
			JSONArray mine = new JSONArray();
			for (JSONObject row : rows(bookings)) {
				if (row.getString("userId").equals(form.get("userId"))) {
					mine.put(row);
				}
			}
			return mine;
		case "/front/registrationAction_cancelReg.do":
			for (int i = 0; i < bookings.length(); i++) {
				JSONObject row = bookings.getJSONObject(i);
				if (row.get("appointmentId").toString().equals(form.get("appointmentId"))
						&& row.getString("orderCode").equals(form.get("orderCode"))) {
					// The method returns right after the removal, so shifting indices never affect
					// the loop.
					bookings.remove(i);
					return "预约已取消";
				}
			}
			throw new Refusal("没有找到该预约");
		case "/front/payAction_pay.do":
			// Every payment is refused, so no order ever becomes paid.
			throw new Refusal("支付未完成");
		case "/front/reportAction_getReport.do":
			JSONArray reports = new JSONArray();
			for (JSONObject report : rows(data.getJSONArray("reports"))) {
				if (report.getString("patientName").equals(form.get("patientName"))
						&& report.getString("cardNo").equals(form.get("cardNo"))) {
					JSONObject row = new JSONObject(report.toString());
					if (row.has("itemDetail")) {
						// itemDetail is sent as its JSON text rather than nested JSON. For
						// example, the array [{"a":1}] becomes the string "[{\"a\":1}]". The
						// report is copied first, so the data file's content stays unchanged.
						row.put("itemDetail", row.get("itemDetail").toString());
					}
					reports.put(row);
				}
			}
			return reports;
		default:
			// Unknown paths still get HTTP 200, with success false and the path in msg.
			throw new Refusal("未知的请求：" + path);
		}
	}

	/**
	 * Values are compared as text, so numbers and strings match. A null value never matches, and
	 * the first matching row wins.
	 */
	private static JSONObject find(JSONArray array, String key, String value) throws JSONException {
		for (JSONObject row : rows(array)) {
			if (row.has(key) && row.get(key).toString().equals(value)) {
				return row;
			}
		}
		return null;
	}

	/**
	 * Throws a JSONException if any element is not an object.
	 */
	private static JSONObject[] rows(JSONArray array) throws JSONException {
		JSONObject[] rows = new JSONObject[array.length()];
		for (int i = 0; i < rows.length; i++) {
			rows[i] = array.getJSONObject(i);
		}
		return rows;
	}

	private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : new String(exchange.getRequestBody().readAllBytes(), UTF_8).split("&")) {
			int eq = pair.indexOf('=');
			// Pairs without "=" or with an empty name are dropped. A later duplicate name
			// overwrites the earlier one, and decoding turns "+" into a space.
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), UTF_8), URLDecoder.decode(pair.substring(eq + 1), UTF_8));
			}
		}
		return form;
	}

	/**
	 * Refusal is unchecked so it can leave the switch in answer and be turned into a failure
	 * envelope in handle.
	 */
	private static class Refusal extends RuntimeException {
		Refusal(String message) {
			super(message);
		}
	}
}
