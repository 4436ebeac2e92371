/*
 * Checks that LrcParser reads a word-timed LRC file into sentences with a start and stop for each
 * word. A file with only line tags must be taken as sentence-level, and ELLyric turns it into
 * lines sorted by time, each ending where the next one starts. Each test writes its text to a
 * temporary file and loads it from there.
 */
package com.obtara.easylive.live.publisher.view.lyrics;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LrcParserTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Each call makes a new file in the rule's folder, which JUnit deletes after the test; the
     * text is written as UTF-8.
     */
    private File write(String text) throws Exception {
        File f = tmp.newFile();
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return f;
    }

    @Test
    public void wordLevelLinesKeepEachWordsTiming() throws Exception {
        // Square-bracket tags give each sentence's start; angle-bracket tags split the words, and
        // a tag after the last word marks where it ends.
        File f = write("[ti:Song]\n"
                + "[00:12.00]<00:12.00>Hel<00:12.40>lo <00:13.00>world<00:14.50>\n"
                + "[00:15.20]<00:15.20>again\n"
                + "[00:18.00]<00:18.00>end<00:19.00>\n");
        LrcParser parser = new LrcParser();
        parser.loadFile(f);

        assertFalse(parser.isSentenceLevel());
        // The first line tag, 00:12.00, becomes 12000 ms; the [ti:] header adds no sentence, so
        // three remain.
        assertEquals(12000, parser.getFirstLineStart());
        List<ELLrcSentence> lines = parser.getWordSentences();
        assertEquals(3, lines.size());

        ELLrcSentence first = lines.get(0);
        // The words join with no separator added, Hel + lo + world, giving the full text.
        assertEquals("Hello world", first.fulltxt);
        assertEquals(3, first.words.size());
        // The second word, "lo ", runs from its own tag, 12.40 s, to the next word's tag, 13.00 s.
        assertEquals(12400, first.words.get(1).start);
        assertEquals(13000, first.words.get(1).stop);
        // The sentence's stop is the closing tag after "world", 14.50 s.
        assertEquals(14500, first.stop);

        // a last word without a closing mark is sung until the next line starts
        ELLrcSentence second = lines.get(1);
        assertEquals(15200, second.words.get(0).start);
        assertEquals(18000, second.words.get(0).stop);
    }

    @Test
    public void sentenceLevelFileShowsEachLineUntilTheNext() throws Exception {
        // The lines are out of order, and 00:05.5 has a single fraction digit, read as 5500 ms.
        File f = write("[00:05.5]second\n[00:01.00]first\n[00:09.00]third\n");
        LrcParser parser = new LrcParser();
        parser.loadFile(f);
        assertTrue(parser.isSentenceLevel());

        ELLyric lyric = new ELLyric(f.getPath(), "t");
        assertEquals(3, lyric.list.size());
        // After sorting, "first" (1000 ms) runs to the start of "second", 5500 ms, which is also
        // that line's own start.
        assertEquals("first", lyric.list.get(0).getContent());
        assertEquals(1000, lyric.list.get(0).getFromTime());
        assertEquals(5500, lyric.list.get(0).getToTime());
        assertEquals(5500, lyric.list.get(1).getFromTime());
    }
}
