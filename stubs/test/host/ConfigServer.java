package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the ad aggregate's config server, which can't be had: on the loopback port that
 * the manifest's simao_config_url names, GET /zones?types=A,B answers the zones of those types
 * from stubs/zones.json.
 */
public class ConfigServer
{
	public static final int PORT = 18765;
	private static HttpServer s_server;

	public static synchronized void start() throws Exception
	{
		if (s_server != null) return;
		final JSONArray zones = new JSONArray(new String(Files.readAllBytes(Paths.get("stubs/zones.json")), StandardCharsets.UTF_8));
		try
		{
			s_server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
		}
		catch (BindException e)
		{
			return; // already served in this JVM, by another class loader's copy
		}
		s_server.createContext("/zones", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String query = exchange.getRequestURI().getQuery();
				List<String> types = Arrays.asList(query.substring(query.indexOf('=') + 1).split(","));
				JSONArray answer = new JSONArray();
				for (int i = 0; i < zones.length(); i++)
				{
					if (types.contains(zones.optJSONObject(i).optString("type"))) answer.put(zones.opt(i));
				}
				byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
				exchange.sendResponseHeaders(200, body.length);
				try (OutputStream out = exchange.getResponseBody())
				{
					out.write(body);
				}
			}
		});
		s_server.start();
	}

	public static synchronized void stop()
	{
		if (s_server == null) return;
		s_server.stop(0);
		s_server = null;
	}
}
