/*
 * Part of the stand-in backend (see StubServer): one request's path and form parameters.
 */
package stubserver;

import java.util.HashMap;
import java.util.Map;

class Request {

	final String path;
	final Map<String, String> params;
	/** The files of a multipart upload, by part name. */
	final Map<String, byte[]> files = new HashMap<String, byte[]>();

	Request(String path, Map<String, String> params) {
		this.path = path;
		this.params = params;
	}

	/** A parameter, or null when it is missing or was sent without a value. */
	String get(String name) {
		return params.get(name);
	}

	/** A parameter that must be there. */
	String need(String name) {
		String value = params.get(name);
		if (value == null || value.isEmpty()) {
			throw new ApiException("缺少参数" + name);
		}
		return value;
	}

	int intParam(String name, int fallback) {
		String value = params.get(name);
		try {
			return value == null ? fallback : Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return fallback;
		}
	}
}
