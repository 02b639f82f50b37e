// Stands in for premium.dialog.f.a(Activity), an unknown, unpublished call that MainActivity makes first in
// onCreate. Its code is absent and nothing tells what it does, so this stand-in does nothing.
package premium.dialog;

import android.app.Activity;

public final class f {
    private f() {}

    public static void a(Activity activity) {}
}
