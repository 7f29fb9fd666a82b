package lannotra.therapylib.ui.view.overlay.message;

/**
 * Screen bounds of a view to cut a hole for, grown by delta on every side, under a tag.
 */
public class MessageAddTransparentView {

    private int posRight;
    private int posBottom;
    private int posLeft;
    private int posTop;
    private int delta;
    private String tag;

    public MessageAddTransparentView(int posRight, int posBottom, int posLeft, int posTop, int delta, String tag) {
        this.posRight = posRight;
        this.posBottom = posBottom;
        this.posLeft = posLeft;
        this.posTop = posTop;
        this.delta = delta;
        this.tag = tag;
    }

    public int getPosRight() {
        return posRight;
    }

    public int getPosBottom() {
        return posBottom;
    }

    public int getPosLeft() {
        return posLeft;
    }

    public int getPosTop() {
        return posTop;
    }

    public int getDelta() {
        return delta;
    }

    public String getTag() {
        return tag;
    }
}
