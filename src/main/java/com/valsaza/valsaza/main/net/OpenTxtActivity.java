/*
 * Shows the content of one text file read over SMB, given by the intent's "path" extra. init reads
 * the file on MyThreadPool and hands results to the main thread through handler. Message 0 is sent
 * once the file name is known, and message 1 once the whole text has been read. The worker stores
 * title and content in fields, which the handler reads when the message arrives.
 */
package com.valsaza.valsaza.main.net;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valsaza.valsaza.Beas.BeasActivity;
import com.valsaza.valsaza.MyApplication;
import com.valsaza.valsaza.R;
import com.valsaza.valsaza.utils.dailog.MyProgressDialog;
import com.valsaza.valsaza.utils.net.MyThreadPool;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;

import jcifs.smb.SmbFile;

public class OpenTxtActivity extends BeasActivity {
    private String smbPath;
    private MyProgressDialog progressDialog;
    private String title,content;

    @Bind(R.id.back)
    RelativeLayout back;
    @Bind(R.id.txt_title)
    TextView txtTitle;
    @Bind(R.id.text)
    TextView text;
    @Bind(R.id.activity_open_txt)
    LinearLayout activityOpenTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_txt);
        ButterKnife.bind(this);
        MyApplication.getInstance().addActivity(this);
        back(R.id.back);
        Intent intent=getIntent();
        // Without a "path" extra nothing is read and the views stay as inflated.
        if(intent.hasExtra("path")){
            smbPath=intent.getStringExtra("path");
            init();
        }
    }

    @Override
    public void init() {
        MyThreadPool.putRunToPool(new Runnable() {
            @Override
            public void run() {
                SmbFile smbFile;
                try {
                    smbFile = new SmbFile(smbPath);
                    title=smbFile.getName();
                    // The name is posted before the stream opens, so the title appears even if
                    // reading fails.
                    handler.sendEmptyMessage(0);
                    // The bytes are decoded as UTF-8 whatever encoding the file actually uses.
                    InputStreamReader is=new InputStreamReader(smbFile.getInputStream(),"utf-8");
                    BufferedReader br=new BufferedReader(is);
                    // The streams are closed in finally, also when a read throws, which leaves
                    // the text blank.
                    try {
                        String t;
                        StringBuffer sb=new StringBuffer();
                        while ((t = br.readLine()) != null) {
                            // readLine strips each line ending and one "\n" is added back, so
                            // "a\r\nb" becomes "a\nb\n".
                            sb.append(t + "\n");
                        }
                        content=sb.toString();
                        handler.sendEmptyMessage(1);
                    } finally {
                        br.close();
                        is.close();
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Created on the main thread during construction, so handleMessage runs there and may touch
     * the views.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==0){
                txtTitle.setText(title);
            }else if(msg.what==1){
                text.setText(content);
            }
        }
    };
}
