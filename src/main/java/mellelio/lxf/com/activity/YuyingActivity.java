/*
 * Voice and text search screen. A long press on search_yuying records 16 kHz mono 16-bit PCM from
 * the microphone into luyin on a background thread. Meanwhile a 20 ms timer animates RecordView
 * with random volume values. Releasing the finger stops the thread, waits for it, releases the
 * recorder and calls run(). run() gets a token through TokenHolder on a new thread, posts the
 * base64 audio as JSON to AllUrl.baiduSpeech, cleans the recognised text and opens
 * SearchDetailsActivity2 with it. Typed text goes to SearchDetailsActivity2 directly, either
 * through the keyboard search action or btv_search.
 */
package mellelio.lxf.com.activity;

import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

import mellelio.lxf.com.BaseActivity;
import mellelio.lxf.com.R;
import mellelio.lxf.com.Url.AllUrl;
import mellelio.lxf.com.Utils.L;
import mellelio.lxf.com.Utils.baidu.Base64Util;
import mellelio.lxf.com.Utils.baidu.ConnUtil;
import mellelio.lxf.com.Utils.baidu.DemoException;
import mellelio.lxf.com.Utils.baidu.TokenHolder;
import mellelio.lxf.com.widget.RecordView;

import org.json.JSONObject;

/**
 * 语音识别页面
 */

public class YuyingActivity extends BaseActivity implements View.OnLongClickListener {

    @BindView(R.id.search_yuying)
    public View  search_yuying;

    @BindView(R.id.tv_keyword)
    public EditText tv_keyword;

    @BindView(R.id.recordView)
    public RecordView mRecorfView;


    /**
     * A daemon timer, so it never keeps the process alive. It is replaced on each long press and
     * cancelled on release or destroy.
     */
    private Timer timeTimer = new Timer(true);
    /**
     * Grows by 20 on each tick, which is roughly the milliseconds since the press. It is reset to
     * 0 on each long press.
     */
    public int time = 0;
    /**
     * Lets the touch listener react only to a release that ends a long press. A plain tap's
     * ACTION_UP does not call Stop.
     */
    public boolean isLongClick = false;
    /**
     * Cleared on release, so a tick that is already running stops sending meter updates.
     */
    private boolean isOpen = true;

    /**
     * Created on the thread that builds the activity, so setVolume runs on the UI thread. The
     * value is random, with (int)(Math.random()*100) giving 0 to 99, and does not follow the audio
     * level.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int all = 100;//假设最大为100
            int rate = (int) (Math.random() * all);
                mRecorfView.setVolume(rate);
        }
    };

    private TimerTask timeTask;

    @Override
    public int getContentViewLayoutResources() {
        return R.layout.activity_yuying;
    }

    /**
     * Long press starts recording and a 20 ms tick that refreshes the meter; recording stops on
     * ACTION_UP or ACTION_CANCEL in MyClickListener.
     */
    @Override
    public boolean onLongClick(View v) {
        L.e("长按中");
        isLongClick = true;
        startASR();
        // A cancelled Timer cannot schedule new tasks, so each press needs a fresh one.
        timeTimer = new Timer(true);
        isOpen = true;
        time = 0;
        mRecorfView.start();
        // A delay of 0 and a period of 20 ms give about 50 meter updates a second.
        timeTimer.schedule(timeTask = new TimerTask() {
            public void run() {
                if (isOpen) {
                    int i = (time % 1000);
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                    time += 20;
                }
            }
        }, 0, 20);
        mRecorfView.setOnCountDownListener(new RecordView.OnCountDownListener() {
            @Override
            public void onCountDown() {
            }
        });
        // Returning true consumes the long press, so no normal click fires when the finger lifts.
        return true;
    }

    /**
     * Created in yuYing at startup and released and nulled by Stop. startASR rebuilds it when it
     * is null.
     */
    private AudioRecord audioRecord = null;
    /**
     * The minimum buffer size from AudioRecord. It serves as both the recorder's buffer size and
     * the read chunk size, so yuYing must set it before startASR runs.
     */
    private int recordBufsize = 0; //声明recoordBufffer的大小字段
    private Thread recordingThread;
    /**
     * volatile so that the recording thread sees the stop flag set by the UI thread.
     */
    private volatile boolean isRecording = false; //定义录制状态

