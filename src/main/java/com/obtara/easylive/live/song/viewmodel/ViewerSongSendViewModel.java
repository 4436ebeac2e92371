/*
 * Holds what a viewer's paid song request needs: anchor id, user id, song and room session, each
 * supplied through setters by the caller. From these it loads the anchor's sheet price into
 * priceLiveData and submits the paid pick, with the outcome going to the caller's observer. The
 * setters must run first, because loadPrice and sendSong read the fields and sendSong dereferences
 * song.
 */
package com.obtara.easylive.live.song.viewmodel;

import com.obtara.easylive.model.SessionInfo;

import androidx.lifecycle.MutableLiveData;

import com.obtara.easylive.api.ApiFactory;
import com.obtara.easylive.api.ResponseObserver;
import com.obtara.easylive.base.ElBaseViewModel;
import com.obtara.easylive.live.song.model.ELSongSheetPriceModel;
import com.obtara.easylive.live.song.model.PayPickSongModel;
import com.obtara.easylive.model.Song;

public class ViewerSongSendViewModel extends ElBaseViewModel {
    private MutableLiveData<Integer> priceLiveData = new MutableLiveData<>();
    private MutableLiveData<Integer> sendLiveData = new MutableLiveData<>();

    private int anchorId;
    private int userId;
    private Song song;
    private SessionInfo sessionInfo;

    /** The room the song is sent in, handed to the recharge dialog when coins run short. */
    public SessionInfo getSessionInfo() {
        return sessionInfo;
    }

    public void setSessionInfo(SessionInfo sessionInfo) {
        this.sessionInfo = sessionInfo;
    }

    public Song getSong() {
        return song;
    }

    public MutableLiveData<Integer> getSendLiveData() {
        return sendLiveData;
    }

    public MutableLiveData<Integer> getPriceLiveData() {
        return priceLiveData;
    }

    public void loadPrice() {
        // Without setAnchorId first, the price is requested for anchor 0.
        ApiFactory.getInstance().getPickSongApi().getSongSheetPrice(anchorId)
                .compose(mainThreadTag())
                .subscribe(new ResponseObserver<ELSongSheetPriceModel>() {
                    @Override
                    protected void onSuccess(ELSongSheetPriceModel elSongSheetPriceModel) {
                        // Only success updates priceLiveData, so a failed request leaves the last
                        // price shown.
                        priceLiveData.setValue(elSongSheetPriceModel.getPrice());
                    }
                });
    }

    public void sendSong(int selectCount, ResponseObserver<PayPickSongModel> observer) {
        // selectCount is sent unchanged. The caller's observer handles both success and failure,
        // and this model stores no result.
        ApiFactory.getInstance().getPickSongApi().payPickSong(userId, anchorId, song.getSongId(), selectCount)
                .compose(mainThreadTag())
                .subscribe(observer);
    }

    public void setAnchorId(int anchorId) {
        this.anchorId = anchorId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setSong(Song song) {
        this.song = song;
    }
}
