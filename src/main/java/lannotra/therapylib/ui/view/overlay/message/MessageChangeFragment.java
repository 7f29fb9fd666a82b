/*
 * Pairs a Fragment with an int position as a value holder whose fields are set only in the
 * constructor and then read through getters.
 */
package lannotra.therapylib.ui.view.overlay.message;

import android.support.v4.app.Fragment;

public class MessageChangeFragment {

    private Fragment step;

    private int pos;

    public MessageChangeFragment(Fragment step, int pos) {
        this.step = step;
        this.pos = pos;
    }

    public Fragment getStep() {
        return step;
    }

    public int getPos() {
        return pos;
    }

}
