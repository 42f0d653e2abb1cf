/*
 * Part of the stand-in server (see StubServer).
 */
package stubserver;

public final class Groups {

    Groups(StubServer server) {
    }
}
