package com.belnotra.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.belnotra.news.activity.NewsReaderHomeActivity;
import com.belnotra.stubserver.NewsServer;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class StartUpTest {

    @BeforeClass
    public static void startServer() throws Exception {
        NewsServer.start();
    }

    @Test
    public void launcherLeadsToHomeListingTheHomeFeedsHeadlines() throws Exception {
        Activity activity = AppStart.launch();

        assertEquals(NewsReaderHomeActivity.class, activity.getClass());
        List<String> texts = AppStart.texts(activity.getWindow().getDecorView());
        JSONArray items = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server-data/feeds/top.json")),
                StandardCharsets.UTF_8)).getJSONArray("items");
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            String headline = item.optString("teasertitle", item.getString("title"));
            assertTrue(headline + " not in " + texts, texts.contains(headline));
        }
    }
}
