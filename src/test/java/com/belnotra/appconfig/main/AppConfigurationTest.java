/*
 * Checks that AppConfiguration, after initialize, serves values from its bundled config, and that
 * once a JSON string is stored under the default shared preferences key "cached_local_config", a
 * later initialize on the same instance serves that cached config instead.
 */
package com.belnotra.appconfig.main;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.preference.PreferenceManager;

import org.robolectric.RuntimeEnvironment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppConfigurationTest {

    @Test
    public void readsBundledConfigAndPrefersTheCachedOne() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        AppConfiguration configuration = AppConfiguration.getInstance(context);

        configuration.initialize();
        JSONObject bundled = configuration.getCurrentConfigObject();
        assertEquals(bundled.getString("BASE_URL"), configuration.get("BASE_URL"));
        assertEquals("Top Stories", ((org.json.JSONArray) configuration.get("MENU_LEFT")).getJSONObject(0).getString("title"));

        // The changed BASE_URL tells the cached copy apart from the bundled one, since every other
        // value in the stored string stays as read.
        bundled.put("BASE_URL", "https://cached.example.invalid/");
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("cached_local_config", bundled.toString()).commit();
        // Calling initialize again on the same singleton makes it read the preferences just
        // written.
        configuration.initialize();
        assertEquals("https://cached.example.invalid/", configuration.get("BASE_URL"));
    }
}
