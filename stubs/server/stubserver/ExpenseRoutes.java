// Part of the stub server (stubs/server): the paths of one part of the app.
package stubserver;

public class ExpenseRoutes {

    static void register(StubServer server) {
    }
}
