/*
 * Opens a filesystem path read-only as a ParcelFileDescriptor, with no prefix fallback, so a
 * missing file throws FileNotFoundException.
 */
package lannotra.therapylib.util.providerUtil.source;

import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

public class FileSource extends Source {
    public ParcelFileDescriptor getFileDescriptor(String path) throws FileNotFoundException {
        return ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY);
    }
}
