/*
 * Holds the app's custom C2D_MESSAGE permission name as a constant for code that must refer to it.
 */
package web.khetivadi.app;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE = "web.khetivadi.app.permission.C2D_MESSAGE";
    }
}
