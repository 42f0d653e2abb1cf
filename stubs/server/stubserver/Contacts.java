/*
 * Part of the stand-in server (see StubServer).
 */
package stubserver;

public final class Contacts {

    Contacts(StubServer server) {
    }
}
