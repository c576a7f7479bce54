package io.writer;

import app.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes raw bytes to a file, replacing any existing content, because FileOutputStream opens
 * without append.
 */
public class FileWriter implements StreamWriter {
    public static final String TAG ="DefaultFileWriter";

    public OutputStream stream;


    public FileWriter(String file) throws IOException {
        Logger.log(TAG,  "Absolute file path is :" + file);
        File f = new File(file);
        // Only the parent directory's write permission is checked; a path with no directory part
        // is resolved against the working directory first.
        if(!f.getAbsoluteFile().getParentFile().canWrite()) throw new IOException("File :" + file + " does not have write permissions");
        this.stream = new FileOutputStream(f);
    }

    @Override
    public void close() throws IOException {

        // The finally block closes the stream even when flush throws.
        try{
            this.stream.flush();
        }finally{
            this.stream.close();
        }

    }

    @Override
    public void write(byte[] buffer) throws IOException{
        this.stream.write(buffer);
    }
}
