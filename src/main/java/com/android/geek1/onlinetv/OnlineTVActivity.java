/*
 * Plays a live TV channel full screen with a MediaPlayer on a SurfaceView, and opens a muted
 * second MediaPlayer in a small picture-in-picture surface to preview channels while the channel
 * list is shown. Most screen changes go through numbered messages to myHandler, which the key
 * handlers, worker threads and delayed posts send to show or hide the menu, volume bar and channel
 * number, reload a player, or skip channels. onStart fetches the channel list on a background
 * thread and stores it through LetvApplication. Each channel change saves the index, stream URL
 * and id to shared preferences, and prepareMediaPlayer reads the index back from there. Each
 * player has a state code (mCurrentState, pipCurrentState) that the prepare, start, pause and
 * release methods check before acting. Playback errors first restart the same URL, then try other
 * nodes from a player URL lookup, then move to a neighbouring channel in the direction of the last
 * channel change.
 */
package com.android.geek1.onlinetv;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.geek1.onlinetv.model.ChannelDataModel;
import com.android.geek1.onlinetv.model.NodeModel;
import com.weibo.qdechochen.proxy.ProxyUtils;

import java.util.List;

/**
 * Both listener interfaces are registered on the five menu buttons in initListener. onClick does
 * the work, while onKey always returns false and leaves every key to the normal focus handling and
 * onKeyDown.
 */
