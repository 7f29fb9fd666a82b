/*
 * Checks that AdvertResponse splits a semicolon-separated line into id, image, tablet image and
 * link, and refuses other shapes with IllegalArgumentException. It also checks that AdvertStore
 * keeps each advert's seen flag by therapy name, so that a fresh store for the same context reads
 * the flag back.
 */
package lannotra.therapylib.util.advert;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class AdvertTest {

    @Test
    public void advertLineParsesIntoItsFourFieldsAndOtherFormsAreRefused() {
        AdvertResponse advert = new AdvertResponse("ad7;http://h.example/a.png;http://h.example/t.png;http://apps.example/ad7");
        assertEquals("ad7", advert.id);
        assertEquals("http://h.example/a.png", advert.image);
        assertEquals("http://h.example/t.png", advert.imageTablet);
        assertEquals("http://apps.example/ad7", advert.link);

        // Lines with three fields, four fields with an empty link, or five fields are all refused.
        for (String malformed : new String[]{"ad7;http://h.example/a.png;http://apps.example/ad7", "ad7;a;t;", "a;b;c;d;e"}) {
            try {
                new AdvertResponse(malformed);
                fail(malformed);
            } catch (IllegalArgumentException expected) {
                // AdvertManager drops such a response: no advert.
            }
        }
    }

    @Test
    public void seenFlagIsKeptPerTherapyAcrossStores() {
        Context context = RuntimeEnvironment.getApplication();
        assertFalse(new AdvertStore(context, "AdvancedComprehension").isAdvertSeen("ad7"));
        new AdvertStore(context, "AdvancedComprehension").setAdvertSeen("ad7");

        assertTrue(new AdvertStore(context, "AdvancedComprehension").isAdvertSeen("ad7"));
        assertFalse(new AdvertStore(context, "AdvancedComprehension").isAdvertSeen("ad8"));
        // Another therapy name has its own flags, so ad7 is unseen there.
        assertFalse(new AdvertStore(context, "OtherTherapy").isAdvertSeen("ad7"));
    }
}
