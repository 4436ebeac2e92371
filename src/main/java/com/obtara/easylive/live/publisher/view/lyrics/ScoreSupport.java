/*
 * Reports whether an accompaniment file can be scored. It first runs the parser's network key
 * decode with a new NetDecodeCallback, then asks the parser about scoring support, passing 44100
 * and 1 to both calls.
 */
package com.obtara.easylive.live.publisher.view.lyrics;

import com.tortavio.songstudio.melparser.MelParserUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ScoreSupport {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static int isScoringSupported(String accompanyPath){
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{accompanyPath}, null, changeQuickRedirect, true, 12479, new Class[]{String.class}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        MelParserUtils.runNetKeyDec(accompanyPath, 44100, 1, new NetDecodeCallback());
        // Returns 1 when the parser reports support and 2 when it does not.
        return !MelParserUtils.isSupportScored(accompanyPath, 44100, 1) ? 2 : 1;
    }
}
