package lannotra.therapylib.ui.view.overlay.message;

/**
 * Posted when a step fragment is detached; the overlay drops its holes and instructions.
 */
public class MessageDetach {
}
