/*
 * Shows a title-less dialog with a hint picture and a level name, both read from the fragment's
 * arguments, and dismisses itself when its content is tapped. The factory packs the drawable id
 * and name into a Bundle and onCreateView reads them back, so instances must come from
 * newInstance.
 */
package com.zennedex.advancedcomprehensiontherapy.ui.selectlevels.hint;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennedex.advancedcomprehensiontherapy.R;

import lannotra.therapylib.base.BaseDialogFragment;
import lannotra.therapylib.base.BasePresenter;

public class HintDialog extends BaseDialogFragment {

    private static final String ARG_RES_ID = "arg_res_id";
    private static final String ARG_LEVEL_NAME = "arg_level_name";

    /**
     * Keeping the values as arguments rather than fields lets them survive the system recreating
     * the fragment.
     */
    public static HintDialog newInstance(int bgResId, String levelName) {
        final HintDialog fragment = new HintDialog();
        final Bundle args = new Bundle();
        args.putInt(ARG_RES_ID, bgResId);
        args.putString(ARG_LEVEL_NAME, levelName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override protected void sendFragmentReadyMessage() {

    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        // Inflated with a null parent, so layout params on the layout's root element are not
        // applied.
        View rootView = inflater.inflate(R.layout.dialog_hint, null);
        ImageView imageView = rootView.findViewById(R.id.iv_hint);
        // getArguments() is null for a fragment not built by newInstance, and this line would then
        // throw.
        imageView.setImageResource(getArguments().getInt(ARG_RES_ID));
        TextView tvLevel = rootView.findViewById(R.id.tv_level_name);
        tvLevel.setText(getArguments().getString(ARG_LEVEL_NAME));
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                HintDialog.this.dismiss();
            }
        });
        Dialog dialog = getDialog();
        // requestFeature must run before the dialog gets its content, which the fragment supplies
        // after onCreateView returns; the transparent background lets only the layout's own
        // drawing show.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        onCreateFragment(savedInstanceState);
        return rootView;
    }

    @Override public void onResume() {
        super.onResume();
    }

    @Override protected BasePresenter createPresenter() {
        return new HintDialogPresenter();
    }
}
