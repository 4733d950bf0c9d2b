/*
 * Part of the stand-in backend (see StubServer): the home pages, activities and the question mailbox.
 */
package stubserver;

class HomeApi {

	private final Store store;

	HomeApi(Store store) {
		this.store = store;
	}
}
