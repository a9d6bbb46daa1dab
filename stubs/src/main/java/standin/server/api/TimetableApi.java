// Stand-in for the school backend server: the Timetable area's routes (see SchoolServer).
package standin.server.api;

import standin.server.SchoolServer;

public class TimetableApi {
    public static void install(SchoolServer s) {
    }
}
