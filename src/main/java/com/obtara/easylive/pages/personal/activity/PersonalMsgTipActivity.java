/*
 * Shows three switches for message alerts (sound, vibration and night quiet mode) and keeps them
 * in step with a server push setting and a local preference cache. onCreate binds the switches and
 * paints them from the cached ints, then loadPushConfig asks the server and repaints them. Only
 * after that request succeeds are the change listeners attached, so the earlier programmatic
 * setChecked calls never trigger a save. Each later toggle encodes all three switches into two
 * strings and sends them through savePushConfig, and onDestroy writes the final state back to the
 * cache.
 */
package com.obtara.easylive.pages.personal.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CompoundButton;

import com.tortavio.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.api.ApiManager;
import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.api.ResultObserver;
import com.obtara.easylive.api.RetrofitResponse;
import com.obtara.easylive.base.app.util.PreferenceHelper;
import com.obtara.easylive.special.base.ObtaRaBaseActivity;
import com.obtara.easylive.special.model.PushConfig;
import com.obtara.easylive.ui.widget.ElUISwitchButton;
import com.obtara.easylive.utils.AnalyticsHelper;
import com.obtara.easylive.utils.ParseUtils;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

/**
 * Also serves as the change listener for all three switches, but it is registered on them only
 * after the server config has been applied.
 */
public class PersonalMsgTipActivity extends ObtaRaBaseActivity implements CompoundButton.OnCheckedChangeListener {
    private ElUISwitchButton soundSwitch;
    private ElUISwitchButton vibrateSwitch;
    private ElUISwitchButton nightSwitch;

    /**
     * Shows a loading dialog that both the success and the error path hide. If the request fails,
     * handleError only hides the dialog, so the listeners stay unattached and toggles are not
     * sent.
     */
    private void loadPushConfig() {
        showLoadingDialog();
        Observable<RetrofitResponse<PushConfig>> observable = ApiManager.getInstance().getPushApi()
                .getLiveStartPushConfig()
                .compose(ApiTransformers.<RetrofitResponse<PushConfig>>applyContext(this));
        ResultObserver<PushConfig> observer = new ResultObserver<PushConfig>() {
            @Override
            public void onSuccess(PushConfig pushConfig) {
                hideLoadingDialog();
                // Repainting before the listeners are attached keeps these setChecked calls from
                // being treated as user changes.
                applyPushConfig(pushConfig.getPushmethod(),pushConfig.getIspushnight());

                soundSwitch.setOnCheckedChangeListener(PersonalMsgTipActivity.this);
                vibrateSwitch.setOnCheckedChangeListener(PersonalMsgTipActivity.this);
                nightSwitch.setOnCheckedChangeListener(PersonalMsgTipActivity.this);

            }

            @Override
            public void handleError(Throwable tr) {
                hideLoadingDialog();
            }
        };
        observer.setShowErrorToast(true);
        observable.subscribe(observer);
    }

    /**
     * The night flag is inverted relative to the switch: checked gives "0" and unchecked gives
     * "1", and applyPushConfig reads it the same way.
     */
    private String getNightValue(){
        return nightSwitch.isChecked()?"0":"1";
    }
    /**
     * Encodes the two switches as sound plus two times vibrate: sound only gives "1", vibrate only
     * "2", both "3" and neither "0". applyPushConfig decodes the same table.
     */
    private String getPushMethodValue(){
        if(soundSwitch.isChecked()){
            return vibrateSwitch.isChecked() ? "3" : "1";
        }else{
            return  vibrateSwitch.isChecked() ? "2" : "0";
        }
    }

    private void bindSwitches(){
        soundSwitch = (ElUISwitchButton) findViewById(R.id.personal_msgtip_sound_sw);
        vibrateSwitch = (ElUISwitchButton) findViewById(R.id.personal_msgtip_vibrate_sw);
        nightSwitch = (ElUISwitchButton) findViewById(R.id.personal_msgtip_night_sw);
    }

