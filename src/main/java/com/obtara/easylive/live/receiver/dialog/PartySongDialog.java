/*
 * Bottom sheet that lists the songs picked in an audio party session. newInstance stores a
 * serializable SessionInfo, and onCreate reads it back. onCreateView builds the list with a
 * PartySongAdapter, and each onStart styles the window and loads the songs into it through
 * PartySongLoadCallback. Selecting a song in the adapter goes through PartySongSelectionHandler to
 * removeSong, whose success callback reloads the list. The select button opens SongActivity for
 * the session and closes this sheet.
 */
package com.obtara.easylive.live.receiver.dialog;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.tortavio.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.api.ApiManager2;
import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.live.receiver.adapter.PartySongAdapter;
import com.obtara.easylive.live.song.activitys.SongActivity;
import com.obtara.easylive.model.AudioPartyRoomSelectedSong;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.special.base.ELBaseDialogFragment;

public class PartySongDialog extends ELBaseDialogFragment implements View.OnClickListener {
    private SessionInfo sessionInfo;
    PartySongAdapter adapter;
    RecyclerView songList;

    private TextView selectButton;

    /**
     * Copied into the adapter once, in initViews.
     */
    private boolean selectable;
    TextView emptyView;

    public static PartySongDialog newInstance(SessionInfo sessionInfo) {
        Bundle args = new Bundle();
        args.putSerializable("sessioninfo", sessionInfo);

        PartySongDialog fragment = new PartySongDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Must be called before the view is created; a later call changes only this field, not the
     * adapter already built.
     */
    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.ActionSheet);

        // The arguments are read without a null check, so this dialog must be built through
        // newInstance.
        sessionInfo = (SessionInfo) getArguments().getSerializable("sessioninfo");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.el_audio_party_song_dialog, container, false);
        initViews(view);
        return view;
    }

    /**
     * Window setup is done in onStart, when the dialog's window exists, rather than before
     * inflation as in the notice dialogs.
     */
    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;

        getDialog().getWindow().setBackgroundDrawable(getResources().getDrawable(R.color.el_transparent));
        getDialog().setCanceledOnTouchOutside(true);
        // The attributes are applied after the background and outside-touch settings; the width,
        // height and gravity take effect only here.
        window.setAttributes(params);

        // The list reloads each time the dialog starts, including when it returns to the
        // foreground.
        loadSongs();
    }

    private void initViews(View view) {
        songList = view.findViewById(R.id.party_dialog_song_list);
        selectButton = view.findViewById(R.id.party_dialog_song_select_tv);
        emptyView = view.findViewById(R.id.party_dialog_song_empty);

        selectButton.setOnClickListener(this);

        adapter = new PartySongAdapter();

        // A song selected in the adapter is deleted, not played or queued.
        adapter.setSongSelectionListener(new PartySongSelectionHandler(this));
        adapter.setSelectable(selectable);
        songList.setLayoutManager(new LinearLayoutManager(getContext()));
        songList.setAdapter(adapter);


    }

    /**
     * Package-private and final so the delete callback can call it to refresh; it requests the
     * session's songs with fixed arguments 0 and 100.
     */
    final void loadSongs() {
        ApiManager2.getInstance().getAudioPartyApi().getSelectedSongs(sessionInfo.getSessionid(), 0, 100)
                .compose(ApiTransformers.bindDialogFragment(this))
                .subscribe(new PartySongLoadCallback(this));

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.party_dialog_song_select_tv) {

            // The sheet is dismissed after the song activity is started.
            SongActivity.start(getActivity(), 4, sessionInfo.getSessionid(), false);
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The delete is keyed by session id, the song's mic id and the anchor id; on success the list
     * is reloaded.
     */
    void removeSong(AudioPartyRoomSelectedSong song) {
        ApiManager2.getInstance().getAudioPartyApi().deleteSelectedSong(sessionInfo.getSessionid(), song.getMicid(), sessionInfo.getAnchorid())
                .compose(ApiTransformers.bindDialogFragment(this))
                .subscribe(new PartySongDeleteCallback(this));
    }
}
