/*
 * Stand-in for the SIE backend server, which can't be had here. It answers each request with what
 * it received: every name with its value as text, and the base64 "input" decoded back into JSON.
 */
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import com.sun.net.httpserver.HttpServer;

import mx.dramevia.shared.backend.BEDispatcher;

import org.json.JSONObject;

public class StubServer implements BEDispatcher {

	public String dispatch(String[] names, String[] values) {
		JSONObject reply = new JSONObject();
		for(int i = 0; i < names.length; i++) {
			if(names[i].equals("input")) {
				String json = new String(Base64.getDecoder().decode(values[i]), StandardCharsets.UTF_8);
				reply.put("input", new JSONObject(json));
			} else {
				reply.put(names[i], values[i]);
			}
		}
		return reply.toString();
	}

	/**
	 * Serves on 127.0.0.1 at port (0 for any free one): each POST's form body goes to dispatch.
	 */
	static public HttpServer start(int port) throws IOException {
		StubServer stub = new StubServer();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			String[] pairs = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&");
			String[] names = new String[pairs.length];
			String[] values = new String[pairs.length];
			for(int i = 0; i < pairs.length; i++) {
				String[] pair = pairs[i].split("=", 2);
				names[i] = URLDecoder.decode(pair[0], StandardCharsets.UTF_8);
				values[i] = URLDecoder.decode(pair[1], StandardCharsets.UTF_8);
			}
			byte[] reply = stub.dispatch(names, values).getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
			exchange.sendResponseHeaders(200, reply.length);
			try(OutputStream out = exchange.getResponseBody()) {
				out.write(reply);
			}
		});
		server.start();
		return server;
	}

	static public void main(String[] args) throws IOException {
		HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("SIE stand-in at http://localhost:" + server.getAddress().getPort() + "/");
	}
}
