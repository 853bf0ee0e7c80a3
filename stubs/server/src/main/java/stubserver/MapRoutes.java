// Part of the back-end stand-in: the paths of road maps, exams, surveys, micro courses and to-do tasks (map, ems, qsm, tmc, tdlist).
package stubserver;

/** The paths of road maps, exams, surveys, micro courses and to-do tasks (map, ems, qsm, tmc, tdlist). */
final class MapRoutes {

    private MapRoutes() {
    }

    static void register(final StubServer s) {
    }
}
