/*
 * Event carrying one instruction view to put on the help overlay: the view, its RelativeLayout
 * parameters, the tag of the hole it sits beside, and a horizontal and a vertical gravity. Fields
 * are set only in the constructor and read through getters.
 */
package lannotra.therapylib.ui.view.overlay.message;

import android.view.View;
import android.widget.RelativeLayout;

/**
 * An instruction view to place beside the hole tagged toView, with its gravities.
 */
public class MessageAddInstructions {

    private RelativeLayout.LayoutParams params;
    private View view;
    /**
     * Matched against a hole's tag; the view goes beside the hole with the same tag.
     */
    private String toView;
    private int gravityHorizontal;
    private int gravityVertical;

    public MessageAddInstructions(RelativeLayout.LayoutParams params, View view, String toView,
                                  int gravityHorizontal, int gravityVertical) {
        this.params = params;
        this.view = view;
        this.toView = toView;
        this.gravityHorizontal = gravityHorizontal;
        this.gravityVertical = gravityVertical;
    }

    public RelativeLayout.LayoutParams getParams() {
        return params;
    }

    public View getView() {
        return view;
    }

    public String getToView() {
        return toView;
    }

    public int getGravityHorizontal() {
        return gravityHorizontal;
    }

    public int getGravityVertical() {
        return gravityVertical;
    }
}
