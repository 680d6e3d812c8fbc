package com.quarivex.hdplayer;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.source.hls.playlist.HlsMasterPlaylist;
import com.google.android.exoplayer2.source.hls.playlist.HlsMediaPlaylist;
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylist;
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistParser;
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistParserFactory;
import com.google.android.exoplayer2.upstream.ParsingLoadable;
import com.google.android.exoplayer2.util.Util;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * A lenient HLS playlist parser, for servers (flag "mhp" of the stream details) whose playlists
 * carry something before the #EXTM3U header, such as a byte-order mark or blank lines, which the
 * standard parser refuses. Everything before the header is dropped; the rest is parsed as usual.
 */
public class MyHlsPlaylistParserFactory implements HlsPlaylistParserFactory {
    private static final String HEADER = "#EXTM3U";

    @Override
    public ParsingLoadable.Parser<HlsPlaylist> createPlaylistParser() {
        return lenient(new HlsPlaylistParser());
    }

    @Override
    public ParsingLoadable.Parser<HlsPlaylist> createPlaylistParser(HlsMasterPlaylist masterPlaylist, @Nullable HlsMediaPlaylist previousMediaPlaylist) {
        return lenient(new HlsPlaylistParser(masterPlaylist, previousMediaPlaylist));
    }

    private static ParsingLoadable.Parser<HlsPlaylist> lenient(HlsPlaylistParser parser) {
        return (Uri uri, InputStream inputStream) -> {
            String text = new String(Util.toByteArray(inputStream), StandardCharsets.UTF_8);
            int start = text.indexOf(HEADER);
            if (start < 0) {
                throw new ParserException("No " + HEADER + " header in " + uri);
            }
            return parser.parse(uri, new ByteArrayInputStream(text.substring(start).getBytes(StandardCharsets.UTF_8)));
        };
    }
}
