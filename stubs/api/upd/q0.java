// Stands in for api.upd.q0.f(Activity), an unknown, unpublished call that MainActivity makes first in
// onCreate. Its code is absent and nothing tells what it does, so this stand-in does nothing.
package api.upd;

import android.app.Activity;

public final class q0 {
    private q0() {}

    public static void f(Activity activity) {}
}
