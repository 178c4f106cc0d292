package setup.app.core;

import android.content.Context;

/**
 * Stand-in for the outside setup SDK (no known artifact): init does nothing.
 */
public class AppSetup {
    public static void init(Context context) {
    }
}
