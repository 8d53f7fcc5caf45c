/*
 * Shows a dialog of up to ten playback server rows, one for each entry in the link array passed to
 * the constructor. onCreate binds each row's label, icon and container, then probes every slot
 * with CheckLink. A probe that reports an error goes through SetNameserver, which renumbers the
 * remaining labels via SapxepnameSever, hides that row and, once ten failures are counted, reveals
 * the no-server notice. Tapping a row resets every icon to play, marks the tapped one as pause and
 * hands that slot's link to PlayMoviegoogle, which opens the player activity only for links with
 * the Drive prefix.
 */
package com.movie.free.movplayer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.htetznaing.xgetter.Model.XModel;
import com.htetznaing.xgetter.XGetter;

import java.util.ArrayList;

public class ServerPlayDialog extends Dialog implements
        View.OnClickListener {
    /**
     * Activity used as the context for toasts, probes and starting the player activity.
     */
    public Activity c;
    RelativeLayout RLserve1,RLserve2,RLserve3,RLserve4,RLserve5,RLserve6,RLserve7,RLserve8,RLserve9,RLserve10;
    TextView server1;
    TextView server2;
    TextView server3;
    TextView server4;
    TextView server5;
    TextView server6;
    TextView server7;
    TextView server8;
    TextView server9;
    TextView server10;
    ImageView imgserver1,imgserver2,imgserver3,imgserver4,imgserver5,imgserver6,imgserver7,imgserver8,imgserver9,imgserver10;
    /**
     * Link for each row, where index i feeds row i+1; it may hold fewer than ten entries.
     */
    String[] MangServer;
    /**
     * Number shown on each row's label, lowered as rows at or before it fail so the visible rows
     * stay numbered in sequence.
     */
    int[] serverNumbers = {1,2,3,4,5,6,7,8,9,10};
    /**
     * Failures reported so far; reaching 10 means every row has been hidden.
     */
    int count = 0;
    TextView Noserver;

    public Dialog d;

    /**
     * The array is stored by reference, not copied, and must not be null because onCreate and
     * onClick read its length.
     */
    public ServerPlayDialog(Activity a, String[] MangServerInput) {
        super(a);
        this.c = a;
        MangServer = MangServerInput;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, since Android only accepts window features before
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.server_play_dialog);
        server1 = findViewById(R.id.server1);
        server2 = findViewById(R.id.server2);
        server3 = findViewById(R.id.server3);
        server4 = findViewById(R.id.server4);
        server5 = findViewById(R.id.server5);
        server6 = findViewById(R.id.server6);
        server7 = findViewById(R.id.server7);
        server8 = findViewById(R.id.server8);
        server9 = findViewById(R.id.server9);
        server10 = findViewById(R.id.server10);

        imgserver1 = findViewById(R.id.imgserverplay1);
        imgserver2 = findViewById(R.id.imgserverplay2);
        imgserver3 = findViewById(R.id.imgserverplay3);
        imgserver4 = findViewById(R.id.imgserverplay4);
        imgserver5 = findViewById(R.id.imgserverplay5);
        imgserver6 = findViewById(R.id.imgserverplay6);
        imgserver7 = findViewById(R.id.imgserverplay7);
        imgserver8 = findViewById(R.id.imgserverplay8);
        imgserver9 = findViewById(R.id.imgserverplay9);
        imgserver10 = findViewById(R.id.imgserverplay10);

        RLserve1 = findViewById(R.id.RLserve1);
        RLserve2 = findViewById(R.id.RLserve2);
        RLserve3 = findViewById(R.id.RLserve3);
        RLserve4 = findViewById(R.id.RLserve4);
        RLserve5 = findViewById(R.id.RLserve5);
        RLserve6 = findViewById(R.id.RLserve6);
        RLserve7 = findViewById(R.id.RLserve7);
        RLserve8 = findViewById(R.id.RLserve8);
        RLserve9 = findViewById(R.id.RLserve9);
        RLserve10 = findViewById(R.id.RLserve10);
        Noserver = findViewById(R.id.thongbaoNoserver);

        // All ten containers share this dialog as listener, and onClick tells them apart by view
        // id.
        RLserve1.setOnClickListener(this);
        RLserve2.setOnClickListener(this);
        RLserve3.setOnClickListener(this);
        RLserve4.setOnClickListener(this);
        RLserve5.setOnClickListener(this);
        RLserve6.setOnClickListener(this);
        RLserve7.setOnClickListener(this);
        RLserve8.setOnClickListener(this);
        RLserve9.setOnClickListener(this);
        RLserve10.setOnClickListener(this);

        // Probe every slot; missing slots get a placeholder link so they fail and are hidden
        for (int i = 0; i < 10; i++) {
            // With three links, for example, slots 0 to 2 probe the real links and slots 3 to 9
            // take the branch below.
            if(MangServer.length > i) {
                CheckLink(MangServer[i],i);
            } else {
                CheckLink("https://drive.google.com",i);
            }
        }


    }

    @Override
    public void onClick(View v) {
        // Every case follows one pattern: tapped row index n maps to MangServer[n], and the length
        // check keeps a slot with no link from indexing past the array, so with three links a tap
        // on row 4 only shows the toast.
        switch (v.getId()) {
            case R.id.RLserve1:
                // Resetting all icons first leaves the tapped row as the only one showing pause.
                setIconPlay();
                imgserver1.setImageResource(R.drawable.ic_pause_circle);
                if(MangServer.length > 0) {
                    PlayMoviegoogle(MangServer[0]);
                } else {
                    Toast.makeText(c,"Please wait",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.RLserve2:
                setIconPlay();
                imgserver2.setImageResource(R.drawable.ic_pause_circle);
                if(MangServer.length > 1) {
                    PlayMoviegoogle(MangServer[1]);
                } else {
                    Toast.makeText(c,"Please wait",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.RLserve3:
                setIconPlay();
                imgserver3.setImageResource(R.drawable.ic_pause_circle);
                if(MangServer.length > 2) {
                    PlayMoviegoogle(MangServer[2]);
                } else {
                    Toast.makeText(c,"Please wait",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.RLserve4:
                setIconPlay();
                imgserver4.setImageResource(R.drawable.ic_pause_circle);
                if(MangServer.length > 3) {
                    PlayMoviegoogle(MangServer[3]);
                } else {
                    Toast.makeText(c,"Please wait",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.RLserve5:
                setIconPlay();
                imgserver5.setImageResource(R.drawable.ic_pause_circle);
                if(MangServer.length > 4) {
                    PlayMoviegoogle(MangServer[4]);
                } else {
                    Toast.makeText(c,"Please wait",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.RLserve6:
                setIconPlay();
                imgserver6.setImageResource(R.drawable.ic_pause_circle);
                if(MangServer.length > 5) {
                    PlayMoviegoogle(MangServer[5]);
                } else {
                    Toast.makeText(c,"Please wait",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.RLserve7:
                setIconPlay();
                imgserver7.setImageResource(R.drawable.ic_pause_circle);
                if(MangServer.length > 6) {
                    PlayMoviegoogle(MangServer[6]);
                } else {
                    Toast.makeText(c,"Please wait",Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.RLserve8:
                setIconPlay();
                imgserver8.setImageResource(R.drawable.ic_pause_circle);
                if(MangServer.length > 7) {
                    PlayMoviegoogle(MangServer[7]);
                } else {
                    Toast.makeText(c,"Please wait",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.RLserve9:
                setIconPlay();
                imgserver9.setImageResource(R.drawable.ic_pause_circle);
                if(MangServer.length > 8) {
                    PlayMoviegoogle(MangServer[8]);
                } else {
                    Toast.makeText(c,"Please wait",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.RLserve10:
                setIconPlay();
                imgserver10.setImageResource(R.drawable.ic_pause_circle);
                if(MangServer.length > 9) {
                    PlayMoviegoogle(MangServer[9]);
                } else {
                    Toast.makeText(c,"Please wait",Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    public void PlayMoviegoogle(String linkgoogle) {
        // Only links starting with the Drive prefix start the player, passing the link as the
        // URL_Movie extra; anything else gets the same wait toast used for empty slots.
        if (linkgoogle.startsWith("https://drive.google.com") & (linkgoogle.replaceAll("\\s", "") != "")) {
            Intent play_movie = new Intent(c, Play_movie_Exoplayer.class);
            play_movie.putExtra("URL_Movie", linkgoogle);
            c.startActivity(play_movie);
        } else {
            Toast.makeText(c,"Please wait",Toast.LENGTH_SHORT).show();
        }
    }

    public  void  setIconPlay(){
        imgserver1.setImageResource(R.drawable.play_button);
        imgserver2.setImageResource(R.drawable.play_button);
        imgserver3.setImageResource(R.drawable.play_button);
        imgserver4.setImageResource(R.drawable.play_button);
        imgserver5.setImageResource(R.drawable.play_button);
        imgserver6.setImageResource(R.drawable.play_button);
        imgserver7.setImageResource(R.drawable.play_button);
        imgserver8.setImageResource(R.drawable.play_button);
        imgserver9.setImageResource(R.drawable.play_button);
        imgserver10.setImageResource(R.drawable.play_button);
    }



    /**
     * A new XGetter is made for each slot. The success callback is empty, so a working row is left
     * as it is, and only onError changes the UI, passing the slot index captured from the
     * parameter.
     */
    public void CheckLink(String URL, int i){

        XGetter xGetter = new XGetter(c);
        xGetter.onFinish(new XGetter.OnTaskCompleted() {
            @Override
            public void onTaskCompleted(ArrayList<XModel> vidURL, boolean multiple_quality) {
            }
            @Override
            public void onError() {
                SetNameserver(i);
            }
        });
        xGetter.find(URL);
    }

    /**
     * Maps slot index 0 to 9 onto its row. An index outside that range changes nothing but still
     * reaches the count check below.
     */
    public void SetNameserver(int i){
        switch (i)
        {
            case 0:
                // Renumbering runs before the row is hidden, and it also shifts the hidden row's
                // own label, which is never seen again.
                SapxepnameSever(i);
                RLserve1.setVisibility(View.GONE);
                count+=1;
                break;
            case 1:
                SapxepnameSever(i);
                RLserve2.setVisibility(View.GONE);
                count+=1;
                break;
            case 2:
                SapxepnameSever(i);
                RLserve3.setVisibility(View.GONE);
                count+=1;
                break;
            case 3:
                SapxepnameSever(i);
                RLserve4.setVisibility(View.GONE);
                count+=1;
                break;
            case 4:
                SapxepnameSever(i);
                RLserve5.setVisibility(View.GONE);
                count+=1;
                break;
            case 5:
                SapxepnameSever(i);
                RLserve6.setVisibility(View.GONE);
                count+=1;
                break;
            case 6:
                SapxepnameSever(i);
                RLserve7.setVisibility(View.GONE);
                count+=1;
                break;
            case 7:
                SapxepnameSever(i);
                RLserve8.setVisibility(View.GONE);
                count+=1;
                break;
            case 8:
                SapxepnameSever(i);
                RLserve9.setVisibility(View.GONE);
                count+=1;
                break;
            case 9:
                SapxepnameSever(i);
                RLserve10.setVisibility(View.GONE);
                count+=1;
                break;
            default:
                break;
        }
        // Only after all ten slots have reported a failure does the no-server notice appear.
        if(count == 10) {
            Noserver.setVisibility(View.VISIBLE);
        }
    }

    // Renumbers the visible server labels after the failed one
    public void SapxepnameSever(int viTriSeverLoi) {
        // Starting from 1 to 10, a failure at slot 2 gives 1,2,2,3,...,9; row 3 is hidden, so the
        // visible labels read 1 to 9. A later failure at slot 0 lowers every entry, giving
        // 0,1,1,2,...,8, and with rows 1 and 3 hidden the visible labels read 1 to 8.
        for(int i = viTriSeverLoi ; i< 10;i++) {
            serverNumbers[i] = serverNumbers[i]-1;
        }
        // All ten labels are rewritten, hidden rows included, so the visible ones stay consistent
        // with the array.
        server1.setText("Sever "+serverNumbers[0]);
        server2.setText("Sever "+serverNumbers[1]);
        server3.setText("Sever "+serverNumbers[2]);
        server4.setText("Sever "+serverNumbers[3]);
        server5.setText("Sever "+serverNumbers[4]);
        server6.setText("Sever "+serverNumbers[5]);
        server7.setText("Sever "+serverNumbers[6]);
        server8.setText("Sever "+serverNumbers[7]);
        server9.setText("Sever "+serverNumbers[8]);
        server10.setText("Sever "+serverNumbers[9]);
    }
}
