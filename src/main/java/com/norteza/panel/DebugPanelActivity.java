/*
 * Builds a settings panel that fills edit fields and two-option spinners from az, writes them back
 * to az on the n4u click, and shows read-only status lines and ParamEncoder outputs. While
 * PanelState.unlocked is false, an overlay view stays invisible and a non-cancelable dialog asks
 * for a code. The code is a fixed prefix plus the current time in a fixed pattern. A match sets
 * that static flag, so later launches in the same process skip the dialog. Loading happens once in
 * onCreate, and nothing is saved until n4u is clicked.
 */
package com.norteza.panel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.encoder.ParamEncoder;
import com.jh.hdrqjh.mi.R;
import com.reyun.tracking.utils.az;

import app.debug.PanelState;
import ads.banner.tracking.LogUtils;
import app.logging.LogManager;
import app.core.lib.stats.event.NodeEvent;
import app.bootstrap.SdkManager;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DebugPanelActivity extends Activity {
    public EditText appIdEdit;

    /**
     * Loaded from az, replaced whenever countrySpinner's selection changes, and saved back by the
     * n4u click.
     */
    public EditText channelEdit;

    /**
     * Input whose ParamEncoder result the y1_ click writes into resultView.
     */
    public EditText hashInput;

    /**
     * Loaded from az, replaced whenever languageSpinner's selection changes, and saved back by the
     * n4u click.
     */
    public EditText keyEdit;

    public Spinner languageSpinner;

    public Spinner countrySpinner;

    public Spinner envSpinner;

    public Spinner orientationSpinner;

    public Spinner channelSpinner;

    public Spinner regionSpinner;

    /**
     * The save click stores its position, 0 or 1, not its item text.
     */
    public Spinner modeSpinner;

    public Spinner platformSpinner;

    /**
     * Assigned only while the panel is locked; it stays invisible until the entered code matches,
     * then becomes visible.
     */
    public View overlayView;

    public EditText tokenEdit;

    public EditText sdkKeyEdit;

    public TextView resultView;

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oqg);
        // The code-entry view is inflated separately to serve as the dialog's content; the
        // positive button's handler reads editText from it.
        View inflate = getLayoutInflater().inflate(R.layout.i_h, null);
        EditText editText = inflate.findViewById(R.id.tbi);
        if (!PanelState.unlocked) {
            overlayView = findViewById(R.id.y50);
            overlayView.setVisibility(View.INVISIBLE);
            // format is taken once here, so the expected code stays based on the moment the panel
            // was created, even if the dialog stays open past a change in the formatted value.
            String format = new SimpleDateFormat(HexDecryptUtils.decrypt(new byte[] {}, 148), Locale.getDefault()).format(new Date());
            String str = HexDecryptUtils.decrypt(new byte[] {}, 157) + format;
            LogUtils.logVerbose(HexDecryptUtils.decrypt(new byte[] {}, 242), str);
            // Declining closes both the dialog and the activity, so the panel is never reached
            // without the code.
            AlertDialog dialog = new AlertDialog.Builder(this).setTitle(Base64DecryptUtils.decrypt(new byte[] {}, 144)).setView(inflate).setNegativeButton(HexDecryptUtils.decrypt(new byte[] {}, 249), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    finish();
                }
            }).setPositiveButton(HexDecryptUtils.decrypt(new byte[] {}, 255), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Keep the dialog open until the right code is entered.
                    try { Field field=dialog.getClass().getSuperclass().getDeclaredField(HexDecryptUtils.decrypt(new byte[] {}, 247));field.setAccessible(true);field.set(dialog,Boolean.FALSE); } catch (Exception e){e.printStackTrace(); }
                    // Exact string comparison against a fixed prefix plus format, so case and
                    // stray spaces cause a mismatch.
                    if (editText.getText().toString().equals(HexDecryptUtils.decrypt(new byte[] {}, 59) + format)) {
                        PanelState.unlocked = true;
                        overlayView.setVisibility(View.VISIBLE);
                        // Sets another field, again found by reflection, to true just before
                        // dismiss is called.
                        try { Field field=dialog.getClass().getSuperclass().getDeclaredField(HexDecryptUtils.decrypt(new byte[] {}, 65));field.setAccessible(true);field.set(dialog,Boolean.TRUE);} catch (Exception e){e.printStackTrace(); }
                        dialog.dismiss();
                    } else {
                        // A wrong code only shows a short toast (duration 0 is LENGTH_SHORT); the
                        // flag and overlay stay unchanged.
                        Toast.makeText(DebugPanelActivity.this, HexDecryptUtils.decrypt(new byte[] {}, 208), 0).show();
                    }
                }
            }).create();
            // Non-cancelable, so the back key or an outside tap cannot skip the code check.
            dialog.setCancelable(false);
            dialog.show();
        }
        // Everything below runs whether or not the panel is locked, so the fields are loaded
        // behind the hidden overlay.
        tokenEdit = findViewById(R.id.fi_);
        tokenEdit.setText(az.ktfqJsEMPTtRoeQQ());
        sdkKeyEdit = findViewById(R.id.kyx);
        sdkKeyEdit.setText(az.hQtYTD());
        platformSpinner = findViewById(R.id.e3k);
        // Each two-option spinner picks index 0 when its az value equals one fixed string and
        // index 1 otherwise, so any unexpected value shows as the second option.
        if (az.iI1iIIiI().equals(Base64DecryptUtils.decrypt(new byte[] {}, 6))) {
            platformSpinner.setSelection(0);
        } else {
            platformSpinner.setSelection(1);
        }
        envSpinner = findViewById(R.id.iui);
        if (az.iiIiI11().equals(HexDecryptUtils.decrypt(new byte[] {}, 201))) {
            envSpinner.setSelection(0);
        } else {
            envSpinner.setSelection(1);
        }
        appIdEdit = findViewById(R.id.bj5);
        appIdEdit.setText(az.i1ii1i11());
        orientationSpinner = findViewById(R.id.lqr);
        if (az.i1IIiIi().equals(HexDecryptUtils.decrypt(new byte[] {}, 43))) {
            orientationSpinner.setSelection(0);
        } else {
            orientationSpinner.setSelection(1);
        }
        regionSpinner = findViewById(R.id.bff);
        if (az.iIiII1I().equals(Base64DecryptUtils.decrypt(new byte[] {}, 205))) {
            regionSpinner.setSelection(0);
        } else {
            regionSpinner.setSelection(1);
        }
        channelSpinner = findViewById(R.id.zmh);
        if (az.ii11iII1().equals(HexDecryptUtils.decrypt(new byte[] {}, 195))) {
            channelSpinner.setSelection(0);
        } else {
            channelSpinner.setSelection(1);
        }
        channelEdit = findViewById(R.id.kc9);
        channelEdit.setText(az.RcjdFAVdjBuRidd());
        countrySpinner = findViewById(R.id.gaa);
        // settle the first selection before listening, so the stored value stays in its field
        countrySpinner.setSelection(0, false);
        countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // A user pick replaces channelEdit's text with the chosen item, so a later save
                // stores that item instead of the loaded value.
                channelEdit.setText(String.valueOf(countrySpinner.getItemAtPosition(pos)));
            }

            public void onNothingSelected(AdapterView<?> parent) {}
        });
        keyEdit = findViewById(R.id.w1j);
        keyEdit.setText(az.osqK());
        languageSpinner = findViewById(R.id.fhb);
        // Same ordering as countrySpinner, here so keyEdit keeps its loaded value.
        languageSpinner.setSelection(0, false);
        languageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                keyEdit.setText(String.valueOf(languageSpinner.getItemAtPosition(pos)));
            }

            public void onNothingSelected(AdapterView<?> parent) {}
        });
        modeSpinner = findViewById(R.id.f0h);
        // Only a mode value of 1 selects the second option and switches on LogManager and
        // SdkManager. These use a NodeEvent built with defaults, enabled and debug options. Any
        // other value selects option 0 and touches neither manager.
        if (az.vYQRSjYLlJ() == 1) {
            modeSpinner.setSelection(1);
            NodeEvent.Builder builder = new NodeEvent.Builder();
            builder.withDefaults();
            builder.setEnabled(true);
            builder.withDebugOptions();
            NodeEvent event = builder.build();
            // The built event is null-checked before its enabled state is used.
            if (event != null) {
                LogManager.getInstance().setEnabled(event.isEnabled());
                SdkManager.getInstance().setEnabled(event.isEnabled());
            }
        } else {
            modeSpinner.setSelection(0);
        }
        findViewById(R.id.n4u).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes every control back in one pass. Spinners save their item text, except
                // modeSpinner, which saves its position. On the next load each spinner therefore
                // shows option 0 only if its item text equals the fixed string compared there.
                az.xsWl(tokenEdit.getText().toString());
                az.wwxrbf(sdkKeyEdit.getText().toString());
                az.iiIIIII1(platformSpinner.getSelectedItem().toString());
                az.ii11IiiI(envSpinner.getSelectedItem().toString());
                az.iIiii(appIdEdit.getText().toString());
                az.i1Iii1I1(orientationSpinner.getSelectedItem().toString());
                az.ii1Ii1(regionSpinner.getSelectedItem().toString());
                az.iI1iiiI(channelSpinner.getSelectedItem().toString());
                az.iIIiIiII(channelEdit.getText().toString());
                az.iiii(keyEdit.getText().toString());
                az.VNXyogzgtRnoXLofpf(modeSpinner.getSelectedItemPosition());
                Toast.makeText(DebugPanelActivity.this, HexDecryptUtils.decrypt(new byte[] {}, 145), 0).show();
            }
        });
        findViewById(R.id.obh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the panel without saving.
                finish();
            }
        });
        hashInput = findViewById(R.id.e67);
        resultView = findViewById(R.id.ezq);
        findViewById(R.id.y1_).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Concatenating with an empty string turns any result into text; a null result
                // shows as "null".
                resultView.setText("" + ParamEncoder.encode(hashInput.getText().toString()));
            }
        });
        ((TextView) findViewById(R.id.w7g)).setText(az.lMZnEg());
        ((TextView) findViewById(R.id.p33)).setText(az.vRIV());
        ((TextView) findViewById(R.id.vqo)).setText(az.VUPexJhoDNmWDiUmOEsW());
        ((TextView) findViewById(R.id.p8w)).setText(az.XNCzXZDD());
        ((TextView) findViewById(R.id.xzp)).setText(az.yCAHzp());
        ((TextView) findViewById(R.id.yif)).setText(az.iiIii());
        ((TextView) findViewById(R.id.wnm)).setText(az.hiHBtKjd());
        ((TextView) findViewById(R.id.xnk)).setText(az.PsrHgtwNzQeUHSdKv());
        ((TextView) findViewById(R.id.ycc)).setText(az.lxIiVDqvDyDUzr() + HexDecryptUtils.decrypt(new byte[] {}, 59) + az.iiI11iiI());
        ((TextView) findViewById(R.id.nd6)).setText(az.oDXobLZxqkukU(HexDecryptUtils.decrypt(new byte[] {}, 157), Base64DecryptUtils.decrypt(new byte[] {}, 17)));
        ((TextView) findViewById(R.id.cm1)).setText("" + SdkManager.getInstance().getConfig());
        ((TextView) findViewById(R.id.ljk)).setText("" + SdkManager.getInstance().getSession());
        ((TextView) findViewById(R.id.uva)).setText("" + ParamEncoder.encode(HexDecryptUtils.decrypt(new byte[] {}, 42)));
        ((TextView) findViewById(R.id.n1)).setText("" + ParamEncoder.encode(HexDecryptUtils.decrypt(new byte[] {}, 15)));
        ((TextView) findViewById(R.id.cfo)).setText("" + ParamEncoder.encode(Base64DecryptUtils.decrypt(new byte[] {}, 246)));
        ((TextView) findViewById(R.id.avc)).setText("" + ParamEncoder.encode(HexDecryptUtils.decrypt(new byte[] {}, 233)));
        ((TextView) findViewById(R.id.s17)).setText("" + ParamEncoder.encode(Base64DecryptUtils.decrypt(new byte[] {}, 110)));
        ((TextView) findViewById(R.id.i2j)).setText("" + ParamEncoder.encode(HexDecryptUtils.decrypt(new byte[] {}, 49)));
        ((TextView) findViewById(R.id.ebs)).setText("" + ParamEncoder.encode(Base64DecryptUtils.decrypt(new byte[] {}, 241)));
        ((TextView) findViewById(R.id.goe)).setText("" + ParamEncoder.encode(HexDecryptUtils.decrypt(new byte[] {}, 172)));
        ((TextView) findViewById(R.id.jgp)).setText("" + ParamEncoder.encode(HexDecryptUtils.decrypt(new byte[] {}, 4)));
        ((TextView) findViewById(R.id.iyg)).setText("" + ParamEncoder.encode(Base64DecryptUtils.decrypt(new byte[] {}, 171)));
        ((TextView) findViewById(R.id.yxk)).setText("" + ParamEncoder.encode(Base64DecryptUtils.decrypt(new byte[] {}, 90)));
        ((TextView) findViewById(R.id.vx2)).setText("" + ParamEncoder.encode(Base64DecryptUtils.decrypt(new byte[] {}, 59)));
    }
}
