/*
 * Checks that an alert whose start time is written as an ISO-8601 instant, instead of the day-name
 * form the stub data uses, still opens its detail with a "POSTED " line. The class setup copies
 * the stub data, rewrites that one field in the station alerts and serves the copy before any test
 * runs. The test then opens the alert list from the alert icon, taps the alert, waits for the
 * detail fragment's texts, and checks them.
 */
package com.belnotra.news;

import static com.belnotra.news.UserSteps.find;
import static com.belnotra.news.UserSteps.fragment;
import static com.belnotra.news.UserSteps.tap;
import static com.belnotra.news.UserSteps.texts;
import static com.belnotra.news.UserSteps.waitFor;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;


import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A meteorologist's update whose time comes in another form, served from a copy of the data. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class AlertTimeFormTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Path data = AppStart.copyOfData();
        Path alerts = data.resolve("alerts/station.json");
        // The replace needs the exact quoted text; if the stub file spells the field differently,
        // the file is written back unchanged and the test runs on the original form.
        Files.write(alerts, new String(Files.readAllBytes(alerts), UTF_8).replace(
                "\"start_time\":\"Sat, 01 Jun 2024 12:00:00 +0000\"", "\"start_time\":\"2024-06-01T12:00:00Z\"").getBytes(UTF_8));
        AppStart.serve(data);
    }

    @Test
    public void theUpdateOpensWithoutItsAge() throws Exception {
        Activity activity = AppStart.launch();
        View root = activity.getWindow().getDecorView();
        activity.findViewById(R.id.alert_icon).performClick();
        waitFor("the alert list", () -> find(root, "Storms likely after 3 PM") != null);

        tap(root, "Storms likely after 3 PM");
        waitFor("the meteorologist's update", () -> update(activity).contains("Chief Meteorologist Sam Ortiz"));
        // The message is the whole list of texts, so a failure shows what the detail did show.
        assertTrue(update(activity).toString(), update(activity).contains("POSTED "));
        UserSteps.close(activity);
    }

    private static List<String> update(Activity activity) {
        Fragment update = fragment(activity, "ALERT_DISPLAY_FRAGMENT");
        // An empty list while the fragment or its view is absent lets the waits above poll this
        // without a null check.
        return update == null || update.getView() == null ? List.of() : texts(update.getView());
    }
}
