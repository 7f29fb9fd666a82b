/*
 * Shows an info web page in a WebView and routes each link tapped on it to an outside target
 * instead of loading it in place. Subclasses supply the layout, views, page resource and mail
 * subject. onCreate sets the layout, then binds the views, then attaches listeners and loads the
 * page, in that order. Each handled link logs a Flurry event before opening the matching app, the
 * store, the browser or an email chooser. The page and the activity share the analytics opt-in:
 * the checkbox is filled from Flurry when the page loads, and changes come back through the
 * JavaScript interface.
 */
package lannotra.therapylib.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import lannotra.therapylib.GlobalConfig;
import lannotra.therapylib.R;
import lannotra.therapylib.util.AppStoreUtil;
import lannotra.therapylib.util.AppUtil;
import lannotra.therapylib.util.flurry.Flurry;

/**
 * Info screen showing a web page; links from the page are opened in the matching
 * app, the store or the browser.
 */
public abstract class BaseInfoActivity extends AppCompatActivity {

  private Toolbar mToolbar;
  private TextView mTextUrl;
  private WebView mWebView;
  private View mHomeButton;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // flurry event
    Flurry.logEvent("INFO SCREEN");

    // The tablet_screen boolean resource keeps the status bar on tablets; other devices go full
    // screen.
    if (!getResources().getBoolean(lannotra.therapylib.R.bool.tablet_screen)) {
      getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
          WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    this.setContentView(getContentView());
    setupToolbar();
    // bindContentView has to run after setContentView and before loadContentView, which attaches
    // listeners to the views it finds.
    bindContentView();
    loadContentView();
  }

  private void setupToolbar(){
    mToolbar = findViewById(R.id.toolbar);
    setSupportActionBar(mToolbar);
    getSupportActionBar().setDisplayShowTitleEnabled(false);
  }

  /**
   * Load views from layout
   */
  protected void bindContentView() {
    // The home button comes from a shared id; the URL text and the WebView come from the subclass
    // getters.
    mHomeButton = findViewById(R.id.action_home);
    mTextUrl = getTextUrl();
    mWebView = getWebView();
  }

