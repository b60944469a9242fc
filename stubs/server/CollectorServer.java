/*
 * Stand-in for the collector API server, which can't be had here: a small working replacement on
 * this machine, using only the JDK. Start it with `java stubs/server/CollectorServer.java [port]`
 * (port 8080 by default, the one ApiConstants.BASE_URL names). It keeps its users, tokens, leads,
 * schedules and reminders in memory; the leads are seeded from leads.txt beside it, with schedule
 * days counted from today. Answers are shaped as the app reads them:
 * {"success":..,"message_flag":..,"message":"..","data":{..}}.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

public class CollectorServer {
    static final int PAGE_SIZE = 5;
    static final String CONFIRM = "2", CANCEL = "3";
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    static final DateTimeFormatter DAY_TIME = DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm");
    static final String[][] PROFILE_TYPES = {{"2", "Phlebotomist"}, {"3", "ASM"}};
    static final String[][] CANCEL_REASONS = {{"1", "Client not at home"}, {"2", "Client asked to reschedule"},
            {"3", "Wrong address"}};

    record User(String id, String username, String password, String mobile, String profile, String name) { }

    static final List<User> USERS = List.of(
            new User("1", "collector", "collector123", "9000000001", "2", "Sam Collector"),
            new User("2", "manager", "manager123", "9000000002", "3", "Maya Manager"));

    static final class Lead {
        int sequence;
        String leadId, uniqueId, name, contact, address, city, pincode, latitude, longitude, lab, status, reminderOn;
        LocalDateTime scheduled;
        Map<String, Integer> tests = new LinkedHashMap<>();
    }

    final Map<String, User> tokens = new HashMap<>();
    final Map<String, String> fcmIds = new HashMap<>();
    final List<Lead> leads = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        CollectorServer api = new CollectorServer();
        api.load(Path.of(System.getProperty("leads", "stubs/server/leads.txt")), LocalDate.now());
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", api::handle);
        server.start();
        System.out.println("Collector stand-in server on http://localhost:" + port + "/ with " + api.leads.size() + " leads");
    }

    void load(Path file, LocalDate today) throws IOException {
        for (String line : Files.readAllLines(file)) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split("\\|");
            Lead lead = new Lead();
            lead.sequence = Integer.parseInt(f[0]);
            lead.leadId = f[1];
            lead.uniqueId = f[2];
            lead.name = f[3];
            lead.contact = f[4];
            lead.address = f[5];
            lead.city = f[6];
            lead.pincode = f[7];
            lead.latitude = f[8];
            lead.longitude = f[9];
            lead.lab = f[10];
            lead.scheduled = today.plusDays(Long.parseLong(f[11])).atTime(LocalTime.parse(f[12]));
            lead.status = f[13];
            for (String test : f[14].split(";")) {
                String[] nameAndPrice = test.split(":");
                lead.tests.put(nameAndPrice[0], Integer.parseInt(nameAndPrice[1]));
            }
            leads.add(lead);
        }
        leads.sort((a, b) -> a.sequence - b.sequence);
    }

    void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath().substring(1);
        String method = exchange.getRequestMethod();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        Map<String, String> body = parseObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        int status = 200;
        String answer;
        synchronized (this) {
            String token = String.valueOf(exchange.getRequestHeaders().getFirst("Authorization")).replaceFirst("^Bearer ", "");
            User user = tokens.get(token);
            if (path.equals("auth/profiletypes")) {
                answer = ok(obj("profile_types", list(List.of(PROFILE_TYPES), t -> obj("profile_type_id", str(t[0]), "profile_type_title", str(t[1])))));
            } else if (path.equals("auth/login")) {
                answer = login(body);
            } else if (path.equals("auth/forgetPassword")) {
                answer = forgotPassword(body);
            } else if (user == null) {
                status = 401;
                answer = "{\"MessageCode\":401,\"message\":\"Your session has ended. Please log in again.\"}";
            } else if (path.equals("auth/fcmdetails")) {
                fcmIds.put(user.id(), body.getOrDefault("fcmid", ""));
                answer = ok("{}");
            } else if (path.equals("auth/logout")) {
                tokens.remove(token);
                fcmIds.remove(user.id());
                answer = message(true, "You have been logged out.");
            } else if (path.equals("lead") && method.equals("GET")) {
                answer = leadLists(query);
            } else if (path.startsWith("lead/details/")) {
                Lead lead = find(path.substring("lead/details/".length()));
                answer = lead == null ? message(true, "No such lead.") : ok(details(lead));
            } else if (path.equals("lead/search")) {
                answer = search(query);
            } else if (path.equals("lead/status") && method.equals("PUT")) {
                answer = changeStatus(body);
            } else if (path.equals("lead/reminder") && method.equals("PUT")) {
                answer = reminder(body);
            } else if (path.equals("lead/notifications")) {
                answer = notifications();
            } else {
                status = 404;
                answer = message(false, "Unknown call: " + method + " " + path);
            }
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    String login(Map<String, String> body) {
        for (User user : USERS) {
            if (user.username().equals(body.get("username")) && user.password().equals(body.get("password"))
                    && user.profile().equals(body.get("profile"))) {
                String token = UUID.randomUUID().toString();
                tokens.put(token, user);
                return "{\"success\":true,\"message_flag\":false,\"message\":\"\",\"token\":" + str(token) + ",\"data\":"
                        + obj("id", str(user.id()), "username", str(user.username()), "name", str(user.name()),
                        "mobile_no", str(user.mobile()), "profile", str(user.profile())) + "}";
            }
        }
        return message(true, "Invalid user name, password or profile type.");
    }

    String forgotPassword(Map<String, String> body) {
        for (User user : USERS) {
            if (user.mobile().equals(body.get("contact")) && user.profile().equals(body.get("profile"))) {
                return message(true, "Your password has been sent to your mobile number.");
            }
        }
        return message(false, "No user has this mobile number and profile type.");
    }

    String leadLists(Map<String, String> query) {
        LocalDate today = LocalDate.now();
        String type = query.get("lead_type");
        int after = Integer.parseInt(query.getOrDefault("last_lead_Id", "0"));
        Map<String, Predicate<Lead>> lists = new LinkedHashMap<>();
        lists.put("today", l -> l.scheduled.toLocalDate().equals(today));
        lists.put("upcoming", l -> l.scheduled.toLocalDate().isAfter(today));
        lists.put("previous", l -> l.scheduled.toLocalDate().isBefore(today));
        List<String> parts = new ArrayList<>();
        for (Map.Entry<String, Predicate<Lead>> list : lists.entrySet()) {
            String name = list.getKey().equals("today") ? "current" : list.getKey();
            if (type != null && !type.equals(name)) {
                continue;
            }
            List<Lead> page = new ArrayList<>();
            for (Lead lead : leads) {
                if (lead.sequence > after && list.getValue().test(lead) && page.size() < PAGE_SIZE) {
                    page.add(lead);
                }
            }
            parts.add(str(list.getKey()) + ":" + list(page, this::summary));
        }
        return ok("{" + String.join(",", parts) + "}");
    }

    String search(Map<String, String> query) {
        Predicate<Lead> match;
        if (query.containsKey("client_name")) {
            match = l -> contains(l.name, query.get("client_name"));
        } else if (query.containsKey("lead_unique_id")) {
            match = l -> contains(l.uniqueId, query.get("lead_unique_id"));
        } else if (query.containsKey("client_contact")) {
            match = l -> contains(l.contact, query.get("client_contact"));
        } else if (query.containsKey("lab_name")) {
            match = l -> contains(l.lab, query.get("lab_name"));
        } else if (query.containsKey("date_1")) {
            LocalDate from = LocalDate.parse(query.get("date_1"), DAY);
            LocalDate to = "2".equals(query.get("flag")) ? LocalDate.parse(query.get("date_2"), DAY) : from;
            match = l -> !l.scheduled.toLocalDate().isBefore(from) && !l.scheduled.toLocalDate().isAfter(to);
        } else {
            return message(false, "Say what to search for.");
        }
        List<Lead> found = new ArrayList<>();
        for (Lead lead : leads) {
            if (match.test(lead)) {
                found.add(lead);
            }
        }
        return found.isEmpty() ? message(true, "No leads match your search.") : ok(obj("leads", list(found, this::summary)));
    }

    String changeStatus(Map<String, String> body) {
        Lead lead = find(body.get("lead_id"));
        String status = body.getOrDefault("status", "").replaceFirst("\\.0$", "");
        if (lead == null || !String.valueOf(lead.sequence).equals(body.get("lead_shedule_id"))) {
            return message(false, "No such schedule.");
        }
        if (lead.status.equals("cancelled")) {
            return message(false, "This schedule is already cancelled.");
        }
        if (status.equals(CONFIRM) && lead.status.equals("pending")) {
            lead.status = "confirmed";
            return message(true, "The schedule is confirmed.");
        }
        if (status.equals(CANCEL)) {
            lead.status = "cancelled";
            return message(true, "The schedule is cancelled: " + body.getOrDefault("remark", "") + ".");
        }
        return message(false, "This schedule can't be changed so.");
    }

    String reminder(Map<String, String> body) {
        Lead lead = find(body.get("lead_id"));
        if (lead == null || lead.status.equals("cancelled")) {
            return message(false, "No reminder can be set on this schedule.");
        }
        lead.reminderOn = body.get("reminder_on");
        return message(true, "A call reminder is set for " + lead.reminderOn + ".");
    }

    String notifications() {
        List<Lead> reminded = new ArrayList<>();
        for (Lead lead : leads) {
            if (lead.reminderOn != null) {
                reminded.add(lead);
            }
        }
        if (reminded.isEmpty()) {
            return message(true, "You have no notifications.");
        }
        return ok(obj("notifications", list(reminded, l -> obj("lead_id", str(l.leadId), "lead_unique_id", str(l.uniqueId),
                "client_name", str(l.name), "reminder_on", str(l.reminderOn)))));
    }

    String summary(Lead l) {
        return obj("id", str(String.valueOf(l.sequence)), "lead_unique_id", str(l.uniqueId), "lead_id", str(l.leadId),
                "client_name", str(l.name), "client_contact", str(l.contact), "client_address", str(l.address),
                "client_city", str(l.city), "client_latitude", str(l.latitude), "client_longitude", str(l.longitude),
                "scheduled_status", str(l.status.equals("pending") ? "" : capitalized(l.status)), "client_pincode", str(l.pincode),
                "scheduled_date_time", str(l.scheduled.format(DAY_TIME)), "status", str(statusCode(l)),
                "lead_reminder_status", String.valueOf(l.reminderOn != null), "sequence_id", str(String.valueOf(l.sequence)));
    }

    String details(Lead l) {
        String[][] rows = {{"Lead ID", l.uniqueId}, {"Client name", l.name}, {"Contact", l.contact}, {"Address", l.address},
                {"City", l.city}, {"Pin code", l.pincode}, {"Lab", l.lab}, {"Scheduled on", l.scheduled.format(DAY_TIME)},
                {"Status", capitalized(l.status)}};
        List<String> related = new ArrayList<>();
        int total = 0;
        for (Map.Entry<String, Integer> test : l.tests.entrySet()) {
            related.add("[" + obj("label", str("Test"), "value", str(test.getKey())) + ","
                    + obj("label", str("Price"), "value", str(String.valueOf(test.getValue()))) + "]");
            total += test.getValue();
        }
        boolean open = !l.status.equals("cancelled");
        String meta = obj("page_label", str("Schedule details"), "lead_id", str(l.leadId),
                "lead_shedule_id", str(String.valueOf(l.sequence)), "client_latitude", str(l.latitude),
                "client_longitude", str(l.longitude), "client_contact", str(l.contact),
                "total_amount_to_paid_label", str("Total"), "total_amount_to_paid_value", str(String.valueOf(total)),
                "call_reminder_status", String.valueOf(open),
                "call_reminder_label", str(l.reminderOn == null ? "Set a call reminder" : "Reminder on " + l.reminderOn),
                "confirm_btn_label", str("Confirm"), "confirm_btn_status", String.valueOf(l.status.equals("pending")),
                "cancel_btn_label", str("Cancel"), "cancel_btn_status", String.valueOf(open),
                "confirm_status_value", CONFIRM, "cancel_status_value", CANCEL,
                "current_date_time", str(LocalDateTime.now().format(DAY_TIME)));
        return obj("lead", list(List.of(rows), r -> obj("label", str(r[0]), "value", str(r[1]))),
                "related_lead", obj("label", str("Tests"), "related_data_flag", "true",
                        "related_lead_data", "[" + String.join(",", related) + "]", "meta", meta,
                        "reasons", list(List.of(CANCEL_REASONS), r -> obj("cancel_reason_id", str(r[0]), "cancel_reason_title", str(r[1])))));
    }

    Lead find(String leadId) {
        for (Lead lead : leads) {
            if (lead.leadId.equals(leadId)) {
                return lead;
            }
        }
        return null;
    }

    static String statusCode(Lead l) {
        return l.status.equals("confirmed") ? CONFIRM : l.status.equals("cancelled") ? CANCEL : "1";
    }

    static boolean contains(String value, String part) {
        return value.toLowerCase().contains(part.toLowerCase());
    }

    static String capitalized(String word) {
        return Character.toUpperCase(word.charAt(0)) + word.substring(1);
    }

    // JSON out: objects from key and raw-value pairs, lists, and quoted strings.

    static String ok(String data) {
        return "{\"success\":true,\"message_flag\":false,\"message\":\"\",\"data\":" + data + "}";
    }

    static String message(boolean success, String text) {
        return "{\"success\":" + success + ",\"message_flag\":true,\"message\":" + str(text) + ",\"data\":{}}";
    }

    static String obj(String... keysAndValues) {
        StringBuilder out = new StringBuilder("{");
        for (int i = 0; i < keysAndValues.length; i += 2) {
            out.append(i == 0 ? "" : ",").append(str(keysAndValues[i])).append(':').append(keysAndValues[i + 1]);
        }
        return out.append('}').toString();
    }

    static <T> String list(List<T> items, java.util.function.Function<T, String> json) {
        List<String> out = new ArrayList<>();
        for (T item : items) {
            out.add(json.apply(item));
        }
        return "[" + String.join(",", out) + "]";
    }

    static String str(String value) {
        StringBuilder out = new StringBuilder("\"");
        for (char c : value.toCharArray()) {
            if (c == '"' || c == '\\') {
                out.append('\\').append(c);
            } else if (c < 0x20) {
                out.append(String.format("\\u%04x", (int) c));
            } else {
                out.append(c);
            }
        }
        return out.append('"').toString();
    }

    // JSON in: the app's bodies are flat objects; values are kept as their text.

    static Map<String, String> parseObject(String json) {
        Map<String, String> out = new HashMap<>();
        int[] at = {json.indexOf('{') + 1};
        while (at[0] > 0 && at[0] < json.length()) {
            skipSpace(json, at);
            if (json.charAt(at[0]) != '"') {
                break;
            }
            String key = readString(json, at);
            skipSpace(json, at);
            at[0]++;
            skipSpace(json, at);
            String value;
            if (json.charAt(at[0]) == '"') {
                value = readString(json, at);
            } else {
                int start = at[0];
                while (",}".indexOf(json.charAt(at[0])) < 0) {
                    at[0]++;
                }
                value = json.substring(start, at[0]).trim();
            }
            out.put(key, value);
            skipSpace(json, at);
            at[0]++;
        }
        return out;
    }

    static void skipSpace(String json, int[] at) {
        while (at[0] < json.length() && Character.isWhitespace(json.charAt(at[0]))) {
            at[0]++;
        }
    }

    static String readString(String json, int[] at) {
        StringBuilder out = new StringBuilder();
        for (at[0]++; json.charAt(at[0]) != '"'; at[0]++) {
            char c = json.charAt(at[0]);
            if (c == '\\') {
                c = json.charAt(++at[0]);
                if (c == 'u') {
                    out.append((char) Integer.parseInt(json.substring(at[0] + 1, at[0] + 5), 16));
                    at[0] += 4;
                    continue;
                }
                c = c == 'n' ? '\n' : c == 't' ? '\t' : c == 'r' ? '\r' : c == 'b' ? '\b' : c == 'f' ? '\f' : c;
            }
            out.append(c);
        }
        at[0]++;
        return out.toString();
    }

    static Map<String, String> parseQuery(String query) {
        Map<String, String> out = new HashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                out.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return out;
    }
}
