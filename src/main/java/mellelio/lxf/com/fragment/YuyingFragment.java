/*
 * Runs voice search: holding the search button records speech with an Android SpeechRecognizer
 * backed by the Baidu recognition service, and the first recognized phrase opens a search screen.
 * A long click starts the RecordView animation, the recognizer and a 20 ms timer. The touch
 * listener stops all three when the finger lifts or the gesture is cancelled. Timer ticks reach
 * the main thread through handler, which feeds the RecordView a volume. A missing microphone
 * permission is requested through EasyPermissions, whose result comes back through
 * onRequestPermissionsResult.
 */
package mellelio.lxf.com.fragment;

import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.baidu.speech.VoiceRecognitionService;

import pub.devrel.easypermissions.EasyPermissions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import mellelio.lxf.com.R;
import mellelio.lxf.com.Utils.L;
import mellelio.lxf.com.activity.SearchDetailsActivity2;
import mellelio.lxf.com.widget.RecordView;

import pub.devrel.easypermissions.AppSettingsDialog;

public class YuyingFragment extends Fragment implements View.OnLongClickListener, RecognitionListener, EasyPermissions.PermissionCallbacks {
    private Unbinder unbinder;

    @BindView(R.id.search_yuying)
    public View search_yuying;
    @BindView(R.id.recordView)
    public RecordView mRecorfView;
    private SpeechRecognizer speechRecognizer;//声明识别器
    private TimerTask timeTask;

