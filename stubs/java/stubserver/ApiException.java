/*
 * Part of the stand-in backend (see StubServer): a refusal, answered as {"success":"1","message":...}.
 */
package stubserver;

class ApiException extends RuntimeException {

	ApiException(String message) {
		super(message);
	}
}
