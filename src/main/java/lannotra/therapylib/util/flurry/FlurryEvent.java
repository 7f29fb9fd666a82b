package lannotra.therapylib.util.flurry;

import java.util.Map;

/**
 * A named analytics event with its parameters.
 */
public abstract class FlurryEvent {

    private String mName;

    public FlurryEvent(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public abstract Map<String, String> generateParams();
}
