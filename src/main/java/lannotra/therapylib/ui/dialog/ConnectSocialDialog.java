/*
 * Shows a cancelable list dialog of social, newsletter, contact and store links. createAdapter
 * fills the list with items that each carry an id, an icon and a label. A row click maps its
 * position back to the item, handleItemClick dispatches on the item's id to one handler, and the
 * dialog is dismissed. Each handler logs a Flurry event and opens a native app, a web page or the
 * store. Cancelling by back or an outside touch logs a close event instead.
 */
package lannotra.therapylib.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

import lannotra.therapylib.R;
import lannotra.therapylib.ui.dialog.adapter.ConnectSocialAdapter;
import lannotra.therapylib.util.AppStoreUtil;
import lannotra.therapylib.util.AppUtil;
import lannotra.therapylib.util.flurry.Flurry;

/**
 * Connect to our socials dialog.
 */
public class ConnectSocialDialog extends DialogFragment {

    /**
     * Tags carried by each adapter item and matched in handleItemClick, so the values must stay
     * distinct.
     */
    private static final int ID_FACEBOOK = 0x01;
    private static final int ID_TWITTER = 0x02;
    private static final int ID_PINTEREST = 0x03;
    private static final int ID_NEWS_LETTER = 0x04;
    private static final int ID_AMAZON = 0X05;
    private static final int ID_GOOGLE = 0x06;
    private static final int ID_CONTACT = 0x07;

    /**
     * Kept as a field so the click listener can turn a position into the same adapter's item; it
     * is rebuilt each time onCreateDialog runs.
     */
    private ConnectSocialAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.tl_connect_social_title);

        mAdapter = createAdapter();
        builder.setAdapter(mAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int position) {
                // Position follows the order items were added, e.g. position 4 is the Google item,
                // which leads to handleAppStoreClick.
                handleItemClick(mAdapter.getItem(position));
                dialog.dismiss();
            }
        });

        Dialog dialog = builder.create();
        // An outside touch cancels the dialog and so reaches onCancel; choosing a row calls
        // dismiss, which does not, so the close event is only logged on a cancel.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        Flurry.logEvent("CONNECT CLOSE");
    }

    /**
     * The order of the add calls sets the row order and therefore which position maps to which id.
     */
    private ConnectSocialAdapter createAdapter() {
        ConnectSocialAdapter adapter = new ConnectSocialAdapter(getActivity());
        adapter.add(new ConnectSocialAdapter.Item(ID_FACEBOOK, R.drawable.ic_connect_facebook, R.string.tl_like_facebook));
        adapter.add(new ConnectSocialAdapter.Item(ID_TWITTER, R.drawable.ic_connect_twitter, R.string.tl_follow_twitter));
        adapter.add(new ConnectSocialAdapter.Item(ID_PINTEREST, R.drawable.ic_connect_pinterest, R.string.tl_follow_pinterest));
        adapter.add(new ConnectSocialAdapter.Item(ID_NEWS_LETTER, R.drawable.ic_connect_news_letter, R.string.tl_news_letter));
        adapter.add(new ConnectSocialAdapter.Item(ID_GOOGLE, R.drawable.ic_connect_google_play, R.string.tl_rate_google));
        adapter.add(new ConnectSocialAdapter.Item(ID_CONTACT, R.drawable.ic_main_contact, R.string.tl_follow_contact_us));
        return adapter;
    }

    private void handleItemClick(ConnectSocialAdapter.Item item) {
        // An id with no case falls through and does nothing apart from the dismiss done by the
        // caller.
        switch (item.id) {
            case ID_CONTACT:
                handleContactClick();
                break;
            case ID_FACEBOOK:
                handleFacebookClick();
                break;
            case ID_TWITTER:
                handleTwitterClick();
                break;
            case ID_PINTEREST:
                handlePinterestClick();
                break;
            case ID_NEWS_LETTER:
                handleNewsLetterClick();
                break;
            case ID_AMAZON:
            case ID_GOOGLE:
                handleAppStoreClick();
                break;
        }
    }

    private void handleContactClick() {
        Flurry.logEvent("CONNECT CONTACT WITH US");
        AppUtil.openBrowser("http://www.speechapps.example/contact", getActivity());
    }

    private void handleFacebookClick() {
        Flurry.logEvent("CONNECT FACEBOOK");
        // Opens the Facebook app only when its package is installed, otherwise falls back to the
        // web page.
        if(AppUtil.isAppInstalled("com.facebook.katana", getActivity())) {
            AppUtil.openFacebookApp(getActivity());
        } else {
            AppUtil.openBrowser("http://www.facebook.com/speechapps", getActivity());
        }
    }

    private void handleTwitterClick() {
        Flurry.logEvent("CONNECT TWITTER");
        // Same pattern as Facebook: the native app if installed, the web page otherwise.
        if(AppUtil.isAppInstalled("com.twitter.android", getActivity())) {
            AppUtil.openTwitterApp(getActivity());
        } else {
            AppUtil.openBrowser("http://www.twitter.com/speechapps", getActivity());
        }
    }

    private void handlePinterestClick() {
        Flurry.logEvent("CONNECT PINTEREST");
        AppUtil.openBrowser("https://www.pinterest.com/speechapps", getActivity());
    }

    private void handleNewsLetterClick() {
        Flurry.logEvent("CONNECT NEWSLETTER");
        AppUtil.openBrowser("http://speechapps.example/newsletter/", getActivity());
    }

    /**
     * Shared by the Amazon and Google ids; both log the same review event before opening the
     * store.
     */
    private void handleAppStoreClick() {
        Flurry.logEvent("CONNECT REVIEW");
        AppStoreUtil.openStore(getActivity());
    }

}
