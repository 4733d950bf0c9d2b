/*
 * Part of the stand-in backend (see StubServer): profile, password, the mood time capsule, suggestions and the version information.
 */
package stubserver;

class MineApi {

	private final Store store;

	MineApi(Store store) {
		this.store = store;
	}
}
