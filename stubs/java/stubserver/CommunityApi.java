/*
 * Part of the stand-in backend (see StubServer): the community square, topics, posts, likes and comments.
 */
package stubserver;

class CommunityApi {

	private final Store store;

	CommunityApi(Store store) {
		this.store = store;
	}
}
