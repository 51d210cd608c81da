/*
 * Checks that a second breaking-news row above Top Stories opens its own article and not the first
 * row's. The class setup copies the stub data, appends a second item to the breaking feed and
 * serves the copy; the test then taps the new row's teaser and waits for its full title on the
 * article page.
 */
package com.belnotra.news;

import static com.belnotra.news.UserSteps.articlePage;
import static com.belnotra.news.UserSteps.find;
import static com.belnotra.news.UserSteps.tap;
import static com.belnotra.news.UserSteps.waitFor;
import static java.nio.charset.StandardCharsets.UTF_8;

import android.app.Activity;
import android.view.View;


import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Two breaking-news rows over Top Stories, served from a copy of the data. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class BreakingNewsRowsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Path data = AppStart.copyOfData();
        Path breaking = data.resolve("feeds/breaking.json");
        // The item keeps the field layout of the first one, with a teaser title for the row and a
        // different full title for the article.
        String second = ",{\"id\":\"bn-2\",\"type\":\"Article\",\"title\":\"Route 50 bridge closed until Friday\","
                + "\"teasertitle\":\"Route 50 bridge closed after crash\",\"tags\":[\"Breaking\"],\"publishedDate\":\"2024-06-01T15:40:00Z\","
                + "\"updatedDate\":\"2024-06-01T15:40:00Z\",\"url\":\"https://news.test/news/bridge-closed\",\"content\":\"<p>Use Route 17.</p>\"}";
        // The pattern anchors on the last "}" followed by "]}" at the file's end, so
        // "...{bn-1...}]}" becomes "...{bn-1...},{bn-2...}]}"; if the file does not end that way,
        // nothing is replaced.
        Files.write(breaking, new String(Files.readAllBytes(breaking), UTF_8).replaceFirst("\\}\\s*\\]\\}\\s*$", "}" + second + "]}").getBytes(UTF_8));
        AppStart.serve(data);
    }

    @Test
    public void theSecondBreakingRowOpensItsOwnArticle() throws Exception {
        Activity activity = AppStart.launch();
        View root = activity.getWindow().getDecorView();
        // The row shows the teaser title followed by " >".
        waitFor("the rows", () -> find(root, "Route 50 bridge closed after crash >") != null);

        tap(root, "Route 50 bridge closed after crash >");
        waitFor("the second row's article", () -> articlePage(activity) != null
                && find(articlePage(activity), "Route 50 bridge closed until Friday") != null);
        UserSteps.close(activity);
    }
}
