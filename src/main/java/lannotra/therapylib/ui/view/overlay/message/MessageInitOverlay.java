package lannotra.therapylib.ui.view.overlay.message;

/**
 * Posted while the overlay initializes, so senders can supply their holes and instructions.
 */
public class MessageInitOverlay {
}
