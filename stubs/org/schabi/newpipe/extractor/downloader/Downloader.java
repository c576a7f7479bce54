// Stand-in for the NewPipe extractor's HTTP downloader base (not served); the stand-in extractor fetches nothing.
package org.schabi.newpipe.extractor.downloader;

public abstract class Downloader {
}
