/*
 * Network test screen that runs a diagnostic PingTask against a user-entered host and lists each
 * output line. The button clears the list and starts the task, passing this activity as the
 * NetDiagListener. Each onOutput call is posted to the handler, appended to results and followed
 * by message 1, which refreshes the adapter. The handler reaches the activity through a
 * WeakReference, and its queue is emptied in onDestroy.
 */
package com.obtara.easylive.pages.personal.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortavio.weex.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.netdiag.NetDiagListener;
import com.obtara.easylive.netdiag.TestResultListAdapter;
import com.obtara.easylive.special.base.ObtaRaBaseActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 网络测试页
 */
public class PersonalTestNetworkActivity extends ObtaRaBaseActivity implements View.OnClickListener, NetDiagListener {

    private TestResultListAdapter adapter;
    private EditText hostInput;
    private RecyclerView recyclerView;
    /**
     * Shared with the adapter as the same list object; lines are appended only inside runnables
     * posted to the handler.
     */
    private List<String> results = new ArrayList<>();

    private ResultHandler handler = new ResultHandler(this);

    /**
     * Static, holding the activity weakly, so queued messages do not keep a destroyed activity
     * reachable.
     */
    private static class ResultHandler extends Handler {

        WeakReference<PersonalTestNetworkActivity> activityRef;

        private ResultHandler(PersonalTestNetworkActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityRef == null) return;
            PersonalTestNetworkActivity activity = activityRef.get();
            if (activity == null) return;
            // Message 1 means results grew; the adapter is handed the list again and fully
            // redrawn.
            if (msg.what == 1) {
                activity.adapter.setResults(activity.results);
                activity.adapter.notifyDataSetChanged();
                // Scrolls to the last row only when the size is a multiple of 5, e.g. after the
                // 5th and 10th lines but not after the 6th.
                if (activity.results.size() % 5 == 0) {
                    activity.recyclerView.smoothScrollToPosition(activity.adapter.getItemCount() - 1);
                }
            }
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, PersonalTestNetworkActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_test_network, true);
        getTitleBar().setSimpleMode(getString(R.string.user_set_online_test_network));
        findViewById(R.id.btn_uart).setOnClickListener(this);
        hostInput = findViewById(R.id.et_host);
        // Prefilled default host, which the user may edit before starting.
        hostInput.setText("203.0.113.21");
        recyclerView = findViewById(R.id.rv_test_result);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // Creates the adapter only once per activity instance.
        if (adapter == null) {
            adapter = new TestResultListAdapter(this);
        }
        recyclerView.setAdapter(adapter);
    }


    @Override
    public void onOutput(String result) {
        // Posting moves the append onto the handler's thread; the message sent afterwards triggers
        // the refresh.
        handler.post(() -> {
            results.add(result);
            handler.sendEmptyMessage(1);
        });
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.btn_uart) {
            // Clears the previous run's output; because the adapter holds this same list, it is
            // redrawn empty.
            results.clear();
            adapter.setResults(results);
            adapter.notifyDataSetChanged();
            // The host string is used as typed; lines arrive through onOutput because this
            // activity is the listener, and the final callback is left empty.
            com.obtara.easylive.netdiag.PingTask.start(hostInput.getText().toString(), 100, this, result -> {
            });
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending runnables and messages so that no queued append or refresh runs after
        // destruction.
        handler.removeCallbacksAndMessages(null);
    }

}
