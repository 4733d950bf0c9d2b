/*
 * Part of the stand-in backend (see StubServer): self tests and common questions.
 */
package stubserver;

class SelfTestApi {

	private final Store store;

	SelfTestApi(Store store) {
		this.store = store;
	}
}
