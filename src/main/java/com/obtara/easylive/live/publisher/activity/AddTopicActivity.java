/*
 * Shows the topics passed in by the caller as a tag cloud and returns the tapped one as the
 * activity result. start puts the list under the topics extra, initTopics reads it back, and
 * onTagClick maps the tapped tag's position to the same list.
 */
package com.obtara.easylive.live.publisher.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.tortavio.R;
import com.obtara.easylive.live.view.TagCloudView;
import com.obtara.easylive.model.Topic;
import com.obtara.easylive.special.base.ObtaRaBaseActivity;
import com.obtara.easylive.utils.ValidateUtils;

import java.util.ArrayList;
import java.util.List;

public class AddTopicActivity extends ObtaRaBaseActivity implements TagCloudView.OnTagClickListener {

    private TagCloudView tagCloudView;
    private ArrayList<Topic> topics;

    public static void start (Fragment fragment, ArrayList<Topic> topics, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), AddTopicActivity.class);
        // The list must be Serializable to travel as an extra; initTopics reads it back under the
        // same key.
        intent.putExtra("topics", topics);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.el_activity_live_topic, true);
        tagCloudView = findViewById(R.id.add_topic_view);
        tagCloudView.setOnTagClickListener(this);
        getTitleBar().setSimpleMode(getString(R.string.el_add_live_topic));
        initTopics();
    }

    private void initTopics() {
        topics = (ArrayList<Topic>) getIntent().getSerializableExtra("topics");
        // With a null or empty list no tags are set, so there is nothing to tap.
        if (ValidateUtils.isEmptyList(topics)) {
            return;
        }
        List<String> topicContents = new ArrayList<>();
        for (Topic topic : topics) {
            topicContents.add(topic.getContent());
        }
        // Tags are added in list order, so a tag's position equals its index in topics.
        tagCloudView.setTags(topicContents);
    }

    @Override
    public void onTagClick(int position, String text) {
        Intent intent = new Intent();
        // Returns the Topic object itself, not just its text, under the topic extra.
        intent.putExtra("topic", topics.get(position));
        setResult(RESULT_OK, intent);
        finish();
    }
}
