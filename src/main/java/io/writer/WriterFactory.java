/*
 * Creates a new DefaultWriter for the given path on every call.
 */
package io.writer;

import java.io.IOException;

public class WriterFactory implements WriterCreator  {


    @Override
    public Writer createWriter(String path) throws IOException {
     return   new DefaultWriter(path);
    }
}
