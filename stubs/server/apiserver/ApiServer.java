// Stand-in for the app's web API (the endpoints WebServicesnew calls for some job), answering from stubs/server/data.json.
package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.Inflater;

import javax.imageio.ImageIO;

public class ApiServer {

    private final HttpServer server;
    private final JSONObject data;
    private final List<JSONObject> feedback = new ArrayList<>();
    private final List<JSONObject> errorReports = new ArrayList<>();
    private final List<JSONObject> ratings = new ArrayList<>();
    private final List<JSONObject> adClicks = new ArrayList<>();
    private final List<JSONObject> passwordResets = new ArrayList<>();

    private ApiServer(int port) throws Exception {
        data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8));
        for (JSONObject ad : rows("ads")) {
            ad.put("image", solidPng(Integer.parseInt(ad.getString("color").substring(1), 16)));
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static ApiServer start(int port) {
        try {
            return new ApiServer(port);
        } catch (Exception e) {
            throw new IllegalStateException("API stand-in could not start", e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The data it answers from, for a test that needs another answer (e.g. an older app version). */
    public JSONObject data() {
        return data;
    }

    public static void main(String[] args) {
        ApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("API stand-in at http://127.0.0.1:" + s.port() + "/api/");
    }

    // ---- transport ----

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String body;
        try {
            Map<String, String> p = params(ex);
            String path = ex.getRequestURI().getRawPath().replaceAll("/+", "/").toLowerCase(Locale.ROOT);
            JSONObject answer = route(path.endsWith("/") ? path.substring(0, path.length() - 1) : path, p);
            if (answer == null) {
                status = 404;
                body = "Not found";
            } else {
                body = ascii(answer.toString());
            }
        } catch (Exception e) {
            status = 400;
            body = "Bad request: " + e;
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type",
                status == 200 ? "application/json; charset=utf-8" : "text/plain; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    /** Query parameters, overridden by the keys of a JSON body; "null" and blanks count as "". */
    private static Map<String, String> params(HttpExchange ex) throws Exception {
        Map<String, String> p = new HashMap<String, String>() {
            @Override
            public String get(Object key) {
                return containsKey(key) ? super.get(key) : "";
            }
        };
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    p.put(pair.substring(0, eq), clean(URLDecoder.decode(pair.substring(eq + 1), "UTF-8")));
                }
            }
        }
        InputStream in = ex.getRequestBody();
        String body = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
        if (body.startsWith("{")) {
            JSONObject json = new JSONObject(body);
            for (Iterator<String> k = json.keys(); k.hasNext(); ) {
                String key = k.next();
                p.put(key, clean(json.optString(key)));
            }
        }
        return p;
    }

    private static String clean(String v) {
        v = v == null ? "" : v.trim();
        return v.equals("null") ? "" : v;
    }

    private static String ascii(String json) {
        StringBuilder sb = new StringBuilder();
        for (char c : json.toCharArray()) {
            sb.append(c < 128 ? String.valueOf(c) : String.format("\\u%04x", (int) c));
        }
        return sb.toString();
    }

    /** Base64 (no line breaks) of the raw deflate of the UTF-8 JSON, the form Utils.decompress reads. */
    private static JSONObject compressed(JSONObject json) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        DeflaterOutputStream d = new DeflaterOutputStream(bo, new Deflater(Deflater.DEFAULT_COMPRESSION, true));
        d.write(ascii(json.toString()).getBytes(StandardCharsets.UTF_8));
        d.close();
        return obj("CompData", Base64.getEncoder().encodeToString(bo.toByteArray()));
    }

    // ---- endpoints ----

    private synchronized JSONObject route(String path, Map<String, String> p) throws Exception {
        switch (path) {
            case "/api/epharma/userlogin_post":
                return login(p.get("EmailId") + p.get("Mobile"));
            case "/api/epharma/registrationapp":
                return obj("Data", register(p));
            case "/api/epharma/forgetpassword": {
                JSONObject u = user(p.get("emailid"));
                if (u != null) {
                    passwordResets.add(obj("login", p.get("emailid"), "user_row_id", u.getString("row_id")));
                }
                return obj("ForgetPasswordResult", u != null ? "Password Sent Sucessfully" : "Email/Mobile not registered");
            }
            case "/api/epharma/getinfodetailsnew":
                return obj("Data", obj("Table", itemRows(byName("items", p.get("FilterText")), false)));
            case "/api/epharma/getcompanyitemdetailsnew": {
                JSONArray out = new JSONArray();
                for (JSONObject i : sorted(where("items", "company_id", p.get("CompID")), "name")) {
                    JSONObject c = find("companies", i.getString("company_id"));
                    out.put(obj("Name", i.getString("name"), "ID", i.getString("id"), "CompanyName", c.getString("name"),
                            "mrp", i.getString("mrp"), "packing", i.getString("packing"), "type", i.getString("type"),
                            "formula_id", i.getString("formula_id"), "Strength", i.getString("strength"),
                            "CompanyID", c.getString("id"), "HSN_CODE", i.getString("hsn"), "gst_taxper", i.getString("gst")));
                }
                return obj("Data", obj("getcompitem", out));
            }
            case "/api/epharma/getcompanyitemdetails":
                return obj("Data", obj("ItemDetails", hsnRows(p)));
            case "/api/epharma/getcompanydetails": {
                JSONArray out = new JSONArray();
                for (JSONObject c : sorted(rows("companies"), "name")) {
                    out.put(obj("CompanyId", c.getString("id"), "CompanyName", c.getString("name")));
                }
                return obj("Data", obj("CompanyList", out));
            }
            case "/api/epharma/getitemmastbysaltid":
                return compressed(obj("ITEMMAST", saltItems(p)));
            case "/api/epharma/itemalternate_post": {
                List<JSONObject> subs = substitutes(p.get("ItemID"), p.get("FormulaID"), "", "");
                Set<String> strengths = new LinkedHashSet<>();
                for (JSONObject i : subs) {
                    strengths.add(i.getString("strength"));
                }
                JSONArray lst = new JSONArray();
                for (String s : strengths) {
                    lst.put(obj("strength", s));
                }
                return compressed(obj("LstItem", itemRows(page(subs, p), true), "LstStrenght", lst));
            }
            case "/api/epharma/itemalternatetype": {
                List<JSONObject> subs = substitutes(p.get("ItamID"), p.get("formulaid"), p.get("Type"), p.get("Strength"));
                return compressed(obj("Table", itemRows(page(subs, p), true)));
            }
            case "/api/epharma/saltsearch": {
                JSONArray out = new JSONArray();
                JSONObject f = find("formulas", p.get("FId"));
                for (int i = 0; f != null && i < f.getJSONArray("salts").length(); i++) {
                    JSONObject part = f.getJSONArray("salts").getJSONObject(i);
                    JSONObject s = find("salts", part.getString("salt_id"));
                    out.put(obj("saltname", s.getString("name") + " (" + part.getString("strength") + ")", "row_id", s.getString("id")));
                }
                return obj("SaltSearchResult", out);
            }
            case "/api/epharma/getsaltdetails_post": {
                JSONArray out = new JSONArray();
                JSONObject s = find("salts", p.get("SaltID"));
                if (s != null) {
                    out.put(obj("FurtherInfo", s.getString("further_info"), "Howitwork", s.getString("how_it_works"),
                            "uses", s.getString("uses"), "WhoShouldNotTake", s.getString("who_should_not_take")));
                }
                return obj("Data", obj("GetSaltInfoResult", out));
            }
            case "/api/epharma/getsaltsearchbyname_post": {
                JSONArray out = new JSONArray();
                for (JSONObject s : byName("salts", p.get("SaltName"))) {
                    out.put(obj("SaltID", s.getString("id"), "SaltName", s.getString("name")));
                }
                return obj("Data", obj("Salt", out));
            }
            case "/api/epharma/itemparty": {
                JSONObject item = find("items", p.get("IID"));
                JSONArray out = new JSONArray();
                for (JSONObject[] pd : near(item == null ? new ArrayList<>() : where("parties", "company_ids", item.getString("company_id")),
                        p.get("Lat"), p.get("Lng"), p.get("Distance_Reach"))) {
                    JSONObject r = pd[0];
                    out.put(obj("Address", r.getString("address"), "area", r.getString("area"), "CONT_PERS", r.getString("contact_person"),
                            "Email", r.getString("email"), "mobile", r.getString("mobile"), "PartyName", r.getString("name"),
                            "Party_Id", r.getString("id"), "phone1", r.getString("phone"), "Phone2", r.getString("phone2"),
                            "mobile1", r.getString("mobile1"), "Distance_Reach", pd[1].getString("km")));
                }
                return obj("ItemPartyResult", out);
            }
            case "/api/epharma/getpartybycompanyid": {
                JSONArray out = new JSONArray();
                for (JSONObject[] pd : near(where("parties", "company_ids", p.get("CompanyID")), p.get("Lat"), p.get("Long"), p.get("Distance"))) {
                    JSONObject r = pd[0];
                    out.put(obj("address", r.getString("address"), "cont_pers", r.getString("contact_person"), "email", r.getString("email"),
                            "mobile", r.getString("mobile"), "Name", r.getString("name"), "ID", r.getString("id"),
                            "phone", r.getString("phone"), "pincode", r.getString("pincode"), "website", r.getString("website"),
                            "cont_mobl", r.getString("contact_mobile"), "Distance", pd[1].getString("km")));
                }
                return obj("Data", obj("Party", out));
            }
            case "/api/epharma/serchpartybyname": {
                JSONArray out = new JSONArray();
                for (JSONObject[] pd : near(byName("parties", p.get("PartyName")), p.get("Lat"), p.get("Long"), p.get("Distance"))) {
                    JSONObject r = pd[0];
                    out.put(obj("ID", r.getString("id"), "Name", r.getString("name"), "address", r.getString("address"),
                            "email", r.getString("email"), "mobile", r.getString("mobile"), "phone", r.getString("phone"),
                            "pincode", r.getString("pincode"), "distance", pd[1].getString("km")));
                }
                return obj("Data", obj("PartySearch", out));
            }
            case "/api/epharma/companymasterbyname": {
                JSONArray out = new JSONArray();
                for (JSONObject c : byName("companies", p.get("CompanyName"))) {
                    out.put(obj("CompanyId", c.getString("id"), "CompanyName", c.getString("name"), "Address", c.getString("address"),
                            "phone", c.getString("phone"), "mobile", c.getString("mobile"), "email", c.getString("email"),
                            "website", c.getString("website"), "ContactPerson", c.getString("contact_person"),
                            "ContactMobile", c.getString("contact_mobile")));
                }
                return obj("Data", obj("Table", out));
            }
            case "/api/epharma/partybypid_post": {
                JSONArray out = new JSONArray();
                JSONObject r = find("parties", p.get("PartyID"));
                if (r != null) {
                    out.put(obj("Name", r.getString("name"), "Address", r.getString("address"), "Phone", both(r, "phone", "phone2"),
                            "Contact_Person", r.getString("contact_person"), "Area", r.getString("area"), "District", r.getString("district"),
                            "City", r.getString("city"), "PinCode", r.getString("pincode"), "State", r.getString("state"),
                            "Zone", r.getString("zone"), "Mobile", both(r, "mobile", "mobile1"), "email", r.getString("email"),
                            "website", r.getString("website")));
                }
                return obj("Data", obj("PartyByPIdResult", out));
            }
            case "/api/epharma/companybypid": {
                JSONArray out = new JSONArray();
                for (JSONObject c : sorted(partyList(p.get("Pid"), "company_ids", true), "name")) {
                    out.put(obj("row_id", c.getString("id"), "Name", c.getString("name"), "Address", c.getString("address"),
                            "PINCode", c.getString("pincode"), "ContactPerson", c.getString("contact_person"),
                            "ContactMobile", c.getString("contact_mobile"), "phone", c.getString("phone"),
                            "mobile", c.getString("mobile"), "email", c.getString("email"), "website", c.getString("website")));
                }
                return obj("CompanyByPIDResult", out);
            }
            case "/api/epharma/dealinbypid":
                return obj("DealInByPIDResult", names(partyList(p.get("Pid"), "deals_in", false)));
            case "/api/epharma/typeofcompanybypid":
                return obj("TypeOfCompanyByPIDResult", names(partyList(p.get("Pid"), "company_types", false)));
            case "/api/epharma/search":
                return obj("SearchResult", categorySearch(p.get("term"), p.get("type")));
            case "/api/epharma/banneditemsearch":
                return obj("Data", obj("BannedItemSearch", banned(p.get("SearchText"), p.get("Index"))));
            case "/api/epharma/feedback": {
                String msg = p.get("Message").replace("%20", " ").trim();
                if (msg.isEmpty()) {
                    return obj("Data", obj("Result", "Feedback message is empty"));
                }
                feedback.add(obj("user_id", p.get("UserID"), "type", p.get("Type"), "message", msg));
                return obj("Data", obj("Result", "Sucessfully Inserted Feedback"));
            }
            case "/api/epharma/errorreport": {
                String msg = p.get("Message").replace("%20", " ").trim();
                if (msg.isEmpty()) {
                    return obj("Data", obj("Result", "Error message is empty"));
                }
                errorReports.add(obj("user_id", p.get("UserID"), "type", p.get("Type"), "message", msg,
                        "msg_type", p.get("MsgType"), "product_id", p.get("ProductID")));
                return obj("Data", obj("Result", "Sucessfully Inserted Error Report"));
            }
            case "/api/appreview/apprating":
                ratings.add(obj("rating", p.get("iRating"), "remark", p.get("Remark"), "user_name", p.get("UserName"),
                        "mobile", p.get("Mobile"), "email", p.get("Email"), "app_version", p.get("AppVersion")));
                return obj("Status", "Sucess", "Message", "Thank you for rating");
            case "/api/eliveorder/versionchecknewv2":
                return version(p.get("AppType"), p.get("AppVersion"));
            case "/api/margerpexit/getmargerpexit":
                return compressed(obj("MARGERPEXIT", ads(p)));
            case "/api/margerpexit/uploadmargerpexit":
                return obj("Status", "Sucess", "Message", uploadClicks(p.get("data")) + " rows saved");
            default:
                return null;
        }
    }

    private JSONObject login(String emailOrMobile) throws Exception {
        JSONObject u = user(emailOrMobile);
        if (u == null) {
            return obj("Data", obj("UserLoginResult", new JSONArray().put(obj("PartyId", "0"))));
        }
        return obj("Data", obj("UserLoginResult", new JSONArray().put(obj("PartyId", u.getString("party_id"),
                "rowId", u.getString("row_id"), "UserName", u.getString("email"), "type", u.getString("type"),
                "Name", u.getString("name"), "MobileNo", u.getString("mobile"), "Address", u.getString("address"),
                "LATITUDE", u.getString("lat"), "longitude", u.getString("lng"), "Distance_Reach", u.getString("distance_reach"),
                "CONT_MOBL", u.getString("contact_mobile"), "CONT_PERS", u.getString("contact_person"),
                "PINcode", u.getString("pincode")))));
    }

    /** The user whose e-mail (any case) or mobile (last 10 digits) this is, or null. */
    private JSONObject user(String emailOrMobile) throws Exception {
        if (emailOrMobile.isEmpty()) {
            return null;
        }
        String digits = emailOrMobile.replaceAll("\\D", "");
        boolean mobile = !emailOrMobile.contains("@") && digits.length() >= 10;
        for (JSONObject u : rows("users")) {
            if (mobile ? last10(u.getString("mobile")).equals(last10(digits)) : u.getString("email").equalsIgnoreCase(emailOrMobile)) {
                return u;
            }
        }
        return null;
    }

    private static String last10(String s) {
        s = s.replaceAll("\\D", "");
        return s.length() > 10 ? s.substring(s.length() - 10) : s;
    }

    private JSONObject register(Map<String, String> p) throws Exception {
        String ref = p.get("RefMasterID");
        JSONObject u;
        String result;
        if (ref.isEmpty() || ref.equals("0")) {
            if (user(p.get("Email")) != null) {
                return obj("Result", "Email already registered");
            }
            if (last10(p.get("Mobile")).length() < 10 || user(p.get("Mobile")) != null) {
                return obj("Result", "Mobile already registered or not valid");
            }
            int row = 0;
            int party = 0;
            for (JSONObject o : rows("users")) {
                row = Math.max(row, Integer.parseInt(o.getString("row_id")));
                party = Math.max(party, Integer.parseInt(o.getString("party_id")));
            }
            for (JSONObject o : rows("parties")) {
                party = Math.max(party, Integer.parseInt(o.getString("id")));
            }
            u = obj("row_id", String.valueOf(row + 1), "party_id", String.valueOf(party + 1), "type", p.get("Type"));
            data.getJSONArray("users").put(u);
            result = "successfully registered";
        } else {
            u = null;
            for (JSONObject o : rows("users")) {
                if (o.getString("party_id").equals(ref)) {
                    u = o;
                }
            }
            if (u == null) {
                return obj("Result", "User not found");
            }
            result = "successfully updated";
        }
        String[][] fields = {{"Name", "name"}, {"Email", "email"}, {"Mobile", "mobile"}, {"Address", "address"},
                {"PINcode", "pincode"}, {"ContactPerson", "contact_person"}, {"ContactNumber", "contact_mobile"},
                {"DistReach", "distance_reach"}};
        for (String[] f : fields) {
            u.put(f[1], p.get(f[0]));
        }
        u.put("lat", number(p.get("Latitude")) == null ? "" : p.get("Latitude"));
        u.put("lng", number(p.get("Longitude")) == null ? "" : p.get("Longitude"));
        return obj("Result", result, "RowID", u.getString("row_id"), "RefID", u.getString("party_id"));
    }

    /** Product rows in the shape of the search, substitute and substitute-by-type answers. */
    private JSONArray itemRows(List<JSONObject> items, boolean substitute) throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject i : items) {
            JSONObject c = find("companies", i.getString("company_id"));
            out.put(obj("Company_Name", c.getString("name"), "Item_ID", i.getString("id"), "Item_Name", i.getString("name"),
                    "Mrp", i.getString("mrp"), "Packing", i.getString("packing"), "Type", i.getString("type"),
                    "formula_id", i.getString("formula_id"), "strength", i.getString("strength"),
                    "price_to_ret", i.getString("ptr"), substitute ? "CompanyID" : "Company_ID", c.getString("id"),
                    "Others", i.getString("hsn") + ";" + i.getString("gst")));
        }
        return out;
    }

    private JSONArray hsnRows(Map<String, String> p) throws Exception {
        List<String> ids = Arrays.asList(p.get("CompID").replace(" ", "").split(","));
        List<JSONObject[]> pairs = new ArrayList<>();
        for (JSONObject i : rows("items")) {
            if (p.get("Type").equals("1") || ids.contains(i.getString("company_id"))) {
                pairs.add(new JSONObject[]{find("companies", i.getString("company_id")), i});
            }
        }
        pairs.sort(Comparator.comparing((JSONObject[] a) -> a[0].optString("name")).thenComparing(a -> a[1].optString("name")));
        JSONArray out = new JSONArray();
        for (JSONObject[] a : pairs) {
            out.put(obj("name", a[0].getString("name"), "gst_taxper", a[1].getString("gst"), "HSN_CODE", a[1].getString("hsn"),
                    "productName", a[1].getString("name")));
        }
        return out;
    }

    private JSONArray saltItems(Map<String, String> p) throws Exception {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject i : sorted(rows("items"), "name")) {
            JSONObject f = find("formulas", i.getString("formula_id"));
            if (f != null && f.getJSONArray("salts").toString().contains("\"salt_id\":\"" + p.get("saltID") + "\"")) {
                found.add(i);
            }
        }
        JSONArray out = new JSONArray();
        for (JSONObject i : page(found, p)) {
            JSONObject c = find("companies", i.getString("company_id"));
            out.put(obj("ItemName", i.getString("name"), "ItemId", i.getString("id"), "CompanyName", c.getString("name"),
                    "mrp", i.getString("mrp"), "packing", i.getString("packing"), "Type", i.getString("type"),
                    "formula_id", i.getString("formula_id"), "STRENGTH", i.getString("strength"), "CompanyID", c.getString("id"),
                    "HSN_CODE", i.getString("hsn"), "gst_taxper", i.getString("gst")));
        }
        return out;
    }

    /** Items of the formula other than the item itself, of the dosage form and strength if given: MRP up, no MRP last. */
    private List<JSONObject> substitutes(String itemId, String formulaId, String type, String strength) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject i : where("items", "formula_id", formulaId)) {
            if (!i.getString("id").equals(itemId)
                    && (type.isEmpty() || form(i.getString("type")).equals(form(type)))
                    && (strength.isEmpty() || i.getString("strength").replace(" ", "").equalsIgnoreCase(strength.replace(" ", "")))) {
                out.add(i);
            }
        }
        out.sort(Comparator.comparingDouble((JSONObject i) -> {
            double m = Double.parseDouble(i.optString("mrp"));
            return m == 0 ? Double.MAX_VALUE : m;
        }).thenComparing(i -> i.optString("name")).thenComparing(i -> i.optString("id")));
        return out;
    }

    private static String form(String type) {
        switch (type.toUpperCase(Locale.ROOT)) {
            case "CAP": case "CAPSULE": return "CAP";
            case "TAB": case "TABLET": return "TAB";
            case "INJ": case "INJECTION": return "INJ";
            case "SYP": case "SYR": case "SYRU": case "SYRUP": case "SUSPENSION": return "SYP";
            default: return "OTH";
        }
    }

    /** Parties with their distance (km) from lat/lng, within reach when both are known; nearest first. */
    private List<JSONObject[]> near(List<JSONObject> parties, String lat, String lng, String reach) throws Exception {
        Double la = number(lat);
        Double lo = number(lng);
        Double km = number(reach);
        List<JSONObject[]> out = new ArrayList<>();
        for (JSONObject r : parties) {
            double d = 0;
            if (la != null && lo != null) {
                d = haversine(la, lo, Double.parseDouble(r.getString("lat")), Double.parseDouble(r.getString("lng")));
                if (km != null && km > 0 && d > km) {
                    continue;
                }
            }
            out.add(new JSONObject[]{r, obj("km", d == 0 ? "0" : String.format(Locale.US, "%.2f", d))});
        }
        out.sort(Comparator.comparingDouble((JSONObject[] a) -> Double.parseDouble(a[1].optString("km")))
                .thenComparing(a -> a[0].optString("name")));
        return out;
    }

    private static double haversine(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static Double number(String s) {
        try {
            return Double.parseDouble(s);
        } catch (Exception e) {
            return null;
        }
    }

    /** The party's companies (as rows) or its plain names under the given list key. */
    private List<JSONObject> partyList(String pid, String key, boolean companies) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        JSONObject r = find("parties", pid);
        for (int i = 0; r != null && i < r.getJSONArray(key).length(); i++) {
            String v = r.getJSONArray(key).getString(i);
            out.add(companies ? find("companies", v) : obj("name", v));
        }
        return out;
    }

    private static JSONArray names(List<JSONObject> list) throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject o : list) {
            out.put(obj("Name", o.getString("name")));
        }
        return out;
    }

    private JSONArray categorySearch(String term, String type) throws Exception {
        String t = term.toLowerCase(Locale.ROOT);
        JSONArray out = new JSONArray();
        for (JSONObject r : sorted(rows("parties"), "name")) {
            boolean hit;
            switch (type.toLowerCase(Locale.ROOT)) {
                case "area": hit = r.getString("area").toLowerCase(Locale.ROOT).contains(t); break;
                case "city": hit = r.getString("city").toLowerCase(Locale.ROOT).contains(t); break;
                case "pin code": hit = r.getString("pincode").startsWith(term); break;
                default: hit = r.getString("name").toLowerCase(Locale.ROOT).contains(t);
            }
            if (hit && !term.isEmpty()) {
                out.put(obj("Name", r.getString("name"), "Id", r.getString("id")));
            }
        }
        return out;
    }

    /** DPCO rows with ID >= index containing the text, 20 at a time. */
    private JSONArray banned(String text, String index) throws Exception {
        Double from = number(index);
        String t = text.toLowerCase(Locale.ROOT);
        JSONArray out = new JSONArray();
        for (JSONObject b : rows("banned_items")) {
            String all = (b.getString("sku") + "|" + b.getString("brand") + "|" + b.getString("company") + "|"
                    + b.getString("subgroup")).toLowerCase(Locale.ROOT);
            if (out.length() < 20 && Integer.parseInt(b.getString("id")) >= (from == null ? 0 : from) && all.contains(t)) {
                out.put(obj("BRAND", b.getString("brand"), "COMPANY", b.getString("company"), "ID", b.getString("id"),
                        "MRP", b.getString("mrp"), "PTR", b.getString("ptr"), "PTS", b.getString("pts"),
                        "SKU", b.getString("sku"), "SUBGROUP", b.getString("subgroup")));
            }
        }
        return out;
    }

    private JSONObject version(String appType, String version) throws Exception {
        for (JSONObject v : rows("app_versions")) {
            if (v.getString("app_type").equalsIgnoreCase(appType)) {
                String update = older(version, v.getString("min_supported")) ? "2" : older(version, v.getString("latest")) ? "1" : "0";
                return obj("Status", "Sucess", "Message", v.getString("message"), "MessageResponse", v.getString("changes"),
                        "IsUpdate", update);
            }
        }
        return obj("Status", "Failure", "Message", "Unknown app " + appType, "MessageResponse", "", "IsUpdate", "0");
    }

    /** True when dotted version a is below b, compared number by number. */
    private static boolean older(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            Double p = i < x.length ? number(x[i]) : null;
            Double q = i < y.length ? number(y[i]) : null;
            int c = Double.compare(p == null ? 0 : p, q == null ? 0 : q);
            if (c != 0) {
                return c < 0;
            }
        }
        return false;
    }

    /** The active ads of the DType (and Adtype if given) in effect at date (all when no date). */
    private JSONArray ads(Map<String, String> p) throws Exception {
        String date = p.get("date");
        String adType = p.get("Adtype");
        JSONArray out = new JSONArray();
        for (JSONObject a : rows("ads")) {
            if (a.getString("dtype").equalsIgnoreCase(p.get("DType")) && a.getString("is_active").equals("1")
                    && (adType.isEmpty() || a.getString("ad_type").equalsIgnoreCase(adType))
                    && (date.isEmpty() || a.getString("cr_date").compareTo(date) <= 0)) {
                out.put(obj("ID", a.getString("id"), "TYPE", a.getString("type"), "HEADING", a.getString("heading"),
                        "TEXT", a.getString("text"), "URL", a.getString("url"), "COUNT", a.getString("count"),
                        "FINALCOUNT", a.getString("final_count"), "ISACTIVE", a.getString("is_active"),
                        "Cr_Date", a.getString("cr_date"), "AdType", a.getString("ad_type"), "IMAGE", a.getString("image")));
            }
        }
        return out;
    }

    /**
     * Reads the click rows the app sends as "Select 2,id,ref,''date'',''name'',''source'',count,''msg'' union all ..."
     * (compressed) without running it, stores them and adds them to the ads' totals.
     */
    private int uploadClicks(String compressed) throws Exception {
        Inflater inf = new Inflater(true);
        inf.setInput(Base64.getMimeDecoder().decode(compressed));
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        while (!inf.finished()) {
            int n = inf.inflate(buf);
            if (n == 0 && !inf.finished() && (inf.needsInput() || inf.needsDictionary())) {
                throw new IllegalArgumentException("truncated data");
            }
            bo.write(buf, 0, n);
        }
        String text = new String(bo.toByteArray(), StandardCharsets.UTF_8).trim();
        int saved = 0;
        for (String row : text.isEmpty() ? new String[0] : text.split(" union all ")) {
            List<String> f = new ArrayList<>();
            String rest = row.trim().replaceFirst("(?i)^select ", "");
            while (f.size() < 8) {
                if (rest.startsWith("''")) {
                    int end = rest.indexOf("'',", 2);
                    end = end < 0 || f.size() == 7 ? rest.lastIndexOf("''") : end;
                    f.add(rest.substring(2, end));
                    rest = rest.substring(Math.min(rest.length(), end + 3));
                } else {
                    int end = rest.indexOf(',');
                    f.add((end < 0 ? rest : rest.substring(0, end)).trim());
                    rest = end < 0 ? "" : rest.substring(end + 1);
                }
            }
            adClicks.add(obj("reg_type", f.get(0), "image_id", f.get(1), "ref_id", f.get(2), "date_time", f.get(3),
                    "user_name", f.get(4), "source_id", f.get(5), "count", f.get(6), "msg", f.get(7)));
            JSONObject ad = find("ads", f.get(1));
            if (ad != null) {
                ad.put("count", String.valueOf(Integer.parseInt(ad.getString("count")) + 1));
                ad.put("final_count", String.valueOf(Integer.parseInt(ad.getString("final_count")) + Integer.parseInt(f.get(6))));
            }
            saved++;
        }
        return saved;
    }

    // ---- data helpers ----

    private List<JSONObject> rows(String table) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        JSONArray a = data.getJSONArray(table);
        for (int i = 0; i < a.length(); i++) {
            out.add(a.getJSONObject(i));
        }
        return out;
    }

    private JSONObject find(String table, String id) throws Exception {
        for (JSONObject o : rows(table)) {
            if (o.getString("id").equals(id)) {
                return o;
            }
        }
        return null;
    }

    /** Rows whose field equals the value, or (for a list field) contains it. */
    private List<JSONObject> where(String table, String field, String value) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : rows(table)) {
            Object v = o.get(field);
            if (v instanceof JSONArray ? v.toString().contains("\"" + value + "\"") : v.equals(value)) {
                out.add(o);
            }
        }
        return out;
    }

    /** Rows whose name contains the text (any case), those starting with it first, then by name; at most 50. */
    private List<JSONObject> byName(String table, String text) throws Exception {
        String t = text == null ? "" : text.replaceAll("\\s+", " ").toLowerCase(Locale.ROOT);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : sorted(rows(table), "name")) {
            if (!t.isEmpty() && o.getString("name").toLowerCase(Locale.ROOT).contains(t)) {
                out.add(o);
            }
        }
        out.sort(Comparator.comparing((JSONObject o) -> !o.optString("name").toLowerCase(Locale.ROOT).startsWith(t)));
        return out.subList(0, Math.min(50, out.size()));
    }

    private static List<JSONObject> sorted(List<JSONObject> list, String key) {
        list.sort(Comparator.comparing((JSONObject o) -> o.optString(key).toLowerCase(Locale.ROOT)).thenComparing(o -> o.optString("id")));
        return list;
    }

    /** Rows [Index, Index + NoRecord) of the list. */
    private static List<JSONObject> page(List<JSONObject> list, Map<String, String> p) {
        Double index = number(p.get("Index"));
        Double size = number(p.get("NoRecord"));
        int from = Math.min(list.size(), index == null ? 0 : index.intValue());
        return list.subList(from, Math.min(list.size(), from + (size == null ? 20 : size.intValue())));
    }

    /** Two numbers as the screens take them: "a, b" (they drop the commas and turn spaces into commas). */
    private static String both(JSONObject r, String a, String b) throws Exception {
        return r.getString(b).isEmpty() ? r.getString(a) : r.getString(a) + ", " + r.getString(b);
    }

    private static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject();
        try {
            for (int i = 0; i < kv.length; i += 2) {
                o.put((String) kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return o;
    }

    private static String solidPng(int rgb) throws IOException {
        BufferedImage img = new BufferedImage(64, 32, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 32; y++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        ImageIO.write(img, "png", bo);
        return Base64.getEncoder().encodeToString(bo.toByteArray());
    }
}
