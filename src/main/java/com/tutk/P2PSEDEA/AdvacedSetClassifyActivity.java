/*
 * Shows the advanced settings menu as seven table rows. Each row gets a RowListener holding a
 * fixed index from 0 to 6. A tap opens AdvacedSetActivity with that index in the "from" extra and
 * as the request code.
 */
package com.tutk.P2PSEDEA;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TableRow;
import android.widget.TextView;

public class AdvacedSetClassifyActivity extends Activity {
    private TableRow deviceModeRow;
    private TableRow eventModeRow;
    private TextView title;
    private TableRow passwordModeRow = null;
    private TableRow wifiModeRow = null;
    private TableRow videoModeRow = null;
    private TableRow timeModeRow = null;
    private TableRow recordModeRow = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_params_classify);
        this.title = (TextView) findViewById(R.id.bm_title_text);
        this.title.setText(R.string.dialog_AdvancedSetting);
        // GetTableRow only casts the found view, so each id must name a TableRow in
        // main_params_classify.
        this.passwordModeRow = GetTableRow(R.id.txtModifySecurityCodeRow);
        this.videoModeRow = GetTableRow(R.id.txtVideoRow);
        this.wifiModeRow = GetTableRow(R.id.txtWiFiRow);
        this.eventModeRow = GetTableRow(R.id.txtEventSettingRow);
        this.recordModeRow = GetTableRow(R.id.txtRecordingModeRow);
        this.timeModeRow = GetTableRow(R.id.txtTimeModeRow);
        this.deviceModeRow = GetTableRow(R.id.txtDeviceRow);
        // Index mapping: 0 security code, 1 video, 2 Wi-Fi, 3 event, 4 recording, 5 time, 6
        // device.
        this.passwordModeRow.setOnClickListener(new RowListener(0));
        this.videoModeRow.setOnClickListener(new RowListener(1));
        this.wifiModeRow.setOnClickListener(new RowListener(2));
        this.eventModeRow.setOnClickListener(new RowListener(3));
        this.recordModeRow.setOnClickListener(new RowListener(4));
        this.timeModeRow.setOnClickListener(new RowListener(5));
        this.deviceModeRow.setOnClickListener(new RowListener(6));
    }

    private TableRow GetTableRow(int id) {
        return (TableRow) findViewById(id);
    }

    /**
     * Stores one row's index so a single class can serve all seven rows.
     */
    private class RowListener implements View.OnClickListener {
        private int mIndex;

        public RowListener(int index) {
            this.mIndex = index;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.setClass(AdvacedSetClassifyActivity.this, AdvacedSetActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("from", this.mIndex);
            intent.putExtras(bundle);
            // The index serves as both the "from" extra and the request code.
            AdvacedSetClassifyActivity.this.startActivityForResult(intent, this.mIndex);
        }
    }
}