  private void loadContentView() {
    mHomeButton.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        Flurry.logEvent("INFO ENDED");
        finish();
      }
    });

    // The URL label always opens WEBSITE_URL, whatever text it shows.
    mTextUrl.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        AppUtil.openBrowser(GlobalConfig.WEBSITE_URL, BaseInfoActivity.this);
      }
    });

    loadWebContent();
  }

  private void loadWebContent() {
    mWebView.setWebViewClient(new WebViewClient() {
      // Any non-null URL is handled here and consumed, so the WebView never navigates away from
      // the info page; a null URL returns false and leaves the load to the WebView. Checks run in
      // order and use contains, so the first match wins: a link containing both FACEBOOK_URL and
      // OTHER_APPS_URL takes the Facebook branch.
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean consumed = false;
        if (url != null) {
          if (url.contains(GlobalConfig.FACEBOOK_URL)) {
            handleFacebookUrl(url);
          } else if (url.contains(GlobalConfig.TWITTER_URL)) {
            handleTwitterUrl(url);
          } else if(url.contains(GlobalConfig.PINTEREST_URL)){
            handlePinterestUrl(url);
          } else if (url.startsWith("mailto:")) {
            openEmailIntent();
          } else if (url.contains(GlobalConfig.OTHER_APPS_URL)) {
            handleOtherApps(url);
          } else {
            handleOtherUrl(url);
          }
          consumed = true;
        } else {
          consumed = false;
        }
        return consumed;
      }

      @Override
      public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        // The checkbox is set only when the finished URL equals the info page path; the boolean is
        // concatenated into the script as true or false.
        if (getString(getInfoWebPath()).equals(url)) {
          view.loadUrl(
              "javascript: document.getElementById('datacollectioncheck').checked="+Flurry.isCollectData(BaseInfoActivity.this));
        }
      }
    });
    mWebView.getSettings().setJavaScriptEnabled(true);
    // The page reaches WebAppInterface as window.Android, which needs JavaScript enabled, as on
    // the line above.
    mWebView.addJavascriptInterface(new WebAppInterface(this), "Android");

    mWebView.loadUrl(getString(getInfoWebPath()));

    mWebView.setHorizontalScrollBarEnabled(false);
    mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
    mWebView.getSettings().setBuiltInZoomControls(true);
    mWebView.getSettings().setDisplayZoomControls(false);
    mWebView.getSettings().setSupportZoom(true);
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    return super.dispatchTouchEvent(ev);
  }

  /**
   * With the app installed, the tapped URL is not used and AppUtil.openFacebookApp decides the
   * target; otherwise the tapped URL opens in the browser.
   */
  private void handleFacebookUrl(String url) {
    Flurry.logEvent("INFO FACEBOOK");

    // check if facebook app is installed
    if (AppUtil.isAppInstalled(GlobalConfig.FACEBOOK_PACKAGE_NAME, BaseInfoActivity.this)) {
      AppUtil.openFacebookApp(BaseInfoActivity.this);
    } else {
      AppUtil.openBrowser(url, BaseInfoActivity.this);
    }
  }

  /**
   * Follows the same rule as handleFacebookUrl: the installed app wins over the tapped URL.
   */
  private void handleTwitterUrl(String url) {
    Flurry.logEvent("INFO TWITTER");

    // check if twitter app is installed
    if (AppUtil.isAppInstalled(GlobalConfig.TWITTER_PACKAGE_NAME, BaseInfoActivity.this)) {
      AppUtil.openTwitterApp(BaseInfoActivity.this);
    } else {
      AppUtil.openBrowser(url, BaseInfoActivity.this);
    }
  }

  private void handlePinterestUrl(String url) {
    Flurry.logEvent("Info Pinterest");
    AppUtil.openBrowser(url, BaseInfoActivity.this);
  }

  /**
   * The tapped URL is ignored; the store listing of all apps opens instead.
   */
  private void handleOtherApps(String url) {
    Flurry.logEvent("INFO OTHER APPS");
    AppStoreUtil.openStoreAllApps(BaseInfoActivity.this);
  }

  private void handleOtherUrl(String url) {
    // Only the logged event differs; both cases open the tapped URL in the browser.
    if (url.contains(GlobalConfig.NEWS_LETTER_URL)) {
      Flurry.logEvent("INFO NEWSLETTER");
    } else {
      Flurry.logEvent("INFO WEBSITE");
    }
    AppUtil.openBrowser(url, BaseInfoActivity.this);
  }

  /**
   * The address in the mailto link is ignored. The mail always goes to GlobalConfig.EMAIL with an
   * empty body and the subclass's subject, through a chooser with an empty title.
   */
  protected void openEmailIntent() {
    Flurry.logEvent("INFO EMAIL");
    String subject = getString(getFeedbackSubject());
    final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
    emailIntent.setType("plain/text");
    emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
        new String[] { GlobalConfig.EMAIL });
    emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
    emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");
    startActivity(Intent.createChooser(emailIntent, ""));
  }

  protected abstract int getFeedbackSubject();

  protected abstract int getContentView();

  protected abstract TextView getTextUrl();

  protected abstract WebView getWebView();

  /**
   * String resource whose text is both the URL loaded into the WebView and the URL compared in
   * onPageFinished.
   */
  protected abstract int getInfoWebPath();

  public class WebAppInterface {
    Context mContext;

    /** Instantiate the interface and set the context */
    WebAppInterface(Context c) {
      mContext = c;
    }

    /** Called from the web page when the data collection checkbox changes */
    @JavascriptInterface
    public void onDataCollectionChanged(boolean collect) {
      // Called by the page's script. Turning collection on saves the opt-in and starts the session
      // before logging ANALYTICS ON; turning it off logs ANALYTICS OFF before the session stops
      // and the opt-in is cleared.
      if (collect){
        Flurry.setCollectData(getApplicationContext(), true);
        Flurry.startSession(BaseInfoActivity.this);
        Flurry.logEvent("ANALYTICS ON");
      } else {
        Flurry.logEvent("ANALYTICS OFF");
        Flurry.stopSession(BaseInfoActivity.this);
        Flurry.setCollectData(getApplicationContext(), false);
      }
    }
  }
}
