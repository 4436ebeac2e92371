/*
 * Viewer side of an anchor's song list. It loads pages of paid picks, recommended songs for a type
 * and keyword, and the sheet price, publishing each to its public LiveData. Paging also pushes the
 * viewer's own picks into the shared SongPayListLiveData singleton. setAnchorId and setUserId must
 * run before any load, since every request reads them.
 */
package com.obtara.easylive.live.song.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.obtara.easylive.api.ApiFactory;
import com.obtara.easylive.api.ResponseObserver;
import com.obtara.easylive.base.ElBaseViewModel;
import com.obtara.easylive.live.song.livedata.SongPayListLiveData;
import com.obtara.easylive.live.song.model.ELSongSheetPriceModel;
import com.obtara.easylive.live.song.model.PayPickSongModel;
import com.obtara.easylive.live.song.model.PayPickSongRoot;
import com.obtara.easylive.live.song.model.RecommendSongModel;
import com.obtara.easylive.utils.ValidateUtils;

import java.util.List;

public class ViewerSongViewModel extends ElBaseViewModel {
    /**
     * Public fields, so views can observe them directly without getters.
     */
    public MutableLiveData<RecommendSongModel> recommendLiveData = new MutableLiveData<>();
    public MutableLiveData<List<PayPickSongModel>> payPickLiveData = new MutableLiveData<>();
    public MutableLiveData<Integer> priceLiveData = new MutableLiveData<>();

    /**
     * Advanced by each page's size. For example, a first page of 20 moves it from 0 to 20 for the
     * next request.
     */
    public int pageOffset = 0;
    public int pageSize = 20;

    private int anchorId;
    private int userId;

    public int getAnchorId() {
        return anchorId;
    }

    public void loadPayPickSongs() {
        ApiFactory.getInstance().getPickSongApi().getPayPickSongList(userId, anchorId, pageOffset, pageSize)
                .compose(mainThreadTag())
                .subscribe(new ResponseObserver<PayPickSongRoot>() {
                    @Override
                    protected void onSuccess(PayPickSongRoot payPickSongRoot) {
                        // A null response is skipped, so the offset stays put and nothing is
                        // emitted.
                        if (ValidateUtils.isNotNull(payPickSongRoot)) {
                            // The viewer's own picks from getMySong go to the shared singleton
                            // before the page itself is published.
                            SongPayListLiveData.getInstance().setPayIds(payPickSongRoot.getMySong());
                            pageOffset += payPickSongRoot.getList().size();
                            payPickLiveData.setValue(payPickSongRoot.getList());
                        }
                    }
                });
    }

    /**
     * The pageSize parameter shadows the field, so this request ignores the paging size and
     * offset.
     */
    public void requestRecommendSong(int songType, int pageSize, String keyword) {
        ApiFactory.getInstance().getPickSongApi().getRecSongList(anchorId, songType, pageSize, keyword)
                .compose(mainThreadTag())
                .subscribe(new ResponseObserver<RecommendSongModel>() {
                    @Override
                    protected void onSuccess(RecommendSongModel recommendSongModel) {
                        recommendLiveData.setValue(recommendSongModel);
                    }
                });
    }

    public int getUserId() {
        return userId;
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

    public void setAnchorId(int anchorId) {
        this.anchorId = anchorId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
