// Stand-in for the app's backend, a server that can't be had here: one small HTTPS server on
// 127.0.0.1:443 that answers every path the app calls, whatever the host and base path before it.
// It keeps users, wallets, transfers, one-time codes and document uploads in memory, and reads
// the coin ticker and the news feed from market.json beside it. The app's host names reach it
// through stubs/hosts (-Djdk.net.hosts.file), and its certificate, made at start, is trusted
// through javax.net.ssl.trustStore.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

public final class BackendServer extends Dispatcher {
    private static final File DIR = new File("stubs");
    private static BackendServer running;
    private static final Logger LOG = Logger.getLogger(MockWebServer.class.getName());

    public static class User {
        public int id;
        public String name, email, address, password, wallet;
    }

    static class Transfer {
        int id;
        User from, to;
        long amount;
        String date;
    }

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final JsonObject market;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final List<Transfer> transfers = new ArrayList<>();
    /** The last upload of each user id: its text fields, and each image part's size in bytes. */
    public final Map<Integer, Map<String, String>> uploads = new HashMap<>();
    public final Map<Integer, Map<String, Integer>> uploadedImages = new HashMap<>();
    /** The last password-reset code mailed to each email; codeTimes holds when it was sent. */
    public final Map<String, String> codes = new HashMap<>();
    private final Map<String, Long> codeTimes = new HashMap<>();
    /** Paths that answer 503, as they would while that part of the server is down. */
    public final Set<String> down = ConcurrentHashMap.newKeySet();

    private BackendServer() throws Exception {
        market = gson.fromJson(new String(Files.readAllBytes(new File(DIR, "server/backend/market.json").toPath()),
                StandardCharsets.UTF_8), JsonObject.class);
    }

    /**
     * Starts the server once, trusts its certificate, and has Retrofit deliver its callbacks on the
     * main thread as on a phone. Call it from inside the Robolectric sandbox.
     */
    public static synchronized BackendServer start() throws Exception {
        if (running != null) return running;
        List<String> hosts = Arrays.asList(new String(Files.readAllBytes(new File(DIR, "hosts").toPath())).trim().split("\\s+"));
        HeldCertificate ca = new HeldCertificate.Builder().certificateAuthority(0).build();
        HeldCertificate.Builder certificate = new HeldCertificate.Builder().signedBy(ca);
        for (String host : hosts.subList(1, hosts.size())) certificate.addSubjectAlternativeName(host);
        HandshakeCertificates server = new HandshakeCertificates.Builder().heldCertificate(certificate.build(), ca.certificate()).build();

        char[] password = "backend".toCharArray();
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, password);
        trust.setCertificateEntry("backend", ca.certificate());
        File trustFile = File.createTempFile("backend-trust", ".p12");
        trustFile.deleteOnExit();
        try (OutputStream out = new FileOutputStream(trustFile)) {
            trust.store(out, password);
        }
        System.setProperty("javax.net.ssl.trustStore", trustFile.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "backend");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");

