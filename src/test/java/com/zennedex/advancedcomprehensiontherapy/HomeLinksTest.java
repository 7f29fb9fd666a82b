/*
 * Robolectric tests that drive the home screen's links the way a user taps them and check which
 * intent, page or dialog each tap produces. Most link checks end in viewed(), which takes the next
 * intent the activity started and asserts it is a view intent. The info page is reached through
 * openInfoPage(), and its WebView client and JavaScript bridge are called directly because no real
 * page loads under Robolectric. Advert tests serve files through AdvertHost and then poll with
 * waitForVolley() until background loads reach the main looper. Start.end() and AdvertHost.clear()
 * run after every test.
 */
package com.zennedex.advancedcomprehensiontherapy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.zennedex.advancedcomprehensiontherapy.ui.upgrade.UpgradeActivity;

import adverthost.AdvertHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.stream.Collectors;

import lannotra.therapylib.util.flurry.Flurry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen's links: Info, Connect, Other apps, Buy now, and the upgrade screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeLinksTest {

    /**
     * Store search for the publisher's apps; both the info page's apps link and Other apps without
     * an advert must open it.
     */
    private static final String PUBLISHER_SEARCH = "market://search?q=pub:Example%20Apps%20Ltd.";
    /**
     * The full edition's store page, expected from the sixth Connect row, Buy now and the upgrade
     * screen.
     */
    private static final String FULL_EDITION = "market://details?id=com.zennedex.advancedcomprehensiontherapy";

    /**
     * JUnit runs this after every test, including one whose assertion failed, so the ending and
     * the clearing are never skipped.
     */
    @After
    public void end() {
        Start.end();
        AdvertHost.clear();
    }

    /** Opens the info page as a user does, from the home screen's Info action. */
    private static Activity openInfoPage() throws Exception {
        // The home screen comes from Start, and the click below is what moves to the info page.
        Activity home = Start.launch();
        home.findViewById(R.id.action_info).performClick();
        // Start.next is handed the home activity after the click, and the activity it returns is
        // the one the tests inspect.
        return Start.next(home);
    }

    /** J12: the info page loads, its checkbox is set from the setting, and its choice is stored. */
    @Test
    public void infoPageShowsAndStoresTheDataChoice() throws Exception {
        Activity info = openInfoPage();
        WebView page = info.findViewById(R.id.content_webview);
        String url = "file:///android_asset/info.html";
        // The shadow records the last URL loaded, so this shows the page comes from the app's
        // assets.
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        try (InputStream in = info.getAssets().open("info.html")) {
            // The delimiter "\\A" matches only at the start of input, so next() returns the whole
            // file as one token.
            String html = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            // The checkbox must call the bridge method that the test invokes below; if the markup
            // and the bridge disagree, this line catches it.
            assertTrue(html.contains("id=\"datacollectioncheck\" onclick=\"Android.onDataCollectionChanged(this.checked)\""));
        }

        // Nothing finishes loading under Robolectric, so the test calls onPageFinished itself; the
        // client then loads a javascript: URL that ticks the checkbox to match the stored choice.
        shadowOf(page).getWebViewClient().onPageFinished(page, url);
        assertEquals("javascript: document.getElementById('datacollectioncheck').checked=true",
                shadowOf(page).getLastLoadedUrl());

        // The page's checkbox calls the "Android" interface on a tap.
        Object android = shadowOf(page).getJavascriptInterface("Android");
        // The bridge object's class is not a compile-time type here, so the method is found by
        // reflection and must be public.
        Method changed = android.getClass().getMethod("onDataCollectionChanged", boolean.class);
        // Off, then on: after each call the stored choice is read back through Flurry.
        changed.invoke(android, false);
        assertFalse(Flurry.isCollectData(info));
        changed.invoke(android, true);
        assertTrue(Flurry.isCollectData(info));
        // Only the last four FlurryAgent messages are compared, so earlier session logging does
        // not matter, but the list must hold at least four.
        List<String> log = ShadowLog.getLogsForTag("FlurryAgent").stream().map(l -> l.msg).collect(Collectors.toList());
        // Turning collection off logs its event before the session ends; turning it on starts a
        // session before logging.
        assertEquals(Arrays.asList("logEvent: ANALYTICS OFF", "onEndSession", "onStartSession", "logEvent: ANALYTICS ON"),
                log.subList(log.size() - 4, log.size()));
    }

    /** The info page's links, as BaseInfoActivity's WebViewClient routes them. */
    @Test
    public void infoLinksOpenAppBrowserMailOrStore() throws Exception {
        Activity info = openInfoPage();
        WebView page = info.findViewById(R.id.content_webview);
        WebViewClient links = shadowOf(page).getWebViewClient();

        // With no social apps installed, each web link is handled (true) and opens unchanged in a
        // browser.
        for (String url : new String[]{"http://www.facebook.com/examplecompany", "http://www.twitter.com/examplecompany",
                "https://www.pinterest.com/examplecompany", "http://company.example/", "http://company.example/newsletter/"}) {
            assertTrue(links.shouldOverrideUrlLoading(page, url));
            assertEquals(url, viewed(info));
        }
        // Once these packages are registered, the same links open the apps' own URI schemes
        // instead of the web pages.
        installed("com.facebook.katana");
        installed("com.twitter.android");
        links.shouldOverrideUrlLoading(page, "http://www.facebook.com/examplecompany");
        assertEquals("fb://page/FACEBOOK_PAGE_ID", viewed(info));
        links.shouldOverrideUrlLoading(page, "http://www.twitter.com/examplecompany");
        assertEquals("twitter://user?screen_name=ExampleApps", viewed(info));

        // The company's apps page becomes the store search rather than a browser page.
        links.shouldOverrideUrlLoading(page, "http://company.example/apps");
        assertEquals(PUBLISHER_SEARCH, viewed(info));

        // Any mailto link produces a chooser wrapping a send intent.
        links.shouldOverrideUrlLoading(page, "mailto:someone@else.example");
        Intent mail = shadowOf(info).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // The recipient is the app's fixed info address, not the address in the link.
        assertEquals("info@company.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals(info.getString(R.string.ct_info_email_subject), mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    /** J13: each row of the Connect dialog opens its browser or store page, and closes the dialog. */
    @Test
    public void connectRowsOpenTheirPages() throws Exception {
        // The dialog is opened again on each pass because choosing a row closes it.
        Activity home = Start.launch();
        String[] pages = {"http://www.facebook.com/speechapps", "http://www.twitter.com/speechapps",
                "https://www.pinterest.com/speechapps", "http://speechapps.example/newsletter/",
                FULL_EDITION, "http://www.speechapps.example/contact"};
        for (int row = 0; row < pages.length; row++) {
            home.findViewById(R.id.connect_button).performClick();
            // The click only posts the dialog; idling the main looper makes it show before
            // getLatestDialog is read.
            idle();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            // The six rows map in order to the six pages above, with the fifth being the store
            // page.
            assertEquals(6, dialog.getListView().getCount());
            shadowOf(dialog).clickOnItem(row);
            idle();
            assertEquals(pages[row], viewed(home));
            assertFalse(dialog.isShowing());
        }
    }

    /** J14 without an advert: the host has none, so Other apps opens the publisher's store search. */
    @Test
    public void otherAppsWithoutAdvertOpensPublisherSearch() throws Exception {
        Activity home = Start.launch();
        // Lets the advert request finish, so the invisible badge reflects that the host has no
        // advert and not that the answer has yet to arrive.
        waitForVolley();
        assertEquals(View.INVISIBLE, home.findViewById(R.id.otherAppsAlert).getVisibility());
        home.findViewById(R.id.otherAppsButton).performClick();
        assertEquals(PUBLISHER_SEARCH, viewed(home));
    }

    /** J14 with an advert: badge and wiggle, then the advert dialog; the advert is then seen. */
    @Test
    public void otherAppsShowsTheHostsAdvertOnce() throws Exception {
        // A 2×2 red bitmap compressed to PNG gives the advert a real picture file to serve.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(new int[]{Color.RED, Color.RED, Color.RED, Color.RED}, 2, 2, Bitmap.Config.ARGB_8888)
                .compress(Bitmap.CompressFormat.PNG, 100, png);
        AdvertHost.put("/pictures/ad.png", png.toByteArray());
        // A semicolon-separated advert whose two picture fields both point at the PNG above and
        // whose last field is the link a tap on the picture must open.
        AdvertHost.put("/adverts/AdvancedComprehensionLite.android.advert.txt",
                ("ad7;" + AdvertHost.url("/pictures/ad.png") + ";" + AdvertHost.url("/pictures/ad.png")
                        + ";http://apps.example/ad7").getBytes("UTF-8"));

        Activity home = Start.launch();
        View otherApps = home.findViewById(R.id.otherAppsButton);
        View badge = home.findViewById(R.id.otherAppsAlert);
        // Polls up to 200 times, with at least 50 ms per pass, and stops as soon as the badge
        // shows.
        for (int i = 0; i < 200 && badge.getVisibility() != View.VISIBLE; i++) {
            waitForVolley();
        }
        assertEquals(View.VISIBLE, badge.getVisibility());
        // The wiggle is a rotation on the Other apps button.
        assertTrue("wiggles", shadowOf(otherApps).getAnimations().get(0) instanceof RotateAnimation);

        otherApps.performClick();
        idle();
        // Opening the advert hides the badge at once.
        assertEquals(View.INVISIBLE, badge.getVisibility());
        DialogFragment advert = advertDialog(home);
        ImageView picture = advert.getDialog().findViewById(R.id.image);
        // The picture arrives through the image loader on its own thread, so the test polls until
        // the view has a drawable.
        for (int i = 0; i < 200 && picture.getDrawable() == null; i++) {
            waitForVolley();
        }
        assertNotNull("the advert's file:// picture shows", picture.getDrawable());
        picture.performClick();
        idle();
        // Tapping the picture opens the advert's link and closes the dialog.
        assertEquals("http://apps.example/ad7", viewed(home));
        assertNull(advertDialog(home));

        // A second tap shows the advert again instead of the store search; Done only closes it.
        otherApps.performClick();
        idle();
        advertDialog(home).getDialog().findViewById(R.id.doneButton).performClick();
        idle();
        assertNull(advertDialog(home));

        // Seen: a later home screen gets the same advert (its picture is saved again), with no badge.
        File saved = new File(Uri.parse(advert.getArguments().getString("image")).getPath());
        assertTrue(saved.delete());
        // The controller is closed when the block ends.
        try (ActivityController<? extends Activity> again = Robolectric.buildActivity(home.getClass()).setup()) {
            for (int i = 0; i < 200 && !saved.exists(); i++) {
                waitForVolley();
            }
            assertTrue(saved.exists());
            // An advert already seen brings no badge.
            assertEquals(View.INVISIBLE, again.get().findViewById(R.id.otherAppsAlert).getVisibility());
        }
    }

    /** J15: Buy now and the upgrade screen open the full edition's store page; Not now only closes. */
    @Test
    public void buyNowAndUpgradeOpenTheFullEdition() throws Exception {
        Activity home = Start.launch();
        home.findViewById(R.id.buy_now).performClick();
        assertEquals(FULL_EDITION, viewed(home));

        // Each view gets a fresh upgrade screen, because each of the three taps finishes it.
        for (int view : new int[]{R.id.btn_yesplease, R.id.iv_upgrade, R.id.btn_notnow}) {
            // The "Identify" type selects that game's background and button pictures, checked by
            // resource id below.
            ActivityController<UpgradeActivity> controller = Robolectric.buildActivity(UpgradeActivity.class,
                    UpgradeActivity.getStartIntent("Identify", home)).setup();
            Activity upgrade = controller.get();
            assertEquals(R.drawable.interstitialidentifybgipad,
                    shadowOf(((ImageView) upgrade.findViewById(R.id.iv_upgrade)).getDrawable()).getCreatedFromResId());
            assertEquals(R.drawable.interstitialidentifyupgradebuttonipad,
                    shadowOf(((ImageView) upgrade.findViewById(R.id.btn_yesplease)).getDrawable()).getCreatedFromResId());
            if (view == R.id.btn_yesplease) {
                // A finger on the button's middle, where its word lies over it.
                shadowOf(Looper.getMainLooper()).idle();
                ArrayList<View> words = new ArrayList<>();
                upgrade.getWindow().getDecorView().findViewsWithText(words, upgrade.getString(R.string.upgrade_button),
                        View.FIND_VIEWS_WITH_TEXT);
                // get(0) throws if no view carries the button's text; isShown also requires every
                // parent to be visible.
                assertTrue(words.get(0).isShown());
                Start.touch(upgrade.findViewById(view));
            } else {
                upgrade.findViewById(view).performClick();
            }
            assertTrue(upgrade.isFinishing());
            Intent store = shadowOf(upgrade).getNextStartedActivity();
            // The yes button and the picture open the full edition; Not now starts nothing, so the
            // intent is null.
            assertEquals(view == R.id.btn_notnow ? null : FULL_EDITION, store == null ? null : store.getDataString());
            controller.close();
        }
    }

    /**
     * Searches the support fragment manager for the advert dialog and returns null when none is
     * attached, which the tests treat as closed; home must be a FragmentActivity.
     */
    private static DialogFragment advertDialog(Activity home) {
        for (Fragment f : ((FragmentActivity) home).getSupportFragmentManager().getFragments()) {
            if (f instanceof lannotra.therapylib.ui.dialog.AdvertDialog) {
                return (DialogFragment) f;
            }
        }
        return null;
    }

    /**
     * Each call uses up one started intent; if none was started, the next line throws.
     */
    private static String viewed(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    /**
     * Registers the package with the shadow package manager, so the app's installed-package checks
     * find it.
     */
    private static void installed(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /**
     * Runs the tasks already due on the main looper without moving its clock.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Volley and the image loader work on their own threads and answer on the main looper. */
    private static void waitForVolley() throws InterruptedException {
        // Gives the background threads time to answer, then runs what they posted to the main
        // looper.
        Thread.sleep(50);
        idle();
    }
}
