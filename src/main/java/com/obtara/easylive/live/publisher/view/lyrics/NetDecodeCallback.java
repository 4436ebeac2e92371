/*
 * Implements the parser's network decode callback. It turns the given bytes into a String, sends
 * that String with the size to the anchor API's decryptSongInfo call, and blocks the calling
 * thread on a one-count latch until the observer answers. A successful reply stores its data in
 * the shared result field, a business error stores null, and both paths count the latch down. The
 * field belongs to the instance, so the value returned is whatever the last answer wrote.
 */
package com.obtara.easylive.live.publisher.view.lyrics;

import com.tortavio.songstudio.melparser.MelParserUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.easylive.api.ApiManager;
import com.obtara.easylive.api.ResponseObserver;

import java.util.concurrent.CountDownLatch;

public class NetDecodeCallback implements MelParserUtils.INetDecCallBack{

    /**
     * Written from the observer callbacks and read once the latch opens; it starts as an empty
     * string.
     */
    String result = "";

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String onDecode(byte[] bytes, int size) {
        // If a patch claims this call through the hook, the patch's result replaces the whole
        // network round trip.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bytes, new Integer(size)}, this, changeQuickRedirect, false, 12475, new Class[]{byte[].class, Integer.TYPE}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // The count is one, so whichever callback fires first releases the waiting thread.
        CountDownLatch latch = new CountDownLatch(1);
        // blocks until the server answers or fails
        ApiManager.getInstance().getAnchorApi().decryptSongInfo((new String(bytes)), size)
                .subscribe(new ResponseObserver<ELMelResult>() {

                               public static ChangeQuickRedirect changeQuickRedirect;

                               public void onDataReceived(ELMelResult response) {
                                   if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 12476, new Class[]{ELMelResult.class}, Void.TYPE).isSupported) {
                                       return;
                                   }
                                   // The value is stored before countDown, so the waiting thread
                                   // sees the data once await returns.
                                   result = response.getData();
                                   latch.countDown();
                               }

                               @Override
                               public boolean handleBusinessError(Throwable e) {
                                   PatchProxyResult errorProxyResult = PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 12477, new Class[]{Throwable.class}, Boolean.TYPE);
                                   if (errorProxyResult.isSupported) {
                                       return (Boolean) errorProxyResult.result;
                                   }
                                   // The caller of onDecode receives null when the request fails
                                   // this way.
                                   result = null;
                                   latch.countDown();
                                   // Still defers to the base handler for its own error handling
                                   // and for the boolean it returns.
                                   return super.handleBusinessError(e);
                               }

                               @Override
                               public void onSuccess(ELMelResult response) {
                                   if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 12478, new Class[]{Object.class}, Void.TYPE).isSupported) {
                                       return;
                                   }
                                   // Success goes through onDataReceived, so both entry points
                                   // store the result and release the latch the same way.
                                   onDataReceived(response);
                               }
                           }
                );
        try {
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
            // Restores the interrupt status that the exception cleared, then returns null, the
            // same as a failed request.
            Thread.currentThread().interrupt();
            return null;
        }
        return result;
    }
}