    /**
     * Returning false keeps the touch flowing to the long-click detection; an ACTION_UP or
     * ACTION_CANCEL after a long press stops recording.
     */
    public class MyClickListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            /** 手指抬起操作 */
            if (isLongClick && (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)) {
                L.e("抬起。。。。。。。。。。。。。。。。");

                //这是手指抬起来发生的事件
                isLongClick = false;
                mRecorfView.cancel();
                isOpen = false;
                // After an earlier release the timer is already null, so it is only cancelled when
                // it still exists.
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
     * Ends the read loop and waits for its last read, releases the recorder, then sends the
     * captured audio for recognition; it does nothing if no recorder exists.
     */
    private void Stop() {
        // The flag must be cleared first so the loop can exit. The join must also finish before
        // stop and release, so the thread never reads from a released recorder.
        isRecording = false; //停止录音数据的读取
        if (null != audioRecord) {
            // This blocks the UI thread until the current read returns, which takes at most about
            // one buffer of audio.
            join();
            audioRecord.stop(); //停止录音
            L.e("audioRecordTest" + "停止录音");
            audioRecord.release(); //释放资源
            audioRecord = null;
            recordingThread = null;
            // This is the activity's own run(), not a Thread's. It starts recognition on a new
            // thread with the audio collected so far.
            run();

        }

    }
    /**
     * Base64Util returns characters, which are wrapped as-is into the String sent as "speech".
     */
    private String base64Encode(byte[] bytes) {
        char[] chars = Base64Util.encode(bytes);
        String str = new String(chars);
        return str;
    }


    private final boolean METHOD_RAW = false; // 是否以raw格式post数据，注意若以json格式则按照base64编码

    /**
     * APP_KEY, SECRET_KEY and SCOPE are handed to TokenHolder to get the access token for each
     * request.
     */
    private final String APP_KEY = "YOUR_API_KEY"; // 官网获取的应用apikey

    private final String SECRET_KEY = "YOUR_SECRET_KEY"; // 官网获取的apisecre

    private final String FORMAT = "pcm"; // 语音格式

    private String CUID = "1234567JAVA"; // 用户标识

    /**
     * The same rate configures AudioRecord and is sent in both request forms, so the recorded
     * audio and its declared rate always match.
     */
    private final int RATE = 16000; // 语音采样率

    private String baiduurl = AllUrl.baiduSpeech;

    private int DEV_PID = 1537; // 识别模型的PID

    private String SCOPE = "audio_voice_assistant_get"; // token 权限范围

    /**
     * Set in yuYing. Only runRawPostMethod reads audio from this path, while the JSON path sends
     * luyin from memory.
     */
    public String appHome;

    /**
     * Throws DemoException when the file is missing or unreadable. The stream is closed in finally
     * even if reading fails.
     */
    private byte[] getFileContent(String filePath) //根据文件路径获取byte
            throws DemoException, IOException {
        File file = new File(filePath); //根据文件路径生成文件实例
        if (!file.canRead()) {
            System.err.println("文件不存在或者不可读: " + file.getAbsolutePath());
            throw new DemoException("file cannot read: " + file.getAbsolutePath());
        }
        FileInputStream fis = null; //FileInputStream用于读取诸如图象数据之类的原始字节流
        try {
            fis = new FileInputStream(file); //通过文件路径获得文件的输入流
            return ConnUtil.getInputStreamContent(fis); //将输入流转换为byte并返回
        } finally {
            if (fis != null) {
                try {
                    fis.close();  //关闭输入流
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * yuYing runs here, before any long press can reach startASR, so the buffer size and recorder
     * exist by then.
     */
    private void initView(){
        mRecorfView.setCountdownTime(60);
        mRecorfView.setModel(RecordView.MODEL_RECORD);
        search_yuying.setOnLongClickListener(this);
        search_yuying.setOnTouchListener(new MyClickListener());
        yuYing();
        tv_keyword.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        tv_keyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean onEditorAction = false;
                // Returns true only for the search action, so other editor actions keep their
                // default handling. A blank or whitespace-only query shows a toast instead of
                // searching.
                if (actionId == EditorInfo.IME_ACTION_SEARCH){
                    if (tv_keyword.getText().toString().trim().equals("")){
                        Toast.makeText(YuyingActivity.this,"请输入题目标题查询！",Toast.LENGTH_SHORT).show();
                    }else {
                        startActivity(new Intent(YuyingActivity.this,SearchDetailsActivity2.class).putExtra("words", tv_keyword.getText().toString().trim()));
                    }
                    onEditorAction = true;
                }
                return onEditorAction;
            }
        });
    }

    /**
     * Returns a new array with bt1 followed by bt2. For example, lengths 3 and 2 give 5, with bt2
     * at indexes 3 and 4. Neither input is changed.
     */
    private byte[] jiabyte(byte[] bt1, byte[] bt2) {
        byte[] bt3 = new byte[bt1.length + bt2.length];
        for (int i = 0; i < bt1.length; i++) {
            bt3[i] = bt1[i];
        }
        for (int i = 0; i < bt2.length; i++) {
            bt3[bt1.length + i] = bt2[i];
        }
        return bt3;
    }

    /**
     * Sends the file bytes as the raw body, typed "audio/pcm; rate=16000". cuid, dev_pid and token
     * go in the query string.
     */
    private String runRawPostMethod(String token) throws IOException, DemoException { //通过网络请求上传文件
        String url = baiduurl + "?cuid=" + ConnUtil.urlEncode(CUID) + "&dev_pid=" + DEV_PID + "&token=" + token; //打开的网址
        byte[] params = getFileContent(appHome); //声音文件byte参数

        String contentType = "audio/" + FORMAT + "; rate=" + RATE; //http请求的类型，包括声音类型、采样率
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection(); //建立连接
        conn.setConnectTimeout(5000); //设置连接超时
        conn.setRequestProperty("Content-Type", contentType); //请求的类型，与封装contentType对应
        conn.setRequestMethod("POST"); //请求使用POST方式即上传文件
        conn.setDoOutput(true); //设置启用输出流
        conn.getOutputStream().write(params); //设置声音文件byte参数
        conn.getOutputStream().close(); //关闭输出流
        // The URL printed here is the base address without the query, so the token does not reach
        // the log.
        System.out.println("url is " + baiduurl); //不输出带 token 的完整地址
        System.out.println("header is  Content-Type :" + contentType);
        return ConnUtil.getResponseString(conn); //返回服务器的响应
    }

    /**
     * Returns early if a recording is already running, so a repeat long press cannot start a
     * second reader thread.
     */
    private void startASR() {
        if (isRecording) {
            return;
        }
        if (null == audioRecord) {
            // Stop nulls the recorder after each utterance, so this rebuilds it with the same
            // settings that yuYing used.
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, recordBufsize); //采样率、通道编码
        }
        // Each recording starts from empty, so earlier speech is never resent.
        luyin = new byte[]{};
        isRecording = true;
        //设置录制状态
        audioRecord.startRecording(); //开始录音
        //new 一个后台录音线程
        recordingThread = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] bytes_pkg = new byte[recordBufsize]; //开辟录音缓存空间
                // Appends the bytes each read returns, and copies all collected audio on each
                // pass, so cost grows with length.
                while (isRecording) { //后台录音线程开始
                    // read blocks until data is available. Zero or a negative error code adds
                    // nothing, and the loop goes on until the flag clears.
                    int read = audioRecord.read(bytes_pkg, 0, recordBufsize); //循环读取audioRecord实例的缓冲区数据
                    if (read > 0) { //读取出错则跳过
                        // luyin is written here; the network thread reads it only after Stop()
                        // has waited for this thread to end.
                        luyin = jiabyte(luyin, Arrays.copyOf(bytes_pkg, read));
                        //向现有的录音的末尾不断添加当前录音缓冲数据
                        L.e("audioRecordTest" + "写录音数据->" + read);
                    }
                }
            }
        });

        recordingThread.start();
    }

    /**
     * Raw PCM at 16000 samples per second and 2 bytes per sample, which is 32000 bytes a second.
     * Two seconds give 64000 bytes, and 85336 base64 characters.
     */
    private byte[] luyin; //保存录音数据的字节数组

    /** 样本录制开始 */
    private void yuYing() {
        // The file path points at the root of external storage.
        appHome = Environment.getExternalStorageDirectory().getAbsolutePath() + "/yuying" + ".pcm"; //获得文件路径
        recordBufsize = AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT); //获取声音文件缓存的最小空间大小
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, recordBufsize); //构建实例
    }

    @Override
    public void initResource(Bundle savedInstanceState) {
        initView();
    }

    /** Waits for the recording thread to finish its last read. */
    private void join() {
        try {
            if (recordingThread != null) {
                recordingThread.join();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Same order as in Stop: the flag is cleared and the thread joined before the recorder is
        // released. No recognition is started here.
        isRecording = false;
        if (timeTimer != null) {
            timeTimer.cancel();
        }
        if (null != audioRecord) {
            join();
            audioRecord.release();
            audioRecord = null;
        }
        super.onDestroy();
    }

    @OnClick({R.id.btv_back,R.id.btv_search})
    public void onclick(View v) {
        int id = v.getId();
        switch (id){
            case R.id.btv_back:
                finish();
                break;
            // Same check and navigation as the keyboard search action.
            case R.id.btv_search:
                if (tv_keyword.getText().toString().trim().equals("")){
                    Toast.makeText(YuyingActivity.this,"请输入题目标题查询！",Toast.LENGTH_SHORT).show();
                }else {
                    startActivity(new Intent(YuyingActivity.this,SearchDetailsActivity2.class).putExtra("words", tv_keyword.getText().toString().trim()));
                }
                break;
        }
    }
    /**
     * Gets a token, posts the audio, and opens SearchDetailsActivity2 with the text. A failure is
     * logged and shown as a toast.
     */
    public void run() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                L.e("录音识别");

                try{
                    // A new holder is built on every recognition, and resfresh is called before
                    // getToken so that the token is set.
                    TokenHolder holder = new TokenHolder(APP_KEY, SECRET_KEY,SCOPE);
                    holder.resfresh();
                    String token = holder.getToken();
                    String s = runJsonPostMethod(token); //json的方式请求
                    L.e("识别结果"+s);
                    JSONObject jsonObject = new JSONObject(s);
                    // The result field is a JSON array, and getString returns its text. Stripping
                    // the brackets, quotes and "。" turns ["abc。"] into abc.
                    String result = jsonObject.getString("result").replace("[\"", "").replace("\"]", "").replace("。", "");
                    L.e("处理结果"+result);
                    startActivity(new Intent(YuyingActivity.this,SearchDetailsActivity2.class).putExtra("words",result));
                }catch (Exception e){
                    L.e("错误："+e.toString());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(YuyingActivity.this, "语音识别失败！", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).start();
    }
    /**
     * Builds the JSON body with the audio as base64 and returns the service's raw reply string.
     */
    public String runJsonPostMethod(String token)
            throws DemoException, Exception { //json方式请求
        // A local copy of the reference keeps the length and base64 text consistent, even if a new
        // recording replaces the field meanwhile.
        byte[] luyin = this.luyin; //同一段录音
        String speech = base64Encode(luyin); //音频的post参数
        JSONObject params = new JSONObject(); //请求参数
        params.put("dev_pid", DEV_PID);
        params.put("format", FORMAT);
        params.put("rate", RATE);
        params.put("token", token);
        params.put("cuid", CUID);
        params.put("channel", "1");
        // len is the raw PCM byte count, not the base64 length. For example, 64000 bytes of audio
        // are sent with len 64000.
        params.put("len", luyin.length);
        params.put("speech", speech);
        String url = baiduurl; //请求的网址
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection(); //建立与服务器的连接
        conn.setConnectTimeout(5000); //设置连接超时
        conn.setRequestMethod("POST"); //请求使用POST方式即上传文件
        conn.setRequestProperty("Content-Type", "application/json; charset=utf-8"); //请求的文件类型
        conn.setDoOutput(true); //设置启用输出流
        conn.getOutputStream().write(params.toString().getBytes()); //设置流参数
        conn.getOutputStream().close(); //关闭写入的流
        String response = ConnUtil.getResponseString(conn); //传递http请求及其参数，获得服务器回复的响应
        System.out.println("url is : " + url); //输出：连接时的网址
        // The log uses a copy without the token, so the request body keeps its token.
        JSONObject logParams = new JSONObject(params.toString()); //日志中不输出 token
        logParams.remove("token");
        System.out.println("params is :" + logParams.toString()); //输出：连接时的参数
        return response; //返回服务器的响应
    }
}
