/*
 * Parses an LRC file into time-sorted sentences, each with optional per-word timing. loadFile
 * reads every line as UTF-8 and hands them to parse; a read failure leaves the list empty. parse
 * makes one sentence for each leading [time] mark on a line, sorts the sentences by start, then
 * fills in stop times from the sentence that follows. Once any line carries <time> word marks, the
 * whole file counts as word level. getWordSentences returns the parser's own list, which the next
 * loadFile clears and rebuilds.
 */
package com.obtara.easylive.live.publisher.view.lyrics;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads an LRC lyric file. A line is "[mm:ss.xx]text"; a word-level line also marks each word
 * with its start, "[mm:ss.xx]<mm:ss.xx>word <mm:ss.xx>word<mm:ss.xx>", the last mark ending the
 * last word. Tag lines such as [ti:..] are skipped.
 */
public class LrcParser {
    /**
     * Minutes take 1 to 3 digits and seconds 1 or 2, with an optional fraction of 1 to 3 digits
     * after '.' or ':'. WORD_TIME matches the same form inside angle brackets.
     */
    static final Pattern LINE_TIME = Pattern.compile("\\[(\\d{1,3}):(\\d{1,2})(?:[.:](\\d{1,3}))?\\]");
    static final Pattern WORD_TIME = Pattern.compile("<(\\d{1,3}):(\\d{1,2})(?:[.:](\\d{1,3}))?>");

    private final List<ELLrcSentence> sentences = new ArrayList<>();
    private boolean wordLevel;

    public void loadFile(File file) {
        sentences.clear();
        wordLevel = false;
        List<String> lines = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file),
                StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
        } catch (IOException e) {
            return;
        }
        parse(lines);
    }

    void parse(List<String> lines) {
        for (String raw : lines) {
            String line = raw.trim();
            Matcher m = LINE_TIME.matcher(line);
            List<Integer> starts = new ArrayList<>();
            int end = 0;
            // Only marks that follow each other from the start of the line count.
            // "[00:12.00][01:30.00]text" gives two starts, 12000 and 90000, while a [..] later in
            // the text stays in the body. Tag lines such as [ti:x] fail the digit pattern, leave
            // starts empty and are skipped.
            while (m.find() && m.start() == end) {
                starts.add(toMs(m.group(1), m.group(2), m.group(3)));
                end = m.end();
            }
            if (starts.isEmpty()) {
                continue;
            }
            String body = line.substring(end);
            // The same body is parsed once per start, so a repeated line gets separate sentence
            // objects.
            for (int start : starts) {
                sentences.add(buildSentence(start, body));
            }
        }
        Collections.sort(sentences, new Comparator<ELLrcSentence>() {
            @Override
            public int compare(ELLrcSentence a, ELLrcSentence b) {
                return Integer.compare(a.start, b.start);
            }
        });
        for (int i = 0; i < sentences.size(); i++) {
            ELLrcSentence s = sentences.get(i);
            // -1 marks the last sentence, whose stop then falls back to its own start.
            int next = i + 1 < sentences.size() ? sentences.get(i + 1).start : -1;
            if (s.words.isEmpty()) {
                // A plain line lasts until the next one begins. When the next starts at the same
                // time or earlier, or there is none, stop equals start; starts of 12000 and 15500
                // give the first a stop of 15500.
                s.stop = next > s.start ? next : s.start;
            } else {
                ELLrcWord last = s.words.get(s.words.size() - 1);
                // An open last word, stored with stop -1 by buildSentence, is below its start
                // here. It is closed at the next sentence's start, or at its own start if that is
                // not later, and the sentence then ends with it.
                if (last.stop < last.start) {
                    last.stop = next > last.start ? next : last.start;
                }
                s.stop = last.stop;
            }
        }
    }

    private ELLrcSentence buildSentence(int start, String body) {
        ELLrcSentence sentence = new ELLrcSentence();
        sentence.start = start;
        sentence.words = new ArrayList<>();
        Matcher w = WORD_TIME.matcher(body);
        StringBuilder full = new StringBuilder();
        // lastEnd stays -1 until the first word mark, so each word is the text between one mark
        // and the next, timed from the first mark to the second. "<00:01.00>Hi
        // <00:01.50>there<00:02.00>" gives "Hi " from 1000 to 1500 and "there" from 1500 to 2000.
        int lastEnd = -1;
        int lastTime = 0;
        while (w.find()) {
            int time = toMs(w.group(1), w.group(2), w.group(3));
            if (lastEnd >= 0) {
                String word = body.substring(lastEnd, w.start());
                // Two adjacent marks make no empty word; only the time moves on.
                if (!word.isEmpty()) {
                    sentence.words.add(new ELLrcWord(word, lastTime, time));
                    full.append(word);
                }
            }
            lastEnd = w.end();
            lastTime = time;
        }
        // With no word marks, the body is the sentence text and words stays empty.
        if (lastEnd < 0) {
            sentence.fulltxt = body;
            return sentence;
        }
        // Set by the first line that has a mark, and not reset before the next loadFile.
        wordLevel = true;
        String tail = body.substring(lastEnd);
        if (!tail.isEmpty()) {
            // a last word with no closing mark lasts until the next line
            sentence.words.add(new ELLrcWord(tail, lastTime, -1));
            full.append(tail);
        }
        if (!sentence.words.isEmpty()) {
            // A first word marked before the line time pulls the sentence start earlier, and the
            // later sort uses this start.
            sentence.start = Math.min(sentence.start, sentence.words.get(0).start);
        }
        // fulltxt is rebuilt from the words alone, without the marks and without any text before
        // the first mark.
        sentence.fulltxt = full.toString();
        return sentence;
    }

    static int toMs(String min, String sec, String frac) {
        int ms = 0;
        if (frac != null) {
            ms = Integer.parseInt(frac);
            // The fraction is scaled by its digit count: one digit is tenths, two are hundredths
            // and three are ms. So "01:02.5" is 62500 and "01:02.05" is 62050.
            if (frac.length() == 1) {
                ms *= 100;
            } else if (frac.length() == 2) {
                ms *= 10;
            }
        }
        return (Integer.parseInt(min) * 60 + Integer.parseInt(sec)) * 1000 + ms;
    }

    /**
     * True when no line had word marks, which includes a failed load.
     */
    public boolean isSentenceLevel() {
        return !wordLevel;
    }

    public List<ELLrcSentence> getWordSentences() {
        return sentences;
    }

    /**
     * 0 when nothing was parsed; otherwise the earliest start after sorting.
     */
    public int getFirstLineStart() {
        return sentences.isEmpty() ? 0 : sentences.get(0).start;
    }
}
