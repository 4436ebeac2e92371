/*
 * Renders timed lyrics inside a RelativeLayout that holds one private view. That view draws either
 * word-timed lines, with a sung/unsung colour split, or plain timed lines. loadLyric parses the
 * file on a background thread into one of two sentence lists and sets a ready flag. updateTime
 * then feeds playback milliseconds, which choose the current line, fire line-end callbacks and
 * start a vertical scroll. onDraw paints the visible rows, a countdown before the first line, and
 * a horizontal pan for lines wider than the view. Index, time, scroll and animation state sit in
 * fields of the inner view, written by both the loader thread and the UI thread.
 */
package com.obtara.easylive.live.publisher.view.lyrics;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.tortavio.R;
import com.obtara.easylive.utils.DisplayUtil;

import com.nineoldandroids.animation.ValueAnimator;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Shows word-level (verbatim) and line-level lyrics
 *
 */
public class ELVerbatimLrcView extends RelativeLayout {

    /**
     * The only child. Every public method below forwards to it, and both constructors create it
     * through init before any of them can be called.
     */
    private VerbatimScrolledLrcView lrcView;

    public ELVerbatimLrcView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public ELVerbatimLrcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }


    private void init(Context context, AttributeSet attrs) {
        createLrcView(context, attrs);
    }


    private void createLrcView(Context context, AttributeSet attrs) {
        // Reads the styleable attributes. Line spacing and font size fall back to dimension
        // resources when the layout does not set them, and the TypedArray is recycled before the
        // child is built.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ELVerbatimLrcView);
        boolean isVideo = a.getBoolean(R.styleable.ELVerbatimLrcView_el_lyrics_is_video, false);
        int lineSpacing = a.getDimensionPixelSize(R.styleable.ELVerbatimLrcView_el_lyrics_line_space,
                getResources().getDimensionPixelSize(R.dimen.el_lrc_margin_top));
        int fontsize = a.getDimensionPixelSize(R.styleable.ELVerbatimLrcView_el_lyrics_line_font_size,
                getResources().getDimensionPixelSize(R.dimen.el_lrc_text_size));
        a.recycle();

        // The font size becomes the child's lineHeight, the unit of all its row arithmetic. No
        // time label view is passed, so the child's timeView field is null.
        lrcView = new VerbatimScrolledLrcView(context, null, lineSpacing, fontsize, isVideo);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The child's own onMeasure replaces whatever height it is offered with a two-row height.
        // MATCH_PARENT therefore mainly sets the width, and CENTER_VERTICAL places that band in
        // the middle of this layout.
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(lrcView, lp);
    }


    public void loadLyric(File lrcPath, String title, int cutoffTime, LoadCallback callback) {
        // Returns at once for an existing file. Parsing runs on a new thread, so the callback may
        // be invoked on that thread rather than on the caller's.
        lrcView.loadLyricFile(lrcPath, title, cutoffTime, callback);
    }


    public void updateTime(int newTime) {
        // Times are in milliseconds. Calls are dropped until a load has succeeded and whenever the
        // child is not attached to a window.
        lrcView.updateProgress(newTime);
    }

    /**
     * Gets the current playback time
     */
    public int getCurrenttime() {
        // Holds the raw time of the last accepted update. Updates are accepted only in the PLAY
        // state, and a load resets this value to 0.
        return lrcView.getCurrentTime();
    }

    public int getFirstLineStartTime() {
        // Start time in ms of the first line that has content. The lists must be loaded first,
        // because the lookup reads index 0 when no valid line exists.
        return lrcView.getFirstLineStart();
    }

    /**
     * Get singing sentence
     */
    public int getSingSentence() {
        // Index of the last list entry whose start is before the current time, or 0 if none
        // qualifies. In word mode it compares the sentence's own start field, not its first word.
        return lrcView.findLastStartedIndex();
    }

    public List<ELLrcSentence> getVerbatimSentences() {
        // Returns the list field itself. It is null until a word-level file has been parsed, and a
        // later sentence-level load leaves it as it was.
        return lrcView.getLrcSentences();
    }
    
    public void setFirstTimeCallbackListener(FirstTimeListener listener) {
        // The listener receives the first line's start in ms. It is called on the loader thread,
        // once per parse that yields lines.
        lrcView.setFirstTimeListener(listener);
    }


    public void setIsMVDuteInvited(boolean isMVDuteInvited) {
        // Switches the colour methods to their alternate scheme. In that scheme, spans the range
        // checker accepts are drawn in grey.
        lrcView.setMvInvited(isMVDuteInvited);
    }

    public void setLrcLineChangeCallback(LineChangeListener listener) {
        // The listener is called from drawing code with the text of the current word line, on the
        // UI thread.
        if (lrcView != null)
            lrcView.setLineChangeListener(listener);
    }

    public void setLyricLineEndCallback(LineEndCallback callback) {
        // Only word-level lyrics report line ends. The index passed is the list index of the line
        // just left.
        if (lrcView != null)
            lrcView.setLineEndCallback(callback);
    }

    /**
     * Called by the child's resetPlayback through a cast of its parent, so the child has to stay
     * inside this layout.
     */
    private void refreshLayout() {
    }


    public void setSupportSeek(boolean isSupportSeek) {
        lrcView.setSupportSeek2(isSupportSeek);
    }

    /**
     * Listener notified when a lyric file starts loading
     */
    public void setPlayStateChangeListener(PlayStateListener listener) {
        // onReset runs at the start of every load of an existing file, before the child's playback
        // state is cleared.
        lrcView.setPlayStateListener(listener);
    }
    public interface PlayStateListener {
        void onReset();
    }


    /**
     * ELLyric load callback
     *
     */
    public interface LoadCallback {
        /**
         * success is false with a null file when the path is null or missing. Otherwise it reports
         * the loaded file and whether at least one line was parsed.
         */
        public void onLoaded(File lrcFile, boolean success);
    }

    /**
     * Song start time callback
     *
     */
    public interface FirstTimeListener {
        /**
         * firstTime is the start of the first line in ms; it also becomes the child's baseTime.
         */
        public void onFirstTime(int firstTime);
    }

    /**
     * Consulted only while MV invite mode is on. A span outside the range, or the absence of any
     * checker, keeps the normal red and white colours.
     */
    public interface TimeRangeChecker {
        /**
         * Whether the span from beginTime to endTime is in range
         */
        public boolean isInRange(long beginTime, long endTime);
    }

    /**
     * The listener of the lyrics row change
     *
     */
    public interface LineChangeListener {

        /**
         * lineTxt is the line's full text; null text arrives as an empty string.
         */
        public void onLineChanged(String lineTxt);
    }

    /**
     * Lyrics row end callback
     */
    public interface LineEndCallback {

        /**
         * lineIndex counts any padding lines in the list.
         */
        public void onLineEnd(int lineIndex);
    }

    /**
     * Draws rows at fixed steps of lineHeight + lineSpacing starting at y 0, so row n's top is n
     * times the step. It moves between lines by scrolling its own content vertically rather than
     * by moving rows.
     */
    private static class VerbatimScrolledLrcView extends View {
        /**
         * Shared by all instances. It formats a line's start, taken as ms since the epoch, as
         * minutes and seconds for the pause-seek time label.
         */
        private static SimpleDateFormat mLrcTimeFormat = new SimpleDateFormat("mm:ss");

        /**
         * Drives the vertical line-to-line scroll, which computeScroll applies frame by frame.
         */
        private Scroller scroller;
        private TextView timeView;


        private int lineHeight = 0;
        private boolean isVideo = false;
        private int lineSpacing = 0;

        /**
         * Index, in the active list, of the line being sung. It changes only in the progress
         * updates and in resetPlayback.
         */
        private int currentIndex = 0;
        /**
         * The line left at the last change; it is passed to the line-end callback.
         */
        private int previousIndex = 0;
        /**
         * Raw time of the last accepted update. Word highlighting and the countdown read it.
         */
        private int currentTime = 0;
        /**
         * The parser's first line start, copied into baseTime by every reset.
         */
        private int firstLineStart = 0;
        /**
         * Search times below this are raised to it. The countdown runs toward baseTime +
         * timeOffset.
         */
        private int baseTime = 0;

        /**
         * Added to baseTime when computing time left; reset to 0.
         */
        private int timeOffset = 0;

        private int viewWidth = 0;
        private int viewHeight = 0;
        /**
         * x of the current line when it is wider than the view. It is 0 or negative and is written
         * by the animator listener.
         */
        private int horizontalOffset = 0;

        /**
         * Set to 2 by calcWantHeight during measure. Drawing loops cover at most visibleLines + 5
         * rows.
         */
        private int visibleLines = 0;
        /**
         * Rows kept above the current line when scrolling, computed as (visibleLines - 1) / 2.
         * With two visible lines that is 0.
         */
        private int paddingLines = 0;
        /**
         * Row found at the vertical middle while pause-seeking; scrollToCurrentLine targets it.
         */
        private int centerIndex;
        private volatile boolean loaded;
        private TextPaint textPaint;

        /**
         * Only one of the two lists is read, chosen by isWordLevel. Both are assigned on the
         * loader thread.
         */
        private List<ELLrcSentence> lrcSentences = null;
        private List<ELSentence> sentences = null;

        /**
         * Set by the loader from the format the parser detects.
         */
        private volatile boolean isWordLevel = true;
        /**
         * Volatile because the loader thread writes it while onDraw and updateProgress read it on
         * the UI thread.
         */
        private volatile boolean lyricsReady = false;

        private File lyricFile = null;
        private String lyricTitle = "";

        private FirstTimeListener firstTimeListener;
        private BitmapDrawable countdownIcon;

        /**
         * Set in onDraw once baseTime exceeds 4000 ms. Only then does the first row give way to
         * the countdown.
         */
        private boolean started;
        private CountDownTimer countdownTimer;
        private PlayState playState;
        /**
         * 0 before the countdown, 1 once icons have been drawn, 2 once it is over.
         * isCountdownShowing is false only at 2.
         */
        private int countdownState;
        /**
         * Largest remaining-second count seen in this countdown. Icons are drawn only if it
         * reached 4.
         */
        private int countdownCount;
        /**
         * Lines starting at or after this many ms are dropped at load; 0 or less keeps every line.
         */
        private long cutoffTime;

        private boolean mvInvited;
        private TimeRangeChecker timeChecker;
        /**
         * Text of the last word line drawn fully sung. drawWordLine compares against it before
         * calling the line change listener.
         */
        private String lastText;

        private LineChangeListener lineChangeListener;
        private PlayStateListener playStateListener;
        private LineEndCallback lineEndCallback;
        /**
         * Becomes true the first time onDraw sees the current time pass baseTime + timeOffset.
         */
        private boolean finished;

        // animator
        private ValueAnimator animator;


        public VerbatimScrolledLrcView(Context context, TextView timeView
                , int lineSpace, int fontsize, boolean isVideo) {
            super(context);
            new Handler();

            mvInvited = false;
            // PLAY is the only state in which progress updates are accepted.
            playState = PlayState.PLAY;

            new Handler();
            cutoffTime = 0;
            lastText = "";
            finished = false;

            this.timeView = timeView;
            this.isVideo = isVideo;
            this.lineSpacing = lineSpace;
            // The font size doubles as row text height. One row step is lineHeight + lineSpacing,
            // for example 40 + 20 = 60 px.
            this.lineHeight = fontsize;

            scroller = new Scroller(context);
            // The countdown icon. The cast assumes the drawable resource is a bitmap.
            countdownIcon = (BitmapDrawable) getResources().getDrawable(R.drawable.el_live_miniplayer_countdown_icon_red);

            ViewConfiguration configuration = ViewConfiguration.get(context);
            configuration.getScaledTouchSlop();
            configuration.getScaledMinimumFlingVelocity();
            configuration.getScaledMaximumFlingVelocity();

        }

        private void updateProgress(int time) {
            // Both the ready flag and window attachment are required. Otherwise the update is
            // dropped without touching currentTime or the current line.
            if (!hasLyrics() || !attached) {
                return;
            }

            if (isWordLevel) {
                updateWordProgress(time);
            } else {
                updateSentenceProgress(time);
            }

        }

        private void updateWordProgress(int time) {
            if (lrcSentences == null || lrcSentences.isEmpty()) {
                return;
            }

            // Only on play state,
            boolean playing = isPlaying();
            // Paused states drop the update, so currentTime and currentIndex stay frozen.
            if (playing == false) {
                return;
            }

            this.currentTime = time;    //raw data

            // Example: with the first line at 12000 and a time of 3000, the search uses 12000, so
            // the first line is current before it starts. currentTime keeps 3000 for the
            // countdown.
            int curTime = Math.max(time, baseTime);
            int foundIndex = 0;

            // find scope
            boolean breakLoop = true;
            // Picks the first valid line whose last word has not yet stopped. Example: lines
            // ending at 5000, 9000 and 14000 with a time of 9000 give index 2, since 9000 < 9000
            // fails for the second line.
            for (foundIndex = 0; foundIndex < lrcSentences.size(); foundIndex++) {
                ELLrcSentence sentence = lrcSentences.get(foundIndex);

                if (!isValidWordSentence(sentence)) {
                    continue;
                }

                List<ELLrcWord> words = sentence.words;
                if (curTime < words.get(words.size() - 1).stop) {
                    breakLoop = false;
                    break;
                }
            }

            // If breakLoop is still true, every line has ended. The index then stays put and only
            // a redraw is requested.
            if (foundIndex != currentIndex && !breakLoop) {
                previousIndex = currentIndex;
                currentIndex = foundIndex;

                // The old line is reported before the scroll and pan are reset, so the callback
                // sees previousIndex as the line just finished.
                notifyLineEnd(previousIndex);
                hookLineChanged();

                // Stops any running scroll and horizontal pan, so the new line starts with
                // horizontalOffset 0.
                if (scroller.isFinished() == false) {
                    scroller.forceFinished(true);
                }
                cancelAnimation();

                // Scrolls so the current line sits paddingLines rows below the top. Example: with
                // a 60 px step, index 3 and no padding, the target is y 180 reached over 1000 ms.
                // A negative row skips the scroll.
                int lineIndex = currentIndex - paddingLines;
                if (lineIndex >= 0) {
                    smoothScrollTo(lineIndex * (lineHeight + lineSpacing), 1000);
                }
            } else {
                // Same line as before: redraw only, so the highlight or countdown advances.
                postInvalidate();
            }
        }

        private void updateSentenceProgress(int time) {
            if (sentences == null || sentences.isEmpty()) {
                return;
            }

            // Only on play state,
            boolean playing = isPlaying();
            if (!playing) {
                return;
            }

            currentTime = time;                 //raw data
            int curTime = Math.max(time, baseTime);
            int foundIndex = 0;

            // find scope
            boolean breakLoop = true;
            for (foundIndex = 0; foundIndex < sentences.size(); foundIndex++) {
                ELSentence sentence = sentences.get(foundIndex);

                if (!isValidSentence(sentence)) {
                    continue;
                }

                // A sentence line stays current until its end time (getToTime) is reached.
                if (curTime < sentence.getToTime()) {
                    breakLoop = false;
                    break;
                }
            }

            if (foundIndex != currentIndex && !breakLoop) {
                previousIndex = currentIndex;
                currentIndex = foundIndex;

                notifyLineEnd(previousIndex);
                hookLineChanged();

                if (scroller.isFinished() == false) {
                    scroller.forceFinished(true);
                }
                cancelAnimation();

                // Calc text width
                ELSentence sentence = sentences.get(foundIndex);
                String lineTxt = sentence.getContent();
                lineTxt = safeText(lineTxt);
                int duration = (int) sentence.getDuring();

                // Measures with the same bold, lineHeight-sized paint that sentence drawing uses.
                // The paint is shared, so these settings remain on it afterwards.
                Paint textPaint = getTextPaint();
                textPaint.setFakeBoldText(true);
                textPaint.setTextSize(lineHeight);
                float textWidth = textPaint.measureText(lineTxt);

                // For a wide line, pans from 0 to viewWidth - textWidth after 40% of the line's
                // duration, over half of it. Example: a 5000 ms line waits 2000 ms, slides for
                // 2500 ms and stops at 90%.
                if (textWidth > viewWidth) {
                    horizontalOffset = 0;
                    animateOffset(0, viewWidth - textWidth, (int) (duration * 0.5), (int) (duration * 0.4));
                }

                int lineIndex = currentIndex - paddingLines;
                if (lineIndex >= 0) {
                    smoothScrollTo(lineIndex * (lineHeight + lineSpacing), 1000);
                }
            } else {
                postInvalidate();
            }
        }

        /**
         * Add several blank lines to the top and bottom that the beginning line/the ending line can be in the center.
         */
        private void addPaddingSentences(int padings) {
            // Padding goes only into the active list, and an empty list gets none. Each pass
            // inserts a blank line at index 0, so every real line's index grows by padings.
            if (isWordLevel) {
                if (lrcSentences == null || lrcSentences.isEmpty()) {
                    return;
                }

                for (int i = 0; i < padings; i++) {
                    ELLrcSentence fakeLineBvegin = new ELLrcSentence();
                    fakeLineBvegin.fulltxt = "";
                    fakeLineBvegin.fakeFlag = true;
                    lrcSentences.add(0, fakeLineBvegin);
                    ELLrcSentence fakeLineBend = new ELLrcSentence();
                    fakeLineBend.fulltxt = "";
                    fakeLineBvegin.fakeFlag = true;
                    lrcSentences.add(fakeLineBend);
                }
            } else {
                if (sentences == null || sentences.isEmpty()) {
                    return;
                }

                for (int i = 0; i < padings; i++) {
                    ELSentence fakeLineBvegin = new ELSentence("");
                    fakeLineBvegin.fakeFlag = true;
                    sentences.add(0, fakeLineBvegin);

                    ELSentence fakeLineBend = new ELSentence("");
                    fakeLineBvegin.fakeFlag = true;
                    sentences.add(fakeLineBend);
                }
            }
        }

        private int calcWantHeight(int maxHeight) {
            // Both branches show two rows; the video layout also includes the trailing spacing.
            // Example: with lineHeight 40 and spacing 20, video gives 120 and otherwise 100, each
            // plus 5 dp in px. maxHeight is only logged.
            int height = 0;
            if (isVideo) {
                visibleLines = 2;
                height = 2 * (lineHeight + lineSpacing);
            } else {
                visibleLines = 2;
                height = 2 * (lineHeight + lineSpacing) - lineSpacing;
            }


            int size = height + DisplayUtil.dpToPx(5.0F);
            Log.d("LyricsView", "calcWantHeightSize() viewHeight=" + maxHeight + "  size=" + size);

            return size;
        }

        /**
         * A missing file reports failure with a null file. A file equal to the current one, already
         * loaded with the same cutoff, is not parsed again and is reported ready at once. Any other
         * file is parsed on a new thread.
         */
        private void loadLyricFile(File lyricFile, String lyricTitle, int cutoffTime, LoadCallback callback) {
            if (lyricFile == null || !lyricFile.exists()) {
                if (callback != null) {
                    callback.onLoaded(null, false);
                }
                return;
            }
            // Computed before resetPlayback, which clears lyricsReady, so it reflects whether the
            // previous load finished.
            boolean sameLyric = this.lyricFile != null && this.lyricFile.equals(lyricFile)
                    && this.cutoffTime == cutoffTime && lyricsReady;
            // The cutoff is stored before the loader starts, because the task reads this field
            // while filtering.
            this.cutoffTime = cutoffTime;
            if (playStateListener != null) {
                playStateListener.onReset();
            }
            this.lyricTitle = lyricTitle;
            // Restores baseTime from the previous parse's firstLineStart. For a new file, the
            // loader replaces it once parsing succeeds.
            resetPlayback();

            boolean reLoadLyric = true;
            if (sameLyric) {
                reLoadLyric = false;
                // Restarting the same lyrics: the scroll is stopped and its target set to the top,
                // and the lines are marked ready again without re-parsing.
                scroller.forceFinished(true);
                scroller.setFinalY(0);
                lyricsReady = true;
                // restoreFromCache returns false, so the callback runs synchronously on the
                // calling thread with success true.
                if (!restoreFromCache(baseTime, 5000, callback)) {
                    if (callback != null) {
                        callback.onLoaded(lyricFile, this.lyricsReady);
                    }
                }
                postInvalidate();
            } else {
                // The field is set before the task is created. The task parses only if the field
                // still holds this same File object when it runs.
                this.lyricFile = lyricFile;
                lyricsReady = false;
                scroller.forceFinished(true);
                scroller.setFinalY(0);
            }

            if (reLoadLyric) {
                startLoadThread(callback);
            }
        }

        private void startLoadThread(LoadCallback callback) {
            // Each load gets its own thread. Tasks take the view's monitor, so two parses never
            // overlap.
            LyricLoadTask lLoading = new LyricLoadTask(callback);
            Thread t = new Thread(lLoading);
            t.start();
        }

        private void drawSungClip(Canvas canvas, String lineTxt, Rect bounds, int segsize
                , Paint textPaint, long segbegin, long segend) {
            int segColor = getSungColor(segbegin, segend);
            textPaint.setColor(segColor);

            canvas.save();
            // Clips from the line's left edge to segsize px, widened vertically by half the
            // spacing so the glyph tops and bottoms are not cut. The whole line is drawn through
            // the clip.
            canvas.clipRect(bounds.left, bounds.top - lineSpacing / 2,
                    bounds.left + segsize, bounds.bottom + lineSpacing / 2);
            drawTextLine(canvas, lineTxt, bounds, textPaint);
            canvas.restore();
        }

        private void drawWordLine(Canvas canvas, ELLrcSentence sentence, Rect bounds, Paint textPaint, boolean scrollable) {
            // The word line shows progress by drawing the same text twice, once clipped left of
            // segsize in the sung colour and once clipped right of it in the unsung colour.
            String lineTxt = sentence.fulltxt;
            lineTxt = safeText(lineTxt);
            if (TextUtils.isEmpty(lineTxt)) {
                return;
            }
            // lastText changes only when a line is drawn fully sung. While a line is in progress,
            // the listener is called on each draw whose text differs from it.
            if (lineChangeListener != null) {
                if (lastText == null || !lastText.equals(lineTxt))
                    lineChangeListener.onLineChanged(lineTxt);
            }
            List<ELLrcWord> words = sentence.words;
            int size = words.size();
            if (size > 0) {
                int last = size - 1;
                long segbegin = words.get(0).start;
                long segend = words.get(last).stop;
                // The line is still in progress; otherwise the else branch draws it fully sung.
                if (currentTime < words.get(last).stop) {
                    int wordIndex = -1;
                    // Finds the first word whose start to stop range holds the time, both ends
                    // inclusive. In a gap between words none matches.
                    for (int i = 0; i < words.size(); i++) {
                        int stop = words.get(i).stop;
                        int start = words.get(i).start;
                        if (currentTime >= start && currentTime <= stop) {
                            wordIndex = i;
                            break;
                        }
                    }
                    if (wordIndex >= 0) {
                        int startCharIndex = 0;
                        // Sums the preceding words' lengths to get the current word's character
                        // offset in fulltxt. This relies on fulltxt being the words joined in
                        // order.
                        for (int i = 0; i < wordIndex; i++) {
                            String temp = words.get(i).word;
                            temp = safeText(temp);
                            startCharIndex += temp.length();
                        }
                        int segsize = 0;
                        if (startCharIndex > 0) {
                            segsize = (int) textPaint.measureText(lineTxt, 0, startCharIndex);
                        }

                        ELLrcWord word = words.get(wordIndex);
                        String wordTxt = word.word;
                        wordTxt = safeText(wordTxt);
                        // Fraction of the current word elapsed. Example: "Hel" from 1000 to 1400
                        // and "lo" from 1400 to 1800 at 1600 give offset 3 and fraction 0.5, so
                        // segsize is width("Hel") plus half of width("lo").
                        float adjust = ((float)(currentTime - word.start)/(word.stop - word.start));
                        segsize += roundFloat(adjust * textPaint.measureText(wordTxt));

                        if (scrollable) {
                            int left = bounds.left;
                            // free is the width still hidden past the right edge. Example: 500 px
                            // of text in a 300 px view at left 0 gives 200.
                            int free = bounds.width() - Math.abs(left) - viewWidth;
                            if (free > 0) {
                                // Caps the shift by how far the highlight has moved into view.
                                // Example: segsize 120 caps free at 120.
                                free = Math.min(segsize - Math.abs(left), free);
                                int nextword = wordIndex + 1;
                                int width = 0;
                                // Counts the following words that fit into free. With widths 50,
                                // 50 and 50, the third brings the total to 150 > 120, so nextword
                                // ends at wordIndex + 3.
                                while (nextword < words.size()) {
                                    String wtxt = words.get(nextword).word;
                                    wtxt = safeText(wtxt);
                                    width += textPaint.measureText(wtxt);
                                    if (width > free)
                                        break;
                                    nextword += 1;
                                }
                                int duration = 0;
                                if (nextword >= words.size()) {
                                    duration = word.stop - word.start;
                                } else {
                                    ELLrcWord nextWord = words.get(nextword);
                                    // The duration runs from the current word's midpoint to the
                                    // midpoint of the word at nextword. If every word fit, it is
                                    // the current word's length; negative values become 0.
                                    int len = (nextWord.start + nextWord.stop) / 2 - (word.start + word.stop) / 2;
                                    duration = len;
                                }
                                duration = Math.max(duration, 0);
                                // Pans left by free. While this runs the animator blocks further
                                // pans, because scrollable is false during a run.
                                animateOffsetTo(left, left - free, duration);
                            }
                        }
                        drawSungClip(canvas, lineTxt, bounds, segsize, textPaint, segbegin, segend);
                        drawUnsungClip(canvas, lineTxt, bounds, segsize, textPaint, segbegin, segend);
                    } else {
                        // No word holds the time, so the whole line is drawn in the unsung colour.
                        drawUnsungClip(canvas, lineTxt, bounds, 0, textPaint, segbegin, segend);
                    }
                } else {
                    // The line has ended, so it is drawn fully sung across its width using the
                    // sentence's own span, and its text is recorded.
                    drawSungClip(canvas, lineTxt, bounds, bounds.width(), textPaint, sentence.start, sentence.stop);
                    lastText = lineTxt;
                }
            }
        }

        private void drawWordLyricLines(Canvas canvas) {
            int scrollY = getScrollY();
            // Starts one row above the row at the scroll position. Example: scrollY 180 with a 60
            // px step starts at row 2, and at most visibleLines + 5 rows follow.
            int startIndex = Math.max((scrollY / (lineHeight + lineSpacing)) - 1, 0);
            for (int i = startIndex; i < lrcSentences.size(); i++) {
                if (i - startIndex >= visibleLines + 5) {
                    break;
                }

                ELLrcSentence sentence = lrcSentences.get(i);
                if (!isValidWordSentence(sentence)) {
                    continue;
                }

                String lineTxt = sentence.fulltxt;
                lineTxt = safeText(lineTxt);

                long segbegin = sentence.words.get(0).start;
                long segend = sentence.words.get(sentence.words.size() - 1).stop;

                // Rows before the current one are skipped entirely.
                if (i == currentIndex) {
                    Paint textPaint = getTextPaint();
                    textPaint.setFakeBoldText(true);
                    textPaint.setTextSize(DisplayUtil.spToPx(getResources(), 20.0F));

                    int spacing = viewWidth;
                    int size = roundFloat(textPaint.measureText(lineTxt));
                    if (size <= spacing) {
                        int offsetX = (spacing - size) / 2;
                        // While the countdown shows, a line at row 0 is drawn at row 1, leaving
                        // row 0 for the icons. This assigns the loop counter, so the loop then
                        // continues from row 2.
                        if (isCountdownShowing()) {
                            i = Math.max(i, 1);
                        }
                        int line = i;
                        int offsetY = (lineHeight + lineSpacing) * line;
                        if (isCountdownShowing()) {
                            // The current line is lifted 10 px while the countdown shows.
                            offsetY -= 10;
                        }
                        drawWordLine(canvas, sentence, createTextRect(size, offsetX, offsetY, textPaint)
                                , textPaint, false);
                    } else {
                        boolean scrollable = false;
                        // A new pan may start only when no animator exists yet or the last one has
                        // finished.
                        if (animator != null) {
                            scrollable = !animator.isRunning();
                        } else {
                            scrollable = true;
                        }

                        if (isCountdownShowing()) {
                            i = Math.max(i, 1);
                        }
                        int line = i;
                        int offsetY = (lineHeight + lineSpacing) * line;
                        if (isCountdownShowing()) {
                            offsetY -= 10;
                        }
                        // A wide line is drawn from the animated horizontalOffset instead of being
                        // centred.
                        drawWordLine(canvas, sentence, createTextRect(size, horizontalOffset, offsetY, textPaint)
                                , textPaint, scrollable);
                    }

                } else if (i > currentIndex) { // rest lines
                    Paint textPaint = getTextPaint();
                    textPaint.setFakeBoldText(true);
                    // Fades by distance from the current line; the adjacent line is brighter than
                    // the rest.
                    textPaint.setColor(getFadeColor(Math.abs(i - currentIndex), segbegin, segend));
                    textPaint.setTextSize(DisplayUtil.spToPx(getResources(), 16.0F));

                    int spacing = viewWidth;
                    int size = roundFloat(textPaint.measureText(lineTxt));
                    int offset = (spacing - size) / 2;
                    offset = Math.max(offset, 0);

                    // Later lines that start before baseTime are not drawn.
                    if (segbegin >= baseTime) {
                        if (isCountdownShowing()) {
                            i = Math.max(i, 1);
                        }
                        int line = i;
                        int offsetY = (lineHeight + lineSpacing) * line;
                        drawTextLine(canvas, lineTxt, createTextRect(size, offset, offsetY, textPaint), textPaint);
                    }
                }
            }
        }

        private void drawSentenceLines(Canvas canvas) {
            int scrollY = getScrollY();
            int startIndex = Math.max((scrollY / (lineHeight + lineSpacing)) - 1, 0);
            for (int i = startIndex; i < sentences.size(); i++) {
                if (i - startIndex >= visibleLines + 5) {
                    break;
                }

                ELSentence sentence = sentences.get(i);
                if (!isValidSentence(sentence)) {
                    continue;
                }
                String lineTxt = sentence.getContent();
                lineTxt = safeText(lineTxt);
                long segbegin = sentence.getFromTime();
                long segend = sentence.getToTime();

                if (i == currentIndex) {
                    // Sentence mode colours whole lines. The current line uses the unsung colour
                    // at lineHeight size and shows no word progress.
                    Paint textPaint = getTextPaint();
                    textPaint.setFakeBoldText(true);
                    textPaint.setColor(getUnsungColor(segbegin, segend));
                    textPaint.setTextSize(lineHeight);
                    int spacing = viewWidth;
                    int size = roundFloat(textPaint.measureText(lineTxt));
                    if (size <= spacing) {

                        int offsetX = (spacing - size) / 2;
                        if (isCountdownShowing()) {
                            i = Math.max(i, 1);
                        }
                        int line = i;
                        int offsetY = (lineHeight + lineSpacing) * line;
                        drawTextLine(canvas, lineTxt, createTextRect(size, offsetX, offsetY, textPaint), textPaint);
                    } else {

                        if (isCountdownShowing()) {
                            i = Math.max(i, 1);
                        }
                        int line = i;
                        int offsetY = (lineHeight + lineSpacing) * line;
                        // A wide sentence line is drawn from x 0; horizontalOffset is not read
                        // here.
                        drawTextLine(canvas, lineTxt, createTextRect(size, 0, offsetY, textPaint), textPaint);
                    }
                } else if (i > currentIndex) { // rest lines
                    Paint textPaint = getTextPaint();
                    textPaint.setFakeBoldText(true);
                    textPaint.setColor(getFadeColor(Math.abs(i - currentIndex), segbegin, segend));
                    int spacing = viewWidth;
                    int size = roundFloat(textPaint.measureText(lineTxt));
                    int offset = (spacing - size) / 2;
                    offset = Math.max(offset, 0);
                    if (segbegin >= baseTime) {
                        if (isCountdownShowing()) {
                            i = Math.max(i, 1);
                        }
                        int line = i;
                        int offsetY = (lineHeight + lineSpacing) * line;
                        drawTextLine(canvas, lineTxt, createTextRect(size, offset, offsetY, textPaint), textPaint);
                    }
                }
            }
        }

        private void drawWordLyricsCentered(Canvas canvas) {

            // currentY is the vertical middle of the visible area minus half a line, in content
            // coordinates. The row whose padded band spans it becomes the centre row.
            int currentY = getScrollY() + (viewHeight / 2) - lineHeight / 2;
            int topMargin = lineSpacing / 2;
            int bottomMargin = lineSpacing / 2;
            int startIndex = Math.max((getScrollY() / (lineHeight + lineSpacing)) - 1, 0);
            boolean currentExisted = false;
            for (int i = startIndex; i < lrcSentences.size(); i++) {
                if (i - startIndex >= visibleLines + 5) {
                    break;
                }

                ELLrcSentence sentence = lrcSentences.get(i);
                if (!isValidWordSentence(sentence)) {
                    continue;
                }
                String lineTxt = sentence.fulltxt;
                lineTxt = safeText(lineTxt);
                long segbegin = sentence.words.get(0).start;
                long segend = sentence.words.get(sentence.words.size() - 1).stop;

                Paint textPaint = getTextPaint();
                int spacing = viewWidth;
                int size = roundFloat(textPaint.measureText(lineTxt));
                int offset = (spacing - size) / 2;
                offset = Math.max(offset, 0);
                // Each row's band is widened by half the spacing above and below, so adjacent
                // bands meet without gaps.
                Rect bounds = createTextRect(size, offset, (lineHeight + lineSpacing) * i, textPaint);
                int top = bounds.top - topMargin;
                int bottom = bounds.bottom + bottomMargin;
                int lineTotal = bounds.height() + lineSpacing;

                int color;
                // The first row covering currentY gets the unsung colour, becomes centerIndex and
                // sets the time label from its start. A second covering row is drawn white.
                if (top <= currentY && bottom >= currentY) {
                    if (!currentExisted) {
                        color = getUnsungColor(segbegin, segend);
                        textPaint.setFakeBoldText(true);
                        currentExisted = true;
                        centerIndex = i;
                        //set center index sentence begintime.
                        timeView.setText(mLrcTimeFormat.format(new Date(sentence.start)));
                    } else {
                        color = Color.WHITE;
                    }
                } else {
                    // Other rows fade by distance in whole rows. Example: a far edge 100 px from
                    // currentY with 60 px rows gives range 1, the brighter adjacent shade.
                    color = getFadeColor(Math.max(Math.abs(top - currentY), Math.abs(bottom - currentY)) / lineTotal, segbegin, segend);
                    textPaint.setFakeBoldText(true);
                }
                textPaint.setColor(color);
                drawTextLine(canvas, lineTxt, bounds, textPaint);

                // The playing line is drawn again on top with its word highlight, at the shared
                // paint's current size.
                if (i == currentIndex) {
                    Paint curTextPaint = getTextPaint();
                    curTextPaint.setFakeBoldText(true);
                    int curSpacing = viewWidth;
                    int curSize = roundFloat(curTextPaint.measureText(lineTxt));
                    if (curSize <= curSpacing) {

                        int offsetX = (curSpacing - curSize) / 2;
                        drawWordLine(canvas, sentence, createTextRect(curSize, offsetX, (lineHeight + lineSpacing) * i, curTextPaint), curTextPaint, false);
                    } else {

                        boolean scrollable = false;
                        if (animator != null) {
                            scrollable = !animator.isRunning();
                        } else {
                            scrollable = true;
                        }

                        drawWordLine(canvas, sentence, createTextRect(curSize, horizontalOffset, (lineHeight + lineSpacing) * i, curTextPaint), curTextPaint, scrollable);
                    }
                }
            }
        }

        private void drawSentenceLinesCentered(Canvas canvas) {

            int currentY = getScrollY() + (viewHeight / 2) - lineHeight / 2;
            int topMargin = lineSpacing / 2;
            int bottomMargin = lineSpacing / 2;
            int startIndex = Math.max((getScrollY() / (lineHeight + lineSpacing)) - 1, 0);
            boolean currentExisted = false;
            for (int i = startIndex; i < sentences.size(); i++) {
                if (i - startIndex >= visibleLines + 5) {
                    break;
                }

                ELSentence sentence = sentences.get(i);
                if (!isValidSentence(sentence)) {
                    continue;
                }
                String lineTxt = sentence.getContent();
                lineTxt = safeText(lineTxt);
                long segbegin = sentence.getFromTime();
                long segend = sentence.getToTime();

                Paint textPaint = getTextPaint();
                int spacing = viewWidth;
                int size = roundFloat(textPaint.measureText(lineTxt));
                int offset = (spacing - size) / 2;
                offset = Math.max(offset, 0);
                Rect bounds = createTextRect(size, offset, (lineHeight + lineSpacing) * i, textPaint);
                int top = bounds.top - topMargin;
                int bottom = bounds.bottom + bottomMargin;
                int lineTotal = bounds.height() + lineSpacing;

                int color;
                // Unlike word mode, only the first covering row is highlighted; any other row gets
                // the fade colour.
                if (top <= currentY && bottom >= currentY && !currentExisted) {
                    color = getUnsungColor(segbegin, segend);
                    textPaint.setFakeBoldText(true);
                    currentExisted = true;
                    centerIndex = i;
                    //set center index sentence begintime.
                    timeView.setText(mLrcTimeFormat.format(new Date(sentence.getFromTime())));
                } else {
                    color = getFadeColor(Math.max(Math.abs(top - currentY), Math.abs(bottom - currentY)) / lineTotal, segbegin, segend);
                    textPaint.setFakeBoldText(true);
                }
                textPaint.setColor(color);
                drawTextLine(canvas, lineTxt, bounds, textPaint);

                if (i == currentIndex) {
                    Paint curTextPaint = getTextPaint();
                    curTextPaint.setFakeBoldText(true);
                    int curSpacing = viewWidth;
                    int curSize = roundFloat(curTextPaint.measureText(lineTxt));
                    if (curSize <= curSpacing) {
                        int offsetX = (curSpacing - curSize) / 2;
                        drawTextLine(canvas, lineTxt, createTextRect(curSize, offsetX, (lineHeight + lineSpacing) * i, curTextPaint), curTextPaint);
                    } else {
                        drawTextLine(canvas, lineTxt, createTextRect(curSize, 0, (lineHeight + lineSpacing) * i, curTextPaint), curTextPaint);
                    }
                }
            }
        }

        private void drawCountdown(Canvas canvas, int time) {
            // Remaining whole seconds plus one. Example: 2500 ms left gives 3, and 3999 ms gives
            // 4.
            int remainCount = ((baseTime + timeOffset - time) / 1000) + 1;
            // Keeps the largest count seen. onDraw calls this only with 0 < time left < 4000, so
            // the count reaches 4 only if a frame was drawn with at least 3000 ms left; otherwise
            // no icons appear.
            if (remainCount > countdownCount) {
                countdownCount = remainCount;
            }
            if (countdownCount < 4) {
                return;
            }

            countdownState = 1;
            int showndCount = remainCount;
            Bitmap bm = countdownIcon.getBitmap();
            // Icons are spaced two bitmap widths apart. The row is centred for the full count, so
            // icons drop off from the right as the count falls.
            int fullWidth = countdownCount * bm.getWidth() * 2;
            int xOffset = viewWidth / 2 - fullWidth / 2;

            int zoneStart = Math.max(xOffset, 0);
            for (int i = 0; i < showndCount; i++) {
                // Vertically centred in the first row using twice the icon height. Adding scrollY
                // keeps the icons in that row while content scrolls.
                canvas.drawBitmap(bm, zoneStart + (i * bm.getWidth() * 2)
                        , (lineHeight + lineSpacing - getCountdownHeight()) / 2 + getScrollY(), null);
            }
        }

        private void drawTextLine(Canvas canvas, String txt, Rect bounds, Paint paint) {
            Paint.FontMetricsInt metric = paint.getFontMetricsInt();
            // Centres the font's top-to-bottom extent in the bounds. Example: bounds 0 to 40 with
            // metric top -38 and bottom 10 give (40 - 10 - 38) / 2 + 38 = 34.
            int baseLine = bounds.top + (bounds.bottom - bounds.top - metric.bottom + metric.top) / 2 - metric.top;
            canvas.drawText(txt, bounds.left, baseLine, paint);
        }

        private void drawUnsungClip(Canvas canvas, String lineTxt, Rect bounds, int segsize
                , Paint textPaint, long segbegin, long segend) {
            int segColor = getUnsungColor(segbegin, segend);
            textPaint.setColor(segColor);

            canvas.save();
            // Clips from segsize to the right edge, the part not yet sung.
            canvas.clipRect(bounds.left + segsize, bounds.top - lineSpacing / 2,
                    bounds.right, bounds.bottom + lineSpacing / 2);
            drawTextLine(canvas, lineTxt, bounds, textPaint);
            canvas.restore();
        }

        private void drawWordMode(Canvas canvas) {
            if (lrcSentences == null || lrcSentences.isEmpty()) {
                return;
            }

            // Computes padding lazily on first draw. With visibleLines 2, (2 - 1) / 2 is 0, so
            // nothing is inserted and this check repeats on each draw.
            if (paddingLines <= 0) {
                paddingLines = (visibleLines - 1) / 2;
                addPaddingSentences(paddingLines);
            }

            // Pause-seek uses the centred layout with a time label; every other state uses the row
            // layout.
            if (isPauseSeeking()) {
                drawWordLyricsCentered(canvas);
            } else {
                drawWordLyricLines(canvas);
            }
        }

        private void drawSentenceMode(Canvas canvas) {
            if (sentences == null || sentences.isEmpty()) {
                return;
            }

            if (paddingLines <= 0) {
                paddingLines = (visibleLines - 1) / 2;
                addPaddingSentences(paddingLines);
            }

            if (isPauseSeeking()) {
                drawSentenceLinesCentered(canvas);
            } else {
                drawSentenceLines(canvas);
            }
        }

        private Paint getTextPaint() {
            // One paint is shared by all measuring and drawing. Settings persist between callers,
            // so each caller sets bold, size and colour before use.
            if (textPaint == null) {
                textPaint = new TextPaint();
                textPaint.setAntiAlias(true);
                textPaint.setTypeface(Typeface.DEFAULT);
                textPaint.setTextSize(lineHeight);
            }
            return textPaint;
        }

        private int getSungColor(long beginTime, long endTime) {
            // Opaque red in ARGB. In MV invite mode, spans the checker accepts are grey instead.
            int color = 0xFFFF3348;
            if (mvInvited) {
                boolean isCrossMic = timeChecker == null || !timeChecker.isInRange(beginTime, endTime);
                if (isCrossMic) {
                    color = 0xFFFF3348;
                } else {
                    color = 0xFF999999;
                }
            }
            return color;
        }

        private int getUnsungColor(long beginTime, long endTime) {
            // Opaque white by default, or dark grey for spans the checker accepts in MV invite
            // mode.
            int color = 0xFFFFFFFF;
            if (mvInvited) {
                boolean isCrossMic = timeChecker == null || !timeChecker.isInRange(beginTime, endTime);
                if (isCrossMic) {
                    color = 0xFFFFFFFF;
                } else {
                    color = 0xFF666666;
                }
            }
            return color;
        }

        private int getCurrentTime() {
            return currentTime;
        }

        // Index of the first real (non-padding) line
        private int findCurrentIndex() {
            int lastIndex = 0;
            if (!hasLyrics()) {
                return lastIndex;
            }
            // Returns the first valid line. Returns 0 when none is valid or lyrics are not marked
            // ready.
            if (isWordLevel) {
                for (int i = 0; i < lrcSentences.size(); i++) {
                    ELLrcSentence sentence = lrcSentences.get(i);
                    if (isValidWordSentence(sentence)) {
                        lastIndex = i;
                        break;
                    }
                }
            } else {
                for (int i = 0; i < sentences.size(); i++) {
                    ELSentence sentence = sentences.get(i);
                    if (isValidSentence(sentence)) {
                        lastIndex = i;
                        break;
                    }
                }
            }
            return lastIndex;
        }

        private int getFirstLineStart() {
            int value = 0;
            if (isWordLevel) {
                // Requires a loaded list of the active kind; the index found is read without
                // bounds checks.
                int lastIndex = findCurrentIndex();
                ELLrcSentence sentence = lrcSentences.get(lastIndex);
                value = sentence.words.get(0).start;
            } else {
                int lastIndex = findCurrentIndex();
                ELSentence sentence = sentences.get(lastIndex);
                value = (int) sentence.getFromTime();
            }
            return value;
        }

        private int roundFloat(float value) {
            return Math.round(value);
        }

        private int getFadeColor(int range, long beginTime, long endTime) {
            // Outside MV invite mode, only range 1, the row next to the current one, gets
            // half-alpha white; all other distances get the fainter default.
            boolean useOfflineSc = mvInvited;
            int color = 0x33FFFFFF;

            if (useOfflineSc) {
                boolean isCrossMic = timeChecker == null || !timeChecker.isInRange(beginTime, endTime);
                if (isCrossMic) {
                    color = 0xFFFFFFFF;
                } else {
                    color = 0xFF666666;
                }
            } else {
                if (range == 1) {
                    color = 0x7FFFFFFF;
                }
            }
            return color;
        }

        private int findLastStartedIndex() {
            int lastIndex = 0;
            if (isWordLevel) {
                if (lrcSentences != null) {
                    // Scans from the end, so the result is the most recently started entry.
                    for (int i = lrcSentences.size() - 1; i >= 0; i--) {
                        ELLrcSentence sentence = lrcSentences.get(i);

                        if (sentence.start < currentTime) {
                            lastIndex = i;
                            break;
                        }
                    }
                }
            } else {
                if (sentences != null) {
                    for (int i = sentences.size() - 1; i >= 0; i--) {
                        ELSentence sentence = sentences.get(i);

                        if (sentence.getFromTime() < currentTime) {
                            lastIndex = i;
                            break;
                        }
                    }
                }
            }
            return lastIndex;
        }

        private int getCountdownHeight() {
            // The countdown area is twice the icon's intrinsic height.
            return countdownIcon.getIntrinsicHeight() * 2;
        }

        private Rect createTextRect(int width, int left, int top, Paint textPaint) {
            Rect rect = new Rect();
            // The rect's height equals the paint's text size, and its width is the measured text
            // width passed in.
            int bottom = (int) (top + textPaint.getTextSize());

            rect.left = left;
            rect.top = top;
            rect.right = rect.left + width;
            rect.bottom = bottom;
            return rect;
        }

        private List<ELLrcSentence> getLrcSentences() {
            return lrcSentences;
        }

        private boolean hasLyrics() {
            return lyricsReady;
        }

        private boolean isValidWordSentence(ELLrcSentence sentence) {
            boolean valid = false;
            if (sentence == null) {
                return valid;
            }
            // Padding lines are rejected, and word lines without words are too, which keeps
            // words.get(0) in the drawing loops in range.
            if (sentence.fakeFlag) {
                return valid;
            }

            List<ELLrcWord> words = sentence.words;
            if (words == null || words.isEmpty()) {
                return valid;
            }

            return true;
        }

        private boolean isValidSentence(ELSentence sentence) {
            if (sentence == null) {
                return false;
            }
            if (sentence.fakeFlag) {
                return false;
            }
            return true;
        }

        private boolean isCountdownShowing() {
            // Space is reserved for the countdown while started and before the countdown ends,
            // that is in states 0 and 1.
            return countdownState != 2 && started;
        }

        private boolean isPauseSeeking() {
            return playState == PlayState.PAUSE_SEEK;
        }

        private boolean isPlaying() {
            return playState == PlayState.PLAY;
        }

        private void scrollToCurrentLine() {
            // Scrolls so the centre row found while pause-seeking sits paddingLines rows below the
            // top.
            int lineIndex = centerIndex - paddingLines;
            smoothScrollTo(lineIndex * (lineHeight + lineSpacing), 1000);
        }

        // event
        private void notifyLineEnd(int lineIndex) {
            // Sentence-level lyrics never report line ends.
            if (isWordLevel && lineEndCallback != null) {
                lineEndCallback.onLineEnd(lineIndex);
            }
        }

        private void hookLineChanged() {
            if (!isWordLevel) {
            }
        }

        private void resetPlayback() {
            // currentIndex is computed while lyricsReady still holds the previous load's value;
            // the flag is cleared further down in this method.
            playState = PlayState.PLAY;
            currentIndex = findCurrentIndex();
            previousIndex = currentIndex;

            horizontalOffset = 0;
            currentTime = 0;

            // Jumps to the top at once; any running Scroller is handled by the caller.
            scrollTo(0, 0);

            baseTime = firstLineStart;
            timeOffset = 0;
            finished = false;
            started = false;
            countdownState = 0;
            countdownCount = 0;
            // Until a loader or the same-lyric path sets this again, onDraw and updateProgress do
            // nothing.
            lyricsReady = false;
            // The parent cast that follows requires this view to sit directly inside an
            // ELVerbatimLrcView, as createLrcView arranges.
            playState = PlayState.PLAY;
            ((ELVerbatimLrcView) getParent()).refreshLayout();
        }

        private void setSupportSeek2(boolean isSupport) {

        }

        private void setFirstTimeListener(FirstTimeListener listener) {
            firstTimeListener = listener;
        }

        private void setMvInvited(boolean isMvInvited) {
            this.mvInvited = isMvInvited;
        }

        private void setPlayStateListener(PlayStateListener listener) {
            playStateListener = listener;
        }

        private enum PlayState {
            PLAY,
            PAUSE,
            PAUSE_SEEK;
        }

        private boolean scrollSettling;

        /**
         * y is an absolute scroll position. The call does nothing when already there; otherwise
         * the redraw makes computeScroll step the Scroller.
         */
        private void smoothScrollTo(int y, int duration) {
            int sx = getScrollX();
            int sy = getScrollY();

            int dy = y - sy;
            if (dy == 0) {
                return;
            }

            scroller.startScroll(sx, sy, sx, dy, duration);
            postInvalidate();
        }

        private void animateOffsetTo(float start, float end, int duration) {
            animateOffset(start, end, duration, 0);
        }

        private void animateOffset(float start, float end, int duration, int delay) {
            // Created once with the interpolator and listener. Later calls cancel the running
            // animation and reuse it with new values, duration and delay.
            if (animator == null) {
                animator = ValueAnimator.ofFloat(start, end);
                animator.addUpdateListener(animatorListener);
                animator.setInterpolator(new AccelerateDecelerateInterpolator());
            } else {
                animator.cancel();
                animator.setFloatValues(start, end);
            }
            animator.setDuration(duration);
            animator.setStartDelay(delay);
            animator.start();
        }
        /**
         * Each frame rounds the animated value into horizontalOffset and requests a redraw, which
         * is how the pan reaches drawWordLine.
         */
        ValueAnimator.AnimatorUpdateListener animatorListener = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator anim) {
                float val = (float) anim.getAnimatedValue();
                horizontalOffset = roundFloat(val);
                postInvalidate();
            }
        };



        private void cancelAnimation() {
            if (animator != null) {
                animator.cancel();
            }
            // Clears the offset so the next line starts at its default x.
            horizontalOffset = 0;
        }

        private class LyricLoadTask implements Runnable {
            private LoadCallback callback;
            private final File lyricFile;

            public LyricLoadTask(LoadCallback callback) {
                this.callback = callback;
                // Captures the file at construction. The comparison in run then detects a newer
                // loadLyricFile call.
                this.lyricFile = VerbatimScrolledLrcView.this.lyricFile;
            }

            @Override
            public void run() {
                // Holds the view's monitor for the whole parse. The identity check skips a task
                // whose file has since been replaced, and that task never calls its callback.
                synchronized (VerbatimScrolledLrcView.this) {
                    if (lyricFile == VerbatimScrolledLrcView.this.lyricFile) {
                        load();
                    }
                }
            }

            private void load() {
                boolean cached = false;
                if (lyricFile != null && lyricFile.exists()) {

                    LrcParser parser = new LrcParser();
                    parser.loadFile(lyricFile);

                    // The parser decides the format, and isWordLevel is set before the matching
                    // list is assigned.
                    if (parser.isSentenceLevel()) {
                        isWordLevel = false;
                        ELLyric lrcLyric = new ELLyric(lyricFile.getPath(), lyricTitle);
                        // Keeps lines in order until the first one starting at or after the
                        // cutoff. Example: with a cutoff of 60000, starts of 0, 30000, 59000 and
                        // 61000 keep the first three.
                        if (cutoffTime > 0) {
                            List<ELSentence> allSentences = lrcLyric.list;
                            List<ELSentence> finalSentences = new ArrayList<>();
                            for (int i = 0; i < allSentences.size(); i++) {
                                ELSentence curSentence = allSentences.get(i);
                                if (curSentence != null) {
                                    if (curSentence.getFromTime() < cutoffTime) {
                                        finalSentences.add(curSentence);
                                    } else {
                                        break;
                                    }
                                }
                            }
                            sentences = finalSentences;
                        } else {
                            sentences = lrcLyric.list;
                        }
                        // Ready only if at least one line survived the cutoff.
                        lyricsReady = sentences != null && !sentences.isEmpty();
                    } else {
                        isWordLevel = true;
                        if (cutoffTime > 0) {
                            List<ELLrcSentence> allWordSentences = parser.getWordSentences();
                            List<ELLrcSentence> finalWordSentences = new ArrayList<>();
                            for (int i = 0; i < allWordSentences.size(); i++) {
                                ELLrcSentence curWordSentence = allWordSentences.get(i);
                                if (curWordSentence != null) {
                                    // Lines without words are skipped but do not end the scan.
                                    if (curWordSentence.words != null && !curWordSentence.words.isEmpty()) {
                                        if (curWordSentence.words.get(0).start < cutoffTime) {
                                            finalWordSentences.add(curWordSentence);
                                        } else {
                                            break;
                                        }
                                    }
                                }
                            }
                            lrcSentences = finalWordSentences;
                        } else {
                            lrcSentences = parser.getWordSentences();
                        }

                        lyricsReady = lrcSentences != null && !lrcSentences.isEmpty();
                    }

                    if (lyricsReady) {
                        // The first line start comes from the parser and also resets baseTime, so
                        // the countdown targets the new song.
                        firstLineStart = parser.getFirstLineStart();
                        baseTime = firstLineStart;

                        if (firstTimeListener != null) {
                            firstTimeListener.onFirstTime(baseTime);
                        }

                        cached = restoreFromCache(baseTime, 5000, callback);
                    }
                } else {
                    lyricsReady = false;
                }

                // Reports the file with the ready flag, so a file that parsed to no lines reports
                // false.
                if (!cached && callback != null) {
                    callback.onLoaded(lyricFile, lyricsReady);
                    loaded = true;
                }

                // postInvalidate may be called off the UI thread, so the first frame of the new
                // lyrics is requested from here.
                postInvalidate();
            }
        }

        private boolean restoreFromCache(int startTime, int countdownStart, LoadCallback callback) {
            return false;
        }


        @Override
        public void computeScroll() {
            // While the Scroller is still moving, applies its current y and requests another
            // frame; the framework calls this during drawing.
            if (scroller.computeScrollOffset()) {
                int oldY = getScrollY();
                int newY = scroller.getCurrY();
                if (oldY != newY) {
                    scrollTo(getScrollX(), newY);
                }

                int distance = Math.abs(scroller.getCurrY() - scroller.getFinalY());
                // While pause-seeking and settling, once within 2 px of the target it snaps to the
                // centre row.
                if (distance < 2 && isPauseSeeking() && scrollSettling) {
                    scrollToCurrentLine();
                }
                postInvalidate();
            }
        }

        private boolean attached;

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            // updateProgress checks this flag, so time updates take effect only while the view is
            // attached.
            attached = true;
        }

        @Override
        protected void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            // Cancels the countdown timer if one exists.
            if (countdownTimer != null) {
                countdownTimer.cancel();
            }
            attached = false;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            if (!hasLyrics()) {
                return;
            }

            // Only songs whose first line starts after 4 s reserve the countdown row.
            if (baseTime > 4000) {
                started = true;
            }

            if (isWordLevel) {
                drawWordMode(canvas);
            } else {
                drawSentenceMode(canvas);
            }

            // Example: baseTime 10000, timeOffset 0 and currentTime 7000 leave 3000, so icons are
            // drawn with a count of 4.
            int timeLeft = timeOffset + baseTime - currentTime;
            // The first frame past the target marks the song as started.
            if (timeLeft < 0 && !finished) {
                finished = true;
                hookLineChanged();
            }

            if (timeLeft > 0 && timeLeft < 4000 && !finished) {
                if (isPlaying()) {
                    drawCountdown(canvas, currentTime);
                }
            } else if (countdownState == 1 || timeLeft <= 0) {
                countdownState = 2;
            }
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int heightModel = MeasureSpec.getMode(heightMeasureSpec);
            // Both branches discard the offered height and force exactly calcWantHeight. The width
            // follows the default size handling.
            if (heightModel == MeasureSpec.EXACTLY) {
                int maxHeight = MeasureSpec.getSize(heightMeasureSpec);
                maxHeight = calcWantHeight(maxHeight);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY);
            } else {
                int maxHeight = calcWantHeight(Integer.MAX_VALUE);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY);
            }

            setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                    getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            Log.i("clm_gg", "height = " + h);
            // The width decides centring and which lines pan. The height sets the pause-seek
            // centre line.
            this.viewWidth = w;
            this.viewHeight = h;
        }

        public void setLineChangeListener(LineChangeListener listener) {
            lineChangeListener = listener;
        }

        public void setLineEndCallback(LineEndCallback callback) {
            lineEndCallback = callback;
        }

        private String safeText(String lineTxt) {
            // Null becomes empty, so measuring and length sums never receive null.
            if (lineTxt == null) {
                return "";
            }
            return lineTxt;
        }

    }

}
