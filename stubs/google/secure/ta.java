// Stands in for google.secure.ta.a(Activity), an unknown, unpublished call that MainActivity makes first in
// onCreate. Its code is absent and nothing tells what it does, so this stand-in does nothing.
package google.secure;

import android.app.Activity;

public final class ta {
    private ta() {}

    public static void a(Activity activity) {}
}
