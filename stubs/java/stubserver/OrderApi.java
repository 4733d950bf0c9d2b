/*
 * Part of the stand-in backend (see StubServer): high-level consultants, bookings, orders and reviews.
 */
package stubserver;

class OrderApi {

	private final Store store;

	OrderApi(Store store) {
		this.store = store;
	}
}
