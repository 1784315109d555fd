package mx.dramevia.utility;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class Base64Coder {

	/**
	 * The string's UTF-8 bytes in standard base64.
	 */
	static public String encodeString(String text) {
		return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
	}
}
