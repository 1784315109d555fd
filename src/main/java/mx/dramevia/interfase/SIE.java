/*
 * Builds named-parameter HTTP requests for a remote service and parses each reply as a JSON
 * object. Every public call passes parallel arrays of parameter names and values to
 * DBUtility.getHTTPRequest, along with the caller's class, server and dispatcher, and the first
 * pair is always "command". JSON payloads are serialized and Base64-encoded into an "input"
 * parameter, while ticket-bearing calls send the ticket as its own parameter. listLevels and
 * listIds flatten RepoLevel arrays into pipe-separated strings for the multi-level data request.
 * No state is kept between calls.
 */
package mx.dramevia.interfase;

import mx.dramevia.shared.backend.BEDispatcher;
import mx.dramevia.shared.objects.RepoLevel;
import mx.dramevia.utility.Base64Coder;

import org.json.JSONObject;
import org.json.JSONTokener;

public class SIE {

	/**
	 * Joins level numbers with "|", so levels 3, 5, 7 give "3|5|7", and a null array gives the
	 * empty string. The separator is added once result is non-empty, which matches index-based
	 * joining because every number yields at least one digit.
	 */
	static public String listLevels(RepoLevel[] list) {
		String result = "";
		if(list == null) return result;
		for(int i = 0; i < list.length; i++) {
			if(result.length() > 0) result += "|";
			result += Integer.toString(list[i].level);
		}
		return result;
	}
	
	/**
	 * Joins ids in the same order as listLevels, so the i-th level and i-th id stay paired. The
	 * separator is keyed on the index, so empty ids keep their slot: ids "a", "", "b" give "a||b".
	 */
	static public String listIds(RepoLevel[] list) {
		String result = "";
		if(list == null) return result;
		for(int i = 0; i < list.length; i++) {
			if(i > 0) result += "|";
			result += list[i].id;
		}
		return result;
	}
	
	/**
	 * Sends any command with a Base64-encoded JSON payload and no ticket. The name and value
	 * arrays must have equal length and matching order.
	 */
	static public JSONObject interfase(Class clase, String server, BEDispatcher dispatcher, String command, JSONObject json) {
		
		String b64 = Base64Coder.encodeString(json.toString());
		
		String jsontxt = DBUtility.getHTTPRequest(clase, server, dispatcher,
					new String[] { "command", "input" },
					new String[] { command, b64 });
		
		// A reply that is not a JSON object text makes the JSONObject constructor throw
		// JSONException, which propagates to the caller.
		JSONObject response = new JSONObject(new JSONTokener(jsontxt));
		return response;
	}
	
	/**
	 * The ticket is sent as the literal text "null" and not left out, and the info flag travels as
	 * "true" or "false".
	 */
	static public JSONObject fingerprint(Class clase, String server, BEDispatcher dispatcher, boolean info) {
		String jsontxt = DBUtility.getHTTPRequest(clase, server, dispatcher,
				new String[] { "command", "ticket", "info" },
				new String[] { "fingerprint", "null", Boolean.toString(info) });

		JSONObject response = new JSONObject(new JSONTokener(jsontxt));
		return response;
	}
	
	/**
	 * Uses the "support" command with module, section and options as plain strings. support()
	 * further down uses the same command name but sends a Base64 payload instead.
	 */
	static public JSONObject exec(Class clase, String server, BEDispatcher dispatcher,
							String ticket, String module, String section, String options){
	
		String jsontxt = DBUtility.getHTTPRequest(clase, server, dispatcher,
				new String[] { "command", "ticket", "module", "section", "options" },
				new String[] { "support", ticket, module, section, options});

		JSONObject response = new JSONObject(new JSONTokener(jsontxt));
		return response;
		
	}
	
	
	/**
	 * Forwards function and data unchanged, so any encoding of data is up to the caller.
	 */
	static public JSONObject manager(Class clase, String server, BEDispatcher dispatcher,
			String ticket, String function, String data){
	
		String jsontxt = DBUtility.getHTTPRequest(clase, server, dispatcher,
				new String[] { "command", "ticket", "function", "data" },
				new String[] { "manager", ticket, function, data });

		JSONObject response = new JSONObject(new JSONTokener(jsontxt));
		return response;
	
	}
	
	/**
	 * The report id travels under the parameter name "report", not "id".
	 */
	static public JSONObject report(Class clase, String server, BEDispatcher dispatcher,
							String ticket, String id, boolean info){
	
		String jsontxt = DBUtility.getHTTPRequest(clase, server, dispatcher,
						new String[] { "command", "ticket", "report", "info" },
						new String[] { "report", ticket, id, Boolean.toString(info) });

		JSONObject response = new JSONObject(new JSONTokener(jsontxt));
		return response;
	}

