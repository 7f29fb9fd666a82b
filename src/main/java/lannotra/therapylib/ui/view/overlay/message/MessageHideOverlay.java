package lannotra.therapylib.ui.view.overlay.message;

/**
 * Posted when the help overlay is hidden.
 */
public class MessageHideOverlay {
}
