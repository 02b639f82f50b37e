// Stands in for xGetter's LowCostVideo (com.xpero.ugetter, not served here). find(url, regex) fetches the
// page with OkHttp off the main thread and collects every match of the given regex (its group 1 when the
// regex has a group, else the whole match) as a video link; the links, de-duplicated, go to
// OnTaskCompleted on the main thread (multiple quality when there are several), or onError() when the
// fetch fails or nothing matches. A regex that is missing, "null" or invalid also ends in onError().
package com.xpero.ugetter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.xpero.ugetter.Model.XModel;
import com.xpero.ugetter.Utils.Utils;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class LowCostVideo {
    private static final Pattern RESOLUTION = Pattern.compile("(\\d{3,4})[pP]");
    private final OkHttpClient client = new OkHttpClient();
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnTaskCompleted onComplete;

    public LowCostVideo(Context context) {}

    public void onFinish(OnTaskCompleted onComplete) {
        this.onComplete = onComplete;
    }

    public void find(String url, String regex) {
        Pattern pattern;
        Request request;
        if ("null".equals(regex)) {
            report(null);
            return;
        }
        try {
            pattern = Pattern.compile(regex);
            request = new Request.Builder().url(url).build();
        } catch (RuntimeException e) {
            report(null);
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override public void onFailure(Call call, IOException e) {
                report(null);
            }

            @Override public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    if (!r.isSuccessful() || r.body() == null) {
                        report(null);
                        return;
                    }
                    String page = r.body().string();
                    LinkedHashSet<String> links = new LinkedHashSet<>();
                    Matcher m = pattern.matcher(page);
                    while (m.find()) {
                        String link = m.groupCount() >= 1 && m.group(1) != null ? m.group(1) : m.group();
                        if (!link.isEmpty()) links.add(link.replace("\\/", "/"));
                    }
                    List<String> cookies = r.headers("Set-Cookie");
                    StringBuilder cookie = new StringBuilder();
                    for (String c : cookies) {
                        if (cookie.length() > 0) cookie.append("; ");
                        cookie.append(c.split(";", 2)[0]);
                    }
                    ArrayList<XModel> models = new ArrayList<>();
                    for (String link : links) {
                        Matcher q = RESOLUTION.matcher(link);
                        Utils.putModel(link, q.find() ? q.group(1) + "p" : "Normal", models);
                        if (cookie.length() > 0) models.get(models.size() - 1).setCookie(cookie.toString());
                    }
                    report(models);
                } catch (IOException | RuntimeException e) {
                    report(null);
                }
            }
        });
    }

    private void report(ArrayList<XModel> models) {
        main.post(() -> {
            if (onComplete == null) return;
            if (models == null || models.isEmpty()) onComplete.onError();
            else onComplete.onTaskCompleted(models, models.size() > 1);
        });
    }

    public interface OnTaskCompleted {
        void onTaskCompleted(ArrayList<XModel> vidURL, boolean multiple_quality);

        void onError();
    }
}
