// Stand-in for the school backend server: the Push area's routes (see SchoolServer).
package standin.server.api;

import standin.server.SchoolServer;

public class PushApi {
    public static void install(SchoolServer s) {
    }
}
