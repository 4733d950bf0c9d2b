/*
 * Part of the stand-in backend (see StubServer): information articles, their types and collections.
 */
package stubserver;

class InfoApi {

	private final Store store;

	InfoApi(Store store) {
		this.store = store;
	}
}
