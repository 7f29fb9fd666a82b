package lannotra.therapylib.ui.view.overlay.message;

/**
 * Asks the overlay presenter to show the overlay.
 */
public class MessageShowOverlay {
}
