/*
 * Part of the stand-in backend (see StubServer): radio stations, their programmes and listening.
 */
package stubserver;

class RadioApi {

	private final Store store;

	RadioApi(Store store) {
		this.store = store;
	}
}
