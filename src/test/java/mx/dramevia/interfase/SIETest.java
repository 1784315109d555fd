/*
 * Starts the echo server from stubs/ once before the tests, on a free port, and stops it after
 * them. Each test passes SIE's reply to assertSent, which checks that the fields and JSON echoed
 * back match what the call should have sent.
 */
package mx.dramevia.interfase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.UncheckedIOException;

import com.sun.net.httpserver.HttpServer;

import mx.dramevia.shared.backend.BEDispatcher;
import mx.dramevia.shared.objects.RepoLevel;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Calls SIE over HTTP against the stand-in in stubs/, which echoes what it received.
 */
public class SIETest {

	static final Class C = SIETest.class;
	/**
	 * Only ever passed with a dispatcher, or where a failed connection is expected.
	 */
	static final String SILENT = "http://localhost:1/";
	static final JSONObject JSON = new JSONObject().put("user", "José").put("password", "clave");
	static HttpServer server;
	static String url;

	// StubServer lies in the default package, which a named package can't import.
	@BeforeClass
	static public void startStub() throws Exception {
		// Port 0 lets the system pick a free port, which the next line reads back into url.
		server = (HttpServer) Class.forName("StubServer").getMethod("start", int.class).invoke(null, 0);
		url = "http://localhost:" + server.getAddress().getPort() + "/";
	}

	@AfterClass
	static public void stopStub() {
		server.stop(0);
	}

	/**
	 * Checks that the reply holds exactly these names and values, and JSON under "input" if sent.
	 */
	static void assertSent(JSONObject reply, JSONObject input, String... pairs) {
		// A missing name yields null rather than "", so it fails instead of matching an empty
		// expected value.
		for(int i = 0; i < pairs.length; i += 2) assertEquals(pairs[i], pairs[i + 1], reply.optString(pairs[i], null));
		if(input != null) assertTrue(reply.toString(), input.similar(reply.getJSONObject("input")));
		// Counting fields catches extras. For login, one pair plus "input" gives 2.
		assertEquals(reply.toString(), pairs.length / 2 + (input != null ? 1 : 0), reply.length());
	}

	@Test
	public void callsWithoutTicket() {
		assertSent(SIE.start(C, url, null), null, "command", "start");
		// A null ticket arrives as the text "null", and the boolean arrives as "true".
		assertSent(SIE.fingerprint(C, url, null, true), null, "command", "fingerprint", "ticket", "null", "info", "true");
		assertSent(SIE.login(C, url, null, JSON), JSON, "command", "login");
		assertSent(SIE.password(C, url, null, JSON), JSON, "command", "password");
		assertSent(SIE.logout(C, url, null, JSON), JSON, "command", "logout");
		assertSent(SIE.support(C, url, null, JSON), JSON, "command", "support");
		assertSent(SIE.interfase(C, url, null, "catalog", JSON), JSON, "command", "catalog");
	}

	@Test
	public void callsWithTicket() {
		// The values hold &, =, + and non-ASCII text, so this checks that form encoding
		// round-trips them unchanged.
		assertSent(SIE.exec(C, url, null, "t1", "ventas", "Año", "a=1&b+c"), null, "command", "support",
				"ticket", "t1", "module", "ventas", "section", "Año", "options", "a=1&b+c");
		assertSent(SIE.manager(C, url, null, "t1", "users", "x/y"), null, "command", "manager",
				"ticket", "t1", "function", "users", "data", "x/y");
		assertSent(SIE.report(C, url, null, "t1", "r7", false), null, "command", "report",
				"ticket", "t1", "report", "r7", "info", "false");
		assertSent(SIE.agreement(C, url, null, "t1", JSON), JSON, "command", "agreement", "ticket", "t1");
	}

	@Test
	public void levelsStayInLine() {
		RepoLevel[] level1 = { new RepoLevel(2, "A"), new RepoLevel(4, "B") };
		// Level numbers and ids are joined with "|", so 2 and 4 become "2|4", and a null level
		// list sends empty strings.
		assertSent(SIE.data(C, url, null, "t1", "r7", "e1", level1, null, "2026-12", true), null,
				"command", "data", "ticket", "t1", "report", "r7", "extId", "e1", "level1No", "2|4",
				"level1Id", "A|B", "level2No", "", "level2Id", "", "period", "2026-12", "info", "true");
		// An empty id keeps its slot, so positions in the numbers and ids lists stay aligned.
		assertEquals("|B", SIE.listIds(new RepoLevel[] { new RepoLevel(2, ""), level1[1] }));
		// No extId is sent here, and the field count confirms it.
		assertSent(SIE.dataSingle(C, url, null, "t1", "r7", 2, "A", 4, "B", "2026-12", false), null,
				"command", "data", "ticket", "t1", "report", "r7", "level1No", "2", "level1Id", "A",
				"level2No", "4", "level2Id", "B", "period", "2026-12", "info", "false");
	}

	@Test
	public void dispatcherAnswersAlone() throws Exception {
		BEDispatcher stub = (BEDispatcher) Class.forName("StubServer").getConstructor().newInstance();
		// The login succeeds even with the SILENT URL, which shows that the reply comes from the
		// dispatcher alone.
		assertSent(SIE.login(C, SILENT, stub, JSON), JSON, "command", "login");
	}

	@Test
	public void failuresThrow() {
		// Reply text that is not JSON makes SIE throw JSONException, while a failed connection
		// surfaces as UncheckedIOException.
		assertThrows(JSONException.class, () -> SIE.start(C, url, (names, values) -> "Service unavailable"));
		assertThrows(UncheckedIOException.class, () -> SIE.start(C, SILENT, null));
	}
}
