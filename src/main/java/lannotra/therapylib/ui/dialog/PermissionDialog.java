package lannotra.therapylib.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import lannotra.therapylib.R;

/**
 * General dialog.
 */
public class PermissionDialog extends DialogFragment {
    private static final String ARG_MESSAGE = "message";
    /**
     * This flag picks which buttons are shown, as set out in createDialog.
     */
    private static final String ARG_CANCELLED = "ARG_CANCELLED";

    private boolean isCancelled;
    private String mMessage;
    private DialogButtonClick mListener;

    /**
     * Creating instance.
     *
     * @param message    the message to show to the user.
     * @param isCanceled to set whether the dialog when clicked OK should request permissions or if there is settings.
     * @return  the current dialog object.
     */
    public static PermissionDialog newInstance(String message, boolean isCanceled) {
        PermissionDialog fragment = new PermissionDialog();
        Bundle args = new Bundle();
        args.putString(ARG_MESSAGE, message);
        args.putBoolean(ARG_CANCELLED, isCanceled);
        fragment.setArguments(args);
        // A dialog that cannot be cancelled closes only through a button, so the host always gets
        // one of the callbacks.
        fragment.setCancelable(false);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mMessage = getArguments().getString(ARG_MESSAGE);
            isCancelled = getArguments().getBoolean(ARG_CANCELLED);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement DialogButtonClick; the cast is done at attach time so a
        // wrong host fails early.
        try {
            mListener = (DialogButtonClick) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement DialogButtonClick.");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return createDialog(getActivity(), mMessage);
    }

    /**
     * Create the dialog. Use this to show the dialog with the method #show
     *
     * @param context the activity's context.
     * @param message the messge shown.
     * @return the dialog to be shown.
     */
    public Dialog createDialog(final Context context, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // When isCancelled is true the user gets settings or exit; otherwise there is a single OK
        // that asks for the permission again.
        if (isCancelled) {
            builder.setPositiveButton(R.string.take_me_to_settings, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mListener.onTakeToSettings();
                }
            });
            builder.setNegativeButton(R.string.exit, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mListener.onExit();
                }
            });
        } else {
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mListener.onPermissionRequest();
                }
            });
        }
        // The message is set in both cases.
        builder.setMessage(message);
        return builder.create();
    }

    /**
     * Must be implemented by the host activity.
     */
    public interface DialogButtonClick {
        void onTakeToSettings();

        void onExit();

        void onPermissionRequest();
    }

}
