/*
 * Lets the user add a camera to the app. On creation and on each refresh, a LAN search runs on a
 * worker thread and its results are posted through a Handler to the main thread, where they fill
 * the list. Tapping a row stores its index in item. The add button opens a dialog pre-filled with
 * that row's UID, or empty, and the QR button opens CaptureActivity, whose SCAN_RESULT opens the
 * same dialog. Confirming checks the input, rejects UIDs already in the app's CameraList, stores
 * the device in the database, then registers the UID for push messages on a separate thread.
 */
package com.tutk.P2PSEDEA;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.demo.selfqrcode.CaptureActivity;
import com.google.android.gcm.GCMRegistrar;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.st_LanSearchInfo;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AddCameraActivity extends Activity {
    private static final String ZXING_DOWNLOAD_URL = "http://push.vendor.example/release/BarcodeScanner.apk";
    private AddDeviceAdapter adapter;
    private Button addDeviceBt;
    private List<SearchResult> camList;
    private TextView carCountText;
    private ListView listView;
    private Handler myHandler;
    private Button qrcodeBt;
    private Button refreshBt;
    private TextView titleText;
    /**
     * Request code for CaptureActivity; onActivityResult compares against it before reading
     * SCAN_RESULT.
     */
    private final int REQUEST_CODE_GETUID_BY_SCAN_BARCODE = 0;
    IVTCameraApp app = null;
    /**
     * Index into camList of the selected row, -1 meaning none; cleared on refresh and when a
     * search returns no devices.
     */
    private int item = -1;
    private View.OnClickListener addDeviceClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // With a selected row its UID pre-fills the dialog, otherwise the user types it.
            if (AddCameraActivity.this.item != -1) {
                AddCameraActivity.this.addCareamDlg(AddCameraActivity.this.camList.get(AddCameraActivity.this.item).UID);
            } else {
                AddCameraActivity.this.addCareamDlg("");
            }
        }
    };
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Records the position for the add button and lets the adapter mark the chosen row.
            AddCameraActivity.this.item = position;
            AddCameraActivity.this.adapter.setChoiceItem(position);
        }
    };
    private View.OnClickListener btnCaptureClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent();
            intent.setClass(AddCameraActivity.this, CaptureActivity.class);
            // The scanned UID comes back through onActivityResult under this request code.
            AddCameraActivity.this.startActivityForResult(intent, AddCameraActivity.this.REQUEST_CODE_GETUID_BY_SCAN_BARCODE);
        }
    };
    /**
     * Checks whether any installed activity answers the scan intent; if none, offers to download
     * and install a scanner package on a worker thread.
     */
    private View.OnClickListener btnScanClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent("com.google.zxing.client.android.SCAN");
            if (AddCameraActivity.this.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() == 0) {
                new AlertDialog.Builder(AddCameraActivity.this).setIcon(android.R.drawable.ic_dialog_alert).setTitle(AddCameraActivity.this.getText(R.string.tips_warning)).setMessage(AddCameraActivity.this.getText(R.string.tips_no_barcode_scanner)).setPositiveButton(AddCameraActivity.this.getText(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // The package is saved as a temp file on external storage, so
                                // storage must be mounted first.
                                if (AddCameraActivity.this.isSDCardValid()) {
                                    try {
                                        AddCameraActivity.this.startDownload(AddCameraActivity.ZXING_DOWNLOAD_URL);
                                    } catch (Exception e) {
                                    }
                                } else {
                                    Toast.makeText(AddCameraActivity.this, AddCameraActivity.this.getText(R.string.tips_no_sdcard).toString(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }).start();
                    }
                }).setNegativeButton(AddCameraActivity.this.getText(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
            }
        }
    };
    private View.OnClickListener btnSearchOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clears the selection before searching so an index from the old list is not carried
            // over.
            AddCameraActivity.this.item = -1;
            AddCameraActivity.this.startHandler();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before startHandler, because updateAdapter uses the count text and
        // adapter it creates.
        setContentView(R.layout.add_device_layout);
        this.app = (IVTCameraApp) getApplication();
        initView();
        // Created in onCreate on the main thread, so runnables posted by the search thread run
        // there; it must exist before startHandler.
        this.myHandler = new Handler();
        startHandler();
    }

    private void initView() {
        this.titleText = (TextView) findViewById(R.id.bm_title_text);
        this.refreshBt = (Button) findViewById(R.id.bm_right_bt);
        this.carCountText = (TextView) findViewById(R.id.bm_caream_count);
        this.listView = (ListView) findViewById(R.id.bm_caream_list);
        this.addDeviceBt = (Button) findViewById(R.id.bm_add_device_bt);
        this.qrcodeBt = (Button) findViewById(R.id.bm_qrcode_bt);
        this.camList = new ArrayList<SearchResult>();
        this.adapter = new AddDeviceAdapter(this, this.camList);
        this.listView.setAdapter(this.adapter);
        // Shown as the label followed by the count in brackets, "(0)" for the initial empty list.
        this.carCountText.setText(getString(R.string.bm_sacn_caream_count) + "(" + this.camList.size() + ")");
        this.titleText.setText(R.string.txtAddCamera);
        this.refreshBt.setOnClickListener(this.btnSearchOnClickListener);
        this.listView.setOnItemClickListener(this.itemClickListener);
        this.addDeviceBt.setOnClickListener(this.addDeviceClickListener);
        this.qrcodeBt.setOnClickListener(this.btnCaptureClickListener);
    }

    /**
     * Holds one LAN search hit; only UID and IP are kept, the port argument is not stored.
     */
    public class SearchResult {
        public String IP;
        public String UID;

        public SearchResult(String UID, String IP, int Port) {
            this.UID = UID;
            this.IP = IP;
        }
    }

    private void addCareamDlg(String strUid) {
        // strUid only pre-fills the UID field; the user can still edit it before confirming.
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.HoloAlertDialog));
        final View textEntryView = LayoutInflater.from(this).inflate(R.layout.add_device_diloag_layout, null);
        final EditText uid = (EditText) textEntryView.findViewById(R.id.etUserUID);
        uid.setText(strUid);
        builder.setIcon(R.drawable.ic_launcher);
        builder.setTitle(R.string.txtAddCamera);
        builder.setView(textEntryView);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                EditText userName = (EditText) textEntryView.findViewById(R.id.etUserName);
                EditText password = (EditText) textEntryView.findViewById(R.id.etPassWord);
                // The dialog's name, UID and password go to addCaream with device type 0.
                AddCameraActivity.this.addCaream(uid.getText().toString(), userName.getText().toString(), password.getText().toString(), 0);
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        AlertDialog dialog = builder.create();
        dialog.getWindow().setWindowAnimations(R.style.dialogAnimation);
        dialog.show();
    }

    /**
     * Checks run in order (name, UID empty, UID length, password) and the first failure shows an
     * alert and stops. A 19-character UID, for example, gets the tips_dev_uid_character alert.
     */
    private void addCaream(final String UID, String name, String passwd, int nDeviceType) {
        int channel = 0;
        int isRegister = 0;
        if (name.length() == 0) {
            Utils.showAlert(this, getText(R.string.tips_warning), getText(R.string.tips_camera_name), getText(R.string.ok));
        } else if (UID.length() == 0) {
            Utils.showAlert(this, getText(R.string.tips_warning), getText(R.string.tips_dev_uid), getText(R.string.ok));
        } else if (UID.length() != 20) {
            Utils.showAlert(this, getText(R.string.tips_warning), getText(R.string.tips_dev_uid_character), getText(R.string.ok));
        } else if (passwd.length() == 0) {
            Utils.showAlert(this, getText(R.string.tips_warning), getText(R.string.tips_dev_security_code), getText(R.string.ok));
        } else {
            boolean bDuplicated = false;
            Iterator<MyCamera> it = this.app.CameraList.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                MyCamera p = it.next();
                // Comparison ignores case, so a UID differing only in letter case from a stored
                // camera counts as a duplicate.
                if (UID.equalsIgnoreCase(p.getUID())) {
                    bDuplicated = true;
                    break;
                }
            }
            if (bDuplicated) {
                Utils.showAlert(this, getText(R.string.tips_warning), getText(R.string.tips_add_camera_duplicated), getText(R.string.ok));
                return;
            }
            DatabaseManager databaseManager = new DatabaseManager(this);
            // The login name is fixed to "admin"; a result of -1 is treated as failure and ends
            // with no message.
            if (databaseManager.addDevice(name, UID, "", "", "admin", passwd, 3, channel, isRegister, nDeviceType, "", 0) != -1L) {
                Toast.makeText(this, getText(R.string.tips_add_camera_ok).toString(), Toast.LENGTH_SHORT).show();
                // Push registration may block on the network, so it runs off the main thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        AddCameraActivity.this.registerCamera(UID);
                    }
                }).start();
            }
        }
    }

    private boolean isSDCardValid() {
        // True only for the MEDIA_MOUNTED state; a read-only mount does not count.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Does nothing unless the URL is a network URL. Otherwise it streams the response in 1 KB
     * chunks into a temp file on external storage and then starts the installer.
     */
    private void startDownload(String strURL) throws Exception {
        if (URLUtil.isNetworkUrl(strURL)) {
            URL myURL = new URL(strURL);
            HttpURLConnection conn = (HttpURLConnection) myURL.openConnection();
            InputStream is = conn.getInputStream();
            if (is != null) {
                BufferedInputStream bis = new BufferedInputStream(is);
                File myTempFile = File.createTempFile("BarcodeScanner", ".apk", Environment.getExternalStorageDirectory());
                FileOutputStream fos = new FileOutputStream(myTempFile);
                byte[] buffer = new byte[1024];
                while (true) {
                    int len1 = bis.read(buffer);
                    // read returns -1 at end of stream; the len1 > 0 test also ends the loop on a
                    // zero-length read.
                    if (len1 > 0) {
                        fos.write(buffer, 0, len1);
                    } else {
                        try {
                            fos.flush();
                            fos.close();
                        } catch (Exception e) {
                        }
                        // Install starts only after the file is flushed and closed, so the
                        // installer sees the whole package.
                        startInstall(myTempFile);
                        return;
                    }
                }
            }
        }
    }

    private void startInstall(File file) {
        Intent intent = new Intent();
        // The package-archive MIME type routes the file to the system package installer; NEW_TASK
        // launches it in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        startActivity(intent);
    }

    /**
     * Calls the blocking Camera.SearchLAN; a null or empty reply yields an empty list. trim strips
     * characters up to space, including trailing NUL padding from the byte arrays.
     */
    private List<SearchResult> getSearchResult() {
        List<SearchResult> result = new ArrayList<SearchResult>();
        st_LanSearchInfo[] arrResp = Camera.SearchLAN();
        if (arrResp != null && arrResp.length > 0) {
            for (st_LanSearchInfo resp : arrResp) {
                result.add(new SearchResult(new String(resp.UID).trim(), new String(resp.IP).trim(), resp.port));
            }
        }
        return result;
    }

    /**
     * Runs on the main thread via the Handler. The new list replaces camList, and the count label
     * is refreshed; a non-empty result keeps the current selection index and passes it to the
     * adapter.
     */
    private synchronized void updateAdapter(List<SearchResult> result) {
        this.camList = result;
        this.carCountText.setText(getString(R.string.bm_sacn_caream_count) + "(" + this.camList.size() + ")");
        if (this.camList != null) {
            if (this.camList.size() == 0) {
                this.item = -1;
            }
            this.adapter.setList(this.camList, this.item);
        }
    }

    /**
     * The search runs on a worker thread, and only the finished list is handed back, because views
     * may be changed only on the main thread.
     */
    private void startHandler() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<SearchResult> result = AddCameraActivity.this.getSearchResult();
                AddCameraActivity.this.myHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        AddCameraActivity.this.updateAdapter(result);
                    }
                });
            }
        }).start();
    }

    private void registerCamera(String UID) {
        String regId = GCMRegistrar.getRegistrationId(this);
        // An empty id means no registration yet, so registration is requested and the id read
        // again; if it is still empty the method returns without contacting the server.
        if (regId.equals("")) {
            GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
            regId = GCMRegistrar.getRegistrationId(this);
            if (regId.equals("")) {
                return;
            }
        }
        System.out.println("ServerUtilities.register begin");
        // Sends the registration id together with the camera UID to the push server.
        ServerUtilities.register(this, regId, 2, UID);
        System.out.println("ServerUtilities.register end");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful capture result is used; its SCAN_RESULT becomes the pre-filled UID in
        // the add dialog.
        if (requestCode == REQUEST_CODE_GETUID_BY_SCAN_BARCODE && resultCode == RESULT_OK) {
            String uid = data.getStringExtra("SCAN_RESULT");
            System.out.println("------------------");
            System.out.println(uid);
            addCareamDlg(uid);
        }
    }
}
