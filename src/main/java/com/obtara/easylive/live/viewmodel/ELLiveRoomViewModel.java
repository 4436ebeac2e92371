/*
 * View model exposing one mutable LiveData that holds the room status as an Integer for observers.
 */
package com.obtara.easylive.live.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.obtara.easylive.base.ElBaseViewModel;

public class ELLiveRoomViewModel extends ElBaseViewModel {

    private final MutableLiveData<Integer> roomStatus = new MutableLiveData<>();

    public MutableLiveData<Integer> getRoomStatus() {
        return roomStatus;
    }
}
