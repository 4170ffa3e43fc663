/*
 * Shows a developer settings screen with app and user details, the local country and screen
 * metrics. It has switches for debug VIP, plus server, module id and subscription SDK server, and
 * a spinner that opens a subscription purchase for a chosen scene. onCreate fills every view first
 * and attaches listeners after. The initial setChecked and setSelection calls therefore run before
 * any listener is attached. The plus-server and module-id switches save the new value, then end
 * the app's process.
 */
package debug.impl;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import com.cs.bd.commerce.util.Machine;
import com.torvetec.module.common.router.subscription.ISubsService;

import lib.platform.core.common.LayoutIds;
import lib.platform.core.common.ViewIds;
import app.info.AppInfo;
import app.empty.EventManager;

import app.eventbus.model.Flag;
import app.router.RouterHelper;
import app.toast.ToastUtil;
import app.thread.TaskDispatcher;

import devtools.config.DebugConfig;
import devtools.config.SdkServerSwitchAction;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class DebugSettingsActivity extends Activity {

    public View crashButton;
    public DebugConfig settings;

    public SwitchCompat vipSwitch;
    public SwitchCompat plusServerSwitch;
    public SwitchCompat moduleIdSwitch;
    public SwitchCompat subsSdkServerSwitch;
    public Spinner sceneSpinner;
    /**
     * Reset on each resume, so a spinner selection arriving within one second of resuming is
     * dropped by the throttle below.
     */
    public long lastClickTime;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.debug_settings_activity);
        settings = DebugConfig.getInstance(this);

        showDebugInfo();
        bindListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        lastClickTime = System.currentTimeMillis();
    }

    public final void showDebugInfo() {
        final AppInfo appInfo = AppInfo.getInstance();
        TextView isBuyUserTV = findViewById(ViewIds.debug_settings_tv_is_buyuser);
        String info = "是否买量用户 = " + appInfo.getEnabled() + "\nteldeVex = " + appInfo.getChannel() +
                "\nuserFrom = " + appInfo.getType();
        isBuyUserTV.setText(info);

        vipSwitch = findViewById(ViewIds.debug_settings_sc_switch_vip);
        // A subscribed state that did not come from the debug flag locks the switch, so it can
        // only be toggled when off or debug-driven.
        boolean isVipEnable = RouterHelper.getService(ISubsService.class).isSubscribed();
        vipSwitch.setChecked(isVipEnable);
        if(isVipEnable && !settings.isDebugVip()) {
            vipSwitch.setEnabled(false);
        }

        TextView countryTV = findViewById(ViewIds.debug_settings_tv_local_country);
        countryTV.setText("本地国家 = " + Machine.getCountry(this));

        plusServerSwitch = findViewById(ViewIds.debug_settings_sc_switch_plus_server);
        plusServerSwitch.setChecked(settings.isPlusServerEnabled());
        moduleIdSwitch = findViewById(ViewIds.debug_settings_sc_switch_module_id);
        moduleIdSwitch.setChecked(settings.isModuleIdEnabled());
        subsSdkServerSwitch = findViewById(ViewIds.debug_settings_sc_switch_subs_sdk_server);
        subsSdkServerSwitch.setChecked(settings.isSubsSdkServerEnabled());

        sceneSpinner = findViewById(ViewIds.debug_settings_spinner_vip_subs_scene);
        List<String> scenes = new ArrayList<>();
        // Index 0 is the prompt and indices 1 to 16 carry scene labels. The raw position goes
        // straight to launchSubsPurchase, so it matches the scene number, and 0 is passed too if
        // not throttled.
        scenes.add("点击选择场景");
        for(int i = 1; i <= 16; i++) {
            scenes.add("场景" + i);
        }
        ArrayAdapter arrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, scenes);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sceneSpinner.setAdapter(arrayAdapter);
        //每次初始化都设置到第一项
        sceneSpinner.setSelection(0, true);

        crashButton = findViewById(ViewIds.debug_settings_btn_crash);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        final DisplayMetrics realMetrics;
        // From API 17, getRealMetrics reports the full display size including system bars. Below
        // that, both lines show the same application metrics.
        if (Build.VERSION.SDK_INT >= 17) {
            realMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getRealMetrics(realMetrics);
        } else {
            realMetrics = metrics;
        }

        TextView screenInfo = findViewById(ViewIds.debug_settings_tv_screen_info);
        StringBuilder sb = new StringBuilder();
        sb.append("densityDpi = ").append(metrics.densityDpi)
                .append("; density = ").append(metrics.density)
                .append("; scaledDensity = ").append(metrics.scaledDensity)
                .append('\n');
        sb.append("dimension = ").append(metrics.widthPixels).append('x').append(metrics.heightPixels)
                .append('\n');
        sb.append("real dimension = ").append(realMetrics.widthPixels).append('x').append(realMetrics.heightPixels)
                .append('\n');
        sb.append("xdpi = ").append(metrics.xdpi).append("; ydpi = ").append(metrics.ydpi)
                .append('\n');
        screenInfo.setText(sb.toString());
    }

    public final void bindListeners() {
        vipSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Stores the new debug VIP state and posts it as a Flag event for subscribers to the
            // event manager.
            settings.setDebugVip(isChecked);
            EventManager.getInstance().post(new Flag(isChecked));
        });

        plusServerSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // The setting is stored before killProcess ends the process, so the new value is in
            // place when the app starts again.
            settings.setPlusServerEnabled(isChecked);
            Process.killProcess(Process.myPid());
            finish();
        });

        moduleIdSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            settings.setModuleIdEnabled(isChecked);
            Process.killProcess(Process.myPid());
            finish();
        });

        subsSdkServerSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            settings.setSubsSdkServerEnabled(isChecked);
            // Saves the choice and then runs the server switch as a named background task given
            // this activity.
            TaskDispatcher.getInstance().executeNamed(new SdkServerSwitchAction(DebugSettingsActivity.this), "switch_subs_sdk_server");
        });

        sceneSpinner = findViewById(ViewIds.debug_settings_spinner_vip_subs_scene);
        sceneSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                //每次选中后都重置mOldSelectedPosition，使再次选择同一项也能触发回调
                try {
                    // The framework compares against this private field to decide whether a
                    // selection changed. Resetting it to -1 lets the same item fire again. Any
                    // reflection failure is only printed and the selection still goes on.
                    Field mOldSelectedPositionField = AdapterView.class.getDeclaredField("mOldSelectedPosition");
                    mOldSelectedPositionField.setAccessible(true);
                    mOldSelectedPositionField.setInt(sceneSpinner, -1);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //设置1000ms时间限制防双击、多次点击
                if((System.currentTimeMillis() - lastClickTime) < 1000){
                    // Dropped events also refresh the timestamp. Selections at 0, 600 and 1200 ms:
                    // both later ones are dropped, each 600 ms after the last.
                    lastClickTime = System.currentTimeMillis();
                   return;
                }
                lastClickTime = System.currentTimeMillis();
                // The selected position is passed as the scene, after the throttle check.
                RouterHelper.getService(ISubsService.class).launchSubsPurchase(DebugSettingsActivity.this, position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Despite the button's id, a click only shows the toast text "abc" with 4000 as its
        // duration argument.
        crashButton.setOnClickListener(v -> ToastUtil.showText("abc", 4000));
    }

}