public class OnlineTVActivity extends Activity implements View.OnClickListener,
        View.OnKeyListener {
    private static final String TAG = OnlineTVActivity.class.getSimpleName();

    private static final String IMEDIA_PLAYER = "android.media.IMediaPlayer";

    LinearLayout center_menu_full;
    LinearLayout full_channel_list;
    private ListView mChannelListView;
    private TextView channel_lsit_num;
    ImageView channel_list_tip;
    private LinearLayout letv_volume_layout;
    private TextView volumeText;
    private SeekBar volume_controller_progress;
    private SurfaceView mSurfaceView; 
    /**
     * Set by mSHCallback when the surface is created and cleared when it is destroyed;
     * prepareMediaPlayer also reassigns it from getHolder(). While it is null, the start and
     * prepare paths skip setDisplay.
     */
    private SurfaceHolder holder=null;
    private MediaPlayer mMediaPlayer = null;
    private TextView current_playing_name;
    private TextView nextplaying;

    private TextView channel_code;
    private TextView loading_text;

    private ProgressBar center_progressBar;
    private ImageButton full_menu_channel_down;
    private ImageButton full_menu_channel_up;
    private ImageButton full_menu_pip;
    private ImageButton full_menu_list;
    private ImageButton full_menu_nosound;
    private ImageView no_sound_icon;
    LinearLayout pip_linear;
    /**
     * Separate player for the preview pane. startPIPMediaPlayer sets its volume to zero, so only
     * the main player is heard.
     */
    private MediaPlayer pipMediaPlayer = null;
    private SurfaceView pip_surfaceView;
    private SurfaceHolder pipHolder=null;
    /**
     * Index into LetvApplication's channel list of the channel in the preview pane;
     * changePIPAndBig swaps it with currentChannelIndex.
     */
    private int currentPIPChannelIndex = 0;

    /**
     * Both players share these codes. The start methods reject ERROR, IDLE, PREPARING and PLAYING,
     * so a player is started only from PREPARED or PAUSED, and the prepare methods return early
     * while PREPARING or PLAYING.
     */
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;

    private int pipCurrentState = STATE_IDLE;
    private int mCurrentState = STATE_IDLE;
    private String currentPlayName = "";
    private String nextPlayName = "";

    /**
     * True after a move to the previous channel, false after a move to the next one (the PIP moves
     * set it too). Message 38 and onError read it to pick which neighbour to skip to.
     */
    private boolean preDirection = false;
    /**
     * Shared counter. onError uses it to count restarts of the same URL, and errorPlayer uses it
     * as the index of the next node to try. playIndexChannel, onPrepared and message 39 reset it
     * to 0.
     */
    private int retryCount = 0;
    private int currentChannelIndex = 0;
    /**
     * One-shot override URL. errorPlayer sets it to a node location, and prepareMediaPlayer plays
     * it once and then clears it; playIndexChannel and message 39 also clear it.
     */
    private String currentChannelURL;

    /**
     * currAudio is the music stream volume in device steps. lastAudio is the step that setVolumeZ
     * restores on unmute, and 0 means there is nothing to restore.
     */
    private int currAudio = 0;
    private int lastAudio = 0;
    private AudioManager audioManager = null;

    private ImageView imgVolume;

    /**
     * Channel number built from digit keys, 1-based as shown on screen; -1 means no digit has been
     * typed yet.
     */
    private int inputChannelNum = -1;
    /**
     * Milliseconds before the menu, the volume bar and the channel number hide themselves again.
     */
    private final int menu_hide_time = 3000;

    private ChannelModel currentChannel;
    private ChannelModel currentPIPChannel;

    /**
     * The Handler is built in a field initializer while the activity is constructed, so it binds
     * to the main thread's Looper and handleMessage always runs on the UI thread. This is why
     * worker threads send message codes here instead of touching views themselves.
     */
    private final Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 0:
                // Posted 200 ms after startMediaPlayer starts playback; onStop hides the view
                // again.
                mSurfaceView.setVisibility(View.VISIBLE);
                break;
            case 1:
                center_menu_full.setVisibility(View.GONE);
                break;
            case 2:
                center_menu_full.setVisibility(View.VISIBLE);
                // Message 2 opens the menu with focus on the first button and refetches the
                // program names; the ENTER handler posts the matching hide (1) after
                // menu_hide_time.
                full_menu_channel_down.requestFocus();
                refreshCurrentChannel();
                break;
            case 7:
                LetvLog.d(TAG, "myHandler.handleMessage ========7========");
                // Reload of the main player after an error: release and prepare run on a new
                // thread, and prepareMediaPlayer picks up currentChannelURL if errorPlayer set
                // one.
                releasePrepare();
                break;
            case 22:
                letv_volume_layout.setVisibility(View.GONE);
                break;
            case 23:
                letv_volume_layout.setVisibility(View.VISIBLE);
                break;
            case 24:
                // Sent once the channel list has been fetched. The adapter is built from the fresh
                // list, and the list and preview stay hidden until MENU opens them.
                initMiniEPG();
                full_channel_list.setVisibility(View.GONE);
                pip_linear.setVisibility(View.GONE);
                pip_surfaceView.setVisibility(View.GONE);
                break;
            case 26:
                current_playing_name.setText(currentPlayName);
                nextplaying.setText(nextPlayName);
                break;
            case 27:
                // The index comes from the list's selection callback. If the list was replaced or
                // emptied in between, a stale index is ignored here instead of reaching get().
                int index = msg.getData().getInt("index");
                if ((LetvApplication.getChannelList() == null) || (index >= LetvApplication.getChannelList().size())
                        || (index < 0)) {
                    break;
                }
                ChannelModel mChannelModel = LetvApplication.getChannelList().get(
                        index);
                currentPIPChannel = mChannelModel;
                currentPIPChannelIndex = index;
                releasePIPPrepare();
                break;
            case 28:
                // Message 28 is the full channel load. playIndexChannel posts it 800 ms after a
                // change and drops any earlier one, so quick presses through several channels load
                // only the last. It also refreshes the program names.
                showLoadingTip(getString(R.string.loading_channel_tip));

                showLoadingBar();
                releasePrepare();
                refreshCurrentChannel();
                break;
            case 29:
                new Thread() {
                    public void run() {
                        releasePIPPrepare();
                    }
                }.start();
                break;
            case 30:
                channel_code.setVisibility(View.VISIBLE);
                break;
            case 31:
                inputChannelNum = -1;
                channel_code.setVisibility(View.GONE);
                break;
            case 32:
                // inputChannelNum is 1-based, so typing 1 then 2 tunes index 11; a typed 0 gives
                // index -1, which playIndexChannel ignores.
                playIndexChannel(inputChannelNum - 1);
                inputChannelNum = -1;
                break;
            case 38:
                Toast.makeText(OnlineTVActivity.this, getString(R.string.play_error),
                        Toast.LENGTH_SHORT).show();
                // Counts skips caused by errorPlayer; errorPlayer stops its node lookups once this
                // passes 5, and message 40 resets it.
                playNextCount++;
                if (preDirection) {
                    playPreChannel();
                } else {
                    playNextChannel();
                }
                break;
            case 39:
                // Posted 5 minutes after errorPlayer switches to a node. Once it fires, the next
                // error starts again from the first node.
                retryCount = 0;
                currentChannelURL = "";
                break;
            case 40:
                playNextCount = 0;
                break;
            // 41: a second after an error, let the next error run the node fallback again.
            case 41:
                isError = false;
                break;
            case 50:
                String strType = msg.getData().getString("strType");
                loading_text.setText(strType);
                break;
            case 51:
                showTipDialog(getString(R.string.channel_list_error));
                break;
            }
        }

    };

    /**
     * isShow is true only between onStart and onStop. The prepared callbacks start playback only
     * while it is true, so a prepare that finishes after onStop does not start a player.
     */
    private boolean listClosed = false;
    private int playNextCount = 0;
    private boolean isError = false;
    private boolean isShow = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_KEEP_SCREEN_ON stops the display from sleeping while this window is shown. Playback
        // itself starts from onStart, not here.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.main);
        initView();
        initListener();
        initVolumePercent();
    }

    private void initView() {
        mSurfaceView = (SurfaceView) findViewById(R.id.center_surfaceView);
        letv_volume_layout = (LinearLayout) findViewById(R.id.letv_volume_layout);
        volumeText = (TextView) findViewById(R.id.volumeText);
        volume_controller_progress = (SeekBar) findViewById(R.id.volume_controller_progress);
        imgVolume = (ImageView) findViewById(R.id.imgVolume);
        current_playing_name = (TextView) findViewById(R.id.current_playing_name);
        nextplaying = (TextView) findViewById(R.id.nextplaying);
        channel_code = (TextView) findViewById(R.id.channel_code);
        center_progressBar = (ProgressBar) findViewById(R.id.center_progressBar);
        full_menu_channel_down = (ImageButton) findViewById(R.id.full_menu_channel_down);
        full_menu_channel_up = (ImageButton) findViewById(R.id.full_menu_channel_up);
        full_menu_pip = (ImageButton) findViewById(R.id.full_menu_pip);
        full_menu_list = (ImageButton) findViewById(R.id.full_menu_list);
        full_menu_nosound = (ImageButton) findViewById(R.id.full_menu_nosound);
        channel_list_tip = (ImageView) findViewById(R.id.channel_list_tip);
        no_sound_icon = (ImageView) findViewById(R.id.no_sound_icon);
        center_menu_full = (LinearLayout) findViewById(R.id.center_menu_full);
        full_channel_list = (LinearLayout) findViewById(R.id.full_channel_list);
        pip_linear = (LinearLayout) findViewById(R.id.pip_linear);
        pip_surfaceView = (SurfaceView) findViewById(R.id.pip_surfaceView);
        mChannelListView = (ListView) findViewById(R.id.full_channel_listview);
        loading_text = (TextView) findViewById(R.id.loading_text);
        channel_lsit_num = (TextView) findViewById(R.id.channel_lsit_num);
    }

    private void initListener() {
        full_menu_channel_down.setOnClickListener(this);
        full_menu_channel_up.setOnClickListener(this);
        full_menu_pip.setOnClickListener(this);
        full_menu_list.setOnClickListener(this);
        full_menu_nosound.setOnClickListener(this);
        full_menu_channel_down.setOnKeyListener(this);
        full_menu_channel_up.setOnKeyListener(this);
        full_menu_pip.setOnKeyListener(this);
        full_menu_list.setOnKeyListener(this);
        full_menu_nosound.setOnKeyListener(this);
    }

    /**
     * Called from onPrepared, so the surface callback is registered only after the first stream of
     * the main player is ready.
     */
    private void initPlayer() {
        mSurfaceView.getHolder().addCallback(mSHCallback);
    }

    private void initPIPPlayer() {
        pip_surfaceView.getHolder().addCallback(mpipSHCallback);
    }

    /**
     * Builds the channel list adapter over LetvApplication's current list. The list gets id 1000,
     * and every next-focus direction points back at that id, so the D-pad can't move focus out of
     * the list while it is open.
     */
    private void initMiniEPG() {
        if (mChannelListView != null) {
            mChannelListView.setId(1000);
            mChannelListView.setFadingEdgeLength(0);
            mChannelListView.setHorizontalFadingEdgeEnabled(false);
            mChannelListView.setDivider(getResources().getDrawable(R.drawable.channel_list_line));
            mChannelListView.setSelector(R.drawable.channel_list_item_selector);
            List<ChannelModel> channelList =  LetvApplication.getChannelList();
            ChannelAdapter mChannelAdapter = new ChannelAdapter(channelList,
                    this);
            mChannelListView.setAdapter(mChannelAdapter);
            mChannelListView.setNextFocusUpId(mChannelListView.getId());
            mChannelListView.setNextFocusDownId(mChannelListView.getId());
            mChannelListView.setNextFocusLeftId(mChannelListView.getId());
            mChannelListView.setNextFocusRightId(mChannelListView.getId());
            mChannelListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Selection changes only act while the list is visible; otherwise the preview
                    // would be reloaded on every selection change.
                    if (full_channel_list != null && full_channel_list.getVisibility() == View.VISIBLE) {
                        if ((channel_lsit_num != null) && (LetvApplication.getChannelList() != null)) {
                            channel_lsit_num.setText((position + 1) + "/" + LetvApplication.getChannelList().size());
                        }

                        // Picks the scroll hint image: one for the first row, one for the last row
                        // and a third for every row in between.
                        if ((channel_list_tip != null) && position == 0) {
                            channel_list_tip.setImageResource(R.drawable.channel_list_tip);
                        } else if ((channel_list_tip != null) && position == (LetvApplication.getChannelList().size() - 1)) {
                            channel_list_tip.setImageResource(R.drawable.channel_list_tip2);
                        } else if (channel_list_tip != null) {
                            channel_list_tip.setImageResource(R.drawable.channel_list_tip3);
                        }

                        // Message 27 previews the highlighted row's channel in the PIP.
                        Message msg = new Message();
                        Bundle data = new Bundle();
                        data.putInt("index", position);
                        msg.setData(data);
                        msg.what = 27;
                        myHandler.sendMessage(msg);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            mChannelListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    LetvLog.d(TAG, "mChannelListView onItemClick");
                    preDirection = false;
                    listClosed = true;
                    releasePIPMediaPlayer();
                    full_channel_list.setVisibility(View.GONE);
                    pip_linear.setVisibility(View.GONE);
                    pip_surfaceView.setVisibility(View.GONE);
                    playIndexChannel(position);
                }
            });
            mChannelListView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        switch (keyCode) {
                        case KeyEvent.KEYCODE_MENU:
                        case KeyEvent.KEYCODE_BACK:
                            // MENU and BACK both close the list and stop the preview player. They
                            // return true only if the list was visible, so otherwise the key goes
                            // on to onKeyDown.
                            listClosed = true;
                            releasePIPMediaPlayer();

                            if (full_channel_list.getVisibility() == View.VISIBLE) {
                                full_channel_list.setVisibility(View.GONE);
                                pip_linear.setVisibility(View.GONE);
                                pip_surfaceView.setVisibility(View.GONE);
                                return true;
                            }
                            break;
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            // LEFT pages up 15 items and jumps to the top from positions 0 to 14.
                            if (mChannelListView.getSelectedItemPosition() > 14) {
                                mChannelListView.setSelection(mChannelListView.getSelectedItemPosition() - 15);
                            } else {
                                mChannelListView.setSelection(0);
                            }
                            break;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            // Without a channel list the key is left unhandled.
                            if (LetvApplication.getChannelList() == null) {
                                return false;
                            }
                            // RIGHT pages down 15 items and clamps near the end. With 40 channels:
                            // from 10 it selects 25; from 24 the sum 42 passes 40, so it selects
                            // 40 − 15 = 25; from 30, 45 is not below 40, so it selects the last
                            // row, 39.
                            if ((mChannelListView.getSelectedItemPosition() + 15) < LetvApplication.getChannelList().size()) {
                                if ((mChannelListView.getSelectedItemPosition() + 18) > LetvApplication.getChannelList().size()) {
                                    mChannelListView.setSelection(LetvApplication.getChannelList().size() - 15);
                                } else {
                                    mChannelListView.setSelection(mChannelListView.getSelectedItemPosition() + 15);
                                }
                            } else {
                                mChannelListView.setSelection(LetvApplication.getChannelList().size() - 1);
                            }
                            break;
                        }
                    }
                    // Returning false after LEFT and RIGHT lets the ListView still see those keys
                    // after the selection was moved here.
                    return false;
                }
            });
        }
    }

    /**
     * Reads the music stream volume and writes the same value back, which leaves the level as it
     * was; lastAudio starts at 0, so there is no saved level to unmute to.
     */
    protected void initVolumePercent() {
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        this.currAudio = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        this.lastAudio = 0;
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currAudio, AudioManager.FLAG_ALLOW_RINGER_MODES);
    }

    /**
     * Brings the mute button, volume icon, overlay icon and bar in line with the system volume
     * when the activity starts. It resets lastAudio to 0, so if the volume is already 0 here,
     * setVolumeZ has nothing to restore.
     */
    private void refreshSound() {
        currAudio = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        lastAudio = 0;

        if (currAudio <= 0) {
            full_menu_nosound.setBackgroundResource(R.drawable.full_menu_nosound_selector);
            imgVolume.setImageResource(R.drawable.letv_nosound);
            no_sound_icon.setVisibility(View.VISIBLE);
        } else {
            full_menu_nosound.setBackgroundResource(R.drawable.full_menu_sound_selector);
            imgVolume.setImageResource(R.drawable.letv_sound);
            no_sound_icon.setVisibility(View.GONE);
        }

        // The bar and text show the level on a 0 to 100 scale in steps of ten, not the raw device
        // step.
        int showValue = get100Value(currAudio);
        volume_controller_progress.setProgress(showValue);
        volumeText.setText("" + showValue);
    }

    /**
     * Maps a device volume step to the percent shown on screen. Steps 1 to 16 map to 10 to 100 in
     * tens, for example 7 or 8 to 50 and 15 or 16 to 100; any other value, such as a negative step
     * or one above 16, shows 0.
     */
    private int get100Value(int volume25) {
        int result = 0;
        switch (volume25) {
        case 1:
        case 2:
            result = 10;
            break;
        case 3:
            result = 20;
            break;
        case 4:
        case 5:
            result = 30;
            break;
        case 6:
            result = 40;
            break;
        case 7:
        case 8:
            result = 50;
            break;
        case 9:
            result = 60;
            break;
        case 10:
        case 11:
            result = 70;
            break;

        case 12:
            result = 80;
            break;
        case 13:
        case 14:
            result = 90;
            break;
        case 15:
        case 16:
            result = 100;
            break;
        case -1:
        case 0:
        default:
            result = 0;
            break;
        }

        return result;
    }

    /**
     * Reverse of get100Value. It divides the percent by 10 and maps the bucket to a step, for
     * example 50 → 5 → step 8 and 100 → 10 → step 15. Buckets 10 to 12 all give 15, and -1 or 0
     * give 0. Any other bucket falls to default and keeps the quotient itself as the step, for
     * example 130 → 13.
     */
    private int get25Value(int volume100) {

        int result = volume100 / 10;
        switch (result) {

        case 1:
            result = 2;
            break;
        case 2:
            result = 3;
            break;
        case 3:
            result = 5;
            break;
        case 4:
            result = 6;
            break;
        case 5:
            result = 8;
            break;
        case 6:
            result = 9;
            break;
        case 7:
            result = 11;
            break;
        case 8:
            result = 12;
            break;
        case 9:
            result = 14;
            break;
        case 10:
        case 11:
        case 12:
            result = 15;
            break;
        case -1:
        case 0:
            result = 0;
            break;
        default:
            break;
        }
        return result;
    }

    /**
     * Mute toggle. With a nonzero volume it saves the step in lastAudio and sets the stream to 0.
     * With volume 0 and a saved step it restores that step and clears lastAudio. With both at 0 it
     * leaves everything as it is.
     */
    protected void setVolumeZ() {
        currAudio = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        if (currAudio == 0) {

            if (this.lastAudio == 0) {
            } else {

                currAudio = this.lastAudio;
                this.lastAudio = 0;
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currAudio, AudioManager.FLAG_ALLOW_RINGER_MODES);
                int showValue = get100Value(currAudio);
                imgVolume.setImageResource(R.drawable.letv_sound);
                full_menu_nosound.setBackgroundResource(R.drawable.full_menu_sound_selector);
                no_sound_icon.setVisibility(View.GONE);
                volume_controller_progress.setProgress(showValue);
                volumeText.setText("" + showValue);
            }

        } else {

            this.lastAudio = currAudio;

            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, AudioManager.FLAG_ALLOW_RINGER_MODES);
            no_sound_icon.setVisibility(View.VISIBLE);
            imgVolume.setImageResource(R.drawable.letv_nosound);
            full_menu_nosound.setBackgroundResource(R.drawable.full_menu_nosound_selector);
            volume_controller_progress.setProgress(0);
            volumeText.setText("0");
        }
    }

    /**
     * Moves the volume one display notch of ten. Example: step 6 shows 40; down gives 30, and
     * get25Value(30) sets step 5; up from step 15 gives 110, which maps back to 15, and the
     * display is clamped to 100. Down from step 1 gives 0 and switches the icons to mute.
     */
    protected void setVolumeInfo(boolean isVolumeUp) {
        currAudio = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int showValue = get100Value(currAudio);
        LetvLog.d(TAG, "改变之前的音量为： " + currAudio);
        if (isVolumeUp) {// 音量加
            showValue += 10;
            currAudio = get25Value(showValue);
            full_menu_nosound.setBackgroundResource(R.drawable.full_menu_sound_selector);
            imgVolume.setImageResource(R.drawable.letv_sound);
            no_sound_icon.setVisibility(View.GONE);
        } else {// 音量减
            showValue -= 10;
            currAudio = get25Value(showValue);

            if (currAudio <= 0) {
                currAudio = 0;
                full_menu_nosound.setBackgroundResource(R.drawable.full_menu_nosound_selector);
                imgVolume.setImageResource(R.drawable.letv_nosound);
                no_sound_icon.setVisibility(View.VISIBLE);
            } else {
                no_sound_icon.setVisibility(View.GONE);
                full_menu_nosound.setBackgroundResource(R.drawable.full_menu_sound_selector);
                imgVolume.setImageResource(R.drawable.letv_sound);
            }
        }
        // Only the displayed value is clamped to 0 to 100. The step written to the stream comes
        // from get25Value, which already returns 0 for results of -1 or 0.
        if (showValue < 0) {
            showValue = 0;
        } else if (showValue >= 100) {
            showValue = 100;
        }

        LetvLog.d(TAG, "改变之后的音量：" + currAudio);

        volumeText.setText("" + showValue);
        volume_controller_progress.setProgress(showValue);

        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currAudio, AudioManager.FLAG_ALLOW_RINGER_MODES);


    }

    /**
     * Falls back to the next node of the stream's gslb service. isError is set on a call and
     * message 41 clears it a second later; calls in between return at once. The retry work is
     * capped by playNextCount (6 attempts, 0 to 5), and message 40 clears that count 2 minutes
     * after the latest error.
     */
    private void errorPlayer() {
        LetvLog.d(TAG, "player error, handling...");
        if (isError) {
            return;
        }
        isError = true;
        myHandler.sendEmptyMessageDelayed(41, 1000);
        myHandler.removeMessages(40);
        myHandler.sendEmptyMessageDelayed(40, 2 * 60 * 1000);
        if(playNextCount <= 5) {
            new Thread() {
                public void run() {
                    // Picks the URL used for the node lookup: the current channel's stream URL,
                    // else the URL cached in preferences by playIndexChannel, else
                    // Constants.LiveAddress.LETV.
                    String videoUrl = "";
                    SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(OnlineTVActivity.this,
                            Constants.CHANNEL_INDEX_FILE);
                    String cacheURL = sharedPreferencesUtil.getString(Constants.CHANNEL_URL);
                    if ((currentChannel != null) && currentChannel.getStreamUrl() != null) {
                        videoUrl = currentChannel.getStreamUrl().trim();
                    } else if(cacheURL != null && !cacheURL.trim().equals("")) {
                        videoUrl = cacheURL;
                    }
                    if (videoUrl == null || videoUrl.trim().equals("")) {
                        videoUrl = Constants.LiveAddress.LETV;
                    }
                    // The lookup goes through HttpDataGet.getPlayerUrl with fixed query parameters
                    // appended. This runs on the worker thread because it is a network call.
                    String properVideoUrl = videoUrl + "&format=1&expect=2";
                    ChannelDataModel mChannelDataModel = HttpDataGet.getPlayerUrl(properVideoUrl);
                    if (mChannelDataModel != null) {
                        List<NodeModel> mNodeList = mChannelDataModel.getNodelist();
                        // retryCount picks the next node. Each error moves one node further, so
                        // with 3 nodes the 4th error gives up on this channel.
                        if (retryCount < mNodeList.size() && (mNodeList.get(retryCount) != null)) {
                            currentChannelURL = mNodeList.get(retryCount).getLocation();
                            retryCount++;
                            // Message 7 reloads on the UI thread's behalf, and prepareMediaPlayer
                            // consumes currentChannelURL once. The delayed 39 resets the node walk
                            // if no further error comes within 5 minutes.
                            myHandler.sendEmptyMessage(7);
                            myHandler.sendEmptyMessageDelayed(39, 5 * 60 * 1000);
                            LetvLog.d(TAG, "新播放地址为：" + currentChannelURL);
                        } else {
                            // A pending 39 is dropped because the counters are reset right here.
                            myHandler.removeMessages(39);
                            retryCount = 0;
                            currentChannelURL = "";
                            // Every node has been tried, or the lookup failed. Message 38 skips to
                            // a neighbouring channel in the direction of the last channel change
                            // (preDirection).
                            myHandler.sendEmptyMessage(38);
                        }
                    } else {
                        myHandler.removeMessages(39);
                        retryCount = 0;
                        currentChannelURL = "";
                        myHandler.sendEmptyMessage(38);
                    }
                };
            }.start();
        }
    }

    /**
     * Builds and asynchronously prepares the main player. It returns early while a prepare is
     * pending, while playing, or when DeviceUtil reports no network. It is called from worker
     * threads (releasePrepare, initChannelListData), so it changes the UI only through
     * showLoadingTip's message.
     */
    public void prepareMediaPlayer() {
        showLoadingTip(getString(R.string.loading_video_tip));
        LetvLog.d(TAG, "prepareMediaPlayer=========1=========　状态：" + mCurrentState);
        if (mCurrentState == STATE_PREPARING) {
            LetvLog.d(TAG, "正在准备中。。。");
        } else if (mCurrentState == STATE_PLAYING) {
            LetvLog.d(TAG, "正在播放中。。。");
        } else if (DeviceUtil.getNetStatus(this)) {

            SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(OnlineTVActivity.this,
                    Constants.CHANNEL_INDEX_FILE);
            // The saved index selects the channel unless LetvApplication.letvId names one. If the
            // index is outside the list, currentChannel keeps its previous value.
            currentChannelIndex = sharedPreferencesUtil.getInt(Constants.CHANNEL_INDEX);

            if (LetvApplication.getChannelList() != null
                    && (currentChannelIndex < LetvApplication.getChannelList().size())) {
                LetvLog.d(TAG, "LetvApplication.letvId = " + LetvApplication.letvId);
                // letvId is matched against each channel's id, and the match's index is saved.
                // letvId is then set to null, so it applies to one prepare only; if nothing
                // matches, currentChannel is left as it was.
                if (LetvApplication.letvId != null && !LetvApplication.letvId.trim().equals("")) {
                    for (int i = 0; i < LetvApplication.getChannelList().size(); i++) {
                        ChannelModel mChannelModel = LetvApplication.getChannelList().get(i);
                        if (mChannelModel.getLetvId().trim().equals(LetvApplication.letvId.trim())) {
                            currentChannel = mChannelModel;
                            currentChannelIndex = i;
                            sharedPreferencesUtil.putDataToSharedPreference(Constants.CHANNEL_INDEX, ""
                                    + currentChannelIndex, 2);
                            break;
                        }
                    }
                    LetvApplication.letvId = null;
                } else {
                    currentChannel = LetvApplication.getChannelList().get(currentChannelIndex);
                }
            } else {
                LetvLog.d(TAG,
                        "LetvApplication.getChannelList() == null || currentChannelIndex >= LetvApplication.getChannelList().size()");
            }
            LetvLog.d(TAG, "prepareMediaPlayer=========2=========");
            try {
                String videoUrl = null;
                // A node URL from errorPlayer takes priority over the channel's own stream URL and
                // is cleared at once, so the next prepare goes back to the channel URL.
                if (currentChannelURL != null && !currentChannelURL.trim().equals("")) {
                    videoUrl = currentChannelURL;
                    currentChannelURL = "";
                } else {
                    if ((currentChannel != null) && currentChannel.getStreamUrl() != null) {
                        videoUrl = currentChannel.getStreamUrl().trim();
                    }
                    if (videoUrl == null || videoUrl.trim().equals("")) {
                        videoUrl = Constants.LiveAddress.LETV;
                    }
                }
                // Any old player is reset and released before the new one is made, so only one
                // main MediaPlayer exists at a time.
                releaseMediaPlayer();
                mMediaPlayer = new MediaPlayer();
                // The player is fed the URL after it passes through ProxyUtils.getRedirectUrl, not
                // the raw stream URL.
                mMediaPlayer.setDataSource(this, Uri.parse(ProxyUtils.getRedirectUrl(videoUrl)));
                mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                try {
                    holder = mSurfaceView.getHolder();
                    if (holder != null) {
                        mMediaPlayer.setDisplay(holder);
                    }
                } catch(IllegalArgumentException e) {
                    e.printStackTrace();
                }
                // prepareAsync returns at once. The player becomes ready later through onPrepared,
                // and until then the state stays PREPARING, which blocks repeat prepares.
                mMediaPlayer.prepareAsync();

                // 准备
                mCurrentState = STATE_PREPARING;

                mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        LetvLog.d(TAG, "mMediaPlayer setOnPreparedListener onPrepared");

                        // While the activity is stopped, the prepared player is not started and
                        // mCurrentState is left at PREPARING.
                        if (isShow) {
                            try {
                                retryCount = 0;
                                mCurrentState = STATE_PREPARED;
                                if(holder!=null){
                                    // The surface buffer is fixed to the full display size before
                                    // the display is attached and playback starts.
                                    int width = getWindowManager().getDefaultDisplay().getWidth();
                                    int height = getWindowManager().getDefaultDisplay().getHeight();
                                    holder.setFixedSize(width, height);
                                    mMediaPlayer.setDisplay(holder);
                                }
                                initPlayer();
                                setVideoCvrs(0);
                                startMediaPlayer();
                            } catch(IllegalArgumentException e) {
                                e.printStackTrace();
                            } catch(Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }
                });

                mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {

                        LetvLog.d(TAG, "prepareMediaPlayer mMediaPlayer onError 尝试次数:" + retryCount);
                        // Retries the same URL while retryCount is 0, 1 or 2, so there are 3
                        // restarts. The 4th error resets the count and moves to the neighbouring
                        // channel.
                        if (retryCount <= 2) {
                            myHandler.sendEmptyMessage(7);
                            retryCount++;
                        } else {
                            retryCount = 0;
                            if (preDirection) {
                                Toast.makeText(OnlineTVActivity.this, getString(R.string.play_error), Toast.LENGTH_SHORT)
                                        .show();
                                playPreChannel();
                            } else {
                                Toast.makeText(OnlineTVActivity.this, getString(R.string.play_error2),
                                        Toast.LENGTH_SHORT).show();
                                playNextChannel();
                            }
                        }
                        // Returning false reports the error as unhandled to MediaPlayer; the retry
                        // or skip has already been queued above.
                        return false;
                    }
                });

                mMediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {

                    @Override
                    public boolean onInfo(MediaPlayer mp, int framework_info, int impl_info) {
                        // Only logs buffering info; both buffering cases are empty and the method
                        // returns false.
                        if (isShow) {
                            LetvLog.d(TAG, "TAG  =  prepareMediaPlayer mMediaPlayer.onInfo framework_info = "
                                    + framework_info + "    impl_info = " + impl_info);

                            switch (framework_info) {
                            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                                break;
                            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                                break;
                            }
                        }
                        return false;
                    }
                });
            } catch (Exception ex) {
                // Any failure while setting up the player, such as a bad URL in setDataSource,
                // sets ERROR and hands over to the node fallback in errorPlayer.
                LetvLog.d(TAG, "prepareMediaPlayer Exception");
                mCurrentState = STATE_ERROR;
                ex.printStackTrace();
                errorPlayer();
            }
        }
    }

    /**
     * Builds a new PIP player for currentPIPChannel and starts async preparation. Does nothing
     * while a prepare is pending or while playing; startPIPMediaPlayer mutes it once prepared.
     */
    public void preparePIPMediaPlayer() {
        LetvLog.d(TAG, "preparePIPMediaPlayer 状态：" + pipCurrentState);
        if (pipCurrentState == STATE_PREPARING || pipCurrentState == STATE_PLAYING) {
            return;
        }
        try {
            String videoUrl = null;
            if ((currentPIPChannel != null) && currentPIPChannel.getStreamUrl() != null) {
                videoUrl = currentPIPChannel.getStreamUrl().trim();
            }
            if (videoUrl == null || videoUrl.trim().equals("")) {
                videoUrl = Constants.LiveAddress.LETV;
            }
            // The old preview player is released before a new one is built, as in the main path.
            releasePIPMediaPlayer();
            pipMediaPlayer = new MediaPlayer();
            pipMediaPlayer.setDataSource(this, Uri.parse(ProxyUtils.getRedirectUrl(videoUrl)));
            pipMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // If the preview surface does not exist yet, mpipSHCallback attaches the display once
            // it is created.
            if (pipHolder != null) {
                pipMediaPlayer.setDisplay(pipHolder);
            }
            pipMediaPlayer.prepareAsync();
            pipCurrentState = STATE_PREPARING;

            pipMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (isShow) {
                        pipCurrentState = STATE_PREPARED;
                        startPIPMediaPlayer();
                    }
                }
            });
        } catch (Exception ex) {
            LetvLog.d(TAG, "preparePIPMediaPlayer Exception");
            pipCurrentState = STATE_ERROR;
            ex.printStackTrace();
        }
    }

    /**
     * With no player it prepares one instead. It starts only from PREPARED or PAUSED, holding the
     * player's own lock, the same one the release and pause methods take. The surface view is made
     * visible 200 ms later through message 0.
     */
    public void startMediaPlayer() {
        LetvLog.d(TAG, "startMediaPlayer 状态：" + mCurrentState);
        if (mMediaPlayer == null) {
            LetvLog.d(TAG, "startMediaPlayer prepareMediaPlayer");
            prepareMediaPlayer();
        } else if (mMediaPlayer != null && mCurrentState != STATE_ERROR && mCurrentState != STATE_IDLE
                && mCurrentState != STATE_PREPARING && mCurrentState != STATE_PLAYING) {
            synchronized (mMediaPlayer) {
                hideLoadingBar();
                if(holder!=null){
                    mMediaPlayer.setDisplay(holder);
                }
                mMediaPlayer.start();
                myHandler.sendEmptyMessageDelayed(0, 200);
                mCurrentState = STATE_PLAYING;
            }
        }
    }

    public void startPIPMediaPlayer() {
        if (pipMediaPlayer == null) {
            preparePIPMediaPlayer();
        } else if (pipMediaPlayer != null && pipCurrentState != STATE_ERROR && pipCurrentState != STATE_IDLE
                && pipCurrentState != STATE_PREPARING && pipCurrentState != STATE_PLAYING) {
            synchronized (pipMediaPlayer) {
                LetvLog.d(TAG, "startPIPMediaPlayer  start()");
                pipMediaPlayer.start();
                // setVolume(0, 0) mutes only this player; the system music stream and the main
                // player keep their level.
                pipMediaPlayer.setVolume(0f, 0f);
                pipCurrentState = STATE_PLAYING;
            }
        }
    }

    /**
     * Reset, release, null and IDLE happen under the player's lock. Setting IDLE is what lets a
     * following prepareMediaPlayer go on past its state check.
     */
    private void releaseMediaPlayer() {
        LetvLog.d(TAG, "releaseMediaPlayer 状态：" + mCurrentState);
        try {
            if (mMediaPlayer != null) {
                synchronized (mMediaPlayer) {
                    mMediaPlayer.reset();
                    mMediaPlayer.release();
                    mMediaPlayer = null;
                    mCurrentState = STATE_IDLE;
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Pauses only a playing player and marks it PAUSED, so startMediaPlayer can start it again.
     */
    public void pauseMediaPlayer() {
        LetvLog.d(TAG, "pauseMediaPlayer 状态：" + mCurrentState);
        if (mMediaPlayer != null && mCurrentState != STATE_ERROR && mCurrentState != STATE_IDLE
                && mCurrentState != STATE_PREPARING && mCurrentState != STATE_PAUSED) {
            synchronized (mMediaPlayer) {
                if (mCurrentState == STATE_PLAYING) {
                    mMediaPlayer.pause();
                    mCurrentState = STATE_PAUSED;
                }
            }
        }
    }

    /**
     * Release runs before prepare on the same new thread. Otherwise prepareMediaPlayer would see
     * STATE_PLAYING or STATE_PREPARING and return without reloading.
     */
    private void releasePrepare() {
        new Thread() {
            public void run() {
                releaseMediaPlayer();
                prepareMediaPlayer();
            }
        }.start();
    }

    /**
     * Same order for the preview player; messages 27 and 29 and the MENU key come here.
     */
    private void releasePIPPrepare() {

        new Thread() {
            public void run() {
                releasePIPMediaPlayer();
                preparePIPMediaPlayer();
            }
        }.start();

    }

    public void releasePIPMediaPlayer() {
        LetvLog.d(TAG, "releasePIPMediaPlayer 状态：" + mCurrentState);
        try {
            if (pipMediaPlayer != null) {
                synchronized (pipMediaPlayer) {
                    pipMediaPlayer.reset();
                    pipMediaPlayer.release();
                    pipMediaPlayer = null;
                    pipCurrentState = STATE_IDLE;
                }
            }
        } catch(NullPointerException e) {
            e.printStackTrace();
        }

    }

    /**
     * Previous channel, wrapping from index 0 to the last one. preDirection records the direction
     * so the error paths keep moving the same way.
     */
    private void playPreChannel() {
        preDirection = true;
        int preIndex = currentChannelIndex - 1;
        if ((LetvApplication.getChannelList() != null) && preIndex >= 0) {
            playIndexChannel(preIndex);
        } else if (LetvApplication.getChannelList() != null) {
            preIndex = LetvApplication.getChannelList().size() - 1;
            playIndexChannel(preIndex);
        }
    }

    /**
     * Next channel, wrapping from the last index to 0; with 10 channels index 9 goes to 0.
     * preDirection becomes false, so error skips continue forward.
     */
    private void playNextChannel() {
        preDirection = false;
        int nextIndex = currentChannelIndex + 1;
        if ((LetvApplication.getChannelList() != null) && nextIndex < LetvApplication.getChannelList().size()) {
            playIndexChannel(nextIndex);
        } else if (LetvApplication.getChannelList() != null) {
            nextIndex = 0;
            playIndexChannel(nextIndex);
        }
    }

    /**
     * Central channel change. It clears the node URL and retry count and shows placeholder names.
     * For a valid index it saves the index, stream URL and id to preferences, shows the 1-based
     * number for menu_hide_time, and posts the load (28) 800 ms later. An out-of-range index, such
     * as -1 from a typed 0, changes nothing but the placeholder names.
     */
    private void playIndexChannel(int index) {
        currentChannelURL = "";
        retryCount = 0;
        currentPlayName = getResources().getString(R.string.playing_name_test);
        nextPlayName = getResources().getString(R.string.playing_name_test);
        myHandler.sendEmptyMessage(26);
        if ((LetvApplication.getChannelList() != null) && (index < LetvApplication.getChannelList().size())
                && (index >= 0)) {
            ChannelModel mChannelModel = LetvApplication.getChannelList().get(index);
            currentChannelIndex = index;
            currentChannel = mChannelModel;
            SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(OnlineTVActivity.this,
                    Constants.CHANNEL_INDEX_FILE);
            sharedPreferencesUtil.putDataToSharedPreference(Constants.CHANNEL_INDEX, "" + currentChannelIndex,
                    2);
            sharedPreferencesUtil.putDataToSharedPreference(Constants.CHANNEL_URL, mChannelModel.getStreamUrl(),
                    4);
            sharedPreferencesUtil.putDataToSharedPreference(Constants.CHANNEL_ID, mChannelModel.getLetvId(),
                    4);
            if ((channel_code != null) && (currentChannel != null)) {
                channel_code.setText((index + 1) + "");
                // Removing the pending hide first keeps the number on screen for a full
                // menu_hide_time after the latest change.
                myHandler.removeMessages(31);
                myHandler.sendEmptyMessage(30);
                myHandler.sendEmptyMessageDelayed(31, menu_hide_time);
            }
            myHandler.removeMessages(28);
            myHandler.sendEmptyMessageDelayed(28, 800);
        }
    }

    /**
     * Preview counterpart of playPreChannel, with the same wrap from 0 to the last index. It also
     * sets preDirection, which the main error paths read.
     */
    private void playPrePIPChannel() {
        preDirection = true;
        int preIndex = currentPIPChannelIndex - 1;
        LetvLog.d(TAG, "playPrePIPChannel  preIndex " + preIndex);
        LetvLog.d(TAG, "playPrePIPChannel  LetvApplication.getChannelList() " + LetvApplication.getChannelList());
        if (LetvApplication.getChannelList() != null && (preIndex >= 0)) {
            playIndexPIPChannel(preIndex, false);
        } else if (LetvApplication.getChannelList() != null) {
            preIndex = LetvApplication.getChannelList().size() - 1;
            playIndexPIPChannel(preIndex, false);
        }
    }

    /**
     * Preview counterpart of playNextChannel, wrapping from the last index to 0.
     */
    private void playNextPIPChannel() {
        preDirection = false;
        int nextIndex = currentPIPChannelIndex + 1;
        if ((LetvApplication.getChannelList() != null) && nextIndex < LetvApplication.getChannelList().size()) {
            playIndexPIPChannel(nextIndex, false);
        } else if(LetvApplication.getChannelList() != null) {
            nextIndex = 0;
            playIndexPIPChannel(nextIndex, false);
        }
    }

    /**
     * Updates the preview channel and posts 29 after 800 ms, dropping an earlier one, so only the
     * last of several quick presses reloads the preview. Posting a message is allowed from any
     * thread, which changePIPAndBig relies on.
     */
    private void playIndexPIPChannel(int index, boolean isQuick) {
        if ((LetvApplication.getChannelList() != null) && (index < LetvApplication.getChannelList().size())
                && (index >= 0)) {
            ChannelModel mChannelModel = LetvApplication.getChannelList().get(index);
            currentPIPChannelIndex = index;
            currentPIPChannel = mChannelModel;
            myHandler.removeMessages(29);
            if (isQuick) {
                myHandler.sendEmptyMessageDelayed(29, 800);
            } else {
                myHandler.sendEmptyMessageDelayed(29, 800);
            }
        }
    }

    private void setVideoCvrs(int mode) {
    }

    /**
     * Each start marks the activity shown, syncs the volume icons and refetches the channel list,
     * which then prepares the main player. When offline, the fetch is skipped and a dialog whose
     * OK exits the app is shown.
     */
    @Override
    protected void onStart() {
        super.onStart();
        isShow = true;
        showLoadingBar();
        refreshSound();
        initChannelListData(true);
        if(!DeviceUtil.getNetStatus(this)) {
            showTipDialog(getString(R.string.net_error));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // isShow is cleared before the players are released, so a prepare that completes meanwhile
        // does not start playback. Release runs on a new thread.
        isShow = false;
        mSurfaceView.setVisibility(View.GONE);
        new Thread() {
            @Override
            public void run() {
                releaseMediaPlayer();
                releasePIPMediaPlayer();
            }
        }.start();
    }

    /**
     * Safe to call from worker threads because it only posts message 50 with the text in its
     * Bundle; the UI thread sets the label.
     */
    private void showLoadingTip(String strType) {
        Message msg = new Message();
        Bundle data = new Bundle();
        data.putString("strType", strType);
        msg.setData(data);
        msg.what = 50;
        myHandler.sendMessage(msg);
    }

    /**
     * Fetches the channel list on a new thread and does nothing when offline. When the fetch
     * returns no channels, message 51 shows a dialog whose OK exits the app.
     */
    private void initChannelListData(boolean flag) {
        if (DeviceUtil.getNetStatus(this)) {

            new Thread() {
                public void run() {
                    showLoadingTip(getString(R.string.loading_channel_data_tip));
                    ChannelListModel mChannelListModel = HttpDataGet.getChannelList();
                    if (mChannelListModel.getChannel() != null) {
                        LetvLog.d(TAG, "频道获取成功，频道个数: " + mChannelListModel.getChannel().size());
                        LetvApplication.setChannelList(mChannelListModel.getChannel());
                        showLoadingTip(getString(R.string.loading_channel_success_tip));

                        // With flag set, message 24 builds the list adapter on the UI thread,
                        // while prepareMediaPlayer and the program lookup run on this worker
                        // thread.
                        if (flag) {
                            myHandler.sendEmptyMessage(24);
                        }
                        if (flag) {
                            prepareMediaPlayer();
                            refreshCurrentChannel();
                        }
                    } else {
                        LetvLog.d(TAG, "频道获取失败");
                        showLoadingTip(getString(R.string.loading_channel_error_tip));
                        myHandler.sendEmptyMessage(51);
                    }
                };
            }.start();
        }
    }

    /**
     * Fetches the current channel's program schedule on a new thread and posts the names through
     * message 26. With no schedule, both names become the get_error text.
     */
    private void refreshCurrentChannel() {
        new Thread() {
            public void run() {
                ChannelProgramList mChannelProgramList = HttpDataGet.getChannelPrograms(currentChannel);
                if ((mChannelProgramList == null) || mChannelProgramList.getProgram() == null
                        || mChannelProgramList.getProgram().size() == 0) {
                    currentPlayName = getResources().getString(R.string.get_error);
                    nextPlayName = getResources().getString(R.string.get_error);
                    myHandler.sendEmptyMessage(26);
                    return;
                }

                Time mTime = new Time();
                mTime.setToNow(); // 取得系统时间。
                int currentHour = mTime.hour; // 0-23
                int currentMinute = mTime.minute;
                // Times are compared as minutes since midnight, for example 20:15 is 1215. The
                // loop expects playTime as "HH:MM" and the programs in start order.
                int currentDate = currentHour * 60 + currentMinute;

                for (int i = 0; i < mChannelProgramList.getProgram().size(); i++) {
                    ChannelProgramModel mChannelProgramModel = mChannelProgramList.getProgram().get(i);
                    String playTime = mChannelProgramModel.getPlayTime();
                    String tempTime[] = playTime.split(":");
                    int tempHour = Integer.parseInt(tempTime[0]); // 0-23
                    int tempMinute = Integer.parseInt(tempTime[1]);
                    long tempDate = tempHour * 60 + tempMinute;

                    // A program is current if it has started and the next one has not. Example: at
                    // 1215 with starts 1170, 1200 and 1260, the 1200 program is current and the
                    // next name reads "[21:00]" plus its title. If now is before the first start,
                    // nothing is posted and the names stay as they were.
                    if (currentDate >= tempDate) {
                        if ((i + 1) < mChannelProgramList.getProgram().size()) {
                            ChannelProgramModel nextChannelProgramModel = mChannelProgramList.getProgram().get(i + 1);

                            String playTimeL = nextChannelProgramModel.getPlayTime();
                            String tempTimeL[] = playTimeL.split(":");
                            int tempHourL = Integer.parseInt(tempTimeL[0]); // 0-23
                            int tempMinuteL = Integer.parseInt(tempTimeL[1]);
                            long tempDateL = tempHourL * 60 + tempMinuteL;

                            if (currentDate < tempDateL) {
                                LetvLog.d(TAG, "当前播放的节目1为： " + mChannelProgramModel.getName() + "   "
                                        + mChannelProgramModel.getPlayTime());
                                LetvLog.d(TAG, "下个播放的节目1为： " + nextChannelProgramModel.getName() + "   "
                                        + nextChannelProgramModel.getPlayTime());
                                currentPlayName = mChannelProgramModel.getName();
                                nextPlayName = "[" + nextChannelProgramModel.getPlayTime() + "]"
                                        + nextChannelProgramModel.getName();
                                myHandler.sendEmptyMessage(26);
                                break;
                            }
                        } else {
                            LetvLog.d(TAG, "当前播放的节目2为： " + mChannelProgramModel.getName() + "   "
                                    + mChannelProgramModel.getPlayTime());
                            currentPlayName = mChannelProgramModel.getName();
                            nextPlayName = "";
                            myHandler.sendEmptyMessage(26);
                            break;
                        }
                    }

                }
            }

        }.start();
    }

    /**
     * Collects up to three digits while the preview is closed; digit keys are ignored while it is
     * shown. Typing 1, 2 shows "1__", then "12_". A 0 typed first is stored as 0, so 0 then 5
     * gives 5. A digit after three is dropped but still restarts both timers.
     */
    private void channelCodeNumChange(int inputNum) {
        if (pip_linear.getVisibility() != View.VISIBLE) {
            if (inputChannelNum == -1) {
                inputChannelNum = inputNum;
                if (channel_code != null) {
                    channel_code.setText(inputChannelNum + "__");
                }
            } else if (inputChannelNum < 10) {
                inputChannelNum = inputChannelNum * 10 + inputNum;
                if (channel_code != null) {
                    channel_code.setText(inputChannelNum + "_");
                }
            } else if (inputChannelNum < 100) {
                inputChannelNum = inputChannelNum * 10 + inputNum;
                if (channel_code != null) {
                    channel_code.setText("" + inputChannelNum);
                }
            }
            myHandler.removeMessages(31);
            myHandler.sendEmptyMessage(30);
            myHandler.sendEmptyMessageDelayed(31, menu_hide_time);

            // Each digit restarts the 2 s timer, so message 32 tunes 2 s after the last digit.
            // That is before message 31 hides the number at 3 s and resets the input to -1.
            myHandler.removeMessages(32);
            myHandler.sendEmptyMessageDelayed(32, 2000);

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LetvLog.d(TAG, "onKeyDown 键值为：" + keyCode);
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            // BACK closes, in this order, the menu, then the preview pane, and only then asks to
            // exit; each case consumes the key.
            if (this.center_menu_full.getVisibility() == View.VISIBLE) {
                myHandler.removeMessages(1);
                myHandler.sendEmptyMessage(1);
                return true;
            } else if (pip_linear.getVisibility() == View.VISIBLE) {
                releasePIPMediaPlayer();
                pip_linear.setVisibility(View.GONE);
                pip_surfaceView.setVisibility(View.GONE);
                return true;
            } else {
                showExitDialog();
            }
            return true;
        case KeyEvent.KEYCODE_DPAD_LEFT:
            // LEFT and RIGHT act as volume keys only when neither the menu nor the list is shown;
            // otherwise they go to normal focus handling.
            if(center_menu_full.getVisibility()==View.VISIBLE){
                return super.onKeyDown(keyCode, event);
            }
            if (full_channel_list.getVisibility() == View.VISIBLE) {
                return super.onKeyDown(keyCode, event);
            } else {
                myHandler.removeMessages(22);
                myHandler.sendEmptyMessage(23);
                myHandler.sendEmptyMessageDelayed(22, menu_hide_time);
                setVolumeInfo(false);
            }
            break;
        case KeyEvent.KEYCODE_VOLUME_DOWN:
            if(center_menu_full.getVisibility()==View.VISIBLE){
                return super.onKeyDown(keyCode, event);
            }
            if (full_channel_list.getVisibility() == View.VISIBLE) {
                return super.onKeyDown(keyCode, event);
            } else {
                myHandler.removeMessages(22);
                myHandler.sendEmptyMessage(23);
                myHandler.sendEmptyMessageDelayed(22, menu_hide_time);
                setVolumeInfo(false);
            }
            // Returning true consumes the volume keys, so super.onKeyDown never sees them after
            // the volume was set here.
            return true;
        case KeyEvent.KEYCODE_DPAD_RIGHT:
            if(center_menu_full.getVisibility()==View.VISIBLE){
                return super.onKeyDown(keyCode, event);
            }
            if (full_channel_list.getVisibility() == View.VISIBLE) {
                return super.onKeyDown(keyCode, event);
            } else {
                myHandler.removeMessages(22);
                myHandler.sendEmptyMessage(23);
                myHandler.sendEmptyMessageDelayed(22, menu_hide_time);
                setVolumeInfo(true);
            }
            break;
        case KeyEvent.KEYCODE_VOLUME_UP:
            if(center_menu_full.getVisibility()==View.VISIBLE){
                return super.onKeyDown(keyCode, event);
            }
            if (full_channel_list.getVisibility() == View.VISIBLE) {
                return super.onKeyDown(keyCode, event);
            } else {
                myHandler.removeMessages(22);
                myHandler.sendEmptyMessage(23);
                myHandler.sendEmptyMessageDelayed(22, menu_hide_time);
                setVolumeInfo(true);
            }
            return true;
        case KeyEvent.KEYCODE_ENTER:
        case KeyEvent.KEYCODE_DPAD_CENTER:
            // With the preview shown, OK swaps the preview and main channels.
            if (pip_linear.getVisibility() == View.VISIBLE) {
                changePIPAndBig();
                return super.onKeyDown(keyCode, event);
            }
            if (center_menu_full.getVisibility() == View.VISIBLE) {
                return super.onKeyDown(keyCode, event);
            } else if (full_channel_list.getVisibility() == View.VISIBLE) {
                return super.onKeyDown(keyCode, event);
            } else {
                // With nothing on screen, OK opens the menu only while the main player is playing,
                // and schedules it to hide after menu_hide_time.
                if (mCurrentState == STATE_PLAYING) {
                    if (center_menu_full.getVisibility() == View.VISIBLE) {
                        myHandler.removeMessages(1);
                        myHandler.sendEmptyMessage(1);
                    } else {
                        myHandler.sendEmptyMessageDelayed(1, menu_hide_time);
                        myHandler.sendEmptyMessage(2);
                    }
                }
            }
            break;
        case KeyEvent.KEYCODE_DPAD_DOWN:
            if (center_menu_full.getVisibility() == View.VISIBLE) {
                return super.onKeyDown(keyCode, event);
            }
            if (pip_linear.getVisibility() == View.VISIBLE) {
                playPrePIPChannel();
                return true;
            }
            // DOWN steps to the previous channel and UP to the next, or the preview channel while
            // the preview is shown.
            playPreChannel();
            break;
        case KeyEvent.KEYCODE_DPAD_UP:
            if (center_menu_full.getVisibility() == View.VISIBLE) {
                return super.onKeyDown(keyCode, event);
            }
            if (pip_linear.getVisibility() == View.VISIBLE) {
                playNextPIPChannel();
                return true;
            }
            playNextChannel();
            break;
        case KeyEvent.KEYCODE_MENU:

            if (pip_linear.getVisibility() != View.VISIBLE && LetvApplication.getChannelList() != null
                    && LetvApplication.getChannelList().size() > 0) {
                // MENU opens the list with the preview showing the current main channel, closes
                // the menu and puts focus on the list row of the current channel.
                currentPIPChannel = currentChannel;
                currentPIPChannelIndex = currentChannelIndex;
                pip_linear.setBackgroundResource(0);
                initPIPPlayer();
                releasePIPPrepare();
                listClosed = false;
                full_channel_list.setVisibility(View.VISIBLE);
                pip_linear.setVisibility(View.VISIBLE);
                pip_surfaceView.setVisibility(View.VISIBLE);
                if (mChannelListView != null) {
                    mChannelListView.requestFocus();
                }
                myHandler.removeMessages(1);
                center_menu_full.setVisibility(View.GONE);
                startPIPMediaPlayer();
                if(mChannelListView != null) {
                    mChannelListView.setSelection(currentChannelIndex);
                }
            }
            return true;
        case KeyEvent.KEYCODE_0:
            channelCodeNumChange(0);
            break;
        case KeyEvent.KEYCODE_1:
            channelCodeNumChange(1);
            break;
        case KeyEvent.KEYCODE_2:
            channelCodeNumChange(2);
            break;
        case KeyEvent.KEYCODE_3:
            channelCodeNumChange(3);
            break;
        case KeyEvent.KEYCODE_4:
            channelCodeNumChange(4);
            break;
        case KeyEvent.KEYCODE_5:
            channelCodeNumChange(5);
            break;
        case KeyEvent.KEYCODE_6:
            channelCodeNumChange(6);
            break;
        case KeyEvent.KEYCODE_7:
            channelCodeNumChange(7);
            break;
        case KeyEvent.KEYCODE_8:
            channelCodeNumChange(8);
            break;
        case KeyEvent.KEYCODE_9:
            channelCodeNumChange(9);
            break;
        }
        // Keys handled above with break still reach the default Activity handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        int id = view.getId();
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (id) {
            case R.id.full_menu_channel_down:
                switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    break;
                }
                break;
            case R.id.full_menu_channel_up:
                break;
            }
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
        case R.id.full_menu_channel_down:
            playPreChannel();
            break;
        case R.id.full_menu_channel_up:
            playNextChannel();
            break;
        case R.id.full_menu_nosound:
            // The mute button also restarts the menu's hide timer and shows the volume bar for
            // menu_hide_time.
            myHandler.removeMessages(1);
            myHandler.sendEmptyMessageDelayed(1, menu_hide_time);

            myHandler.removeMessages(22);
            myHandler.sendEmptyMessage(23);
            myHandler.sendEmptyMessageDelayed(22, menu_hide_time);
            setVolumeZ();
            break;
        default:
            break;
        }

    }

    /**
     * Swaps the main and preview channels, for example main 3 and preview 7 become main 7 and
     * preview 3. It does nothing when both show the same index. The main load runs 800 ms later
     * through playIndexChannel, and the preview reload is posted from a thread after a 2 s sleep.
     */
    private void changePIPAndBig() {
        if (currentPIPChannelIndex == currentChannelIndex) {
            return;
        }

        final int tempPIPIndex = currentPIPChannelIndex;
        final int tempIndex = currentChannelIndex;
        final ChannelModel tempPIPCurrentChannel = currentPIPChannel;
        final ChannelModel tempCurrentChannel = currentChannel;
        
        currentPIPChannelIndex = tempIndex;
        currentChannelIndex = tempPIPIndex;
        currentChannel = tempPIPCurrentChannel;
        currentPIPChannel = tempCurrentChannel;
        
        currentPlayName = getResources().getString(R.string.next_playing_name_test);
        nextPlayName = getResources().getString(R.string.next_playing_name_test);
        myHandler.sendEmptyMessage(26);
        playIndexChannel(tempPIPIndex);
        new Thread() {
            public void run() {
                try {
                    Thread.sleep(2000);
                } catch(InterruptedException e) {
                    e.printStackTrace();
                }
                playIndexPIPChannel(tempIndex, true);
            }
        }.start();

    }

    /**
     * OK finishes the activity and then ends the whole process with System.exit(0); Cancel only
     * closes the dialog.
     */
    public void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.exit_title));
        builder.setMessage(getString(R.string.exit_message));
        builder.setPositiveButton(getString(R.string.exit_ok), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
                System.exit (0);
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * The only button also exits the process, so this dialog is used for failures the screen can't
     * recover from: no network and a failed channel list fetch.
     */
    public void showTipDialog(String tip_str) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(tip_str);
        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
                System.exit (0);
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    private void hideLoadingBar() {
        center_progressBar.setVisibility(View.GONE);
        loading_text.setVisibility(View.GONE);
    }

    private void showLoadingBar() {
        center_progressBar.setVisibility(View.VISIBLE);
        loading_text.setVisibility(View.VISIBLE);
    }

    /**
     * Keeps holder in step with the main surface and reattaches the display on creation or change,
     * but only while the player is playing.
     */
    private SurfaceHolder.Callback mSHCallback = new SurfaceHolder.Callback() {

        @Override
        public void surfaceChanged(SurfaceHolder sh, int format, int w, int h) {// SurfaceHolder被修改的时候回调
            if (mMediaPlayer != null && mCurrentState == STATE_PLAYING) {
                mMediaPlayer.setDisplay(OnlineTVActivity.this.holder);
            }
        }

        @Override
        public void surfaceCreated(SurfaceHolder sh) {// SurfaceHolder被创建
            OnlineTVActivity.this.holder = sh;

            if (mMediaPlayer != null && mCurrentState == STATE_PLAYING) {
                mMediaPlayer.setDisplay(OnlineTVActivity.this.holder);
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder sh) {// SurfaceHolder被销毁
            // Clearing holder makes the start and prepare paths skip setDisplay until the surface
            // exists again.
            holder = null;
        }
    };

    /**
     * Same tracking for the preview surface. Here the display is attached in any player state, and
     * an IllegalStateException from setDisplay is caught and logged.
     */
    private SurfaceHolder.Callback mpipSHCallback = new SurfaceHolder.Callback() {

        @Override
        public void surfaceChanged(SurfaceHolder sh, int format, int w, int h) {// SurfaceHolder被修改的时候回调
            LetvLog.d(TAG, "pipHolder addCallback surfaceChanged");
            try{
                if(pipMediaPlayer != null) {
                    pipMediaPlayer.setDisplay(pipHolder);
                }
            }catch(IllegalStateException e){
                e.printStackTrace();
            }
            
        }

        @Override
        public void surfaceCreated(SurfaceHolder sh) {// SurfaceHolder被创建
            pipHolder = sh;
            LetvLog.d(TAG, "pipHolder addCallback surfaceCreated");
            try{
                if(pipMediaPlayer != null) {
                    pipMediaPlayer.setDisplay(pipHolder);
                }
            }catch(IllegalStateException e){
                e.printStackTrace();
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder sh) {// SurfaceHolder被销毁
            pipHolder = null;
            LetvLog.d(TAG, "pipHolder addCallback surfaceDestroyed");
        }
    }; 
}
