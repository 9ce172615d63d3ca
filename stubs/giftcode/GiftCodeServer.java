// Stand-in for the gift-code web service at service.example (a small working replacement on loopback,
// port 80; stubs/hosts points the name at it). It reads the form field "para", checks its sign and
// answers the code's amount once, 0 for an unknown or used code, -1 for a bad sign or body.
package giftcode;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class GiftCodeServer
{
	private static HttpServer				server;
	private static final Map<String, Integer>	amounts	= new HashMap<String, Integer>();
	/**
	 * Used codes are held only in memory, so they are forgotten when the process ends.
	 */
	private static final Set<String>			used	= new HashSet<String>();
	
	public static void main(String[] args) throws Exception
	{
		start(args.length > 0 ? args[0] : "stubs/cdkeys.txt");
	}
	
	public static synchronized void start(String codesFile) throws IOException
	{
		if (server != null)
			return;
		for (String line : Files.readAllLines(Paths.get(codesFile), StandardCharsets.UTF_8))
		{
			String[] f = line.trim().split("\\s+");
			if (f.length == 3 && !f[0].startsWith("#"))
				amounts.put(f[0] + "/" + f[1], Integer.parseInt(f[2]));
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/cdkey2/cdkey2/cdkey2in.php", e -> reply(e, redeem("cdkey2", e)));
		server.createContext("/cdkey3/cdkey3/cdkey3in.php", e -> reply(e, redeem("cdkey3", e)));
		server.start();
	}
	
	private static synchronized int redeem(String box, HttpExchange e)
	{
		try
		{
			String body = new String(e.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			String para = null;
			for (String pair : body.split("&"))
				if (pair.startsWith("para="))
					para = URLDecoder.decode(pair.substring(5), "UTF-8");
			JSONObject all = new JSONObject(para);
			JSONObject data = all.getJSONObject("data");
			String code = data.getString("cdkey");
			String plain = data.getString("gameID") + data.getString("channelID")
					+ data.getString("device") + code + "SIGN_SALT_PLACEHOLDER";
			StringBuilder md5 = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(plain.getBytes(StandardCharsets.UTF_8)))
				md5.append(String.format("%02x", b & 0xff));
			if (!md5.toString().equals(all.getString("sign")))
				return -1;
			Integer amount = amounts.get(box + "/" + code);
			return amount == null || !used.add(box + "/" + code) ? 0 : amount;
		}
		catch (Exception ex)
		{
			return -1;
		}
	}
	
	private static void reply(HttpExchange e, int answer) throws IOException
	{
		byte[] out = String.valueOf(answer).getBytes(StandardCharsets.UTF_8);
		e.sendResponseHeaders(200, out.length);
		try (OutputStream os = e.getResponseBody())
		{
			os.write(out);
		}
	}
}
