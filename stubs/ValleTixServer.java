// Stand-in for the ValleTix server, which can't be had here: a small working replacement that
// serves the country definitions, makes and checks slider puzzles, "sends" SMS codes (printed) and
// logs in with them. Start it by hand (README) or from a test: new ValleTixServer(18089).
package stubs;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import javax.imageio.ImageIO;

public class ValleTixServer {

    public static final int WIDTH = 310, HEIGHT = 155, PIECE = 47, TOLERANCE = 4;

    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Integer> holes = new ConcurrentHashMap<>();
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private volatile String lastToken;

    public ValleTixServer(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/v2/sdk/country-code", ex -> reply(ex, countryCodes()));
        server.createContext("/api/v2/sdk/captcha/get", ex -> reply(ex, puzzle()));
        server.createContext("/api/v2/sdk/captcha/check", ex -> reply(ex, check(body(ex))));
        server.createContext("/api/v2/sdk/login/mobile-verify-code",
                ex -> reply(ex, login(body(ex), ex.getRequestHeaders().containsKey("X-sdk-version"))));
        server.start();
    }

    public static void main(String[] args) throws IOException {
        new ValleTixServer(Integer.parseInt(args[0]));
    }

    public void stop() {
        server.stop(0);
    }

    /** "Sends" a new SMS code to mobile: printed, and kept until it is used once. */
    public String issueCode(String mobile) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile, code);
        System.out.println("SMS to " + mobile + ": " + code);
        return code;
    }

    public String codeFor(String mobile) {
        return codes.get(mobile);
    }

    public String lastToken() {
        return lastToken;
    }

    /** x of the puzzle's hole, in the background's pixels. */
    public int holeX(String token) {
        return holes.get(token);
    }

    private Map<String, Object> countryCodes() {
        return Map.of("preferredAreaCode", "86", "phoneAreaCodeDefinitions", List.of(
                Map.of("areaCode", "852", "mobileRegex", "^[5-9]\\d{7}$"),
                Map.of("areaCode", "86", "mobileRegex", "^(\\+86)?1\\d{10}$")));
    }

    // A background with a darkened hole at a random place, and the piece cut from there.
    private Map<String, Object> puzzle() throws IOException {
        int x = PIECE + random.nextInt(WIDTH - 2 * PIECE - 10), y = 10 + random.nextInt(HEIGHT - PIECE - 20);
        BufferedImage bg = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = bg.createGraphics();
        g.setPaint(new GradientPaint(0, 0, new Color(random.nextInt(0xFFFFFF)), WIDTH, HEIGHT, new Color(random.nextInt(0xFFFFFF))));
        g.fillRect(0, 0, WIDTH, HEIGHT);
        BufferedImage piece = new BufferedImage(PIECE, HEIGHT, BufferedImage.TYPE_INT_ARGB);
        piece.createGraphics().drawImage(bg.getSubimage(x, y, PIECE, PIECE), 0, y, null);
        g.setColor(new Color(0, 0, 0, 140));
        g.fillRect(x, y, PIECE, PIECE);
        String token = UUID.randomUUID().toString();
        holes.put(token, x);
        lastToken = token;
        return Map.of("originalImageBase64", png(bg), "jigsawImageBase64", png(piece), "token", token,
                "secretKey", UUID.randomUUID().toString().substring(0, 16));
    }

    // A token is good for one check; a drag within TOLERANCE of the hole sends sender a code.
    private Map<String, Object> check(Map<String, String> req) {
        Integer hole = holes.remove(String.valueOf(req.get("token")));
        double x = (Double) new Gson().fromJson(req.get("point_json"), Map.class).get("x");
        if (hole == null || Math.abs(x - hole) > TOLERANCE) {
            return error("captcha_failed", "验证失败，请重试");
        }
        issueCode(req.get("sender"));
        return Map.of("captchaToken", UUID.randomUUID().toString());
    }

    private Map<String, Object> login(Map<String, String> req, boolean sdkVersion) {
        if (!sdkVersion || !codes.remove(String.valueOf(req.get("mobile")), String.valueOf(req.get("verify_code")))) {
            return error("invalid_verify_code", "验证码错误或已失效");
        }
        return Map.of("session_token", UUID.randomUUID().toString());
    }

    private static Map<String, Object> error(String code, String msg) {
        return Map.of("error_code", code, "error_msg", msg);
    }

    private static String png(BufferedImage img) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> body(HttpExchange ex) {
        return new Gson().fromJson(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8), Map.class);
    }

    private static void reply(HttpExchange ex, Map<String, Object> rsp) throws IOException {
        byte[] bytes = new Gson().toJson(rsp).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }
}
