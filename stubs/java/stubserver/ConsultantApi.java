/*
 * Part of the stand-in backend (see StubServer): consultants and following them.
 */
package stubserver;

class ConsultantApi {

	private final Store store;

	ConsultantApi(Store store) {
		this.store = store;
	}
}
