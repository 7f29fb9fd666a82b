/*
 * Builds a borderless, title-less dialog that loads an advert image from the URL in its arguments
 * and offers three ways out. Tapping the image opens the advert link in a browser, the other-apps
 * button opens the store listing of all apps, and the done button just closes it. Each path logs
 * its own Flurry event and then dismisses. The fragment must be given an arguments bundle holding
 * both keys before it is shown, because the image URL is read at creation and the link at click
 * time.
 */
package lannotra.therapylib.ui.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import lannotra.therapylib.R;
import lannotra.therapylib.util.AppStoreUtil;
import lannotra.therapylib.util.AppUtil;
import lannotra.therapylib.util.flurry.Flurry;

/**
 * General dialog to show Advertise.
 */
public class AdvertDialog extends DialogFragment {

    public static final String ARG_IMAGE = "image";
    public static final String ARG_ADVERT_LINK = "ad_link";

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // savedInstanceState is non-null when the fragment is rebuilt after a configuration
        // change, so the open event is counted once per real showing.
        if(savedInstanceState == null) {
            // Only log when this is first created.
            Flurry.logEvent("ADVERT OPENED");
        }
        Dialog dialog = new Dialog(getActivity(), R.style.Theme_AppCompat_Light_Dialog);
        // requestFeature must run before setContentView, or the window rejects it.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets only the layout's own shapes show around the image.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_advert);
        // Set the image.
        ImageView imageView = dialog.findViewById(R.id.image);
        String bitmapUrl = getArguments().getString(ARG_IMAGE);
        ImageLoader.getInstance().displayImage(bitmapUrl, imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Flurry.logEvent("ADVERT IMAGE SELECTED");
                // The link is read when tapped, from the same arguments bundle that survives
                // recreation.
                String link = getArguments().getString(ARG_ADVERT_LINK);
                AppUtil.openBrowser(link, getActivity());
                dismiss();
            }
        });
        // The other apps button shows the other apps in the store.
        View otherAppsButton = dialog.findViewById(R.id.otherAppsButton);
        otherAppsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Flurry.logEvent("ADVERT OTHER APPS");
                AppStoreUtil.openStoreAllApps(getActivity());
                dismiss();
            }
        });
        View doneButton = dialog.findViewById(R.id.doneButton);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Flurry.logEvent("ADVERT CLOSED");
                dismiss();
            }
        });
        return dialog;
    }
}
