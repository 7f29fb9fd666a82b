package lannotra.therapylib.ui.view.overlay.message;

/**
 * Posted when moving to the next step fragment; the overlay re-initializes on its next draw.
 */
public class MessageNextFrag {
}
