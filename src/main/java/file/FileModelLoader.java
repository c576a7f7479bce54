package file;

import androidx.annotation.NonNull;

import java.io.File;

import oc.i_2;
import oc.k_2;

import qc.v_2;

/**
 * Accepts every File and hands it on unchanged.
 */
public class FileModelLoader implements k_2<File, File> {
    @Override
    public boolean b(@NonNull File file, @NonNull i_2 options) {
        // Every File is accepted, whatever the options.
        return true;
    }

    @Override
    public v_2<File> a(@NonNull File file, int width, int height, @NonNull i_2 options) {
        // A new FileFetcher is returned per call, and the size and options are ignored.
        return new FileFetcher(file);
    }
}
