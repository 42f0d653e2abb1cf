/*
 * Part of the stand-in server (see StubServer).
 */
package stubserver;

public final class Places {

    Places(StubServer server) {
    }
}
