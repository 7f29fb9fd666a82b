/*
 * Shows the end-of-play results as a list of actions and reports the chosen one to the host
 * activity, which must implement PlayResultsDialogListener. newInstance stores the title, scores,
 * continue flag, activity type and background in the arguments, onCreate reads them back, and
 * onCreateView builds the row texts, icons and action ids in parallel, adding Continue and Email
 * recordings only when they apply. A tap maps the row position to its action id, calls the
 * matching listener method and dismisses, after which onDismiss tells the host whether Continue or
 * Get full version was chosen.
 */
package com.zennedex.advancedcomprehensiontherapy.ui.dialog.play_results_dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zennedex.advancedcomprehensiontherapy.R;
import com.zennedex.advancedcomprehensiontherapy.utils.recordings.RecordController;

import java.util.ArrayList;
import java.util.List;

import lannotra.therapylib.util.flurry.Flurry;

import timber.log.Timber;

public class PlayResultsDialog extends DialogFragment {

    private static final String ARG_TITLE = "title";
    private static final String ARG_ALLOW_CONTINUE = "allow_continue";
    private static final String ARG_RIGHT_SCORE = "right_score";
    private static final String ARG_WRONG_SCORE = "wrong_score";
    private static final String ARG_BACKGROUND = "ARG_BACKGROUND";
    private static final String ARG_ACTIVITY_TYPE = "activity_type";

    private PlayResultsDialogListener mListener;
    private String mTitle;
    private boolean mAllowContinue;
    private int mRightScore;
    private int mWrongScore;
    private String mActivityType;
    private int mBackground;

    /**
     * Evaluates to true as written, so the full-version row is always added and its click branch
     * taken.
     */
    private boolean isLite = "lite".toLowerCase().contains("lite");


    /**
     * Action ids, not list positions; mItemIdArray maps positions to them.
     */
    private static final int ITEM_CONTINUE = 0;

    private static final int ITEM_EMAIL = 1;
    /**
     * Public so other classes can refer to the recordings action.
     */
    public static final int ITEM_EMAIL_RECORDINGS = 2;
    private static final int ITEM_TRY_AGAIN = 3;


    private static final int ITEM_GET_FULL_VERSION = 4;

    private static final int ITEM_DONE = 5;


    /**
     * Set by the Continue and Get full version actions and handed to the listener in onDismiss.
     */
    private boolean isContinue, goAway;
    private PlayResultsAdapter resultsAdapter;
    /**
     * Row position to action id, filled in the same order as texts and icons; e.g. without
     * Continue and without recordings it holds EMAIL, TRY_AGAIN, GET_FULL_VERSION, DONE, so
     * tapping row 1 means Try again.
     */
    private List<Integer> mItemIdArray = new ArrayList<>();


