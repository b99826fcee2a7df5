/*
 * Screen that shows a backup's path and the files it contains, both read from the launching
 * intent's "path" and "file" extras. onCreate inflates the layout, binds the views and wires the
 * back control, then init fills the two text views.
 */
package com.valsaza.valsaza.main.user.backup;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valsaza.valsaza.Beas.BeasActivity;
import com.valsaza.valsaza.R;

/**
 * 备份信息页面
 */

public class BackupInformationActivity extends BeasActivity {


    @Bind(R.id.back)
    RelativeLayout back;
    @Bind(R.id.net_title)
    TextView netTitle;
    @Bind(R.id.info_path)
    TextView infoPath;

    @Bind(R.id.info_file)
    TextView infoFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backup_information);
        ButterKnife.bind(this);
        back( R.id.back);
        init();
    }

    @Override
    public void init() {

        // Each extra is optional; a missing one leaves its text view as the layout defines it.
        if(getIntent().hasExtra("path")){
            infoPath.setText(getIntent().getStringExtra("path"));
        }

        if(getIntent().hasExtra("file")){
            // The file extra is a comma-separated list shown one name per line; for example
            // "a.txt,b.txt" becomes "a.txt\nb.txt\n", trailing newline included.
            String[] files = getIntent().getStringExtra("file").split(",");
            String s="";
            for(int i=0;i<files.length;i++){
                s+=(files[i]+"\n");
            }
            infoFile.setText(s);
        }

    }

    @Bind(R.id.activity_backup_information)
    LinearLayout activityBackupInformation;
}
