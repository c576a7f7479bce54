// Stand-in for the NewPipe extractor's ExtractionException (not served): the page holds no video.
package org.schabi.newpipe.extractor.exceptions;

public class ExtractionException extends Exception {
    public ExtractionException(String message) {
        super(message);
    }
}