        // Retrofit takes Android's main-thread executor only on a VM named Dalvik; OkHttp picks its
        // own platform first, under the real name.
        okhttp3.internal.platform.Platform.get();
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, BackendServer.class.getClassLoader());
        } finally {
            System.setProperty("java.vm.name", vm);
        }

        LOG.setLevel(Level.WARNING);
        BackendServer backend = new BackendServer();
        MockWebServer web = new MockWebServer();
        web.useHttps(server.sslSocketFactory(), false);
        web.setDispatcher(backend);
        web.start(InetAddress.getByName("127.0.0.1"), 443);
        running = backend;
        return backend;
    }

    @Override
    public synchronized MockResponse dispatch(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        String path = url.encodedPath();
        String type = request.getHeader("Content-Type");
        Map<String, String> form = type != null && type.startsWith("multipart/")
                ? multipart(request.getBody().readByteArray(), type.substring(type.indexOf("boundary=") + 9))
                : form(request.getBody().readUtf8());
        for (String name : url.queryParameterNames()) form.put(name, url.queryParameter(name));
        for (String failing : down) if (path.endsWith(failing)) return new MockResponse().setResponseCode(503);
        Object reply;
        if (path.endsWith("include/register.inc.php")) reply = register(form);
        else if (path.endsWith("include/login.inc.php")) reply = login(form);
        else if (path.endsWith("phone_or_email_verify.php")) reply = sendCode(form);
        else if (path.endsWith("include/forget_pass.php")) reply = changePassword(form);
        else if (path.endsWith("include/user_data.php")) reply = userData(form);
        else if (path.endsWith("include/sent_coin.php")) reply = transfer(form);
        else if (path.endsWith("include/get_doc_item_list.php")) reply = market.get("documentTypes");
        else if (path.endsWith("include/UploadDocData.php")) reply = upload(form);
        else if (path.endsWith("v1/currencies/ticker")) reply = ticker(form.get("ids"));
        else if (path.endsWith("data/v2/news/")) reply = map("Data", market.get("news"));
        else if (path.endsWith("include/buy_coin.php")) {
            return new MockResponse().setHeader("Content-Type", "text/html")
                    .setBody("<html><body><h2>Buy ADBC</h2><p>Account " + form.get("user_id") + "</p></body></html>");
        } else return new MockResponse().setResponseCode(404);
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(gson.toJson(reply));
    }

    private Map<String, Object> register(Map<String, String> form) {
        String email = form.getOrDefault("reg_email", "").trim();
        if (email.isEmpty() || form.getOrDefault("reg_password", "").isEmpty())
            return message(false, "Enter your email and password.");
        if (!form.get("reg_password").equals(form.get("reg_re-password")))
            return message(false, "Password and Re-Password does not match.");
        if (users.containsKey(email)) return message(false, "This email is already registered.");
        User user = new User();
        user.id = users.size() + 1;
        user.name = form.get("username");
        user.email = email;
        user.address = form.get("reg_address");
        user.password = form.get("reg_password");
        user.wallet = "0x" + sha1(email + user.id + random.nextLong());
        users.put(email, user);
        return message(true, "Registration successful.");
    }

    private Map<String, Object> login(Map<String, String> form) {
        User user = users.get(form.getOrDefault("email", "").trim());
        if (user == null || !user.password.equals(form.get("pwd"))) return message(false, "Wrong email or password.");
        Map<String, Object> reply = message(true, "Login successful.");
        reply.put("userData", new String[]{String.valueOf(user.id), user.name, user.email, user.wallet});
        return reply;
    }

    /**
     * Only the password reset ("forgot_pass") asks for a code: a fresh one for a known email, kept
     * in codes as if mailed, and not put in the reply.
     */
    private Map<String, Object> sendCode(Map<String, String> form) {
        if (!"forgot_pass".equals(form.get("userID"))) return message(false, "Unsupported request.");
        if (!users.containsKey(form.get("value"))) return message(false, "No account uses this email.");
        codes.put(form.get("value"), String.format("%06d", random.nextInt(1000000)));
        codeTimes.put(form.get("value"), System.currentTimeMillis());
        return message(true, "A code was sent to your email.");
    }

    /** Takes the code mailed to the email within the last five minutes, once. */
    private Map<String, Object> changePassword(Map<String, String> form) {
        User user = users.get(form.get("email"));
        if (user == null) return message(false, "No account uses this email.");
        if (!form.getOrDefault("code", "").equals(codes.get(user.email))) return message(false, "Code does not match.");
        if (codeTimes.get(user.email) + 5 * 60 * 1000 < System.currentTimeMillis()) return message(false, "Code Date Expired.");
        if (form.getOrDefault("pass", "").isEmpty()) return message(false, "Enter a password.");
        codes.remove(user.email);
        user.password = form.get("pass");
        return message(true, "Password changed.");
    }

    private User byId(String id) {
        for (User user : users.values()) if (String.valueOf(user.id).equals(id)) return user;
        return null;
    }

    private User byWallet(String wallet) {
        for (User user : users.values()) if (user.wallet.equals(wallet)) return user;
        return null;
    }

    /** The user's wallet and transfers, newest first: minus for sent, plus for received. */
    private Map<String, Object> userData(Map<String, String> form) {
        User user = byId(form.get("user_id"));
        if (user == null) return message(false, "Unknown user.");
        List<Map<String, Object>> history = new ArrayList<>();
        for (int i = transfers.size() - 1; i >= 0; i--) {
            Transfer transfer = transfers.get(i);
            if (transfer.from != user && transfer.to != user) continue;
            boolean sent = transfer.from == user;
            Map<String, Object> row = map("id", transfer.id);
            row.put("activity", sent ? 1 : 0);
            row.put("ammount", sent ? -transfer.amount : transfer.amount);
            row.put("transID", "TX" + String.format("%08d", transfer.id));
            row.put("fromID", String.valueOf(transfer.from.id));
            row.put("cause", sent ? "Sent" : "Received");
            row.put("date", transfer.date);
            row.put("fromWallet", transfer.from.wallet);
            row.put("toWallet", transfer.to.wallet);
            history.add(row);
        }
        Map<String, Object> data = map("wallet", user.wallet);
        data.put("history", history);
        Map<String, Object> reply = message(true, "");
        reply.put("data", data);
        return reply;
    }

    /** Moves a whole number of coins from the sender's wallet to the named one. */
    private Map<String, Object> transfer(Map<String, String> form) {
        User from = byId(form.get("userID"));
        if (from == null || !from.wallet.equals(form.get("database"))) return message(false, "Unknown sender.");
        User to = byWallet(form.getOrDefault("wallet", "").trim());
        if (to == null) return message(false, "Wallet address not found.");
        long amount;
        try {
            amount = new BigDecimal(form.getOrDefault("amount", "").trim()).longValueExact();
        } catch (ArithmeticException | NumberFormatException e) {
            return message(false, "Enter a whole number of coins.");
        }
        if (amount <= 0) return message(false, "Enter a whole number of coins.");
        Transfer transfer = new Transfer();
        transfer.id = transfers.size() + 1;
        transfer.from = from;
        transfer.to = to;
        transfer.amount = amount;
        transfer.date = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        transfers.add(transfer);
        return message(true, amount + " ADBC sent.");
    }

    private Map<String, Object> upload(Map<String, String> form) {
        User user = byId(form.get("userID"));
        if (user == null) return message(false, "Unknown user.");
        Map<String, String> fields = new HashMap<>();
        Map<String, Integer> images = new HashMap<>();
        for (Map.Entry<String, String> part : form.entrySet()) {
            if (part.getKey().endsWith("Image")) images.put(part.getKey(), part.getValue().length());
            else fields.put(part.getKey(), part.getValue());
        }
        if (images.size() < 3) return message(false, "Three photos are needed.");
        uploads.put(user.id, fields);
        uploadedImages.put(user.id, images);
        return message(true, "Documents uploaded.");
    }

    /** The coins named in ids, in that order. */
    private List<Object> ticker(String ids) {
        List<Object> coins = new ArrayList<>();
        for (String id : (ids == null ? "" : ids).split(",")) {
            if (market.getAsJsonObject("coins").has(id)) coins.add(market.getAsJsonObject("coins").get(id));
        }
        return coins;
    }

    private static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            String[] kv = pair.split("=", 2);
            form.put(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
        }
        return form;
    }

    private static String decode(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Each part's name and content; a file part's content stays as bytes, one char each. */
    private static Map<String, String> multipart(byte[] body, String boundary) {
        Map<String, String> parts = new HashMap<>();
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split("--" + boundary)) {
            int headerEnd = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (headerEnd < 0 || name < 0) continue;
            String content = part.substring(headerEnd + 4, part.length() - 2);
            String key = part.substring(name + 6, part.indexOf('"', name + 6));
            parts.put(key, part.contains("filename=") ? content : new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
        return parts;
    }

    private static Map<String, Object> message(boolean status, String msg) {
        Map<String, Object> reply = map("status", status);
        reply.put("msg", msg);
        return reply;
    }

    private static Map<String, Object> map(String key, Object value) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put(key, value);
        return map;
    }

    private static String sha1(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
