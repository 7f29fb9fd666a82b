/*
 * Builds the rows of the play results dialog: ArrayAdapter fills each row's text, then getView
 * adds the icon at the same position in the pics list and the shared background. For the
 * email-recordings row it measures the activity's recordings file, shows its size in megabytes,
 * and keeps that size and a large-attachment flag in fields the dialog reads when the row is
 * tapped, so they hold values only after that row has been drawn.
 */
package com.zennedex.advancedcomprehensiontherapy.ui.dialog.play_results_dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennedex.advancedcomprehensiontherapy.R;
import com.zennedex.advancedcomprehensiontherapy.utils.recordings.RecordController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import lannotra.therapylib.util.DeprecatedWrapper;

public class PlayResultsAdapter extends ArrayAdapter {

    /**
     * Icon resource ids parallel to the text values; both lists must have the same length and
     * order.
     */
    ArrayList<Integer> mPics;
    private final String mActivityType;
    private int mBackground;
    private boolean isLargeAttachment = false;
    private float size;

    public PlayResultsAdapter(Context context, int resource, int textViewResourceId, List<String> values, ArrayList<Integer> pics, String activityType, int background) {
        super(context, resource, textViewResourceId, values);
        mPics = pics;
        mActivityType = activityType;
        mBackground = background;
    }

    public boolean isLargeAttachment() {
        return isLargeAttachment;
    }

    public float getSize() {
        return size;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);

        ImageView imageView = view.findViewById(R.id.iv_dialog);
        imageView.setImageDrawable(DeprecatedWrapper.getDrawable(mPics.get(position), getContext()));
        TextView textView = view.findViewById(R.id.textSecondary);
        view.findViewById(R.id.background).setBackgroundResource(mBackground);

        // Matched by icon id rather than position, because the row's position shifts with which
        // optional rows are present.
        if (mPics.get(position) == R.drawable.ic_results_popup_email_recording) {

            File recordings = RecordController.getRecordings(mActivityType);
            if (recordings.exists()) {
                long fileSize = recordings.length();
                // Converts bytes to thousandths of a megabyte with integer division, e.g.
                // 6,291,456 bytes gives 6,291,456,000 / 1024 / 1024 = 6000, so size is 6.0;
                // 1,500,000 bytes gives 1430, so 1.43.
                fileSize = fileSize * 1000 / 1024 / 1024;
                size = fileSize / 1000f;
                // Set when over 5 MB. Once true it stays true for this adapter.
                if (size > 5) {
                    isLargeAttachment = true;
                }
                textView.setVisibility(View.VISIBLE);
                textView.setText(getContext().getString(R.string.TotalRecordings, String.format("%.2f", size)));
            }
        } else {
            textView.setVisibility(View.GONE);
        }
        return view;
    }
}
