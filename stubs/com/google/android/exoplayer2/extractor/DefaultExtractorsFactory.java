// Stand-in for ExoPlayer's DefaultExtractorsFactory, which no registry here serves.
// The stand-in player extracts nothing, so it holds nothing.
package com.google.android.exoplayer2.extractor;

public final class DefaultExtractorsFactory {

    public DefaultExtractorsFactory() {
    }
}
