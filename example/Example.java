import mx.dramevia.interfase.SIE;
import mx.dramevia.shared.objects.RepoLevel;

import org.json.JSONObject;

/**
 * Starts a session with the SIE server, logs in, asks for a report's data and logs out.
 */
public class Example {

	static public void main(String[] args) {
		String server = args.length > 0 ? args[0] : "http://localhost:8080/";
		System.out.println(SIE.start(Example.class, server, null));

		JSONObject user = new JSONObject().put("user", "ana").put("password", "secret");
		System.out.println(SIE.login(Example.class, server, null, user));

		RepoLevel[] level1 = { new RepoLevel(2, "A"), new RepoLevel(4, "B") };
		System.out.println(SIE.data(Example.class, server, null, "ticket-1", "sales", "ext-1",
				level1, null, "2026-12", false));

		System.out.println(SIE.logout(Example.class, server, null, user));
	}
}
