/*
 * Stand-in for the set-top box (a device, which can't be had here). A small HTTP server that
 * answers GET and POST of /plugin/remotecontrol/cgi-bin/remotesend.jim?signal=KEY with 200 and
 * prints each signal that arrives, one a line, as received.
 *
 * Run: java stubs/box/BoxStub.java [port]   (port 0, the default, lets the system choose; the port in
 * use is printed first, as "listening on 127.0.0.1:PORT").
 */
package box;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BoxStub {

	public final List<String> signals = new CopyOnWriteArrayList<String>();
	final HttpServer server;

	public BoxStub(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/plugin/remotecontrol/cgi-bin/remotesend.jim", exchange -> {
			String query = exchange.getRequestURI().getRawQuery();
			String signal = null;
			for (String part : query == null ? new String[0] : query.split("&")) {
				if (part.startsWith("signal=")) signal = URLDecoder.decode(part.substring(7), StandardCharsets.UTF_8);
			}
			exchange.getRequestBody().readAllBytes();
			int status = signal == null ? 400 : 200;
			if (signal != null) {
				signals.add(signal);
				System.out.println(signal);
				System.out.flush();
			}
			byte[] body = (status == 200 ? "OK\n" : "no signal\n").getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(status, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
	}

	/** host:port, as the HUMAX preference takes it. */
	public String address() {
		return "127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		BoxStub box = new BoxStub(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("listening on " + box.address());
	}
}
