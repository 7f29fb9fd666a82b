package lannotra.therapylib.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import lannotra.therapylib.R;
import lannotra.therapylib.util.AppStoreUtil;

/**
 * Generic dialog to show full version only dialog.
 */
public class FullVersionOnlyDialog extends DialogFragment{
    private static final String ARG_BUY_LINK = "buy_link";
    private static final String ARG_MESSAGE = "message";
    /**
     * The key strings only have to match between newInstance and onCreate.
     */
    private static final String ARG_FLURRY_MESSAGE = "ARG_FLURRY_MESSAGE";


    private boolean mBuyLink;
    private String mMessage;
    private String mFlurryBuy;

    /**
     * @param message the text shown.
     * @param buyLink if we should show the button that takes you to the store to buy full version.
     * @param flurryBuy the flurry message to send when user selects to buy full version.
     */
    public static FullVersionOnlyDialog newInstance(String message, boolean buyLink, String flurryBuy) {
        FullVersionOnlyDialog fragment = new FullVersionOnlyDialog();
        Bundle args = new Bundle();
        args.putString(ARG_FLURRY_MESSAGE, flurryBuy);
        args.putString(ARG_MESSAGE, message);
        args.putBoolean(ARG_BUY_LINK, buyLink);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without newInstance there are no arguments, so the message stays null and the buy button
        // is not shown.
        if (getArguments() != null) {
            mFlurryBuy = getArguments().getString(ARG_FLURRY_MESSAGE);
            mMessage = getArguments().getString(ARG_MESSAGE);
            mBuyLink = getArguments().getBoolean(ARG_BUY_LINK);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The fields come from the arguments, which are kept across recreation, so a rebuilt
        // dialog looks the same.
        return createDialog(getActivity(), mMessage, mBuyLink, mFlurryBuy);
    }

    /**
     * Create the dialog. Use this to show the dialog with the method #show
     *
     * @param context the activity's context.
     * @return the dialog to be shown.
     */
    public static Dialog createDialog(final Context context, String message, boolean buyLink, final String flurryMessage) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.full_version_dialog_title);
        builder.setMessage(message);
        // A null listener means OK only closes the dialog.
        builder.setPositiveButton(R.string.lbl_ok, null);

        // The buy button is added only when buyLink is true; the flurry message is passed on for
        // the store call.
        if(buyLink) {
            builder.setNegativeButton(R.string.full_version_dialog_buy, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AppStoreUtil.openStoreForFull(context, flurryMessage);
                }
            });
        }
        return builder.create();
    }

}
