// Stand-in for the game's promo redeem server: answers redeem.php on 127.0.0.1:80
// from the codes in stubs/promo/codes.txt (a code and its coins a line).
// A known code answers (1,<coins>) and is then used up; any other answers (0).
package promo;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RedeemServer {
	public static HttpServer start() throws IOException {
		final Map<String, String> codes = new ConcurrentHashMap<String, String>();
		for (String line : Files.readAllLines(Paths.get("stubs/promo/codes.txt"))) {
			String[] f = line.trim().split("\\s+");
			if (f.length == 2)
				codes.put(f[0], f[1]);
		}
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/gamesetting/promo/redeem.php", exchange -> {
			String code = "";
			for (String p : exchange.getRequestURI().getRawQuery().split("&"))
				if (p.startsWith("code="))
					code = URLDecoder.decode(p.substring(5), "UTF-8");
			String coins = codes.remove(code);
			byte[] body = (coins == null ? "(0)" : "(1," + coins + ")").getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return server;
	}
}