	/**
	 * Requests data for one level per axis, and the level numbers are sent as decimal text, so
	 * level1No 2 becomes "2".
	 */
	static public JSONObject dataSingle(Class clase, String server, BEDispatcher dispatcher,
								String ticket, String id,
								int level1No, String level1Id, int level2No, String level2Id, 
								String period, boolean info){
		
		String jsontxt = DBUtility.getHTTPRequest(clase, server, dispatcher,
				new String[] { "command", "ticket", "report", "level1No", "level1Id", "level2No", "level2Id", "period", "info" },
				new String[] { "data", ticket, id, Integer.toString(level1No), level1Id, 
							 Integer.toString(level2No), level2Id,
							 period, Boolean.toString(info) });

		JSONObject response = new JSONObject(new JSONTokener(jsontxt));
		return response;

	}
	
	/**
	 * Multi-level form of the "data" command with an extra extId. Levels 1, 2 with ids "x", "y"
	 * send level1No "1|2" and level1Id "x|y". A null array sends empty strings for both of its
	 * parameters.
	 */
	static public JSONObject data(Class clase, String server, BEDispatcher dispatcher,
									String ticket, String id, String extId,
									RepoLevel[] level1, RepoLevel[] level2, 
									String period, boolean info){
		
		String jsontxt = DBUtility.getHTTPRequest(clase, server, dispatcher,
				new String[] { "command", "ticket", "report", "extId", "level1No", "level1Id", 
						"level2No", "level2Id", "period", "info" },
				new String[] { "data", ticket, id, extId, listLevels(level1), listIds(level1), 
						listLevels(level2), listIds(level2),
						period, Boolean.toString(info) });

		JSONObject response = new JSONObject(new JSONTokener(jsontxt));
		return response;

	}
	

	
	/**
	 * Sends both the ticket and a Base64-encoded JSON payload.
	 */
	static public JSONObject agreement(Class clase, String server, BEDispatcher dispatcher,
			String ticket, JSONObject json) {
	
		String b64 = Base64Coder.encodeString(json.toString());
		
		String jsontxt = DBUtility.getHTTPRequest(clase, server, dispatcher,
				new String[] { "command", "ticket", "input" },
				new String[] { "agreement", ticket, b64 });

		JSONObject response = new JSONObject(new JSONTokener(jsontxt));
		return response;
	}
	
	
	/**
	 * Sends only the command name, with no ticket or payload.
	 */
	static public JSONObject start(Class clase, String server, BEDispatcher dispatcher) {
		
		
		String jsontxt = DBUtility.getHTTPRequest(clase, server, dispatcher,
				new String[] { "command" },
				new String[] { "start" });

		JSONObject response = new JSONObject(new JSONTokener(jsontxt));
		return response;
	}
	
	/**
	 * login, password, logout and support share this shape and differ only in the command name.
	 */
	static public JSONObject login(Class clase, String server, BEDispatcher dispatcher,
								JSONObject json) {
		
		String b64 = Base64Coder.encodeString(json.toString());
		
		String jsontxt = DBUtility.getHTTPRequest(clase, server, dispatcher,
				new String[] { "command", "input" },
				new String[] { "login", b64 });
		
		JSONObject response = new JSONObject(new JSONTokener(jsontxt));
		return response;
	}
	
	static public JSONObject password(Class clase, String server, BEDispatcher dispatcher,
								JSONObject json) {
		
		String b64 = Base64Coder.encodeString(json.toString());
		
		String jsontxt = DBUtility.getHTTPRequest(clase, server, dispatcher,
				new String[] { "command", "input" },
				new String[] { "password", b64 });
		
		JSONObject response = new JSONObject(new JSONTokener(jsontxt));
		return response;
	}
	
	
	static public JSONObject logout(Class clase, String server, BEDispatcher dispatcher,
								JSONObject json) {
		
		String b64 = Base64Coder.encodeString(json.toString());
		
		String jsontxt = DBUtility.getHTTPRequest(clase, server, dispatcher,
				new String[] { "command", "input" },
				new String[] { "logout", b64 });
		
		JSONObject response = new JSONObject(new JSONTokener(jsontxt));
		return response;
	}
	
	static public JSONObject support(Class clase, String server, BEDispatcher dispatcher,
								JSONObject json) {
		
		String b64 = Base64Coder.encodeString(json.toString());
		
		String jsontxt = DBUtility.getHTTPRequest(clase, server, dispatcher,
				new String[] { "command", "input" },
				new String[] { "support", b64 });
		
		JSONObject response = new JSONObject(new JSONTokener(jsontxt));
		return response;
	}
	
}
