/*
 * Constants holding the app's custom permission name strings.
 */
package app.com.superwifi;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="app.com.superwifi.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE="app.com.superwifi.googlemapsv2.permission.MAPS_RECEIVE";
    }
}
