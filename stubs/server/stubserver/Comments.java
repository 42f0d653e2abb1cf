/*
 * Part of the stand-in server (see StubServer).
 */
package stubserver;

public final class Comments {

    Comments(StubServer server) {
    }
}
