// Stands in for spon.bann.j.w(Activity), an unknown, unpublished call that MainActivity makes first in
// onCreate. Its code is absent and nothing tells what it does, so this stand-in does nothing.
package spon.bann;

import android.app.Activity;

public final class j {
    private j() {}

    public static void w(Activity activity) {}
}
