/*
 * Robolectric tests of the tutorial activity: moving through its five steps, closing from either
 * end, title and description chosen by language, the layout chosen by Android version, and the
 * scaled, delayed illustration. Every test starts the activity through start, which first writes
 * the language code into the app's shared preferences so the activity can read it at creation.
 * Helpers then click a view and drain the main looper, so fragment transactions have run before
 * the current step is read.
 */
package app.tutorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.unknownphone.callblocker.R;
import com.unknownphone.callblocker.tutorial_other.OtherTutorialActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class TutorialTest {
    private OtherTutorialActivity activity;

    private OtherTutorialActivity start(String languageCode) {
        // commit, unlike apply, writes synchronously, so the code is stored before the activity is
        // created.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.unknownphone.callblocker.PREFS", Context.MODE_PRIVATE)
                .edit().putString("language_code", languageCode).commit();
        activity = Robolectric.setupActivity(OtherTutorialActivity.class);
        // Draining the looper lets the first fragment transaction run; without it step could find
        // no fragment.
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Class<?> step() {
        // Reads the fragment now in the container; a null fragment throws here, so call this only
        // after idle.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.activity_fragment_container);
        return fragment.getClass();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void nextAndSkipWalkTheFiveStepsBackReturnsAndFinishCloses() {
        // The steps run contacts, block, spam, calls, start; next and skip both advance one step
        // and back goes one step back.
        start("es_ES");
        assertEquals(TutorialContactsFragment.class, step());
        click(R.id.nextButton);
        assertEquals(TutorialBlockFragment.class, step());
        click(R.id.skipButton);
        assertEquals(TutorialSpamFragment.class, step());
        click(R.id.backButton);
        assertEquals(TutorialBlockFragment.class, step());
        click(R.id.nextButton);
        click(R.id.nextButton);
        assertEquals(TutorialCallsFragment.class, step());
        click(R.id.skipButton);
        assertEquals(TutorialStartFragment.class, step());
        // On the last step, finish closes the activity.
        click(R.id.finishButton);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void skipOnTheLastStepAndBackOnTheFirstCloseTheTutorial() {
        start("es");
        // Back on the first step finishes the activity.
        click(R.id.backButton);
        assertTrue(activity.isFinishing());
        // start replaces the activity field, so the helpers act on the new instance.
        start("es");
        // Four skips go from the first step to the fifth.
        for (int i = 0; i < 4; i++) click(R.id.skipButton);
        assertEquals(TutorialStartFragment.class, step());
        click(R.id.skipButton);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void titleAndDescriptionFollowTheLanguage() {
        // Both "es" and "es_ES" select the same tutorial; "en-GB", written with a hyphen, selects
        // the other title and link.
        start("es");
        assertEquals("FirstBrand", text(R.id.titleText));
        assertEquals("200 contacts and 20000 spam numbers are already in the community list. Learn more at firstbrand.example",
                text(R.id.descriptionText));
        start("en-GB");
        assertEquals("SecondBrand", text(R.id.titleText));
        assertTrue(text(R.id.descriptionText).endsWith("secondbrand.example"));
    }

    @Test
    public void theAndroidVersionPicksTheNewerOrOlderLayout() {
        start("es");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.newerLayout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.olderLayout).getVisibility());
        // The changed release string is read by the next activity created, which reports it as
        // version 11 and swaps which layout is visible.
        ShadowBuild.setVersionRelease("11");
        start("es");
        assertEquals(11, activity.getVersionCode());
        assertEquals(View.GONE, activity.findViewById(R.id.newerLayout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.olderLayout).getVisibility());
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void afterLayoutTheIllustrationIsScaledInsideItsSpaceAndRevealed100MsLater() {
        start("es");
        View scaled = activity.findViewById(R.id.scaledLayout);
        View reveal = activity.findViewById(R.id.revealLayout);
        float density = activity.getResources().getDisplayMetrics().density;
        // The factor fits a 128 by 214 dp design into the view: the smaller of the width and
        // height ratios, in pixels through density; a 300 by 856 px view at density 2 gives
        // min(300/256, 856/428) = 1.17.
        float expected = Math.min(scaled.getWidth() / (128 * density), scaled.getHeight() / (214 * density));
        assertTrue(scaled.getWidth() > 0);
        assertEquals(expected, scaled.getScaleX(), 0.01f);
        assertEquals(expected, scaled.getScaleY(), 0.01f);
        // The pivot sits at the bottom edge, so scaling keeps the illustration's bottom in place.
        assertEquals(scaled.getHeight(), scaled.getPivotY(), 0.01f);
        // Right after layout the reveal view is still invisible; only advancing the looper 100 ms
        // shows it.
        assertEquals(View.INVISIBLE, reveal.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.VISIBLE, reveal.getVisibility());
        Rect illustration = new Rect();
        Rect bar = new Rect();
        scaled.getGlobalVisibleRect(illustration);
        activity.findViewById(R.id.newerLayout).getGlobalVisibleRect(bar);
        // The illustration must start at or below the bottom of the newer layout, so the two do
        // not overlap on screen.
        assertTrue(illustration.top >= bar.bottom);
        // A true result means some part of the reveal view is on screen.
        assertTrue(reveal.getGlobalVisibleRect(new Rect()));
    }
}
