// Stands in for xGetter's Utils (not served here): putModel appends a link with its quality to a list.
package com.xpero.ugetter.Utils;

import com.xpero.ugetter.Model.XModel;
import java.util.ArrayList;

public final class Utils {
    private Utils() {}

    public static void putModel(String url, String quality, ArrayList<XModel> list) {
        XModel model = new XModel();
        model.setUrl(url);
        model.setQuality(quality);
        list.add(model);
    }
}
