// Stand-in for the app's AppService server, which can't be had here: keeps the data file's collectors and
// customers, and the trades, in memory and answers the app's servlets from them.
package appservice;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

public class AppService {
    public final Map<String, String[]> collectors = new HashMap<>(); // B_id: password, points, online code
    public final Map<String, String[]> customers = new HashMap<>(); // C_id: phone, points
    final List<String[]> trades = new ArrayList<>(); // B_id, C_id, goods_name, goods_points
    public HttpServer http;

    public static AppService start(int port, String dataFile) throws IOException {
        AppService service = new AppService();
        for (String line : Files.readAllLines(Paths.get(dataFile))) {
            String[] f = line.split(" ");
            if (f[0].equals("B")) {
                service.collectors.put(f[1], new String[] {f[2], f[3], "1"});
            } else if (f[0].equals("C")) {
                service.customers.put(f[1], new String[] {f[2], f[3]});
            }
        }
        service.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        service.http.createContext("/AppService/", service::handle);
        service.http.start();
        return service;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> p = new HashMap<>();
        String form = exchange.getRequestURI().getRawQuery() + "&" + new String(exchange.getRequestBody().readAllBytes(), UTF_8);
        for (String pair : form.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                p.put(URLDecoder.decode(kv[0], UTF_8), URLDecoder.decode(kv[1], UTF_8));
            }
        }
        String servlet = exchange.getRequestURI().getPath().substring("/AppService/".length());
        String[] b = collectors.get(p.get("B_id"));
        String[] c = customers.get(p.get("C_id"));
        int status = 200;
        String answer = "{}";
        if (servlet.equals("BloginServlet")) {
            boolean ok = b != null && b[0].equals(p.get("password"));
            status = ok ? 200 : 401;
            answer = ok ? "登录成功" : "账号或密码错误";
        } else if (servlet.equals("BpointweightServlet") && b != null) {
            answer = "{\"points\":\"" + b[1] + "\"}";
        } else if (servlet.equals("BlineoffServlet") && b != null) {
            b[2] = p.get("code");
            answer = "ok";
        } else if (servlet.equals("CpointpnumServlet") && c != null) {
            answer = "{\"C_pnum\":\"" + c[0] + "\",\"C_points\":\"" + c[1] + "\"}";
        } else if (servlet.equals("CTradeServlet") && c != null) {
            BigDecimal left = new BigDecimal(c[1]).subtract(new BigDecimal(p.get("goods_points")));
            answer = "余额不足";
            if (left.signum() >= 0) {
                c[1] = left.stripTrailingZeros().toPlainString();
                trades.add(new String[] {p.get("B_id"), p.get("C_id"), p.get("goods_name"), p.get("goods_points")});
                answer = "交易成功";
            }
        } else if (servlet.equals("BhistoryServlet")) {
            StringJoiner orders = new StringJoiner(",", "[", "]");
            for (String[] t : trades) {
                if (t[0].equals(p.get("B_id"))) {
                    orders.add("[\"" + t[2].replace("\\", "\\\\").replace("\"", "\\\"") + "\",\"" + t[3] + "\",\"" + t[1] + "\"]");
                }
            }
            answer = orders.toString();
        }
        byte[] bytes = answer.getBytes(UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