    /**
     * @param title The title for the dialog.
     */
    public static PlayResultsDialog newInstance(String title, boolean allowContinue, int scoreRight, int scoreWrong, String activityType, int background) {
        PlayResultsDialog fragment = new PlayResultsDialog();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putBoolean(ARG_ALLOW_CONTINUE, allowContinue);
        args.putInt(ARG_RIGHT_SCORE, scoreRight);
        args.putInt(ARG_WRONG_SCORE, scoreWrong);
        args.putString(ARG_ACTIVITY_TYPE, activityType);
        args.putInt(ARG_BACKGROUND, background);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Empty public constructor so the framework can recreate the fragment; its state comes back
     * through the arguments.
     */
    public PlayResultsDialog() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments survive recreation, so the fields are restored from them on each onCreate.
        if (getArguments() != null) {
            mTitle = getArguments().getString(ARG_TITLE);
            mAllowContinue = getArguments().getBoolean(ARG_ALLOW_CONTINUE);
            mRightScore = getArguments().getInt(ARG_RIGHT_SCORE);
            mWrongScore = getArguments().getInt(ARG_WRONG_SCORE);
            mActivityType = getArguments().getString(ARG_ACTIVITY_TYPE);
            mBackground = getArguments().getInt(ARG_BACKGROUND);
        }
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Back and outside taps don't close the dialog; it closes through a row or a tap on the
        // root view.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ct_play_dialog, container, false);

        ListView listView = view.findViewById(R.id.ct_dialog_list);

        // A tap on the root outside the list dismisses without an action, so onDismiss reports
        // both flags as false.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        TextView title = view.findViewById(R.id.title);
        ButterKnife.bind(this, view);

        title.setText(mTitle);

        List<String> texts = new ArrayList<>();
        // Continue only when continuing is allowed, which it is not after the last trial.
        if (mAllowContinue) {
            texts.add(getResources().getString(R.string.result_dialog_continue));
            mItemIdArray.add(ITEM_CONTINUE);
        }
        texts.add(getResources().getString(R.string.result_dialog_email_results));
        mItemIdArray.add(ITEM_EMAIL);

        // Icons are added in step with the texts because the adapter uses one position for both; a
        // new row must go into texts, pics and mItemIdArray together.
        ArrayList<Integer> pics = new ArrayList<>();
        if (mAllowContinue) pics.add(R.drawable.ic_results_popup_continue);
        pics.add(R.drawable.ic_results_popup_email);


        // The recordings row appears only when recordings exist for this activity type.
        if (RecordController.isRecordExist(mActivityType)) {
            mItemIdArray.add(ITEM_EMAIL_RECORDINGS);
            pics.add(R.drawable.ic_results_popup_email_recording);
            texts.add(getResources().getString(R.string.email_results_recordings));
        }

        pics.add(R.drawable.ic_results_popup_try_again);
        texts.add(getResources().getString(R.string.result_dialog_try_again));
        mItemIdArray.add(ITEM_TRY_AGAIN);

        if (isLite) {
            pics.add(R.drawable.ic_results_popup_full_version);
            mItemIdArray.add(ITEM_GET_FULL_VERSION);
            texts.add(getResources().getString(R.string.get_full_version));
        }

        pics.add(R.drawable.ic_results_popup_home);
        texts.add(getResources().getString(R.string.result_dialog_done));
        mItemIdArray.add(ITEM_DONE);

        // The texts fill results_text_primary in each row; the adapter adds the icons, background
        // and recordings size.
        resultsAdapter = new PlayResultsAdapter(
                getActivity(),
                R.layout.list_item_result_dialog,
                R.id.results_text_primary,
                texts,
                pics,
                mActivityType,
                mBackground);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int which, long id) {
                PlayResultsDialog.this.onClick(which);

            }
        });
        listView.setAdapter(resultsAdapter);
        return view;

    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host activity, not the passed context, becomes the listener; a host without the
            // interface fails here with a clearer message.
            mListener = (PlayResultsDialogListener) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement PlayResultsDialogListener.");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so a detached dialog holds no reference to the activity; onDismiss checks for
        // null for this reason.
        mListener = null;
    }

    public void onClick(int which) {

        // which is the list position, translated to the action added at that position.
        switch (mItemIdArray.get(which)) {
            case ITEM_CONTINUE:
                isContinue = true;
                Flurry.logEvent("RESULTS CONTINUE");
                mListener.onPlayResultsContinue();
                break;
            case ITEM_EMAIL:
                Flurry.logEvent("RESULTS EMAIL RESULTS");
                mListener.onPlayResultsSendEmail();
                break;
            case ITEM_EMAIL_RECORDINGS:
                Flurry.logEvent("RESULTS EMAIL RESULTS AND RECORDINGS");
                Timber.tag("RESULT_DIALOG").d("onClick: which = " + which + ", size = " + resultsAdapter.getSize() + ", " + resultsAdapter.isLargeAttachment());
                // Size and flag were computed when the adapter drew the recordings row.
                mListener.onPlayResultsEmailAttachment(resultsAdapter.isLargeAttachment(), resultsAdapter.getSize());
                break;
            case ITEM_TRY_AGAIN:
                Flurry.logEvent("RESULTS TRY AGAIN");
                mListener.onPlayResultsTryAgain();
                break;

            case ITEM_GET_FULL_VERSION:
                if (isLite) {
                    Flurry.logEvent("RESULTS GET FULL VERSION");
                    goAway = true;
                    mListener.onBuyFull();
                    break;
                }
                // not lite: falls through to done

            case ITEM_DONE:
                Flurry.logEvent("RESULTS DONE");
                mListener.onPlayResultsDone();
                break;
            default:
                break;
        }
        // Every action ends by dismissing, which runs onDismiss after the action's own callback.
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mListener != null) {
            // Runs after any dismissal, including the root-view tap, with isContinue true only
            // after Continue and goAway true only after Get full version.
            mListener.onDismiss(isContinue, goAway);
        }
    }

    /**
     * Callbacks the host activity must implement; each action calls one method, followed by
     * onDismiss.
     */
    public interface PlayResultsDialogListener {
        void onPlayResultsSendEmail();
        void onPlayResultsEmailAttachment(boolean isLargeAttachment, float size);

        void onPlayResultsTryAgain();
        void onPlayResultsDone();

        void onPlayResultsContinue();
        void onBuyFull();

        void onDismiss(boolean isContinue, boolean goAway);
    }
}
