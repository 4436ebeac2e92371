/*
 * Manages the title input and the topic shortcut buttons on a live prepare screen. bindViews must
 * run first, because every other method uses the views and fragment it stores. loadTopics fetches
 * the topic list, and showTopics fills up to two shortcut buttons and shows an add button when
 * some topics are left out. Tapping a shortcut, or returning from AddTopicActivity with request
 * code 333, sets selectedTopic and writes its text into the title field. trimTitle copies the
 * trimmed field text into title for getTitle.
 */
package com.obtara.easylive.live.control;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortavio.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.api.ApiManager;
import com.obtara.easylive.api.ApiSubscriber;
import com.obtara.easylive.api.LifecycleTransformers;
import com.obtara.easylive.live.publisher.activity.AddTopicActivity;
import com.obtara.easylive.live.publisher.fragment.LivePrepareBaseFragment;
import com.obtara.easylive.model.Topic;
import com.obtara.easylive.ui.widget.EmotionEditText;
import com.obtara.easylive.utils.EmptyUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * As the click listener, it routes the add button and both shortcut buttons through onClick.
 */
public class TopicTitleController implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    // 共用
    private LivePrepareBaseFragment fragment;
    private Activity activity;

    // 输入相关
    /**
     * 输入内容
     */
    private String title;
    /**
     * 标题
     */
    private EmotionEditText titleEditText;
    /**
     * 标题面板
     */
    private LinearLayout titleLayout;

    // 中间两个主题按钮
    private TextView topicButton1;
    private TextView topicButton2;
    /**
     * 添加话题按钮
     */
    private TextView addTopicButton;
    /**
     * 所有话题
     */
    private List<Topic> topics;
    /**
     * 选中的话题
     */
    private Topic selectedTopic;

    /**
     * Nothing happens for a null or empty list, or when the fragment is detached or has no
     * activity. Two shortcuts appear only if the first two topic texts total fewer than 10
     * characters. Example: lengths 5 and 4 give 9, so both are shown; lengths 6 and 5 give 11, so
     * only the first is shown, and because 1 is less than the size the add button appears.
     */
    private void showTopics(List<Topic> topics) {
        if (PatchProxy.proxy(new Object[]{topics}, this, changeQuickRedirect, false, 11348, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        if (EmptyUtils.isListNotEmpty(topics) && fragment.isAdded() && fragment.getActivity() != null) {
            // The full list is kept so the add button can pass it to AddTopicActivity. It is
            // replaced only by a non-empty result.
            this.topics = topics;
            // 确保title正常显示
            titleLayout.setVisibility(View.VISIBLE);
            // 话题总数
            int topicCount = topics.size();
            // 要显示的个数
            int showCount;
            if (topicCount < 2) {
                showCount = topicCount;
            } else {
                // 大于等于2个的情况，如果两个话题的文字加起来过长，显示一个
                int totalLength = topics.get(0).getContent().length() + topics.get(1).getContent().length();
                if (totalLength >= 10) {
                    showCount = 1;
                } else {
                    showCount = 2;
                }
            }
            if (showCount >= 1) {
                topicButton1.setVisibility(View.VISIBLE);
                // The Topic itself is stored as the tag so that onClick can read it back without
                // looking it up by index.
                topicButton1.setTag(topics.get(0));
                topicButton1.setText(topics.get(0).getContent());
            } else {
                topicButton1.setVisibility(View.GONE);
            }
            if (showCount >= 2) {
                topicButton2.setVisibility(View.VISIBLE);
                topicButton2.setTag(topics.get(1));
                topicButton2.setText(topics.get(1).getContent());
            } else {
                topicButton2.setVisibility(View.GONE);
            }
            // 如果话题没显示完，显示更多
            if (showCount < topics.size()) {
                // Shown when some topic has no shortcut, for example 3 topics with 2 shown.
                addTopicButton.setVisibility(View.VISIBLE);
            } else {
                // Hidden when every topic has a shortcut, for example a single topic, or two short
                // ones.
                addTopicButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns the value from the last trimTitle call, or null if that was never called; it does
     * not read the field live.
     */
    public String getTitle() {
        return title;
    }

    /**
     * 0 means no topic is selected. selectedTopic is not cleared when the user edits the title
     * text afterwards.
     */
    public int getTopicId() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11354, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return (EmptyUtils.isNotNull(selectedTopic) ? selectedTopic.getTopicid() : 0);
    }

    /**
     * The activity is taken from the fragment here, so the fragment should be attached when this
     * runs.
     */
    public void bindViews(View rootView, LivePrepareBaseFragment fragment) {
        if (PatchProxy.proxy(new Object[]{rootView, fragment}, this, changeQuickRedirect, false, 11350, new Class[]{View.class, LivePrepareBaseFragment.class}, Void.TYPE).isSupported) {
            return;
        }
        this.fragment = fragment;
        this.activity = fragment.getActivity();
        titleLayout = rootView.findViewById(R.id.live_title_rl);
        addTopicButton = rootView.findViewById(R.id.live_preview_add_topic);
        titleEditText = rootView.findViewById(R.id.live_preview_title);
        addTopicButton.setOnClickListener(this);
        titleEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (PatchProxy.proxy(new Object[]{v, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11359, new Class[]{View.class, Boolean.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // The hint is cleared on focus and is not restored when focus leaves.
                if (hasFocus) {
                    titleEditText.setHint("");
                }
            }
        });

        titleEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only IME_ACTION_UNSPECIFIED is consumed; other actions such as Done fall through
                // to the default handling.
                return actionId == EditorInfo.IME_ACTION_UNSPECIFIED;
            }
        });
        topicButton1 = rootView.findViewById(R.id.live_preview_activity_title_tv0);
        topicButton2 = rootView.findViewById(R.id.live_preview_activity_title_tv1);
        // 按钮复用点击事件
        topicButton1.setOnClickListener(this);
        topicButton2.setOnClickListener(this);
    }

    public void loadTopics() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11349, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The request is bound to the fragment's lifecycle, and only onSuccess is overridden here.
        ApiManager.getInstance().getPayApi().getLiveTopicList()
                .compose(LifecycleTransformers.bindFragment(fragment))
                .subscribe(new ApiSubscriber() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onSuccess(Object o) {
                        if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 11358, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // The payload is cast unchecked to a List of Topic, so the endpoint must
                        // return that shape.
                        handleTopics((List<Topic>) o);
                    }

                    public void handleTopics(List<Topic> topics) {
                        if (PatchProxy.proxy(new Object[]{topics}, this, changeQuickRedirect, false, 11357, new Class[]{List.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        showTopics(topics);
                    }
                });
    }

    /**
     * Returns true for request code 333, the code passed to AddTopicActivity.start in onClick,
     * whether or not the result is OK, so the caller can stop dispatching; other codes return
     * false. On RESULT_OK, the Intent must carry a Serializable Topic under "topic".
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 11353, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (requestCode == 333) {
            if (resultCode == Activity.RESULT_OK) {
                this.selectedTopic = (Topic) data.getSerializableExtra("topic");
                titleEditText.setText(selectedTopic.getContent());
            }
            return true;
        }
        return false;
    }

    public void setTitle(String title) {
        if (PatchProxy.proxy(new Object[]{title}, this, changeQuickRedirect, false, 11355, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        titleEditText.setText(title);
        // The cursor is moved past the last character so that typing continues at the end.
        titleEditText.setSelection(titleEditText.getText().length());
    }

    /**
     * It always returns true. Example: "  Hello " is stored as "Hello", and text of only spaces is
     * stored as "".
     */
    public boolean trimTitle() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11351, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        title = titleEditText.getEditableText().toString();
        // 去除首尾空格
        title = title.trim();
        // 如果为空，初始化为空串
        if (TextUtils.isEmpty(title)) {
            title = "";
        }
        return true;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 11352, new Class[]{View.class}, Void.TYPE).isSupported) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        int id = v.getId();
        if (id == R.id.live_preview_add_topic) {
            // topics stays null until showTopics accepts a non-empty list, and it is cast to
            // ArrayList as received from the API.
            AddTopicActivity.start(fragment, (ArrayList<Topic>) topics, 333);
        } else if (id == R.id.live_preview_activity_title_tv0 || id == R.id.live_preview_activity_title_tv1) {
            // The Topic comes from the tag set in showTopics, and its text replaces whatever the
            // user had typed.
            this.selectedTopic = (Topic) v.getTag();
            setTitle(selectedTopic.getContent());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