    /**
     * Built on the thread that creates the fragment, so setVolume runs there and not on the timer
     * thread; the volume is random, 0 to 99, and not measured, as onRmsChanged is empty.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int volume = (int) (Math.random() * 100);
            mRecorfView.setVolume(volume);
        }
    };
    /**
     * true makes it a daemon thread; it is replaced on every long click and set to null on
     * release.
     */
    private Timer timeTimer = new Timer(true);
    /**
     * Counts milliseconds by ticks: after 50 ticks of 20 ms it reads 1000.
     */
    public int time = 0;
    //判断是否长按长按的标志
    public boolean isLongClick = false;
    //判断是否关闭了handler的标志
    private boolean isOpen = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.yuyingframent, container, false);
        // Binding must come first, because intview and the recording code use the bound views.
        unbinder = ButterKnife.bind(this, view);
        intview();
        yuYing();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The recognizer made with this view goes with it; the next view makes its own.
        speechRecognizer.destroy();
        unbinder.unbind();
    }

    private void Stop() {
        // Ends recording; the recognizer then reports through onResults or onError.
        speechRecognizer.stopListening();
    }

    private void intview() {
        mRecorfView.setCountdownTime(60);
        mRecorfView.setModel(2);
        search_yuying.setOnLongClickListener(this);
        // Both a long-click and a touch listener go on the same view; the touch side stops
        // recording.
        search_yuying.setOnTouchListener(new MyClickListener());
    }

    /**
     * Seconds of the last permission request; 0 means none yet.
     */
    private long oldtime = 0;

    private void requestPermissions() {
        long newtime = System.currentTimeMillis() / 1000;
        // Allows one prompt per more than two whole seconds: with oldtime 100, a call at 102 is
        // skipped and one at 103 goes ahead.
        if (oldtime == 0 || newtime - oldtime > 2) {
            oldtime = System.currentTimeMillis() / 1000;
            String[] perms = {android.Manifest.permission.RECORD_AUDIO};
            // Asks only while RECORD_AUDIO is not granted; 1001 is the request code
            // EasyPermissions reports back.
            if (!EasyPermissions.hasPermissions(getActivity(), perms)) {
                EasyPermissions.requestPermissions(this, "语音搜题需要音频权限，请勾选权限！", 1001, perms);
            }
        }
    }

    private void startASR() {
        Intent intent = new Intent();
        bindParams(intent);
        speechRecognizer.startListening(intent);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only a permission the user will not be asked about again leads to the settings dialog; a
        // plain denial does nothing.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setTitle("权限已经被您拒绝")
                    .setRationale("如果不打开权限则无法使用该功能,点击确定去打开权限")
                    .setRequestCode(10001)
                    .build()
                    .show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the system result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    private void yuYing() {
        // The ComponentName selects VoiceRecognitionService instead of the system default
        // recognizer; the result listener is this fragment.
        speechRecognizer = SpeechRecognizer.createSpeechRecognizer(getActivity(), new ComponentName(getActivity(), VoiceRecognitionService.class));
        speechRecognizer.setRecognitionListener(this);
    }

    @Override
    public boolean onLongClick(View v) {
        isLongClick = true;
        // A Timer cannot schedule again after cancel, and release cancels it, so every long press
        // needs a new one.
        timeTimer = new Timer(true);
        isOpen = true;
        time = 0;
        mRecorfView.start();
        startASR();
        // Ticks start at once and repeat every 20 ms; while isOpen, each posts a message (its what
        // value is not read) and adds 20 to time.
        timeTimer.schedule(timeTask = new TimerTask() {
            @Override
            public void run() {
                if (isOpen) {
                    int remainder = time % 1000;
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                    time = time + 20;
                }
            }
        }, 0, 20);
        mRecorfView.setOnCountDownListener(new RecordView.OnCountDownListener() {
            @Override
            public void onCountDown() {

            }
        });
        // Returning true consumes the long click.
        return true;
    }

    @Override
    public void onReadyForSpeech(Bundle params) {

    }

    @Override
    public void onBeginningOfSpeech() {

    }

    @Override
    public void onRmsChanged(float rmsdB) {

    }

    @Override
    public void onBufferReceived(byte[] buffer) {

    }

    @Override
    public void onEndOfSpeech() {

    }

    @Override
    public void onError(int error) {
        // The microphone permission is missing: ask for it.
        if (error == SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS) {
            // requestPermissions is throttled and asks only if the permission is still missing.
            requestPermissions();
        }
        L.e("语音识别失败:" + error);
        // The toast shows for every error, the permission case included.
        Toast.makeText(getActivity(), "语音识别失败！", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResults(Bundle results) {
        // Candidate phrases, best first; an empty or absent list throws before any search opens.
        ArrayList<String> nbest = results.getStringArrayList("results_recognition");
        results.getString("origin_result");
        // Turns the list, e.g. [a, b], into "a, b" for the log; the first phrase is searched whole.
        String strEncode = Arrays.toString(nbest.toArray(new String[nbest.size()])).replace("[", "");
        strEncode = strEncode.replace("]", "");
        String[] words = strEncode.split(",");
        L.e("语音 最终结果处理" + strEncode);
        Intent intent = new Intent(getActivity(), SearchDetailsActivity2.class);
        // The best candidate, not the joined log text, is passed as the "words" extra.
        startActivity(intent.putExtra("words", nbest.get(0)));
    }

    @Override
    public void onPartialResults(Bundle partialResults) {
        L.e("语音 临时结果处理");
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
        L.e("语音 处理事件回调");
    }

    /**
     * Returns false so the long-click detection still gets the events; the lift or cancel after a
     * long press stops recording.
     */
    public class MyClickListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Acts only after a long press began; resetting isLongClick makes later touches pass
            // through until the next long press.
            if (isLongClick && (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)) {
                L.e("抬起。。。。。。。。。。。。。。。。。");
                isLongClick = false;
                mRecorfView.cancel();
                // Clearing isOpen stops a tick that is already running from posting, in addition
                // to cancelling the timer.
                isOpen = false;
                if (timeTimer != null) {
                    timeTimer.cancel();
                }
                timeTimer = null;
                Stop();
            }
            return false;
        }
    }

    /**
     * Fills the intent with the extras the recognition service reads: sound cues, optional input
     * and output files, 16 kHz sampling, Mandarin, NLU off and search-mode voice detection.
     */
    public void bindParams(Intent intent) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());

        // 设置识别参数
        intent.putExtra("sound_start", R.raw.bdspeech_recognition_start);
        intent.putExtra("sound_end", R.raw.bdspeech_speech_end);
        intent.putExtra("sound_success", R.raw.bdspeech_recognition_success);
        intent.putExtra("sound_error", R.raw.bdspeech_recognition_error);
        intent.putExtra("sound_cancel", R.raw.bdspeech_recognition_cancel);

        if (sp.contains("infile")) {
            // Keeps only the text before the first comma, trimmed: "a.pcm, note" gives "a.pcm".
            String tmp = sp.getString("infile", "").replaceAll(",.*", "").trim();
            intent.putExtra("infile", tmp);
        }
        // Defaults to true when no preference is saved, so the recording goes to
        // sdcard/outfile.pcm unless outfile is set to false.
        Boolean outfile = sp.getBoolean("outfile", true);
        if (outfile) {
            intent.putExtra("outfile", "sdcard/outfile.pcm");
        }
        intent.putExtra("sample", 16000); // 采样率16k

        intent.putExtra("language", "cmn-Hans-CN");
        intent.putExtra("nlu", "disable");
        intent.putExtra("vad", "search");
        intent.putExtra("prop", 10052);
    }

}