    private void trackSettingEvent(String event, String value){
        Map<String, String> maps = new HashMap<>();
        maps.put("type", value);
        AnalyticsHelper.onEvent(this, event, maps);
    }

    /**
     * A pushmethod or ispushnight outside the listed codes, including null, leaves the matching
     * switches as they are.
     */
    private void applyPushConfig(String pushmethod,String ispushnight){
        if("0".equals(pushmethod)){
            soundSwitch.setChecked(false);
            vibrateSwitch.setChecked(false);
        }else if("1".equals(pushmethod)){
            soundSwitch.setChecked(true);
            vibrateSwitch.setChecked(false);
        }else if("2".equals(pushmethod)){
            soundSwitch.setChecked(false);
            vibrateSwitch.setChecked(true);
        }else if("3".equals(pushmethod)){
            soundSwitch.setChecked(true);
            vibrateSwitch.setChecked(true);
        }

        if("0".equals(ispushnight) ){
            nightSwitch.setChecked(true);
        }else if("1".equals(ispushnight)){
            nightSwitch.setChecked(false);
        }
    }

    /**
     * Records one analytics event per switch with its current on/off label, whichever switch
     * changed, then sends both values. The result is ignored: a failure only shows an error toast,
     * and the switches are not reverted.
     */
    private void savePushConfig(String pushmethod_new,String ispushnight_new){
        trackSettingEvent("设置_消息提醒_夜间防骚扰模式", nightSwitch.isChecked() ? "开启" : "关闭");
        trackSettingEvent("设置_消息提醒_声音", soundSwitch.isChecked() ? "开启" : "关闭");
        trackSettingEvent("设置_消息提醒_振动", vibrateSwitch.isChecked() ? "开启" : "关闭");

        Observable<RetrofitResponse<String>> observable = ApiManager.getInstance().getPushApi()
                .updatePushConfig(pushmethod_new,ispushnight_new,1)
                .compose(ApiTransformers.<RetrofitResponse<String>>applyContext(this));
        ResultObserver<String> observer = new ResultObserver<String>() {
            @Override
            public void onSuccess(String result) {
            }
        };
        observer.setShowErrorToast(true);
        observable.subscribe(observer);
    }


    public static void launch(Context context) {
        Intent intent = new Intent(context, PersonalMsgTipActivity.class);
        context.startActivity(intent);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_personal_msgtip, true);
        getTitleBar().setSimpleMode(getString(R.string.msg_tip));

        bindSwitches();

        // The defaults 3 and 1 mean sound and vibration on and night mode off until a value has
        // been cached. The cache is only written in onDestroy.
        int pushmethod = PreferenceHelper.getInstance("ktv_preference_").getInt("personal_msgtip_pushmethod",3);
        int ispushnight = PreferenceHelper.getInstance("ktv_preference_").getInt("personal_msgtip_ispushnight",1);
        applyPushConfig(String.valueOf(pushmethod),String.valueOf(ispushnight));

        // The cached state is shown first so the switches already have values while the request
        // runs.
        loadPushConfig();
    }

    @Override
    @SensorsDataInstrumented
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // All three ids lead to the same save, because every request carries the full state of all
        // switches.
        switch (buttonView.getId()) {
            case R.id.personal_msgtip_night_sw:
            case R.id.personal_msgtip_vibrate_sw:
            case R.id.personal_msgtip_sound_sw:
                final String night = getNightValue();
                final String push = getPushMethodValue();
                savePushConfig(push,night);
                break;
            default:
                break;
        }
        // Reports the change to the analytics SDK for any button, including ids that are not
        // handled above.
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        final PreferenceHelper preferenceHelper = PreferenceHelper.getInstance("ktv_preference_");
        // Stores the current switch state as ints in the same codes the server uses, so the next
        // launch starts from it even if the server request then fails.
        preferenceHelper.putInt("personal_msgtip_pushmethod", ParseUtils.parseInt(getPushMethodValue()));
        preferenceHelper.putInt("personal_msgtip_ispushnight", ParseUtils.parseInt(getNightValue()));
    }
}
