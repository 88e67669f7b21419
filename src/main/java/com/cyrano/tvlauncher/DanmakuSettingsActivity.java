/*
 * Shows five danmaku options as clickable rows. Each click moves one option to its next choice,
 * shows a toast, refreshes the row labels and writes the option to the private "danmaku_settings"
 * preferences. Choices are held in memory as indexes into parallel label and value arrays, but the
 * preferences store the values themselves, so loading maps each stored value back to the index of
 * the nearest value. onCreate runs initialize, which builds the layout and finds views before
 * binding listeners, and loads settings before drawing labels.
 */
package com.cyrano.tvlauncher;

import app.installer.InstallUtil;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ruoxikaifa.voe.R;

public class DanmakuSettingsActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout danmakuSwitchLayout;
    private LinearLayout textSizeLayout;
    private LinearLayout speedLayout;
    private LinearLayout maxLinesLayout;
    private LinearLayout alphaLayout;

    private TextView danmakuSwitchText;
    private TextView textSizeText;
    private TextView speedText;
    private TextView maxLinesText;
    private TextView alphaText;

    // 当前选择的索引
    private boolean danmakuEnabled = true;
    /**
     * These defaults are replaced by loadSettings before the first display. Its fallback values
     * 1.0, 0.4, 3 and 1.0 map back to these same indexes.
     */
    private int textSizeIndex = 2;      // 默认 标准
    private int speedIndex = 0;         // 默认 极慢
    private int maxLinesIndex = 2;      // 默认 3行
    private int alphaIndex = 4;         // 默认 100%

    // 字体大小选项
    private static final String[] textSizeLabels = {"极小", "较小", "标准", "较大", "极大"};
    /**
     * Each value array lines up with its label array by position, so one index selects both. The
     * paired arrays must stay the same length, or a label or value lookup goes out of bounds.
     */
    private static final float[] textSizeValues = {0.6f, 0.8f, 1.0f, 1.2f, 1.5f};

    // 滚动速度选项
    private static final String[] speedLabels = {"极慢", "较慢", "标准", "较快", "极快"};
    private static final float[] speedValues = {0.4f, 0.7f, 1.0f, 1.3f, 1.6f};

    // 最大行数选项
    private static final String[] maxLinesLabels = {"1行", "2行", "3行", "4行", "5行", "不限"};
    /**
     * The last choice, shown as unlimited, is stored as 100 lines.
     */
    private static final int[] maxLinesValues = {1, 2, 3, 4, 5, 100};

    // 透明度选项
    private static final String[] alphaLabels = {"20%", "40%", "60%", "80%", "100%"};
    private static final float[] alphaValues = {0.2f, 0.4f, 0.6f, 0.8f, 1.0f};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialize();
    }

    protected void setLayout() {
        setContentView(R.layout.activity_danmaku_settings);
    }

    protected void findViews() {
        danmakuSwitchLayout = findViewById(R.id.ll_danmaku_switch);
        textSizeLayout = findViewById(R.id.ll_text_size);
        speedLayout = findViewById(R.id.ll_speed);
        maxLinesLayout = findViewById(R.id.ll_max_lines);
        alphaLayout = findViewById(R.id.ll_alpha);

        danmakuSwitchText = findViewById(R.id.tv_danmaku_switch);
        textSizeText = findViewById(R.id.tv_text_size);
        speedText = findViewById(R.id.tv_speed);
        maxLinesText = findViewById(R.id.tv_max_lines);
        alphaText = findViewById(R.id.tv_alpha);
    }

    protected void initialize() {
        setLayout();
        findViews();
        // Listeners need the views found just above, and updateLabels needs loadSettings to have
        // set the indexes first.
        bindListeners();
        loadSettings();
        updateLabels();
    }

    protected void bindListeners() {
        danmakuSwitchLayout.setOnClickListener(this);
        textSizeLayout.setOnClickListener(this);
        speedLayout.setOnClickListener(this);
        maxLinesLayout.setOnClickListener(this);
        alphaLayout.setOnClickListener(this);

        // 默认焦点到弹幕开关
        danmakuSwitchLayout.requestFocus();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ll_danmaku_switch) {
            danmakuEnabled = !danmakuEnabled;
            InstallUtil.showToast(this, "弹幕已" + (danmakuEnabled ? "开启" : "关闭"), R.drawable.toast_smile);
        } else if (id == R.id.ll_text_size) {
            // Indexes wrap around: from the last size, index 4, (4 + 1) % 5 gives 0, the smallest
            // size.
            textSizeIndex = (textSizeIndex + 1) % textSizeLabels.length;
            InstallUtil.showToast(this, "字体大小: " + textSizeLabels[textSizeIndex], R.drawable.toast_smile);
        } else if (id == R.id.ll_speed) {
            speedIndex = (speedIndex + 1) % speedLabels.length;
            InstallUtil.showToast(this, "滚动速度: " + speedLabels[speedIndex], R.drawable.toast_smile);
        } else if (id == R.id.ll_max_lines) {
            // There are six line choices, so this wraps back to 0 after index 5.
            maxLinesIndex = (maxLinesIndex + 1) % maxLinesLabels.length;
            InstallUtil.showToast(this, "显示行数: " + maxLinesLabels[maxLinesIndex], R.drawable.toast_smile);
        } else if (id == R.id.ll_alpha) {
            alphaIndex = (alphaIndex + 1) % alphaLabels.length;
            InstallUtil.showToast(this, "透明度: " + alphaLabels[alphaIndex], R.drawable.toast_smile);
        }
        updateLabels();
        // Every click is saved at once, so a change is kept even if the screen is left without
        // pressing back. apply writes in the background.
        saveSettings();
    }

    @Override
    public void onBackPressed() {
        saveSettings();
        InstallUtil.showToast(this, "弹幕设置已保存", R.drawable.toast_smile);
        super.onBackPressed();
    }

    // 从SharedPreferences加载设置
    private void loadSettings() {
        SharedPreferences prefs = getSharedPreferences("danmaku_settings", MODE_PRIVATE);
        danmakuEnabled = prefs.getBoolean("enabled", true);

        float savedTextSize = prefs.getFloat("textSize", 1.0f);
        float savedSpeed = prefs.getFloat("speed", 0.4f);
        int savedMaxLines = prefs.getInt("maxLines", 3);
        float savedAlpha = prefs.getFloat("alpha", 1.0f);

        // 根据保存的值找到对应的索引
        textSizeIndex = nearestFloatIndex(textSizeValues, savedTextSize);
        speedIndex = nearestFloatIndex(speedValues, savedSpeed);
        // A stored 50 lines is nearest to 5 (a difference of 45, against 50 for 100), which gives
        // index 4.
        maxLinesIndex = nearestIntIndex(maxLinesValues, savedMaxLines);
        alphaIndex = nearestFloatIndex(alphaValues, savedAlpha);
    }

    // 保存设置到SharedPreferences
    private void saveSettings() {
        SharedPreferences prefs = getSharedPreferences("danmaku_settings", MODE_PRIVATE);
        // Keys and value types here must match those read in loadSettings, or saved choices fall
        // back to the defaults on load.
        prefs.edit()
                .putBoolean("enabled", danmakuEnabled)
                .putFloat("textSize", textSizeValues[textSizeIndex])
                .putFloat("speed", speedValues[speedIndex])
                .putInt("maxLines", maxLinesValues[maxLinesIndex])
                .putFloat("alpha", alphaValues[alphaIndex])
                .apply();
    }

    // 更新显示标签
    private void updateLabels() {
        danmakuSwitchText.setText(danmakuEnabled ? "开启" : "关闭");
        textSizeText.setText(textSizeLabels[textSizeIndex]);
        speedText.setText(speedLabels[speedIndex]);
        maxLinesText.setText(maxLinesLabels[maxLinesIndex]);
        alphaText.setText(alphaLabels[alphaIndex]);
    }

    // 找到最接近的float索引
    private int nearestFloatIndex(float[] values, float target) {
        // The scan starts from the first element, so the array must be non-empty. The strict
        // less-than keeps the earlier index when two values are exactly equally close.
        int idx = 0;
        float diff = Math.abs(values[0] - target);
        for (int i = 1; i < values.length; i++) {
            float d = Math.abs(values[i] - target);
            if (d < diff) {
                diff = d;
                idx = i;
            }
        }
        return idx;
    }

    // 找到最接近的int索引
    private int nearestIntIndex(int[] values, int target) {
        // Same scan for ints: a target of 0 is 1 away from the first value and farther from the
        // rest, so index 0 is kept.
        int idx = 0;
        int diff = Math.abs(values[0] - target);
        for (int i = 1; i < values.length; i++) {
            int d = Math.abs(values[i] - target);
            if (d < diff) {
                diff = d;
                idx = i;
            }
        }
        return idx;
    }
}
