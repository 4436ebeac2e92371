/*
 * Backs the anchor's own song-sheet screen. Each method issues one pick-song API call for the
 * anchor id read from the user session and, on success, publishes the result. Price,
 * recommendations and paid-pick pages go to this model's LiveData. Picked songs and the full sheet
 * go to the shared SongListLiveData singleton, and collect and uncollect hand the response
 * straight to the caller's observer. Only onSuccess is overridden, so a failed call leaves every
 * LiveData unchanged.
 */
package com.obtara.easylive.live.song.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.obtara.easylive.api.ApiFactory;
import com.obtara.easylive.api.ResponseObserver;
import com.obtara.easylive.base.ElBaseViewModel;
import com.obtara.easylive.live.song.livedata.SongListLiveData;
import com.obtara.easylive.live.song.model.ELSongSheetPriceModel;
import com.obtara.easylive.live.song.model.PayPickSongModel;
import com.obtara.easylive.live.song.model.PayPickSongRoot;
import com.obtara.easylive.live.song.model.RecommendSongModel;
import com.obtara.easylive.model.ELSongIntModel;
import com.obtara.easylive.model.Song;
import com.obtara.easylive.special.global.UserSession;

import java.util.List;

public class AnchorSongViewModel extends ElBaseViewModel {
    private MutableLiveData<Integer> priceLiveData = new MutableLiveData<>();
    private MutableLiveData<RecommendSongModel> recommendLiveData = new MutableLiveData<>();
    private MutableLiveData<List<PayPickSongModel>> payPickLiveData = new MutableLiveData<>();

    private int songType;
    /**
     * Read once when the model is created; a later change to the session's anchor id is not seen
     * here.
     */
    private int anchorId = UserSession.getUserInfo().getCbanchorid();

    /**
     * Advanced by the size of each loaded page. For example, two pages of 20 move it from 0 to 40,
     * so the third request starts at 40.
     */
    public int pageOffset = 0;
    public int pageSize = 20;

    public void setSongType(int songType) {
        this.songType = songType;
    }

    public void setPrice(int price) {
        // The LiveData receives the requested price only after the server accepts it, without
        // reading it back.
        ApiFactory.getInstance().getPickSongApi().setSongSheetPrice(anchorId, price)
                .compose(mainThreadTag())
                .subscribe(new ResponseObserver<Object>() {
                    @Override
                    protected void onSuccess(Object o) {
                        priceLiveData.setValue(price);
                    }
                });
    }

    public void pickSong(Song song) {
        // The song is added to the shared list only after the server confirms it, so a failed call
        // adds nothing locally.
        ApiFactory.getInstance().getPickSongApi().addSongToSheet(anchorId, song.getSongId())
                .compose(mainThreadTag())
                .subscribe(new ResponseObserver<ELSongIntModel>() {
                    @Override
                    protected void onSuccess(ELSongIntModel songIntModel) {
                        SongListLiveData.getInstance().addSong(song);
                    }
                });
    }

    public void requestSongCollect(long songId, ResponseObserver<ELSongIntModel> responseObserver) {
        // Collecting calls adjustSongIndex and uncollecting calls deleteSong, both for the
        // session's anchor id.
        ApiFactory.getInstance().getPickSongApi().adjustSongIndex(anchorId, songId)
                .compose(mainThreadTag())
                .subscribe(responseObserver);
    }

    public void requestSongUncollect(long songId, ResponseObserver<ELSongIntModel> responseObserver) {
        ApiFactory.getInstance().getPickSongApi().deleteSong(anchorId, songId)
                .compose(mainThreadTag())
                .subscribe(responseObserver);
    }

    public int getAnchorId() {
        return anchorId;
    }

    public void loadRecommendSong() {
        ApiFactory.getInstance().getPickSongApi().getAnchorSpareSongList(anchorId)
                .compose(mainThreadTag())
                .subscribe(new ResponseObserver<RecommendSongModel>() {
                    @Override
                    protected void onSuccess(RecommendSongModel recommendSongModel) {
                        recommendLiveData.setValue(recommendSongModel);
                    }
                });
    }

    public MutableLiveData<Integer> getPriceLiveData() {
        return priceLiveData;
    }

    public void loadPayPickSongs() {
        // songType must be set beforehand, or the request uses the default 0.
        ApiFactory.getInstance().getPickSongApi().getPayPickSongList(songType, anchorId, pageOffset, pageSize)
                .compose(mainThreadTag())
                .subscribe(new ResponseObserver<PayPickSongRoot>() {
                    @Override
                    protected void onSuccess(PayPickSongRoot payPickSongRoot) {
                        // An empty page adds 0, so calling again requests the same offset.
                        pageOffset += payPickSongRoot.getList().size();
                        payPickLiveData.setValue(payPickSongRoot.getList());
                    }
                });
    }

    public MutableLiveData<List<PayPickSongModel>> getPayPickLiveData() {
        return payPickLiveData;
    }

    public MutableLiveData<RecommendSongModel> getRecommendLiveData() {
        return recommendLiveData;
    }

    public int getSongType() {
        return songType;
    }

    public void loadSongList() {
        ApiFactory.getInstance().getPickSongApi().getSongList(anchorId)
                .compose(mainThreadTag())
                .subscribe(new ResponseObserver<List<PayPickSongModel>>() {
                    @Override
                    protected void onSuccess(List<PayPickSongModel> payPickSongModel) {
                        // Replaces the shared song list wholesale rather than appending.
                        SongListLiveData.getInstance().setSongs(payPickSongModel);
                    }
                });
    }

    public void loadPrice() {
        ApiFactory.getInstance().getPickSongApi().getSongSheetPrice(anchorId)
                .compose(mainThreadTag())
                .subscribe(new ResponseObserver<ELSongSheetPriceModel>() {
                    @Override
                    protected void onSuccess(ELSongSheetPriceModel elSongSheetPriceModel) {
                        priceLiveData.setValue(elSongSheetPriceModel.getPrice());
                    }
                });
    }
}
