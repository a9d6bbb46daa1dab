// Stand-in for the school backend server: the Circle area's routes (see SchoolServer).
package standin.server.api;

import standin.server.SchoolServer;

public class CircleApi {
    public static void install(SchoolServer s) {
    }
}
