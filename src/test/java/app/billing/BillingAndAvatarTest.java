/*
 * Robolectric tests with native graphics. One checks that the billing helper builds a new manager
 * on every call and a data source bound to the application context that offers the app's
 * subscription products. The other renders a blocked number's avatar into a bitmap and checks
 * where its text-colored pixels fall.
 */
package app.billing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import blocklist.BlockedNumber;

import com.unknownphone.callblocker.billing.BillingDataSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import store.BillingManager;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BillingAndAvatarTest {

    @Test
    public void eachCallBuildsANewManagerFromTheApplicationContext() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // Two calls with the same activity give distinct objects, so the manager is not cached.
        assertNotSame(BillingHelper.getBillingHelper(activity), BillingHelper.getBillingHelper(activity));
        BillingDataSource source = BillingHelper.createBillingSource(activity);
        // The source holds the application context rather than the activity passed in.
        assertSame(activity.getApplicationContext(), source.getContext());
        assertArrayEquals(BillingManager.PRODUCTS, source.getSubscriptionProducts());
    }

    @Test
    public void aNamedNumbersAvatarDrawsItsInitialsOnTheBackground() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        BlockedNumber number = new BlockedNumber();
        // A number without a name yields no avatar.
        assertNull(number.createAvatar(activity));
        number.setName("ada lovelace");
        int background = Color.parseColor("#F5F8F8");
        int text = Color.parseColor("#3A506B");
        Drawable avatar = number.buildAvatar(activity, background, text, 40);
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        // Bounds of 100 by 100 make the pixel coordinates below map one to one onto the drawable.
        avatar.setBounds(0, 0, 100, 100);
        avatar.draw(new Canvas(bitmap));
        // A pixel near the corner shows the background color.
        assertEquals(background, bitmap.getPixel(2, 2));
        int textPixels = 0;
        for (int y = 0; y < 100; y++) {
            for (int x = 0; x < 100; x++) {
                if (bitmap.getPixel(x, y) == text) {
                    textPixels++;
                    // Every pixel in exactly the text color must lie inside x 11 to 89 and y 21 to
                    // 79, a central band clear of the edges.
                    assertTrue(x > 10 && x < 90 && y > 20 && y < 80);
                }
            }
        }
        // More than 50 exact text-colored pixels shows text was drawn; blended edge pixels of
        // other shades are not counted.
        assertTrue(textPixels > 50);
    }
}
