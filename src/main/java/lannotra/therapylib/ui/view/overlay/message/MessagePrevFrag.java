package lannotra.therapylib.ui.view.overlay.message;

/**
 * Posted when moving to the previous step fragment; the overlay re-initializes on its next draw.
 */
public class MessagePrevFrag {
}
