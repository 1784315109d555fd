/*
 * Sends a request of named fields and returns the reply text, either by handing it to an
 * in-process dispatcher or by posting it to a server URL. On the HTTP path a failure is logged
 * under the caller's class and rethrown unchecked.
 */
package mx.dramevia.interfase;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.logging.Level;
import java.util.logging.Logger;

import mx.dramevia.shared.backend.BEDispatcher;

public class DBUtility {

	/**
	 * Hands the request to the dispatcher when there is one; else posts the fields to server as a
	 * UTF-8 form, in the given order, and returns the reply body.
	 */
	static public String getHTTPRequest(Class clase, String server, BEDispatcher dispatcher,
								String[] names, String[] values) {
		// With a dispatcher, nothing is encoded or sent, so server is never opened and may be
		// unreachable.
		if(dispatcher != null) return dispatcher.dispatch(names, values);

		String body = "";
		// Names and values are read in parallel. For example, names {"command","ticket"} with
		// values {"start","t 1"} give "command=start&ticket=t+1".
		for(int i = 0; i < names.length; i++) {
			// The separator goes only between pairs, so empty arrays give an empty body.
			if(body.length() > 0) body += "&";
			body += URLEncoder.encode(names[i], StandardCharsets.UTF_8) + "="
					+ URLEncoder.encode(values[i], StandardCharsets.UTF_8);
		}
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(server).openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			// The body is written and its stream closed before the reply is read. getInputStream
			// throws IOException on an HTTP error status.
			try(OutputStream out = connection.getOutputStream()) {
				out.write(body.getBytes(StandardCharsets.UTF_8));
			}
			try(InputStream in = connection.getInputStream()) {
				return new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
		} catch(IOException e) {
			Logger.getLogger(clase.getName()).log(Level.SEVERE, "Request to " + server + " failed", e);
			// Wrapping the exception unchecked lets callers skip a throws clause, while the log
			// keeps the caller's class name.
			throw new UncheckedIOException(e);
		}
	}
}
